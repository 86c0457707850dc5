package flox.support;

import android.util.Log;

public final class ReflectionUtils {

    /**
     * Instantiate an Object from its Class.
     * It may throw {@link IllegalArgumentException} if the class cannot be instantiated.
     *
     * @param clazz The class to be instantiated.
     * @param <T> The type of the instance.
     * @return The instance of the class.
     */
    public static <T> T newInstance(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (InstantiationException ie) {
            Log.e("ReflectionUtils", "The class could not be instantiated. Make sure the registered class is not a an Abstract Class or an Interface.", ie);
        } catch (IllegalAccessException iae) {
            Log.e("ReflectionUtils", "The constructor of the class is not accessible", iae);
        }
        // Reached only after one of the catches above has logged the cause, so both failures
        // surface as this single exception type.
        throw new IllegalArgumentException("Class " + clazz.getName() + " could not be instantiated, check logs.");
    }

}
