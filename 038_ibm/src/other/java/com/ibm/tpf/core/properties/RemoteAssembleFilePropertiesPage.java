/*
 * Property page for a remote TPF file that offers a choice between file-level and project-level
 * settings, shows the remote assemble options, and loads and saves both through a chain of
 * persistence managers. createContents checks that the element is remote, builds both composites,
 * links the managers, then loads the selector values and after them the assembler values. The
 * IDArray and list fields are shared: each load or save first rewrites them so the manager reads
 * the key and values of the composite being handled. OK and Apply save the selector and, at file
 * level only, the assembler values. The Build button saves first, then runs a build action picked
 * for the file's extension.
 */
package com.ibm.tpf.core.properties;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.SelectBuildActionDialog;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.ui.composites.FilePropertySelectComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.ui.composites.RemoteAssemblePreferenceComposite;
import com.ibm.tpf.core.util.MenuEditorHelper;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * This class initializes the File Properties for the RemoteAssemble Preference Page.
 */
public class RemoteAssembleFilePropertiesPage extends PropertyPage
	implements IWorkbenchPropertyPage ,
	Listener, IPersistableWithIDArray
{
	/**
	 * Kept so contributeButtons can take its font from the parent's parent.
	 */
	private Composite parent;
	private FilePropertySelectComposite fileComp;
	private Button projectRadio;
	private Button fileRadio;
	private Button buildButton;
	private RemoteAssemblePreferenceComposite remAssemble;
	private File persistFile;
	private TPFFile resource;
	private TPFProjectFilter projFilter;
	private TPFProject project;
	/**
	 * False when the element is not a remote representation; performOk and the button hooks then
	 * skip all work.
	 */
	private boolean resourceIsRemote;
	/**
	 * Values of the composite currently being loaded or saved; the persistence manager reads them
	 * back through getList.
	 */
	private Vector list;
	/**
	 * Seven key parts written by setSelectionID and setAssemblerID; allocated in initPersistence,
	 * so it is still null on a non-remote page.
	 */
	private String IDArray[] = null;
	/**
	 * Built by setID from the first level entries of IDArray, in reverse order.
	 */
	private String ID;
    private FilterPersistenceManager filterManager;
    private ProjectPersistenceManager projManager;
    private SystemPersistenceManager sysManager;
    private PreferencePersistenceManager prefManager;
    private DefaultPersistenceManager defaultManager;
	/**
	 * Static, so every new page instance overwrites it.
	 */
	public static String TRACEPREFIX = null;
	private Thread thread = null;
	
	private Composite composite;
	private Composite contentArea; // area in which the remote assemble preference composite should reside
	private Composite selectArea; // area in which the file property select composite should reside

	/**
	 * Constructor for RemoteAssembleFilePropertiesPage
	 */
	public RemoteAssembleFilePropertiesPage() 
	{

	    // initialize global thread trace variable
		TRACEPREFIX = new String(": " + getClass().getName() + ": ");
        thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG)
        {
		    TPFCorePlugin.writeTrace(getClass().getName(), "entered ctor RemoteAssembleFilePropertiesPage()", 300, thread);
        }
    }
    
	/**
	 * Creates the contents of the page.
	 */
	protected Control createContents(Composite parent) 
	{
		this.parent = parent;
		// The cast assumes the page is only registered for TPFFile elements.
		resource = (TPFFile)getElement();
		// validateRemote has already set the error message, so the page shows only that message
		// and no contents.
		if (!validateRemote())
		{
			noDefaultAndApplyButton(); // disables 'Apply' and 'Restore Defaults' button
			resourceIsRemote = false;
			return null;
		}
		resourceIsRemote = true;
		projFilter = resource.getParentFilter(); // filter
		project = projFilter.getParentTPFProject();
		// The ScrolledComposite does not size its content, which is why the content's preferred
		// size is computed and set below.
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		composite = new Composite(scrollComp, SWT.NULL);
		scrollComp.setContent(composite);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
	
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		remAssemble = new RemoteAssemblePreferenceComposite(this);
		fileComp = new FilePropertySelectComposite(this);	
        selectArea = (Composite)fileComp.createControl(composite); // create file property select composite
		contentArea = (Composite)remAssemble.createControl(composite); // create remote assemble prefereence composite
		CommonControls.indent(contentArea, 10);
		// Must run before loadSelectValues, because it allocates IDArray and obtains
		// filterManager.
		initPersistence();
		loadSelectValues();
		// Runs after the load so the recorded last values are the persisted ones rather than the
		// composite's initial state.
		fileComp.saveToLastValues();
				// Must follow loadSelectValues, because both this method and setAssemblerID read
				// fileRadio, which is fetched there.
				loadAssemblerValues(); 		
		
		Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		composite.setSize(compositeSize);
		
		Dialog.applyDialogFont(scrollComp);
		return scrollComp;
	}
	
	private boolean validateRemote()
	{
		if (!resource.isRemoteRepresentation())
		{
			// Message TPFC1004, with the file name substituted in.
			SystemMessage msgNotRemote = TPFCorePlugin.getDefault().getPluginMessage("TPFC1004"); //$NON-NLS-1$
			msgNotRemote.makeSubstitution(resource.getName());
			String msgText = msgNotRemote.getLevelOneText();
			setErrorMessage(msgText);
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Method loadSelectValues.
	 */
	private void loadSelectValues()
	{
		list = fileComp.getList(); 
		setSelectionID(); // set the selection ID

		filterManager.load(this);
		fileComp.validateEnableState();
		fileRadio = fileComp.getFileRadio();
		projectRadio = fileComp.getProjectRadio();
	}

	/**
	 * Method setSelectionID.
	 */
	private void setSelectionID()
	{
		// Key parts: composite ID, upper-cased remote system name, project, file name, location
		// and user, with slot 6 left null.
		IDArray[0] = new String(remAssemble.getID());
		IDArray[1] = resource.getParentFilterString().getRemoteSystemName().toUpperCase();
		IDArray[2] = new String(project.getName());
		IDArray[3] = resource.getName();
		IDArray[4] = resource.getPermanentLocation();	
		IDArray[5] = resource.getUserID();
		IDArray[6] = null;
	}
	
	/**
	 * Method initPersistence.
	 */
	private void initPersistence()
	{
		// Seven slots, so setID and resetIDArray accept levels up to 7.
		IDArray = new String[7];		
		filterManager = projFilter.getPersistenceManager();
		projManager = ProjectPersistenceManager.getInstance();
	    sysManager = SystemPersistenceManager.getInstance();
	    prefManager = PreferencePersistenceManager.getInstance();
	    defaultManager = DefaultPersistenceManager.getInstance();
		// Links the managers in the order filter, project, system, preference, default;
		// performDefaults reads through this chain via loadLinkValue.
		filterManager.setLink(projManager);
	    projManager.setLink(sysManager);
	    sysManager.setLink(prefManager);
	    prefManager.setLink(defaultManager); 
	    // The project manager is backed by the project's own file.
	    persistFile = project.getProjectFile();
	    projManager.setResource(persistFile);			
	}
	
	/**
	 * @see org.eclipse.jface.preference.PreferencePage#contributeButtons(Composite)
	 */
	protected void contributeButtons(Composite buttonBar)
	{
		if (resourceIsRemote)
		{
			// One column holds the Build button; the super call at the end adds the standard
			// buttons.
			GridLayout buttonBarLayout = (GridLayout) buttonBar.getLayout();
			buttonBarLayout.numColumns = 1;
			
			Font parentFont = parent.getParent().getFont();
			
			// The returned strings are not used.
			JFaceResources.getStrings(new String[] {"apply"}); //$NON-NLS-1$
			int buttonHeightHint = convertVerticalDLUsToPixels(14);
			int buttonWidthHint = convertHorizontalDLUsToPixels(61);
			buildButton = new Button(buttonBar, SWT.PUSH);
			buildButton.setFont(parentFont);
			buildButton.setText(TPFCoreAccessor.getString("RemoteAssembleFilePropertiesPage.Build_2")); //$NON-NLS-1$
			GridData dataBuild = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			dataBuild.heightHint = buttonHeightHint;
			// The button is at least 61 horizontal dialog units wide, and wider if its text needs
			// more room.
			dataBuild.widthHint = Math.max(buttonWidthHint, buildButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
			buildButton.setLayoutData(dataBuild);
			
			//Add the listener:
			buildButton.addListener(SWT.Selection, this);
			
			// Build is disabled in disconnected mode; otherwise it follows the page's current
			// validity.
			if (resource.isInDisconnectedMode())
			{
				buildButton.setEnabled(false);
			}
			else
			{
				buildButton.setEnabled(isValid());
			}
		}
		super.contributeButtons(buttonBar);
	}
	
	/**
	 * Method loadAssemblerValues.
	 */
	private void loadAssemblerValues()
	{
		String command = new String("");
		list = remAssemble.getList();
		setAssemblerID();
		filterManager.load(this);
		((ISubstitutableComposite) remAssemble).substituteVariables(new StructuredSelection(resource));
		// Loaded values are recorded only at file level; at project level the composite is
		// disabled on the next line.
		if (fileRadio.getSelection())
		{
			remAssemble.saveToLastValues();
		}
		remAssemble.setEnabled(fileRadio.getSelection());
	}
	
	/**
	 * Method setAssemblerID.
	 */
	private void setAssemblerID()
	{
		IDArray[0] = new String(remAssemble.getID());
		IDArray[1] = resource.getParentFilterString().getRemoteSystemName().toUpperCase();
		IDArray[2] = project.getName();
		
		// At file level the key includes file, location and user. At project level slots 3 to 6
		// are null, so project-scoped values are read and written.
		if (fileRadio.getSelection())
		{
			IDArray[3] = resource.getName();
			IDArray[4] = resource.getPermanentLocation();	
			IDArray[5] = resource.getUserID();
			IDArray[6] = null;
		}
		else
		{
			IDArray[3] = null;
			IDArray[4] = null;
			IDArray[5] = null;
			IDArray[6] = null;			
		}
	}

	public void init(IWorkbench workbench)
	{
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performApply()
	 */
	protected void performApply()
	{
		// Variables are substituted again after saving, so the fields show resolved values.
		performOk();
		((ISubstitutableComposite) remAssemble).substituteVariables(new StructuredSelection(resource));
	}
	
	/**
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk()
	{
		if (!resourceIsRemote)
		{
			// A non-remote page has nothing to save, and returning true lets the dialog close.
			return true; // just pretend
		}
		boolean retValue = false;

		if (verifyPageContents())
		{
			retValue = true;
			// The level choice is written only when the selector reports a change.
			if (fileComp.isChanged())  // was something changed
			{
				list = fileComp.getList();  // yes            
		        persistSelection();	
			}
						
			if (fileRadio.getSelection())
			{  // where on the tab panel are we (project or file)?	             
				// The return value is discarded.
				remAssemble.isChanged(); 
				
				// Saves the selector values followed by the assembler values under the file-level
				// key; at project level no assembler values are saved here.
				list = new Vector();
				list.addAll(fileComp.getList());
				list.addAll(remAssemble.getList());
				setAssemblerID();
				filterManager.save(this);
			}
		}
		return retValue;
	}

	/**
	 * Method persistSelection.
	 */
	private void persistSelection()
	{
		// Rebuilds the key, because IDArray may still hold assembler parts.
		setSelectionID();
		Vector vector = new Vector();
		if (fileRadio.getSelection())
		{
			vector.add("File_Button_Level_File"); //$NON-NLS-1$
		}
		else if (projectRadio.getSelection())
		{
			vector.add("File_Button_Level_Project"); //$NON-NLS-1$
		}
		// Stores a one-item vector naming the chosen level, or an empty vector if neither radio is
		// selected, then writes the filter's file.
		filterManager.set(PersistenceManager.convertToIDObject(getIDArray()), "File_Buttons_Level_Select", vector, "item", null); //$NON-NLS-1$ //$NON-NLS-2$
		filterManager.saveToFile();		
	}
	
	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	protected void performDefaults()
	{
		// Only file level restores anything; at project level the method does nothing.
		if (fileRadio.getSelection())
		{
			list = remAssemble.getList();
			setAssemblerID();
			// With the file-name slot cleared, loadLinkValue fills the composite from the linked
			// managers.
			IDArray[3] = null;
		    filterManager.loadLinkValue(this);
			((ISubstitutableComposite) remAssemble).substituteVariables(new StructuredSelection(resource));
			remAssemble.validateEnableState();
		}
	}
	
	protected boolean verifyPageContents()
	{
		// A null message means the contents are valid. Otherwise its first-level text is shown and
		// performOk saves nothing.
		SystemMessage msg = remAssemble.verifyPageContents(); 
		if (msg == null)
		{
			setErrorMessage(null);
			return true; // no errors
		}
		else
		{
			String msgText = msg.getLevelOneText();
			setErrorMessage(msgText);
			return false;
		}
	}
	
	/**
	 * Method handleModify.
	 * @param e
	 */
	private void handleModify(Event e)
	{
		// Any modification clears the error; validity is checked again only on OK, Apply or Build.
		setErrorMessage(null);
	}
	
	/**
	 * Method handleSelection.
	 * @param e
	 */
	private void handleSelection(Event e)
	{
		// Switching level reloads the assembler values using the key for the new level.
		if ((e.widget == fileRadio) || (e.widget == projectRadio))
		{
			loadAssemblerValues();
		}	
		if (e.widget == buildButton)
		{
			performBuild();
		}
	}
	
	private void performBuild()
	{
		HashMap actionMap = new HashMap();
		HashMap actionNameMap = new HashMap();
		HashMap idToAllActions = new HashMap();
		// Saves the page before building, so the action sees the current values.
		performOk();
	    MenuEditorHelper.fillBuildActions(actionMap);	        
        // prefix the file extension with '*.'
        String extension = new StringBuffer("*.").append(resource.getFileExtension()).toString();        	
        
        // fetch the vector of actions associated with the extension
        Vector actions = (Vector)actionMap.get(extension);

        HashMap idToAction = MenuAccessInterface.getInstance().getIdToActionMap();
        HashMap idToComplexAction = MenuAccessInterface.getInstance().getIdToComplexAction();
        
        // Complex actions are added second, so an ID present in both maps resolves to the complex
        // action.
        idToAllActions.putAll(idToAction);
        idToAllActions.putAll(idToComplexAction);
        //Construct the action name map.
        for (int ix = 0; actions != null && ix < actions.size(); ++ix)
        {
        	// IDs with no action are skipped; names are keyed by text, so actions with duplicate
        	// text keep only the last one.
        	Action item = (Action)idToAllActions.get(actions.get(ix));
        	if (item != null)
        	{
        		actionNameMap.put(item.getText(), item);
        	}
        }
        
        Vector names = new Vector(actionNameMap.keySet());
        
        //Sort the action names so they will look prettier in the dialog.
        Collections.sort(names);
        
        
        SelectBuildActionDialog dlg = new SelectBuildActionDialog(composite, getShell(), names);
        
        // The chosen index is used only when there was at least one name to choose from.
        if (dlg.open() == SelectBuildActionDialog.OK && !names.isEmpty())
        {        
	        int ix = dlg.getSelectedActionIndex();
	        Action item = (Action)actionNameMap.get(names.get(ix));        	
	        item.run();
        }
	}
	
	protected boolean wantDefaultAndApplyButton()
	{
		if (resourceIsRemote)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * @see IPersistableWithIDArray#getID()
	 */
	public String getID()
	{
		return ID;
	}
	 
	/**
	 * @see IPersistableWithIDArray#setID(int)
	 */
	public void setID(int level)
	{
		// For example, level 3 concatenates IDArray[2], IDArray[1] and IDArray[0] (project,
		// system, composite ID); a null slot appends the text "null".
		StringBuffer buff = new StringBuffer();
		for (int i=level-1; i>=0; i--)
		{
			buff.append(IDArray[i]);
		}		
		ID = new String(buff);		
	}
	
	/**
	 * @see IPersistableWithIDArray#getList()
	 */
	public Vector getList()
	{
		return list;
	}

	/**
	 * @see IPersistableWithIDArray#getIDArray()
	 */
	public String[] getIDArray()
	{
		return IDArray;
	}
	
	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event)
	{
		// Only Selection and Modify events are handled.
		switch(event.type)
		{
			case SWT.Selection:
				handleSelection(event);
				break;
				
			case SWT.Modify:
				handleModify(event);
				break;
				
			default:			
				// do nothing
				break;
		}	
	}
	
	/**
	 * @see IPersistableWithIDArray#resetIDArray(int)
	 */
	public void resetIDArray(int level)
	{
		// Clears every slot from level upward; for example, level 3 keeps only the composite ID,
		// system and project.
		for (int i=level; i < IDArray.length; i++)
		{
			IDArray[i] = null;
		}
	}
}
