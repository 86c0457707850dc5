package errortracks

import android.util.Log
import com.quanerex.android.errorhandler.tracks.ErrorVisualType

object ErrorVisualTracker {

    /** Logs the shown error's visual type ("full_screen", "snackbar"). */
    @JvmStatic
    fun track(visualType: ErrorVisualType) {
        Log.i("ErrorVisualTracker", "error shown: $visualType")
    }
}
