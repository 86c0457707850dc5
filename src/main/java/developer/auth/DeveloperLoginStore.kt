package developer.auth

import android.content.Context
import com.google.gson.Gson
import app.typetoken.TypeToken
import com.quanerex.android.developer_mode.data.model.login.LoginUser

/**
 * Stores and retrieves registered developer-mode login users.
 */
class DeveloperLoginStore(private val context: Context) {

    /**
     * Loads all registered developer users from persistent storage.
     */
    fun getUsers(): HashMap<String, LoginUser> = loadUsers()

    /**
     * All users are stored as one JSON map keyed by username under "login". When the key is
     * absent, an empty map's JSON is parsed, so the result is an empty map rather than null.
     */
    private fun loadUsers(): HashMap<String, LoginUser> =
        Gson().fromJson(
            context.getSharedPreferences("DeveloperMode", Context.MODE_PRIVATE)
                .getString("login", Gson().toJson(HashMap<String, LoginUser>())),
            UsersTypeToken().type
        )

    /**
     * apply() writes to disk in the background, but the in-memory preferences update at once, so
     * the next load sees the change.
     */
    private fun saveUsers(map: HashMap<String, LoginUser>) {
        val gson = Gson().toJson(map)
        context.getSharedPreferences("DeveloperMode", Context.MODE_PRIVATE).edit()
            .putString("login", gson).apply()
    }

    /**
     * Removes a developer user from local storage.
     */
    fun removeUser(loginUser: LoginUser) {
        val map = loadUsers()
        map.remove(loginUser.username)
        saveUsers(map)
    }

    /**
     * Saves or updates a developer user in local storage.
     */
    fun saveUser(loginUser: LoginUser) {
        val map = loadUsers()
        // A user whose username is already stored replaces the old entry.
        map.put(loginUser.username, loginUser)
        saveUsers(map)
    }

    private class UsersTypeToken : TypeToken<HashMap<String, LoginUser>>()

    companion object
}
