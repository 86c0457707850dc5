/*
 * Extends o0_2 with U0, which takes a value and returns a boolean.
 */
package kotlinx.coroutines;

public interface x_2<T> extends o0_2<T> {
    boolean U0(T value);
}
