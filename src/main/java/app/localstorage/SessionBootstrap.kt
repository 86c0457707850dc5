package app.localstorage

import android.content.Context
import android.os.Bundle
import app.adapters.RequestAdapter
import app.adapters.StreamAdapter
import app.events2.EventBus
import app.events2.EventSubscriber
import app.storage.catalog.DefaultScopeA.INSTANCE as SetupFinished
import app.storage.catalog.StorageContainer
import app.storage.catalog.TeamRegistry
import app.storage.catalog.DefaultScopeB.INSTANCE as UserLoggedIn
import app.storage.catalog.DefaultScopeC.INSTANCE as UserLoggedOut

/**
 * Sets up what local storage has to deal with.
 */
object SessionBootstrap {
    /**
     * Each call to setup overwrites these with the newest registered trackers.
     */
    private var loginListener: LoginEventListener? = null
    private var logoutListener: LogoutEventListener? = null

    /**
     * Same as [setup]; [context] is not used.
     */
    @Suppress("UnusedParameter")
    fun initialize(
        context: Context,
        storageGroups: List<StorageContainer>?,
        kvsStorageFactory: StreamAdapter,
        fileStorageFactory: RequestAdapter,
        isUserLogged: () -> Boolean
    ) {
        return setup(
            storageGroups,
            kvsStorageFactory,
            fileStorageFactory,
            isUserLogged
        )
    }

    /**
     * Sets up local storage.
     *
     * Registers listeners for login and logout events.
     * Registers [storageGroups] in the team registry.
     * Configures storage mechanism.
     * Notifies the catalog that the setup has finished.
     *
     * @param storageGroups storage groups for local storage
     * @param kvsStorageFactory implementation of the primitive storage
     * @param fileStorageFactory implementation of the file storage
     * @param isUserLogged function that tells if the user is logged in
     */
    fun setup(
        storageGroups: List<StorageContainer>?,
        kvsStorageFactory: StreamAdapter,
        fileStorageFactory: RequestAdapter,
        isUserLogged: () -> Boolean
    ) {
        // The trackers are registered before the facade is configured, so they receive any login
        // or logout event that arrives from this point on.
        LoginSuccessTracker(isUserLogged).also {
            loginListener = it
            EventBus.register("login_finish", it)
        }

        LogoutTracker(isUserLogged).also {
            logoutListener = it
            EventBus.register("auth_logout", it)
        }

        // Groups are registered before configuring so that the catalog handed to the facade
        // already contains them.
        val register = TeamRegistry
        register.register(storageGroups)

        val configuration = LocalStorageFacade.Configuration(
            catalog = register.getCatalog(),
            kvsStorageFactory = kvsStorageFactory,
            fileStorageFactory = fileStorageFactory,
        )

        // This is ignored if the facade was already configured, and the first configuration stays.
        LocalStorageFacade.configure(configuration)

        // Tells the catalog that the setup is done
        register.getCatalog().listEntries(SetupFinished)
    }

    /**
     * Sends UserLoggedIn only when the event type is "login_success" and isUserLogged reports
     * true.
     */
    private class LoginSuccessTracker(private val isUserLogged: () -> Boolean) : LoginEventListener {
        override fun onEvent(bundle: Bundle) {
            // The cast throws if "event_type" is missing or is not a String.
            val state = bundle["event_type"] as String

            val end = state == "login_success"

            if (end && isUserLogged()) {
                val register = TeamRegistry
                register.getCatalog().listEntries(UserLoggedIn)
            }
        }
    }

    /**
     * The bundle is ignored, so UserLoggedOut is sent for any logout event while isUserLogged
     * reports false.
     */
    private class LogoutTracker(private val isUserLogged: () -> Boolean) : LogoutEventListener {
        override fun onEvent(bundle: Bundle) {
            if (!isUserLogged()) {
                val register = TeamRegistry
                register.getCatalog().listEntries(UserLoggedOut)
            }
        }
    }

    interface LoginEventListener : EventSubscriber {
        override fun onEvent(bundle: Bundle)
    }

    interface LogoutEventListener : EventSubscriber {
        override fun onEvent(bundle: Bundle)
    }
}
