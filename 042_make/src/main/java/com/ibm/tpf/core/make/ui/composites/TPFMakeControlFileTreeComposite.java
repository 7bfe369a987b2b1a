package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.ITPFMakeConstants;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakePlugin;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * This class is responsible for creating the composite that will contain the
 * reusable tree viewer for control files.
 */
public class TPFMakeControlFileTreeComposite implements Listener, SelectionListener {

	private static final String ID_ICON_CLEAR = "obj16/clear.gif"; //$NON-NLS-1$
	private static final String ID_TPF_CNTL_SEARCH_SECTION = "ID_TPF_CNTL_SEARCH_SECTION"; //$NON-NLS-1$
	private static final String ID_TPF_CNTL_SEARCH_APPLY_TO_ALL_COLS = "ID_TPF_CNTL_SEARCH_APPLY_TO_ALL_COLS"; //$NON-NLS-1$

	private static final String DESELECT_ALL = TPFMakeResouces.getString("TPFMakeControlFileTreeComposite.label.DeselectAll"); //$NON-NLS-1$
	private static final String SELECT_ALL = TPFMakeResouces.getString("TPFMakeControlFileTreeComposite.label.SelectAll"); //$NON-NLS-1$
	private static final String SEARCH_STRING = TPFMakeResouces.getString("TPFMakeControlFileTreeComposite.label.SearchString"); //$NON-NLS-1$
	private static final String APPLY_THE_SEARCH_TO_ALL_COLUMNS = TPFMakeResouces.getString("TPFMakeControlFileTreeComposite.label.ApplyToAllColumn"); //$NON-NLS-1$
	// I18N_COMMENT - this is an example for the search box
	private static final String EXAMPLE_SEARCH_STR = TPFMakeResouces.getString("TPFMakeControlFileTreeComposite.label.Example"); //$NON-NLS-1$
	private TPFMakeControlFileTreeLabelProvider labelProvider;
	private TPFMakeControlFileTreeViewerFilter cntlFileViewerFilter;
	private TPFMakeControlFileTreeSorter cntlFileTreeSorter;
	private ContainerCheckedTreeViewer cntlFileTreeViewer;
	private Combo searchCombo;
	private Button deSelectAllButton;
	private Button selectAllButton;
	private Button applyToAllColumnCheckbox;
	private TreeColumn lastSortedColumn;
	private ToolItem clearSearchFileToolItem;
	private ToolBar searchToolBar;

	private ArrayList<String> orderedColumns = ITPFMakeConstants.CNTL_COLUMN_ORDER_V1;
	private final int[] sorterIndicators = { SWT.NONE, SWT.UP, SWT.DOWN };
	private int version = 1;
	private int sorterCounter;

	public TPFMakeControlFileTreeComposite(int theVersion) {
		super();
		setVersion(theVersion);
	}

	/**
	 * Creates the composite that will contain the control files tree viewer.
	 * All other controls required to manage this tree will also get added to
	 * this composite.
	 * 
	 * @param parent
	 *            the parent composite
	 * @return ContainerCheckedTreeViewer
	 */
	public ContainerCheckedTreeViewer createControl(Composite parent) {
		
		// main composite for file folder hierarchy
		Composite mainComposite = CommonControls.createComposite(parent, 1);
		// Layout: one column holding the search row, the tree and the button row, filling all
		// space offered by the parent.
		mainComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		PatternFilter filter = new PatternFilter();
		filter.setIncludeLeadingWildcard(true);

		// Five columns: label, combo spanning three, and the clear toolbar. The example label and
		// the checkbox each span all five.
		Composite searchEntryComposite = CommonControls.createComposite(mainComposite, 5); // 5 columns			
		((GridLayout) searchEntryComposite.getLayout()).marginLeft = 0;
		
		CommonControls.createLabel(searchEntryComposite, SEARCH_STRING);
		
		searchCombo = CommonControls.createCombo(searchEntryComposite, false, 3);
		
		searchToolBar = new ToolBar(searchEntryComposite, SWT.FLAT);
		
		clearSearchFileToolItem = new ToolItem(searchToolBar, SWT.PUSH);
		ImageDescriptor IMAGE_CLEAR = TPFMakePlugin.getDefault().getImageDescriptor(ID_ICON_CLEAR);
		final Image clearImage = IMAGE_CLEAR.createImage();
		clearSearchFileToolItem.setImage(clearImage);
		clearSearchFileToolItem.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				clearImage.dispose();
			}
		});
		clearSearchFileToolItem.addSelectionListener(this);
		// The clear button starts hidden. Callers reach the toolbar through getSearchToolBar.
		searchToolBar.setVisible(false);
		
		Label example = CommonControls.createLabel(searchEntryComposite, EXAMPLE_SEARCH_STR, 5);
		((GridData)example.getLayoutData()).horizontalIndent = 75;
		
		applyToAllColumnCheckbox = CommonControls.createCheckbox(searchEntryComposite, APPLY_THE_SEARCH_TO_ALL_COLUMNS, 5);
		applyToAllColumnCheckbox.addSelectionListener(this);
		
		int style = SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER;
		cntlFileTreeViewer = new ContainerCheckedTreeViewer(mainComposite, style);
		// Columns must exist before the label provider and sorter are set, since both work per
		// column.
		createTreeColumns();
		cntlFileTreeViewer.getTree().setHeaderVisible(true);
		cntlFileTreeViewer.getTree().setLinesVisible(true);
		cntlFileViewerFilter = new TPFMakeControlFileTreeViewerFilter();
		cntlFileTreeViewer.addFilter(cntlFileViewerFilter);
		cntlFileTreeViewer.setContentProvider(new TPFMakeControlFileTreeContentProvider());
		labelProvider = new TPFMakeControlFileTreeLabelProvider(version);
		cntlFileTreeViewer.setLabelProvider(labelProvider);
		cntlFileTreeSorter = new TPFMakeControlFileTreeSorter();
		cntlFileTreeViewer.setSorter(cntlFileTreeSorter);
		
		Composite buttonComposite = CommonControls.createComposite(mainComposite, 3);	
		selectAllButton = CommonControls.createButton(buttonComposite, SELECT_ALL);
		deSelectAllButton = CommonControls.createButton(buttonComposite, DESELECT_ALL);
		
		// This runs last, because it fills the combo and checkbox created above.
		retrieveSettings(); 	
		
		return cntlFileTreeViewer;
	}

	/**
	 * Filters the control file tree table using the provided search string.
	 * 
	 * Note: lazy approach, recreating the cntlFileHashtable may not be necessary
	 * 
	 * @param searchStr
	 *            the search string entered by the user
	 */
	public void filterCntlFileTree(String searchStr, LinkedHashMap<String, Vector<TPFMakeControlFileEntry>> cntlFileTree) {
		// Only control files with at least one matching entry are kept, in the original key order.
		// searchStr must not be null.
		LinkedHashMap<String, Vector<TPFMakeControlFileEntry>> filteredTree = new LinkedHashMap<String, Vector<TPFMakeControlFileEntry>>();
		
		if (!searchStr.isEmpty()) {
			Object[] cntlFiles = cntlFileTree.keySet().toArray();
			// Search is turned on only while filter() is called directly below. It is turned off
			// again before setInput, so the filter installed on the viewer does not filter the
			// already-reduced tree a second time.
			cntlFileViewerFilter.setSearchEnabled(true);
			
			for (int i = 0; i < cntlFiles.length ; i++) {						
				//call the viewer filter to filter the subtree that contains cntl file entries
				Object[] elements = cntlFileTree.get(cntlFiles[i]).toArray();
				Object[] filteredElements = cntlFileViewerFilter.filter(cntlFileTreeViewer,searchStr,elements);

				Vector<TPFMakeControlFileEntry> filteredEntries = new Vector<TPFMakeControlFileEntry>();					
				
				for (int k = 0; k < filteredElements.length; k++) {
					filteredEntries.add((TPFMakeControlFileEntry)filteredElements[k]);	
				}
	
				if (filteredEntries.size() != 0){
					filteredTree.put((String)cntlFiles[i],filteredEntries);						
				}				
			}

			cntlFileViewerFilter.setSearchEnabled(false);				
			cntlFileTreeViewer.setInput(filteredTree);
			cntlFileTreeViewer.expandAll();
		} else {		
			// The else branch restores the full, unfiltered map. Index 0 is cntlFileViewerFilter,
			// the only filter added in createControl.
			TPFMakeControlFileTreeViewerFilter filterEntry = (TPFMakeControlFileTreeViewerFilter)cntlFileTreeViewer.getFilters()[0];
			filterEntry.setSearchEnabled(false);
			cntlFileTreeViewer.setInput(cntlFileTree);
		}
	}

	/**
	 * Set each column appropriately based on it's contents.
	 */
	public void packColumns() {

		TreeColumn[] columns = cntlFileTreeViewer.getTree().getColumns();

		for (int i = 0; i < columns.length; i++) {

			columns[i].pack();
		}
	}

	/**
	 * This method is used when the user clicks on one of the column headings to
	 * sort the data by that column heading. The first time a user selects the
	 * column heading, the data will be sorted in ascending order. Further
	 * selections toggle between descending and ascending order.
	 */
	public void handleEvent(final Event event) {

		BusyIndicator.showWhile(event.display, new Runnable() {

			public void run() {

				if (event.widget instanceof TreeColumn) {

					TreeColumn col = (TreeColumn) event.widget;

					if (col != null) {

						// The column's data is its type string from orderedColumns. This is the
						// key the sorter sorts by.
						cntlFileTreeSorter.setColumnToSortBy((String) col.getData());

						// Setting the same comparator instance again does not re-sort in JFace.
						// Clearing it first forces a refresh with the new column.
						cntlFileTreeViewer.setComparator(null);
						cntlFileTreeViewer.setComparator(cntlFileTreeSorter);

						// Clicking a different column restarts its cycle, so its first click
						// always sorts ascending.
						if (lastSortedColumn != null && !lastSortedColumn.equals(col)) {

							sorterCounter = 0;
						}

						cntlFileTreeViewer.getTree().setSortColumn(col);

						// The counter indexes sorterIndicators. Clicks on one column go 0→1 (UP),
						// 1→2 (DOWN), 2→1 (UP), and so on. Index 0 (NONE) is only the starting
						// state and is never shown after a click.
						if (sorterCounter >= 0 && sorterCounter <= 1) {

							sorterCounter++;

						} else {

							sorterCounter = 1;
						}

						cntlFileTreeViewer.getTree().setSortDirection(sorterIndicators[sorterCounter]);

						lastSortedColumn = col;
					}
				}
			}
		});
	}

	public void widgetDefaultSelected(SelectionEvent e) {

		widgetSelected(e);
	}

	public void widgetSelected(SelectionEvent e) {

		if (e.widget == clearSearchFileToolItem) {
			
			searchCombo.setText(""); //$NON-NLS-1$
		} else if(e.widget == applyToAllColumnCheckbox) {
			
			cntlFileViewerFilter.setApplySearchToAllColumns(applyToAllColumnCheckbox.getSelection());
		}
	}

	
	/**
	 *  Get all checked children items of the given parent element
	 * 
	 * @param parentItem  name of control file, in string format
	 * 
	 * @return Vector containing checked children
	 */
	public Vector<TPFMakeControlFileEntry> getCheckedChildern(String parentItem) {
		
		// parentItem must be a key of the viewer's current input. After a search that input is the
		// filtered map, so parents without matches are not present.
		Object[] childrenItems = ((TPFMakeControlFileTreeContentProvider) cntlFileTreeViewer.getContentProvider()).getChildren(parentItem);
		Vector<TPFMakeControlFileEntry> checkedChildren = new Vector<TPFMakeControlFileEntry>();
		for (int i = 0; i < childrenItems.length; i++) {
			
			if (cntlFileTreeViewer.getChecked(childrenItems[i])) {
	
				checkedChildren.addElement((TPFMakeControlFileEntry)childrenItems[i]);
			}
		}

		return checkedChildren;
	}
	
	/**
	 * Get parent of given child element
	 * @param child : entry for given child element
	 *  
	 * @return String : parent of the child element
	 */
	public String getParentElement(TPFMakeControlFileEntry child){
	
		// Returns null when the entry is in no control file of the current input.
		return (String)((TPFMakeControlFileTreeContentProvider)cntlFileTreeViewer.getContentProvider()).getParent(child);
	}
	
	public Button getDeSelectAllButton() {
		return deSelectAllButton;
	}

	public Button getSelectAllButton() {
		return selectAllButton;
	}

	public ToolItem getClearSearchFileToolItem() {
		return clearSearchFileToolItem;
	}

	public ToolBar getSearchToolBar() {
		return searchToolBar;
	}

	public Combo getSearchCombo() {
		return searchCombo;
	}
	
	public Button getApplyToAllColumnCheckbox() {
		return applyToAllColumnCheckbox;
	}

	/**
	 * Version 1 selects the V1 column order. Any other value selects V2. This must run before
	 * createControl, because the columns and label provider are built from it.
	 */
	private void setVersion(int version) {
		this.version = version;
		if (version == 1) {
			orderedColumns = ITPFMakeConstants.CNTL_COLUMN_ORDER_V1;
		} else {
			orderedColumns = ITPFMakeConstants.CNTL_COLUMN_ORDER_V2;
		}
	}


	/**
	 * Creates a tree column, and return that tree column
	 * @param columnHeader - the label to appear on the column header
	 * @param columnType - the column type
	 * @return TreeColumn the tree column
	 */
	private TreeColumn createTreeColumn(String columnHeader, String columnType) {
		
		TreeColumn col = new TreeColumn(cntlFileTreeViewer.getTree(), SWT.NONE);
		col.setText(columnHeader);
		col.setData(columnType);
		// Every header click comes to handleEvent, which toggles the sort for this column.
		col.addListener(SWT.Selection, this);
		col.pack();	
		
		return col;
	}
	
	/**
	 * Create the tree columns
	 * 
	 * Create the tree columns for the control file tree viewer. Creation order
	 * will be determined by orderedColumns array.
	 */
	private void createTreeColumns() {

		String columnHeader = ""; //$NON-NLS-1$

		// Columns are created in orderedColumns order, one per type. A type not listed below keeps
		// the header text of the previous column, or an empty one for the first column.
		for (Iterator iter = orderedColumns.iterator(); iter.hasNext();) {

			String columnType = (String) iter.next();

			if (columnType.equals("PROGRAM_NAME_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Program.Name.Column"); //$NON-NLS-1$

			} else if (columnType.equals("PROGRAM_TYPE_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Program.Type.Column"); //$NON-NLS-1$

			} else if (columnType.equals("MAKEFILE_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Makefile.Name.Column"); //$NON-NLS-1$

			} else if (columnType.equals("BUILD_PASSES_COL")) { //$NON-NLS-1$

				// I18N_COMMENT - need abbreviated string to put as a column header
				columnHeader = TPFMakeResouces.getString("Control.File.Number.Pass.Column"); //$NON-NLS-1$

			} else if (columnType.equals("SYSTEM_ALLOCATION_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.System.Column"); //$NON-NLS-1$

			} else if (columnType.equals("OBJECT_SHIPPABLE_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Shippable.Column"); //$NON-NLS-1$

			} else if (columnType.equals("FUNCTION_SWITCH_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Function.Switch.Column"); //$NON-NLS-1$

			} else if (columnType.equals("LOADABLE_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Loadable.Column"); //$NON-NLS-1$

			} else if (columnType.equals("STUB_GENERATION_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Stub.Generation.Column"); //$NON-NLS-1$

			} else if (columnType.equals("PRELOAD_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Preload.Column"); //$NON-NLS-1$

			} else if (columnType.equals("DEBUG_TRACE_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Debug.Trace.Column"); //$NON-NLS-1$

			} else if (columnType.equals("TIMEOUT_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Timeout.Column"); //$NON-NLS-1$

			} else if (columnType.equals("AFFINITY_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Affinity.Column"); //$NON-NLS-1$

			} else if (columnType.equals("DUMP_GROUP_COL")) { //$NON-NLS-1$

				// I18N_COMMENT: we need this to be abbreviated in order for it to
				// work as a column header
				columnHeader = TPFMakeResouces.getString("Control.File.Dump.Group.Column"); //$NON-NLS-1$

			} else if (columnType.equals("TRACE_GROUP_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Trace.Group.Column"); //$NON-NLS-1$

			} else if (columnType.equals("BYPASS_AUTH_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Bypass.Authorization.Label"); //$NON-NLS-1$

			} else if (columnType.equals("RESTRICTED_MACROS_COL")) { //$NON-NLS-1$

				// I18N_COMMENT: we need this to be abbreviated in order for it to
				// work as a column header
				columnHeader = TPFMakeResouces.getString("Control.File.Restricted.Macros.Column"); //$NON-NLS-1$

			} else if (columnType.equals("MONTC_MACRO_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.MONTC.Macro.Column"); //$NON-NLS-1$

			} else if (columnType.equals("KEY0_MACRO_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Key0.Macro.Column"); //$NON-NLS-1$

			} else if (columnType.equals("COMMON_BLOCK_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Common.Block.Column"); //$NON-NLS-1$

			} else if (columnType.equals("USER_AUTH_1_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.1"); //$NON-NLS-1$

			} else if (columnType.equals("USER_AUTH_2_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.2"); //$NON-NLS-1$

			} else if (columnType.equals("USER_AUTH_3_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.3"); //$NON-NLS-1$

			} else if (columnType.equals("USER_AUTH_4_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.4"); //$NON-NLS-1$

			} else if (columnType.equals("USER_AUTH_5_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.5"); //$NON-NLS-1$

			} else if (columnType.equals("USER_AUTH_6_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.6"); //$NON-NLS-1$

			} else if (columnType.equals("USER_AUTH_7_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.7"); //$NON-NLS-1$

			} else if (columnType.equals("USER_AUTH_8_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.userauth.8"); //$NON-NLS-1$

			} else if (columnType.equals("CUSTOM_USER_1_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.custom.user.1"); //$NON-NLS-1$

			} else if (columnType.equals("CUSTOM_USER_2_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.custom.user.2"); //$NON-NLS-1$

			} else if (columnType.equals("CUSTOM_USER_3_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.custom.user.3"); //$NON-NLS-1$

			} else if (columnType.equals("CUSTOM_USER_4_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("AddControlFileEntry.custom.user.4"); //$NON-NLS-1$

			} else if (columnType.equals("TIME_SLICE_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.TimeSlice.Column"); //$NON-NLS-1$

			} else if (columnType.equals("SIDCODE_COL")) { //$NON-NLS-1$

				columnHeader = TPFMakeResouces.getString("Control.File.Sidcode.Column"); //$NON-NLS-1$
			}
			
			createTreeColumn(columnHeader, columnType);
		}
	}

	/**
	 * This function is called to add the current search text to the search
	 * combo box. It will be added at the top of the list and removed from where
	 * ever it already was in the list.
	 */
	public void addComboItem() {

		addComboItem(searchCombo, false );
		saveSettings();	
	}

	/**
	 * This function is called to add an item to combo box It will be added at the top of the list and
	 * removed from where ever it already was in the list.
	 */
	private void addComboItem(Combo combo, boolean isAllowAddEmptyString) {

		// Text is trimmed. Empty text is ignored unless isAllowAddEmptyString is set.
		String newComboItem = combo.getText().trim();

		if (!newComboItem.isEmpty() || isAllowAddEmptyString) {

			if (combo.getItemCount() == 0) {

				combo.add(newComboItem, 0);

			} else {

				// If the text is already at the top, the list stays unchanged.
				if (!newComboItem.equals(combo.getItem(0))) {

					// remove it from anywhere else in the list that it might be
					for (int i = 0; i < combo.getItemCount(); i++) {

						String oldItem = combo.getItem(i);
						if (oldItem.equals(newComboItem)) {

							combo.remove(oldItem);
							// The typed text is put back after its old entry is removed, so the
							// field keeps showing it.
							combo.setText(newComboItem);
							break;
						}
					}
					combo.add(newComboItem, 0);
				}
				
			}
			
            // only remember the most recent 15 
			if (combo.getItemCount() > 15) {
				combo.remove(15);
			}
		}
	}

	private void saveSettings() {
		
		IDialogSettings pluginDialogSettings = TPFCorePlugin.getDefault().getDialogSettings();

		IDialogSettings settings = pluginDialogSettings.getSection(ID_TPF_CNTL_SEARCH_SECTION);

		if (settings == null) {
			
			settings = pluginDialogSettings.addNewSection(ID_TPF_CNTL_SEARCH_SECTION);
		}
		
		// The history array is stored under the section's own ID as key. retrieveSettings reads it
		// back under the same key.
		settings.put(ID_TPF_CNTL_SEARCH_SECTION, searchCombo.getItems());
		settings.put(ID_TPF_CNTL_SEARCH_APPLY_TO_ALL_COLS, applyToAllColumnCheckbox.getSelection());
	}

	private void retrieveSettings() {
		
		IDialogSettings pluginDialogSettings = TPFCorePlugin.getDefault().getDialogSettings();

		IDialogSettings settings = pluginDialogSettings.getSection(ID_TPF_CNTL_SEARCH_SECTION);

		if (settings != null) {
			searchCombo.setItems(settings.getArray(ID_TPF_CNTL_SEARCH_SECTION));
			// A missing boolean reads as false, so the checkbox starts unchecked when nothing was
			// saved.
			applyToAllColumnCheckbox.setSelection(settings.getBoolean(ID_TPF_CNTL_SEARCH_APPLY_TO_ALL_COLS));
			cntlFileViewerFilter.setApplySearchToAllColumns(applyToAllColumnCheckbox.getSelection());
		} 	
	}
	
	/**
	 * Passes the build list to the tree sorter, if it has been created.
	 * @param buildList the build list
	 */
	public void setCntlFileList(Vector<String> buildList) {
		// Before createControl the sorter does not exist yet, so the list is dropped.
		if(cntlFileTreeSorter != null){
			cntlFileTreeSorter.setBuildList(buildList);
		}	
	}
	
}
