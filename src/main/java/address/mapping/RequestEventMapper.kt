/*
 * Converts the addresses module's request event, which carries unresolved arguments, into a plain
 * Flox request event. Header, path, query and body parameters are each resolved against the Flox
 * instance, and the headers also get the environment's fixed headers and a version header. The
 * last function rewraps a whole FloxEvent, keeping its id and tracking and giving it the request
 * type.
 */
package address.mapping

import com.quanerex.android.addresses.core.core.AddressesAPIEndpoint
import com.quanerex.android.addresses.core.framework.flox.events.data.RequestWithArgumentsEventData
import com.quanerex.android.addresses.core.framework.flox.mapper.events.data.toFloxRequestParameter
import com.quanerex.android.addresses.core.framework.flox.mapper.events.data.toFloxRequestParameterList
import com.quanerex.android.addresses.core.framework.flox.mapper.events.data.toFloxRequestParameters
import com.quanerex.android.addresses.core.framework.flox.mapper.events.data.toFloxRequestParametersWithStringValue
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.event_data_models.request.RequestEventData

/**
 * A null parameter group reaches the builder as null, except headers, which fall back to an empty
 * list. Caller headers come first, then the environment headers, then the version header, so every
 * request carries at least those last two. The single onError event is wrapped in a one-item list,
 * and baseUrl and method are passed only at build.
 */
fun RequestWithArgumentsEventData.toRequestEventData(flox: Flox): RequestEventData =
    RequestEventData.RequestEventDataBuilder()
        .withPath(path)
        .withHeaders(
            params?.headerParams?.flatMap {
                // One header entry can expand to several Flox parameters, hence flatMap rather
                // than map.
                it.toFloxRequestParameters(flox)
            }.orEmpty().plus(
                AddressesAPIEndpoint.environment.headers.toList().toFloxRequestParameterList()
            ).plus(Pair("X-Addresses-Version", "7.3.0").toFloxRequestParameter())
        )
        .withPathParams(
            params?.pathParams?.flatMap {
                // Path and query values are resolved to string values, unlike header and body
                // parameters.
                it.toFloxRequestParametersWithStringValue(flox)
            }
        )
        .withQueryParams(
            params?.queryParams?.flatMap {
                it.toFloxRequestParametersWithStringValue(flox)
            }
        )
        .withBodyParams(
            params?.bodyParams?.flatMap {
                // Body parameters use the same resolver as headers, not the string-valued one.
                it.toFloxRequestParameters(flox)
            }
        )
        .withTimeout(timeout)
        .withLoadingMode(loadingMode)
        .withLoadingEvents(onLoading)
        .withErrorMode(errorMode)
        .withErrorEvents(listOf(onError))
        .withAuthenticationMode(authenticationMode)
        .withStorageSync(storageSync)
        .build(
            baseUrl,
            method
        )

/**
 * The same event as a plain Flox request, keeping its id and tracking.
 */
fun FloxEvent<RequestWithArgumentsEventData>.toRequestWithArgumentsEvent(flox: Flox): FloxEvent<RequestEventData> =
    FloxEvent.FloxEventBuilder<RequestEventData>()
        .withId(id)
        .withTracking(tracking)
        .withData(data?.toRequestEventData(flox))
        .build("request")
