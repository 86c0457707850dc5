/*
 * Gives a downloaded file to every callback on a request, then clears the list. Construction
 * removes the request from the active list.
 */
package ty;

import java.io.File;

import result.ResultNotifier;

final class SuccessNotifier implements Runnable {

    private final ResourceRequest request;
    private final File file;

    SuccessNotifier(final ResourceRequest request, final File file) {
        this.file = file;
        this.request = request;
        if (request != null) {
            ResourceDownloader.removeRequest(request);
        }
    }

    @Override
    public void run() {
        // With a null file or request, no callback is told anything and the list is left as is.
        if (request != null && file != null) {
            for (final ResultNotifier callback : request.getCallbacks()) {
                if (callback != null) {
                    callback.notifySuccess(file);
                }
            }
            request.getCallbacks().clear();
        }
    }
}
