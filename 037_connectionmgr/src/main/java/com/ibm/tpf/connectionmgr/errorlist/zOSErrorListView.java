package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.actions.ResolveRemoteErrorMarkerAction;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.actions.EnableSelectionMarkerFilterAction;
import com.ibm.tpf.connectionmgr.errorlist.actions.SaveErrorsToFileAction;
import com.ibm.tpf.connectionmgr.errorlist.filter.IRemoteMarkerFilter;
import com.ibm.tpf.connectionmgr.errorlist.filter.RemoteMarkerFilter;
import com.ibm.tpf.connectionmgr.errorlist.tabbed.TPFRemoteMarkerViewSelectionProvider;
import com.ibm.tpf.connectionmgr.errorlist.tabbed.TPFRemoteMarkerViewTabContentProvider;
import com.ibm.tpf.connectionmgr.errorlist.tabbed.TPFRemoteMarkerViewTabDescriptor;
import com.ibm.tpf.util.IJobConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.views.properties.tabbed.view.TabbedPropertyComposite;
import org.eclipse.ui.internal.views.properties.tabbed.view.TabbedPropertyViewer;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.tabbed.ITabDescriptor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * The Error List view showing remote markers, one tab per tab view director.
 *
 */
public class zOSErrorListView extends ViewPart implements zOSErrorListConstants, IErrorListView
{
	public static final String Copyright = "\ufffd Copyright IBM Corp. 2002, 2012.  All Rights Reserved.";

	private TPFRemoteMarkerViewTabComposite _remoteMarkerViewComposite;

	public final static String CONTEXT_HELP = //$NON-NLS-1$
		"com.ibm.zos.systems.core.errorList"; //$NON-NLS-1$

	/**
	 * The view ID for connection manager error list view.
	 */
	public static final String ID = "com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView"; //$NON-NLS-1$
	private ResourceBundle rb;
	protected ErrorListAction removeMarkerAction;
	protected ErrorListAction propertiesAction;
	protected ErrorListAction removeAllMarkerAction;
	protected ErrorListAction selectAllMarkerAction;
	protected ErrorListAction openHelpPageAction;
	private IRemoteMarkerFilter markerFilter = new RemoteMarkerFilter();
	private EditRemoteMarkerFilterAction editFilterAction;
	private EnableRemoteMarkerFilterAction enableFilterAction;
	private EnableSelectionMarkerFilterAction enableSelectionFilterAction;
	private SaveErrorsToFileAction saveAction;
	/**
	 * Keeps this view on top of its stack while other views get new content; the state is the
	 * preference getViewID() + ".pinned".
	 */
	public PinRELView pinView;
	private String errorListName;

	/**
	 * Static, so one value is shared by every instance of this view and its subclasses.
	 */
	public static boolean TPFLaunchExitOK = true;

	// super tab
	private TabbedPropertyComposite _mainTabComposite;
	private ITPFRemoteMarkerViewTabDirector _currentDirector;

	// _tabViewDirectors is the list of tab view directors that comes from the RemoteMarkerResolvers
	private ArrayList<ITPFRemoteMarkerViewTabDirector> _tabViewDirectors;

	// mapping between descriptor and composite
	private Map<ITabDescriptor, Composite> _decriptorToTabComposite = new HashMap<ITabDescriptor, Composite>();

	// mapping between tab view director and the tab composite
	private Map<ITPFRemoteMarkerViewTabDirector, TPFRemoteMarkerViewTabComposite> _directorToTableComposite = new HashMap<ITPFRemoteMarkerViewTabDirector, TPFRemoteMarkerViewTabComposite>();

	// mapping between descriptor and director
	private Map<TPFRemoteMarkerViewTabDescriptor, ITPFRemoteMarkerViewTabDirector> _descriptorToDirector = new HashMap<TPFRemoteMarkerViewTabDescriptor, ITPFRemoteMarkerViewTabDirector>();

	// list of director that has marker changed
	private ArrayList<ITPFRemoteMarkerViewTabDirector> _changedDirectors = new ArrayList<ITPFRemoteMarkerViewTabDirector>();

	// Selection Provider for this view
	private TPFRemoteMarkerViewSelectionProvider selectionProvider = new TPFRemoteMarkerViewSelectionProvider();

	public zOSErrorListView() {
		rb = ConnectionPlugin.getDefault().getResourceBundle();
		// getViewID() is overridable and runs from the constructor, before any subclass field
		// initialisers. An override must return a value that does not depend on its own instance
		// fields.
		_tabViewDirectors = RemoteMarkerResolverManager.getInstance().getTabDirectors(getViewID());
		// Stores the name read from the resource bundle under "RemoteErrorListView.name".
		// getErrorListName reads the bundle again rather than returning the stored field.
		setErrorListName(getErrorListName());
		initMarkerFilter();
	}
	
	@Override
	public void setErrorListName(String name) {
		this.errorListName = name;
	}
	
	@Override
	public String getErrorListName() {
		return ConnectionPlugin.getDefault().getResourceBundle().getString("RemoteErrorListView.name");
	}

	public SystemMessage getEmptyErrorListMessage() {
		return ConnectionPlugin.getDefault().getPluginMessage("TPFR3001"); //$NON-NLS-1$
	}

	public void setFocus()
	{		
		// Valid only after createPartControl has set _currentDirector and filled
		// _directorToTableComposite; before that the lookup returns null. The same holds for every
		// method that reads the current table.
		_directorToTableComposite.get(_currentDirector).setFocus();
	}

	/**
	 * Return the workbench root.
	 *
	 * @return the workspace root
	 */
	public IWorkspaceRoot getRoot() {
		return getWorkspace().getRoot();
	}

	protected String getJobName() {
		return IJobConstants.INIT_REL_JOB;
	}

	/**
	 * Returns the workspace to which this workspace part belongs.
	 *
	 * @return the workspace
	 */
	public IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	public Object[] getCurrentlyShowing() {
		return _directorToTableComposite.get(_currentDirector).getCurrentlyShowing();
	}

	public TableViewer getCurrentTableViewer() {
		return _directorToTableComposite.get(_currentDirector).getCurrentTableViewer();
	}

	/**
	 * Get the IRemoteFile given the absoluteName
	 *
	 * @return the RemoteFile found for the given connection
	 */
	public static IRemoteFile getFileWithFactoryID(IHost connection, String fileFactoryID, String absoluteName) {
		// Returns the first subsystem whose configuration id matches case-insensitively and that
		// both connects and resolves absoluteName to an IRemoteFile. A failed connect or lookup is
		// printed, and the next subsystem is tried. Returns null when none matches.
		IRemoteFileSubSystem[] remoteFileSubSys = RemoteFileUtility.getFileSubSystems(connection);
		// find one remote file system
		for (int loop = 0; loop < remoteFileSubSys.length; loop++) {
			if (remoteFileSubSys[loop].getConfigurationId().equalsIgnoreCase(fileFactoryID)) {
				// check if connected
				if (!remoteFileSubSys[loop].isConnected()) {
					// try to connect
					try {
						ConnectionManagerHelper.connectToSubSystem(remoteFileSubSys[loop]);
					}
					catch (Exception e) {
						System.out.println("Failed connecting to the file subsystem " + remoteFileSubSys[loop].getName() + "on the connection " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								connection.getAliasName());
					}
				}
				if (remoteFileSubSys[loop].isConnected()) {
					// need list all roots and wait for the file subsystem to be ready
					try {
						remoteFileSubSys[loop].listRoots(null);
						// check if this is the correct subsystem
						Object testFile = remoteFileSubSys[loop].getObjectWithAbsoluteName(absoluteName);
						// instanceof is false for null, so a non-file object or a missing file
						// both fall through to the next subsystem.
						if (testFile != null && testFile instanceof IRemoteFile) {
							return (IRemoteFile) testFile;
						}
					}
					catch (Exception e) {
						System.out.println(" Failed when finding the roots for " + remoteFileSubSys[loop].getName() + //$NON-NLS-1$
								" on the connection " + connection.getAliasName()); //$NON-NLS-1$
					}
				}
				else {
					ConnectionPlugin.writeTrace("The file subsystem " + remoteFileSubSys[loop].getName() + //$NON-NLS-1$
							"on the connection " + connection.getAliasName() + " is not connected."); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return null;
	}

	/**
	 * Updates the tab title and status message on the status line
	 *
	 */
	protected void updateStatusAndTitle() {
		updateStatusMessage();
		updateTitleMessage();
	}

	private void updateTitleMessage() {
		setContentDescription(_directorToTableComposite.get(_currentDirector).getTitleMessage());		
	}

	/**
	 * Updates the status message on the status line on basis of current table's selection
	 */
	private void updateStatusMessage() {
		ISelection selection = _directorToTableComposite.get(_currentDirector).getCurrentTableViewer().getSelection(); 
		if (selection instanceof IStructuredSelection) {
			updateStatusMessage((IStructuredSelection) selection);
		}
		else {
			updateStatusMessage(null);
		}
	}

	/**
	 * Updates the status message on the status line.
	 */
	private void updateStatusMessage(IStructuredSelection selection) {
		String message = getStatusMessage(selection);
		IStatusLineManager mgr = getViewSite().getActionBars().getStatusLineManager();
		if (mgr != null) {
			mgr.setMessage(message);
		}
	}

	/**
	 * Returns a status line message to be displayed.
	 */
	private String getStatusMessage(IStructuredSelection selection) {
		// Only a single selection yields a message; an empty or multiple selection clears the
		// status line. The element is cast to IMarker, so the tables must hold markers.
		if (selection != null && selection.size() == 1) {
			IMarker marker = (IMarker) selection.getFirstElement();
			return com.ibm.tpf.connectionmgr.errorlist.zOSMarkerUtil.getMessage(marker);
		}
		return ""; //$NON-NLS-1$
	}

	protected void selectionChanged(SelectionChangedEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		updateStatusMessage(selection);
		// The help action is enabled when the one selected marker's rule has a help page.
		openHelpPageAction.setEnabled(((ErrorListOpenHelpPage) openHelpPageAction).getHelpPage(selection) != null);
		if (selection.isEmpty()) {
			removeMarkerAction.setEnabled(false);
			propertiesAction.setEnabled(false);
		}
		else {
			removeMarkerAction.setEnabled(true);
			propertiesAction.setEnabled(true);
		}
		
		// Forwards every table selection to the provider registered with the site, so other
		// workbench parts see the selection of whichever tab fired.
		selectionProvider.setSelection(selection);
	}

	private void handleKeyPressed(KeyEvent event) {
		// A stateMask of 0 means Delete pressed alone; with any modifier held, nothing is removed.
		// Going through isEnabled keeps the key in step with the toolbar button, which is enabled
		// only for a non-empty selection.
		if (event.character == SWT.DEL && event.stateMask == 0) {
			if (removeMarkerAction.isEnabled()) {
				removeMarkerAction.run();
			}
		}
	}

	private void handleKeyReleased(KeyEvent event) {
	}

	protected boolean isRemoveEnabled() {
		return true;
	}

	protected void fillActionBars() {
		IActionBars actionBars = getViewSite().getActionBars();
		IMenuManager menu = actionBars.getMenuManager();
		// Remove-all is placed in the view menu only; the toolbar gets just the single-remove
		// action.
		if (isRemoveEnabled()) {
			menu.add(removeMarkerAction);
			menu.add(removeAllMarkerAction);
		}
		menu.add(selectAllMarkerAction);
		IToolBarManager toolBar = actionBars.getToolBarManager();
		if (isRemoveEnabled()) {
			toolBar.add(removeMarkerAction);
		}
		toolBar.add(selectAllMarkerAction);
		menu.add(editFilterAction);
		toolBar.add(editFilterAction);

		menu.add(enableFilterAction);
		toolBar.add(enableFilterAction);

		menu.add(enableSelectionFilterAction);
		toolBar.add(enableSelectionFilterAction);

		menu.add(saveAction);
		toolBar.add(saveAction);

		toolBar.add(pinView);
	}

	protected void makeActions() {
		ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
		removeMarkerAction = new RemoveMarkerAction(this, "delete"); //$NON-NLS-1$
		removeMarkerAction.setText(rb.getString("com.ibm.tpf.view.ErrorList.action.remove.name")); //$NON-NLS-1$
		removeMarkerAction.setToolTipText(rb.getString("com.ibm.tpf.view.ErrorList.action.remove.tip")); //$NON-NLS-1$
		removeMarkerAction.setHoverImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_HOVER));
		removeMarkerAction.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
		removeMarkerAction.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_DISABLED));
		// Remove and properties start disabled and are enabled only by selectionChanged once a
		// marker is selected.
		removeMarkerAction.setEnabled(false);

		propertiesAction = new ErrorListPropertiesAction(this, "properties"); //$NON-NLS-1$
		propertiesAction.setText(rb.getString("com.ibm.tpf.view.ErrorList.action.properties.name"));//$NON-NLS-1$
		propertiesAction.setToolTipText(rb.getString("com.ibm.tpf.view.ErrorList.action.properties.tip"));//$NON-NLS-1$
		propertiesAction.setEnabled(false);

		removeAllMarkerAction = new ErrorListRemoveAllAction(this, "remove_all");//$NON-NLS-1$
		removeAllMarkerAction.setText(rb.getString("com.ibm.tpf.view.ErrorList.action.remove_all"));//$NON-NLS-1$
		removeAllMarkerAction.setToolTipText(rb.getString("com.ibm.tpf.view.ErrorList.action.remove_all.tip"));//$NON-NLS-1$
		removeAllMarkerAction.setHoverImageDescriptor(ConnectionPlugin.getDefault().getImageDescriptor("com.ibm.zos.systems.core.full/obj16/remove_all.gifIcon")); //$NON-NLS-1$
		removeAllMarkerAction.setImageDescriptor(ConnectionPlugin.getDefault().getImageDescriptor("com.ibm.zos.systems.core.full/obj16/remove_all.gifIcon"));//$NON-NLS-1$
		removeAllMarkerAction.setEnabled(true);

		selectAllMarkerAction = new ErrorListSelectAllAction(this, "select_all");//$NON-NLS-1$
		selectAllMarkerAction.setText(rb.getString("com.ibm.tpf.view.ErrorList.action.select_all"));//$NON-NLS-1$
		selectAllMarkerAction.setToolTipText(rb.getString("com.ibm.tpf.view.ErrorList.action.select_all.tip"));//$NON-NLS-1$
		selectAllMarkerAction.setHoverImageDescriptor(ConnectionPlugin.getDefault().getImageDescriptor("com.ibm.zos.systems.core.full/obj16/select_image.gifIcon")); //$NON-NLS-1$
		selectAllMarkerAction.setImageDescriptor(ConnectionPlugin.getDefault().getImageDescriptor("com.ibm.zos.systems.core.full/obj16/select_image.gifIcon"));//$NON-NLS-1$
		selectAllMarkerAction.setEnabled(true);

		editFilterAction = new EditRemoteMarkerFilterAction(this, "marker_filter");//$NON-NLS-1$
		editFilterAction.setText(rb.getString("com.ibm.tpf.view.ErrorList.action.edit_marker_filter"));//$NON-NLS-1$
		editFilterAction.setToolTipText(rb.getString("com.ibm.tpf.view.ErrorList.action.edit_marker_filter.tip"));//$NON-NLS-1$
		editFilterAction.setHoverImageDescriptor(ConnectionPlugin.getDefault().getImageDescriptor("com.ibm.zos.systems.core.full/obj16/editfilter.gifIcon")); //$NON-NLS-1$
		editFilterAction.setImageDescriptor(ConnectionPlugin.getDefault().getImageDescriptor("com.ibm.zos.systems.core.full/obj16/editfilter.gifIcon")); //$NON-NLS-1$
		editFilterAction.setEnabled(true);

		enableFilterAction = new EnableRemoteMarkerFilterAction(this, "enable_marker_filter");//$NON-NLS-1$

		enableSelectionFilterAction = new EnableSelectionMarkerFilterAction(this, "enable_selection_marker_filter");//$NON-NLS-1$

		saveAction = new SaveErrorsToFileAction(this);

		openHelpPageAction = new ErrorListOpenHelpPage(this, "open_help_page"); //$NON-NLS-1$
		openHelpPageAction.setEnabled(true);

		pinView = new PinRELView(this, getViewID());
		pinView.setText(getPinViewText());
		pinView.setToolTipText(getPinViewToolTipText(false));
	}

	/**
	 * @return the name of the pin action
	 */
	protected String getPinViewText() {
		return rb.getString("com.ibm.tpf.view.ErrorList.action.pin"); //$NON-NLS-1$
	}

	/**
	 * @param isChecked whether the pin action is checked
	 * @return the tool tip of the pin action in that state
	 */
	protected String getPinViewToolTipText(boolean isChecked) {
		if (isChecked)
			return rb.getString("com.ibm.tpf.view.ErrorList.action.pin.tip.checked"); //$NON-NLS-1$
		return rb.getString("com.ibm.tpf.view.ErrorList.action.pin"); //$NON-NLS-1$
	}

	protected void fillContextMenu(IMenuManager menu) {
		IStructuredSelection selection = (IStructuredSelection) getSelection();

		// The named separators, including "additions" and "additions-end", give contributed
		// actions fixed places to attach to. Remove-all is added here even when isRemoveEnabled()
		// is false, unlike in the view menu.
		menu.add(new Separator("selectAll"));//$NON-NLS-1$
		menu.add(selectAllMarkerAction);
		menu.add(new Separator("delete"));//$NON-NLS-1$

		if (isRemoveEnabled()) {
			menu.add(removeMarkerAction);
		}
		menu.add(removeAllMarkerAction);

		menu.add(new Separator("additions"));//$NON-NLS-1$
		menu.add(new Separator("additions-end"));//$NON-NLS-1$
		
		if (selection.size() > 0) {
			menu.add(new ResolveRemoteErrorMarkerAction(this));
			menu.add(openHelpPageAction);
			menu.add(new Separator("helpEnd"));//$NON-NLS-1$
		}
		
		menu.add(propertiesAction);
	}

	@Override
	public ISelection getSelection() {
		return _directorToTableComposite.get(_currentDirector).getSelection();
	}

	@Override
	public IRemoteMarkerFilter getMarkerFilter() {
		return markerFilter;
	}

	@Override
	public void refreshErrorList() {
		_directorToTableComposite.get(_currentDirector).refreshTable();
		updateStatusAndTitle();
	}

	@Override
	public EnableRemoteMarkerFilterAction getEnableFilterAction() {
		return enableFilterAction;
	}

	@Override
	public EnableSelectionMarkerFilterAction getEnableSelectionFilterAction() {
		return enableSelectionFilterAction;
	}

	private void initMarkerFilter() {
		// The preference keys are prefixed with the runtime class name, joined without a
		// separator, so each subclass keeps its own filter flags. For this class the key becomes
		// "com.ibm.tpf.connectionmgr.errorlist.zOSErrorListViewcom.ibm.tpf.view.ErrorList.action.enable_marker_filter".
		// An unset key reads as the store's default.
		boolean status = ConnectionPlugin.getDefault().getPreferenceStore().getBoolean(
				getClass().getName() + "com.ibm.tpf.view.ErrorList.action.enable_marker_filter");//$NON-NLS-1$
		markerFilter.setMarkerFilterEnabled(status);
		status = ConnectionPlugin.getDefault().getPreferenceStore().getBoolean(
				getClass().getName() + "com.ibm.tpf.view.ErrorList.action.enable_selection_marker_filter");//$NON-NLS-1$
		markerFilter.setSelectionMarkerFilterEnabled(status);
	}

	public void createPartControl(Composite parent) {
		// by default the current director will be the first one from the list.
		_currentDirector = _tabViewDirectors.get(0);

		Composite mainComp;
		TabbedPropertyViewer tabbedPropertyViewer = null;
		TabbedPropertySheetWidgetFactory widgetFactory = new TabbedPropertySheetWidgetFactory();
		// if there is two or more director
		// a super tab is required
		if (_tabViewDirectors.size() > 1) {
			// create the tabbed property composite
			_mainTabComposite = new TabbedPropertyComposite(parent, widgetFactory,
					false);
			_mainTabComposite.setLayout(new FormLayout());
			_mainTabComposite.setLayoutData(getDefaultLayoutData());
			tabbedPropertyViewer =
				new TabbedPropertyViewer(_mainTabComposite.getList());

			// setup for the tab view
			TPFRemoteMarkerViewTabContentProvider tabListContentProvider =
				new TPFRemoteMarkerViewTabContentProvider(_tabViewDirectors);
			tabbedPropertyViewer.setContentProvider(tabListContentProvider);
			tabbedPropertyViewer.addSelectionChangedListener(new TabSelectionChangedListener());
			tabbedPropertyViewer.setInput(this, new StructuredSelection());

			// create a composite to hold the various sections
			mainComp =	widgetFactory.createComposite(_mainTabComposite.getTabComposite());
		}
		else {
			// no super tab is required.
			// just create one simple composite
			// and use it as if it is the section composite
			mainComp = widgetFactory.createComposite(parent);
		}

		mainComp.setLayout(new FormLayout());
		mainComp.setLayoutData(getDefaultLayoutData());

		// use the following int as index into the tabbedPropertyViewer element
		int i = 0;
		for (ITPFRemoteMarkerViewTabDirector director : _tabViewDirectors) {
			Composite tableComp = widgetFactory.createFlatFormComposite(mainComp);
			tableComp.setLayoutData(getDefaultLayoutData());

			// create the tab table composite
			TPFRemoteMarkerViewTabComposite viewTabComposite;
			viewTabComposite = new TPFRemoteMarkerViewTabComposite(this, director);
			viewTabComposite.createPartControl(tableComp);
			viewTabComposite.getCurrentTableViewer().getTable().setLayoutData(getDefaultLayoutData());
			//handle keyboard events
			attachKeyListener(viewTabComposite.getCurrentTableViewer().getTable());

			// setup the data structure
			if (_tabViewDirectors.size() > 1) {
				// Pairs the i-th tab descriptor with the i-th director. The content provider is
				// built from the same _tabViewDirectors list, so the descriptors are expected to
				// come back in the same order; i advances only when a descriptor is taken.
				if (tabbedPropertyViewer.getElements().size() >= i) {
					TPFRemoteMarkerViewTabDescriptor describer = (TPFRemoteMarkerViewTabDescriptor) tabbedPropertyViewer.getElements().get(i++);
					_decriptorToTabComposite.put(describer,	tableComp);
					_descriptorToDirector.put(describer, director);
				}
			}
			_directorToTableComposite.put(director, viewTabComposite);
		}

		// Create menu, toolbars, filters and actions
		makeActions();
		fillActionBars();

		// select the first tab
		if (_tabViewDirectors.size() > 1 && tabbedPropertyViewer != null) {
			// Selecting the first tab fires TabSelectionChangedListener, which reads the
			// descriptor maps, sets _currentDirector and refreshes. It must therefore run after
			// the loop has filled the maps.
			tabbedPropertyViewer.setSelection(new StructuredSelection(tabbedPropertyViewer.getElements().get(0)));
		}

		getSite().setSelectionProvider(selectionProvider);
		
	}

	/**
	 * @return layout data that fills the whole parent
	 */
	private FormData getDefaultLayoutData() {
		// A new instance is built for each control, since SWT layout data belongs to a single
		// control. Attachments at 0% and 100% with zero offset stretch the control to all four
		// edges of its parent.
		FormData data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		return data;
	}

	/**
	 * 	This is invoked by the individual table composite directors
	 *  the system will use this as a signal to change the super tab
	 *  to indicate there are pending changes.
	 *
	 * @param composite. the composite that has the data set changed
	 */
	public void tabIsChanged(TPFRemoteMarkerViewTabComposite composite) {
		// A change on the visible tab needs no mark, because that table is refreshed and seen
		// directly.
		if (composite == null) {
			return;
		}

		// if the composite is the current composite
		if (composite == _directorToTableComposite.get(_currentDirector)) {
			// then the signal should be ignored
			return;
		}

		for (ITPFRemoteMarkerViewTabDirector director : _tabViewDirectors) {
			if (_currentDirector == director) {
				continue;
			}
			if (composite == _directorToTableComposite.get(director)) {
				// at this point, we found the director.
				// check if it has been notified of the change
				if (_changedDirectors.contains(director)) {
					// it has already been notified. stop here
					return;
				}
				// With a single director no descriptors exist and _mainTabComposite stays null.
				// This check is what keeps the single-tab layout from reaching the tab list below.
				if (_descriptorToDirector.containsValue(director)) {
					// this director has a tab descriptor;
					// set the changed flag in the descriptor
					TPFRemoteMarkerViewTabDescriptor currentDescriptor = null;
					Set<TPFRemoteMarkerViewTabDescriptor> descriptors = _descriptorToDirector.keySet();
					for (TPFRemoteMarkerViewTabDescriptor descriptor : descriptors) {
						if (_descriptorToDirector.get(descriptor) == director) {
							currentDescriptor = descriptor;
							break;
						}
					}
					if (currentDescriptor == null) {
						// should never happen. but just return in this case
						return;
					}
					// The flag stays set until the user selects this tab, when the listener clears
					// it and drops the director from _changedDirectors. A director is therefore
					// marked at most once per visit.
					currentDescriptor.setPendingChange(true);

					// need to do a repaint
					Control[] controls = _mainTabComposite.getList().getTabList();
					for (Control control : controls) {
						control.redraw();
					}

					// keep a list of changed director here
					_changedDirectors.add(director);
				}
				return;
			}
		}
	}

	class TabSelectionChangedListener implements ISelectionChangedListener {
		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			IStructuredSelection selection =
				(IStructuredSelection) event.getSelection();
			ITabDescriptor descriptor = ((ITabDescriptor) selection.getFirstElement());
			Composite tabComposite = _decriptorToTabComposite.get(descriptor);
			// All table composites share mainComp and fill it with identical FormData. Moving one
			// to the top of the sibling order is what makes it the visible one.
			tabComposite.moveAbove(null);
			_currentDirector = _descriptorToDirector.get(descriptor);
			((TPFRemoteMarkerViewTabDescriptor)descriptor).setPendingChange(false);
			_mainTabComposite.getTabComposite().layout(true);

			// remove it from the list
			_changedDirectors.remove(_currentDirector);

			// need to do a refresh of the table
			refreshErrorList();
		}
	}

	protected String getViewID() {
		return ID;
	}

	protected zOSErrorListContentProvider createContentProvider(
			TPFRemoteMarkerViewTabComposite composite, String markerName)
	{
		// Factory hook, so a subclass can supply its own content provider for each tab composite.
		return new zOSErrorListContentProvider(this, composite, markerName);
	}

	public String getCurrentViewTabID() {
		// Builds the id from the site id and the current director id. A director id of "abc" gives
		// "com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView.abc" when the site id equals ID.
		return this.getViewSite().getId() + "." + _currentDirector.getDirectorID(); //$NON-NLS-1$
	}

	private void attachKeyListener(Control control) {
		control.addKeyListener(new KeyAdapter()		{
			public void keyPressed(KeyEvent e) {
				handleKeyPressed(e);
			}

			public void keyReleased(KeyEvent e) {
				handleKeyReleased(e);
			}
		});
	}
}
