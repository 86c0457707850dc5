/*
 * Pairs a module name with string entries, shaped like BricksRecord.
 */
package flox.records

data class EventsRecord(
    override val module: String,
    override val data: List<String>,
) : ModuleRecord<String>(module, data)
