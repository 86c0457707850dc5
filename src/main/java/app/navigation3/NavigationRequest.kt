/*
 * Describes a navigation target (type and link) with modal, transition, finish, intent-flag and
 * extra-bundle options, sent between Android components as a Parcelable. Builder assembles
 * requests, toBuilder copies one back into a Builder, and ParcelCreator rebuilds a request by
 * reading the parcel in the order writeToParcel writes it.
 */
package app.navigation3

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class NavigationRequest(
    val type: String,
    val link: String,
    val isModal: Boolean,
    val shouldRemoveTransition: Boolean,
    val isFinish: Boolean,
    val intentFlags: Int,
    val bundleExtra: Bundle?,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Booleans are stored as 0/1 ints; createFromParcel must read type, link, the three booleans,
     * intentFlags and the bundle in this same order, or every later field shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(link)
        dest.writeInt(if (isModal) 1 else 0)
        dest.writeInt(if (shouldRemoveTransition) 1 else 0)
        dest.writeInt(if (isFinish) 1 else 0)
        dest.writeInt(intentFlags)
        dest.writeBundle(bundleExtra)
    }

    /**
     * The copy passes extras through Builder.extras, so an empty bundle on this request becomes
     * null on the rebuilt one.
     */
    fun toBuilder() = Builder(type, link)
        .modal(isModal)
        .removeTransition(shouldRemoveTransition)
        .finish(isFinish)
        .intentFlags(intentFlags)
        .extras(bundleExtra)

    class ParcelCreator : Parcelable.Creator<NavigationRequest> {
        override fun createFromParcel(source: Parcel): NavigationRequest {
            return NavigationRequest(
                source.readString()!!,
                source.readString()!!,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt(),
                source.readBundle(),
            )
        }

        override fun newArray(size: Int): Array<NavigationRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationRequest> = ParcelCreator()
    }


    class Builder(private val type: String, private var link: String) {
        private var isModal = false
        private var isRemoveTransition = false
        private var isFinish = false
        private var intentFlags = 0
        private var extras: Bundle? = null

        fun extras(extraBundle: Bundle?) = apply {
            // Only a non-null bundle with at least one key is stored; null or empty input leaves
            // any earlier extras unchanged.
            if (extraBundle?.keySet()?.size?.let { it > 0 } == true) {
                extras = extraBundle
            }
        }

        fun modal(isModal: Boolean) = apply { this.isModal = isModal }
        fun removeTransition(shouldRemoveTransition: Boolean) = apply { isRemoveTransition = shouldRemoveTransition }
        fun finish(isFinish: Boolean) = apply { this.isFinish = isFinish }
        /**
         * When true, sets intentFlags to NEW_TASK | CLEAR_TASK, replacing earlier flags; false
         * changes nothing, and a later intentFlags call overrides either way.
         */
        fun clearStack(shouldClearStack: Boolean) = apply {
            if (shouldClearStack) {
                intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
        fun intentFlags(intentFlags: Int) = apply { this.intentFlags = intentFlags }

        fun build(): NavigationRequest = NavigationRequest(
            type,
            link,
            isModal,
            isRemoveTransition,
            isFinish,
            intentFlags,
            extras,
        )

        /**
         * Equality and hashCode use only type and link, so builders differing only in modal or
         * flags compare equal; hashCode is 31 * type.hashCode() + link.hashCode().
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false

            if (type != other.type) return false
            if (link != other.link) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + link.hashCode()
            return result
        }

        override fun toString(): String {
            return "Builder(type=$type, link=$link)"
        }
    }
}
