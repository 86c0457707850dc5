package devices.androidid

/**
 * Stores the Android ID and whether it has been synced.
 */
interface AndroidIdStore {
    /**
     * AndroidID
     */
    fun getId(): String

    /**
     * Synced flag
     */
    fun isSynced(): Boolean

    /**
     * Save [Model] implementation
     */
    fun saveModel(model: Model)

    /**
     * Android ID model
     */
    data class Model(val id: String, val synced: Boolean)
}
