/*
 * Turns client requests into work for the install service, returning a task at once. The
 * constructor creates a runner only when the service is available. Each request then makes one
 * completion source, passes it to a task object twice, submits that task to the runner and returns
 * the source's task. The task objects call back into the static helpers here for the package name,
 * the logger and the Bundle payloads. With no runner, all three requests return a task that has
 * already failed with code -14.
 */
package splitinstall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.play.core.splitinstall.SplitInstallException;

import app.splitinstall.Availability;
import app.splitinstall.Contexts;
import app.splitinstall.ServiceTaskRunner;
import app.splitinstall.SplitInstallEventLog;
import app.splitinstall.SplitInstallLogger;

import tasks.LocationTask;
import tasks.TaskCompletionSource;
import tasks.Tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Client for the SplitInstallService.
 *
 * Translates client calls into requests to this service.
 */
final class SplitInstallClient {
  private static final SplitInstallLogger logger =
      new SplitInstallLogger("SplitInstallService");

  /**
   * Null when the service was unavailable at construction; each public request checks it, and the
   * task objects read it to reach the service.
   */
  ServiceTaskRunner service;

  private final String packageName;

  private static final Intent bindIntent = new Intent("com.google.android.play.core.splitinstall.BIND_SPLIT_INSTALL_SERVICE").setPackage("com.android.vending");

  SplitInstallClient(Context context, String packageName) {
    this.packageName = packageName;
    if (Availability.isAvailable(context)) {
      this.service = new ServiceTaskRunner(Contexts.wrap(context), logger, "SplitInstallService", SplitInstallClient.bindIntent, SplitInstallConnectionFactory.instance, null);
    }
  }

  /**
   * Builds on the version bundle, adding the log's entries under event_timestamps.
   */
  static Bundle createEventBundle(SplitInstallEventLog event_log) {
    Bundle event_bundle = createVersionBundle();
    event_bundle.putParcelableArrayList("event_timestamps", new ArrayList(event_log.toBundles()));
    return event_bundle;
  }

  /**
   * Makes one Bundle per language under the key language, in iteration order; an empty collection
   * gives an empty list.
   */
  static ArrayList createLanguageBundles(Collection languages) {
    ArrayList lang_bundle_list = new ArrayList(languages.size());
    Iterator iterator = languages.iterator();
    while (iterator.hasNext()) {
      Bundle lang_bundle = new Bundle();
      lang_bundle.putString("language", (String) iterator.next());
      lang_bundle_list.add(lang_bundle);
    }

    return lang_bundle_list;
  }

  /**
   * Same shape as the language list but keyed module_name; StartInstallTask appends the language
   * list to this one, so modules come first.
   */
  static ArrayList createModuleBundles(Collection moduleNames) {
    ArrayList module_name_bundle_list = new ArrayList(moduleNames.size());
    Iterator iterator = moduleNames.iterator();
    while (iterator.hasNext()) {
      Bundle module_name_bundle = new Bundle();
      module_name_bundle.putString("module_name", (String) iterator.next());
      module_name_bundle_list.add(module_name_bundle);
    }

    return module_name_bundle_list;
  }

  private static Bundle createVersionBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt("playcore_version_code", 11004);
    return bundle;
  }

  private static LocationTask failedTask() {
    logger.warn("onError(%d)", -14);
    return Tasks.forException(new SplitInstallException(-14));
  }


  public final LocationTask cancelInstall(int sessionId) {
    if (this.service == null) {
      return failedTask();
    }
    logger.debug("cancelInstall(%d)", sessionId);
    // Passed as both the task's base completer and the one its callback or catch block finishes,
    // so the returned task carries the remote outcome.
    TaskCompletionSource cancelInstallCompleter = new TaskCompletionSource<>();
    this.service.
            submit(new CancelInstallTask(this, cancelInstallCompleter, sessionId, cancelInstallCompleter),

                    cancelInstallCompleter);

    return cancelInstallCompleter.getTask();
  }

  public final LocationTask getSessionStates() {
    if (this.service == null) {
      return failedTask();
    }
    logger.debug("getSessionStates");
    TaskCompletionSource getSessionStatesCompleter = new TaskCompletionSource<>();
    this.service.
            submit(new GetSessionStatesTask(this, getSessionStatesCompleter, getSessionStatesCompleter),

                    getSessionStatesCompleter);

    return getSessionStatesCompleter.getTask();
  }


  /**
   * The collections are stored as given and turned into bundles only when the runner executes the
   * task.
   */
  public final LocationTask startInstall(
      Collection moduleNames, Collection languageCodes, SplitInstallEventLog timestamps) {
    if (this.service == null) {
      return failedTask();
    }
    logger.debug("startInstall(%s,%s)", moduleNames, languageCodes);
    TaskCompletionSource startInstallCompleter = new TaskCompletionSource();
    this.service.
            submit(new StartInstallTask(this, startInstallCompleter, moduleNames, languageCodes, timestamps, startInstallCompleter),

                    startInstallCompleter);

    return startInstallCompleter.getTask();
  }

  static Bundle createDefaultBundle() {
    return createVersionBundle();
  }

  static SplitInstallLogger getLogger() {
    return logger;
  }

  /**
   * Lets the task classes read a client's private package name.
   */
  static String getPackageName(SplitInstallClient client) {
    return client.packageName;
  }
}
