package com.ibm.tpf.admin.preferencepages;

import com.ibm.tpf.connectionmgr.admin.ExtensionPointManager;
import com.ibm.tpf.connectionmgr.admin.Feature;
import com.ibm.tpf.connectionmgr.admin.FeatureFileReader;
import com.ibm.tpf.connectionmgr.admin.FeatureFileWriter;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.core.sourceScan.SourceScanFileLocator;
import com.ibm.tpf.core.view.MenuManagerSourceFileLocator;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.dialogs.QuerySaveOrCancelDialog;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.TraceUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This class provides the implementation for the administration preferences page. This
 * page allows the administrator to turn on/off TPF tooling features as well as configure the source
 * scan and menu manager action files.
 *
 */
public class AdminPage extends PreferencePage implements IWorkbenchPreferencePage, Listener,
                                                         SelectionListener
{
	// =====================================================================
	// member data
	// =====================================================================
	private ExtensionPointManager manager;
	/**
	 * Holds one FeatureButton per check box. This list is the only link between a box and its
	 * feature.
	 */
	private Vector buttons; // a list of the feature check boxes on the on/off tab
	
	// menu manager components
	private Table ibmFilesTable;
	private TableColumn installColumn;
	private TableColumn ibmFileNameColumn;
	private TableColumn ibmResourceTypeColumn;
	
	private Table enterpriseTable;
	private TableColumn entFileNameColumn;
	private TableColumn entResourceTypeColumn;
	
	private Table personalTable;
	private TableColumn perFileNameColumn;
	private TableColumn perResourceTypeColumn;
	
	private Button promoteToEntButton;
	private Button removePersonalButton;
	private Button removeEnterpriseButton;
	
	// source scan settings
	private SourceScanConfigurationFileEditorComposite scanFileComp;
	
	// miscellaneous settings
	private MiscellaneousAdminSettingsComposite miscComp;
	
	// constants
	private static final String S_FILE_TYPE_NAME = PreferenceResources.getString("AdminPage.menuManagerTab.fileResourceType"); //$NON-NLS-1$
	private static final String S_PROJECT_TYPE_NAME = PreferenceResources.getString("AdminPage.menuManagerTab.projectResourceType"); //$NON-NLS-1$
	
	/**
	 * Sets the visible row count used for every table's height.
	 */
	private static final int DEFAULT_NUM_ROWS = 4;
    /**
     * These are column indices for the enterprise and personal tables, which have no check column.
     */
    private static final int COLUMN_NUM_FILENAME = 0;
    private static final int COLUMN_NUM_TYPE = 1;
	
	// dirty state flags
	boolean ibmListDirty = false;
	/**
	 * These flags are set by the Remove and Promote handlers and cleared on save or reload.
	 */
	boolean entListDirty = false;
	boolean userListDirty = false;
	
	// cached contents of the lists
	IBMTableItem[] ibmTableContents = null;
	/**
	 * These are the in-memory lists shown in the tables. Table rows index into them.
	 */
	FileObject[] entTableContents = null;
	FileObject[] perTableContents = null;
	FileObject[] files = null;
	FileObject[] deletedFiles = null;
	
	FeatureFileReader reader;
	
	/**
	 * Constructor
	 */
	public AdminPage()
	{
		manager = ExtensionPointManager.getInstance();
		buttons = new Vector();
		
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {

		// create the tab folder and its tab pages
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		
		// create the first tab: on/off
		TabItem tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(PreferenceResources.getString("AdminPage.onOffTab.name")); //$NON-NLS-1$
		Control onOffComposite = createOnOffTab(tabFolder);
		tab.setControl(onOffComposite);
        
		// create the second tab: action files setup (including the promote/remove buttons)
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(PreferenceResources.getString("AdminPage.menuManagerTab.name")); //$NON-NLS-1$
		Control menuFilesComposite = createActionFilesTab(tabFolder);
		tab.setControl(menuFilesComposite);
		
		// create the next tab: source scan configuration file editor
		scanFileComp = new SourceScanConfigurationFileEditorComposite(new SourceScanFileLocator());
		tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(SourceScanConfigurationFileEditorComposite.S_PAGE_TITLE);
        Control scanComp = scanFileComp.createContents(tabFolder);
        tab.setControl(scanComp);
		
        // create the next tab: miscellaneous admin settings
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(PreferenceResources.getString("AdminPage.miscSettingsTab.name"));  //$NON-NLS-1$
        miscComp = new MiscellaneousAdminSettingsComposite(this);
        tab.setControl(miscComp.createContents(tabFolder));
        
		// The dialog font is applied once all four tabs are built, so that every control picks it
		// up.
		Dialog.applyDialogFont(tabFolder);
		
		return tabFolder;
	}

	/**
	 * Create all of the controls for the "Actions and Menus" tab on the preference page
	 * @param parent the parent composite
	 * @return the scrolled composite holding the tab contents
	 */
	private Composite createActionFilesTab(TabFolder parent)
	{
		// initialize configuration data...
		initMenuConfig();
		
		// create a scrolled composite, in case all the menu and action entries don't fit on the screen
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		
		// create 1 main composite on the parent scrolled composite
		Composite main = CommonControls.createComposite(scrollComp, 2);
		
		// set help ID
		PlatformUI.getWorkbench().getHelpSystem().setHelp(main, PreferenceResources.getHelpResourceString("actionfiles")); //$NON-NLS-1$
		
		// Create the IBM list group composite
		Group ibmFilesGroup = 
			CommonControls.createGroup(main, PreferenceResources.getString("AdminPage.menuManagerTab.IBMFilesGroup"), 1);  //$NON-NLS-1$
		
		// create the table in the group
		createIBMFilesTable(ibmFilesGroup);
		
		// add data to the table
		populateIBMFilesTable();
		
		// blank label to spread out the two groups
		new Label(main, SWT.NONE);
		
		
		/*
		 * Next, create the enterprise files group and table
		 */
		
		// create a group composite
		Group enterpriseFilesGroup = 
			CommonControls.createGroup(main, PreferenceResources.getString("AdminPage.menuManagerTab.EnterpriseFilesGroup"), 1); //$NON-NLS-1$
		
		// create the table in the group
		enterpriseTable = CommonControls.createTable(enterpriseFilesGroup, DEFAULT_NUM_ROWS);
		
		// create the columns for the enterprise table
		entFileNameColumn = CommonControls.createTableColumn(enterpriseTable, 
															 PreferenceResources.getString("AdminPage.menuManagerTab.fileNameColumnHeading"), //$NON-NLS-1$
															 ibmFileNameColumn.getWidth() + installColumn.getWidth());
		
		// The enterprise and personal columns take their widths from the IBM table columns. The
		// IBM table must therefore be created and packed before these calls.
		entResourceTypeColumn = CommonControls.createTableColumn(enterpriseTable,
													  PreferenceResources.getString("AdminPage.menuManagerTab.resourceTypeColumnHeading"),  //$NON-NLS-1$
													  ibmResourceTypeColumn.getWidth());
		
		
		// populate the table
		populateFileTable(entTableContents, enterpriseTable);
		
		// create a button region for the enterprise files table
		Composite enterpriseButtonsArea = CommonControls.createComposite(main, 1);
		
		// create the remove button for the enterprise files table, and listen to it
		removeEnterpriseButton = CommonControls.createPushButton(enterpriseButtonsArea, 
																 PreferenceResources.getString("AdminPage.menuManagerTab.removeButton")); //$NON-NLS-1$
		removeEnterpriseButton.addListener(SWT.Selection, this);
		
		// Selection changes in the table drive the enabled state of its buttons.
		enterpriseTable.addSelectionListener(this);
		
		
		/*
		 * Finally, create the Personal files group, table, and buttons
		 */
		
		// create a group composite
		Group personalFilesGroup = new Group(main, SWT.NONE);
		
		// set up a grid data layout for the group composite
		GridLayout gridLayout = new GridLayout();
		personalFilesGroup.setLayout(gridLayout);
		personalFilesGroup.setText(PreferenceResources.getString("AdminPage.menuManagerTab.PersonalFilesGroup")); //$NON-NLS-1$
		personalFilesGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// create the table in the group
		personalTable = CommonControls.createTable(personalFilesGroup, DEFAULT_NUM_ROWS);
		
		// create the columns for the table
		perFileNameColumn = CommonControls.createTableColumn(personalTable,
															 PreferenceResources.getString("AdminPage.menuManagerTab.fileNameColumnHeading"),  //$NON-NLS-1$
												   				   ibmFileNameColumn.getWidth()+installColumn.getWidth());
																  
		perResourceTypeColumn = CommonControls.createTableColumn(personalTable,
															 PreferenceResources.getString("AdminPage.menuManagerTab.resourceTypeColumnHeading"), //$NON-NLS-1$
											 						   ibmResourceTypeColumn.getWidth());
		
		// populate the table 
		populateFileTable(perTableContents, personalTable);
		
		// create a button region for the Personal files table
		Composite personalButtonsArea = CommonControls.createComposite(main, 1);
		
		// create the promote button 
		promoteToEntButton = CommonControls.createPushButton(personalButtonsArea, 
				  											 PreferenceResources.getString("AdminPage.menuManagerTab.promoteToEnterpriseButton")); //$NON-NLS-1$
		promoteToEntButton.addListener(SWT.Selection, this);
		
		// create the remove button
		removePersonalButton = CommonControls.createPushButton(personalButtonsArea, 
															   PreferenceResources.getString("AdminPage.menuManagerTab.removeButton")); //$NON-NLS-1$
		removePersonalButton.addListener(SWT.Selection, this);
		
		personalTable.addSelectionListener(this);
		
		// update the button status
		updateButtonStatus();
		
		//  configure the scrolled composite
		scrollComp.setContent(main);
		// The minimum size is the content's natural size, so scroll bars appear only when the tab
		// is smaller than that.
		scrollComp.setMinSize(main.computeSize(SWT.DEFAULT , SWT.DEFAULT));
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		CommonControls.activateScrollListeners(scrollComp, main);
	    
		return scrollComp;
	}
	
	
	/**
	 * Initialize the source file data for the menus and action files
	 */
	private void initMenuConfig()
	{
		IWorkbenchWindow context = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
		if (context != null) {
			try {
				// The first argument forks the load off the UI thread and the second allows
				// cancel. All four lists are assigned from that thread. On failure the exception
				// is only printed, and the lists keep their earlier values, which are null the
				// first time. The populate methods accept null.
				context.run(true, true, new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						// get a list of all the files included with the product
						files = MenuManagerSourceFileLocator.getIBMProvidedFiles();
						
						// get a list of all the files that shouldn't be installed
						deletedFiles = MenuManagerSourceFileLocator.getIBMDeletedFiles();
						
						// get a list of all the enterprise files 
						entTableContents = MenuManagerSourceFileLocator.getEnterpriseProvidedFiles();
						
						// get a list of all the personal files				
						perTableContents = ConfigurationFileUtility.extractEntriesFromLocalFile(new File(ConfigurationFileUtility.getDefaultUserConfigFile()),
													  																	 	true, 
													  																	 	false,
													  																	 	null);
					}
				});
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// get a list of all the files included with the product
			files = MenuManagerSourceFileLocator.getIBMProvidedFiles();
			
			// get a list of all the files that shouldn't be installed
			deletedFiles = MenuManagerSourceFileLocator.getIBMDeletedFiles();
			
			// get a list of all the enterprise files 
			entTableContents = MenuManagerSourceFileLocator.getEnterpriseProvidedFiles();
			
			// get a list of all the personal files				
			perTableContents = ConfigurationFileUtility.extractEntriesFromLocalFile(new File(ConfigurationFileUtility.getDefaultUserConfigFile()),
						  																	 	true, 
						  																	 	false,
						  																	 	null);
		}
	}
	
	/**
	 * Create the IBM files table
	 * @param ibmFilesGroup  group in which to put the table
	 */
	private void createIBMFilesTable(Group ibmFilesGroup)
	{
		// create a table in the group
		ibmFilesTable = new Table(ibmFilesGroup, SWT.BORDER | SWT.CHECK | SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		ibmFilesTable.setLinesVisible(true);
		ibmFilesTable.setHeaderVisible(true);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// The table is made tall enough for DEFAULT_NUM_ROWS rows.
		gridData.heightHint = ibmFilesTable.getItemHeight() * DEFAULT_NUM_ROWS;
	    ibmFilesTable.setLayoutData(gridData);
	
	    // create a column for the checkbox display
		installColumn = new TableColumn(ibmFilesTable, SWT.CHECK);
		installColumn.setText(PreferenceResources.getString("AdminPage.menuManagerTab.installColumnHeading")); //$NON-NLS-1$
		installColumn.pack();
		
		// create a column for the file name
		ibmFileNameColumn = CommonControls.createTableColumn(ibmFilesTable, 
															 PreferenceResources.getString("AdminPage.menuManagerTab.fileNameColumnHeading")); //$NON-NLS-1$
		
		// create a column for the resource type
		ibmResourceTypeColumn = CommonControls.createTableColumn(ibmFilesTable, 									PreferenceResources.getString("AdminPage.menuManagerTab.resourceTypeColumnHeading")); //$NON-NLS-1$
		
	}
	
	/**
	 * Populate a table with the given list of FileObject objects
	 * 
	 * @param files
	 * @param table
	 */
	private void populateFileTable(FileObject[] files, Table table)
	{
		TableItem nextItem;
		String type;
		
		table.removeAll();
		
		// add the correct info into the table
		for (int i=0; files!=null && i < files.length; i++) {
			// Null entries and entries without a file name get a blank row, so each row keeps the
			// index of its list entry.
			nextItem = new TableItem(table, SWT.NONE);
			
			if (null == files[i] || null == files[i].getFilename()) {
				continue;
			}
			
			// file name column
			nextItem.setText(COLUMN_NUM_FILENAME, files[i].getFilename().getStorageString());
			
			// resource type column (type 1 is a project resource)
			type = S_FILE_TYPE_NAME;
			// Type 1 is shown as a project resource, and every other value as a file.
			if (files[i].getType() == 1) {
				type = S_PROJECT_TYPE_NAME;
			}
			nextItem.setText(COLUMN_NUM_TYPE, type);
		}
	}
	
	/**
	 * Populate the IBM Files table with the IBM files, and indicate which ones shouldn't be set 
	 * as "installed"
	 *
	 */
	private void populateIBMFilesTable()
	{
		ibmFilesTable.removeAll();
	    
	    // A null file list produces an empty table and an empty cache, not an exception.
	    int numFiles = (files == null) ? 0 : files.length;
		IBMTableItem[] allIBMFiles = new IBMTableItem[numFiles];

		for (int i=0; i < numFiles; i++) {
			// create the wrapper object for this entry in the files list
			allIBMFiles[i] = new IBMTableItem(files[i]);
			
			// determine if this object is currently installed
			if (null != deletedFiles  &&  0 < deletedFiles.length) {
			
				for (int j=0; j < deletedFiles.length; j++) {
					// A file listed in deletedFiles is shown unchecked. The first match is enough,
					// so the inner loop stops there.
					if (deletedFiles[j].getFilename().isSameFileOrFolder(files[i].getFilename(),
																         1)) {
						// file is not installed, mark it unchecked
						allIBMFiles[i].isInstalled = false;
						break;
					}
				}
			}
		}
		
		// add the data into the display table
		for (int i=0; i < allIBMFiles.length; i++) {
			TableItem nextLine = new TableItem(ibmFilesTable, SWT.NONE);
			allIBMFiles[i].setRowValues(nextLine);
		}
		
		// The wrappers are cached so that analyzeIBMTableChanges can compare each row's check box
		// with its last known install state.
		ibmTableContents = allIBMFiles;
		
		// set the column widths
		ibmFileNameColumn.pack();
		ibmResourceTypeColumn.pack();
		
	}
	
	/**
	 * Create the widgets for the "Feature on/off" tab of the preference page
	 * 
	 * @param parent the tabbed folder in which to create the tab
	 * @return the scrolled composite holding the tab contents
	 */
	private Composite createOnOffTab(TabFolder parent)
	{
		// create a scrolled composite and parent composite for the controls
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
        scrollComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite parentComposite = CommonControls.createComposite(scrollComp);
		parentComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite composite =  CommonControls.createGroup(parentComposite, PreferenceResources.getString("AdminPage.0")); //$NON-NLS-1$
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// Use the manager to get the extension points available and create controls.
		Vector features = manager.getFeatures();
		// Check boxes must exist in the buttons list before setSelection runs, or no saved feature
		// could be checked.
		initFromExtensionPts(composite, features, 0);
		setSelection();
		IWorkbenchHelpSystem f1Help =  PlatformUI.getWorkbench().getHelpSystem();
		f1Help.setHelp(composite, PreferenceResources.getHelpResourceString("administration")); //$NON-NLS-1$
        Point compSize = parentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        parentComposite.setSize(compSize);
      
        // configure the scrolled composite
        scrollComp.setMinSize(parentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        scrollComp.setExpandHorizontal(true);
        scrollComp.setExpandVertical(true);
        scrollComp.setContent(parentComposite);
		
		return scrollComp;
	}
	
	/**
	 * Select all buttons that were previously selected
	 */
	private void setSelection()
	{
		try {
			
			IWorkbenchWindow context = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			
			if (context != null) {
				try {
					// The reader is built in a forked, cancelable runnable. An
					// EnvironmentVariableException thrown there is passed back as an
					// InvocationTargetException.
					context.run(true, true, new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							try {
								reader = new FeatureFileReader();
							} catch (EnvironmentVariableException e) {
								throw new InvocationTargetException(e);
							}
						}
					});
				} catch (Exception e) {
					// If the runnable itself fails, the reader is built again on this thread. An
					// EnvironmentVariableException thrown here reaches the outer catch.
					reader = new FeatureFileReader();
					e.printStackTrace();
				}
			} else {
				reader = new FeatureFileReader();
			}
			
			// check and see if we can read from the file
			if (reader.canRead()) {
				
				// the buttons file is not empty, so check to see which buttons should be set
				String line = reader.readLine();
				// Each non-empty line is a feature id. It checks the first box whose data matches.
				// Ids without a matching box are ignored.
				while (line != null) {
					if (line.length() > 0) {
						
						for (int i = 0; i < buttons.size(); i++) {
							Button button = ((FeatureButton)buttons.get(i)).button;		
							
							// The button data is the feature id set in initFromExtensionPts.
							if (button.getData().equals(line)) {
								button.setSelection(true);
								break;
							}
						}
					}
					// get the next line of the file
					line = reader.readLine();
				}
	
				reader.close();
			}
		} catch (EnvironmentVariableException e) {
			TraceUtil.getInstance().write("Error loading AdminPage: Problems with TPFSHARE environment variable", 
										  20,
										  "AdminPage",
										  Thread.currentThread());
		}
	}
	
	/**
	 * Initialize the data in the preference page from any feature extension points that 
	 * may have been defined
	 * 
	 * @param composite  the already-created composite on the preference page in which to
	 * 					 put the feature controls
	 * @param features	the list of all possible features; this list contains both the parent features
	 * 					and the optional features
	 * @param indent 	the amount to indent the feature controls if the features can be
	 * 					opted in or out (0 if not part of a hierarchy)
	 */
	private void initFromExtensionPts(Composite composite, Vector features, int indent) 
	{	
		for (int i = 0; i < features.size(); i++) {
			
			final Feature feature = (Feature)features.elementAt(i);	
			
			// Only features with an enabler get a check box and a place in the buttons list. The
			// others are shown as labels, and they are never written to the feature file or
			// enabled.
			if (feature.getEnabler()!= null) {
				final Button checkBox = CommonControls.createCheckbox(composite, feature.getName());
				checkBox.setData(feature.getId());
				CommonControls.indent(checkBox, indent);
				buttons.add(new FeatureButton(feature, checkBox));
				                                          				
				checkBox.addSelectionListener(new SelectionAdapter(){
				    /**
				     * Selecting a feature also selects its parents; deselecting it deselects its children.
				     */
				    public void widgetSelected (SelectionEvent e) 
				    {
				        Button buttonSelected = (Button)e.widget;
				        
				        Feature featureSelected = null;
				        for (int i=0; i < buttons.size(); i++) {
				        	if (((FeatureButton)buttons.elementAt(i)).button.equals(buttonSelected)) {
				        		featureSelected =  ((FeatureButton)buttons.elementAt(i)).feature;
				        		break;
				        	}
				        }
				        
				        // Events from a box that is not in the buttons list are ignored.
				        if (featureSelected== null) return;
				        
				        if (buttonSelected.getSelection()) {
				        	// Selecting a feature walks the whole parent chain and checks every
				        	// ancestor that has a box. An ancestor without a box is skipped, but
				        	// the walk goes on to its parent.
				        	while (featureSelected.getParentFeature()!= null) {
				        		Feature parentFeature = featureSelected.getParentFeature();
				        		for (int i=0; i < buttons.size(); i++) {
						        	if (((FeatureButton)buttons.elementAt(i)).feature.equals(parentFeature)) {
						        		((FeatureButton)buttons.elementAt(i)).button.setSelection(true);
						        		break;
						        	}
						        }			        		
				        		featureSelected = parentFeature;
				        	}
				        	return;	        	
				        }
				        else {
				        	disableChildrenFeatures(featureSelected);
				        }
				    }
				    
				    /**
				     * Recursively deselect the check boxes of all children of the given feature
				     * @param featureSelected
				     */
				    private void disableChildrenFeatures(Feature featureSelected)
				    {
				    	// A feature with no children ends the recursion.
				    	if (featureSelected.getChildren().size() == 0) {
				        	return;
				        }
				        Vector childrenFeatures = featureSelected.getChildren();
				        for (int j=0; j < childrenFeatures.size(); j++) {
				        	Feature childFeature = (Feature)childrenFeatures.elementAt(j);
				        	for (int i=0; i < buttons.size(); i++) {
				        		if (((FeatureButton)buttons.elementAt(i)).feature.equals(childFeature)) {
				        			((FeatureButton)buttons.elementAt(i)).button.setSelection(false);
				        			// Recursion continues only through children that have a check
				        			// box.
				        			disableChildrenFeatures(childFeature);
				        		}
				        	}
				        }
				    }
				});
		
			} else {
				Label label = CommonControls.createLabel(composite, feature.getName(), 2);
				CommonControls.indent(label, indent);
			}

			// Children are laid out recursively, 20 more units of indent per level. For example, a
			// grandchild of a top-level feature sits at 40. Children of a label-only feature are
			// still shown.
			initFromExtensionPts(composite, feature.getChildren(), indent + 20);
		}		
	}
	
	/**
	 * Called when the user clicks the "OK" button on the preference page. 
	 * 
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk() {
		
		// Changes are saved before the superclass completes the OK handling.
		performApply();
		return super.performOk();
	}
	
	/**
	 * Apply any changes made by the user to the menu and action files
	 *
	 */
	private void saveActionAndMenuFileChanges()
	{
		// Save any changes the user might have made to the IBM file list
		ibmListDirty = analyzeIBMTableChanges(true);
		// Passing true brings the cached install states into line with the check boxes, so a later
		// comparison starts clean.
		if (ibmListDirty) {
			// the enterprise removal file needs to be updated
			Vector itemsToRemove = new Vector();
			
			for (int i=0; i < ibmTableContents.length; i++) {
				// find those files that are not installed
				if (false == ibmTableContents[i].isInstalled) {
					itemsToRemove.addElement(ibmTableContents[i].associatedFile);
				}
			}
			
			// create a file objects array with all the "uninstalled" files
			FileObject[] removedFiles = new FileObject[itemsToRemove.size()];
			// The removal file is rewritten with every unchecked IBM file, not only those changed
			// in this session.
			itemsToRemove.toArray(removedFiles);

			// write the files out to the enterprise removal config file
			ConfigurationFileUtility.reWriteConfigurationFile(removedFiles,
															  MenuManagerSourceFileLocator.getEntRemovalFile());
		}
		
		// save the Enterprise list file, if necessary
		if (entListDirty) {
			ConfigurationFileUtility.reWriteConfigurationFile(entTableContents,
															  MenuManagerSourceFileLocator.getEntConfigFile());
		}
		
		// save the User list file, if necessary
		if (userListDirty) {
			ConfigurationFileUtility.reWriteDefaultUserConfigFile(perTableContents);
		}
		
		if (ibmListDirty || entListDirty || userListDirty) {
			// Menu data is reset only when at least one configuration file was rewritten.
			MenuAccessInterface.getInstance().reset();
		}
		
		// clear the dirty flags
		ibmListDirty = false;
		entListDirty = false;
		userListDirty = false;
		
	}
	
	/**
	 * Any differences in the current settings the menu files check boxes and what's stored in 
	 * the ibmTableContents structure will trigger a re-write of the enterprise removal file. This
	 * method will figure out if the enterprise removal file needs to be re-written based on what 
	 * the user may have changed.
	 * 
	 * @param update if this parameter is true, the ibmTableContents structure will be updated
	 * 				 with the latest check box data
	 * 
	 * @return true if the enterprise file write is necessary
	 */
	private boolean analyzeIBMTableChanges(boolean update)
	{
		boolean changed = false;
		
		for (int i=0; i < ibmTableContents.length; i++) {
			// Row i of the table is compared with entry i of the cache. This holds only while the
			// table rows are in the same order as ibmTableContents, as populateIBMFilesTable
			// builds them.
			if (ibmTableContents[i].isInstalled != ibmFilesTable.getItem(i).getChecked()) {
				changed = true;
				if (update) {
					ibmTableContents[i].isInstalled = ibmFilesTable.getItem(i).getChecked();
				}
			}
		}
		
		return changed;
	}
	
	/**
	 * Called when an event happens on one of the widgets on the page
	 */
	public void handleEvent(Event event) 
	{
		// dispatch to the handler for the pressed button
		if (null != event.widget  &&  event.widget == promoteToEntButton) {
			handlePromoteToEnterprise();
		} else if (null != event.widget  &&  event.widget == removeEnterpriseButton) {
			handleRemoveFromEnterprise();
		} else if (null != event.widget  &&  event.widget == removePersonalButton) {
			handleRemoveFromPersonal();
		}
		
		// Button states are refreshed after every handled event, because the tables have just been
		// rebuilt and their selection cleared.
		updateButtonStatus();
	}

	/**
	 * Handle the "Remove" button for the enterprise files table
	 */
	private void handleRemoveFromEnterprise()
	{
		// just need to rebuild the Enterprise contents without the selected rows
		entTableContents = handleRemoveFromList(enterpriseTable, entTableContents);
		entListDirty = true;
		
		// redraw the table
		populateFileTable(entTableContents, enterpriseTable);
	}
	
	/**
	 * Handle the "Remove" button for the personal files table
	 */
	private void handleRemoveFromPersonal()
	{
		// just need to rebuild the Personal contents without the selected rows
		perTableContents = handleRemoveFromList(personalTable, perTableContents);
		userListDirty = true;
		
		// redraw the table
		populateFileTable(perTableContents, personalTable);
		
	}
	
	/**
	 * A helper method for handleRemoveFromEnterprise() and handleRemoveFromPersonal() buttons. This 
	 * method will build and return the new file list, based on what the user has selected in the 
	 * given table. All selected rows in the given table will be removed from the list in the return
	 * value. 
	 * 
	 * @param targetTable the table we should use to find the selected files
	 * @param currentList the current list of files
	 * 
	 * @return a new copy of the given list of files with the selected files in the given table
	 * 		deleted
	 */
	private FileObject[] handleRemoveFromList(Table targetTable, FileObject[] currentList)
	{
		// set a return value with the current contents in case nothing is selected
		FileObject[] result = currentList;
		
		// find out what entries to delete
		int[] selectedIndexes = targetTable.getSelectionIndices();
		
		// With no selection, the same array instance is returned and the caller's list is left as
		// it is.
		if (null != selectedIndexes  &&  0 < selectedIndexes.length) {
			
			// build a list without the selected files
			Vector remainingEntries = new Vector();
			// A selected row implies the table was filled from this list, so currentList is not
			// null here.
			for (int i=0; i < currentList.length; i++) {
				remainingEntries.addElement(currentList[i]);
			}
			
			// delete the selected files items
			for (int i=selectedIndexes.length-1; i >= 0; i--) {
				// Rows are removed from the last selected index back to the first, so each removal
				// leaves the positions of the indices still to be removed unchanged. For example,
				// with 5 entries and rows {1, 3} selected, index 3 goes first and then index 1,
				// leaving entries 0, 2 and 4. This relies on the selection indices being in
				// ascending order.
				remainingEntries.remove(selectedIndexes[i]);
			}
			
			// build the final list for the return value
			result = new FileObject[remainingEntries.size()];
			remainingEntries.toArray(result);
		}
		
		// return the new list
		return result;
	}
	
	/**
	 * Handle the "Promote" button for the personal files table
	 */
	private void handlePromoteToEnterprise()
	{
		int[] selectedRows = personalTable.getSelectionIndices();
		
		// Promote does nothing when no personal row is selected.
		if (null == selectedRows  ||  0 == selectedRows.length) {
			return;
		}
		
		// the selected files will need to go into the Enterprise file list 
		for (int i=0; i < selectedRows.length; i++) {
			// addFileObject returns the list to use from now on, so each promoted entry is added
			// to the result of the previous call.
			entTableContents = 
				ConfigurationFileUtility.addFileObject(perTableContents[selectedRows[i]],
													   entTableContents);
			entListDirty = true;
		}
		
		// find the entries that need to be removed from the personal list
		Vector remainingEntries = new Vector();
		int nextSelectedRowIndex = 0;
		// A single pass that keeps a cursor into selectedRows, which it expects in ascending
		// order. For example, with 4 personal entries and rows {0, 2} selected, entries 1 and 3
		// stay. After the last selected row, nextRowToDelete keeps that value, and no later i can
		// equal it, so no further rows are dropped.
		int nextRowToDelete = selectedRows[nextSelectedRowIndex];
		for (int i=0; i < perTableContents.length; i++) {
			
			// is the current row one that needs to be removed from the personal list?
			if (i == nextRowToDelete) {
				
				// place the next row to delete in the next loop
				userListDirty = true;
				// The pre-increment moves the cursor forward only while selected rows remain, so
				// it never indexes past the end of selectedRows.
				if (selectedRows.length > ++nextSelectedRowIndex) {
					nextRowToDelete = selectedRows[nextSelectedRowIndex];
				}
			} else {
				// keep this item in the personal list
				remainingEntries.addElement(perTableContents[i]);
			}
		}
		
		// create the new Personal list, with the promoted files deleted
		perTableContents = new FileObject[remainingEntries.size()];
		remainingEntries.toArray(perTableContents);
		
		// refresh the files tables
		populateFileTable(entTableContents, enterpriseTable);
		populateFileTable(perTableContents, personalTable);
	}
	
	/**
	 * Disable or enable the Promote/Remove buttons as appropriate
	 */
	private void updateButtonStatus()
	{
		// update the status of the personal files buttons
		int[] selectedRows = personalTable.getSelectionIndices();
		// Promote and Remove are enabled only while at least one row is selected in their table.
		if (null==selectedRows || 0==selectedRows.length) {
			promoteToEntButton.setEnabled(false);
			removePersonalButton.setEnabled(false);
		} else {
			promoteToEntButton.setEnabled(true);
			removePersonalButton.setEnabled(true);
		}
		
		// update the status of the enterprise files buttons
		int[] entSelectedRows = enterpriseTable.getSelectionIndices();
		if (null==entSelectedRows || 0==entSelectedRows.length) {
			removeEnterpriseButton.setEnabled(false);
		} else {
			removeEnterpriseButton.setEnabled(true);
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		
		// update the button status
		updateButtonStatus();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		
		// update the button status
		updateButtonStatus();
	}
	
	/**
	 * Called when the user clicks the "Apply" button on the preference page 
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performApply()
	 */
	protected void performApply() {

		try {
			// If the feature file cannot be written, no feature is enabled or disabled. The source
			// scan and miscellaneous settings are still committed.
			FeatureFileWriter writer = new FeatureFileWriter();

			// check if we can write to the file before continuing
			if (writer.canWrite()) {
				
				// write each feature to the features file		
				for (int i = 0; i < buttons.size(); i++) {
					
					Button button = ((FeatureButton)buttons.get(i)).button;		
					
					// Selected features are written to the file and enabled, and unselected ones
					// are disabled. Every entry in buttons has an enabler, because only such
					// features get a box.
					if (button.getSelection()) {

						// write the feature to the file
						String id = (String)button.getData();
						writer.writeLine(id);
						Feature f = ((FeatureButton)buttons.get(i)).feature;
						f.getEnabler().enable(f.getId(), true);
					} else {
						Feature f = ((FeatureButton)buttons.get(i)).feature;
						if (null != f.getEnabler()) {
							f.getEnabler().enable(f.getId(), false);
						}
					}
				}
				writer.close();
			}

			// save any changes made to the source scan configuration
			scanFileComp.commitChanges();
			
			// save any changes made to the miscellaneous settings
			miscComp.commitChanges();
			
		} 
		catch (EnvironmentVariableException e) {
			// The exception is traced and not rethrown, so the menu and action file changes that
			// follow are still saved.
			TraceUtil.getInstance().write("Error saving AdminPage: Problems with TPFSHARE environment variable", 
			  							  20,
			  							  "AdminPage",
			  							  Thread.currentThread());
		}
		
		// save any changes made to the menu/action file pages
		saveActionAndMenuFileChanges();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	protected void performDefaults() {
		
		// select all the features (every check box is selected by default)
		for (int i = 0; i < buttons.size(); i++) {
			((FeatureButton)buttons.elementAt(i)).button.setSelection(true);		
		}
		
		// restore the default miscellaneous settings 
		if (null != miscComp) {
			miscComp.performDefaults();
		}
		
		super.performDefaults();
	}
	
	/**
	 * Checks if it's okay to leave the preferences page
	 * 
	 * @return if it's okay to leave the preferences page.
	 */
	public boolean okToLeave()
	{
		boolean leave = false;
		
		// figure out if the user as made any changes on the page. If not, we can just leave
		if (!ibmListDirty  &&  !entListDirty  &&  !userListDirty) {
			// Check box changes are checked only when no list is already dirty. Passing false
			// leaves the cache as it is, so a discard can still reload the saved state.
			ibmListDirty = analyzeIBMTableChanges(false);
		}
		
		// check if there have been any changes on the menu page, source scan page, or miscellaneous settings page
		if (!ibmListDirty  &&  !entListDirty  &&  !userListDirty  &&  
			!scanFileComp.hasUnsavedChanges()  &&  !miscComp.hasUnsavedChanges()) {
			return true;
		}
		
		// changes have been made, so the user needs to decide what to do
		MessageDialog saveOrCancel = 
			new MessageDialog(getShell(),
					          QuerySaveOrCancelDialog.S_DIALOG_TITLE,
					          null,
					          QuerySaveOrCancelDialog.S_DIALOG_QUESTION,
					          MessageDialog.QUESTION,
					          new String[] {QuerySaveOrCancelDialog.S_SAVE_BUTTON, 
					          				 QuerySaveOrCancelDialog.S_DISCARD_BUTTON}, 0);
		
		// result codes: 45 = save, 46 = discard, 1 = cancel
		int closeIndex = saveOrCancel.open();
		// Dialog index 0 maps to 45 and index 1 maps to 46. Any other index leaves the initial 45.
		int rc = 45;
		if (closeIndex == 0) {
			rc = 45;
		}
		else if (closeIndex == 1) {
			rc = 46;
		}
		
		if (rc == 1) {
			leave = false;
		}
		else if (rc == 45) {
			// perform the apply, then leave the page
			performApply();
			leave = true;
		}
		else if(rc == 46) {
			// need to reset with the saved values
			resetPageWithSavedValues();
			scanFileComp.reloadFromSavedValues();
			miscComp.reloadFromSavedValues();
			leave = true;
		}
		
		return leave;
	}

	/**
	 * Reset the page with saved values (from discarding changes)
	 *
	 */
	private void resetPageWithSavedValues()
	{
		// The flags are cleared before the reload so the page reads as unchanged afterwards.
		ibmListDirty = false;
		entListDirty = false;
		userListDirty = false;
		
		// re-load all the data from the saved values
		initMenuConfig();
		// initMenuConfig must run first, because these calls read the lists it assigns.
		populateIBMFilesTable();
        populateFileTable(entTableContents, enterpriseTable);
		populateFileTable(perTableContents, personalTable);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.DialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible)
	{
		// re-load the saved menu and action files whenever the page becomes visible without pending changes
		if (visible && !ibmListDirty  &&  !entListDirty  &&  !userListDirty) {
			// Each time the page is shown without pending changes, it reloads from the saved files
			// so that outside edits are picked up. When changes are pending, the in-memory lists
			// are kept.
			resetPageWithSavedValues();
		}
		
		// re-load the source scan tab if it has no pending changes
		if (visible && null!=scanFileComp  &&  !scanFileComp.hasUnsavedChanges()) {
			scanFileComp.reloadFromSavedValues();
		}
		
		// re-load the misc tab if it has no pending changes
		if (visible && null!=miscComp  &&  !miscComp.hasUnsavedChanges()) {
			miscComp.reloadFromSavedValues();
		}
		
		super.setVisible(visible);
	}
}
