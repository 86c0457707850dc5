package app.version

/**
 * Data class for app versions
 * This class receives versions in "MAJOR.MINOR.PATCH" format
 */
data class AppsVersion(
        var versionName: String,
        var versionCode: String
) {
    /**
     * Compare this version with other
     * This method returns 0 when both versions are equal, 1 when this version
     * is greater than appsVersion and -1 when it is lesser or when either
     * version name doesn't match the pattern
     */
    fun compareVersion(appsVersion: AppsVersion): Int {
        // Stays -1 when either name has no match, so unparsable input compares as lesser.
        var result = -1

        val version = VersionPattern.pattern.find(versionName)
        val appVersion = VersionPattern.pattern.find(appsVersion.versionName)

        version?.let { appVer ->
            appVersion?.let { ver ->

                val major = appVer.groupValues[1].toInt() - ver.groupValues[1].toInt()
                // toInt throws NumberFormatException for a part beyond Int range, such as
                // 99999999999.
                val minor = appVer.groupValues[2].toInt() - ver.groupValues[2].toInt()
                val patch = appVer.groupValues[3].toInt() - ver.groupValues[3].toInt()

                // Major decides first, then minor, then patch, so 2.0.0 against 1.9.9 gives 1 even
                // though its minor is smaller.
                if (major <= 0) {
                    if (major < 0) {
                        result = -1
                    } else {
                        if (minor <= 0) {
                            if (minor < 0) {
                                result = -1
                            } else {
                                result = if (patch <= 0) {
                                    if (patch < 0) {
                                        -1
                                    } else {
                                        0
                                    }
                                } else {
                                    1
                                }
                            }
                        } else {
                            result = 1
                        }
                    }
                } else {
                    result = 1
                }
            }
        }
        return result
    }

    object VersionPattern {
        val pattern = "([0-9]+)\\.([0-9]+)\\.([0-9]+)".toRegex()
    }
}
