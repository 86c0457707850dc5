package authtag;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a REST call that carries the user's access token. Put on the request as its tag, it has
 * the shared client add the bearer token, ask a logged-out user to log in first when promptLogin
 * is set, and fail the call when that login is cancelled and abortOnCancel is set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Authenticated {
    boolean promptLogin() default true;

    boolean abortOnCancel() default false;
}
