package app.errors;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quanerex.android.remedy.core.dtos.ErrorResponse;

import reactive.DisposableContainer;

public abstract class ErrorViewModel extends ViewModel {

    protected final DisposableContainer disposables = new DisposableContainer();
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
     * Created on the first call; later calls return the same object unless the public field is
     * reassigned.
     */
    public LiveData<ErrorResponse> getError() {
        if (errorResponse == null) {
            errorResponse = new MutableLiveData<>();
        }
        return errorResponse;
    }
}
