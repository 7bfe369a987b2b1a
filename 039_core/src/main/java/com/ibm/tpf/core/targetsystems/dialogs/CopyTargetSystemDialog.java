/*
 * Modal dialog that lists the names of build-and-link option objects whose remote compile command
 * equals the given command, and keeps the one the user picks. createDialogArea adds warning
 * labels, a prompt and a combo filled from the filtered items, with the first match selected.
 * okPressed copies the combo's selection into a field before the dialog closes.
 * getExistingTargetSystemName then returns that field, which stays null unless OK was pressed with
 * a selection.
 */
package com.ibm.tpf.core.targetsystems.dialogs;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog to select an existing build option set that uses the given compile command.
 * 
 *
 */
public class CopyTargetSystemDialog extends Dialog
  {
    /**
     * Set only in okPressed; null when the combo had no selection.
     */
    private String existingTargetSystemName;
    private Combo existingTargetSystemsCombo;
    /**
     * Substituted into the prompt text, so a null label passed to the constructor replaces this
     * default.
     */
    private String objectTypeLabel = ""; //$NON-NLS-1$
    private ITargetSystemObject[] items;
    private String _command;

    
    /**
     * Constructor.
     */
    public CopyTargetSystemDialog(
      Shell   parentShell, 
      String  objectTypeLabel,
      ITargetSystemObject[] items,
      String command)
    {
      super(parentShell);
      this.objectTypeLabel = objectTypeLabel;
      this.items = items;
      // A null array becomes empty, so the combo-filling loop runs zero times and the combo stays
      // empty.
      if (this.items == null) {this.items = new ITargetSystemObject[0];}
      this._command = command;
    }
    

    protected Control createDialogArea(Composite parent)
     {
       // set the dialogs title text
       getShell().setText("Select Build Options"); //$NON-NLS-1$
       
       Composite parentComposite = CommonControls.createComposite(parent);
      
       CommonControls.createLabel(parentComposite, "Changing the compile command results in values being lost.");
       CommonControls.createLabel(parentComposite, "");
       // selection prompt
       CommonControls.createLabel(
         parentComposite,
         ExtendedString.substituteOneVariable(
           TargetSystemAccessor.getString("CreateNewTargetSystemDialog.prompt"),   //$NON-NLS-1$
           objectTypeLabel));

       existingTargetSystemsCombo = CommonControls.createCombo(parentComposite, true);
       for (int i = 0; i < items.length; i++) {
    	   if (items[i] instanceof BuildAndLinkOptionsBuildingBlockObject) {
    		   // Only objects of this type whose compile command equals the given command are
    		   // listed; for example, with items A ("x") and B ("y") and command "x", only A
    		   // appears.
    		   if (((BuildAndLinkOptionsBuildingBlockObject) items[i]).getRemoteCompileObject().getCompileCommand().equals(_command)) {
    			   existingTargetSystemsCombo.add(items[i].getName());
    		   }
    	   }
       }
       // Preselecting the first match means OK yields a name whenever any match exists; with no
       // matches the index stays -1.
       if (existingTargetSystemsCombo.getItemCount() > 0) existingTargetSystemsCombo.select(0);


       // set help for this dialog
       PlatformUI.getWorkbench().getHelpSystem().setHelp(
         parentComposite,
         Resources.getHelpResourceString("newtargetenv")); //$NON-NLS-1$
           
       return parentComposite;
     } 
    
    protected void okPressed()
    {
    	// An index of -1 means nothing is selected, as with an empty combo.
    	if (existingTargetSystemsCombo.getSelectionIndex()!=-1) {
    		existingTargetSystemName = existingTargetSystemsCombo.getItem(existingTargetSystemsCombo.getSelectionIndex());
    	} else {existingTargetSystemName = null;}
    	
    	// Called after the field is stored, so the name is readable once the dialog has closed.
    	super.okPressed();
    }
    
    /**
     * @return the selected name, or null if nothing was selected
     */
    public String getExistingTargetSystemName() {
		return existingTargetSystemName;
	}
  }
