/*
 * Base view model that exposes one error stream to observers and disposes its Rx subscriptions
 * when the view model is cleared; subclasses add subscriptions to the shared container and post
 * errors into the live data.
 */
package app.errors;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quanerex.android.remedy.core.dtos.ErrorResponse;

import io.reactivex.disposables.CompositeDisposable;

public abstract class ErrorViewModel extends ViewModel {

    protected final CompositeDisposable disposables = new CompositeDisposable();
    public MutableLiveData<ErrorResponse> errorResponse;

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposables != null) {
            disposables.clear();
            disposables.dispose();
        }
    }

    /**
     * Creates the live data on first call, so observers and posters share one instance thereafter.
     */
    public LiveData<ErrorResponse> getError() {
        if (errorResponse == null) {
            errorResponse = new MutableLiveData<>();
        }
        return errorResponse;
    }
}
