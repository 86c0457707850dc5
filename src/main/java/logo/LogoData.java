package logo;

import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Logo;

import java.util.List;

import items.ItemStats;

/**
 * The logo step's field: its logo component and validations, and the image that the widget picked
 * or loaded, Base64-encoded, with its size. Its title is the encoded image; its size the bitmap's
 * byte count, which the file size rule checks.
 */
public class LogoData implements ItemStats {

    private final Logo logo;
    private final List<ValidationModel> validations;
    private String encodedImage;
    private int width;
    private int height;
    private int byteCount;
    private boolean pending;
    private boolean changed;

    public LogoData(Logo logo, List<ValidationModel> validations) {
        this.logo = logo;
        this.validations = validations;
    }

    public Logo getLogo() {
        return logo;
    }

    public List<ValidationModel> getValidations() {
        return validations;
    }

    @Override
    public String getId() {
        return logo.id;
    }

    public String getKey() {
        return logo.id;
    }

    public String getValue() {
        return encodedImage;
    }

    /**
     * Whether the user picked a new image.
     */
    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setEncodedImage(String encodedImage) {
        this.encodedImage = encodedImage;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setByteCount(int byteCount) {
        this.byteCount = byteCount;
    }

    public void reset() {
        width = 0;
        height = 0;
        byteCount = 0;
    }

    @Override
    public int getCount() {
        return width * height;
    }

    @Override
    public int getSize() {
        return byteCount;
    }

    @Override
    public String getTitle() {
        return encodedImage;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
