/*
 * Runtime-retained type annotation naming a required TypeProcessor implementation class, given as
 * a wildcard-typed class literal.
 */
package app.annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.typing.TypeProcessor;

import annotations.RuntimeMarker;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@RuntimeMarker
public @interface Processor {

    Class<? extends TypeProcessor<?>> value();
}
