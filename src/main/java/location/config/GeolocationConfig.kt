package location.config

/**
 * How the geolocation manager gets its fixes: from its cache, and whether it only updates a fix it
 * already has.
 */
class GeolocationConfig private constructor(val useCache: Boolean, val updateOnly: Boolean) {

    class Builder {
        private var useCache = false
        private var updateOnly = false

        fun setUseCache(useCache: Boolean) = apply { this.useCache = useCache }

        fun setUpdateOnly(updateOnly: Boolean) = apply { this.updateOnly = updateOnly }

        fun build() = GeolocationConfig(useCache, updateOnly)
    }
}
