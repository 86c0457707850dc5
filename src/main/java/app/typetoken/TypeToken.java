/*
 * Captures a full generic Type at runtime so it can be compared and hashed. Callers subclass it
 * anonymously, as in new TypeToken<List<String>>() {}, and the protected constructor reads the
 * type argument from the generic superclass; of and ofType wrap an existing Type instead. Both
 * paths canonicalize the type, derive its raw class and cache its hash.
 */
package app.typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    final int hashCodeValue;
    final Type runtimeType;
    final Class<? super T> rawType;

    protected TypeToken() {
        this.runtimeType = TypeToken.resolveTypeArgument(this.getClass());
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.runtimeType);
        this.hashCodeValue = this.runtimeType.hashCode();
    }

    static Type resolveTypeArgument(Class<?> clazz) {
        Type t = clazz.getGenericSuperclass();
        // A raw subclass, or direct use of the protected constructor, yields a plain Class here,
        // so construction fails.
        if (t instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) t;
        // For TypeToken<List<String>> the argument is List<String>, whose raw type becomes List.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken && $Gson$Types.equals(this.runtimeType, ((TypeToken<?>) o).runtimeType);
    }

    TypeToken(Type type) {
        this.runtimeType = $Gson$Types.canonicalize(com.google.gson.internal.$Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.runtimeType);
        this.hashCodeValue = this.runtimeType.hashCode();
    }

    public static <T> TypeToken<T> of(Class<T> type) {
        return new TypeToken<T>((Type) type);
    }

    public static TypeToken<?> ofType(Type type) {
        return new TypeToken<Object>(type);
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.runtimeType;
    }

    @Override
    public final int hashCode() {
        return this.hashCodeValue;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.runtimeType);
    }
}
