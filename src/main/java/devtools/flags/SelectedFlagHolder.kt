/*
 * Holds one selected FeatureFlag in a process-wide object; it stays null until a caller sets it.
 */
package devtools.flags

import app.featureflags.FeatureFlag

internal object SelectedFlagHolder {
    var selectedFlag: FeatureFlag? = null
}
