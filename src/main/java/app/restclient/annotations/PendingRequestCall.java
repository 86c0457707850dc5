package app.restclient.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A Retrofit method that returns a PendingRequest at once and posts its outcome to the EventBus
 * under this identifier.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PendingRequestCall {
    int identifier() default -1;
}
