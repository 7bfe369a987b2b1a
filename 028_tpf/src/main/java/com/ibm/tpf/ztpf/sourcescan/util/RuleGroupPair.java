package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * This class represents a rule and the group to which the rule belongs
 */
public class RuleGroupPair
{
    private ISourceScanRule rule;
    private String groupID;

    /**
     * Assign the rule and group to the fields
     * @param rule The rule
     * @param groupID The ID of the group which the rule is a part of
     */
    public RuleGroupPair(ISourceScanRule rule, String groupID)
    {
        // Both values are stored as given, with no null check, and the pair is never changed after
        // construction.
        this.rule = rule;
        this.groupID = groupID;
    }

    /**
     * @return Returns the rule.
     */
    public ISourceScanRule getRule()
    {
        return rule;
    }

    /**
     * @return Returns the group ID.
     */
    public String getGroupID()
    {
        return groupID;
    }
}
