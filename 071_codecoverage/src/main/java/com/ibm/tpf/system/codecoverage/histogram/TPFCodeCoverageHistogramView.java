/*
 * Displays code coverage histogram data from a root input as a bar chart on one tab and as a
 * sortable raw-data tree on a second tab, with a side panel for editing the percentage ranges the
 * chart is bucketed by. refreshView is the entry point: it stores the root input and tree viewer,
 * rebuilds the chart with the single-file or multi-file builder, and reloads both the raw-data
 * tree and the range table. Range edits come from the table cell modifier, the restore button or
 * refreshViewExternal; each writes the ranges back to the root input and runs refreshView again.
 * Most handlers act on curRootInput, so they do little or fail until refreshView has run once. The
 * IExportable methods supply separator controls and the text for exporting the raw data.
 */
package com.ibm.tpf.system.codecoverage.histogram;

import com.ibm.examples.chart.widget.ChartCanvas;
import com.ibm.examples.chart.widget.chart.BarChartBuilder;
import com.ibm.examples.chart.widget.chart.MultiBarChartBuilder;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.util.export.ExportAction;
import com.ibm.tpf.connectionmgr.util.export.ExportDialog;
import com.ibm.tpf.connectionmgr.util.export.IExportable;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResources;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.ui.view.ViewResources;
import com.ibm.tpf.system.codecoverage.view.actions.CollapseAllAction;
import com.ibm.tpf.system.codecoverage.view.actions.ExpandAllAction;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ccv.histogram.CCVHistogramTreeElement;
import com.ibm.tpf.util.ccv.histogram.CCVHistogramYAxisReturn;
import com.ibm.tpf.util.ccv.histogram.CCVRange;
import com.ibm.tpf.util.ccv.histogram.ICCVHistogramResultsFile;
import com.ibm.tpf.util.ccv.histogram.ICCVHistogramRootInput;
import com.ibm.tpf.util.ccv.histogram.ICCVHistogramTreeElement;
import com.ibm.tpf.util.ccv.histogram.ICCVHistogramYAxisReturn;
import com.ibm.tpf.util.ccv.histogram.ICCVRange;
import com.ibm.tpf.util.print.PrintAction;
import com.ibm.tpf.util.print.PrintableTree;

import java.util.ArrayList;
import java.util.Set;
import java.util.Vector;

import org.eclipse.birt.chart.computation.DataPointHints;
import org.eclipse.birt.chart.model.Chart;
import org.eclipse.birt.chart.model.component.Axis;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class TPFCodeCoverageHistogramView extends ViewPart implements IExportable, ICellModifier {

	/**
	 * Listens on the workbench preference node and redraws the histogram when one of six
	 * colour-related keys changes, so the chart picks up the new colours.
	 */
	class HistogramColorPrefListener implements IEclipsePreferences.IPreferenceChangeListener {
		/**
		 * @see IEclipsePreferences.IPreferenceChangeListener#preferenceChange(IEclipsePreferences.PreferenceChangeEvent)
		 */
		public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {

			// Any exception from the refresh is dropped, including the one raised when no input
			// has been shown yet and curRootInput is still null.
			try {
				if ( (event != null) ) {
					String key = event.getKey();
					// Only these exact keys trigger a redraw; any other workbench preference
					// change is ignored.
					if (key != null &&
					    (key.equals("com.ibm.tpf.system.codecoverage.HistogramSeries1") || //$NON-NLS-1$
					     key.equals("com.ibm.tpf.system.codecoverage.HistogramSeries2") || //$NON-NLS-1$
					     key.equals("com.ibm.tpf.system.codecoverage.HistogramSeries3") || //$NON-NLS-1$
					     key.equals("COUNTER_COLOR") || //$NON-NLS-1$
					     key.equals("DECORATIONS_COLOR") || //$NON-NLS-1$
					     key.equals("HYPERLINK_COLOR"))) { //$NON-NLS-1$
						refreshView(curRootInput, curCCVTreeViewer);
					}
				}
			} catch (Exception e) {
				// do nothing
			}
		}
	}
	
	private HistogramColorPrefListener prefListener = new HistogramColorPrefListener();
	
	/**
	 * Feeds the range table; its input is a Vector of ranges whose first two entries are flag
	 * ranges rather than editable percentage ranges.
	 */
	class RangeTableContentProvider implements IStructuredContentProvider {
		
		/**
		 * Removes the first two elements from the input Vector itself, so it must be given a copy;
		 * refreshView passes a clone so the root input's own list keeps its flag entries.
		 */
		public Object[] getElements(Object inputElement) {
			((Vector)inputElement).removeElementAt(0);  // the Do Not Execute Flag
			((Vector)inputElement).removeElementAt(0);  // the Never Analyzed Flag
			return ((Vector)inputElement).toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

	}
	
	/**
	 * Column 0 shows a range's low bound and every other column its high bound; elements that are
	 * not ranges show an empty string.
	 */
	class RangeTableLabelProvider implements ITableLabelProvider {

		public void addListener(ILabelProviderListener listener) {
			
		}

		public void dispose() {
		
			
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {

			
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object obj, int index) {
			String result = "";   //$NON-NLS-1$
			if (obj instanceof ICCVRange) {
				ICCVRange range = (ICCVRange)obj;
				if (index == 0) {
					result = ""+range.getLo(); //$NON-NLS-1$
				} else {
					result = ""+range.getHi(); //$NON-NLS-1$
				}
			}
			return result;
		}
		
	}
	
	/**
	 * The range panel's width is the view width divided by this factor, capped at 180 pixels; for
	 * example, 600 pixels gives 120 and 1000 gives 180.
	 */
	private static final int RANGE_EDITOR_FACTOR = 5;
	
	private Composite main;
	private Composite canvasComposite;
	private Composite rangeManagerComposite;
	private Composite overallMain;
	private Label statusLabel;
	private Combo sizeSrcCombo;
	private Combo typeCombo;
	private Chart chart = null;
	private ChartCanvas canvas = null;
	private TableViewer tv;
	private Table table;
    /**
     * Both builders are created once and reused; refreshView picks b when the input has exactly
     * one results file and mb otherwise.
     */
    private BarChartBuilder b = new BarChartBuilder(null);
    private MultiBarChartBuilder mb = new MultiBarChartBuilder(null);
    /**
     * -1 means no chart index is selected; otherwise it holds the index whose selection removed
     * the tree viewer's filters into savedFilters.
     */
    private int selectedIndex = -1;
    private ViewerFilter[] savedFilters;
    
    private Tree rawDataTree;
    private TreeViewer rawDataTV;
    private TreeColumn ccvsElements;
    private TreeColumn sizePctColumn;
    private TreeColumn linePctColumn;
    
    private CollapseAllAction collapseAllAction = null;
	private ExpandAllAction expandAllAction = null;
	private ExportAction exportAction = null;
	private IAction pinRawDataAction;
	private PrintAction printAction = null;
	private SortCCVHistogramRawDataViewAction sortAction = null;
	private SaveChartAsImageAction saveImageAction = null;
	
	/**
	 * Set by refreshView and read by the combo, restore, modify and chart-selection handlers,
	 * which all assume a previous refreshView call.
	 */
	private ICCVHistogramRootInput curRootInput = null;
	private TreeViewer curCCVTreeViewer = null;
	
	// the following variables are used when exporting raw data as a text file
	private Button semicolonSeparatorRadio;
	private Button otherSeparatorRadio;
	private Text otherSeparatorText;
	private String separator;

	private Label tableLabel;
	private TabFolder tf;
	/**
	 * Keeps refreshView from adding the resize listener to overallMain more than once.
	 */
	private boolean resizeListenerAdded = false;
	
	// the following variables are used to dynamically adjust the chart so labels do not
	//  run into each other
	private int nResultFiles = 1;
	private int nRanges = 0;
	private Axis xAxis;
	private Axis yAxis;
	
    /**
     * Builds the chart tab (combos, chart canvas, range panel) and the raw-data tab, then adds the
     * toolbar actions and registers the preference listener; no data is shown until refreshView is
     * called.
     */
    public void createPartControl(Composite parent) {
        GridLayout gl = new GridLayout();
        gl.horizontalSpacing = 0;
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        parent.setLayout(gl);
        parent.setLayoutData(gridData);

        
        // Tabs sit at the bottom; switching tabs re-runs actionButtonEnablement because the
        // toolbar actions apply to one tab or the other.
        tf = new TabFolder (parent, SWT.BOTTOM);
        tf.setLayoutData(gridData);
        tf.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				if (event != null) {
					actionButtonEnablement();
				}
			}
			public void widgetDefaultSelected(SelectionEvent event) {}
        });
        
        TabItem tab1TabItem = new TabItem(tf, SWT.NONE);
        tab1TabItem.setText(Messages.TPFCodeCoverageHistogramView_3);
        overallMain = CommonControls.createComposite(tf);  
        overallMain .setLayoutData(gridData);        
        gl.numColumns = 2;
        overallMain.setLayout(gl);
        tab1TabItem.setControl(overallMain);
        
        main = CommonControls.createComposite(overallMain);
        main.setLayoutData(gridData);
        Composite inner = CommonControls.createComposite(main);
        gridData = new GridData(SWT.RIGHT, SWT.TOP, false, false);
        inner.setLayoutData(gridData);
        gl.numColumns = 3;
        inner.setLayout(gl);        
        
        statusLabel = CommonControls.createLabel(inner, "                                    "); //$NON-NLS-1$
        statusLabel.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT));
        statusLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));

        // Selection index 0 of this combo is passed as true to the chart build and to
        // getYAxisValues; any other index passes false.
        sizeSrcCombo = CommonControls.createCombo(inner,true,1,60);
        sizeSrcCombo.add(Messages.TPFCodeCoverageHistogramView_5);
        sizeSrcCombo.add(Messages.TPFCodeCoverageHistogramView_6);
        sizeSrcCombo.setText(Messages.TPFCodeCoverageHistogramView_7);
        sizeSrcCombo.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent event) {
				
				if (curRootInput != null) {
					refreshView(curRootInput, curCCVTreeViewer);
				}
				
			}

			public void widgetDefaultSelected(SelectionEvent event) {
				
				
			}
        	
        });

        // The selection index maps to an element type in getSelectedType; changing it redraws the
        // chart and also updates the raw-data title.
        typeCombo = CommonControls.createCombo(inner,true,1,60);
        typeCombo.add(Messages.TPFCodeCoverageHistogramView_8);
        typeCombo.add(Messages.TPFCodeCoverageHistogramView_9);
        typeCombo.add(Messages.TPFCodeCoverageHistogramView_10);
        typeCombo.setText(Messages.TPFCodeCoverageHistogramView_11);
        // curRootInput is normally still null while the part is being created, so this gives 1.
        nResultFiles = curRootInput != null ? curRootInput.getResultsFiles().size() : 1;
        typeCombo.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent event) {
				if (curRootInput != null) {
					refreshView(curRootInput, curCCVTreeViewer);
					updateRawDataTitle();
				}
				
			}

			public void widgetDefaultSelected(SelectionEvent event) {
				
				
			}
        	
        });
        
        canvasComposite = CommonControls.createComposite(main);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        canvasComposite.setLayoutData(gridData);
        
        // Forces the empty canvas area to lay out and paint before any chart has been created.
        canvasComposite.layout(true);
        canvasComposite.redraw();
        canvasComposite.update();
        
        // Right-hand panel holding the range table and restore button; its width and visibility
        // are controlled by the toggle action in addActions.
        rangeManagerComposite =
			new Composite(overallMain, SWT.BORDER);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.makeColumnsEqualWidth = true;
		rangeManagerComposite.setLayout(layout);
		gridData = new GridData(SWT.FILL,SWT.FILL, false, true);
		gridData.exclude = false;
		rangeManagerComposite.setLayoutData(gridData);
		
		Label l = new Label(rangeManagerComposite, SWT.CENTER);
		l.setText(Messages.TPFCodeCoverageHistogramView_12);
		gridData = new GridData(SWT.FILL,SWT.FILL, true, false);
		l.setLayoutData(gridData);
		// The font is owned by this view and is disposed together with the label.
		final Font f = new Font(Display.getDefault(), new String("Arial"), 16, SWT.BOLD); //$NON-NLS-1$
		l.setFont(f);
		l.setAlignment(SWT.CENTER);
		l.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				f.dispose();
			}});
		CommonControls.createLabel(rangeManagerComposite, ""); //$NON-NLS-1$
		
		Label explain = new Label(rangeManagerComposite, SWT.WRAP);
		gridData = new GridData(SWT.FILL,SWT.FILL, true, false);
		explain.setText(Messages.TPFCodeCoverageHistogramView_15);
		explain.setLayoutData(gridData);
		rangeManagerComposite .layout();
		
		// Two fixed-width, non-resizable columns showing the low and high bound of each editable
		// range.
		table = CommonControls.createTable(rangeManagerComposite);
		
		TableColumn lowCol = CommonControls.createTableColumn(table, Messages.TPFCodeCoverageHistogramView_16);
		lowCol.setWidth(80);
		lowCol.setResizable(false);
    	
	    TableColumn highCol = CommonControls.createTableColumn(table, Messages.TPFCodeCoverageHistogramView_17);
		highCol.setWidth(80);
		highCol.setResizable(false);

	    tv = new TableViewer(table);
	    gridData = new GridData(SWT.FILL,SWT.TOP, true, false);
	    gridData.heightHint = 200;
	    table.setLayoutData(gridData);

        // These property names must match the "Low" test in getValue and modify; any other
        // property is treated as the high bound.
        tv.setColumnProperties(new String[]{"Low", "High"}); //$NON-NLS-1$ //$NON-NLS-2$
        tv.setContentProvider(new RangeTableContentProvider());
        tv.setLabelProvider(new RangeTableLabelProvider());
        CellEditor[] cell_editors = new CellEditor[2];
        TextCellEditor textEditor = new TextCellEditor(table);
        // Accepts integers from 0 to 99 and rejects negatives or values over 99 with a message;
        // text that is not an integer gets no message here, and modify discards it when parsing
        // fails.
        textEditor.setValidator(new ICellEditorValidator() {

			public String isValid(Object value) {
				String err = null;
				if ( (value != null) && (value instanceof String) ) {
					String str = (String)value;
					try {
						int x = Integer.parseInt(str);
						if (x < 0) {
							err = Messages.TPFCodeCoverageHistogramView_20;
						} else if (x > 99) {
							err = Messages.TPFCodeCoverageHistogramView_21;
						}
					} catch (Exception e) {
						
					}
				} 
				return err;
			}});
        // One text editor instance serves both columns, so both bounds use the same 0 to 99
        // validation.
        cell_editors[0] = textEditor;
        cell_editors[1] = textEditor;
        tv.setCellEditors(cell_editors);
        tv.setCellModifier(this);
        
        // Context menu for splitting and merging ranges; both actions receive the table viewer and
        // this view.
        MenuManager manager=new MenuManager();
        final SplitRangeAction splitAction = new SplitRangeAction(tv, this);
        manager.add(splitAction);
        final MergeRangesAction mergeAction = new MergeRangesAction(tv, this);
        manager.add(mergeAction);
        Menu menu=manager.createContextMenu(table);   
        table.setMenu(menu);
        
        // Re-evaluates each action's enabled state whenever the table selection changes.
        tv.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				splitAction.setEnabled(splitAction.isEnabled());
				mergeAction.setEnabled(mergeAction.isEnabled());
			}
        });
        
        // Resets the root input's ranges to their defaults and redraws; it does nothing before an
        // input has been shown.
        Button restoreDefaults = CommonControls.createButton(rangeManagerComposite, Messages.TPFCodeCoverageHistogramView_29); 
        restoreDefaults.addSelectionListener(new SelectionListener() {
        
			public void widgetSelected(SelectionEvent event) {
				if (curRootInput != null) {
					curRootInput.resetRanges();
					refreshView(curRootInput, curCCVTreeViewer);
				}
				
			}

			public void widgetDefaultSelected(SelectionEvent event) {
				
				
			} });
    
	    // Second tab: a title label plus a three-column tree of raw histogram data.
	    TabItem tab2TabItem = new TabItem(tf, SWT.NONE);
	    tab2TabItem.setText(Messages.TPFCodeCoverageHistogramView_22);
	        
	    gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
	    Composite main2 = CommonControls.createComposite(tf);
	    main2.setLayoutData(gridData); 
	    
	    tab2TabItem.setControl(main2); 
	    tableLabel = CommonControls.createLabel(main2, ""); //$NON-NLS-1$
	    tableLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    // Title font is the tab's default font two points larger and bold; it is disposed together
	    // with the label.
	    FontData fontData = main2.getFont().getFontData()[0];
	    final Font boldFont = new Font(Display.getDefault(),new FontData(fontData.getName(),(fontData.getHeight() + 2),SWT.BOLD));
	    tableLabel.setFont(boldFont);
	    tableLabel.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				boldFont.dispose();
			}});
	    
	    // Multi-selection is needed because pinning selects every matching element at once.
	    rawDataTree = new Tree(main2, SWT.MULTI|SWT.FULL_SELECTION);
        rawDataTree.setHeaderVisible(true);
        rawDataTree.setLayoutData(gridData);
        
        // The first column has no header text; refreshView sets its width to 400 each time.
        ccvsElements = new TreeColumn(rawDataTree, SWT.LEFT);
        ccvsElements.setResizable(true);
        ccvsElements.pack();
        
        sizePctColumn = new TreeColumn(rawDataTree, SWT.LEFT);
        sizePctColumn.setText(ViewResources.TPFCodeCoverageView_SizePercentageColumn);
        sizePctColumn.setResizable(true);
        sizePctColumn.pack();

        linePctColumn = new TreeColumn(rawDataTree, SWT.LEFT);
        linePctColumn.setText(ViewResources.TPFCodeCoverageView_LinePercentageColumn);
        linePctColumn.setResizable(true);
        linePctColumn.pack();
        
        rawDataTV = new TreeViewer(rawDataTree);
        if (rawDataTV != null) {
            rawDataTV.setContentProvider(new CCVHistogramRawDataTreeContentProvider());
            
            rawDataTV.setLabelProvider(new DelegatingCCVHistogramRawDataLabelProvider(new CCVHistogramRawDataTreeLabelProvider()));
            rawDataTV.addSelectionChangedListener(new ISelectionChangedListener()
            {
				public void selectionChanged(SelectionChangedEvent event)
                {
                	// When pinning is on, selecting an element selects and expands every
                	// third-level item with the same name, such as the same element listed under
                	// several ranges.
                	if (pinRawDataAction.isChecked() == true) {
                		try {
	                		int i = 0;
	                		int j = 0;
	                		int k = 0;
	                		String selectedName = "";
	                		CCVHistogramTreeElement element = null;
	                		ArrayList<TreeItem> selectedItems = new ArrayList<TreeItem>();
	                		TreeSelection selection = (TreeSelection)event.getSelection();
	                		// Only the first selected element's name is matched; a cast or null
	                		// failure is caught by the outer try and pinning does nothing.
	                		selectedName = ((CCVHistogramTreeElement)selection.getFirstElement()).getName();
	                		// The walk visits exactly three levels: top-level items, their
	                		// children and their grandchildren; only the grandchildren are
	                		// compared.
	                		TreeItem[] topLevel = rawDataTree.getItems();
	                		for(i=0; i<topLevel.length; i++)
	                		{
	                			TreeItem[] midLevel = topLevel[i].getItems();
	                			for(j=0; j<midLevel.length; j++)
	                			{
		                			TreeItem[] botLevel = midLevel[j].getItems();
		                			for (k=0; k<botLevel.length; k++)
		                			{
		                				try
		                				{
			                				// An item whose data is not a CCVHistogramTreeElement,
			                				// or has no name, is skipped by this inner catch.
			                				element = (CCVHistogramTreeElement)botLevel[k].getData();
			                				if (element.getName().equals(selectedName))
			                				{
			                					botLevel[k].setExpanded(true);
			                					selectedItems.add(botLevel[k]);
			                				}
		                				}
		                				catch (Exception e) {}
		                			}
	                			}
	                		}
	                		
	                		// Replaces the whole tree selection with the matches; if none match,
	                		// the selection becomes empty.
	                		TreeItem[] selectedItems2 = new TreeItem[selectedItems.size()];
	                		selectedItems2 = selectedItems.toArray(selectedItems2);
	                		rawDataTree.setSelection(selectedItems2);
                		}
                		catch (Exception e) {}
                	}
                }
            });
        }
        
		overallMain.layout();

		// Must run after the range panel and raw-data tree exist, because the action initialisers
		// change the panel's layout data and the print action wraps the tree.
		addActions();
		
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.system.codecoverage.codecovhistoview"); //$NON-NLS-1$
        
        // The listener is added here and removed in dispose on the same workbench preference node.
        IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("org.eclipse.ui.workbench"); //$NON-NLS-1$
        if (prefs != null) {
        	prefs.addPreferenceChangeListener(prefListener);
        }

    } 
    
    /**
     * Detaches the preference listener so colour changes no longer reach this view once it is
     * gone.
     */
    public void dispose() {
    	if (prefListener != null) {
        	IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("org.eclipse.ui.workbench"); //$NON-NLS-1$
        	if (prefs != null) {
        		prefs.removePreferenceChangeListener(prefListener);
        	}
    	}
    }

	/**
	 * Every range cell is editable; the validator and modify decide what is accepted.
	 */
	public boolean canModify(Object element, String property) {
		return true;
	}

	/**
	 * Returns the bound as a String because the text cell editor edits text; "Low" gives the low
	 * bound, anything else the high bound.
	 */
	public Object getValue(Object obj, String property) {
		String result = ""; //$NON-NLS-1$
		if ("Low".equals(property)) { //$NON-NLS-1$
			result = ""+((ICCVRange)obj).getLo(); //$NON-NLS-1$
		} else {
			result = ""+((ICCVRange)obj).getHi(); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Applies a cell edit to the range behind a table item, then rebuilds the full range list from
	 * the table rows and redraws the chart.
	 */
	public void modify(Object obj, String property, Object value) {
		TableItem item = null;
        // The modifier receives the table item, not the range; anything else is ignored.
        if (obj instanceof TableItem) {
            item = (TableItem)obj;
        }
		
        if (item != null) {
        	boolean err = false;
        	Object dataObj = item.getData();
		     if ( (dataObj != null) && (dataObj instanceof ICCVRange) ) {
		          ICCVRange range = (ICCVRange)dataObj;
		          
		          int val;
		          if ("Low".equals(property)) { //$NON-NLS-1$
		        	  val = -1;
		        	  try {
		        		  val = Integer.parseInt((String)value);
		        	  } catch (Exception e) {
		        		  err = true;
		        	  }
		        	  if (err) {
		        		  return;
		        	  }
		        	  // An unchanged value returns early, so no redraw happens.
		        	  if (range.getLo() == val) {
		        		  return;
		        	  }
		        	  // A low bound above the high bound is dropped silently; for a range 10 to
		        	  // 19, entering 25 as Low fails because 19 < 25, and the range stays 10 to
		        	  // 19.
		        	  if (range.getHi() < val) {
		        		  return;
		        	  }
		        	  range.setLo(val);
		          } else {
		        	  val = -1;
		        	  try {
		        		  val = Integer.parseInt((String)value);
		        	  } catch (Exception e) {
		        		  err = true;
		        	  }
		        	  if (err) {
		        		  return;
		        	  }
		        	  if (range.getHi() == val) {
		        		  return;
		        	  }
		        	  if (range.getLo() > val) {
		        		  return;
		        	  }
		        	  range.setHi(val);
		          }
		          
		          // The table rows, in display order, become the new range list, which also picks
		          // up edits already made directly on the range objects.
		          TableItem[] tis = tv.getTable().getItems();
		          
		          Vector<ICCVRange> newRanges = new Vector<ICCVRange>();
		          // Two flag entries, (-2,-2) then (-1,-1), are put back in front because the
		          // content provider strips the first two entries before showing the table.
		          newRanges.add(new CCVRange(-2,-2));
		          newRanges.add(new CCVRange(-1,-1));
		          for (int i=0; i<tis.length; i++) {
		        	  newRanges.add((ICCVRange)tis[i].getData());
		          }
		          
		          // Writing back through the root input before refreshView is what makes the chart
		          // and raw data use the edited ranges.
		          curRootInput.setPercentageRanges(newRanges);
		          refreshView(curRootInput, curCCVTreeViewer);
		     }
        }
	}
	
	/**
	 * Entry point for range changes made outside the table, such as the split and merge actions.
	 * setStaggered runs first using the nRanges count that rangesChanged may already have
	 * adjusted.
	 */
	public void refreshViewExternal(Vector<ICCVRange> newRanges) {
		setStaggered();
		curRootInput.setPercentageRanges(newRanges);
		refreshView(curRootInput, curCCVTreeViewer);		
	}

	/*
 	* Create the actions.
 	*/
	private void addActions() {
	
		// Tree actions start disabled; actionButtonEnablement turns them on only while the
		// raw-data tab is shown.
		collapseAllAction = new CollapseAllAction(rawDataTV);
		collapseAllAction.setEnabled(false);
		
		expandAllAction = new ExpandAllAction(rawDataTV);
		expandAllAction.setEnabled(false);
		
		exportAction = new ExportAction(this, CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_EXPORT_VIEW"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		exportAction.setEnabled(false);

		IToolBarManager toolbarMgr = getViewSite().getActionBars().getToolBarManager();
		toolbarMgr.add(collapseAllAction);
		toolbarMgr.add(expandAllAction);
		toolbarMgr.add(exportAction);
		// Checkbox action that shows or hides the range panel; it starts checked with the panel
		// 180 pixels wide and included in the layout.
		toolbarMgr.add(new Action() {
			boolean checked = true;
			{
				setChecked(true);
				((GridData)rangeManagerComposite .getLayoutData()).widthHint = 180;
				((GridData)rangeManagerComposite .getLayoutData()).exclude = false;
			}

			public int getStyle() {
				return IAction.AS_CHECK_BOX;
			}

			// Toggling sets exclude so GridLayout leaves the panel out, and recomputes the width
			// from the current view width.
			public void run() {
				checked = !checked;
				setChecked(checked);
				
				// Example: a 700 pixel wide view gives 700 / 5 = 140, while 1200 gives 240, which
				// is capped at 180.
				int size = overallMain.getSize().x/RANGE_EDITOR_FACTOR;
				if (size > 180) {
					size = 180;
				}
				
				((GridData)rangeManagerComposite .getLayoutData()).widthHint = size;
				if (checked == false) {
					((GridData)rangeManagerComposite .getLayoutData()).exclude = true;
				} else {
					((GridData)rangeManagerComposite .getLayoutData()).exclude = false;
				}
				overallMain.layout(new Control[]{rangeManagerComposite });
				
				// Showing or hiding the panel changes the canvas width, so the axis label
				// staggering is checked again.
				setStaggered();
			}
			
			public ImageDescriptor getImageDescriptor() {
				return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_CCV_HISTOGRAM_RANGE"); //$NON-NLS-1$
			}
			
			public String getToolTipText() {
				return Messages.TPFCodeCoverageHistogramView_28;
			}
		});
		
		// Checkbox action that turns on name-matching selection in the raw-data tree; it starts
		// off and is enabled only on the raw-data tab.
		pinRawDataAction = new Action() {
			boolean checked = false;
			{
				setChecked(false);
				((GridData)rangeManagerComposite .getLayoutData()).widthHint = 180;
				((GridData)rangeManagerComposite .getLayoutData()).exclude = false;
			}

			public int getStyle() {
				return IAction.AS_CHECK_BOX;
			}

			public void run() {
				checked = !checked;
				setChecked(checked);
				
				// Turning pinning on re-applies the current selection so the selection listener
				// matches names at once.
				if (checked == false) {
					rawDataTV.setSelection(null);
				} else {
					rawDataTV.setSelection(rawDataTV.getSelection());
				}
			}
			
			public ImageDescriptor getImageDescriptor() {
				return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_LINK_EDITOR_E"); //$NON-NLS-1$
			}
			
			public ImageDescriptor getDisabledImageDescriptor() {
				return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_LINK_EDITOR_D"); //$NON-NLS-1$
			}
		
			public String getToolTipText() {
				return Messages.TPFCodeCoverageHistogramView_33;
			}
		};
		pinRawDataAction.setEnabled(false);
		toolbarMgr.add(pinRawDataAction);
		
		// Fixed-pitch font for printing the tree; it is disposed when the tree is disposed.
		final Font printFont = new Font(getViewSite().getShell().getDisplay(), new FontData("Courier New", 10, SWT.NONE)); //$NON-NLS-1$
		rawDataTree.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				printFont.dispose();
			}});
		// Prints the raw-data tree with its three columns.
		printAction = new PrintAction(new PrintableTree(rawDataTree, Messages.TPFCodeCoverageHistogramView_30, "", 3, printFont)); //$NON-NLS-1$
		printAction.enableKeyBinding(getSite());
		printAction.setEnabled(false);

		toolbarMgr.add(printAction);
		// chart is still null at this point; refreshView passes each new chart to this action
		// through setChart.
		saveImageAction = new SaveChartAsImageAction(getShell(), chart);
		toolbarMgr.add(saveImageAction);

		CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria criteria = CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.NAME;
		
		CCVHistogramRawDataSorter sorter = new CCVHistogramRawDataSorter();
		
		// The saved sort key selects the initial criterion; a missing or unknown value keeps NAME.
		String persistedCriteria = CodeCoveragePlugin.getDefault().getPreferenceStore().getString("ccv.sortCriteria.hist"); //$NON-NLS-1$
		
		if (persistedCriteria != null) {
			if ("ccv.sortCriteria.sizePct".equals(persistedCriteria)) { //$NON-NLS-1$
				criteria = CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.SIZE_PERCENTAGE;
			} else if ("ccv.sortCriteria.moduleName".equals(persistedCriteria)) { //$NON-NLS-1$
				criteria = CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.NAME;
			} else if ("ccv.sortCriteria.sourcePct".equals(persistedCriteria)) { //$NON-NLS-1$
				criteria = CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.SOURCE_PERCENTAGE;
			}
		}
		
		sorter.setSortCriteria(criteria);
		rawDataTV.setSorter(sorter);

		sortAction = new SortCCVHistogramRawDataViewAction(this, sorter);
		sortAction.setEnabled(false);
		IMenuManager menuMgr = getViewSite().getActionBars().getMenuManager();
		menuMgr.add(sortAction);
		
	}
	
	/**
	 * Index 1 gives objects, index 2 functions, and index 0, no selection (-1) or any other index
	 * gives modules.
	 */
	private ICCVHistogramTreeElement.ElementType getSelectedType() {
		int selIndex = typeCombo.getSelectionIndex();
		
		switch(selIndex) {
			case 0:
				return ICCVHistogramTreeElement.ElementType.CCV_MODULE;
			case 1:
				return ICCVHistogramTreeElement.ElementType.CCV_OBJECT;
			case 2:
				return ICCVHistogramTreeElement.ElementType.CCV_FUNCTION;
			default:
				return ICCVHistogramTreeElement.ElementType.CCV_MODULE;
		}
	}
    
	/**
	 * Rebuilds the whole view from rootInput: range count, chart, canvas, raw-data tree, range
	 * table and axes. The tree viewer is stored only when the root input itself changes.
	 */
	public void refreshView(ICCVHistogramRootInput rootInput, TreeViewer ccvTreeViewer) {
		if (curRootInput != rootInput) {
			curRootInput = rootInput;
			curCCVTreeViewer = ccvTreeViewer;
		}
		
		// reset the variables used to manually adjust chart so labels don't run into each other
		nRanges = rootInput.getPercentageRanges().size()-2; // the -2 is the DO NOT EXECUTE and NOT ANALYZED ranges
		
		setStaggered();
		
		// Any previous canvas is disposed, so each call after the first also goes to the branch
		// below that builds a new ChartCanvas.
		if (canvas != null) {
			canvas.dispose();
		}
		BarChartBuilder builder = null;
		int numResults = rootInput.getNumberOfResultsFiles();
		// Exactly one results file uses the single-series builder; zero or several use the
		// multi-series builder.
		if (numResults == 1) {
			builder = b;
		} else {
			builder = mb;
		}
		
		builder.setDataset(rootInput);
		builder.createChart();
		// The same type and size-or-source choice are passed to getYAxisValues below, so the chart
		// and the raw-data tree show the same view of the data.
		builder.build(getSelectedType(),
					  sizeSrcCombo.getSelectionIndex() == 0,
					  CCVSResources.CCVSResultsFileRecordHeader_NotExecuted);
		
		// The save-as-image action always gets the newest chart.
		chart = builder.getChart();
		if (saveImageAction != null) {
			saveImageAction.setChart(chart);
		}
		if (canvas != null && !canvas.isDisposed()) {
			canvas.setChart(chart);
		} else {
			canvas = new ChartCanvas(canvasComposite,SWT.NONE,chart);
		}
		
		canvasComposite.layout(true);
		canvasComposite.redraw();
		canvasComposite.update();		

		// Added once; on each resize the range panel width is recomputed with the same
		// divide-by-five, 180-pixel cap as the toggle action, and staggering is checked again.
		if (!resizeListenerAdded) {
		resizeListenerAdded = true;
		overallMain.addControlListener(new ControlListener() {
			public void controlResized(ControlEvent event) {
				int size = overallMain.getSize().x/RANGE_EDITOR_FACTOR;
				if (size > 180) {
					size = 180;
				}
			
				((GridData)rangeManagerComposite .getLayoutData()).widthHint = size;
				setStaggered();

				overallMain.layout();
				overallMain.update();
			}
			
			public void controlMoved(ControlEvent event) {
			}
			
		});
		}

		
		// A fresh label provider is installed on each refresh before the input is replaced.
		rawDataTV.setLabelProvider(new DelegatingCCVHistogramRawDataLabelProvider(new CCVHistogramRawDataTreeLabelProvider()));		
		updateRawDataTitle();
		rawDataTV.setInput(rootInput.getYAxisValues(getSelectedType(), 
												    sizeSrcCombo.getSelectionIndex() == 0, false, "")); //$NON-NLS-1$
		rawDataTV.refresh();
		
		// The clone is a new Vector holding the same range objects, so the content provider can
		// strip the two flag entries without touching the root input's list, while table edits
		// still change the shared range objects.
		tv.setInput(rootInput.getPercentageRanges().clone());
		ccvsElements.setWidth(400);

		// Axes are read from the newly built chart; later setStaggered and getAxis calls use them.
		xAxis = builder.getAxis(true);
		yAxis = builder.getAxis(false);

		sizePctColumn.pack();
        linePctColumn.pack();

	}
	
	/**
	 * Builds the raw-data title from the session label and the number of results files; it reads
	 * chart, so a chart must already exist.
	 */
	private void updateRawDataTitle() {
		nResultFiles = curRootInput != null ? curRootInput.getResultsFiles().size() : 1;
		String titleText = CCVSResources.CCVSResultsFileRecord_ccvSession + ": " + nResultFiles; //$NON-NLS-1$
		// When the chart title contains the builder's title prefix, the title text after that
		// prefix's length is appended.
		String testText = chart.getTitle().getLabel().getCaption(). getValue();
		if (testText.indexOf(com.ibm.examples.chart.widget.chart.Messages.BarChartBuilder_0) > -1) {
			titleText = titleText + testText.substring(com.ibm.examples.chart.widget.chart.Messages.BarChartBuilder_0.length());
		}
		tableLabel.setText(titleText);
	}
	
	/**
	 * Staggers the x-axis labels when the estimated width needed for the labels is wider than the
	 * canvas. For example, 5 ranges need 470 + 5 * 93 = 935 pixels, so an 800-pixel canvas
	 * staggers and a 1000-pixel one does not. It does nothing until an axis exists or when there
	 * are no ranges.
	 */
	private void setStaggered() {
		if ( (xAxis != null) && (nRanges > 0) ) {
			// stagger the x axis labels when the ranges don't fit in the canvas width
			int maxWidthToStagger = 470 + nRanges * (32 + 1 + 60);
			xAxis.setStaggered(maxWidthToStagger > canvasComposite.getSize().x);
		}
	}
	
    /**
     * Re-reads the current raw-data input, for example after the sorter's criterion changes,
     * without rebuilding the chart.
     */
    public void refreshRawDataView()
    {
    	rawDataTV.refresh();
    }
    
   
    /**
     * While selectedIndex is -1, the tree viewer's current filters are saved and removed, and
     * selectedIndex becomes the given index. When the given index equals selectedIndex,
     * selectedIndex returns to -1 and the saved filters are added back. savedFilters is only set
     * by the first case, so the second depends on it having run.
     */
    public void chartIndexSelected(int index)
    {
        if (selectedIndex == index)
        {
            selectedIndex = -1;
            
            for(int i=0; i<savedFilters.length; i++)
            {
                curCCVTreeViewer.addFilter(savedFilters[i]);
            }
            
            curCCVTreeViewer.refresh();

            return;
        }
        
        // A different index while one is already selected falls through both branches and changes
        // nothing.
        if (selectedIndex == -1)
        {
            selectedIndex = index;
            savedFilters = curCCVTreeViewer.getFilters();
            for(int i=0; i<savedFilters.length; i++)
            {
                curCCVTreeViewer.removeFilter(savedFilters[i]);
            }
        
            curCCVTreeViewer.refresh();
            
            return;
        }
        
    }
    
    public void setFocus() {
		// nothing to do
	}
	
	/**
	 * The export dialog and save-image action use the active workbench shell rather than this
	 * view's site shell.
	 */
	public Shell getShell() {
		return CodeCoveragePlugin.getActiveWorkbenchShell();
	}

	/**
	 * Builds export text from the raw-data viewer's current input. For each non-null range it
	 * writes the range line, then for every results file with contained elements a header with
	 * host, session, timestamp and column titles, followed by one separator-joined line per
	 * element. A blank entry follows each range, and another ends the output.
	 */
	public Vector<String> getExportText(boolean selectionOnly, String separator)
	{
		Vector<String> result = new Vector<String>();
		if (rawDataTV != null)
		{
			// Uses the content provider's stored input, so the export matches what the tree
			// currently holds; with no input the result is an empty Vector.
			ICCVHistogramYAxisReturn curInput = ((CCVHistogramRawDataTreeContentProvider)rawDataTV.getContentProvider()).getCurInput();
			Vector<ICCVRange> ranges = curInput != null ? curInput.getPercentageRanges() : null;
			if (curInput != null && ranges != null)
			{
				for (int i = 0; i < ranges.size(); ++i)
				{
					if (ranges.elementAt(i) != null)
					{
						ICCVRange curRange = ranges.elementAt(i);
						result.add(curRange.toString() + "\n"); //$NON-NLS-1$
						Set<ICCVHistogramResultsFile> files = curRange.getKnownResultsFiles();
						for(ICCVHistogramResultsFile file : files)
						{
							Vector<ICCVHistogramTreeElement> elements = curRange.getContainedElements(file);
							// A results file with no element list for this range gets neither a
							// header nor rows.
							if (elements != null)
							{
								StringBuffer headerBuf = new StringBuffer();
								headerBuf.append(file.getHostname()+", "+file.getSession()+", "+file.getFormattedTimestamp()+"\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								headerBuf.append(CCVSResources.CCVSResultsFileRecordHeader_recordType).append(separator);
								headerBuf.append(CCVSResources.CCVSResultsFileRecord_name).append(separator);
								headerBuf.append(CCVSResources.CCVSResultsFileRecordHeader_sizePercentage).append(separator);
								headerBuf.append(CCVSResources.CCVSResultsFileRecordHeader_sizeAnalysisFlag).append(separator);
								headerBuf.append(CCVSResources.CCVSResultsFileRecordHeader_linePercentage).append(separator);
								headerBuf.append(CCVSResources.CCVSResultsFileRecordHeader_lineAnalysisFlag).append("\n");  //$NON-NLS-1$
								headerBuf.append("-------------------------------------------------").append("\n");  //$NON-NLS-1$//$NON-NLS-2$
								result.add(headerBuf.toString());
								// Each row lists type, name, size percentage, size flag, line
								// percentage and line flag, matching the header order above.
								for(int k = 0; k < elements.size(); ++k)
								{
									ICCVHistogramTreeElement curElement = elements.elementAt(k);
									result.add(curElement.getType() + separator + curElement.getName() + separator + 
											Integer.toString(curElement.getSizePercentage()) + separator + curElement.getSizeDecorator() + separator + 
											Integer.toString(curElement.getLinePercentage()) + separator + curElement.getLineDecorator() + "\n"); //$NON-NLS-1$
									
								}
								
							}
						}
						
						result.add(""); //$NON-NLS-1$
					}
				}
				
				result.add(""); //$NON-NLS-1$
				return result;
			}
		}
		return result;
	}
	/**
	 * Only whole-tree export is offered; the selection composite methods below are therefore not
	 * used.
	 */
	public boolean supportsSelectionBasedExport() {
		return false;
	}

	public Composite createCustomSelectionComposite(Composite parent,
			ExportDialog dialog) {
		// not used		
		return null;
	}

	public void updateCustomSelectionComposite(boolean exportSelectedDataOnly,
			ExportDialog dialog) {
		// not used
	}


	/**
	 * Tells the export dialog to show the separator controls built below.
	 */
	public boolean supportsSeparators() {
		return true;
	}


	/**
	 * Builds the separator choice: semicolon (the default) or a custom text that is enabled only
	 * while its radio button is selected.
	 */
	public Composite createCustomSeparatorsComposite(Composite parent, final ExportDialog dialog) {
		
		semicolonSeparatorRadio = CommonControls.createRadioButton(parent, ViewResources.TPFCodeCoverageView_semicolonSeparator, 2);
		semicolonSeparatorRadio.setSelection(true);
		// Resetting to ";" here means each new dialog starts with semicolon, even if an earlier
		// export used a custom separator.
		separator = ";"; //$NON-NLS-1$
		semicolonSeparatorRadio.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				handleSelectionEvent(event, dialog);
			}
			public void widgetDefaultSelected(SelectionEvent event) {}
		});
		
		otherSeparatorRadio = CommonControls.createRadioButton(parent, ViewResources.TPFCodeCoverageView_otherSeparator, 1);
		otherSeparatorRadio.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				handleSelectionEvent(event, dialog);
			}
			public void widgetDefaultSelected(SelectionEvent event) {}
			
		});
		

		// Every keystroke re-validates, which both updates the dialog message and stores a valid
		// separator.
		otherSeparatorText = CommonControls.createTextField(parent, 1);
		otherSeparatorText.setEnabled(false);
		otherSeparatorText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateSeparatorText(dialog);				
			}
		});

		return parent;
	}
	

	public String getSeparator() {
		return separator;
	}

	public Composite createCustomComposite(Composite parent) {
		// not used
		return null;
	}

	public void handleEvent(Event event) {
		// not used
		
	}
	
	/**
	 * Selecting semicolon sets separator back to ";" and disables the text, then validation runs
	 * and clears any error; selecting the other option enables the text and validates what is
	 * already there.
	 */
	public void handleSelectionEvent(SelectionEvent event, ExportDialog dialog) {
       
        // radio button listener
        if (event != null) {
        	if (event.widget == semicolonSeparatorRadio) {
        		if (semicolonSeparatorRadio.getSelection()) {
        			separator = ";"; //$NON-NLS-1$
        			otherSeparatorText.setEnabled(false);
        			validateSeparatorText(dialog);
        		} 
        	} else if (event.widget == otherSeparatorRadio) {
        		if (otherSeparatorRadio.getSelection()) {
        			otherSeparatorText.setEnabled(true);
        			validateSeparatorText(dialog);
        		}
        	}
        	
        }
    }
	
	/**
	 * Sets the dialog message to an error, or to null when there is none. Only while the custom
	 * option is selected is the trimmed text checked and, if valid, stored in separator.
	 */
	private void validateSeparatorText(final ExportDialog dialog) {
		String error = null;
		
		if (otherSeparatorText != null && (!otherSeparatorText.isDisposed()) &&
			otherSeparatorRadio.getSelection()) {
			String text = otherSeparatorText.getText().trim();
			// Text that is empty after trimming, such as all spaces, is rejected and separator
			// keeps its previous value.
			if (text.length() == 0) {
				error = ViewResources.TPFCodeCoverageView_errorOtherSeparatorIsSpace;
			} else {
				// some separator text must have been entered, so
				// make sure the text isn't made up of commas only
				boolean onlyCommas = true;
				
				// Example: " ,, " trims to ",," and is rejected as commas only, while " | " trims
				// to "|" and becomes the separator.
				for (int i = 0; i < text.length(); i++) {
					if (text.charAt(i) != ',') {
						onlyCommas = false;
						break;
					}
				}
				
				// Commas alone are rejected; text mixing commas with other characters, such as
				// ",;", is accepted.
				if (onlyCommas) {
					// only commas were entered.  can't use that as a separator
					error = ViewResources.TPFCodeCoverageView_errorOtherSeparatorIsComma;
				} else {
					// not only commas, so OK to use this text as a separator
                    // after removing any leading or trailing spaces
					separator = text;
				}
			}
		}
		
		// this is actually updating the error message on the parent dialog
		dialog.setDialogMessage(error);
	}
	
	// ** The following methods are used to configure the ExportDialog
	
	public String getExportDialogMessage() {
		return ViewResources.TPFCodeCoverageView_ExportDialogMessage;
	}

	
	public Image getExportDialogImage() {
		return CodeCoveragePlugin.getDefault().getImage("ICON_EXPORT_WIZARD"); //$NON-NLS-1$
	}

	
	public FilterGroup getExportDialogFilterGroup() {
		return null;
	}
	
	/**
	 * Maps a clicked chart bar to its range by the bar's base display value. If that text equals a
	 * range's string form, it opens the raw-data tab on that range and returns the text; otherwise
	 * it returns null.
	 */
	public String getRangeToMatch(DataPointHints hints)
	{
		// Range is set to the base value when created, so this is the range we want to use to 
		// find the elements contained in that range
		String rangeToMatch = hints.getBaseDisplayValue();
		// The tree's data is cast to the y-axis result, and only the first entry of its per-file
		// range lists is searched.
		CCVHistogramYAxisReturn returnable = (CCVHistogramYAxisReturn)rawDataTree.getData();
		Vector<ICCVRange> rangesInFile = (Vector)returnable.getElementsInEachRangePerFile().get(0);
		for (int i=0; i<rangesInFile.size(); i++)
		{
			if ((rangesInFile.get(i)).toString().equals(rangeToMatch))
			{
				openRawDataView(rangeToMatch);
				
				return rangeToMatch;
			}
		}
		return null;
	}
	
	/**
	 * Switches to the raw-data tab and selects, then fully expands, the first top-level item whose
	 * text contains rangeToMatch.
	 */
	public void openRawDataView(String rangeToMatch)
	{
    	// The TabFolder is reached through overallMain's parent; index 1 is the raw-data tab.
    	TabFolder tf = (TabFolder)overallMain.getParent();
    	tf.setSelection(1);
    	
      	for (int i=0; i<rawDataTree.getItems().length; i++)
      	{
      		// Matching is by substring of the item text, and the loop stops at the first hit.
      		if (rawDataTree.getItem(i).getText().contains(rangeToMatch))
      		{	
      			rawDataTree.setSelection(rawDataTree.getItem(i));
           		rawDataTV.collapseAll();
           		rawDataTV.expandToLevel(rawDataTree.getItem(i).getData(), AbstractTreeViewer.ALL_LEVELS);
           		// The tab was changed programmatically, which does not send the folder's selection
           		// event, so action enablement is refreshed here.
           		actionButtonEnablement();
           		break;
      		}
      	}
	}

	/**
	 * Tree, export, print, pin and sort actions are enabled only on the raw-data tab (index 1);
	 * save-as-image is enabled only on the chart tab (index 0).
	 */
	private void actionButtonEnablement() {
		int selIndex = tf.getSelectionIndex();
		
		if (collapseAllAction != null) {
			// enable collapse and expand all when in raw data tab
			collapseAllAction.setEnabled(selIndex == 1);
		}
		if (expandAllAction != null) {
			expandAllAction.setEnabled(selIndex == 1);
		}
		if (exportAction != null) {
			exportAction.setEnabled(selIndex == 1);
		}
		if (printAction != null) {
			printAction.setEnabled(selIndex == 1);
		}
		if (pinRawDataAction != null) {
			pinRawDataAction.setEnabled(selIndex == 1);
		}
		if (sortAction != null) {
			sortAction.setEnabled(selIndex == 1);
		}
		if (saveImageAction != null) {
			// enable save as image when on chart tab
			saveImageAction.setEnabled(selIndex == 0);
		}
		
	}

	/**
	 * true returns the x axis and false the y axis, both from the most recent refreshView; both
	 * are null before that.
	 */
	public Axis getAxis(boolean isXaxis) {
		return isXaxis ? xAxis : yAxis;
	}

	/**
	 * Adjusts the range count used for staggering before refreshViewExternal: a merge subtracts
	 * one and a split adds one, so 5 ranges become 4 or 6. refreshView later sets the count again
	 * from the actual range list.
	 */
	public void rangesChanged(boolean isMergeAction) {
		nRanges = isMergeAction ? (nRanges-1) : (nRanges+1);
	}
}
