/*
 * Reflects over one method of a network client interface when the object is built, checks its
 * annotations and parameters against the library's rules, and records what a request needs:
 * response type, HTTP method, URL or path template, placeholder names, static headers,
 * per-parameter annotations, timeouts and authentication flags. The constructor calls parseMethod,
 * which runs the response type, the method annotations, the parameters and then the multipart
 * checks, in that order. The order matters because later checks read responseType, requestMethod,
 * requestUrlParamNames and requestParamAnnotations written by earlier steps. Most invalid
 * declarations throw MethodException from the constructor.
 */
package com.quanerex.android.networking;

import android.net.Uri;
import android.text.TextUtils;

import com.quanerex.android.commons.logging.Log;
import com.quanerex.android.networking.annotation.AbstractCall;
import com.quanerex.android.networking.annotation.AsyncCall;
import com.quanerex.android.networking.annotation.Authenticated;
import com.quanerex.android.networking.annotation.Body;
import com.quanerex.android.networking.annotation.Call;
import com.quanerex.android.networking.annotation.Headers;
import com.quanerex.android.networking.annotation.Multipart;
import com.quanerex.android.networking.annotation.Part;
import com.quanerex.android.networking.annotation.Path;
import com.quanerex.android.networking.annotation.PerCallConfiguration;
import com.quanerex.android.networking.annotation.Query;
import com.quanerex.android.networking.annotation.QueryMap;
import com.quanerex.android.networking.authentication.Authenticator;
import com.quanerex.android.networking.common.PendingRequest;
import com.quanerex.android.networking.exception.MethodException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Internal representation of a method from a network client interface.
 *
 * This class contains all the necessary data to interact with the API that the interface abstracts.
 */
@Deprecated
@SuppressFBWarnings(value = "EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS", justification = "In all cases we want that particular exception")
final class RestMethod {

    /**
     * A name is a letter followed by letters, digits, '_' or '-': "user_id" and "page-2" match,
     * "2page" does not.
     */
    private static final String PARAM = "[a-zA-Z][a-zA-Z0-9_-]*";
    /**
     * Finds "{name}" blocks and captures the name in group 1, so "/users/{id}/posts" yields "id".
     */
    private static final Pattern PARAM_URL_REGEX = Pattern.compile("\\{(" + PARAM + ")\\}");
    private static final Pattern PARAM_NAME_REGEX = Pattern.compile(PARAM);

    final Method method;
    final Class<?> interfacce;
    final RestMethodAuthInfo authInfo;

    /**
     * Set from the call annotation's asynchronous() flag, inverted; stays false if the method has
     * no call annotation.
     */
    boolean isSynchronous;

    volatile Class responseType;
    volatile HttpMethod requestMethod;
    volatile String requestUrl;
    volatile Set<String> requestUrlParamNames;
    volatile List<Header> headers;
    /**
     * One slot per method parameter, in declaration order; slots for Callback parameters stay
     * null.
     */
    volatile Annotation[] requestParamAnnotations;
    /**
     * Copied from AsyncCall.identifier(); stays 0 for other methods.
     */
    volatile int requestIdentifier;
    volatile int connectionTimeout = Integer.MIN_VALUE;
    volatile int readTimeout = Integer.MIN_VALUE;

    RestMethod(Class<?> interfacce, Method method, Authenticator authenticator) {
        this.method = method;
        this.interfacce = interfacce;
        this.authInfo = new RestMethodAuthInfo(authenticator);

        parseMethod();
    }

    ////////////
    // Parsing logic
    ////////////

    /**
     * Checks whether a valid request can be made with the provided parameters.
     * Depending on the outcome, an Exception will be thrown.
     *  @param url            URL to be called.
     * @param path           Path (Main part of URL). Path requires a base URL.
     * @param isDynamicUrl   Whether the endpoint is dynamic, in which case neither path nor url is checked.
     */
    private void checkAndParseRequestResource(final String url, final String path, boolean isDynamicUrl) {
        // A dynamic endpoint skips the path and url checks; the dummy host only gives
        // parseRequestResource a Uri to work with.
        final Uri uri;
        boolean fullURL = true;

        if (isDynamicUrl) {
            fullURL = false;
            uri = Uri.parse("http://myDummyEndpoint.com");
        } else if (TextUtils.isEmpty(path) && TextUtils.isEmpty(url)) {
            throw new MethodException("Path or url is required to make an API call.");
        } else if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(url)) {
            throw new MethodException("Either 'path' or 'url' is required to make an API call but not both of them.");
        } else if (TextUtils.isEmpty(path)) {
            uri = Uri.parse(url);
        } else { //For paths
            fullURL = false;
            if (path.charAt(0) != '/') {
                throw new MethodException("URL path \"" + path + "\" must start with '/'.");
            }
            // Rejects the bare path "/".
            if (path.length() <= 1) {
                throw new MethodException("URL path \"" + path + "\" has only one character that is reserved for '/'.");
            }
            // Prefixing a host lets Uri split path from query: "/users/{id}?x=1" gives path
            // "/users/{id}" and query "x=1". The host is later dropped, since only getPath() is
            // kept for paths.
            uri = Uri.parse("http://myDummyEndpoint.com" + path);
        }

        parseRequestResource(uri, path, fullURL);
    }

    private void checkPartParameter(final Class<?> type, final Part partAnnotation) {
        final Multipart multipart = method.getAnnotation(Multipart.class);

        if (multipart == null) {
            throw new MethodException(
                String.format("When any parameter is annotated as %s then the method must be annotated as %s",
                    Part.class.getSimpleName(), Multipart.class.getSimpleName()));
        }


        if (!URL.class.equals(type)) {
            throw new MethodException(
                String.format("%s parameter must be an instance of %s. This is because the library currently only supports to upload files.", Part.class.getSimpleName(), URL.class.getSimpleName()));
        }

        if (TextUtils.isEmpty(partAnnotation.value())) {
            throw new MethodException(String.format("For %s parameters annotation's value must NOT be null or empty", Part.class.getSimpleName()));
        }
    }

    /**
     * Marks the method as authenticated and sets shouldAuthenticate to the opposite of the
     * annotation's optional() value. If optional() cannot be read, the error is only logged and
     * shouldAuthenticate keeps its previous value, false by default.
     */
    private void handleAuthenticatedAnnotation(Class<? extends Annotation> annotationType, Annotation annotationInstance) {
        authInfo.setRequestAuthenticated(true);

        try {
            final Method optional = annotationType.getMethod("optional");
            final Object shouldBeAuthenticatedObject = optional.invoke(annotationInstance);
            authInfo.setShouldAuthenticate(!((boolean) shouldBeAuthenticatedObject));
        } catch (Exception e) {
            Log.debugThrowable(this, "There was an exception while handling the authenticated annotation", e);
        }

        // The flag was set to true just above, so this throws whenever the constructor received a
        // null Authenticator.
        if (authInfo.getRequestAuthenticator() == null && authInfo.isRequestAuthenticated()) { //If it needs to be authenticated but there is no authenticator
            throw new MethodException("Cannot execute authenticated method without specifying an " + Authenticator.class.getSimpleName());
        }
    }

    @SuppressFBWarnings(value = "LEST_LOST_EXCEPTION_STACK_TRACE", justification = "We don't want the stack trace")
    private void handleHeadersAnnotation(Class<? extends Annotation> annotationType, Annotation annotationInstance) {
        // Reads value() reflectively; any failure becomes a MethodException without the original
        // cause.
        String[] headers;

        try {
            final Method value = annotationType.getMethod("value");
            headers = (String[]) value.invoke(annotationInstance);
        } catch (Exception e) {
            throw new MethodException(String.format("Failed to extract String[] 'value' from %s annotation.", annotationType.getSimpleName()));
        }

        // parseHeaders allocates a new list, so this replaces any headers stored before.
        parseHeaders(headers);
    }

    /**
     * Handles parameters that are not callbacks.
     * This means that all parameters annotated with Networking annotations will be parsed here, ensuring that they are
     * used properly.
     */
    private boolean handleNotCallbackParameter(Annotation[] requestParamAnnotations, final Annotation[] annotations,
                                               final Class<?> parameterType, final int position) {
        boolean body = false;

        final Annotation annotation = annotations[0];
        final Class<? extends Annotation> annotationType = annotation.annotationType();

        if (annotationType == Path.class) {
            // Relies on requestUrl and requestUrlParamNames having been set by
            // parseMethodAnnotations, which runs before parameters are parsed.
            validatePathName(((Path) annotation).value());
        } else if (annotationType == Query.class) {
            // ignored
        } else if (annotationType == QueryMap.class) {
            // Any Map implementation is accepted, since assignability rather than equality is
            // checked.
            if (!Map.class.isAssignableFrom(parameterType)) {
                throw new MethodException("@" + QueryMap.class.getSimpleName() + " parameter type must be " + Map.class.getSimpleName() + ".");
            }
        } else if (annotationType == Body.class) {
            body = true;
        } else if (annotationType == com.quanerex.android.networking.annotation.Header.class) {
            // Exactly String; subclasses and other types are rejected.
            if (parameterType != String.class) {
                throw new MethodException("@" + com.quanerex.android.networking.annotation.Header.class.getSimpleName() + " annotation only supports String parameter types");
            }
        } else if (annotationType == Part.class) {
            // Counts as a body so that a multipart POST passes the body check in parseParameters.
            body = true;
            checkPartParameter(parameterType, (Part) annotation);
        } else {
            throw new MethodException("Only Networking annotations are allowed on parameters");
        }

        // Recorded for every accepted annotation, @Query included, so later code can map arguments
        // by position.
        requestParamAnnotations[position] = annotation;

        return body;
    }

    @SuppressFBWarnings(value = "LEST_LOST_EXCEPTION_STACK_TRACE", justification = "We don't want the stack trace")
    private void handlePerCallConfigurationAnnotation(Class<? extends Annotation> annotationType, Annotation annotationInstance) {
        try {
            final Method customConnectTimeout = annotationType.getMethod("customConnectTimeout");
            final Object connectTimeout = customConnectTimeout.invoke(annotationInstance);
            this.connectionTimeout = (int) connectTimeout;
        } catch (Exception e) {
            throw new MethodException(String.format("Failed to extract customConnectTimeout 'value' from %s annotation.", annotationType.getSimpleName()));
        }

        try {
            final Method customConnectTimeout = annotationType.getMethod("customReadTimeout");
            final Object readTimeout = customConnectTimeout.invoke(annotationInstance);
            this.readTimeout = (int) readTimeout;
        } catch (Exception e) {
            throw new MethodException(String.format("Failed to extract customReadTimeout 'value' from %s annotation.", annotationType.getSimpleName()));
        }
    }

    /**
     * True if the type is Callback itself or directly lists Callback among its interfaces. Only
     * direct interfaces are checked: an interface extending Callback passes, but a class that
     * inherits Callback through a superclass does not.
     */
    private boolean isCallbackClass(Class parameterType) {
        boolean result = false;

        if (Callback.class.equals(parameterType)) {
            result = true;
        } else {
            for (final Class face : parameterType.getInterfaces()) {
                if (Callback.class.equals(face)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns true only when the parameter supplies a body; Callback parameters pass the checks
     * and return false without touching requestParamAnnotations.
     */
    private boolean parseEachParameter(final Annotation[] requestParamAnnotations, final Annotation[] annotations, final Class<?> parameterType, final int position) {
        // Special case so that developers can use the standard Bus method.
        final boolean isCallbackClass = isCallbackClass(parameterType);

        // A Callback parameter is accepted only when responseType is NoClass; any other value,
        // null included, throws here.
        if (!NoClass.class.equals(responseType) && isCallbackClass) {
            throw new MethodException("Cannot use Bus and " + Callback.class.getSimpleName() + " response methods at the same time");
        } else if (annotations.length > 1) {
            throw new MethodException("Cannot combine two Networking annotations in the same parameter");
        } else if (annotations.length == 0 && !isCallbackClass) {
            throw new MethodException("Only " + Callback.class.getSimpleName() + " type parameters can be non-annotated");
        } else if (isCallbackClass && method.getAnnotation(Multipart.class) != null) {
            throw new MethodException(String.format("A %s request cannot use %s response method, it must use the Bus instead.", Multipart.class.getSimpleName(), Callback.class.getSimpleName()));
        } else {
            if (!isCallbackClass) {
                boolean body = handleNotCallbackParameter(requestParamAnnotations, annotations, parameterType, position);

                if (body) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Each entry must split into exactly two parts on ':', and both are trimmed: "Accept:
     * application/json" gives ("Accept", "application/json"). "X-Time: 12:30" splits into three
     * parts and "X-Empty:" into one, because split drops trailing empty strings, so both are
     * rejected.
     */
    private void parseHeaders(String[] headers) {
        this.headers = new ArrayList<>(headers.length);

        for (final String header : headers) {
            final String[] split = header.split(":");

            if (split.length != 2) {
                throw new MethodException("Headers defined inside @Headers annotation must only contain one ':' character: " + header);
            }

            this.headers.add(new Header(split[0].trim(), split[1].trim()));
        }
    }

    private void parseMethod() {
        // Parameter checks compare against responseType, so it has to be set before
        // parseParameters runs.
        parseResponseType();  // we must parse and assign response type first to perform checks on Bus json methods.
        parseMethodAnnotations();
        parseParameters();

        // Multipart checks run last because they read requestParamAnnotations and requestMethod.
        final Multipart multipart = method.getAnnotation(Multipart.class);

        if (multipart != null) {
            runChecksForMultipartRequests();
        }
    }

    @SuppressFBWarnings(value = {"LEST_LOST_EXCEPTION_STACK_TRACE", "REC_CATCH_EXCEPTION"}, justification = "We don't want the stack trace")
    private void parseMethodAnnotations() {

        // A method annotation is treated as a call annotation when its own type is meta-annotated
        // with @AbstractCall; other annotations are dispatched by exact type.
        for (final Annotation annotation : method.getAnnotations()) { //Loops through all annotations inside the method
            final Class<? extends Annotation> annotationType = annotation.annotationType();
            AbstractCall abstractCallAnnotation = null;
            for (final Annotation typeAnnotation : annotationType.getAnnotations()) {
                final Class<? extends Annotation> typeAnnotationType = typeAnnotation.annotationType();

                if (AbstractCall.class == typeAnnotationType) {
                    abstractCallAnnotation = (AbstractCall) typeAnnotation;
                    break;
                }
            }
            // Method annotations other than these three are ignored.
            if (abstractCallAnnotation == null) {
                if (annotationType == Authenticated.class) {
                    handleAuthenticatedAnnotation(annotationType, annotation);
                } else if (annotationType == Headers.class) {
                    handleHeadersAnnotation(annotationType, annotation);
                } else if (annotationType == PerCallConfiguration.class) {
                    handlePerCallConfigurationAnnotation(annotationType, annotation);
                }
            } else {
                // Each call annotation found overwrites the fields a previous one set.
                isSynchronous = !abstractCallAnnotation.asynchronous();

                final String value;
                final String url;
                final boolean isDynamicUrl;

                // Call annotations must declare path(), url() and isDynamicEndPoint(); a missing
                // element or a type mismatch fails the whole method.
                try {
                    final Method path = annotationType.getMethod("path");
                    value = (String) path.invoke(annotation);

                    final Method url1 = annotationType.getMethod("url");
                    url = (String) url1.invoke(annotation);

                    final Method method = annotationType.getMethod("isDynamicEndPoint");
                    isDynamicUrl = (boolean) method.invoke(annotation);
                } catch (Exception e) {
                    throw new MethodException(String.format("Failed to extract 'value' from %s annotation.", annotationType.getSimpleName()));
                }

                checkAndParseRequestResource(url, value, isDynamicUrl);

                // If method() cannot be read the error is only logged, and requestMethod keeps its
                // previous value, null by default.
                try {
                    final Method httpMethod = annotationType.getMethod("method");
                    requestMethod = (HttpMethod) httpMethod.invoke(annotation);
                } catch (Exception e) {
                    Log.debugThrowable(this, "There was an exception while handling method annotations", e);
                }
            }
        }
    }

    private void parseParameters() {
        boolean gotBody = false;

        final Class<?>[] parameterTypes = method.getParameterTypes();
        final Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();
        final Annotation[] requestParamAnnotations = new Annotation[parameterAnnotationsArray.length];

        for (int i = 0, parameterAnnotationsArrayLength = parameterAnnotationsArray.length;
             i < parameterAnnotationsArrayLength; i++) {
            final Annotation[] annotations = parameterAnnotationsArray[i];
            final Class<?> parameterType = parameterTypes[i];

            // Every parameter is parsed, even after a body has been found, so several body
            // parameters are not rejected here.
            boolean body = parseEachParameter(requestParamAnnotations, annotations, parameterType, i);

            if (body) {
                gotBody = true;
            }
        }

        // A POST needs a body: @Body normally, @Part when the method is multipart; the message
        // names the annotation that is missing.
        if (requestMethod == HttpMethod.POST && !gotBody) {
            if (method.getAnnotation(Multipart.class) == null) { // its not a multipart request
                throw new MethodException(String.format("Post HTTP method must contain @%s.", Body.class.getSimpleName()));
            }

            throw new MethodException(String.format("Post (Multipart) HTTP method must contain @%s.", Part.class.getSimpleName()));
        }

        // GET and DELETE must not have a body; other methods, such as PUT, may have one or not.
        final boolean requestMethodIsGetDelete = requestMethod == HttpMethod.GET || requestMethod == HttpMethod.DELETE;
        if (gotBody && requestMethodIsGetDelete) {
            throw new MethodException(String.format("Get and Delete HTTP methods must NOT contain @%s.", Body.class.getSimpleName()));
        }

        // Assigned only after all checks pass, so a failed parse leaves the field unset.
        this.requestParamAnnotations = requestParamAnnotations;
    }

    /**
     * LinkedHashSet keeps first-appearance order and drops repeats: "/a/{id}/b/{id}/{x}" gives
     * [id, x]. Text that is not a full {name} block, such as "{2x}", is skipped.
     */
    static Set<String> parsePathParameters(String url) {
        final Matcher m = PARAM_URL_REGEX.matcher(url);

        final Set<String> res = new LinkedHashSet<>();
        while (m.find()) {
            res.add(m.group(1));
        }

        return res;
    }

    private void parseRequestResource(Uri uri, String path, boolean fullURL) {
        final String query = uri.getQuery();

        // Placeholders are not allowed in the query: "/search?q={term}" is rejected, and dynamic
        // values must use @Query instead.
        if (query != null) {
            final Matcher queryMatch = PARAM_URL_REGEX.matcher(query);
            if (queryMatch.find()) {
                throw new MethodException(String.format("URL query string \"%%s\" must not have replace block. For dynamic query parameters use %s annotation.", Query.class.getSimpleName()));
            }
        }

        // For a full URL, names come from the URL; otherwise they come from the path argument.
        final Set<String> pathParamNames = RestMethod.parsePathParameters(fullURL ? uri.toString() : path);

        // A full URL is stored whole, query included; for a path only uri.getPath() is kept, so
        // "/items?sort=asc" is stored as "/items".
        String resource = (fullURL ? uri.toString() : uri.getPath());

        this.requestUrl = resource;
        this.requestUrlParamNames = pathParamNames;
    }

    private void parseResponseType() {
        final Type genericReturnType = method.getGenericReturnType();
        Class returnType = (Class) genericReturnType;

        final AsyncCall asyncCallAnnotation = method.getAnnotation(AsyncCall.class);
        final Call callAnnotation = method.getAnnotation(Call.class);

        runChecks(callAnnotation, asyncCallAnnotation, returnType);

        if (asyncCallAnnotation == null) {
            if (callAnnotation != null) {
                this.responseType = returnType;
            }
        } else {
            this.responseType = asyncCallAnnotation.type();
            this.requestIdentifier = asyncCallAnnotation.identifier();
        }
    }

    private void runChecks(Call callAnnotation, AsyncCall asyncCallAnnotation, Class returnType) {
        if (callAnnotation != null && asyncCallAnnotation != null) {
            throw new MethodException("Cannot use " + AsyncCall.class.getSimpleName() + " and " + Call.class.getSimpleName() + " annotations at the same time.");
        } else if (PendingRequest.class.isAssignableFrom(returnType) && asyncCallAnnotation == null) {
            throw new MethodException(String.format("%s return type must implement %s annotation.", PendingRequest.class.getSimpleName(), AsyncCall.class.getSimpleName()));
        } else if (asyncCallAnnotation != null && !PendingRequest.class.isAssignableFrom(returnType)) {
            throw new MethodException(AsyncCall.class.getSimpleName() + " annotated methods should declare " + PendingRequest.class.getSimpleName() + " as return type.");
        } else if (void.class == returnType && callAnnotation != null) {
            throw new MethodException(Call.class.getSimpleName() + " annotated methods can not declare void as return type.");
        }
    }

    private void runChecksForMultipartRequests() {
        boolean hasPart = false;
        boolean hasBody = false;

        for (final Annotation annotation : this.requestParamAnnotations) {
            // Null slots belong to Callback parameters and are skipped.
            if (annotation != null) {
                if (Part.class.equals(annotation.annotationType())) {
                    hasPart = true;
                }

                if (Body.class.equals(annotation.annotationType())) {
                    hasBody = true;
                }
            }
        }

        if (!hasPart) {
            throw new MethodException(String.format("%s requests must have at least one %s parameter.", Multipart.class.getSimpleName(), Part.class.getSimpleName()));
        } else if (hasBody) {
            throw new MethodException(String.format("%s requests must NOT have any %s parameter. You should use %s instead.", Multipart.class.getSimpleName(), Body.class.getSimpleName(), Part.class.getSimpleName()));
        } else if (this.requestMethod != HttpMethod.POST) {
            throw new MethodException(String.format("%s requests must be a %s method.", Multipart.class.getSimpleName(), HttpMethod.POST.name()));
        }
    }

    private void validatePathName(String name) {
        if (!PARAM_NAME_REGEX.matcher(name).matches()) {
            throw new MethodException("@Path parameter name must match " + PARAM_URL_REGEX.pattern() + ". Found: " + name);
        } else if (!requestUrlParamNames.contains(name)) {
            throw new MethodException("URL \"" + requestUrl + "\" does not contain \"{" + name + "}\".");
        }
    }

    @Override
    public String toString() {
        return "RestMethod{"
            + "method=" + method
            + ", interfacce=" + interfacce
            + ", authInfo=" + authInfo
            + ", isSynchronous=" + isSynchronous
            + ", responseType=" + responseType
            + ", requestMethod=" + requestMethod
            + ", requestUrl='" + requestUrl + '\''
            + ", requestUrlParamNames=" + requestUrlParamNames
            + ", headers=" + headers
            + ", requestParamAnnotations=" + Arrays.toString(requestParamAnnotations)
            + ", requestIdentifier=" + requestIdentifier
            + ", connectionTimeout=" + connectionTimeout
            + ", readTimeout=" + readTimeout
            + '}';
    }
}
