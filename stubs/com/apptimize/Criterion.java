// Plain stand-in for the A/B test SDK's criterion, for AudienceRule: it keeps its JSON; with no
// targeting data here its result is null, which AudienceRule reads as "not enough information".
package com.apptimize;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Criterion {
    private final JSONObject json;

    private Criterion(JSONObject json) {
        this.json = json;
    }

    public static Criterion fromJson(JSONObject json, ParseContext context) {
        return new Criterion(json);
    }

    public Boolean evaluate(EvalContext context) {
        return null;
    }

    public static JSONArray toJson(List<Criterion> criteria) {
        JSONArray array = new JSONArray();
        for (Criterion criterion : criteria) array.put(criterion.json);
        return array;
    }
}
