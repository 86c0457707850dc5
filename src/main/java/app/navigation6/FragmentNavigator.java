/*
 * Contract for driving fragment screens: adding, replacing, swapping, hiding and removing
 * fragments, managing the back stack, and opening deep links or URIs with extra arguments. It
 * declares behavior only, and implementations decide how the stack is built.
 */
package app.navigation6;

import android.net.Uri;
import android.os.Bundle;

import com.quanerex.android.commons.core.AbstractFragment;

import java.util.List;

public interface FragmentNavigator {

    void addFragment(AbstractFragment fragment);

    void replaceFragment(AbstractFragment stackFirst, AbstractFragment stackSecond);

    AbstractFragment findFragmentByTag(String fragmentTag);

    void popBackStack();

    void clearBackStack();

    void removeFragment(AbstractFragment fragment);

    void hideFragment(AbstractFragment fragment);

    void setFragmentStack(List<? extends AbstractFragment> fragmentStack);

    void transitionWithCallback(AbstractFragment stackFirst, AbstractFragment stackSecond, String fragmentTag, TabbarTransition tabbarTransition);

    void swapFragments(AbstractFragment stackFirst, AbstractFragment stackSecond);

    void openDeepLink(Uri deeplink, Bundle extras);

    void openUri(Uri deeplink, Bundle extras);
}
