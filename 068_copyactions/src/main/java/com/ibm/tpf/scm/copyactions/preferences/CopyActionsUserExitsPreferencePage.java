package com.ibm.tpf.scm.copyactions.preferences;

import com.ibm.tpf.core.preferences.AbstractTPFToolkitPreferencePage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Preference Page for the TPF project properties that store user exit information.
 */
public class CopyActionsUserExitsPreferencePage extends AbstractTPFToolkitPreferencePage
  {

  // The composite associated with this page
  private CopyActionsUserExitsComposite composite;

  /**
   * Override of the persistence id needed to manage the details on this page.
   */
  protected String getPersistenceID()
    {
    // This ID keys the stored user exit values; values saved under a different ID are not read by
    // this page.
    return "com.ibm.tpf.scm.copyactions.CopyActionsUserExits";
    }

  /**
   * Creates the contents for the page
   */
  protected Control createContents(Composite parent)
    {
    // instantiate the composite runtime object.
    this.composite = new CopyActionsUserExitsComposite(this, this.getShell());
    // create the view.
    Control contents = this.composite.createControl(parent);
    // initialize the composite with its persistent data
    super.initPersistence(this.composite);
    // return the view
    return contents;
    }

  /**
   * Handles any events that happen inside the page
   */
  public void handleEvent(Event event)
    {
    // at this time, if the user makes a selection or modifies a field, erase all errors
    // so that nothing is left over from the last entry.
    if (event.type == SWT.Selection || event.type == SWT.Modify)
      {
      // reset the error and message
      this.setErrorMessage(null);
      }
    }

  }
