/*
 * Maps an engine type to the fragment class that should display it.
 */
package app.navigation6;

import com.quanerex.android.commons.core.AbstractFragment;
import com.quanerex.android.navigation_manager.core.model.EngineType;

public interface FragmentResolver {

    Class<? extends AbstractFragment> resolveFragmentClass(EngineType engineType);

}
