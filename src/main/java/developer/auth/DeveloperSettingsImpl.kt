/*
 * Implements DeveloperSettingsProvider with no members beyond an empty companion object.
 */
package developer.auth

import enrollment.session.DeveloperSettingsProvider

class DeveloperSettingsImpl : DeveloperSettingsProvider {
    companion object
}
