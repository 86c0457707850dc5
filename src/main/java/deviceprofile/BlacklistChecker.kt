/*
 * Allows a client unless its id equals the client id of any DeviceProfileApplicationBlackList
 * entry.
 */
package deviceprofile

class BlacklistChecker {

    fun isAllowedClient(clientId: String?): Boolean {
        val applications = DeviceProfileApplicationBlackList.values()
        applications.forEach {
            if (clientId == it.getClientId()) {
                return false
            }
        }
        return true
    }
}
