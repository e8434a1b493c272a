// Plain stand-in for the A/B test SDK's evaluation context, for AudienceRule.
package com.apptimize;

public class EvalContext {
}
