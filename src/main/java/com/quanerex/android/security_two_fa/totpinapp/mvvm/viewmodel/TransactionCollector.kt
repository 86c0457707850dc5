/*
 * Adapts the enrollment flow to LiveData: each emitted TransactionCode replaces the shared result
 * with Success.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import app.twofa.api.Result2
import com.quanerex.android.security_two_fa.totpinapp.model.TransactionCode
import kotlinx.coroutines.flow.FlowCollector

class TransactionCollector(private val result: MutableLiveData<Result2<TransactionCode>>) :
    FlowCollector<TransactionCode> {

    /**
     * Sets value directly, so collection must run on the main thread.
     */
    override suspend fun emit(value: TransactionCode) {
        result.value = Result2.Success(value)
    }
}
