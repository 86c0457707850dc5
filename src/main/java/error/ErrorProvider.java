package error;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the retry action and error code for one error state.
 */
public interface ErrorProvider {

    /**
     * Action to run when the user retries after this error.
     */
    Function0<Unit> getRetryAction();

    /**
     * Custom Error Code.
     */
    String getErrorCode();
}
