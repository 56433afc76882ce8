/*
 * Stand-in API server: the endpoints of event pages (banner details, comments, audition entries).
 */
package stubserver;

final class BannerApi {
    private BannerApi() {
    }

    static void add(Route r) {
    }
}
