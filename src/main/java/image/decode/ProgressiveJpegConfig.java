package image.decode;

import image.QualityInfo;

/** configures the progressive JPEG scans in the loader */
public interface ProgressiveJpegConfig {

    /**
     * Gets the next scan number to decode the image.
     *
     * @param scanNumber the scan number
     * @return the next scan number to decode the image
     */
    int getNextScanNumber(int scanNumber);

    /**
     * Gets the quality info of the given scan's number.
     *
     * @param scanNumber the scan number
     * @return the quality info of the given scan
     */
    QualityInfo getQualityInfo(int scanNumber);
}
