/*
 * Inflates the flox_fragment layout as this fragment's view, without attaching it to the
 * container; everything else is left to the base fragment class.
 */
package com.quanerex.android.flox.engine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanerex.android.commons.core.AbstractFragment;

public class FloxFragment extends AbstractFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flox_fragment, container, false);
    }
}
