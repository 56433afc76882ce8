/*
 * Stand-in API server: the endpoints of video upload, tags, share texts and share reports.
 */
package stubserver;

final class VideoApi {
    private VideoApi() {
    }

    static void add(Route r) {
    }
}
