/*
 * Shows debug information as a sortable, filterable table inside a memory rendering, with a
 * go-to-address panel below it in a vertical sash. Subclasses supply the column titles, label and
 * content providers, address key and sorter ID. createControl wires these together: it builds the
 * column sort listener, the context menu actions and their key bindings, then starts an event
 * dispatch job that forwards suspend and context activation events to the content provider, if
 * that provider listens for them. The column title array is shared state: the option change
 * handler replaces it and resizes and relabels the table to match, and the sort listener reads it.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.tpf.memoryviews.ITPFOptionChangeHandler;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.common.TPFTableColumnFilterAction;
import com.ibm.tpf.memoryviews.internal.actions.CopyTableContentsToClipboard;
import com.ibm.tpf.memoryviews.internal.actions.PrintTableContentsAction;
import com.ibm.tpf.memoryviews.internal.core.ITPFOptionProvider;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.dbginfo.TPFDebugInfoLabelProvider;
import com.ibm.tpf.memoryviews.internal.dbginfo.TPFDebugInfoUtil;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.malloc.actions.TPFMallocGoToMemoryAddressAction;
import com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventListener;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewContextActivationEventProxy;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewDebugEventProxy;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEventDispatchJob;
import com.ibm.tpf.memoryviews.internal.table.TPFTableSorter;
import com.ibm.tpf.memoryviews.internal.ui.GoToMemoryAddressComposite;
import com.ibm.tpf.memoryviews.internal.ui.ITPFRefreshable;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewKeyBinder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Most methods use the table viewer, content provider or sorter that createControl creates, so
 * they assume it has already run.
 */
public abstract class TPFAbstractDebugInfoRendering extends AbstractMemoryRendering
		implements IMenuListener, ITPFRefreshable, ITPFOptionChangeHandler {

	private TableViewer _tableViewer;
	private ITreeContentProvider _contentProvider;

	protected PrintTableContentsAction _printTableAction;
	protected CopyTableContentsToClipboard _copyTableAction;
	protected TPFMallocGoToMemoryAddressAction _goToAddressAction;
	protected TPFTableColumnFilterAction _filterAction;

	/**
	 * Fixed at construction. It is passed to the subclass hooks that take an int, is used as the
	 * viewer input, and is the parent element when the content provider is asked for rows.
	 */
	private int _rendering_type;
	/**
	 * Column title IDs in display order; the index stored on each column under _columnIndexID
	 * points into this array.
	 */
	private String[] _columnTitles;

	private TPFMemoryViewKeyBinder _keyBinder;
	private TPFTableSorter _sorter;
	private SelectionListener _columnListener;
	/**
	 * Key under which each TableColumn stores its position, so the sort listener can map a clicked
	 * column back to its title ID rather than to its displayed text.
	 */
	private final String _columnIndexID = "columIndex"; //$NON-NLS-1$

	/**
	 * Non-null only while listeners are attached; attachListeners creates it once, and
	 * removeListeners disposes it and clears it, so showing the rendering again starts a fresh
	 * job.
	 */
	private TPFMemoryViewEventDispatchJob _eventDispatcher;

	/**
	 * Constructor
	 * 
	 * @param type the rendering type
	 */
	public TPFAbstractDebugInfoRendering(int type) {
		super("");//$NON-NLS-1$
		_rendering_type = type;
	}

	abstract protected String[] getColumnTitles(int renderingType);

	abstract protected void saveColumnTitles(int renderingType, String[] columnTitles);

	abstract protected String getAddressKey(int renderingType);

	abstract protected IBaseLabelProvider getLabelProvider(String[] columnTitles);

	abstract protected ITreeContentProvider getContentProvider(int renderingType);

	abstract protected String getSorterID();

	public Control createControl(Composite parent) {

		// Titles are read before the sorter is set up, because setupTableSorter creates one column
		// per entry.
		_columnTitles = getColumnTitles(_rendering_type);

		SashForm comp = new SashForm(parent, SWT.VERTICAL);

		_tableViewer = new TableViewer(comp, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		final Table table = _tableViewer.getTable();
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL |
		                                 GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL));
		table.setFont(JFaceResources.getFont("org.eclipse.debug.ui.MemoryViewTableFont")); //$NON-NLS-1$
		table.setHeaderVisible(true);

		// Columns and the comparator are in place before the label provider and input are set, so
		// the first fill is already sorted.
		setupTableSorter(table);

		_tableViewer.setLabelProvider(getLabelProvider(_columnTitles));

		_contentProvider = getContentProvider(_rendering_type);
		_tableViewer.setContentProvider(_contentProvider);
		// The rendering type itself is the viewer input; the content provider receives it as the
		// parent element.
		_tableViewer.setInput(_rendering_type);

		// Created before the composite and the popup actions because both use it: the composite is
		// built with it, and it is registered in the key binding map.
		_goToAddressAction = new TPFMallocGoToMemoryAddressAction(this, getAddressKey(_rendering_type));

		createGoToAddressComposite(comp);

		createPopupMenuActions();
		// getControl returns the table, so the popup menu attaches to the table, not to the sash.
		createPopupMenu(getControl());
		// Registering this rendering as a listener makes fillContextMenu run each time the menu is
		// about to show.
		getPopupMenuManager().addMenuListener(this);

		// Columns are sized to their content after the initial fill.
		pack(table);

		attachListeners();
		return comp;

	}

	@Override
	public Control getControl() {
		return _tableViewer.getControl();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.action.IMenuListener#menuAboutToShow(org.eclipse.jface.action.IMenuManager
	 * )
	 */
	public void menuAboutToShow(IMenuManager manager) {
		fillContextMenu();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ibm.tpf.memoryviews.internal.ui.ITPFRefreshable#refresh()
	 */
	@Override
	public void refresh() {
		// Skips the work when the control was never created or has been disposed.
		if (_tableViewer != null && _tableViewer.getControl() != null
				&& _tableViewer.getControl().isDisposed() == false) {
			_tableViewer.refresh();
			// After the refresh, the rows are logged to the debug record and the columns are
			// resized to the new contents.
			writeDebugRecord(_tableViewer);
			pack(_tableViewer.getTable());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.ui.memory.AbstractMemoryRendering#activated()
	 */
	@Override
	public void activated() {
		super.activated();
		// Key bindings are set up only after the base activation and are removed before the base
		// deactivation, so they exist only while the rendering is active.
		if (_keyBinder != null)
			_keyBinder.setupKeyBinding();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.ui.memory.AbstractMemoryRendering#deactivated()
	 */
	@Override
	public void deactivated() {
		if (_keyBinder != null)
			_keyBinder.removeKeyBinding();
		super.deactivated();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.ui.memory.AbstractMemoryRendering#dispose()
	 */
	@Override
	public void dispose() {
		// The dispatch job is disposed before the table control, so no job is left running once
		// the rendering is gone.
		removeListeners();
		if (_tableViewer != null && _tableViewer.getControl() != null
				&& _tableViewer.getControl().isDisposed() == false)
			_tableViewer.getControl().dispose();

		super.dispose();
	}

	private void pack(Table table) {
		TableColumn columns[] = table.getColumns();
		for (int i = 0; i < columns.length; i++) {
			columns[i].pack();
		}
	}

	/**
	 * Create "Print Table", "Copy Table" and filter actions and bind their keys
	 */
	protected void createPopupMenuActions() {

		// The print and copy actions work on the viewer; the filter action receives this rendering
		// and the rendering type.
		_printTableAction = new PrintTableContentsAction(_tableViewer);
		_copyTableAction = new CopyTableContentsToClipboard(_tableViewer);
		_filterAction = new TPFTableColumnFilterAction(this, _rendering_type);

		// Maps command IDs to actions for the key binder; the filter action gets no key binding
		// entry.
		HashMap<String, IAction> actionMap = new HashMap<String, IAction>();
		actionMap.put("com.ibm.tpf.memoryviews.command.copyTable", _copyTableAction); //$NON-NLS-1$
		actionMap.put("com.ibm.tpf.memoryviews.command.printTable", _printTableAction); //$NON-NLS-1$
		actionMap.put("com.ibm.tpf.memoryviews.command.gotoAddress", _goToAddressAction); //$NON-NLS-1$

		_keyBinder = new TPFMemoryViewKeyBinder(actionMap);
	}

	/**
	 * Put the go to address, filter, copy and print actions in the context menu
	 */
	protected void fillContextMenu() {
		// if there is nothing in the table, don't show the context menu
		Object[] children = _contentProvider.getChildren(_rendering_type);
		// When the content provider returns null or no children, the menu gets none of these
		// entries.
		if (children == null || children.length == 0)
			return;

		MenuManager menu = getPopupMenuManager();
		menu.add(_goToAddressAction);
		menu.add(new Separator());
		menu.add(_filterAction);
		menu.add(new Separator());
		menu.add(_copyTableAction);
		menu.add(_printTableAction);
	}

	private void createGoToAddressComposite(SashForm parent) {
		// The composite and the action reference each other: the composite is built with the
		// action and then set on it.
		GoToMemoryAddressComposite goToAddressComp = new GoToMemoryAddressComposite(parent, _goToAddressAction);
		_goToAddressAction.setComposite(goToAddressComp);
	}

	/**
	 * Add sorter on table
	 * 
	 * @param table
	 */
	private void setupTableSorter(Table table) {

		// The sorter is built from freshly read titles and the sorter ID. Its current direction
		// and top priority are captured once, only to mark the initial sort column.
		_sorter = new TPFTableSorter(getColumnTitles(_rendering_type), getSorterID(), _rendering_type);

		final int sortDirection = _sorter.getDirection();
		final String topPriority = _sorter.getTopPriority();

		// One listener is shared by all columns, including columns that
		// handleSelectedOptionChanges adds later.
		_columnListener = new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent event) {
				if (!(event.widget instanceof TableColumn))
					return;
				TableColumn column = (TableColumn) event.widget;
				
				// Uses the stored index to find the title ID, because the column text is the
				// display form; falls back to the text when no Integer index is stored.
				Object index = column.getData(_columnIndexID);
				if (index != null && index instanceof Integer) {
					_sorter.setTopPriority(_columnTitles[((Integer) index).intValue()]);
				} else {
					_sorter.setTopPriority(column.getText());
				}

				// Clears every header image, then marks only the clicked column with the sorter's
				// updated direction.
				clearColumnImage();
				setColumnImage(_sorter.getDirection(), column);
				_tableViewer.refresh();

				String title = column.getText();
				// Direction 1 is logged as ascending; any other value is logged as descending.
				boolean isAscending = (_sorter.getDirection() == 1 ? true : false);
				String sortMsg = getSortMsg(title, isAscending);
				TPFMemoryViewsDebugRecordUtil.writeMessageUserAction(MemoryViewsResource.user_command_name + " " +
						sortMsg, null, getDebugTarget()); //$NON-NLS-1$
				writeDebugRecord(_tableViewer);

			}

			public void widgetSelected(SelectionEvent event) {
				// A single click and a default selection are handled the same way.
				widgetDefaultSelected(event);
			}

		};

		for (int i = 0; i < _columnTitles.length; i++) {
			TableColumn newColumn = new TableColumn(table, SWT.LEFT);
			newColumn.setText(TPFDebugInfoUtil.getInstance().getTextRepresentation(_columnTitles[i]));
			// Stores index i so that a click can recover _columnTitles[i].
			newColumn.setData(_columnIndexID, i);
			// Only the column whose title ID equals the sorter's top priority gets the arrow
			// image.
			if (_columnTitles[i].equals(topPriority)) {
				setColumnImage(sortDirection, newColumn);
			}
			newColumn.addSelectionListener(_columnListener);
		}

		_tableViewer.setComparator(_sorter);

	}

	private void setColumnImage(int sortDirection, TableColumn newColumn) {
		// string value is the ID of the image; 1 is ascending, -1 is descending
		if (sortDirection == 1) {
			newColumn.setImage(TPFMemoryViewsPlugin.getDefault().getImage("com.ibm.tpf.memoryviews.icon.upButton"));
		} else if (sortDirection == -1) {
			newColumn.setImage(TPFMemoryViewsPlugin.getDefault().getImage("com.ibm.tpf.memoryviews.icon.downButton"));
		}
	}

	private void clearColumnImage() {
		TableColumn[] removeColumns = _tableViewer.getTable().getColumns();
		for (int i = 0; i < removeColumns.length; i++) {
			if (removeColumns[i].getImage() != null)
				removeColumns[i].setImage(null);
		}
	}

	@Override
	public void becomesVisible() {
		// Returns early when already visible, so the content provider is not notified again and
		// the table is not refreshed a second time.
		if (isVisible())
			return;
		super.becomesVisible();
		// Old and new input are both the rendering type, so the provider sees the same input again
		// before the table refreshes.
		_contentProvider.inputChanged(_tableViewer, _rendering_type, _rendering_type);
		refresh();
		attachListeners();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.debug.ui.memory.AbstractMemoryRendering#becomesHidden()
	 */
	@Override
	public void becomesHidden() {
		removeListeners();
		super.becomesHidden();
	}

	public int getRenderingType() {
		return _rendering_type;
	}

	private void attachListeners() {
		// Only content providers that implement the event listener interface receive events; for
		// any other provider, no job is ever started.
		if (!(_contentProvider instanceof ITPFMemoryViewEventListener))
			return;
		if (_eventDispatcher == null) {

			_eventDispatcher = new TPFMemoryViewEventDispatchJob((ITPFMemoryViewEventListener)_contentProvider);
			Set<Integer> events = new HashSet<Integer>(); 
			// Among debug events, only SUSPEND is forwarded; context activation events are
			// forwarded through a second proxy.
			events.add(DebugEvent.SUSPEND);
			_eventDispatcher.addEventProxy(new TPFMemoryViewDebugEventProxy(events));
			_eventDispatcher.addEventProxy(new TPFMemoryViewContextActivationEventProxy());
			_eventDispatcher.schedule();
		}
	}
	
	private void removeListeners() {
		if (_eventDispatcher != null) {
			_eventDispatcher.dispose();
			_eventDispatcher = null;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * com.ibm.tpf.memoryviews.ITPFOptionChangeHandler
	 * #handleSelectedOptionChanges(java.lang.String[])
	 */
	@Override
	public void handleSelectedOptionChanges(String[] selectedOptions) {

		// Options arrive as display text and are converted in place to string IDs, so the caller's
		// array is modified and later becomes _columnTitles.
		for (int i = 0; i < selectedOptions.length; i++) {
			selectedOptions[i] = TPFDebugInfoUtil.getInstance().getStringID(selectedOptions[i]);
		}

		// if the options are the same as previous options, don't do anything
		if (selectedOptions.length == _columnTitles.length) {
			for (int i = 0; i < selectedOptions.length; i++) {
				if (!selectedOptions[i].equals(_columnTitles[i]))
					break;
				if (i == (selectedOptions.length - 1))
					return;
			}
		}

		TPFMemoryViewsDebugRecordUtil.writeMessageUserAction(MemoryViewsResource.user_command_name + " " + //$NON-NLS-1$
				_filterAction.getText() + TPFMemoryViewsDebugRecordUtil.delimiter + 
				TPFMemoryViewsDebugRecordUtil.getTraceViewName(getMemoryRenderingContainer()), 
				null, getDebugTarget());

		// The new selection is saved through the subclass before the table is changed.
		saveColumnTitles(_rendering_type, selectedOptions);

		int newLen = selectedOptions.length;
		int oldLen = _columnTitles.length;
		Table table = _tableViewer.getTable();
		// The column count is adjusted first: missing columns are appended with the shared sort
		// listener, and surplus columns are disposed from the front. For example, going from 5 to
		// 3 disposes column 0 twice, leaving the old columns 2 to 4, which are relabeled below as
		// 0 to 2.
		if (newLen > oldLen) {
			for (int i = 0; i < newLen - oldLen; i++) {
				TableColumn newColumn = new TableColumn(table, SWT.LEFT);
				newColumn.addSelectionListener(_columnListener);

			}
		} else if (newLen < oldLen) {
			for (int i = 0; i < oldLen - newLen; i++) {
				table.getColumn(0).dispose();
			}
		}

		_columnTitles = selectedOptions;

		String oldTopPriority = _sorter.getTopPriority();
		boolean isTopGone = true;
		// Every remaining column is relabeled, its image cleared and its index reset, so a
		// column's identity follows its position, not its previous title.
		for (int i = 0; i < newLen; i++) {
			table.getColumn(i).setText(TPFDebugInfoUtil.getInstance().getTextRepresentation(_columnTitles[i]));
			table.getColumn(i).setImage(null);
			table.getColumn(i).setData(_columnIndexID, i);
			// The arrow is restored on whichever column now carries the old top priority title.
			if (_columnTitles[i].equals(oldTopPriority)) {
				setColumnImage(_sorter.getDirection(), table.getColumn(i));
				isTopGone = false;
			}
		}
		// When no new column matches the old top priority, the sorter is told through
		// hanleTopPriorityLost.
		if (isTopGone)
			_sorter.hanleTopPriorityLost();
			
		// The label provider is rebuilt as a TPFDebugInfoLabelProvider for the new title order.
		_tableViewer.setLabelProvider(new TPFDebugInfoLabelProvider(_columnTitles));

		writeDebugRecord(_tableViewer);
		pack(table);

	}

	@Override
	public String[] getAllOptions(int rendering_type) {

		// Empty when the content provider offers no options; otherwise each option ID is converted
		// to its display text in place.
		String[] options = new String[0];
		if (_contentProvider instanceof ITPFOptionProvider) {
			options = ((ITPFOptionProvider) _contentProvider).getAllOptions(rendering_type);
		}

		for (int i = 0; i < options.length; i++) {
			options[i] = TPFDebugInfoUtil.getInstance().getTextRepresentation(options[i]);
		}

		return options;
	}

	@Override
	public String[] getSelectedOptions(int rendering_type) {

		// Selected options come from TPFDebugInfoUtil's column titles for the given type, not from
		// _columnTitles, and are converted to display text.
		String[] options = TPFDebugInfoUtil.getInstance().getColumnTitles(rendering_type);

		for (int i = 0; i < options.length; i++) {
			options[i] = TPFDebugInfoUtil.getInstance().getTextRepresentation(options[i]);
		}
		return options;
	}

	protected TableViewer getTableViewer() {
		return _tableViewer;
	}

	/**
	 * Write debug record
	 * 
	 * @param tableViewer
	 */
	protected void writeDebugRecord(TableViewer tableViewer) {

		// Logs one attribute map for each row whose data is a Map, using the titles from
		// getColumnTitles; nothing is written when no row holds a Map.
		TableItem[] items = tableViewer.getTable().getItems();
		String[] attributes = getColumnTitles(getRenderingType());
		Vector<Map<String, String>> listOfAttributesList = new Vector<Map<String, String>>();

		for (TableItem item : items) {
			Object obj = item.getData();
			if (obj instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, String> listMap = (Map<String, String>) obj;
				listOfAttributesList.add(listMap);
			} else {
				continue;
			}
		}
		if (!listOfAttributesList.isEmpty()) {
			TPFMemoryViewsDebugRecordUtil.writeRenderingAttributeListItems(
			                                                               TPFMemoryViewsDebugRecordUtil.getTraceViewName(getMemoryRenderingContainer()),
			                                                               listOfAttributesList, attributes, getDebugTarget());

		}
	}

	protected IDebugTarget getDebugTarget() {
		// The debug target is taken from the rendering's memory block.
		return getMemoryBlock().getDebugTarget();		
	}

	/**
	 * Binds the rendering label and the column name into the ascending or descending message.
	 */
	protected String getSortMsg(String columnName, boolean isAscending)
	{
		String sortMsg;
		if (isAscending) {
			sortMsg = NLS.bind(MemoryViewsResource.table_sorting_ascending, getLabel(), columnName);
		} else {
			sortMsg = NLS.bind(MemoryViewsResource.table_sorting_descending, getLabel(), columnName);
		}
		return sortMsg;
	}
}
