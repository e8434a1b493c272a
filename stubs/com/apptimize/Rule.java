// Plain stand-in for the A/B test SDK's audience rule type, for AudienceRule.
package com.apptimize;

import java.util.List;

public interface Rule {
    List<Rule> getChildren();

    boolean accept(RuleVisitor visitor);
}
