/*
 * Builds the reload empty state into a FrameLayout on a Robolectric activity, then checks the
 * illustration size, the title, the button label, and that each click calls the reload callback
 * once.
 */
package app.emptystate

import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quanerex.android.andesui.emptystate.AndesEmptyStateIllustration
import com.quanerex.android.andesui.emptystate.size.AndesEmptyStateIllustrationSize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The reload empty state a page shows after failed retries: its texts, a large illustration, and a
 * button that reloads the page on each click.
 */
@RunWith(RobolectricTestRunner::class)
class EmptyStateViewTest {

    @Test
    fun theReloadEmptyStateShowsItsTextsAndItsButtonReloadsThePage() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(screen)
        var reloads = 0

        // The lambda counts reloads, and show puts the state in as the container's first child.
        EmptyStateView.ReloadEmptyState(screen) { reloads++ }.show(screen, container)

        val state = container.getChildAt(0) as AndesEmptyStateIllustration
        assertEquals(AndesEmptyStateIllustrationSize.LARGE, state.size)
        // Children are read by position, index 1 for the title and index 3 for the button, so
        // reordering the illustration's children breaks these casts.
        assertEquals("Something went wrong", (state.getChildAt(1) as TextView).text.toString())
        val button = state.getChildAt(3) as Button
        assertEquals("Try again", button.text.toString())
        button.performClick()
        button.performClick()
        // Two clicks give two reloads, so the button stays active after the first click.
        assertEquals(2, reloads)
    }
}
