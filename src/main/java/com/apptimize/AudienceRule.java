/*
 * Parses, stores, serializes and evaluates a named rule made of an ordered list of criteria.
 * fromJson builds the rule from a config object through Criterion.fromJson, and toJson writes the
 * name, the criteria and the three flags back out. evaluate first looks up a shared map of already
 * resolved results keyed by rule name, then checks each criterion against the context, returning
 * the first false or null result and true otherwise. The three flags turn a tri-state result into
 * a boolean through resolveTriState.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a rule that is a conjunction of a list of Criteria
 * Resolves an overall logical Boolean value:
 * true
 * false
 * null (represents that there insufficient information)
 */
public class AudienceRule implements Rule {
    private String name;
    private List<Criterion> conditions;
    /**
     * ifTrue, ifFalse and ifNull are what resolveTriState returns for a true, false or null
     * outcome.
     */
    private boolean ifTrue;
    private boolean ifFalse;
    private boolean ifNull;

    /**
     * Key table filled once at class load: each character is XORed with a mask that cycles through
     * five values by position, and the result is interned.
     */
    private static final String[] keys = new String[11];
    static {
        // decode the obfuscated string table
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        for (int index = 0; index < keys.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int slot = position % 5;
                chars[position] = (char) (chars[position]
                        ^ (slot == 0 ? 107 : slot == 1 ? 9 : slot == 2 ? 60 : slot == 3 ? 112 : 96));
                position++;
            } while (position < chars.length);
            keys[index] = new String(chars).intern();
        }
    }

    private AudienceRule(String name, List<Criterion> conditions, boolean ifTrue, boolean ifFalse, boolean ifNull) {
        this.name = name;
        // The incoming list is copied before it is wrapped, so later changes to the caller's list
        // do not reach this rule.
        this.conditions = Collections.unmodifiableList(new ArrayList(conditions));

        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
        this.ifNull = ifNull;
    }

    /**
     * Resolves a tri-state boolean based on the configured eventual values
     * 
     * @param value The base value
     * @return Resolved balue
     */
    public boolean resolveTriState(Boolean value) {
        // Null means not enough information and picks ifNull; with ifTrue=true, ifFalse=false and
        // ifNull=false, a null value resolves to false.
        if(value == null) {
            return ifNull;
        } else {
            return value ? ifTrue : ifFalse;
        }
    }

    public List<Criterion> getConditions() {
        // The stored list is already unmodifiable, so callers cannot change the criteria through
        // this view.
        return Collections.unmodifiableList(conditions);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(keys[7], this.name);
        obj.put(keys[9], Criterion.toJson(conditions));
        obj.put(keys[6], ifTrue);
        obj.put(keys[8], ifFalse);
        obj.put(keys[10], ifNull);

        return obj;
    }

    @Override
    public List<Rule> getChildren() {
        return Collections.emptyList();
    }

    @Override
    public boolean accept(RuleVisitor v) {
        return v.visit(this);
    }

    public Boolean evaluate(EvalContext context, Map<String, Boolean> resolved) {
        int earlyExit = Flags.earlyExit;
        // A result stored under this rule's name is returned only when it resolves to true;
        // prev=null with ifNull=true returns null. Otherwise every criterion is checked afresh.
        if(resolved.containsKey(name)) {
            // Some other part of the rule has already resolved conditions
            Boolean prev = resolved.get(name);

            // We currently know the boolean use of this rule, we can work on that immediatly
            if(resolveTriState(prev)) {
                return prev;
            }
        }

        // Criteria are checked in list order. The first false or null stops the loop and becomes
        // the result, and an empty list yields true.
        for (Criterion criterion : conditions) {
            Boolean res = criterion.evaluate(context);

            if(res == null || !res) {
                return res;
            }

            if(earlyExit != 0) {
                break;
            }
        }

        return true;
    }

    public static AudienceRule fromJson(JSONObject configObj, ParseContext context) throws JSONException {
        int earlyExit = Flags.earlyExit;
        String name = configObj.optString(keys[2]);
        // optString gives an empty string for a missing key, so a missing or empty name falls back
        // to the default from the key table.
        if(name == null || name.equals("")) {
            name = keys[5];
        }
        List<Criterion> conditions = new ArrayList();
        JSONArray limitConditions = configObj.optJSONArray(keys[1]);
        // A missing conditions array gives a length of zero and so a rule with no criteria, which
        // evaluates to true.
        int len = limitConditions != null ? limitConditions.length() : 0;
        int i = 0;

        Criterion criterion;
        while(true) {
            if (i >= len) {
                break;
            }

            criterion = Criterion.fromJson(limitConditions.getJSONObject(i), context);
            conditions.add(criterion);
            ++i;
            if (earlyExit != 0) {
                break;
            }
        }

        // Each flag is false when its key is absent.
        boolean ifTrue = configObj.optBoolean(keys[3], false);
        boolean ifFalse = configObj.optBoolean(keys[4], false);
        boolean ifNull = configObj.optBoolean(keys[0], false);
        return new AudienceRule(name, conditions, ifTrue, ifFalse, ifNull);
    }

    public String getName() {
        return name;
    }
}
