package auth.storage;

import java.util.Set;

/**
 * Interface para operaciones con SharedPreferences.
 * Funciona en modo de lectura y escritura.
 * 
 */
public interface PreferenceStore {

    /**
     * Almacena un conjunto String en SharedPreferences.
     * 
     * @param stringSet String a guardar.
     * @param key Clave con la cual guardar.
     */
    void putStringSet(Set<String> stringSet, String key);

    /**
     * Obtiene un conjunto String a partir de SharedPreferences.
     * 
     * @param key Clave de String.
     * @return Instancia de set de strings, string que se encuentra guardado por la clave.
     */
    Set<String> getStringSet(String key);

    /**
     * Almacena un String en SharedPreferences.
     * 
     * @param value String a guardar.
     * @param key Clave con la cual guardar.
     */
    void putString(String value, String key);

    /**
     * Obtiene un String a partir de SharedPreferences.
     * 
     * @param key Clave de String.
     * @return String guardado por la clave.
     */
    String getString(String key);

}
