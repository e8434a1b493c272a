// Plain stand-in for the A/B test SDK's visitor of rules, for AudienceRule.
package com.apptimize;

public interface RuleVisitor {
    boolean visit(AudienceRule rule);
}
