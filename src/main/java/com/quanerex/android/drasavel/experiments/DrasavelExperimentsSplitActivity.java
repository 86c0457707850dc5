package com.quanerex.android.drasavel.experiments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import abtesting.ExperimentLink;
import app.tracking.experiments.ExperimentsHelper;

import com.quanerex.android.commons.core.AbstractActivity;
import com.quanerex.android.drasavel.Drasavel;
import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.drasavel.utils.DeepLinkUtil;

import deeplink.DeepLinkIntent;

public class DrasavelExperimentsSplitActivity extends AbstractActivity {

    private static boolean fallbackUsed = false;

    String buildTargetLink(final Variant variant, final ExperimentLink experimentLink) {
        // With suffix "cart", the variant key tried first is target_link_cart, then target_link,
        // then the experiment's default link; an empty suffix goes straight to target_link.
        final String screen = !experimentLink.getLinkSuffix().isEmpty() ?
            "target_link_" + experimentLink.getLinkSuffix() : "target_link";
        return variant.getOrDefault(screen, variant
            .getOrDefault("target_link", experimentLink.getDefaultLink()));
    }

    String resolveLink(final Variant variant, final ExperimentLink experimentLink) {
        String link = experimentLink.getDefaultLink();
        fallbackUsed = false;
        if (variant != null) {
            final String result = buildTargetLink(variant, experimentLink);
            // A null or empty result keeps the default link as it is, without placeholder
            // replacement.
            if (result == null || result.isEmpty()) {
                fallbackUsed = true;
            } else {
                link = experimentLink.replacePlaceholders(result);
            }
        } else {
            fallbackUsed = true;
        }
        return link;
    }

    String resolveTrackedLink(final ExperimentLink experimentLink, final TrackBuilder trackBuilder) {
        final Variant variant = ExperimentsHelper.obtain()
            .getVariant(trackBuilder, experimentLink.getExperimentId());
        return resolveLink(variant, experimentLink);
    }

    void openLink(final String deeplink, final TrackBuilder trackBuilder, final ExperimentLink experimentLink) {
        final DeepLinkIntent intent = new DeepLinkIntent(this);
        intent.setAction(Intent.ACTION_VIEW);

        // A link that still holds a "${" marker is replaced by the default link and counts as a
        // fallback.
        String link = deeplink.contains("${") ? experimentLink.getDefaultLink() : deeplink;

        if (deeplink.contains("${")) {
            fallbackUsed = true;
        }

        intent.setData(Uri.parse(link));

        // Home is used when the link is neither a deep link nor a permitted redirect, or when no
        // activity resolves it.
        if ((!DeepLinkUtil.isDeepLink(link) && !DeepLinkUtil.ValidLinks.isValidLinkToRedirect(link)) ||
            getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            link = "shop://home";
        }

        if (fallbackUsed || link.equals("shop://home")) {
            trackBuilder.addExperiment(experimentLink.getExperimentId(), "DEFAULT");
            trackBuilder.setViewContext("invalid_link");
        }

        intent.setData(Uri.parse(link));

        // The track is sent before the next activity starts and this screen finishes.
        trackBuilder.send();
        startActivity(intent);
        finish();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri uriData = getIntent().getData();

        final ExperimentLink experimentLink = new ExperimentLink(uriData);
        final TrackBuilder trackBuilder = Drasavel.viewBuilder("/drasavel/ab_split");
        final String link = resolveTrackedLink(experimentLink, trackBuilder);
        openLink(link, trackBuilder, experimentLink);
    }
}
