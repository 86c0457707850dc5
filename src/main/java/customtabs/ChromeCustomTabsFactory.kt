/*
 * Builds Custom Tabs intents pinned to the Chrome package by setPackage. The toolbar color is read
 * from the theme's toolbarColor attribute once, when the factory is constructed.
 */
package customtabs

import android.content.Context
import app.resources5.AttrRes
import tabs.CustomTabsLauncher
import androidx.browser.customtabs.CustomTabsIntent
import com.quanerex.android.andesui.utils.AndesColors

class ChromeCustomTabsFactory(context: Context) :

    CustomTabsLauncher() {
    private val accentColor: Int =
        AndesColors.getColorFromAttr(context, AttrRes.toolbarColor)

    override fun createCustomTabsIntent(): CustomTabsIntent {
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(accentColor)
        val intent = builder.build()
        intent.intent.setPackage("com.android.chrome")
        return intent
    }
}
