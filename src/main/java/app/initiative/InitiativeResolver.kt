/*
 * Maps a package path to an initiative name, falling back to "all_else_mobile" when no map is set
 * or nothing matches.
 */
package app.initiative

class InitiativeResolver {
    companion object {
        private var initiativeMap: Map<String, String>? = null

        fun resolveInitiative(packagePath: String): String {
            if (initiativeMap == null) {
                return "all_else_mobile"
            }
            return matchPackage(packagePath)
        }

        /**
         * Picks the longest key contained in the path; with keys "app" and "app.login", the path
         * "app.login.ui" resolves to the value of "app.login". On equal lengths the first key
         * found is kept.
         */
        private fun matchPackage(packagePath: String): String {
            var initiative: String? = null
            var lastSize = ""
            initiativeMap!!.forEach { (key: String, value: String) ->
                if (packagePath.contains(key)) {
                    if (lastSize.length < key.length) {
                        lastSize = key
                        initiative = value
                    }
                }
            }
            return initiative ?: "all_else_mobile"
        }
    }
}
