package app.source

// Sealed class to represent the two possible types of reference.
sealed class Reference2 {
    // Represents an external URI as a String.
    class UriReference(val uri: String) : Reference2()

    // Represents a reference by its numeric ID.
    class IdReference(val id: Long) : Reference2()
}
