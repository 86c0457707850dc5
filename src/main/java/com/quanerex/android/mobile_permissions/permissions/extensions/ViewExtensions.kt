/*
 * Loads a named resource into an ImageView, or as Lottie JSON into an endlessly looping animation,
 * through imageLoader.
 */
package com.quanerex.android.mobile_permissions.permissions.extensions

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import odr.TrackingHub.imageLoader
import okio.buffer

fun ImageView.loadImage(nameResource: String) {
    imageLoader().load(nameResource).into(this)
}

@SuppressLint("CheckResult")
fun LottieAnimationView.loadLottieAnimation(jsonResource: String) {
    imageLoader()
        .load(jsonResource)
        .into(this) { json, _, source ->
            source.buffer().use {
                // The first callback value becomes Lottie's cache key; use closes the buffered
                // source after the whole text is read.
                setAnimationFromJson(it.readUtf8(), json)
                // INFINITE makes the animation loop until stopped.
                repeatCount = ValueAnimator.INFINITE
                playAnimation()
            }
        }
}
