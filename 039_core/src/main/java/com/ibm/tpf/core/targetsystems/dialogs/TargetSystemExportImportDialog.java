package com.ibm.tpf.core.targetsystems.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemsContentProvider;
import com.ibm.tpf.core.targetsystems.model.TargetSystemsLabelProvider;
import com.ibm.tpf.core.targetsystems.util.TargetEnvironmentImportResult;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemExporter;
import com.ibm.tpf.core.targetsystems.util.TargetSystemImporter;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SelectAllComposite;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This dialog allows users to choose a file to export their Target Environment definitions (Building Blocks) to
 * OR to choose a file to import Target Environment defintions FROM.
 *
 */
public class TargetSystemExportImportDialog extends TitleAreaDialog implements 
	               SelectionListener, Listener, IMessageChangeHandler, ILocationChangeHandler, IRunnableContext
{
	private Text filenameText;
	private Button browseButton;

	private CheckboxTableViewer targetSystemsList;
	private Button viewButton;
	
	private Button includeBuildingBlocksCheckbox;

	private Button overwriteCheckbox; 
	
	private SelectAllComposite selectAllComp;
	
	private TargetSystemsLabelProvider labelProvider;
	private TargetSystemsContentProvider contentProvider;
	
	// progress bar for the import operation
	private ProgressMonitorPart importProgressBar;

	private String dialogTitle = ""; //$NON-NLS-1$
	                                
	private String pageTitle = ""; //$NON-NLS-1$
	private String message = ""; //$NON-NLS-1$

	private Vector exportableItems; // set of items to populate the list.  
									// could be of type TargetSystemObject or BuildingBlock
	private int objectType;
									
	private Vector selectedTargetSystems; //set of the objects that are chosen to be exported.
	
	// properties of the dialog that can be retrived after the user clicks OK (ie. after dialog is disposed)
	private String exportFilename = ""; //$NON-NLS-1$
	/**
	 * Stays true unless the include checkbox exists and is unchecked at OK.
	 */
	private boolean includeBuildingBlocks = true;
	private boolean overwriteExistingDefns = true;

	
	private BrowseAreaManager browse_field_manager = null;

	
	// item that is checked in the list when the dialog opens, may be null
	private ITargetSystemObject initialItemToExport;
	
	// indicates whether this is the export dialog, or the import one; both share this class.
	private boolean isExport = true;
    
	// importer - only used if this dialog is for the import operation.
	private TargetSystemImporter importer = null;
	
	private String specifyFileMessage = ""; //$NON-NLS-1$

	/**
	 * Constructor.
	 * 
	 * @param parentShell the parent shell.
	 * @param exportableItems the set of items that can be chosen for export.
	 * @param initialItemToExport the item to check initially in the list; may be null.
	 * @param dialogTitle the title of the dialog.
	 * @param pageTitle the page title 
	 * @param message the message to display to the user
	 * @param specifyFileMessage the message to be displayed as the page message while waiting for user to specify a file
	 * @param persMgr persistence manager used by the importer.
	 * @param tsMgr target systems manager used by the importer.
	 * @param objectType the type of object this is importing/exporting.
	 * @param isExport  flag to tell this dialog if it is exporting or importing, since both import and export share code here.
	 */
	public TargetSystemExportImportDialog(Shell parentShell,
										  Vector exportableItems, 
										  ITargetSystemObject initialItemToExport,
										  String dialogTitle, 
										  String pageTitle,
										  String message, 
										  String specifyFileMessage,
										  PersistenceManager persMgr, 
										  TargetSystemsManager tsMgr, 
										  int objectType, 
										  boolean isExport)
	{
		super(parentShell);

		this.dialogTitle = dialogTitle;
		
		// Never null. okPressed replaces it with the checked items.
		selectedTargetSystems = new Vector();
		
		// set local variables based on input parameters
		this.pageTitle = pageTitle;
		this.message = message;
		this.specifyFileMessage = specifyFileMessage;
		
		this.initialItemToExport = initialItemToExport;
		
		this.exportableItems = exportableItems;
		this.objectType = objectType;
		this.isExport = isExport;
		
		// The importer exists only in the import dialog. Everything that uses it (View in import
		// mode, location changes, performImport) is reached only when isExport is false.
		if (!this.isExport)
		{
			// we better instantiate the importer here if this is the import dialog.
			importer = new TargetSystemImporter(persMgr, tsMgr, parentShell);
		}
		
	}

	/**
	 * Called by framework in order to create/populate the dialog's contents.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		getShell().setText(dialogTitle);
		setTitle(pageTitle);
		// The file prompt is shown first. validatePage switches it to message once the page is
		// valid.
		setMessage(specifyFileMessage);

		Composite composite = CommonControls.createComposite(parent, 5);

		// create file label
		CommonControls.createLabel(composite, TargetSystemAccessor.getString("TargetSystemExportImportDialog.file_label")); //$NON-NLS-1$

		// create filename text - name of input file.
		filenameText = CommonControls.createTextField(composite, 3);

		// create browse button
		browseButton = CommonControls.createPushButton(composite, TargetSystemAccessor.getString("TargetSystemExportImportDialog.browse"), true); //$NON-NLS-1$


		
		// create the group that will hold the "select target systems to export" controls.
		String groupText = ""; //$NON-NLS-1$
		if (isExport)
		{
			groupText = TargetSystemAccessor.getString("TargetSystemExportImportDialog.export_list"); //$NON-NLS-1$
		}
		else
		{
			groupText = TargetSystemAccessor.getString("TargetSystemExportImportDialog.import_list"); //$NON-NLS-1$
		}
		
		Group group = CommonControls.createGroup(composite, groupText, 5, 5);

		// list to choose which target systems should be exported
		targetSystemsList = CheckboxTableViewer.newCheckList(group, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);

		GridData data = new GridData(GridData.FILL_BOTH);
		// Example: with 18-pixel rows the hint is 72 pixels, enough for four rows.
		data.heightHint = (targetSystemsList.getTable().getItemHeight()) * 4; // ensure 4 rows are in display
		data.horizontalSpan = 4;
		data.minimumWidth = 400;
		targetSystemsList.getTable().setLayoutData(data);

		// set the label provider for the target systems viewer.
		labelProvider = new TargetSystemsLabelProvider(true);
		targetSystemsList.setLabelProvider(labelProvider);

		// set the content provider for the target systems.
		contentProvider = new TargetSystemsContentProvider();
		targetSystemsList.setContentProvider(contentProvider);

		// set the "input" -- which is what gets passed to getElements() in the
		// content provider.
		targetSystemsList.setInput(exportableItems);
		
		// The check takes effect only if the item is among exportableItems.
		if (initialItemToExport != null)
		{
			// there was a selection passed in to this export page, so let's set the
			// selection on the list.
			targetSystemsList.setChecked(initialItemToExport, true);
		}

		// add a check state listener to validate the page
		targetSystemsList.addCheckStateListener(new ICheckStateListener()
		{
			public void checkStateChanged(CheckStateChangedEvent event)
			{
				// Every check or uncheck recomputes whether OK is allowed.
				getButton(IDialogConstants.OK_ID).setEnabled(validatePage());
			}
		});
		
		Composite buttonComp = CommonControls.createComposite(group);
		
		// create the "select all" button and its corresponding key logic/functionality
		selectAllComp = new SelectAllComposite(targetSystemsList.getTable());
		selectAllComp.addSelectionListener(this);
		Composite result = selectAllComp.createControls(buttonComp, 1, true);
		
		
		// create the view button.
		viewButton = CommonControls.createPushButton(result, TargetSystemAccessor.getString("TargetSystemExportImportDialog.view"), true); //$NON-NLS-1$
		// This places View before the select-all button in the button column.
		viewButton.moveAbove(selectAllComp.getSelectAllButton());
		viewButton.addListener(SWT.Selection, this);
		
		// The include checkbox exists only for object type 0. For every other type,
		// includeBuildingBlocks keeps its default of true.
		if (objectType == 0) // target system
		{
			// set up the "include building blocks" checkbox
			includeBuildingBlocksCheckbox = CommonControls.createCheckbox(group, 
																		  TargetSystemAccessor.getString("TargetSystemExportImportDialog.include_building_blocks"), 
																		  5);
			includeBuildingBlocksCheckbox.setSelection(true);
		}

		// The overwrite checkbox and progress bar exist only in the import dialog. On export,
		// overwriteExistingDefns keeps its default of true.
		if (!isExport)
		{
			overwriteCheckbox = CommonControls.createCheckbox(group,	
					TargetSystemAccessor.getString("TargetSystemExportImportDialog.overwrite_existing_definitions"), 5); //$NON-NLS-1$


			// composite holding the progress bar for the import
			Composite barComp = CommonControls.createComposite(parent, 1);
			
			// progress bar used while importing
			importProgressBar = new ProgressMonitorPart(barComp, null);
			
			GridData barData = new GridData(); 
			barData.grabExcessHorizontalSpace = true;
			barData.minimumWidth = 512;
			importProgressBar.setLayoutData(barData);
		}		
	
		targetSystemsList.getTable().addListener(SWT.Selection, this);
		
		if (isExport)
		{
		    // Context-sensitive help
		    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
		    		Resources.getHelpResourceString("exportbuildingblock")); //$NON-NLS-1$
		} 
		else
		{
		    // Context-sensitive help
		    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
		    		Resources.getHelpResourceString("importbuildingblock")); //$NON-NLS-1$
		}
		
		return composite;
	}

	/**
	 * Called by framework in order to create the dialog contents.
	 * This version hooks the browse button up to the browse manager so it will pop up the file browse dialog.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createContents(Composite)
	 */
	protected Control createContents(Composite parent)
	{
		// The browse manager is hooked after super.createContents because that call runs
		// createDialogArea, which creates filenameText and browseButton.
		Control control = super.createContents(parent);
		
		
		hookBrowseButtonToText();
        
		return control;
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
		widgetSelected(e);
	}

	public void widgetSelected(SelectionEvent e)
	{
		// Select all and deselect all change the check states, so the page is revalidated.
		validatePage();
	}
	
	public void handleEvent(Event event)
	{
		if (event.type == SWT.Selection)
		{
			handleSelection(event);

		}
	}

	private void handleSelection(Event event)
	{
		if (event.widget == viewButton)
		{
			Shell shell = viewButton.getShell();
			Table table = targetSystemsList.getTable();
			// The row's displayed text is what identifies the building block to the preference
			// dialog.
			String selectedItem = table.getItem(table.getSelectionIndex()).getText(); 
			
			PersistenceManager persMgr = null;
			
			// if this is the importing case, set the persistence manager to be 
			// the importer. 
			TargetSystemsManager targetSysMgr = null;
			// When importing, the importer serves as the PersistenceManager and supplies the
			// TargetSystemsManager for the view. On export, both stay null.
			if (!isExport)
			{
				persMgr = importer;
				targetSysMgr = importer.getTargetSystemsMgr();
			}
			
			// launch the dialog to view the changes to the selected building block.
			
			String pageID = "";  //$NON-NLS-1$
			
			// 	determine the pageID based on the object type
			switch (objectType)
			{
			case 0: // target system
    		{
    			pageID = TargetSystemUtil.getTargetSystemPrefPageID(); 
    			break;
    		}

    		case 1: // build and link options
    		{
    			pageID = TargetSystemUtil.getBuildAndLinkOptionsPrefPageID();
    			break;
    		}
    		
    		case 2: // build mechanism
			{
    			pageID = TargetSystemUtil.getBuildMechanismPrefPageID();
    			break;
			}
    		

    		case 3: // editor options
    		{
    			pageID = TargetSystemUtil.getEditorOptionsPrefPageID();
    			break;
    		}
    		
    		case 4: // load options
    		{
    			pageID = TargetSystemUtil.getLoadOptionsPrefPageID();
    			break;
    		}
    		
    		case 5: // maketpf options
    		{
    			pageID = TargetSystemUtil.getMakeTPFOptionsPrefPageID();
    			break;
    		}

    		case 6: // menu options
    		{
    			pageID = TargetSystemUtil.getMenuOptionsPrefPageID();
    			break;
    		}

    		case 10: // source scan options
    		{
    			pageID = TargetSystemUtil.getSourceScanOptionsPrefPageID();
    			break;
    		}

    		case 7: // target environment variables
    		{
    			pageID = TargetSystemUtil.getTargetEnvVarsPrefPageID();
    			break;
    		}

			}
			
			// Object types with no case above leave pageID empty, so View opens nothing.
			if (pageID != null && pageID.length() > 0)
			{
				boolean buildingBlock = true;
				TargetSystemUtil.showBuildingBlockPrefDialog(pageID, selectedItem, shell, buildingBlock, targetSysMgr, persMgr);
			}
		}
		else if (event.widget == targetSystemsList.getTable())
		{
			// View is enabled only when exactly one row is selected.
			viewButton.setEnabled(targetSystemsList.getTable().getSelectionCount() == 1);
		}
	}
	
	/**
	 * Gets the names of all known target systems.
	 */
	public String[] getItems()
	{
		// The array has one slot per target system. Null entries in the list leave null slots, and
		// null is returned when there is no list.
		Vector objs = TargetSystemsManager.getInstance().getTargetSystems();
		if (objs != null)
		{
			String[] items = new String[objs.size()];
			for (int i = 0; i < objs.size(); i++)
			{
				TargetSystemObject obj = (TargetSystemObject)objs.elementAt(i);
				if (obj != null)
				{
					items[i] = obj.getName();
				}
			}
			return items;
		}
		return null;
	}

	/**
	 * Validates the page, sets the page message or error message and enables the OK
	 * button accordingly.
	 */
	public boolean validatePage()
	{
		boolean isValid = false;

		viewButton.setEnabled(targetSystemsList.getTable().getSelectionCount() == 1);
		
		// check the browse manager for errors
		SystemMessagePackage msgPkg = null;
		
		if (browse_field_manager != null)
		{
			msgPkg = browse_field_manager.getCurrentError();
			
			if (msgPkg != null)
			{
				setErrorMessage(msgPkg.getErrorWithInstructions());
			}
			else
			{
				setErrorMessage(null);
				isValid = true;
			}
		}
		
		// OK needs both a browse field without errors and at least one checked item. Before the
		// browse manager is hooked up, the page is never valid.
		if ((isValid) && (targetSystemsList.getCheckedElements() == null || targetSystemsList.getCheckedElements().length == 0))
		{
			isValid = false;
		}
		
		if (isValid)
		{
			// Once valid, the page message switches from specifyFileMessage to message.
			setMessage(message);
		}
		getButton(IDialogConstants.OK_ID).setEnabled(isValid);

		return isValid;
	}
	
	protected void okPressed() 
	{
		boolean okToContinue = true;
		
		SystemMessage errorMsg = null;
		
		// browse_field_manager is created in createContents, so it is set by the time OK can be
		// pressed. Its display name is used directly as a local file path.
		exportFilename = browse_field_manager.getSelectedConnectionPath().getDisplayName();

		// The checked items and checkbox states are copied into fields now, because the getters
		// are read after the dialog and its widgets are disposed.
		selectedTargetSystems = new Vector(Arrays.asList(targetSystemsList.getCheckedElements()));
		
		if (includeBuildingBlocksCheckbox != null)
		{
			includeBuildingBlocks = includeBuildingBlocksCheckbox.getSelection();
		}
		
		if (overwriteCheckbox != null)
		{
			overwriteExistingDefns = overwriteCheckbox.getSelection();
		}
		
		
		// if this is the import case, and the user specified he wants to overwrite defs, then ask for more confirmation.
		if ((!isExport) && (overwriteExistingDefns))
		{
			String message = ""; //$NON-NLS-1$
			
			// if this is the target system import case and they chose to import subitems, prompt about losing
			// overall # of target systems.
			if ((objectType == 0) && (includeBuildingBlocks))
			{
				message = TargetSystemAccessor.getString("TargetSystemExportImportDialog.importOverwriteMessage"); //$NON-NLS-1$
				
				okToContinue = MessageDialog.openConfirm(getShell(),
								                         TargetSystemAccessor.getString("ImportTargetEnvironment.overwrite.dialog.title"), //$NON-NLS-1$
								                         message);
			}
			else if (objectType != 0)
			{
				// if this is not the target system import case, just make sure the user wants to overwrite
				message = TargetSystemAccessor.getString("TargetSystemExportImportDialog.useOverwriteMessage"); //$NON-NLS-1$
				
				okToContinue = MessageDialog.openConfirm(getShell(),
                        								 TargetSystemAccessor.getString("ImportTargetEnvironment.overwrite.dialog.title"), //$NON-NLS-1$
                        								 message);
			}
		}
		
		if (okToContinue)
		{
			File selectedFile = new File(exportFilename);
			
    		if (isExport)
    		{
    			if (selectedFile != null)
    			{
    				if (!selectedFile.exists())
    				{
   						// may need to create the new file
   						try
   						{
   							selectedFile.createNewFile();
   							// After creating the file, a creation event (type 1) is fired for it
   							// on the local host so file viewers refresh. Only the first file
   							// subsystem is tried when its lookup succeeds. A
   							// SystemMessageException is logged and the next subsystem is tried.
   							if (selectedFile.exists() && SystemRegistry.getInstance().getLocalHost() != null)
   							{
   								// send message to table such that the viewer can update
   								ISubSystem[] ss = SystemRegistry.getInstance().getLocalHost().getSubSystems();
   								if (ss != null)
   								{
   									for (int i = 0; i < ss.length; i++)
   									{
   										if (ss[i] instanceof IRemoteFileSubSystem)
   										{
   											try 
   											{
   												IRemoteFile file = ((IRemoteFileSubSystem)ss[i]).getRemoteFileObject(exportFilename, new NullProgressMonitor());
   												if (file != null)
   												{
   													// notify viewers that the file was created (event type 1)
   													SystemRegistry.getInstance().fireRemoteResourceChangeEvent(1, file, file.getParentRemoteFile(), file.getParentRemoteFileSubSystem(), null, null);
   												}
   												break;
   											} 
   											catch (SystemMessageException e) 
   											{
   												TPFCorePlugin.logError("Unexpected error sending event.", e); //$NON-NLS-1$
   											}
   										}
   									}
   								}
   							}
   						}
   						catch (IOException e)
   						{
   							e.printStackTrace();
   							// The export is then skipped and the dialog stays open showing this
   							// message.
   							errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8028"); //$NON-NLS-1$
   						}
    				}
    				
    				// okay, now I have a file.  Write the target systems out to the selectedFile.
    				if (errorMsg == null && selectedTargetSystems != null && !selectedTargetSystems.isEmpty())
    				{
    					TargetSystemExporter exporter = new TargetSystemExporter(selectedFile);
    					exporter.exportTargetEnvironmentDefinitions(selectedTargetSystems, 
																	includeBuildingBlocks);
    				}
   					
    			}
    			else
    			{
					errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8028"); //$NON-NLS-1$  	
    			}
    		}
    		else // it is NOT exporting, so it is assumed it is importing
    		{
    			// hold on to the file that we're going to import.
    			final File fileToImport = selectedFile;
    			try
    			{
    				// disable all the controls
    				disableAllControls();
    				
    				// The import is forked into a ModalContext with the dialog's progress bar as
    				// its monitor and cannot be cancelled. The call blocks until the import
    				// finishes, so the dialog closes afterwards. An exception from it is printed
    				// and sets errorMsg, so the dialog stays open.
    				run(true, false, new IRunnableWithProgress()
						{
    					public void run(IProgressMonitor progressMonitor) throws InvocationTargetException, InterruptedException
    					{
    						performImport(fileToImport, progressMonitor);
    					} 
    				});
    			}
    			catch (Exception e)
    			{
    				e.printStackTrace();
    				errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8028"); //$NON-NLS-1$
    				getButton(IDialogConstants.CANCEL_ID).setEnabled(true);
    			}
    		}

    		// Only an export file-creation failure or an import that throws keeps the dialog
    		// open. Failed import results are reported in their own message box and do not set
    		// errorMsg.
    		if (errorMsg != null)
    		{
    			setErrorMessage(errorMsg.getLevelOneText());
    		}
    		else
    		{
     			super.okPressed();
    		}
		}

	}
	
	private void performImport(File importFile, IProgressMonitor progressBar)
	{
		// A missing file imports nothing and does not call done() on the monitor.
		if (importFile != null && importFile.exists())
		{
			Vector results = importer.importTargetEnvironments(importFile, 
													 		   selectedTargetSystems,
													 		   includeBuildingBlocks, 
													 		   overwriteExistingDefns,
													 		   progressBar);
			
			// collect the items whose import failed so they can be reported to the user.
			Vector failedImports = new Vector();
			
			// log each result to the console
			Iterator iter = results.iterator();
			while (iter.hasNext())
			{
				TargetEnvironmentImportResult result = (TargetEnvironmentImportResult)iter.next();
				if (result.isTargetEnvironment())
				{
					System.out.println("Result for Target Environment - " + result.getName()); //$NON-NLS-1$
					System.out.println("Import was " + (result.isSuccess() ? "SUCCESSFUL" : "UNSUCCESSFUL")); //$NON-NLS-1$ //$NON-NLS-2$
					
					// target environments with reason code 5 are reported as failed imports
					if (result.getReason() == 5)
					{
						failedImports.addElement(result.getTsObj());
					}
				}
				else
				{
					System.out.println("Result for Building Block - " + result.getName()); //$NON-NLS-1$
					System.out.println("Import was " + (result.isSuccess() ? "SUCCESSFUL" : "UNSUCCESSFUL")); //$NON-NLS-1$ //$NON-NLS-2$
					
					// building blocks with reason code 4 are reported as failed imports
					if (result.getReason() == 4)
					{
						failedImports.addElement(result.getTsObj());
					}
				}
			}
			
			if (!failedImports.isEmpty())
			{
				// It is final because the anonymous Runnable below reads it.
				final StringBuffer failedImportList = new StringBuffer();
				
				Iterator iter1 = failedImports.iterator();
				while (iter1.hasNext())
				{
					AbstractTargetSystemObject element = (AbstractTargetSystemObject)iter1.next();
					// Results with no object are left out of the list shown to the user.
					if (element != null)
					{
						failedImportList.append("- "); //$NON-NLS-1$
						failedImportList.append(element.getName());
						failedImportList.append("\n"); //$NON-NLS-1$
					}
				}
				
				// show the list of failed imports on the UI thread
				Display.getDefault().syncExec(new Runnable()
                {
					public void run()
                    {
                        MessageDialog.openInformation(getShell(),
										              TargetSystemAccessor.getString("TargetSystemExportImportDialog.importFailedDialogTitle"), //$NON-NLS-1$
										              NLS.bind(TargetSystemAccessor.getString("TargetSystemExportImportDialog.importFailedDialogMessage"), //$NON-NLS-1$
										            		   failedImportList.toString()));
                    }    					
				});
				
			}

			// done importing
			progressBar.done();
		}
	}

	/*
	 * The logic in this method basically makes the browse manager function correctly (automatically)
	 */
	private void hookBrowseButtonToText()
	{
		BrowseValidator validator = null;

		// get a validator: one for output validation with write permission, or one for input validation
		if (isExport)
		{
			validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
			validator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
		}
		else
		{
			validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		}
		
		validator.setRemoteObjectOnly(false);
		validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
		// An empty file name is reported as an error, which keeps OK disabled.
		validator.setAllowNoInput(false);
		validator.setAllowEnvironementVariables(true);
		// Browsing is filtered to *.xml files.
		validator.setFileFilters(new FilterGroup("XML", "*.xml")); //$NON-NLS-1$ //$NON-NLS-2$

								  
		//create browse area manager
		browse_field_manager = new BrowseAreaManager(filenameText, 
					 						         browseButton,
											         validator,
											         this);
		if (!isExport)
		{
			// Location changes are handled only when importing: choosing a file replaces the list
			// contents with the items read from that file.
			browse_field_manager.setLocationChangeHandler(this);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details)
	{
		validatePage();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler#handleLocationChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
	 */
	public void handleLocationChange(BrowseAreaChangeEvent event_details)
	{
		final BrowseAreaChangeEvent changeEvent = event_details;
		// The file is read on the UI thread, so the busy cursor is shown meanwhile.
		BusyIndicator.showWhile(getShell().getDisplay(), new Runnable()
		{
			public void run()
			{
				StorableConnectionPath selectedCP = changeEvent.affected_manager.getSelectedConnectionPath();
				if (selectedCP != null)
				{
					File file = ConnectionManager.getReadableLocation(selectedCP);
					// A path to a missing file leaves the list unchanged, while no path at all
					// empties it.
					if (file != null && file.exists()) // file may not exist
					{
						// Only items of this dialog's objectType are offered from the file.
						Vector objs = importer.getAvailableBuildingBlocks(file, objectType);
						targetSystemsList.setInput(objs);
						targetSystemsList.refresh(true);
					}
				}
				else
				{
					targetSystemsList.setInput(null);
					targetSystemsList.refresh(true);
				}
				
			}
		});
	}
	
	/**
	 * Get selected target systems if dialog was closed
	 * 
	 * @return Vector list of exportable items
	 */
	public Vector getSelectedTargetSystems()
	{
		return selectedTargetSystems;
	}
	
	/**
	 * Get current content of the export filename text field
	 * 
	 * @return String the file name.
	 */
	public String getExportFilename()
	{
		return exportFilename;
	}
	
	/**
	 * Gets whether to include building blocks or not.
	 * 
	 * @return boolean
	 */
	public boolean includeBuildingBlocks()
    {
		return includeBuildingBlocks;
    }
	
	/**
	 * Whether existing definitions should be overwritten.
	 * 
	 * @return true if they should be overwritten, false otherwise
	 */
	public boolean overwriteExistingDefinitions()
    {
		return overwriteExistingDefns;
    }
	
	/**
	 * Performs the import operation.
	 *  
	 * @param fork true if we should fork a new thread to run this import operation.
	 * @param cancelable true if the operation can be cancelled, false otherwise.
	 * @param runnable the details of the runnable operation to run
	 * 
	 * @see org.eclipse.jface.operation.IRunnableContext#run(boolean, boolean, org.eclipse.jface.operation.IRunnableWithProgress)
	 */
	public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable) throws InvocationTargetException, InterruptedException
    {
		// getProgressMonitor() returns the import progress bar, which exists only in the import
		// dialog. In the export dialog this would pass a null monitor, so run is only reached from
		// the import branch of okPressed.
		ModalContext.run(runnable, fork, getProgressMonitor(), getShell().getDisplay());
    }
	
	/*
	 * Gets the progress monitor being used to run operations on this dialog.
	 */
	private IProgressMonitor getProgressMonitor()
	{
		return importProgressBar;
	}
	
	/*
	 * Disables all controls on the dialog
	 */
	private void disableAllControls()
	{
		// The simplest way to disable all controls is to just gray out/disable all buttons.
		filenameText.setEnabled(false);
		browseButton.setEnabled(false);
		targetSystemsList.getTable().setEnabled(false);
		viewButton.setEnabled(false);
		if (includeBuildingBlocksCheckbox != null)
			includeBuildingBlocksCheckbox.setEnabled(false);
		// overwriteCheckbox is created only in the import dialog. This method is only called on
		// the import path, so the field is set there.
		overwriteCheckbox.setEnabled(false);
		selectAllComp.getDeselectAllButton().setEnabled(false);
		selectAllComp.getSelectAllButton().setEnabled(false);
		// Cancel is disabled because the import is started with cancelable false.
		getButton(IDialogConstants.CANCEL_ID).setEnabled(false);
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}
}
