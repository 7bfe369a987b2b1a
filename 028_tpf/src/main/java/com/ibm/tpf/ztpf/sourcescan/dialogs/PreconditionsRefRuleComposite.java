package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.sourcescan.model.dialogs.RulesReferencedByPreconditionsContentProvider;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.model.PreconditionWrappedRule;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.preferences.RulesTreeRuleSorter;

import java.util.HashMap;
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
 * Displays a tree of preconditions and the rules that reference them
 */
public class PreconditionsRefRuleComposite implements ISelectionChangedListener, IDoubleClickListener {

	// String constants
	private static final String S_EXPAND_ALL =
        DialogResources.getString("PreconditionsRefRuleComposite.expandAll"); //$NON-NLS-1$
	private static final String S_COLLAPSE_ALL =
        DialogResources.getString("PreconditionsRefRuleComposite.collapseAll"); //$NON-NLS-1$
    private static final String S_PROPERTIES = 
        DialogResources.getString("PreconditionsRefRuleComposite.properties"); //$NON-NLS-1$

	/**
	 * Keyed by rule; the content provider for this tree interprets the map. May be null, in which
	 * case the tree is left without input and shows nothing.
	 */
	private HashMap<RuleModelObject, Vector<PreconditionWrappedRule>> preconsUsingRule;
	private Shell shell;
	
	private Tree preconsReferencingRuleTree;
	private TreeViewer preconsReferencingRuleTreeViewer;
	private Button expandAll;	
	private Button collapseAll;
	private Button properties;
	
	/**
	 * Only stores the references; no widgets exist until createContents runs, so the listener
	 * methods below must not be called before then.
	 */
	public PreconditionsRefRuleComposite(Shell shell, HashMap<RuleModelObject, Vector<PreconditionWrappedRule>> preconsUsingRule) {
		this.shell = shell;
		this.preconsUsingRule = preconsUsingRule;
	}

	/**
	 * Creates and displays the contents of this composite
	 * @param main the parent composite for this control
	 */
	public void createContents(Composite main) {
		// Two columns: the tree in the first, the button column to its right.
		Composite treeComp = CommonControls.createComposite(main, 2, false, false, true);

        preconsReferencingRuleTree = new Tree(treeComp, SWT.MULTI | SWT.BORDER 
                | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
        GridData layout = new GridData(GridData.FILL, GridData.FILL, true, true);
        layout.grabExcessVerticalSpace = true;
        layout.widthHint = 250;
        layout.heightHint = 200;
        preconsReferencingRuleTree.setLayoutData(layout);

        // create tree viewer for precons referencing rule tree
        preconsReferencingRuleTreeViewer = new TreeViewer(preconsReferencingRuleTree);
        RulesTreeLabelProvider labelProvider = new RulesTreeLabelProvider(preconsReferencingRuleTree.getDisplay());
        // Rules are drawn bold in this view; RulesRefPreconditionsComposite bolds preconditions
        // instead.
        labelProvider.setRuleBold(true);

        // The same provider is passed as both label provider and decorator, so it has to serve
        // both roles.
        DecoratingLabelProvider decorator = new DecoratingLabelProvider(labelProvider, labelProvider);
        preconsReferencingRuleTreeViewer.setContentProvider(new RulesReferencedByPreconditionsContentProvider());
        preconsReferencingRuleTreeViewer.setLabelProvider(decorator);
        // Add a filter that will remove those objects that are unresolved
        preconsReferencingRuleTreeViewer.addFilter(new NoUnresolvedModelObjectsFilter());
        preconsReferencingRuleTreeViewer.setSorter(new RulesTreeRuleSorter());
        // selectionChanged uses the properties button, which is only created further down, so
        // nothing may select items in the viewer before that.
        preconsReferencingRuleTreeViewer.addSelectionChangedListener(this);
        preconsReferencingRuleTreeViewer.addDoubleClickListener(this);
        // Set the tree input
        if (preconsUsingRule != null) {
        	// The whole map is the input; each key and value is laid out by
        	// RulesReferencedByPreconditionsContentProvider, not here.
        	preconsReferencingRuleTreeViewer.setInput(preconsUsingRule);
        }
        
        // Add command buttons along the right side of the tree.
        Composite buttonComp = CommonControls.createComposite(treeComp);
        
        expandAll = CommonControls.createButton(buttonComp, S_EXPAND_ALL);
        // Used by expand; collapse and properties get their own copies of these settings.
        GridData buttonsGridData = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
        // With FILL and horizontal grab the buttons stretch to the column width; 40 is only the
        // lower bound.
        buttonsGridData.widthHint = 40; //determines button width
        buttonsGridData.minimumWidth = 40; //determines button width
        expandAll.setLayoutData(buttonsGridData);
        expandAll.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                preconsReferencingRuleTreeViewer.expandAll();
            }
        });

        collapseAll = CommonControls.createButton(buttonComp, S_COLLAPSE_ALL);
        collapseAll.setLayoutData(GridDataFactory.createFrom(buttonsGridData).create());
        collapseAll.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                preconsReferencingRuleTreeViewer.collapseAll();
            }
        });

        properties = CommonControls.createButton(buttonComp, S_PROPERTIES);
        properties.setLayoutData(GridDataFactory.createFrom(buttonsGridData).create());
        // Starts disabled because nothing is selected yet; selectionChanged turns it on and off
        // afterwards.
        properties.setEnabled(false);
        properties.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                Object item = null;
                // The selection is read again on click rather than relying on the button state;
                // anything other than exactly one item does nothing.
                if (preconsReferencingRuleTreeViewer.getSelection() instanceof IStructuredSelection) {
                    IStructuredSelection selection = (IStructuredSelection) 
                                        preconsReferencingRuleTreeViewer.getSelection();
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
        preconsReferencingRuleTree.setFocus();
	}

	/**
     * The selection listener responds to the selection in the
     * precons and rules tree viewer.  If exactly one item is selected,
     * the properties button will be enabled.
     */
    public void selectionChanged(SelectionChangedEvent event) {
        // If a single item is selected, enable the properties button.  Otherwise,
        // disable the button.
        if (preconsReferencingRuleTreeViewer.getSelection() instanceof IStructuredSelection) {
            IStructuredSelection selection = (IStructuredSelection) 
                    preconsReferencingRuleTreeViewer.getSelection();
            // Empty and multiple selections both end up disabling the button below.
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
        // Follows the same single-item rule as the properties button, so a double click on a
        // multiple selection opens nothing.
        if (evt != null && evt.getSelection() instanceof IStructuredSelection) {
            IStructuredSelection selection = (IStructuredSelection) evt.getSelection();
            if (selection != null && selection.size() == 1) {
                // Launch the properties dialog
                Utility.showProperties(shell, selection.getFirstElement()); 
            }
        }
    }
}
