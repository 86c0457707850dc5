/*
 * Carries the result fields that trackOperationEnd copies into its event.
 */
package app.reauth.tracking

data class ReauthTrackEndModel(
    val screenlockValidate: Boolean,
    val result: String,
    val error: String?,
    val reauthStatus: String?,
    val reauthIdTokenStatus: String
)
