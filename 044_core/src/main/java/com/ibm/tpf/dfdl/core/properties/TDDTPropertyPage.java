/*
 * Gives a TDDT project a page for picking its associated TPF project. The page also acts as the
 * persistable for the project's persistence manager: it exposes the picker composite's Item list
 * and a one-entry ID array. createContents builds the composite first, because initPersistence
 * reads the list and ID from it. Persisted values are then loaded and recorded as the baseline.
 * performOk broadcasts and stores a changed selection. okToLeave asks the user before discarding a
 * change, and browse-area messages switch the page's validity.
 */
package com.ibm.tpf.dfdl.core.properties;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.util.MakeConfigurationChangesBroadcaster;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.persistence.TDDTProjectPersistenceManager;
import com.ibm.tpf.dfdl.core.ui.composites.AssociatedTPFProjectComposite;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;

import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * property page for the TDDT project (workspace) level - currently, 
 * all that is here is a picker for the associated TPF project.
 */
public class TDDTPropertyPage extends PropertyPage implements IWorkbenchPropertyPage, Listener, IPersistableWithIDArray, IMessageChangeHandler{ 

	private Vector<Item> list;
	private String ID;
	/**
	 * This holds exactly one ID, the composite's, and is filled in by initPersistence.
	 */
	private String[] IDArray = null;
	private TDDTProjectPersistenceManager projManager;

	AssociatedTPFProjectComposite tpfProjCom;
	
	private TDDTProject project;



    protected Control createContents(Composite parent)
    {
    	// The composite is created before the element is read so that its list and ID exist when
    	// initPersistence runs.
    	tpfProjCom = new AssociatedTPFProjectComposite(this);
    	Composite contentArea = (Composite) tpfProjCom.createContent(parent);

		TDDTProjectModel resource = (TDDTProjectModel)getElement();
		project =  resource.getTDDTProject();
		
		initPersistence();
		
		loadValues();
		
    	// Together with the empty contributeButtons override, this leaves the page without Restore
    	// Defaults and Apply buttons.
    	this.noDefaultAndApplyButton();
    	
    	return contentArea;
	}
	
	private void initPersistence()
	{
		list = tpfProjCom.getList();
		IDArray = new String[1];
		IDArray[0] = tpfProjCom.getID();

		// Loading is serialised on the shared persistence manager singleton. The list and ID array
		// must be assigned before load(this) is called.
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			projManager = project.getPersistenceManager();
			projManager.load(this);		
		}
	}

	private void loadValues()
	{
		String tpfProjName = project.getTPFProjectNameFromPersistence();
		if (tpfProjName != null) {
			tpfProjCom.setTPFProjectName(tpfProjName);
		}

		// Records the loaded name as the last values, so the page starts out unchanged.
		tpfProjCom.saveToLastValues();

	}

	/**
	 * The level is ignored; the ID is always the single entry of IDArray.
	 */
	public void setID(int level) {
		ID = IDArray[0];
	}

	public String[] getIDArray() {
		return IDArray;
	}

	public String getID() {
		return ID;
	}

	public Vector<Item> getList() {
		return list;
	}
	
	public boolean performOk()
	{
		// retVal is never reassigned, so performOk returns true in every case and the page always
		// closes.
		boolean retVal = true;
		SystemMessage msg = validateTPFProject();
		if (tpfProjCom.isChanged()) {
			// The association is broadcast whenever the selection changed, before the selection is
			// stored on the project.
			MakeConfigurationChangesBroadcaster.getInstance().broadcastTPFProjectAssociated(tpfProjCom.getSelectedProject(), project.getBaseIProject());
			if ((msg == null) || (msg.getIndicator() != 'E') || (msg.getIndicator() != 'W')) {
				tpfProjCom.saveToLastValues();
				project.setTPFProject(tpfProjCom.getSelectedProject());
                // Associating a project clears any earlier deleted flag, which InfoPropertyPage
                // reads to show its deleted-project error.
                project.setTpfProjectDeleted(false);
			}
		}
		return retVal;
	}

	public void resetIDArray(int level) {
		// nothing to do
		
	}

	protected void contributeButtons(Composite buttonBar) {
		// nothing to do - override to prevent buttons       
		
	}

	
	/**
	 * Set up the listener to handle events in the browse area.
	 */
	public void handleEvent(Event event)
	{
		if (event != null)
		{ 	
			switch( event.type ) {
			case SWT.Selection:
				handleSelection(event);
				break;
			default: 
				break; 
			} 
		} 
	}
  
	private void handleSelection(Event event)
	{
	}

	public void handleMessageChange(BrowseAreaChangeEvent event_details)
	{
	    if ( event_details.current_error_message != null )
	    {
	    	// An error makes the page invalid, which disables OK in the workbench property dialog
	    	// until a message change clears it.
	    	setErrorMessage(event_details.current_error_message.getErrorWithInstructions());
	    	setValid(false);
	    }
	    else
	    {
	    	setErrorMessage(null);
	    	setValid(true);
	    }
	}
	
	/**
	 * Check for any user changes we should validate or save.  If nothing was changed
	 * the user can leave without being asked.
	 * @return whether or not we can let the user move off the property page without damage
	 */
	public boolean okToLeave() {
		// The default is to stay. A dialog result other than 0 or 1 leaves this false, so the user
		// stays on the page.
		boolean leave = false;
		if (tpfProjCom.isChanged()) {
			MessageDialog stayOrLeave =
				new MessageDialog(getShell(),
						TDDTPropertyResources.getString("StayOrLeaveDialog.title"), //$NON-NLS-1$
						null,
						TDDTPropertyResources.getString("StayOrLeaveDialog.message"),  //$NON-NLS-1$
						MessageDialog.QUESTION,
						new String[] { TDDTPropertyResources.getString("StayOrLeaveDialog.stay"), TDDTPropertyResources.getString("StayOrLeaveDialog.leave") },   //$NON-NLS-1$ //$NON-NLS-2$
						0);  // default to stay button

			int closeIndex = stayOrLeave.open();
			if(closeIndex == 0) {
				// Choosing Stay makes the page valid again, even after a browse-area error set it
				// invalid.
				setValid(true);
				leave = false;
			} else if (closeIndex == 1) {
				leave = true;
			}
		}
		else {
			leave = true;
		}
		return leave;
	}
	/**
	 * This returns null, so performOk's msg is always null.
	 */
	public SystemMessage validateTPFProject() {

		return null;
	}
	
}
