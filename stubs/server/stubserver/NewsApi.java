/*
 * Stand-in API server: the endpoints of the notifications (user/privateLetter/...).
 */
package stubserver;

final class NewsApi {
    private NewsApi() {
    }

    static void add(Route r) {
    }
}
