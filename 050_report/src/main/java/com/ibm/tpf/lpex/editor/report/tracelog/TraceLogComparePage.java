/*
 * Builds an editor page that shows two parsed trace-log reports side by side in two tree viewers
 * and lines them up row for row after a structural comparison. fillCompareViews parses both files
 * and diffs their outline items. It then gives every item a position in two merged lists and adds
 * blank placeholder items, so that index N in lMergedList and rMergedList names counterpart rows.
 * Selection, scrolling, expand and collapse, find and the next/previous-difference actions all
 * move between the trees through those positions and the sibling-index walk in getTreeItem. Column
 * visibility, order and widths are kept in parallel lists for the two trees and re-applied by
 * reorderColumns and reorderColumns2.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.report.IModelListener;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.TPFReportParser;
import com.ibm.tpf.lpex.editor.report.model.CompareModelThread;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportBlankItem;
import com.ibm.tpf.lpex.editor.report.model.ReportComparator;
import com.ibm.tpf.lpex.editor.report.model.ReportDifference;
import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.CompareCollapseAllAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.CompareExpandAllAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.CompareFindAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.CompareModeAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.CompareNextDiffAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ComparePrevDiffAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ManageColumnsAction;
import com.ibm.tpf.lpex.editor.report.tracelog.actions.ShowDetailsAreaAction;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.themes.IThemeManager;

/**
 * Acts as its own selection listener for every column header and as the IModelListener of the
 * compare run. createFormContent must run before fillCompareViews, because fillCompareViews uses
 * the parsers, the progress monitor and the difference actions created there.
 */
public class TraceLogComparePage extends FormPage implements SelectionListener, IModelListener
{
	/**
	 * Dialog-settings section under which the column order is read and the hidden-column ids are
	 * written.
	 */
	private static final String TRACE_LOG = "com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTab"; //$NON-NLS-1$
	private static final String COLUMN_ORDER ="column_order"; //$NON-NLS-1$
    /**
     * Keys inside that section for the hidden column ids of the left and right trees;
     * loadHiddenColumns writes both.
     */
    private static final String HIDDEN_COLS =    "hidden_columns"; //$NON-NLS-1$
    private static final String HIDDEN_COLS2 =   "hidden_columns2"; //$NON-NLS-1$
	
    /**
     * Supplies the two file names and the initial compare mode in createFormContent.
     */
    private CompareResultEditorInput editorInput;

	
	@SuppressWarnings("restriction")
	public ProgressMonitorPart	get_progressMonitor()
	{
		return _progressMonitor;
	}
	
	@SuppressWarnings("restriction")
	public void set_progressMonitor(ProgressMonitorPart _progressMonitor)
	{
		this._progressMonitor = _progressMonitor;
	}


	private String[] filenames = new String[2];				// file names to compare
	/**
	 * Mode handed to each ReportComparator; changeCompareMode replaces it and reruns the compare.
	 */
	private int compareMode;	
	private FormToolkit toolkit;
	private ScrolledForm form;
	private TPFReportParser _parser1;
	private TPFReportParser _parser2;
	/**
	 * Left viewer at index 0 and right viewer at index 1; the array is shared with the
	 * next/previous-difference actions.
	 */
	private TreeViewer[] viewers = new TreeViewer[2];
	private IToolBarManager toolBarManager;
	/**
	 * Parsers taken from the LpexViews. The compare runs only when both are TPFReportParser
	 * instances, and they are then cast into _parser1 and _parser2.
	 */
	private LpexParser lparser1;
	private LpexParser lparser2;
	
	private LpexTextEditor _editor;
	private TreeViewer _viewer;
	private TreeViewer _viewer2;
	private TreeColumn _nameColumn;
	private TreeColumn _nameColumn2;
	private CompareExpandAllAction _expandAll; 
	private CompareCollapseAllAction _collapseAll;
	private ManageColumnsAction _manageColumns;
	private CompareNextDiffAction _nextDiff;
	private ComparePrevDiffAction _prevDiff;
	private CompareModeAction _compareMode;
	private ReportTraceLogDetailsComposite _leftDetailsComposite;
	private ReportTraceLogDetailsComposite _rightDetailsComposite;
	private SashForm _sash;
	private SashForm _treeViewSash; 
	private SashForm _detailSash;
	/**
	 * showDetailsArea uses only index 1, the height the details area had before it was hidden.
	 */
	private int[] _savedWeights = new int[3];
	private ShowDetailsAreaAction _showDetails;
	/**
	 * One popup field serves the mouse listeners of both trees, so a new popup from either tree
	 * first closes the one already shown.
	 */
	private ReportSourcePopupDialog dialog = null;
	private TreeColumn _traceGroupColumn;
	private TreeColumn _traceGroupColumn2;
	private TreeColumn _loadmod;
	private TreeColumn _loadmod2;
	private TreeColumn _loadset;
	private TreeColumn _loadset2;
	/**
	 * Columns of each tree in creation order; that order equals their ids 0 to 8, which lets
	 * column ids be passed straight to setColumnOrder.
	 */
	private List<TreeColumn> _columns = new ArrayList<TreeColumn>();
	private List<TreeColumn> _columns2 = new ArrayList<TreeColumn>();
	private TreeColumn _object;
	private TreeColumn _object2;
	private TreeColumn _psw;
	private TreeColumn _psw2;
	private TreeColumn _is;
	private TreeColumn _is2;
	private TreeColumn _disp;
	private TreeColumn _disp2;
	private TreeColumn _timestamp;
	private TreeColumn _timestamp2;
	private ReportModelTableContentProvider _contentProvider;
	private ReportTreeFilter _filter;
	/**
	 * Column ids in display order, visible columns first; the same array is applied to both trees.
	 */
	private int[] _columnOrder;
	/**
	 * Columns currently shown and hidden in each tree; hidden ones are kept at width zero by the
	 * reorder methods.
	 */
	private List<TreeColumn> _visibleColumns = new ArrayList<TreeColumn>();
	private List<TreeColumn> _hiddenColumns = new ArrayList<TreeColumn>();
	private List<TreeColumn> _visibleColumns2= new ArrayList<TreeColumn>();
	private List<TreeColumn> _hiddenColumns2= new ArrayList<TreeColumn>();
	/**
	 * Last non-zero width of each column, used to restore a column whose width is zero when it is
	 * visible again.
	 */
	private HashMap<TreeColumn,Integer> _hiddenColumnSizeMap = new HashMap<TreeColumn,Integer>();
	private HashMap<TreeColumn,Integer> _hiddenColumn2SizeMap= new HashMap<TreeColumn,Integer>();
	
	@SuppressWarnings("restriction")
	private ProgressMonitorPart _progressMonitor;
	private ReportComparator left;
	private ReportComparator right;
	/**
	 * Top-level differences from the last compare; a difference may carry child differences for
	 * nested levels.
	 */
	private ReportDifference[] differences;
	/**
	 * Top-level outline items of each model at compare time; difference start and end indexes
	 * point into these lists.
	 */
	private List<IReportItem> lItems;
	private List<IReportItem> rItems;
	/**
	 * Merged-list positions where difference navigation stops, after runs that follow each other
	 * directly have been merged into one stop.
	 */
	private List<Integer> diffPositions = new ArrayList<Integer>();
	/**
	 * Both sides flattened in pre-order with blank placeholders, so index N in both lists names
	 * counterpart rows; every position lookup in this class depends on that.
	 */
	private List<IReportItem> lMergedList = new ArrayList<IReportItem>();
	private List<IReportItem> rMergedList = new ArrayList<IReportItem>();
	private ScrollBar vBar1;
	private ScrollBar vBar2;
	private LpexView view1;
	private LpexView view2;
	/**
	 * Sizes for the progress monitor: the element count of each file and their sum plus a quarter.
	 */
	public int progressBarTotalLength = 0;
	public int progressBarView1Length = 0;
	public int progressBarView2Length = 0;
	/**
	 * Kept in fields so each mirror listener can detach the other one while it sets the other
	 * viewer's selection.
	 */
	private ISelectionChangedListener selectionChangeListener;
	private ISelectionChangedListener selectionChangeListener2;

	// shows a popup with the hovered item's details
	class treeMouseListener implements MouseTrackListener {
		/**
		 * Item under the pointer at the last hover; a popup is opened only when the hovered item
		 * changes.
		 */
		IReportItem oldItem = null;
		Point _size;
		TreeViewer treeViewer;
		
		public treeMouseListener(TreeViewer viewer){
			treeViewer = viewer;
		}
		
		public void mouseEnter(MouseEvent e) {
			
		}

		/**
		 * Closes the popup when the pointer leaves from a point that has no row; leaving over a
		 * row keeps the popup open.
		 */
		public void mouseExit(MouseEvent e) {
			Point location = new Point(e.x,e.y);
			IReportItem item = getItem(treeViewer,location);
			if(item == null && dialog != null){
				dialog.close();
			}
		}

		public void mouseHover(MouseEvent e) {
			// Don't show popup if the details area is open
			if (!_showDetails.isChecked()){
				Point location = new Point(e.x,e.y);
				IReportItem item = getItem(treeViewer,location);
				// Compared by reference, so hovering the same row again leaves the current popup
				// as it is.
				if(oldItem !=  item ){
					if(dialog != null){
						dialog.close();
					}
					if(item != null){
						// The popup gets the left tree's visible-column list whichever tree is
						// hovered.
						dialog = new ReportSourcePopupDialog(treeViewer.getTree().getShell(),SWT.TOOL | SWT.RESIZE, false, false, false,
								false, false, null, _editor,_size , item, _visibleColumns);
						dialog.open();
					}
				}
				oldItem = item;
			}
		}
		
		/**
		 * Returns the report item of the row at the point, or null when no row is there or the row
		 * carries other data.
		 */
		private IReportItem getItem(TreeViewer viewer, Point location){
			
			TreeItem item = viewer.getTree().getItem(location);
			if(item != null){
				Object data = item.getData();
				if(data instanceof IReportItem){
					return (IReportItem)data;
				}
			}
			return null;
		}

	}

	public TraceLogComparePage(FormEditor editor, String id, String title)
	{
		super(editor, id, title);
	}

	/**
	 * Builds the page: a vertical sash with the two trees above the two details panes, a progress
	 * monitor below it, the toolbar actions, nine matching columns per tree, and the listeners
	 * that keep the trees aligned. The columns must exist before loadColumnOrder and
	 * loadHiddenColumns run, and _detailSash must exist before the sash weights are set. The
	 * compare is started on a CompareModelThread only when both files open with TPFReportParser
	 * parsers; otherwise the trees get no input here.
	 */
	@SuppressWarnings("restriction")
	protected void createFormContent(IManagedForm managedForm)
	{
		editorInput = (CompareResultEditorInput)getEditorInput();
		filenames = editorInput.getFileNames();
		compareMode = editorInput.getCompareMode();
		toolkit = managedForm.getToolkit();
		form = managedForm.getForm();
		toolkit.decorateFormHeading(form.getForm());
		form.setText(ReportResources.FORM_TEXT);
		GridLayout layout = new GridLayout();
		form.getBody().setLayout(layout);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(form.getBody(), "com.ibm.tpf.lpex.editor.report.filter.traceLogComparePage"); //$NON-NLS-1$

		GridData td = new GridData(GridData.FILL_BOTH);
		td.widthHint = form.getBody().getBounds().width;
		td.heightHint = 450;
		_sash = new SashForm(form.getBody(), SWT.VERTICAL | SWT.SMOOTH | SWT.RESIZE);
		_sash.setLayoutData(td);
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = form.getBody().getBounds().width;
		_treeViewSash = new SashForm(_sash, SWT.HORIZONTAL | SWT.SMOOTH | SWT.RESIZE);
		_treeViewSash.setLayoutData(gd);
		

		// Sits below the sash in the form body; modelUpdated later sets its height hint to zero to
		// hide it.
		_progressMonitor = new ProgressMonitorPart(form.getBody(),null);
		_progressMonitor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		GridData gridData = new GridData(SWT.FILL,SWT.FILL, true, true);
		
		Tree tree1 = new Tree(_treeViewSash, SWT.MULTI|SWT.FULL_SELECTION|SWT.BORDER);
		tree1.setLayoutData(gridData);
		_viewer = new TreeViewer(tree1);
		Tree tree2 = new Tree(_treeViewSash, SWT.MULTI|SWT.FULL_SELECTION|SWT.BORDER);
		tree2.setLayoutData(gridData);
		_viewer2 = new TreeViewer(tree2);
		_viewer.getTree().setHeaderVisible(true);			
		_viewer.getTree().setLinesVisible(true);
		_viewer2.getTree().setHeaderVisible(true);			
		_viewer2.getTree().setLinesVisible(true);
	
		toolBarManager = form.getToolBarManager();
		
		viewers[0] = _viewer;
		viewers[1] = _viewer2;
		
		// Expand and collapse stay disabled until modelUpdated has filled the trees.
		_expandAll = new CompareExpandAllAction(this);	
		_expandAll.setEnabled(false);
		toolBarManager.add(_expandAll);
	
		_collapseAll = new CompareCollapseAllAction(this);
		_collapseAll.setEnabled(false);
		toolBarManager.add(_collapseAll);

		_manageColumns = new ManageColumnsAction(this,form.getShell());
		toolBarManager.add(_manageColumns);

		CompareFindAction compareFind = new CompareFindAction(this); 
		toolBarManager.add(compareFind);
		toolBarManager.update(true);
		
		// add the columns for first function name and macro name panel 
		_nameColumn = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.FUNC_OR_MACRO);
		_nameColumn.setMoveable(true);
		_nameColumn.setWidth(200);
		_nameColumn.addSelectionListener(this);
		// add the columns for second function name and macro name panel
		_nameColumn2 = CommonControls.createTreeColumn(_viewer2.getTree(), ReportResources.FUNC_OR_MACRO);
		_nameColumn2.setMoveable(true);
		_nameColumn2.setWidth(200);
		_nameColumn2.addSelectionListener(this);
		// save them in a list
		_columns.add(_nameColumn);
		_columns2.add(_nameColumn2);
		
		// add the columns for first trace group  panel
		_traceGroupColumn = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.TRACE_GROUP);
		_traceGroupColumn.addSelectionListener(this);
		_traceGroupColumn.setMoveable(true);
		// add the columns for second trace group panel 
		_traceGroupColumn2 = CommonControls.createTreeColumn(_viewer2.getTree(), ReportResources.TRACE_GROUP);
		_traceGroupColumn2.addSelectionListener(this);
		_traceGroupColumn2.setMoveable(true);
		_columns.add(_traceGroupColumn);
		_columns2.add(_traceGroupColumn2);
		
		// add the columns for first load module panel
		_loadmod = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.LOAD_MOD);
		_loadmod.setMoveable(true);
		_loadmod.addSelectionListener(this);
		// add the columns for second load module panel
		_loadmod2 = CommonControls.createTreeColumn(_viewer2.getTree(), ReportResources.LOAD_MOD);
		_loadmod2.setMoveable(true);
		_loadmod2.addSelectionListener(this);
		
		_columns.add(_loadmod);
		_columns2.add(_loadmod2);
		
		// add the columns for first load set panel
		_loadset = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.LOADSET);
		_loadset.addSelectionListener(this);
		_loadset.setMoveable(true);
		// add the columns for second load set panel
		_loadset2 = CommonControls.createTreeColumn(_viewer2.getTree(), ReportResources.LOADSET);
		_loadset2.addSelectionListener(this);
		_loadset2.setMoveable(true);
		// save them in a list
		_columns.add(_loadset);
		_columns2.add(_loadset2);
		
		// add the columns for first object panel
		_object = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.OBJECT_NAME);
		_object.addSelectionListener(this);
		_object.setMoveable(true);
		// add the columns for second object panel
		_object2 = CommonControls.createTreeColumn(_viewer2.getTree(), ReportResources.OBJECT_NAME);
		_object2.addSelectionListener(this);
		_object2.setMoveable(true);
		// save them in a list
		_columns.add(_object);
		_columns2.add(_object2);
		
		// add the columns for first PSW panel
		_psw = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.PSW);
		_psw.addSelectionListener(this);
		_psw.setMoveable(true);
		// add the columns for second PSW panel
		_psw2 = CommonControls.createTreeColumn(_viewer2.getTree(), ReportResources.PSW);
		_psw2.addSelectionListener(this);
		_psw2.setMoveable(true);
		// save them in a list
		_columns.add(_psw);
		_columns2.add(_psw2);
		
		// add the columns for first IS panel
		_is = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.IS);
		_is.addSelectionListener(this);
		_is.setMoveable(true);
		_is.setAlignment(SWT.RIGHT);
		// add the columns for second IS panel
		_is2 = CommonControls.createTreeColumn(_viewer2.getTree(), ReportResources.IS);
		_is2.addSelectionListener(this);
		_is2.setMoveable(true);
		_is2.setAlignment(SWT.RIGHT);
		// save them in a list
		_columns.add(_is);
		_columns2.add(_is2);
		
		// add the columns for first object displacement panel
		_disp = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.OBJ_DSP);
		_disp.addSelectionListener(this);
		_disp.setMoveable(true);
		_disp.setAlignment(SWT.RIGHT);
		// add the columns for second object displacement panel
		_disp2 = CommonControls.createTreeColumn(_viewer2.getTree(), ReportResources.OBJ_DSP);
		_disp2.addSelectionListener(this);
		_disp2.setMoveable(true);
		_disp2.setAlignment(SWT.RIGHT);
		// save them in a list
		_columns.add(_disp);
		_columns2.add(_disp2);
		
		// add the columns for first timestamp panel
		_timestamp = CommonControls.createTreeColumn(_viewer.getTree(), ReportResources.TIMESTAMP);
		_timestamp.addSelectionListener(this);
		_timestamp.setMoveable(true);
		_timestamp.setWidth(200);
		// add the columns for second timestamp panel
		_timestamp2 = CommonControls.createTreeColumn(_viewer2.getTree(), ReportResources.TIMESTAMP);
		_timestamp2.addSelectionListener(this);
		_timestamp2.setMoveable(true);
		_timestamp2.setWidth(200);
		// save them in a list
		_columns.add(_timestamp);
		_columns2.add(_timestamp2);
		
		// responsible for loading which column is visible
		_columnOrder = loadColumnOrder();
		// Must follow loadColumnOrder, because it overwrites the order array slot by slot with
		// visible ids, then hidden ids.
		loadHiddenColumns();
		
		// content and label providers, and the filter
		_contentProvider = new ReportModelTableContentProvider(_viewer);
		_viewer.setContentProvider(_contentProvider);
		_viewer2.setContentProvider(_contentProvider);
		_viewer.setLabelProvider(new CompareModelLabelProvider());
		_viewer2.setLabelProvider(new CompareModelLabelProvider());
		_filter = new ReportTreeFilter();
		_viewer.setFilters(new ViewerFilter[] {_filter});
		_viewer2.setFilters(new ViewerFilter[] {_filter});
		
		// Opening each file as an LpexView gives both its parser and its element count for sizing
		// the progress bar.
		view1 = new LpexView(filenames[0]);
		lparser1 = view1.parser();
		progressBarTotalLength += view1.elements();
		progressBarView1Length = view1.elements();
		
		view2 = new LpexView(filenames[1]);
		lparser2 = view2.parser();
		progressBarTotalLength += view2.elements();
		progressBarView2Length = view2.elements();
		
		// Adds 25% to the combined count; the compound assignment truncates back to int, so 400
		// and 600 elements give 1000 and then 1250.
		progressBarTotalLength += progressBarTotalLength*0.25;
		
		_detailSash = new SashForm(_sash,SWT.HORIZONTAL | SWT.SMOOTH | SWT.RESIZE);
		_detailSash.setLayoutData(gd);
	
		// Both details panes receive the left tree's visible-column list.
		_leftDetailsComposite = new ReportTraceLogDetailsComposite(_detailSash,_visibleColumns);
		_rightDetailsComposite = new ReportTraceLogDetailsComposite(_detailSash,_visibleColumns);
		_leftDetailsComposite.setLayoutData(gridData);
		_rightDetailsComposite.setLayoutData(gridData);

		// summary viewer and selection listener
		_viewer.addSelectionChangedListener(_leftDetailsComposite);
		_viewer2.addSelectionChangedListener(_rightDetailsComposite);
		
		// The sash starts at 800/200; showDetailsArea(true) then takes the saved 150 from the top
		// pane and gives it to the details area, leaving 650/150.
		_savedWeights = new int[] {750,150};
		_sash.setWeights(new int[] {800, 200});
		// details area default to open
		showDetailsArea(true);
				
		// need listeners for column order and resize from either tree to reorder for resize events on the the other tree
		_treeViewSash.addControlListener(new ControlListener(){

			public void controlMoved(ControlEvent event) {
			}

			public void controlResized(ControlEvent event) {
				reorderColumns();
			}
			
		});
		// Resizing the left tree re-fits the right tree's columns, and resizing the right tree in
		// the next listener re-fits the left one.
		tree1.addControlListener(new ControlListener(){

			public void controlMoved(ControlEvent event) {
			}

			public void controlResized(ControlEvent event) {
				reorderColumns2();
			}
			
		});
		tree2.addControlListener(new ControlListener(){
			
			public void controlMoved(ControlEvent event) {
			}

			public void controlResized(ControlEvent event) {
				reorderColumns();
			}
		});

		/*
		 * A selection in one tree is mirrored in the other tree by the
		 * selection changed listeners below; selected rows are painted
		 * with a gradient background by the EraseItem listeners.
		 */
		_viewer2.getTree().addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent event) {
				widgetSelected(event);
			}

			public void widgetSelected(SelectionEvent event) {
				// nothing to do
			}
		});
		
		_viewer.getTree().addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent event) {
				widgetSelected(event);
			}

			public void widgetSelected(SelectionEvent event) {
				// nothing to do
			}
		});
		
		// Mirrors a right-tree selection into the left tree. Every segment of every selected path
		// is replaced by the left item at the same merged-list position, so a selected nested row
		// selects its counterpart path. The left listener is removed during setSelection so it
		// does not echo the selection back into this tree.
		selectionChangeListener2 = new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent e){
				if(e.getSelection() instanceof TreeSelection){
					_viewer.removeSelectionChangedListener(selectionChangeListener);
					int pathLen = ((TreeSelection)e.getSelection()).getPaths().length;
					List<TreePath> treePathList =  new ArrayList<TreePath>();
					for( int i = 0; i < pathLen; i++){
						TreePath treePath = ((TreeSelection)e.getSelection()).getPaths()[i];
						int itemCount = treePath.getSegmentCount();
						ArrayList<IReportItem> segment = new ArrayList<IReportItem>();
						for( int j = 0; j < itemCount; j++){
							IReportItem rReportItem = (IReportItem)treePath.getSegment(j);
							int pos = rReportItem.getPosition();	
							IReportItem lReportItem = lMergedList.get(pos);
							segment.add(lReportItem);
						}
						treePathList.add(new TreePath(segment.toArray()));
					}
					TreePath[] treePath= new TreePath[treePathList.size()];
					TreeSelection select = new TreeSelection(treePathList.toArray(treePath));
					_viewer.setSelection(select);
					
					// update the diff navigation actions
					IReportItem rItem = (IReportItem)((TreeSelection)e.getSelection()).getFirstElement();
					// The left selection is read back after mirroring; the larger of the two
					// positions decides which difference buttons are enabled.
					IReportItem lItem = (IReportItem)((TreeSelection)_viewer.getSelection()).getFirstElement();
					// An empty selection leaves the buttons unchanged, but the left listener must
					// still be reattached before returning.
					if(rItem == null){
						_viewer.addSelectionChangedListener(selectionChangeListener);
						return;
					}
					int curDiffPos;
					if(lItem!=null){
						curDiffPos = Math.max(lItem.getPosition(),rItem.getPosition());
					}else{
						curDiffPos = rItem.getPosition();
					}
					_prevDiff.setEnabled(_prevDiff.shouldBeEnabled(curDiffPos));
					_nextDiff.setEnabled(_nextDiff.shouldBeEnabled(curDiffPos));
					_viewer.addSelectionChangedListener(selectionChangeListener);
				}else{
					return;
				}
			}
		};
		_viewer2.addSelectionChangedListener(selectionChangeListener2);

		// Same mapping in the other direction: each left segment is replaced through rMergedList,
		// with the right listener detached during setSelection.
		selectionChangeListener = new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent e){
				if(e.getSelection() instanceof TreeSelection){
					_viewer2.removeSelectionChangedListener(selectionChangeListener2);
					int pathLen = ((TreeSelection)e.getSelection()).getPaths().length;
					List<TreePath> treePathList =  new ArrayList<TreePath>();
					for( int i = 0; i < pathLen; i++){
						TreePath treePath = ((TreeSelection)e.getSelection()).getPaths()[i];
						int itemCount = treePath.getSegmentCount();
						ArrayList<IReportItem> segment = new ArrayList<IReportItem>();
						for( int j = 0; j < itemCount; j++){
							IReportItem lReportItem = (IReportItem)treePath.getSegment(j);
							int pos = lReportItem.getPosition();	
							IReportItem rReportItem = rMergedList.get(pos);
							segment.add(rReportItem);
						}
						treePathList.add(new TreePath(segment.toArray()));
					}
					TreePath[] treePath= new TreePath[treePathList.size()];
					TreeSelection select = new TreeSelection(treePathList.toArray(treePath));
					_viewer2.setSelection(select);
					
					IReportItem lItem = (IReportItem)((TreeSelection)e.getSelection()).getFirstElement();
					IReportItem rItem = (IReportItem)((TreeSelection)_viewer2.getSelection()).getFirstElement();
					if(lItem == null){
						_viewer2.addSelectionChangedListener(selectionChangeListener2);
						return;
					}
					int curDiffPos;
					if(rItem!=null){
						curDiffPos = Math.max(lItem.getPosition(),rItem.getPosition());
					}else{
						curDiffPos = lItem.getPosition();
					}
					_prevDiff.setEnabled(_prevDiff.shouldBeEnabled(curDiffPos));
					_nextDiff.setEnabled(_nextDiff.shouldBeEnabled(curDiffPos));
					_viewer2.addSelectionChangedListener(selectionChangeListener2);
				}else{
					return;
				}
			}
		};
		_viewer.addSelectionChangedListener(selectionChangeListener);
		
		// Paints a selected row with the theme gradient across the total width of all columns,
		// then clears the SELECTED bit so the platform does not draw its own selection highlight
		// over it.
		_viewer.getTree().addListener(SWT.EraseItem, new Listener(){
			public void handleEvent(Event event){
				if((event.detail&SWT.SELECTED) == 0){
					return;
				}
				// The colors are looked up in the current theme's registry on every paint event.
				IThemeManager mgr = TPFUtilPlugin.getDefault().getWorkbench().getThemeManager();
				Color forecol = mgr.getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.traceLogCompareHighlightBGBeginDefinition");
				Color backcol = mgr.getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.traceLogCompareHighlightBGEndDefinition");
				GC gc = event.gc;
				Color oldForeground = gc.getForeground();
				Color oldBackground = gc.getBackground();
				gc.setForeground(forecol);
				gc.setBackground(backcol);
				int itemWidth = 0;
				for(int i = 0; i < _viewer.getTree().getColumnCount();i++){
					itemWidth += _viewer.getTree().getColumn(i).getWidth();
				}
				gc.fillGradientRectangle(0,event.y,itemWidth, event.height, false);
				gc.setForeground(oldForeground);
				gc.setBackground(oldBackground);
				event.detail &= ~SWT.SELECTED;
			}
		});

		_viewer2.getTree().addListener(SWT.EraseItem, new Listener(){
			public void handleEvent(Event event){
				if((event.detail&SWT.SELECTED) == 0){
					return;
				}
				IThemeManager mgr = TPFUtilPlugin.getDefault().getWorkbench().getThemeManager();
				Color forecol = mgr.getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.traceLogCompareHighlightBGBeginDefinition");
				Color backcol = mgr.getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.traceLogCompareHighlightBGEndDefinition");
				GC gc = event.gc;
				Color oldForeground = gc.getForeground();
				Color oldBackground = gc.getBackground();
				gc.setForeground(forecol);
				gc.setBackground(backcol);
				int itemWidth = 0;
				for(int i = 0; i < _viewer2.getTree().getColumnCount();i++){
					itemWidth += _viewer2.getTree().getColumn(i).getWidth();
				}
				gc.fillGradientRectangle(0,event.y,itemWidth, event.height, false);
				gc.setForeground(oldForeground);
				gc.setBackground(oldBackground);
				event.detail &= ~SWT.SELECTED;
			}
		});
		
		/*
		 *  For case that we may press the mouse on one item, 
		 *  but when we are move, we may move out the Tree
		 *  So we should close the previous popup in case it is still there
		 */
		_viewer.getTree().addMouseTrackListener(new treeMouseListener(_viewer));
		_viewer2.getTree().addMouseTrackListener(new treeMouseListener(_viewer2));
		
		/*		Adding listener in order to response to the	TreeExpandedOrCollapsed events			
		 * 		1st step, get the item's corresponding position in the list
		 * 		2nd step, using above position to the other Tree to get the original item in pos argument,
		 * 		by calling getTreeItem(int pos, boolean isLeftEvent) method.
		 * 		In this step we don't care if the other Tree's item is a BlankItem or not
		 * 		3rd step, record everything and add to the blank item's child, or to the top item list, or to the parent.
		 */
		TreeListener leftTreeListener = new TreeListener(){
			// Delegates to leftTreeCollapsed; the right tree's collapse handler repeats the same
			// steps inline in the other direction.
			public void treeCollapsed(TreeEvent e){
				TreeItem lTreeItem = (TreeItem) e.item;
				leftTreeCollapsed(lTreeItem);
			}
			
			public void treeExpanded(TreeEvent e){
				TreeItem lTreeItem = (TreeItem) e.item;
				// The expanded row's merged position finds the counterpart row in the right tree.
				IReportItem lItem = (IReportItem) e.item.getData();
				int pos = lItem.getPosition();
				TreeItem rTreeItem = getTreeItem( pos, true);
				IReportItem rItem = (IReportItem)rTreeItem.getData();
				// if the item is a blank item, means it was not expanded so we need to fill the code expand 
				if(rItem instanceof ReportBlankItem || rItem == null){
					// blank item should have same parent as its non-blank brother.
					List<IReportItem> blankItemList = new ArrayList<IReportItem>();
					// Collects the right-side counterparts of every row now visible under the
					// expanded item, leaving out the item itself; count is the number of blank
					// rows to insert.
					for(int i = 0; i < lTreeItem.getItemCount(); i++){
						getVisibleNode(lTreeItem.getItem(i),blankItemList,true);
					}
					int count = blankItemList.size();
					// A nested counterpart gets the new rows inside its parent item, a top-level
					// one directly in the tree; either way they go right after it, in order, at
					// index+1+i.
					if(rTreeItem.getParentItem()!=null){
						TreeItem rParentItem = rTreeItem.getParentItem();
						int index = rParentItem.indexOf(rTreeItem);
						Color backgroundCol = TPFUtilPlugin.getDefault().getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.traceLogCompareDiffBGDefinition");
						for(int i = 0; i < count; i++){
							// Each new row gets the diff background and the blank item as data.
							// The blank item is also inserted into the model's child list or
							// outline list, so later getTreeItem walks, which read model indexes,
							// land on the same rows.
							TreeItem item = new TreeItem(rParentItem,SWT.NONE, index+1+i);
							item.setText("");
							item.setBackground(backgroundCol);
							IReportItem blankItem = blankItemList.get(i);
							IReportItem parent = blankItem.getParent();
							if( parent != null){
								
								int itemIndex = rItem.getParent().getChildren().indexOf(rItem);
								parent.getChildren().add(itemIndex+1+i, blankItem);
							}else{
								List<IReportItem> list = ((ReportModel)_viewer2.getInput()).getOutlineViewItems();
								int itemIndex = list.indexOf(rItem);
								list.add(itemIndex+1+i, blankItem);
							}
							item.setData(blankItem);
						}
					}else{
						Tree rTree = _viewer2.getTree();
						int index = rTree.indexOf(rTreeItem);
						Color backgroundCol = TPFUtilPlugin.getDefault().getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.traceLogCompareDiffBGDefinition");
						for(int i = 0; i < count; i++){
							TreeItem item = new TreeItem(rTree,SWT.NONE, index+1+i);
							item.setText("");
							item.setBackground((backgroundCol));
							IReportItem blankItem = blankItemList.get(i);
							IReportItem parent = blankItem.getParent();
							if( parent != null){
								
								int itemIndex = rItem.getParent().getChildren().indexOf(rItem);
								parent.getChildren().add(itemIndex+1+i, blankItem);
							}else{
								List<IReportItem> list = ((ReportModel)_viewer2.getInput()).getOutlineViewItems();
								int itemIndex = list.indexOf(rItem);
								list.add(itemIndex+1+i, blankItem);
							}
							item.setData(blankItem);
						}
					}
				}else{
					// non-blank counterpart: keep its expanded state in sync
					_viewer2.setExpandedState(rItem, true);
				}
					
			}		
		};
		_viewer.getTree().addTreeListener(leftTreeListener);
		
		/*		Adding listener in order to response to the	TreeExpandedOrCollapsed events			
		 * 		1st step, get the item's corresponding position in the list
		 * 		2nd step, using above position to the other Tree to get the original item in pos argument,
		 * 		by calling getTreeItem(int pos, boolean isLeftEvent) method.
		 * 		In this step we don't care if the other Tree's item is a BlankItem or not
		 * 		3rd step, record everything and add to the blank item's child, or to the top item list, or to the parent.
		 */
		TreeListener rightTreeListener = new TreeListener(){
			// Mirrors a right-tree collapse. If the left counterpart is a blank, the blank rows
			// that were inserted for the right item's visible descendants are removed; otherwise
			// the left row is collapsed too.
			public void treeCollapsed(TreeEvent e){
				IReportItem rItem = (IReportItem) e.item.getData();
				int pos = rItem.getPosition();
				TreeItem lTreeItem = getTreeItem( pos, false);
				IReportItem lItem = (IReportItem)lTreeItem.getData();
				// if the counterpart is a blank item, remove the blank rows that mirror the collapsed children
				if(lItem instanceof ReportBlankItem || lItem == null){
					List<IReportItem> blankItemList = new ArrayList<IReportItem>();
					// The list holds the collapsed item's own counterpart plus its visible
					// descendants, so count-1 rows after the blank are removed below.
					getVisibleNode((TreeItem)e.item,blankItemList,false);
					if(lTreeItem.getParentItem()!=null){
						TreeItem lParentItem = lTreeItem.getParentItem();
						int index = lParentItem.indexOf(lTreeItem);
						int count = blankItemList.size();
						// Row index+1 is read every time because each dispose moves the next blank
						// up into that slot.
						for(int i = 1; i< count; i++){
							TreeItem treeItem = lParentItem.getItem(index+1);
							IReportItem item = (IReportItem)treeItem.getData();
							IReportItem parent = item.getParent();
							if( parent != null){
								parent.getChildren().remove(item);
							}else{
								List<IReportItem> list = ((ReportModel)_viewer.getInput()).getOutlineViewItems();
								list.remove(item);
							}
							treeItem.dispose();
						}
					}else{
						Tree lTree = _viewer.getTree();
						int index = lTree.indexOf(lTreeItem);
						int count = blankItemList.size();
						// Runs count-1 times like the nested branch; the loop variable only
						// counts, and the row removed is always the one right after the
						// counterpart.
						for(int i = index+1; i<index+count; i++){
							TreeItem treeItem = lTree.getItem(index+1);
							IReportItem item = (IReportItem)treeItem.getData();
							IReportItem parent = item.getParent();
							if( parent != null){
								parent.getChildren().remove(item);
							}else{
								List<IReportItem> list = ((ReportModel)_viewer.getInput()).getOutlineViewItems();
								list.remove(item);
							}
							treeItem.dispose();
						}
					}
				}else{
					lTreeItem.setExpanded(false);
				}
			}

			// Same as the left tree's expand handler with the sides swapped: lMergedList supplies
			// the counterparts, and the blanks go into the left tree and the left model.
			public void treeExpanded(TreeEvent e){
				TreeItem rTreeItem = (TreeItem) e.item;
				IReportItem rItem = (IReportItem) e.item.getData();
				int pos = rItem.getPosition();
				TreeItem lTreeItem = getTreeItem( pos, false);
				IReportItem lItem = (IReportItem)lTreeItem.getData();
				// if the item is a blank item, means it was not expanded so we need to fill the code expand 
				if(lItem instanceof ReportBlankItem || lItem == null){
					// blank item should have same parent as its non-blank brother.
					List<IReportItem> blankItemList = new ArrayList<IReportItem>();
					for(int i = 0; i < rTreeItem.getItemCount(); i++){
						getVisibleNode(rTreeItem.getItem(i),blankItemList,false);
					}
					int count = blankItemList.size();
					if(lTreeItem.getParentItem()!=null){
						TreeItem lParentItem = lTreeItem.getParentItem();
						int index = lParentItem.indexOf(lTreeItem);
						Color backgroundCol = TPFUtilPlugin.getDefault().getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.traceLogCompareDiffBGDefinition");
						for(int i = 0; i < count; i++){
							TreeItem item = new TreeItem(lParentItem,SWT.NONE, index+1+i);
							item.setText("");
							(item).setBackground(backgroundCol);
							IReportItem blankItem = blankItemList.get(i);
							IReportItem parent = blankItem.getParent();
							if( parent != null){
								
								int itemIndex = lItem.getParent().getChildren().indexOf(lItem);
								parent.getChildren().add(itemIndex+1+i, blankItem);
							}else{
								List<IReportItem> list = ((ReportModel)_viewer.getInput()).getOutlineViewItems();
								int itemIndex = list.indexOf(lItem);
								list.add(itemIndex+1+i, blankItem);
							}
							item.setData(blankItem);
						}
					}else{
						Tree lTree = _viewer.getTree();
						int index = lTree.indexOf(lTreeItem);
						Color backgroundCol = TPFUtilPlugin.getDefault().getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.traceLogCompareDiffBGDefinition");
						for(int i = 0; i < count; i++){
							TreeItem item = new TreeItem(lTree,SWT.NONE, index+1+i);
							item.setText("");
							(item).setBackground((backgroundCol));
							IReportItem blankItem = blankItemList.get(i);
							IReportItem parent = blankItem.getParent();
							if( parent != null){
								
								int itemIndex = lItem.getParent().getChildren().indexOf(lItem);
								parent.getChildren().add(itemIndex+1+i, blankItem);
							}else{
								List<IReportItem> list = ((ReportModel)_viewer.getInput()).getOutlineViewItems();
								int itemIndex = list.indexOf(lItem);
								list.add(itemIndex+1+i, blankItem);
							}
							item.setData(blankItem);
						}
					}
				}else{
					// non-blank counterpart: keep its expanded state in sync
					_viewer.setExpandedState(lItem, true); 
				}
			}
		};
		_viewer2.getTree().addTreeListener(rightTreeListener);
		

		// When either tree is scrolled, the row at the top-left of its client area is looked up by
		// merged position, and its counterpart becomes the other tree's top row.
		vBar1 = _viewer.getTree().getVerticalBar();
		vBar2 = _viewer2.getTree().getVerticalBar();

		SelectionListener listener1 = new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) {
				TreeItem curTreeItem = _viewer.getTree().getItem(new Point(0,0));
				IReportItem curReportItem = (IReportItem)curTreeItem.getData();
				int pos = curReportItem.getPosition();
				TreeItem cosTreeItem = getTreeItem(pos,true);
				_viewer2.getTree().setTopItem(cosTreeItem);
			}
			
		};
		SelectionListener listener2 = new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) {
				TreeItem curTreeItem = _viewer2.getTree().getItem(new Point(0,0));
				IReportItem curReportItem = (IReportItem)curTreeItem.getData();
				int pos = curReportItem.getPosition();
				TreeItem cosTreeItem = getTreeItem(pos,false);
				_viewer.getTree().setTopItem(cosTreeItem);
			}
			
		};
		
		vBar1.addSelectionListener(listener1);
		vBar2.addSelectionListener(listener2);
		
		// The trees get the parsers as their first input; modelUpdated later replaces it with the
		// compare models.
		if (lparser1 instanceof TPFReportParser && lparser2 instanceof TPFReportParser)
		{
			// give initial model
			_viewer.setInput(lparser1);
			_viewer2.setInput(lparser2);

			// add other actions here
			_nextDiff = new CompareNextDiffAction(viewers,(ArrayList<Integer>) diffPositions,(ArrayList<IReportItem>) lMergedList,(ArrayList<IReportItem>) rMergedList);
			toolBarManager.add(_nextDiff);
			_prevDiff = new ComparePrevDiffAction(viewers,(ArrayList<Integer>) diffPositions,(ArrayList<IReportItem>) lMergedList,(ArrayList<IReportItem>) rMergedList);
			toolBarManager.add(_prevDiff);

			
			// toogle action for show and hide the details area.
			_showDetails = new ShowDetailsAreaAction(this);
			toolBarManager.add(_showDetails);
			_showDetails.setChecked(true);
			
			_compareMode = new CompareModeAction(this);
			toolBarManager.add(_compareMode);
			toolBarManager.update(true);

			// The compare is started here on a CompareModelThread that receives this page.
			final CompareModelThread modelThread = new CompareModelThread(this);
			modelThread.start();
		}
	}
	
	
	/**
	 * Runs the whole compare. Each parser gets its share of the progress bar and is rebuilt, then
	 * the left comparator diffs the two outline lists. The results are applied in a fixed order:
	 * flags first, then the merged lists, which assign positions and sibling positions. Difference
	 * positions come next because they read those positions, then blank items go into both models
	 * because they need the sibling positions. Only then are the models set, the lists handed to
	 * the navigation actions and the views refreshed.
	 */
	public void fillCompareViews(){
		_parser1 = (TPFReportParser) lparser1;
		// The left parser gets the left file's length and tag 0; the right parser below gets tag
		// 1.
		_parser1.addCompareProgressMonitor(_progressMonitor,progressBarTotalLength, progressBarView1Length, 0);
		_parser1.updateModel();
		ReportModel lmodel = _parser1.getModel();		
		lItems = lmodel.getOutlineViewItems();
		left = new ReportComparator(lItems,compareMode);
		
		_parser2 = (TPFReportParser) lparser2;
		_parser2.addCompareProgressMonitor(_progressMonitor,progressBarTotalLength, progressBarView2Length, 1);
		_parser2.updateModel();
		ReportModel rmodel = _parser2.getModel();
		rItems = rmodel.getOutlineViewItems();
		right = new ReportComparator(rItems,compareMode);
		
		left.addCompareProgressMonitor(_progressMonitor,progressBarTotalLength);

		differences = left.getDifference(right);
		
		updateFlag(differences,lItems,rItems);
		
		// Cleared in place, so the references the difference actions already hold stay valid until
		// the setters below run.
		lMergedList.clear(); rMergedList.clear();
		// Both position counters start at 0 and are shared across recursion levels, so positions
		// run in pre-order through the whole tree.
		getItemList(differences,lItems,new AtomicInteger((0)),rItems, new AtomicInteger(0),lMergedList,rMergedList); 
		
		
		
		diffPositions.clear();
		List<Integer> diffPositionsLen = new ArrayList<Integer>();
		getDiffPositions(differences,lItems,rItems,diffPositions,diffPositionsLen);
		// Differences whose rows follow each other directly become a single stop; see
		// mergeDiffPositions.
		diffPositions = mergeDiffPositions(diffPositions,diffPositionsLen);
		
		createCompareModel(lmodel, lMergedList);
		createCompareModel(rmodel,rMergedList);
		
		_parser1.setModel(lmodel);
		_parser2.setModel(rmodel);

		
		_prevDiff.setDiffPositions((ArrayList<Integer>)diffPositions);
		_prevDiff.setlMergedList((ArrayList<IReportItem>) lMergedList);
		_prevDiff.setrMergedList((ArrayList<IReportItem>) rMergedList);
		
		_nextDiff.setDiffPositions((ArrayList<Integer>)diffPositions);
		_nextDiff.setlMergedList((ArrayList<IReportItem>) lMergedList);
		_nextDiff.setrMergedList((ArrayList<IReportItem>) rMergedList);
		
		modelUpdated();
		// Here next-difference is enabled when at least one difference exists; previous-difference
		// is left to the selection listeners.
		if(diffPositions != null && diffPositions.size() !=0){
			_nextDiff.setEnabled(true);
		}
	}

	/**
	 * Implements the Show/Hide Details action.  Is responsible for showing/hiding 
	 * the details area and for resizing the sash forms.
	 * 
	 * @param checked  a boolean that indicates whether the details area should be displayed
	 */
	public void showDetailsArea(boolean checked)
	{
		// Hiding moves the details height into the tree area and saves it; showing takes the saved
		// height back. From [650,150], hiding saves 150 and sets [800,0], and showing again gives
		// [650,150].
		int[] weights = _sash.getWeights();
		
		if (!checked) {
			_savedWeights[1] = weights[1];
			
			weights[0] += weights[1];
			weights[1] = 0;
		}
		else {
			// Closes any hover popup; mouseHover opens none while the details action is checked.
			if(dialog != null){
				dialog.close();
			}
			weights[0] -= _savedWeights[1];
			weights[1] = _savedWeights[1];
			
			// Clears any maximized child so both panes are laid out again.
			_sash.setMaximizedControl(null);
		}
		
		_sash.setWeights(weights);
	}

	// logic to find the matching node in the other tree
	private TreeItem getTreeItem(int pos, boolean isLeftEvent) {
		// The counterpart comes from the other side's merged list, so a left event looks in
		// rMergedList. Example: for a right item that is child 2 of top-level item 5, the stack
		// holds 2 and then 5, and popping gives tree.getItem(5).getItem(2).
		List<IReportItem> list = isLeftEvent?rMergedList:lMergedList;
		IReportItem item = list.get(pos);
		
		Stack<Integer> stack = new Stack<Integer>();
		buildSiblingPosStack(item,stack,isLeftEvent);
		return getTreeItemFromStack(isLeftEvent?_viewer2.getTree():_viewer.getTree(), stack);
	}
	// logic to find the matching node in the other tree
	private void buildSiblingPosStack(IReportItem item, Stack<Integer> stack, boolean isLeftEvent) {
		// Pushes the item's index among its parent's children, then recurses upward, so the
		// top-level index ends up on top of the stack.
		IReportItem parent = item.getParent();
		if( parent != null){
			stack.push(parent.getChildren().indexOf(item));
			buildSiblingPosStack(parent,stack,isLeftEvent);
		}else{
			/*
			 *  if it has no parent, then we needs to search
			 *  for it in the top items list, and get it's 
			 *  corresponding position.
			 */
			ReportModel model = (isLeftEvent?(ReportModel)_viewer2.getInput():(ReportModel)_viewer.getInput());
			List<IReportItem> list = model.getOutlineViewItems();
			stack.push(list.indexOf(item));
		}
		
	}
	// logic to find the matching node in the other tree	
	private TreeItem getTreeItemFromStack(Object parent, Stack<Integer> stack) {
		// An empty stack means the walk has reached the target row. The first call receives the
		// Tree itself, and later calls receive TreeItems.
		if(stack.empty()){
			return (TreeItem)parent;
		}
		TreeItem item;
		
		if(parent instanceof Tree){
			item = ((Tree)parent).getItem(stack.pop());
		}else{
			item = ((TreeItem)parent).getItem(stack.pop());
		}
		return getTreeItemFromStack(item,stack);
		
	}
	
	/**
	 * Adds the other side's counterpart of this row and, only if the row is expanded, those of its
	 * children in order. The result is the pre-order list of rows shown from this row down.
	 */
	private void getVisibleNode(TreeItem item, List<IReportItem> list, boolean isLeftEvent) {
		IReportItem reportItem = (IReportItem)item.getData();
		IReportItem cosItem = isLeftEvent?rMergedList.get(reportItem.getPosition()):lMergedList.get(reportItem.getPosition());
		list.add(cosItem);
		if(item.getExpanded()){
			TreeItem[] children = item.getItems();
			for(int i=0; i < children.length; i++){
				getVisibleNode(children[i],list,isLeftEvent);
			}
		}else{
			return;
		}
	}
	
	/**
	 * Mirrors a left-tree collapse into the right tree, with the same steps the right tree's
	 * collapse handler uses toward the left.
	 */
	private void leftTreeCollapsed(TreeItem lTreeItem ){
		IReportItem lItem = (IReportItem) lTreeItem.getData();
		int pos = lItem.getPosition();
		TreeItem rTreeItem = getTreeItem( pos, true);
		IReportItem rItem = (IReportItem)rTreeItem.getData();
		// if the counterpart is a blank item, remove the blank rows that mirror the collapsed children
		if(rItem instanceof ReportBlankItem || rItem == null){
			List<IReportItem> blankItemList = new ArrayList<IReportItem>();
			// The list includes lTreeItem's own counterpart, so only count-1 blank rows after
			// rTreeItem are removed.
			getVisibleNode(lTreeItem,blankItemList,true);
			if(rTreeItem.getParentItem()!=null){
				TreeItem rParentItem = rTreeItem.getParentItem();
				int index = rParentItem.indexOf(rTreeItem);
				int count = blankItemList.size();
				for(int i = 1; i< count; i++){
					// Row index+1 is read every time because each dispose moves the next blank up
					// into that slot.
					TreeItem treeItem = rParentItem.getItem(index+1);
					IReportItem item = (IReportItem)treeItem.getData();
					IReportItem parent = item.getParent();
					if( parent != null){
						parent.getChildren().remove(item);
					}else{
						List<IReportItem> list = ((ReportModel)_viewer2.getInput()).getOutlineViewItems();
						list.remove(item);
					}
					treeItem.dispose();
				}
			}else{
				Tree rTree = _viewer2.getTree();
				int index = rTree.indexOf(rTreeItem);
				int count = blankItemList.size();
				// Runs count-1 times; the loop variable only counts, and the row removed is always
				// the one right after rTreeItem.
				for(int i = index+1; i<index+count; i++){
					TreeItem treeItem = rTree.getItem(index+1);
					IReportItem item = (IReportItem)treeItem.getData();
					IReportItem parent = item.getParent();
					if( parent != null){
						parent.getChildren().remove(item);
					}else{
						List<IReportItem> list = ((ReportModel)_viewer2.getInput()).getOutlineViewItems();
						list.remove(item);
					}
					treeItem.dispose();
				}
			}
		}else{
			rTreeItem.setExpanded(false);
		}
	}	
	
    public int getCompareMode(){
    	return compareMode;
    }

	/**
	 * Puts back the blank items that collapseAll removed, resets both inputs so the viewers
	 * rebuild from the models, and expands every level with redraw turned off.
	 */
	public void expandAll()
	{
		List<IReportItem> leftList = ((ReportModel)_viewer.getInput()).getOutlineViewItems();
		List<IReportItem> rightList = ((ReportModel)_viewer2.getInput()).getOutlineViewItems();
		expandAllModel(leftList,lMergedList);
		expandAllModel(rightList,rMergedList);
		
		_viewer.getTree().setRedraw(false);
		_viewer2.getTree().setRedraw(false);
		
		if (_parser1.getModel() != null && _parser2.getModel() != null )
		{
			_viewer.setInput(_parser1.getModel());
			_viewer2.setInput(_parser2.getModel());
		}
		else
		{
			// When either model is missing, both trees show the level-one text of plugin message
			// TPFL4003 instead.
			SystemMessage message = TPFEditorPlugin.getDefault().getPluginMessage("TPFL4003");
			_viewer.setInput(message.getLevelOneText());
			_viewer2.setInput(message.getLevelOneText());
		}
		_viewer.expandAll();
		_viewer2.expandAll();
		_viewer.getTree().setRedraw(true);
		_viewer2.getTree().setRedraw(true);

		_collapseAll.setEnabled(true);
		_expandAll.setEnabled(true);
	}
	
	/**
	 * Removes from the models the blank items that stand for nested descendants of real items, as
	 * found by getCollapsedPosList. It then rebuilds both viewers without expanding them. The
	 * removed blanks stay in the merged lists, where expandAllModel finds them again.
	 */
	public void collapseAll()
	{
		List<IReportItem> leftList = ((ReportModel)_viewer.getInput()).getOutlineViewItems();
		List<IReportItem> rightList = ((ReportModel)_viewer2.getInput()).getOutlineViewItems();
		
		List<Integer> lPosList = new ArrayList<Integer>();
		List<Integer> rPosList = new ArrayList<Integer>();
		getCollapsedPosList(null,leftList, lPosList,null,rightList, rPosList);

		int pos;
		// Positions are resolved through the merged lists, which still hold every item; each item
		// is removed from its parent's children or from the top-level list.
		for(int i=0; i<lPosList.size(); i++){
			pos = lPosList.get(i);
			IReportItem lItem = lMergedList.get(pos);
			IReportItem parent = lItem.getParent();
			if(parent==null)
				leftList.remove(lItem);
			else
				parent.getChildren().remove(lItem);
		}
		
		for(int i=0; i<rPosList.size(); i++){
			pos = rPosList.get(i);
			IReportItem rItem = rMergedList.get(pos);
			IReportItem parent = rItem.getParent();
			if(parent==null)
				rightList.remove(rItem);
			else
				parent.getChildren().remove(rItem);
		}
		
		
		_viewer.getTree().deselectAll();
		_viewer2.getTree().deselectAll();

		_viewer.getTree().setRedraw(false);
		_viewer2.getTree().setRedraw(false);

		if (_parser1.getModel() != null && _parser2.getModel() != null )
		{
			_viewer.setInput(_parser1.getModel());
			_viewer2.setInput(_parser2.getModel());
		}
		else
		{
			SystemMessage message = TPFEditorPlugin.getDefault().getPluginMessage("TPFL4003");
			_viewer.setInput(message.getLevelOneText());
			_viewer2.setInput(message.getLevelOneText());
		}

		_viewer.getTree().setRedraw(true);
		_viewer2.getTree().setRedraw(true);

		_collapseAll.setEnabled(true);
		_expandAll.setEnabled(true);
	}
	
	/**
	 * Re-inserts the blank items of the merged list that are missing from the outline model.
	 * @param outlineList
	 * @param mergedList
	 */
	private void expandAllModel(List<IReportItem> outlineList, List<IReportItem> mergedList){
		
		for(int i = 0; i<mergedList.size(); i++)
		{
			IReportItem curItem = mergedList.get(i);
			if(curItem instanceof ReportBlankItem)
			{
				IReportItem parent = curItem.getParent();
				if(parent==null)
				{
					// Only blanks missing from their list are put back, at their recorded sibling
					// position, so a second call adds nothing. Items are visited in merged-list
					// order, so lower sibling positions are restored before higher ones.
					if( outlineList.indexOf(curItem)<0)
						outlineList.add(curItem.getSiblingPosition(),curItem);
				}
				else
				{
					if( parent.getChildren().indexOf(curItem) < 0 )
						parent.addChild(curItem.getSiblingPosition(),curItem);
				}
			}
		}	
	}
	
	/**
	 * Walks both models level by level. A blank on one side is one of the flattened descendant
	 * blanks made by addBlankToList when its counterpart's parent is not the counterpart of this
	 * level's parent; its position is collected for removal. The blank that mirrors the top of the
	 * subtree is kept. Pairs of real items are recursed into with their child lists.
	 */
	private void getCollapsedPosList( IReportItem lParent, List<IReportItem> leftList, List<Integer> lPosList, 
									IReportItem rParent, List<IReportItem> rightList, List<Integer> rPosList){
		
		List<Integer> equalPosList = new ArrayList<Integer>();
		for(int i =0; i<leftList.size(); i++){
			IReportItem lItem = leftList.get(i);
			int pos = lItem.getPosition();
			IReportItem rItem = rMergedList.get(pos);
			// both sides non-blank
			if( !(lItem instanceof ReportBlankItem) && !(rItem instanceof ReportBlankItem) )
				equalPosList.add(pos);
			// BLANK item should be collapsed
			if(lItem instanceof ReportBlankItem && !(rItem instanceof ReportBlankItem)){
				IReportItem parent = rItem.getParent();
				// At the top level rParent is null, so only counterparts that have a parent
				// qualify.
				if(parent!=null && parent!=rParent)
					lPosList.add(pos);
			}
		}
		for(int i =0; i<rightList.size(); i++){
			IReportItem rItem = rightList.get(i);
			int pos = rItem.getPosition();
			IReportItem lItem = lMergedList.get(pos);
			// BLANK item should be collapsed
			if( rItem instanceof ReportBlankItem  && !(lItem instanceof ReportBlankItem) ){
				IReportItem parent = lItem.getParent();
				if(parent!=null && parent!=lParent){
					rPosList.add(pos);
				}
			}
		}
		
		for(int i=0; i<equalPosList.size(); i++){
			int pos = equalPosList.get(i);
			IReportItem lItem = lMergedList.get(pos);
			IReportItem rItem = rMergedList.get(pos);
			if(lItem.getChildren()!=null)
				getCollapsedPosList(lItem,lItem.getChildren(), lPosList,
									rItem,rItem.getChildren(), rPosList);
		}
	}
	
	
	
	
	// filenames will be the same, parsers are the change
	public void changeCompareMode(int mode){
		// Reopens both files so fresh parsers build new models, and resets the progress sizes as
		// createFormContent does. It clears the details panes, disables the actions until the new
		// compare finishes and starts a new CompareModelThread. The old LpexViews are disposed
		// before they are replaced.
		compareMode = mode;
		
		progressBarTotalLength = 0;
		
		view1.dispose();
		view1 = new LpexView(filenames[0]);
		lparser1 = view1.parser();
		progressBarTotalLength += view1.elements();
		progressBarView1Length = view1.elements();

		view2.dispose();
		view2 = new LpexView(filenames[1]);
		lparser2 = view2.parser();
		progressBarTotalLength += view2.elements();
		progressBarView2Length = view2.elements();
		progressBarTotalLength += progressBarTotalLength*0.25;
		
		if (lparser1 instanceof TPFReportParser && lparser2 instanceof TPFReportParser)
		{
			_leftDetailsComposite.resetView();
			_rightDetailsComposite.resetView();
			_viewer.setInput(lparser1);
			_viewer2.setInput(lparser2);
			_nextDiff.setPosition(-1);
			_prevDiff.setEnabled(false);
			_expandAll.setEnabled(false);
			_collapseAll.setEnabled(false);
			_nextDiff.setEnabled(false);	
			
			final CompareModelThread modelThread = new CompareModelThread(this);
			modelThread.start(); 
		}
	}

	/**
	 * Disposes both LpexViews before the page itself; either is null if createFormContent never
	 * ran.
	 */
	public void dispose()
	{
		if (view1 != null) {
			view1.dispose();
		}
		if (view2 != null) {
			view2.dispose();
		}
		super.dispose();
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
		widgetSelected(e);
	}

	/**
	 * Column header selection; nothing to do.
	 */
	public void widgetSelected(SelectionEvent e) {
	} 
	

	// marks the items with their difference kind, recursing into the children of
	// changed items (kind 1)
	public void updateFlag(ReportDifference[] diffs, List<IReportItem> lItems, List<IReportItem> rItems) {
		// Each difference sets its kind as the flag of the function and macro items in its left
		// and right ranges, and for kinds 0 and 2 the flag is copied to all descendants. Example:
		// a kind 2 difference with leftStart 3 and leftLength 2 flags lItems 3 and 4 and
		// everything below them.
		int size = diffs.length;
		for(int i = 0; i<size; i++){
			ReportDifference diff = diffs[i];
			int kind = diff.kind();
			// A null or empty side is skipped.
			if(lItems != null && lItems.size() != 0){
				for(int j = 0; j<diff.leftLength(); j++){
					IReportItem item = lItems.get(j+diff.leftStart());
					if(item instanceof ReportFunctionItem){
						((ReportFunctionItem)item).setFlag(kind);
						if(kind == 0 || kind == 2){
							updateChildrenFlag(item.getChildren(),kind);
						} 
					}else if(item instanceof ReportMacroItem){
						((ReportMacroItem)item).setFlag(kind);
						if(kind == 0 || kind == 2){
							updateChildrenFlag(item.getChildren(),kind);
						} 
					}
				}
			}
			
			if(rItems != null && rItems.size() != 0){
				for(int j = 0; j< diff.rightLength(); j++){
					IReportItem item = rItems.get(j+diff.rightStart());
					if( item instanceof ReportFunctionItem){
						((ReportFunctionItem)item).setFlag(kind);
						if(kind == 0 || kind == 2){
							updateChildrenFlag(item.getChildren(),kind);
						}
					}else if(item instanceof ReportMacroItem){
						((ReportMacroItem)item).setFlag(kind);
						if(kind == 0 || kind == 2){
							updateChildrenFlag(item.getChildren(),kind);
						}
					}
					
				}
			}
			// A kind 1 pair carries its own child differences, which are applied to the children
			// of the first item on each side.
			if(kind == 1 && diff.children != null){
				int lIndex = diff.leftStart();
				int rIndex = diff.rightStart();
				updateFlag(diff.children,lItems.get(lIndex).getChildren(),rItems.get(rIndex).getChildren());
			}
		}
	}

	/**
	 * Returns ids 0 to 8 in order unless the settings section holds a saved order, which is parsed
	 * as integers. loadHiddenColumns then writes the default visible and hidden ids into it from
	 * index 0.
	 */
	private int[] loadColumnOrder() {
		
		// Index 0 keeps its default value 0, the name column's id.
		int[] defaultOrder = new int[9];
		defaultOrder[1] = 1;
		defaultOrder[2] = 2;
		defaultOrder[3] = 3;
		defaultOrder[4] = 4;
		defaultOrder[5] = 5;
		defaultOrder[6] = 6;
		defaultOrder[7] = 7;
		defaultOrder[8] = 8;
		int[] columnOrder = defaultOrder;
		
		// Read dialog settings
		IDialogSettings dialogSettings = TPFEditorPlugin.getDefault().getDialogSettings();
		IDialogSettings viewSection = dialogSettings.getSection(TRACE_LOG);
		
		if (viewSection != null) {
			String[] strOrder = viewSection.getArray(COLUMN_ORDER);
			
			if (strOrder != null) {
				columnOrder = new int[strOrder.length];
				for (int i = 0; i < strOrder.length; i++) 
				{
					columnOrder[i] = Integer.parseInt(strOrder[i]);
				} 
				return columnOrder;
			}
		}		
		return columnOrder;
 
				
	}
	

	/**
	 * Sets up the default visible and hidden columns and stores the hidden
	 * column ids in the dialog settings.
	 */
	private void loadHiddenColumns() 
	{		
		// hide the left side columns Load Set, IS, Obj Disp, PSW, Time Stamp and Trace Grp
		_visibleColumns.clear();
		_visibleColumns.add(getColumnFromId(0)); // function name
		_visibleColumns.add(getColumnFromId(2)); // load module
		_visibleColumns.add(getColumnFromId(4)); // object name

		// Records the starting widths of the visible columns so reorderColumns can restore any
		// that are zero.
		for(TreeColumn column :_visibleColumns ){
			_hiddenColumnSizeMap.put(column, column.getWidth());
		}
		
		_hiddenColumns.add(getColumnFromId(3)); // load set
		_hiddenColumns.add(getColumnFromId(6)); // IS
		_hiddenColumns.add(getColumnFromId(7)); // obj disp
		_hiddenColumns.add(getColumnFromId(5)); // PSW
		_hiddenColumns.add(getColumnFromId(8)); // time stamp

		_hiddenColumns.add(getColumnFromId(1)); // trace group


		
		// hide the right side columns Load Set, IS, Obj Disp, PSW, Time Stamp and Trace Grp
		_visibleColumns2.clear();
		_visibleColumns2.add(getColumnFromId2(0));
		_visibleColumns2.add(getColumnFromId2(2));
		_visibleColumns2.add(getColumnFromId2(4));

		for(TreeColumn column :_visibleColumns2 ){
			_hiddenColumn2SizeMap.put(column, column.getWidth());
		}
		
		_hiddenColumns2.add(getColumnFromId2(3));
		_hiddenColumns2.add(getColumnFromId2(6));
		_hiddenColumns2.add(getColumnFromId2(7));
		_hiddenColumns2.add(getColumnFromId2(5));
		_hiddenColumns2.add(getColumnFromId2(8)); 

		_hiddenColumns2.add(getColumnFromId2(1));
	
		// Store the hidden column ids in the dialog settings
		IDialogSettings dialogSettings = TPFEditorPlugin.getDefault().getDialogSettings();
		IDialogSettings viewSection = dialogSettings.getSection(TRACE_LOG);
		
		// Hidden ids are written only when the section already exists. The three default visible
		// columns are skipped by comparing header text by reference with the ReportResources
		// strings the columns were created with, which leaves six ids.
		if (viewSection != null) {
			String[] initHidden = new String[getColumns().size()-3];
			int k = 0;
			for (TreeColumn columnEntity : getColumns())
			{
				if(columnEntity.getText() == ReportResources.FUNC_OR_MACRO ||
				   columnEntity.getText() == ReportResources.LOAD_MOD ||
				   columnEntity.getText() == ReportResources.OBJECT_NAME){
					continue;
				}
				initHidden[k] = Integer.toString(getColumnId(columnEntity));
				k++;
			}
			viewSection.put(HIDDEN_COLS, initHidden);
 
			String[] initHidden2 = new String[getColumns2().size()-3];
			int j = 0;
			for (TreeColumn columnEntity : getColumns2())
			{
				if(columnEntity.getText() == ReportResources.FUNC_OR_MACRO ||
						   columnEntity.getText() == ReportResources.LOAD_MOD ||
						   columnEntity.getText() == ReportResources.OBJECT_NAME){
					continue;
				}
				initHidden2[j] = Integer.toString(getColumnId2(columnEntity));
				j++;
			}
			viewSection.put(HIDDEN_COLS2, initHidden2);
		}

		// Visible ids take the first slots and hidden ids the rest, giving 0,2,4 followed by
		// 3,6,7,5,8,1.
		int order = 0;
		for(TreeColumn visableColumn : _visibleColumns){
			_columnOrder[order++] = getColumnId(visableColumn);
		}
		for(TreeColumn hiddenColumn : _hiddenColumns){
			_columnOrder[order++] = getColumnId(hiddenColumn);
		}
		
		reorderColumns();
		reorderColumns2();
		
		_viewer.getTree().setColumnOrder(_columnOrder);
	} 

	// private logic to ensure that column sizes are scaled correctly
	private void  reorderColumns(){
		// Restores zero-width visible columns from the saved sizes, applies the column order,
		// spreads any free client width equally over the visible columns, then saves and zeroes
		// each hidden column's width. Example: a client width of 700 with visible widths
		// 200,100,100 leaves 300 spare, so each column grows by 100 to 300,200,200; integer
		// division drops any remainder.
		int view1WindowWidth = _viewer.getTree().getClientArea().width;	
		int allVisableColumnWidth = 0;

		for(TreeColumn column : _visibleColumns){
			if(column.getWidth() == 0)
				column.setWidth(_hiddenColumnSizeMap.get(column));
			allVisableColumnWidth += column.getWidth();
		}
		
		// The order array holds ids, and in this tree ids equal creation indexes, as
		// setColumnOrder requires.
		_viewer.getTree().setColumnOrder(_columnOrder);
		
		for(TreeColumn column : _visibleColumns){
			if(allVisableColumnWidth<view1WindowWidth)
				column.setWidth(column.getWidth()+(view1WindowWidth - allVisableColumnWidth)/_visibleColumns.size());
		}
		
		for(TreeColumn column: _hiddenColumns){
			// A width that is already zero is not saved, so the last visible width survives
			// repeated calls.
			if(column.getWidth() != 0){
				_hiddenColumnSizeMap.put(column, column.getWidth());
			}
			column.setWidth(0);
		}
		
	}
	
	// private logic to ensure that column sizes are scaled correctly
	private void  reorderColumns2(){
		int view2WindowWidth = _viewer2.getTree().getClientArea().width;	
		int allVisableColumnWidth = 0;

		for(TreeColumn column2 : _visibleColumns2){
			if(column2.getWidth() == 0)
				column2.setWidth(_hiddenColumn2SizeMap.get(column2));
			allVisableColumnWidth += column2.getWidth();
		}
		
		_viewer2.getTree().setColumnOrder(_columnOrder);
		
		for(TreeColumn  column2 : _visibleColumns2){
			if(allVisableColumnWidth<view2WindowWidth)
				column2.setWidth(column2.getWidth()+(view2WindowWidth - allVisableColumnWidth)/_visibleColumns2.size());
		}
		
		for(TreeColumn  column2: _hiddenColumns2){
			if(column2.getWidth() != 0){
				_hiddenColumn2SizeMap.put(column2, column2.getWidth());
			}
			column2.setWidth(0);
		}
		
	}

	/**
	 * @return the _columns
	 */
	public List<TreeColumn> getColumns() {
		return _columns;
	}
	
	/**
	 * @return the _columns2
	 */
	public List<TreeColumn> getColumns2() {
		return _columns2;
	}	

	/**
	 * helper method to get a column from an id
	 * @param id
	 * @return
	 */
	private TreeColumn getColumnFromId(int id){
		// Ids match the creation order in _columns; any other id returns null.
		switch (id) {
		case 0:
			return _nameColumn;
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
		case 1:
			return _traceGroupColumn;
		}

		return null;
	}
	
	/**
	 * helper method to get a column 2 from an id
	 * @param id
	 * @return
	 */
	private TreeColumn getColumnFromId2(int id){
		switch (id) {
		case 0:
			return _nameColumn2;
		case 2:
			return _loadmod2;
		case 3:
			return _loadset2;
		case 4:
			return _object2;
		case 5:
			return _psw2;
		case 6:
			return _is2;
		case 7:
			return _disp2;
		case 8:
			return _timestamp2;
		case 1:
			return _traceGroupColumn2;
		}

		return null;
	}

	/**
	 * Flags function and macro items and recurses into every child's children whatever its type; a
	 * null list ends the recursion.
	 */
	private void updateChildrenFlag(List<IReportItem> children, int flag){
		if(children != null){
			for(int i = 0; i< children.size(); i++){
				IReportItem item = children.get(i);
				if(item instanceof ReportFunctionItem){
					((ReportFunctionItem)item).setFlag(flag);
				}
				else if(item instanceof ReportMacroItem){
					((ReportMacroItem)item).setFlag(flag);
				}
				updateChildrenFlag(item.getChildren(), flag);
			}
		}
	}
	
	/*
	 *  Sets the compare models as input of both tree viewers.
	 */
	@SuppressWarnings("restriction")
	public void modelUpdated()
	{
		// Posts the refresh to the display thread with asyncExec, so it returns at once and can be
		// called from another thread. The run hides the progress monitor, sets both models as
		// input, expands both trees with redraw off, enables expand and collapse, and re-fits the
		// columns. An exception is printed and ends the run at that point.
		Display.getDefault().asyncExec(new Runnable()
		{	
			public void run() {
				try{
					
					// hide the progress monitor
					GridData gdMonitor = (GridData)_progressMonitor.getLayoutData();
					// A height hint of zero followed by layout(true) collapses the monitor's row
					// in the form body.
					gdMonitor.heightHint = 0;	
					form.getBody().layout(true);
					

					_viewer.getTree().setRedraw(false);
					_viewer2.getTree().setRedraw(false);

					if (_parser1.getModel() != null && _parser2.getModel() != null )
					{
						_viewer.setInput(_parser1.getModel());
						_viewer2.setInput(_parser2.getModel());
					}
					else
					{
						SystemMessage message = TPFEditorPlugin.getDefault().getPluginMessage("TPFL4003");
						_viewer.setInput(message.getLevelOneText());
						_viewer2.setInput(message.getLevelOneText());
					}
					
					_viewer.expandAll();
					_viewer2.expandAll();
					_viewer.getTree().setRedraw(true);
					_viewer2.getTree().setRedraw(true);
					
					_collapseAll.setEnabled(true);
					_expandAll.setEnabled(true);
					
					reorderColumns();
					reorderColumns2();
					
					

					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
	}	
	
	/**
	 * Flattens both sides into the merged lists in pre-order, giving each item its merged position
	 * and its index among the items added at this level. Kind 0 adds both subtrees whole. Kind 1
	 * adds the pair and recurses into its child differences with the shared counters. Kind 2 adds
	 * each side's items with blanks on the other side. Example: a left-only item A with two
	 * children at position 4 gives A,c1,c2 at 4 to 6 on the left and three blanks at 4 to 6 on the
	 * right, under A's counterpart parent.
	 */
	public void getItemList(ReportDifference[] difference, List<IReportItem> lItems, AtomicInteger lStartPosition, 
			List<IReportItem> rItems,AtomicInteger rStartPosition, List<IReportItem> lList, List<IReportItem> rList){
		
		// Sibling counters are local to this level, while the position counters passed in run
		// across all levels.
		AtomicInteger lSiblingPosition = new AtomicInteger(0);
		AtomicInteger rSiblingPosition = new AtomicInteger(0);
		for(int i =0 ; i< difference.length; i++){
			
			if(difference[i].kind() == 0){
				addNodeToList(lItems.get(difference[i].leftStart()), lStartPosition,lSiblingPosition.getAndIncrement(),lList);
				addNodeToList(rItems.get(difference[i].rightStart()), rStartPosition,rSiblingPosition.getAndIncrement(), rList);

			}else if(difference[i].kind() == 1){

				IReportItem lCurItem = lItems.get(difference[i].leftStart());
				IReportItem rCurItem = rItems.get(difference[i].rightStart());
				
				lCurItem.setPosition(lStartPosition.getAndIncrement());
				lCurItem.setSiblingPosition(lSiblingPosition.getAndIncrement());
				lList.add(lCurItem);
				
				rCurItem.setPosition(rStartPosition.getAndIncrement());
				rCurItem.setSiblingPosition(rSiblingPosition.getAndIncrement());
				rList.add(rCurItem);
				
				getItemList(difference[i].children, lCurItem.getChildren(), lStartPosition,rCurItem.getChildren(),rStartPosition,lList,rList);
			}
			else if(difference[i].kind() == 2) {
				
				for( int j = difference[i].leftStart(); j < difference[i].leftEnd(); j ++){
					
					addNodeToList(lItems.get(j), lStartPosition,lSiblingPosition.getAndIncrement(),lList);
					IReportItem lParent = lItems.get(j).getParent();
					// The parent's counterpart is read from the other list at the parent's
					// position; it is already there because parents are added before their
					// children.
					IReportItem rParent = lParent != null?rList.get(lParent.getPosition()):null;
					
					addBlankToList(lItems.get(j), rParent, rStartPosition,rSiblingPosition,rList);
				}
				for( int j = difference[i].rightStart(); j < difference[i].rightEnd(); j ++){
					
					addNodeToList(rItems.get(j), rStartPosition,rSiblingPosition.getAndIncrement(),rList);
					
					IReportItem rParent = rItems.get(j).getParent();
					IReportItem lParent = rParent != null?lList.get(rParent.getPosition()):null;
					
					addBlankToList(rItems.get(j), lParent, lStartPosition,lSiblingPosition,lList);
				}
			}
		}
	}

	/**
	 * Numbers the item and its whole subtree in pre-order; children get sibling positions 0,1,2
	 * and so on under their parent.
	 */
	private void addNodeToList(IReportItem item, AtomicInteger position,int siblingPosition,List<IReportItem> list) {
		
		List<IReportItem> children = item.getChildren();
		item.setPosition(position.getAndIncrement());
		item.setSiblingPosition(siblingPosition);
		list.add(item);
		int childSiblingPos = 0;
		for(int i = 0; i < children.size(); i++){
			addNodeToList(children.get(i),position,childSiblingPos++,list);
		}
	}

	/**
	 * Creates one blank for each item in the subtree, in pre-order, all with the same parent and
	 * consecutive sibling positions from the shared counter. A nested subtree is therefore
	 * mirrored as a flat run of blanks on one level, which getCollapsedPosList depends on.
	 */
	private void addBlankToList(IReportItem item, IReportItem parent,AtomicInteger position, AtomicInteger siblingPosition, List<IReportItem> list) {
		
		ReportBlankItem blankItem = new ReportBlankItem(position.getAndIncrement(), 
				siblingPosition.getAndIncrement(), parent);	
		List<IReportItem> children = item.getChildren();
		list.add(blankItem);
		for(int i = 0; i < children.size(); i++){
			addBlankToList(children.get(i),parent,position,siblingPosition,list);
		}
	}

	/**
	 * Records the merged position where each difference starts, together with its row count. Kind
	 * 2 uses its left start if it has left items, otherwise its right start. Kinds 0 and 1 are
	 * recorded only when getParmEqual is false, and their child differences are always searched. A
	 * null array ends the recursion.
	 */
	private void getDiffPositions(ReportDifference[] difference, List<IReportItem> lItems,List<IReportItem> rItems,List<Integer> diffPositions ,List<Integer> diffPositionsLen){
		if(difference == null){
			return;
		}
		for(int i = 0; i < difference.length ; i++){
			ReportDifference diff = difference[i];
			int count = getDiffItemCount(diff,lItems,rItems);
			if(diff.kind() == 2){
				if(diff.leftLength() != 0){
					diffPositions.add(new Integer(lItems.get(diff.leftStart()).getPosition()));
					diffPositionsLen.add(count);
				}else if(diff.rightLength() != 0){
					diffPositions.add(new Integer(rItems.get(diff.rightStart()).getPosition()));
					diffPositionsLen.add(count);
				}
			}else if( diff.kind() == 1 || diff.kind() == 0){
				if(!diff.getParmEqual()){
					diffPositions.add(new Integer(lItems.get(diff.leftStart()).getPosition()));
					diffPositionsLen.add(count);
				}
				getDiffPositions(diff.children, lItems.get(diff.leftStart()).getChildren(), rItems.get(diff.rightStart()).getChildren(),diffPositions,diffPositionsLen);
			}
		}
	}

	/**
	 * Kind 2 counts every item in both ranges together with their descendants; kinds 0 and 1 count
	 * as one row; any other kind counts zero. Example: a kind 2 with one left item that has two
	 * children and no right items counts 3.
	 */
	private int getDiffItemCount(ReportDifference diff, List<IReportItem> lItems, List<IReportItem> rItems) {
		int count = 0;
		if(diff.kind() == 2){
			if(diff.leftLength() != 0){
				for(int i = diff.leftStart(); i < diff.leftEnd(); i++){
					IReportItem item = lItems.get(i);
					count += getItemCount(item);
				}
			}
			if(diff.rightLength() != 0){
				for(int i = diff.rightStart(); i < diff.rightEnd(); i++){
					IReportItem item = rItems.get(i);
					count += getItemCount(item);
				}
				return count;
			}
			return count;
		}else if( diff.kind() == 1 || diff.kind() == 0){
			return 1;
		}
		
		return count;
	}

	/**
	 * Counts the item and all its descendants; null counts zero, and an item with a null child
	 * list counts as one.
	 */
	private int getItemCount(IReportItem item) {
		int count = 0;
		if(item != null){
			count = 1;
			List<IReportItem> children = item.getChildren();
			if(children != null){
				for(int i = 0; i < children.size(); i++){
					count += getItemCount(children.get(i));
				}
				return count;
			}
		}
		return count;
	}

	/**
	 * Keeps a position only when it does not start exactly where the previous difference's rows
	 * end. Example: positions 3,5,9 with lengths 2,1,1 keep 3; 3+2=5 matches the next, so 5 is
	 * dropped; 5+1=6 differs from 9, so 9 is kept, giving 3,9. An empty list gives an empty
	 * result.
	 */
	private List<Integer> mergeDiffPositions(List<Integer> diffPositions, List<Integer> diffPositionsLen) {
		List<Integer> mergedDiffPositions = new ArrayList<Integer>();
		if(diffPositions.size() != 0){
			int pos = diffPositions.get(0);
			mergedDiffPositions.add(pos);
			int preLen = diffPositionsLen.get(0);
			for(int i = 1 ; i < diffPositions.size(); i ++){
				pos += preLen;
				if(diffPositions.get(i) != pos){
					pos = diffPositions.get(i);
					mergedDiffPositions.add(pos);
				}
				preLen = diffPositionsLen.get(i);
			}
			return mergedDiffPositions;
		}
		return mergedDiffPositions;
	}
	
	/**
	 * Inserts every blank item of the merged list into the model at its recorded sibling position:
	 * top-level blanks into the outline list, others under their parent. Going in merged-list
	 * order fills lower indexes first, so each later insert lands at its intended index.
	 */
	public void createCompareModel(ReportModel model, List<IReportItem> list){

		List<IReportItem> outlineItems = model.getOutlineViewItems();
		for(int i = 0; i < list.size(); i ++){
			IReportItem item = list.get(i);
			if(item instanceof ReportBlankItem){
				if(item.getParent() == null){
					outlineItems.add(item.getSiblingPosition(),item);
				}else{
					item.getParent().addChild(item.getSiblingPosition(),item);
				}
			}
		}
	}

	// findMode: 0 = both sides, 1 = left side, 2 = right side
	public int find(String text, boolean caseSensitive, boolean searchAll, boolean wrap, int findMode) {
		// Searches from the first selected row of each tree; -1 means no selection and starts the
		// search at row 0. Returns 0 when nothing is found, 1 for a match after the selection, and
		// 2 for a match found only by wrapping to the start.
		TreeItem[] litems = _viewer.getTree().getSelection();
		TreeItem[] ritems = _viewer2.getTree().getSelection();
		int lSel = -1;
		int rSel = -1;
		if(litems.length > 0){
			lSel = ((IReportItem)litems[0].getData()).getPosition();
		}
		if(ritems.length > 0){
			rSel = ((IReportItem)ritems[0].getData()).getPosition();
		}
		// In mode 0, a side with no selection starts from the other side's position.
		if(findMode == 0){
			if(lSel == -1){
				lSel = rSel;
			}else if(rSel == -1){
				rSel = lSel;
			}
		}
		int[] positions = new int[2];
		positions[0] = lSel;
		positions[1] = rSel;
		findPositions(text, positions, caseSensitive, searchAll, findMode);
	
		if((positions[0] == -1 && positions[1] == -1 && findMode == 0)||
		   ((positions[0] == -1 && findMode == 1))||
		   ((positions[1] == -1 && findMode == 2))){
			if(!wrap){
				return 0;
			}else{
				// findPositions left the failed positions at -1, so this second pass starts from
				// row 0.
				findPositions(text, positions, caseSensitive, searchAll, findMode);
				if((positions[0] == -1 && positions[1] == -1 && findMode == 0)||
				   ((positions[0] == -1 && findMode == 1))||
				   ((positions[1] == -1 && findMode == 2))){
					return 0;
				}else{
					markFoundItems(positions,findMode); 
					return 2;
				}
			}
		}else{
			markFoundItems(positions, findMode);
			return 1;
		}
	}
	
	/**
	 * Search through the merged models from current selection.
	 * The found positions are stored in positions, -1 if the search fails.
	 * @param text The text to search for. 
	 * @param positions current position and result position
	 * @param caseSensitive Indicates whether or not the search should be case sensitive.
	 * @param searchAll Indicates whether or not to search ALL columns.
	 */
	private void findPositions(String text, int[] positions, boolean caseSensitive, boolean searchAll, int findMode) {
		int lSel = positions[0];
		int rSel = positions[1];
		int lFoundPos= -1;
		int rFoundPos= -1;
		// Both sides are searched up to the left list's size, which depends on the two merged
		// lists having the same length.
		int rowNum = lMergedList.size();
		boolean ignoreCase = caseSensitive?false:true;
		// Without searchAll only the label text is matched. With it, the label and seven item
		// fields are matched, the time stamp being converted by ReportModelLabelProvider first.
		if(!searchAll){
			if(findMode != 2){	
				for( int i = lSel + 1; i <rowNum; i++){
					String columnStr= CompareModelLabelProvider.getLabelText(lMergedList.get(i));
					if(ReportModel.matches(text, columnStr, ignoreCase, true)){
						lFoundPos= i;
						break;
					}
				}
			}
			if(findMode != 1){
				for( int i = rSel + 1; i <rowNum; i++){
					String columnStr= CompareModelLabelProvider.getLabelText(rMergedList.get(i));
					if(ReportModel.matches(text, columnStr, ignoreCase, true)){
						rFoundPos= i;
						break;
					}
				}
			}
		}else{
			String[] columnStrs = new String[8];
			if(findMode != 2){	
				for( int i = lSel + 1; i <rowNum; i++){
					IReportItem item = lMergedList.get(i);
					columnStrs[0] = CompareModelLabelProvider.getLabelText(item);
					columnStrs[1] = item.getTraceGroup();
					columnStrs[2] = item.getModule();
					columnStrs[3] = item.getObject();
					columnStrs[4] = item.getPSW();
					columnStrs[5] = item.getIS();
					columnStrs[6] = item.getObjDisp();
					columnStrs[7] = ReportModelLabelProvider.convertTimeStamp(item.getTimeStamp());
					for(int j = 0; j <8;j++){
						if(ReportModel.matches(text, columnStrs[j], ignoreCase, true)){
							lFoundPos = i;
							break;
						}
					}
					if(lFoundPos != -1){
						break;
					}
				}
			}
			if(findMode != 1){
				for( int i = rSel + 1; i <rowNum; i++){
					IReportItem item = rMergedList.get(i);
					columnStrs[0] = CompareModelLabelProvider.getLabelText(item);
					columnStrs[1] = item.getTraceGroup();
					columnStrs[2] = item.getModule();
					columnStrs[3] = item.getObject();
					columnStrs[4] = item.getPSW();
					columnStrs[5] = item.getIS();
					columnStrs[6] = item.getObjDisp();
					columnStrs[7] = ReportModelLabelProvider.convertTimeStamp(item.getTimeStamp());
					for(int j = 0; j < 8; j++){
						if(ReportModel.matches(text, columnStrs[j], ignoreCase, true)){
							rFoundPos = i;
							break;
						}
					}
					if(rFoundPos != -1){
						break;
					}
				}
			}
		}
		positions[0] = lFoundPos;
		positions[1] = rFoundPos;
	}

	/*
	 * if we found a result, we have to mark it out....
	 */
	private void markFoundItems(int[] positions, int findMode) {
		// In mode 0 the match with the lower position is selected, and equal positions run both
		// blocks, right first. Each selection path is built root first by walking getParent, and
		// setting it fires the mirror listener for the other tree. The tree is then scrolled so
		// the row sits about a third of the way down, and the other tree's top row is aligned by
		// position.
		if(findMode == 0){
			if(positions[0] == -1 || (positions[1] != -1 && Math.min(positions[0], positions[1]) == positions[1])){
				IReportItem rItem = rMergedList.get(positions[1]);
				ArrayList<IReportItem> segment =  new ArrayList<IReportItem>();
				while(rItem != null){
					segment.add(0,rItem);
					rItem = rItem.getParent();
				}
				TreeSelection select = new TreeSelection(new TreePath(segment.toArray()));
				_viewer2.setSelection(select);
				adjustSelectedItemPosition(false);
				int topPos = ((IReportItem)_viewer2.getTree().getTopItem().getData()).getPosition();
				_viewer.getTree().setTopItem(getTreeItem(topPos, false));
			}
			if(positions[1] == -1 || (positions[0] != -1 && Math.min(positions[0], positions[1]) == positions[0])){
				IReportItem lItem = lMergedList.get(positions[0]);
				ArrayList<IReportItem> segment =  new ArrayList<IReportItem>();
				while(lItem != null){
					segment.add(0,lItem);
					lItem = lItem.getParent();
				}
				TreeSelection select = new TreeSelection(new TreePath(segment.toArray()));
				_viewer.setSelection(select);
				adjustSelectedItemPosition(true);
				int topPos = ((IReportItem)_viewer.getTree().getTopItem().getData()).getPosition();
				_viewer2.getTree().setTopItem(getTreeItem(topPos, true));
			}
		}else{
			if(findMode == 1){
				IReportItem lItem = lMergedList.get(positions[0]);
				ArrayList<IReportItem> segment =  new ArrayList<IReportItem>();
				while(lItem != null){
					segment.add(0,lItem);
					lItem = lItem.getParent();
				}
				TreeSelection select = new TreeSelection(new TreePath(segment.toArray()));
				_viewer.setSelection(select);
				adjustSelectedItemPosition(true);
				int topPos = ((IReportItem)_viewer.getTree().getTopItem().getData()).getPosition();
				_viewer2.getTree().setTopItem(getTreeItem(topPos, true));
			}else if(findMode == 2){
				IReportItem rItem = rMergedList.get(positions[1]);
				ArrayList<IReportItem> segment =  new ArrayList<IReportItem>();
				while(rItem != null){
					segment.add(0,rItem);
					rItem = rItem.getParent();
				}
				TreeSelection select = new TreeSelection(new TreePath(segment.toArray()));
				_viewer2.setSelection(select);
				adjustSelectedItemPosition(false);
				int topPos = ((IReportItem)_viewer2.getTree().getTopItem().getData()).getPosition();
				_viewer.getTree().setTopItem(getTreeItem(topPos, false));
			}
		}
	}

	/**
	 * Scrolls so the first selected row sits about a third of the way down the parent composite's
	 * height; a selection must exist. Example: a height of 600 gives 200, and a row at y 500 makes
	 * the row at y 300 the top, which moves the selection to about y 200. Rows already in the top
	 * third are left alone.
	 */
	private void adjustSelectedItemPosition(boolean leftTree){
		
		if(!leftTree){
			TreeItem[] sItem = _viewer2.getTree().getSelection();
			Rectangle csRec = _viewer2.getTree().getParent().getBounds();
			int middleHeight= csRec.height/3;
			Rectangle rec = sItem[0].getBounds();
			if(rec.y - middleHeight > 0){
				TreeItem topItem = _viewer2.getTree().getItem(new Point(0,rec.y - middleHeight));
				_viewer2.getTree().setTopItem(topItem);
			}
		}else{
			TreeItem[] sItem = _viewer.getTree().getSelection();
			Rectangle csRec = _viewer.getTree().getParent().getBounds();
			int middleHeight= csRec.height/3;
			Rectangle rec = sItem[0].getBounds();
			if(rec.y - middleHeight > 0){
				TreeItem topItem = _viewer.getTree().getItem(new Point(0,rec.y - middleHeight));
				_viewer.getTree().setTopItem(topItem);
			}
		}
	}

	/**
	 * @return the _hiddenColumns
	 */
	public List<TreeColumn> getHiddenColumns() {
		return _hiddenColumns;
	}

	/**
	 * Get the current visible columns.
	 * @return a list of visible columns.
	 */
	public List<TreeColumn> getVisibleColumns() {
		// sync the list order with the tree's column order
		int[] order = _viewer.getTree().getColumnOrder();
		// Only the first size() slots of the tree order are checked, and a hidden column found
		// there has location -1 and is skipped. Each visible column out of place is moved to slot
		// i, so the list follows the order the columns are shown in the left tree.
		for (int i = 0; i < _visibleColumns.size(); i++) 
		{
			TreeColumn column = getColumnFromId(order[i]);
			int location = _visibleColumns.indexOf(column);
			if (location > -1 && location != i) 
			{
				_visibleColumns.remove(location);		
				_visibleColumns.add(i, column);
			}
		}
		return _visibleColumns;
	}

	/**
	 * Helper method to find the id for a TreeColumn.
	 * @param column The column.
	 * @return the ID, -1 if not valid.
	 */
	private int getColumnId(TreeColumn column) 
	{
		if (column == _nameColumn) 
		{ 
			// Function or macro name
			return 0;
		}
		else if (column == _is) 
		{ 
			// IS Column
			return 6;
		}
		else if (column == _loadmod) 
		{
			// Load Module Column
			return 2;
		}
		else if (column == _disp) 
		{
			// Obj Disp
			return 7;
		}
		else if (column == _object) 
		{
			// Object Name Column
			return 4;
		}
		else if (column == _psw) 
		{
			// PSW
			return 5;
		}
		else if (column == _timestamp) 
		{ 
			// Time Stamp
			return 8;
		}
		else if (column == _traceGroupColumn) 
		{
			// Trace Grp
			return 1;
		}
		else if (column == _loadset) 
		{ 
			// Load Set
			return 3;
		}
		return -1;
	}
	
	
	/**
	 * Helper method to find the id for a TreeColumn_2.
	 * @param column The column_2.
	 * @return the ID, -1 if not valid.
	 */
	private int getColumnId2(TreeColumn column2) 
	{
		if (column2 == _nameColumn2) 
		{
			// Function or macro name
			return 0;
		}
		else if (column2 == _is2) 
		{
			// IS Column
			return 6;
		}
		else if (column2 == _loadmod2) 
		{
			// Load Module Column
			return 2;
		}
		else if (column2 == _disp2) 
		{
			// Obj Disp
			return 7;
		}
		else if (column2 == _object2) 
		{
			// Object Name Column
			return 4;
		}
		else if (column2 == _psw2) 
		{
			// PSW
			return 5;
		}
		else if (column2 == _timestamp2) 
		{
			
			// Time Stamp
			return 8;
		}
		else if (column2 == _traceGroupColumn2) 
		{
			// Trace Grp
			return 1;
		}
		else if (column2 == _loadset2) 
		{
			
			// Load Set
			return 3;
		}
		return -1;
	}

	/**
	 * Matches each given header text to a column of each tree and rebuilds the four visible and
	 * hidden lists. It writes visible ids, then hidden ids, into _columnOrder from slot 0 before
	 * re-fitting both trees. The ids come from the left tree's columns and are used for both
	 * trees.
	 */
	public void setColumns(String[] visibleColumns, String[] hiddenColumns) 
	{
		_visibleColumns.clear();
		_visibleColumns2.clear();
		_hiddenColumns.clear();
		_hiddenColumns2.clear();
		int order = 0;

		for (int i = 0; i < visibleColumns.length; i++) 
		{
			TreeColumn column = findColumn(visibleColumns[i]);
			_visibleColumns.add(column);
			TreeColumn column2 = findColumn2(visibleColumns[i]);
			_visibleColumns2.add(column2);
			_columnOrder[order++] = getColumnId(column);

		}
		for (int i = 0; i < hiddenColumns.length; i++) 
		{
			TreeColumn column = findColumn(hiddenColumns[i]);
			_hiddenColumns.add(column);
			TreeColumn column2 = findColumn2(hiddenColumns[i]);
			_hiddenColumns2.add(column2);
			_columnOrder[order++] = getColumnId(column);

		}
		reorderColumns();
		reorderColumns2();
		
	}	
	
	/**
	 * Matches on exact header text; no match returns null.
	 */
	private TreeColumn findColumn(String name) {
		for (TreeColumn column : _columns) {
			if (column.getText().equals(name)) {
				return column;
			}
		}
		return null;
	}
	
	private TreeColumn findColumn2(String name) {
		for (TreeColumn column2 : _columns2) {
			if (column2.getText().equals(name)) {
				return column2;
			}
		}
		return null;
	}
	
}
