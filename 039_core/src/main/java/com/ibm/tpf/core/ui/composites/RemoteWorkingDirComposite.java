package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Holds two browse areas, one for the remote home directory and one for the remote working
 * directory. It forwards Modify events from each text field to the change listeners of the
 * matching interface.
 */
public class RemoteWorkingDirComposite implements Listener	
{
	private Text remoteWorkingDirText;
	private Button browseButton;
	private Composite remoteWorkingDirComposite;
	private Text remoteHomeDirText;
	private Button rhdBrowseButton;
	private Composite remoteHomeDirComposite;
	
	/**
	 * These are the baselines isChanged compares against. They start empty, so any text present
	 * before the first save counts as a change.
	 */
	private String last_Remote_Working_Dir = "";
	private String last_Remote_Home_Dir = "";
	
	/**
	 * Both listener kinds share this one Vector. Each fire method picks out its own kind with
	 * instanceof.
	 */
	private Vector listeners;
	
	private ConnectionPath remoteWorkingDir;
	private ConnectionPath remoteHomeDir;
	
	private BrowseValidator rwdvalidator = null;
	private BrowseValidator rhdvalidator = null;
	
	private BrowseAreaManager rwdBAM = null;
	private BrowseAreaManager rhdBAM = null;
	
	private IMessageChangeHandler messageChangeHandler = null;
	
	public RemoteWorkingDirComposite(IMessageChangeHandler messageChangeHandler)
	{
		listeners = new Vector();
		this.messageChangeHandler = messageChangeHandler;
	}
	
	/**
	 * Set whether or not the directory browse button and text field
	 * should be enabled.
	 * @param enabled boolean
	 */
	public void setEnabledState(boolean enabled)
	{
		// Only the working directory controls are touched here, and createContent must already
		// have run. The home directory controls keep their state.
		browseButton.setEnabled(enabled);
		remoteWorkingDirText.setEnabled(enabled);
	}

	public Control createContent(Composite parentComposite)
	{
		// first create top composite that will hold all controls (flow and
		// drill down)
		Composite mainComposte = CommonControls.createComposite(parentComposite, 1);
				
		/*
		 * Set up remote home directory group - drill-down group on main choice
		 */
		
		rhdvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		rhdvalidator.setRemoteObjectOnly(true);		
		rhdvalidator.setAllowNoInput(true);
		rhdvalidator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);

		// composite for remote home dir to drill down into. Add control directly to the main composite for this control
		remoteHomeDirComposite = CommonControls.createComposite(mainComposte, 1);

		Group remoteHomeDirGroup = CommonControls.createGroup(remoteHomeDirComposite, TPFWizardsResources.getString("NewProjectWizardMainPage.RemoteHomeDirectoryGroup"), 3);
				
		// remote home directory label
		CommonControls.createLabel(remoteHomeDirGroup, TPFWizardsResources.getString("NewProjectWizardMainPage.RemoteHomeDirectory"));

		// remote home directory text box
		remoteHomeDirText = CommonControls.createTextField(remoteHomeDirGroup, 1);		
		// The field is read-only, so its text changes only through the browse manager or setText.
		// Both of these raise Modify, which reaches handleEvent.
		remoteHomeDirText.setEditable(false);
		remoteHomeDirText.addListener(SWT.Modify, this);

		// browse button
		rhdBrowseButton = CommonControls.createButton(remoteHomeDirGroup, TPFWizardsResources.getString("NewProjectWizardMainPage.RemoteWorkingDirectory.browse"));

		// add browse manager to text field and button
		rhdBAM = new BrowseAreaManager(remoteHomeDirText, rhdBrowseButton, rhdvalidator, messageChangeHandler);
			
				
		/*
		 * Set up remote working directory group - drill-down group on main choice
		 */

		rwdvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH);
		rwdvalidator.setRemoteObjectOnly(true);		
		rwdvalidator.setAllowNoInput(true);

		// composite for remote directory to drill down into. Add control directly to the main composite for this control
		remoteWorkingDirComposite = CommonControls.createComposite(mainComposte, 1);

		Group remoteWorkingDirGroup = CommonControls.createGroup(remoteWorkingDirComposite, TPFWizardsResources.getString("NewProjectWizardMainPage.RemoteWorkingDirectoryGroup"), 3);
				
		// remote working directory label
		CommonControls.createLabel(remoteWorkingDirGroup, TPFWizardsResources.getString("NewProjectWizardMainPage.RemoteWorkingDirectory"));

		// remote working directory text box
		remoteWorkingDirText = CommonControls.createTextField(remoteWorkingDirGroup, 1);		
		remoteWorkingDirText.setEditable(false);
		remoteWorkingDirText.addListener(SWT.Modify, this);

		// browse button
		browseButton = CommonControls.createButton(remoteWorkingDirGroup, TPFWizardsResources.getString("NewProjectWizardMainPage.RemoteWorkingDirectory.browse"));

		// add browse manager to text field and button
		rwdBAM = new BrowseAreaManager(remoteWorkingDirText, browseButton, rwdvalidator, messageChangeHandler);


		// set the message prefix of the remote working dir browse area manager
		SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4001"); 
		// If the message is not found, no prefix is set. TPFC4001 is the same message
		// validateRemoteWorkingDir returns for an invalid path.
		if (msg != null) {
			rwdBAM.setMessagePrefix(msg.getLevelOneText());
		}
		
		// set the message prefix of the remote home dir browse area manager
		msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4003"); 
		if (msg != null) {
			rhdBAM.setMessagePrefix(msg.getLevelOneText());
		}
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(remoteWorkingDirComposite, Resources.getHelpResourceString("remoteworkdir"));
				
		return mainComposte;
	}
	
	
	/**
	 * Adds a remote working dir change listener to this object
	 * 
	 * @param listener IRemoteWorkingDirChangeListener
	 */
	public void addChangeListener(IRemoteWorkingDirChangeListener listener) {
		if (listeners == null) {
			listeners = new Vector();
		}

		// Duplicates are ignored. An object implementing both listener interfaces is stored once,
		// receives both kinds of events, and is dropped entirely by either remove overload.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	/**
	 * Adds a remote home dir change listener to this object
	 * 
	 * @param listener IRemoteHomeDirChangeListener
	 */
	public void addChangeListener(IRemoteHomeDirChangeListener listener) {
		if (listeners == null) {
			listeners = new Vector();
		}

		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	/**
	 * Removes a remote working dir change listener from this object
	 * 
	 * @param listener IRemoteWorkingDirChangeListener
	 */
	public void removeChangeListener(IRemoteWorkingDirChangeListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * Removes a remote home dir change listener from this object
	 * 
	 * @param listener IRemoteHomeDirChangeListener
	 */
	public void removeChangeListener(IRemoteHomeDirChangeListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * Fires a remote working dir Change Event. This is fired when this object
	 * has been changed
	 */
	private void fireRemoteWorkingDirChangeEvent() {
		// Listeners must not add or remove listeners from inside the callback. Doing so makes the
		// fail-fast Vector iterator throw ConcurrentModificationException.
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			Object l = i.next();
			if (l instanceof IRemoteWorkingDirChangeListener) {
				((IRemoteWorkingDirChangeListener) l).remoteWorkingDirChanged();
			}
		}
	}
	
	
	
	/**
	 * Validates the remote working dir for the main page.
	 * 
	 * @return SystemMessage - null if valid, message object if not
	 */
	public SystemMessage validateRemoteWorkingDir() {
		
		// Remote working dir
		SystemMessage msg = null;
		
		/*
		 * validate remote working dir
		 */
		String projectRemoteDir = remoteWorkingDirText.getText().trim();

		// Blank input (after trim) gives TPFC4000. Non-blank input with no usable path gives
		// TPFC4001. A null return means the value is valid.
		if(projectRemoteDir.equals(""))
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4000");
		}
		else if(!isValidRemoteWorkingPath(projectRemoteDir)) {
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4001");
		}
		
		return msg;
	}
	
	/**
	 * Validates the remote home dir for the main page.
	 * 
	 * @return SystemMessage - null if valid, message object if not
	 */
	public SystemMessage validateRemoteHomeDir() {
		
		// Remote home dir
		SystemMessage msg = null;
				
		String remoteHomeDir = remoteHomeDirText.getText().trim();
				
		if(remoteHomeDir.equals("")) {		
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4002");
		}
		else if(!isValidRemoteHomePath(remoteHomeDir)) {
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4003");
		}
		
		return msg;
	}
	
	/**
	 * Check to see if the full remote project absolute path is valid
	 * 
	 * @param remotePath String
	 * 
	 * @return boolean
	 */
	public boolean isValidRemoteWorkingPath(String remotePath) {
		
		boolean isValid = true;
		
		// A null or empty path counts as valid here, because the validate methods check emptiness.
		// Non-empty text is invalid only when the browse manager yields no path.
		if (getRemoteWorkingDir() == null && remotePath != null && remotePath.length() > 0) {
			isValid = false;
		}
		
		return isValid;
	}
	
	/**
	 * Check to see if the full remote project absolute path is valid
	 * 
	 * @param remotePath String
	 * 
	 * @return boolean
	 */
	public boolean isValidRemoteHomePath(String remotePath) {
		
		boolean isValid = true;
		
		if(getRemoteHomeDir() == null && remotePath != null && remotePath.length() > 0) {
			isValid = false;
		}
		
		return isValid;
	}
	
	/**
	 * Returns the ID for this composite
	 * @return String
	 */
	public String getID()
	{
		return "com.ibm.tpf.core.project.remote.working.dir";
	}
	
	/**
	 * Returns null before createContent has run, or while the browse manager reports an error. It
	 * does not read the remoteWorkingDir field.
	 */
	public ConnectionPath getRemoteWorkingDir() {
		
		ConnectionPath rwd = null;
		
		// Return null if there is an error with the remote working directory
		if(rwdBAM != null && rwdBAM.getCurrentError() == null)
		{
			rwd = rwdBAM.getSelectedConnectionPath();
		}
		
		return rwd;
	}
		
	/**
	 * createContent must have run first, because the text field and rwdBAM are used unguarded at
	 * the end.
	 */
	public void setRemoteWorkingDir(String path)
	{		
		// The path that we are setting is relative to the remote home dir,
		// so generate a ConnectionPath based on it
		String temp = path;
		
		// Without a valid home directory no ConnectionPath is built, but the text field is still
		// set.
		remoteWorkingDir = null;
		if(getRemoteHomeDir() != null)
		{
	
			remoteWorkingDir = new ConnectionPath(getRemoteHomeDir());
			
			if(temp.contains(remoteWorkingDir.getRemoteSystemName()))
			{
				String remoteSystemName = remoteWorkingDir.getRemoteSystemName();
				
				// Everything up to and including the first occurrence of the system name is cut
				// off. With system name "sysA", "sysA/u/proj" becomes "/u/proj". The text field
				// still gets the full path.
				temp = temp.substring(temp.indexOf(remoteSystemName) + remoteSystemName.length());
			}
			
			remoteWorkingDir.setPath(temp);
		}
		
		if(remoteWorkingDir != null) {
			// The browse area manager gets the path itself: where paths show without their host
			// (not in UNC form) the text alone would name a local folder.
			rwdBAM.setStartingLocation(remoteWorkingDir);
		}
		else if(remoteWorkingDirText != null) {
			// This fires Modify, so working directory listeners are notified before the baseline
			// below is updated.
			remoteWorkingDirText.setText(path);
		}
		
		// The baseline is updated so that isChanged does not report this programmatic set as a
		// user change.
		last_Remote_Working_Dir = remoteWorkingDirText.getText();
		
		// force the browse area manager to refresh the text field
		if(remoteWorkingDir == null) {
			rwdBAM.forceValidation();
		}
	}
	
	/**
	 * Return the remote home dir
	 * 
	 * @return ConnectionPath returns null if nothing has been set
	 */
	public ConnectionPath getRemoteHomeDir() {
		
		ConnectionPath rhd = null;
		
		// Return null if there is an error with the remote home directory
		if(rhdBAM != null && rhdBAM.getCurrentError() == null)
		{
			rhd = rhdBAM.getSelectedConnectionPath();
		}
		
		return rhd;
	}
	
	public String getRemoteHomeDirText()
	{
		return remoteHomeDirText.getText().trim(); 
	}
	
	/**
	 * Set the remote home dir
	 * 
	 * @param path ConnectionPath
	 */
	public void setRemoteHomeDir(ConnectionPath path) {
		
		// getRemoteHomeDir reads the browse area manager, not this field.
		remoteHomeDir = path;
		
		if(rhdBAM != null) {
			// As for the working directory, the browse area manager gets the path itself: where
			// paths show without their host the text alone would name a local folder.
			rhdBAM.setStartingLocation(path);
		}
		else if(remoteHomeDirText != null) {
			// path must not be null. The field shows its display name.
			remoteHomeDirText.setText(path.getDisplayName());
		}
		
		last_Remote_Home_Dir = remoteHomeDirText.getText();
	}

	/**
	 * The two widget checks are independent. Only Modify events from the two text fields produce
	 * notifications.
	 */
	public void handleEvent(Event event) {

		// if the event is modify
		if ( event.type == SWT.Modify )
		{
			// if the event is from remoteHomeDirText field
			if ( event.widget == remoteHomeDirText )
			{		
				// propagate the changed event
				fireRemoteHomeDirChangeEvent();
			}
			
			// if the event is from remoteWorkingDirText field
			if ( event.widget == remoteWorkingDirText )
			{
				// propagate the changed event
				fireRemoteWorkingDirChangeEvent();
			}
		}		
	}
	
	
	/**
	 * Fires a remote home dir Change Event. This is fired when this object
	 * has been changed
	 */
	private void fireRemoteHomeDirChangeEvent() {
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			Object l = i.next();
			if (l instanceof IRemoteHomeDirChangeListener) {
				((IRemoteHomeDirChangeListener) l).remoteHomeDirChanged();
			}
		}
	}
	
	 /**
     * Return true if any of the field content has changed
     * 
     * 
     * @return boolean
     */
    public boolean isChanged()
    {
    	boolean isChanged = false;
    	
    	if (remoteHomeDirText.getText() != null) {
        	// The comparison is exact and untrimmed, unlike the validation methods.
        	isChanged = !last_Remote_Home_Dir.equals(remoteHomeDirText.getText());
        }
        
        
        if (remoteWorkingDirText.getText() != null) {
        	isChanged = isChanged || !last_Remote_Working_Dir.equals(remoteWorkingDirText.getText());
        }
        
        return isChanged;
    }
    
    /**
     * Clear the fields of this composite
     * 
     * 
     */
    public void clearControls()
    {
    	// The baselines are not reset here, so isChanged reports true afterwards if they held
    	// text. Each setText also fires Modify.
    	if(remoteHomeDirText != null) {
    		remoteHomeDirText.setText("");
    	}
    	
    	if(remoteWorkingDirText != null) {
    		remoteWorkingDirText.setText("");
    	}
    }
    
    /**
     * Save the current field contents to last value
     * 
     * 
     */
    public void saveLastValue()
    {
    	// Before createContent, the baselines fall back to empty strings.
    	if(remoteHomeDirText != null)
    	{
    		last_Remote_Home_Dir = remoteHomeDirText.getText();
    	}
    	else
    	{
    		last_Remote_Home_Dir = "";
    	}
    	
        if(remoteWorkingDirText != null)
        {
        	last_Remote_Working_Dir = remoteWorkingDirText.getText();
        }
        else
        {
        	last_Remote_Working_Dir = "";
        }
        
    }
	
}
