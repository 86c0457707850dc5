/*
 * Wraps the Retrofit zip code call in LiveData: fetchLocation enqueues the request and posts the
 * outcome when the callback arrives.
 */
package repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanerex.android.addresses.commons.models.Location
import com.quanerex.android.addresses.commons.models.network.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Looks a zip code up: the answer starts as Loading, then holds the location, or the refused
 * call's HttpException, or the network failure.
 */
class ZipCodeRepository(private val service: ZipCodeService) {

    fun fetchLocation(countryId: String, zipCode: String): LiveData<DataResponse> {
        // Starting at Loading lets an observer show progress before the asynchronous callback
        // posts anything.
        val result = MutableLiveData<DataResponse>(DataResponse.Loading)
        service.fetchLocation(countryId, zipCode).enqueue(object : Callback<Location> {
            override fun onResponse(call: Call<Location>, response: Response<Location>) {
                val body = response.body()
                // A successful status with a null body is still posted as an error, wrapped in
                // HttpException like a refused call.
                result.postValue(
                    if (response.isSuccessful && body != null) DataResponse.Success(body) else DataResponse.Error(HttpException(response))
                )
            }

            override fun onFailure(call: Call<Location>, t: Throwable) {
                result.postValue(DataResponse.Error(t))
            }
        })
        // Returned at once, still holding Loading; each call makes a new LiveData and a new
        // request.
        return result
    }
}
