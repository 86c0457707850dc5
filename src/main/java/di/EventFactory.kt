package di

import android.content.Context
import developer.auth.AuthRepositoryImpl
import developer.auth.DeveloperLoginStore
import developer.auth.DeveloperSettingsImpl
import login2.LoginRepository
import login2.LoginRepositoryImpl

internal class EventFactory(private val context: Context) {

    private fun createClock(): AuthRepositoryImpl = AuthRepositoryImpl()

    private fun createSessionStore(): DeveloperLoginStore = DeveloperLoginStore(context)

    private fun createIdProvider(): DeveloperSettingsImpl = DeveloperSettingsImpl()

    /**
     * Each call wires a new LoginRepositoryImpl from a developer login store, settings and auth
     * repository.
     */
    fun createEventTracker(): LoginRepository =
        LoginRepositoryImpl(createSessionStore(), createIdProvider(), createClock())
}
