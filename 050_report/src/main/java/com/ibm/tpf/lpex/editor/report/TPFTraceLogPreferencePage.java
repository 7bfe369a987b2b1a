package com.ibm.tpf.lpex.editor.report;

import com.ibm.tpf.core.preferences.AbstractTPFToolkitPreferencePage;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * The preference page to define the trace log file location pattern.
 * 
 */
public class TPFTraceLogPreferencePage extends AbstractTPFToolkitPreferencePage
{
  private TPFTraceLogPreferencePageComposite comp = null;
  
  @Override
  protected String getPersistenceID ()
  {
    return "com.ibm.tpf.lpex.editor.report";
  }

  /**
   * Creates the contents of the preference page.
   * 
   * @param parent the parent composite
   * @return the Control for the preference page
   */
  @Override
  protected Control createContents(Composite parent)
  {            
    this.comp    = new TPFTraceLogPreferencePageComposite(this);

    // Must be called from createContents, before PreferencePage adds its buttons, to take effect.
    noDefaultAndApplyButton();
    Control main = this.comp.createControl(parent); 
    // Runs after createControl, once the composite's widgets exist.
    initPersistence(this.comp);
    return main;     
  }

  public void handleEvent(Event event)
  {
    if ( (event.type == SWT.Modify) || (event.type == SWT.Selection))
    {
      // any modification or selection in a widget means that there is no error and
      // the warning message that was displayed last time should be removed.
      setErrorMessage(null);
    }
  }

	@Override
  public boolean performOk ()
  {
    // The result of super.performOk is returned whatever happens to the extra save below.
    boolean result = super.performOk();
    if (this.comp != null)
    {
      IPreferenceStore prefStore = ReportPlugin.getDefault().getPreferenceStore();
      if (prefStore != null){
    	  // putValue stores the value without notifying preference listeners. Readers must use
    	  // this exact key.
    	  prefStore.putValue("traceLogLocationSave", this.comp.getLocationText());
    	  // Written to disk at once only when the store is persistent. Save failures are ignored.
    	  if (prefStore instanceof IPersistentPreferenceStore){
    	  	try{
    	  		((IPersistentPreferenceStore) prefStore).save();
    	  	}
    	  	catch(Exception e){
    		}
    	  }
      }
    }
    return result;
  }

}
