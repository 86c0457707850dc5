/*
 * Reads the stored request scope name from private shared preferences and turns it into a scope
 * constant.
 */
package com.quanerex.android.flox.engine.performers.request.scope

import android.content.Context
import android.content.SharedPreferences

class RequestScopeRepository(
    private val context: Context
) {

    /**
     * The preferences file is opened only on first access, not when the repository is built.
     */
    private val sharedPref: SharedPreferences by lazy { context.getSharedPreferences(FILE, Context.MODE_PRIVATE) }

    fun getRequestScope(): FloxRequestScope.SCOPE? {
        // With nothing stored, the PRODUCTION name is used. A stored name that matches no constant
        // makes valueOf throw IllegalArgumentException.
        return sharedPref.getString(REQUEST_SCOPE, FloxRequestScope.SCOPE.PRODUCTION.name)?.let { FloxRequestScope.SCOPE.valueOf(it) }
    }

    companion object {
        private const val FILE = "flox_request_scope_file"
        private const val REQUEST_SCOPE = "request_scope"
    }
}
