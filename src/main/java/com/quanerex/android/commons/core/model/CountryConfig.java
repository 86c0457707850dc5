/*
 * Holds per-country settings: site domains and URIs, number separators, document and ID-number
 * rules, listing limits and locale data. The fields have no setters except the one for the site
 * id, so they are filled from outside. getLocale works out the locale on first use and caches it
 * in the locale field.
 */
package com.quanerex.android.commons.core.model;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

@Model
public class CountryConfig {

    private String accountRecoveryUri;

    private String claimByIdDetailUri;

    private String claimDetailUri;

    private String countryId;

    private String countryName;

    private char decimalSeparator;

    private String defaultCurrencyId;

    private int documentLengthFrom;

    private int documentLengthTo;

    private boolean documentNumeric;

    private Map<String, String> documentTypes;

    private int freeListingsSalesLimit;

    private int freeSimultaneousListings;

    private char groupingSeparator;

    private IdNumberConfiguration[] idNumberBillingInfoConfigurations;

    private IdNumberConfiguration[] idNumberConfigurations;

    private String initClaimUri;

    private String itemDomain;

    /**
     * Stays null until getLocale first runs; from then on it holds the cached result.
     */
    private Locale locale;

    private String localeCountry;

    private String localeLanguage;

    private boolean mpEnabled;

    private String recievedClaimsUri;

    private String siteDomainEnding;

    private String supportWidgetBaseUrl;

    private String profileBaseUrl;

    private boolean rolloutedCheckout;

    private SiteId id;

    private String siteDomain;

    private String portalBaseUrl;

    private String syiDomain;

    /**
     * Gets the locale needed for the country. If the locale is already set, it
     * is returned. If not and the country and language are setted properly,
     * the locale is built from them and returned. Otherwise the default
     * device locale is setted and returned.
     *
     * @return a valid locale.
     */
    public Locale getLocale() {
        // Runs only on the first call; later calls return the cached value even if the device
        // default locale has changed since.
        if (locale == null) {
            // Both parts must be present. For example, localeLanguage "es" with localeCountry "AR"
            // gives es_AR, while a missing country falls through to the device default.
            if (localeCountry != null && localeLanguage != null) {
                locale = new Locale(localeLanguage, localeCountry);
            } else {
                locale = Locale.getDefault();
            }
        }

        return locale;
    }

    @Override
    public String toString() {
        // Reads the locale field directly rather than calling getLocale, so it prints null until
        // getLocale has been called once; null ID-number arrays print as "null" through
        // Arrays.toString.
        return "CountryConfig{" +
            "id=" + id +
            ", countryId='" + countryId + '\'' +
            ", countryName='" + countryName + '\'' +
            ", siteDomainEnding='" + siteDomainEnding + '\'' +
            ", decimalSeparator=" + decimalSeparator +
            ", groupingSeparator=" + groupingSeparator +
            ", defaultCurrencyId='" + defaultCurrencyId + '\'' +
            ", idNumberConfigurations=" + Arrays.toString(idNumberConfigurations) +
            ", idNumberBillingInfoConfigurations=" + Arrays.toString(idNumberBillingInfoConfigurations) +
            ", documentTypes=" + documentTypes +
            ", documentLengthFrom=" + documentLengthFrom +
            ", documentLengthTo=" + documentLengthTo +
            ", documentNumeric=" + documentNumeric +
            ", accountRecoveryUri='" + accountRecoveryUri + '\'' +
            ", profileBaseUrl='" + profileBaseUrl + '\'' +
            ", rolloutedCheckout=" + rolloutedCheckout +
            ", initClaimUri='" + initClaimUri + '\'' +
            ", claimDetailUri='" + claimDetailUri + '\'' +
            ", claimByIdDetailUri='" + claimByIdDetailUri + '\'' +
            ", recievedClaimsUri='" + recievedClaimsUri + '\'' +
            ", freeSimultaneousListings=" + freeSimultaneousListings +
            ", freeListingsSalesLimit=" + freeListingsSalesLimit +
            ", syiDomain='" + syiDomain + '\'' +
            ", itemDomain='" + itemDomain + '\'' +
            ", siteDomain='" + siteDomain + '\'' +
            ", mpEnabled=" + mpEnabled +
            ", localeCountry='" + localeCountry + '\'' +
            ", localeLanguage='" + localeLanguage + '\'' +
            ", locale=" + locale +
            ", portalBaseUrl='" + portalBaseUrl + '\'' +
            ", supportWidgetBaseUrl='" + supportWidgetBaseUrl + '\'' +
            '}';
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getSiteDomain() {
        return siteDomain;
    }

    /**
     * Returns the id field that setId assigns, and is null until then.
     */
    public SiteId getSiteId() {
        return id;
    }

    public void setId(final SiteId id) {
        this.id = id;
    }
}
