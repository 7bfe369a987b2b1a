/*
 * A wizard page that asks whether references in the source filter should be updated or deleted
 * after a move. It has two yes/no radio groups, one for physical-only moves and one for moves that
 * are both filter and physical. setPageType stores the move type and enables only the matching
 * group. handleEvent copies the state of each group's yes button into an answer field. getUpdate
 * returns the answer for the stored type, or false for any other type. Both answers start as true
 * once createControl runs.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * By design the visible buttons for this wizard page are not reset when @link setPageType is called.  Instead, 
 * the panel relies on the user to select the appropriate button before returning.
 *
 */
public class TPFMoveSourceFilterUpdatePage extends WizardPage implements Listener
{
  /**
   * Move type codes; setPageType and getUpdate treat any value other than 1 or 3 as filter-only.
   */
  public static final int TYPE_PHYSICAL_ONLY = 1;
  public static final int TYPE_FILTER_ONLY = 2;
  public static final int TYPE_FILTER_AND_PHYSICAL = 3;
  
  private static final String S_PAGE_TITLE = 
      TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.title");  //$NON-NLS-1$
  
  private static final String S_UPDATE_REF_INSTRUCTION = 
      TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.update_filter_string_instructions");  //$NON-NLS-1$
  
  private static final String S_DELETE_REF_INSTRUCTION = 
      TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.delete_filter_string_instructions");  //$NON-NLS-1$
  
  private static final String S_PHYSICAL_MOVE_ONLY_GROUP = 
      TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.physical_move_only_group");  //$NON-NLS-1$
  
  private static final String S_FILTER_AND_PHYSICAL_GROUP = 
      TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.filter_and_physical_group");  //$NON-NLS-1$
  
  private static final String S_PHYSICAL_MOVE_YES = 
      TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.physical_move_yes_text");  //$NON-NLS-1$
  
  private static final String S_PHYSICAL_MOVE_NO = 
      TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.physical_move_no_text");  //$NON-NLS-1$
  
  private static final String S_FILTER_AND_PHYSICAL_YES = 
      TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.filter_and_physical_yes");  //$NON-NLS-1$
    
  private static final String S_FILTER_AND_PHYSICAL_NO = 
      TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.filter_and_physical_no");  //$NON-NLS-1$
  
  /**
   * Widgets stay null until createControl runs, and the update methods check for that before
   * touching them.
   */
  Group physical_only_group;
  Label physical_only_instructions;
  Button physical_only_yes;
  Button physical_only_no;

  Group filter_and_physical_group;
  Label filter_and_physical_instructions;
  Button filter_and_physical_yes;
  Button filter_and_physical_no;
  
  /**
   * Each answer mirrors its group's yes button. Both are false until createControl sets them to
   * true.
   */
  boolean physical_answer;
  boolean filter_and_physical_answer;
  
  /**
   * With the default filter-only type, getUpdate returns false until a physical type is set.
   */
  private int current_type = TYPE_FILTER_ONLY;
 
  public TPFMoveSourceFilterUpdatePage()
  {
     super(S_PAGE_TITLE);
  }
  
  /**
   * By design the visible buttons for this wizard page are not reset when @link setPageType is called.  Instead, 
   * the panel relies on the user to select the appropriate button before returning.
   * @param type
   */
  public void setPageType(int type)
  {
     if (type == TYPE_PHYSICAL_ONLY)
     {
       current_type = TYPE_PHYSICAL_ONLY;
       // Before createControl, the update methods return early, so only current_type changes and
       // the groups are not disabled.
       updatePhysicalOnlySection(true);
       updateFilterAndPhyiscalSection(false);
     }
     
     else if (type == TYPE_FILTER_AND_PHYSICAL)
     {
       current_type = TYPE_FILTER_AND_PHYSICAL;
       updatePhysicalOnlySection(false);
       updateFilterAndPhyiscalSection(true);
    }
    
     else
     {
       // Reached for TYPE_FILTER_ONLY and for any unknown value; both groups are disabled.
       current_type = TYPE_FILTER_ONLY;
       updatePhysicalOnlySection(false);
       updateFilterAndPhyiscalSection(false);
     }
  }

  public void createControl(Composite arg0)
  {
    Composite main = CommonControls.createComposite(arg0, 1);
    
    this.setTitle(this.S_PAGE_TITLE);

     // width for the wrapped instruction labels
     int LABEL_LENGTH = arg0.getClientArea().width -10;
     // Before layout the client area width can be 0, which gives -10, so the label width falls
     // back to 400.
     if (LABEL_LENGTH < 0)
     {
        LABEL_LENGTH = 400;
     }
     
     physical_only_group = CommonControls.createGroup(main, this.S_PHYSICAL_MOVE_ONLY_GROUP, 1);
     physical_only_instructions =  CommonControls.createLabel(physical_only_group, this.S_UPDATE_REF_INSTRUCTION, 1, LABEL_LENGTH);
     physical_only_yes = CommonControls.createRadioButton(physical_only_group, S_PHYSICAL_MOVE_YES);
     physical_only_yes.addListener(SWT.Selection, this);
     physical_only_no = CommonControls.createRadioButton(physical_only_group, S_PHYSICAL_MOVE_NO);
     physical_only_no.addListener(SWT.Selection, this);
     
     // Setting a selection from code fires no SWT Selection event, so the answer field is set here
     // to match the preselected yes button.
     physical_only_yes.setSelection(true);
     physical_answer = true;
     
     filter_and_physical_group = CommonControls.createGroup(main, this.S_FILTER_AND_PHYSICAL_GROUP, 1);
     filter_and_physical_instructions =  CommonControls.createLabel(filter_and_physical_group, this.S_DELETE_REF_INSTRUCTION, 1, LABEL_LENGTH);
     filter_and_physical_yes = CommonControls.createRadioButton(filter_and_physical_group, S_FILTER_AND_PHYSICAL_YES);
     filter_and_physical_yes.addListener(SWT.Selection, this);
     filter_and_physical_no = CommonControls.createRadioButton(filter_and_physical_group, S_FILTER_AND_PHYSICAL_NO);
     // The yes button is preselected with its answer set to match, as in the first group.
     filter_and_physical_yes.setSelection(true);
     filter_and_physical_answer = true;
     filter_and_physical_no.addListener(SWT.Selection, this);
     
     Dialog.applyDialogFont(main);
     setControl(main);

     // Attaches the workbench help context for this page to its main composite.
     PlatformUI.getWorkbench().getHelpSystem().setHelp(main, Resources.getHelpResourceString("sourcefilterupdate")); //$NON-NLS-1$
  }
  
  private void updatePhysicalOnlySection(boolean enabled)
  {
    // dont update if has not been initialized
    if ((physical_only_group == null) || physical_only_group.isDisposed())
    {
      return;
    }
    
    physical_only_group.setEnabled(enabled);
    physical_only_instructions.setEnabled(enabled);
    physical_only_yes.setEnabled(enabled);
    physical_only_no.setEnabled(enabled);
    // Redraws the group so that its enabled state is repainted.
    physical_only_group.redraw();
  }
  
  private void updateFilterAndPhyiscalSection(boolean enabled)
  {
    // dont update if has not been initialized
    if ((filter_and_physical_group == null) || filter_and_physical_group.isDisposed())
    {
      return;
    }
    
    filter_and_physical_group.setEnabled(enabled);
    filter_and_physical_instructions.setEnabled(enabled);
    filter_and_physical_yes.setEnabled(enabled);
    filter_and_physical_no.setEnabled(enabled);
    filter_and_physical_group.redraw();
  }

  /**
   * Clicking either radio button fires a Selection event, and reading only the yes button covers
   * both cases. Example: clicking the no button in the physical group sets physical_answer to
   * false.
   */
  public void handleEvent(Event event)
  {
    if (event.widget != null)
    {
      if ((event.widget == physical_only_yes) || (event.widget == physical_only_no))
      {
         physical_answer = physical_only_yes.getSelection();
      }

      else if ((event.widget == filter_and_physical_yes) || (event.widget == filter_and_physical_no))
      {
        filter_and_physical_answer = filter_and_physical_yes.getSelection();
      }
    }
  }

  /**
   * Returns false for the filter-only type and for unknown types, whatever was clicked.
   */
  public boolean getUpdate()
  {
    if (current_type == TYPE_PHYSICAL_ONLY)
    {
      return physical_answer;
    }
    
    else if (current_type == TYPE_FILTER_AND_PHYSICAL)
    {
       return filter_and_physical_answer;
    }
    
    return false;
  }
  
  public void setCurrent_type(int typeOfMove) {
	  /*
	   * For a filter and physical move, default to removing the references.
	   */
	  if(typeOfMove == 3) {
		  this.filter_and_physical_answer = true;
	  }
	// Unlike setPageType, stores the value unchanged and leaves the group enablement alone; the
	// radio buttons keep their visible state even when the answer is forced to true.
	this.current_type = typeOfMove;
}
  
}
