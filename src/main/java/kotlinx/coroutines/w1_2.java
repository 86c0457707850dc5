/*
 * Wraps the future in an l_2 and passes it to continuation.j.
 */
package kotlinx.coroutines;

import java.util.concurrent.Future;

final class w1_2 {
    public static final void a(o_2<?> continuation, Future<?> future) {
        continuation.j(new l_2(future));
    }
}
