/*
 * Stand-in API server: the endpoints of the square module (home feed, video detail, praise, comments, follow, collect, report, hits).
 */
package stubserver;

final class SquareApi {
    private SquareApi() {
    }

    static void add(Route r) {
    }
}
