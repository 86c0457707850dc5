/*
 * Adds full-screen error views to a container through ErrorScreenRenderer, converting app error
 * types with ErrorInfoMapper first. The default screen takes an optional listener and optional
 * error info. The configured screen needs both a config and error info.
 */
package errorscreen

import android.view.View
import android.view.ViewGroup
import com.quanerex.android.errorhandler.v2.core.errorscreen.ErrorScreenRenderer
import errorinfo.ErrorInfoMapper
import errorinfo.PlayCoreErrorInfo

object ErrorScreenHelper {

    /**
     * Shows Full Screen Error Screen in the provided [root] container.
     */
    @JvmStatic
    fun showErrorScreen(
        root: ViewGroup,
        listener: View.OnClickListener? = null,
        errorCodeContext: PlayCoreErrorInfo? = null
    ) {
        // Without an errorCodeContext, the renderer receives null error info; with one, it is
        // mapped before the call.
        ErrorScreenRenderer.addErrorScreenAt(
            root,
            ROOT_VIEW_INDEX,
            listener,
            errorCodeContext?.let { ErrorInfoMapper.mapErrorInfo(it) }
        )
    }

    @JvmStatic
    fun showErrorScreenWithConfig(
        root: ViewGroup,
        screenConfig: ErrorScreenConfig,
        errorCodeContext: PlayCoreErrorInfo
    ) {
        ErrorScreenRenderer.addCustomErrorScreen(
            root,
            ErrorInfoMapper.mapScreenConfig(screenConfig),
            ErrorInfoMapper.mapErrorInfo(errorCodeContext)
        )
    }

    private const val ROOT_VIEW_INDEX: Int = 10 // Add full screen error on top
}
