/*
 * Stores ready-made instances keyed by class, some held strongly and some through WeakInstance so
 * they can be garbage-collected. getInstance unwraps weak entries transparently. registerService,
 * registerFactory and injectInstance keep strong references, while register, registerSingleton and
 * init keep weak ones.
 */
package app.common.di

import android.content.Context

class InstanceRegistry : ServiceRegistry {

    private val instances = mutableMapOf<Class<*>, Any?>()

    fun <T : Any> getInstance(clazz: Class<T>): T? {
        val instance = instances[clazz]
        // Weakly held entries yield null once their referent has been collected
        return if (instance is WeakInstance<*>) {
            // The cast is unchecked and relies on each entry having been stored under its own
            // class.
            instance.value as T?
        } else {
            instance as T?
        }
    }

    override fun <T> register(o: T?) {
        // Null is ignored, and the key is the runtime class of o, so a subtype instance is not
        // found under its supertype's class.
        o ?: return
        instances[o::class.java] = WeakInstance(o)
    }

    override fun <T : Any> registerService(clazz: Class<T>, obj: T) {
        instances[clazz] = obj
    }

    override fun <T : Any> registerSingleton(clazz: Class<T>, obj: T) {
        instances[clazz] = WeakInstance(obj)
    }

    override fun init(context: Context) {
        instances[Context::class.java] = WeakInstance(context)
    }

    /**
     * A null o stores a null entry, which getInstance reports the same as a missing one.
     */
    override fun <T : Any> registerFactory(clazz: Class<T>, o: T?) {
        instances[clazz] = o
    }

    override fun <T : Any> injectInstance(obj: T) {
        instances[obj::class.java] = obj
    }
}
