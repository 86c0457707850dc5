package app.storage.catalog

class TeamId(id: String) {

    /**
     * This property represents an identifier for a team.
     * This is used as a key for the catalogs resolving the catalog of the corresponding team
     */
    private val id = id

    fun getId() = id

    /**
     * Equality is identity, so every definition and its container must share one TeamId instance
     * for the catalog checks and createEntry lookup to match.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "TeamId(id=$id)"
    }

}
