package json.serializers;

import json.serializers.impl.NullValueSerializer;
import json.serializers.impl.SerializationCache;
import json.serializers.impl.ThrowingNullKeySerializer;
import json.serializers.std.LegacyNullKeySerializer;
import json.serializers.std.UnknownSerializer;

import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerFactory;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Holds the serializers for null values, unknown types and null Map keys, each starting as a
 * shared static instance. Static finals are initialized with the class, before any instance
 * exists, so these field initializers can refer to constants declared further down.
 */
public class DefaultSerializerProvider
    extends SerializerProvider
{
    /*
    /**********************************************************
    /* Pre-configured serializers
    /**********************************************************
     */

    /**
     * Serializer to use for null values.
     */
    protected JsonSerializer<Object> _nullValueSerializer = NULL_VALUE_SERIALIZER;

    /**
     * Serializer used when encountering a type for which no registered
     * serializer is found.
     */
    protected JsonSerializer<Object> _unknownTypeSerializer = UnknownSerializer.INSTANCE;

    /**
     * Serializer used when encountering Map keys that are null.
     */
    protected JsonSerializer<Object> _nullKeySerializer = NULL_KEY_SERIALIZER;

    /**
     * Final and set to null, so no instance of this class holds a factory.
     */
    protected final SerializerFactory _serializerFactory = null;

    /**
     * Each provider gets its own cache; caches are never shared between instances.
     */
    protected final SerializationCache _serializerCache = new SerializationCache();

    /**
     * A separate instance per provider.
     */
    protected final org.codehaus.jackson.map.util.j_2 _lookup = new org.codehaus.jackson.map.util.j_2();

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    /**
     * Default constructor
     */
    public DefaultSerializerProvider() { super(null); }

    /*
    /**********************************************************
    /* Standard implementations
    /**********************************************************
     */

    /**
     * Default serializer for null values.
     */
    public final static JsonSerializer<Object> NULL_VALUE_SERIALIZER = new NullValueSerializer();

    /**
     * Deprecated serializer for null Map keys.
     */
    @Deprecated
    public final static JsonSerializer<Object> LEGACY_NULL_KEY_SERIALIZER = new LegacyNullKeySerializer();

    /**
     * Serializer that rejects null Map keys.
     */
    public final static JsonSerializer<Object> NULL_KEY_SERIALIZER = new ThrowingNullKeySerializer("Null key for a Map not allowed in JSON (use a converting NullKeySerializer?)");
}
