package core

import android.content.Context
import repository.UserBlockerRepositoryProvider

/**
 * The user blocker's repository for its workers.
 */
object UserBlockerInjector {

    fun getRepository(context: Context) = UserBlockerRepositoryProvider.create(context)
}
