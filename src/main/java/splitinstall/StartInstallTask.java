/*
 * Sends one install request for a set of modules and languages. When run, it builds a single list
 * of module bundles followed by language bundles and records an event in the caller's log. It then
 * calls the service with the package name, that list, the event bundle and a StartInstallCallback.
 * A remote failure is logged with both collections and fails the caller's task.
 */
package splitinstall;

import android.os.RemoteException;

import app.splitinstall.SplitInstallEventLog;
import app.splitinstall.SplitInstallService;
import app.splitinstall.SplitInstallTask;

import tasks.TaskCompletionSource;

import java.util.Collection;
import java.util.List;

/**
 * Task that starts installation of a set of modules.
 */
final class StartInstallTask extends SplitInstallTask {
  final SplitInstallClient client;
  final Collection moduleNames;
  final Collection languages;
  final SplitInstallEventLog timestamps;
  final TaskCompletionSource completer;

  StartInstallTask(
      SplitInstallClient client,
      TaskCompletionSource clientCompleter,
      Collection moduleNames,
      Collection languages,
      SplitInstallEventLog timestamps,
      TaskCompletionSource completer) {
    super(clientCompleter);
    this.client = client;
    this.moduleNames = moduleNames;
    this.languages = languages;
    this.timestamps = timestamps;
    this.completer = completer;
  }

  @Override
  protected final void execute() {
    List formattedModuleNames = SplitInstallClient.createModuleBundles(moduleNames);
    formattedModuleNames.addAll(SplitInstallClient.createLanguageBundles(languages));

    try {
      // The event is recorded before createEventBundle reads the log, so the bundle that is sent
      // includes it.
      timestamps.recordEvent(2);
      ((SplitInstallService) this.client.service.getService())
          .startInstall(
              SplitInstallClient.getPackageName(this.client),
              formattedModuleNames,
              SplitInstallClient.createEventBundle(this.timestamps),
              new StartInstallCallback(this.client, this.completer));
    } catch (RemoteException e) {
        SplitInstallClient.getLogger().error(e, "startInstall(%s,%s)", this.moduleNames, this.languages);
        this.completer.setException(new RuntimeException(e));
    }
  }
}
