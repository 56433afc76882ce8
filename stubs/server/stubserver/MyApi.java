/*
 * Stand-in API server: the endpoints of the my and 动态 modules (profile lists, fans, following, collections, arena entries, certification, feed, messages, recommended users).
 */
package stubserver;

final class MyApi {
    private MyApi() {
    }

    static void add(Route r) {
    }
}
