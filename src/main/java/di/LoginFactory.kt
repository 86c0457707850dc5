/*
 * Wires the login repository from three parts, of which only the developer login store is built
 * from the context; the settings and the auth repository take no arguments.
 */
package di

import android.content.Context
import developer.auth.AuthRepositoryImpl
import developer.auth.DeveloperLoginStore
import developer.auth.DeveloperSettingsImpl
import login2.LoginRepository
import login2.LoginRepositoryImpl

/**
 * Only the context is kept, and the factory caches nothing it builds.
 */
internal class LoginFactory(private val context: Context) {

    private fun createAuthRepository(): AuthRepositoryImpl = AuthRepositoryImpl()

    private fun createLoginStore(): DeveloperLoginStore = DeveloperLoginStore(context)

    private fun createDeveloperSettings(): DeveloperSettingsImpl = DeveloperSettingsImpl()

    /**
     * Each call wires a new LoginRepositoryImpl from a developer login store, settings and auth
     * repository.
     */
    fun createLoginRepository(): LoginRepository =
        LoginRepositoryImpl(createLoginStore(), createDeveloperSettings(), createAuthRepository())
}
