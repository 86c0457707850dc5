/*
 * Lists URL proxy rules in a RecyclerView, each row showing the rule name, its host-plus-path
 * condition and an enabled switch. Listeners here receive the UrlProxyRule objects themselves. A
 * switch tap changes isEnabled on the rule in place and passes the rule to itemListener. A row tap
 * goes to updateUrlProxyRule, and a swipe hands the rule to deleteListener before removing it from
 * the list.
 */
package developer.urlproxy.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.quanerex.android.developer_mode.data.model.urlproxy.UrlProxyRule
import featureflags.ui.ItemSwipeListener
import android.view.LayoutInflater
import res2.R

class RuleListAdapter(
    data: MutableList<UrlProxyRule>,
    private val itemListener: (urlProxyRule: UrlProxyRule) -> Unit,
    private val deleteListener: (urlProxyRule: UrlProxyRule) -> Unit,
    private val updateUrlProxyRule: (urlProxyRule: UrlProxyRule) -> Unit
) : RecyclerView.Adapter<RuleListAdapter.RuleViewHolder>(),
    ItemSwipeListener {

    /**
     * Starts as the very list passed to the constructor, so swipes also remove from it; setRules
     * switches to a private copy.
     */
    private var rules: MutableList<UrlProxyRule> = data

    override fun onBindViewHolder(holder: RuleViewHolder, position: Int) {
        val rule = rules[position]
        holder.bind(rule)
        // The rule is captured at bind time; a rebind after the data changes installs fresh
        // listeners.
        holder.switch.setOnClickListener { handleRuleToggle(rule, holder, this@RuleListAdapter, it) }
        holder.itemView.setOnClickListener { handleRuleClick(this@RuleListAdapter, rule, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.developer_url_proxy_item, parent, false)
        return RuleViewHolder(view)
    }

    override fun getItemCount() = rules.size

    fun setRules(urlProxyRules: List<UrlProxyRule>) {
        rules = urlProxyRules.toMutableList()
        notifyDataSetChanged()
    }

    override fun onItemSwiped(position: Int) {
        // Called before removal, while rules[position] still names the swiped rule.
        deleteListener(rules[position])
        rules.removeAt(position)
        notifyItemRemoved(position)
    }

    private fun handleRuleClick(adapter: RuleListAdapter, rule: UrlProxyRule, view: View) =
        adapter.notifyUpdate(rule)

    private fun notifyUpdate(rule: UrlProxyRule) = updateUrlProxyRule(rule)

    private fun handleRuleToggle(rule: UrlProxyRule, holder: RuleViewHolder, adapter: RuleListAdapter, view: View) {
        // Reads the switch state after the click, so isEnabled matches what the user now sees.
        rule.isEnabled = holder.switch.isChecked
        adapter.itemListener(rule)
    }

    class RuleViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {

        private val titleView: TextView = rowView.requireViewById(R.id.subtitle_switch_title)
        private val subtitleView: TextView = rowView.requireViewById(R.id.subtitle_switch_sub_title)
        private val switchView: SwitchCompat = rowView.requireViewById(R.id.subtitle_switch)

        fun bind(urlProxyRule: UrlProxyRule) {
            // Plain concatenation: for example, host "api" and path "/v1" show as "api/v1".
            val condition = urlProxyRule.conditionHost + urlProxyRule.conditionPath
            switchView.isChecked = urlProxyRule.isEnabled
            titleView.text = urlProxyRule.name
            subtitleView.text = condition
        }

        val switch: SwitchCompat
            get() {
                return switchView
            }
    }
}
