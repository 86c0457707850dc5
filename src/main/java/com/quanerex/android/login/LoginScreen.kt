/*
 * Callbacks a login screen provides: toggling progress, showing a login error, finishing with a
 * transition animation, and reaching the application and its context.
 */
package com.quanerex.android.login

import android.app.Application
import android.content.Context
import com.quanerex.android.login.api.LoginRequestException

interface LoginScreen {

    fun showProgress()

    fun hideProgress()

    fun showError(exception: LoginRequestException)

    /**
     * Finishes the current screen
     * */
    fun finish()

    fun overridePendingTransition(enterAnim: Int, exitAnim: Int)

    fun getApplicationContext(): Context

    fun getApplication(): Application
}
