package com.ibm.tpf.core.view;

import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.core.MenuCreator;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.TPFProjectNavigatorContextMenuActionGroup;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.core.view.columns.NavigatorDetailsResources;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.UIJob;

public class NavigatorTableView 
	extends ViewPart
	implements SelectionListener, 				// column selection
			   ISelectionProvider, 				// notification of selections in viewer/label areas
			   ISelectionChangedListener, 	// notification of selection changes in viewer/label areas
			   ISetSelectionTarget,				// this class can receive selections
			   ControlListener,                   					// notification of resizing of the columns
			   ISystemResourceChangeListener

{
	private NavigatorDetailsTableViewer tableView = null;
    private NavigatorDetailsViewUtility navUtil;
    private ToolBarAction moveUpAction;
    private ToolBarAction moveBackAction;
    private ToolBarAction moveForwardAction;
    private ToolBarAction pickColumnsAction;
    private Object currentInputItem;
    private NavigatorDetailsTableSorter sorter;
    private Table currentTable;
    private MenuManager menuMgr;
    private TPFSelectionAnalyzer selection_details;
    private ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
    private TPFProjectNavigatorContextMenuActionGroup actionGroup;
	private IStatusLineManager statusLineManager;
    private ToolBarAction pinAction;
    
    private static final int NAME_COLUMN = 1;
    private static final String TAG_COLUMN = "column"; //$NON-NLS-1$
    private static final String TAG_COLUMN_INDEX = "columnindex"; //$NON-NLS-1$
    private static final String TAG_INPUT = "input"; //$NON-NLS-1$
    private static final String TAG_WIDTH = "width"; //$NON-NLS-1$
    private static final String TAG_TABLE = "table"; //$NON-NLS-1$
    private static final String TAG_COLUMN_TITLE = "title"; //$NON-NLS-1$
    private static final String TAG_TYPE = "type"; //$NON-NLS-1$
    private static final String TAG_INPUT_PARENT_PROJECT = "parentProj"; //$NON-NLS-1$
    private static final String TAG_INPUT_PARENT_FILTER = "parentfilter"; //$NON-NLS-1$
    private static final String TAG_INPUT_NAME = "name"; //$NON-NLS-1$
    private static final String TAG_INPUT_FILE_PATH = "filepath"; //$NON-NLS-1$
    private static final String TAG_INPUT_COLUMN_SET = "columnset"; //$NON-NLS-1$
    private static final String TAG_PROJECT_COLUMNS = "project"; //$NON-NLS-1$
    private static final String TAG_RESOURCE_COLUMNS = "resource"; //$NON-NLS-1$
    private static final String TAG_SORTED_INFO = "sortinfo"; //$NON-NLS-1$
    private static final String TAG_SORTED_ORDER = "isAscending"; //$NON-NLS-1$
    private static final String VIEW_HELP_ID = "com.ibm.tpf.core.TPFNavigatorDetailsView"; //$NON-NLS-1$
    public static final String CUSTOMIZE_DIALOG_HELP_ID = "com.ibm.tpf.core.customizetable"; //$NON-NLS-1$;

	
    /*
     * @see IWorkbenchPart#setFocus
     */
	public void setFocus()
	{
		tableView.getControl().setFocus();
	}
	
	/*
	 * @see IWorkbenchPart#createPartControl
	 */
	public void createPartControl(Composite parent)
	{
		currentTable = new Table(parent, SWT.FULL_SELECTION 
				               | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		currentTable.setLinesVisible(true);
		tableView = new NavigatorDetailsTableViewer(currentTable, this);
		GridLayout layout = new GridLayout(); 
		currentTable.setLayout(layout);
		currentTable.setHeaderVisible(true);
		
		// The table cannot be filled until the core initialization job has finished. If it is
		// still running, init is deferred to a UI job that waits for it. Note that the wait
		// happens on the UI thread.
		if (!TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB))
		{
			Job initTableView = new UIJob(IJobConstants.INIT_TABLEVIEW_JOB)
			{
				public IStatus runInUIThread(IProgressMonitor monitor)
				{
					TPFJobManager.getInstance().waitForJobToFinish(
						IJobConstants.INIT_TPFCORE_JOB);
					init(parent);
					return Status.OK_STATUS;
				}
			};
			initTableView.schedule();	
		}
		else
		{
			init(parent);
		}
	}
	
	/**
	 * @param event the key event that just occurred
	 */
	private void handleKeyPressed(KeyEvent event)
	{
		// Ctrl+F12 is left for the global handler. All other keys go to the action group.
		if (event.keyCode == SWT.F12 && ((event.stateMask & SWT.CTRL) > 0))
		{
			// ignore Ctrl+F12 (let the global handler catch this one)
			return;
		}
		
		actionGroup.handleKeyPressed(event);
	}
	
	private void init(final Composite parent)
	{
		boolean usingDefaultRoot = false;
		navUtil = NavigatorDetailsViewUtility.getInstance();
		
		// Defaults must be set before restoreState, because restoreState only overwrites the
		// values that were saved.
		navUtil.resetValuesToDefault();
		
        navUtil.setColumnSet(1);
		navUtil.updateShouldRestore();
		
		// This listener is removed again in dispose.
		RSECorePlugin.getTheSystemRegistry().addSystemResourceChangeListener(this);
		
		tableView.setContentProvider(new NavigatorDetailsContentProvider(this));
		tableView.setLabelProvider(new NavigatorDetailsDecoratingLabelProvider(new NavigatorDetailsLabelProvider(), 
				                   TPFCorePlugin.getDefault().getWorkbench().getDecoratorManager()));
						
		if (navUtil.getShouldRestore())
		{
			restoreState();
		}
		
		if (currentInputItem == null)
		{
			//will come back here if there is no state to be restored
			currentInputItem = TPFModelUtil.getTPFProjectRoot();
			usingDefaultRoot = true;
		}
		
		// Projects and containers use column set 0. Everything else keeps set 1, chosen above.
		if (currentInputItem != null
				&& (currentInputItem instanceof TPFProjectRoot || currentInputItem instanceof TPFContainer))
		{
			//the columns are different for projects vs. other stuff
			navUtil.setColumnSet(0);
		}
		
		int colSize;
		if (navUtil.getColumnSet() == 0)
		{
			colSize = navUtil.getCurrentProjectColumnSize();
		}
		else
		{
			colSize = navUtil.getCurrentResourceColumnSize();
		}

		for (int i = 0; i < colSize; i++)
		{    
			// The initial columns get their width and title from the pool by index, and both
			// listeners. Index 0 is the name column.
			TableColumn tc = new TableColumn(currentTable, SWT.NONE, i);
			tc.setResizable(true);
			tc.setWidth(navUtil.getColumnWidth(i));
			tc.setText(navUtil.getColumnTitleFromPool(i));
			tc.addSelectionListener(this);
			tc.addControlListener(this);
		}

		tableView.addSelectionChangedListener(this);
		
		// Allow for double-click to "go down" one level: files are opened,
		// other resources become the new input of the view.
		tableView.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				goDownOneLevel(event.getSelection());
			}
		});
		
		// add keyboard listener
		tableView.getControl().addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent e)
			{
				handleKeyPressed(e);
			}
		});
		
		actionGroup = new TPFProjectNavigatorContextMenuActionGroup(this);
		actionGroup.fillActionBars(getViewSite().getActionBars());
		statusLineManager = getViewSite().getActionBars().getStatusLineManager();
		// The actions must exist before the pin state is applied and before setInput, which may
		// end up in updateButtons.
		createActions();
		// The pin state is read from the preference store only when restoring. Otherwise it is
		// reset to unpinned and saved.
		if (navUtil.getShouldRestore())
		{
			pinAction.setChecked(PlatformUI.getPreferenceStore().
					                        getBoolean("com.ibm.tpf.core.ProjectNavigatorDetailsView.pinned")); //$NON-NLS-1$
		}
		else
		{
			togglePinAction(false);
		}
		
		createToolbar();
		createContextMenu();
			
		//the default root is not added to the history
		if (usingDefaultRoot == true)
		{
			setInputWithoutAddingToHistory(currentInputItem);
		}
		else
		{
			setInput(currentInputItem);
		}
		
		
		// necessary to ensure that clicking action buttons will work immediately
		getSite().setSelectionProvider(tableView);
		
		IWorkbenchHelpSystem f1Help = PlatformUI.getWorkbench().getHelpSystem();     
	    f1Help.setHelp(getCurrentViewer().getControl(), VIEW_HELP_ID); 
	    TPFProjectRoot.getInstance().getTPFProjectViewerManager().registerViewer(tableView);	
	}

	/**
	 * Let the actions update their local state based on the current selection.
	 */
	protected void updateActionBars(IStructuredSelection selection) 
	{
		actionGroup.setContext(new ActionContext(selection));
		actionGroup.updateActionBars();
	}

	/**
	 * Initializes view actions.
	 */
	private void createActions()
	{	
		moveUpAction = new ToolBarAction(sharedImages.
				                         getImageDescriptor(ISharedImages.IMG_TOOL_UP), 
				                         NavigatorDetailsResources.
				                         getString("NavigatorDetails.toolbar.moveUp"))
		{
			public void run()
			{
				//don't move up if the current object is the root
				if (currentInputItem instanceof AbstractTPFRootResource)
				{		
					currentInputItem = getParentOrRoot(currentInputItem);
					setInput(currentInputItem);
				}
			}
		};
	
		moveBackAction = new ToolBarAction(sharedImages.
				                           getImageDescriptor(ISharedImages.IMG_TOOL_BACK), 
				                           NavigatorDetailsResources.
				                           getString("NavigatorDetails.toolbar.moveBack"))
		{
			public void run()
			{	
				// A null history item means there is nothing to go back to. The buttons are only
				// refreshed.
				Object currentItem = navUtil.getBackHistoryItem();
	
				if (currentItem != null)
				{ 
					//going back does not add to the history
					setInputWithoutAddingToHistory(currentItem);
					
					currentInputItem = currentItem;
				}
				else
				{
					//put things in a correct state
					updateButtons();
				}
				
			}
		};
		
		moveForwardAction = new ToolBarAction(sharedImages.
				                              getImageDescriptor(ISharedImages.IMG_TOOL_FORWARD), 
				                              NavigatorDetailsResources.
				                              getString("NavigatorDetails.toolbar.moveForward"))
		{
			public void run()
			{
				
				Object currentItem = navUtil.getForwardHistoryItem();
				
				if (currentItem != null)
				{
					setInputWithoutAddingToHistory(currentItem);
					currentInputItem = currentItem;
				}
				else
				{
					//put things in a correct state
					updateButtons();
				}

			}
		};
		
		pickColumnsAction = new ToolBarAction(ConnectionPlugin.getDefault().
				                              getImageDescriptor("com.ibm.zos.systems.core.elcl16/systemfilter.gifIcon"), //$NON-NLS-1$
				        					  NavigatorDetailsResources.
				        					  getString("NavigatorDetails.toolbar.selectColumns"))
	    {
			public void run()
			{
				ArrayList usedColumnNames, availableNames;

				if (navUtil.getColumnSet() == 0)
				{
					usedColumnNames = navUtil.getAllUsedProjectColumnTitles();
					availableNames = navUtil.getAvailableProjectColumns();
				}
				else //resource set
				{
				   usedColumnNames = navUtil.getAllUsedResourceColumnTitles();
				   availableNames = navUtil.getAvailableResourceColumns();
				}
					
				
				NavigatorDetailsSelectColumnsDialog dlg 
				  		= new NavigatorDetailsSelectColumnsDialog(tableView.getTable().getShell(),
				  												  usedColumnNames, availableNames);
				  		
				if(dlg.open() == Window.OK)
				{	
					int sortedColumnIndex; 
															
					if (navUtil.getColumnSet() == 0)
					{
						//get the title beforehand
						String sortedColumnTitle = navUtil.getColumnTitleFromCurrentColumns(navUtil.getSortedColumnIndex(getVisibleElementsType()));
						
						navUtil.setNewProjectColumns(dlg.getNewColumnNames());
						reOrderColumns(navUtil.getAllUsedProjectColumnTitles());
						
						sortedColumnIndex = navUtil.getAllUsedProjectColumnTitles().indexOf(sortedColumnTitle);
					}
					else
					{
						String sortedColumnTitle = navUtil.getColumnTitleFromCurrentColumns(navUtil.getSortedColumnIndex(getVisibleElementsType()));
						
						navUtil.setNewResourceColumns(dlg.getNewColumnNames());
						reOrderColumns(navUtil.getAllUsedResourceColumnTitles());
			
						sortedColumnIndex = navUtil.getAllUsedResourceColumnTitles().indexOf(sortedColumnTitle);
					}
					
					
					//init new index; so add 1.
					navUtil.setSortedColumnIndex(sortedColumnIndex + 1, getVisibleElementsType());
					
					Event e = new Event();
					

					// When the previous sort column is gone, the view falls back to an ascending
					// sort by name.
					if (sortedColumnIndex != -1)
					{
					    e.data = new Boolean(navUtil.getIsAscending(getVisibleElementsType()));
					    e.widget = currentTable.getColumn(navUtil.getSortedColumnIndex(getVisibleElementsType()));
					}
					else
					{
						//default to sort by name if not found
					    e.widget = currentTable.getColumn(0);
						e.data = Boolean.TRUE;
					}
					
					widgetSelected(new SelectionEvent(e));
				}
			}
		};
		
		pinAction = new ToolBarAction(ImageUtil.getImageDescriptor(
				"elcl16/pin.gif"), //$NON-NLS-1$
				NavigatorDetailsResources.
				getString("NavigatorTableView.pinAction"), //$NON-NLS-1$
				IAction.AS_CHECK_BOX)
				
		{
			public void run()
			{
				togglePinAction(pinAction.isChecked());
			}
		};			
	}
		
   /**
    * Stores the pinned state of this view in the preference store.
    */
	private void togglePinAction(boolean value)
	{
    	PlatformUI.getPreferenceStore().setValue(
    			"com.ibm.tpf.core.ProjectNavigatorDetailsView.pinned", value); //$NON-NLS-1$

    	// Only a persistent store can be saved right away. If saving fails, the IOException is
    	// ignored and the pin state stays in memory only.
    	if (PlatformUI.getPreferenceStore() instanceof IPersistentPreferenceStore)
    	{
    		try
    		{
    			((IPersistentPreferenceStore)PlatformUI.getPreferenceStore()).save();
    		}
    		catch (IOException e){}
    	}
	}
	
	/**
	 * Add the toolbar actions to the toolbar.
	 */
	private void createToolbar()
	{
		IToolBarManager mgr = getViewSite().getActionBars().getToolBarManager();
		mgr.add(moveUpAction);
		mgr.add(moveBackAction);
		mgr.add(moveForwardAction);
		mgr.add(pickColumnsAction);
		mgr.add(pinAction);
		mgr.update(false);
	}
	
	/**
	 * @return the current TableViewer we are using
	 */
	public TableViewer getCurrentViewer()
	{
		return tableView;
	}

	private void saveState() 
	{
		// State is written to detailsview.xml in the plugin state location, and restoreState reads
		// the same file. Any failure is only traced.
		XMLMemento memento = XMLMemento.createWriteRoot("root"); //$NON-NLS-1$
		IMemento table = memento.createChild(TAG_TABLE);
		
		//save which column set is shown
		table.putInteger(TAG_INPUT_COLUMN_SET, navUtil.getColumnSet());

		IMemento sortInfo = table.createChild(TAG_SORTED_INFO);
		
		//need sort info for all types
		int [] type = {AbstractTPFRootResource.PROJECT, AbstractTPFRootResource.FILTER, AbstractTPFRootResource.FILE};
		
		for (int i = 0; i < type.length; i++)
		{
			//if the index is -1, no need to store anything
			if (navUtil.getSortedColumnIndex(type[i]) != -1)
			{	
				IMemento column = sortInfo.createChild(TAG_COLUMN);
				column.putInteger(TAG_TYPE, type[i]);
				column.putInteger(TAG_COLUMN_INDEX, navUtil.getSortedColumnIndex(type[i]));
				int isAscending = (navUtil.getIsAscending(type[i])) ? 1 : 0;
				column.putInteger(TAG_SORTED_ORDER, isAscending);
			}
		}
	
		if (currentInputItem instanceof AbstractTPFRootResource)
		{
			AbstractTPFRootResource currentResource
				= (AbstractTPFRootResource) currentInputItem;
			IMemento input = table.createChild(TAG_INPUT);
			input.putInteger(TAG_TYPE, currentResource.getType());
			input.putString(TAG_INPUT_NAME, currentResource.getName());
			
			// The extra names stored here are exactly what getTPFResourceBasedOnType needs to look
			// the resource up again for that type.
			if (currentResource.getType() == AbstractTPFRootResource.FILTER)
			{
				input.putString(TAG_INPUT_PARENT_PROJECT, currentResource.getParent().getName());
			}
			else if (currentResource.getType() == AbstractTPFRootResource.FOLDER)
			{
				TPFFolder current = (TPFFolder) currentResource;
				input.putString(TAG_INPUT_PARENT_PROJECT,current.getParentTPFContainer(). getName());
				input.putString(TAG_INPUT_PARENT_FILTER,current.getParentFilter().getName());
				input.putString(TAG_INPUT_FILE_PATH, current.getLocation().toOSString());
			}		
		}
		
		ArrayList projColumnTitles = navUtil.getAllUsedProjectColumnTitles();
		// The name title is put in front so that each stored position matches its table column
		// index. Widths are looked up by that same index.
		projColumnTitles.add(0, NavigatorDetailsViewUtility.TITLE_NAME);
		
		IMemento projectCol = table.createChild(TAG_PROJECT_COLUMNS);
		for (int i = 0; i < projColumnTitles.size(); i++)
		{
			IMemento column = projectCol.createChild(TAG_COLUMN);
			column.putString(TAG_COLUMN_TITLE, (String)projColumnTitles.get(i));
			//width is always stored with the index
			column.putInteger(TAG_WIDTH, navUtil.getColumnWidth(i, 0));
		}
		
		ArrayList resourceColumnTitles = navUtil.getAllUsedResourceColumnTitles();
		// Column 0 of the resource set uses its own title from the pool.
		resourceColumnTitles.add(0, navUtil.getColumn(0).getTitle());
		
		IMemento projectRes = table.createChild(TAG_RESOURCE_COLUMNS);
		for (int i = 0; i < resourceColumnTitles.size(); i++)
		{
			IMemento column = projectRes.createChild(TAG_COLUMN);
			column.putString(TAG_COLUMN_TITLE, (String)resourceColumnTitles.get(i));
			//width is always stored with the index
			column.putInteger(TAG_WIDTH, navUtil.getColumnWidth(i, 1));
		}
		
		try
		{
		    IPath xmlPath = TPFCorePlugin.getDefault().getStateLocation()
					            .append("detailsview.xml"); //$NON-NLS-1$
		    FileWriter writer = new FileWriter(xmlPath.toOSString());
		    memento.save(writer);
		    writer.close();
		}
		catch (Exception e) 
		{
			TPFCorePlugin.writeTrace(getClass().getName(),
					"Details view state could not be saved: "   //$NON-NLS-1$
					+ e.getMessage(), 20);
		}
	}
	
	public void restoreState()
	{
		XMLMemento memento = null;
		FileReader reader = null;
		
		try 
		{
			IPath xmlPath = TPFCorePlugin.getDefault().getStateLocation()
			                             .append("detailsview.xml");  //$NON-NLS-1$
			reader = new FileReader(xmlPath.toOSString());
			memento = XMLMemento.createReadRoot(reader);
		}
		catch (Exception e) 
		{
			TPFCorePlugin.writeTrace(getClass().getName(),
					"Details view state could not be saved: "   //$NON-NLS-1$
					+ e.getMessage(), 20);
		}
		finally
		{
			if (reader != null)
			{
				try { reader.close(); } catch (IOException e) {}
			}
		}

		// Without a readable state file nothing is restored, and init falls back to the project
		// root.
		if (memento != null)
		{
			IMemento table = memento.getChild(TAG_TABLE);
			IMemento input = table.getChild(TAG_INPUT);
			if (input != null && input.getInteger(TAG_TYPE) != null)
			{
				currentInputItem = getTPFResourceBasedOnType(input.getInteger(TAG_TYPE).intValue(), input);
			}
			IMemento sortInfo = table.getChild(TAG_SORTED_INFO);
			IMemento[] columns = sortInfo.getChildren(TAG_COLUMN);
			
			if (columns != null && columns.length > 0)
			{   //order in which type of resource doesn't matter
				for (int i = 0; i < columns.length; i++)
				{
				    IMemento column = columns[i];
				    Integer sortedColumnIndex = column.getInteger(TAG_COLUMN_INDEX);
				    int type = column.getInteger(TAG_TYPE);
		
					if (sortedColumnIndex != null)
					{	
				        // The sort direction is set only when the stored flag is 1. Otherwise it
				        // keeps the value set by resetValuesToDefault, which init calls before
				        // restoreState.
				        navUtil.setSortedColumnIndex(sortedColumnIndex, type);
				        
				        int isAscending = column.getInteger(TAG_SORTED_ORDER);
				        if (isAscending == 1)
				        {
				        	navUtil.setIsAscending(true, type);
				        }
					}
				}
			}
			
			IMemento projColumns = table.getChild(TAG_PROJECT_COLUMNS);
			columns = projColumns.getChildren(TAG_COLUMN);
			ArrayList projList = new ArrayList();
			for (int i = 0; i < columns.length; i++)
			{	   
				String title = columns[i].getString(TAG_COLUMN_TITLE);

				int width = columns[i].getInteger(TAG_WIDTH);
				projList.add(title);
				navUtil.setColumnWidth(title, width, 0);
				
			}
			
			//add all the columns back on the list
			navUtil.setNewProjectColumns(projList);
			
			IMemento resourceColumns = table.getChild(TAG_RESOURCE_COLUMNS);
			IMemento[] resColumns = resourceColumns.getChildren(TAG_COLUMN);
			ArrayList resourceList = new ArrayList();
			for (int i = 0; i < resColumns.length; i++)
			{	   
				String title = resColumns[i].getString(TAG_COLUMN_TITLE);

				int width = resColumns[i].getInteger(TAG_WIDTH);
				resourceList.add(title);
				navUtil.setColumnWidth(title, width, 1);
			}
			
			//add all the columns back on the list
			navUtil.setNewResourceColumns(resourceList);
		}
	}
	
	/**
	 * Based on the resource type, gets the resource from the tree.  It must exist for
	 * the user to be able to pick from it so it should be fine.
	 * 
	 * @param type the type of resource
	 * @param memento the memento storing the stored information
	 * @return the resource from the tree, or null if not found
	 */
	private Object getTPFResourceBasedOnType(int type, IMemento memento)
	{
		// Each type needs different stored names for the lookup. Unknown types and resources that
		// can no longer be found give null.
		String parentProj = null;
		String parentFilter = null;
		String filePath = null;
		String name = memento.getString(TAG_INPUT_NAME);
		Object TPFResource = null;

		if (type == AbstractTPFRootResource.PROJECT_ROOT)
		{
			TPFResource = TPFModelUtil.getTPFProjectRoot();
		}
		else if (type == AbstractTPFRootResource.PROJECT)
		{
		    TPFResource = TPFModelUtil.getTPFProjectRoot().getProject(name);
		}
		else if (type == AbstractTPFRootResource.FILTER)
		{  
			parentProj = memento.getString(TAG_INPUT_PARENT_PROJECT);
			TPFResource = TPFModelUtil.getTPFProjectRoot().getFilter(parentProj, name);	
		}
		else if (type == AbstractTPFRootResource.FOLDER)
		{		
			parentProj = memento.getString(TAG_INPUT_PARENT_PROJECT);
			parentFilter = memento.getString(TAG_INPUT_PARENT_FILTER);
			filePath = memento.getString(TAG_INPUT_FILE_PATH);
			TPFResource = TPFModelUtil.getTPFProjectRoot().
					      getTPFFolder(parentProj, parentFilter, name, filePath);
		}
	
		return TPFResource;
	}
	
    /**
     * @see IWorkbenchPart#dispose()
     */
    public void dispose()
    {
    	// The viewer is unregistered and state saved before super.dispose, while navUtil and the
    	// table still hold the current settings.
    	TPFProjectRoot.getInstance().getTPFProjectViewerManager().removeViewer(tableView);
        navUtil.clearHistory();
        saveState();
        if (actionGroup != null)
        {
		    actionGroup.dispose();
        }
		RSECorePlugin.getTheSystemRegistry().removeSystemResourceChangeListener(this);
        super.dispose();
    }
        
    void setCurrentInput(Object element)
    {
    	currentInputItem = element;
    }
    /**
     * Sets the specified object as the new input of the viewer.
     * <p>
     * Note: it is the caller's responsibility to make sure the set of
     * columns is correct for what is viewed.  Do not rely on the 
     * setInput to reset the columns in some manner.
     * </p>
     * @param element the object to be set as the input of the view
     * 
     * @see #setInputWithoutAddingToHistory(Object)
     */
    public void setInput(Object element)
    {
    	//only want to add to the stack if you're about to change the input
    	navUtil.addToHistoryList(element);
   
    	setInputWithoutAddingToHistory(element);
    }
    
    /**
     * Sets the specified object as the new input of the viewer. Does not add
     * the object to the history list so that we won't keep adding
     * duplicate objects if the user clicks back/forward repeatedly
     * 
     * @param element the object to be set as the input of the view
     * 
     * @see #setInput(Object)
     */
    public void setInputWithoutAddingToHistory(Object element)
    {
    	tableView.setInput(element);
    }
    
    /**
     * Called once the input has been properly set on this viewer.
     * Causes all other necessary initialization/cleanup to occur that
     * should happen only once the viewer is set up properly.
     */
    public void tableViewInputChanged()
    {
    	//based on the current input, this will dictate which columns will be updated
    	
    	Object element = tableView.getInput();
    	
    	if ((element instanceof TPFProjectRoot) || (element instanceof TPFContainer))
    	{	
    		navUtil.setColumnSet(0);
    		reOrderColumns(navUtil.getAllUsedProjectColumnTitles());
    	}
    	else
    	{
    		navUtil.setColumnSet(1);
    		reOrderColumns(navUtil.getAllUsedResourceColumnTitles());
    	}
    	
    	//need to reset the input for the new columns so set the
    	//selection to the first element pre sorted.
    	Object firstElem = tableView.getElementAt(0);
    	if (firstElem != null)
    	{
    		tableView.setSelection(new StructuredSelection(firstElem));	
    	}
    	
        //the input selected the first item; update the selection details
    	//and other properties necessary for the actions
    	IStructuredSelection new_selection = (IStructuredSelection)tableView.getSelection();
    	setSelectionInAnalyzer(new_selection);
    	updateActionBars(new_selection);
    	updateStatusLine(new_selection);
    	
    	updateButtons();
    	
    	// Since the input has changed, in order to support having the sort
    	// order follow the table input we emulate having the user click on
    	// the appropriate column (if it exists) as the event does a bit more
    	// work than a simple setSorter() call does.
    	int sortedColumnIndex = navUtil.getSortedColumnIndex(getVisibleElementsType());
    	Event e = new Event();
    	if (sortedColumnIndex != -1)
    	{
    	    e.data = new Boolean(navUtil.getIsAscending(getVisibleElementsType()));
    	    e.widget = currentTable.getColumn(sortedColumnIndex);
    	}
    	else
    	{
    		// Default to sort by name if no sort specified
    	    e.widget = currentTable.getColumn(0);
    		e.data = Boolean.TRUE;
    	}

    	widgetSelected(new SelectionEvent(e));
    }
    
    /**
     * Shows the status line message for the given selection.
     */
    private void updateStatusLine(IStructuredSelection selection)
    {
    	String message = TPFModelUtil.getStatusLineMessage(selection);
    	statusLineManager.setMessage(message);
	}

	public void setDescription(String description)
    {    	
    	setContentDescription(description);
    }
    
    /**
     * Sets the back/forward/move up buttons in the toolbar to the correct
     * state
     */
    public void updateButtons()
    {
    	moveBackAction.setEnabled(navUtil.isMoveBackEnabled());
		moveForwardAction.setEnabled(navUtil.isMoveForwardEnabled());
		// Move up is disabled when there is no input and when the project root is shown.
		moveUpAction.setEnabled(tableView.getInput() != null && 
				                !(tableView.getInput() instanceof TPFProjectRoot));
    }
    
	/**
	 * Create the context menu for the table given an action list.
	 */
	private void createContextMenu() 
	{
		// Create menu manager.
		menuMgr = new MenuManager();
		// The menu is cleared and rebuilt each time it is shown, so fillContextMenu must add every
		// item again on every show.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() 
		{
			public void menuAboutToShow(IMenuManager mgr) {
				fillContextMenu(mgr);
			}
		});

		// Create menu and call hook to allow others to contribute
		new MenuCreator(this, tableView, menuMgr);
		
		Menu menu = menuMgr.createContextMenu(currentTable);
		currentTable.setMenu(menu);
		getSite().registerContextMenu(menuMgr, tableView);
		// This listener is added after registerContextMenu, so it runs after the menu has been
		// filled and contributions added. It can then remove the entries that other listeners put
		// in.
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				scrubContributions(mgr);
			}
		});
	}
	
	/**
	 * Reorders the contents in the table viewer to reflect the new set of columns.
	 * This preserves current sort information.
	 * 
	 * @param newColumns the name of the new columns, in order
	 */
	private void reOrderColumns(final ArrayList newColumns)
	{
		//set the cursor to appear busy while the reordering is happening to prevent 
		//extraneous click-actions.
		BusyIndicator.showWhile(tableView.getControl().getDisplay(), new Runnable()
		{
			
			public void run()
			{
				TableColumn tc = null;
				
				// Column 0 is always the name column, so the table needs newColumns.size() + 1
				// columns. For example, with 3 new columns and 2 existing ones, the loop creates
				// columns at indexes 1 and 2, giving 4 in all. Newly created columns get only a
				// selection listener here; the loop below adds the resize listener to every
				// column.
				if ((newColumns.size() + 1) > currentTable.getColumnCount())
				{
					for (int i = currentTable.getColumnCount() - 1; i < newColumns.size(); i++)
					{
						tc = new TableColumn(currentTable, SWT.NONE, i);
						tc.addSelectionListener(NavigatorTableView.this);
					}
				}
				
				for (int i = 0; i < newColumns.size() + 1; i++)
				{    
				    tc = currentTable.getColumn(i);
				    
				    if (i == 0)
				    {
				        tc.setText(NavigatorDetailsResources.getString("NavigatorDetails.columnName")); //$NON-NLS-1$
				    }
				    else
				    {
				    	tc.setText((String)newColumns.get(i-1));
				    }
				    tc.addControlListener(NavigatorTableView.this);
				    
				    //width of column will be the currently stored  width, which will be the same
				    //width from the previous column set
				    tc.setWidth(navUtil.getColumnWidth(i));
				}
				
				// This trims surplus columns from the end. For example, with 1 new column and 4
				// existing ones, indexes 3 and 2 are disposed, leaving the name column and one
				// other.
				int columnCount = currentTable.getColumnCount();
		    	if ((newColumns.size() + 1) < columnCount)
		    	{
		    		for (int i = columnCount -1; i > newColumns.size(); i--)
			    	{
			    	   //remove the extra columns without clean up because
			    	   //existing columns will be maintained
			    	   currentTable.getColumn(i).dispose();
			    	}
		    	}
			}
		});
	}

    /*
     * If the resource is simple, this brings it up in an editor. 
     * If it's not, it updates the viewer's input as necessary.
     * @param selection the selection that made this method get called
     */
    private void goDownOneLevel(ISelection selection)
    {
    	if (selection instanceof StructuredSelection)
        {
            StructuredSelection sel = (StructuredSelection) selection;
            
            if ((sel.getFirstElement() instanceof AbstractTPFRootResource))
            {
                AbstractTPFRootResource resource = (AbstractTPFRootResource) sel.getFirstElement();
                
                // Files open in an editor and every viewer on that resource is refreshed. Any
                // other resource becomes the new input and is added to the history. Only the first
                // selected element is used.
                if (resource instanceof TPFFile)
                {
            		TPFOpenAction open_file_action = new TPFOpenAction();
            		open_file_action.selectionChanged(sel);
            		open_file_action.run();
            		TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(resource);
                }
                else
                {
            	  //containers/filters stay in the view
            	  setInput(resource);
            	  currentInputItem = resource;
                }
            }
        }
    }
    
    /**
     * @param menu menu to be filled
     */
    private void fillContextMenu(IMenuManager menu) 
    {	
    	IStructuredSelection tpfSSel = (IStructuredSelection)tableView.getSelection();
		actionGroup.setContext(new ActionContext(tpfSSel));		
		actionGroup.fillContextMenu(menu);
		
		// The "additions" group is where workbench object contributions are placed.
		menu.add(new Separator("additions")); //$NON-NLS-1$

		menu.add(new Separator("additions-end")); //$NON-NLS-1$
	}		
    
	public TPFSelectionAnalyzer getCurrentTPFSelectionDetails()
	{
		return selection_details;
	}

	/**
	 * Remove "show in table" from the TPF navigator's table view's popup menu
	 * and its submenu's.
	 */
	private void scrubContributions(IMenuManager menu) 
	{
		IContributionItem[] items = menu.getItems();
		if (items != null)
		{
			// Items are removed from the menu while looping over the array taken beforehand, so
			// removals do not shift the loop.
			for (int idx = 0; idx < items.length; idx++)
			{
				IContributionItem item = items[idx];
				if (item instanceof MenuManager)
				{
					// The submenu is matched by its localized label, so this only works while the
					// label text is the same as the submenu's.
					if (((MenuManager)item).getMenuText().equals(TPFProjectNavigatorResources.getString("TPFShowInTableSubMenu.label"))) //$NON-NLS-1$
					{
						menu.remove(item);
					}
				}
				else if (item instanceof ActionContributionItem)
				{
					if (((ActionContributionItem)item).getAction() instanceof TPFShowChildrenInTableAction)
					{
						menu.remove(item);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the type of elements that this view is currently presenting to
	 * the user, based on what the view's current input is.
	 * 
	 * @return the type of elements in the table: 1 for projects,
	 * 16 for the children of a container, 2 otherwise
	 */
	private int getVisibleElementsType()
	{
		// These codes must match the types used in saveState: 1 for projects, 16 for container
		// children and 2 for everything else.
		if (currentInputItem instanceof TPFProjectRoot)
		{
			return AbstractTPFRootResource.PROJECT;
		}
		else if (currentInputItem instanceof TPFContainer)
		{
			return AbstractTPFRootResource.FILTER;
		}
		else
		{
			return AbstractTPFRootResource.FILE;
		}
	}
	
	/**
	 * When a column heading is selected, a sorter based on 
	 * that column is used and the contents of the table are sorted by that column.
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		// Redraw is switched off while the sorter and header images change, so the table repaints
		// only once at the end.
		tableView.getControl().setRedraw(false);
		
		TableColumn tcolumn = (TableColumn) e.widget;
		int index = tableView.getTable().indexOf(tcolumn);
		sorter = new NavigatorDetailsTableSorter(index);
		// The sorted index is stored per visible element type. Switching between projects and
		// resources therefore keeps a separate sort for each.
		navUtil.setSortedColumnIndex(index, getVisibleElementsType());
		
		// Remove arrows from all existing columns
		TableColumn[] columns = tableView.getTable().getColumns();
		for(int i = 0; i < columns.length; i++){
			columns[i].setImage(null);
		}
				
		// If data contains a sort order, use that; otherwise, negate the sort on the
		// specified column
		if (e.data != null)
		{
			boolean isAscending = ((Boolean)e.data).booleanValue();
			navUtil.setIsAscending(isAscending, getVisibleElementsType());
		}
		else
		{
			navUtil.setIsAscending(!navUtil.getIsAscending(getVisibleElementsType()), getVisibleElementsType());
		}
				
		// If columns sort in acsending order then add in an UP arrow
		if (navUtil.getIsAscending(getVisibleElementsType())) 
		{
			tcolumn.setImage(ConnectionPlugin.getDefault().getImage("com.ibm.zos.systems.core.obj16/ArrowUp.gifIcon")); //$NON-NLS-1$
		// If columns sort in descending order then add in a DOWN arrow
		} else
		{
			tcolumn.setImage(ConnectionPlugin.getDefault().getImage("com.ibm.zos.systems.core.obj16/ArrowDown.gifIcon")); //$NON-NLS-1$
		}
		
		tableView.setSorter(sorter);
		tableView.getControl().setRedraw(true);
	}

	public void widgetDefaultSelected(SelectionEvent e){}

		
	/**
	 * @param element the element to get the parent or root of
	 * @return the parent or root of the given element
	 */
	private AbstractTPFRootResource getParentOrRoot(Object element)
	{
		// A project's parent is the project root. Any other root resource moves to its own parent.
		// Anything else gives null.
		if (element instanceof TPFProject)
		{
			return ((TPFContainer)element).getRoot();
		}
		else if (element instanceof AbstractTPFRootResource)
	    {
	    	return ((AbstractTPFRootResource)element).getParent();
	    }	
		
		return null;
	}
	
	public void systemResourceChanged(ISystemResourceChangeEvent event) 
	{
		int eventType = event.getType();
		Object src = event.getSource();
		
		switch (eventType)
		{
			case 81:
			{
				// This only applies when the input is below a project, not the root or a
				// container. When a subsystem on an IzOSSystem host disconnects, the project is
				// online, and the input's filter references that host, the view moves up to the
				// project and synchronizes the filter.
				if (src instanceof SubSystem && ((currentInputItem instanceof AbstractTPFResource) &&
						(!(currentInputItem instanceof TPFContainer))) && (!(currentInputItem instanceof TPFProjectRoot)))
				{
					SubSystem ss = (SubSystem) src;
					if (ss.getHost() instanceof IzOSSystem)
					{
						if (!ss.isConnected())
						{
							TPFProjectFilter filter = ((AbstractTPFResource)currentInputItem).getParentFilter();
							
							if (filter != null)
							{
								if (!DisconnectModeStatusManager.isProjectOffline(
										(IProject) filter.getParentTPFContainer().getBaseIResource()))
								{
									Vector<String> referencedSystemNames = TPFProjectUtil.getAllSystemsReferencedByFilter(filter);
									
									if (referencedSystemNames.contains(ss.getHost().getHostName()))
									{
										setInput(filter.getParentTPFContainer());
										filter.synchronize();
										tableView.refresh(filter);
									} 
								}
							}
						}
					}
				}
			}
		}
		
	}
       
	public class NavigatorDetailsSelectColumnsDialog 
	extends TitleAreaDialog
	{
		private ArrayList availableList;
	    private List available;
	    private Button moveUp;
	    private Button moveDown;
	    private List showing;
	    private Button add;
	    private Button remove;
	    private ArrayList showingList;
		
	    public NavigatorDetailsSelectColumnsDialog(Shell parentShell, ArrayList usedList, ArrayList availableList)
		{
			super(parentShell);	
			this.availableList = availableList;
			showingList = usedList;
		}
		
		protected Control createDialogArea(Composite parent)
	    {
			parent.getShell().setText(NavigatorDetailsResources.getString("NavigatorDetails.tableDialog.title")); //$NON-NLS-1$
			setTitle(NavigatorDetailsResources.getString("NavigatorDetails.tableDialog.messageAreaTitle")); //$NON-NLS-1$
			setMessage(NavigatorDetailsResources.getString("NavigatorDetails.tableDialog.message")); //$NON-NLS-1$
		
		    Composite newComp = CommonControls.createComposite(parent, 2, false, true);
			Composite comp1 = CommonControls.createComposite(newComp, 2);		    
		    Composite availContentComp = CommonControls.createComposite(comp1);
		    
		    CommonControls.createLabel(availContentComp, 
			                           NavigatorDetailsResources.getString("NavigatorDetails.tableDialog.availableContents")); //$NON-NLS-1$
		    available = CommonControls.createListBox(availContentComp, 1, true, true, true, 5);
		    available.addSelectionListener(new SelectionListener()
		    {
		    	public void widgetSelected(SelectionEvent e)
		    	{
		    		updateButtonStates();
		    	}
		    	
		    	public void widgetDefaultSelected(SelectionEvent e) {}
		    });

		    Composite buttonComp = CommonControls.createComposite(comp1);
		    GridData buttonCompData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	        buttonComp.setLayoutData(buttonCompData);
	        
	        add = CommonControls.createPushButton(buttonComp,
	       	                                      NavigatorDetailsResources.
	       	                                      getString("NavigatorDetails.tableDialog.addButton"), true); //$NON-NLS-1$
	        add.addSelectionListener(new SelectionListener()
	        {
	        	public void widgetSelected(SelectionEvent e)
	        	{
	        		// The selected names move from the available list to the displayed list, so
	        		// each name stays in exactly one of the two lists.
	        		String[] itemsSelected = available.getSelection();
	        
	        		for (int i = 0; i < itemsSelected.length; i++)
	        		{     
	        			available.remove(itemsSelected[i]);
	        			showing.add(itemsSelected[i]);
	        		}	
	        		updateButtonStates();
	        	}
	        
	 	        public void widgetDefaultSelected(SelectionEvent e) {}
	        });
	        
	        ((GridData) add.getLayoutData()).grabExcessHorizontalSpace = true;
	        
	        remove = CommonControls.createPushButton(buttonComp,
	        	                                     NavigatorDetailsResources.
	        	                                     getString("NavigatorDetails.tableDialog.removeButton"), true); //$NON-NLS-1$
	        remove.addSelectionListener(new SelectionListener()
	        {
	        	public void widgetSelected(SelectionEvent e)
	        	{
	        		   String[] itemsSelected = showing.getSelection();
	        		   
	        		   for(int i = 0; i < itemsSelected.length; i++)
	        		   {    
	        			   showing.remove(itemsSelected[i]);
	        			   available.add(itemsSelected[i]);
	        		   }
	        
	        		   updateButtonStates();
	        	}
	        
	 	        public void widgetDefaultSelected(SelectionEvent e) {}
	        });
	        
	        ((GridData) remove.getLayoutData()).grabExcessHorizontalSpace = true;
	        Composite comp2 = CommonControls.createComposite(newComp, 2);
	        Composite displayedContentComp = CommonControls.createComposite(comp2);
	        
	        CommonControls.createLabel(displayedContentComp, 
	        	                       NavigatorDetailsResources.getString("NavigatorDetails.tableDialog.displayedContents")); //$NON-NLS-1$
	        showing = CommonControls.createListBox(displayedContentComp, 1, true, true, true, 5);
	        showing.addSelectionListener(new SelectionListener()
	        {
	        	public void widgetSelected(SelectionEvent e)
	        	{ 
	        		updateButtonStates();
	        	}
	        	
	        	public void widgetDefaultSelected(SelectionEvent e) {}
	        });
	        
	        Composite buttonComp2 = CommonControls.createComposite(comp2);
	        buttonComp2.setLayoutData(buttonCompData);
	        
	        moveUp = CommonControls.createPushButton(buttonComp2,
	        	                                     NavigatorDetailsResources.
	        	                                     getString("NavigatorDetails.tableDialog.moveUpButton"), true); //$NON-NLS-1$
	        moveUp.addSelectionListener(new SelectionListener()
	        {
	        	public void widgetSelected(SelectionEvent e)
	              {
	        		 // Only the first selected item is moved. The button state above guarantees
	        		 // there is exactly one.
	        		 String[] item = showing.getSelection();
	        		 int index = showing.getSelectionIndex();
	        		 showing.remove(index);
	        		 showing.add(item[0], index-1);
	        		 showing.setSelection(index-1);
	        		    
	        		 updateButtonStates(); 
	              }
	        	
	 	        public void widgetDefaultSelected(SelectionEvent e) {}
	        });
	          
	        moveDown = CommonControls.createPushButton(buttonComp2,
	        	                                       NavigatorDetailsResources.
	        	                                       getString("NavigatorDetails.tableDialog.moveDownButton"), true); //$NON-NLS-1$
	        moveDown.addSelectionListener(new SelectionListener()
	        {
	        	public void widgetSelected(SelectionEvent e)
	        	{
	        
	        		String[] item = showing.getSelection();
	        		int index = showing.getSelectionIndex();
	        		showing.remove(index);
	         		showing.add(item[0], index+1);     
	        		showing.setSelection(index+1);
	        		 
	        		updateButtonStates();   
	        	}
	        	
	 	        public void widgetDefaultSelected(SelectionEvent e) {}
	        });
	        
	        initializeLists();  
	        updateButtonStates();  
	        
	        IWorkbenchHelpSystem f1Help = PlatformUI.getWorkbench().getHelpSystem();     
	        f1Help.setHelp(parent, CUSTOMIZE_DIALOG_HELP_ID); 	        
	        
		    return super.createDialogArea(parent);
	    }
		
		/**
		 * Null entries in either source list are skipped, so no empty rows appear.
		 */
		private void initializeLists()
		{
			 //there are no duplicates in the list
			 for (int i = 0; i < availableList.size(); i++)
			 {
				 if (availableList.get(i) != null)
				 {
				     available.add((String)availableList.get(i));
				 }
			 }

			 for (int i = 0; i < showingList.size(); i++)
			 {
				 if (showingList.get(i) != null)
				 {  
				     showing.add((String)showingList.get(i));   
				 }
			 }
		}
		
		private void updateButtonStates()
		{
			if (available.getItemCount() == 0 ||
					available.getSelectionCount() == 0)
			{
		      add.setEnabled(false);   	
			}
			else
			{
			  add.setEnabled(true);
			}
			
			if (showing.getItems().length == 0 || showing.getSelectionCount() == 0)
			{
			  remove.setEnabled(false);   
			}
			else
			{
			  remove.setEnabled(true);  	
			}    
			
			// Move up is enabled only for a single selection that is not at the top. This keeps
			// index - 1 at 0 or above in the move up handler.
			if (showing.getSelectionIndex() > 0 &&
					showing.getSelectionCount() == 1)
			{
			  moveUp.setEnabled(true);
			}
			else
			{
			  moveUp.setEnabled(false); 	
			}
			
			// Move down is enabled only for a single selection that is not the last item. This
			// keeps index + 1 within the list in the move down handler.
			if (showing.getSelectionIndex() < showing.getItemCount() - 1 &&
				showing.getSelectionIndex() != -1 && showing.getSelectionCount() == 1 && 
				showing.getItemCount() > 1)
			{
			  moveDown.setEnabled(true);
			}
			else
			{
			  moveDown.setEnabled(false); 	
			}   	
		}

     	public ArrayList getNewColumnNames()
		{
			return showingList;  
		}
		
		/**
		 * The displayed items are copied into showingList before super.close disposes the list
		 * widgets. getNewColumnNames can then be called after open returns. This also happens on
		 * Cancel, but the caller reads the list only on OK.
		 */
		public boolean close()
		{
			ArrayList newList = new ArrayList();
			
			for (int i = 0; i < showing.getItemCount(); i++)
			{
				newList.add(showing.getItem(i));	
			}
			
			showingList = newList;
			return super.close();
		}
	}

	public void setSelection(ISelection selection) 
	{
		// The first selected element becomes the current input item. An empty structured selection
		// makes it null.
		if (selection instanceof StructuredSelection)
		{
			StructuredSelection sel = (StructuredSelection) selection;
			currentInputItem = sel.getFirstElement();
		}
		tableView.setSelection(selection,true);
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		tableView.addSelectionChangedListener(listener);
	}

	public ISelection getSelection() {
		return tableView.getSelection();
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		tableView.removeSelectionChangedListener(listener);
	}
	
	/*******************************************************************************************************
	 * INTERNAL CLASS
	 */
	public class ToolBarAction extends Action
	{
		public ToolBarAction(ImageDescriptor des, String hoverText)
		{
			// Toolbar actions have no text, so only the image and tooltip are shown.
			super("", des); //$NON-NLS-1$
			setToolTipText(hoverText);
		}
		
		/**
		 * Action has no constructor that takes both a style and an image. The style goes to super,
		 * and the image is set afterwards.
		 */
		public ToolBarAction(ImageDescriptor des, String hoverText, int style)
		{
			super("", style); //$NON-NLS-1$  
			
			//set style before others
		    setImageDescriptor(des);
		    setToolTipText(hoverText);
		}
	} 
	
    /* --------------------------------
     * BEGIN --- ISelectionChangedListener INTERFACE...
     * --------------------------------
     */
	/**
	 * Update status bar and other dynamic stuff when selection change event occurs
	 */
    public void selectionChanged(final SelectionChangedEvent event)
    {
    	{
    		IStructuredSelection new_selection = null;
    		// A selection that is not structured is passed on as null to the analyzer, the action
    		// bars and the status line.
    		if (event.getSelection() instanceof IStructuredSelection)
    		{
    			new_selection = (IStructuredSelection)event.getSelection();	
    		}
    		
    		setSelectionInAnalyzer(new_selection);
    		updateActionBars(new_selection);
    		updateStatusLine(new_selection);
    	}
	}
    
    /**
	 * Creates/modifies the selection details.
	 */
	private void setSelectionInAnalyzer(IStructuredSelection new_selection) {
		// The analyzer is created on first use and updated in place after that, so
		// getCurrentTPFSelectionDetails is null until the first selection.
		if (selection_details == null)
		{
			selection_details = new TPFSelectionAnalyzer(new_selection);
		} else {
			selection_details.changeSelection(new_selection);
		}
	}
   
    /* --------------------------------
     * BEGIN --- ISetSelectionTarget INTERFACE...
     * --------------------------------
     */
	
    /**
     * Select the appropriate resources in this view, based upon
     * external stimulus (like find results)
     * @param selection the StructuredSelection containing the info
     * on what to show
     */
    public void selectReveal(ISelection selection)
    { 
    	//convert the selection into the correct resource type if necessary
    	//i.e. convert the IResource to the corresponding navigator resource
    	StructuredSelection ssel = SelectionUtil.convertIntoTPFResourceStructuredSel(selection);
	    // The selection is first converted to navigator resources. If nothing converts, the
	    // current selection is left as it is.
	    if (!ssel.isEmpty())
	    {	    
	    	// Redraw is switched off so the selection and scroll happen in a single repaint.
	    	tableView.getControl().setRedraw(false);
	    	tableView.setSelection(ssel, true);
	    	tableView.getControl().setRedraw(true);	
	    }
    }
    
  /* --------------------------------
   * BEGIN --- ControlListener interface METHODS
   * --------------------------------
   */   
	public void controlMoved(ControlEvent e) {}
	
	/**
	 * Widths are stored by column title, so a column keeps its width when the column set is
	 * rebuilt.
	 */
	public void controlResized(ControlEvent e)
	{
		TableColumn tc = (TableColumn) e.getSource();
		navUtil.setColumnWidth(tc.getText(), tc.getWidth());
	}
	
  /* --------------------------------
   *  END --- ControlListener interface METHODS
   * --------------------------------
   */  
	
	public Shell getShell()
	{
		// When the viewer control is missing or disposed, the active workbench shell is returned
		// instead of null.
		if (tableView != null && tableView.getControl() != null && !tableView.getControl().isDisposed())
		{
			return tableView.getControl().getShell();
		}
		else
		{
			//do not want to return null
			return TPFCorePlugin.getActiveWorkbenchShell();
		}
	 } 
}
