/*
 * Stand-in API server: an error answer. The server sends it as {"code":code,"msg":msg,"result":""};
 * the app shows msg for any code other than "0".
 */
package stubserver;

public class ApiError extends RuntimeException {
    public final String code;

    public ApiError(String msg) {
        this("1", msg);
    }

    public ApiError(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
