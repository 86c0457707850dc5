package com.quanerex.android.authentication

import auth.session.SessionListener
import auth.storage.TeamCatalogStore
import app.config3.ProductionSessionProperties
import app.config3.SandboxSessionProperties
import app.operation.OperationCall
import com.quanerex.android.authentication.data.AuthenticationFeatureFlagChecker
import com.quanerex.android.authentication.valmevex.domain.TrustedDeviceInstance
import com.quanerex.android.authentication.valmevex.domain.usecase.ClearSessionUseCase
import com.quanerex.android.authentication.valmevex.domain.usecase.SessionUserIdResolver
import com.quanerex.android.authentication.session.domain.repository.SessionRepository
import dispatchers2.DefaultDispatcherProvider
import dispatchers2.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracing.AMSpan
import tracking4.LoginTracker

/**
 * Class that manages the data storage and retrieval of [Session] objects.
 */
class SessionStorageManager internal constructor(
    private val sharedPreferences: SessionPreferencesStore,
    private val localStorage: SessionPreferencesStore,
    private val localStorageLegacy: SessionPreferencesStore,
    private val eventTracker: LoginTracker,
    private val featureFlagChecker: AuthenticationFeatureFlagChecker,
    private val sessionRepository: SessionRepository,
    private val schedulerProvider: DispatcherProvider,
    private val removeNonceSSOUseCase: ClearSessionUseCase,
    private val getCurrentUserIdUseCase: SessionUserIdResolver,
    private val trustedDeviceInstance: TrustedDeviceInstance
) {

    constructor(
        sharedPreferences: SessionPreferencesStore
    ) : this(
        sharedPreferences = sharedPreferences,
        localStorage = SessionPreferencesStore(
            TeamCatalogStore(
                SandboxSessionProperties()
            )
        ),
        localStorageLegacy = SessionPreferencesStore(
            TeamCatalogStore(
                ProductionSessionProperties()
            )
        ),
        eventTracker = LoginTracker(),
        featureFlagChecker = AuthenticationFeatureFlagChecker(),
        sessionRepository = SessionRepository(),
        schedulerProvider = DefaultDispatcherProvider(),
        removeNonceSSOUseCase = ClearSessionUseCase(),
        getCurrentUserIdUseCase = SessionUserIdResolver(),
        trustedDeviceInstance = TrustedDeviceInstance
    )

    /**
     * Clears the same three kinds of data that saveToStore writes.
     */
    private fun clearStore(store: SessionPreferencesStore) {
        store.clearSession()
        store.clearScopes()
        store.clearAccessTokenEnvelopes()
    }

    /**
     * Retrieves the current session asynchronously.
     *
     * This function attempts to retrieve the session from the repository,
     * and if it's not available, it falls back to the shared preferences.
     *
     * @return The current session.
     */
    private suspend fun getAsyncSession(): Session = sessionRepository.get() ?: sharedPreferences.loadSession()

    /**
     * Retrieves the current session synchronously.
     *
     * This function returns the session from the legacy local storage,
     * and if it's not valid, it falls back to the shared preferences.
     *
     * @return The session.
     */
    private fun getLegacySession(): Session {
        // The legacy session is returned only if it is valid; otherwise sharedPreferences is used
        // without any further check.
        localStorageLegacy.loadSession().let { session ->
            return if (session.isValid()) {
                session
            } else {
                sharedPreferences.loadSession()
            }
        }
    }

    /**
     * Synchronously saves session data to a specified store.
     *
     * @param session The session data to save.
     * @param isLocal Indicates whether to save in local persistent storage.
     */
    private fun saveToStore(session: Session, isLocal: Boolean) {
        // True writes to localStorage, which getSyncSession reads first. False writes to
        // localStorageLegacy.
        val store = if (isLocal) localStorage else localStorageLegacy
        store.saveSession(session)
        // A null scopes or envelopes value skips the write, so whatever that store already held
        // for it stays in place.
        session.scopes?.let { store.saveScopes(it) }
        session.accessTokenEnvelopes?.let { store.saveAccessTokenEnvelopes(it) }
    }

    /**
     * Saves the current user ID into the trusted user list if available.
     *
     * Retrieves the current user ID through the [getCurrentUserIdUseCase] use case.
     * If the user ID is not null, it is saved using [trustedDeviceInstance]
     * into the trusted user list.
     */
    private suspend fun saveUserToTrustedList(session: Session) {
        getCurrentUserIdUseCase.resolveUserId(session)
            ?.let { trustedDeviceInstance.saveTrustedUser(it) }
    }

    /**
     * Manages session storage according to the feature flag status.
     *
     * Determines whether to store the session asynchronously or synchronously
     * based on the feature flag and measures the execution duration.
     *
     * @param session The session data to be stored.
     * @param isLocal Indicates whether the session should be stored in local persistent storage.
     * @param parentSpan Tracing span for measuring execution time.
     */
    private suspend fun storageSession(
        session: Session,
        isLocal: Boolean,
        parentSpan: AMSpan
    ) {
        // The flag defaults to false, so the synchronous store write is used unless the flag is
        // enabled for this session.
        val storageMethod = if (featureFlagChecker.isFeatureEnabled("auth_session_async_storage", false, session)) {
            OperationCall("AuthenticationSaveAsyncSession", parentSpan).execute().also {
                sessionRepository.save(session, isLocal)
            }
        } else {
            OperationCall("AuthenticationSaveSyncSession", parentSpan).execute().also {
                saveToStore(session, isLocal)
            }
        }
        // Finished after the write in either branch, so the span covers the storage time.
        storageMethod.finish()
    }

    /**
     * Retrieves a session from the synchronous store.
     *
     * Prioritizes local persistent storage, falling back to the legacy session if necessary.
     *
     * @return The session.
     */
    fun getSyncSession(parentSpan: AMSpan): Session {
        val operationCall = OperationCall("AuthenticationGetSyncSession", parentSpan).execute()
        val session = localStorage.loadSession()
        // The lookup order is localStorage, then localStorageLegacy, then sharedPreferences. Each
        // later store is read only when the one before it holds an invalid session.
        val sessionRetrieved = if (session.isValid()) session else getLegacySession()
        operationCall.finish()
        return sessionRetrieved
    }

    /**
     * Removes the current session and clears all associated preferences.
     *
     * Clears the shared preferences and both local stores, and launches a coroutine on the IO
     * dispatcher to remove the SSO nonce and the repository session.
     *
     * @return The session retrieved from the shared preferences afterwards.
     */
    fun removeSession(parentSpan: AMSpan): Session {
        val removeSessionTrace = OperationCall("Authentication - Remove Async Session", parentSpan).execute()
        // sharedPreferences, localStorage and localStorageLegacy are all cleared before returning.
        clearStore(sharedPreferences)
        clearStore(localStorage)
        clearStore(localStorageLegacy)
        // Fire-and-forget: this method returns before the nonce and repository session are
        // cleared, so the returned session reflects only the cleared shared preferences.
        CoroutineScope(schedulerProvider.io).launch {
            removeNonceSSOUseCase.clear()
            sessionRepository.remove()
        }
        removeSessionTrace.finish()
        return sharedPreferences.loadSession()
    }

    /**
     * Asynchronously retrieves a session.
     *
     * Executes on the IO dispatcher and returns the result on the Default dispatcher.
     *
     * @param completion A listener that receives the session.
     */
    fun getSession(completion: SessionListener, parentSpan: AMSpan) {
        CoroutineScope(schedulerProvider.io).launch {
            val accessTokenDataStore = OperationCall("AuthenticationGetAsyncSession", parentSpan).execute()
            val session = getAsyncSession()
            accessTokenDataStore.finish()
            // The listener is called on the default dispatcher, not the main thread.
            withContext(schedulerProvider.default) {
                completion.onSession(session)
            }
        }
    }

    /**
     * Saves a session.
     *
     * Checks the local storage feature flag, tracks which storage is used,
     * stores the session and saves the user into the trusted list.
     *
     * @param session The session data to be saved.
     */
    fun saveSession(session: Session, parentSpan: AMSpan) {
        // Runs in a new scope on IO, so the caller does not wait for storage and cannot observe
        // failures. Tracking happens before storage, and the trusted-list update happens after it.
        CoroutineScope(schedulerProvider.io).launch {
            val isLocalStorageEnabled = featureFlagChecker.isFeatureEnabled(
                "auth_session_local_storage_save",
                false,
                session
            )
            val storageKey = if (isLocalStorageEnabled) {
                "localStorage"
            } else {
                "localStorageLegacy"
            }
            eventTracker.trackSessionStored(storageKey)
            storageSession(session, isLocalStorageEnabled, parentSpan)
            // Nothing is added to the trusted list when no user id resolves from the session.
            saveUserToTrustedList(session)
        }
    }

    companion object
}
