package com.quanerex.android.login

import android.app.Application
import android.content.Context
import android.net.Uri
import com.quanerex.android.login.api.data.ChallengeResponseResource

/**
 * One challenge of a login run with what its handler or screen needs: the server's response, the
 * application that starts the screen, the lower-case challenge type and the registration state.
 */
class ChallengeContext @JvmOverloads constructor(
    @JvmField val resource: ChallengeResponseResource?,
    @JvmField val application: Application,
    @JvmField val challengeType: String?,
    @JvmField val registrationShown: Boolean = false,
    @JvmField val registrationUri: Uri? = null
) {
    constructor(application: Application, challengeType: String) : this(null, application, challengeType)

    val responseResource: ChallengeResponseResource? get() = resource

    val context: Context get() = application
}
