/*
 * Reports single taps on RecyclerView items. Each intercepted event is fed to a GestureDetector,
 * and when the detector confirms a tap over a child view, ItemClickListener receives that child
 * and its adapter position.
 */
package remedy.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TapDetector implements RecyclerView.OnItemTouchListener {

    private final GestureDetector detector;
    private final ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(final View v, final int position);
    }

    public TapDetector(Context context, ItemClickListener listener) {
        this.listener = listener;
        // Returning true from onSingleTapUp makes detector.onTouchEvent report the up event of a
        // tap as handled, which is the trigger onInterceptTouchEvent checks.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        final View child = rv.findChildViewUnder(e.getX(), e.getY());

        // Because of the short-circuit, the detector only sees events that land on a child. The
        // position can be RecyclerView.NO_POSITION for a child whose adapter position is unknown.
        // Returning true takes the event away from the child.
        if (child != null && listener != null && detector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(final boolean intercept) {
    }
}
