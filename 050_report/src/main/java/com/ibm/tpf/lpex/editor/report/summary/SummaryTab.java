package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SummaryTab {
	/**
	 * A tab whose analysis is an IReportMultipleAnalysis holds sub-tabs and has no table viewer;
	 * any other tab holds one table.
	 */
	private IReportAnalysis _analysis;
	private TableViewer _tableViewer;
	private List<TableColumn> _columns = new ArrayList<TableColumn>();
	private TabItem _tab;
	private Composite _mainComposite;
	private TabFolder _tabFolder;
	/**
	 * Set only on top-level tabs; sub-tabs have null here and use _summaryTab as their parent.
	 */
	private ReportSummaryViewPart _reportSummaryViewPart;
	private HashMap<String,SummaryTab> _tabs = new HashMap<String,SummaryTab>();
	private List<SummaryTab> _tabList = new ArrayList<SummaryTab>();
	private SummaryTab _summaryTab;
	private boolean _hideTabs;
	private boolean _empty = false;
	
	/**
	 * Constructor 
	 * @param analysis
	 * @param tabfolder
	 * @param reportSummaryViewPart
	 * @param hideTabs
	 */
	public SummaryTab(IReportAnalysis analysis, TabFolder tabfolder, ReportSummaryViewPart reportSummaryViewPart, boolean hideTabs){
		_analysis = analysis;
		_tabFolder = tabfolder;
		_reportSummaryViewPart = reportSummaryViewPart;
		_hideTabs = hideTabs;
		
		// New tabs always go at the end of the folder; re-created tabs use getTabIndex() to keep
		// their place.
		createTab(_tabFolder.getItemCount());
		
		// create the controls on the tab for this analysis
		if(_analysis instanceof IReportMultipleAnalysis){
			createControls((IReportMultipleAnalysis)_analysis);
		}else{
			createControls();
		}
	}
	
	/**
	 * Constructor
	 * @param IReportAnalysis analysis
	 * @param TabFolder tabfolder
	 * @param SummaryTab summaryTab
	 * @param hideTabs
	 */
	public SummaryTab(IReportAnalysis analysis, TabFolder tabfolder, SummaryTab summaryTab, boolean hideTabs){
		_analysis = analysis;
		_tabFolder = tabfolder;
		_reportSummaryViewPart = null;
		_hideTabs = hideTabs;
		_summaryTab = summaryTab;
		
		createTab(_tabFolder.getItemCount());
		// create the controls on the tab for this analysis
		createControls();
	}
	
	/**
	 * Create the controls for tabs with sub-tabs
	 * @param reportMultipleAnalysis
	 */
	private void createControls(IReportMultipleAnalysis reportMultipleAnalysis){
		// make the 'main' composite for this tab
		_mainComposite = CommonControls.createComposite(_tab.getParent());
		// remove the margin so the tab & table looks nicer
		GridLayout layout = (GridLayout)_mainComposite.getLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		
		_tab.setControl(_mainComposite);
		// A tab holding sub-tabs counts as empty. This must follow createTab(), which resets the
		// flag to false.
		_empty = true; // set to true until the sub-tabs are created in the new composite
		
		// create the sub-tabs
		TabFolder tabfolder = new TabFolder(_mainComposite, SWT.TOP);
		tabfolder.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_BOTH ));
		
		List<IReportAnalysis> subAnalysis = reportMultipleAnalysis.getAnalysis();
		for(IReportAnalysis counter : subAnalysis){
			// Sub-tabs get this tab as parent and the same hide setting, so an empty sub-tab
			// reports back through this tab.
			SummaryTab tab = new SummaryTab(counter, tabfolder, this, _hideTabs);
			_tabs.put(counter.getAnalysisName(), tab);
			_tabList.add(tab);
		}
	}
	
	
	/**
	 * Create the tab for this analysis
	 * @param index where to place the new tab
	 */
	private void createTab(int index){
		_empty = false;
		// create a tab in the tab folder
		_tab = new TabItem(_tabFolder, SWT.NONE, index);
		_tab.setText(_analysis.getAnalysisName());
		
		// Only non-null when a disposed tab is being re-created; the existing composite and table
		// are reattached instead of built again.
		if(_mainComposite != null){
			_tab.setControl(_mainComposite);
		}
	}
	
	
	/**
	 * Create the controls for the tab 
	 */
	private void createControls(){
		
		// make the 'main' composite for this tab
		_mainComposite = CommonControls.createComposite(_tab.getParent());
		// remove the margin so the tab & table looks nicer
		GridLayout layout = (GridLayout)_mainComposite.getLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		
		_tab.setControl(_mainComposite);
		
		_tableViewer = CommonControls.createTableViewer(_mainComposite);
		addColumns();
		
		// set the label provider & content provider
		_tableViewer.setLabelProvider(new SummaryLabelProvider(_tableViewer));
		_tableViewer.setContentProvider(new SummaryContentProvider());
		
		// set the input
		_tableViewer.setInput(_analysis);
		
		// sort the items OVERRIDE THE SORTER TO ACCOUNT FOR 'TOTAL'
		_tableViewer.setSorter(new ViewerSorter(){
			public int compare(Viewer viewer, Object e1, Object e2) {
				// Totals always sort last, whichever side they are on; other items sort by item
				// text.
				if(e2 instanceof TotalsSummaryItem){
					return -1;
				}else if(e1 instanceof TotalsSummaryItem){
					return 1;
				}else if( e1 instanceof SummaryItem && e2 instanceof SummaryItem){
					return ((SummaryItem)e1).getItem().compareTo(((SummaryItem)e2).getItem());
				}else{
					return super.compare(viewer, e1, e2);
				}
			}
		});
		
		checkForEmptyTable();
	}
	
	/**
	 * Check if the table is empty
	 * Only hides the tab if "Hide tabs when no items" is set
	 */
	private void checkForEmptyTable(){
		// Runs only when hiding is on, the tab has a table and the tab is still shown. A tab with
		// no rows is disposed and reported hidden to its parent.
		if(_hideTabs && _tableViewer != null  && isVisible()){
			TableItem [] items = _tableViewer.getTable().getItems();
			if(items == null || items.length == 0){
				// clean the tab out from the tab folder
				_tab.dispose();
				_empty = true;
				// also make the SummaryItem back up the chain not visible
				if(_reportSummaryViewPart != null){
					_reportSummaryViewPart.setVisible(_analysis, false, false); // false : hide tabs since this tab is already hidden & false because we're not closing
				}else{
					_summaryTab.setVisible(_analysis, false);
					_summaryTab.getReportSummaryViewPart().setVisible(_analysis, false, false);
				}
			}
		}
	}
	
	/**
	 * Dispose this tab when a sub-tab for the given analysis is made invisible
	 * @param analysis
	 * @param boolean visible
	 */
	private void setVisible(IReportAnalysis analysis, boolean visible){
		if(_tabs != null){
			SummaryTab tab = _tabs.get(analysis);
			if(tab != null){
				// make the tab invisible
				if(!visible){
					// dispose this tab
					_tab.dispose();
				}
			}
		}
	}
	
	/**
	 * Return the ReportSummaryViewPart for this SummaryTab
	 * @return ReportSummaryViewPart
	 */
	private ReportSummaryViewPart getReportSummaryViewPart(){
		return _reportSummaryViewPart;
	}
	
	/**
	 * Add columns to the analysis tables
	 */
	private void addColumns(){
		//add the main column
		List<String> macroList = _analysis.getItemList();
		_columns.add(CommonControls.createTableColumn(_tableViewer.getTable(), _analysis.getMainColumn(), _analysis.getMainColumnWidth()));
		if((_analysis.showTotals())){
    		TableColumn totalsColumn = CommonControls.createTableColumn(_tableViewer.getTable(), ReportResources.TOTAL);
    		totalsColumn.setAlignment(SWT.RIGHT);
    		_columns.add(totalsColumn);
		}
		// add a column for each item
		for(String macro : macroList){
			if (!macro.equals(ReportResources.TOTAL)){
				TableColumn column = CommonControls.createTableColumn(_tableViewer.getTable(), macro);
				column.setAlignment(SWT.RIGHT);
				_columns.add(column);
			}
		}
	}
	
	/**
	 * Set visible this tab
	 * @param visible
	 * @param select
	 */
	public void setVisible(boolean visible, boolean select){
		// if tab is currently disposed, create it
		if(visible){
			// A disposed tab is re-created at the index of its visible earlier siblings, so tab
			// order survives hiding and showing.
			if(_tab.isDisposed()){
				// create the tab from the info contained in this analysis
				if(_reportSummaryViewPart != null){
					// ask the parent report summary view to get the tab index for this object
					createTab(_reportSummaryViewPart.getTabIndex(this));
				}else{
					// ask the parent summary tab to get the tab index for this object
					createTab(_summaryTab.getTabIndex(this));
				}
			}
			// select the tab if needed
			if(select){
				_tabFolder.setSelection(_tab);
			}
		}else{
			if(!visible && !_tab.isDisposed()){
				// dispose this tab
				_tab.dispose();
			}
		}
		// This can dispose the tab again right away if hiding is on and the table has no rows.
		checkForEmptyTable();
	}
	

	/**
	 * Get the tab index so that it can be added in the correct 
	 * position within the tab list (there is no direct control over the index)
	 * @return int tabIndex
	 */
	private int getTabIndex(SummaryTab summaryTab){
		// Counts the visible tabs before the given one. With A visible, B hidden and then C, C
		// goes at index 1. A tab not in the list gets the count of all visible tabs.
		int index = 0; 
		for(int i=0; i<_tabList.size(); i++){
			if(_tabList.get(i).equals(summaryTab)) break; // at the correct index
			if(_tabList.get(i).isVisible()){
				index++; // increment the index if the tab is visible
			}
		}
		return index;
	}
	
	/**
	 * Return the analysis for this tab
	 * @return
	 */
	public IReportAnalysis getAnalysis(){
		return _analysis;
	}
	
	/**
	 * Return if this tab is visible
	 * @return boolean visible
	 */
	public boolean isVisible(){
		return !_tab.isDisposed();
	}
	
	/**
	 * Return if this tab has sub tabs
	 * @return boolean subTabs
	 */
	public boolean hasSubTabs(){
		if(_tabList.size() > 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Return the list of sub tabs
	 * @return List tabList
	 */
	public List<SummaryTab> getTabList(){
		return _tabList;
	}
	
	/**
	 * Return the SummaryTab object to update based on the given analysis
	 * @param analysis
	 * @return SummaryTab
	 */
	public SummaryTab getTab(IReportAnalysis analysis){
		return _tabs.get(analysis.getAnalysisName());
	}
	
	/**
	 * Check if the tabs of this tab are empty 
	 * @param boolean isVisible
	 */
	public void checkForEmptyTabs(boolean isVisible){
		// When hiding, the tab stays while any sub-tab is still visible. Only top-level tabs,
		// which have a view part, change their own visibility here.
		if(_hideTabs && _tabFolder != null){
			for(SummaryTab tab : _tabList){
				if(tab.isVisible() && !isVisible){
					return; // this table is visible, don't delete subtabs
				}
			}
			if(_reportSummaryViewPart != null){
				setVisible(isVisible, false);
				if(!isVisible){
					_reportSummaryViewPart.setVisible(_analysis, false, false);
				}
			}
		}
	}
	
	/**
	 * Set at the SummaryTab level if the tabs
	 * should be hidden or not
	 * @param value
	 */
	public void setHideTabs(boolean value){
		// only store a changed value for hiding tabs
		if(value != _hideTabs){
			// Only stores the flag; nothing is rechecked until the next visibility change.
			_hideTabs = value;
		}
	}
	
	/**
	 * Return the SWT TabFolder for this
	 * SummaryTab
	 * @return TabFolder
	 */
	public TabFolder getTabFolder(){
		return _tabFolder;
	}
	
	/**
	 * Return the SWT Table object for this SummaryTab
	 * @return Table
	 */
	public Table getTable(){
		// Only tabs without sub-tabs have a table viewer.
		return _tableViewer.getTable();
	}

	/**
	 * Return if this tab is empty
	 * @return boolean
	 */
	public boolean isEmpty(){
		// True for tabs that hold sub-tabs and for tabs disposed because their table had no rows.
		return _empty;
	}
}
