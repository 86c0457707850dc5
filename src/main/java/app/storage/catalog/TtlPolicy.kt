/*
 * Holds four expiry flags that are fixed when the object is built. covers matches a query's policy
 * against an entry's policy. equals and hashCode use only those four flags and ignore enabled, so
 * policies with the same flags act as equal keys.
 */
package app.storage.catalog

/**
 * This class represents the TTL for an entry of the storage.
 * Every flag marks a situation in which the entry expires.
 */
class TtlPolicy(
    flow: Boolean = false,
    userSession: Boolean = false,
    appSession: Boolean = false,
    oneShot: Boolean = false
) {
    private val flow: Boolean = flow

    private val userSession: Boolean = userSession

    private val appSession: Boolean = appSession

    private val oneShot: Boolean = oneShot

    private var enabled: Boolean = false

    // True when a flag is set on both policies.
    fun covers(ttl: TtlPolicy): Boolean {
        // Each clause is true only when both flags are true. For example, (flow=true,
        // appSession=true) covers (appSession=true), but a policy with all flags false covers
        // nothing, not even itself.
        return (this.flow && this.flow == ttl.flow)
                || (this.userSession && this.userSession == ttl.userSession)
                || (this.appSession && this.appSession == ttl.appSession)
                || (this.oneShot && this.oneShot == ttl.oneShot)
    }

    fun getOneShot(): Boolean = oneShot

    fun getEnabled(): Boolean = enabled

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TtlPolicy) return false

        if (this.flow != other.flow) return false
        if (this.userSession != other.userSession) return false
        if (this.appSession != other.appSession) return false
        if (this.oneShot != other.oneShot) return false

        return true
    }

    override fun hashCode(): Int {
        // Each flag becomes a base-31 digit, so all 16 combinations hash differently. For example,
        // userSession and oneShot set gives 0, 1, 31, and finally 962.
        var result = if (this.flow) 1 else 0
        result = 31 * result + if (this.userSession) 1 else 0
        result = 31 * result + if (this.appSession) 1 else 0
        result = 31 * result + if (this.oneShot) 1 else 0
        return result
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("Ttl(")
        builder.append("flow=").append(flow)
        builder.append(", userSession=").append(userSession)
        builder.append(", appSession=").append(appSession)
        builder.append(", oneShot=").append(oneShot)
        builder.append(")")
        return builder.toString()
    }
}
