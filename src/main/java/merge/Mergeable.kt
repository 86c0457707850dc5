package merge

/**
 * Brick data that the engine's update merges in place; the base merge keeps the incoming data as
 * the last update.
 */
interface Mergeable<T> : com.quanerex.android.flox.engine.flox_models.Mergeable<T> {
    var lastUpdate: T?

    override fun merge(data: T?) {
        lastUpdate = data
    }
}
