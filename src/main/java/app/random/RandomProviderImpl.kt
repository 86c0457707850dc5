/*
 * Gives each thread its own java.util.Random, so no single instance is shared across threads.
 */
package app.random

import java.util.Random

class RandomProviderImpl : RandomProvider() {

    private val randomStorage: ThreadLocal<Random>

    init {
        randomStorage = RandomThreadLocal()
    }

    override fun getRandom() = randomStorage.get()

    private class RandomThreadLocal : ThreadLocal<Random>() {

        // Called on a thread's first get, so each thread's Random is created lazily with its own
        // default seed.
        override fun initialValue() = Random()

    }

}
