package debugview

/**
 * Whether the web pages' debug error view is on.
 */
internal interface DebugViewSetting {
    fun isDebugViewEnabled(): Boolean
}
