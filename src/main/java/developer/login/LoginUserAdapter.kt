/*
 * Shows login users in a recycler view, one row each with the name as title, the username and site
 * id as subtitle, and the row's switch hidden. Tapping a row passes that user to the login
 * callback and redraws all rows. deleteUser passes the user to the delete callback before dropping
 * its row.
 */
package developer.login

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.developermode.hide
import com.quanerex.android.developer_mode.data.model.login.LoginUser
import res2.LayoutIds
import res2.ViewIds

public class LoginUserAdapter(
    data: MutableList<LoginUser>,
    private val deleteListener: (LoginUser) -> Unit,
    private val userLoginListener: (LoginUser) -> Unit,
) : RecyclerView.Adapter<LoginUserAdapter.LoginUserViewHolder>() {

    /**
     * Holds the very list passed in, not a copy, so deleteUser's removals also change the caller's
     * list; setUsers swaps in a copy instead.
     */
    private var users: MutableList<LoginUser> = data

    private fun handleLogin(user: LoginUser) {
        userLoginListener(user)
        notifyDataSetChanged()
    }

    /**
     * Position must be a valid index, otherwise the lookup throws before the delete callback runs.
     */
    public fun deleteUser(position: Int) {
        val user = users[position]
        deleteListener(user)
        users.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onBindViewHolder(holder: LoginUserViewHolder, position: Int) {
        val user = users[position]
        holder.bind(user)
        // The listener captures the user bound now, so a recycled row reports the user from its
        // latest bind.
        holder.itemView.setOnClickListener { handleLogin(user) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoginUserViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutIds.login_user_item, parent, false)
        return LoginUserViewHolder(view)
    }

    override fun getItemCount() = users.size

    public fun setUsers(loginUser: List<LoginUser>) {
        users = loginUser.toMutableList()
        notifyDataSetChanged()
    }

    public class LoginUserViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val titleView: TextView = itemView.requireViewById(ViewIds.subtitle_switch_title)
        private val subtitleView: TextView = itemView.requireViewById(ViewIds.subtitle_switch_sub_title)

        @SuppressLint("SetTextI18n")
        public fun bind(loginUser: LoginUser) {
            switchView.hide()
            titleView.text = loginUser.name
            subtitleView.text = "${loginUser.username} - ${loginUser.siteId}"
        }

        private val switchView: SwitchCompat = itemView.requireViewById(ViewIds.subtitle_switch)
    }
}
