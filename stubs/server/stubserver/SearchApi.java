/*
 * Stand-in API server: the endpoints of search and hot words.
 */
package stubserver;

final class SearchApi {
    private SearchApi() {
    }

    static void add(Route r) {
    }
}
