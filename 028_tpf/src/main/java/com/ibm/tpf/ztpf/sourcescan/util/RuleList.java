/*
 * Builds a single, ID-sorted set of scan rules, adding the precondition detector rules that the
 * model's template rules name, and then filters scan results against that set. Call
 * addPreconditionStubs first: it returns the rules to run and fills the three maps.
 * removeUnmatchedRulesAndPreconditions then reads those maps to filter the results of that run.
 * The filter drops results from detectors added only as preconditions, results whose preconditions
 * fail, and general results overlapped by a result of a more specific rule. The maps are built
 * once and shared by both calls.
 */
package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.sourcescan.api.model.EnterprisePluginRuleModelObject;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Collection;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Holds a list of rules together with their precondition rules and the
 * general/specific relations between them, and filters scan results by them.
 */
public class RuleList
{
    /**
     * Rules passed to the constructor. They are read only during the first call to
     * addPreconditionStubs.
     */
    private ISourceScanRule[] originalRuleList;
    /**
     * Null until addPreconditionStubs first runs. After that it maps each rule ID to the one rule
     * run for it. Being a TreeMap, it returns rules in ID order rather than the order given.
     */
    private TreeMap<String, ISourceScanRule> sortedUniqueRules = null;
    /**
     * Used as a set, with key and value being the same ID. It holds IDs whose entry in
     * sortedUniqueRules was added only as a precondition detector. Their results are used to test
     * preconditions but are never reported.
     */
    private TreeMap<String, String> preconditionIDs = new TreeMap<String, String>();
    /**
     * Maps a general rule ID to the IDs of rules that are more specific than it. A specific ID can
     * appear twice in a list when both rules declare the relation.
     */
    private TreeMap<String, Vector<String>> generalSpecificIDPairs = new TreeMap<String, Vector<String>>();

    /**
     * @param rules The rules to run
     */
    public RuleList(ISourceScanRule[] rules)
    {
        originalRuleList = rules;
    }

    /**
     * Builds the sorted list of unique rules, adding the detectors of their
     * preconditions, and records the general/specific rule pairs.
     * @return The rules together with their precondition detectors
     */
    public ISourceScanRule[] addPreconditionStubs()
    {
        // The map is built on the first call only. Later calls just return its current values, so
        // the rule set is fixed from then on.
        if (sortedUniqueRules == null)
        {
            sortedUniqueRules = new TreeMap<String, ISourceScanRule>();

            if (originalRuleList != null)
            {
                for (int i = 0; i < originalRuleList.length; i++)
                {
                    ISourceScanRule nextRule = originalRuleList[i];
                    ISourceScanRule matchedRule = sortedUniqueRules
                            .get(nextRule.getID());
                    // A rule is taken when its ID is new, or when the existing entry is only a
                    // precondition stub. In the second case the real rule replaces the stub and
                    // its ID is unmarked, so its results will be reported.
                    if (matchedRule == null
                            || preconditionIDs.containsKey(matchedRule.getID()))
                    {
                        sortedUniqueRules.put(nextRule.getID(), nextRule);
                        preconditionIDs.remove(nextRule.getID());
                        RuleModelObject modelRuleTemp = ModelManager
                                .getRulesRoot().getRuleWithRuleID(
                                        nextRule.getID());
                        // Only template rules carry preconditions and general/specific relations.
                        // Any other rule is added as it is.
                        if (modelRuleTemp instanceof TemplateRuleModelObject)
                        {
                            TemplateRuleModelObject modelRule = 
                                (TemplateRuleModelObject)modelRuleTemp;
                            Vector<IDetectionPrecondition> preconditions = 
                                RuleList.getRulePreconditions(modelRule);
                            for (int j = 0; j < preconditions.size(); j++)
                            {
                                // A detector is added only if its ID is absent, so a detector
                                // whose ID already belongs to a requested rule is not marked as a
                                // stub. Example: for rules A then B, where A's precondition
                                // detector is B, B is first added as a stub while A is processed.
                                // B then replaces that stub in its own turn and is unmarked.
                                if (sortedUniqueRules
                                        .containsKey(preconditions
                                                .elementAt(j)
                                                .getPreconditionDetector()
                                                .getID()) == false)
                                {
                                    sortedUniqueRules
                                            .put(
                                                    preconditions.elementAt(j)
                                                            .getPreconditionDetector()
                                                            .getID(),
                                                    preconditions.elementAt(j)
                                                            .getPreconditionDetector());
                                    preconditionIDs.put(
                                            preconditions.elementAt(j)
                                                    .getPreconditionDetector()
                                                    .getID(), preconditions
                                                    .elementAt(j)
                                                    .getPreconditionDetector()
                                                    .getID());
                                }
                            }
                            if (modelRule != null)
                            {
                                // Relations are recorded from both sides. This rule being more
                                // general than another gives the pair (this, other), and being
                                // more specific gives (other, this). Only references that resolve
                                // to a rule are used.
                                for (int j = 0; j < modelRule
                                        .getMoreGeneralThanList().size(); j++)
                                {
                                    RuleModelObject specificRule = modelRule
                                            .getMoreGeneralThanList()
                                            .elementAt(j).getRuleReference();
                                    if (specificRule != null
                                            && specificRule.getRule() != null)
                                    {
                                        addGeneralSpecificPair(
                                                nextRule.getID(), specificRule
                                                        .getRule().getID());
                                    }
                                }
                                for (int j = 0; j < modelRule
                                        .getMoreSpecificThanList().size(); j++)
                                {
                                    RuleModelObject generalRule = modelRule
                                            .getMoreSpecificThanList()
                                            .elementAt(j).getRuleReference();
                                    if (generalRule != null
                                            && generalRule.getRule() != null)
                                    {
                                        addGeneralSpecificPair(
                                                generalRule.getRule().getID(),
                                                nextRule.getID());
                                    }
                                }
                            }
                        }
                    }
                    else
                    // matchedRule != null
                    {
                        // This ID was seen before. A stub added merely as a precondition detector
                        // is already replaced and unmarked above, so that its results are
                        // reported. A plain duplicate is ignored and the first instance is kept.
                        if (preconditionIDs.containsKey(matchedRule.getID()))
                        {
                            // we might have up to 2 of the same rule if we only
                            // had a precondition reference earlier, or more
                            // than one matched rule. We must first remove any
                            // existing mapping, otherwise we won't get
                            // overwritten
                            sortedUniqueRules.remove(nextRule.getID());
                            sortedUniqueRules.put(nextRule.getID(), nextRule);
                            preconditionIDs.remove(nextRule.getID());
                        }
                    }
                }
            }
        }

        Collection<ISourceScanRule> rulesAndPreconditionCollection = 
            sortedUniqueRules.values();
        ISourceScanRule[] rulesAndPreconditions = 
            new ISourceScanRule[rulesAndPreconditionCollection.size()];
        rulesAndPreconditions = rulesAndPreconditionCollection
                .toArray(rulesAndPreconditions);

        return rulesAndPreconditions;
    }

    /**
     * Records that the rule with specificID is more specific than the rule with generalID.
     * @param generalID ID of the more general rule
     * @param specificID ID of the more specific rule
     */
    private void addGeneralSpecificPair(String generalID, String specificID)
    {
        // A pair with a null ID is ignored. Duplicates are not checked, so one general ID can
        // store the same specific ID twice.
        if (generalID != null && specificID != null)
        {
            Vector<String> specificIDs = generalSpecificIDPairs.get(generalID);
            if (specificIDs == null)
            {
                specificIDs = new Vector<String>();
                specificIDs.addElement(specificID);
                generalSpecificIDPairs.put(generalID, specificIDs);
            }
            else
            {
                specificIDs.addElement(specificID);
            }
        }
    }

    /**
     * @param modelRule The template rule
     * @return The preconditions of the rule, or an empty list if there is no rule
     */
    private static Vector<IDetectionPrecondition> getRulePreconditions(
            TemplateRuleModelObject modelRule)
    {
        Vector<IDetectionPrecondition> preconditions = 
            new Vector<IDetectionPrecondition>();

        // With no rule, an empty list is returned. Otherwise the model's own list is returned,
        // which is why callers also check it for null.
        if (modelRule != null)
        {
            preconditions = modelRule.getPreconditions();
        }

        return preconditions;
    }

    /**
     * Drops results whose preconditions are not satisfied, results of precondition
     * detectors, and general results overlapped by a more specific result.
     * @param results The scan results
     * @return The remaining results
     */
    public MarkerInformation[] removeUnmatchedRulesAndPreconditions
        (MarkerInformation[] results)
    {
        // First-pass survivors: results whose rule is known and whose preconditions all hold.
        Vector<MarkerInformation> ruleAndPrecondtionsSatisfied = 
            new Vector<MarkerInformation>();
        Vector<MarkerInformation> finalSatisfiedAndSpecificList = 
            new Vector<MarkerInformation>();

        if (results != null)
        {
            for (int i = 0; i < results.length; i++)
            {
                String ruleID = results[i].getErrorID();
                // sortedUniqueRules is built by addPreconditionStubs, so that method must run
                // before this one.
                ISourceScanRule rule = 
                    sortedUniqueRules.get(ruleID);

                RuleModelObject rulee;

                // A result whose ID is not in this list is kept only if the model knows that ID as
                // an enterprise plugin rule, and such a result skips the precondition checks. Any
                // other result with an unknown ID is dropped.
                if (rule == null
                        && (rulee = ModelManager.getRulesRoot()
                                .getRuleWithRuleID(ruleID)) instanceof EnterprisePluginRuleModelObject)
                {
                    ruleAndPrecondtionsSatisfied.add(results[i]);
                }
                else if (rule != null && !preconditionIDs.containsKey(rule.getID()))
                {
                    // Results of precondition stubs fail the test above and are dropped. A rule
                    // that is not a template, or has no preconditions, leaves this true, so its
                    // result is kept.
                    boolean allPreconditionsSatisfied = true; 
                    RuleModelObject modelRuleTemp = 
                        ModelManager.getRulesRoot().getRuleWithRuleID(ruleID);

                    if (modelRuleTemp != null && modelRuleTemp instanceof TemplateRuleModelObject)
                    {
                        TemplateRuleModelObject modelRule = (TemplateRuleModelObject)modelRuleTemp;
                        Vector<IDetectionPrecondition> preconditions = getRulePreconditions(modelRule);

                        if(preconditions != null){
                            if (preconditions.isEmpty() == false)
                            {
                                for (int j = 0; j < preconditions.size(); j++)
                                {
                                    String nextID = preconditions.elementAt(j)
                                            .getPreconditionDetector().getID();
                                    // Candidate locations come from all raw results, including
                                    // those of stub detectors.
                                    Vector<SourceFileRangeLocation> matchLocations = getLocationsMatching(
                                            nextID, results);

                                    boolean nextConditionSatisfied = false;
                                    for (int k = 0; k < matchLocations.size(); k++)
                                    {
                                        // One satisfying location is enough for the precondition
                                        // to hold.
                                        if ((preconditions.elementAt(j)
                                                .isSatisfiedBy(results[i]
                                                        .getErrorLocation(),
                                                        (matchLocations
                                                                .elementAt(k))) == true))
                                        {
                                            nextConditionSatisfied = true;
                                            break;
                                        }
                                    }

                                    // A negative precondition is inverted, so it holds only when
                                    // no detector location satisfies it. Example: if the detector
                                    // matched near this result, the value is true here, flips to
                                    // false, and the result is dropped.
                                    if (preconditions.elementAt(j)
                                            .isPositivePrecondition() == false)
                                    {
                                        nextConditionSatisfied = !nextConditionSatisfied;
                                    }
                                    // Preconditions are combined with AND, so the first failure
                                    // ends the loop.
                                    if (nextConditionSatisfied == false)
                                    {
                                        allPreconditionsSatisfied = false;
                                        break;
                                    }
                                } 
                            }
                        }
                    }
                    if (allPreconditionsSatisfied)
                    {
                        ruleAndPrecondtionsSatisfied.addElement(results[i]);
                    }
                }
            }

            // Second pass: only first-pass survivors count as specific matches, so a specific
            // result dropped for its own preconditions cannot hide a general one.
            for (int i = 0; i < ruleAndPrecondtionsSatisfied.size(); i++)
            {
                boolean omitAsGeneral = false;
                Vector<String> moreSpecificRules = generalSpecificIDPairs
                        .get(ruleAndPrecondtionsSatisfied
                                .elementAt(i).getErrorID());

                if (moreSpecificRules != null)
                {
                    for (int j = 0; j < moreSpecificRules.size(); j++)
                    {
                        String nextSpecific = moreSpecificRules.elementAt(j);

                        Vector<SourceFileRangeLocation> matchLocations = getLocationsMatching(
                                nextSpecific, ruleAndPrecondtionsSatisfied);
                        for (int k = 0; k < matchLocations.size(); k++)
                        {
                            // Example: for general rule G and specific rule S, if their results
                            // overlap, G's result is omitted and S's is kept. If they do not
                            // overlap, both are kept.
                            if (ruleAndPrecondtionsSatisfied
                                    .elementAt(i)
                                    .getErrorLocation()
                                    .isOverlappedTrueCheck(
                                            matchLocations.elementAt(k)) == true)
                            {
                                omitAsGeneral = true;
                                break;
                            }
                        }
                        if (omitAsGeneral)
                        {
                            break;
                        }
                    }
                }
                if (!omitAsGeneral)
                {
                    finalSatisfiedAndSpecificList
                            .addElement(ruleAndPrecondtionsSatisfied
                                    .elementAt(i));
                }
            }
        }

        // Results keep their input order. An empty array, not null, is returned when results is
        // null or nothing passes.
        MarkerInformation[] actualResults = new MarkerInformation[finalSatisfiedAndSpecificList.size()];
        actualResults = finalSatisfiedAndSpecificList.toArray(actualResults);
        return actualResults;
    }

    /**
     * @param ruleID The rule ID to look for
     * @param results The scan results
     * @return The locations of the results whose ID ends the given rule ID
     */
    private static Vector<SourceFileRangeLocation> getLocationsMatching(
            String ruleID, MarkerInformation[] results)
    {
        // Null input gives an empty list, so callers can loop without a null check.
        if (ruleID == null || results == null)
        {
            return new Vector<SourceFileRangeLocation>();
        }

        Vector<SourceFileRangeLocation> matchLocations = new Vector<SourceFileRangeLocation>();
        for (int i = 0; i < results.length; i++)
        {
            String nextResultID = results[i].getErrorID();
            // The match is by suffix, not equality: a rule ID "PKG.R1" matches a result ID of
            // either "R1" or "PKG.R1".
            if (ruleID.endsWith(nextResultID))
            {
                matchLocations.addElement(results[i].getErrorLocation());
            }
        }

        return matchLocations;
    }

    /**
     * @param ruleID The rule ID to look for
     * @param results The scan results
     * @return The locations of the results whose ID ends the given rule ID
     */
    private static Vector<SourceFileRangeLocation> getLocationsMatching(
            String ruleID, Vector<MarkerInformation> results)
    {
        // Same suffix matching as the array version, applied here to the first-pass survivors.
        if (ruleID == null || results == null)
        {
            return new Vector<SourceFileRangeLocation>();
        }

        Vector<SourceFileRangeLocation> matchLocations = new Vector<SourceFileRangeLocation>();
        for (int i = 0; i < results.size(); i++)
        {
            String nextResultID = results.elementAt(i).getErrorID();
            if (ruleID.endsWith(nextResultID))
            {
                matchLocations.addElement(results.elementAt(i)
                        .getErrorLocation());
            }
        }

        return matchLocations;
    }
}
