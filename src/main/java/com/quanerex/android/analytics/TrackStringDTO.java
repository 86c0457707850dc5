package com.quanerex.android.analytics;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * A web page's track whose custom dimensions are keyed by name.
 */
@Model
public class TrackStringDTO extends TrackDTO<String> {
}
