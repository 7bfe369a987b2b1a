package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.trends.actions.CCVCompareEditorFileExtensionsFilter;
import com.ibm.tpf.system.codecoverage.trends.actions.CCVCompareEditorModuleNameFilter;
import com.ibm.tpf.system.codecoverage.trends.actions.CCVCompareEditorSizePercentageFilter;
import com.ibm.tpf.system.codecoverage.trends.actions.CCVCompareEditorSourcePercentageFilter;
import com.ibm.tpf.system.codecoverage.trends.actions.CollapseAllAction;
import com.ibm.tpf.system.codecoverage.trends.actions.FilterCompareEditorAction;
import com.ibm.tpf.system.codecoverage.trends.actions.LinkSplitViewAction;
import com.ibm.tpf.system.codecoverage.trends.actions.ShowCompositeViewAction;
import com.ibm.tpf.system.codecoverage.trends.actions.ShowDeltasAction;
import com.ibm.tpf.system.codecoverage.trends.actions.ShowFunctionsAction;
import com.ibm.tpf.system.codecoverage.trends.actions.ShowModulesAction;
import com.ibm.tpf.system.codecoverage.trends.actions.ShowObjectsAction;
import com.ibm.tpf.system.codecoverage.trends.actions.ShowSplitViewAction;
import com.ibm.tpf.system.codecoverage.trends.actions.SortCompareEditorAction;

import java.util.Vector;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class CodeCoverageCompareEditorPage extends FormPage {

	//The editor input
	private CodeCoverageCompareResultsEditorInput editorInput;

	//The compare input and the form
	private CodeCoverageCompareResultsInput compareInput;
	private ScrolledForm form;
	private FormToolkit toolkit;	

	private Table sessionsTable;	
	private Button moveSessionUpButton;
	private Button moveSessionDownButton;	

	//The composite for results
	private Composite resultsComp;
	private StackLayout resultsStackLayout;
	private Composite splitCompareView;
	private Composite compositeCompareView;

	//Collapse all action for both composites
	private CollapseAllAction collapseAllAction;

	//The show modules, objects and functions actions for both composites
	private ShowModulesAction showModulesAction;
	private ShowObjectsAction showObjectsAction;
	private ShowFunctionsAction showFunctionsAction;

	//The sort action for both composites
	private SortCompareEditorAction sortEditorAction;

	//The filter actions for both composites
	private CCVCompareEditorModuleNameFilter moduleNameFilter;
	private CCVCompareEditorFileExtensionsFilter fileExtensionsFilter;
	private CCVCompareEditorSizePercentageFilter sizePercentageFilter;
	private CCVCompareEditorSourcePercentageFilter linePercentageFilter;
	private FilterCompareEditorAction filterEditorAction;

	//The show deltas action for both composites
	private ShowDeltasAction showDeltasAction;
	
	//Actions to switch between the different views, and link them
	private ShowSplitViewAction showSplitViewAction;
	private ShowCompositeViewAction showCompositeViewAction;
	private LinkSplitViewAction linkSplitViewAction;
	
	//The split and composite compare views
	private CodeCoverageCompareResultsComposite_SplitView splitComp;
	private CodeCoverageCompareResultsComposite_CompositeView compositeComp;

	/**
	 * Form page that compares several coverage sessions, either as a split view or as a single
	 * composite view, with a sessions table whose row order is the comparison order.
	 */
	public CodeCoverageCompareEditorPage(CodeCoverageCompareResultsEditor editor, String id, String title) {
		super(editor, id, title);
	}
	
	public boolean isShowingModules() {
		return showModulesAction.isChecked();
	}
	
	public boolean isShowingObjects() {
		return showObjectsAction.isChecked();
	}
	
	public boolean isShowingFunctions() {
		return showFunctionsAction.isChecked();
	}
	
	/**
	 * Builds or rebuilds both result views inside resultsComp's stack. Null arguments, as on first
	 * creation, leave column widths, expansion, filters and sorters to the composites' own
	 * defaults.
	 */
	private void createSplitAndCompositeComposites(
			Vector<Integer> splitSizeWidths, Vector<Integer> splitLineWidths, Vector<Integer> compositeWidths, 
			String splitSizeExpanded, String splitLineExpanded, String compositeExpanded,
			ViewerFilter[] splitSizeFilter, ViewerFilter[] splitLineFilter, ViewerFilter[] compositeFilter,
			ViewerSorter splitSizeSorter, ViewerSorter splitLineSorter, ViewerSorter compositeSorter) {
		
		// One GridData and one GridLayout are shared by both views, so they always get the same
		// size hints and zero margins.
		GridData gd = new GridData(GridData.FILL_BOTH);
		// Uses the form body width at the moment of the call; later resizes do not update this
		// hint.
		gd.widthHint = form.getBody().getBounds().width;
		gd.heightHint = 400;
		gd.horizontalSpan = 2;

		//Add the composite for split view
		if (splitCompareView != null) {
			// Dispose the old widget tree first so that a rebuild does not leave a stale child in
			// the stack.
			splitCompareView.dispose();
		}
		splitCompareView = toolkit.createComposite(resultsComp);
		splitCompareView.setLayoutData(gd);
		GridLayout gl = new GridLayout(1, false);
		gl.marginTop = 0;
		gl.marginBottom = 0;
		gl.marginLeft = 0;
		gl.marginRight = 0;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		splitCompareView.setLayout(gl);
		splitComp.createComposite(splitCompareView, compareInput, this, 
				splitSizeWidths, splitLineWidths, 
				splitSizeExpanded, splitLineExpanded, 
				splitSizeFilter, splitLineFilter, 
				splitSizeSorter, splitLineSorter);


		//Add the composite for the composite view
		if (compositeCompareView != null) {
			compositeCompareView.dispose();
		}
		compositeCompareView = toolkit.createComposite(resultsComp);
		gd.horizontalSpan = 2;
		compositeCompareView.setLayoutData(gd);
		compositeCompareView.setLayout(gl);
		compositeComp.createComposite(compositeCompareView, compareInput, this, 
				compositeWidths,
				compositeExpanded, 
				compositeFilter, 
				compositeSorter);
	
		// Put back whichever view the toggle actions say is current, since both views were just
		// recreated.
		changeBetweenSplitAndComposite(showSplitViewAction.isChecked());
	}

	/**
	 * Order matters here: showSplitViewAction and resultsStackLayout must exist before
	 * createSplitAndCompositeComposites runs, because it reads the action's checked state and sets
	 * the stack's top control.
	 */
	protected void createFormContent(IManagedForm managedForm) {

		//Get the editor input
		editorInput = (CodeCoverageCompareResultsEditorInput)getEditorInput();
		compareInput = editorInput.getCompareInput();
		toolkit = managedForm.getToolkit();
		form = managedForm.getForm();
		toolkit.decorateFormHeading(form.getForm());
		form.setText(Messages.CodeCoverageCompareEditorPage_0);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		form.getBody().setLayout(layout);
		GridData td = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING);

		//Create the composites for split view and composite view
		splitComp = new CodeCoverageCompareResultsComposite_SplitView();
		compositeComp = new CodeCoverageCompareResultsComposite_CompositeView();

		//Create the collapse all action
		IToolBarManager toolBarManager = form.getToolBarManager();		
	    collapseAllAction = new CollapseAllAction(splitComp, compositeComp);
		toolBarManager.add(collapseAllAction);
		toolBarManager.add(new Separator());

		//Create the show modules, objects, and functions actions, and the filters they use
		showModulesAction = new ShowModulesAction(splitComp, compositeComp, new CodeCoverageCompareResultsModuleFilter());
		showObjectsAction = new ShowObjectsAction(splitComp, compositeComp, new CodeCoverageCompareResultsObjectFilter());
		showFunctionsAction = new ShowFunctionsAction(splitComp, compositeComp, new CodeCoverageCompareResultsFunctionFilter());

		//Create the default sorter
		CodeCoverageCompareEditorSorter sorter = new CodeCoverageCompareEditorSorter();
		sorter.setSortCriteria(CodeCoverageCompareEditorSorter.CodeCoverageCompareEditorSorterCriteria.NAME);
		sortEditorAction = new SortCompareEditorAction(splitComp, compositeComp, sorter);

		//Create the filters
		moduleNameFilter = new CCVCompareEditorModuleNameFilter();
		fileExtensionsFilter = new CCVCompareEditorFileExtensionsFilter();
		sizePercentageFilter = new CCVCompareEditorSizePercentageFilter();
		linePercentageFilter = new CCVCompareEditorSourcePercentageFilter();
		filterEditorAction = new FilterCompareEditorAction(splitComp, compositeComp, 
				moduleNameFilter, fileExtensionsFilter, sizePercentageFilter, linePercentageFilter);
		
		//Create the button for showing all deltas
		toolBarManager.add(new Separator());
		showDeltasAction = new ShowDeltasAction(splitComp, compositeComp);
		toolBarManager.add(showDeltasAction);
		toolBarManager.add(new Separator());
		
		//Create the buttons for viewing and linking the split and composite views
		showSplitViewAction = new ShowSplitViewAction(this);
		linkSplitViewAction = new LinkSplitViewAction(splitComp);
		showCompositeViewAction = new ShowCompositeViewAction(this);
		toolBarManager.add(showSplitViewAction);
		toolBarManager.add(linkSplitViewAction);
		toolBarManager.add(showCompositeViewAction);		
		
		toolBarManager.update(true);

		//Add the menu manager actions
		IMenuManager mgr = form.getForm().getMenuManager();
	    mgr.add(showModulesAction);
	    mgr.add(showObjectsAction);
	    mgr.add(showFunctionsAction);
	    mgr.add(new Separator());
		mgr.add(sortEditorAction);
		mgr.add(new Separator());
		mgr.add(filterEditorAction);
		
		//Create the composite that will display the split and composite views
		resultsComp = toolkit.createComposite(form.getBody());
		td = new GridData(GridData.FILL_BOTH);			
		td.widthHint = form.getBody().getBounds().width;
		td.heightHint = 450;
		td.horizontalSpan = 2;
		resultsComp.setLayoutData(td);
		resultsComp.setLayout(new GridLayout(1, false));
		
		//Use the stack layout to switch between split and composite views
		resultsStackLayout = new StackLayout();
		resultsStackLayout.marginWidth = 0;
		resultsStackLayout.marginHeight = 0;
		// The stack layout replaces the grid layout set just above; only its top control is
		// visible.
		resultsComp.setLayout(resultsStackLayout);

		//Create the split and composite views
		createSplitAndCompositeComposites(null, null, null, null, null, null, null, null, null, null, null, null);
		splitComp.setSorter(sorter);
		compositeComp.setSorter(sorter);

		//Show the split composite first
		resultsStackLayout.topControl = splitCompareView;

		//Create the sessions table
		sessionsTable = toolkit.createTable(form.getBody(), SWT.MULTI);
		TableColumn col = new TableColumn(sessionsTable, SWT.NONE);
		col.setResizable(true);
		col.setWidth(750);
		td = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);			
		td.heightHint = 53;
		td.horizontalSpan = 1;
		td.verticalSpan = 4;
		sessionsTable.setLayoutData(td);
		final TableViewer sessionsTableViewer = new TableViewer(sessionsTable);
		sessionsTableViewer.setContentProvider(new CodeCoverageCompareEditorPageSessionsContentProvider());
		sessionsTableViewer.setLabelProvider(new CodeCoverageCompareEditorPageSessionsLabelProvider());
		// Row index equals the session's position in compareInput, and the same index is used to
		// highlight both views.
		sessionsTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				int count = sessionsTable.getSelectionCount();

				//If nothing was selected, remove all highlights
				if (count == 0) {
					splitComp.removeAllHighlights();
					compositeComp.removeAllHighlights();
				}
				//If one session was selected, highlight it and enable the move up and down features if appropriate
				else if (count == 1) {
					int selIndex = sessionsTable.getSelectionIndex();
					splitComp.setHighlight(selIndex);
					compositeComp.setHighlight(selIndex);
					
					//Move up button - enabled if not selecting the first one
					//Move down button - enabled if not selecting the last one 
					if (selIndex == 0) {
						moveSessionUpButton.setEnabled(false);
						moveSessionDownButton.setEnabled(true);
					}
					else if (selIndex == sessionsTable.getItemCount() - 1) {
						moveSessionUpButton.setEnabled(true);
						moveSessionDownButton.setEnabled(false);						
					}
					else {
						moveSessionUpButton.setEnabled(true);
						moveSessionDownButton.setEnabled(true);
					}
				}
				//If more than one session was selected, can't do the move up/down operations
				else {
					moveSessionUpButton.setEnabled(false);				
					moveSessionDownButton.setEnabled(false);
					splitComp.removeAllHighlights();
					compositeComp.removeAllHighlights();
				}
			}
		});
		sessionsTableViewer.setInput(compareInput);
		sessionsTable.pack();		

		// Enabled only while exactly one row other than the first is selected, so selIndex is
		// always at least 1 here.
		moveSessionUpButton = toolkit.createButton(form.getBody(), Messages.CodeCoverageCompareEditorPage_1, SWT.PUSH);
		td = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);			
		moveSessionUpButton.setLayoutData(td);
		moveSessionUpButton.setEnabled(false);
		moveSessionUpButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				int selIndex = sessionsTable.getSelectionIndex();
				
				//Move the session up in the comparison input, and refresh the views, tables, etc.
				compareInput.moveSessionUp(selIndex);
				// The arguments are read from the current widgets before the rebuild disposes
				// them, so widths, expansion, filters and sorters carry over to the new order.
				createSplitAndCompositeComposites(
						splitComp.getSizeColumnWidths(), splitComp.getSourceColumnWidths(), compositeComp.getColumnWidths(),
						splitComp.getSizeExpandedState(), splitComp.getSourceExpandedState(), compositeComp.getExpandedState(),
						splitComp.getSizeViewFilters(), splitComp.getSourceViewFilters(), compositeComp.getViewFilters(), 
						splitComp.getSizeSorter(), splitComp.getLineSorter(), compositeComp.getSorter());
				splitCompareView.layout();
				compositeCompareView.layout();
				// Run after every rebuild so that each action is handed the composites again.
				updateComposites();
				sessionsTableViewer.refresh();
				refreshEverything();
				
				//Adjust the selection in the table (number of rows did not change)
				sessionsTable.setSelection(selIndex - 1);
				
				//Set the highlighting on the split view and composite view
				splitComp.setHighlight(selIndex - 1);
				compositeComp.setHighlight(selIndex - 1);

				//Adjust the settings on the move up/down buttons
				moveSessionDownButton.setEnabled(true);
				// New index is selIndex - 1. Moving row 2 gives row 1, and up stays enabled;
				// moving row 1 gives row 0, and up turns off.
				moveSessionUpButton.setEnabled(selIndex - 1 > 0);

				//Set the show deltas per file button on in both composites				
				showDeltasAction.setChecked(true);
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});

		// Enabled only while exactly one row other than the last is selected.
		moveSessionDownButton = toolkit.createButton(form.getBody(), Messages.CodeCoverageCompareEditorPage_2, SWT.PUSH);
		td = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);			
		moveSessionDownButton.setLayoutData(td);
		moveSessionDownButton.setEnabled(false);
		moveSessionDownButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {

				int selIndex = sessionsTable.getSelectionIndex();				

				//Move the session down in the comparison input, and refresh the views, tables, etc.
				compareInput.moveSessionDown(selIndex);
				createSplitAndCompositeComposites(
						splitComp.getSizeColumnWidths(), splitComp.getSourceColumnWidths(), compositeComp.getColumnWidths(),
						splitComp.getSizeExpandedState(), splitComp.getSourceExpandedState(), compositeComp.getExpandedState(),
						splitComp.getSizeViewFilters(), splitComp.getSourceViewFilters(), compositeComp.getViewFilters(), 
						splitComp.getSizeSorter(), splitComp.getLineSorter(), compositeComp.getSorter());
				splitCompareView.layout();
				compositeCompareView.layout();
				updateComposites();
				sessionsTableViewer.refresh();
				refreshEverything();
				
				//Adjust the selection in the table (number of rows did not change)
				sessionsTable.setSelection(selIndex + 1);
				
				//Set the highlighting on the split view and composite view
				splitComp.setHighlight(selIndex + 1);
				compositeComp.setHighlight(selIndex + 1);

				//Adjust the settings on the move up/down buttons
				moveSessionDownButton.setEnabled(selIndex + 1 < sessionsTable.getItemCount() - 1);
				moveSessionUpButton.setEnabled(true);

				//Set the show deltas per file button on in both composites
				showDeltasAction.setChecked(true);
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});

		refreshEverything();
	}
	
	private void updateComposites() {
		collapseAllAction.updateComposites(splitComp, compositeComp);
	    showDeltasAction.updateComposites(splitComp, compositeComp);
	    showModulesAction.updateComposites(splitComp, compositeComp);
	    showObjectsAction.updateComposites(splitComp, compositeComp);
	    showFunctionsAction.updateComposites(splitComp, compositeComp);
	    linkSplitViewAction.updateSplitComp(splitComp);
	}
	
	/**
	 * Refreshes both views, then lays out and reflows the scrolled form so that its scroll extent
	 * follows the new content size.
	 */
	private void refreshEverything() {
		splitComp.refresh(false);
		compositeComp.refresh(false);
		resultsComp.layout();
		form.layout();
		form.reflow(true);
	}
	
	//Set the correct view to display
	public void changeBetweenSplitAndComposite(boolean isSplit) {
    	if (isSplit) {
    		resultsStackLayout.topControl = splitCompareView;
    		showSplitViewAction.setChecked(true);
    		showCompositeViewAction.setChecked(false);
    	}
    	else {
    		resultsStackLayout.topControl = compositeCompareView;
    		showSplitViewAction.setChecked(false);
    		showCompositeViewAction.setChecked(true);    		
    	}
		resultsComp.layout();
		form.layout();
		form.reflow(true);
	}
}
