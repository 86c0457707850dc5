package com.quanerex.android.networking.cachedresponse;

import com.quanerex.android.networking.Response;

import java.util.Calendar;
import java.util.Date;

/**
 * {@link RetryAfterResponse} as the abstraction of the {@link Response} that
 * {@link RetryAfterHandler} will save and return until the "Retry-After" seconds have passed. This
 * class will represent the expire date for the {@link Response} that it has on {@link #response}.
 */
@Deprecated
public class RetryAfterResponse {

    /**
     * Absolute expiry, fixed at construction as the current time plus the Retry-After seconds.
     */
    private final Date expireTime;
    private final Response response;

    /**
     * {@link RetryAfterResponse} constructor that will receive the actual {@link Response} and the
     * {@link Response} "Retry-After" header value in seconds converted in {@link Integer} in order to
     * add it to the current {@link Date} of this constructor creation.
     *
     * @param response           the {@link Response} received for the request
     * @param retryAfterInSecond the number of seconds of the {@link Response} "Retry-After" header
     *                           value in seconds converted in {@link Integer} in order to add it to
     *                           the current {@link Date}
     */
    public RetryAfterResponse(final Response response, final Integer retryAfterInSecond) {
        // Create date after retryAfterInSecond
        final Calendar calendar = Calendar.getInstance();
        // Counted from when this entry is built, not from when the response arrived. Zero or
        // negative seconds give a time already reached. A null value throws on unboxing.
        calendar.add(Calendar.SECOND, retryAfterInSecond);
        this.expireTime = calendar.getTime();

        this.response = response;
    }

    /**
     * Compare two {@link RetryAfterResponse} based on the comparison between their {@link
     * #expireTime}
     *
     * @param retryAfterResponse the {@link RetryAfterResponse} to compare to this {@link
     *                           RetryAfterResponse}
     * @return a value bigger than 0 if the {@link #expireTime} of this {@link RetryAfterResponse}
     * is after the {@link #expireTime} of the {@link RetryAfterResponse} received as parameter
     */
    public int compareByDateTo(final RetryAfterResponse retryAfterResponse) {
        // Ascending order by expiry. Equal times compare as 0.
        return expireTime.compareTo(retryAfterResponse.expireTime);
    }

    /**
     * Get the {@link Response} saved
     *
     * @return the {@link Response} saved
     */
    public Response getResponse() {
        return response;
    }

    /**
     * Get the {@link Response} size, only content size
     *
     * @return the {@link Response} size, only content size
     */
    public int getResponseSize() {
        // Only the content is counted, not headers. The unit is whatever length() of the content
        // returns.
        return response.getContent().length();
    }

    /**
     * Check if the {@link RetryAfterResponse} is already expired
     *
     * @return true if the {@link #expireTime} is before the current System {@link Date}
     */
    boolean isExpired() {
        // Strictly before now, so at the exact expiry millisecond the entry still counts as live.
        return expireTime.before(new Date());
    }

    @Override
    public String toString() {
        return "RetryAfterResponse{" +
            "response=" + response +
            ", expireTime=" + expireTime +
            '}';
    }
}
