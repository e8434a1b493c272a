// Plain stand-in for the A/B test SDK's flags, for AudienceRule.
package com.apptimize;

public class Flags {
    public static int earlyExit;
}
