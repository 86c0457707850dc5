/*
 * Returns the coroutine Job that drives carousel updates, built from the current Job, position
 * helper, RecyclerView, auto-play interval and in-progress check.
 */
package com.quanerex.android.andesui.carousel.utils;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Job;

public interface CarouselUpdater {
    Job update(Job currentJob, CarouselPositionHelper positionHelper, RecyclerView recyclerView, int autoPlayTimeInterval, Function0<Boolean> isAutoPlayInCourse);
}
