/*
 * Shows job log records in a seven-column, sortable, multi-select table inside a workbench view,
 * with toolbar and context-menu actions to refresh, open and remove records. Column headers and
 * default widths are set in the constructor, saved widths from the memento replace them, and then
 * the table, actions and content are built when the part control is created. The job list is
 * loaded by a background job that first waits for the core init job and then sets the viewer input
 * on the UI thread. On save, the view writes column widths, the selected record serial numbers and
 * the top row index into the memento, and it also saves the job list. Two static helpers find a
 * z/OS host by name and a remote file within one of that host's file subsystems.
 */
package com.ibm.tpf.core.joblog;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.ErrorListAction;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.ArrayList;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.ViewPart;

public class TPFJobLogView extends ViewPart implements ITPFJobLogConstants{

	/**
	 * Holds the table as its only page; createContents shows it once the table is built.
	 */
	private PageBook fPageBook;
	public static final String CONTEXT_HELP = Resources.getHelpResourceString("jobLogView");
	/**
	 * One header per column, indexed by column position; entry 0 is an empty header for the narrow
	 * leading column.
	 */
	private String[] columnHeaders = new String[7];
	/**
	 * Layout per column, parallel to columnHeaders; restorLayout can replace entries with saved
	 * pixel widths before the columns are created.
	 */
	private ColumnLayoutData[] layoutDatas = new ColumnLayoutData[7]; 	
	
	private Table currentTable;
	private TableViewer currentViewer;
	/**
	 * Kept from init until createPartControl has restored from it, then set to null; saveState
	 * copies it unchanged if the viewer was never created.
	 */
	private IMemento memento;
	
	private JobLogSorter sorter;
	private JobStatusUpdateAction jobStatusUpdateAction;
	private OpenJobListingAction openOutputFileAction;
	private JobLogRemoveSelectionAction removeSelectionAction;
	private JobLogAndOutputRemoveSelectionAction removeRecordAndOutputAction;
	
	private MenuManager contextMenu;
	private ErrorListAction propertiesAction;
	
//////////////////////////////////////////////////////////////////////////////
// Tags for IMemento
//////////////////////////////////////////////////////////////////////////////
	private static final String TAG_COLUMN = "column";
	private static final String TAG_NUMBER = "number";
	private static final String TAG_WIDTH = "width";
	private static final String TAG_SORTER_COLUMN = "sorterColumn";
	private static final String TAG_SORTER_REVERSED = "sorterReversed";
	private static final String TAG_FILTER = "filter";
	private static final String TAG_SELECTION = "selection";
	private static final String TAG_ID = "id";
	private static final String TAG_JCLINFO = "jclinfor";
	private static final String TAG_JCLFILE = "jclfilename";
	private static final String TAG_TOP_INDEX = "topIndex";
	/**
	 * Name of the dialog-settings section in the connection plugin where the sorter keeps its
	 * state.
	 */
	public static final String TAG_SORT_SECTION = "TaskListSortState";

	
	// listen for clicks on a column header-> sort columns
	private SelectionListener headerListener = new SelectionAdapter() {
		/**
		 * Handles the case of user selecting the header area.
		 */
		public void widgetSelected(SelectionEvent e) {
			// column selected
			int column = currentTable.indexOf((TableColumn) e.widget);
			// Clicking the current top sort column toggles its direction, and any other column
			// becomes the new top priority. The sorter is read here without a null check, so
			// header clicks depend on createPartControl having set it.
			if (column == sorter.getTopPriority())
				// same column selected as current sorting column, just
				// reverse order
				sorter.reverseTopPriority();
			else
				// new column, default sort order
				sorter.setTopPriority(column);
			// Refresh re-sorts the rows, and the new order is then saved so it survives a restart.
			currentViewer.refresh();
			sorter.saveSorter();
		}
	};

	/**
	 * Fills the header and default layout arrays before any widgets exist, so createContents can
	 * build one column per entry.
	 */
	public TPFJobLogView() {
		init();
	}

	/**
	 * @see ViewPart#init
	 */
	@Override
	public void init(IViewSite site, IMemento memento)
	throws PartInitException {
		// The memento is only stored here, because no controls exist yet; restorLayout and
		// restoreState read it later in createPartControl.
		super.init(site, memento);
		this.memento = memento;
	}

	/*
	 * Restores the selected records and the top index from the memento.
	 */
	void restoreState(IMemento memento) {
		ResourcesPlugin.getWorkspace().getRoot();

		// Restore selectedJCL files 
		IMemento selectionMem = memento.getChild(TAG_SELECTION);
		// Saved selections are stored as record serial numbers. An id that TPFJobStatus no longer
		// knows is dropped, so a stale entry just shrinks the restored selection.
		if (selectionMem != null) {
			ArrayList selectionList = new ArrayList();
			IMemento [] jclinfoMems = selectionMem.getChildren(TAG_JCLINFO);
			for (int i = 0; i < jclinfoMems.length; i++) {
				String id = jclinfoMems[i].getString(TAG_ID);
				TPFJCLInfo aRecord = TPFJobStatus.findRecord(id);
				if (aRecord != null) {
					selectionList.add(aRecord);
				}
			}
			
			currentViewer.setSelection(new StructuredSelection(selectionList));
		}
		
	    //Restore the top line
	    Table table = currentViewer.getTable();
	    try
	    	{
	       	String topIndexStr = memento.getString(TAG_TOP_INDEX);
	       	// If the top index was never saved, getString returns null and parseInt throws
	       	// NumberFormatException, which is caught below, so the table keeps its default scroll
	       	// position.
	       	table.setTopIndex(Integer.parseInt(topIndexStr));
	    	}
	    catch (NumberFormatException e) {
	       System.out.println("The TopIndex of the error list is not a valid one.");   
	    }
	}

	/**
	 * Saves the object state within a memento.
	 *
	 * @param memento the memento into which the object state should be saved
	 */
	public void saveState(IMemento memento) {
		// If control is not instantiated,
		// simply copy the mementos from restoreState
		if (currentViewer == null) {
			// Without widgets there is nothing new to record, so any state that was restored
			// earlier is passed through to keep it for the next session.
			if (this.memento != null)
				memento.putMemento(this.memento);
			return;
		}

		Table table = currentViewer.getTable();

		// Only record column info if some resizable column has a width.
		TableColumn[] columns = table.getColumns();
		boolean shouldSave = false;
		for (int i = 0; i < columns.length; i++) {
			// Column 0 is a fixed 20-pixel column that cannot be resized, so only the other six
			// columns can turn this on. If every resizable width is 0, the table has not been laid
			// out yet, and saving would overwrite good widths with zeros.
			if ((layoutDatas[i].resizable)
					&& (columns[i].getWidth() != 0)) {
				shouldSave = true;
				break;
			}
		}
		if (shouldSave) {
			// save column layout first
			for (int i = 0; i < columns.length; i++) {
				// Each saved child pairs a column index with its pixel width, for example number 2
				// and width 150; restorLayout turns that into a resizable 150-pixel column.
				if (layoutDatas[i].resizable) {
					IMemento child = memento.createChild(TAG_COLUMN);
					child.putInteger(TAG_NUMBER, i);
					child.putInteger(TAG_WIDTH, columns[i].getWidth());
				}
			}
		}

		// Job records are saved together with the view state, so the serial numbers written below
		// can be found again by findRecord on restore.
		TPFJobStatus.saveJobList();

		// save selected JCL files
		Object [] jclRecords = ((IStructuredSelection) currentViewer.getSelection()).toArray();
		
		if (jclRecords.length > 0) {
			IMemento selectionMem = memento.createChild(TAG_SELECTION);
			for (int i = 0; i < jclRecords.length; i++) {
				IMemento elementMem = selectionMem.createChild(TAG_JCLINFO);
				// Each selected element is cast to TPFJCLInfo, so the content provider must supply
				// only such records.
				TPFJCLInfo jclRecord = (TPFJCLInfo) jclRecords[i];
				elementMem.putString(TAG_ID, String.valueOf(jclRecord.serialNumber));
			}
		}

	    //Save the top line
	    int topInd = table.getTopIndex();
	    // Written as a string, which restoreState parses back; a missing value is handled there.
	    memento.putString(TAG_TOP_INDEX, String.valueOf(topInd));
	}
	
	private void init(){
		// Weights below divide space in proportion to each other; for example, with no saved
		// widths, File Name gets 100 of the 260 weight units shared by the six weighted columns.
		columnHeaders[0] = "";
		columnHeaders[1] = JobLogResource.getString("TPFJobLogView.column.JCL_File_Name");
		columnHeaders[2] = JobLogResource.getString("TPFJobLogView.column.JCL_File_Location");
		columnHeaders[3] = JobLogResource.getString("TPFJobLogView.column.Job_Name");
		columnHeaders[4] = JobLogResource.getString("TPFJobLogView.column.Job_ID");
		columnHeaders[5] = JobLogResource.getString("TPFJobLogView.column.Date");
		columnHeaders[6] = JobLogResource.getString("TPFJobLogView.column.Status");
		
		layoutDatas[0] = new ColumnPixelData(20, false);
		layoutDatas[1] = new ColumnWeightData(100);
		layoutDatas[2] = new ColumnWeightData(30);
		layoutDatas[3] = new ColumnWeightData(30);
		layoutDatas[4] = new ColumnWeightData(30);
		layoutDatas[5] = new ColumnWeightData(40);
		layoutDatas[6] = new ColumnWeightData(30);		
	}
	
	public void createPartControl(Composite parent) {
		fPageBook = new PageBook(parent, SWT.NONE);
		// Saved widths must replace the defaults before createContents adds the layout data to the
		// table, so this call has to come first.
		restorLayout();
		createContents();
		// Selection and top index are restored only after the table and viewer exist.
		if (memento != null)
			restoreState(memento);
		memento = null; // throw away
		// The sorter is created after createContents, so header clicks before this point would
		// find it null.
		sorter = new JobLogSorter();
		IDialogSettings workbenchSettings = ConnectionPlugin.getDefault().getDialogSettings();
		IDialogSettings settings = workbenchSettings.getSection(TAG_SORT_SECTION);
		sorter.restoreState(settings);
		// Setting the sorter on the viewer applies the restored sort order to whatever rows are
		// present.
		currentViewer.setSorter(sorter);

   	 	// Create our context menu
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied each time it is shown, so fillContextMenu rebuilds it from scratch
		// on every open.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
		        public void menuAboutToShow(IMenuManager manager) {
		            TPFJobLogView.this.fillContextMenu(manager);
		        }
    	});
		Menu menu = menuMgr.createContextMenu(currentTable);
		currentTable.setMenu(menu);
		
		contextMenu = menuMgr;
	}
	
	private void restorLayout(){
		 // restore column layout
	    if (memento != null) {
	        // Entries that lack either a column number or a width are skipped, and those columns
	        // keep their default layout.
	        IMemento[] children = memento.getChildren(TAG_COLUMN);
	        if (children != null) {
	            for (int i = 0; i < children.length; i++) {				
	                Integer val = children[i].getInteger(TAG_NUMBER);
	                if (val == null) {
	                    continue;
	                }
	                int index = val.intValue();
	                val = children[i].getInteger(TAG_WIDTH);
	                if (val == null) {
	                    continue;
	                }
	                // A restored column gets a fixed pixel width and stays resizable, so
	                // weight-based layout is lost for any column whose width was saved.
	                layoutDatas[index] = new ColumnPixelData(val.intValue(), true);
	            }			         
	        }
	    }
	}

	public void setFocus() {
		// Valid only after createPartControl, since currentViewer is created there.
		currentViewer.getControl().setFocus();
	}

	public void createContents() {
		// MULTI allows several records to be selected at once, which the remove actions act on;
		// FULL_SELECTION highlights whole rows.
		currentTable = new Table(fPageBook, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION
		| SWT.HIDE_SELECTION | SWT.MULTI);
		currentTable.setLinesVisible(true);
		currentViewer = new TableViewer(currentTable);
		// Hash lookup lets the viewer find the row for a record quickly when rows are updated or
		// refreshed.
		currentViewer.setUseHashlookup(true);
		// create a layout for our table
		TableLayout layout = new TableLayout();
		currentTable.setLayout(layout);
		currentTable.setHeaderVisible(true);

		// create the columns
		for (int i = 0; i < columnHeaders.length; i++) {
			// Layout data and column are added at the same index i, so layoutDatas[i] governs
			// column i, and saveState reads them back by that same index.
			layout.addColumnData(layoutDatas[i]);
			TableColumn tc = new TableColumn(currentTable, SWT.NONE, i);
			tc.setResizable(layoutDatas[i].resizable);
			tc.setText(columnHeaders[i]);
			tc.addSelectionListener(headerListener);
		}

		
		// Actions must exist before fillActionBars adds them to the toolbar, and before
		// selectionChanged enables or disables them.
		makeActions();
		fillActionBars();
		// The provider is given the view, so it can reach the viewer.
		currentViewer.setContentProvider(new TPFJobLogContentProvider(this));
		currentViewer.setLabelProvider(new TPFJobLogLabelProvider());
		
		currentViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				TPFJobLogView.this.selectionChanged(event);
			}
		});
		
		// Loading waits for the core init job on a background thread, so the UI is not blocked
		// while that job runs.
		Job initJobLogView = new Job(IJobConstants.INIT_JOBLOG_JOB) {
			
			protected IStatus run(IProgressMonitor monitor) {
				TPFJobManager.getInstance().waitForJobToFinish(
				IJobConstants.INIT_TPFCORE_JOB);
				
				// We need to invoke this on the UI thread
				Display.getDefault().asyncExec(new Runnable() {
					// SWT widgets may be touched only on the UI thread, so the list is loaded and
					// set as input here. The input is the TPFJobStatus class itself, and the
					// content provider takes its elements from it.
					public void run() {
						TPFJobStatus.initJobList();
						currentViewer.setInput(TPFJobStatus.class);
					}
				});
				return Status.OK_STATUS;
			}
			
		};
		
		// Scheduling returns at once, so the table is empty until the async runnable runs.
		initJobLogView.schedule();
		currentViewer.addDoubleClickListener(new IDoubleClickListener(){
			
	        public void doubleClick(DoubleClickEvent event) {
	            ISelection selection= event.getSelection();
	            if( !(selection instanceof IStructuredSelection))
	            	return;
	            IStructuredSelection sel = (IStructuredSelection)selection;
	            Object selectedElement = sel.getFirstElement();
    			// Only a TPFJCLInfo first element opens its log; in a multi-row selection the
    			// other rows are ignored.
    			if(selectedElement instanceof TPFJCLInfo) {
					TPFJobStatus.openLogFile((TPFJCLInfo) selectedElement);
    			}	
	        }
	    });
		PlatformUI.getWorkbench().getHelpSystem().setHelp(currentViewer.getControl(), CONTEXT_HELP);
		// The page book shows nothing until a page is chosen, so the table becomes visible only
		// here.
		fPageBook.showPage(currentTable);
	}
	
	public void dispose(){
		if (currentTable != null)
			currentTable.dispose();
		// The job list is saved on close as well as in saveState, so records persist even if
		// saveState was not called.
		TPFJobStatus.saveJobList();
		if (TPFJobStatus.jobStatusServer != null) {
			TPFJobStatus.stopJobStatusServer();
		}
		super.dispose();
	}
	
	public Object[] getCurrentlyShowing(){
		// Returns null when there is no content provider or it is not a structured one; otherwise
		// the elements come from the current input, which stays unset until the init job's
		// runnable has run.
		IContentProvider  contentProvider = currentViewer.getContentProvider();
		if (contentProvider == null)
			return null;
		else if (contentProvider instanceof IStructuredContentProvider)
		{
			IStructuredContentProvider structuredProvider = (IStructuredContentProvider)contentProvider;
			return structuredProvider.getElements(currentViewer.getInput());
		}
		else
			return null;
	}
	
	public TableViewer getCurrentTableViewer(){
		return currentViewer;
	}
	
	public static IHost getConnection(String profileName, String connectionName) {
		// A null connection name is reported and gives null, without searching.
		if (connectionName == null) {
			System.out.println("The Connection name is null.");   
			return null;
		}
		
		// Only hosts of the z/OS system type are searched.
		IHost[] connections = RSECorePlugin.getTheSystemRegistry().getHostsBySystemType(ConnectionManagerConstants.ZOS_SYSTEM);
		// With a profile name, both the alias and the profile must match, ignoring case, and the
		// first such host wins. Without one, the first host whose alias matches in any profile is
		// returned.
		if (profileName != null) {
			for (int loop= 0; loop < connections.length; loop++) {
				if (connections[loop].getAliasName().equalsIgnoreCase(connectionName) && 
					connections[loop].getSystemProfileName().equalsIgnoreCase(profileName))
					return connections[loop];
			}
			return null;
		}
		else {
			for (int loop= 0; loop < connections.length; loop++) {
				if (connections[loop].getAliasName().equalsIgnoreCase(connectionName))
					return connections[loop];
			}
			return null;
			}
	}
	
	/**
	 * Looks at every file subsystem of the connection whose configuration id matches
	 * fileFactoryID, ignoring case. It connects the subsystem if needed and returns the first
	 * object found at absoluteName that is an IRemoteFile, or null if no subsystem gives one.
	 */
	public static IRemoteFile getFileWithFactoryID(IHost connection, String fileFactoryID, String absoluteName) {
		IRemoteFileSubSystem [] remoteFileSubSys = RemoteFileUtility.getFileSubSystems(connection);
		for (int loop = 0; loop < remoteFileSubSys.length; loop++) {
			if(remoteFileSubSys[loop].getSubSystemConfiguration().getId().equalsIgnoreCase(fileFactoryID)) {
				if (!remoteFileSubSys[loop].isConnected()) {
					try {
						// A failed connect is only printed; the check below then finds the
						// subsystem still disconnected, traces that, and moves on to the next
						// subsystem.
						ConnectionManagerHelper.connectToSubSystem(remoteFileSubSys[loop]);
					} 
					catch (Exception e){
						System.out.println("Failed connecting to the file subsystem "+
											remoteFileSubSys[loop].getName() + "on the connection "+ connection.getAliasName());
					}
				}					
				if (remoteFileSubSys[loop].isConnected()) { 
					try {
						// The roots are listed before the lookup so that the subsystem's file
						// system is set up for getObjectWithAbsoluteName.
						remoteFileSubSys[loop].listRoots(null); // Instantiate the filesystem	
						Object testFile = remoteFileSubSys[loop].getObjectWithAbsoluteName(absoluteName);
						if (testFile != null && testFile instanceof IRemoteFile) 
							return (IRemoteFile) testFile;
					}
					catch (Exception e) { 
						// A lookup error is printed, and the loop goes on to the next matching
						// subsystem instead of giving up.
						System.out.println(" Failed when finding the roots for "+ 
											remoteFileSubSys[loop].getName() + " on the connection "+ connection.getAliasName());
					}
				}
				else
					ConnectionPlugin.writeTrace("The file subsystem "+ remoteFileSubSys[loop].getName() + "on the connection "+ connection.getAliasName() + " is not connected.");
			}
		}
		return null;
	}
	
	/**
	 * Updates the message shown in the status line.
	 */
	void updateStatusMessage() {
		ISelection selection = currentViewer.getSelection();
		// A selection that is not structured is treated as no selection, which clears the status
		// message.
		if (selection instanceof IStructuredSelection)
			updateStatusMessage((IStructuredSelection) selection);
		else
			updateStatusMessage(null);
	}

	/**
	 * Updates the message shown in the status line.
	 *
	 * @param selection current selection or <code>null</code> if none
	 */
	void updateStatusMessage(IStructuredSelection selection) {
		String message= getStatusMessage(selection);
		getViewSite().getActionBars().getStatusLineManager().setMessage(message);
	}

	/**
	 * Constructs and returns a status line message for the given selection.
	 *
	 * @param selection current selection or <code>null</code> if none
	 * @return the status line message
	 */
	String getStatusMessage(IStructuredSelection selection) {		
		// Any count other than one, including empty or multiple, gives an empty message.
		if (selection == null || selection.size() != 1) {
				return "";
			}
			TPFJCLInfo jclInfo = (TPFJCLInfo) selection.getFirstElement();
			// For example, a record with file name A and job name B gives the message "A:B".
			return jclInfo.JCLFileName + ":"+ jclInfo.jobName;
 	
	}
	
	
	void selectionChanged(SelectionChangedEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		updateStatusMessage(selection);
		
		// An empty selection disables open and both removes; refresh is never touched and stays
		// enabled.
		if (selection.isEmpty()){
			openOutputFileAction.setEnabled(false);
			removeSelectionAction.setEnabled(false);
			removeRecordAndOutputAction.setEnabled(false);
		}
		else{
			// Open works on a single record, so it is enabled only for exactly one; the remove
			// actions accept any non-empty selection.
			if (selection.size() == 1){
				openOutputFileAction.setEnabled(true);
			}
			else {
				openOutputFileAction.setEnabled(false);
			}
			removeSelectionAction.setEnabled(true);
			removeRecordAndOutputAction.setEnabled(true);
		}
		
	}
	
	/**
	 * Adds actions to the local tool bar.
	 */
	void fillActionBars() {
		IActionBars actionBars = getViewSite().getActionBars();
		IToolBarManager toolBar = actionBars.getToolBarManager();
		
		// Toolbar order is refresh, open, remove record and output, then remove record.
		toolBar.add(jobStatusUpdateAction);
		toolBar.add(openOutputFileAction);
		toolBar.add(removeRecordAndOutputAction);
		toolBar.add(removeSelectionAction);	
	}
	
	void makeActions() {		
		PlatformUI.getWorkbench().getSharedImages();
		// The string passed with this view to each action looks like an action key; the labels and
		// images come from the resource bundles.
		openOutputFileAction = new OpenJobListingAction(this, "open");
		openOutputFileAction.setText(JobLogResource.getString("TPFJobLogView.action.open"));
		openOutputFileAction.setToolTipText(JobLogResource.getString("TPFJobLogView.action.open.tip"));
		openOutputFileAction.setHoverImageDescriptor(TPFCorePlugin.getDefault().getImageDescriptor("TPFJobLogView.action.open.id"));
		openOutputFileAction.setImageDescriptor(TPFCorePlugin.getDefault().getImageDescriptor("TPFJobLogView.action.open.e.id"));
		openOutputFileAction.setDisabledImageDescriptor(TPFCorePlugin.getDefault().getImageDescriptor("TPFJobLogView.action.open.d.id"));
		// Open and both remove actions start disabled, because nothing is selected until
		// selectionChanged enables them.
		openOutputFileAction.setEnabled(false);
		
		
		jobStatusUpdateAction = new JobStatusUpdateAction(this, "refresh");
		jobStatusUpdateAction.setText(JobLogResource.getString("TPFJobLogView.action.refresh"));
		jobStatusUpdateAction.setToolTipText(JobLogResource.getString("TPFJobLogView.action.refresh.tip"));
		jobStatusUpdateAction.setHoverImageDescriptor(TPFCorePlugin.getDefault().getImageDescriptor("elcl16/refresh_nav.gif.id"));
		jobStatusUpdateAction.setImageDescriptor(TPFCorePlugin.getDefault().getImageDescriptor("elcl16/refresh_nav.gif.id"));
		jobStatusUpdateAction.setEnabled(true);
		

		removeSelectionAction= new JobLogRemoveSelectionAction(this, "delete");
		removeSelectionAction.setText(JobLogResource.getString("TPFJobLogView.action.delete"));
		removeSelectionAction.setToolTipText(JobLogResource.getString("TPFJobLogView.action.delete.tip"));
		removeSelectionAction.setHoverImageDescriptor(TPFCorePlugin.getDefault().getImageDescriptor("TPFJobLogView.action.delete.id"));
		removeSelectionAction.setImageDescriptor(TPFCorePlugin.getDefault().getImageDescriptor("TPFJobLogView.action.delete.id"));
		removeSelectionAction.setDisabledImageDescriptor(TPFCorePlugin.getDefault().getImageDescriptor("TPFJobLogView.action.delete.d.id"));
		removeSelectionAction.setEnabled(false);
		
		removeRecordAndOutputAction = new JobLogAndOutputRemoveSelectionAction(this, "delete_output");
		removeRecordAndOutputAction.setText(JobLogResource.getString("TPFJobLogView.action.delete_both"));
		removeRecordAndOutputAction.setToolTipText(JobLogResource.getString("TPFJobLogView.action.delete_both.tip"));
		removeRecordAndOutputAction.setHoverImageDescriptor(TPFCorePlugin.getDefault().getImageDescriptor("TPFJobLogView.action.delete_both.id"));
		removeRecordAndOutputAction.setImageDescriptor(TPFCorePlugin.getDefault().getImageDescriptor("TPFJobLogView.action.delete_both.e.id"));
		removeRecordAndOutputAction.setDisabledImageDescriptor(TPFCorePlugin.getDefault().getImageDescriptor("TPFJobLogView.action.delete_both.d.id"));
		removeRecordAndOutputAction.setEnabled(false);
		
	}

	/**
	 * Fills the context menu.
	 */
	void fillContextMenu(IMenuManager menu) {
		IStructuredSelection selection = (IStructuredSelection) getSelection();
    		// The same action instances as the toolbar are added, so enablement set in
    		// selectionChanged shows in both places.
    		menu.add(openOutputFileAction);
    		menu.add(jobStatusUpdateAction);
    		// The named separators mark where other contributions can be placed among the view's
    		// own actions.
    		menu.add(new Separator("additions"));
		menu.add(removeRecordAndOutputAction);
		menu.add(removeSelectionAction);
		menu.add(new Separator("additions"));
		menu.add(new Separator("additions-end"));
	}
	
	/**
	 * Returns the selection of the table viewer.
	 */
	public ISelection getSelection() {
		// Reads the viewer directly, so it must not be called before createPartControl.
		return currentViewer.getSelection();
	}

}
