/*
 * Runs the network steps of a conformity challenge as cold Flows, which do their work only when
 * collected and again on each collection. getContextData pings, stores the server time from the
 * response headers in TimeManager, then fetches the ConformityContext for the challenge and group
 * id. completeValidation takes that context and generates an encrypted in-app code for the
 * signed-in user. It sends the code to either the web-mobile or the regular challenge update, then
 * emits Unit once that call returns.
 */
package com.quanerex.android.security_two_fa.totpinapp.process

import android.content.Context
import app.twofa.api.ApiService
import app.twofa.api.ConformityApi
import app.twofa.api.PingApi
import app.twofa.api.bearerToken
import app.twofa.api.getServerTime
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.security_two_fa.totpinapp.CodeProvider
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.core.TimeManager
import com.quanerex.android.security_two_fa.totpinapp.mvvm.ConformityContext
import kotlinx.coroutines.flow.flow
import totp.flow.UserAgentProvider

class ValidationProcess(
    private val validationService: ConformityApi,
    private val mercadoLibreService: PingApi,
    private val timeManager: TimeManager,
    private val codeProvider: CodeProvider,
    private val systemProperties: UserAgentProvider,
    private val groupIdProvider: GroupIdProvider
) {
    /**
     * Any exception thrown here reaches the collector, and in that case nothing is emitted.
     */
    fun completeValidation(
        challengeId: String,
        conformityContext: ConformityContext,
        isWebMobile: Boolean
    ) = flow {
        // If there is no user id, the !! throws inside the flow before any network call is made.
        val userId = AuthenticationFacade.getUserId()!!
        val encryptedInAppCode =
            codeProvider.generateInAppCode(
                userId,
                conformityContext,
                challengeId
            )
        // The flag chooses the endpoint, and both receive identical arguments, including the whole
        // conformityContext.
        if (isWebMobile) {
            validationService.updateWebMobileChallenge(
                systemProperties.getUserAgent(), bearerToken(),
                encryptedInAppCode, challengeId,
                conformityContext.siteId, conformityContext.platformId, conformityContext
            )
        } else {
            validationService.updateChallenge(
                systemProperties.getUserAgent(), bearerToken(),
                encryptedInAppCode, challengeId,
                conformityContext.siteId, conformityContext.platformId, conformityContext
            )
        }
        // Emitting only after the update returns lets a collector treat the single Unit as
        // confirmation.
        emit(Unit)
    }

    fun getContextData(challengeId: String) = flow {
        // The ping response is used only for its headers.
        val pingResponse = mercadoLibreService.ping()
        val timeProvider = pingResponse.headers().getServerTime()
        // The server time is stored before the context request, so it is already set by the time
        // the context is emitted.
        timeManager.setServerTime(timeProvider)
        val conformityContext =
            validationService.getChallengeContext(
                bearerToken(), challengeId, groupIdProvider.getOrCreateGroupId()
            )
        emit(conformityContext)
    }

    companion object {
        /**
         * Each invocation builds new API clients and providers from the given context, so separate
         * calls share no instances.
         */
        val newInstanceFactory: (Context) -> ValidationProcess = {
            ValidationProcess(
                ApiService.MainApi().conformityApi,
                ApiService.WwwApi().pingApi,
                TimeManager.newInstance(it),
                CodeProvider.newInstance(it),
                UserAgentProvider(it),
                GroupIdProvider.newInstance(it)
            )
        }
    }
}
