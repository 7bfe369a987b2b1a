/*
 * Puts the ignored-marker composite on a workbench preference page and passes the page buttons on
 * to it. Apply and OK both call saveValues, which deletes cleared mask markers and re-creates
 * re-instated ones as migration markers. Defaults moves every listed row to the cleared list
 * without saving.
 */
package com.ibm.tpf.ztpf.migration.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class MigrateToZTPFIgnorePreferencePage extends PreferencePage
      implements IWorkbenchPreferencePage
{
   MigrateToZTPFIgnoreComposite ignoreComposite;
   
   protected Control createContents(Composite parent)
   {
      ignoreComposite = new MigrateToZTPFIgnoreComposite();
      return ignoreComposite.createContents(parent);
   }

   public void init(IWorkbench workbench)
   {
   }
   /**
    * Save the changes to the ignored markers.
    */
   protected void performApply()
   {
      if (ignoreComposite != null)
      {
         ignoreComposite.saveValues();
      }
   }
   
   /**
    * Save the preferences and close the page.
    */
   public boolean performOk()
   {

      performApply();
      return super.performOk();
   }

   protected void performDefaults()
   {
      super.performDefaults();
      // There is no null check here, unlike performApply, so createContents must already have
      // built the composite.
      ignoreComposite.performDefaults();
      
   }
}
