/*
 * Builds the addresses step's view model straight from a challenge response through its factory,
 * with no server or screen. completePending publishes the form configuration and progress, and
 * onAddressesFormFlowFinished builds the answer, which is read from snackMessages. The second test
 * sends the parsed step through a Parcel and reads it back.
 */
package com.quanerex.android.remedy.prinolin.challenges.addresses

import android.os.Parcel
import com.google.gson.Gson
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUAddresses
import json.GsonProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The addresses step hands its form's configuration to the addresses form and answers the address
 * saved there under the form's id.
 */
@RunWith(RobolectricTestRunner::class)
class AddressesViewModelTest {

    @Test
    fun theStepAnswersTheAddressTheFormSaved() {
        // The factory takes the whole response, and the step's data sits under challenge.valmeVex.
        val model = AddressesViewModelFactory(
            Gson().fromJson(
                """{"challenge":{"id":"c1","trackId":"c1","type":"ou_addresses","valmeVex":{"token":"t4",
                   "progress":{"current":3,"total":4},"addresses":{"id":"store_address","type":"addresses","track_id":"a1",
                   "initiative":"seller","site":"MLA","address_id":7,"form_configurations":{}}}},"flowStatus":"pending"}""",
                ChallengeResponse::class.java
            )
        ).create(AddressesViewModel::class.java)

        // Called first so that addressesForm and progress hold values before they are read with
        // !!.
        model.completePending()
        val form = model.addressesForm.value!!.configuration
        assertEquals(listOf("seller", "MLA", 7L), listOf(form.initiative, form.site, form.addressId))
        assertEquals(4, model.progress.value!!.total)

        // The answer puts the step token t4 first and then the saved id 1234 under the addresses
        // id store_address.
        model.onAddressesFormFlowFinished("1234")
        assertEquals("""{"token":"t4","store_address":"1234"}""", model.snackMessages.value)
    }

    @Test
    fun theStepKeepsItsProgressAndAddressesThroughAParcel() {
        val step = GsonProvider.createGson().fromJson("""{"token":"t4","progress":{"current":3,"total":4},
            "addresses":{"id":"store_address","type":"addresses","initiative":"seller","site":"MLA","address_id":7}}""",
            OUAddresses::class.java)
        // The data position is set back to 0 after writing, so the read starts where the write
        // began.
        val parcel = Parcel.obtain().apply { writeParcelable(step, 0); setDataPosition(0) }
        val read = parcel.readParcelable<OUAddresses>(OUAddresses::class.java.classLoader)!!
        // address_id 7 reads back as the Long 7L, so the expected list needs the L.
        assertEquals(listOf("t4", 4, "MLA", 7L), listOf(read.token, read.progress.total, read.addresses.site, read.addresses.addressId))
    }
}
