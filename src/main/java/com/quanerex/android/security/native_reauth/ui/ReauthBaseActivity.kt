/*
 * Shared base for the reauth screens. It enables the collaborators shield behaviour, builds the
 * login deep-link intent, packs results into an intent and wraps the subclass's ReauthCallback in
 * a TransactionEventListener so that login outcomes reach it. startLoginActivity registers that
 * listener and unregisterCallbacks removes it.
 */
package com.quanerex.android.security.native_reauth.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import activityresult.finishTransactional
import activityresult.subscribeTransactional
import behaviours.BehaviourRegistry
import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.security.native_reauth.domain.ReauthResult
import com.quanerex.android.security.native_reauth.ui.utils.ReauthCallback
import com.quanerex.android.security.native_reauth.ui.utils.TransactionEventListener
import deeplink.DeepLinkIntent

@SuppressLint("GoogleAppIndexingApiWarning")
abstract class ReauthBaseActivity : AbstractActivity() {

    abstract fun getReauthCallbacks(): ReauthCallback

    public override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)
        val collaboratorsShieldBehaviour = behaviourCollection.getBehaviour(
            CollaboratorsShieldBehaviour::class.java
        )

        collaboratorsShieldBehaviour?.setShieldEnabled(true)
    }

    /**
     * Built during base-class construction by calling the subclass's getReauthCallbacks, so that
     * override runs before any subclass field is initialised.
     */
    private val lifecycleCallbacks = TransactionEventListener(getReauthCallbacks())

    /**
     * Status label for tracking. With RESULT_OK, a missing id and token gives no_id_token, and a
     * missing token alone gives no_token. Every other case falls back to no_id or ok by the id
     * alone, so a cancel that has an id reports ok.
     */
    fun resolveResultStatus(
        reauthResult: ReauthResult,
        resultcode: Int
    ): String {
        val noId = reauthResult.reauthId.isNullOrEmpty()
        val noToken = reauthResult.reauthToken.isNullOrEmpty()

        val result = if (resultcode == Activity.RESULT_OK) {
            when {
                noId && noToken -> "no_id_token"
                noToken -> "no_token"
                else -> null
            }
        } else {
            null
        }

        return result ?: if (noId) "no_id" else "ok"
    }

    fun startLoginActivity(transactionId: String?) {
        subscribeTransactional(this, lifecycleCallbacks)
        startActivity(createLoginIntent(transactionId))
    }

    fun createResultIntent(result: ReauthResult): Intent {
        val resultIntent = Intent()
        resultIntent.putExtra(RESULT_DATA, result)
        return resultIntent
    }

    fun createLoginIntent(transactionId: String?): Intent {
        val dest = String.format(LOGIN_DEEPLINK_FORMAT, MELI_LOGIN_DEEPLINK, transactionId)
        return DeepLinkIntent(
            this,
            Uri.parse(dest)
        ).also {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun unregisterCallbacks() {
        finishTransactional(this, lifecycleCallbacks)
    }

    companion object {
        const val OPERATION_INFORMATION = "operation.information"
        const val RESULT_DATA = "reauth_result"
        const val MELI_LOGIN_DEEPLINK = "exampleapp://login"
        const val LOGIN_DEEPLINK_FORMAT = "%s?transactional_id=%s"
        const val FEATURE_FLAG_FOR_ALL = "native_reauth_all_sl_disable_flag"
        const val FEATURE_FLAG_BY_OPERATION = "native_reauth_%s_sl_disable_flag"
        const val RESULT_OPTION_NATIVE = "native"
        const val NOT_NEEDED_VALUE = "not_needed"
        const val CREATED_VALUE = "created"
        const val CHALLENGE_REQUEST_CODE = 50
    }
}
