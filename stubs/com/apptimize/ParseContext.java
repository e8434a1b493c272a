// Plain stand-in for the A/B test SDK's parse context, for AudienceRule.
package com.apptimize;

public class ParseContext {
}
