/*
 * Runtime-retained type annotation naming a required InstanceProvider class, with no default, so
 * every use must supply one.
 */
package app.annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.instances.InstanceProvider;

import annotations.RuntimeMarker;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@RuntimeMarker
public @interface Provider {

    Class<? extends InstanceProvider> value();
}
