package results

import android.app.Activity

/**
 * The tracked result of a screen's result code: "success" for RESULT_OK, "cancel" for
 * RESULT_CANCELED, "error" for any other code.
 */
fun resultStatus(resultCode: Int): String = when (resultCode) {
    Activity.RESULT_OK -> "success"
    Activity.RESULT_CANCELED -> "cancel"
    else -> "error"
}
