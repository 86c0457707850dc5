package com.quanerex.android.mobile_permissions.permissions.extensions

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import okio.buffer
import resource.imageLoader
import resource.jsonLoader

fun ImageView.loadImage(nameResource: String) {
    imageLoader().load(nameResource).into(this)
}

@SuppressLint("CheckResult")
fun LottieAnimationView.loadLottieAnimation(jsonResource: String) {
    jsonLoader()
        .load(jsonResource)
        .into(this) { json, view, source ->
            source.buffer().use {
                view.r(webkit.page.errors.Y0(), json)
                // INFINITE makes the animation loop until stopped.
                view.repeatCount = ValueAnimator.INFINITE
                view.o()
            }
        }
}
