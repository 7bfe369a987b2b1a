package com.ibm.tpf.core.targetsystems.actions;

import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * Only available when exactly one item is selected. Every constructor repeats both setAllow calls,
 * so a new constructor needs them too.
 */
public class RegisterProjectForDebugAction extends TPFSelectionListenerAction {
    
	
	/**
	 * Constructor
	 */
	public RegisterProjectForDebugAction() {
	    super("Register for Debug...", TPFSelectionAnalyzer.SELECTION_TYPE_PROJECT_ONLY);
	    setAllowOnMultipleSelection(false);
	    setAllowOnNoSelection(false);
	}
	

    public RegisterProjectForDebugAction(String action_text, int selection_type, TreeViewer viewer, Shell shell) {
    	super(action_text, selection_type, viewer, shell);
	    setAllowOnMultipleSelection(false);
	    setAllowOnNoSelection(false);
	}
	
    public RegisterProjectForDebugAction(String action_text, int selection_type) {
        super(action_text, selection_type);
        setAllowOnMultipleSelection(false);
        setAllowOnNoSelection(false);
    }
    
    /**
     * This method is unsupported and shouldn't do anything.
     */
    public void runWithEvent(Event event) {
    }
    
    /**
     * Get an image to decorate the menu entry
     */
    public ImageDescriptor getEnabledImage(){
        
    	//If we want to decorate the Action/MenuItem with an image we can do so here
        return null;
   
    }
        
}
