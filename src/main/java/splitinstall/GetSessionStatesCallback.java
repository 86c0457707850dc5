/*
 * Turns the install service's reply to a session-state query into the caller's result. Each
 * returned Bundle is converted with SessionState.fromBundle in reply order, and the resulting list
 * completes the task.
 */
package splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Callback used when getting the current state of all sessions. */
final class GetSessionStatesCallback extends InstallCallbackStub {

  GetSessionStatesCallback(SplitInstallClient client, TaskCompletionSource completer) {
    super(client, completer);
  }

  @Override
  public final void onGetSessionStates(List stateBundles) throws RemoteException {
    super.onGetSessionStates(stateBundles);
    // Sized to the reply's length; an empty reply gives an empty list, not a null result.
    List sessionStates = new ArrayList(stateBundles.size());

    Iterator iterator = stateBundles.iterator();
    while (iterator.hasNext()) {
      sessionStates.add(SessionState.fromBundle(((Bundle) iterator.next())));
    }

    this.completer.setResult(sessionStates);
  }
}
