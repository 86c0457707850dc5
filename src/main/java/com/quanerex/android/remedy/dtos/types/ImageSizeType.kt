/*
 * Each constant carries an integer size, 112 for small and 160 for big.
 */
package com.quanerex.android.remedy.dtos.types

import com.google.gson.annotations.SerializedName

enum class ImageSizeType(val imageSize: Int) {
    @SerializedName("small")
    SMALL(112),
    @SerializedName("big")
    BIG(160)
}
