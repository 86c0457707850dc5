/*
 * Runs a cancel request against the bound install service. It asks the service to cancel one
 * session for this package, sending a version bundle and a CancelInstallCallback that later
 * completes the caller's task. If the remote call throws, the error is logged and the task fails
 * instead.
 */
package splitinstall;

import android.os.RemoteException;

import app.splitinstall.SplitInstallService;
import app.splitinstall.SplitInstallTask;

import tasks.TaskCompletionSource;

/** Task that cancels the given install session. */
final class CancelInstallTask extends SplitInstallTask {
  final SplitInstallClient client;
  final int sessionId;
  final TaskCompletionSource completer;

  CancelInstallTask(
      SplitInstallClient client,
      TaskCompletionSource clientCompleter,
      int sessionId,
      TaskCompletionSource completer) {
    super(clientCompleter);
    this.client = client;
    this.sessionId = sessionId;
    this.completer = completer;
  }

  @Override
  protected final void execute() {
    try {
         ((SplitInstallService) client.service
          .                        getService())
          .                    cancelInstall(
                  SplitInstallClient.getPackageName(client),
                  ((int) sessionId),
                  SplitInstallClient.createDefaultBundle(),
                  new CancelInstallCallback(client, completer));
      
      } catch (RemoteException e) {
          SplitInstallClient.getLogger().error(e, "cancelInstall(%d)", sessionId);
          // The remote error is wrapped so that the caller's task ends in failure on this path
          // instead of waiting on the callback.
          completer.setException(new RuntimeException(e));
    }
  }
}
