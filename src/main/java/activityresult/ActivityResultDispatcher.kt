package activityresult

import android.content.Intent
import result.ActivityResult
import result.ActivityResultHolder

/**
 * Hands an activity result that no challenge screen takes to the listeners waiting for its request
 * code; a result nobody waits for is kept in ActivityResultHolder for the screen that replays it
 * (the logo step's crop).
 */
class ActivityResultDispatcher private constructor() {

    private val listeners = mutableMapOf<Int, (Int, Intent?) -> Unit>()

    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?) {
        listeners.remove(requestCode)?.invoke(resultCode, data)
            ?: ActivityResultHolder.getInstance().setPendingResult(ActivityResult(requestCode, resultCode, data))
    }

    companion object {
        private val instance = ActivityResultDispatcher()

        @JvmStatic
        fun getInstance() = instance
    }
}
