/*
 * Supplies tokens by delegating to the session manager held by AppConfigHolder, passing the
 * refresh flag through unchanged.
 */
package app.drasavel;

import appconfig.AppConfigHolder;

public final class SessionTokenProvider implements TokenProvider {

  @Override
  public String getToken(boolean refresh) {
    return AppConfigHolder.INSTANCE.getSessionManager().getToken(refresh);
  }
}
