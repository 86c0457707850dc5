package actions

import android.view.View
import com.quanerex.android.andesui.buttongroup.AndesButtonGroup

/**
 * The buttons of a feedback screen and the listener of its close button; without one, no close button.
 */
class ButtonGroupConfig(val buttonGroup: AndesButtonGroup, val closeListener: View.OnClickListener?)
