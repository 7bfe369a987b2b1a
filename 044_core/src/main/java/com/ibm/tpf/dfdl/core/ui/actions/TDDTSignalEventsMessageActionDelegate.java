package com.ibm.tpf.dfdl.core.ui.actions;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.NewEventMessageWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTFileWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardDialog;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.w3c.dom.Element;

/**
 * Action delegate for certain actions in the Signal Events.
 * 
 *    
 */
public class TDDTSignalEventsMessageActionDelegate extends TDDTActionDelegate
{
  private NewEventMessageWizard wizard = null;
  private IStructuredSelection selection = null;
  protected Element xmlRootElement;	

  /**
   * constructor for TDDTSignalEventsMessageActionDelegate
   * sets the selection attribute
   * 
   * @param sel selection
   */
  public TDDTSignalEventsMessageActionDelegate(IStructuredSelection sel)
  {
    selection = sel;
  }

  /**
   * initialization
   * 
   * @param view view part
   */
  public void init(IViewPart view) {}

  /**
   * run the action
   */
  public void run(IAction action)
  {
    // create the wizard
           
    wizard = new NewEventMessageWizard(1);
    wizard.init(TPFDFDLCorePlugin.getDefault().getWorkbench(), selection); 
    // stop if the wizard could not be initialized
    if (!wizard.getInitOK())
	  
	  return;
    // In edit mode no dialog opens; this action only creates a new message.
    if(wizard.editMode)
	    return;
	
    // The browse path is set after super.nextPressed(), from the selection field as it is at that
    // moment, so later selectionChanged calls are picked up.
    TDDTWizardDialog dlg = new TDDTWizardDialog(wizard.getShell(), wizard)
    {
      public void nextPressed()
      {
        super.nextPressed();
        wizard.setStartingBrowsePath(TDDTUtil.getTDDTProjectFromTreeSelection(selection));
      }
    };
    dlg.create();
	
    dlg.open();

  }

  /**
   * Selection changed handler
   * Set selection
   *  
   * @param action action
   * @param selection selection
   */
  public void selectionChanged(IAction action, ISelection selection)
  {
    // A selection that is not an IStructuredSelection throws ClassCastException here.
    this.selection = (IStructuredSelection)selection;
  }

  /**
   * Null until run has created a wizard.
   */
  public TDDTFileWizard getWizard(){
    return wizard;
   }
  
 
}
