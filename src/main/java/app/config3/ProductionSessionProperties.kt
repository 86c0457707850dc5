/*
 * Builds a fixed catalog of user-session property definitions under the
 * SessionKeys.ML_AUTHENTICATION team and serves it through KeyFactory2. Construction registers
 * each definition into a UserSessionPropertyStore and then snapshots the store's entries.
 * getEntries returns that snapshot, createKey turns an external name into the matching SessionKeys
 * id, and getDefaultCodec returns the team. Every id that createKey can return is registered here,
 * so any non-null key has an entry in the snapshot.
 */
package app.config3

import app.session3.SessionKeys
import app.storage.catalog.PropertyId
import app.storage.catalog.SecurityType
import app.storage.catalog.StorageEntry
import app.storage.catalog.TeamId

/**
 * A simple implementation of [KeyFactory2] that contains all the user session properties.
 */
class ProductionSessionProperties : KeyFactory2 {

    private val teamId: TeamId
    /**
     * This is initialized before the init block runs, because property initializers and init
     * blocks execute in declaration order, and registerDefaults needs the store to exist.
     */
    private val store: ConfigStore = UserSessionPropertyStore(SessionKeys.ML_AUTHENTICATION)
    private val properties: Map<PropertyId<*>, StorageEntry<*>>

    init {
        // Registration must come before the snapshot below, because the store's entries are a copy
        // taken at call time, so definitions added later would not appear in properties.
        registerDefaults()
        teamId = SessionKeys.ML_AUTHENTICATION
        properties = store.entries
    }

    /**
     * Registers the session property definitions for this team.
     */
    private fun registerDefaults() {
        // Every definition in this class is registered with no security type.
        val securityType = SecurityType.NoneSecurityType
        store.setValue(SessionKeys.USER_ID, "User session user id", securityType)
        store.setValue(SessionKeys.NICKNAME, "User session nickname", securityType)
        store.setValue(SessionKeys.SITE_ID, "User session site id", securityType)
        store.setValue(SessionKeys.DEVICE_ID, "User session device profile id", securityType)
        store.setValue(SessionKeys.ACCESS_TOKEN, "User session access token", securityType)
        store.setValue(SessionKeys.FIRST_NAME, "User session first name", securityType)
        store.setValue(SessionKeys.LAST_NAME, "User session last name", securityType)
        store.setValue(SessionKeys.EMAIL, "User session emal", securityType)
        store.setValue(SessionKeys.SCOPES, "User session scopes", securityType)
        store.setValue(
            SessionKeys.ACCESS_TOKEN_ENVELOPES,
            "User session access token envelopes",
            securityType
        )
        store.setValue(SessionKeys.OPERATOR_ID, "User session operator id", securityType)
        store.setValue(SessionKeys.ROOT_USER_ID, "User session root user id", securityType)
        store.setValue(SessionKeys.ROOT_USER_ID, "User session root user id", securityType)
    }

    override fun createKey(name: String): PropertyId<String>? {
        // Matching is exact and case-sensitive, and the first and last name keys have no
        // underscore. Any other string yields null.
        return when (name) {
            "user_id" -> SessionKeys.USER_ID
            "nickname" -> SessionKeys.NICKNAME
            "site_id" -> SessionKeys.SITE_ID
            "device_id" -> SessionKeys.DEVICE_ID
            "access_token" -> SessionKeys.ACCESS_TOKEN
            "firstname" -> SessionKeys.FIRST_NAME
            "lastname" -> SessionKeys.LAST_NAME
            "email" -> SessionKeys.EMAIL
            "scopes" -> SessionKeys.SCOPES
            "access_token_envelopes" -> SessionKeys.ACCESS_TOKEN_ENVELOPES
            "operator_id" -> SessionKeys.OPERATOR_ID
            "root_user_id" -> SessionKeys.ROOT_USER_ID
            else -> null
        }
    }

    override fun getEntries(): Map<PropertyId<*>, StorageEntry<*>> {
        return properties
    }

    override fun getDefaultCodec(): TeamId {
        return teamId
    }
}
