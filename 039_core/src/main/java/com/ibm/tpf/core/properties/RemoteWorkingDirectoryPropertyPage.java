package com.ibm.tpf.core.properties;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.ui.composites.RemoteWorkingDirComposite;
import com.ibm.tpf.menumanager.dialogs.QuerySaveOrCancelDialog;

import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Remote Working Directory property page
 */
public class RemoteWorkingDirectoryPropertyPage extends PropertyPage implements Listener, 
                                                                                IPersistableWithIDArray,
                                                                                IMessageChangeHandler
{

    private RemoteWorkingDirComposite remoteWorkingDirComposite = null;

    private Vector list;

    private String IDArray[] = null;

    private String ID;

    private ProjectPersistenceManager projManager;

    private TPFContainer project;

    private Button applyButton;

    private Composite parentComposite;

    public RemoteWorkingDirectoryPropertyPage()
    {
    }

    /**
     *     Create the contents. Called by eclipse framework.
     *
     */
    protected Control createContents( Composite parent )
    {
        // parentComposite is kept because contributeButtons reads its parent's font and passes it
        // to the superclass, so that method relies on this one having run first.
        parentComposite = parent; 
    	project = (TPFContainer) getElement();
        // The composite must exist before initPersistence, which takes the persistence key from
        // it.
        this.remoteWorkingDirComposite = new RemoteWorkingDirComposite(this);
        initPersistence();
        Composite composite = (Composite) this.remoteWorkingDirComposite.createContent(parent);
        // Values are loaded only after createContent, because loadValues clears and fills the
        // composite's controls.
        loadValues();
        // The standard Default and Apply buttons are suppressed, and contributeButtons adds this
        // page's own Apply button instead.
        noDefaultAndApplyButton();
        return composite;
    }

    // Implementation for the IPersistableWithIDArray interface	
    public void setID( int level )
    {
        // The level is ignored: the key is always the single entry that initPersistence placed in
        // IDArray.
        ID = IDArray[0];
    }

    /**
     * Returns the array of persistence data names
     */
    public String[] getIDArray()
    {
        return IDArray;
    }

    /**
     * Returns the key for the persistence data
     */
    public String getID()
    {
        return ID;
    }

    /**
     * Returns the Vector of control values
     */
    public Vector getList()
    {
        return null;
    }   	   	    	

    /**
     * @param level 
     * 
     * Nothing to reset for this page.
     */
    public void resetIDArray( int level )
    {
    }

    private void initPersistence()
    {
        // One entry only, and setID reads index 0.
        IDArray = new String[1];
        TPFContainer currProject = (TPFContainer) getElement();
        IDArray[0] = this.remoteWorkingDirComposite.getID();
        projManager = currProject.getPersistenceManager();
    }

    private void loadValues()
    {
        // Controls are cleared first so a value the project lacks (null) leaves the field empty
        // rather than keeping an earlier entry; okToLeave relies on this when it reloads.
        remoteWorkingDirComposite.clearControls();
        
        ConnectionPath remoteHomeDir = project.getRemoteHomeDir();
        if(remoteHomeDir != null){
        	this.remoteWorkingDirComposite.setRemoteHomeDir(remoteHomeDir);
        }
        
        ConnectionPath remoteWorkingDir = project.getRemoteWorkingDir();
        if(remoteWorkingDir != null){
	        this.remoteWorkingDirComposite.setRemoteWorkingDir(remoteWorkingDir.getDisplayName());
        }
   }

    /**
     *	OK button has been pushed. Validate and save the remote home directory and
     * the remote working directory to the project.
     *
     * @return false if the remote home directory is not valid, true otherwise
     */
    public boolean performOk()
    {
        boolean retVal = false;
        String errorMessage = null;

        // Only an ERROR indicator blocks OK; a null message or a non-error message lets the save
        // go ahead.
        SystemMessage msg = remoteWorkingDirComposite.validateRemoteHomeDir();
		if (msg != null)
		{
			if (msg.getIndicator() == SystemMessage.ERROR)
			{
				errorMessage = msg.getLevelOneText();
				setErrorMessage(errorMessage);
				return retVal;
			}
		}
		
		ConnectionPath path = remoteWorkingDirComposite
				.getRemoteHomeDir();

		// The home directory is stored before the working directory is checked, so an invalid
		// working directory only sets an error message while the new home directory stays stored
		// and true is returned.
		project.setRemoteProjectHome(path);
		retVal = true;
        remoteWorkingDirComposite.saveLastValue();
        TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewers();

        msg = remoteWorkingDirComposite.validateRemoteWorkingDir();
		if (msg != null && msg.getIndicator() == SystemMessage.ERROR)
		{
			errorMessage = msg.getLevelOneText();
			setErrorMessage(errorMessage);
		}else{
	        ConnectionPath workingPath = remoteWorkingDirComposite.getRemoteWorkingDir();
	        
	        project.setRemoteWorkingDir(workingPath);
			retVal = true;
	        remoteWorkingDirComposite.saveLastValue();
	        TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewers();
		}


        return retVal;
    }
    
    protected void contributeButtons(Composite parent)
    {   
    	int vcount = 1;
		
    	// increase GridLayout.numColumns by 1 to make space for the Apply button
    	((GridLayout)parent.getLayout()).numColumns += vcount;
		
		// The font comes from the container above the content area, not from the button bar passed
		// in.
		Font font = parentComposite.getParent().getFont();
	
	    // get the Apply label and calculate spacing/sizing stuff
		String[] prop_labels = JFaceResources.getStrings(new String[] {"apply",});
		final int SIZING_BUTTON_HEIGHT = convertVerticalDLUsToPixels(IDialogConstants.BUTTON_HEIGHT);
		final int SIZING_BUTTON_WIDTH = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
		
		// create a button for "Apply" and let this page handle its selection
		applyButton = new Button( parent, SWT.PUSH);
		applyButton.setFont(font);
		applyButton.setText(prop_labels[0]);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.heightHint = SIZING_BUTTON_HEIGHT;
		// Width is the larger of the standard button width and the label's own width; with a 75
		// pixel standard width and a label needing 90 pixels, the button is 90 pixels wide.
		data.widthHint = Math.max(SIZING_BUTTON_WIDTH, applyButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		applyButton.setLayoutData(data);
		applyButton.addListener(SWT.Selection, this);
		// The enabled state is taken once here from the page's validity at creation.
		applyButton.setEnabled(isValid());

		// now call the parent method passing our original parent to add the default buttons so they are placed in the correct location
		super.contributeButtons(parentComposite);		
    }

	public void handleEvent(Event nativeEvent)
	{
		switch (nativeEvent.type)
		{
		// Only selection events are handled; other event types are ignored.
		case SWT.Selection:
			handleSelection(nativeEvent);
			break;			
		}
	}

	private void handleSelection(Event nativeEvent)
	{
		// The listener is added only to applyButton, and this check keeps any other widget's
		// selection from triggering an apply.
		if (nativeEvent.widget == applyButton)
		{
			performApply();
		} 
	}
	
	/**
	 * Called when the composite's message changes. An error marks the page invalid, which disables
	 * OK, and a cleared error restores validity.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details)
	{			
		if (event_details.current_error_message != null)
		{
			setErrorMessage(event_details.current_error_message.getErrorWithInstructions());
			setValid(false);
		}
		else
		{
			setErrorMessage(null);
			setValid(true);		
		}			
	}

	public RemoteWorkingDirComposite getRemoteWorkingDirComposite() {
		return remoteWorkingDirComposite;
	}
	
	public boolean okToLeave()
	{   
		boolean leave = false;
		int rc, closeIndex;
		String prompt;
		
		// ask the user whether to save or discard the pending changes
		if (remoteWorkingDirComposite.isChanged())
		{
			// The prompt appears only when the composite reports unsaved changes; otherwise
			// leaving is always allowed.
			prompt = DialogResources.getString("QuerySaveOrCancelDialog.prompt"); //$NON-NLS-1$
			MessageDialog saveOrCancel = new MessageDialog(this.getShell(), QuerySaveOrCancelDialog.S_DIALOG_TITLE,
																 null, prompt, MessageDialog.QUESTION, new String[]{QuerySaveOrCancelDialog.S_SAVE_BUTTON, QuerySaveOrCancelDialog.S_DISCARD_BUTTON}, 0);

			closeIndex = saveOrCancel.open();

			// 45 means save, 46 means discard; any other close cancels
			rc = IDialogConstants.CANCEL_ID;
			// Index 0 is the save button and 1 the discard button, in the order of the label array
			// above.
			if (closeIndex == 0)
			{
				rc = 45;
			}
			else if (closeIndex == 1)
			{
				rc = 46;
			}			

			if (rc == IDialogConstants.CANCEL_ID)
			{
				leave = false;
			}
			else if (rc == 45)
			{
				//user opted to save before leaving
				performApply();
				// performApply runs performOk, and reloading afterwards refreshes the controls
				// from what the project now holds.
				this.loadValues();
				leave = true;
			}
			else if (rc == 46)
			{
				// Discarding reloads the stored project values into the controls, so the unsaved
				// edits are dropped.
				this.loadValues();
				leave = true;
			}
		}
		else
		{
			leave = true;
		}
	
		return leave;
	}
}
