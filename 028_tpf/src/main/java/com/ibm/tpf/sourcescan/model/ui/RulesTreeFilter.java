/*
 * Filters the rules tree by matching each leaf's displayed label, taken from the injected
 * RulesTreeLabelProvider, against the filter pattern.
 */
package com.ibm.tpf.sourcescan.model.ui;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.dialogs.PatternFilter;

public class RulesTreeFilter extends PatternFilter
{
   RulesTreeLabelProvider labelProvider = null;

   public void setLabelProvider(RulesTreeLabelProvider labelProvider)
   {
      this.labelProvider = labelProvider;
   }

   /**
    * With no label provider or no label text, the leaf never matches.
    */
   protected boolean isLeafMatch(Viewer viewer, Object element)
   {
      // use the label provider for filter matching
      if (labelProvider == null)
         return false;

      String labelText = labelProvider.getText(element);

      if (labelText == null)
         return false;

      return super.wordMatches(labelText);
   }

}
