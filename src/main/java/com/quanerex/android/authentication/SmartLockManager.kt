/*
 * Uses the Play services Credentials API for Smart Lock to save or delete credentials, to disable
 * auto sign-in, and to fetch a credential in the background. Each fetch outcome becomes an
 * AuthenticationEvent. That event is posted on the greenrobot EventBus and then sent to
 * LoginTracker as a status string. All collaborators are created in init, not passed in.
 */
package com.quanerex.android.authentication

import android.app.Application
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import dispatchers2.DefaultDispatcherProvider
import dispatchers2.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import legacy.EventBusFacade
import tracking4.LoginTracker
import de.greenrobot.event.EventBus

internal class SmartLockManager(applicationContext: Application) {

    private val application: Application
    private val eventBus: EventBus
    private val credentialRequest: CredentialRequest
    private val dispatcherProvider: DispatcherProvider
    private val analyticsTracker: LoginTracker

    init {
        application = applicationContext
        eventBus = EventBusFacade.defaultInstance()
        credentialRequest = CredentialRequest(applicationContext)
        dispatcherProvider = DefaultDispatcherProvider()
        analyticsTracker = LoginTracker()
    }

    /**
     * Builds a credential keyed by the callback's id, with its password attached.
     */
    private fun buildCredential(authenticationCredential: AuthenticationCallback): Credential {
        val builder = Credential.Builder(authenticationCredential.id)
        builder.setPassword(authenticationCredential.password)
        return builder.build()
    }

    private fun trackEvent(event: AuthenticationEvent) {
        // Any event other than the success and resolution types is cast to
        // SmartLockFailedCredentialsEvent, so callers must pass only these three kinds.
        val status = when (event) {
            is SmartLockSingleCredentialEvent -> "success"
            is SmartLockResolutionRequiredEvent -> "resolution_required"
            else -> {
                // 500 marks a timeout and 501 any other failure while requesting credentials
                when ((event as SmartLockFailedCredentialsEvent).errorCode) {
                    500 -> "timeOut"
                    501 -> "exception"
                    else -> "api_exception"
                }
            }
        }
        // The logged-in flag is read when the event is tracked, not when the request began.
        analyticsTracker.trackLoginStatus(status, AuthenticationFacade.isLoggedIn())
    }

    fun saveCredential(authenticationCredential: AuthenticationCallback) {
        val smartLockOptions = CredentialsOptions.Builder().forceEnableSaveDialog().build()
        val credential = buildCredential(authenticationCredential)
        val task = performSave(smartLockOptions, credential)
        // SmartLockCallback handles the outcome later; saveCredential returns before the save
        // finishes.
        task.addOnCompleteListener(SmartLockCallback())
    }

    // Saves with the given options; otherwise deletes the credential, or disables auto sign-in when there is none.
    fun performSave(
        smartLockOptions: CredentialsOptions? = null,
        credential: Credential? = null,
    ): Task<Void> {
        var task: Task<Void>? = null
        if (smartLockOptions != null && credential != null) {
            task = Credentials.getClient(application, smartLockOptions).save(credential)
        }
        // Example: null options with a credential deletes that credential, while both arguments
        // null disables auto sign-in.
        if (task == null) {
            val client = Credentials.getClient(application)
            task = if (credential != null) client.delete(credential) else null
            return task ?: client.disableAutoSignIn()
        }
        return task
    }

    fun enableAutoSignIn() {
        performSave()
    }

    fun requestCredentials() {
        // A new scope is made on each call and not kept, so nothing here can cancel the launched
        // work.
        CoroutineScope(dispatcherProvider.getIo()).launch {
            // Catch order matters. ResolvableApiException extends ApiException and must come first
            // to produce a resolution event. TimeoutCancellationException must come before
            // Exception. Example: a timeout gives code 500, which trackEvent reports as timeOut.
            val event: AuthenticationEvent = try {
                SmartLockSingleCredentialEvent(credentialRequest.getCredential())
            } catch (e: ResolvableApiException) {
                SmartLockResolutionRequiredEvent(e)
            } catch (e: ApiException) {
                SmartLockFailedCredentialsEvent(e.statusCode)
            } catch (e: TimeoutCancellationException) {
                SmartLockFailedCredentialsEvent(500)
            } catch (e: Exception) {
                SmartLockFailedCredentialsEvent(501)
            }

            // Posting and tracking run on the default dispatcher, after the IO work has produced
            // the event.
            withContext(dispatcherProvider.getDefault()) {
                eventBus.post(event)
                trackEvent(event)
            }
        }
    }

    companion object {
        private val credentialErrors = listOf(
            AuthenticationError.INVALID_PWD,
            AuthenticationError.USER_NOT_FOUND,
            AuthenticationError.EMPTY_CREDENTIALS
        )
    }
}
