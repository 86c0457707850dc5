/*
 * Completes a start request's task with the session id the install service assigned, after the
 * base callback has handled the reply.
 */
package splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import tasks.TaskCompletionSource;

/** Callback used when starting a new install session. */
final class StartInstallCallback extends InstallCallbackStub {

  StartInstallCallback(SplitInstallClient client, TaskCompletionSource completer) {
    super(client, completer);
  }

  @Override
  public final void onStartInstall(int sessionId, Bundle extras) throws RemoteException {
    super.onStartInstall(sessionId, extras);
    this.completer.setResult(sessionId);
  }
}
