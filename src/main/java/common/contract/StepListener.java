/*
 * Declares two no-argument callbacks, onNext and onPrevious.
 */
package common.contract;

public interface StepListener {
    void onNext();
    void onPrevious();
}
