package navigation2;

public interface ObjectProvider {
    /**
     * The result is untyped, so any cast is left to the caller.
     */
    Object get();
}
