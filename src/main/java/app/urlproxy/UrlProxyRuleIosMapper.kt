/*
 * Converts URL proxy rules between the UrlProxyRule form and the UrlProxyRuleIOS form in both
 * directions, one rule at a time and in list order. Writing turns each typed Action into an
 * ActionIOS that holds a case key and a string-keyed map of that action's fields. Reading picks
 * the action type from the numeric case key and pulls the same map keys back into an Action. The
 * two directions must agree on key names and case numbers, so changing one mapping needs the
 * matching change in the other. No state is kept between calls.
 */
package app.urlproxy

import com.quanerex.android.developer_mode.data.model.urlproxy.Action
import com.quanerex.android.developer_mode.data.model.urlproxy.ActionType
import com.quanerex.android.developer_mode.data.model.urlproxy.UrlProxyRule
import com.quanerex.android.developer_mode.data.model.urlproxy.ios.ActionIOS
import com.quanerex.android.developer_mode.data.model.urlproxy.ios.ConditionIOS
import com.quanerex.android.developer_mode.data.model.urlproxy.ios.UrlProxyRuleIOS

internal class UrlProxyRuleIosMapper {

    /**
     * Copies the name, the enabled flag and the three condition parts unchanged; only the actions
     * are reshaped.
     */
    private fun UrlProxyRule.toIos(): UrlProxyRuleIOS {
        return UrlProxyRuleIOS(
            name = this.name,
            condition = ConditionIOS(
                path = this.conditionPath,
                host = this.conditionHost,
                query = this.conditionQuery,
            ),
            isEnabled = this.isEnabled,
            actions = this.actions.map { action ->
                when (action.type) {
                    // Every value map repeats the type id under actionType and carries a uniqueId
                    // entry next to the action's own fields; fromIos reads neither of them back.
                    ActionType.SET_PATH -> ActionIOS(
                        caseKey = ActionType.SET_PATH.id,
                        value = mapOf(
                            "matchValue" to action.setPathMatchPath,
                            "replaceValue" to action.setPathReplacePath,
                            "actionType" to ActionType.SET_PATH.id, "uniqueId" to "",
                        ),
                    )

                    // Uses the same matchValue and replaceValue keys as SET_PATH, so on reading
                    // only the case key tells the two apart.
                    ActionType.SET_HOST -> ActionIOS(
                        caseKey = ActionType.SET_HOST.id,
                        value = mapOf(
                            "matchValue" to action.setHostMatchHost,
                            "replaceValue" to action.setHostReplaceHost,
                            "actionType" to ActionType.SET_HOST.id, "uniqueId" to "",
                        ),
                    )

                    // strictMode is stored as the Boolean itself rather than as a string, and
                    // fromIos casts it back with as Boolean.
                    ActionType.SET_HEADER -> ActionIOS(
                        caseKey = ActionType.SET_HEADER.id,
                        value = mapOf(
                            "matchName" to action.setHeaderMatchName,
                            "newName" to action.setHeaderReplaceName,
                            "newValue" to action.setHeaderReplaceValue,
                            "strictMode" to action.setHeaderStrictModeIsEnabled,
                            "actionType" to ActionType.SET_HEADER.id, "uniqueId" to "",
                        ),
                    )

                    ActionType.ADD_HEADER -> ActionIOS(
                        caseKey = ActionType.ADD_HEADER.id,
                        value = mapOf(
                            "headerName" to action.addHeaderName,
                            "headerValue" to action.addHeaderValue,
                            "actionType" to ActionType.ADD_HEADER.id, "uniqueId" to "",
                        ),
                    )

                    ActionType.DELETE_HEADER -> ActionIOS(
                        caseKey = ActionType.DELETE_HEADER.id,
                        value = mapOf("headerName" to action.deleteHeaderMatchName, "actionType" to ActionType.DELETE_HEADER.id, "uniqueId" to ""),
                    )

                    ActionType.SET_BODY -> ActionIOS(
                        caseKey = ActionType.SET_BODY.id,
                        value = mapOf("bodyData" to action.setBodyReplaceBody, "actionType" to ActionType.SET_BODY.id, "uniqueId" to ""),
                    )

                    ActionType.ADD_QUERY -> ActionIOS(
                        caseKey = ActionType.ADD_QUERY.id,
                        value = mapOf(
                            "queryName" to action.addQueryName,
                            "queryValue" to action.addQueryValue,
                            "actionType" to ActionType.ADD_QUERY.id, "uniqueId" to "",
                        ),
                    )

                    // The key names differ from SET_HEADER (replaceName and replaceValue rather
                    // than newName and newValue), even though both actions carry a strictMode
                    // flag.
                    ActionType.SET_QUERY -> ActionIOS(
                        caseKey = ActionType.SET_QUERY.id,
                        value = mapOf(
                            "matchName" to action.setQueryMatchName,
                            "replaceName" to action.setQueryReplaceName,
                            "replaceValue" to action.setQueryReplaceValue,
                            "strictMode" to action.setQueryStrictMode,
                            "actionType" to ActionType.SET_QUERY.id, "uniqueId" to "",
                        ),
                    )

                    ActionType.DELETE_QUERY -> ActionIOS(
                        caseKey = ActionType.DELETE_QUERY.id,
                        value = mapOf("queryName" to action.deleteQueryMatchName, "actionType" to ActionType.DELETE_QUERY.id, "uniqueId" to ""),
                    )
                }
            } as MutableList<ActionIOS>,
        )
    }

    /**
     * Rebuilds each rule from its ActionIOS list. Each caseKey from 0 to 8 selects one ActionType,
     * in the same order as the branches of toIos, and any Action field not named in a branch keeps
     * its default.
     */
    private fun UrlProxyRuleIOS.fromIos(): UrlProxyRule {
        return UrlProxyRule(
            name = this.name,
            conditionHost = this.condition.host,
            conditionPath = this.condition.path,
            conditionQuery = this.condition.query,
            isEnabled = this.isEnabled,
            actions = this.actions.map { actionIos ->
                when (actionIos.caseKey) {
                    // Every string field goes through toString(), so a missing key gives the text
                    // "null" instead of failing; for example, SET_PATH with no replaceValue entry
                    // gets setPathReplacePath equal to "null".
                    0 -> Action(
                        type = ActionType.SET_PATH,
                        setPathMatchPath = actionIos.value["matchValue"].toString(),
                        setPathReplacePath = actionIos.value["replaceValue"].toString(),
                    )

                    1 -> Action(
                        type = ActionType.SET_HOST,
                        setHostMatchHost = actionIos.value["matchValue"].toString(),
                        setHostReplaceHost = actionIos.value["replaceValue"].toString(),
                    )

                    // strictMode is read with as Boolean, so a missing entry or a non-Boolean
                    // value throws instead of falling back to a default.
                    2 -> Action(
                        type = ActionType.SET_HEADER,
                        setHeaderMatchName = actionIos.value["matchName"].toString(),
                        setHeaderReplaceName = actionIos.value["newName"].toString(),
                        setHeaderReplaceValue = actionIos.value["newValue"].toString(),
                        setHeaderStrictModeIsEnabled = actionIos.value["strictMode"] as Boolean,
                    )

                    3 -> Action(
                        type = ActionType.ADD_HEADER,
                        addHeaderName = actionIos.value["headerName"].toString(),
                        addHeaderValue = actionIos.value["headerValue"].toString(),
                    )

                    4 -> Action(
                        type = ActionType.DELETE_HEADER,
                        deleteHeaderMatchName = actionIos.value["headerName"].toString(),
                    )

                    5 -> Action(
                        type = ActionType.SET_BODY,
                        setBodyReplaceBody = actionIos.value["bodyData"].toString(),
                    )

                    6 -> Action(
                        type = ActionType.ADD_QUERY,
                        addQueryName = actionIos.value["queryName"].toString(),
                        addQueryValue = actionIos.value["queryValue"].toString(),
                    )

                    7 -> Action(
                        type = ActionType.SET_QUERY,
                        setQueryMatchName = actionIos.value["matchName"].toString(),
                        setQueryReplaceName = actionIos.value["replaceName"].toString(),
                        setQueryReplaceValue = actionIos.value["replaceValue"].toString(),
                        setQueryStrictMode = actionIos.value["strictMode"] as Boolean,
                    )

                    // Any case key outside 0 to 8 falls to the next branch and becomes an
                    // ADD_HEADER action with all other fields at their defaults, so unknown
                    // actions stay in the list rather than being dropped.
                    8 -> Action(
                        type = ActionType.DELETE_QUERY,
                        deleteQueryMatchName = actionIos.value["queryName"].toString(),
                    )

                    else -> Action(
                        type = ActionType.ADD_HEADER,
                    )
                }
            } as MutableList<Action>,
        )
    }

    /**
     * Maps each rule independently and keeps list order; an empty list gives an empty list.
     */
    fun toIosRules(urlProxyRules: List<UrlProxyRule>): List<UrlProxyRuleIOS> {
        return urlProxyRules.map { it.toIos() }
    }

    /**
     * The inverse of toIosRules, giving one rule per input; a single action with a bad strictMode
     * entry makes the whole call throw.
     */
    fun fromIosRules(urlProxyRulesIOS: List<UrlProxyRuleIOS>): List<UrlProxyRule> {
        return urlProxyRulesIOS.map { it.fromIos() }
    }

    private companion object
}
