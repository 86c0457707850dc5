package navigation2;

public interface ObjectSupplier {
    /**
     * Returns an Object on each call. The interface fixes neither its type nor whether it can be
     * null.
     */
    Object get();
}
