package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.sourcescan.model.dialogs.PreconditionReferencesContentProvider;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.preferences.RulesTreeRuleSorter;

import java.util.Vector;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;

/**
 * Displays a composite that contains a preconditions tree in order to show
 * precondition references
 */
public class RulesRefPreconditionsComposite implements ISelectionChangedListener, IDoubleClickListener {

	// String constants
	private static final String S_EXPAND_ALL =
        DialogResources.getString("PreconditionsRefRuleComposite.expandAll"); //$NON-NLS-1$
	/**
	 * Reuses the PreconditionsRefRuleComposite resource keys, so both composites show the same
	 * button labels.
	 */
	private static final String S_COLLAPSE_ALL =
        DialogResources.getString("PreconditionsRefRuleComposite.collapseAll"); //$NON-NLS-1$
    private static final String S_PROPERTIES = 
        DialogResources.getString("PreconditionsRefRuleComposite.properties"); //$NON-NLS-1$

	/**
	 * The preconditions whose referencing rules are listed. May be null, in which case the tree is
	 * given no input and stays empty.
	 */
	private Vector<IDetectionPrecondition> referencedPrecons;
	private Shell shell;
	
	private Tree rulesReferencingPreconsTree;
	private TreeViewer rulesReferencingPreconsTreeViewer;
	private Button expandAll;	
	private Button collapseAll;
	private Button properties;
	
	/**
	 * Only keeps the references. Widgets are created in createContents, which must run before any
	 * listener callback.
	 */
	public RulesRefPreconditionsComposite(Shell shell, Vector<IDetectionPrecondition> referencedPrecons) {
		this.shell = shell;
		this.referencedPrecons = referencedPrecons;
	}

	/**
	 * Creates and displays the contents of this composite
	 * @param main the parent composite for this control
	 */
	public void createContents(Composite main) {
		// Two columns, with the tree on the left and the buttons to its right.
		Composite treeComp = CommonControls.createComposite(main, 2, false, false, true);

		rulesReferencingPreconsTree = new Tree(treeComp, SWT.MULTI | SWT.BORDER 
                | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
        GridData layout = new GridData(GridData.FILL, GridData.FILL, true, true);
        layout.grabExcessVerticalSpace = true;
        layout.widthHint = 250;
        layout.heightHint = 200;
        rulesReferencingPreconsTree.setLayoutData(layout);

        // create tree viewer for the rules referencing preconditions tree
        rulesReferencingPreconsTreeViewer = new TreeViewer(rulesReferencingPreconsTree);
        RulesTreeLabelProvider labelProvider = new RulesTreeLabelProvider(rulesReferencingPreconsTree.getDisplay());
        // Preconditions are bold here, the reverse of PreconditionsRefRuleComposite, which bolds
        // rules.
        labelProvider.setPreconsBold(true);

        // One provider acts as both the label provider and its own decorator.
        DecoratingLabelProvider decorator = new DecoratingLabelProvider(labelProvider, labelProvider);
        rulesReferencingPreconsTreeViewer.setContentProvider(new PreconditionReferencesContentProvider());
        rulesReferencingPreconsTreeViewer.setLabelProvider(decorator);
        // Add a filter that will remove those objects that are unresolved
        rulesReferencingPreconsTreeViewer.addFilter(new NoUnresolvedModelObjectsFilter());
        rulesReferencingPreconsTreeViewer.setSorter(new RulesTreeRuleSorter());
        // selectionChanged dereferences the properties button assigned below, so the viewer must
        // not get a selection before that button exists.
        rulesReferencingPreconsTreeViewer.addSelectionChangedListener(this);
        rulesReferencingPreconsTreeViewer.addDoubleClickListener(this);
        // Set the tree input
        if (referencedPrecons != null) {
        	// The vector itself is the input; PreconditionReferencesContentProvider builds the
        	// tree from it.
        	rulesReferencingPreconsTreeViewer.setInput(referencedPrecons);
        }
        
        // Add command buttons along the right side of the tree.
        Composite buttonComp = CommonControls.createComposite(treeComp);
        
        expandAll = CommonControls.createButton(buttonComp, S_EXPAND_ALL);
        // Used by expand; collapse and properties get their own copies of these settings.
        GridData buttonsGridData = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
        // Buttons fill the column width; 40 only sets the smallest width allowed.
        buttonsGridData.widthHint = 40; //determines button width
        buttonsGridData.minimumWidth = 40; //determines button width
        expandAll.setLayoutData(buttonsGridData);
        expandAll.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                rulesReferencingPreconsTreeViewer.expandAll();
            }
        });

        collapseAll = CommonControls.createButton(buttonComp, S_COLLAPSE_ALL);
        collapseAll.setLayoutData(GridDataFactory.createFrom(buttonsGridData).create());
        collapseAll.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                rulesReferencingPreconsTreeViewer.collapseAll();
            }
        });

        properties = CommonControls.createButton(buttonComp, S_PROPERTIES);
        properties.setLayoutData(GridDataFactory.createFrom(buttonsGridData).create());
        // Disabled until exactly one item is selected.
        properties.setEnabled(false);
        properties.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                Object item = null;
                // Checked again when clicked; an empty or multiple selection opens nothing.
                if (rulesReferencingPreconsTreeViewer.getSelection() instanceof IStructuredSelection) {
                    IStructuredSelection selection = (IStructuredSelection) 
                    		rulesReferencingPreconsTreeViewer.getSelection();
                    if (selection != null && selection.size() == 1) {
                        item = selection.getFirstElement();
                    }
                }

                if (item != null) {
                    Utility.showProperties(shell, item); 
                }
            }
        });

        // Set focus on the new precon tree
        rulesReferencingPreconsTree.setFocus();
	}

	/**
     * The selection listener responds to the selection in the
     * precons and rules tree viewer.  If exactly one item is selected,
     * the properties button will be enabled.
     */
    public void selectionChanged(SelectionChangedEvent event) {
        // If a single item is selected, enable the properties button.  Otherwise,
        // disable the button.
        if (rulesReferencingPreconsTreeViewer.getSelection() instanceof IStructuredSelection) {
            IStructuredSelection selection = (IStructuredSelection) 
                    rulesReferencingPreconsTreeViewer.getSelection();
            if (selection != null && selection.size() == 1) {
                // Enable, precon viewer has a selected item
                properties.setEnabled(true);
                return;
            }
        
        }
        // Disable, no single selection in the viewer.
        properties.setEnabled(false);
    }
	
	/**
     * Listener for double clicking.
     * 
     * @param evt The event that indicates which item was double clicked
     */
    public void doubleClick(DoubleClickEvent evt) {
        // Only a single selected item opens properties, the same rule the button follows.
        if (evt != null && evt.getSelection() instanceof IStructuredSelection) {
            IStructuredSelection selection = (IStructuredSelection) evt.getSelection();
            if (selection != null && selection.size() == 1) {
                // Launch the properties dialog
                Utility.showProperties(shell, selection.getFirstElement()); 
            }
        }
    }
}
