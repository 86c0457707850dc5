/*
 * Builds a Gson instance that maps property names such as userName to JSON keys such as user_name.
 */
package json

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {
    @JvmStatic
    fun createGson(): Gson = GsonBuilder().apply {
        setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
    }.create()
}
