/*
 * Builds the Gson used for flox payloads. It maps field names to snake case and registers custom
 * adapters for events, bricks, live data, request parameters and track data. Event and brick
 * adapters resolve concrete data classes from the supplied name-to-class maps, with floxId passed
 * along to the event and brick deserializers. One Gson is created when the object is constructed
 * and is handed out by getGson.
 */
package app.tracking.flox

import androidx.lifecycle.MutableLiveData
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quanerex.android.commons.serialization.GsonParser
import com.quanerex.android.flox.engine.event_data_models.request.FloxRequestParameter
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.tracking.FloxDrasavelTrackData
import com.quanerex.android.flox.networking.factory.BrickDeserializer
import com.quanerex.android.flox.networking.factory.BrickSerializer
import com.quanerex.android.flox.networking.factory.EventDeserializer
import com.quanerex.android.flox.networking.factory.DrasaVelTrackDataDeserializer
import com.quanerex.android.flox.networking.factory.MutableLiveDataDeserializer
import com.quanerex.android.flox.networking.factory.RequestParameterDeserializer

class FloxSerializer(
    private val floxId: String,
    private val supportedEventDataTypes: Map<String, Class<*>>,
    private val supportedBrickDataTypes: Map<String, Class<*>>
) : GsonParser() {
    /**
     * Constructor properties are assigned before this initializer runs, so the overridden
     * createBuilder already sees floxId and both maps.
     */
    private val gson2 = createBuilder().create()
    /**
     * FloxBrick is registered twice, once with a deserializer and once with a serializer, so
     * bricks are read and written through custom code in both directions using the same brick type
     * map.
     */
    override fun createBuilder(): GsonBuilder = super
        .createBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(FloxEvent::class.java, EventDeserializer(floxId, supportedEventDataTypes))
        .registerTypeAdapter(FloxBrick::class.java, BrickDeserializer(floxId, supportedBrickDataTypes))
        .registerTypeAdapter(FloxBrick::class.java, BrickSerializer(supportedBrickDataTypes))
        .registerTypeAdapter(MutableLiveData::class.java, MutableLiveDataDeserializer())
        .registerTypeAdapter(FloxRequestParameter::class.java, RequestParameterDeserializer())
        .registerTypeAdapter(FloxDrasavelTrackData::class.java, DrasaVelTrackDataDeserializer())

    /**
     * Returns the single prebuilt instance, so callers share one Gson and the builder chain is not
     * rerun on every call.
     */
    public override fun getGson(): Gson = gson2

    companion object
}
