/*
 * Stand-in API server: the path registry. Each module file (UserApi, and later SquareApi, ArenaApi...)
 * has one static add(Route) that the server calls once; it maps paths under /twitter/v6/service/
 * to handlers. A handler returns the "result" (a JsonElement, String, Boolean, Number, Map or List;
 * null answers "") or throws ApiError. Paths starting with "user/" need a known caller unless they
 * are added with guest(...).
 */
package stubserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Route {
    public interface Handler {
        Object handle(Request r);
    }

    final Map<String, Handler> handlers = new HashMap<>();
    final Set<String> guests = new HashSet<>();

    public void on(String path, Handler h) {
        handlers.put(path, h);
    }

    /** A user/ path the app also calls while logged out. */
    public void guest(String path, Handler h) {
        on(path, h);
        guests.add(path);
    }
}
