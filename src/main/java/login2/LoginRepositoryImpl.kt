/*
 * Implements LoginRepository with a SessionController for sessions and a DeveloperLoginStore for
 * remembered users. Both login paths reset any running session, start a new one and turn the
 * controller's two listener callbacks into Result2 values. In both paths a user is stored only
 * from the onError callback. Logout and removal reset the session before they report or delete.
 */
package login2

import com.quanerex.android.developer_mode.data.model.login.LoginUser
import core.result2.ErrorKind
import core.result2.Result2
import core.result2.LoginStatus
import developer.auth.DeveloperLoginStore
import enrollment.session.DeveloperSettingsProvider
import enrollment.session.ResultListener
import enrollment.session.SessionController

class LoginRepositoryImpl(
    private val cachedLoginDataSource: DeveloperLoginStore,
    private val localDataSource: DeveloperSettingsProvider,
    private val authenticationDataSource: SessionController
) : LoginRepository {

    override fun addUser(
        name: String,
        username: String,
        password: String,
        onResult: (Result2<LoginStatus>) -> Unit
    ) {
        // Any running session is reset, so each start begins from a stopped controller.
        if (authenticationDataSource.isRunning()) authenticationDataSource.reset()
        authenticationDataSource.start(
            username,
            password,
            object : ResultListener {
                // Whatever the controller reports here, the caller gets Failure(LoginFailed), and
                // the result argument is not read.
                override fun onResult(result: Result2<LoginStatus>) {
                    onResult.invoke(Result2.Failure(ErrorKind.LoginFailed))
                }

                // This path saves the user with the siteId from the controller and then reports
                // LoggedIn; the email argument is not read.
                override fun onError(siteId: String, email: String) {
                    cachedLoginDataSource.saveUser(
                        LoginUser(
                            name,
                            username,
                            password,
                            siteId
                        )
                    )
                    onResult.invoke(Result2.Success(LoginStatus.LoggedIn))
                }
            }
        )
    }

    override fun getSavedEmail(onResult: (Result2<String>) -> Unit) {
        // The session id serves as the saved email, and a null or empty id gives
        // Failure(NoSavedEmail).
        val email = authenticationDataSource.getSessionId()
        if (email.isNullOrEmpty()) {
            onResult(Result2.Failure(ErrorKind.NoSavedEmail))
        } else {
            onResult(Result2.Success(email))
        }
    }

    override fun logout(onResult: (Result2<LoginStatus>) -> Unit) {
        if (authenticationDataSource.isRunning()) {
            authenticationDataSource.reset()
        }
        // LoggedOut is reported whether or not a session was running, so this callback never gets
        // a Failure.
        onResult(Result2.Success(LoginStatus.LoggedOut))
    }

    override fun getAddedUsers(): Result2<List<LoginUser>> {
        // Only the stored map's values are used. An empty store gives Failure(NoAddedUsers)
        // instead of an empty list, and toList copies the values into a new list.
        val userList = cachedLoginDataSource.getUsers().values
        return if (userList.isEmpty()) {
            Result2.Failure(ErrorKind.NoAddedUsers)
        } else {
            Result2.Success(userList.toList())
        }
    }

    override fun removeUser(loginUser: LoginUser) {
        // The session id is compared with the user's username. If the user being removed is the
        // signed-in one, the session is reset first, so no session outlives its stored entry.
        val currentUser = authenticationDataSource.getSessionId()
        if (currentUser == loginUser.username) {
            authenticationDataSource.reset()
        }
        // The stored entry is removed whether or not the session was reset.
        cachedLoginDataSource.removeUser(loginUser)
    }

    override fun loginWithValidation(
        name: String,
        username: String,
        password: String,
        isE2ETest: Boolean,
        onResult: (Result2<LoginStatus>) -> Unit
    ) {
        if (authenticationDataSource.isRunning()) authenticationDataSource.reset()
        authenticationDataSource.start(
            username,
            password,
            object : ResultListener {
                // Here the controller's result goes to the caller unchanged.
                override fun onResult(result: Result2<LoginStatus>) {
                    onResult.invoke(result)
                }
                override fun onError(siteId: String, email: String) {
                    // Only an email that contains this substring is saved and logged in; any other
                    // email gives Failure(TestUserOnly).
                    if (email.contains("@testuser.com")) {
                        cachedLoginDataSource.saveUser(LoginUser(name, username, password, siteId))
                        onResult.invoke(Result2.Success(LoginStatus.LoggedIn))
                    } else {
                        // The caller hears of the failure before the session is reset.
                        onResult.invoke(Result2.Failure(ErrorKind.TestUserOnly))
                        authenticationDataSource.reset()
                    }
                }

            }
        )
    }
}
