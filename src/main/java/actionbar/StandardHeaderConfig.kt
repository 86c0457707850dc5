/*
 * Adapts a StandardHeader to both ActionBarConfig and HeaderStyle. The primary color, secondary
 * color and layout are fixed engine defaults, while the title and scroll background colors come
 * from the header.
 */
package actionbar

import com.quanerex.android.action.bar.andes.HeaderStyle
import com.quanerex.android.flox.engine.FloxEngineConstants
import com.quanerex.android.flox.engine.flox_models.StandardHeader
import config.ActionBarConfig

class StandardHeaderConfig(private val header: StandardHeader) : ActionBarConfig, HeaderStyle {
    override val primaryColor: Int
        get() = FloxEngineConstants.DEFAULT_PRIMARY_COLOR
    override val secondaryColor: Int
        get() = FloxEngineConstants.DEFAULT_SECONDARY_COLOR
    override val layoutId: Int
        get() = FloxEngineConstants.DEFAULT_LAYOUT_ID
    /**
     * A null header color becomes an empty string rather than null.
     */
    override val titleColor: String
        get() = header.tintColor ?: ""
    override val scrollBackgroundColor: String
        get() = header.headerColor ?: ""
}
