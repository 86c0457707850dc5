/*
 * Entry screen opened by a link whose query parameters force experiment values, override the
 * stored device id and choose the next screen. It applies them, opens the chosen link and finishes
 * itself, so it never stays on screen.
 */
package com.quanerex.android.drasavel.experiments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import abtesting.ExperimentParams;
import app.tracking.experiments.ExperimentsHelper;

import com.quanerex.android.commons.core.AbstractActivity;
import com.quanerex.android.drasavel.Drasavel;
import com.quanerex.android.drasavel.storage.DeviceIdStore;
import com.quanerex.android.drasavel.utils.DeepLinkUtil;

import deeplink.DeepLinkIntent;

public class DrasavelExperimentsForceActivity extends AbstractActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri data = getIntent().getData();
        final DeepLinkIntent intent = new DeepLinkIntent(this);
        intent.setAction(Intent.ACTION_VIEW);
        // Fallback destination used when there is no data or the target link is not a resolvable
        // deep link.
        String deeplink = "shop://home";

        if (data != null) {
            final ExperimentParams experimentParams = new ExperimentParams(Drasavel.getInstance().getContext());
            for (final String key : data.getQueryParameterNames()) {
                if (key.equals("target_link")) {
                    // The intent carries the target link here only so resolveActivity can check
                    // that some activity handles it; the final data is set just before starting.
                    intent.setData(Uri.parse(data.getQueryParameter("target_link")));

                    if (DeepLinkUtil.isDeepLink(data.getQueryParameter("target_link")) &&
                        getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        deeplink = data.getQueryParameter("target_link");
                    }
                } else if (key.equals("forced_d2id")) {
                    DeviceIdStore.saveDeviceId(getApplicationContext(), data.getQueryParameter(key));
                } else {
                    // Every other parameter becomes a forced experiment value, e.g. ?exp_a=b puts
                    // exp_a with value b.
                    experimentParams.put(key, data.getQueryParameter(key));
                }
            }
            ExperimentsHelper.obtain().setExperimentsManager(experimentParams);
        }
        intent.setData(Uri.parse(deeplink));
        startActivity(intent);
        finish();
    }
}
