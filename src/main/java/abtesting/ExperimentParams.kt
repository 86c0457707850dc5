package abtesting

import android.content.Context
import com.quanerex.android.drasavel.experiments.Experiment
import com.quanerex.android.drasavel.experiments.Variant
import experiments.ExperimentsFetcher

/**
 * Experiments manager that forces the given variants: an experiment put here answers with the
 * variant named, every other one as fetched.
 */
class ExperimentParams(context: Context) : ExperimentsFetcher(context) {

    private val forced = HashMap<String, String>()

    fun put(experimentName: String, variantId: String?) {
        variantId?.let { forced[experimentName] = it }
    }

    override fun getExperiment(name: String): Experiment =
        forced[name]?.let { Experiment(name, Variant(it, null), "forced", null, null) } ?: super.getExperiment(name)
}
