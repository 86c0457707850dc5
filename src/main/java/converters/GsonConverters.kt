package converters

import com.google.gson.Gson
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Converter factories that read and write request and response bodies as JSON.
 */
object GsonConverters {

    @JvmStatic
    @JvmOverloads
    fun create(gson: Gson = Gson()): Converter.Factory = GsonConverterFactory.create(gson)
}
