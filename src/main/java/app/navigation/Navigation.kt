package app.navigation

import android.content.ComponentName
import androidx.navigation.ActivityNavigator
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Resolves a [ComponentName] to a class name, handling
 * relative or inconsistent class names.
 *
 * Handles scenarios like:
 * - Empty package name
 * - Class names already starting with the package name
 * - Class names containing dots
 * - Simple class names, which get the package name prepended
 *
 * @return The resolved class name
 */
fun ComponentName.resolveClassName(): String =
    when {
        // With no package name there is nothing to prepend. Example: package "com.app" with class
        // "Main" resolves to "com.app.Main".
        packageName.isEmpty() -> className
        className.startsWith("$packageName.") -> className
        className.startsWith('.') -> "$packageName$className"
        // Any other dotted name counts as already qualified, even under another package, so only
        // bare names get the prefix.
        className.contains('.') -> className
        else -> "$packageName.$className"
    }

/**
 * Resolves a navigation destination to its canonical name.
 *
 * This method handles different types of navigation destinations:
 * - Fragment navigator destinations
 * - Activity navigator destinations
 * - Dialog fragment destinations
 * - String-based destinations
 *
 * @return The canonical name of the navigation destination
 */
fun Any.getDestinationName(): String =
    when (this) {
        is FragmentNavigator.Destination -> this.className
        is DialogFragmentNavigator.Destination -> this.className
        is ActivityNavigator.Destination -> this.component?.resolveClassName() ?: "Unknown"
        is String -> this
        else -> this::class.java.canonicalName ?: this::class.java.simpleName
    }
