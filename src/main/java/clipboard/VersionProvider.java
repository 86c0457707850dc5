/*
 * Abstracts reading an SDK level as a plain int.
 */
package clipboard;

public interface VersionProvider {

    int getSdkInt();
}
