/*
 * Stores and restores a Session as separate string fields in one of two SessionLocalDataSource
 * instances, picked by an isProduction flag: true selects the one built from catalog, false the
 * one built from catalogLegacy. save writes each field through putResource, which clears a key
 * whenever its value is null. get rebuilds a Session from the true store and falls back to the
 * false store when that result fails isValid. Scopes are kept as one comma-joined string and
 * envelopes as JSON. Storage errors are reported and swallowed, so a failed read counts as absent
 * and a failed write skips that field.
 */
package com.quanerex.android.authentication.session.domain.repository

import app.config3.KeyFactory2
import app.config3.ProductionSessionProperties
import app.config3.SandboxSessionProperties
import com.google.gson.reflect.TypeToken
import com.quanerex.android.authentication.AccessTokenEnvelope
import com.quanerex.android.authentication.Session
import com.quanerex.android.authentication.session.domain.exception.GetStorageValueException
import com.quanerex.android.authentication.session.domain.exception.SaveStorageValueException
import com.quanerex.android.authentication.session.domain.source.SessionLocalDataSource
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.commons.serialization.ParserFactory
import tracking4.reportTrackable

/**
 * Repository where the session is saved and serve as a single point of access
 * to get or save information about that entity.
 */
internal class SessionRepository(
    private val catalog: KeyFactory2 = SandboxSessionProperties(),
    private val catalogLegacy: KeyFactory2 = ProductionSessionProperties(),
    private val localDataSource: SessionLocalDataSource = SessionLocalDataSource(catalog),
    private val localDataSourceLegacy: SessionLocalDataSource = SessionLocalDataSource(catalogLegacy)
) {

    companion object {
        /**
         * Keys cleared by remove; they must match the keys written in save and read in
         * getByStorage, or remove leaves stale fields behind.
         */
        private val storageKeys = listOf(
            "access_token",
            "device_id",
            "user_id",
            "site_id",
            "nickname",
            "firstname",
            "lastname",
            "email",
            "operator_id",
            "root_user_id",
            "scopes",
            "access_token_envelopes"
        )
    }

    /**
     * The subclass keeps the generic element type, so the parser can build a typed
     * List<AccessTokenEnvelope> despite type erasure.
     */
    private class EnvelopeListType : TypeToken<List<AccessTokenEnvelope>>()

    private fun serializeAccessTokenEnvelopes(accessTokenEnvelopes: List<AccessTokenEnvelope>): String? {
        return try {
            // An empty list yields null, so putResource clears the key instead of storing an empty
            // JSON array; a later read then gets null, not an empty list.
            if (accessTokenEnvelopes.isNotEmpty()) {
                ParserFactory.getDefault()
                    .toJson(accessTokenEnvelopes)
                    .toByteArray(Charsets.UTF_8)
                    .toString(Charsets.UTF_8)
            } else {
                null
            }
        } catch (exception: Exception) {
            // A serialization failure returns null, which clears any previously stored envelopes
            // during this save.
            CrashTracker.logException(
                TrackableException("Auth: error serializing access token envelopes.", exception)
            )
            null
        }
    }

    private fun parseAccessTokenEnvelopes(json: String): List<AccessTokenEnvelope>? {
        return try {
            ParserFactory.getDefault().fromJson(
                json,
                EnvelopeListType().type
            )
        } catch (exception: Exception) {
            // Malformed JSON returns null, so the session is read without envelopes instead of
            // failing.
            CrashTracker.logException(
                TrackableException("SessionRepository: JSON could not be parsed.", exception)
            )
            null
        }
    }

    /**
     * A missing or empty value skips parsing and gives null.
     */
    private suspend fun getAccessTokenEnvelopes(isProduction: Boolean): List<AccessTokenEnvelope>? =
        getResource(isProduction, "access_token_envelopes")
            .takeIf { !it.isNullOrEmpty() }
            ?.let { parseAccessTokenEnvelopes(it) }

    /**
     * The true store wins; the false store is only read when the first result is null because it
     * failed isValid.
     */
    internal suspend fun get(): Session? = getByStorage(true) ?: getByStorage(false)

    /**
     * Every field is written on its own, so a null field clears its old value rather than keeping
     * it. Scopes {"a","b"} are stored as "a,b".
     */
    internal suspend fun save(session: Session, isProduction: Boolean) {
        mapOf(
            "access_token" to session.accessToken,
            "device_id" to session.deviceProfileId,
            "user_id" to session.userId,
            "site_id" to session.siteId,
            "nickname" to session.nickname,
            "firstname" to session.firstName,
            "lastname" to session.lastName,
            "email" to session.email,
            "operator_id" to session.operatorId,
            "root_user_id" to session.rootUserId,
            "scopes" to session.scopes?.joinToString(","),
            "access_token_envelopes" to session.accessTokenEnvelopes?.let { serializeAccessTokenEnvelopes(it) }
        ).forEach { (field, data) -> putResource(isProduction, field, data) }
    }

    /**
     * Clears every listed key in both stores, true first, then false.
     */
    internal suspend fun remove() {
        storageKeys.forEach {
            putResource(isProduction = true, field = it, data = null)
        }
        storageKeys.forEach {
            putResource(isProduction = false, field = it, data = null)
        }
    }

    private suspend fun putResource(isProduction: Boolean, field: String, data: String?) {
        try {
            localDataSource(isProduction).run {
                // Non-null data is written; null data clears the key.
                data?.let { putString(field, it) } ?: clearString(field)
            }
        } catch (throwable: Throwable) {
            // Failures are reported but not rethrown, so save and remove go on with the next
            // field, which can leave a store partly updated.
            SaveStorageValueException(field, throwable).reportTrackable()
        }
    }

    /**
     * Arguments are positional and must follow Session's constructor order; the result is null
     * when isValid rejects it.
     */
    private suspend fun getByStorage(isProduction: Boolean) = Session(
        getResource(isProduction, "user_id"),
        getResource(isProduction, "nickname"),
        getResource(isProduction, "site_id"),
        getResource(isProduction, "device_id"),
        getResource(isProduction, "access_token"),
        getResource(isProduction, "firstname"),
        getResource(isProduction, "lastname"),
        getResource(isProduction, "email"),
        getScopes(isProduction),
        getAccessTokenEnvelopes(isProduction),
        getResource(isProduction, "operator_id"),
        getResource(isProduction, "root_user_id")
    ).takeIf { it.isValid() }

    private fun localDataSource(isProduction: Boolean) =
        when (isProduction) {
            true -> localDataSource
            false -> localDataSourceLegacy
        }

    /**
     * Splits on commas without trimming: "a,b,a" gives {"a","b"}, and an empty string gives {""}.
     */
    private fun parseScopes(scopes: String) = scopes.split(",").toSet()

    private suspend fun getResource(
        isProduction: Boolean,
        field: String
    ): String? = try {
        localDataSource(isProduction).getString(field)
    } catch (throwable: Throwable) {
        // A read failure is reported and treated as a missing value.
        GetStorageValueException(field, throwable).reportTrackable()
        null
    }

    private suspend fun getScopes(isProduction: Boolean): Set<String>? =
        getResource(isProduction, "scopes")?.let { parseScopes(it) }
}
