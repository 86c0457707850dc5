/*
 * Holds a result code and its Bundle, both mutable; the setters replace either one, but only the
 * code can be read back, and either may be null.
 */
package app.navigation4;

import android.os.Bundle;

/**
 * Holds a result code and its data.
 */
public final class ResultHolder {

    private Bundle data;
    private Integer code;

    public ResultHolder(final Bundle data, final Integer code) {
        this.data = data;
        this.code = code;
    }

    public final Integer getCode() {
        return code;
    }

    public final void setData(final Bundle data) {
        this.data = data;
    }

    public final void setCode(final Integer code) {
        this.code = code;
    }
}
