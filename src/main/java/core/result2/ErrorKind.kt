/*
 * Enumerates, as singleton objects under one sealed parent, the failure causes that
 * Result2.Failure carries, so a when over them can be exhaustive without an else branch.
 */
package core.result2

/**
 * Being objects, each kind has exactly one instance, so equality and when branches compare by
 * identity and carry no detail such as a message or cause.
 */
sealed class ErrorKind {
    object EmptyRows : ErrorKind()
    object RowNotFound : ErrorKind()
    object NotFound : ErrorKind()
    object ConnectionError : ErrorKind()
    object AttemptsExceeded : ErrorKind()
    object EmptyCredentials : ErrorKind()
    object InvalidOneTimePassword : ErrorKind()
    object InvalidPassword : ErrorKind()
    object InvalidSocialToken : ErrorKind()
    object OperatorNotSupported : ErrorKind()
    object SingleSignOnError : ErrorKind()
    object UnknownError : ErrorKind()
    object UserNotFound : ErrorKind()
    object InvalidUserData : ErrorKind()
    object TestUserOnly : ErrorKind()
    object EmptyFeatureFlags : ErrorKind()
    object NoCachedFeatureFlags : ErrorKind()
    object NoSearchFlag : ErrorKind()
    object NoSearchResults : ErrorKind()
    object NoData : ErrorKind()
    object InvalidFormat : ErrorKind()
    object LoginFailed : ErrorKind()
    object DataNotFound : ErrorKind()
    object NoAddedUsers : ErrorKind()
    object InvalidGrantType : ErrorKind()
    object UnknownErrorAuth : ErrorKind()
    object NoSavedEmail : ErrorKind()
}
