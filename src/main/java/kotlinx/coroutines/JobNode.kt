/*
 * Base node linked to a JobSupport through job, which must be assigned before dispose or toString
 * runs.
 */
package kotlinx.coroutines

internal abstract class JobNode : e0_2(), z0_2, n1_2 {
    lateinit var job: JobSupport

    override fun a(): Boolean = true

    override fun b(): d2_2? = null

    override fun dispose() { job.y0(this) }
    override fun toString(): String = "${l0_2.a(this)}@${l0_2.b(this)}[job@${l0_2.b(job)}]"
}
