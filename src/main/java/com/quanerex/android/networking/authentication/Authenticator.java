package com.quanerex.android.networking.authentication;

import android.os.Handler;
import android.os.Looper;

import com.quanerex.android.networking.Request;
import com.quanerex.android.networking.Response;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only one thread can authenticate per instance, because authenticateRequest is synchronized.
 */
@SuppressFBWarnings(value = {"FCCD_FIND_CLASS_CIRCULAR_DEPENDENCY"},
    justification = "Its a circular dependency with Request. See how to improve it")
@Deprecated
public final class Authenticator {

  private static final String AUTHENTICATION_CANCELLED_EXCEPTION_MESSAGE =
      "Authentication cancelled";
  private final AuthenticationBridge bridge;
  private final Handler mainHandler = new
      Handler(Looper.getMainLooper());
  WeakReference<AuthenticationHandler> handler;

  public Authenticator(final AuthenticationBridge bridge) {
    this.bridge = bridge;
  }

  public Authenticator(AuthenticationBridge authenticationBridge, AuthenticationHandler handler) {
    this.bridge = authenticationBridge;
    this.handler = new WeakReference<>(handler);
  }

  @SuppressFBWarnings(value = {"ITU_INAPPROPRIATE_TOSTRING_USE", "EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS"},
      justification = "We want that particular exception")
  private void decorateRequest(final AuthenticationInfo authenticationInfo,
      final Request request) {

    // Only QUERY placement changes the request; any other placement returns it untouched.
    if (authenticationInfo.getAuthenticationParam() == AuthenticationParam.QUERY) {
        String authenticationParamName = authenticationInfo.getAuthenticationParamName();
        String authenticationParamValue = authenticationInfo.getAuthenticationValue();

        String url = request.getUrl().toString();

        StringBuilder paramToReplace = new StringBuilder();
        paramToReplace.append(authenticationParamName);
        paramToReplace.append('=');
        paramToReplace.append(authenticationParamValue);

        StringBuilder concat = new StringBuilder();
        // Three cases, with name "token" and value "v": no query gives "?token=v" appended; query
        // "a=1" gives "a=1&token=v"; query "token=old" is rewritten in place to "token=v".
        if (request.getUrl().getQuery() == null) {
          concat.append('?');
        } else if (("&" + request.getUrl().getQuery()).contains("&" + authenticationParamName + "=")) {
          // Matches "name=" followed by any run of characters up to the next '&', so an empty
          // existing value is replaced too.
          url = url.replaceAll("([?&])" + Pattern.quote(authenticationParamName) + "=([^&]*)?",
              "$1" + Matcher.quoteReplacement(paramToReplace.toString()));
        } else {
          concat.append('&');
        }

        if (concat.length() > 0) {
          url += concat.append(paramToReplace).toString();
        }

        try {
          request.setUrl(new URL(url));
        } catch (MalformedURLException e) {
          throw new RuntimeException("Authentication failure", e);
        }
    }
  }

  @SuppressFBWarnings(value = {"EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS", "LEST_LOST_EXCEPTION_STACK_TRACE"},
      justification = "We want that exception")
  private void performAuthentication(final Request request) throws InterruptedException {
    // The calling thread blocks on this future until the posted runnable or the handler it calls
    // completes it. Running this on the main looper's thread would therefore never return, since
    // the runnable could not run.
    final AuthenticationFuture authFuture = new AuthenticationFuture();

    mainHandler.post(new Runnable() {
      @Override
      @SuppressFBWarnings(
              value = {"NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE"},
              justification = "Its a false positive")
      public void run() {
        // The handler is held weakly. If it has been collected, the future is cancelled so the
        // waiting thread wakes up.
        final WeakReference<AuthenticationHandler> weakRefHandler = handler;
        if ((weakRefHandler == null) || (weakRefHandler.get() == null)) {
          if ((authFuture != null) && !authFuture.isCancelled()) {
            authFuture.cancel(true);
          }
        } else {
          handler.get().handleAuthentication(authFuture, request);
        }
      }
    });

    Boolean autheticated;

    try {
      autheticated = authFuture.get();
    } catch (InterruptedException e) {
      throw new InterruptedException(
              AUTHENTICATION_CANCELLED_EXCEPTION_MESSAGE + ", cause: " + e.getMessage());
    } catch (ExecutionException e) {
      throw new RuntimeException(AUTHENTICATION_CANCELLED_EXCEPTION_MESSAGE, e);
    }

    // A cancel surfaces as InterruptedException. A false result or no result surfaces as
    // RuntimeException, because isDone() is only true for a true result.
    if (authFuture.isCancelled()) {
      throw new InterruptedException(AUTHENTICATION_CANCELLED_EXCEPTION_MESSAGE);
    } else if ((!authFuture.isDone()) || !autheticated) {
      throw new RuntimeException(AUTHENTICATION_CANCELLED_EXCEPTION_MESSAGE);
    }
  }


  public boolean isAuthenticationError(final Response response) {
    return bridge.isAuthenticationError(response);
  }

  public void setAuthenticationHandler(final AuthenticationHandler authenticator) {
    handler = new WeakReference<>(authenticator);
  }

  /**
   * The authentication bridge is used to abstract the authentication logic specific to the API and how to
   * detect whether an error is related or not to authentication.
   */
  public interface AuthenticationBridge {
    /**
     * Defines how to detect, using the response, whether the request failed because of authentication.
     *
     * @param response generated {@link Response}
     * @return true if the response represents an authentication error, otherwise false.
     */
    boolean isAuthenticationError(Response response);

    /**
     * @return the authentication info related to the API, like whether authentication data should be placed in the query string or as a header,
     * the value of the token and the name of the parameter or header.
     */
    AuthenticationInfo getAuthenticationInfo();

    /**
     * @return true is the user is authenticated, false otherwise.
     */
    boolean isAuthenticated();
  }

  /**
   * Called when a request needs authentication. It receives the current
   * {@link com.quanerex.android.networking.authentication.AuthenticationFuture} and the {@link Request} that
   * triggered the callback.
   */
  public interface AuthenticationHandler {
    void handleAuthentication(AuthenticationFuture future, Request request);
  }

  public synchronized Request authenticateRequest(Request request) throws InterruptedException {
    // Checked before authentication state, so a request that needs no auth still fails when no
    // handler was ever set.
    if (handler == null) {
      throw new RuntimeException(
              "No @" + AuthenticationHandler.class.getSimpleName() + " assigned to @" + Authenticator.class.getSimpleName());
    }

    // Not authenticated: an auth-requiring request blocks in performAuthentication, and any other
    // request goes out as is. Once authenticated, every request is decorated, whatever
    // shouldAuthenticate says.
    if (!bridge.isAuthenticated() && request.shouldAuthenticate()) {
      performAuthentication(request);
    } else if (!bridge.isAuthenticated() && !request.shouldAuthenticate()) {
      return request;
    }

    AuthenticationInfo authenticationInfo = bridge.getAuthenticationInfo();

    decorateRequest(authenticationInfo, request);

    return request;
  }

  @Override
  public String toString() {
    return "Authenticator{" +
        "h=" + mainHandler +
        ", bridge=" + bridge +
        ", handler=" + handler +
        '}';
  }
}
