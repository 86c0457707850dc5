/*
 * Lets one thread block until another thread supplies a yes/no authentication result or cancels
 * the wait. A single-count latch releases all waiters on whichever of those comes first, and the
 * fields hold the outcome that is read after the wait.
 */
package com.quanerex.android.networking.authentication;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future used to wait for user authentication.
 */
@Deprecated
public class AuthenticationFuture implements Future<Boolean> {
  /**
   * Count of one, so the first countDown from cancel or setAuthenticationResult releases every
   * thread waiting in get.
   */
  private final CountDownLatch latch = new CountDownLatch(1);
  private boolean canceled;
  private Boolean result;

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    if (canceled) {
      throw new RuntimeException("Future was already canceled");
    }

    canceled = true;
    latch.countDown();
    return true;
  }

  public void setAuthenticationResult(final Boolean result){
    if(isCancelled()){
      throw new RuntimeException("Future was already canceled");
    }
    this.result = result;
    latch.countDown();
  }

  @Override
  public Boolean get() throws InterruptedException, ExecutionException {
    latch.await();
    return result;
  }

  @SuppressFBWarnings(value = "RV_RETURN_VALUE_IGNORED", justification = "We dont need the returned value")
  @Override
  public Boolean get(long timeout, TimeUnit unit)
          throws InterruptedException, ExecutionException, TimeoutException {
    // Returns whatever result is set when the wait ends, which is null if the timeout elapsed
    // first or the future was cancelled.
    latch.await(timeout, unit);
    return result;
  }

  @Override
  public boolean isCancelled() {
    return canceled;
  }

  @Override
  public boolean isDone() {
    // True only when a result was set and it is true; a false result or a cancel leaves this
    // false.
    return result != null && result;
  }

  @Override
  public String toString() {
    return "AuthenticationFuture{" +
        "latch=" + latch +
        ", canceled=" + canceled +
        ", result=" + result +
        '}';
  }
}
