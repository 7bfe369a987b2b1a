package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.filter.SelectionMarkerFilterManager;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.UIPlugin;

/**
 * This class manages the composite that corresponds to a view tab holding a table <br>
 *
 */
public class TPFRemoteMarkerViewTabComposite implements zOSErrorListConstants {
	/**
	 * A pointer to the view that the composite is in
	 */
	private zOSErrorListView _errorListView;	
	/**
	 * The main composite that corresponds to the main view tab area
	 */
	private Composite _mainComposite;
	/**
	 * A pointer to the currently active SWT table
	 */
	private Table _currentTable;
	/**
	 * A pointer to the current table viewer
	 */
	private TableViewer _currentViewer;
	/**
	 * A pointer to sorter
	 */
	private zOSErrorSorter _sorter;	
	/**
	 * ID for a dialog settings section name
	 */
	private final static String TAG_ID= "id"; //$NON-NLS-1$
	/**
	 * Dialog settings section name
	 */
	private final static String TAG_SORT_SECTION= "TaskListSortState"; //$NON-NLS-1$
	/**
	 * A pointer to the director that handles view specific behavior 
	 */
	private ITPFRemoteMarkerViewTabDirector _tabViewDirector;
	/**
	 * A listener for selection of the table column headers
	 */
	private SelectionListener _headerListener= new SelectionAdapter() {
		// Clicking the current sort column toggles its direction; clicking another column makes it
		// the top priority and moves the arrow to it.
		public void widgetSelected(SelectionEvent e) {
			//	The user has selected a column, so sort by it or toggle the sort direction
			TableColumn selectedColum= (TableColumn) e.widget;
			// A column with no marker attribute cannot be sorted.
			String columnAttribute = (String) selectedColum.getData("org.eclipse.core.resources.marker"); //$NON-NLS-1$
			if (columnAttribute == null)
				return;
			// When the sort column changes, the arrow image is first cleared from the previous
			// top-priority column.
			if (columnAttribute != _sorter.getTopPriority()) {								
				String topPri = _sorter.getTopPriority();
				/*
				 * removing the image from the old field for sorting
				 */
				TableColumn[] tcs = _currentTable.getColumns();
				TableColumn[] columns = tcs;
				for (TableColumn tc : columns) {
					if ((topPri).equals(tc.getData("org.eclipse.core.resources.marker"))) { //$NON-NLS-1$
						tc.setImage(null);
						break;
					}
				}
			}
			// The returned direction chooses the arrow shown on the newly selected column.
			int direction = _sorter.setTopPriority(columnAttribute);
			setTopPriorityImage(selectedColum, direction);
			_currentViewer.refresh();
			//save the settings
			IDialogSettings workbenchSettings= UIPlugin.getDefault().getDialogSettings();
			// Sort state is saved in a section named per director ID, so each tab keeps its own
			// order.
			IDialogSettings settings= workbenchSettings.getSection(TAG_SORT_SECTION + _tabViewDirector.getDirectorID());
			if (settings == null) {
				settings= workbenchSettings.addNewSection(TAG_SORT_SECTION + _tabViewDirector.getDirectorID());
			}
			_sorter.saveState(settings);	
		}

	};

	/**
     * Sets the image of the selected column according to the sort direction
     */
    private void setTopPriorityImage(TableColumn selectedColum, int direction) {
        // 1 shows the up arrow, -1 the down arrow, and any other value clears the image.
        if (direction == 1)
            selectedColum.setImage(ConnectionPlugin.getDefault().getImage("com.ibm.zos.systems.core.obj16/ArrowUp.gifIcon")); //$NON-NLS-1$
        else if (direction == -1)
            selectedColum.setImage(ConnectionPlugin.getDefault().getImage("com.ibm.zos.systems.core.obj16/ArrowDown.gifIcon")); //$NON-NLS-1$
        else
            selectedColum.setImage(null);
    }

	/**
	 * Constructor <br>
	 * @param errorListView - A pointer to the error list view that has the composite
	 * @param director
	 */
	public TPFRemoteMarkerViewTabComposite(zOSErrorListView errorListView, ITPFRemoteMarkerViewTabDirector director){
		this._errorListView = errorListView;
		this._tabViewDirector = director;
	}
	
	/**
	 * Create the part control for this view tab
	 * @param parent - The parent composite
	 */
	protected void createPartControl(Composite parent){
		this._mainComposite = parent;
		// The table and viewer must exist before the context menu is attached to them below.
		this.createTable(this.getRoot());
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is emptied each time it opens, so fillContextMenu rebuilds it for the current
		// selection.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				_errorListView.fillContextMenu(manager);			
			}
		});		
		Menu menu = menuMgr.createContextMenu(_currentTable);
		_currentTable.setMenu(menu);					
		
		// The menu ID combines the view ID and the director ID, so contributions can target a
		// single tab.
		String partID = _errorListView.getViewSite().getId() + "." + _tabViewDirector.getDirectorID(); //$NON-NLS-1$
		_errorListView.getSite().registerContextMenu(partID, menuMgr, _currentViewer);
		
		_currentViewer.getControl().addMouseListener(new MouseListener(){

			public void mouseUp(MouseEvent arg0) {
			}

			public void mouseDown(MouseEvent arg0) {
				// A Ctrl-click in the second column sets the selection to just the row under the
				// cursor.
				if (arg0 != null && ((arg0.stateMask & SWT.CTRL) != 0)){
					// select the item under the cursor.					
					Point point = new Point(arg0.x, arg0.y);
					ViewerCell selectionArea = _currentViewer.getCell(point);
					if (selectionArea != null && selectionArea.getColumnIndex() == 1){
						_currentTable.getItem(point).getText(1);
						_currentTable.setSelection(_currentTable.getItem(point));
					}
				}	
			}

			public void mouseDoubleClick(MouseEvent arg0) {
			}	
			
		});	
		SelectionMarkerFilterManager.getInstance().attachFiltersforErrorList(_errorListView.getSite().getPart(), false);
	}
	
	/**
	 * Set the focus in this view tab
	 */
	public void setFocus(){
		this._currentTable.setFocus();
	}
	
	/**
	 * Get the project root for this view
	 * @return IResource - A reference to the project root for this view
	 */
	public IWorkspaceRoot getRoot(){
		return _errorListView.getWorkspace().getRoot();
	}	

	/**
	 * Initialize the content for this table once the project has been populated
	 * and the model has a remote location
	 *
	 */
	protected void initTable(final IResource resource){
		// initTable can be called from a background Job, and SWT widgets may only be touched on
		// the UI thread, hence asyncExec.
		Display.getDefault().asyncExec(new Runnable(){
			public void run() {
				// Nothing is set up while the viewer has no content provider.
				if (_currentViewer.getContentProvider() == null) 
					return;
				_currentViewer.setInput(resource);
				_errorListView.updateStatusAndTitle();
				_currentViewer.addDoubleClickListener(new RemoteErrorListFileOpener(_errorListView));
				PlatformUI.getWorkbench().getHelpSystem().setHelp(_currentViewer.getControl(), "com.ibm.zos.systems.core.errorList");//$NON-NLS-1$		
				_mainComposite.layout(new Table[]{_currentTable});					
			}
		});		
	}
	
	/**
	 * Create the table for this view tab
	 */
	private void createTable(final IResource resource){
		// MULTI allows the multi-row selections handled by getSelectedMarkerID and the remove
		// action.
		this._currentTable = new Table(this._mainComposite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		this._currentTable.setLinesVisible(true);
		this._currentViewer = new TableViewer(_currentTable);
		// Hash lookup speeds element-to-item mapping and relies on elements with stable equals and
		// hashCode.
		_currentViewer.setUseHashlookup(true);
		TableLayout layout = new TableLayout();
		this._currentTable.setLayout(layout);
		this._currentTable.setHeaderVisible(true);
		
		// The director adds the columns; each column's marker data names the marker attribute it
		// shows.
		this._tabViewDirector.customizeTable(this._currentTable, layout);
		
		TableColumn[] columns= _currentTable.getColumns();
		String[] attributesID= new String[columns.length];

		for (int i= 0; i < columns.length; i++) {
			// attributesID is indexed like the columns and is shared by the label provider and the
			// sorter.
			attributesID[i]= (String) columns[i].getData("org.eclipse.core.resources.marker"); //$NON-NLS-1$
			// The severity column and columns without an attribute get no header listener, so
			// clicking them never sorts.
			if (attributesID[i] != null && !attributesID[i].equals("severityTextKey")) //$NON-NLS-1$
				columns[i].addSelectionListener(_headerListener);
		}
		
		// Set the content provider based on the supported marker type
		_currentViewer.setContentProvider(_errorListView.createContentProvider(this, this._tabViewDirector.getSupportedMarkerType()));		
		
		
		_currentViewer.setLabelProvider(new zOSErrorListLabelProvider(attributesID));				
		// This viewer becomes the site's selection provider, which actions use to read the
		// selected markers.
		_errorListView.getViewSite().setSelectionProvider(_currentViewer);		
		_currentViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				_errorListView.selectionChanged(event);

			}
		});
		this._sorter= new zOSErrorSorter(attributesID);
		//restore the settings
		IDialogSettings workbenchSettings= UIPlugin.getDefault().getDialogSettings();
		IDialogSettings settings= workbenchSettings.getSection(TAG_SORT_SECTION + _tabViewDirector.getDirectorID());
		if (settings == null) {
			// With no state saved for this tab yet, the shared section is used instead.
			settings= workbenchSettings.getSection(TAG_SORT_SECTION);
		}
		_sorter.restoreState(settings);
		String top= _sorter.getTopPriority();
		_sorter.setTopPriority(top);
		
		// The direction returned by this call chooses the arrow shown on the restored sort column.
		int direction = _sorter.setTopPriority(top);
		
		TableColumn[] tcs = _currentTable.getColumns();
		for (TableColumn tc : tcs) {
			if ((top).equals(tc.getData("org.eclipse.core.resources.marker"))) { //$NON-NLS-1$
				setTopPriorityImage(tc, direction);
				break;
			}
		}
		_currentViewer.setSorter(_sorter);
		
		// If either initialization job has finished, the table is filled now; otherwise a Job
		// waits for both first.
		if (TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB) || 
				TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_SOURCE_SCAN_MODEL_JOB)){
			// at least one initialization job has finished
			initTable(resource);
		}
		else{
			// init in another thread
			Job initRELJob = new Job(_errorListView.getJobName()){
				public IStatus run(IProgressMonitor monitor) {
					// Waiting happens in a background Job so the UI thread is not blocked;
					// initTable then posts back to the UI thread.
					TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_TPFCORE_JOB);
					TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_SOURCE_SCAN_MODEL_JOB);
					initTable(resource);					
					return Status.OK_STATUS;
				}
				
			};
			initRELJob.schedule();	
		}	
		
	}
	
	/**
	 * Get all of the markers currently showing in this table
	 * @return Object[] - A pointer to an array that represents the list of markers
	 */
	public Object[] getCurrentlyShowing(){
		IContentProvider contentProvider= this._currentViewer.getContentProvider();
		Object[] result= null;
		// Returns null when there is no structured content provider.
		if (contentProvider != null && contentProvider instanceof IStructuredContentProvider) {
			IStructuredContentProvider provider = (IStructuredContentProvider) contentProvider;
			result = provider.getElements(this._currentViewer.getInput());
			// The result is sorted in place so its order matches the table.
			this._currentViewer.getSorter().sort(this._currentViewer, result);
		}
		return result;		
	}	
	
	/**
	 * Get the viewer for this tab
	 * @return - A pointer to the tableviewer that represents the current tabs table
	 */
	public TableViewer getCurrentTableViewer(){
		return this._currentViewer;
	}	
	
	/**
	 * Get the title message for the view
	 * @return String - The title for the current tab
	 */
	protected String getTitleMessage(){
		String titleMessage = "";
		IContentProvider contentprovider= this._currentViewer.getContentProvider();
		// The title stays empty until the view's own content provider is installed.
		if (!(contentprovider instanceof zOSErrorListContentProvider)) 
			return titleMessage;
		
		titleMessage = ((zOSErrorListContentProvider)contentprovider).getSummaryMessage();
		return titleMessage;
	}	
	
	
    /**
     * Get the current selection in the particular view.
     */
    public ISelection getSelection() {
        return _currentViewer.getSelection();
    }	
    
	/**
	 * Refresh all items in this tab table
	 */
	public void refreshTable(){
		// refresh(false) re-reads the elements without updating labels of existing items, while a
		// busy cursor shows.
		BusyIndicator.showWhile(_currentViewer.getControl().getShell().getDisplay(), new Runnable() {
			public void run() {
				_currentViewer.refresh(false);
			}
		});
	}

	/**
	 * Returns the Remote Error List Marker ID from the single marker, or multiple
	 * markers if they contain the same Marked ID, from a set of selected rows in the table.
	 * Return null if no selection is made or no ID is obtained from the table.
	 * 
	 */
    protected String getSelectedMarkerID()
    {
    	// Null when no row is selected.
    	if (this._currentTable.getSelectionCount() < 1) {
    		return null;
    	}
    	
		// get the column index of the column that has ID
		int columnIndex = -1;
		int index = 0;
		TableColumn[] columns = this._currentTable.getColumns();
		for (TableColumn column : columns) {
			// The ID column is found by its marker attribute "id"; without such a column the
			// result is null.
			if ("id".equals(column.getData("org.eclipse.core.resources.marker"))) { //$NON-NLS-1$ //$NON-NLS-2$
				columnIndex = index;
				break;
			}
			index++;
		}
		if (columnIndex < 0)
			return null;

		String id = null;
		if (this._currentTable.getSelectionCount() > 0) {
			int[] selectionIndexList = this._currentTable.getSelectionIndices();
			// The first row's ID must match every other selected row. Example: IDs A and A give A,
			// while A and B give null.
			id = this._currentTable.getItem(selectionIndexList[0]).getText(columnIndex);
			if (id == null)
				return null;
			for (int i = 1; i < selectionIndexList.length; i++) {
				if (!id.equals(this._currentTable.getItem(selectionIndexList[i]).getText(columnIndex))) {
					return null;
				}
			}
			return id;
		}
			
		return id;
    }
}
