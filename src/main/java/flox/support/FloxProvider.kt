/*
 * Defines how a Flox is fetched by id, with a nullable result; defaultValue defaults to true here.
 */
package flox.support

import android.content.Context
import com.quanerex.android.flox.engine.Flox

interface  FloxProvider {
    fun getFlox(floxId:String, context: Context, defaultValue:Boolean=true): Flox?
}
