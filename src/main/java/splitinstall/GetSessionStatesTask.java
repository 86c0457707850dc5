/*
 * Queries the bound install service for every session of this package. It hands the service a
 * GetSessionStatesCallback that completes the caller's task with the states. If the remote call
 * throws, the error is logged and the task fails.
 */
package splitinstall;

import android.os.RemoteException;

import app.splitinstall.SplitInstallService;
import app.splitinstall.SplitInstallTask;

import tasks.TaskCompletionSource;

/** Task that gets the current state of all sessions. */
final class GetSessionStatesTask extends SplitInstallTask {
  final SplitInstallClient client;
  final TaskCompletionSource completer;

  GetSessionStatesTask(
      SplitInstallClient client,
      TaskCompletionSource clientCompleter,
      TaskCompletionSource completer) {
    super(clientCompleter);
    this.client = client;
    this.completer = completer;
  }

  @Override
  protected final void execute() {
     try {
            
            ((SplitInstallService) this.client.service.getService())
                .getSessionStates(
                    SplitInstallClient.getPackageName(this.client),
                    new GetSessionStatesCallback(this.client, this.completer));
            
          }
          catch (RemoteException e) {
            SplitInstallClient.getLogger()
                .error(e, "getSessionStates");
            // SplitInstallClient passes the same completion source for both constructor
            // completers, so this failure is what the caller's returned task reports.
            this.completer.setException(new RuntimeException(e));
          }
  }
}
