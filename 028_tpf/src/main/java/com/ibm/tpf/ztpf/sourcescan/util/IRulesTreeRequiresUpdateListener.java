package com.ibm.tpf.ztpf.sourcescan.util;

/**
 * Callback for refreshing the rules tree; each flag tells the listener which part of the tree or
 * its descriptions changed.
 */
public interface IRulesTreeRequiresUpdateListener
{
   /**
    * updateRulesTree
    * 
    * @param ruleDescription
    * @param visibleComponentChanged
    * @param hiddenComponentChanged
    * @param descriptionChanged
    */
   public void updateRulesTree(boolean ruleDescription, boolean visibleComponentChanged, boolean hiddenComponentChanged, boolean descriptionChanged);
   
   /**
    * updateHiddenRules
    * 
    * @param descriptionChanged
    */
   public void updateHiddenRules(boolean descriptionChanged); 
   
   /**
    * updateRuleDescription
    * 
    * @param showRuleDescriptionInTooltip
    */
   public void updateRuleDescription(boolean showRuleDescriptionInTooltip);

}
