package app.challenge

/**
 * This class keeps known challnege types:
 * email or nickname or phone, email or nickname or phone with
 * recaptcha, email or nickname or phone or legal id, email or
 * nickname or phone or legal id with recaptcha, Enter Password,
 * Enter Password with Recaptcha.
 */
class ChallengeTypeChecker {

    /**
     * This method will check if [challengeType] is among the
     * known challenges of the login.
     * @param [challengeType] challenge type taken from server response.
     * @return a boolean: true if it is a known challenge, false otherwise.
     */
    fun isKnownChallengeType(challengeType: String): Boolean {
        // Matching is exact and case-sensitive; any other server value, including variants of
        // these, counts as unknown.
        val knownChallengeTypes = listOf(
            "email_or_nickname_or_phone",
            "email_or_nickname_or_phone_with_recaptcha",
            "email_or_nickname_or_phone_or_legal_id",
            "email_or_nickname_or_phone_or_legal_id_with_recaptcha",
            "enter_password",
            "enter_password_with_recaptcha",
        )
        return challengeType in knownChallengeTypes
    }
}
