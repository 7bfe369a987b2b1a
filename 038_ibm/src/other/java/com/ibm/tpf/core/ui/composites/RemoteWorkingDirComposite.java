package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Displays the remote working directory for the TPF project.
 */
public class RemoteWorkingDirComposite implements Listener
{
	private Text remoteWorkingDirText;
	private Button browseButton;
	private Composite remoteWorkingDirComposite;
	/**
	 * Holds the text the field showed just before the latest setRemoteWorkingDir call, and stays
	 * empty until that call is made after createContent.
	 */
	private String last_Remote_Working_Dir = "";  // last remote working dir text
	private Vector listeners;
	private ConnectionPath remoteWorkingDir;  // the working dir in the host file system where the project gets stored
	private BrowseValidator bvalidator = null;
	private BrowseAreaManager rwdBAM = null;
	private IMessageChangeHandler messageChangeHandler = null;
	
	/**
	 * Creates a new remote working directory composite
	 */
	public RemoteWorkingDirComposite(IMessageChangeHandler messageChangeHandler) {
		
		listeners = new Vector();	
		 this.messageChangeHandler = messageChangeHandler;
	}

	/**
	 * Creates the composite for selecting the remote working dir.
	 */
	public Control createContent(Composite parentComposite)
	{
		// init GUI controls
		remoteWorkingDirComposite = CommonControls.createComposite(parentComposite,1);
		
		Group remoteWorkingDirGroup = CommonControls.createGroup(remoteWorkingDirComposite,TPFWizardsResources.getString("NewProjectWizardMainPage.RemoteWorkingDirectoryGroup"),3);  // $NON-NLS-1$
					
		// working dir - label and text field		
		CommonControls.createLabel(remoteWorkingDirGroup,TPFWizardsResources.getString("NewProjectWizardMainPage.RemoteWorkingDirectory"));  // $NON-NLS-1$
		remoteWorkingDirText = CommonControls.createTextField(remoteWorkingDirGroup,1);
		((Widget)remoteWorkingDirText).addListener(SWT.Modify, this);
		
		// create the browse button which acts like a connection path dialog
		browseButton = CommonControls.createButton(remoteWorkingDirGroup, TPFWizardsResources.getString("NewProjectWizardMainPage.RemoteWorkingDirectory.browse")); // $NON-NLS-1$
		bvalidator = new BrowseValidator(3);
		bvalidator.setRemoteObjectOnly(true);
		bvalidator.setAllowNoInput(true);
		rwdBAM = new BrowseAreaManager(remoteWorkingDirText, browseButton, bvalidator, messageChangeHandler);
		// The same TPFC4001 message reported for an invalid path supplies the browse area's
		// message prefix.
		SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4001"); //$NON-NLS-1$
		if(msg != null)
			rwdBAM.setMessagePrefix(msg.getLevelOneText());

		// add help
		WorkbenchHelp.setHelp(remoteWorkingDirComposite, Resources.getHelpResourceString("remoteworkdir")); //$NON-NLS-1$		
		
		return remoteWorkingDirComposite;
	}

	public void addChangeListener(IRemoteWorkingDirChangeListener l){
		listeners.add(l);
	}
	
	public void removeChangeListener(IRemoteWorkingDirChangeListener l) {
		listeners.remove(l);
	}

	/**
	 * Listeners are called in the order they were added. A listener added twice is called twice,
	 * and removeChangeListener drops only one occurrence.
	 */
	private void fireRemoteWorkingDirChangeEvent() {
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			IRemoteWorkingDirChangeListener l = (IRemoteWorkingDirChangeListener) i.next();
			l.remoteWorkingDirChanged();
		}
	}
	
	/**
	 * Validate the the text entered by the user.
	 */
	public SystemMessage validateRemoteWorkingDir()
	{
		SystemMessage msg = null;
		// Whitespace-only text is treated as empty. The result is TPFC4000 for empty text,
		// TPFC4001 for an unresolvable path, and null when the text is acceptable.
		String projectRemoteDir = remoteWorkingDirText.getText().trim();
		if (projectRemoteDir.equals("")) //$NON-NLS-1$
		{
			msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4000"); //$NON-NLS-1$
		}
		else if (!isValidRemotePath(projectRemoteDir)) {			
			msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4001"); //$NON-NLS-1$
		}
		return msg;
	}

	/**
	 * Check for a valid Remote Path
	 * returns true if valid
	 */	
	public boolean isValidRemotePath(String remotePath) {		
		boolean isValid = true;

		// Only non-empty text with no resolved connection path is invalid, so null or empty input
		// counts as valid here. validateRemoteWorkingDir reports empty text separately.
		if (getRemoteWorkingDir() == null && remotePath != null && remotePath.length() > 0) {
			isValid = false;
		}
		return isValid;
	}

	public String getID(){
		return "com.ibm.tpf.core.project.remote.working.dir";  //$NON-NLS-1$
	}

	/**
	 * returns the remote working dir
	 */
	public ConnectionPath getRemoteWorkingDir() 
	{
		ConnectionPath rwd = null;
		// Returns null before createContent has run, and whenever the browse area manager reports
		// an error.
		if (rwdBAM != null && rwdBAM.getCurrentError() == null)
			rwd = rwdBAM.getSelectedConnectionPath();
		return rwd;
	}
	
	/**
	 * Sets the remote working dir.
	 */
	public void setRemoteWorkingDir(ConnectionPath path){
		remoteWorkingDir = path;
		// Before createContent, only the field is stored and the text and last value are left
		// alone. Once the field exists, path must be non-null because getDisplayName is called on
		// it.
		if (remoteWorkingDirText != null) {
			last_Remote_Working_Dir = remoteWorkingDirText.getText();
			// setText raises SWT.Modify, so change listeners are notified from handleEvent.
			remoteWorkingDirText.setText(path.getDisplayName());
		}
	}
	
	public void handleEvent(Event event) {
		if (event.type == SWT.Modify) 
		{  
			if (event.widget == remoteWorkingDirText) 
				fireRemoteWorkingDirChangeEvent();
		}
	}  
	
	/**
	 * check to see if the remote working dir has changed
	 */
	public boolean isChanged(){
		// Requires createContent to have run first, because remoteWorkingDirText is dereferenced.
		boolean isChanged = false;
		
		// check to see if the current remote directory path has changed 
		// from last time
		if (remoteWorkingDirText.getText() != null){

			isChanged = !last_Remote_Working_Dir.equals(remoteWorkingDirText.getText());											   								
		}
		return isChanged;
	}
	
}
