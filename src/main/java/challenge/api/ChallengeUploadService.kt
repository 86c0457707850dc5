/*
 * Declares one multipart POST that uploads files to challenges/{flow}/upload under the initiative
 * id header, returning an IVResponse.
 */
package challenge.api

import authtag.Authenticated
import com.quanerex.android.remedy.dtos.responses.IVResponse
import okhttp3.MultipartBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ChallengeUploadService {

    /**
     * Each element of file goes out as a separate part carrying its own headers.
     */
    @Authenticated(promptLogin = false)
    @Multipart
    @POST("challenges/{flow}/upload")
    suspend fun uploadChallengeFile(
        @Header("X-KYC-Initiative-ID") initiativeId: String,
        @Part file: MutableList<MultipartBody.Part>,
        @Path("flow") flow: String,
        @QueryMap queries: Map<String, String>
    ): IVResponse
}
