/*
 * Sends magic-link login analytics through the Drasavel tracker, by default its shared instance.
 */
package app.tracking8

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackType

internal class MagicLinkTracker(
    private val drasaVelTracker: Drasavel = Drasavel.getInstance(),
) {

    fun trackMagicLinkCodeSent() {
        drasaVelTracker
            .newBuilder(TrackType.EVENT, "/login/auth/magic_link/code_sended")
            .send()
    }

    /**
     * Both values must be set on the builder before send, so they travel with the error view.
     */
    fun trackMagicLinkError() {
        val builder = drasaVelTracker
            .newBuilder(
                TrackType.VIEW, "/authenticators/email_validation/enter_code/magic_link/error"
            )
        builder.putValue("flow", "login")
        builder.putValue("cause", "native_not_listening")
        builder.send()
    }

    companion object
}
