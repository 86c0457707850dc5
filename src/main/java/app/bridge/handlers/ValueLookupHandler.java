/*
 * Asks LocationProvider for a value and passes the outcome to the callback. Each asynchronous
 * reply is launched on the handler's JobMultipleScope.
 */
package app.bridge.handlers;

import com.quanerex.android.mivitra.webkitcomponent.utils.JobMultipleScope;

import app.attestation.tracking.AttestationCallback;
import app.attestation.tracking.LocationProvider;
import app.webview2.ResultCallback;
import app.webview2.WebViewHost;

public class ValueLookupHandler implements BridgeCommandHandler {

  /**
   * One scope per handler instance. The anonymous callback reaches it through getJobScope.
   */
  private final JobMultipleScope scope = new JobMultipleScope();

  @Override
  public void handle(
      WebViewHost bridge,
      Object request,
      final ResultCallback callback) {
      // An exception thrown while starting the request is reported at once, with its message as
      // the error.
      try {
        LocationProvider.getInstance().requestLocation(bridge.getContext(), new AttestationCallback() {

          @Override
          public void onSuccess(String value) {
            // A null value and an empty value are both reported as an error with a fixed message,
            // not as a success.
            if (value != null && !value.isEmpty()) {
              getJobScope(ValueLookupHandler.this).launch(() -> sendSuccess(callback, value));
            } else {
              getJobScope(ValueLookupHandler.this).launch(() -> sendEmptyError(callback));
            }
          }

          @Override
          public void onError(String error) {
            getJobScope(ValueLookupHandler.this).launch(() -> sendError(callback, error));
          }
        });
      } catch (Exception e) {
        callback.onResult(null, e.getMessage());
      }

  }

  private static void sendError(ResultCallback callback, String value) {
    callback.onResult(null, value);
  }

  private static void sendSuccess(ResultCallback callback, String value) {
    callback.onResult(value, null);
  }

  private static void sendEmptyError(ResultCallback callback) {
    callback.onResult(null, "The value receive is empty string or null.");
  }

  /**
   * A static accessor that the anonymous AttestationCallback uses to reach the outer instance's
   * scope.
   */
  static JobMultipleScope getJobScope(ValueLookupHandler value) {
    return value.scope;
  }
}
