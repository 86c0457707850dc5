package errors

import app.ui.errors.ErrorMapper
import app.uri.ErrorDescriptorFactory
import com.quanerex.android.mivitra.component.errors.WebkitError
import com.quanerex.android.mivitra.page.ui.ErrorDescriptor
import webview.WebViewProviderResult

/**
 * Maps a [WebkitError] of the component to the [ErrorDescriptor] of the page by its code, the same
 * way [ErrorDescriptorFactory] maps header errors; a retry reloads the page.
 */
class WebkitErrorMapper(
    private val reloader: () -> Unit,
    private val errorFactory: ErrorDescriptorFactory
) : ErrorMapper<WebkitError> {

    override fun toErrorDescriptor(error: WebkitError): ErrorDescriptor =
        errorFactory.createErrorDescriptor(
            WebViewProviderResult.HeadersResult(error.code, error.message, error.url, error.reportable),
            reloader
        )
}
