/*
 * Builds static lookup tables, filled once when the class is initialized, that map a Java type's
 * Class.getName() string to a JSON serializer. basicSerializers holds ready serializer instances,
 * _concrete holds serializer classes, and _arraySerializers holds serializers for the eight
 * primitive array types. Because the tables are static, every factory instance and subclass shares
 * them. Each instance also carries an annotationSet that starts as AnnotationSet.EMPTY.
 */
package json.serializers;

import json.serializers.std.BooleanArraySerializer;
import json.serializers.std.ByteArraySerializer;
import json.serializers.std.CalendarSerializer;
import json.serializers.std.CharArraySerializer;
import json.serializers.std.CharSequenceSerializer;
import json.serializers.std.DoubleArraySerializer;
import json.serializers.std.FloatArraySerializer;
import json.serializers.std.IntArraySerializer;
import json.serializers.std.LongArraySerializer;
import json.serializers.std.RawSerializer;
import json.serializers.std.SerializerRegistry;
import json.serializers.std.ShortArraySerializer;
import json.serializers.std.StringSerializer;
import json.serializers.std.UtilDateSerializer;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerFactory;

import json.config.AnnotationSet;

public abstract class BasicSerializerFactory
   extends SerializerFactory
{
    /**
     * Mapping from class name of handled classes, to serializers that
     * handle serialization.
     */
    protected final static HashMap<String,JsonSerializer<?>> basicSerializers =
        new HashMap<>();

    /**
     * Mapping from class name of handled classes, to serializer classes
     * that handle them.
     */
    protected final static HashMap<String,Class<? extends JsonSerializer<?>>> _concrete =
        new HashMap<>();

    /**
     * Mapping from class name of primitive array types, to their serializers.
     */
    protected final static HashMap<String,JsonSerializer<?>> _arraySerializers;

    static {
        // String and string-like types
        basicSerializers.put(String.class.getName(), new StringSerializer());
        // One CharSequenceSerializer instance serves four keys; char.class.getName() is "char" and
        // Character's is "java.lang.Character", so the primitive and the wrapper each need their
        // own entry.
        CharSequenceSerializer ss = CharSequenceSerializer.INSTANCE;
        basicSerializers.put(StringBuffer.class.getName(), ss);
        basicSerializers.put(StringBuilder.class.getName(), ss);
        basicSerializers.put(Character.class.getName(), ss);
        basicSerializers.put(char.class.getName(), ss);

        // Primitives and their wrappers
        basicSerializers.put(boolean.class.getName(), new BooleanSerializer(true));
        // The constructor flag is true for the "boolean" key and false for "java.lang.Boolean", so
        // the two names get distinct instances.
        basicSerializers.put(Boolean.class.getName(), new BooleanSerializer(false));
        // A single instance is shared by the "java.lang.Integer" and "int" keys.
        IntegerSerializer intS = new IntegerSerializer();
        basicSerializers.put(Integer.class.getName(), intS);
        basicSerializers.put(int.class.getName(), intS);
        basicSerializers.put(Long.class.getName(), LongSerializer.INSTANCE);
        basicSerializers.put(long.class.getName(), LongSerializer.INSTANCE);
        // Byte and Short, wrapper and primitive alike, all map to the one ByteShortSerializer
        // singleton, four keys in total.
        basicSerializers.put(Byte.class.getName(), ByteShortSerializer.INSTANCE);
        basicSerializers.put(byte.class.getName(), ByteShortSerializer.INSTANCE);
        basicSerializers.put(Short.class.getName(), ByteShortSerializer.INSTANCE);
        basicSerializers.put(short.class.getName(), ByteShortSerializer.INSTANCE);
        basicSerializers.put(Float.class.getName(), FloatSerializer.INSTANCE);
        basicSerializers.put(float.class.getName(), FloatSerializer.INSTANCE);
        basicSerializers.put(Double.class.getName(), DoubleSerializer.INSTANCE);
        basicSerializers.put(double.class.getName(), DoubleSerializer.INSTANCE);

        // Other numeric types that are simple to use:
        BigNumberSerializer bigS = new BigNumberSerializer();
        // BigInteger and BigDecimal share one instance, which fits its Number type parameter.
        basicSerializers.put(BigInteger.class.getName(), bigS);
        basicSerializers.put(BigDecimal.class.getName(), bigS);

        // Then dates
        basicSerializers.put(Calendar.class.getName(), CalendarSerializer.INSTANCE);
        // Lookup is by exact class name, so java.sql.Timestamp needs its own key even though it
        // extends java.util.Date; both keys map to the same singleton.
        UtilDateSerializer utilDateS = UtilDateSerializer.INSTANCE;
        basicSerializers.put(java.util.Date.class.getName(), utilDateS);
        basicSerializers.put(java.sql.Timestamp.class.getName(), utilDateS);
        // The java.sql Date and Time types each get a fresh instance of their own serializer
        // class.
        basicSerializers.put(java.sql.Date.class.getName(), new SqlDateSerializer());
        basicSerializers.put(java.sql.Time.class.getName(), new SqlTimeSerializer());

        // Registry entries map either to serializer instances or to serializer classes
        for (Map.Entry<Class<?>, Object> en : new SerializerRegistry().getEntries()) {
            // These entries are added after the fixed ones above, so a registry entry for a name
            // already listed replaces it in basicSerializers. The runtime type of each value
            // decides which table receives it.
            Object serOrClass = en.getValue();
            if (serOrClass instanceof JsonSerializer<?>) {
                basicSerializers.put(en.getKey().getName(), (JsonSerializer<?>)serOrClass);
            } else if (serOrClass instanceof Class<?>) {
                @SuppressWarnings("unchecked")
                Class<? extends JsonSerializer<?>> cls = (Class<? extends JsonSerializer<?>>)serOrClass;
                // Classes are stored in _concrete rather than instantiated here; the cast is
                // unchecked, so the stored class is not verified as a JsonSerializer subtype at
                // this point.
                _concrete.put(en.getKey().getName(), cls);
            } else {
                // Any other value aborts the static initializer, so class initialization fails
                // with an ExceptionInInitializerError wrapping this exception.
                throw new IllegalStateException("Internal error: unrecognized value of type "+serOrClass.getClass().getName());
            }
        }

        // This entry is written after the registry loop, so it wins over any registry class stored
        // under the same name.
        _concrete.put(org.codehaus.jackson.util.f_2.class.getName(), RawSerializer.class);

        //// And then primitive array types

        _arraySerializers = new HashMap<>();

        // Array class names are JVM descriptors, for example "[Z" for boolean[] and "[I" for
        // int[], so these keys never clash with the component-type keys in the other tables.
        _arraySerializers.put(boolean[].class.getName(), new BooleanArraySerializer());
        _arraySerializers.put(byte[].class.getName(), new ByteArraySerializer());
        _arraySerializers.put(char[].class.getName(), new CharArraySerializer());
        _arraySerializers.put(short[].class.getName(), new ShortArraySerializer());
        _arraySerializers.put(int[].class.getName(), new IntArraySerializer());
        _arraySerializers.put(long[].class.getName(), new LongArraySerializer());
        _arraySerializers.put(float[].class.getName(), new FloatArraySerializer());
        _arraySerializers.put(double[].class.getName(), new DoubleArraySerializer());
    }

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    /**
     * Default constructor for sub-classes to use
     */
    protected BasicSerializerFactory() { }

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */
    
    protected AnnotationSet annotationSet = AnnotationSet.EMPTY;
}
