/*
 * Single callback that receives URL query parameters together with a behaviour registry.
 */
package app.callbacks;

import uri.params.UrlQueryParams;
import behaviours.BehaviourRegistry;

public interface PageActionHandler {
    void handle(UrlQueryParams urlQueryParams, BehaviourRegistry behaviourRegistry);
}
