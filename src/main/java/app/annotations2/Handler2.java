/*
 * Runtime-retained type annotation naming a TypeHandler class; every use must supply one, as there
 * is no default.
 */
package app.annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.typing.TypeHandler;

import annotations.RuntimeMarker;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@RuntimeMarker
public @interface Handler2 {

    Class<? extends TypeHandler> value();
}
