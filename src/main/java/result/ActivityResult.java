package result;

import android.content.Intent;

/**
 * An activity result kept for a screen that was not there to take it.
 */
public class ActivityResult {

    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResult(final int requestCode, final int resultCode, final Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
