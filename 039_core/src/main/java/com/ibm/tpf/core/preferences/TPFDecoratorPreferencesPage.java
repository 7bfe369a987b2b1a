/*
 * The page builds its content from a TPFDecoratorComposite, attaches the "labeldecorators" help
 * topic to it, and passes the composite to the inherited initPersistence under the persistence ID
 * "TPF_Decorator". Selection and modify events only clear the error message. OK saves through the
 * superclass and then refreshes every project viewer. Restore Defaults applies the superclass
 * defaults and then empties the composite's items.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.composites.TPFDecoratorComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;

public class TPFDecoratorPreferencesPage extends AbstractTPFToolkitPreferencePage 
{   
   private TPFDecoratorComposite composite;
   
   
   protected String getPersistenceID()
   {
      return "TPF_Decorator"; //$NON-NLS-1$    
   }
   
   protected Control createContents (Composite parent) 
   {      
      // The composite is kept in a field so performDefaults can reach it later. That means
      // createContents must run before performDefaults.
      composite = new TPFDecoratorComposite(this);

      Control control = composite.createControl (parent);
      
      // the help system doc.
      PlatformUI.getWorkbench().getHelpSystem().setHelp (control, 
                        Resources.getHelpResourceString (
                        "labeldecorators")); //$NON-NLS-1$
      
      // Persistence is set up only after createControl, so the composite's widgets already exist
      // when it is set up.
      this.initPersistence(composite);
      
      return control;
   }


   public void handleEvent(Event event) 
   {
       switch (event.type) 
       {             
         case SWT.Selection: handleSelection (event);
                             break;
         case SWT.Modify:    handleModify (event);
                             break;
       }  
   } 
      
   private void handleSelection (Event e) 
   {              
      setErrorMessage (null);                    
   }   
   
   private void handleModify (Event e) 
   {
      setErrorMessage (null);      
   }
   
   public boolean performOk() 
   {
      // The superclass result is returned unchanged, and the viewer refresh runs whether it is
      // true or false.
      boolean rc = super.performOk();  // persist
      // refresh all views so that decorators draw instantly
      TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewers();
      return rc;
   }

   public void performDefaults() 
   {     
      super.performDefaults();
      
      // Runs after super.performDefaults, so the composite's items are cleared after the inherited
      // defaults are applied.
      this.composite.removeAllItems();     
      
   }
}
