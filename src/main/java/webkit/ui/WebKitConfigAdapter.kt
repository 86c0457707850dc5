/*
 * RecyclerView adapter showing each WebKit config row as a title, description and switch. Each
 * holder binds a row and shows the switch only when WebKitRowClassifier maps its name to Loading;
 * onBindViewHolder then attaches a container click and a switch click that report the row to the
 * callbacks given at construction.
 */
package webkit.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.developermode.hide
import app.developermode.show
import app.state2.ScreenState
import com.quanerex.android.developer_mode.data.model.webviewconfig.WebViewConfigRow
import res2.LayoutIds
import res2.ViewIds

internal class WebKitConfigAdapter internal constructor(
    private var rows: List<WebViewConfigRow>,
    private val rowClickListener: (WebViewConfigRow) -> Unit,
    private val switchListener: (WebViewConfigRow, Boolean) -> Unit
) : RecyclerView.Adapter<WebKitConfigAdapter.WebKitConfigViewHolder>() {

    /**
     * Looks up its four views once; requireViewById throws if the layout lacks any of them.
     */
    class WebKitConfigViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val switchContainer: View = view.requireViewById(ViewIds.subtitle_switch_container)
        val switchView: SwitchCompat = view.requireViewById(ViewIds.subtitle_switch)
        private val titleView: TextView = view.requireViewById(ViewIds.subtitle_switch_title)
        private val subtitleView: TextView = view.requireViewById(ViewIds.subtitle_switch_sub_title)

        fun bind(webViewConfigRow: WebViewConfigRow) {
            val state = WebKitRowClassifier.classify(webViewConfigRow)

            // Loading comes only from the environment and debug-view row names; every other row
            // hides its switch.
            if (state == ScreenState.Loading) {
                switchView.show()
            } else {
                switchView.hide()
            }

            switchView.isChecked = webViewConfigRow.status
            titleView.text = webViewConfigRow.name
            subtitleView.text = webViewConfigRow.description
        }
    }

    override fun onBindViewHolder(holder: WebKitConfigViewHolder, position: Int) {
        val webKitConfig = rows[position]
        holder.bind(webKitConfig)
        // Listeners are replaced on each bind, so a recycled holder reports the row it was last
        // bound to.
        holder.switchContainer.setOnClickListener {
            rowClickListener(webKitConfig)
        }
        holder.switchView.setOnClickListener {
            // Reads isChecked when clicked, after the switch has toggled, so the callback gets the
            // new state.
            switchListener(webKitConfig, holder.switchView.isChecked)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebKitConfigViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.subtitle_switch_item, parent, false)
        return WebKitConfigViewHolder(view)
    }

    override fun getItemCount() = rows.size
}
