/*
 * Creates or edits a bracket-list relationship: one bracket-list parameter picked from a combo
 * plus dependent non-bracket parameters checked in a filterable tree. populateControls fills both
 * lists while skipping parameters claimed by other relationships, initFromItem restores the edited
 * relationship's choices, and validateDialog, run on every selection, keeps OK disabled until a
 * bracket parameter is chosen. Checked parameters are tracked in _checkedParms rather than read
 * from tree items, and okPressed builds a relationship from them, either new or merged into the
 * one being edited.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.BracketListRelationship;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterRelationship;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class DefineBracketListParameterDialog extends TitleAreaDialog implements SelectionListener, ISelectionChangedListener {

	private Combo _parameter1;
	private List<IParameter> _parmList;
	private BracketListRelationship _relationship;
	private ParameterContentProvider _contentProvider;
	private FilteredTree _filteredTree;
	/**
	 * Holds the bracket-list parameters in the same order as the combo entries, so a combo index
	 * maps straight into this list in okPressed.
	 */
	private List<IParameter> _bracketList = new ArrayList<IParameter>();
	private List<IParameterRelationship> _existingRelationships;
	/**
	 * Kept apart from the tree items; doUpdateItem re-applies each item's check mark from this
	 * list whenever the viewer updates it.
	 */
	private List<IParameter> _checkedParms = new ArrayList<IParameter>();

	public DefineBracketListParameterDialog(Shell parentShell, List<IParameter> list, BracketListRelationship relationship, List<IParameterRelationship> exisiting) {
		super(parentShell);
		_parmList = list;
		_relationship = relationship;
		_existingRelationships = exisiting;

		setTitleImage(TPFEditorPlugin.getDefault().getImage(ParameterRelationshipDialog.class.getSimpleName()));
	}

	protected Control createDialogArea(Composite parent) {
		setTitle(MacroFileResources.BRACKET_LIST_DIALOG);
		getShell().setText(MacroFileResources.BRACKET_LIST_DIALOG);

		Composite main = CommonControls.createComposite(parent, 2);
		main.setLayoutData(new GridData(GridData.FILL_BOTH));

		CommonControls.createLabel(main, MacroFileResources.BRACKET_LIST_PARM);
	    _parameter1 = CommonControls.createCombo(main, true);
	    _parameter1.addSelectionListener(this);

		Group parmGroup = CommonControls.createGroup(main, MacroFileResources.PARM_BRACKET_LIST, 1, 2);
	    _filteredTree = new FilteredTree(parmGroup, SWT.FULL_SELECTION | SWT.BORDER
	    		| SWT.CHECK, new PatternFilter() {
	    	@Override
	    	protected boolean isLeafMatch(Viewer viewer, Object element) {
	    		// label provider is only used for the name column, so it will be adequate
	    		if (viewer instanceof StructuredViewer) {
	    			// A label provider of any other type, or a null column 0 text, hides the
	    			// element.
	    			String labelText = null;
					IBaseLabelProvider labelProvider = ((StructuredViewer)viewer).getLabelProvider();
					if (labelProvider instanceof ParameterLabelProvider) {
						labelText = ((ParameterLabelProvider)labelProvider).getColumnText(element, 0);
					}
	    			if (labelText != null) {
	    				return wordMatches(labelText);
	    			}
	    		}
	    		return false;
	    	}
	    }, true) {
	    	@Override
	    	protected TreeViewer doCreateTreeViewer(Composite treeParent, int style) {
	    		return new TreeViewer(treeParent, style) {
	    			@Override
	    			protected void doUpdateItem(Item item, Object element) {
	    				super.doUpdateItem(item, element);
	    				if (item instanceof TreeItem) {
	    					((TreeItem)item).setChecked(_checkedParms.contains(element));
	    				}
	    			}
	    		};
	    	}
	    };
	    TreeViewer viewer = _filteredTree.getViewer();
	    viewer.addSelectionChangedListener(this);
	    Tree table = viewer.getTree();
	    table.addSelectionListener(this);
	    GridData data = new GridData(GridData.FILL_BOTH);
	    data.horizontalSpan = 2;
	    table.setLayoutData(data);
	    table.setLinesVisible(true);

	    _contentProvider = new ParameterContentProvider();
		viewer.setContentProvider(_contentProvider);
		viewer.setLabelProvider(new ParameterLabelProvider(false, true));
	    viewer.setInput(this);

	    TreeColumn column = CommonControls.createTreeColumn(viewer.getTree(), MacroFileResources.PARAMETERS);
	    column.setWidth(300);

		// The combo and tree must be filled before initFromItem selects and checks entries, and
		// validation comes last.
		populateControls();
		initFromItem();
		validateDialog();
		return main;
	}

	private void initFromItem() {
		if (_relationship != null) {
			// If the saved bracket name is not in the combo, indexOf gives -1 and SWT ignores that
			// out-of-range select, leaving no selection and the error shown. Only top-level tree
			// items are scanned below.
			_parameter1.select(_parameter1.indexOf(_relationship.getBracketParameter().getName()));
			TreeItem[] items = _filteredTree.getViewer().getTree().getItems();
			for (int i = 0; i < items.length; i++) {
				if (_relationship.getDependentParameters().contains(items[i].getData())) {
					items[i].setChecked(true);
					_checkedParms.add((IParameter)items[i].getData());
				}
			}
		}
	}

	private void populateControls() {
		for (IParameter parm : _parmList) {
			if (parm instanceof InstructionParameter) {
				// A bracket-list parameter goes to the combo unless another relationship uses it
				// as bracket; any other InstructionParameter goes to the tree unless another
				// bracket-list relationship holds it as dependent. Parameters of other types are
				// left out.
				if (((InstructionParameter)parm).isBracketList() && (!isExistingRelationship(parm))) {
					_bracketList.add(parm);
					_parameter1.add(parm.getName());
				} else if (!((InstructionParameter)parm).isBracketList() && !isAlreadyInRelationship(parm)) {
					_contentProvider.add(parm);
				}
			}
		}
	}

	private boolean isAlreadyInRelationship(IParameter parm) {

		// Dependents of the relationship being edited return false first, so they stay in the tree
		// even if that relationship is also in _existingRelationships.
		if (_relationship != null) {
			List<IParameter> parmList = _relationship.getDependentParameters();
			if (parmList.contains(parm)) {
				return false;
			}
		}

		for (IParameterRelationship rel : _existingRelationships) {
			if (rel instanceof BracketListRelationship) {
				if (((BracketListRelationship)rel).getDependentParameters().contains(parm)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The relationship being edited is skipped, so bracket parameters of all other relationships
	 * are excluded. For a new relationship every entry is checked.
	 */
	private boolean isExistingRelationship(IParameter parm) {
		// Both the relationship and the parameter are compared by reference, not by equals.
		for (IParameterRelationship rel : _existingRelationships) {
			if (rel == _relationship) {
				continue;
			}
			if (rel instanceof BracketListRelationship) {
				if (((BracketListRelationship)rel).getBracketParameter() == parm) {
					return true;
				}
			}
		}
		return false;
	}

	protected boolean isResizable() {
		return true;
	}

	public IParameterRelationship getRelationship() {
		return _relationship;
	}

	private void validateDialog() {
		setErrorMessage(null);
		setMessage(null);

		// An empty bracket choice is an error and disables OK; no checked dependents is only a
		// warning and leaves OK enabled.
		if (_parameter1.getText().length() == 0) {
			setErrorMessage(MacroFileResources.BRACKET_ERROR);
		} else {
			if (_checkedParms.isEmpty()) {
				setMessage(MacroFileResources.MISSING_PARM, IMessageProvider.WARNING);
			}
		}
	}

	public void setErrorMessage(String newErrorMessage) {
		super.setErrorMessage(newErrorMessage);

		// getButton is null during createDialogArea because the buttons are created afterwards,
		// which is why createContents validates again.
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null) {
			ok.setEnabled(newErrorMessage == null);
		}
	}

	public void widgetDefaultSelected(SelectionEvent event) {
		widgetSelected(event);
	}

	public void widgetSelected(SelectionEvent event) {
		// Only check-box toggles on parameter rows change _checkedParms, without adding
		// duplicates; combo and plain row selections just revalidate.
		if (event.detail == SWT.CHECK && event.item instanceof TreeItem && event.item.getData() instanceof IParameter) {
			IParameter parm = (IParameter)event.item.getData();
			if (((TreeItem)event.item).getChecked()) {
				if (!_checkedParms.contains(parm)) {
					_checkedParms.add(parm);
				}
			} else {
				_checkedParms.remove(parm);
			}
		}
		validateDialog();
	}

	protected void okPressed() {

		// The combo index picks from _bracketList, whose order matches the combo. An edited
		// relationship is updated in place, so getRelationship returns the instance that was
		// passed in.
		BracketListRelationship rel = new BracketListRelationship(_bracketList.get(_parameter1.getSelectionIndex()), getSelectedParms());
		if (_relationship == null) {
			_relationship = rel;
		} else {
			_relationship.update(rel);
		}
		super.okPressed();
	}

	private List<IParameter> getSelectedParms() {
		// Result follows _parmList order, not check order: with list A, B, C and C checked before
		// A, the result is A, C.
		List<IParameter> result = new ArrayList<IParameter>();
		for (IParameter parm : _parmList) {
			if (_checkedParms.contains(parm)) {
				result.add(parm);
			}
		}
		return result;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		validateDialog();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent) {
		// Attaches the bracketDialog help context before the contents are built.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, TPFLpexEditorResources.getHelpResourceString("bracketDialog"));
		Control result = super.createContents(parent);
		// Runs after super.createContents, so the OK button now exists and takes its enabled
		// state.
		validateDialog();

		return result;
	}
}
