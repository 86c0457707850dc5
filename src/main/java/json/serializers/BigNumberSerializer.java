/*
 * Number-base serializer registered for BigInteger and BigDecimal, with a public singleton and a
 * public constructor.
 */
package json.serializers;

import json.serializers.std.NumberSerializerBase;

import app.annotations2.TypeMarker;

@TypeMarker
public final class BigNumberSerializer
    extends NumberSerializerBase<Number>
{
    public final static BigNumberSerializer INSTANCE = new BigNumberSerializer();
    
    public BigNumberSerializer() {
        super(Number.class);
    }
}
