package json.value;

/**
 * Base class for value nodes whose string form is their text.
 */
public abstract class JsonValueNode
    extends JsonNode
{
    protected JsonValueNode() { }

    /**
     * Raw text with no quoting; JsonStringNode overrides to quote it.
     */
    @Override
    public String toString() { return asText(); }
}
