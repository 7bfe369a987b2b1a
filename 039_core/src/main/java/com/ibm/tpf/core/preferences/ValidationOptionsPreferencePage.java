/*
 * A preference page whose whole content is a validation composite, stored under the persistence ID
 * "TPF_Validation". Restoring defaults also empties the composite's item list.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.ui.composites.TPFValidationComposite;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class ValidationOptionsPreferencePage extends AbstractTPFToolkitPreferencePage
{
  
  private TPFValidationComposite composite;
  
  @Override
  protected org.eclipse.swt.widgets.Control createContents(
		  Composite parent)
  {
	composite = new TPFValidationComposite(this);
    Control control = composite.createControl(parent);
	// Persistence is set up only after createControl has built the controls it works with.
	initPersistence(composite);	        
	return control;
  }
  
  @Override
  protected String getPersistenceID()
  {
	
	return "TPF_Validation";
  }
  
  /**
   * Method implemented from Listener.
   */
  public void handleEvent(Event e)
  {
        // do nothing
  }
  

  @Override
  public void performDefaults()
  {
	super.performDefaults();
	composite.removeAllItems();
  }
  
}
