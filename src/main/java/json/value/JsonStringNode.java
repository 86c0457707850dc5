/*
 * Wraps a string as a JSON value node whose asText is the raw string and whose toString is that
 * string in double quotes, with escaping done by Jackson's CharTypes. Instances come from the
 * constructor or from of, which shares one empty instance, and they compare equal by exact class
 * and string content.
 */
package json.value;

import org.codehaus.jackson.util.CharTypes;

public final class JsonStringNode extends JsonValueNode
{
    final static JsonStringNode EMPTY = new JsonStringNode("");

    final String _value;

    /*
    /**********************************************************
    /* Construction
    /**********************************************************
     */

    public JsonStringNode(String v) { _value = v; }

    @Override
    public String asText() { return _value; }

    /*
    /**********************************************************
    /* Static methods
    /**********************************************************
     */

    /**
     * Method to use for creating instances with given String value.
     * Returns null for null, the shareable immutable static instance for
     * zero-length String; otherwise constructs new instance.
     */
    public static JsonStringNode of(String v)
    {
        if (v == null) return null;
        // Zero-length input reuses EMPTY rather than allocating, so the returned node is the same
        // object each time.
        if (v.length() == 0) {
            return EMPTY;
        }
        return new JsonStringNode(v);
    }

    protected static void appendQuoted(StringBuilder sb, String content)
    {
        sb.append('"');
        CharTypes.appendQuoted(sb, content);
        sb.append('"');
    }

    /*
    /**********************************************************
    /* Standard method overrides
    /**********************************************************
     */

    @Override
    public int hashCode() {
        return _value.hashCode();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        if (o.getClass() != JsonStringNode.class) return false;
        JsonStringNode other = (JsonStringNode) o;
        return other._value.equals(_value);
    }

    @Override
    public String toString() {
        int len = _value.length();
        // Capacity is the text length plus one sixteenth for escape characters plus 2 for the
        // quotes, so a 32-character value reserves 36.
        StringBuilder sb = new StringBuilder(len + (len >> 4) + 2);
        appendQuoted(sb, _value);
        return sb.toString();
    }
}
