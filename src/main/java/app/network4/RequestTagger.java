package app.network4;

import java.lang.annotation.Annotation;

import okhttp3.Request;

/**
 * Looks at a call's request and its method's annotations just before the call runs.
 */
public interface RequestTagger {

    void tag(Request request, Annotation[] annotations);
}
