/*
 * A maketpf load action that enables itself from the current structured selection.
 * selectionChanged rebuilds a selection analyzer and recomputes enablement, which is held in a
 * private flag that isEnabled and setEnabled override. The target environment's maketpf options,
 * name and IP address are written into the configuration file. When the menu event asks to collect
 * names, command strings come from the selection's first element instead of the default expansion.
 */
package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class LoadTPFAction extends TPFMakefileAction implements ISelectionChangedListener
{             
    private int selection_type;
    private IStructuredSelection current_selection;
    private boolean available_for_multi_selection;
    private boolean available_for_mixed_selection;
    private boolean enabled;
    private TPFSelectionAnalyzer selection_details;
    
    public LoadTPFAction()
    {
        super();
        
        // Passed as the selection type to isSelectionValid, together with the multi-selection and
        // mixed-selection flags below.
        selection_type = 5;
        current_selection = null;
        available_for_multi_selection = true;
        available_for_mixed_selection = false;
        enabled = false;
        selection_details = null;
    }
        
    /**
     * Returns TPFC5602 if the options could not be added to the configuration file, and null on
     * success.
     */
    protected SystemMessage addTargetEnvironmentMakeTPFOptionsToConfigFile(
        TPFMakeConfigurationFileContentObject configFileObj,
        MakeTPFOptionsBuildingBlockObject maketpfOptionsObj,
        boolean parseResult)
    {
        if (!configFileObj.addTargetSystemMakeTPFOptionsToConfigFile(maketpfOptionsObj,
                                                              parseResult,
                                                              menuEvent.getTargetEnvironmentName(),
                                                              true,
                                                              menuEvent.getTargetEnvironmentIPAddress()))
        {
            SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5602"); //$NON-NLS-1$
            return msg;
        }
        
        return null;
    }    

    /**
     * A non-structured selection gives an analyzer over null and a null current selection, so
     * enablement is still recomputed.
     */
    public void selectionChanged(SelectionChangedEvent event)
    {   
        if (event.getSelection() instanceof IStructuredSelection)
        {
            selection_details = new TPFSelectionAnalyzer((IStructuredSelection)event.getSelection());
            current_selection = (IStructuredSelection)event.getSelection();
        }
        else
        {
            selection_details = new TPFSelectionAnalyzer(null);
            current_selection = null;
        }
        
        updateEnabledState();
    }
    
    /**
     * Requires selectionChanged to have run first, because selection_details starts null. A valid
     * single selection enables the action, and two files enable it when one has extension cntl and
     * the other loadfile, in either order. Any other multi-selection is enabled only when the
     * first selected file has extension so. For example, a.cntl with b.loadfile enables it, x.so
     * with y.so enables it, and x.cntl with y.so disables it.
     */
    public boolean updateEnabledState()
    {
        boolean valid_selection = selection_details.isSelectionValid(selection_type, false, available_for_multi_selection, available_for_mixed_selection, false);
        
        if (valid_selection)
        {       	                                    
            // with more than one file selected, only a cntl/loadfile pair
            // or 'so' files allow the enable
            if (current_selection.size() > 1)
            {
            	// check for 2 selection case
                if (current_selection.size() == 2)
                {         	                        
			      Object[] selObj = current_selection.toArray();
                  // Both elements are cast to TPFFile, so a two-element selection is assumed to
                  // hold only files.
                  TPFFile file1 = (TPFFile)selObj[0];                                  
                  TPFFile file2 = (TPFFile)selObj[1];
              
                  String fileExtension1 = file1.getFileExtension();                            
                  String fileExtension2 = file2.getFileExtension();     
              
                  if ((fileExtension1.equalsIgnoreCase("cntl") //$NON-NLS-1$
                       && fileExtension2.equalsIgnoreCase("loadfile")) //$NON-NLS-1$
                      ||
                      (fileExtension1.equalsIgnoreCase("loadfile") //$NON-NLS-1$
                       && fileExtension2.equalsIgnoreCase("cntl"))) //$NON-NLS-1$
                  {                                                   
                    enabled = true;
                    setEnabled(true);
                    return true;
                  }
                }                
                       
                // if non-'so' files selected, disable menu item (in multi-selection case)
                // since action does not allow more than one non-'so' to be selected
                TPFFile file = selection_details.getFirstSelectedFile();                           
                if (!file.getFileExtension().equalsIgnoreCase("so")) //$NON-NLS-1$
                {
                    enabled = false;
                    setEnabled(false);
                    return false;                                   
                }            	              
            }
        
            enabled = true;
            setEnabled(true);
            return true;                            
        }
        else
        {
            enabled = false;
            setEnabled(false);
            return false;
        }
    }
    
    /**
     * @see Action#isEnabled()
     */
    public boolean isEnabled()
    {
        // Returns the private flag instead of Action's state, so only updateEnabledState changes
        // what callers see.
        return enabled;
    }

    /**
     * @see Action#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled)
    {   
        // Does not call the superclass, so Action's own enabled flag is untouched. Listeners
        // receive the current flag as the old value and the argument as the new value.
        firePropertyChange("enabled", isEnabled() ? Boolean.TRUE : Boolean.FALSE, enabled ? Boolean.TRUE : Boolean.FALSE);     //$NON-NLS-1$
    }
    
    /**
     * @see TPFMakefileAction#createCommandStrings()
     */
    public boolean createCommandStrings()
    {        	
            // If we are asked to get the files names, we should ask the selection
            // for the command names as well.
            if (menuEvent.isCollectNames())
            {
                // Only the first selected element supplies the command names here.
                return createCommandStringsForElement(selection.getFirstElement());
            }
                             
            return super.createCommandStrings();
    }  

    /**
     * @see IMenuManagerAction#substituteVariables()
     */
    protected void substituteVariables()
    {                    	
        // If we are asked to get the files names, we should ask the selection
        // for the command names as well.
        if (menuEvent.isCollectNames())
        {
            // Appends the command expanded against the selection, without inserting escape
            // characters, instead of the default substitution.
            commandString += engine.parseForLocalWithoutInsertEscapeChar(
                                command_command, selection, this);           
        }
        else
        {
            super.substituteVariables();
        }    
    }
       
    /**
     * Over-ridden to return false since we do not need a project control file
     */    
    protected boolean isExistingProjectControlFileRequired()
    {
    	// Loading does not require an existing project control file.
    	return false;
    }
}
