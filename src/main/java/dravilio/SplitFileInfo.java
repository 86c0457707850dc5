/*
 * Immutable value pairing a split file with its split id, compared and hashed on both fields.
 */
package dravilio;

import java.io.File;
import java.util.Objects;

final class SplitFileInfo extends SplitInfo {

    private final File splitFile;

    private final String splitId;

    /**
     * requireNonNull throws NullPointerException with the given message, so both fields are never
     * null and equals and hashCode can dereference them.
     */
    SplitFileInfo(final File splitFile, final String splitId) {
        this.splitFile = Objects.requireNonNull(splitFile, "Null splitFile");
        this.splitId = Objects.requireNonNull(splitId, "Null splitId");
    }

    @Override
    final File getSplitFile() {
        return this.splitFile;
    }

    @Override
    final String getSplitId() {
        return this.splitId;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else {
            // Any SplitInfo with an equal file and id compares equal, not only this class.
            if (o instanceof SplitInfo) {
                final SplitInfo that = (SplitInfo) o;
                return this.splitFile.equals(that.getSplitFile()) && this.splitId.equals(that.getSplitId());
            } else {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Multiply by 1000003, then XOR in each field's hash, file first, then id.
        int h = 1;
        h *= 1000003;
        h ^= this.splitFile.hashCode();
        h *= 1000003;
        h ^= this.splitId.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "SplitFileInfo{"
                + "splitFile=" + splitFile.toString() + ", "
                + "splitId=" + splitId
                + "}";
    }
}
