package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPComplexScopeClause;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPComplexScopeDescription;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPScopeLimitingRuleImplementation;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPSimpleScopeDescription;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.ICPPScopeDescription;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ComplexScopeDataCollectionDialog;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.util.OperatorEnum;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Composite that collects the complex or simple scope description based on the limiting scope
 * rule data model.  This includes collecting the name of the scope and the defined variables 
 * used within the scope and the details about how to find lines which mark the beginning or 
 * ending of the scope.  The scope info here is complex, meaning a boolean combination of
 * complex and/or simple scope descriptions.
 */

public class CollectCPPScopeLimitingDataComposite implements 
															Listener, 
															MouseListener,
															ITemplateInformationCollector
															{

    

	private static final String S_INSTRUCTION_LABEL = CompositeResources.getString("CollectCPPScopeLimitingDataComposite.instructionLabel"); // instructions for defining the scope
	private static final String S_ADD_BUTTON_LABEL = CompositeResources.getString("CollectCPPScopeLimitingDataComposite.addButtonLabel"); //$NON-NLS-1$
	private static final String S_EDIT_BUTTON_LABEL = CompositeResources.getString("CollectCPPScopeLimitingDataComposite.editButtonLabel"); //$NON-NLS-1$
	private static final String S_REMOVE_BUTTON_LABEL = CompositeResources.getString("CollectCPPScopeLimitingDataComposite.removeButtonLabel"); //$NON-NLS-1$
	private static final String S_MOVE_UP_BUTTON_LABEL = CompositeResources.getString("CollectCPPScopeLimitingDataComposite.moveUpButtonLabel"); //$NON-NLS-1$
	private static final String S_MOVE_DOWN_BUTTON_LABEL = CompositeResources.getString("CollectCPPScopeLimitingDataComposite.moveDownButtonLabel"); //$NON-NLS-1$
	private static final String S_OPERATOR_COLUMN_TITLE = CompositeResources.getString("CollectCPPScopeLimitingDataComposite.operatorColumnLabel"); //$NON-NLS-1$
	private static final String S_SCOPE_NAME_COLUMN_TITLE = CompositeResources.getString("CollectCPPScopeLimitingDataComposite.scopeNameColumnLabel"); //$NON-NLS-1$
	private static final String S_DETAILS_COLUMN_TITLE = CompositeResources.getString("CollectCPPScopeLimitingDataComposite.detailsColumnLabel"); //$NON-NLS-1$
	
	
	
    public static final int CLAUSE_NUMBER_COLUMN_INDEX = 0;
    public static final int OPERATOR_COLUMN_INDEX = 1;
    public static final int SCOPE_NAME_COLUMN_INDEX = 2;
    public static final int DETAILS_COLUMN_INDEX = 3;
    
    
    private Composite complexScopeComp;
    private Table complexScopeTable;
    private Button addButton;
    private Button removeButton;
    private Button editButton;
    private Button moveUpButton;
    private Button moveDownButton;
    private Action addAction;                        
    private Action removeAction;                        
    private Action editAction;                        
    
    
    private Color clrWhite = new Color(null, 255, 255, 255);
    
    private Vector<CCombo> editOperatorCombos;
    
    private ITemplateChangeListener changeListener;  // hookup to the parent wizard page
    
    private CPPScopeLimitingRuleImplementation existingRule = null;

    // flag indicating whether the editing of the template is allowed or not 
    private boolean preventEdit = false;
    
    // defined scope
	private ICPPScopeDescription collectedScope = null;
    

	private Vector<CPPComplexScopeClause> complexScopeClauses = new Vector<CPPComplexScopeClause>(); 
	



	/**
	 * Public constructor of CollectCPPScopeLimitingDataComposite.
	 * 
	 * @param parentListener the listener notified when the template changes
	 */
	public CollectCPPScopeLimitingDataComposite(ITemplateChangeListener parentListener) {		
		super();
		changeListener = parentListener;
	}

	/**
	 * Public constructor of CollectCPPScopeLimitingDataComposite.
	 * 
	 * @param parentListener the listener notified when the template changes
	 * @param existingRule the rule (if any) from which defaults should be populated.
	 */
	public CollectCPPScopeLimitingDataComposite(ITemplateChangeListener parentListener,
			CPPScopeLimitingRuleImplementation existingRule)
	{		
		this(parentListener);
		
		// With a null rule, the scope stays null and the table starts empty.
		if (existingRule!=null) {
			this.existingRule = existingRule;
			this.collectedScope = existingRule.getScope();
		}
	}

	/**
	 * Set the flag indicating whether the editing enabled or disabled
	 * @param editable
	 */
	public void setEditable(boolean editable) {
		// preventEdit is only read in createControls, so this must be called before the controls
		// are created.
		preventEdit = !editable;
	}

	/**
	 * Create the page's control.  The page is divided into two parts,
	 * the first part is the instruction label.  The second part holds
	 * the controls for the complex scope.
	 * 
	 * @param parent parent of the control to be created 
	 */
	public void createControls(Composite parent) {
		
		// create the instruction label
		CommonControls.createLabel(parent, S_INSTRUCTION_LABEL);
		
		// create the composite which will hold the complex scope controls
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        complexScopeComp = CommonControls.createComposite(parent);
        gridData.minimumHeight = 120;
        complexScopeComp.setLayoutData(gridData);
        
        // add controls for collecting complex scope description
        createComplexScopeControls(complexScopeComp);
        
        // enable the complex scope controls
        setStateOfScopeComponents(false);
        
        if (existingRule != null) {
        	initializeValues();
        }
                
        // update collected scope
        updateCollectedScope();
        
        // update button status
        updateButtonStatus();
        
        // create the internal action registry
        createContextMenuActions();
        
        // create the context menu items
        populateContextMenu();
        
        // validate page to make sure we are showing the right message
        validatePage();     
        
        
        // finally, we need to disable all the controls according to the view flag of the 'template'
        if (preventEdit) {
        	// This runs last so the earlier updateButtonStatus calls cannot re-enable controls on
        	// a read-only template.
        	disableAllControls();
        }
	}
	
	/**
	 * Set the state of the scope collection components.
	 */
	public void setStateOfScopeComponents(boolean isSimpleEnabled){		
		setStateOfComplexScopeControls(!isSimpleEnabled);
	} 

	private void setStateOfComplexScopeControls(boolean isComplexEnabled) {
		// complex scopes controls
		complexScopeTable.setEnabled(isComplexEnabled);
		addButton.setEnabled(isComplexEnabled);
		editButton.setEnabled(isComplexEnabled);
		removeButton.setEnabled(isComplexEnabled);
		moveUpButton.setEnabled(isComplexEnabled);
		moveDownButton.setEnabled(isComplexEnabled);
		if (isComplexEnabled) {
			// Buttons are refined by the current selection only when enabling. When disabling, all
			// of them stay off.
			updateButtonStatus();
		}
	}
	
	/*
	 * Create the actions that correspond to the buttons.  Forward requests to the appropriate call.
	 */
	private void createContextMenuActions() {
		
		// internal action to process click on add button
		addAction = new Action(){
			@Override
			public void run() {
				processAddToComplexScope();
			}
		};
		addAction.setText(S_ADD_BUTTON_LABEL);
		
		addAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/add_general.gifImage")); 
		addAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/add_general.gifImage")); 
		
		// internal action to process click on edit button
		editAction = new Action(){
			@Override
			public void run() {
				processEditComplexScope();
			}
		};
		editAction.setText(S_EDIT_BUTTON_LABEL);
		
		editAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/edit_general.gifImage"));  
		editAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/edit_general.gifImage"));  
		
		// internal action to process click on remove button
		removeAction = new Action(){
			@Override
			public void run() {
				processRemoveFromComplexScope();
			}
		};
		removeAction.setText(S_REMOVE_BUTTON_LABEL);
		
		removeAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/delete_general.gifImage"));
		removeAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/delete_general.gifImage")); 
	}
	
	/*
	 * Populate the context menu that a user gets when s/he right mouse clicks on the table.
	 * The context menu that pops up at mouse click should provide those controls featured
	 * as the buttons of this composite for ease in accessing them.  The enablement of the
	 * popup choices follows the enablement of the buttons.
	 */
	private void populateContextMenu() {
		
		MenuManager mgr = new MenuManager();
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager menuMgr) {
				addAction.setEnabled(addButton.isEnabled());
				menuMgr.add(addAction);
				editAction.setEnabled(editButton.isEnabled());
				menuMgr.add(editAction);
				removeAction.setEnabled(removeButton.isEnabled());
				menuMgr.add(removeAction);
			}
		});
		if (complexScopeTable != null) {
			Menu menu = mgr.createContextMenu(complexScopeTable);
			complexScopeTable.setMenu(menu);
		}
	}
	
    

	/**
	 * Create the controls for getting complex scope description.
	 * 
	 * @param parent parent of the control to be created 
	 */
	private void createComplexScopeControls(Composite parent) {

		// control grouping, all under one group
		Composite main = CommonControls.createComposite(parent, 2);

		// complex scopes table
		complexScopeTable = CommonControls.createTable(main, 6);
		GridData grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.verticalSpan = 4;
        complexScopeTable.setLayoutData(grid_data);
		complexScopeTable.addListener(SWT.Selection, this);
		complexScopeTable.addMouseListener(this);
		complexScopeTable.addKeyListener(
				new KeyAdapter() {
					// react to a DEL key hit for removing a scope from the list
					public void keyPressed(KeyEvent e) {
						// Character 127 is DEL, and stateMask 0 rules out modifier keys. The
						// removeButton check keeps the key from acting when removal is not
						// allowed.
						if (e!=null && e.character==127 && e.stateMask==0 && removeButton.isEnabled()) {
							processRemoveFromComplexScope();
						}
					}
				}
			);
		
		editOperatorCombos = new Vector<CCombo>();
		
		// column for showing nothing, only showing the icon( error or lock )
		CommonControls.createTableColumn(complexScopeTable, "", 16);
		
		// column for showing the operator
		CommonControls.createTableColumn(complexScopeTable, S_OPERATOR_COLUMN_TITLE, 95);
		
		// column for showing scope name
		CommonControls.createTableColumn(complexScopeTable, S_SCOPE_NAME_COLUMN_TITLE, 105);
		
		// column for showing details of the scope
		CommonControls.createTableColumn(complexScopeTable, S_DETAILS_COLUMN_TITLE, 175);
		
		// buttons on the right-hand side of the table to manipulate the complex scope list
		Composite buttonComposite = CommonControls.createComposite(main, 1);
		GridData buttonCompositeLayout = (GridData) buttonComposite.getLayoutData();
		buttonCompositeLayout.grabExcessHorizontalSpace = false;
		buttonCompositeLayout.verticalSpan = 3;
		
		addButton = CommonControls.createPushButton(buttonComposite, S_ADD_BUTTON_LABEL, true);
		addButton.addListener(SWT.Selection, this);
		editButton = CommonControls.createPushButton(buttonComposite, S_EDIT_BUTTON_LABEL, true);
		editButton.addListener(SWT.Selection, this);
		removeButton = CommonControls.createPushButton(buttonComposite, S_REMOVE_BUTTON_LABEL, true);
		removeButton.addListener(SWT.Selection, this);
		moveUpButton = CommonControls.createPushButton(buttonComposite, S_MOVE_UP_BUTTON_LABEL, true);
		moveUpButton.addListener(SWT.Selection, this);
		moveDownButton = CommonControls.createPushButton(buttonComposite, S_MOVE_DOWN_BUTTON_LABEL, true);
		moveDownButton.addListener(SWT.Selection, this);
		
		// find the width of the widest button
        int minimumWidthHint = Math.max(50, addButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
        minimumWidthHint = Math.max(minimumWidthHint, editButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
        minimumWidthHint = Math.max(minimumWidthHint, removeButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
        minimumWidthHint = Math.max(minimumWidthHint, moveUpButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
        minimumWidthHint = Math.max(minimumWidthHint, moveDownButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);

        // now, make the table three times as wide as the longest button
        ((GridData)complexScopeTable.getLayoutData()).minimumWidth = minimumWidthHint * 3;
        ((GridData)complexScopeTable.getLayoutData()).minimumHeight = complexScopeTable.getItemHeight() * 10;		
	}
	
	
	/**
	 * Pick up the selections made by the user on this page.
	 * 
	 * @param event the event generated as a result of a user selection
	 */
	public void handleEvent(Event event) {

		if (event != null && event.widget != null) {
			
			if (complexScopeTable!=null && event.widget.equals(complexScopeTable)) {
				// table selection changed
				updateButtonStatus();
			}
			else if (addButton!=null && event.widget.equals(addButton)) {
				processAddToComplexScope();
			}
			else if (editButton!=null && event.widget.equals(editButton)) {
				processEditComplexScope();
			}
			else if (removeButton!=null && event.widget.equals(removeButton)) {
				processRemoveFromComplexScope();
			}
			else if (moveUpButton!=null && event.widget.equals(moveUpButton)) {
				processMoveUpComplexScopeClause();
			}
			else if (moveDownButton!=null && event.widget.equals(moveDownButton)) {
				processMoveDownComplexScopeClause();
			}
			else if (editOperatorCombos!=null) {
				// The combo's position in the vector is its row index, because the vector is kept
				// parallel to the table rows.
				for (int i=0; i<editOperatorCombos.size(); i++) {
					if (editOperatorCombos.elementAt(i)!=null && event.widget.equals(editOperatorCombos.elementAt(i))) {
						processOperatorEdited(i);
						break;
					}
				}		
			}
		}
		
		// remove, edit button status will also be changed here
		updateButtonStatus();
		
        // update page complete status
        updateCollectedScope();					
	}
	////////////////////////////////////////////////////////
	// utility method to create a combo for an item of a table
	////////////////////////////////////////////////////////
	private void updateOperatorColumnEditorForItem(int item) {
		if (item>=0 && item<complexScopeTable.getItemCount()) {
			TableItem curItem = complexScopeTable.getItem(item);
			if (curItem!=null) {
				// add the edit field to the Operator column
				// create the combo box
				CCombo newOperatorCombo = new CCombo(complexScopeTable, SWT.NONE);
				newOperatorCombo.setEditable(false);
				newOperatorCombo.setBackground(clrWhite);
				newOperatorCombo.add("");
				if (item==0) {
					newOperatorCombo.add(CPPSimpleScopeComposite.S_NOT_OPERATOR);
				}
				else {
					newOperatorCombo.add(CPPSimpleScopeComposite.S_BOOLEAN_AND);
					newOperatorCombo.add(CPPSimpleScopeComposite.S_AND_NOT);
					newOperatorCombo.add(CPPSimpleScopeComposite.S_BOOLEAN_OR);
					newOperatorCombo.add(CPPSimpleScopeComposite.S_OR_NOT);
				}
				newOperatorCombo.addListener(SWT.Selection, this);
				// put the combo box into the operator column
				TableEditor editor = new TableEditor(complexScopeTable);
				editor.grabHorizontal = true;
				// Column CLAUSE_NUMBER_COLUMN_INDEX+1 is the operator column,
				// OPERATOR_COLUMN_INDEX.
				editor.setEditor(newOperatorCombo, curItem, CLAUSE_NUMBER_COLUMN_INDEX+1);
				final TableEditor comboEditor = editor;
				newOperatorCombo.addListener(SWT.Dispose, new Listener() {
					public void handleEvent(Event e) {
						comboEditor.dispose();
					}
				});
				
				// now update the operator column with the current content
				editOperatorCombos.setSize(Math.max(item+1, editOperatorCombos.size()));
				// Dispose the old combo before storing the new one, so each row keeps only one
				// live combo in the operator column.
				if (editOperatorCombos.elementAt(item)!=null) {
					// remove the current combo if there is one 
					editOperatorCombos.elementAt(item).dispose();
				}
				editOperatorCombos.setElementAt(newOperatorCombo, item);
				// The combo selection is rebuilt from the operator cell text, so setRowValues must
				// already have written the clause's operator into the row before this method is
				// called.
				String operator = curItem.getText(OPERATOR_COLUMN_INDEX);
				if (operator!=null && operator.trim().length()>0) {
					if (item==0 && operator.equalsIgnoreCase(CPPSimpleScopeComposite.S_NOT_OPERATOR)) {
						editOperatorCombos.elementAt(item).select(1);
					}
					if (operator.equalsIgnoreCase(CPPSimpleScopeComposite.S_BOOLEAN_AND)) {
						editOperatorCombos.elementAt(item).select(1);
					}
					else if (operator.equalsIgnoreCase(CPPSimpleScopeComposite.S_AND_NOT)) {
						editOperatorCombos.elementAt(item).select(2);
					}
					else if (operator.equalsIgnoreCase(CPPSimpleScopeComposite.S_BOOLEAN_OR)) {
						editOperatorCombos.elementAt(item).select(3);
					}
					else if (operator.equalsIgnoreCase(CPPSimpleScopeComposite.S_OR_NOT)) {
						editOperatorCombos.elementAt(item).select(4);
					}
				}
				else {
					// we want to make sure there is an empty value displayed
					editOperatorCombos.elementAt(item).select(0);
				}
			}
		}
	}
	
	private void updateAllOperatorColumnEditors() {
		for (int i=0; i<complexScopeTable.getItemCount(); i++) {
			updateOperatorColumnEditorForItem(i);
			// this sometimes is necessary to make the combo box draw correctly
			editOperatorCombos.elementAt(i).redraw();
			editOperatorCombos.elementAt(i).update();
		}
		complexScopeTable.redraw();
		complexScopeTable.update();
	}
	
	  
	private void processAddToComplexScope() {
	    // display the dialog that will allow user to enter scope details
	    ComplexScopeDataCollectionDialog dialog = new ComplexScopeDataCollectionDialog(this, 
	    															               TPFCorePlugin.getActiveWorkbenchShell(), 
    														                               (complexScopeTable.getItemCount()==0), 
    														                               null);  // new clause
	    int rc = dialog.open();
	    
	    if (rc == Window.OK) {
	    	// get current clause
	    	CPPSimpleScopeComposite currentSimpleScope = dialog.getSimpleScopeComp();
	    	if (currentSimpleScope != null) {
	    		// first create a clause
	    		CPPComplexScopeClause newClause = new CPPComplexScopeClause(
	    									(CPPSimpleScopeDescription) currentSimpleScope.getCollectedScope(),						
	    		                            currentSimpleScope.getCurrentOperator(),
	    		                            currentSimpleScope.getCurrentScopeName(),
	    		                            currentSimpleScope.getDetails(),
	    		                            currentSimpleScope.getVariables()
	    			                       );
	    		
	    		// create a table item and show the new clause in the table
			    ComplexScopesTableItem curItem = new ComplexScopesTableItem(newClause,
			    		                                                    complexScopeClauses.size()+1);
			    TableItem tableItem = new TableItem(complexScopeTable, SWT.NONE);
			    curItem.setRowValues(tableItem);
				if (currentSimpleScope.getCollectedScope() != null &&
				    	currentSimpleScope.getCollectedScope() instanceof CPPSimpleScopeDescription) {
				    complexScopeClauses.add(newClause);
				}
	    	}
	    }
	    
	    // fill the combo boxes 
	    updateOperatorColumnEditorForItem(complexScopeClauses.size()-1);
	    updateButtonStatus();
        
	    // update page complete status
	    updateCollectedScope();
	  }
	  
	private void processEditComplexScope() {
		int index = complexScopeTable.getSelectionIndex();
		if (complexScopeClauses.size()>index && complexScopeClauses.elementAt(index)!=null) {
		    // display the dialog that will allow user to edit the current complex scope clause 
		    ComplexScopeDataCollectionDialog dialog = new ComplexScopeDataCollectionDialog(this, 
		    		                                                                       TPFCorePlugin.getActiveWorkbenchShell(),
		    		                                                                       (index==0), 
		    		                                                                       complexScopeClauses.elementAt(index)); // existing scope clause
		    int rc = dialog.open();
		    if (rc == Window.OK) {
		    	// get current clause
		    	CPPSimpleScopeComposite editedSimpleScope = dialog.getSimpleScopeComp();
		    	if (editedSimpleScope != null) {
		    		// create a new clause
		    		CPPComplexScopeClause editedClause = new CPPComplexScopeClause(
		    									(CPPSimpleScopeDescription) editedSimpleScope.getCollectedScope(),						
		    		                            editedSimpleScope.getCurrentOperator(),
		    		                            editedSimpleScope.getCurrentScopeName(),
		    		                            editedSimpleScope.getDetails(),
		    		                            editedSimpleScope.getVariables()
		    			                       );
		    		
		    		// create a new table item
				    ComplexScopesTableItem curItem = new ComplexScopesTableItem(editedClause,
				    		                                                    index+1);
				    // The existing row is reused and the clause replaced at the same position, so
				    // the row order and clause order stay aligned.
				    TableItem tableItem = complexScopeTable.getItem(index);
				    curItem.setRowValues(tableItem);
	    		    complexScopeClauses.removeElementAt(index);
	    		    complexScopeClauses.add(index, editedClause);
		    	}
		    }
			updateOperatorColumnEditorForItem(index);
			updateButtonStatus();
		    // update page complete status
		    updateCollectedScope();		
		}
	}
	
	  
	private void processRemoveFromComplexScope() {
		// remove the table item from the table
		int[] indices = complexScopeTable.getSelectionIndices();
		// dispose the operator combo
		for (int i=0; i<indices.length; i++) {
			if (editOperatorCombos.elementAt(indices[i])!=null) {
				editOperatorCombos.elementAt(indices[i]).dispose();
			}
		}
		complexScopeTable.remove(indices);
		
		// synchronize the clauses with the table item set
		// use tempVector to allow easier removal of items of a vector
		Vector<CPPComplexScopeClause> tmpVec = new Vector<CPPComplexScopeClause>();
		Vector<CCombo> tmpOpsVec = new Vector<CCombo>();
		// Selection indices are used directly as clause positions. This assumes table rows and
		// clauses are in the same order, one clause per row.
		boolean[] mustRemove = new boolean[complexScopeClauses.size()];
		Arrays.fill(mustRemove, false);
		int i;
		for (i=0; i<indices.length; i++) {
			// Clause arrays and combo vectors are compacted here, so combos are disposed above
			// while their original indices are still valid.
			mustRemove[indices[i]] = true;
		}
		for (i=0; i<complexScopeClauses.size(); i++) {
			if (!mustRemove[i]) {
				tmpVec.add(complexScopeClauses.elementAt(i));
				// Surviving combos are kept in step with the surviving clauses, so the combo
				// vector stays parallel to the rows that remain.
				tmpOpsVec.add(editOperatorCombos.elementAt(i));
			}
		}
		
		complexScopeClauses.clear();
		complexScopeClauses.addAll(tmpVec);
		editOperatorCombos.clear();
		editOperatorCombos.addAll(tmpOpsVec);
		if (complexScopeClauses.size()>0 && complexScopeClauses.elementAt(0)!=null && mustRemove[0]) {
			// The new first clause cannot keep a binary operator, so its operator is reset to the
			// first OperatorEnum constant, the same one the blank entry of the first-row combo
			// maps to. Its row is then redrawn with clause number 1.
			complexScopeClauses.elementAt(0).setOperator(OperatorEnum.values()[0]);
			ComplexScopesTableItem curItem = new ComplexScopesTableItem(complexScopeClauses.elementAt(0), 1);
			curItem.setRowValues(complexScopeTable.getItem(0));  
		}
		
		// regenerate all combo boxes
		updateAllOperatorColumnEditors();
		
		// The table is re-enabled after removal, whatever its state was before.
		complexScopeTable.setEnabled(true);
		
		// determine next highlight row
		int lastIndex = indices[indices.length-1];
		if (lastIndex>=complexScopeTable.getItemCount()) {
			lastIndex = complexScopeTable.getItemCount()-1;
		}
		complexScopeTable.setSelection(lastIndex);
		updateButtonStatus();
			
	    // update page complete status
	    updateCollectedScope();
	}
	
	  
	private void processMoveUpComplexScopeClause() {
		// get the clause which we want to move up
		int index = complexScopeTable.getSelectionIndex();
		if (complexScopeClauses.size()>index && complexScopeClauses.elementAt(index)!=null) {
			// move up the clause and the corresponding table item	
			// first move the clause data
			CPPComplexScopeClause tmpTopClause = complexScopeClauses.get(index-1);
			CPPComplexScopeClause tmpBottomClause = complexScopeClauses.get(index);
			// the first item always has no operator with it at all
			if (index==1) {
				// this step is necessary because the UI doesn't remove an operator from
				//    the second clause when user moves it to the top of the complex scope
				tmpBottomClause.setOperator(OperatorEnum.E_NO_OPERATOR); 
				tmpTopClause.setOperator(OperatorEnum.E_NO_OPERATOR);
			}
			complexScopeClauses.remove(index);
			complexScopeClauses.add(index-1, tmpBottomClause);
			// now move the table items for which the clause has been edited
			complexScopeTable.remove(index - 1);			
			ComplexScopesTableItem newTopItem = new ComplexScopesTableItem(tmpBottomClause, index);      
			newTopItem.setRowValues(new TableItem(complexScopeTable, SWT.NONE, index - 1));               
			complexScopeTable.remove(index);
			ComplexScopesTableItem newBottomItem = new ComplexScopesTableItem(tmpTopClause, index + 1);
			newBottomItem.setRowValues(new TableItem(complexScopeTable, SWT.NONE, index));
			// highlight the moved-up row
			complexScopeTable.setSelection(index-1);
		 
			updateOperatorColumnEditorForItem(index-1);
			updateOperatorColumnEditorForItem(index);
			updateButtonStatus();                                          
			    
			// update page complete status
			updateCollectedScope();
		}
	}
	  
	private void processMoveDownComplexScopeClause() {
		// get the clause which we want to move down
		int index = complexScopeTable.getSelectionIndex();
		if (complexScopeClauses.size()>index && complexScopeClauses.elementAt(index)!=null) {
			// move down the clause and the corresponding table item	
			// first move the clause data
			CPPComplexScopeClause tmpTopClause = complexScopeClauses.get(index);
			// Reads the row below, so a following row must exist. Move Down is enabled only when
			// the selected index is below itemCount-1.
			CPPComplexScopeClause tmpBottomClause = complexScopeClauses.get(index+1);
			// the first item always has no operator with it at all
			if (index==0) {
				// this step is necessary because the UI doesn't create an operator for the first
				//    clause when user moves it to the bottom of the complex scope
				tmpBottomClause.setOperator(OperatorEnum.E_NO_OPERATOR); 
				tmpTopClause.setOperator(OperatorEnum.E_NO_OPERATOR);
			}
			complexScopeClauses.remove(index);
			complexScopeClauses.add(index+1, tmpTopClause);
			// now move the table items for which the clause has been edited
			complexScopeTable.remove(index);			
			ComplexScopesTableItem newTopItem = new ComplexScopesTableItem(tmpBottomClause, index+1);      
			newTopItem.setRowValues(new TableItem(complexScopeTable, SWT.NONE, index));               
			complexScopeTable.remove(index+1);
			ComplexScopesTableItem newBottomItem = new ComplexScopesTableItem(tmpTopClause, index+2);
			newBottomItem.setRowValues(new TableItem(complexScopeTable, SWT.NONE, index+1));
			// highlight the moved-down row
			complexScopeTable.setSelection(index+1);
		 
			updateOperatorColumnEditorForItem(index);
			updateOperatorColumnEditorForItem(index+1);
			updateButtonStatus();                                           
			    
			// update page complete status
			updateCollectedScope();
		}
	}
	
	  
	private void processOperatorEdited(int index) {
		if (complexScopeClauses.size()>index && complexScopeClauses.elementAt(index)!=null &&
			editOperatorCombos.size()>index && editOperatorCombos.elementAt(index)!=null) {
							
			int operatorIndex = editOperatorCombos.elementAt(index).getSelectionIndex();
			// only the first clause offers the 'Not' choice, so for the other clauses bump up
			//    the index by 1 to skip the not case
			if (index!=0 && operatorIndex>0) {
				operatorIndex++;             
			}
			// The combo on row 0 lists only blank and NOT, while later rows list blank, AND, AND
			// NOT, OR and OR NOT, so a non-blank pick on a later row is shifted by one to land on
			// the matching OperatorEnum constant. This relies on OperatorEnum declaring its
			// constants in that same order. For example, picking AND NOT (combo index 2) on row 3
			// gives operatorIndex 3.
			complexScopeClauses.elementAt(index).setOperator(OperatorEnum.values()[operatorIndex]);
		    ComplexScopesTableItem curItem = new ComplexScopesTableItem(complexScopeClauses.elementAt(index), index+1);
		    curItem.setRowValues(complexScopeTable.getItem(index));  
			updateOperatorColumnEditorForItem(index);
			updateButtonStatus();

			// update page complete status
			updateCollectedScope();
		}
	}
	
	  	
	private void disableAllControls()
	{
	    // scope components
	    setStateOfComplexScopeControls(false);
	}
	
	  
	public void initializeValues() {
		
		if (collectedScope!=null) {
			if (collectedScope instanceof CPPSimpleScopeDescription) {
				// A simple scope becomes a single clause with no operator, using the existing
				// rule's variable list. This dereferences existingRule, so a simple collectedScope
				// needs a non-null existingRule.
				CPPComplexScopeClause newClause = new CPPComplexScopeClause((CPPSimpleScopeDescription) collectedScope,
																			OperatorEnum.E_NO_OPERATOR,
																			collectedScope.getScopeName(),
																			((CPPSimpleScopeDescription) collectedScope).getScopeDetails(),
																			existingRule.getDefinedVariableList());
			    ComplexScopesTableItem curItem = new ComplexScopesTableItem(newClause,
			    		                                                    complexScopeClauses.size()+1);
			    TableItem tableItem = new TableItem(complexScopeTable, SWT.NONE);
			    curItem.setRowValues(tableItem);
			    complexScopeClauses.add(newClause);
			    updateOperatorColumnEditorForItem(complexScopeTable.getItemCount() - 1);  
			    
			}
			else if (collectedScope instanceof CPPComplexScopeDescription) {
				CPPComplexScopeDescription complexScope = (CPPComplexScopeDescription) collectedScope;
				Vector<CPPComplexScopeClause> clauses = complexScope.getClauses();
				if (clauses!=null && clauses.size()>0) {
					for (int i = 0; i<clauses.size(); i++) {
						CPPComplexScopeClause curClause = clauses.elementAt(i);
						if (curClause!=null) {
							// use the collected Scope's defined variable list as well
							CPPComplexScopeClause newClause = new CPPComplexScopeClause(
																	curClause.getSimpleScope(), 
																	curClause.getOperator(), 
																	curClause.getCurrentScopeName(), 
																	curClause.getDetails(), 
																	curClause.getScopeVariables());
						    ComplexScopesTableItem curItem = new ComplexScopesTableItem(newClause,
						    		                                                    complexScopeClauses.size()+1);
						    TableItem tableItem = new TableItem(complexScopeTable, SWT.NONE);
						    curItem.setRowValues(tableItem);
				    		complexScopeClauses.add(newClause);
						    updateOperatorColumnEditorForItem(complexScopeTable.getItemCount() - 1);   
						}
					}
				}
			}
		}
		else {
			collectedScope = null;
		}
	}
	  
	/**
	 * Enable or disable the buttons according to the current table selection.
	 */
	private void updateButtonStatus(){
		
		if (complexScopeTable != null) {
			// Add is always allowed. Edit needs exactly one selected row, Remove needs at least
			// one, Move Up needs a row above the selection, and Move Down needs a row below it.
			// For example, with three rows and index 2 selected, Move Up is enabled and Move Down
			// is disabled.
			addButton.setEnabled(true);
			int selectionSize = complexScopeTable.getSelectionCount();
			int curIndex = complexScopeTable.getSelectionIndex();
			editButton.setEnabled(selectionSize==1);
			removeButton.setEnabled(selectionSize>0);
			moveUpButton.setEnabled(selectionSize==1 && 
				                    curIndex>0 && curIndex<complexScopeTable.getItemCount());
			moveDownButton.setEnabled(selectionSize==1 && 
				                      curIndex>=0 && curIndex<complexScopeTable.getItemCount()-1);

		}
	}
	

	public void updateCollectedScope()
	{	
		// collect the scope that user wants to exclude
		if ( complexScopeClauses!=null && complexScopeClauses.size()>0 ) {
			// Even a single clause is wrapped as a complex description, so a simple scope loaded
			// from an existing rule comes back from getScope as a complex scope. With no clauses,
			// the scope is null.
			collectedScope = new CPPComplexScopeDescription(this.complexScopeClauses);
		}
		else {
			collectedScope = null;
		}
		validatePage();
	}
	
	  
	private void validatePage() {

		SystemMessagePackage errorMsg = getCurrentErrorMessage();
		
		if (changeListener != null) {
		
			// The page is complete only when there is no error. When it is complete, the listener
			// still receives the general info message instead of null.
			boolean complete = errorMsg == null;			
			if (errorMsg == null) {
				errorMsg = getGeneralInfoMessage();
			}	
			changeListener.templateChanged(errorMsg, complete);		
		}
	}
	  
	// the user does not have responsibility to address this info message
	private SystemMessagePackage getGeneralInfoMessage() {
	    SystemMessagePackage generalInfo = new SystemMessagePackage(SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1248"), null);
	    // The info message is marked with responsibility status 1, and the error messages below
	    // use 2.
	    generalInfo.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
	    return generalInfo;
	}
	  
	/**
	 * Fetch the current message to be displayed for this wizard page.
	 */
	@Override
	public SystemMessagePackage getCurrentMessage() {
		SystemMessagePackage   currentMessage = getCurrentErrorMessage();
		if (currentMessage == null) {
			currentMessage = getGeneralInfoMessage();
		}
		return currentMessage;
	}


	  
	private SystemMessagePackage getCurrentErrorMessage() {
		// if there is no scope then we don't have a full set of necessary data
		if (collectedScope == null) {
			// the user needs to provide the scope if she wants to get rid of this msg
			return getGeneralInfoMessage();
		}
		if (collectedScope instanceof CPPComplexScopeDescription) {
			if (complexScopeTable!=null && complexScopeTable.getItemCount()==0) {
				return getGeneralInfoMessage();
			}
			else if (complexScopeTable!=null && complexScopeTable.getItem(0)!=null) {
				TableItem firstTableItem = complexScopeTable.getItem(0);
				// Validation reads the operator column text, not the clause objects. The first row
				// must be blank or NOT.
				if (firstTableItem!=null && firstTableItem.getText(1)!=null && firstTableItem.getText(1).trim().length()>0 &&
					!CPPSimpleScopeComposite.S_NOT_OPERATOR.equalsIgnoreCase(firstTableItem.getText(1).trim())) {
					// the first operator has to be empty or NOT
					 SystemMessagePackage noOperatorFirstItem = new SystemMessagePackage(SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1263"), null);
					 noOperatorFirstItem.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
					return noOperatorFirstItem;
				}
				else {
					SystemMessagePackage retMsg = null;
					for (int i=1; i<complexScopeTable.getItemCount(); i++) {
						TableItem curItem = complexScopeTable.getItem(i);
						// Every row after the first needs a non-blank operator other than NOT.
						// Each such row gets the error icon in column 0, and only the first of
						// these messages is returned.
						if (curItem!=null && curItem.getText(1)==null ||
							(curItem.getText(1)!=null && curItem.getText(1).trim().length()==0) ||
							CPPSimpleScopeComposite.S_NOT_OPERATOR.equalsIgnoreCase(curItem.getText(1))) {
							// the operators should not be null for the second and the following clause
							SystemMessagePackage operatorRequired = new SystemMessagePackage(SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1264"), null);
							operatorRequired.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
							curItem.setImage(0, SourceScanPlugin.getDefault().getImage("com.ibm.tpf.ztpf.sourcescan.icons/temp/error_co.gifImage"));
							if (retMsg==null) {
								retMsg = operatorRequired;
							}
						}
					}
					if (retMsg!=null) {
						return retMsg;
					}
				}
			}
		}
		return null;
	}


	/**
	 * Method isTemplateComplete.
	 * @return boolean
	 */
	@Override
	public boolean isTemplateComplete() {		
		// fetch info contents for this page
		if (collectedScope != null && 
            getCurrentErrorMessage() == null) {
			return true;
		}
		return false;		
	}
	
	/**
	 * Returns null when no clauses are defined.
	 */
	public ICPPScopeDescription getScope() {
		return collectedScope;	
	}

	/**
	 * Initialize the collected scope
	 * @param scope The scope
	 */
	public void setScope(ICPPScopeDescription scope) {
		this.collectedScope = scope;	
	}
	
	/**
	 * Set the existing rule 
	 * @param rule
	 */
	public void setExistingRule(CPPScopeLimitingRuleImplementation rule) {
		this.existingRule = rule;
	}
	
	/**
	 * Get the defined variable list
	 * @return The defined variables
	 */
	@Override
	public ExpressionDataManager getDefinedVariableList() {
		// This collector supplies no variable list of its own. Variables are carried inside each
		// clause instead.
		return null;
	}
   
   
    public void mouseDoubleClick(MouseEvent e) {
		// A double-click edits only when exactly one row is selected, the same rule that enables
		// the Edit button.
		if (complexScopeTable!=null && complexScopeTable.getSelectionCount()==1) {
			processEditComplexScope();        				
		}
    }
    public void mouseDown(MouseEvent e) {
    	// intentionally empty
    }
    public void mouseUp(MouseEvent e) {
    	// intentionally empty
    }

   
}
