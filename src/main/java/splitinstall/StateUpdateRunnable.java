/*
 * Posts a SessionUpdate to the manager that keeps the captured session's id, module names,
 * languages, split files and byte counts but replaces its status and error code with the
 * constructor's values. These fields are read from the session when run() executes, not when the
 * runnable is built.
 */
package splitinstall;

final class StateUpdateRunnable implements Runnable {

  final SplitInstallSessionManager manager;
  final SessionState session;
  final int status;
  final int errorCode;

  StateUpdateRunnable(
      SplitInstallSessionManager manager, SessionState session, int status, int errorCode) {
    this.manager = manager;
    this.session = session;
    this.status = status;
    this.errorCode = errorCode;
  }

  @Override
  public final void run() {
    SplitInstallSessionManager manager = this.manager;
    SessionState session = this.session;
    int status = this.status;
    int errorCode = this.errorCode;
    manager.post(
        new SessionUpdate(
            session.getSessionId(),
            status,
            errorCode,
            session.getModuleNames(),
            session.getBytesDownloaded(),
            session.getTotalBytesToDownload(),
            session.getLanguages(),
            session.getSplitFiles(),
            session.getTotalBytes()));
  }
}
