/*
 * Carries an int code and a Bundle to onResult, either within the process or across a binder. When
 * local is true, send delivers directly, posting to the handler if one exists. Writing the
 * receiver to a parcel creates a BinderStub once and writes its binder. The copy read back through
 * CREATOR has local false and only a remote interface, so its send forwards over IPC to the stub,
 * which then posts or calls onResult the same way.
 */
package parcel.receiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Parcelable receiver that delivers results either locally or through a binder.
 */
@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    /**
     * Final and set in the constructor; the parcel constructor sets local to false and handler to
     * null.
     */
    final boolean local;
    final Handler handler;
    /**
     * Not final because writeToParcel fills it lazily, so a receiver written more than once reuses
     * a single stub.
     */
    IResultReceiver remote;

    class BinderStub extends IResultReceiver.Stub {
        @Override
        public void deliverResult(int resultCode, Bundle resultData) {
            // Same dispatch as the local path of send: post to the handler when present, otherwise
            // call onResult on the thread running the incoming binder call.
            if (handler != null) {
                handler.post(new PostedCallback(resultCode, resultData));
            } else {
                onResult(resultCode, resultData);
            }
        }
    }

    class PostedCallback implements Runnable {
        final int resultCode;
        final Bundle resultData;

        PostedCallback(int _resultCode, Bundle _resultData) {
            this.resultCode = _resultCode;
            this.resultData = _resultData;
        }
        @Override
        public void run() {
            ResultReceiver.this.onResult(resultCode, resultData);
        }
    }

    /**
     * Empty by default; a subclass overrides it to act on results.
     */
    protected void onResult(int resultCode, Bundle resultData) {
    }

    public void send(int resultCode, Bundle resultData) {
        if (local) {
            if (handler != null) {
                handler.post(new PostedCallback(resultCode, resultData));
            } else {
                onResult(resultCode, resultData);
            }
            return;
        }
        // A receiver with no remote drops the result, and a RemoteException is caught and ignored,
        // so send gives the caller no sign of whether delivery worked.
        if (remote != null) {
            try {
                remote.deliverResult(resultCode, resultData);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lock makes the null check and the stub creation atomic, so two concurrent writes
        // cannot each create a stub and write different binders.
        synchronized (this) {
            if (remote == null) {
                remote = new ResultReceiver.BinderStub();
            }
            dest.writeStrongBinder(remote.asBinder());
        }
    }

    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    ResultReceiver(Parcel in) {
        local = false;
        handler = null;
        // Stub.asInterface returns the stub object itself when the binder lives in the same
        // process, so deliverResult then runs without IPC.
        remote = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }
}
