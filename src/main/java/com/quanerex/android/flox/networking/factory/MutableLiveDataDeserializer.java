/*
 * Wraps a deserialized value in a MutableLiveData: the JSON is parsed as the first type argument
 * of the requested type and posted to the new instance.
 */
package com.quanerex.android.flox.networking.factory;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class MutableLiveDataDeserializer implements JsonDeserializer<MutableLiveData> {
    @Override
    public MutableLiveData deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {

        final MutableLiveData mutableLiveData = new MutableLiveData();

        // Assumes the requested type is parameterized; a raw MutableLiveData type would fail this
        // cast.
        final ParameterizedType pt = (ParameterizedType) typeOfT;

        final Type[] actualTypeArguments = pt.getActualTypeArguments();

        if (actualTypeArguments.length > 0) {
            // postValue hands the value to the main thread, so getValue may not return it right
            // after this method returns.
            mutableLiveData.postValue(context.deserialize(json, actualTypeArguments[0]));
        }

        return mutableLiveData;
    }
}
