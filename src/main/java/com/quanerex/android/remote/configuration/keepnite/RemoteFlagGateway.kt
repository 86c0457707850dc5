package com.quanerex.android.remote.configuration.keepnite

import flags.FeatureFlagWrapper
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Reads flags from the flag service: GET <baseUrl><flag id> answers {"id": ..., "status": true|false}.
 * A flag is fetched on its first read, or again when forced, and then answered from memory.
 */
internal class RemoteFlagGateway(
    private val baseUrl: String,
    private val client: OkHttpClient = OkHttpClient(),
) : RemoteConfigGateway {

    private val flags = ConcurrentHashMap<String, Boolean>()

    override fun getFlag(id: String, isForcingFetch: Boolean): FeatureFlagResult {
        val enabled = flags[id]?.takeUnless { isForcingFetch } ?: fetch(id)
        return object : FeatureFlagResult {
            override val name = id
            override val value = "remote"

            override fun enabled() = enabled
        }
    }

    override fun isEnabled(flagName: String, enableByDefault: Boolean): Boolean = flags[flagName] ?: enableByDefault

    override fun getFlagConfig(flagId: String, enableByDefault: Boolean) =
        FeatureFlagWrapper(flagId, isEnabled(flagId, enableByDefault))

    private fun fetch(id: String): Boolean {
        client.newCall(Request.Builder().url(baseUrl + id).build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Flag $id: HTTP ${response.code}")
            }
            return JSONObject(response.body!!.string()).getBoolean("status").also { flags[id] = it }
        }
    }
}
