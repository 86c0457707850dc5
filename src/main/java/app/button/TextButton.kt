package app.button

import android.view.View

/**
 * A pre-configured button that wraps a string with interactions
 */
class TextButton(
    var text: String,
    var callback: View.OnClickListener
)
