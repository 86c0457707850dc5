/*
 * Maps the JSON alignment strings "left" and "center" to two constants, each overriding getValue
 * to return the matching Andes bottom-sheet title alignment.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.google.gson.annotations.SerializedName;
import com.quanerex.android.andesui.bottomsheet.title.AndesBottomSheetTitleAlignment;
import com.quanerex.android.commons.serialization.annotations.Model;

@Model
public enum BottomSheetTextAlignment {
    @SerializedName("left") LEFT {
        @Override
        public AndesBottomSheetTitleAlignment getValue() {
            return AndesBottomSheetTitleAlignment.LEFT_ALIGN;
        }
    },
    @SerializedName("center")
    CENTER {
        @Override
        public AndesBottomSheetTitleAlignment getValue() {
            return AndesBottomSheetTitleAlignment.CENTERED;
        }
    };

    /**
     * Each constant supplies its own mapping, so a new constant must override this or the enum
     * will not compile.
     */
    public abstract AndesBottomSheetTitleAlignment getValue();
}
