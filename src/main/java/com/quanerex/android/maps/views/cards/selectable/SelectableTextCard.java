/*
 * Card presenter that shows the selected option as one styled paragraph under an optional action
 * title. buildText assembles the option's texts and wraps a part in a link when its paired text is
 * set. bindDetails then adds bold, a muted strikethrough and, for several options, a link-coloured
 * icon, measuring every span back from the end of the text. With more than one option, tapping the
 * body or swiping up opens the options card, and a details request opens the action card. Nothing
 * renders when the options are empty.
 */
package com.quanerex.android.maps.views.cards.selectable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quanerex.android.maps.views.cards.CardSizeChangedEvent;
import com.quanerex.android.ui.font.Font;

import app.maps.ColorResources;
import app.maps.DrawableIds;
import app.maps.IdResources;
import app.maps.LayoutIds;

import font.typeface.TypefaceSpanFactory;
import font.typeface.TypefaceUtils;

class SelectableTextCard extends SelectableCardBase {

    private TextView titleView;

    private TextView bodyView;

    SelectableTextCard(MapItemSelectableCardView cardView, SelectableCardMapPoint mapPoint) {
        super(cardView, mapPoint);
    }

    /**
     * The whole text is replaced by an anchor whose href is the HTML-encoded url and whose body is
     * the encoded text; Html.fromHtml turns it back into the text with a URL span over it.
     */
    private Spanned linkify(CharSequence url, CharSequence text) {
        String link = "<a href=\"" + TextUtils.htmlEncode(url.toString()) + "\">"
                + TextUtils.htmlEncode(text.toString()) + "</a>";
        return Html.fromHtml(text.toString().replace(text, link));
    }

    @Override
    InfoBuilder addTrackingData(InfoBuilder builder, Object screenId) {
        return builder.addField("selectable_text", bodyView.getText().toString())
                .addField("selectable_action", titleView.getText() + " -> " + screenId);
    }

    @Override
    protected void onDetailsRequested() {
        MapItemSelectableCardView view = viewRef.get();
        if (view != null) {
            view.attachPresenter(new ActionSelectableCard(view, mapPoint));
        }
    }

    @Override
    protected void onSwipeUp() {
        MapItemSelectableCardView view = viewRef.get();
        if (view != null) {
            // The swipe opens the options list only when hasMultipleOptions reports true;
            // otherwise it is ignored.
            if (mapPoint.getOptions().hasMultipleOptions()) {
                view.attachPresenter(new OptionsSelectableCard(view, mapPoint));
            }
        }
    }

    @Override
    void onShown() {
        // Selected-pin event: the pager swipes, the map region is locked and the camera moves to
        // the selected pin.
        postSizeChangedEvent(new CardSizeChangedEvent.SelectedPinCardEvent());
    }

    @Override
    void onCollapsed() {
        // Nothing to do when collapsed.
    }

    @Override
    void render(ViewGroup rootView) {
        SelectableOptions options = mapPoint.getOptions();
        // With no options nothing is inflated, and the current card stays in place.
        if (!options.isEmpty()) {
            MapItemSelectableCardView view = viewRef.get();
            View rootLayout = LayoutInflater.from(view.getContext()).inflate(LayoutIds.textCard, view, false);
            titleView = rootLayout.findViewById(IdResources.actionTitle);
            bodyView = rootLayout.findViewById(IdResources.body);
            SelectableOption option = options.getSelectedOption();
            CharSequence actionTitle = mapPoint.getActionTitle();
            titleView.setText(actionTitle);
            titleView.setOnClickListener(view);
            titleView.setVisibility(TextUtils.isEmpty(actionTitle) ? View.GONE : View.VISIBLE);
            bindDetails(view, rootLayout, option);
            replaceCardView(rootView, rootLayout);
        }
    }

    private void bindDetails(final MapItemSelectableCardView view, View rootView, SelectableOption option) {
        SpannableStringBuilder stringBuilder = buildText(option);
        // buildText always ends with the secondary text, so prefixIdx marks its end and every span
        // is measured back from it. Primary "Room", tertiary "$120" and secondary "$99" give
        // "Room\n$120  $99", of length 14, so bold covers 11 to 14.
        int prefixIdx = stringBuilder.length();
        int detailsLength = option.getSecondaryText().length();
        int discountLength = option.getTertiaryText().length();
        int detailsFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        stringBuilder.setSpan(createBoldSpan(view.getContext()), prefixIdx - detailsLength, prefixIdx, detailsFlags);
        if (!TextUtils.isEmpty(option.getTertiaryText())) {
            applyStrikethrough(view, stringBuilder, prefixIdx, discountLength, detailsLength);
        }

        final SelectableCardMapPoint mapPoint = this.mapPoint;
        // With several options the text gets a trailing icon and the whole card opens the options
        // list; otherwise any earlier click listener is cleared.
        if (mapPoint.getOptions().hasMultipleOptions()) {
            appendIconSpan(view, stringBuilder, prefixIdx, detailsLength);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.attachPresenter(new OptionsSelectableCard(view, mapPoint));
                }
            });
        } else {
            rootView.setOnClickListener(null);
        }
        bodyView.setClickable(true);
        // LinkMovementMethod makes the URL spans from linkify respond to taps inside the body.
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyView.setLinksClickable(true);
        bodyView.setText(stringBuilder);
    }

    private ImageSpan createIconSpan(Context context) {
        return new ImageSpan(context, DrawableIds.icon, ImageSpan.ALIGN_BOTTOM) {
            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text,
                             int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                Drawable b = getDrawable();
                canvas.save();
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Centers the icon vertically on the text line.
                int transY = (fm.descent - fm.ascent - b.getBounds().height()) / 2;
                // With ascent -20, descent 5 and a 15 px icon, transY is 5, so the icon is drawn
                // from y-15 to y, centred in the 25 px line box.
                canvas.translate(x, y + fm.ascent + transY);
                b.draw(canvas);
                canvas.restore();
            }
        };
    }

    private SpannableStringBuilder buildText(SelectableOption option) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Each part is linked only when its paired text is present, and that pair becomes the
        // href: leading text for primary, trailing text for tertiary, caption for secondary.
        if (TextUtils.isEmpty(option.getLeadingText())) {
            stringBuilder.append(option.getPrimaryText());
        } else {
            stringBuilder.append(linkify(option.getLeadingText(), option.getPrimaryText()));
        }
        if (!TextUtils.isEmpty(option.getTertiaryText())) {
            if (TextUtils.isEmpty(option.getTrailingText())) {
                stringBuilder
                        .append("\n")
                        .append(option.getTertiaryText());
            } else {
                stringBuilder
                        .append("\n").append(linkify(option.getTrailingText(), option.getTertiaryText()));
            }
        }
        // These two spaces between the tertiary and secondary parts are the 2 that
        // applyStrikethrough counts back over.
        stringBuilder
                .append(" ")
                .append(" ");
        if (TextUtils.isEmpty(option.getCaption())) {
            stringBuilder.append(option.getSecondaryText());
        } else {
            stringBuilder.append(linkify(option.getCaption(), option.getSecondaryText()));
        }
        return stringBuilder;
    }

    private CharacterStyle createBoldSpan(Context context) {
        Typeface typeface = TypefaceUtils.getTypeface(context, Font.SEMI_BOLD);
        // Falls back to the platform bold style when the semi-bold font cannot be loaded.
        if (typeface == null) {
            return new StyleSpan(Typeface.BOLD);
        }
        return new TypefaceSpanFactory().createSpan(typeface);
    }

    private void appendIconSpan(MapItemSelectableCardView view,
                                SpannableStringBuilder stringBuilder, int barIndex, int detailsLength) {
        int blankLength = 3;
        // Three non-breaking spaces are appended and the secondary text is coloured as a link;
        // append returns the same builder, so setSpan acts on it.
        stringBuilder.append("\u00A0\u00A0\u00A0").setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(view.getContext(), ColorResources.link)), barIndex - detailsLength,
                barIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ImageSpan iconSpan = createIconSpan(view.getContext());
        // The icon replaces only the third space, at barIndex + 2, leaving two as a gap; with
        // barIndex 14 it covers 16 to 17.
        stringBuilder.setSpan(iconSpan, barIndex + blankLength - 1, barIndex + blankLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void applyStrikethrough(MapItemSelectableCardView view, SpannableStringBuilder stringBuilder,
                                    int barIndex, int discountLength, int detailsLength) {
        int detailsSpanEnd = barIndex - detailsLength;
        ForegroundColorSpan discountTextColor = new ForegroundColorSpan(
                ContextCompat.getColor(view.getContext(), ColorResources.muted));
        // Spans are counted back over the secondary text, the two spaces and the tertiary text.
        // Continuing the bindDetails example with barIndex 14, detailsLength 3 and discountLength
        // 4, the start is 5. The muted colour covers 5 to 11, including the spaces, and the
        // strikethrough covers 5 to 9, only the tertiary text.
        int discountSpanStart = barIndex - (discountLength + 2 + detailsLength);
        stringBuilder.setSpan(discountTextColor, discountSpanStart, detailsSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int discountFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        stringBuilder.setSpan(new StrikethroughSpan(), discountSpanStart, detailsSpanEnd - 2, discountFlags);
    }
}
