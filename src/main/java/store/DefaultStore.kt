package store

/** Singleton [KeyValueStore]. */
object DefaultStore : KeyValueStore()
