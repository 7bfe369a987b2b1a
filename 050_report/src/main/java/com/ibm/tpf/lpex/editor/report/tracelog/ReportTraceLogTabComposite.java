/*
 * Builds one trace log tab: a vertical sash holding the status/toolbar row and tree, a details
 * pane and an LPEX record pane, plus a filter composite that starts out not shown. The tab
 * registers with the parser as a model listener, and each model update asynchronously swaps the
 * tree input to the model, expands it, selects the deepest last item and enables the toolbar.
 * Column order and hidden columns are stored in the plugin dialog settings as internal IDs 0–8,
 * which getColumnFromId and getColumnId map both ways; they are loaded in the constructor and
 * saved on dispose. Clicking a header sorts a flattened tree for non-ECB traces, and find walks
 * the tree items.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.util.export.ExportableTree;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.report.ECBTraceExportableTree;
import com.ibm.tpf.lpex.editor.report.ECBTraceParser;
import com.ibm.tpf.lpex.editor.report.IModelListener;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.TPFReportParser;
import com.ibm.tpf.lpex.editor.report.filter.ReportFilter;
import com.ibm.tpf.lpex.editor.report.filter.ReportFilterComposite;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.AnalyzeAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.CollapseAllAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.CompareAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ECBTraceImportAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ExpandAllAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ManageColumnsAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.NewFilterAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ReportExportAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ReportFindAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ReportPrintAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.SameFilterAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ShowAllAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ShowDetailsAreaAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ShowMacroDetailsAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ShowRecordAction;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.print.PrintAction;
import com.ibm.tpf.util.print.PrintableTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;

/**
 * Composite that represents a single TraceLog tab in the Trace Log Viewer.
 * Contains a progress bar and a TreeViewer.
 */
public class ReportTraceLogTabComposite extends Composite implements IModelListener, IMenuListener, SelectionListener {

	/**
	 * Section name in the plugin dialog settings; the two keys below store string arrays of
	 * internal column IDs, one for display order and one for hidden columns.
	 */
	private static final String TRACE_LOG = "com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTab"; //$NON-NLS-1$
	private static final String COLUMN_ORDER = "column_order"; //$NON-NLS-1$
	private static final String HIDDEN_COLS = "hidden_columns"; //$NON-NLS-1$
    
    private TPFReportParser _parser;
    private LpexTextEditor _editor;
	private ProgressMonitorPart _monitor;
	private TreeViewer _viewer;
	private ReportFilterComposite _filterComposite;
	private TreeColumn _nameColumn;
	private int size = 0;
	private ExpandAllAction _expandAll;
	private CollapseAllAction _collapseAll;
	private ShowMacroDetailsAction _showMacroDetails;
	private ReportTraceLogDetailsComposite _detailsComposite;
	private SashForm _sash;
	private Composite _main;
	private ReportTraceLogLPEXComposite _lpexComposite;
	/**
	 * Sash weights remembered for the details pane (index 1) and LPEX pane (index 2) while they
	 * are hidden, so showing a pane again gives back the same share; index 0 is unused here.
	 */
	private int[] _savedWeights = new int[3];
	private ShowRecordAction _showLpex;
	private ManageColumnsAction _manageColumns;
	private ShowDetailsAreaAction _showDetails;
	/**
	 * Hover popup shared by the mouse-track listener and showDetailsArea, which closes it when the
	 * details pane comes back.
	 */
	ReportSourcePopupDialog dialog = null;
	private PrintAction _printAction;
	private TreeColumn _traceGroupColumn;
	private AnalyzeAction _analyzeAction;	
	private CTabItem _parent;
	private ReportExportAction _exportAction;
	private ECBTraceImportAction _importAction;
	private TreeColumn _loadmod;
	private TreeColumn _loadset;
	/**
	 * All nine columns in creation order, so a column's list index, its tree index and its
	 * internal ID coincide (name is 0 and timestamp is 8).
	 */
	private List<TreeColumn> _columns = new ArrayList<TreeColumn>();
	private TreeColumn _object;
	private TreeColumn _psw;
	private TreeColumn _is;
	private TreeColumn _disp;
	private TreeColumn _timestamp;
	private ReportModelTableContentProvider _contentProvider;
	private ReportTreeFilter _filter;
	private Link _status;
	private int _direction = SWT.NONE;  // Comparator direction for sorting table columns
	/**
	 * Tree (creation) index of the column being sorted, read by the comparator on every refresh.
	 */
	private int _columnIndex;
	/**
	 * Internal IDs in display order; because IDs equal creation indices, the array is passed
	 * straight to Tree.setColumnOrder.
	 */
	private int[] _columnOrder;
	/**
	 * Visible and hidden columns partition _columns; hidden ones are kept at width 0, and their
	 * last non-zero width is held in _hiddenColumnSizeMap so reorderColumns can restore it.
	 */
	private List<TreeColumn> _visibleColumns = new ArrayList<TreeColumn>();
	private List<TreeColumn> _hiddenColumns = new ArrayList<TreeColumn>();
	private HashMap<TreeColumn, Integer> _hiddenColumnSizeMap = new HashMap<TreeColumn, Integer>();
	private boolean _resizeName = true; // Indicates whether we can resize the first column
	private ToolBarManager _tb;
	private Composite _toolbarComposite;
	/**
	 * Print font built once, lazily, by getPrintFont and released in the dispose listener.
	 */
	private Font _font;
	private Label topLabel;
	private CompareAction _compareAction;

	/**
	 * Instantiates a new ReportTraceLogTabComposite from a parent composite.
	 */
	public ReportTraceLogTabComposite(Composite parent, TPFReportParser parser, LpexTextEditor editor, CTabItem traceLogTab) {
		super(parent, SWT.NONE);
		setLayoutData(new GridData(GridData.FILL_BOTH));
		// plug in the context-sensitive help for this one
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "com.ibm.tpf.lpex.editor.report.filter.traceLogTab"); //$NON-NLS-1$
		
		// Runs while the tree still exists, so the current column order and hidden set can be
		// written to the dialog settings. _font is non-null here because addToolBarActions already
		// called getPrintFont.
		addDisposeListener(new DisposeListener(){

			public void widgetDisposed(DisposeEvent e) {
				if (!isDisposed()) {
					saveColumnOrder();
					saveHiddenColumns();
					_font.dispose();
					_tb.removeAll();
					_tb.dispose();
					dispose();
				}
				
			}
			
		});
		
		_parser = parser;
		// From here on the parser calls modelUpdated whenever its model changes.
		_parser.addModelListener(this);
		_parent = traceLogTab;
		
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		setLayout(gl);
		
		// The sash children are created in the order _main, details pane, LPEX pane, and that
		// order fixes the meaning of weight indexes 0, 1 and 2 used in showDetailsArea and
		// showLpexArea.
		_sash = new SashForm(this, SWT.VERTICAL | SWT.SMOOTH);
		_sash.setLayoutData(new GridData(GridData.FILL_BOTH));

		_main = new Composite(_sash, SWT.NONE);
		
		gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		_main.setLayout(gl);
		_main.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create but hide (maximize the viewer area) the progress bar
		_monitor = new ProgressMonitorPart(parent, null);
		// The monitor belongs to the outer parent, not to this composite; modelUpdated later
		// collapses it by setting this heightHint to 0.
		_monitor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));		
		
		// Create a text field for label
		topLabel = new Label(_main, SWT.NONE);
		// Create bold text font for the label
		FontData fontData = Display.getDefault().getSystemFont().getFontData()[0];
		// A bold copy of the system font, owned by the label and disposed together with it.
		final Font font = new Font(Display.getDefault(), new FontData(fontData.getName(), fontData.getHeight(), SWT.BOLD));
		topLabel.setFont(font);
		topLabel.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				font.dispose();
			}
		});
		topLabel.setVisible(true);

        // Must come before the tree so the status/toolbar row sits above it in _main's grid, and
        // before addToolBarActions, which fills _tb and builds its control inside this composite.
        _toolbarComposite = createToolBar();
		
		// SWT.MULTI permits several selected rows; menuAboutToShow enables the same-filter actions
		// only when exactly one row is selected.
		_viewer = new TreeViewer(_main, SWT.VIRTUAL | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.MULTI );

		GridData gridData= new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		_viewer.getTree().setLayoutData(gridData);
		_viewer.getTree().setHeaderVisible(true);
		_viewer.getTree().setLinesVisible(true);
		// The id "TraceLogPopup" is what menuAboutToShow checks, and remove-all-when-shown makes
		// the menu rebuild its items on every opening.
		MenuManager mManager = new MenuManager("TraceLogPopup", "TraceLogPopup"); //$NON-NLS-1$ //$NON-NLS-2$
		mManager.addMenuListener(this);
		mManager.setRemoveAllWhenShown(true);
		_viewer.getControl().setMenu(mManager.createContextMenu(_viewer.getControl()));

		// _editor has to be set before addToolBarActions, because the print action it builds calls
		// getFileName and getPrintFont, and both read the editor.
		_editor = editor;
		addToolBarActions();

		// Columns are created in internal-ID order 0 to 8; getColumnFromId, getColumnId and the
		// default order {0..8} all depend on this sequence.
		_nameColumn = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.FUNC_OR_MACRO);
		_nameColumn.setMoveable(true);
		_nameColumn.setWidth(200);
		_nameColumn.addSelectionListener(this);
		// Any resize event on the name column clears _resizeName, after which sizeNameColumn no
		// longer changes its width.
		_nameColumn.addControlListener(new ControlListener(){

			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				// Don't reset the width if the user has decided to resize the column themselves.
				_resizeName = false;
			}
			
		});
		_columns.add(_nameColumn);
		
		size = 0;

		_traceGroupColumn = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.TRACE_GROUP);
		_traceGroupColumn.addSelectionListener(this);
		_traceGroupColumn.setMoveable(true);

		_columns.add(_traceGroupColumn);
		size -= _traceGroupColumn.getWidth();
		
		 
		_loadmod = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.LOAD_MOD);
		_loadmod.setMoveable(true);
		_loadmod.addSelectionListener(this);

		_columns.add(_loadmod);
		size -= _loadmod.getWidth();
		
		
		_loadset = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.LOADSET);
		_loadset.setMoveable(true);

		_loadset.addSelectionListener(this);

		_columns.add(_loadset);
		size -= _loadset.getWidth();

		
		_object = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.OBJECT_NAME);
		_object.addSelectionListener(this);
		_object.setMoveable(true);
		_columns.add(_object);
		size -= _object.getWidth();

		
		_psw = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.PSW);
		_psw.addSelectionListener(this);
		_psw.setMoveable(true);

		_columns.add(_psw);
		size -= _psw.getWidth();

		
		_is = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.IS);
		_is.addSelectionListener(this);
		_is.setMoveable(true);
		_is.setAlignment(SWT.RIGHT);

		_columns.add(_is);
		size -= _is.getWidth();

		
		_disp = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.OBJ_DSP);
		_disp.addSelectionListener(this);
		_disp.setMoveable(true);
		_disp.setAlignment(SWT.RIGHT);

		_columns.add(_disp);
		size -= _disp.getWidth();


		_timestamp = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.TIMESTAMP);
        _timestamp.addSelectionListener(this);

		_timestamp.setMoveable(true);
		_timestamp.setWidth(200);
		_columns.add(_timestamp);
		size -= _timestamp.getWidth();

		// The order is loaded first, because loadHiddenColumns checks its length against the
		// column count and applies it to the tree.
		_columnOrder = loadColumnOrder();
		loadHiddenColumns();
		
		// The parser is only a provisional input; modelUpdated replaces it with the parsed model
		// or a message string.
		_contentProvider = new ReportModelTableContentProvider(_viewer);
		_viewer.setContentProvider(_contentProvider);
		_viewer.setLabelProvider(new ReportModelLabelProvider());
		
		_filter = new ReportTreeFilter();
		_viewer.setFilters(new ViewerFilter[] {_filter});
		
		_viewer.setInput(_parser);

		// The details pane receives the same _visibleColumns list object that setColumns and
		// getVisibleColumns later change in place.
		_detailsComposite = new ReportTraceLogDetailsComposite(_sash, _visibleColumns);
		_detailsComposite.addControlListener(new ControlListener(){

			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				// This checks the LPEX pane's height rather than its own, and marks the Show
				// Record action checked once that pane is more than one pixel tall.
				if (_lpexComposite.getBounds().height > 1) {
					_showLpex.setChecked(true);
				}
			}
			
		});

		_viewer.addSelectionChangedListener(_detailsComposite);
		
		// With _direction NONE every pair compares equal, which keeps the content provider's
		// order. Columns without an alternate value compare their label text, with null treated as
		// empty; the others compare Integer or String alternate values, and mixed or other types
		// fall through to the default comparison. For example, with UP on texts "B" and "A",
		// compareTo is positive, so "A" sorts first.
		_viewer.setComparator(new ViewerComparator() {
			public int compare(Viewer viewer, Object e1, Object e2) {
				if (_direction == SWT.NONE) {
					return 0;
				}
				
				if (viewer == _viewer) {
					IBaseLabelProvider labelProvider = _viewer.getLabelProvider();
					if (labelProvider instanceof ReportModelLabelProvider) {
						ReportModelLabelProvider provider = (ReportModelLabelProvider)labelProvider;
						if (!provider.hasAltValue(_columnIndex)) {
							String name1 = provider.getColumnText(e1, _columnIndex);
							String name2 = provider.getColumnText(e2, _columnIndex);
							
							if (name1 == null) {
								name1 = ""; //$NON-NLS-1$
							}
							
							if (name2 == null) {
								name2 = ""; //$NON-NLS-1$
							}
					
							if (_direction == SWT.UP) {
								return name1.compareTo(name2);
							}
							else if (_direction == SWT.DOWN) {
								return name2.compareTo(name1);
							}						
						}
						else {
							Object item1 = provider.getAltValue(e1, _columnIndex);
							Object item2 = provider.getAltValue(e2, _columnIndex);							
							
							if (_direction == SWT.UP) {
								if (item1 instanceof Integer && item2 instanceof Integer) {
									return ((Integer)item1).compareTo((Integer)item2);
								}
								if (item1 instanceof String && item2 instanceof String) {
									return ((String)item1).compareTo((String)item2);
								}
							}
						else if (_direction == SWT.DOWN) {
								if (item1 instanceof Integer && item2 instanceof Integer) {
									return ((Integer)item2).compareTo((Integer)item1);
								}
								if (item1 instanceof String && item2 instanceof String) {
									return ((String)item2).compareTo((String)item1);
								}
							}
							
						}
						
					}
				}
				
				return super.compare(viewer, e1, e2);
			}
		});

		// Hover popups appear only while the details pane is hidden, since that pane already shows
		// the selected item.
		_viewer.getTree().addMouseTrackListener(new MouseTrackListener(){

			IReportItem oldItem = null;
			Point _size;
			
			
			public void mouseEnter(MouseEvent e) {
				
			}

			// Leaving the tree closes the popup only when the exit point is not over an item.
			public void mouseExit(MouseEvent e) {
				Point location = new Point(e.x,e.y);
				IReportItem item = getItem(location);
				
				if (item == null) {
					if (dialog != null) {
						dialog.close();
					}
				}				
			}

			public void mouseHover(MouseEvent e) {
				
				if (!_showDetails.isChecked()) {
					Point location = new Point(e.x,e.y);
					IReportItem item = getItem(location);
					
					// A new popup opens only when the hovered item changes; hovering empty space
					// closes the old one and records null as the last item.
					if (oldItem != item) {
						if (dialog != null) {
							dialog.close();
						}
						if (item != null) {
							dialog = new ReportSourcePopupDialog( 
								_viewer.getTree().getShell(), 
								SWT.RESIZE | SWT.TOOL, 
								false, false, false, false, false, 
							    null, _editor, _size, item, _visibleColumns);
							dialog.open();
						}
					}
					oldItem = item;
				}
			}

		});
	
		// Third sash child, the record view driven by tree selection changes.
		_lpexComposite = new ReportTraceLogLPEXComposite(_sash, _editor, parser);
		_lpexComposite.addControlListener(new ControlListener(){

			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				if (_lpexComposite.getBounds().height > 1) {
					_showLpex.setChecked(true);
				}
			}
			
		});
		_viewer.addSelectionChangedListener(_lpexComposite);
		// Starting shares for panes brought back later. The sash itself starts with the LPEX pane
		// at 0. If getWeights reports {800,200,0}, showDetailsArea(true) below subtracts 150 from
		// the main pane and gives the details pane 150, leaving {650,150,0}.
		_savedWeights = new int[] {750,150,100};

		_sash.setWeights(new int[] { 800, 200, 0 }); 
		_showDetails.setChecked(true);
		showDetailsArea(true);
		// The filter composite is a child of this tab and is passed false so it starts out not
		// shown.
		_filterComposite = new ReportFilterComposite(this, editor, _parser);
		ReportTraceLogUtils.show(_filterComposite, false);
		// Writes back the order just applied, which may be the default if the stored order did not
		// fit the current column count.
		saveColumnOrder();
		super.layout();
	}
	
	/**
	 * Restores the settings for which columns are displayed in the table.
	 * This function is for startup, so we can show the correct columns when
	 * reloading the tool.
	 *
	 */
	private void loadHiddenColumns() {
		// A stored order whose length differs from the column count is discarded in favour of the
		// identity order.
		if (_viewer.getTree().getColumnCount() != _columnOrder.length) {
			// saved order doesn't match the current columns; use the default order
			int[] tempOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8};
			_columnOrder = tempOrder;
		}
		_visibleColumns.clear();
		// All columns start as visible; each stored hidden ID is then moved to the hidden list
		// along with its current width.
		_visibleColumns.addAll(getColumns());
		
		IDialogSettings dialogSettings= TPFEditorPlugin.getDefault().getDialogSettings();
		IDialogSettings viewSection= dialogSettings.getSection(TRACE_LOG);
		if (viewSection != null) {
			String[] hidden = viewSection.getArray(HIDDEN_COLS);
			for (int i = 0; hidden != null && i < hidden.length; i++) {
				TreeColumn column = getColumnFromId(Integer.parseInt(hidden[i]));
				_visibleColumns.remove(column);
				_hiddenColumns.add(column);
				_hiddenColumnSizeMap.put(column, column.getWidth());
			}
		}
	
		// With hidden columns, reorderColumns applies both the order and the widths; otherwise
		// only the order is applied.
		if (_hiddenColumns.size() > 0) {
			reorderColumns();
		}
		else {
			_viewer.getTree().setColumnOrder(_columnOrder);
 		}
	}

	/**
	 * Given the internal ID for the column, returns the TreeColumn that it represents.
	 * 
	 * @param id The TPF toolkit internal ID.
	 * @return The SWT TreeColumn for the TPF toolkit ID.
	 */
	private TreeColumn getColumnFromId(int id) {
		// Inverse of getColumnId; the IDs follow the column creation order in the constructor, and
		// any other value gives null.
		switch (id) {
		case 0: 
			return _nameColumn;
	    case 1: 
	    	return _traceGroupColumn;
	    case 2: 
	    	return _loadmod;
	    case 3: 
	    	return _loadset;
	    case 4: 
	    	return _object;
	    case 5: 
	    	return _psw;
	    case 6: 
	    	return _is;
	    case 7: 
	    	return _disp;
	    case 8: 
	    	return _timestamp;
		}
		
		return null;
	}

	/**
	 * Restores the column orders when the plugin starts back up.
	 * 
	 * @return An array of ints relating to toolkit internal IDs as 
	 * well as the order for each column.
	 */
	private int[] loadColumnOrder() {
		// The identity order is the default; a stored array is parsed without checking its length,
		// which loadHiddenColumns does afterwards.
		int[] columnOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8};
		IDialogSettings dialogSettings= TPFEditorPlugin.getDefault().getDialogSettings();
		IDialogSettings viewSection= dialogSettings.getSection(TRACE_LOG);
		if (viewSection != null) {
			String[] strOrder = viewSection.getArray(COLUMN_ORDER);
			if (strOrder != null) {
				columnOrder = new int[strOrder.length];
				for (int i = 0; i < strOrder.length; i++) {
					columnOrder[i] = Integer.parseInt(strOrder[i]);
				}
				return columnOrder;
			}
		}
	
		return columnOrder;
	}

	/**
	 * Saves the order of the column locations to the dialog settings for the tool.
	 */
	private void saveColumnOrder() {
		IDialogSettings dialogSettings= TPFEditorPlugin.getDefault().getDialogSettings();
		IDialogSettings viewSection= dialogSettings.getSection(TRACE_LOG);
		if (viewSection == null) {
			viewSection= dialogSettings.addNewSection(TRACE_LOG);
		}
		if (viewSection != null) {
			// The tree's display order reflects any columns the user has dragged, and it is stored
			// as creation indices, which are also the internal IDs.
			int[] intOrder = _viewer.getTree().getColumnOrder();
			String[] order = new String[intOrder.length];
			for (int i = 0; i < intOrder.length; i++) {
				order[i] = Integer.toString(intOrder[i]);
			}
		
			viewSection.put(COLUMN_ORDER, order);
		}
	}
	
	/**
	 * Saves hidden columns to the dialog settings for the tool.
	 */
	private void saveHiddenColumns() {
		IDialogSettings dialogSettings= TPFEditorPlugin.getDefault().getDialogSettings();
		IDialogSettings viewSection= dialogSettings.getSection(TRACE_LOG);
		if (viewSection == null) {
			viewSection= dialogSettings.addNewSection(TRACE_LOG);
		}
		if (viewSection != null) {
			String[] hidden = new String[_hiddenColumns.size()];
			for (int i = 0; i < hidden.length; i++) {
				hidden[i] = Integer.toString(getColumnId(_hiddenColumns.get(i)));
			}
			viewSection.put(HIDDEN_COLS, hidden);
		}	
	}
	
	/**
	 * Switches the Find action in the LPEX document to the 
	 * tool version of the Find action.  Action will use the 
	 * TRACE LOG files as the find model, rather than using 
	 * LPEX as the find model.
	 */
	private void configureFind() {
		IAction find = _editor.getAction(ITextEditorActionConstants.FIND);		
		
		// The editor's Find action is wrapped once; later calls see a ReportFindAction already
		// installed and leave it in place.
		if (find != null && 
			!(find instanceof ReportFindAction)) {
			ReportFindAction fnr = new ReportFindAction(find, this);
			_editor.setAction(ITextEditorActionConstants.FIND, fnr);		
			}
		
	}

	/**
	 * Switches the Print action in the LPEX document to the 
	 * tool version of the Print action.  Action will print 
	 * the contents of the Tree, rather than using LPEX to 
	 * print the contents of the document.
	 */
	private void configurePrint() {
		// set up print action
		IAction print = _editor.getAction(ITextEditorActionConstants.PRINT);
		// Same wrap-once rule for Print, so the tree is printed instead of the LPEX document.
		if (print != null &&
			!(print instanceof ReportPrintAction)) {
			ReportPrintAction printAction = new ReportPrintAction(print, this);
			_editor.setAction(ITextEditorActionConstants.PRINT, printAction);
		}
		
	}
	
	/**
	 * Returns the parent CTabItem for this composite.
	 * 
	 * @return the parent CTabItem.
	 */
	public CTabItem getParentTab() {
		return _parent;
	}
	
	/**
	 * Creates the composite holding the status link and the tool bar manager
	 * shown for the TraceLog tab.
	 */
	private Composite createToolBar() {
		Composite parent = new Composite(_main, SWT.NONE);
        GridLayout gl = new GridLayout(3, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 0;
        parent.setLayout(gl);
        parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        _status = new Link(parent, SWT.NONE);
        _status.addSelectionListener(this);
       
        GridData gd = new GridData();
        gd.horizontalIndent = 2;
        
        _status.setLayoutData(gd);
        
        _tb = new ToolBarManager(SWT.FLAT | SWT.WRAP | SWT.RIGHT | SWT.HORIZONTAL);
        return parent;
	}

	/**
	 * Adds the actions used on the TraceLog toolbar.
	 */
	private void addToolBarActions() {
	
		// An ECB trace is recognised either by the parser class or by the parser's own flag.
		boolean isECBTrace = (_parser instanceof ECBTraceParser) || 
								((_parser instanceof TPFReportParser) && _parser.isECBTrace());

		_showMacroDetails = new ShowMacroDetailsAction(this);
		_tb.add(_showMacroDetails);
		
		_expandAll = new ExpandAllAction(this);
		_expandAll.setEnabled(false);
		_tb.add(_expandAll);

		_collapseAll = new CollapseAllAction(this);
		_collapseAll.setEnabled(false);
		_tb.add(_collapseAll);
		
		Separator s = new Separator();
		s.setVisible(true);
		_tb.add(s);

		_showDetails = new ShowDetailsAreaAction(this);
		_tb.add(_showDetails);
		
		_showLpex = new ShowRecordAction(this);
		_tb.add(_showLpex);

		_manageColumns = new ManageColumnsAction(this);
		_tb.add(_manageColumns);
				
		s = new Separator();
		s.setVisible(true);
		_tb.add(s);
		
		// ECB traces get an import action and an export built from the LPEX view; other logs get a
		// compare action and an export of the tree. _importAction and _compareAction are each
		// created in only one of these branches.
		if (isECBTrace) {
			_analyzeAction = new AnalyzeAction(this, ReportResources.ANALYZE_ECBTRACE);
			
			_exportAction = new ReportExportAction(new ECBTraceExportableTree(_parser.lpexView()), null, ReportResources.Export);
			_importAction = new ECBTraceImportAction((ECBTraceParser)_parser, null, ReportResources.Import);
			
			_tb.add(_importAction);
		}
		else {
			_compareAction = new CompareAction(this, ReportResources.COMP_TRACE_LOG);
			_analyzeAction = new AnalyzeAction(this, ReportResources.ANALYZE_TRACELOG);
			_exportAction = new ReportExportAction(new ExportableTree(_viewer.getTree(), ReportResources.Export_trlog_tree, false, 2), null, ReportResources.Export);
			_tb.add(_compareAction);
		}
		_tb.add(_exportAction);
		_tb.add(_analyzeAction);
		// Building the printable tree calls getPrintFont, which creates and caches _font at this
		// point.
		_printAction = new PrintAction(new PrintableTree(_viewer.getTree(), NLS.bind(ReportResources.PRINT_JOB, getFileName()), getFileName(), 2, getPrintFont(), getFileName()));
		_tb.add(_printAction);
		_printAction.setActionDefinitionId("org.eclipse.ui.file.print"); //$NON-NLS-1$
				
		
		// The toolbar control is created only after all items are added, inside the composite made
		// by createToolBar.
		_tb.createControl(_toolbarComposite);		
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.FILL_HORIZONTAL);
		_tb.getControl().setLayoutData(gd);
	
		_toolbarComposite.layout();
		// Every action starts disabled until modelUpdated has a model; the ECB import is
		// re-enabled so a trace can be imported before any model exists.
		IContributionItem[] items = _tb.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof ActionContributionItem) {
				((ActionContributionItem)items[i]).getAction().setEnabled(false);
			}
		}
		
		if (isECBTrace && (_importAction != null)) {
			_importAction.setEnabled(true);
		}
		
	}
	
	/**
	 * Reads the LPEX "current.print.font" value from the active view, falling back to the parser's
	 * view if that throws. It drops the first and last characters and splits the rest on "-" into
	 * name, style and height. For example, a value "[Mono-bold-9]" gives font "Mono", SWT.BOLD and
	 * height 9. An unknown style stays NORMAL and a non-numeric height stays 10. The result is
	 * cached in _font.
	 */
	public Font getPrintFont() {
		if (_font == null) {
			String name = null;
			try {
					name = _editor.getActiveLpexView().query("current.print.font"); //$NON-NLS-1$
			}
			catch (Exception e) {
				name = _parser.lpexView().query("current.print.font"); //$NON-NLS-1$
			}

			name = name.substring(1,name.length()-1);
			StringTokenizer st = new StringTokenizer(name,"-"); //$NON-NLS-1$
			String fontName = st.nextToken();
			int intStyle = SWT.NORMAL;
			int intHeight = 10;
			if (st.hasMoreTokens()) {
				String style = st.nextToken();
				if (style.equals("bolditalic") || style.equals("bold italic")) { //$NON-NLS-1$ //$NON-NLS-2$
					intStyle = SWT.BOLD | SWT.ITALIC;
				}
				else if (style.equals("bold")) { //$NON-NLS-1$
					intStyle = SWT.BOLD;
				}
				else if (style.equals("italic")) { //$NON-NLS-1$
					intStyle = SWT.ITALIC;
				}
				if (st.hasMoreTokens()) {
					String height = st.nextToken();
					try {
						intHeight = Integer.parseInt(height);
					}
					catch (NumberFormatException e) {

					}
				}
			}
			try {
				// The display comes from the active LPEX window, or from the parser's view window
				// if that fails.
				_font = new Font(_editor.getActiveLpexWindow().getDisplay(),fontName,intStyle,intHeight);
			}
			catch (Exception e) {
				_font = new Font(_parser.lpexView().window().getDisplay(),fontName,intStyle,intHeight);
			}
		}

		return _font;
	}

	/**
	 * Every relayout that gives this tab new bounds also re-fits the name column, as long as the
	 * columns exist.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		
		if (_nameColumn != null) {
			sizeNameColumn(width);
		}
	}
	
	/**
	 * Gives the name column the remaining width: the tab width minus every other column's width
	 * minus 25. Hidden columns are at width 0 and take nothing. For example, width 1000 and others
	 * totalling 600 give 375. This is skipped once the user has resized the name column or when it
	 * is hidden.
	 */
	private void sizeNameColumn(int width) {

		if (_resizeName && !_hiddenColumns.contains(_nameColumn)) {
			int newWidth = width;
		
			for (TreeColumn column : _columns) {
				if (column != _nameColumn) {
					newWidth -= column.getWidth();
				}			
			}
		
			_nameColumn.setWidth(newWidth - 25);
		}
	}
	
	/**
	 * Returns the progress monitor for the composite, which may be used to display
	 * progress through a long running task.  The ProgressMonitor (ProgressMonitorPart) 
	 * class is not meant to be instantiated by clients, it needs to be the adaptable 
	 * progress monitor that is passed to a ModalContext or applicationWindow.run().
	 * 
	 * @return the progress monitor
	 */
	public IProgressMonitor getProgressMonitor() {
		return _monitor;
	}

	/**
	 * Parser notifications may arrive off the UI thread, so all the widget work runs later on the
	 * display thread through asyncExec.
	 */
	public void modelUpdated() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// Failures while installing Find and Print are ignored, so the tree update below
				// still happens.
				try {
					configureFind();
					configurePrint();
				} 
				catch (Exception e) {
				}
				
				try {
					GridData gd = (GridData)_monitor.getLayoutData();
					// A zero height hint and zero spacing collapse the progress row once data is
					// ready.
					gd.heightHint = 0;
					((GridLayout)_main.getLayout()).verticalSpacing = 0;
					_viewer.getControl().redraw();
					_expandAll.setEnabled(true);
					_collapseAll.setEnabled(true);
		
					_main.layout(true);
					// Redraw is off while the input is replaced and fully expanded, which avoids
					// repainting after each step.
					_viewer.getTree().setRedraw(false);
					boolean ok = true;
					// With no model, the tree shows the TPFL4003 message text instead, and ok
					// blocks enabling the toolbar below.
					if (_parser.getModel() == null) {
						SystemMessage message = TPFEditorPlugin.getDefault().getPluginMessage("TPFL4003"); //$NON-NLS-1$
						_viewer.setInput(message.getLevelOneText());
						ok =false;  
					}
					else {
						_viewer.setInput(_parser.getModel());
					}
					_viewer.expandAll();
					_viewer.getTree().setRedraw(true);

					// Walks from the last root down through each last child to the deepest last
					// item, then selects and reveals it. For example, if the last root has three
					// children and the third has two, the second grandchild is selected.
					int itemCount = _viewer.getTree().getItemCount();
					if ( itemCount > 0) {
						TreeItem lastItem = _viewer.getTree().getItem(itemCount -1);
						while ( itemCount != 0) {
							itemCount = lastItem.getItemCount();
							if ( itemCount > 0) {
								lastItem = lastItem.getItem(itemCount-1);
							}	    	
						}
						
						_viewer.getTree().select(lastItem);
						_viewer.getTree().showItem(lastItem);
					}
					
					
					if (ok) {
						IContributionItem[] items = _tb.getItems();
						for (int i = 0; i < items.length; i++) {
							if (items[i] instanceof ActionContributionItem) {
								((ActionContributionItem)items[i]).getAction().setEnabled(true);
								}
						}
					}
					else {
						// Without a model, expand, collapse and the report print action are
						// disabled.
						_collapseAll.setEnabled(false);
						_expandAll.setEnabled(false);
						IAction print = _editor.getAction(ITextEditorActionConstants.PRINT);
						if (print != null && 
							(print instanceof ReportPrintAction)) {
							print.setEnabled(false);
						}
					}
					
				}
				catch (Exception e) {
					if (!isDisposed()) {
						SystemBasePlugin.logError("Unexpected error handling model update", e); //$NON-NLS-1$
					}
		
				}
			}
		});
	}
	
	/**
	 * The filter composite is switched to the new editor as well, so the two stay on the same
	 * editor.
	 */
	public void setEditor(LpexTextEditor editor) {
		_filterComposite.setEditor(editor);
		_editor = editor;
		
	}

	/**
	 * Nothing is added until a model exists. The tree's own popup gets filter entries and then
	 * same-filter actions chosen by item type: macro items get types 2 and 3, function items get
	 * 6, 4, 5, 7 and 8, and every item gets 0 and 1. Any other menu gets only Manage Columns.
	 */
	public void menuAboutToShow(IMenuManager manager) {
		if (getModel() != null) {
			if (manager.getId() != null &&
				manager.getId().equals("TraceLogPopup")) { //$NON-NLS-1$	
	
				ISelection selection = _viewer.getSelection();
				manager.add(new NewFilterAction(this));
				
				addFilterActions(manager);
				
				manager.add(new Separator());
				
				if (selection instanceof ITreeSelection) {
					Object item = ((ITreeSelection)selection).getFirstElement();
					// The two fixed notice lines get no same-filter actions.
					if (!isSpecialLine(item)) {
						boolean onlyOne = ((ITreeSelection)selection).size() == 1;

						if (item instanceof ReportMacroItem) {
							addAction(manager, 2, onlyOne);
							addAction(manager, 3, onlyOne);
						}
						else if (item instanceof ReportFunctionItem) {
							addAction(manager, 6, onlyOne);
							addAction(manager, 4, onlyOne);
							addAction(manager, 5, onlyOne);
							addAction(manager, 7, onlyOne);
							addAction(manager, 8, onlyOne);
						}
						addAction(manager, 0, onlyOne);
						addAction(manager, 1, onlyOne);
					}
				}
				manager.add(new Separator());
				
				// Show All is enabled only while a filter is active.
				ShowAllAction action = new ShowAllAction(this, _parser.isECBTrace());
				action.setEnabled(_filter.isFiltering());
				manager.add(action);
			}
			else {
				manager.add(new ManageColumnsAction(this));
			}
		}
	}

	
	/**
	 * True only for function items whose name is one of two fixed notice texts.
	 */
	private boolean isSpecialLine(Object item) {
		if (item != null && item instanceof ReportFunctionItem) {
			String name = ((ReportFunctionItem)item).getName();
			if (name.equals("Program execution action occurred.") || //$NON-NLS-1$
					name.equals("The ECB Trace buffer has overflowed since last step. Information may be missing.")) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds Saved, Edit, Copy and Delete submenus from the composite's filters; Edit and Delete
	 * list only modifiable filters. Edit and Copy run the filter the dialog returns, or nothing
	 * when it returns null.
	 */
	private void addFilterActions(IMenuManager manager) {
		List<ReportFilter> filters = _filterComposite.getFilters();
		
		if (filters != null && filters.size() > 0) {
			// Captured because, inside the anonymous Action subclasses, this refers to the action
			// and not to the tab.
			final ReportTraceLogTabComposite composite = this;

			MenuManager saved = new MenuManager(ReportResources.SAVED);
			manager.add(saved);
			for (ReportFilter filter : filters) {				
				final ReportFilter targetFilter = filter;
				saved.add(new Action(getFilterName(targetFilter)) {
					public void run() {
						targetFilter.run(composite, getModel());
					}
				});
			}
		
			MenuManager edit = new MenuManager(ReportResources.EditFilter);
			manager.add(edit);
			for (ReportFilter filter : filters) {
				if (filter.isModifiable()) {
					final ReportFilter targetFilter = filter;
					edit.add(new Action(getFilterName(targetFilter)) {
						public void run() {
							ReportFilter resultFilter = _filterComposite.editFilter(targetFilter);
							if (resultFilter != null) {
								resultFilter.run(composite, getModel());
							}
						}
					});
				}
			}
		
			MenuManager copy = new MenuManager(ReportResources.CopyFilter);
			manager.add(copy);
			for (ReportFilter filter : filters) {
				final ReportFilter targetFilter = filter;
				copy.add(new Action(getFilterName(targetFilter)) {
					public void run() {
						ReportFilter resultFilter = _filterComposite.copyFilter(targetFilter);
						if (resultFilter != null) {
							resultFilter.run(composite, getModel());
						}
					}
				});
			}
		
			MenuManager delete = new MenuManager(ReportResources.DeleteFilter);
			manager.add(delete);
			
			for (ReportFilter filter : filters) {
				if (filter.isModifiable()) {
					final ReportFilter targetFilter = filter;
					delete.add(new Action(getFilterName(targetFilter)) {
						public void run() {
							_filterComposite.deleteFilter(targetFilter);
						}
					});
				}
			}
		}
	}
	
	/**
	 * Filters that cannot be modified are labelled through the enterprise_filter template instead
	 * of their plain name.
	 */
	private String getFilterName(ReportFilter filter) {
		if (filter.isModifiable()) {
			return filter.getName();
		}
		return NLS.bind(ReportResources.enterprise_filter, filter.getName());
	}
	
	/**
	 * A fresh action is built on each menu opening, enabled only when exactly one row is selected.
	 */
	private void addAction(IMenuManager manager, int type, boolean onlyOne) {
		Action action = new SameFilterAction(this, type);
		action.setEnabled(onlyOne);
		manager.add(action);
	
	}

	/**
	 * Maps a pixel point to the report item under it, or null for empty space or rows whose data
	 * is not an IReportItem.
	 */
	private IReportItem getItem(Point location) {
		TreeItem item = _viewer.getTree().getItem(location);
		if (item != null) {
			Object data = item.getData();
			if (data instanceof IReportItem) {
				return (IReportItem)data;
			}
		}

		return null;
	}

	public TreeViewer getViewer() {
		return _viewer;
	}

	/**
	 * Hiding remembers the LPEX weight, gives it to the main area and maximizes main if details is
	 * also at 0. Showing takes the remembered weight back from main. For example, {650,150,200}
	 * becomes {850,150,0} with 200 saved, and showing again restores {650,150,200}.
	 */
	public void showLpexArea(boolean checked) {
		int[] weights = _sash.getWeights();
		if (!checked) {
			_savedWeights[2] = weights[2];
			weights[0] += weights[2];
			weights[2] = 0;
			if (weights[1] == 0) {
				_sash.setMaximizedControl(_main);
			}
		}
		else {
			weights[0] -= _savedWeights[2];
			weights[2] = _savedWeights[2];
			_sash.setMaximizedControl(null);
		}
		_sash.setWeights(weights);
	}

	/**
	 * Mirrors showLpexArea for the details pane. Showing it also closes any hover popup, since
	 * hover popups are used only while this pane is hidden.
	 */
	public void showDetailsArea(boolean checked) {
		int[] weights = _sash.getWeights();
		if (!checked) {
			_savedWeights[1] = weights[1];
			weights[0] += weights[1];
			weights[1] = 0;
			if (weights[2] == 0) {
				_sash.setMaximizedControl(_main);
			}
			
		}
		else {
			if (dialog != null) {
				dialog.close();
			}
			weights[0] -= _savedWeights[1];
			weights[1] = _savedWeights[1];
			_sash.setMaximizedControl(null);

		}
		_sash.setWeights(weights);
	}

	/**
	 * Double-click or Enter on a header or on the status link behaves like a single click.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}
	
	public void widgetSelected(SelectionEvent e) {
		// Header clicks sort only for non-ECB traces; a click on the status link runs a
		// ShowAllAction.
		if (e.widget instanceof TreeColumn &&
				!(_parser instanceof ECBTraceParser) &&
				!(_parser instanceof TPFReportParser && _parser.isECBTrace())) {
			TreeColumn column = (TreeColumn)e.widget;
			
			updateComparator(column);
		}
		else if (e.widget == _status){
			ShowAllAction action = new ShowAllAction(this, _parser.isECBTrace());
			action.run();
		}
	}

	
	/**
	 * Cycles the sort state. A different column starts at UP; on the same column UP goes to DOWN
	 * and DOWN goes to NONE, and any other prior state gives UP. _direction and _columnIndex are
	 * set before the refresh because the comparator reads them. Sorting flattens the tree, and
	 * NONE restores and expands it.
	 */
	private void updateComparator(TreeColumn column) { 
		Tree tree = _viewer.getTree(); 		
		TreeColumn oldSortColumn = tree.getSortColumn();
		int oldDirection = tree.getSortDirection();
	
		_direction = SWT.UP;
		
		if (oldSortColumn == column) {
			if (oldDirection == SWT.DOWN) {
				_direction = SWT.NONE;
			}
			else if (oldDirection == SWT.UP) {
				_direction = SWT.DOWN;
			}
		}
		
		// sort		
		tree.setRedraw(false);
		_columnIndex = getColumnIndex(column);
		setTableFlat(_direction != SWT.NONE);
		tree.setSortDirection(_direction);
		tree.setSortColumn(column);		
		column.pack();						
		_viewer.refresh();
		tree.setRedraw(true);
	}	

	/**
	 * Returns the insertion index for the given column.
	 * 
	 * @param column the column to search
	 * @return the column's insertion index
	 */
	private int getColumnIndex(TreeColumn column) {
		// Gives the creation index, not the display position, so it stays correct after columns
		// are dragged.
		return _viewer.getTree().indexOf(column);
	}	
	
	public ReportModel getModel() {
		return _parser.getModel();
	}

	/**
	 * A workspace file gives its LPEX name; otherwise the active view's "name" is used. A missing
	 * view or any exception gives an empty string.
	 */
	public String getFileName() {
		try {
			IEditorInput input = _editor.getEditorInput();
			if (input instanceof IFileEditorInput) {
				IFile file = ((IFileEditorInput)input).getFile();
				if (file != null) {
					TPFEditor editor = new TPFEditor();
					return editor.getLpexName(file);				
				}
			}
			LpexView view = _editor.getActiveLpexView();
			if (view == null) {
				return ""; //$NON-NLS-1$
			}
			return view.query("name"); //$NON-NLS-1$
		}
		catch (Exception e) {
			return ""; //$NON-NLS-1$
		}
	}

	public LpexView getLpexView() {
		try {
			return _editor.getActiveLpexView();
		}
		catch (Exception e) {
			return null;
		}
	}

	public void showFindDialog() {
		ReportFindDialog dialog = new ReportFindDialog(getShell(), this);
		dialog.open();
	}

	/**
	 * Searches forward from the last selected row, selecting and revealing the first match. The
	 * selection is cleared first, so only the match ends up selected. If the last selected row is
	 * a nested item, its later siblings and ancestors' siblings are searched, and the root search
	 * resumes after its root. With wrap, earlier roots are searched too. For example, with roots
	 * A, B, C and B selected, C is checked first and then A.
	 */
	public boolean find(String text, boolean searchAll, boolean wrap) {
		Tree tree = _viewer.getTree();
		TreeItem[] items = tree.getSelection();
		
		_viewer.setSelection(new TreeSelection());
		int index = 0;
		
		if (items != null && items.length > 0) {
			index = tree.indexOf(items[items.length-1]);
			// indexOf on the tree finds only root items, so -1 with a parent means the selection
			// is a nested item.
			if ( index == -1 && items[items.length-1].getParentItem() != null) {			
				boolean found = findChild(items[items.length-1].getParentItem(), items[items.length-1], text, searchAll);
				if (found) {
					return true;
				}
				// we're on a child, get the root;
				TreeItem item = items[items.length-1].getParentItem();
				while (item.getParentItem() != null) {
					item = item.getParentItem();
				}

				index = tree.indexOf(item);
			}
			
			if (index + 1 <= tree.getItemCount()) {
				index = index + 1;
			}
			else if (wrap) {
				index = 0;
			}
		}
		
		for (int i = index; i < tree.getItemCount(); i++) {
			TreeItem item = tree.getItem(i);
			if (matches(item, text, searchAll)) {
				return true;
			}
			if (item.getItems() != null && item.getItems().length > 0) {
				boolean found = findChild(item, null, text, searchAll);
				if (found) {
					return true;
				}
			}
		}
		
		if (wrap) {
			for (int i = 0; i < index-1; i++) {
				TreeItem item = tree.getItem(i);
				if (matches(item, text, searchAll)) {
					return true;
				}
				if (item.getItems() != null && item.getItems().length > 0) {
					boolean found = findChild(item, null, text, searchAll);
					if (found) {
						return true;
					}
				}
			}
		}
	
		return false;
	}
	
	/**
	 * Depth-first search of parentItem's children after item, or of all children when item is
	 * null. The descents below pass null, so only the starting call climbs to ancestors; climbing
	 * stops at the roots, which find handles.
	 */
	private boolean findChild(TreeItem parentItem, TreeItem item, String text, boolean searchAll) {
		int index = 0;
		TreeItem[] children = parentItem.getItems();
				
		if (item != null) {
			// The search starts after item. When item is already the last child, the loop is empty
			// and the climb below moves on to the parent's later siblings.
			index = parentItem.indexOf(item)+1;
		}
		
		for (int i = index; i < children.length; i++) {
			TreeItem child = children[i];
			if (matches(child, text, searchAll)) {
				_viewer.getTree().select(child);
				_viewer.getTree().showItem(child);
				return true;
			}
			if (child.getItems() != null && child.getItems().length > 0) {
				boolean found = findChild(child, null, text, searchAll);
				if (found) {
					return true;
				}
			}
		}
			
		if (item != null && parentItem.getParentItem() != null) {
			return findChild(parentItem.getParentItem(), parentItem, text, searchAll);
		}
	
		return false;
	}

	/**
	 * Column 0 is checked first; with searchAll, every column (0 included) is checked, skipping
	 * empty texts. A match is selected and revealed here, so callers only return.
	 */
	private boolean matches(TreeItem item, String text, boolean searchAll) {
	
		String itemText = item.getText(0);
		
		if (ReportModel.matches(text, itemText, true, true)) {
				_viewer.getTree().select(item);
				_viewer.getTree().showItem(item);
				return true;
		}
		
		if (searchAll) {			
			// Equals the nine columns built in the constructor.
			int numColumns = 9;
			for (int i = 0; i < numColumns; i++) {
				itemText = item.getText(i); 
				if (itemText != null && 
					itemText.length() > 0 && 
					ReportModel.matches(text, itemText, true, true)) {
					_viewer.getTree().select(item);
					_viewer.getTree().showItem(item);
					return true;
				}
			}
		}
	
		return false;
	}

	public List<TreeColumn> getColumns() {
		return _columns;
	}

	/**
	 * While a sort is active the table is forced flat whatever value is passed; leaving flat mode
	 * re-expands the whole tree after the refresh.
	 */
	public void setTableFlat(boolean value) {
		if (_direction != SWT.NONE) {
			value = true;
		}
		_contentProvider.setFlat(value);
		_viewer.refresh();
		if (!value) {
			_viewer.expandAll();
		}
	}

	/**
	 * The refresh re-applies the tree filter with the new map.
	 */
	public void setTableFilterMap(HashMap<IReportItem, Object> map) {
		_filter.setTableFilterMap(map);
		_viewer.refresh();
	}

	public void createNewFilter() {
		_filterComposite.createNewFilter(null);		
	}
	
	/**
	 * The row is laid out again because the status text width changes with each filter state.
	 */
	public void updateStatus() {
		
		_status.setText(_filter.getFilterStatus());
		_status.getParent().layout();
	}

	public void setFilter(ReportFilter reportFilter) {
		_filter.setReportFilter(reportFilter);
	}

	/**
	 * Re-sorts the shared _visibleColumns list in place to follow the tree's display order over
	 * the first size() positions. For example, with visible columns [name, psw] and display order
	 * starting {5,0}, psw moves to the front. Hidden columns give -1 and are skipped.
	 */
	public List<TreeColumn> getVisibleColumns() {
		// Column ordering is what matters here, they might be moving
		int[] order = _viewer.getTree().getColumnOrder();
		for (int i = 0; i < _visibleColumns.size();i++) {
			TreeColumn column = getColumnFromId(order[i]);
			int location = _visibleColumns.indexOf(column);
		
			// May be == -1; if the column is hidden we don't want to insert it.
			if (location > -1 && location != i) {
				_visibleColumns.remove(location);
				_visibleColumns.add(i, column);
			}
		}
		return _visibleColumns;
	}

	public List<TreeColumn> getHiddenColumns() {
		return _hiddenColumns;
	}

	/**
	 * Looks columns up by header text and rewrites _columnOrder with visible columns first and
	 * hidden ones after, so hidden columns move to the end. A width is recorded only when
	 * non-zero, so a column that is already hidden keeps its earlier width. The two arrays
	 * together must not hold more than nine names.
	 */
	public void setColumns(String[] visibleColumns, String[] hiddenColumns) {
		_visibleColumns.clear();
		_hiddenColumns.clear();
		
		int order = 0;
		for (int i = 0; i < visibleColumns.length; i++) {
			TreeColumn column = findColumn(visibleColumns[i]);
			_visibleColumns.add(column);
			_columnOrder[order++] = getColumnId(column);
		}
		
		for (int i = 0; i < hiddenColumns.length; i++) {
			TreeColumn column = findColumn(hiddenColumns[i]);
			_hiddenColumns.add(column);
			if (column.getWidth() != 0) {
				_hiddenColumnSizeMap.put(column, column.getWidth());
			}
			_columnOrder[order++] = getColumnId(column);
		}
		
		reorderColumns();
		
		_detailsComposite.refresh();
		
	}
	
	/**
	 * Applies _columnOrder, gives back the saved width to visible columns that were collapsed,
	 * stores non-zero widths of hidden columns and then collapses them to 0, and re-fits the name
	 * column last so it sees the final widths.
	 */
	private void reorderColumns() {
		
		_viewer.getTree().setColumnOrder(_columnOrder);
		
		// Restore the widths of visible columns that were collapsed and collapse the hidden ones.
		for (TreeColumn column : _visibleColumns) {
			if (column.getWidth() == 0) {
				column.setWidth(_hiddenColumnSizeMap.get(column).intValue());
			}
		}
		for (TreeColumn column : _hiddenColumns) {
			if (column.getWidth() != 0) {
				_hiddenColumnSizeMap.put(column, column.getWidth());
			}
			column.setWidth(0);
		}
		
		sizeNameColumn(getBounds().width);
	}
	
	
	/**
	 * Converts a TreeColumn into an internal ID.
	 * 
	 * @param column TreeColumn to convert
	 * @return ID used by TPF Toolkit
	 */
	private int getColumnId(TreeColumn column) {
		// Inverse of getColumnFromId; any column not listed gives -1.
		if (column == _nameColumn) {
			return 0;
		}
		else if (column == _is) {
			return 6;
		}
		else if (column == _loadmod) {
			return 2;
		}
		else if (column == _loadset) {
			return 3;
		}
		else if (column == _disp) {
			return 7;
		}
		else if (column == _object) {
			return 4;
		}
		else if (column == _psw) {
			return 5;
		}
		else if (column == _timestamp) {
			return 8;
		}
		else if (column == _traceGroupColumn) {
			return 1;
		}
		return -1;
	}
	
	/**
	 * Matches on the localized header text; returns null when no header matches.
	 */
	private TreeColumn findColumn(String name) {
		for (TreeColumn column : _columns) {
			if (column.getText().equals(name)) {
				return column;
			}
		}
		return null;
	}
	
	
	public void doPrint() {
		_printAction.run();
	}

	public void setView(LpexView view) {
		_filterComposite.setLpexView(view);		
	}
	
	/**
	 * Resets this tab back to "no data" status.
	 *
	 */
	public void resetView() {
		try {
		
			if (!isDisposed()) {
				setLabel(""); //$NON-NLS-1$
			}
			if (_lpexComposite != null && !_lpexComposite.isDisposed()) {
				_lpexComposite.resetView();
			}
			
			if (_detailsComposite != null && !_detailsComposite.isDisposed()) {
				_detailsComposite.resetView();
			}
			_viewer.setInput(null);
		}
		catch (Exception e) {
			
		}
	}

	/**
	 * Enables or disables the toolbar buttons for the document active in the viewer.
	 * 
	 * @param isImportedDocument - Whether or not the active document was imported.
	 * @param isDebugSession - Whether or not the document belongs to a debug session.
	 * @param isEmpty - Whether or not the document has no data.
	 */
	public void setToolbarButtons(boolean isImportedDocument, boolean isDebugSession, boolean isEmpty) {
		
		_showMacroDetails.setEnabled(!isEmpty);
		_showDetails.setEnabled(!isEmpty);
		_showLpex.setEnabled(true);
		_manageColumns.setEnabled(true);
		// Import stays available unless the document belongs to a debug session and already has
		// data.
		_importAction.setEnabled(!isDebugSession || isEmpty);

		_exportAction.setEnabled(!isEmpty);
		_analyzeAction.setEnabled(!isEmpty);
		_printAction.setEnabled(!isEmpty);
	}

	/**
	 * Sets the text to display in bold font above the TreeViewer.  Passing in a 
	 * blank string will clear the text.
	 * 
	 * @param label - The text to display
	 */
	public void setLabel(String label) {
		if (!topLabel.isDisposed()) {
			topLabel.setText(label);
		}
	}

	public TPFReportParser get_parser() {
		return _parser;
	}

	/**
	 * The argument holds path, filter and remote system, then an optional user ID, separated by
	 * '#'. For example, "p#f#s" gives an empty user ID, while four fields pass the fourth as the
	 * user ID.
	 */
	public void setImport(String importedFileProperties) {
		String[] properties = importedFileProperties.split("#"); //$NON-NLS-1$
		String path = properties[0];
		String filter = properties[1];
		String remoteSystem = properties[2];
		String userID = (properties.length == 4)?properties[3]:""; //$NON-NLS-1$
		_importAction.importFile(path, filter, remoteSystem, userID);
	}

	public Object getEditor() {
		return _editor;
	}
	
}
