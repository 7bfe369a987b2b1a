/*
 * Asks whether filter string references should be updated or deleted when moving files or folders.
 * It shows one radio group for physical-only moves and one for combined filter and physical moves,
 * and records each group's yes/no choice as the user clicks. setPageType stores the move type and
 * enables only the matching group, while setCurrent_type stores the type without touching the
 * widgets. getUpdate then returns the recorded answer for the stored type, and always false for a
 * filter-only move. Widgets exist only after createControl; a setPageType call before that only
 * records the type.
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
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.ui.help.WorkbenchHelp;

public class TPFMoveSourceFilterUpdatePage extends WizardPage implements Listener
{
   /**
    * setPageType treats any value other than 1 or 3 as filter-only, and getUpdate returns false
    * for any value other than 1 or 3.
    */
   public final static int TYPE_PHYSICAL_ONLY = 1;
   public final static int TYPE_FILTER_ONLY = 2;
   public final static int TYPE_FILTER_AND_PHYSICAL = 3;
   
 
   private static final String S_PAGE_TITLE = TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.title");   //$NON-NLS-1$
   private static final String S_UPDATE_REF_INSTRUCTION = TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.update_filter_string_instructions"); //$NON-NLS-1$
   private static final String S_DELETE_REF_INSTRUCTION = TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.delete_filter_string_instructions"); //$NON-NLS-1$
   private static final String S_PHYSICAL_MOVE_ONLY_GROUP = TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.physical_move_only_group"); //$NON-NLS-1$
   private static final String S_FILTER_AND_PHYSICAL_GROUP = TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.filter_and_physical_group");   //$NON-NLS-1$
   private static final String S_PHYSICAL_MOVE_YES = TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.physical_move_yes_text");   //$NON-NLS-1$
   private static final String S_PHYSICAL_MOVE_NO = TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.physical_move_no_text");   //$NON-NLS-1$

   private static final String S_FILTER_AND_PHYSICAL_YES = TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.filter_and_physical_yes"); //$NON-NLS-1$
   private static final String S_FILTER_AND_PHYSICAL_NO = TPFWizardsResources.getString("TPFMoveSourceFilterUpdatePage.filter_and_physical_no");  //$NON-NLS-1$
   
   
   Group physical_only_group;
   Label physical_only_instructions;
   Button physical_only_yes;
   Button physical_only_no;
   
   Group filter_and_physical_group;
   Label filter_and_physical_instructions;
   Button filter_and_physical_yes;
   Button filter_and_physical_no;
   
   /**
    * Set by handleEvent from the radio buttons; createControl starts both at true, and until then
    * they hold the Java default of false.
    */
   boolean physical_answer;
   boolean filter_and_physical_answer;
   
   /**
    * Starts as TYPE_FILTER_ONLY, so getUpdate returns false until a type is set.
    */
   private int current_type = 2;
   
   /**
    * Constructor for class TPFMoveSourceFilterUpdatePage.
    */
   public TPFMoveSourceFilterUpdatePage()
   {
      super(S_PAGE_TITLE);
   }

   /**
    * Method to set the page type.  This basicall
    * controls which section of the page is enabled.
    * 
    * @param type TYPE_PHYSICAL_ONLY, TYPE_FILTER_AND_PHYSICAL or
    * anything else for a filter only move
    */
   public void setPageType(int type)
   {
      // Physical-only and filter-and-physical each enable exactly one section, and filter-only
      // enables neither; for example, type 5 falls to the else branch and disables both.
      if (type == TYPE_PHYSICAL_ONLY)
      {
         current_type = TYPE_PHYSICAL_ONLY;
         updatePhysicalOnlySection(true);
         updateFilterAndPhyiscalSection(false);
      }
      else if (type == TYPE_FILTER_AND_PHYSICAL)
      {
         current_type = TYPE_FILTER_AND_PHYSICAL;
         updatePhysicalOnlySection(false);
         updateFilterAndPhyiscalSection(true);
      }
      else // filter only move
      {
         current_type = TYPE_FILTER_ONLY;
         updatePhysicalOnlySection(false);
         updateFilterAndPhyiscalSection(false);
      }     
   }
   
   /**
    * @see org.eclipse.jface.wizard.WizardPage#createControl(Composite)
    */
   public void createControl(Composite parent)
   {      
      Composite main = CommonControls.createComposite(parent, 1);
      
      setTitle(S_PAGE_TITLE);
      // Labels wrap at the parent's client width minus 10. A parent not yet laid out can report a
      // width under 10, so width 0 gives -10 and falls back to 400. The cast requires the parent
      // to be a Scrollable.
      int LABEL_LENGTH = ((Scrollable)parent).getClientArea().width - 10;
      if (LABEL_LENGTH < 0)
         LABEL_LENGTH = 400;
      
      physical_only_group = CommonControls.createGroup(main, S_PHYSICAL_MOVE_ONLY_GROUP, 1);
      physical_only_instructions = CommonControls.createLabel(physical_only_group, S_UPDATE_REF_INSTRUCTION, LABEL_LENGTH);
      physical_only_yes = CommonControls.createRadioButton(physical_only_group, S_PHYSICAL_MOVE_YES);
      physical_only_yes.addListener(SWT.Selection, this);
      physical_only_no = CommonControls.createRadioButton(physical_only_group, S_PHYSICAL_MOVE_NO);
      physical_only_no.addListener(SWT.Selection, this);
      // The default answer is yes, and the field is set here by hand because setSelection on an
      // SWT button does not send a Selection event, so handleEvent would not record it.
      physical_only_yes.setSelection(true);
      physical_answer = true;
      
      filter_and_physical_group = CommonControls.createGroup(main, S_FILTER_AND_PHYSICAL_GROUP, 1);
      filter_and_physical_instructions = CommonControls.createLabel(filter_and_physical_group, S_DELETE_REF_INSTRUCTION, LABEL_LENGTH);
      filter_and_physical_yes = CommonControls.createRadioButton(filter_and_physical_group, S_FILTER_AND_PHYSICAL_YES);
      filter_and_physical_yes.addListener(SWT.Selection, this);
      filter_and_physical_no = CommonControls.createRadioButton(filter_and_physical_group, S_FILTER_AND_PHYSICAL_NO);
      // The same pattern as the physical-only group: the default is yes and the field is set
      // directly because no event fires.
      filter_and_physical_yes.setSelection(true);
      filter_and_physical_answer = true;
      filter_and_physical_no.addListener(SWT.Selection, this);
      
      // Apply the same font to all widgets in the area
      Dialog.applyDialogFont(main);
      
      setControl(main);
      WorkbenchHelp.setHelp(main,Resources.getHelpResourceString("sourcefilterupdate")); //$NON-NLS-1$
   }
   
   /**
    * Update the display of the page.
    */
   private void updatePhysicalOnlySection(boolean enabled)
   {
      // The widgets are null before createControl, and this guard lets setPageType run earlier
      // without failing. In that case the enabled state is never applied, and createControl leaves
      // both groups enabled.
      if (physical_only_group != null && !physical_only_group.isDisposed())
      {
         physical_only_group.setEnabled(enabled);
         physical_only_instructions.setEnabled(enabled);
         physical_only_yes.setEnabled(enabled);
         physical_only_no.setEnabled(enabled);
         physical_only_group.redraw();
      }
   }

   /**
    * Update the display of the page.
    */
   private void updateFilterAndPhyiscalSection(boolean enabled)
   {
      if (filter_and_physical_group != null && !filter_and_physical_group.isDisposed())
      {
         filter_and_physical_group.setEnabled(enabled);
         filter_and_physical_instructions.setEnabled(enabled);
         filter_and_physical_yes.setEnabled(enabled);
         filter_and_physical_no.setEnabled(enabled);
         filter_and_physical_group.redraw();
      }
   }

   /**
    * Method called when a radio button is hit.
    * 
    * @param event - The SWT event of the button that was hit.
    */
   public void handleEvent(Event event)
   {
      if (event.widget != null)
      {
         // Within a radio group both the deselected and the newly selected button can send
         // Selection, so the yes button's state is read whichever one fired.
         if (event.widget == physical_only_yes || event.widget == physical_only_no)
         {
            physical_answer = physical_only_yes.getSelection();
         }
         else if (event.widget == filter_and_physical_yes || event.widget == filter_and_physical_no)
         {
            filter_and_physical_answer = filter_and_physical_yes.getSelection();
         }
      }

   }
   
   /**
    * Return whether to update or not.
    * 
    * @return boolean true if we should update
    * and false if not.
    */
   public boolean getUpdate()
   {
      // The stored move type decides which group's answer applies; the other group's recorded
      // answer is ignored.
      if (current_type == TYPE_PHYSICAL_ONLY)
         return physical_answer;
      else if (current_type == TYPE_FILTER_AND_PHYSICAL)
         return filter_and_physical_answer;
      else // filter only so we do not update
      {
         return false;
      }
   }

   /**
    * Set the current move type without updating the page.
    * @param typeOfMove
    */
   public void setCurrent_type(int typeOfMove)
   {
      // Unlike setPageType, this leaves the sections' enabled state unchanged, so the enabled
      // group can differ from the type getUpdate uses.
      current_type = typeOfMove;
   }
}
