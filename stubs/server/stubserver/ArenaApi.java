/*
 * Stand-in API server: the endpoints of the arena module (arenas, entries, praise, red packets, winner identity, topics).
 */
package stubserver;

final class ArenaApi {
    private ArenaApi() {
    }

    static void add(Route r) {
    }
}
