package errors;

import java.util.Map;

import kotlin.collections.MapsKt;

public interface ErrorReporter {
	abstract void recordError(Throwable throwable, Map<String, ? extends Object> map);

	public abstract void recordEvent(String eventName, Map<String, ? extends Object> map);

	public final static class DefaultImpls {
		/**
		 * A non-null obj throws. When bit value 2 is set in mask, map is replaced by an empty map
		 * before delegating.
		 */
		public static void recordError(ErrorReporter $this, Throwable error, Map map, int mask, Object obj) {
			if (obj != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addCustomError");
			}
			if ((mask & 2) != 0) {
				map = MapsKt.emptyMap();
			}
			$this.recordError(error, map);
		}
	}
}
