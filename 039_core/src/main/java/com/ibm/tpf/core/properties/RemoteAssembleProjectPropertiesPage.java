/*
 * Builds a project property page for remote assemble settings, made of a level selector
 * (workspace, system or project) above the remote assemble options. Values are read and written
 * through a chain of persistence managers (project, system, preference, default), using a
 * three-part key held in IDArray. createContents builds the widgets, then initPersistence links
 * the managers, then loadSelectValues fills the system list and loads the chosen level, then
 * loadAssemblerValues loads the assembler options for that level. Radio, combo and button events
 * reload the options, and performOk writes the selection and the project-level options back to the
 * project file.
 */
package com.ibm.tpf.core.properties;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.preferences.RemoteAssemblePreferencePage;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.ui.composites.ProjectPropertySelectComposite;
import com.ibm.tpf.core.ui.composites.RemoteAssemblePreferenceComposite;
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * The persistence managers call back through getID, setID, getList and getIDArray, so the fields
 * behind those methods must be set before each load or save.
 */
public class RemoteAssembleProjectPropertiesPage extends PropertyPage implements IWorkbenchPropertyPage, Listener, IPersistableWithIDArray
{
	private ProjectPropertySelectComposite projComp;
	private Button workspaceRadio;
	private Button systemRadio;
	private Button projectRadio;
	private Button workspaceButton;
	private Combo  systemCombo;
	private RemoteAssemblePreferenceComposite remAssemble;

	private File         persistFile;
	private TPFContainer resource;
	/**
	 * Vector handed to the persistence managers by getList; it is reassigned to the selector's or
	 * the assembler's list before each load or save.
	 */
	private Vector       list;
	/**
	 * Key parts: slot 0 is the assembler ID, slot 1 is the system name, slot 2 is the project
	 * name; a null slot leaves that part out of the key.
	 */
	private String[]     IDArray                        = null;
	private String       ID;
	private ProjectPersistenceManager    projManager;
	private SystemPersistenceManager     sysManager;
	private PreferencePersistenceManager prefManager;
	private DefaultPersistenceManager    defaultManager;

	/**
	 * Static, so each new page overwrites it.
	 */
	public static String TRACEPREFIX = null;

	private Thread thread = null;

	private Composite composite, contentArea, selectArea;

	/**
	 * Ctor.
	 */
	public RemoteAssembleProjectPropertiesPage()
	{
		super();
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
		// Kept so trace output names the thread that built the page.
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(this.getClass().getName(), 
				"entered ctor RemoteAssembleProjectPropertiesPage()",
				300, thread);
	}

	protected Control createContents(Composite parent)
	{
		// A ClassCastException occurs here if the page element is not a TPFContainer.
		resource = (TPFContainer) getElement();
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		composite = new Composite(scrollComp, SWT.NULL);
		scrollComp.setContent(composite);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(data);

		remAssemble   = new RemoteAssemblePreferenceComposite();
		projComp      = new ProjectPropertySelectComposite(this);

		selectArea = (Composite)(projComp.createControl(composite));
		contentArea = (Composite)(remAssemble.createControl(composite));
		
		CommonControls.indent(contentArea, 10);

		// Must run before the loads, because it creates IDArray and points the project manager at
		// the project file.
		initPersistence();
		
		// these load methods depend on each other and must run in this order.
	   loadSelectValues();
	   projComp.saveToLastValues();
	   loadAssemblerValues();
	  
		// ScrolledComposite does not size its content, so the preferred size is set explicitly for
		// scrolling to work.
		Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		composite.setSize(compositeSize);
		Dialog.applyDialogFont(scrollComp);
		return scrollComp;
	}
	
	/**
	 * Fills all three slots so the level selection is looked up under the most specific key; slot
	 * 1 is the first sorted system, or empty if the combo has none.
	 */
	private void setSelectionID()
	{
		IDArray[0] = new String(remAssemble.getID());
		IDArray[1] = systemCombo.getText();
		IDArray[2] = resource.getName();
	}

	private void initPersistence()
	{
		IDArray = new String[3];

		projManager    = ProjectPersistenceManager.getInstance();
		sysManager     = SystemPersistenceManager.getInstance();
		prefManager    = PreferencePersistenceManager.getInstance();
		defaultManager = DefaultPersistenceManager.getInstance();

		// Links each manager to the next one: project to system to preference to default.
		projManager.setLink(sysManager);
		sysManager.setLink(prefManager);
		prefManager.setLink(defaultManager);

		persistFile = resource.getProjectFile();
		projManager.setResource(persistFile);
	}

	private void loadSelectValues()
	{
	   workspaceRadio = projComp.getWorkspaceRadio();
	   systemRadio    = projComp.getSystemRadio();
	   projectRadio   = projComp.getProjectRadio();
	   workspaceButton = projComp.getWorkspaceButton();
	   systemCombo    = projComp.getSystemCombo();

	   // Gathers the names of remote systems, in upper case, from the filter strings of every
	   // filter on the project; local paths are skipped.
	   Vector filters = resource.getFilters();
	   Vector v       = new Vector();
   
	   for (int i = 0; i < filters.size(); i++)
	   {
	   	Vector paths = ((TPFProjectFilter)filters.elementAt(i)).getFilterStrings();
	   	for (int j = 0; j < paths.size(); j++)
	   	{
	   		ConnectionPath path = (ConnectionPath)paths.elementAt(j);
	   		if (!path.isLocal())
	   		{
	   			v.add(path.getRemoteSystemName().toUpperCase());
	   		}
	   	}
	   }
   
	   int    vSize    = v.size();
	   String lastAdded = new String("");
   
	   // Sorting puts equal names next to each other, so comparing with the last one added removes
	   // duplicates. For example, B, A, B sorts to A, B, B, and the combo gets A and B.
	   if (vSize > 0)
	   {
	   	Collections.sort(v);
	   	for (int i = 0; i < vSize; i++)
	   	{
   	
	   		if(!((String)v.elementAt(i)).equals(lastAdded))
	   		{
	   			systemCombo.add((String)v.elementAt(i));
	   			lastAdded = (String)v.elementAt(i);
	   		}
	   	}
   	
	   	// Selecting the first entry makes getText return a system name rather than an empty
	   	// string.
	   	systemCombo.select(0);
	   }

		// The selector's list is used, so this load restores the radio state.
		list = projComp.getList();
		setSelectionID();
		projManager.load(this);
		// ensures enablement of systemCombo
		projComp.validateEnableState();
	}

	/**
	 * Builds the key from the current level. Workspace gives (ID, null, null). System gives (ID,
	 * system, null). Project gives (ID, system, project). The assembler options are then loaded
	 * under that key.
	 */
	private void loadAssemblerValues()
	{
		new String("");
		list      = remAssemble.getList();
		
		IDArray[0]        = new String(remAssemble.getID());

		if (workspaceRadio.getSelection())
		{
			IDArray[1] = null;
		}
		else
		{
			IDArray[1] = systemCombo.getText();
		}

		if (projectRadio.getSelection())
		{
			IDArray[2] = resource.getName();
		}
		else
		{
			IDArray[2] = null;
		}

		projManager.load(this);
		
		((ISubstitutableComposite)remAssemble).substituteVariables(new StructuredSelection(resource));
        
		// Only project-level values are recorded as the assembler's last values.
		if (projectRadio.getSelection())
		{
			remAssemble.saveToLastValues();
		}
		// Options can be edited only at project level; at other levels they show inherited values
		// read-only.
		remAssemble.setEnabled(projectRadio.getSelection());
	}

	public void init(IWorkbench workbench)
	{
		//noop.
	}

	/**
	 * Saves through performOk, then substitutes variables again so the shown values reflect the
	 * current resource.
	 */
	protected void performApply()
	{
		performOk();
		((ISubstitutableComposite)remAssemble).substituteVariables(new StructuredSelection(resource));
	}

	/**
	 * Returns false only when validation fails. The level selection is written if it changed. The
	 * assembler options are saved only at project level with a system chosen, as one list
	 * combining both composites under the full key.
	 */
	public boolean performOk()
	{
		boolean retValue = false;

		if (verifyPageContents())
	   {
	   	retValue = true;
		   if (projComp.isChanged())
		   {
		   	list = projComp.getList();
		  	   persistSelection();
		   }

		   // save the remote assemble preferences.
		   if (projectRadio.getSelection())
		   {
		      // Don't save unless a system is selected.
		      if (!systemCombo.getText().equals(null) && !systemCombo.getText().equals(""))
		      {
			      remAssemble.isChanged();
			      list = new Vector();
			      list.addAll(projComp.getList());
			      list.addAll(remAssemble.getList());
			      IDArray[0] = new String(remAssemble.getID());
			      IDArray[1] = systemCombo.getText();
			      IDArray[2] = resource.getName();
			      projManager.save(this);
		      }
		   }
		}
		return retValue;
	}

	/**
	 * Stores the level choice once for each system in the combo, each under (ID, system, project),
	 * then writes the file once. With an empty combo nothing is set, but saveToFile still runs.
	 */
	private void persistSelection()
	{
		if (systemCombo != null)
		{
			Vector vector = new Vector();

			// If no radio is selected, an empty vector is stored.
			if (workspaceRadio.getSelection())
		      vector.add("Project_Button_Level_Workspace");
		   else if (systemRadio.getSelection())
		      vector.add("Project_Button_Level_System");
		   else if (projectRadio.getSelection())
		   	vector.add("Project_Button_Level_Project");

			String sysName = "";
			for (int i = 0; i < systemCombo.getItemCount(); i++)
			{
				sysName = systemCombo.getItem(i);
				IDArray[0] = new String(remAssemble.getID());
				IDArray[1] = sysName;
				IDArray[2] = resource.getName();

				projManager.set(PersistenceManager.convertToIDObject(getIDArray()), "Project_Buttons_Level_Select",
						vector, "item", null);
			}
			projManager.saveToFile();
		}
	}

	/**
	 * Works only at project level with a system chosen. Slot 2 is cleared, and loadLinkValue fills
	 * the assembler list, after which variables and enablement are refreshed.
	 */
	protected void performDefaults()
	{
		if (projectRadio.getSelection())
		{
		// Don't load defaults if a system is not selected.
	   	if (!systemCombo.getText().equals(null) && !systemCombo.getText().equals(""))
	   	{
	   		list = remAssemble.getList();
	   		IDArray[0] = new String(remAssemble.getID());
	   		IDArray[1] = systemCombo.getText();
	   		IDArray[2] = null;
	   		projManager.loadLinkValue(this);
	   		((ISubstitutableComposite)remAssemble).substituteVariables(new StructuredSelection(resource));
	   		remAssemble.validateEnableState();
	   	}
		}
	}

	/**
	 * A null message from the assembler composite means the page is valid and any error is
	 * cleared; otherwise its level-one text becomes the page error.
	 */
	protected boolean verifyPageContents()
	{
		SystemMessage msg = remAssemble.verifyPageContents();
		if (msg == null)
		{
			setErrorMessage(null);
			return true;
		}
		else
		{
			String msgText = msg.getLevelOneText();

			setErrorMessage(msgText);
			return false;
		}
	}

	// no checking need be done here.
	private void handleModify(Event e)
	{
		setErrorMessage(null);
	}

	/**
	 * A radio change first stores the new level if it changed, then reloads the options under the
	 * key for that level. A combo change only reloads for the newly chosen system.
	 */
	private void handleSelection(Event e)
	{
		if ((e.widget == workspaceRadio)||
			 (e.widget == systemRadio)   ||
			 (e.widget == projectRadio))
		{
			if (projComp.isChanged())
	   	{
		   	list = projComp.getList();
		  	   persistSelection();
	   	}
        
			loadAssemblerValues();
		}
      else if (e.widget == systemCombo)
		{
	      loadAssemblerValues();
	   }		
	}
	
	/**
	 * Opens the workspace-level preferences, then reloads so any changes made there show on this
	 * page.
	 */
	private void handleMouseUp(Event e)
	{
		if (e.widget == workspaceButton)
		{
			showPreferencePage();
			loadAssemblerValues();
		}

	}

	protected boolean wantDefaultAndApplyButton()
	{
		return true;
	}

	public String getID()
	{
		return ID;
	}

	/**
	 * Concatenates the first `level` slots in reverse order. For example, level 3 with (A, SYS, P)
	 * gives "PSYSA". A null slot appends the text "null", so level 2 with (A, null) gives "nullA".
	 */
	public void setID(int level)
	{
		StringBuffer buff = new StringBuffer();
		for (int i = level - 1; i >= 0; i--)
		{
			buff.append(IDArray[i]);
		}
		ID = new String(buff);
	}

	public Vector getList()
	{
		return list;
	}
	
	public String[] getIDArray()
	{
		return IDArray;
	}

	/**
	 * Wraps the workspace page in a one-node PreferenceManager and opens it modally under a busy
	 * cursor. The one-element array lets the runnable pass back whether OK was pressed.
	 */
	private boolean showPreferencePage()
	{      
		IPreferencePage page = new RemoteAssemblePreferencePage(TPFCoreAccessor.getString("RemoteAssembleProjectPropertiesPage.Remote_Assemble_14")); //$NON-NLS-1$

		final IPreferenceNode targetNode = new PreferenceNode("TempID", page); //$NON-NLS-1$

		final PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(targetNode);
		final PreferenceDialog dialog = new PreferenceDialog(composite.getShell(), manager);
		final boolean[] result = new boolean[1];

		Runnable runnable = new Runnable()
		{
			public void run()
			{
				dialog.create();
				dialog.setMessage(targetNode.getLabelText());
				result[0] = (dialog.open() == Window.OK);
			}
		};
		BusyIndicator.showWhile(composite.getDisplay(), runnable);

		return result[0];
	}

	/**
	 * Event types other than Selection, Modify and MouseUp are ignored.
	 */
	public void handleEvent(Event event)
	{
	   switch (event.type)
	   {
	   	case SWT.Selection:
	   		handleSelection(event);
	   		break;
	   	case SWT.Modify:
	   		handleModify(event);
	   		break;
	   	case SWT.MouseUp:
	   		handleMouseUp(event);
	   		break;
	   }
	}
	
	/**
	 * Clears every slot from `level` upward. For example, level 1 keeps the assembler ID and nulls
	 * the system and project.
	 */
	public void resetIDArray(int level)
	{
	   for (int i = level; i < IDArray.length; i++)
	   {
	   	IDArray[i] = null;
	   }
	}
	
}
