/*
 * Chooses the localized site-name string for a site code and a platform. The platform is reduced
 * to a flag that selects one of two string families, and a switch over the site enum picks the
 * matching resource id. The Context then resolves it into text.
 */
package com.quanerex.android.login;

import android.content.Context;

import com.quanerex.android.commons.core.model.SiteId;

public final class SiteNameResolver {

    /**
     * Each listed site has one string id per family, chosen by the flag. Any site not listed falls
     * to the default branch, which uses the MLA entry of the chosen family.
     */
    private int getSiteResId(final boolean isMercadoPago, final SiteId site) {
        final int siteResId;

        switch (site) {
            case MLA: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MLA : LoginStringIds.MERCADO_LIBRE_MLA; break;
            case MBO: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MBO : LoginStringIds.MERCADO_LIBRE_MBO; break;
            case MLB: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MLB : LoginStringIds.MERCADO_LIBRE_MLB; break;
            case MLC: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MLC : LoginStringIds.MERCADO_LIBRE_MLC; break;
            case MCO: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MCO : LoginStringIds.MERCADO_LIBRE_MCO; break;
            case MCR: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MCR : LoginStringIds.MERCADO_LIBRE_MCR; break;
            case MRD: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MRD : LoginStringIds.MERCADO_LIBRE_MRD; break;
            case MEC: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MEC : LoginStringIds.MERCADO_LIBRE_MEC; break;
            case MGT: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MGT : LoginStringIds.MERCADO_LIBRE_MGT; break;
            case MHN: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MHN : LoginStringIds.MERCADO_LIBRE_MHN; break;
            case MLM: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MLM : LoginStringIds.MERCADO_LIBRE_MLM; break;
            case MNI: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MNI : LoginStringIds.MERCADO_LIBRE_MNI; break;
            case MPA: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MPA : LoginStringIds.MERCADO_LIBRE_MPA; break;
            case MPE: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MPE : LoginStringIds.MERCADO_LIBRE_MPE; break;
            case MPY: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MPY : LoginStringIds.MERCADO_LIBRE_MPY; break;
            case MSV: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MSV : LoginStringIds.MERCADO_LIBRE_MSV; break;
            case MLU: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MLU : LoginStringIds.MERCADO_LIBRE_MLU; break;
            case MLV: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MLV : LoginStringIds.MERCADO_LIBRE_MLV; break;
            default: siteResId = isMercadoPago ? LoginStringIds.MERCADO_PAGO_MLA : LoginStringIds.MERCADO_LIBRE_MLA; break;
        }

        return siteResId;
    }

    public String getSiteName(final Context context, final String siteIdStr, final Platform platform) {
        // The site string is converted to the enum before the switch, and the switch then selects
        // a string per site.
        final SiteId siteId = SiteId.valueOfCheckingNullability(siteIdStr);
        String id;

        // The first two listed platform constants share one id. Every other platform, including
        // ones not listed, maps to the other id.
        switch (platform) {
            case MERCADO_PAGO:
            case MERCADO_PAGO_SMART_POS:
                id = Platform.MERCADO_PAGO.id;
                break;

            case MERCADO_LIBRE:
            default:
                id = Platform.MERCADO_LIBRE.id;
                break;
        }

        // The flag is true only for the first two platform cases above.
        boolean isMercadoPago = id.equals(Platform.MERCADO_PAGO.id);
        return context.getString(getSiteResId(isMercadoPago, siteId));
    }
}
