/*
 * Stand-in API server: the endpoints of the profile editing, about and feedback screens.
 */
package stubserver;

final class LeftApi {
    private LeftApi() {
    }

    static void add(Route r) {
    }
}
