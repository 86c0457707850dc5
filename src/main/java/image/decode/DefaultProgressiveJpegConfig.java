package image.decode;

import image.ImmutableQualityInfo;
import image.QualityInfo;

import java.util.Collections;
import java.util.List;

import internal.Preconditions;

/** A default {@link ProgressiveJpegConfig} implementation */
public class DefaultProgressiveJpegConfig implements ProgressiveJpegConfig {

    /**
     * Supplies the scan numbers to decode and the default scan number.
     */
    public static interface ScanConfig {

        /**
         * Return list of the scan numbers to decode
         *
         * @return list of the scan numbers to decode
         */
        List<Integer> getScanOffsets();

        /**
         * Get Default Scan Number
         *
         * @return default scan
         */
        int getDefaultScanNumber();
    }

    private final ScanConfig scanConfig;

    public DefaultProgressiveJpegConfig(ScanConfig scanConfig) {
        this.scanConfig = Preconditions.checkNotNull(scanConfig);
    }

    public DefaultProgressiveJpegConfig() {
        this(new EmptyScanConfig());
    }

    /** Get the quality info of the given scan */
    @Override
    public QualityInfo getQualityInfo(int scanNumber) {
        // The boolean is true from the default scan number on. With the empty config (default 0)
        // every scan gets true. The last flag is always false here.
        return ImmutableQualityInfo.of(scanNumber,
                               scanNumber >= this.scanConfig.getDefaultScanNumber(), false);
    }

    /** Get the next scan's number to decode the image. */
    @Override
    public int getNextScanNumber(int scanNumber) {
        // Returns the first entry, in list order, above scanNumber. With [1, 3, 5], 1 gives 3 and
        // 5 gives Integer.MAX_VALUE, meaning no further scan.
        final List<Integer> scanOffsets = this.scanConfig.getScanOffsets();
        if (scanOffsets != null && !scanOffsets.isEmpty()) {
            for (int i = 0; i < scanOffsets.size(); ++i) {
                if (scanOffsets.get(i).intValue() > scanNumber) {
                    return scanOffsets.get(i).intValue();
                }
            }
            return Integer.MAX_VALUE;
        } else {
            // With no offsets configured, every scan is decoded in turn.
            return scanNumber + 1;
        }
    }

    /**
     * Used by the no-argument constructor: no offsets and default scan 0.
     */
    private static class EmptyScanConfig implements ScanConfig {

        @Override
        public List<Integer> getScanOffsets() {
            return Collections.emptyList();
        }

        @Override
        public int getDefaultScanNumber() {
            return 0;
        }
    }
}
