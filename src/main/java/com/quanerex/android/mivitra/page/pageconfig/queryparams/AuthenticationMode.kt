package com.quanerex.android.mivitra.page.pageconfig.queryparams

/**
 * The authentication_mode query parameter of a page url.
 */
enum class AuthenticationMode(val value: String) {
    NONE("none"),
    REQUIRED("required"),
    OPTIONAL("optional")
}
