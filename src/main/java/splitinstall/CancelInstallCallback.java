/*
 * Completes a cancel request's task with a null result once the install service reports the
 * session cancelled, after the base callback has handled the reply.
 */
package splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import tasks.TaskCompletionSource;

/** Callback used when cancelling a session. */
final class CancelInstallCallback extends InstallCallbackStub {

  CancelInstallCallback(SplitInstallClient client, TaskCompletionSource completer) {
    super(client, completer);
  }

  @Override
  public final void onCancelInstall(int sessionId, Bundle extras) throws RemoteException {
    super.onCancelInstall(sessionId, extras);
    this.completer.setResult(null);
  }
}
