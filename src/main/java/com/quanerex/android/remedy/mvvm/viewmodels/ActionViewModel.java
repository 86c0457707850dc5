/*
 * Relays flow events to observers through two LiveData streams: actions posted by callers, and
 * accessory events that arrive through either LinkHandler callback or through postState.
 */
package com.quanerex.android.remedy.mvvm.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quanerex.android.remedy.dtos.Action;

import app.customtabs.AccessoryEvent;
import remedy.challenge.LinkHandler;

public class ActionViewModel extends ViewModel implements LinkHandler {

    private final MutableLiveData<Action> actionLiveData = new MutableLiveData<>();
    private final MutableLiveData<AccessoryEvent> stateLiveData = new MutableLiveData<>();

    public LiveData<Action> getActionLiveData() {
        return actionLiveData;
    }

    public LiveData<AccessoryEvent> getStateLiveData() {
        return stateLiveData;
    }

    @Override
    public void onEventReceived(final AccessoryEvent event) {
        // Received and dispatched events both go to the same state stream, so observers cannot
        // tell the two apart.
        postState(event);
    }

    @Override
    public void onEventDispatched(final AccessoryEvent event) {
        postState(event);
    }

    public void postAction(final Action action) {
        // postValue hands the value to the main thread; if it is called several times before that
        // runs, observers see only the last value.
        actionLiveData.postValue(action);
    }

    public void postState(final AccessoryEvent event) {
        stateLiveData.postValue(event);
    }

}
