/*
 * Gives typed access to the qr_cancel layout: inflate builds it with no parent, and bind looks up
 * the title, content and both buttons once, storing them in final fields beside the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binds qr_cancel: the cancelled conformity's screen: its title, content and two buttons.
 */
public final class QrCancelBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView title;

    public final TextView content;

    public final Button primaryButton;

    public final Button secondButton;

    private QrCancelBinding(LinearLayout rootView, TextView title, TextView content, Button primaryButton, Button secondButton) {
        this.rootView = rootView;
        this.title = title;
        this.content = content;
        this.primaryButton = primaryButton;
        this.secondButton = secondButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static QrCancelBinding inflate(LayoutInflater inflater) {
        // With no parent the root stays detached, so the caller attaches it.
        return bind(inflater.inflate(R.layout.qr_cancel, null, false));
    }

    public static QrCancelBinding bind(View rootView) {
        // The root must be a LinearLayout or the cast throws, and an id missing from the layout
        // leaves its field null.
        return new QrCancelBinding((LinearLayout) rootView, rootView.findViewById(R.id.title), rootView.findViewById(R.id.content), rootView.findViewById(R.id.primaryButton), rootView.findViewById(R.id.secondButton));
    }
}
