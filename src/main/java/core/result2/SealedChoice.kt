package core.result2

/**
 * Two singletons only, so a when over them needs no else.
 */
sealed class SealedChoice {
    object LoggedIn : SealedChoice()
    object LoggedOut : SealedChoice()
}
