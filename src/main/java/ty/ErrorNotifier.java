/*
 * Runnable that passes a download error to every callback on a request, then clears the list.
 */
package ty;

import result.ResultNotifier;

final class ErrorNotifier implements Runnable {

    private final ResourceRequest request;
    private final Throwable error;

    ErrorNotifier(final ResourceRequest request, final Throwable error) {
        this.error = error;
        this.request = request;
        if (request != null) {
            // Removal happens at construction, not in run, so a later download of the same URL
            // starts a fresh request even before this runnable executes.
            ResourceDownloader.removeRequest(request);
        }
    }

    @Override
    public void run() {
        if (request != null) {
            for (final ResultNotifier callback : request.getCallbacks()) {
                if (callback != null) {
                    callback.notifyError(error);
                }
            }
            request.getCallbacks().clear();
        }
    }
}
