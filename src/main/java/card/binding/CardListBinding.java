/*
 * Binds the card, list and title child views of an inflated layout into one holder. bind looks
 * each view up by ID under the given root and builds the binding only when all three are found;
 * getRoot then returns that same root. If any view is missing, the lookup stops and throws a
 * NullPointerException naming that view's resource.
 */
package card.binding;

import android.view.View;
import android.widget.TextView;

import com.quanerex.android.andesui.card.AndesCard;
import com.quanerex.android.andesui.list.AndesList;

import card.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardListBinding implements ViewBinding {
    public final AndesCard card;

    public final AndesList list;

    public final TextView title;

    private CardListBinding(View rootView, AndesCard card, AndesList list, TextView title) {
        this.rootView = rootView;
        this.card = card;
        this.list = list;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static CardListBinding bind(View view) {
        // i is reassigned before each lookup, so after a failed check it still holds the ID that
        // was not found; with card and list present but no title, the message names the TITLE
        // resource.
        int i = ViewIds.CARD;
        AndesCard card = ViewBindings.findChildViewById(view, i);
        if (card != null) {
            i = ViewIds.LIST;
            AndesList list = ViewBindings.findChildViewById(view, i);
            if (list != null) {
                i = ViewIds.TITLE;
                TextView title = ViewBindings.findChildViewById(view, i);
                if (title != null) {
                    return new CardListBinding(view, card, list, title);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private final View rootView;
}
