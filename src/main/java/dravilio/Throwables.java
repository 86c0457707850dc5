package dravilio;

import java.lang.reflect.Method;

public final class Throwables {

    public static void addSuppressed(Throwable throwable, Throwable suppressed) {

        try {
            // Looked up by reflection, so it still runs where the method is absent. On any failure
            // the suppressed throwable is simply dropped.
            Method addSupressed = Throwable.class.getDeclaredMethod("addSuppressed", new Class[] { Throwable.class });
            addSupressed.invoke(throwable, suppressed);
        } catch (Exception ex) {
            //Fail silently if the method can't be found or invoked
        }
    }

}
