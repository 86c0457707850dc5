package com.quanerex.android.drasavel.experiments

/**
 * The kind of an experiment; [Experiment] stores its name.
 */
enum class ExperimentType {
    CLASSIC,
}
