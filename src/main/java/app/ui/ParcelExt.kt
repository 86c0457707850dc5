/*
 * Stores booleans in a Parcel as 1 or 0; any nonzero value reads as true.
 */
package app.ui

import android.os.Parcel

fun Parcel.readBoolean(): Boolean = readInt() != 0

fun Parcel.writeBoolean(b: Boolean) = writeInt(if (b) 1 else 0)
