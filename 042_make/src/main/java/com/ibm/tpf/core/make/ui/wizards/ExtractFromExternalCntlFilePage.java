package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeControlFileContentObject;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.ui.composites.TPFMakeControlFileTreeComposite;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;
import org.eclipse.ui.progress.PendingUpdateAdapter;

public class ExtractFromExternalCntlFilePage extends WizardPage implements ModifyListener, ICheckStateListener, SelectionListener,
                                                                           ITreeViewerListener
{
	public static final String NOT_FOUND = "NOT FOUND";

	private static final String MSG_RETRIEVING_CONTENTS_OF_CONTROL_FILES = TPFMakeResouces.getString("AddControlFileEntry.external.msg.cntlFile.caching"); 
	private static final String MSG_CANCEL_RETRIEVING = TPFMakeResouces.getString("AddControlFileEntry.external.msg.cntlFile.cancelCaching"); //$NON-NLS-1$
	
	private static final int I_SCAN_FOR_CONTROL_FILES = 1;
	private static final int I_SPECIFIC_CONTROL_FILE = 2;
	
	private TPFContainer project = null;
	private HashSet<TPFMakeControlFileEntry> selectedEntries;
	private HashMap<String, ConnectionPath> fileNameToCntlFileObjMap;
	private HashMap<ConnectionPath, TPFMakeControlFileContentObject> cntlFileToContentsMap;
	private ConnectionPath cntlFileObj; // top root
	private String hostname = "";
	private boolean validate;
	private int version = 1;

	private String defaultMsg = TPFMakeResouces.getString("AddControlFileEntry.external.cntlFile.page.prompt");//$NON-NLS-1$
	private LinkedHashMap<String, Vector<TPFMakeControlFileEntry>> cntlFileTreeHashTable;
	
	private ContainerCheckedTreeViewer cntlFileTreeViewer;
	private TPFMakeControlFileTreeComposite cntlFileTreeComp;
	private Vector<String> cachedControlFiles;
	private Vector<TPFMakeControlFileEntry> previousEntries;
	private HashSet<String> fullControlFiles;
	private int prevSelectionChoice = -1;
	private String prevTPFOptionSet = "";
	private ConnectionPath prevCntlFile = null;
	private SearchJob searchJob;

	/**
	 * Constructor
	 * @param pageName
	 * @param project
	 */
	public ExtractFromExternalCntlFilePage(String pageName, TPFContainer project, int version) 
	{
		super(pageName);
		this.project = project;
		if (project.getRemoteWorkingDir()!=null) {
			hostname = project.getRemoteWorkingDir().getRemoteSystemName();
		}
		cntlFileToContentsMap = new HashMap<ConnectionPath, TPFMakeControlFileContentObject>();
		fileNameToCntlFileObjMap = new HashMap<String, ConnectionPath>();
		selectedEntries = new HashSet<TPFMakeControlFileEntry>();
		this.version = version;
	}
		
	/**
	 * Constructor
	 * @param pageName
	 * @param title
	 * @param titleImage
	 */
	public ExtractFromExternalCntlFilePage(String pageName, String title, ImageDescriptor titleImage, int version) 
	{
		super(pageName, title, titleImage);
		this.version = version;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite arg0)
	{
		setTitle(TPFMakeResouces.getString("AddControlFileEntry.external.cntlFile.page.title"));  //$NON-NLS-1$
		setMessage(defaultMsg);
        Composite mainComposite = CommonControls.createComposite(arg0, 1);
        
        cntlFileTreeComp = new TPFMakeControlFileTreeComposite(version);
		cntlFileTreeViewer = cntlFileTreeComp.createControl(mainComposite);

		GridData grid_data = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// The tree is sized to show about 20 rows.
		grid_data.heightHint = cntlFileTreeViewer.getTree().getItemHeight() * 20;
		grid_data.widthHint = 80;
		cntlFileTreeViewer.getTree().setLayoutData(grid_data);
		
        cntlFileTreeViewer.addCheckStateListener(this);
        cntlFileTreeComp.getSearchCombo().addModifyListener(this);
        cntlFileTreeComp.getSelectAllButton().addSelectionListener(this);
        cntlFileTreeComp.getDeSelectAllButton().addSelectionListener(this);
        cntlFileTreeViewer.addTreeListener(this);
        cntlFileTreeComp.getApplyToAllColumnCheckbox().addSelectionListener(this);
  
        cntlFileTreeHashTable = new LinkedHashMap<String, Vector<TPFMakeControlFileEntry>>();
        cachedControlFiles = new Vector<String>();

        setControl(mainComposite);
		setPageComplete(isPageComplete());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComposite, Resources.getHelpResourceString("extractentries"));
	}

	/**
	 * Populate the tree for all known control files within a project
	 * @param makeOptions
	 * @param menuOptions
	 */
	private void scanForCntlFiles(String makeOptions, MenuOptionsBuildingBlockObject menuOptions)
	{
		// If the project's control file cannot be located, no control files are listed and the
		// tree stays empty.
		ConnectionPath cntlFile = null;
		try
		{
			cntlFile = TPFProjectUtil.getProjectTPFMakeControlFile(project);
		}
		catch (SystemMessageException e)
		{
		}
		
		if (cntlFile != null)
		{
			SystemSignonInformation signonInfo = TPFMakeUtil.initSigonInfo(cntlFile, false);
			if (signonInfo != null)
			{
				LocateBaseFileOrFolderResult result = 
					ConnectionManager.getBaseItemFromConnectionPath(
					cntlFile, false, false);
				
				if (result != null)
				{
					if (result.getResult() != null)
					{
						ISupportedBaseItem baseItem = result.getResult();
						if (baseItem instanceof IRemoteFileBaseItem)
						{
							((IRemoteFileBaseItem)baseItem).setUserID(signonInfo.getUserId());
						}
						
						TPFFile tpfFile = new TPFFile(baseItem);
						tpfFile.setParentTPFContainer(project);
						Vector<String> cntlFileList = TPFMakeUtil.listKnownControlFiles(tpfFile, makeOptions, menuOptions);
						cntlFileTreeComp.setCntlFileList(cntlFileList);
	
						if (cntlFileList != null && !cntlFileList.isEmpty())
						{
							for (int i = 0; i < cntlFileList.size(); i++)
							{
								// place entries into a tree with parents and no leaves
								cntlFileTreeHashTable.put(cntlFileList.elementAt(i), new Vector<TPFMakeControlFileEntry>());
							}
						}
					}
				}
			}
		}
		// The GUI lock is released on every path, including when no control file or signon
		// information was found.
		TPFUtilPlugin.setGUILocked(false);
	}

	/**
	 * Populate the tree for a specific control file
	 */
	private void setCntlFile(ConnectionPath cntlFileObj, String makeOptions, MenuOptionsBuildingBlockObject menuOptions)
	{
		this.cntlFileObj = cntlFileObj;
		String filename = cntlFileObj.getAbsoluteName();
		// The newest ConnectionPath replaces any earlier one for the same absolute name, so path
		// lookups return the object passed here.
		if ( fileNameToCntlFileObjMap.containsKey(filename) )
		{
			fileNameToCntlFileObjMap.remove(filename);
		}
		fileNameToCntlFileObjMap.put(filename, cntlFileObj);
		
		// place entries into a tree with parents and no leaves
		cntlFileTreeHashTable.put(filename, new Vector<TPFMakeControlFileEntry>());
		
		if ( !getCntlFileContent(cntlFileObj).getIncludeFileList().isEmpty() )
		{
			// The second getCntlFileContent call is answered from cntlFileToContentsMap and does
			// not parse again.
			addIncludedCntlFiles(getCntlFileContent(cntlFileObj).getControlFile(), makeOptions, menuOptions);
		}	
	}
	
	/**
	 * We're the last page, return null for the next page
	 */
	public IWizardPage getNextPage()
	{
		// This is the last page of the wizard.
		return null;
	}
	
	/**
	 * Go to the select TPF Make Options set
	 */
	public IWizardPage getPreviousPage()
	{
		return ((AddTPFMakeControlFileEntryWizard)getWizard()).getSelectMakeTPFOptionSetPage();
	}
	
	/**
	 * Adds the selected entry to the set
	 * @param entry
	 */
	private void addToSet(TPFMakeControlFileEntry entry)
	{
		if (entry != null && selectedEntries != null)
		{
			selectedEntries.add(entry);
			
			// update the control file full status
			updateControlFileFullStatus(cntlFileTreeComp.getParentElement(entry));
		}
	}
	
	/**
	 * Removes the selected entry from the set
	 * @param entry
	 */
	private void removeFromSet(TPFMakeControlFileEntry entry)
	{
		if (entry != null && selectedEntries != null)
		{
			TPFMakeControlFileEntry found = isContainedInSet(selectedEntries,entry);
			if (found != null)
			{
				// a weak hashing has probably occured, so remove the found object
				// instead of the entry object
				selectedEntries.remove(found);
			}
		}
		
		if (fullControlFiles != null)
		{
			fullControlFiles.remove(cntlFileTreeComp.getParentElement(entry));
		}
	}
	
	/**
	 * Check if the entry is found in the set
	 * @param set
	 * @param entry
	 * @return
	 */
	private TPFMakeControlFileEntry isContainedInSet(HashSet<TPFMakeControlFileEntry> set, TPFMakeControlFileEntry entry)
	{
		TPFMakeControlFileEntry found = null;
		if (entry != null)
		{
			// A linear scan with equals still finds an element whose hash code has changed since
			// it was added, which HashSet.remove with the caller's object would miss.
			Iterator i = set.iterator();
			TPFMakeControlFileEntry curr;		
			while (i.hasNext())
			{
				curr = (TPFMakeControlFileEntry)i.next();
				if (curr.equals(entry))
				{
					found = curr;
					break;
				}
			}
		}
		
		return found;
	}
	
	/**
	 * Populate the tree with leaves for the control file names in the set
	 * @param cntlFileName
	 */
	private void populateTree(String cntlFileName)
	{
		String cntlFilePath = cntlFileName;
		// Keys added by addIncludedCntlFiles carry this display suffix; it is stripped so the
		// lookup uses the bare path, while the map key keeps the suffixed name.
		if ( cntlFileName.endsWith(" [Included control file]") )
		{
			cntlFilePath = cntlFileName.substring(0, cntlFileName.lastIndexOf(" [Included control file]")).trim();
		}
		
		// Parents named with the NOT_FOUND prefix have no file behind them, so they keep their
		// empty entry list.
		if (!cntlFilePath.startsWith(NOT_FOUND))
		{
			TPFMakeControlFileContentObject cntlFileContentObj = getCntlFileContentFromPath(cntlFilePath);
			if (cntlFileContentObj != null)
			{
				Vector<TPFMakeControlFileEntry> entries = cntlFileContentObj.getBuildListEntries();
				if (entries == null || entries.isEmpty())
				{
					entries = new Vector<TPFMakeControlFileEntry>();
				}
				
				if (cntlFileName != null)
				{
					// Putting over the existing key keeps this control file's place in the
					// LinkedHashMap iteration order, which is the order the tree and
					// sortByParentOrder follow.
					cntlFileTreeHashTable.put(cntlFileName, entries);
				}
			}
		}
	}

	/**
	 * Populate the tree for included control files
	 * @param cntlFilePath
	 * @param makeOptions
	 * @param menuOptions
	 */
	private void addIncludedCntlFiles(ConnectionPath cntlFilePath, String makeOptions, MenuOptionsBuildingBlockObject menuOptions)
	{
		Vector<String> includedCntlFiles = new Vector<String>();
		CntlFileAndMakeTPFOptionSetPair pair = new CntlFileAndMakeTPFOptionSetPair(cntlFilePath, makeOptions);
		
		includedCntlFiles = TPFMakeUtil.listIncludedControlFiles(
			TPFMakeUtil.getTPFFileForAction(cntlFilePath, project), makeOptions, menuOptions);
		
		// the first entry is skipped
		for (int i = 1; i < includedCntlFiles.size(); i++)
		{
			// place entries into a tree with parents and no leaves
			cntlFileTreeHashTable.put(includedCntlFiles.get(i) + " [Included control file]", new Vector<TPFMakeControlFileEntry>());
		}
	}

	/**
	 * Get the entries that are marked as selected for this control file
	 * @return
	 */
	public Vector<TPFMakeControlFileEntry> getSelectedEntries()
	{
		cntlFileTreeComp.addComboItem();
		// A copy of the set is passed because sortByParentOrder removes entries from the list it
		// receives.
		Vector<TPFMakeControlFileEntry> selectedEntryList = new Vector<TPFMakeControlFileEntry>(selectedEntries);
		
		// sort items according to control file tree order
		if (cntlFileTreeHashTable != null && !cntlFileTreeHashTable.isEmpty())
		{
			selectedEntryList = sortByParentOrder(selectedEntryList);
		}
		return selectedEntryList;
	}
	
	/**
	 * Sort the list of selected entries based on the order
	 * @param unsortedEntryList
	 * @return
	 */
	private Vector<TPFMakeControlFileEntry> sortByParentOrder(Vector<TPFMakeControlFileEntry> unsortedEntryList)
	{
		Vector<TPFMakeControlFileEntry> sortedEntryList = new Vector<TPFMakeControlFileEntry>();
		String[] controlFiles = cntlFileTreeHashTable.keySet().toArray(new String[cntlFileTreeHashTable.size()]);
		
		for (String controlFile : controlFiles)
		{
			Vector<TPFMakeControlFileEntry> entries = cntlFileTreeHashTable.get(controlFile);

			for (TPFMakeControlFileEntry entry : entries)
			{
				if (!unsortedEntryList.isEmpty())
				{
					for (Iterator iterator = unsortedEntryList.iterator(); iterator.hasNext();)
					{
						TPFMakeControlFileEntry listEntry = (TPFMakeControlFileEntry) iterator.next();
						// An entry is placed only when it equals a tree entry and belongs to this
						// same control file, since equal entries can appear under several control
						// files.
						if (entry.equals(listEntry) && listEntry.getParentCntlFile().getAbsoluteName().equals(controlFile))
						{
							sortedEntryList.addElement(listEntry);
							unsortedEntryList.remove(listEntry);
							break;
						}
					}
				}
				else
				{
					// Every selected entry has been placed, so the rest of the tree need not be
					// scanned.
					return sortedEntryList;
				}
			}
		}
		
		if (!unsortedEntryList.isEmpty())
		{
			for (TPFMakeControlFileEntry listEntry : unsortedEntryList)
			{
				sortedEntryList.addElement(listEntry);
			}
			return sortedEntryList;
		}
		else
		{
			return sortedEntryList;
		}
		
	}

	/**
	 * Set the selected entries for this control file
	 * @param vector
	 */
	public void setSelectedEntries(Vector<TPFMakeControlFileEntry> vector, boolean refresh)
	{
		if (selectedEntries == null)
		{
			selectedEntries = new HashSet<TPFMakeControlFileEntry>();
		}
		
		if (fullControlFiles == null)
		{
			fullControlFiles = new HashSet<String>();
		}
		
		// With refresh, both the selection and the full-file set are cleared because the tree is
		// about to be rebuilt; without it, the existing checks are reapplied at once.
		if (!selectedEntries.isEmpty() && refresh)
		{
			selectedEntries.clear();
		}
		
		if (!fullControlFiles.isEmpty() && refresh)
		{
			fullControlFiles.clear();
		}
		
		if (vector != null)
		{
			previousEntries = vector;
		}
		else
		{
			previousEntries = new Vector<TPFMakeControlFileEntry>();
		}
		
		if (!refresh)
			markSelectedEntry();
	}

	/**
	 * Get the control file based on the path
	 * @param path
	 * @return
	 */
	private ConnectionPath getCntlFileFromPath(String path)
	{
		ConnectionPath cntlFile = null;
		// ConnectionPath objects are created once per path on the project's host and reused; if
		// creation fails the error is shown, null is returned and nothing is stored, so the next
		// call tries again.
		if ( fileNameToCntlFileObjMap.containsKey(path) )
		{
			cntlFile = fileNameToCntlFileObjMap.get(path);
		}
		else
		{
			try
			{
				cntlFile = ConnectionManager.createConnectionPathForUNCPath(
					ConnectionPath.createUNCPath(hostname, path), ConnectionPath.IS_NOT_DIRECTORY);
				fileNameToCntlFileObjMap.put(path, cntlFile);
			}
			catch (InvalidConnectionInformationException e)
			{
				setErrorMessage(e.getMessage());
			}
		}
		return cntlFile;
	}
	
	/**
	 * Get the control file content object for the given path
	 * @param path
	 * @return
	 */
	private TPFMakeControlFileContentObject getCntlFileContentFromPath(String path)
	{
		TPFMakeControlFileContentObject cntlFileContent = null;
		if (path != null && path.length() > 0)
		{
			ConnectionPath cntlFile = getCntlFileFromPath(path);
			if ( cntlFile != null)
			{
				cntlFileContent = getCntlFileContent(cntlFile);
			}
		}
		return cntlFileContent;
	}
	
	/**
	 * Get the control file content for the control file object for the current UNIX host 
	 * @param cntlFileObj
	 * @return
	 */
	private TPFMakeControlFileContentObject getCntlFileContent(ConnectionPath cntlFileObj)
	{
		TPFMakeControlFileContentObject cntlFileContent = null;
		if (cntlFileObj != null)
		{
			// Each control file is parsed only once per ConnectionPath for the life of the page;
			// later lookups return the stored content object.
			if (cntlFileToContentsMap.containsKey(cntlFileObj))
			{
				cntlFileContent = cntlFileToContentsMap.get(cntlFileObj);
			}
			else
			{
				cntlFileContent = new TPFMakeControlFileContentObject(cntlFileObj);
				cntlFileContent.parse(true);
				cntlFileToContentsMap.put(cntlFileObj, cntlFileContent);
			}
		}
		return cntlFileContent;
	}

	/**
	 * Set the visbility of the wizard
	 */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			if (getContainer() != null && getContainer().getCurrentPage() != null)
			{
				if (getContainer().getCurrentPage().getWizard() != null)
				{
					if (getContainer().getCurrentPage().getWizard() instanceof Wizard)
					{
						((Wizard)getContainer().getCurrentPage().getWizard()).setNeedsProgressMonitor(true);
					}
				}
			}
			
			AddTPFMakeControlFileEntryWizard wiz = (AddTPFMakeControlFileEntryWizard) getWizard();
			ExternalOrProjectCntlFileSelectionWizardPage page = wiz.getInputSelectionPage();
			boolean conditionsHaveChanged = false;
		
			if (page.scanForKnownControlFiles())
			{
				// need to repopulate the tree if the user changed combo items
				// or if a different makeTPF option set was selected
				if (prevSelectionChoice != I_SCAN_FOR_CONTROL_FILES ||
				   !(prevTPFOptionSet.equals(wiz.getSelectedMakeTPFOptionSet())))
				{
					clearCachedInfo();
					conditionsHaveChanged = true;
				}
				
				setSelectedEntries(wiz.getExistingCntlFileEntries(), conditionsHaveChanged);
				prevSelectionChoice = I_SCAN_FOR_CONTROL_FILES;
				prevTPFOptionSet = wiz.getSelectedMakeTPFOptionSet();
				prevCntlFile = null;
				
				// initially populate tree based on content
				if ( cntlFileTreeHashTable == null || cntlFileTreeHashTable.isEmpty() )
				{	
					ScanForControlFilesJob job = new ScanForControlFilesJob(getSelectedMakeTPFOptionSetName(), getMenuOptions(), null);
					job.schedule();
					((AddTPFMakeControlFileEntryWizard)getWizard()).setScanJob(job);
				}
			}
			else if (page.useSpecificControlFile())
			{
				// need to repopulate the tree if the user changed combo items or different specific control file
				if (prevSelectionChoice != I_SPECIFIC_CONTROL_FILE ||
				   (prevSelectionChoice == I_SPECIFIC_CONTROL_FILE &&
					prevCntlFile != null && !prevCntlFile.equals(page.getSelectedCntlFile())))
				{
					clearCachedInfo();
					conditionsHaveChanged = true;
				}

				setSelectedEntries(wiz.getExistingCntlFileEntries(), conditionsHaveChanged);
				prevSelectionChoice = I_SPECIFIC_CONTROL_FILE;
				prevTPFOptionSet = wiz.getSelectedMakeTPFOptionSet();
				prevCntlFile = page.getSelectedCntlFile();
				
				ConnectionPath cntlFileToQuery = page.getSelectedCntlFile();
				if (cntlFileToQuery != null)
				{
					// A new scan is only started when the tree was cleared or the chosen control
					// file differs from the one currently shown.
					if (conditionsHaveChanged || cntlFileObj == null || !cntlFileObj.equals(cntlFileToQuery))
					{
						ScanForControlFilesJob job = new ScanForControlFilesJob(getSelectedMakeTPFOptionSetName() , getMenuOptions(), cntlFileToQuery);
						job.schedule();
						((AddTPFMakeControlFileEntryWizard)getWizard()).setScanJob(job);
					}
				}
			}
			
			// reset the search combo text           
			if (cntlFileTreeComp.getSearchCombo().getText() != null && (
			    (!(cntlFileTreeComp.getSearchCombo().getText().length() == 0))))
		    {
		    	cntlFileTreeComp.getSearchCombo().setText("");		    	
		    }
		}
		
		super.setVisible(visible);
	}
	
	/**
	 * Clear cache data
	 */
	private void clearCachedInfo()
	{
		if ( cntlFileTreeHashTable != null && !cntlFileTreeHashTable.isEmpty() )
		{
		   cntlFileTreeHashTable.clear();
		}
		
		if ( cachedControlFiles != null && !cachedControlFiles.isEmpty() )
		{
		   cachedControlFiles.clear();
		}
	}

	/**
	 * In order for this page to be complete, something must be selected
	 * @return
	 */
	public boolean isPageComplete()
	{				
		//If there is no selection
		if (validate && (selectedEntries == null || selectedEntries.isEmpty()))
		{
			return false;
		}
		return true;
	}

	/**
	 * Set the Validate flag to signal that this page
	 * requires a check if ready to leave
	 * @param b
	 */
	public void setValidate(boolean b)
	{
		validate = b;
	}
	
	/**
	 * @return Returns the name of the selected TPF make option set 
	 * maketpfOptionSetName.
	 */
	private String getSelectedMakeTPFOptionSetName()
	{
		return ((AddTPFMakeControlFileEntryWizard)getWizard()).getSelectedMakeTPFOptionSet();
	}
	
	/**
	 * Build control file contents in bg
	 */
	private void cacheCntlFileContents(final boolean markSelectedEntry)
	{
		if (!isAllCntlFilesCached() && !cntlFileTreeHashTable.isEmpty())
		{
			final Display d = getShell().getDisplay();
			final IRunnableWithProgress operation = new IRunnableWithProgress()
			{
				public void run(IProgressMonitor monitor) throws InterruptedException
				{
					monitor.beginTask(MSG_RETRIEVING_CONTENTS_OF_CONTROL_FILES,
									cntlFileTreeHashTable.keySet().size());
					// The keys are copied into an array first because populateTree puts new
					// entry lists into cntlFileTreeHashTable while the names are walked.
					Object[] cntlFileNames = cntlFileTreeHashTable.keySet().toArray();
					
					for (int i = 0; i < cntlFileNames.length; i++)
					{
						if (monitor.isCanceled())
						{
							monitor.setTaskName(MSG_CANCEL_RETRIEVING);
							throw new InterruptedException();
						}
	
						String cntlFileName = (String) cntlFileNames[i];
						if (!isCntlFileCached(cntlFileName))
						{
							populateTree(cntlFileName);
							addToCachedCntlFileList(cntlFileName);
						}
						
						monitor.worked(1);
					}
					
					// This runnable runs on a worker thread because the container is run with fork
					// set to true, so tree checks must be marshalled to the UI thread with
					// syncExec.
					d.syncExec(new Runnable()
					{
						public void run() 
						{
							if (markSelectedEntry)
								markSelectedEntry();
						}
					});
					
					monitor.done();
				}			
			};
			
			try
			{
				// Forked and cancelable; this relies on setVisible having called
				// setNeedsProgressMonitor(true) on the wizard, which the container needs to show
				// progress.
				getWizard().getContainer().run(true, true, operation);
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
				setErrorMessage(e.getTargetException().toString());
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			
			// Running the operation can disturb the search combo's selection, so the caret is put
			// back at the end of the text; for the text "abc" both ends of the selection are 3.
			int x = cntlFileTreeComp.getSearchCombo().getText().length();
			cntlFileTreeComp.getSearchCombo().setSelection(new Point(x,x));
		}
	}
	
	/**
	 * Build control file content in bg for the given control file
	 * @param cntlFileName
	 */
	private void cacheSpecificCntlFileContents(final String cntlFileName)
	{
		if (!isCntlFileCached(cntlFileName) && cntlFileTreeHashTable.containsKey(cntlFileName))
		{
			final IRunnableWithProgress operation = new IRunnableWithProgress()
			{
				public void run(IProgressMonitor monitor) throws InterruptedException
				{
					monitor.beginTask(MSG_RETRIEVING_CONTENTS_OF_CONTROL_FILES, 3);
	
					if (monitor.isCanceled())
					{
						monitor.setTaskName(MSG_CANCEL_RETRIEVING);
						throw new InterruptedException();
					}
					else
					{
						populateTree(cntlFileName);
					}
					monitor.worked(1);
					
					if (monitor.isCanceled())
					{
						throw new InterruptedException();
					}
					else
					{
						addToCachedCntlFileList(cntlFileName);
					}
					monitor.worked(1);
					
					monitor.done();
				}			
			};
			
			try
			{
				getWizard().getContainer().run(true, true, operation);
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
				setErrorMessage(e.getTargetException().toString());
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			
			int x = cntlFileTreeComp.getSearchCombo().getText().length();
			cntlFileTreeComp.getSearchCombo().setSelection(new Point(x,x));
		}
	}
	
	/**
	 * Respond to selection events on the tree and filter based on column checkbox
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
		widgetSelected(e);
	}

	/**
	 * Respond to selection events on the tree and filter based on column checkbox
	 */
	public void widgetSelected(SelectionEvent e)
	{		
		if (e.widget == cntlFileTreeComp.getApplyToAllColumnCheckbox())
		{
			if (isAllCntlFilesCached())
			{
				handleTreeSearch();
			}
		}
		else if ((e.widget == cntlFileTreeComp.getSelectAllButton()) || (e.widget == cntlFileTreeComp.getDeSelectAllButton()))
		{
			cntlFileTreeViewer.getTree().setEnabled(false);
			// Select and deselect all work on every control file, so all contents are loaded first
			// and the tree is disabled until the loop ends.
			cacheCntlFileContents(false);
			LinkedHashMap<String, Vector<TPFMakeControlFileEntry>> filteredTreeHashtable = getFilteredTreeHashtable();
			Object[] allFilteredTreeElements = filteredTreeHashtable.keySet().toArray();
			
			// Gray states are reset because each parent's gray state is recomputed below.
			cntlFileTreeViewer.setGrayedElements(new Object[0]);
			if (e.widget == cntlFileTreeComp.getSelectAllButton())
			{
				for (int i = 0; i < allFilteredTreeElements.length; i++)
				{
					String cntlFileName = (String)allFilteredTreeElements[i];
					cntlFileTreeViewer.setSubtreeChecked(cntlFileName, true);
					
					Vector<TPFMakeControlFileEntry> checkedSubChildren = cntlFileTreeComp.getCheckedChildern(cntlFileName);
					if (checkedSubChildren != null && checkedSubChildren.size() > 0)
					{
						selectedEntries.addAll(checkedSubChildren);
						updateControlFileFullStatus(cntlFileName);
	
						// gray a partially added parent
						if (!allEntriesAdded(cntlFileName))
						{
							cntlFileTreeViewer.setGrayed(cntlFileName, true);
						}
					}
				}
				
				// update the control file full status
				for (Object parent : allFilteredTreeElements)
				{
					updateControlFileFullStatus((String)parent);
				}
				
				// update the fully added parents
				checkFullParents();
			}
			else
			{
				for (int i = 0; i < allFilteredTreeElements.length; i++)
				{
					for (Object parent : allFilteredTreeElements)
					{
						fullControlFiles.remove((String)parent);
					}
					
					String cntlFileName = (String)allFilteredTreeElements[i];
					// Checking the whole subtree first lets getCheckedChildern return every child,
					// so all of them, not only the ones checked before, are removed from
					// selectedEntries.
					cntlFileTreeViewer.setSubtreeChecked(cntlFileName, true);
					Vector<TPFMakeControlFileEntry> checkedSubChildren = cntlFileTreeComp.getCheckedChildern(cntlFileName);
					cntlFileTreeViewer.setSubtreeChecked(cntlFileName, false);
					
					if (checkedSubChildren != null && checkedSubChildren.size() > 0)
					{
						selectedEntries.removeAll(checkedSubChildren);
					}
					
					// gray a parent that still has checked entries
					if (anyEntriesChecked(cntlFileName))
					{
						cntlFileTreeViewer.setGrayChecked(cntlFileName, true);
					}
				}
			}
			cntlFileTreeViewer.getTree().setEnabled(true);
		}
		
		setPageComplete(isPageComplete());		
	}
	
	/**
	 * Respond to any changes in the Search combo box
	 */
	public void modifyText(ModifyEvent e)
	{
		// The one search job is kept and scheduled again after a cancel; a job can be rescheduled
		// once it is done.
		if (searchJob == null)
		{
			searchJob = new SearchJob();
		}
		else
		{
			searchJob.cancel();
		}
		
		// The search starts 1000 ms after the last keystroke; each further keystroke cancels
		// the pending job and starts the delay again.
		searchJob.schedule(1 * 1000);
	}
	
	/**
	 * Any control files that were not found will be greyed out and "NOT FOUND" will be displayed
	 * with the name of the file.
	 */
	private void setNotFoundNodeGrayed() {
		Object[] parentNodes = cntlFileTreeHashTable.keySet().toArray();
		
		for (int i = 0; i < parentNodes.length; i++) {
			if (((String) parentNodes[i]).startsWith(NOT_FOUND)) {
				cntlFileTreeViewer.setGrayed(parentNodes[i], true);
			}
		}
		
	}
	
	/**
	 * Marks the entries that will be selected
	 */
	private void markSelectedEntry()
	{
		LinkedHashMap<String, Vector<TPFMakeControlFileEntry>> filteredTreeHashtable = getFilteredTreeHashtable();
		
		// clear all nodes before marking the kept ones
		for (Object parentElement : filteredTreeHashtable.keySet().toArray())
		{
			cntlFileTreeViewer.setChecked(parentElement, false);
		}
		
		checkFullParents();
		
		if (selectedEntries != null)
		{
			Vector<String> parentsWithCheckedChildren = new Vector<String>();

			Object[] selectedElementArr = selectedEntries.toArray();
			for (int i = 0; i < selectedElementArr.length; i++)
			{
				TPFMakeControlFileEntry currentEntry = (TPFMakeControlFileEntry)selectedElementArr[i];
				
				// If it was a complete parent we already set it check (above) and we can skip it
				if (fullControlFiles == null || !fullControlFiles.contains(cntlFileTreeComp.getParentElement(currentEntry)))
				{
					// try to set checked
					boolean isOK = cntlFileTreeViewer.setChecked(currentEntry, true);	
					
					// if setting the check was successful, add it to list of parents not to gray out
					if (isOK)
					{
						parentsWithCheckedChildren.addElement(cntlFileTreeComp.getParentElement(currentEntry));
					}
					else //otherwise, set the parent to have a greyed out checkbox
					{
						ConnectionPath parentCP = currentEntry.getParentCntlFile();
						if (parentCP != null)
						{
							cntlFileTreeViewer.setGrayChecked(parentCP.getAbsoluteName(), true);
						}
					}
				}
			}
			
			// only fully added parents are checked, the others are gray checked
			Iterator<String> iterator = parentsWithCheckedChildren.iterator();
			while ( iterator.hasNext() )
			{
				String parentItem = iterator.next();
				cntlFileTreeViewer.update(parentItem, null);

				if (!allEntriesAdded(parentItem))
				{
					cntlFileTreeViewer.setGrayChecked(parentItem, true);
				}
				else
				{
					cntlFileTreeViewer.setChecked(parentItem, true);
				}	
			}
		}
	}
	
	/**
	 * Mark all entries as checked for full control files
	 */
	private void checkFullParents()
	{
		if (fullControlFiles != null && !fullControlFiles.isEmpty())
		{
			for (String controlFile : fullControlFiles)
			{
				cntlFileTreeViewer.setChecked(controlFile, true);
			}
		}
	}

	/**
	 * Handle the Control File search
	 */
	private void handleTreeSearch()
	{
		String searchStr = cntlFileTreeComp.getSearchCombo().getText();
		cntlFileTreeComp.filterCntlFileTree(searchStr, cntlFileTreeHashTable);		
		
		markSelectedEntry();
		
		// pack columns after viewer is set
		cntlFileTreeComp.packColumns();
	}

	/**
	 * Nothing to do on collapse
	 */
	public void treeCollapsed(TreeExpansionEvent event)
	{
	}

	/**
	 * Expand tree on expand
	 */
	public void treeExpanded(TreeExpansionEvent event)
	{
		Object[] expandedElements = event.getTreeViewer().getExpandedElements();
		Object[] newExpandedElements = new Object[expandedElements.length+1];

 		System.arraycopy(expandedElements, 0, newExpandedElements, 0, expandedElements.length);
 		// The element being expanded is appended to the list so that the restored state includes
 		// it.
 		newExpandedElements[expandedElements.length] = event.getElement();

 		handleTreeExpansionState(event.getElement(), newExpandedElements);
	}
	
	/**
	 * Expand tree on expand and change checkboxes as necessary
	 * @param parentElement
	 * @param expandedElements
	 */
	private void handleTreeExpansionState(Object parentElement, final Object[] expandedElements)
	{
		// Loading the expanded control file's contents runs a progress operation that can change
		// the viewer, so the expansion state and checks are restored later with asyncExec, after
		// the current event has finished.
		cacheSpecificCntlFileContents((String)parentElement);
		cntlFileTreeViewer.getTree().getDisplay().asyncExec(new Runnable() {
			public void run() {
				cntlFileTreeViewer.setExpandedElements(expandedElements);
			}
		});
		// After expanding any of the nodes in the tree, if the parent file node had 
		// its entries checked off, then when we retrieve its children the check shouldn't
		// be automatically taken off. So reposition the check
		cntlFileTreeViewer.getTree().getDisplay().asyncExec(new Runnable() {
			public void run() {
				markSelectedEntry();
			}
		});
	}
	
	/**
	 * Check the boxes of subtree elements if parent selected 
	 */
	public void checkStateChanged(CheckStateChangedEvent event)
	{
		if (event.getElement() instanceof String)
		{
			ContainerCheckedTreeViewer tv = (ContainerCheckedTreeViewer) event.getSource();
			String parentElement = (String) event.getElement();

			// A control file that was not found cannot be checked; its box is reset and grayed.
			if (parentElement.startsWith(NOT_FOUND)){
				tv.setChecked(parentElement, false);
				tv.setGrayed(parentElement, true);
			}
			else{
				// Children are loaded before the subtree is checked, so setSubtreeChecked and the
				// lookup below see the real entries.
				handleTreeExpansionState(parentElement, tv.getExpandedElements());
			
				if (event.getChecked())
				{
					// set all subtree items checked on parent check and add all
					// entries to the hash set
					tv.setSubtreeChecked(parentElement,true);
					// Children come from the filtered input, so checking a parent while a search
					// is active only adds the entries that match; the parent is then grayed
					// because the full set is not selected.
					Vector<TPFMakeControlFileEntry> childrenItems = getFilteredTreeHashtable().get(parentElement);
					if ( childrenItems != null && childrenItems.size() >= 1)
					{
						for (int i = 0; i < childrenItems.size(); i++)
						{
							addToSet(childrenItems.elementAt(i));
						}
						
						// gray a partially added parent
						if (!allEntriesAdded(parentElement))
						{
							tv.setGrayed(parentElement, true);
						}
					}
					else
					{
						// if it does not have checkable elemets then change the checking to
						// having nothing checked
						tv.setChecked(parentElement, false);
					}
				}
				else
				{
					// set all subtree items unchecked on parent uncheck and remove
					// all entries from hash set
					tv.setSubtreeChecked(parentElement, false);
					Vector<TPFMakeControlFileEntry> childrenItems = getFilteredTreeHashtable().get(parentElement);
					if ( childrenItems != null && childrenItems.size() > 0)
					{
						for (int i = 0; i < childrenItems.size(); i++)
						{
							removeFromSet(childrenItems.elementAt(i));
						}
					}
				}
			}
		}
		else if (event.getElement() instanceof TPFMakeControlFileEntry)
		{
			TPFMakeControlFileEntry entry = (TPFMakeControlFileEntry)event.getElement();
			
			if (event.getChecked())
			{
				// add one entry to hash set
				addToSet(entry);
			}
			else
			{
				// remove one entry from hash set
				removeFromSet(entry);
			}
			
			String parentItem = cntlFileTreeComp.getParentElement(entry);
			if (!anyEntriesChecked(parentItem))
			{
				// if there are no children checked, then set the parent unchecked
				cntlFileTreeViewer.setChecked(parentItem, false);
			}
			else if (!allEntriesAdded(parentItem))
			{
				// if any, but not all of its children have been added, gray the parent
				cntlFileTreeViewer.setGrayChecked(parentItem, true);
			}
			else
			{
				// all of its children have been added
				cntlFileTreeViewer.setChecked(parentItem, true);
			}
		}
		setPageComplete(isPageComplete());		
	}
	
	/**
	 * @return true if any of the children are checked
	 */
	private boolean anyEntriesChecked(String parentItem)
	{
		for (Iterator iterator = selectedEntries.iterator(); iterator.hasNext();)
		{
			TPFMakeControlFileEntry entry = (TPFMakeControlFileEntry) iterator.next();
			ConnectionPath parentCP = entry.getParentCntlFile();
			// Parents are matched by the absolute name of the entry's control file against the
			// tree key.
			if ( parentCP != null && parentCP.getAbsoluteName().equals(parentItem) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true if all of the children are checked
	 */
	private boolean allEntriesAdded(String parentItem)
	{
		// Only the fullControlFiles set is consulted, so this stays false until
		// updateControlFileFullStatus has marked the parent.
		if (fullControlFiles != null && !fullControlFiles.isEmpty())
		{
			if (fullControlFiles.contains(parentItem))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Update the control file as full if all children are checked 
	 * @param parentItem
	 */
	private void updateControlFileFullStatus(String parentItem)
	{
		if (fullControlFiles == null)
		{
			fullControlFiles = new HashSet<String>();
		}
		// Full status is measured against the unfiltered entry list, so a parent whose entries
		// were only partly added under a search stays not full. A control file with no entries
		// counts as full.
		Vector<TPFMakeControlFileEntry> children = cntlFileTreeHashTable.get(parentItem);
		for (TPFMakeControlFileEntry entry : children)
		{
			if (!selectedEntries.contains(entry))
			{
				return;
			}
		}
		
		fullControlFiles.add(parentItem);
	}
	
	/**
	 * @param cntlFileName
	 * @return true if the control file has been cached
	 */
	private boolean isCntlFileCached(String cntlFileName)
	{
		return cachedControlFiles.contains(cntlFileName);
	}
	
	/**
	 * @return true if all control file names have been cached
	 */
	private boolean isAllCntlFilesCached()
	{
		// Compares counts only; an empty tree with nothing cached counts as fully cached.
		if (cntlFileTreeHashTable.keySet().size() == cachedControlFiles.size())
		{
			return true;
		}
		return false;
	}
	
	/**
	 * @return the filtered cntl file to buildList entry mappings
	 */
	private LinkedHashMap<String, Vector<TPFMakeControlFileEntry>> getFilteredTreeHashtable()
	{
		// During a scan the viewer input is a placeholder rather than this map, so callers read
		// the filtered map only once the scan has set it.
		return (LinkedHashMap<String, Vector<TPFMakeControlFileEntry>>)cntlFileTreeViewer.getInput();
	}
	
	/**
	 * Add the control file name to the list of cached names
	 * @param cntlFileName
	 */
	private void addToCachedCntlFileList(String cntlFileName)
	{
		if (!cachedControlFiles.contains(cntlFileName))
		{
			cachedControlFiles.addElement(cntlFileName);
		}
	}
	
	/**
	 * Get the menu options building block for the current target environment
	 * @return
	 */
	private MenuOptionsBuildingBlockObject getMenuOptions()
	{
		// set up the menu options
		TargetSystemObject targetEnv = project.getCurrentTargetSystem();
		MenuOptionsBuildingBlockObject menuOptionsBB = null;
		// Without a current target system no menu options are available and null is passed on; the
		// fact is traced.
		if ( targetEnv != null )
		{
			menuOptionsBB = targetEnv.getMenuOptionsBB();
		}
		else
		{
			TPFCorePlugin.writeTrace(getName(), "Current Target Environment for project " + project.getName() + " is null, hence Menu Options is not available.", 0);
		}
		return menuOptionsBB;
	}
	
	/**
	 * Class to store the pair of control file name and maketpf option set name
	 */
	public class CntlFileAndMakeTPFOptionSetPair 
	{
		private ConnectionPath cntlFile;
		private String maketpfOptionSetName;
		
		/**
		 * Constructor
		 * @param cntlFile
		 * @param maketpfOptionSetName
		 */
		public CntlFileAndMakeTPFOptionSetPair(ConnectionPath cntlFile, String maketpfOptionSetName) {
			this.cntlFile = cntlFile;
			this.maketpfOptionSetName = maketpfOptionSetName;
		}

		/**
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object obj) {
			
			// Pairs are equal only when both the control file and the option set name match;
			// hashCode is built from the same two values.
			if (obj instanceof CntlFileAndMakeTPFOptionSetPair) {
				CntlFileAndMakeTPFOptionSetPair other = (CntlFileAndMakeTPFOptionSetPair) obj;
				if (other.getCntlFile().equals(this.cntlFile) &&
					this.maketpfOptionSetName.equals(other.getMakeTPFOptionSetName()))
					return true;
			}
			return false;
		}
		
		/**
		 * @return Returns the cntlFile.
		 */
		public ConnectionPath getCntlFile() {
			return cntlFile;
		}

		/**
		 * @return Returns the makeTPFOptionSetName.
		 */
		public String getMakeTPFOptionSetName() {
			return maketpfOptionSetName;
		}

		/**
		 * @see java.lang.Object#hashCode()
		 */
		public int hashCode() {
			StringBuffer hashCode = new StringBuffer();
			hashCode.append(cntlFile.toString());
			hashCode.append(maketpfOptionSetName);
			return hashCode.toString().hashCode();
		}
	}

	/**
	 * Inner class to scan for control files in the background
	 */
	final class ScanForControlFilesJob extends Job
	{
		private String makeOptions;
		private MenuOptionsBuildingBlockObject menuOptions;
		private ConnectionPath cntlFileToQuery;
		
		/**
		 * Constructor
		 * @param makeOptions
		 * @param menuOptions
		 * @param cntlFileToQuery
		 */
		public ScanForControlFilesJob(String makeOptions, MenuOptionsBuildingBlockObject menuOptions, ConnectionPath cntlFileToQuery)
		{
			super("Populate tree");
			// System jobs are not shown in the progress views.
			setSystem(true);
			this.makeOptions = makeOptions;
			this.menuOptions = menuOptions;
			this.cntlFileToQuery = cntlFileToQuery;
		}

		/**
		 * Perform the run work as a job
		 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		protected IStatus run(IProgressMonitor monitor)
		{
			if (monitor.isCanceled())
			{
				return Status.CANCEL_STATUS;
			}
			
			Display.getDefault().syncExec(new Runnable()
			{
				public void run()
				{
					// The page may have been closed while the job ran, so the viewer is only
					// touched if its tree still exists.
					if (cntlFileTreeViewer != null && cntlFileTreeViewer.getTree()!=null && !cntlFileTreeViewer.getTree().isDisposed()){						
						// A pending placeholder is shown while the control files are read off the
						// UI thread.
						cntlFileTreeViewer.setInput(new PendingUpdateAdapter());
					}
				}
			});
			
			if (monitor.isCanceled())
			{
				return Status.CANCEL_STATUS;
			}
			
			if (cntlFileToQuery != null)
			{
				// A specific control file shows that file and its included files; otherwise all
				// known control files of the project are listed.
				setCntlFile(cntlFileToQuery, makeOptions, menuOptions);
			}
			else
			{
				scanForCntlFiles(makeOptions, menuOptions);
			}
						
			if (monitor.isCanceled())
			{
				return Status.CANCEL_STATUS;
			}
			
			Display.getDefault().syncExec(new Runnable()
			{
				public void run()
				{
					if (cntlFileTreeViewer != null && cntlFileTreeViewer.getTree()!=null && !cntlFileTreeViewer.getTree().isDisposed()){
						 cntlFileTreeViewer.setInput(cntlFileTreeHashTable);					 
						 setNotFoundNodeGrayed();
						 cntlFileTreeComp.packColumns();
						 markSelectedEntry();	
					}
				}
			});
			
			if (monitor.isCanceled())
			{
				return Status.CANCEL_STATUS;
			}
				
			if (isAllCntlFilesCached())
			{
				cachedControlFiles.clear();
			}
			
			return Status.OK_STATUS;
		}
	}
	
	/**
	 * Inner class to search for matches based on user input into search combo
	 */	
	private final class SearchJob extends Job
	{
		public SearchJob()
		{
			super("Search Control File");
			setSystem(true);
		}
		
		/**
		 * Perform the run work as a job
		 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		protected IStatus run(IProgressMonitor monitor)
		{
			Display.getDefault().syncExec(new Runnable()
				{
					public void run()
					{
						// A non-empty filter has to match entries of every control file, so all
						// contents are loaded before filtering.
						if (!cntlFileTreeComp.getSearchCombo().getText().isEmpty())
						{
							cacheCntlFileContents(true);
						}
						// The tree is hidden while it is refiltered and rechecked so the
						// intermediate states are not painted.
						cntlFileTreeViewer.getTree().setVisible(false);
						handleTreeSearch();
						cntlFileTreeViewer.getTree().setVisible(true);
						if (!cntlFileTreeComp.getSearchCombo().getText().isEmpty())
						{
							cntlFileTreeComp.getSearchToolBar().setVisible(true);
						}
						else
						{
							// An empty search leaves the full tree, so it is collapsed back to
							// control file level.
							cntlFileTreeViewer.collapseAll();
							cntlFileTreeComp.getSearchToolBar().setVisible(false);
						}
					}
				});
			
			return Status.OK_STATUS;
		}
	}
}
