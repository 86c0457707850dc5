/*
 * Adds an immutable Config to the basic factory. The constructor stores the given Config or, when
 * given null, a new default one, and INSTANCE is built that way. Config keeps three arrays, for
 * additional serializers, key serializers and modifiers, and replaces each null argument with a
 * shared zero-length array, so the stored arrays are never null.
 */
package json.serializers;

import org.codehaus.jackson.map.SerializerFactory;
import org.codehaus.jackson.map.y_2;

/**
 * Default serializer factory, holding its configuration of additional
 * serializers and serializer modifiers.
 */
public class DefaultSerializerFactory
    extends BasicSerializerFactory
{
    public final static DefaultSerializerFactory INSTANCE = new DefaultSerializerFactory(null);

    /*
    /**********************************************************
    /* Life cycle
    /**********************************************************
     */

    /**
     * @param config Factory configuration to use; null for the default configuration
     */
    protected DefaultSerializerFactory(SerializerFactory.Config config) {
        this.config = config == null ? new Config() : config;
    }

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */

    protected final SerializerFactory.Config config;

    /**
     * Immutable configuration settings for this factory.
     */
    public static class Config extends SerializerFactory.Config
    {
        protected final static y_2[] NO_SERIALIZERS = new y_2[0];
        protected final static SerializerModifier[] NO_MODIFIERS = new SerializerModifier[0];

        protected final y_2[] serializers;
        protected final y_2[] keySerializers;
        protected final SerializerModifier[] serializerModifiers;

        public Config() {
            this(null, null, null);
        }

        /**
         * For example, Config() passes three nulls, which gives serializers and keySerializers
         * NO_SERIALIZERS and serializerModifiers NO_MODIFIERS; non-null arrays are stored as
         * given, without copying.
         */
        protected Config(y_2[] allAdditionalSerializers,
                y_2[] ka, SerializerModifier[] modifiers)
        {
            serializers = allAdditionalSerializers == null ? NO_SERIALIZERS : allAdditionalSerializers;
            keySerializers = ka == null ? NO_SERIALIZERS : ka;
            serializerModifiers = modifiers == null ? NO_MODIFIERS : modifiers;
        }
    }
}
