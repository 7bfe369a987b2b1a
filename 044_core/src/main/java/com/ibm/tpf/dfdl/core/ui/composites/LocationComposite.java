/*
 * Collects a file name with a fixed suffix and a remote folder that must lie under one of the
 * project's source roots, read from its make configuration file. A BrowseAreaManager drives the
 * location field and browse button, and on each pick it calls validate(ConnectionPath), which
 * splits the accepted path into root and relative parts and records it. validate() checks the
 * connection, the name syntax, the required fields, and that no file already exists at that place.
 * The last failure reason stays in msg for getError, and each widget event is forwarded to the
 * container listener after a live name check.
 */
package com.ibm.tpf.dfdl.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardUtil;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class LocationComposite implements Listener, IMessageChangeHandler,IBrowseDialogValidator {
	
	/**
	 * validateFileName compares msg against these two messages so that it clears only errors it
	 * set itself.
	 */
	private final SystemMessage ERROR_INVALID_FILENAME = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1301");
	private final SystemMessage ERROR_TOO_LONG_FILENAME = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1302");

	private boolean allowNameChange = false;
	private Text fileNameText;
	private Text locationText;
	/**
	 * Source root paths with any trailing slash removed; they are filled once a project is known.
	 */
	private Vector<String> roots;
	/**
	 * Set by validate(ConnectionPath) and null until a folder is accepted; getLocation returns
	 * null while rootPart is null.
	 */
	private String rootPart;
	private String relPart;
	private Button browseButton;
	private TPFProject tpfProject;
	private String defaultName;
	private String suffix;
	private Listener containerListener;
	private WizardPage parentPage;
	private BrowseAreaManager browseAreaManager;
	/**
	 * Holds the most recent failure reason; several checks set it, and not every path through the
	 * checks clears it.
	 */
	private SystemMessage msg=null;
	/**
	 * The last folder accepted by validate(ConnectionPath); getFilePath appends the file name to
	 * it.
	 */
	private ConnectionPath fPath = null;
	/**
	 * Reset at the start of each fileExists call, so it holds only the latest lookup failure.
	 */
	private SystemMessageException lookupError = null;
	
	public LocationComposite(TPFProject tpfProj, String defaultName, String suffix, Listener containerListener, boolean allowNameChange, WizardPage parentPage) {
		tpfProject = tpfProj;
		this.defaultName = defaultName;
		this.suffix = suffix;
		this.containerListener = containerListener;
		this.allowNameChange = allowNameChange;
		this.parentPage = parentPage;
	}
	
	public Control createContent(Composite parent) {
		
		Composite com1 = CommonControls.createComposite(parent, 3);
		CommonControls.createLabel(com1, TDDTWizardsResources.getString("LocationComposite.FileName"));
		fileNameText = CommonControls.createTextField(com1, 1);
		CommonControls.createLabel(com1, suffix);
		CommonControls.createLabel(com1, TDDTWizardsResources.getString("LocationComposite.Location"));
		locationText = CommonControls.createTextField(com1, 1);
		locationText.setEditable(false);
		browseButton = CommonControls.createButton(com1, TDDTWizardsResources.getString("LocationComposite.Browse"));
		browseButton.setEnabled(true);
		
		if (defaultName != null) {
			fileNameText.setText(defaultName);
		}
		fileNameText.setEditable(allowNameChange);
		fileNameText.addListener(SWT.Modify, this);
		locationText.addListener(SWT.Modify, this);
		
		// Must follow creation of locationText and browseButton, because the manager is bound to
		// them.
		initBrowser();
		
		rootPart = null;
		relPart = null;
		// Without a project, roots stays unset until setTPFProject supplies one.
		if (tpfProject != null) {
			roots = getRootsList(tpfProject);
		}
		return com1;
	}
	private void initBrowser() {
		BrowseValidator ucValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		// Browsing accepts only existing folders with write access, and adding this object as a
		// validator makes each pick pass through validate(ConnectionPath).
		ucValidator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
		ucValidator.addValidator(this);
		browseAreaManager = new BrowseAreaManager(locationText, browseButton, ucValidator, this);
	}
	
	public void handleEvent(Event event) {
		// The name is checked live only when it is non-empty; an error shows its level-one text
		// and a valid name clears the page error. Every event is then passed on to the container
		// listener.
		if (event.widget == fileNameText && !fileNameText.getText().isEmpty()) {
			if (!validateFileName()) {
				parentPage.setErrorMessage(msg.getLevelOneText());
			}
			else {
				parentPage.setErrorMessage(null);
			}
		}
		containerListener.handleEvent(event);
	}

	public boolean validate() {
		// An empty name fails at once without setting msg, so getError may return an older message
		// or null.
		if (fileNameText.getText() != null && !fileNameText.getText().isEmpty()) {

			if (!TDDTWizardUtil.checkConnection(tpfProject)) {
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1105");
				return false;
	    	}
			if (!validateFileName()) {
				return false;
			}
			if (!areRequiredFieldsFilledIn()) {
				return false;
			}
			// A null from fileExists(true) with no lookup error means the name is free and the
			// page is valid; a non-null result means the file already exists.
			if (fileExists(true) == null) {
				if (lookupError != null) {
					msg = lookupError.getSystemMessage();
					return false;
				}
				return true;
			}
			else {
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1406");
			}
		}
		
		return false;
	}

	public boolean validateFileName() {
		// The trimmed name must be at most 250 characters and start with a letter or digit,
		// followed only by letters, digits, underscore, dot or hyphen: "rec_1.v2" passes, while
		// "_rec" and "a b" fail.
		if (fileNameText.getText().trim().length() > 250 || !fileNameText.getText().trim().matches("[A-Za-z0-9][A-Za-z0-9_\\.-]*")) {
			msg = ERROR_INVALID_FILENAME;
			return false;
		} else if (fileNameText.getText().trim().length()+suffix.length() > 255) {
			msg = ERROR_TOO_LONG_FILENAME;
			return false;		
		}

		// Only the two name messages are cleared, so a connection or lookup error set elsewhere
		// remains.
		if (msg != null && ( msg.equals(ERROR_INVALID_FILENAME) || msg.equals(ERROR_TOO_LONG_FILENAME))) {
			msg = null;
		}
		return true;
	}
	
	public boolean areRequiredFieldsFilledIn() {
		if (fileNameText.getText().isEmpty()) {
			return false;
		}
		if (locationText.getText().isEmpty()) {
			return false;
		}
		return true;
	}
	
	public ISupportedBaseItem fileExists(boolean mustExist) {
		ISupportedBaseItem exists = null;
		lookupError = null;
		try {
			IRemoteFileSubSystem rfss = getRFSS();
			// With no accepted folder, the method returns null without any lookup.
			if (getLocation() == null) return exists;
			ConnectionPath cp = ConnectionManager.createConnectionPath(getLocation(), getFileNameWithSuffix(), false, rfss);
			exists = TDDTUtil.getISupportedBaseItemFromConnectionPath(tpfProject, cp);
			// When existence is not required and the project lookup finds nothing, a second lookup
			// through ConnectionManager is tried.
			if (exists == null && !mustExist ) {
				LocateBaseFileOrFolderResult r = ConnectionManager.getBaseItemFromConnectionPath(cp, false, mustExist);
				if (r.getResult() != null) {
					exists = r.getResult();
				}
			}
		} catch (SystemMessageException e) {
			// A failed lookup is printed and recorded, so validate does not read it as "not found".
			e.printStackTrace();
			lookupError = e;
		}
		return  exists;
	}
	
	private IRemoteFileSubSystem getRFSS() throws SystemMessageException {
		IRemoteFileSubSystem rfss = null;
		// The file subsystem comes from the project's make configuration file; it stays null when
		// no connected result is found.
		ConnectionPath cp = TPFProjectUtil.getMakeTPFConfigFile(tpfProject);
		LocateRemoteFileResult res = ConnectionManager.getIRemoteFileFromConnectionPath(cp, false, true);
		if (res.getConnectedResult() != null) {
			IRemoteFile f = res.getConnectedResult();
			rfss = f.getParentRemoteFileSubSystem();
		}
		return rfss;
	}

	public String getFileNameWithSuffix()
	{
		return fileNameText.getText().trim() + suffix;
	}
	public String getFileNameWithoutSuffix()
	{
		return fileNameText.getText().trim(); 
	}
	/**
	 * Return the entire path String of the File location (root + relative parts)
	 * @return path of front end file
	 */
	public String getLocation()
	{
		// rootPart ends with "/" and relPart has no leading slash, so root "/u/app" and the pick
		// "/u/app/src" give "/u/app/" + "src".
		String rootPath = getRootLocation();
		String relPath = getRelativeLocation();
		if (rootPath != null)
		{
			return rootPath+relPath;
		} 
		return null;
	}
	
	public String getRootLocation()
	{ 
		return rootPart;
	}
	
	public String getRelativeLocation()
	{
		return relPart;
	}

	public SystemMessage getError()
	{
		return msg;
	}
	
	public void setTPFProject(TPFProject tpfProj) {
		// Roots are reread only when the project is first set or changes; an equal project keeps
		// the current list.
		if (tpfProject == null) {
			tpfProject = tpfProj;
			roots = getRootsList(tpfProject);
		}
		else if (!tpfProject.equals(tpfProj)) {
			tpfProject = tpfProj;
			roots = getRootsList(tpfProject);
		}
	}
	
	public void setFileNameText(String text) {
		fileNameText.setText(text);
	}
	
	public void setFileNameTextNoValidation(String text) {
		// The Modify listeners are removed around setText, so the change triggers neither name
		// validation nor the container listener.
		Listener[] listeners = fileNameText.getListeners(SWT.Modify);
		for (Listener l : listeners) {
			fileNameText.removeListener(SWT.Modify, l);
			fileNameText.setText(text);
			fileNameText.addListener(SWT.Modify, l);
		}
	}

	protected void setFileNameTextEnabled(boolean enabled) {
		fileNameText.setEnabled(enabled);
	}

	private Vector<String> getRootsList(TPFProject tpfProject)
	{
		// Returns an empty list when there is no config file, when parsing fails (which also sets
		// msg to TPFTDDT1110), or when the lookup throws.
		Vector<String> roots = new Vector<String>();
		try
		{
			ConnectionPath parentProjectConnectionPath = TPFProjectUtil.getMakeTPFConfigFile(tpfProject);
			if (parentProjectConnectionPath != null)
			{
				TPFMakeConfigurationFileContentObject parentConfigFile = new TPFMakeConfigurationFileContentObject(parentProjectConnectionPath);
				if (parentConfigFile.parse()) 
				{
					
					// Application source roots come before TPF source roots, so validate tries
					// them first.
					roots.addAll(parentConfigFile.getApplSource());
					roots.addAll(parentConfigFile.getTpfSource());
					// strip the trailing slash of each root
					for (int i = 0; i < roots.size(); i++) {
						String root = roots.get(i);
						if (root.endsWith("/")) roots.set(i, root.substring(0, root.length()-1));
					}
					return roots;
				}
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1110");
			}
		} 
		catch (SystemMessageException e)
		{
			e.printStackTrace();
		}
		return roots;
	}
	

	public SystemMessagePackage validate(ConnectionPath cp) {
		SystemMessagePackage msgp = null;
		boolean found = false;
		for(String root : roots) {
			// Adding "/" to both paths makes the prefix test match whole path segments: root
			// "/u/app" matches "/u/app" and "/u/app/x" but not "/u/apple".
			String cpPath = cp.getPath() + "/";
			String rtPath = root + "/";
			if (cpPath.startsWith(rtPath)) {
				found = true;
				// setting the text validates it again: only a changed text is set
				if (!cp.getPath().equals(locationText.getText())) {
					locationText.setText(cp.getPath());
				}
				rootPart = root + "/";
				// The relative part is whatever follows the root and its slash, or empty when the
				// pick is the root itself.
				if (cp.getPath().length() > (root.length() + 1)) {
					relPart = cp.getPath().substring(root.length() + 1);
				} else {
					relPart = "";
				}
				break;
			}
		}
		// A folder outside every root returns the TPFTDDT1408 message; a null return accepts the
		// pick.
		if (!found) {
			msgp = new SystemMessagePackage(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1408"), null);
		}
		else {
			fPath = cp;
		}
		return msgp;
	}
	
	public SystemMessagePackage validate(ConnectionPath[] path) {
		
		return null;
	}

	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		
	}
	public ConnectionPath getFilePath() {
		// Relies on a folder already accepted by validate(ConnectionPath), and returns null if the
		// UNC path cannot be turned into a connection path.
		String path = ConnectionPath.appendPaths(fPath.getUNCName(), getFileNameWithSuffix());
		ConnectionPath totalPath =null;
		try {
			totalPath = ConnectionManager.createConnectionPathForUNCPath(path, ConnectionPath.IS_NOT_DIRECTORY);
		} catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
		}
		return totalPath;
	}
}
