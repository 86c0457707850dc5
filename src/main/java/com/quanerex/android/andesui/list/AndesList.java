/*
 * A vertical RecyclerView whose single adapter, RowAdapter, asks the delegate for the row count
 * and for an AndesListViewItem per row. Each row is a FrameLayout built in code with a fixed child
 * order: the standard content (icon, texts, check mark, right image) at 0, a 1px divider at 1 and,
 * for rows with a view of their own, that view at 2. Binding either fills the standard content
 * from the item or hides it and shows the item's view instead; size and type come from XML
 * attributes or from the code constructor.
 */
package com.quanerex.android.andesui.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanerex.android.andesui.R;
import com.quanerex.android.andesui.list.size.AndesListViewItemSize;
import com.quanerex.android.andesui.list.type.AndesListType;
import com.quanerex.android.andesui.list.utils.AndesListDelegate;

/**
 * The UI kit's list: its delegate gives the number of rows, describes each row and hears the taps
 * on them. A CHEVRON list shows an arrow on the rows that give none of their own.
 */
public class AndesList extends RecyclerView {

    private AndesListDelegate delegate;
    private AndesListViewItemSize size = AndesListViewItemSize.MEDIUM;
    private AndesListType type = AndesListType.SIMPLE;

    public AndesList(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.AndesList);
        // The attributes hold ordinals into the enums' declared order: the defaults 1 and 0 pick
        // the second size and the first type, and any value must be below the number of constants.
        size = AndesListViewItemSize.values()[values.getInt(R.styleable.AndesList_andesListItemSize, 1)];
        type = AndesListType.values()[values.getInt(R.styleable.AndesList_andesListType, 0)];
        values.recycle();
        init();
    }

    public AndesList(@NonNull final Context context, @NonNull final AndesListViewItemSize size, @NonNull final AndesListType type) {
        super(context);
        this.size = size;
        this.type = type;
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new RowAdapter());
    }

    public AndesListDelegate getDelegate() {
        return delegate;
    }

    /**
     * Sets the delegate and shows its rows.
     */
    public void setDelegate(@Nullable final AndesListDelegate delegate) {
        this.delegate = delegate;
        // The whole row source changed, so every row is reloaded; the adapter exists here because
        // both constructors run init.
        getAdapter().notifyDataSetChanged();
    }

    public AndesListViewItemSize getSize() {
        return size;
    }

    public AndesListType getType() {
        return type;
    }

    private int dp(final int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private final class RowAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // Without a delegate there are no rows, so onBindViewHolder, which calls the delegate,
            // is only reached when one is set.
            return delegate == null ? 0 : delegate.getItemCount(AndesList.this);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            final Context context = parent.getContext();
            final FrameLayout row = new FrameLayout(context);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            final LinearLayout content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.setPadding(dp(16), 0, dp(16), 0);
            final ImageView icon = new ImageView(context);
            icon.setId(R.id.image_view_list_item_icon);
            content.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.addView(new TextView(context));
            texts.addView(new TextView(context));
            content.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            final TextView check = new TextView(context);
            check.setText("\u2713");
            check.setTextColor(ContextCompat.getColor(context, R.color.andes_button_blue));
            content.addView(check);
            content.addView(new ImageView(context));
            row.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            final View divider = new View(context);
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.andes_textfield_idle));
            // The divider is 1px high and pinned to the row's bottom, drawn over the content.
            row.addView(divider, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            final FrameLayout row = (FrameLayout) holder.itemView;
            final LinearLayout content = (LinearLayout) row.getChildAt(0);
            // A recycled row may still hold a custom view from an earlier position at index 2; it
            // is removed so only the content and divider remain.
            while (row.getChildCount() > 2) {
                row.removeViewAt(2);
            }
            // The delegate also gets the row view, which it may use while building the item.
            final AndesListViewItem item = delegate.getItem(AndesList.this, row, position);
            // The position is read when the tap happens, so it follows rows that have moved since
            // binding.
            row.setOnClickListener(v -> delegate.onItemClick(AndesList.this, holder.getBindingAdapterPosition()));
            // A null item, or one that asks for no divider, hides it.
            row.getChildAt(1).setVisibility(item != null && item.getShowDivider() ? VISIBLE : GONE);
            // A null item leaves the row blank with its content hidden; an item with its own view
            // replaces the standard content with that view.
            if (item == null || item.getItemView() != null) {
                content.setVisibility(GONE);
                if (item != null) {
                    final View itemView = item.getItemView();
                    // A view can have only one parent, and this one may still be in another row,
                    // so it is detached first.
                    if (itemView.getParent() != null) {
                        ((ViewGroup) itemView.getParent()).removeView(itemView);
                    }
                    row.addView(itemView);
                }
                return;
            }
            content.setVisibility(VISIBLE);
            final AndesListViewItemSize rowSize = item.getSize();
            // Minimum height is 24dp plus the size's vertical padding on both sides; for example a
            // padding of 12 gives 24 + 24 = 48dp.
            content.setMinimumHeight(dp(24 + 2 * rowSize.getVerticalPadding()));
            final LinearLayout texts = (LinearLayout) content.getChildAt(1);
            final TextView title = (TextView) texts.getChildAt(0);
            title.setText(item.getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, rowSize.getTextSize());
            final TextView supporting = (TextView) texts.getChildAt(1);
            supporting.setText(item.getSupportingText());
            // The supporting line takes no space when its text is null or empty.
            supporting.setVisibility(TextUtils.isEmpty(item.getSupportingText()) ? GONE : VISIBLE);
            // Child 2 of the content is the check mark, shown only when the item asks for its
            // right content.
            content.getChildAt(2).setVisibility(item.getRightContentVisible() ? VISIBLE : GONE);
            final ImageView right = (ImageView) content.getChildAt(3);
            // The right image is the item's own drawable if given, else the chevron on CHEVRON
            // lists, else cleared so a recycled row doesn't keep an earlier image.
            if (item.getRightDrawable() != null) {
                right.setImageDrawable(item.getRightDrawable());
            } else if (type == AndesListType.CHEVRON) {
                right.setImageResource(R.drawable.andes_list_chevron);
            } else {
                right.setImageDrawable(null);
            }
        }
    }
}
