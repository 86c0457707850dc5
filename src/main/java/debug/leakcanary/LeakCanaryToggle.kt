package debug.leakcanary

/**
 * Turns LeakCanary's heap dumps and leak display on or off; LeakCanaryController is the one kind.
 */
interface LeakCanaryToggle {
    fun enable()
    fun disable()
}
