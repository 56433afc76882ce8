/*
 * Stand-in API server: the endpoints of albums (list with banners, an album's videos, collect).
 */
package stubserver;

final class AlbumApi {
    private AlbumApi() {
    }

    static void add(Route r) {
    }
}
