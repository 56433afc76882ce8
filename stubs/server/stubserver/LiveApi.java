/*
 * Stand-in API server: the endpoints of the live room (zone play info, chat word check).
 */
package stubserver;

final class LiveApi {
    private LiveApi() {
    }

    static void add(Route r) {
    }
}
