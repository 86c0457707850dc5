/*
 * Decides from the current session's scope set whether a caller lacks scopes a feature needs.
 * Three fixed lists classify the requested scopes. hasBalanceScope and hasPaymentScope probe the
 * session for the money and payment families, and hasMissingScope combines them to decide which
 * requested scopes must be present. Every check reads the session again through
 * AuthenticationFacade, so results follow whatever session is current at call time.
 */
package app.scopes;

import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.authentication.Session;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class ScopeChecker {

    /**
     * These scopes count as required only when the session holds none of the money-flow scopes
     * checked by hasBalanceScope.
     */
    private static final List<String> mpScopes =
            Arrays.asList("mp_request_money", "mp_tools", "mp_pay", "mp_pay_to_ml", "mp_listings", "mp_refund", "mp_odr", "mp_balance");
    /**
     * These scopes count as required only when hasBalanceScope is true. hasBalanceScope checks the
     * same names inline, so changing one list leaves the other out of step.
     */
    private static final List<String> moneyScopes =
            Arrays.asList("balance", "withdraw", "fund", "money_advance", "activities", "chargebacks", "mediations", "refund", "movements",
                    "reports", "mgm", "charts", "credits", "investments", "collect",
                    "pay", "account", "business", "operators", "applications", "developers", "show_all_activities");

    private static final List<String> paymentScopes =
            Arrays.asList("pay_suppliers", "pay_transport", "pay_service",
                            "pay_cellphone", "pay_antenna", "pay_antenna", "pay_starbucks",
                            "pay_qr", "pay_fuel", "pay_digital_goods", "pay_online_credit",
                            "pay_send_money", "collect_on_site", "collect_link",
                            "collect_subscription", "collect_money_request", "collect_telesales",
                            "catalogue", "refund_all", "refund_store", "refund_collaborator",
                            "accounting_reports", "operations_reports", "withholding_reports", "settings_discount",
                            "settings_installment", "settings_rates", "settings_shipping", "settings_info",
                            "settings_credit_card", "collaborator_activities", "activities_collect",
                            "stores_activities", "manual_review", "filter_lists", "credits_read", "credits_write",
                            "manage_suppliers", "gateway_self_onboarding", "mlpl_general",
                            "mp-antenna-rechange-offer-seller", "mp-transport-card-recharge",
                            "mp-payments-billing-point", "mp-pay-parking-service", "mp-configure-point-password",
                            "mp-point-logout", "mlpl_service_cashin", "mp-express-pix-withdraw",
                            "mp-express-cellphone-recharge", "mlpl_performance", "mp-express-service-cashout",
                            "mp-pay-services");

    /**
     * Returns the current session's scope set. Returns null when there is no session or it has no
     * scope set, and the callers below treat null as holding no scopes.
     */
    public static Set<String> getSessionScopes() {
        Session session = AuthenticationFacade.getSession();
        if (session != null && session.getScopes() != null) {
          return session.getScopes();
        }
        return null;
    }

    public static boolean hasPaymentScope() {
        final Set<String> scopes = getSessionScopes();
        if(scopes == null) {
            return false;
        } else {
             // Stops at the first payment scope the session holds; with no match the loop ends and
             // false is returned.
             for (String paymentScope : paymentScopes) {
                  if(scopes.contains(paymentScope)) {
                    return true;
                  }
            }
        }
        return false;
    }

        public static boolean hasBalanceScope() {
            Set<String> scopes = getSessionScopes();
            return scopes != null &&
                (scopes.contains("balance") || scopes.contains("withdraw") ||
                 scopes.contains("fund") || scopes.contains("money_advance") ||
                 scopes.contains("activities") || scopes.contains("chargebacks") ||
                 scopes.contains("reports") || scopes.contains("mgm") ||
                 scopes.contains("charts") || scopes.contains("credits") ||
                 scopes.contains("investments") || scopes.contains("collect") ||
                 scopes.contains("pay") || scopes.contains("account") ||
                 scopes.contains("business") || scopes.contains("operators") ||
                 scopes.contains("applications") || scopes.contains("developers") ||
                 scopes.contains("show_all_activities") || scopes.contains("mediations") ||
                 scopes.contains("refund") || scopes.contains("movements"));
          }

        /**
         * Returns true at the first requested scope that is required in the current context but
         * absent from the session. Returns false without a session or scope set, when
         * isScopeFeatureEnabled is false, or when no scopes are passed.
         */
        public static boolean hasMissingScope(String... scopes) {
            boolean result = false;

            Session session = AuthenticationFacade.getSession();
            boolean hasSessionScopes = session != null && session.getScopes() != null;

            if (hasSessionScopes) {
              Set<String> sessionScopes = session.getScopes();
              if (isScopeFeatureEnabled()) {
                  // Computed once per call, because it decides whether the mp list or the money
                  // list applies to every requested scope.
                  boolean isOnMoneyFlow = hasBalanceScope();

                  for (String scope : scopes) {
                      boolean missingMp = !isOnMoneyFlow && mpScopes.contains(scope);
                      boolean inMoneyFlow = isOnMoneyFlow && moneyScopes.contains(scope);
                      // hasPaymentScope is evaluated again for each requested scope and reads the
                      // session each time.
                      boolean hasPayment = hasPaymentScope() && paymentScopes.contains(scope);

                      // Example: a session holding only balance asks for withdraw. isOnMoneyFlow
                      // is true, and withdraw is in moneyScopes but absent from the session, so
                      // the result is true. Asking for mp_pay in that session gives false, because
                      // mp scopes count only off the money flow.
                      if ((missingMp || inMoneyFlow || hasPayment) && !sessionScopes.contains(scope)) {
                          result = true;
                          break;
                      }
                  }
              }
            }

            return result;
          }

    public static boolean isScopeFeatureEnabled() {
        return AuthenticationFacade.hasValidSession();
    }
}
