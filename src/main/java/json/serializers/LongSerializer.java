/*
 * Number-base serializer for Long values, exposed through a package-visible singleton.
 */
package json.serializers;

import json.serializers.std.NumberSerializerBase;

import app.annotations2.TypeMarker;

@TypeMarker
public final class LongSerializer
    extends NumberSerializerBase<Long>
{
	
    /**
     * Singleton
     */
    static final LongSerializer INSTANCE = new LongSerializer();

    public LongSerializer() {
        super(Long.class);
    }

}
