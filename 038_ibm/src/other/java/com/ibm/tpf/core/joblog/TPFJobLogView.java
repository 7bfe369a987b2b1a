/*
 * Shows job log records in a seven-column table inside an Eclipse view, with toolbar and
 * context-menu actions to refresh, open a record's listing and remove records. The workbench calls
 * init(site, memento) first to keep the saved state. createPartControl then rebuilds column widths
 * from that state, builds the table and actions, restores the selection and scroll position, and
 * drops the memento. The table's rows come from TPFJobLogContentProvider with the TPFJobStatus
 * class as input, and sorting is held in a JobLogSorter whose state lives in the workbench dialog
 * settings. saveState and dispose both call TPFJobStatus.saveJobList, and dispose also stops the
 * job status server when one is set. Two static helpers look up a z/OS connection by name and a
 * remote file by subsystem factory ID and absolute path.
 */
package com.ibm.tpf.core.joblog;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.IRemoteObjectResolver;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.ErrorListAction;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;

import java.util.ArrayList;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.internal.ui.DebugPluginImages;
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
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class TPFJobLogView extends ViewPart implements ITPFJobLogConstants
{

  private PageBook fPageBook;
  public static final String CONTEXT_HELP=Resources.getHelpResourceString("jobLogView");
  /**
   * Column headers and column layouts are parallel arrays indexed by column position. Both hold
   * seven entries, and the loops in createContents and saveState depend on that.
   */
  private String columnHeaders[] = new String[7];
  /**
   * Starts with the defaults from init(). restorLayout may replace entries with saved pixel widths
   * before createContents reads them.
   */
  private ColumnLayoutData layoutDatas[] = new ColumnLayoutData[7];
  Table currentTable;
  TableViewer currentViewer;

  /**
   * Set by init(site, memento) and cleared at the end of createPartControl. While it is still set,
   * saveState copies it forward.
   */
  private IMemento memento;

  /**
   * Created in createPartControl after the table exists. The header click listener uses it.
   */
  JobLogSorter sorter;

  // the refresh action, open listing action, and remove selection actions
  private JobStatusUpdateAction jobStatusUpdateAction;
  private OpenJobListingAction openOutputFileAction;
  private JobLogRemoveSelectionAction removeSelectionAction;
  private JobLogAndOutputRemoveSelectionAction removeRecordAndOutputAction;

  private MenuManager contextMenu;

  // Actions
  private ErrorListAction propertiesAction;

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
   * The dialog settings section name for the sorting state.
   */
  public static final String TAG_SORT_SECTION = "TaskListSortState";

  /**
   * Creates the view and sets up the column headers and layouts.
   */
  public TPFJobLogView()
  {
    super();
    // Headers and layouts are filled here, before createPartControl runs, because restorLayout
    // overwrites entries and createContents reads them.
    init();
  }

  public void init(IViewSite site, IMemento memento) throws PartInitException
  {
    super.init(site, memento);
    this.memento = memento;
  }

  /**
   * Restores the selected job records and the top index of the table saved by the last session
   * of using this view.
   */
  void restoreState(IMemento memento)
  {
    ResourcesPlugin.getWorkspace().getRoot();

    // The selection is stored as one selection child holding a jclinfor child per record. Each
    // child carries the record's serial number under the id key, as written by saveState.
    IMemento selectionMem = memento.getChild(TAG_SELECTION);

    if (selectionMem != null)
    {
      ArrayList selectionList = new ArrayList();

      IMemento[] jclinfoMems = selectionMem.getChildren(TAG_JCLINFO);
      for (int i = 0; i < jclinfoMems.length; i++)
      {
        String id = jclinfoMems[i].getString(TAG_ID);
        // Records whose id no longer matches a job are dropped, so the restored selection holds
        // only records that still exist. If none match, the selection is empty.
        TPFJCLInfo aRecord = TPFJobStatus.findRecord(id);
        if (aRecord != null)
        {
          selectionList.add(aRecord);
        }
      }
      currentViewer.setSelection(new StructuredSelection(selectionList));
    }

    // Restore the topIndex of the loglist table
    Table table = currentViewer.getTable();

    try
    {

      // If the key was never saved, getString returns null and Integer.parseInt(null) throws
      // NumberFormatException. The catch below reports this on the console instead of failing the
      // part.
      String topIndexStr = memento.getString(TAG_TOP_INDEX);
      table.setTopIndex(Integer.parseInt(topIndexStr));
    }
    catch (NumberFormatException e)
    {
      System.out.println("The TopIndex of the error list is not a valid one.");
    }
  }

  /**
   * @see IViewPart#saveState(IMemento)
   */
  public void saveState(IMemento memento)
  {

    // Before createPartControl has run there is no table to read. The memento received in init is
    // therefore copied forward unchanged, which keeps the last saved state.
    if (currentViewer == null)
    {
      // part has not been created
      if (this.memento != null)
        memento.putMemento(this.memento);
      return;
    }

    // view layout
    Table table = currentViewer.getTable();
    TableColumn[] columns = table.getColumns();

    // visible columns
    boolean shouldSave = false;
    // Widths are saved only if at least one resizable column has a nonzero width. Column 0 is
    // fixed at 20 pixels and is not resizable, so it never counts and is never written.
    for (int i = 0; i < columns.length; i++)
    {
      if (layoutDatas[i].resizable && columns[i].getWidth() != 0)
      {
        shouldSave = true;
        break;
      }
    }
    if (shouldSave)
    {
      for (int i = 0; i < columns.length; i++)
      {
        if (layoutDatas[i].resizable)
        {

          // Each saved column records its index and its current pixel width. restorLayout turns
          // these back into resizable ColumnPixelData entries.
          IMemento child = memento.createChild(TAG_COLUMN);
          child.putInteger(TAG_NUMBER, i);
          child.putInteger(TAG_WIDTH, columns[i].getWidth());
        }
      }
    }

    // The job list is saved along with the view state, and dispose saves it again.
    TPFJobStatus.saveJobList();

    // Saved the selected JCL info records
    Object[] jclRecords = ((IStructuredSelection) currentViewer.getSelection()).toArray();
    if (jclRecords.length > 0)
    {
      IMemento selectionMem = memento.createChild(TAG_SELECTION);

      for (int i = 0; i < jclRecords.length; i++)
      {
        IMemento elementMem = selectionMem.createChild(TAG_JCLINFO);
        TPFJCLInfo jclRecord = (TPFJCLInfo) jclRecords[i];
        // Only the serial number is stored, as a string, so restoreState can look the record up
        // again through TPFJobStatus.findRecord.
        elementMem.putString(TAG_ID, String.valueOf(jclRecord.serialNumber));
      }
    }
    
    // Saved the topindex of the loglist table
    int topIndex = table.getTopIndex();
    // The first visible row index is stored as a string and parsed back by restoreState. For
    // example, 12 is written as "12".
    memento.putString(TAG_TOP_INDEX, String.valueOf(topIndex));
  }

  /**
   * Sets up the column headers and the default column layouts.
   */
  private void init()
  {
    // Column 0 has an empty header and a fixed 20-pixel layout that cannot be resized. The other
    // six columns share the spare width by weight: with weights 100, 30, 30, 30, 40 and 30, the
    // file name column gets 100 of 260 parts.
    columnHeaders[0] = "";
    columnHeaders[1] = JobLogResource.getString("TPFJobLogView.column.JCL_File_Name"); //$NON-NLS-1$
    columnHeaders[2] = JobLogResource.getString("TPFJobLogView.column.JCL_File_Location"); //$NON-NLS-1$
    columnHeaders[3] = JobLogResource.getString("TPFJobLogView.column.Job_Name"); //$NON-NLS-1$
    columnHeaders[4] = JobLogResource.getString("TPFJobLogView.column.Job_ID"); //$NON-NLS-1$
    columnHeaders[5] = JobLogResource.getString("TPFJobLogView.column.Date"); //$NON-NLS-1$
    columnHeaders[6] = JobLogResource.getString("TPFJobLogView.column.Status"); //$NON-NLS-1$
    layoutDatas[0] = new ColumnPixelData(20, false);
    layoutDatas[1] = new ColumnWeightData(100);
    layoutDatas[2] = new ColumnWeightData(30);
    layoutDatas[3] = new ColumnWeightData(30);
    layoutDatas[4] = new ColumnWeightData(30);
    layoutDatas[5] = new ColumnWeightData(40);
    layoutDatas[6] = new ColumnWeightData(30);
  }

  public void createPartControl(Composite parent)
  {
    fPageBook = new PageBook(parent, SWT.NONE);
    // restorLayout must run before createContents, which reads layoutDatas when it adds columns.
    // restoreState must run after createContents because it needs currentViewer. The memento is
    // then cleared so later saves take widths from the live table.
    restorLayout();

    createContents();
    if (memento != null)
      restoreState(memento);
    memento = null;

    // The sorter's state comes from the workbench dialog settings section named by
    // TAG_SORT_SECTION, not from the view memento. The header listener saves it back there after
    // each click.
    sorter = new JobLogSorter();

    // Retrieve the workbench settings.
    AbstractUIPlugin uiPlugin = (AbstractUIPlugin)Platform.getPlugin("org.eclipse.ui");
    IDialogSettings workbenchSettings = uiPlugin.getDialogSettings();

    IDialogSettings settings = workbenchSettings.getSection(TAG_SORT_SECTION);
    sorter.restoreState(settings);
    currentViewer.setSorter(sorter);

    // Create menu manager.
    MenuManager menuMgr = new MenuManager("#PopupMenu");
    // Because all items are removed each time the menu is shown, fillContextMenu rebuilds the menu
    // from scratch on every opening and no item is added twice.
    menuMgr.setRemoveAllWhenShown(true);
    menuMgr.addMenuListener(new IMenuListener()
    {
      public void menuAboutToShow(IMenuManager m)
      {
        fillContextMenu(m);
      }
    });

    Menu menu = menuMgr.createContextMenu(currentTable);
    currentTable.setMenu(menu);

    contextMenu = menuMgr;

  }

  /**
   * Restores this view's layout, such as the column layout.
   */
  private void restorLayout()
  {
    // With no saved state, or no column children, the defaults from init() stay in place.
    if (memento == null)
      return;

    IMemento[] children = memento.getChildren(TAG_COLUMN);
    if (children == null)
      return;

    for (int i = 0; i < children.length; i++)
    {
      // Entries missing either the number or the width are skipped. The number is used directly as
      // an index into layoutDatas, so it must lie between 0 and 6.
      Integer iObj = children[i].getInteger(TAG_NUMBER);
      if (iObj == null)
        continue;
      int zeroBasedNumber = iObj.intValue();

      iObj = children[i].getInteger(TAG_WIDTH);
      if (iObj == null)
        continue;

      layoutDatas[zeroBasedNumber] = new ColumnPixelData(iObj.intValue(), true);
    }
  }

  /**
   * Sets focus to a part in the page.
   */
  public void setFocus()
  {
    // This expects createPartControl to have built currentViewer already.
    currentViewer.getControl().setFocus();
  }

  public void createContents()
  {
    // The table allows multiple selection, which the remove actions and the status message rely
    // on, and it selects whole rows.
    currentTable = new Table(fPageBook, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION
        | SWT.HIDE_SELECTION);
    currentTable.setLinesVisible(true);
    currentViewer = new TableViewer(currentTable);
    // Hash lookup lets the viewer find an element's row through equals and hashCode instead of
    // scanning every item.
    currentViewer.setUseHashlookup(true);

    TableLayout layout = new TableLayout();
    currentTable.setLayout(layout);
    currentTable.setHeaderVisible(true);
    for (int i = 0; i < columnHeaders.length; i++)
    {
      layout.addColumnData(layoutDatas[i]);
      TableColumn tc = new TableColumn(currentTable, SWT.NONE, i);
      tc.setResizable(layoutDatas[i].resizable);
      tc.setText(columnHeaders[i]);
      // Every column gets the shared header listener, which turns a header click into a sort
      // change.
      tc.addSelectionListener(headerListener);
    }

    // Actions must exist before fillActionBars adds these fields to the toolbar.
    makeActions();
    fillActionBars();

    currentViewer.setContentProvider(new TPFJobLogContentProvider(this));
    currentViewer.setLabelProvider(new TPFJobLogLabelProvider());

    // add selection listener to this viewer
    currentViewer.addSelectionChangedListener(new ISelectionChangedListener()
    {

      public void selectionChanged(final SelectionChangedEvent event)
      {
        TPFJobLogView.this.selectionChanged(event);
      }

    });

    // The job list is initialised before the viewer gets its input. That input is the TPFJobStatus
    // class object itself, which is handed to the content provider.
    TPFJobStatus.initJobList();
    currentViewer.setInput(TPFJobStatus.class);

    currentViewer.addDoubleClickListener(new IDoubleClickListener()
    {
      public void doubleClick(DoubleClickEvent event)
      {
        // Only a double-click on a TPFJCLInfo record opens its log file. If several rows are
        // selected, only the first one is used.
        ISelection selection = event.getSelection();
        if (!(selection instanceof IStructuredSelection))
          return;
        IStructuredSelection sel = (IStructuredSelection) selection;
        Object selectedElement = sel.getFirstElement();

        if (selectedElement instanceof TPFJCLInfo)
        {
          TPFJobStatus.openLogFile((TPFJCLInfo) selectedElement);
        }
      }
    });
 

    WorkbenchHelp.setHelp(currentViewer.getControl(), CONTEXT_HELP);

    fPageBook.showPage(currentTable);
  }

  public void dispose()
  {
    // On dispose the job list is saved, and the status server is stopped only when
    // TPFJobStatus.jobStatusServer is non-null.
    if (currentTable != null)
      currentTable.dispose();
    TPFJobStatus.saveJobList();
    
    if(TPFJobStatus.jobStatusServer != null)
    {
      TPFJobStatus.stopJobStatusServer();
    }
    
    super.dispose();
  }

  public Object[] getCurrentlyShowing()
  {

    IContentProvider contentProvider = currentViewer.getContentProvider();
    // Returns null when the viewer has no content provider, or one that is not structured.
    // Otherwise it returns the provider's elements for the current input, unsorted by the viewer.
    if (contentProvider == null || !(contentProvider instanceof IStructuredContentProvider))
      return null;

    IStructuredContentProvider structuredProvider = (IStructuredContentProvider) contentProvider;

    return structuredProvider.getElements(currentViewer.getInput());
  }

  /**
   * Return the currently viewed table viewer
   * 
   * @return TableViewer
   */
  public TableViewer getCurrentTableViewer()
  {
    return currentViewer;
  }

  public static SystemConnection getConnection(String profileName, String connectionName)
  {
    // A null connection name returns null at once. Only connections of system type z/OS are
    // searched, and names compare without regard to case. With a profile name, both the alias and
    // the profile must match; without one, the first connection whose alias matches is returned,
    // whatever its profile. For example, alias "dev" with a null profile matches a connection
    // named "DEV" in any profile.
    if (connectionName == null)
    {
      System.out.println("The Connection name is null.");
      return null;
    }
    SystemConnection[] connections =
        SystemPlugin.getTheSystemRegistry().getConnectionsBySystemType("z/OS");

    if (profileName != null)
    {
      for (int loop = 0; loop < connections.length; loop++)
      {
        if (connections[loop].getAliasName().equalsIgnoreCase(connectionName)
            && connections[loop].getSystemProfileName().equalsIgnoreCase(profileName))
          return connections[loop];
      }

      // didn't find the specified connection name in the specified profile.
      return null;
    }
    else
    {

      for (int loop = 0; loop < connections.length; loop++)
      {
        if (connections[loop].getAliasName().equalsIgnoreCase(connectionName))
          return connections[loop];
      }
    }

    return null;
  }

  /**
   * Find one file with the factory ID and the absoluteName for a given connection. Note that this
   * only works for file subsystem for now
   * 
   * @param connection
   * @param fileFactoryID
   * @param absoluteName
   * @return IRemoteFile. Returns null when one file with the factory ID and absolute name cannot be
   *         found.
   */
  public static IRemoteFile getFileWithFactoryID(SystemConnection connection,
      String fileFactoryID, String absoluteName)
  {

    // Each file subsystem whose factory ID matches, ignoring case, is tried in order, and the
    // first that resolves the absolute name to an IRemoteFile wins. A subsystem that is not
    // connected is connected first. If that connection fails, a message is printed and the loop
    // moves on to the next subsystem.
    RemoteFileSubSystem[] remoteFileSubSys =
        SystemPlugin.getTheSystemRegistry().getFileSubSystems(connection);

    for (int loop = 0; loop < remoteFileSubSys.length; loop++)
    {
      if (remoteFileSubSys[loop].getFactoryId().equalsIgnoreCase(fileFactoryID))
      {
        if (!remoteFileSubSys[loop].isConnected())
        {
          try
          {
            remoteFileSubSys[loop].connect();
          }
          catch (Exception e)
          {
            System.out.println("Failed connecting to the file subsystem " //$NON-NLS-1$
                + ((SubSystem)remoteFileSubSys[loop]).getName() + "on the connection "
                + connection.getAliasName());
          }
        }
        if (remoteFileSubSys[loop].isConnected())
        {
          try
          {
            // The roots are listed before the name is resolved. Any exception from either call is
            // printed, and the next subsystem is tried.
            remoteFileSubSys[loop].listRoots(); 
            Object testFile =
                ((IRemoteObjectResolver) remoteFileSubSys[loop])
                    .getObjectWithAbsoluteName(absoluteName);
            // A result that is not an IRemoteFile is ignored. Null is returned if no matching
            // subsystem yields one.
            if (testFile != null && testFile instanceof IRemoteFile)
            {
              return (IRemoteFile) testFile;
            }
          }
          catch (Exception e)
          {
            System.out.println(" Failed when finding the roots for " //$NON-NLS-1$
                + ((SubSystem)remoteFileSubSys[loop]).getName() + " on the connection " //$NON-NLS-1$
                + connection.getAliasName());
          }
        }
        else
        {
          ConnectionPlugin.writeTrace("The file subsystem " //$NON-NLS-1$
              + ((SubSystem)remoteFileSubSys[loop]).getName() + "on the connection " //$NON-NLS-1$
              + connection.getAliasName() + " is not connected.");
        }
      }

    }
    return null;
  }

  private SelectionListener headerListener = new SelectionAdapter()
  {
    public void widgetSelected(SelectionEvent e)
    {
      // Clicking the column that already has top sort priority reverses its direction, and
      // clicking any other column makes it the top priority. In both cases the viewer is refreshed
      // and the sorter state is saved.
      int column = currentTable.indexOf(((TableColumn) e.widget));
      if (column == sorter.getTopPriority())
        sorter.reverseTopPriority();
      else
        sorter.setTopPriority(column);
      ((StructuredViewer)currentViewer).refresh();

      // Save the settings for Sorting State.
      sorter.saveSorter();
    }
  };

  void updateStatusMessage()
  {
    // A selection that is not structured is treated like no selection, which clears the status
    // line.
    ISelection selection = ((StructuredViewer)currentViewer).getSelection();

    if (selection instanceof IStructuredSelection)
    {
      updateStatusMessage((IStructuredSelection) selection);
    }
    else
    {
      updateStatusMessage(null);
    }
  }

  void updateStatusMessage(IStructuredSelection selection)
  {
    String message = getStatusMessage(selection);
    getViewSite().getActionBars().getStatusLineManager().setMessage(message);
  }

  String getStatusMessage(IStructuredSelection selection)
  {
    // Only a selection of exactly one element shows a message: the JCL file name, a colon and the
    // job name, for example "A:B". The element is cast to TPFJCLInfo. An empty or multiple
    // selection gives an empty message.
    if (selection != null && selection.size() == 1)
    {
      TPFJCLInfo jclInfo = (TPFJCLInfo) selection.getFirstElement();

      return jclInfo.JCLFileName + ":" + jclInfo.jobName;
    }
    else
    {
      return ""; //$NON-NLS-1$
    }
  }

  void selectionChanged(SelectionChangedEvent event)
  {
    // selection status bar

    IStructuredSelection selection = (IStructuredSelection) event.getSelection();
    updateStatusMessage(selection);

    // Enablement follows the selection size. With nothing selected, open and both remove actions
    // are off. With one record, all three are on. With two or more, only the two remove actions
    // are on. The refresh action is not changed here.
    if (selection.isEmpty())
    {
      openOutputFileAction.setEnabled(false);
      removeSelectionAction.setEnabled(false);
      removeRecordAndOutputAction.setEnabled(false);
    }
    else
    {
      if (selection.size() == 1)
      {
        openOutputFileAction.setEnabled(true);
      }
      else
      {
        openOutputFileAction.setEnabled(false);
      }
      removeSelectionAction.setEnabled(true);
      removeRecordAndOutputAction.setEnabled(true);
    }
  }

  void fillActionBars()
  {
    IActionBars actionBars = getViewSite().getActionBars();
    IToolBarManager toolBar = actionBars.getToolBarManager();
    // Toolbar order is refresh, open, remove record and output, then remove record.
    toolBar.add(jobStatusUpdateAction);
    toolBar.add(openOutputFileAction);
    toolBar.add(removeRecordAndOutputAction);
    toolBar.add(removeSelectionAction);
  }

  void makeActions()
  {

    PlatformUI.getWorkbench().getSharedImages();

    // create the open listing file action
    openOutputFileAction = new OpenJobListingAction(this, "open");
    openOutputFileAction.setText(JobLogResource.getString("TPFJobLogView.action.open")); //$NON-NLS-1$	
    openOutputFileAction
        .setToolTipText(JobLogResource.getString("TPFJobLogView.action.open.tip")); //$NON-NLS-1$ 
    openOutputFileAction.setHoverImageDescriptor(((SystemBasePlugin) (TPFCorePlugin.getDefault()))
        .getImageDescriptor("TPFJobLogView.action.open.id"));
    openOutputFileAction.setImageDescriptor(((SystemBasePlugin) (TPFCorePlugin.getDefault()))
        .getImageDescriptor("TPFJobLogView.action.open.e.id"));
    openOutputFileAction.setDisabledImageDescriptor(((SystemBasePlugin) (TPFCorePlugin
        .getDefault())).getImageDescriptor("TPFJobLogView.action.open.d.id"));

    // Open starts disabled; selectionChanged enables it once exactly one record is selected.
    openOutputFileAction.setEnabled(false);

    // create the update status action
    jobStatusUpdateAction = new JobStatusUpdateAction(this, "refresh");
    jobStatusUpdateAction.setText(JobLogResource.getString("TPFJobLogView.action.refresh")); //$NON-NLS-1$	
    jobStatusUpdateAction.setToolTipText(JobLogResource
        .getString("TPFJobLogView.action.refresh.tip")); //$NON-NLS-1$
    jobStatusUpdateAction.setHoverImageDescriptor(((SystemBasePlugin) (SystemPlugin.getDefault()))
        .getImageDescriptor("com.ibm.etools.systems.refreshIcon"));
    jobStatusUpdateAction.setImageDescriptor(((SystemBasePlugin) (SystemPlugin.getDefault()))
        .getImageDescriptor("com.ibm.etools.systems.refreshIcon"));
    // Refresh is the only action enabled from the start, and selection changes never disable it.
    jobStatusUpdateAction.setEnabled(true);

    // create the remove selection action
    removeSelectionAction = new JobLogRemoveSelectionAction(this, "delete");
    removeSelectionAction.setText(JobLogResource.getString("TPFJobLogView.action.delete")); //$NON-NLS-1$	
    removeSelectionAction.setToolTipText(JobLogResource
        .getString("TPFJobLogView.action.delete.tip")); //$NON-NLS-1$
    removeSelectionAction.setHoverImageDescriptor(DebugPluginImages
        .getImageDescriptor("IMG_LCL_CLEAR"));
    removeSelectionAction.setImageDescriptor(DebugPluginImages
        .getImageDescriptor("IMG_ELCL_CLEAR"));
    removeSelectionAction.setDisabledImageDescriptor(DebugPluginImages
        .getImageDescriptor("IMG_DLCL_CLEAR"));
    // Both remove actions start disabled until a selection exists.
    removeSelectionAction.setEnabled(false);

    // create the remove record and output action
    removeRecordAndOutputAction = new JobLogAndOutputRemoveSelectionAction(this, "delete_output");
    removeRecordAndOutputAction.setText(JobLogResource
        .getString("TPFJobLogView.action.delete_both")); //$NON-NLS-1$	
    removeRecordAndOutputAction.setToolTipText(JobLogResource
        .getString("TPFJobLogView.action.delete_both.tip")); //$NON-NLS-1$
    removeRecordAndOutputAction.setHoverImageDescriptor(((SystemBasePlugin) (TPFCorePlugin
        .getDefault())).getImageDescriptor("TPFJobLogView.action.delete_both.id"));
    removeRecordAndOutputAction.setImageDescriptor(((SystemBasePlugin) (TPFCorePlugin.getDefault()))
        .getImageDescriptor("TPFJobLogView.action.delete_both.e.id"));
    removeRecordAndOutputAction.setDisabledImageDescriptor(((SystemBasePlugin) (TPFCorePlugin
        .getDefault())).getImageDescriptor("TPFJobLogView.action.delete_both.d.id"));

    removeRecordAndOutputAction.setEnabled(false);

  }

  void fillContextMenu(IMenuManager menu)
  {

    IStructuredSelection selection = (IStructuredSelection) getSelection();

    // the open, refresh and remove actions are added to the context menu
    menu.add(openOutputFileAction);
    menu.add(jobStatusUpdateAction);

    menu.add(new Separator("additions"));
    menu.add(removeRecordAndOutputAction);
    menu.add(removeSelectionAction);

    menu.add(new Separator("additions"));

    menu.add(new Separator("additions-end"));
  }

  public ISelection getSelection()
  {
    // fillContextMenu reads the selection through this method.
    return currentViewer.getSelection();
  }
  


}
