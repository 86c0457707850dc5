/*
 * Declares operations to add, log in, log out and remove users. Most of them report a Result2
 * through a callback, while getAddedUsers returns its result directly and removeUser returns
 * nothing.
 */
package login2

import com.quanerex.android.developer_mode.data.model.login.LoginUser
import core.result2.Result2
import core.result2.LoginStatus

interface LoginRepository {
    fun addUser(name: String, username: String, password: String, onResult: (Result2<LoginStatus>) -> Unit)

    fun getSavedEmail(onResult: (Result2<String>) -> Unit)

    fun logout(onResult: (Result2<LoginStatus>) -> Unit)

    fun getAddedUsers(): Result2<List<LoginUser>>

    fun removeUser(loginUser: LoginUser)

    fun loginWithValidation(
        name: String,
        username: String,
        password: String,
        isE2ETest: Boolean,
        onResult: (Result2<LoginStatus>) -> Unit
    )
}
