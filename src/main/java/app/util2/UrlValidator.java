/*
 * Decides whether a URL points at one of a fixed list of allowed domains or their subdomains. The
 * URL must first match Android's WEB_URL pattern, then Uri must yield a host matching DOMAIN_NAME,
 * and only then is that host compared with each allowed domain. Any failed step returns false
 * rather than throwing.
 */
package app.util2;

import android.net.Uri;
import android.util.Patterns;

import java.util.Arrays;
import java.util.List;

public final class UrlValidator {

    /**
     * Compared with String.equals and endsWith, so matching is case-sensitive against the host as
     * Uri returns it.
     */
    private static final List<String> allowedDomains = Arrays.asList(
            "marketplace.example",
            "bazaar.example",
            "marketplace-ar.example",
            "bazaar-br.example",
            "marketplace-mx.example",
            "marketplace-pe.example",
            "marketplace-cr.example",
            "marketplace-pa.example",
            "marketplace-cl.example",
            "marketplace-uy.example",
            "marketplace-co.example",
            "marketplace-ve.example",
            "marketplace-ec.example",
            "marketplace-do.example",
            "marketplace-gt.example",
            "marketplace-bo.example",
            "marketplace-hn.example",
            "marketplace-ni.example",
            "marketplace-sv.example",
            "marketplace-py.example",
            "storefront-ar.example",
            "storefront-br.example",
            "storefront-mx.example",
            "storefront-cl.example",
            "storefront-co.example",
            "storefront-ve.example",
            "payments.example",
            "payments-ar.example",
            "payments-br.example",
            "payments-co.example",
            "payments-cl.example",
            "payments-mx.example",
            "payments-pe.example",
            "payments-uy.example",
            "payments-ve.example",
            "carlot-mx.example",
            "vehicles.example",
            "vehicles-ve.example",
            "vehicles-co.example",
            "realty.example",
            "realty-ve.example",
            "realty-co.example",
            "bikes.example",
            "bikes-ve.example",
            "bikes-co.example",
            "boats.example",
            "boats-ve.example",
            "boats-co.example",
            "homelistings.example",
            "homeguide.example",
            "housing.example",
            "adminpanel.example",
            "safe.assetcdn.example",
            "assetcdn.example");

    private static boolean matchesDomain(String url, Iterable<String> domains) {
        // url must not be null, because Pattern.matcher would throw on null input.
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            return false;
        }

        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (RuntimeException ignored) {
            return false;
        }

        // A URL without a host, or with a host failing the DOMAIN_NAME pattern, is rejected.
        if (host == null || !Patterns.DOMAIN_NAME.matcher(host).matches()) {
            return false;
        }

        // A host matches a domain exactly or as one of its subdomains
        for (String domain : domains) {
            // The leading dot blocks look-alikes: xmarketplace.example does not end with
            // .marketplace.example, while m.marketplace.example does.
            if (domain.equals(host) || host.endsWith('.' + domain)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false for any URL whose host is absent, malformed or outside the allow-list.
     */
    public static boolean isAllowedUrl(String url) {
        return UrlValidator.matchesDomain(url, allowedDomains);
    }
}
