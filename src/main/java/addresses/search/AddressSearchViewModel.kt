/*
 * Turns a zip-code search, or a raw JSON string, into observable loading, location and error
 * states. A search asks ZipCodeRepository for a LiveData of DataResponse for the locale country
 * and the code, then observes it forever. onResponse routes each emission to handleSuccess or
 * handleError, which post to private MutableLiveData that are exposed read-only. Only the latest
 * search is observed: each new search detaches the previous observer, and onCleared detaches the
 * last one.
 */
package addresses.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.quanerex.android.addresses.commons.models.Location
import com.quanerex.android.addresses.commons.models.network.DataResponse
import repository.ZipCodeRepository
import repository.ZipCodeServiceFactory
import retrofit2.HttpException
import app.util2.CountryManager

class AddressSearchViewModel : ViewModel() {

    // Live to DataResponse
    lateinit var response: LiveData<DataResponse>
    lateinit var responseObserver: Observer<DataResponse>
    // Repo
    private var repository: ZipCodeRepository = ZipCodeRepository(ZipCodeServiceFactory.Companion.create())

    // States
    private val loadingState = MutableLiveData<Boolean>()
    private val locationState = MutableLiveData<Location>()
    private val errorState = MutableLiveData<Map<String, Any?>?>()

    val loading: LiveData<Boolean>
        get() = loadingState

    val error: LiveData<Map<String, Any?>?>
        get() = errorState

    val location: LiveData<Location>
        get() = locationState

    private fun fetchZipCode(zipCode: String) {
        // Both lateinit fields are checked because reading either one before the first search
        // throws. Detaching the old observer keeps a slower earlier search from overwriting this
        // one's result.
        if (this::responseObserver.isInitialized && this::response.isInitialized) {
            response.removeObserver(responseObserver)
        }
        responseObserver = Observer { response ->
            response?.let { onResponse(this, it) }
        }

        response =
            repository.fetchLocation(
                CountryManager.getLocale().country,
                zipCode
            )

        // observeForever has no lifecycle owner, so this observer stays attached until the next
        // search or onCleared removes it.
        response.observeForever(responseObserver)
    }

    companion object {
        private fun onResponse(viewModel: AddressSearchViewModel, response: DataResponse) {
            when (response) {
                is DataResponse.Loading -> {
                    viewModel.loadingState.postValue(true)
                }
                is DataResponse.Success<*> -> {
                    viewModel.handleSuccess(response)
                }
                is DataResponse.Error -> {
                    viewModel.handleError(response)
                }
                else -> {}
            }
        }
    }

    private fun handleError(e: DataResponse.Error) {
        loadingState.postValue(false)
        // A null throwable posts no error, though loading is still cleared. For an HttpException
        // the map holds its status message and code; for any other throwable those entries are
        // null and only "error" carries the throwable's message.
        e.error?.let {
            val exception = it as? HttpException
            mapOf(
                "message" to exception?.message(),
                "status" to exception?.code(),
                "error" to it.message,
            )
                .let {
                    errorState.postValue(it)
                }
        }
    }

    /**
     * The cast throws ClassCastException if the success data is not a Location.
     */
    private fun handleSuccess(success: DataResponse.Success<*>) {
        // handle loading state
        loadingState.postValue(false)

        // handle data state
        locationState.postValue(success.data as Location)
    }

    override fun onCleared() {
        if (this::responseObserver.isInitialized && this::response.isInitialized) {
            response.removeObserver(responseObserver)
        }
    }

    //<editor-fold desc="*** API ***">
    fun parseLocation(location: String) {
        // Sets the location straight from JSON without a network call; malformed JSON makes Gson
        // throw.
        val locationItem = Gson().fromJson(location, Location::class.java)
        locationState.postValue(locationItem)
    }

    fun onError(error: Throwable) {
        handleError(
            DataResponse.Error(
                error = error,
            )
        )
    }

    fun searchByZipCode(zipCode: String) {
        fetchZipCode(zipCode)
    }
    //</editor-fold>
}
