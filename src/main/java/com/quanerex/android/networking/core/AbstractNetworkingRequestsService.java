package com.quanerex.android.networking.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quanerex.android.commons.logging.Log;
import com.quanerex.android.networking.Request;
import com.quanerex.android.networking.common.PendingRequest;
import com.quanerex.android.networking.exception.RequestException;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link Service} that executes the requests started from the received {@link Intent}s, limiting
 * how many of them run concurrently and keeping the rest on hold until a slot is available.
 * <p>
 * The {@link AbstractNetworkingRequestsService#getMaxConcurrentRequests()} by default will have as a
 * max concurrent Request {@link NetworkingPoolExecutor#NETWORKING_POOL_SIZE} - {@code 1}, this will
 * keep at least one worker free in the Thread Pool.
 *
 * @param <T> the response type to executed inside the {@link AbstractNetworkingRequestsService}
 */
@SuppressWarnings("deprecation")
@Deprecated
public abstract class AbstractNetworkingRequestsService<T> extends Service {

    /**
     * Boolean extra of the {@link Intent} that makes the {@link Intent} be dispatched directly to
     * {@link #onHandleIntent(Intent, int)} without being tracked as a {@link PendingIntent}.
     */
    public static final String EXTRA_IMMEDIATE_NON_REQUEST = "IMMEDIATE_NON_REQUEST";

    /**
     * Represents the States of the {@link AbstractNetworkingRequestsService.PendingIntent} for each
     * {@link Intent} received by the {@link AbstractNetworkingRequestsService#onStartCommand(Intent, int,
     * int)} method
     */
    protected enum PendingIntentState {
        NONE,
        RUNNING,
        WAITING,
        COMPLETED
    }

    /**
     * Represents the Intents that we receive in this service and their state.
     */
    protected final class PendingIntent {

        /**
         * The startId from onStartCommand. It is passed back to onHandleIntent when a waiting
         * intent is dispatched later.
         */
        final int startId;

        /**
         * Set only for entries that start WAITING. It is kept after dispatch.
         */
        Intent waitingIntent;
        PendingIntentState pendingIntentState = PendingIntentState.NONE;
        /**
         * Set by cancel() on a RUNNING entry so that the later failure callback for it is ignored.
         */
        boolean wasCancelled;
        /**
         * Null while WAITING or when onHandleIntent started nothing. Replaced on retry by
         * onRetryingRequests.
         */
        PendingRequest pendingRequest;

        /**
         * {@link PendingIntent} constructor
         *
         * @param startId        the start id of the {@link Intent} received by the {@link
         *                       Service#onStartCommand(Intent, int, int)}
         * @param pendingRequest the {@link PendingRequest} that will belongs to this {@link
         *                       PendingIntent}
         */
        PendingIntent(final int startId, final PendingRequest pendingRequest) {
            this.startId = startId;
            this.pendingRequest = pendingRequest;
        }

        /**
         * Method call to cancel the {@link AbstractNetworkingRequestsService.PendingIntent}, if its
         * on the State {@link AbstractNetworkingRequestsService.PendingIntentState#RUNNING} the {@link
         * AbstractNetworkingRequestsService.PendingIntent#pendingRequest} will be cancelled as well
         * and the {@link AbstractNetworkingRequestsService#handlePostRequestCallbackExecution(
         * PendingRequest)} will be called.
         */
        public void cancel() {
            if (pendingIntentState == PendingIntentState.COMPLETED) {
                Log.info(this, "Cannot Cancel, the PendingIntent was already COMPLETED.");

            } else if (pendingIntentState == PendingIntentState.RUNNING) {
                Log.info(this, "The PendingIntent was RUNNING. Marking it as COMPLETED an cancelling " +
                    "the " +
                    "request.");
                // Set before the slot is freed, so an onRequestFailure for this request is skipped
                // instead of completing the entry twice.
                wasCancelled = true;
                // Marks this entry COMPLETED and may start waiting intents in the freed slot, all
                // before the request itself is cancelled.
                handlePostRequestCallbackExecution(pendingRequest);
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                }

            } else {
                // WAITING or NONE entries marked COMPLETED never reach onHandleIntent, since
                // dispatch only picks WAITING ones.
                pendingIntentState = PendingIntentState.COMPLETED;
                Log.info(this, "The PendingIntent was in WAITING state, so we mark it as " +
                    "COMPLETED and will not execute.");
            }
        }

        public PendingRequest getPendingRequest() {
            return pendingRequest;
        }

        public int getStartId() {
            return startId;
        }

        @Override public String toString() {
            return "PendingIntent{" +
                "startId=" + startId +
                ", pendingRequest=" + pendingRequest +
                ", waitingIntent=" + waitingIntent +
                ", pendingIntentState=" + pendingIntentState +
                ", wasCancelled=" + wasCancelled +
                '}';
        }

        public boolean wasCancelled() {
            return wasCancelled;
        }
    }

    /**
     * Contains all the PendingIntents, whether they are running, waiting for an open slot or
     * completed.
     */
    protected final List<PendingIntent> intents = new ArrayList<>();

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Dispatches the {@link Intent} to {@link #onHandleIntent(Intent, int)} if there is a free
     * slot, or puts it on hold otherwise.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Immediate intents bypass the slot count and are never tracked, so their work is neither
        // limited nor cancelled here.
        if (intent.getBooleanExtra(EXTRA_IMMEDIATE_NON_REQUEST, false)) {
            Log.info(this, "Intent with IMMEDIATE extra received. Dispatching to onHandleIntent");
            onHandleIntent(intent, startId);
        } else {
            boolean canFireNextRequest = canFireNextRequest();

            PendingRequest pendingRequest = null;
            PendingIntent pendingIntent;

            // A free slot starts the intent at once. Otherwise the Intent is kept for
            // dispatchIntentIfPossible.
            if (canFireNextRequest) {
                pendingRequest = onHandleIntent(intent, startId);
                pendingIntent = new PendingIntent(startId, pendingRequest);
                pendingIntent.pendingIntentState = PendingIntentState.RUNNING;
            } else {
                Log.info(this, "Max Number of Concurrent Requests for service reached. " +
                    "Putting the Request on Hold");
                pendingIntent = new PendingIntent(startId, null);

                pendingIntent.pendingIntentState = PendingIntentState.WAITING;
                pendingIntent.waitingIntent = intent;
            }

            // onHandleIntent started nothing, so the entry is done at once and never counts as
            // running.
            if (pendingRequest == null && pendingIntent.pendingIntentState != PendingIntentState
                .WAITING) {
                pendingIntent.pendingIntentState = PendingIntentState.COMPLETED;
            }

            // Entries are appended and never removed here. List order is therefore arrival order,
            // and waiting intents are dispatched oldest first.
            intents.add(pendingIntent);
        }

        // The system does not recreate the service to redeliver these intents after a kill. The
        // in-memory list goes with the process.
        return START_NOT_STICKY;
    }

    /**
     * Handles the given {@link Intent}
     *
     * @return the {@link PendingRequest} started for the {@link Intent}, or {@code null} if none
     */
    protected abstract PendingRequest onHandleIntent(Intent intent, int startId);

    /**
     * Check if the {@link AbstractNetworkingRequestsService} has capacity to fire the next
     * enqueued request.
     *
     * @return {@code true} if we have capacity for the next {@link Intent}, {@code false}
     * otherwise.
     */
    private boolean canFireNextRequest() {
        // An override can only lower the limit, because the pool bound always caps it. Example: 8
        // processors give a pool of 8 and at most 7 running here, leaving one worker free.
        int maxConcurrentRequests = Math.min(getMaxConcurrentRequests(),
            safeGetMaxConcurrentRequests());
        int currentlyRunning = 0;
        for (PendingIntent pendingIntent : intents) {
            // Only RUNNING entries that hold a request occupy a slot. WAITING and COMPLETED ones
            // do not.
            if (pendingIntent.pendingRequest != null
                && pendingIntent.pendingIntentState == PendingIntentState.RUNNING) {
                currentlyRunning++;
            }
        }

        return currentlyRunning < maxConcurrentRequests;
    }

    /**
     * Dispatches the {@link PendingIntent} if the state is {@link PendingIntentState#WAITING} and we
     * have slots on the {@link Service} to execute a {@link Request} using the {@link
     * PendingIntent} {@link Intent}
     *
     * @param pendingIntent the actual {@link PendingIntent} to check for the dispatching
     */
    private void dispatchIntentIfPossible(final PendingIntent pendingIntent) {
        // Capacity is rechecked on every call. In one pass, each dispatched intent takes its slot
        // before the next waiting one is considered.
        if (pendingIntent.pendingIntentState == PendingIntentState.WAITING
            && canFireNextRequest()) {
            Log.info(this, "Slot available. Dispatching Pending Intents");
            PendingRequest newPendingRequest = onHandleIntent(pendingIntent.waitingIntent,
                pendingIntent.startId);
            // A null result completes the entry instead of leaving it WAITING forever.
            if (newPendingRequest == null) {
                pendingIntent.pendingIntentState = PendingIntentState.COMPLETED;
            } else {
                pendingIntent.pendingIntentState = PendingIntentState.RUNNING;
                pendingIntent.pendingRequest = newPendingRequest;
            }
        }
    }

    /**
     * Mark the {@link PendingIntent} which {@link PendingIntent#pendingRequest} is the given one as
     * {@link PendingIntentState#COMPLETED} and dispatch the waiting {@link PendingIntent}s that
     * fit in the free slots.
     *
     * @param pendingRequest the {@link PendingRequest} which {@link PendingIntent} needs to be
     *                       marked as {@link PendingIntentState#COMPLETED}
     */
    void handlePostRequestCallbackExecution(final PendingRequest pendingRequest) {
        // A callback arriving with an empty list has no tracked intent. It is only logged.
        if (intents.isEmpty()) {
            Log.error(this,
                "There's something wrong with service flow: perhaps there's a missing " +
                    "request.");
        }

        // Matches by identity of the PendingRequest. A null argument completes nothing but still
        // lets waiting intents fill free slots.
        for (PendingIntent pendingIntent : intents) {
            if (pendingIntent.pendingRequest != null && pendingIntent.pendingRequest ==
                pendingRequest) {
                pendingIntent.pendingIntentState = PendingIntentState.COMPLETED;
            }

            dispatchIntentIfPossible(pendingIntent);
        }
    }

    /**
     * Default handling of a failed {@link Request}: completes its {@link PendingIntent} unless it
     * was cancelled.
     *
     * @param requestException the {@link RequestException} of the failure
     * @param request          the {@link Request} that failed
     */
    public void onRequestFailure(final RequestException requestException, final Request request) {
        PendingIntent currentPendingIntent = getPendingIntentByRequest(request);

        // A cancelled entry already freed its slot in cancel(), so its failure is ignored. A
        // request with no entry is ignored too.
        PendingRequest pendingRequest = (currentPendingIntent != null
            && !currentPendingIntent.wasCancelled()) ? currentPendingIntent
            .pendingRequest : null;

        if (pendingRequest == null) {
            Log.info(this,
                "Ignoring onRequestFailure because this PendingIntent was already " +
                    "processed by PendingIntent.cancel()");
        } else {
            handlePostRequestCallbackExecution(pendingRequest);
        }
    }

    /**
     * Default handling of a successful {@link Request}: completes its {@link PendingIntent}.
     *
     * @param response the response of the {@link Request}
     * @param request  the {@link Request} that was completed
     */
    public void onRequestSuccess(T response, final Request request) {
        PendingIntent currentPendingIntent = getPendingIntentByRequest(request);
        // There is no cancellation check here. The matching entry is completed whatever its state.
        handlePostRequestCallbackExecution(currentPendingIntent != null ?
            currentPendingIntent.pendingRequest : null);
    }

    /**
     * Retrieve the actual number of maximum concurrent requests this {@link
     * AbstractNetworkingRequestsService} supports. By default it is {@link
     * NetworkingPoolExecutor#NETWORKING_POOL_SIZE} - {@code 1}, with a minimum value of 1.
     *
     * @return the maximum number of concurrent requests
     */
    protected int getMaxConcurrentRequests() {
        return safeGetMaxConcurrentRequests();
    }

    /**
     * Retrieve {@link NetworkingPoolExecutor#NETWORKING_POOL_SIZE} - {@code 1}, with a minimum
     * value of 1.
     *
     * @return the maximum number of concurrent requests the pool allows to this service
     */
    private int safeGetMaxConcurrentRequests() {
        // NETWORKING_POOL_SIZE is at least 3, so this is at least 2.
        return NetworkingPoolExecutor.NETWORKING_POOL_SIZE > 1 ? NetworkingPoolExecutor
            .NETWORKING_POOL_SIZE - 1 : 1;
    }

    /**
     * A default implementation that replaces the {@link PendingRequest} of the running {@link
     * PendingIntent} of the retried {@link Request}
     *
     * @param oldRequest the old {@link Request} that will be retried
     * @param newRequest the new {@link PendingRequest} that was retried
     * @return true if the request was successfully replaced or false if the {@link
     * AbstractNetworkingRequestsService#intents} don't have a running {@link PendingIntent} with
     * the {@link Request}
     */
    protected boolean onRetryingRequests(Request oldRequest, PendingRequest newRequest) {
        for (PendingIntent pendingIntent : intents) {
            // Only RUNNING entries are updated. The first match takes the new request, so later
            // callbacks find the entry through isMe.
            if (pendingIntent.pendingIntentState == PendingIntentState.RUNNING
                && pendingIntent.pendingRequest != null
                && pendingIntent.pendingRequest.isMe(oldRequest)) {
                pendingIntent.pendingRequest = newRequest;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first {@link PendingIntent} whose {@link PendingRequest} belongs to the given
     * {@link Request}.
     *
     * @param request the {@link Request} to look for
     * @return the {@link PendingIntent} found, or {@code null} if none
     */
    private PendingIntent getPendingIntentByRequest(Request request) {
        PendingIntent currentPendingIntent = null;
        for (PendingIntent iterationPendingIntent : intents) {
            // Returns the first match in arrival order, whatever its state, COMPLETED included.
            if (iterationPendingIntent.pendingRequest != null
                && iterationPendingIntent.pendingRequest.isMe(request)) {
                currentPendingIntent = iterationPendingIntent;
                break;
            }
        }

        return currentPendingIntent;
    }
}
