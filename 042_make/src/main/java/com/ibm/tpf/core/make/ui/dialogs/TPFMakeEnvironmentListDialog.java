/*
 * Lets the user pick a remote system, a target environment and a maketpf options entry, then runs
 * the remote "querymaketpfenvs" menu action and parses its text output into a checkable table of
 * make environments. Parsed lists are cached in a static map keyed by host (case-insensitive),
 * target environment and option, shared by every instance of the dialog, so returning to a
 * combination shows the earlier list without a remote call; only the list button forces a fresh
 * query. Checks are recorded in two mutually exclusive sets that survive table refills. Callers
 * may seed the selection with setSelectedEnv before opening and read getSelectedEnv and
 * getDeSelectedEnv afterwards.
 */
package com.ibm.tpf.core.make.ui.dialogs;

import com.ibm.tpf.connectionmgr.actions.RemoteScriptCommandAction;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.MountPointInformation;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeEnvTableLabelProvider;
import com.ibm.tpf.core.make.TPFMakeEnvironment;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.preferences.TableContentProvider;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SelectAllComposite;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.services.files.IHostFile;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog used to pick makefile environments
 */
public class TPFMakeEnvironmentListDialog extends TitleAreaDialog implements Listener, ICheckStateListener,
        SelectionListener {

	/**
	 * Checkbox table whose input is always a Vector of TPFMakeEnvironment supplied by
	 * fillEnvTable, so each row's data and each check event element is a TPFMakeEnvironment.
	 */
	private CheckboxTableViewer availEnvs;
    private TableColumn envColumn; 
    private TableColumn descColumn;
    private Combo systemCombo;
    private Combo targetEnvCombo;
    private Combo maketpfOptionsCombo;
    private Button listEnvButton;

    /**
     * Environments currently checked; kept across table refills and reapplied by markSelectedEnv,
     * so checks persist while the user switches systems or target environments.
     */
    private HashSet<TPFMakeEnvironment> selectedEnv;
    /**
     * Environments the user unchecked during this dialog; addToSelectedEnvList and
     * removeFromSelectedEnvList keep it disjoint from selectedEnv.
     */
    private HashSet<TPFMakeEnvironment> deSelectedEnv;
	private SelectAllComposite selectAllComp;
	/**
	 * Parallel to the system combo items: element i is the FileServiceSubSystem or
	 * MountPointInformation behind combo item i. Filled only by fillAvailSystem;
	 * establishConnection and getDummyFileLocation index it with the combo's selection index.
	 */
	private Vector remoteSystems = new Vector();
	private ConnectionPath makefile;

	/**
	 * Static, so it lives as long as the class and is shared by all dialogs; a stored empty vector
	 * means a query ran and found nothing, which fillAvailEnv reports differently from a
	 * combination never queried.
	 */
	private static HashMap<HostNameAndTargetEnvPair, Vector<TPFMakeEnvironment>> hostnameToEnvListMap;
	private IBuildTargetContainer container;
	
	/**
	 * @param parent
	 * @param makefile  Makefile of files.  May be null.  If it is
	 * not null, its system will be locked.
	 * @param container
	 */
	public TPFMakeEnvironmentListDialog(Shell parent, ConnectionPath makefile, IBuildTargetContainer container) {
		super(parent);
		this.makefile = makefile;
    	selectedEnv = new HashSet<TPFMakeEnvironment>();
    	deSelectedEnv = new HashSet<TPFMakeEnvironment>();
    	
    	// Created only once; later dialogs reuse the existing map and therefore see results
    	// queried by earlier ones.
    	if( hostnameToEnvListMap == null )
    	{
    		hostnameToEnvListMap = new HashMap<HostNameAndTargetEnvPair, Vector<TPFMakeEnvironment>>();
    	}
    	
		this.container = container;
    	
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {
       	parent.getShell().setText(DialogResources.getString("TPFMakeEnvironmentListDialog.Window.Title")); //$NON-NLS-1$
       	setMessage(DialogResources.getString("TPFMakeEnvironmentListDialog.Message")); //$NON-NLS-1$
       	setTitle(DialogResources.getString("TPFMakeEnvironmentListDialog.Title")); //$NON-NLS-1$

       	Composite mainComposite = CommonControls.createComposite(parent, 1);
       	createSystemAndTargetEnvSelectionComposite(mainComposite);

       	CommonControls.createLabel(mainComposite, DialogResources.getString("TPFMakeEnvironmentListDialog.Environment.Label")); //$NON-NLS-1$
       	
       	availEnvs = CheckboxTableViewer.newCheckList(mainComposite, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
       	
       	envColumn = new TableColumn(availEnvs.getTable(), SWT.NONE);
       	envColumn.setText(DialogResources.getString("TPFMakeEnvironmentListDialog.Environment.Name.Column")); //$NON-NLS-1$
       	
        descColumn = new TableColumn(availEnvs.getTable(), SWT.NONE);
       	descColumn.setText(DialogResources.getString("TPFMakeEnvironmentListDialog.Environment.Description.Column")); //$NON-NLS-1$
       	
       	availEnvs.getTable().setHeaderVisible(true);       	
       	availEnvs.getTable().setLinesVisible(true);
       	
       	GridData grid_data = new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL);
		// Makes the table about ten rows tall initially.
		grid_data.heightHint = availEnvs.getTable().getItemHeight() * 10; 
		grid_data.horizontalSpan = 4;
		availEnvs.getTable().setLayoutData(grid_data);		

		availEnvs.setContentProvider(new TableContentProvider());
        availEnvs.setLabelProvider(new TPFMakeEnvTableLabelProvider());
		availEnvs.addCheckStateListener(this); 
		
		selectAllComp = new SelectAllComposite(availEnvs.getTable());
        Composite result = selectAllComp.createControls(mainComposite);
        ((GridLayout) result.getLayout()).numColumns = 3;
        
        selectAllComp.addSelectionListener(this);
		
        // With a makefile the combo holds only that makefile's system, which locks the choice, and
        // remoteSystems stays empty; the makefile itself then drives connection and query in
        // establishConnection and runEnvTool.
        if( makefile == null )
		{
			fillAvailSystem();
		}
		else if( makefile != null )
		{
			systemCombo.add(makefile.getRemoteSystemName());
			systemCombo.select(0);
		}
		
        // Target environments must be filled before options, because fillAvailMakeTPFOptions reads
        // the selected target environment's text.
        fillAvailTargetEnvs();
        fillAvailMakeTPFOptions();
        
        // Without both a system and a target environment no cache key or query can be formed, so
        // the list button is disabled; otherwise any cached list is shown without contacting the
        // host (runQuery false).
        if( systemCombo.getItemCount() == 0 || targetEnvCombo.getItemCount() == 0 )
        {
        	listEnvButton.setEnabled(false);
        }
        else
        {
        	fillAvailEnv(false);
        }

        availEnvs.getTable().pack();
		// resize the columns to fit content:
		envColumn.pack();
		descColumn.pack();
        PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComposite, Resources.getHelpResourceString("makefileenv"));
       	return mainComposite;
    }

    private void createSystemAndTargetEnvSelectionComposite(Composite parent)
    {
       	Composite systemComposite = CommonControls.createComposite(parent, 2);
       	CommonControls.createLabel(systemComposite, DialogResources.getString("TPFMakeEnvironmentListDialog.System.desc"), 2, true); //$NON-NLS-1$
       	CommonControls.createLabel(systemComposite, DialogResources.getString("TPFMakeEnvironmentListDialog.System")); //$NON-NLS-1$
		systemCombo = CommonControls.createCombo(systemComposite, true, 1);
		// All three combos and the list button report to this dialog's handleEvent, which tells
		// them apart by event.widget.
		systemCombo.addListener(SWT.Selection, this);
		CommonControls.forceSpace(systemComposite, 2);

       	CommonControls.createLabel(systemComposite, DialogResources.getString("TPFMakeEnvironmentListDialog.TargetEnv.desc"), 2, true); //$NON-NLS-1$
       	CommonControls.createLabel(systemComposite, DialogResources.getString("TPFMakeEnvironmentListDialog.TargetEnv")); //$NON-NLS-1$
		targetEnvCombo = CommonControls.createCombo(systemComposite, true, 1);
		targetEnvCombo.addListener(SWT.Selection, this);
		CommonControls.forceSpace(systemComposite, 2);

       	CommonControls.createLabel(systemComposite, DialogResources.getString("TPFMakeEnvironmentListDialog.MakeTPFOptions.desc"), 2, true); //$NON-NLS-1$
       	CommonControls.createLabel(systemComposite, DialogResources.getString("TPFMakeEnvironmentListDialog.MakeTPFOptions")); //$NON-NLS-1$
		maketpfOptionsCombo = CommonControls.createCombo(systemComposite, true, 1);
		maketpfOptionsCombo.addListener(SWT.Selection, this);
		CommonControls.forceSpace(systemComposite, 2);
		
		listEnvButton = CommonControls.createButton(systemComposite, DialogResources.getString("TPFMakeEnvironmentListDialog.ListEnv")); //$NON-NLS-1$
		listEnvButton.addListener(SWT.Selection, this);
    }

    
    /**
     * Fills the available systems combo box with the RSE connections and
     * the mounted connections, remembering each connection in the same
     * order as the combo box items.
     */
	private void fillAvailSystem()
	{
		if( remoteSystems == null )
		{
			remoteSystems = new Vector();
		}
		
		// Find RSE connections
		Vector<IHost> rseConns = ConnectionManager.getAllDstoreConnection();
		if (rseConns != null)
		{
			Iterator<IHost> iterator = rseConns.iterator();

			while (iterator.hasNext())
			{
				IHost conn = iterator.next();

				// Get the sub systems from the RSE connection
				IRemoteFileSubSystem[] remoteFileSubSys = RemoteFileUtility.getFileSubSystems(conn);

				// Each FileServiceSubSystem of a connection adds its own combo entry, so one
				// connection with several such subsystems appears several times, keeping the
				// one-to-one alignment with remoteSystems.
				for (int i = 0; remoteFileSubSys != null && i < remoteFileSubSys.length; i++)
				{
					if (remoteFileSubSys[i] instanceof FileServiceSubSystem)
					{
						FileServiceSubSystem sRemoteFileSubSystem = (FileServiceSubSystem)remoteFileSubSys[i];
						
						remoteSystems.add(sRemoteFileSubSystem);
						systemCombo.add(conn.getName());
					}
				}
			}
		}

		// Mounted connections are appended after the RSE ones, in the same order in both the combo
		// and remoteSystems.
		Vector<MountPointInformation> mountedConnections = ConnectionManager.getAllMountedConnection();
		if (mountedConnections != null)
		{
			Iterator<MountPointInformation> iter = mountedConnections.iterator();

			while (iter.hasNext())
			{
				MountPointInformation conn = iter.next();
				remoteSystems.add(conn);
				systemCombo.add(conn.getHostName());
			}
		}

		if( systemCombo.getItemCount() > 0 )
		{
			int selectionIndex = 0;
			
			// Prefers the makefile's system when present, falling back to the first item when
			// indexOf reports -1 because that name isn't listed.
			if( makefile != null )
			{
				selectionIndex = systemCombo.indexOf(makefile.getRemoteSystemName());
				
				if( selectionIndex == -1 )
				{
					selectionIndex = 0;
				}
			}
			
			systemCombo.select(selectionIndex);
		}
	}
	
	/**
	 * Fills the target environment combo box and selects the first entry.
	 */
	private void fillAvailTargetEnvs() {

		// Without a container holding a TPF container every known target system is offered;
		// otherwise only the names that container reports as applicable.
		if (container == null || container.getTPFContainer() == null) {
			Vector<TargetSystemObject> targetEnvs = TargetSystemsManager
					.getInstance().getTargetSystems();

			Iterator<TargetSystemObject> iterator = targetEnvs.iterator();
			while (iterator.hasNext()) {
				TargetSystemObject targetSystemObject = iterator.next();
				targetEnvCombo.add(targetSystemObject.getName());
			}
		} else {
			targetEnvCombo.setItems(container.getTPFContainer().getApplicableTargetSystemNames().toArray(new String[0]));
		}

		// Selecting the first entry gives fillAvailMakeTPFOptions and the cache key a value to
		// use.
		if (targetEnvCombo.getItemCount() > 0)
			targetEnvCombo.select(0);

	}
	
	/**
	 * Fills the maketpf options combo box for the selected target environment,
	 * starting with an empty entry.
	 */
	private void fillAvailMakeTPFOptions() {
		// setItems replaces the previous target environment's options; the leading empty entry
		// stays at index 0 and is selected at the end, so the default choice is no options block.
		maketpfOptionsCombo.setItems(new String[]{""});
		String targetEnv = targetEnvCombo.getText();
		
		if (targetEnv != null && targetEnv.length() > 0) {

			TargetSystemObject targetEnvObj = TargetSystemsManager.getInstance()
					.getTargetSystem(targetEnv);

			if (targetEnvObj != null) {
				Vector<String> maketpfOptions = targetEnvObj.getMakeTPFOptionsBBNames();

				if (maketpfOptions != null) {
					Iterator iterator = maketpfOptions.iterator();

					while (iterator.hasNext()) {
						String optionName = (String) iterator.next();
						maketpfOptionsCombo.add(optionName);
					}

				}

			}

		}
		maketpfOptionsCombo.select(0);
	}
    
	/**
     * Called when the select target env and/or system combo boxes have changed.  Refresh the list of
     * available environments based on the selections
     */
    private void fillAvailEnv(boolean runQuery)
    {
    	// Key built from the current combo texts; for example ("HOSTA", "ENV1", "") and ("hosta",
    	// "ENV1", "") are the same key because host names compare ignoring case.
    	HostNameAndTargetEnvPair key = new HostNameAndTargetEnvPair(systemCombo.getText(), targetEnvCombo.getText(), maketpfOptionsCombo.getText());

    	Vector<TPFMakeEnvironment> envList = null;
    	
        // A forced query removes any cached entry so the runQuery branch below runs the remote
        // tool and stores a fresh result.
        if (runQuery && hostnameToEnvListMap.containsKey(key)) {
        	hostnameToEnvListMap.remove(key);
        }
        
    	// On a cache hit an empty list shows the run-query prompt with no error, whereas an empty
    	// result straight from a new query shows the "none found" error below.
    	if( hostnameToEnvListMap.containsKey(key))
    	{
    		envList = hostnameToEnvListMap.get(key);
    		
    		if( (envList != null && !envList.isEmpty()) )
    		{
    			setErrorMessage(null);
    			setMessage(DialogResources.getString("TPFMakeEnvironmentListDialog.Message2")); //$NON-NLS-1$
    		}
    		else
    		{
    			// environment names will not be listed, because the query was run 
    			// and environments weren't found.
    			setErrorMessage(null);
    			setMessage(DialogResources.getString("TPFMakeEnvironmentListDialog.Environment.RunQuery.Message")); //$NON-NLS-1$   			
    		}
    	}
    	else if( runQuery )
        {
        	// convertResultToEnv always returns a non-null vector; a separate copy is cached, so
        	// the cache entry and the table's input are different Vector objects.
        	envList = convertResultToEnv(runEnvTool());
        	hostnameToEnvListMap.put(key, new Vector<TPFMakeEnvironment>(envList));
        	
    		if( (envList != null && !envList.isEmpty()) )
    		{
    			setErrorMessage(null);
    			setMessage(DialogResources.getString("TPFMakeEnvironmentListDialog.Message2")); //$NON-NLS-1$
    		}
    		else
    		{
    			// environment names will not be listed, because the query was run 
    			// and environments weren't found.
    			setErrorMessage(DialogResources.getString("TPFMakeEnvironmentListDialog.Environment.None.Message")); //$NON-NLS-1$  			
    		}
        }
    	else
    	{
    		// environment names should be listed.  But we haven't queried for 
    		// the remote system yet.
    		setErrorMessage(null);
			setMessage(DialogResources.getString("TPFMakeEnvironmentListDialog.Environment.RunQuery.Message")); // $NON-NLS-1$
		}
    	
        // envList is still null here when nothing was cached and no query ran; fillEnvTable then
        // shows an empty table.
        fillEnvTable(envList);
    }
    
    private void fillEnvTable(Vector<TPFMakeEnvironment> envList)
    {
		if( (envList != null && !envList.isEmpty()) )
		{
			setErrorMessage(null);
		}
		else
		{
			// Substitutes an empty vector so the viewer always receives a non-null input and the
			// select-all controls are disabled below.
			envList = new Vector<TPFMakeEnvironment>();
		}

		availEnvs.setInput(envList);
		availEnvs.refresh();
		selectAllComp.setEnabled(envList != null && !envList.isEmpty());
		// Reapplying checks from selectedEnv after setInput is what restores earlier choices when
		// a list is shown again.
		markSelectedEnv();

		// resize the columns to fit content:
		envColumn.pack();
		descColumn.pack();

    }
    
    /**
     * @param result the result from the query command.  If null or any errors are encounted,
     * an empty vector is returned.  Example of a good input is:<p>
<code>   Available maketpf_env files for TPF:<br>
   enva: This is the enva env, and has a description <br>
   envb: This is the envb env</code><p>
     */
    private Vector<TPFMakeEnvironment> convertResultToEnv(String result)
    {
    	Vector<TPFMakeEnvironment> envList = new Vector<TPFMakeEnvironment>();
    	
    	// Returns the empty vector when the output lacks either header line or contains "not
    	// found"; an empty string from a failed runEnvTool also ends up here.
    	if( queryContainsEnvs(result))
	    	{
	    	setErrorMessage(null);
	    	BufferedReader rdr = new BufferedReader(new StringReader(result));
	    	
	    	if( rdr != null  )
	    	{
	    		String envLine = null;
	    			    		
		    	try {
		    		envLine = rdr.readLine();
		    		
		    		// Skips everything before the first header. The header line itself, and any
		    		// later header such as the APPL one, then reaches makeEnv, which rejects
		    		// headers, so entries under both headers are collected.
		    		while( envLine != null && !envLine.trim()
		    				.equals("Available maketpf_env files for TPF:") //$NON-NLS-1$
							&& !envLine.trim().equals("Available maketpf_env files for APPL:")) //$NON-NLS-1$
		    		{
		    			envLine = rdr.readLine();
		    		}
		        	
		    		while( envLine != null )
		    		{
		    			TPFMakeEnvironment env = makeEnv(envLine);
		    			
		    			if( env != null )
		    			{
		    				envList.addElement(env);
		    			}
		    			
		    			envLine = rdr.readLine();
		    		}		    		        	
				} catch (IOException e) {
					// A read failure keeps whatever environments were parsed before it.
					e.printStackTrace();
				}
	    	}
    	}
    	
    	return envList;
    }
    
    private boolean queryContainsEnvs(String result) {
		// All three conditions must hold; for example output containing both a header and "command
		// not found" returns false.
		boolean hasResult = (result != null) && (result.length() > 0);
		boolean notFoundErr = result.indexOf("not found") < 0;
		boolean hasRecognizableTags = result.indexOf("Available maketpf_env files for TPF:") >= 0
				|| result.indexOf("Available maketpf_env files for APPL:") >= 0;
		
		if (hasResult && notFoundErr && hasRecognizableTags)
			return true;
		else
			return false;
	}

    private void markSelectedEnv()
    {
    		// Checks rows whose elements match selectedEnv entries; this is how the selection is
    		// restored after every refill.
    		availEnvs.setCheckedElements(selectedEnv.toArray());
    }
    
    private TPFMakeEnvironment makeEnv(String envDetails)
    {
    	TPFMakeEnvironment env = null;
    	
    	// Blank lines and header lines yield null, which convertResultToEnv skips.
    	if( envDetails != null && envDetails.trim().length() > 0 
    			&& !envDetails.trim().equals("Available maketpf_env files for TPF:") //$NON-NLS-1$
    			&& !envDetails.trim().equals("Available maketpf_env files for APPL:")) //$NON-NLS-1$
    	{
    		envDetails = envDetails.trim();
    		// Splits on the first colon, so the description may itself contain colons; "enva: This
    		// is the enva env" gives name "enva" and description "This is the enva env".
    		int colonIndex = envDetails.indexOf(":"); //$NON-NLS-1$

    		// A colon at index 0 (no name) or no colon at all (-1) yields null.
    		if( colonIndex > 0 )
    		{
    			String envName = envDetails.substring(0, colonIndex);

    			String envDesc = ""; //$NON-NLS-1$

    			// For "envb:" the colon sits at length-1, so the description stays "".
    			if( colonIndex < envDetails.length()-1 )
    			{
    				envDesc = envDetails.substring(colonIndex + 1);
    			}

    			if( envName != null && envName.length() > 0 )
    			{
    				env = new TPFMakeEnvironment(envName.trim(), envDesc.trim());
    			}
    		}
    	}
    	
    	return env;
    }
    
    public Vector<TPFMakeEnvironment> getSelectedEnv()
    {
    	// Returns a copy, so the caller's changes don't affect the dialog's set.
    	return new Vector<TPFMakeEnvironment>(selectedEnv);
    }

    /**
     * @param vector names of the environments to select
     */
    public void setSelectedEnv(Vector<String> vector)
    {   	
    	// Replaces any existing selection; each name becomes an environment with only a name,
    	// matched against listed rows later through equals.
    	if( selectedEnv == null )
    	{
    		selectedEnv = new HashSet<TPFMakeEnvironment>();
    	}
    	
    	if( !selectedEnv.isEmpty() )
    	{
    		selectedEnv.clear();
    	}
    	
    	if( vector != null )
    	{
        	Iterator<String> i = vector.iterator();
        	
        	while( i.hasNext() )
        	{
        		TPFMakeEnvironment env = new TPFMakeEnvironment(i.next());
        		// Going through addToSelectedEnvList also drops a matching entry from
        		// deSelectedEnv.
        		addToSelectedEnvList(env);
        	}    		
    	}

    }
    
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		switch (event.type){
 			case SWT.Selection: {
 				handleSelection(event);			
				break;
 			}
		}
	}
	
	/**
	 * Handles selection events for the list of combo boxes
	 * 
	 * @param event
	 */
	private void handleSelection(Event event)
	{
		// Ignores events until both the system and target environment have text. A target
		// environment change first refreshes the options, so the key built next uses the new,
		// empty option entry.
		if( systemCombo.getText().length() > 0 && targetEnvCombo.getText().length() > 0 )
		{
			if (event.widget == targetEnvCombo)
				fillAvailMakeTPFOptions();
			
			// Combo changes only show cached results; only the list button triggers a remote
			// query.
			if (event.widget == systemCombo || event.widget == targetEnvCombo || event.widget == maketpfOptionsCombo) {
				fillAvailEnv(false);
			}
			else if( event.widget == listEnvButton )
			{
				fillAvailEnv(true);
			}
		}
		
	}
	
	/**
	 * Reports whether the query can proceed. With a makefile the connection is taken as already
	 * established. An RSE subsystem is connected synchronously if needed and succeeds when no
	 * connection error is reported; a mount point succeeds when TPFPasswordManager returns sign-on
	 * information for its host and user id.
	 */
	private boolean establishConnection()
	{
		boolean isConnected = false;
		
		if( makefile != null )
		{
			// a connection was already established
			isConnected = true;
		}
		else
		{
			int remoteSystemIndex = systemCombo.getSelectionIndex();
			
			// Relies on the index alignment between systemCombo and remoteSystems set up in
			// fillAvailSystem.
			Object connection = remoteSystems.get(remoteSystemIndex);
			
			if( connection instanceof FileServiceSubSystem )
			{
				FileServiceSubSystem sRemoteFileSubSystem = (FileServiceSubSystem)connection;
				
				if( !sRemoteFileSubSystem.isConnected() )
				{
					try {
						
						// Runs on the UI thread inside BusyIndicator.showWhile, so the dialog
						// stays blocked until the connect attempt returns.
						sRemoteFileSubSystem.connect(new NullProgressMonitor(), false);

						isConnected = !sRemoteFileSubSystem.isConnectionError();
					} catch( Exception e )
					{
						isConnected = false;
						e.printStackTrace();
					}
				}
				else
				{
					isConnected = true;
				}
			}
			else if( connection instanceof MountPointInformation )
			{
				MountPointInformation mntPointInfo = (MountPointInformation)connection;
				
				SystemSignonInformation signOnInfo = TPFPasswordManager.getPassword(
						mntPointInfo.getHostName(), mntPointInfo.getUserId(), true, "", null); //$NON-NLS-1$
				
				if( signOnInfo == null )
				{
					isConnected = false;
				}
				else
				{
					isConnected = true;
				}
			}
		}
		
		return isConnected;
	}

	private String runEnvTool()
	{
		// A one-element array lets the anonymous Runnable hand its result back; it stays "" if
		// connecting fails, no file can be built, or no action is returned.
		final String output[] = new String[1];
		output[0] = ""; //$NON-NLS-1$

		// The GUI lock is set around the whole busy period and released after showWhile returns.
		TPFUtilPlugin.setGUILocked(true);
		BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
			public void run() {

				if( establishConnection() )
				{
					// To get a TPFFile object, we create a temporary connection path to a
					// file that doesn't exist but which can be pulled apart to get the 
					// correct mount point and remote system.  We turn this fake connection
					// path into a fake base item so we can create the TPF File object
					// which will be used to pass as input to run the querymaketpfenvs command.
					
					TPFFile tpfFile = null;
					
					if( makefile != null )
					{
						// With a makefile its own path supplies the file object, using the
						// container's TPF container when available.
						tpfFile = TPFMakeUtil.getTPFFileForAction(makefile, container != null ? container.getTPFContainer() : null);
					}
					else
					{	
						try {
							// The file at this path need not exist; it only lets ConnectionManager
							// resolve the mount point and remote system for the selected combo
							// entry.
							String uncPath = ConnectionPath.createUNCPath(systemCombo.getText(), getDummyFileLocation());
							ConnectionPath fakeFile = 	ConnectionManager.createConnectionPath(uncPath, ConnectionPath.IS_NOT_DIRECTORY);
							
							LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(fakeFile, false, false);
						
							if( result != null && result.getResult() != null )
							{
								ISupportedBaseItem fakeBaseItem = result.getResult();
								tpfFile =  new TPFFile(fakeBaseItem);
							}
						} catch (InvalidConnectionInformationException e) {
						}
					}
				
					if( tpfFile != null )
					{
						TargetSystemObject tsObj = TargetSystemsManager.getInstance().getTargetSystem(targetEnvCombo.getText());
						// The selected target environment's menu options block, or null when no
						// target system by that name exists.
						MenuOptionsBuildingBlockObject menuOptionsObj = tsObj != null ? tsObj.getMenuOptionsBB() : null;
						
						// The action is looked up by the name "querymaketpfenvs" with the chosen
						// maketpf options name; its text output is read afterwards from the
						// registered IAction only when that action is a RemoteScriptCommandAction.
						IMenuManagerAction actionToRun = TPFMakeUtil.findAndRunMenuManagerAction(tpfFile, "querymaketpfenvs", 
								maketpfOptionsCombo.getText(), menuOptionsObj);

						if (actionToRun != null)
						{
							IAction iAction = MenuManagerPlugin.getDefault().getManager().getAction(actionToRun.getIActionId());
							
							if( iAction instanceof RemoteScriptCommandAction )
							{
								output[0] = ((RemoteScriptCommandAction)iAction).getOutputMessages();
							}
						}
					}
					else
					{
						TPFCorePlugin.getDefault().write("Insufficient information to run the remote tool to query for available environments");
					}
				}				
			}
		});
		
		TPFUtilPlugin.setGUILocked(false);
		
		return output[0];
	}
	
	/**
	 * Based on where the makefile is or which system is selected, creates a location for
	 * a dummy file.
	 * @return the path of the dummy file
	 */
	private String getDummyFileLocation()
	{
		// Directory priority: the makefile's path, else the RSE user's home directory, else the
		// mount point, else "/"; the fixed file name temp.querymaketpfenvs is then joined on with
		// appendPaths.
		String dir = "/"; //$NON-NLS-1$
		
		if( makefile != null )
		{
			dir = makefile.getPath();
		}
		else
		{
			Object connection = remoteSystems.get(systemCombo.getSelectionIndex());

			if( connection instanceof FileServiceSubSystem )
			{
				IHostFile userHome = ((FileServiceSubSystem)connection).getFileService().getUserHome();
				
				if( userHome != null )
				{
					dir = userHome.getAbsolutePath();
				}
			}
			else if( connection instanceof MountPointInformation )
			{
				dir = ((MountPointInformation)connection).getMountPoint();
			}
		}
		
		// A null or empty directory from any of the sources above falls back to the root "/".
		if( dir == null || dir.length() == 0 )
		{
			dir = "/"; //$NON-NLS-1$
		}
		
		return ConnectionPath.appendPaths(dir, "temp.querymaketpfenvs"); //$NON-NLS-1$
	}


	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		// The cast holds because the table's input is always a Vector of TPFMakeEnvironment.
		TPFMakeEnvironment env = (TPFMakeEnvironment) event.getElement();
		
		if (event.getChecked())
			addToSelectedEnvList(env);
		else
			removeFromSelectedEnvList(env);
	}	
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// After a select-all or deselect-all, every row is rescanned and both sets are brought in
		// line with its current check state.
		if (e.widget == selectAllComp.getSelectAllButton() || 
				e.widget == selectAllComp.getDeselectAllButton())
		{
			Table table = availEnvs.getTable();
			
			for (int i = 0; i < table.getItemCount(); i++)
			{
				TableItem item = table.getItem(i);
				
				if (item.getChecked())
				{
					addToSelectedEnvList((TPFMakeEnvironment)item.getData());
				}
				else
				{
					removeFromSelectedEnvList((TPFMakeEnvironment)item.getData());					
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	/**
	 * Marks an environment as selected.
	 * 
	 * @param env the environment to add
	 */
	private void addToSelectedEnvList(TPFMakeEnvironment env)
	{
		// Adding to one set and removing from the other keeps selectedEnv and deSelectedEnv
		// disjoint.
		addToSet(selectedEnv, env);
		removeFromSet(deSelectedEnv, env);
	}

	/**
	 * Marks an environment as deselected.
	 * 
	 * @param env the environment to remove
	 */
	private void removeFromSelectedEnvList(TPFMakeEnvironment env)
	{
		removeFromSet(selectedEnv, env);
		addToSet(deSelectedEnv, env);		
	}

	/**
	 * Adds a certain environment to a set of environments
	 * 
	 * @param set the set to which to add
	 * @param env the environment to add
	 */
	private void addToSet(HashSet<TPFMakeEnvironment> set, TPFMakeEnvironment env)
	{	
		// Null environments or sets are ignored; an equal environment already present is kept
		// rather than replaced.
		if( env != null && set != null )
		{
			TPFMakeEnvironment found = isContainedInSet(set, env);
			
			if( found == null )
			{
				set.add(env);	
			}
		}
	}

	/**
	 * Removes a certain environment from a set of environments
	 * 
	 * @param set the set to which to remove
	 * @param env the environment to remove
	 */
	private void removeFromSet(HashSet<TPFMakeEnvironment> set, TPFMakeEnvironment env)
	{
		if( env != null && set != null )
		{
			// Searches with equals to find the stored instance, then removes that instance from
			// the set.
			TPFMakeEnvironment found = isContainedInSet(set, env);
			
			if( found != null )
			{
				set.remove(found);
			}
		}
	}

	/**
	 * Determines if the environment is contained in the set by
	 * comparing each element with equals.
	 * 
	 * @param set the set in which to search
	 * @param env the environment to find
	 * @return the environment contained in the set or null if not found
	 */
	private TPFMakeEnvironment isContainedInSet(HashSet<TPFMakeEnvironment> set, TPFMakeEnvironment env)
	{
		TPFMakeEnvironment curr;
		TPFMakeEnvironment found = null;
		
		if( env != null )
		{
			// Linear scan comparing each element with equals; returns the first match, or null for
			// a null env or no match.
			for( Iterator<TPFMakeEnvironment> i = set.iterator(); i.hasNext(); )
			{
				curr = i.next();
				
				if( curr.equals(env) )
				{
					found = curr;
					break;
				}
			}
		}
		
		return found;
	}
	
	public Vector<TPFMakeEnvironment> getDeSelectedEnv() {
		return new Vector<TPFMakeEnvironment>(deSelectedEnv);
	}
	
	/**
	 * Cache key for hostnameToEnvListMap: the host name compares ignoring case, target environment
	 * and option names compare exactly.
	 */
	class HostNameAndTargetEnvPair {
		
		private String hostName;
		private String targetEnvName;
		private String maketpfOptionName;
			
		public HostNameAndTargetEnvPair(String hostName, String targetEnvName, String maketpfOptionName) {
			this.hostName = hostName;
			this.targetEnvName = targetEnvName;
			this.maketpfOptionName = maketpfOptionName;
		}
		
		public String getHostName() {
			return hostName;
		}
		
		public void setHostName(String hostName) {
			this.hostName = hostName;
		}
		
		public String getTargetEnvName() {
			return targetEnvName;
		}
		
		public void setTargetEnvName(String targetEnvName) {
			this.targetEnvName = targetEnvName;
		}
		
		public String getMaketpfOptionName() {
			return maketpfOptionName;
		}

		public void setMaketpfOptionName(String maketpfOptionName) {
			this.maketpfOptionName = maketpfOptionName;
		}

		public boolean equals(Object o) {
			
			if( o instanceof HostNameAndTargetEnvPair )
			{
				HostNameAndTargetEnvPair other = (HostNameAndTargetEnvPair) o;
				
				if( getHostName().equalsIgnoreCase(other.getHostName()) &&
						getTargetEnvName().equals(other.getTargetEnvName())
						&& getMaketpfOptionName().equals(other.getMaketpfOptionName()))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
			
		}
		
		public int hashCode()
		{
			// Lowercases the host so keys equal under equalsIgnoreCase hash alike; ("HostA",
			// "ENV1", "OPT") hashes the string "hostaENV1OPT".
			return (new StringBuilder().append(hostName.toLowerCase()).append(targetEnvName).append(maketpfOptionName).toString().toString().hashCode());
		}
		
	}
}
