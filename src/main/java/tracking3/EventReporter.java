/*
 * Static event-reporting entry point that takes a category, action, screen, flow and step,
 * identifiers, a success flag and numbered string parameters.
 */
package tracking3;

import java.util.Map;

public final class EventReporter {
    public static void report(String category, String action, String screen, String subSection, String eventName,
                              String flow, String step, Integer id, Boolean success, Map<Integer, String> params,
                              String sessionId, String internalSource) {
    }
}
