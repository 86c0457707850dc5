package app.tracing;

import java.util.Map;

public interface Tracer {

  void cancelTrace(String traceName);

  void addTraceAttributes(String traceName, Map<String, ?> traceAttributes);

  void addTraceTag(String traceName, String sdkTagKey, String sdkTagValue);

  void stopTrace(String traceName, Map<String, ?> traceAttribute);

  void startTrace(String traceName, Map<String, ?> additionalData, String sdkName);

  /**
   * Default argument handling for startTrace and stopTrace: a set bit in the mask replaces the
   * matching argument with null.
   */
  final class TracerDefaults {
    public static void startTrace(
        Tracer tracer,
        String traceName,
        Map<String, ?> traceAttribute,
        String traceSdk,
        int defaultMask,
        Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: startTrace");
      }
      tracer.startTrace(
          traceName,
          (defaultMask & 2) != 0 ? null : traceAttribute,
          (defaultMask & 4) != 0 ? null : traceSdk);
    }

    public static void stopTrace(
        Tracer tracer,
        String traceName,
        Map<String, ?> traceAttribute,
        int defaultMask,
        Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: stopTrace");
      }
      tracer.stopTrace(traceName, (defaultMask & 2) != 0 ? null : traceAttribute);
    }
  }
}
