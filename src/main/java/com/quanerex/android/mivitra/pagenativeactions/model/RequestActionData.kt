/*
 * Describes a request as a Serializable object: path, params and method are set through chained
 * setters, and path, params and getFilename read values back.
 */
package com.quanerex.android.mivitra.pagenativeactions.model

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

/**
 * Datos necesarios para que podamos hacer un request.
 */
@Model
class RequestActionData : Serializable {

    private var filename: String? = null
    var params: List<Map<String, String>>? = null
        private set
    var path: String? = null
        private set
    private var method: String? = null

    /**
     * Each setter returns this so that calls can be chained, for example
     * RequestActionData().setPath(p).setMethod(m).
     */
    fun setMethod(method: String?): RequestActionData {
        this.method = method
        return this
    }

    fun setParams(params: List<Map<String, String>>?): RequestActionData {
        this.params = params
        return this
    }

    fun setPath(path: String?): RequestActionData {
        this.path = path
        return this
    }

    fun getFilename(): String? = filename

    override fun toString(): String =
        "RequestActionData{params=" + params + ", path=" + path + ", method=" + method + "}"

    companion object {
        /**
         * A fixed value, so Java serialization does not compute a different class version id.
         */
        private const val serialVersionUID: Long = 8619893086418740329L
    }
}
