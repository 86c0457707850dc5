/*
 * Job that also accepts l0 calls; v_2.x calls it with y().
 */
package kotlinx.coroutines;

public interface w_2 extends Job {
    void l0(g2_2 parentJob);
}
