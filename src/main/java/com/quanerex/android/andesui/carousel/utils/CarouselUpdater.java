package com.quanerex.android.andesui.carousel.utils;

import androidx.recyclerview.widget.RecyclerView;

import com.quanerex.android.andesui.carousel.factory.CarouselFactory;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.s1_2;

public interface CarouselUpdater {
    /**
     * isAutoPlayInCourse is a function, so it is read when needed, not captured once.
     */
    s1_2 update(s1_2 currentJob, CarouselFactory positionHelper, RecyclerView recyclerView, int autoPlayTimeInterval, Function0<Boolean> isAutoPlayInCourse);
}
