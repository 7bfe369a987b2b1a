package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileGenerator;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.OrderedListWithBrowseComposite;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.common.Resources;
import com.ibm.tpf.util.CommonControls;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * This is the single page of the MakeConfigurationWizard. It is used to manage
 * the Application and TPF source directory list for the Job Build functions.
 */
public class MakeConfigurationWizardPage extends WizardPage implements IBuildTargetContainer,Listener,IPersistableWithIDArray{

	/**
	 * The msg field is shared by createControl, validate and writeToConfigFile, and each
	 * overwrites it. Read it only right after the call that set it.
	 */
	private Composite composite; // The page composite.
	private OrderedListWithBrowseComposite tpfRootComposite; // The TPF list
																// manager.
	private OrderedListWithBrowseComposite applRootComposite; // The APPL list
																// manager.
	private List tpfRootList; // The TPF source directory list.
	private List applRootList; // The Appl source directory list.
	private TPFProject tpfProject; // The project for which we are managing
									// source directories.
	private TPFMakeConfigurationFileContentObject parentConfigFile; // The
																	// parsed
																	// config
																	// file if
																	// it exists.
	private IRemoteFileSubSystem rfss; // The project RemoteFileSubsystem.
	/**
	 * This is reset at the start of validate and set only as a side effect of pathExists. It is
	 * meaningful only after validate has checked the roots.
	 */
	private boolean specifiedWritableDirectory = false; // True if any of the
														// directories is a
														// writable location.

	SystemMessage msg; // The error message to be posted.

	/**
	 * Constructor.
	 * 
	 * @param pageName
	 *            The page name.
	 * @param tpfProj
	 *            The project for which to manage the list.
	 */
	protected MakeConfigurationWizardPage(String pageName, TPFProject tpfProj) {
		super(pageName);
		tpfProject = tpfProj;
		setTitle(TDDTWizardsResources.getString("MakeConfigurationWizardPage.title")); //$NON-NLS-1$
		setDescription(NLS.bind(TDDTWizardsResources.getString("MakeConfigurationWizardPage.description"), tpfProject.getName())); //$NON-NLS-1$
		setErrorMessage(null);
	}

	/**
	 * Build the GUI.
	 */
	@Override
	public void createControl(Composite parent) {

		// Main page composite.
		composite = CommonControls.createComposite(parent);

		// TPF list header.
		Group tpfRootGroup = CommonControls.createGroup(composite, TDDTWizardsResources.getString("MakeConfigurationWizardPage.TPFSourceHeader"), 1); //$NON-NLS-1$
		// The TPF locations manager control.
		tpfRootComposite = new OrderedListWithBrowseComposite(this, this, "TPFRoot"); //$NON-NLS-1$
		tpfRootList = (List) tpfRootComposite.createControl(tpfRootGroup);

		// The Appl list header.
		Group applRootGroup = CommonControls.createGroup(composite, TDDTWizardsResources.getString("MakeConfigurationWizardPage.APPLSourceHeader"), 1); //$NON-NLS-1$
		// The Appl locations manager control.
		applRootComposite = new OrderedListWithBrowseComposite(this, this, "APPLRoot"); //$NON-NLS-1$
		applRootList = (List) applRootComposite.createControl(applRootGroup);

		TPFProjectUtil.MakeTPFConfigLocation external = TPFProjectUtil.MakeTPFConfigLocation.EXTERNAL;

		try {
			// Get the parent config file for the project to load with.
			ConnectionPath parentProjectConnectionPath = TPFProjectUtil.getMakeTPFConfigFile(tpfProject);
			// Get the project RemoteFileSubSystem to use in validations.
			getRFSS();
			// If we have a file location create the config file object...
			if (parentProjectConnectionPath != null){
				// This stays null when the project has no config file location. writeToConfigFile
				// uses this object whenever either list reports a change.
				parentConfigFile = new TPFMakeConfigurationFileContentObject(parentProjectConnectionPath);
				// ...and if we could parse it...
				if(parentConfigFile.parse()){
				// loadFromFile records the loaded lists as the last values. Because of that,
				// isChanged later reports only the user's edits, not this initial load.
				loadFromFile(parentConfigFile); // ...load the lists with its
												// content.
				}

				// If the where-to is set to external, we will not allow editing
				if(((Object)TPFProjectUtil.getMakeTPFConfigLocation(tpfProject)).equals(external)){
					// This disables every child control recursively, so both list managers become
					// read-only. The text is set as a plain page message, not as an error.
					setEnabled(composite, false);
					msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1111", tpfProject.getName()); //$NON-NLS-1$	
					setMessage(msg.getLevelOneText());
				}else{
				setEnabled(composite, true); //allow internal edit
				}
				// We don't have a file location; set page message.
			}else{
				parentConfigFile=null;
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1110"); //$NON-NLS-1$	
				setErrorMessage(msg.getLevelOneText());
			}

		} catch (SystemMessageException e) {
			e.printStackTrace();
			msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1110"); //$NON-NLS-1$	
			setErrorMessage(msg.getLevelOneText());
		}

		// The control is registered whether or not loading failed, so the page still shows the
		// error message.
		setControl(composite);

		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(composite,
						Resources.getHelpResourceString("wizardTDDTProjectTPFMakeConfig")); //$NON-NLS-1$

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void performHelp() {
		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.displayHelp(
						Resources.getHelpResourceString("wizardTDDTProjectTPFMakeConfig")); //$NON-NLS-1$
		super.performHelp();
	}

	/**
	 * Get the Application directory list.
	 * 
	 * @return The list of source directories as a Vector object.
	 */
	public Vector<String> getAPPLRoot() {
		return getItemsAsVector(applRootList);
	}

	/**
	 * Get the TPF directory list.
	 * 
	 * @return The list of source directories as a Vector object.
	 */
	public Vector<String> getTPFRoot() {
		return getItemsAsVector(tpfRootList);
	}

	/**
	 * Set the Application root directories. Sets the content of the
	 * Application directory list to what is given in the Vector.
	 * 
	 * @param applRoot
	 *            - The directories.
	 */
	public void setAPPLRoot(Vector<String> applRoot) {
		setListContent(applRootList, applRoot);
	}

	/**
	 * Set the TPF root directories.
	 * 
	 * Similar to setAPPLRoot except TPF content is dealt with.
	 * 
	 * @param tpfRoot
	 *            - The Vector of directories.
	 */
	public void setTPFRoot(Vector<String> tpfRoot) {
		setListContent(tpfRootList, tpfRoot);
	}

	/**
	 * Return the contents of the list passed as a Vector of Strings. Each
	 * String in the Vector is an entry in the list.
	 * 
	 * @param list
	 *            Any list.
	 * @return The contents of the list.
	 */
	protected Vector<String> getItemsAsVector(List list) {
		Vector<String> newVector = new Vector<String>();
		// The Vector is a new object, so later changes to it do not affect the SWT list.
		newVector.addAll(Arrays.asList(list.getItems()));
		return newVector;
	}

	/**
	 * Sets the content of any list to be what is in the Vector.
	 * 
	 * @param list
	 *            The list to be populated.
	 * @param values
	 *            The content.
	 */
	protected void setListContent(List list, Vector<String> values) {

		// The list is cleared before the null check, so passing null empties it.
		list.removeAll();
		if (values == null)
			return;
		// Dont allow either an empty string or repeated to be added
		// to the list.
		final Iterator<String> i = values.iterator();
		while (i.hasNext()) {
			final String listEntry = i.next();
			// Nulls, blank entries and exact repeats are skipped. Entries are added untrimmed, so
			// " /a" and "/a" are both kept. For example, ["/a", "  ", "/a", "/b"] gives ["/a",
			// "/b"].
			if (listEntry != null && listEntry.trim().length() > 0
					&& list.indexOf(listEntry) < 0)
				list.add(listEntry);
		}
	}
	
	/**
    * <p>
    * Loads values from the specified Make TPF configuration file into the
    * values of this page.
    * <p>
    * 
    * @param tpfmakeContentObj
    *           The file content object to load from.
    */
   public void loadFromFile(AbstractTPFMakeContentObject tpfmakeContentObj) {

	   // A null or any other content object type is ignored and leaves the lists unchanged.
	   if ((tpfmakeContentObj != null) && (tpfmakeContentObj instanceof TPFMakeConfigurationFileContentObject)) {
		   TPFMakeConfigurationFileContentObject configFileContentObj = (TPFMakeConfigurationFileContentObject) tpfmakeContentObj;
		   
		   setAPPLRoot(configFileContentObj.getApplSource());  
		   setTPFRoot(configFileContentObj.getTpfSource());
		   // This must come after both set calls so the loaded content becomes the baseline for
		   // isChanged.
		   tpfRootComposite.saveToLastValues();
		   applRootComposite.saveToLastValues();
		   
		   
      }
   }

	

	/**
	 * Populate the TPF make config file with any changes to the list contents.
	 * Does nothing if no changes made (by content compare). Returns true if all
	 * went well, false if issues arose from the file write.
	 * 
	 * @return true if the save was good, false if not.
	 */
	protected boolean writeToConfigFile(){

		// The message is cleared so that an earlier message from createControl or validate does
		// not turn this call into a failure.
		msg = null; // No network or other error writing this file.

		// An edit of the list contents has occurred, at least in that the list
		// is changed and we have a config file to write to. isChanged saves the
		// snapshot when it finds a change, so it is asked only once.
		boolean changed = tpfRootComposite.isChanged() || applRootComposite.isChanged();
		if (changed && parentConfigFile == null) {
			// No config file location to write to.
			msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1110"); //$NON-NLS-1$
		} else if (changed) {
			// Set the parent config file object source lists with the new
			// values.
			parentConfigFile.setTpfSource(getTPFRoot());
			// The in-memory source lists are updated before the remote working directory is
			// checked. They keep the new values even when the write cannot happen.
			parentConfigFile.setApplSource(getAPPLRoot());
			// Get the project RemoteWorkingDirectory. This is where to edit the
			// config file.
			ConnectionPath rwd = tpfProject.getRemoteWorkingDir();

			if (rwd != null) {
				// Use a proj.maketpf.cfg file in the same location
				ConnectionPath configFileObj = new ConnectionPath(rwd);
				// The file is always written as proj.maketpf.cfg in the remote working directory,
				// wherever the parent config was read from.
				configFileObj.setFilter("proj.maketpf.cfg"); //$NON-NLS-1$
				// Generate the list content.
				TPFMakeConfigurationFileGenerator configFileGenerator = new TPFMakeConfigurationFileGenerator(parentConfigFile);
				// Locate the file resource.
				ISupportedBaseItem configFileResource = ConnectionManager
						.getBaseItemFromConnectionPath(configFileObj, false,
								false).getResult();

				TPFFile configFile = new TPFFile(configFileResource);
				configFile.setParentTPFContainer(tpfProject);

				// Once all is in place, write to the file.
				if (configFileResource == null
						|| !configFileGenerator
								.generate(tpfProject, configFile)) {
					// Write failed.
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5547"); //$NON-NLS-1$
				}
			} else {
				// No project RWD to write to.
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5549"); //$NON-NLS-1$
			}
		}

		// Did we have any issues?
		if (msg != null) {
			// Yes, set error message and return false.
			setErrorMessage(msg.getLevelOneText());

			return false;

		} else {
			// No, set error message to null and return true.
			setErrorMessage(null);
			// Unchanged lists also return true, without any write.
			return true;
		}
	}

	/**
	 * Enables (internal) or disables (external) the given control and all of
	 * its children.
	 * 
	 * @param composite
	 *            The control to enable or disable.
	 * @param enabled
	 *            True to enable, false to disable.
	 */
	private void setEnabled(Composite composite, boolean enabled) {

		// Children are disabled depth-first. The composite passed in is not itself changed, only
		// its descendants.
		Control[] list = composite.getChildren();

		for (int i = 0; i < list.length; i++) {

			if (list[i] instanceof Composite){
				setEnabled((Composite) list[i], enabled);
				}
			list[i].setEnabled(enabled);
		}

	}
	
	/**
	 * Page validation.
	 * 
	 */
	protected boolean validate(){
		
		boolean ok = true;
		// The flag is cleared on every call so that a writable root removed since the last
		// validation no longer counts.
		specifiedWritableDirectory = false;
	    setErrorMessage(null);
		
		Vector<String> roots = new Vector<String>();
		
		// Get all the directory locations.
		roots.addAll(getTPFRoot());	
		// Both lists are checked as one sequence, TPF first. A directory listed in both is checked
		// twice.
		roots.addAll(getAPPLRoot());

		// When there are no roots at all, the same message is used as for a missing writable
		// directory. The loop then does nothing and the writable check is skipped because ok is
		// already false.
		if(roots.isEmpty()){
			ok = false;
			   msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1113");
			   setErrorMessage(msg.getLevelOneText());
		}
		
		// Check them one by one.
		for(String r : roots){
			if(!pathExists(r)){
				ok = false;
			    msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1407",r);
			    setErrorMessage(msg.getLevelOneText());
			    // The loop stops at the first missing path, so only the roots before it can set
			    // the writable flag. ok is already false at that point.
			    break; // One is enough to find.
			}	
		}
		
		// At least one existing root must be writable for the page to be valid.
		if(ok && !specifiedWritableDirectory){
			ok = false;
			// Writable location required.
		    msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1113");
		    setErrorMessage(msg.getLevelOneText());
		    
		}
		
		
			return ok;
		}

	
	   /**
	    * Test if the given location is a directory.
	    * 
	    * @param path The location to test.
	    * @return True if it is a directory, false if not.
	    */
	   private boolean pathExists(String path) {

	      // A path counts as existing only when the deepest existing folder found on it is the
	      // whole path. Any missing trailing segment gives false.
	      boolean exists = false;
	      // Create a connection path for the file.
	      ConnectionPath cp = ConnectionManager.createConnectionPath(path, null, true, rfss);
	      
	     // Does the path exist?
	      // Locate the file, recursively check from the highest existing level.
	      ISupportedBaseItem item = null;
	      ISupportedBaseItem folder = ConnectionManager.findLastExistingFolderOnPath(cp);
	      if (folder.getConnectionPath().equals(cp))
	      {
	    	   item = folder;
	    	   
	      }
	     
	      
	      // If we found the file, set found to true.
	      if (null != item)
	      {
	         exists = true;
	         // Writability is recorded only for paths that exist. Once set, the flag stays true
	         // until validate clears it.
	         if(!specifiedWritableDirectory && item.canWrite())
	        	 specifiedWritableDirectory = true;
	      }
	      return exists;
	   }
		
		/**
		 * Gets the RemoteFileSubSystem of the project remote working directory
		 * and stores it for later validations.
		 */
		private void getRFSS() {
			// Get the project target host information.
			ConnectionPath cp = tpfProject.getRemoteWorkingDir(); 
			// Get the connection path and eventually the RemoteFileSubSystem.
			// Locate the file, autoexpanding.
			LocateRemoteFileResult res = ConnectionManager
					.getIRemoteFileFromConnectionPath(cp, true, false);
			// If we found it..
			if (null != res.getConnectedResult()) {
				// Create an IRemoteFile object of the connected result.
				IRemoteFile f = res.getConnectedResult();
				// Get the IRemoteFileSubSystem.
				rfss = f.getParentRemoteFileSubSystem();
			}
		}


	/**
	 * The members below satisfy IBuildTargetContainer, Listener and IPersistableWithIDArray. They
	 * return null or false, or do nothing.
	 */
	@Override
	public ConnectionPath getBuildTargetPath() {
		// Not Used.
		return null;
	}

	@Override
	public boolean isPreferenceOrProjectComposite() {
		// Not Used.
		return false;
	}

	@Override
	public void loadProjectFile(ConnectionPath projectFile) {
		// Not Used.

	}

	@Override
	public TPFContainer getTPFContainer() {
		// Not Used.
		return null;
	}

	@Override
	public void handleEvent(Event event) {
		// Not Used.

	}

	@Override
	public String getID() {
		// Not Used.
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Vector getList() {
		// Not Used.
		return null;
	}

	@Override
	public void setID(int idx) {
		// Not Used.
		
	}

	@Override
	public void resetIDArray(int ind) {
		// Not Used.
		
	}

	@Override
	public String[] getIDArray() {
		// Not Used.
		return null;
	}
	
}
