package deviceprofile

/**
 * The client apps whose sessions never update the device profile. Their client ids are not part
 * of this tree, so the list is empty and every client is allowed.
 */
enum class DeviceProfileApplicationBlackList(private val clientId: String) {
    ;

    fun getClientId(): String = clientId
}
