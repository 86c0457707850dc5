/*
 * Reacts to the outcome of copying and verifying splits for one session. Success and error move
 * the session through the manager to status 5 or 6. Completion rebroadcasts the launching intent
 * once, marked so that a repeat only logs a warning.
 */
package splitinstall;

import android.content.Context;
import android.content.Intent;

final class VerificationCallback implements SplitCopyListener {
  final SplitInstallSessionManager manager;
  final SessionState session;
  final Intent intent;
  final Context context;

  VerificationCallback(
      SplitInstallSessionManager manager,
      SessionState session,
      Intent intent,
      Context context) {
    this.manager = manager;
    this.session = session;
    this.intent = intent;
    this.context = context;
  }

  @Override
  public final void onComplete() {
   // The flag is set on this same intent object before sending, so a second onComplete on this
   // callback finds it set.
   if (!this.intent.getBooleanExtra("triggered_from_app_after_verification", false)) {
      this.intent.putExtra("triggered_from_app_after_verification", true);
      this.context.sendBroadcast(this.intent);
      return;
    }

    this.manager.logger.warn("Splits copied and verified more than once.");
    
  }
  
  @Override
  public final void onError(int errorCode) {
      SplitInstallSessionManager.updateState(this.manager, this.session, 6, errorCode);
  }

  @Override
  public final void onSuccess() {
      SplitInstallSessionManager.updateState(this.manager, this.session, 5, 0);
  }
}
