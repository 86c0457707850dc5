/*
 * A Retrofit interface for the TOTP in-app enrollment flow: starting a transaction, confirming the
 * scan, then creating, updating or aborting an enrollment. Every call is a suspend function whose
 * body is converted to the declared model type. The create and update paths fix platform_id=mp in
 * the URL, while site_id is added as a separate query parameter.
 */
package app.twofa.api

import com.quanerex.android.security_two_fa.totpinapp.model.Enrollment
import com.quanerex.android.security_two_fa.totpinapp.model.ReauthenticationId
import com.quanerex.android.security_two_fa.totpinapp.model.Transaction
import com.quanerex.android.security_two_fa.totpinapp.model.TransactionCode
import com.quanerex.android.security_two_fa.totpinapp.model.TransactionId
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TotpEnrollmentApi {

    @POST("authenticators/totp_in_app/enrollment/start")
    suspend fun startEnrollment(
        @Header("Authorization") accessToken: String,
        @Header("User-Agent") userAgent: String
    ): TransactionId

    /**
     * reauthToken and reauthenticationId are nullable, and Retrofit leaves out a header whose
     * value is null.
     */
    @POST("authenticators/totp_in_app/enrollment/on_scan")
    suspend fun confirmOnScan(
        @Header("Authorization") accessToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-Reauth-Token") reauthToken: String?,
        @Body reauthenticationId: ReauthenticationId?
    ): TransactionId

    /**
     * This is the only call without Authorization or User-Agent headers. The transaction and
     * device are identified only by the transaction_id and fsuuid query parameters.
     */
    @POST("authenticators/totp_in_app/enrollment/abort")
    suspend fun abortEnrollment(
        @Query("transaction_id") transactionId: String,
        @Query("fsuuid") deviceId: String
    ): TransactionCode

    /**
     * This sends the same path, body and site_id as createEnrollment, but with no Authorization or
     * X-Reauth-Token header.
     */
    @POST("authenticators/totp_in_app/enrollment?platform_id=mp")
    suspend fun createEnrollmentAnonymous(
        @Header("User-Agent") userAgent: String,
        @Body body: Transaction,
        @Query("site_id") siteId: String,
    ): Enrollment

    @POST("authenticators/totp_in_app/enrollment?platform_id=mp")
    suspend fun createEnrollment(
        @Header("Authorization") accessToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-Reauth-Token") reauthToken: String?,
        @Body body: Transaction,
        @Query("site_id") siteId: String,

        ): Enrollment

    /**
     * enrollmentId fills the path segment before the static query string, and site_id is appended
     * after platform_id=mp. There is no Authorization header, only the verification code.
     */
    @PUT("authenticators/totp_in_app/enrollment/{enrollmentId}?platform_id=mp")
    suspend fun updateEnrollment(
        @Header("User-Agent") userAgent: String,
        @Header("X-Verification-Code") verificationCode: String,
        @Path("enrollmentId") enrollmentId: String,
        @Query("site_id") siteId: String,
    ): TransactionCode
}
