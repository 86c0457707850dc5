package app.andes.textstyle;

import android.content.Context;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintSet;

import com.quanerex.android.andesui.textview.AndesTextView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface AndesTextLayoutBuilder {

    /**
     * Nothing is applied here. The returned function does the work once it is invoked with a ConstraintSet.
     */
    Function1<ConstraintSet, Unit> buildLayout(Context paramContext, AndesTextView paramAndesTextView,
            ImageView paramImageView, int paramInt1, int paramInt2, int paramInt3);

}
