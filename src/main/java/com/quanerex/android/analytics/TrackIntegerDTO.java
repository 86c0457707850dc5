package com.quanerex.android.analytics;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * A web page's track whose custom dimensions are keyed by index.
 */
@Model
public class TrackIntegerDTO extends TrackDTO<Integer> {
}
