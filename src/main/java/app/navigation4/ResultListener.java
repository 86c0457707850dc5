/*
 * Callback that receives a result code with its Bundle of data.
 */
package app.navigation4;

import android.os.Bundle;

public interface ResultListener {

    void onResult(final int code, final Bundle data);

}
