/*
 * Failed outcome of URL validation, carrying the WebkitPageError that explains it.
 */
package app.uri

import com.quanerex.android.mivitra.page.ui.WebkitPageError

class UrlValidationError(val errorCode: WebkitPageError) :
    UrlValidationResult
