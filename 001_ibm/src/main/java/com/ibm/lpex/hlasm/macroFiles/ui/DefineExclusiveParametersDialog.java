/*
 * Lets the user check two or more parameters in a filterable, sorted tree, and on OK creates or
 * updates an ExclusiveParameterRelationship holding them. The checked set lives in _checkedParms
 * rather than in the tree items. Check events update that list, the tree viewer re-applies it
 * whenever an item is updated, and validation and OK read it back in parameter list order. Each
 * check change or row selection revalidates, and any error message disables OK.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.DependencyRelationship;
import com.ibm.lpex.hlasm.instructions.ExclusiveParameterRelationship;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterRelationship;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class DefineExclusiveParametersDialog extends TitleAreaDialog implements ISelectionChangedListener, SelectionListener
{
    private List<IParameter> _parmList;
    /**
     * Relationship being edited, or null for a new one until OK creates it.
     */
    private ExclusiveParameterRelationship _relationship;    
    private FilteredTree _filteredTree;
    private ParameterContentProvider _provider = new ParameterContentProvider();
    private List<IParameterRelationship> _relationships;
    /**
     * The dependent pair found by isDependancyParmsSelected, kept as the arguments bound into
     * DEPENDENCY_EXIST_ERROR.
     */
    private Object[] _badParms;
    /**
     * Check state of the parameters, including those the filter currently hides; the tree item
     * checks are derived from it.
     */
    private List<IParameter> _checkedParms = new ArrayList<IParameter>();
    
    public DefineExclusiveParametersDialog(Shell parentShell, List<IParameter> parmList, ExclusiveParameterRelationship relationship, List<IParameterRelationship> relationships)
    {
        super(parentShell);
        _parmList = parmList;
        _relationship = relationship;
        _relationships = relationships;
        setTitleImage(TPFEditorPlugin.getDefault().getImage(ParameterRelationshipDialog.class.getSimpleName()));
    }
    
    /**
     * Builds the filtered check tree, fills it and validates. The OK button does not exist yet at
     * this point, so this validation only sets the message.
     */
    protected Control createDialogArea(Composite parent)
    {
        setTitle(MacroFileResources.DEFINE_EXCL_PARM_DIALOG);
        getShell().setText(MacroFileResources.DEFINE_EXCL_PARM_DIALOG);
        
        Composite main = CommonControls.createComposite(parent, 1);
        main.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        

        CommonControls.createLabel(main, MacroFileResources.SELECT_EXCL_PARMS);
        _filteredTree = new FilteredTree(main, SWT.CHECK | SWT.FULL_SELECTION | SWT.BORDER, new PatternFilter() {

            // When the viewer has a table label provider, matches the filter text against the
            // first column's label only; other providers fall back to the default leaf matching.
            @Override
            protected boolean isLeafMatch(Viewer viewer, Object element)
            {
                IBaseLabelProvider provider = ((StructuredViewer)viewer).getLabelProvider();
                if( provider instanceof ITableLabelProvider ) {
                    String labelText = ((ITableLabelProvider)provider).getColumnText(element, 0);
                    if( labelText != null && wordMatches(labelText) ) {
                        return true;
                    }
                    return false;
                } 
                return super.isLeafMatch(viewer, element);
            }}, true) {

            @Override
            protected TreeViewer doCreateTreeViewer(Composite treeParent, int style)
            {
                return new TreeViewer(treeParent, style) {

                    // Restores each item's check from _checkedParms whenever the item is updated,
                    // so items shown again after a filter change keep their check.
                    @Override
                    protected void doUpdateItem(Item item, Object element)
                    {
                        super.doUpdateItem(item, element);
                        if( item instanceof TreeItem ) {
                            ((TreeItem)item).setChecked(_checkedParms.contains(element));
                        }
                    }};
            }};
        
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.heightHint = 200;
        _filteredTree.setLayoutData(gd);
        TreeViewer viewer = _filteredTree.getViewer();
        viewer.getTree().setLinesVisible(true);
        viewer.setContentProvider(_provider);
        viewer.setLabelProvider(new ParameterLabelProvider(false,true));
        viewer.setInput(this);
        viewer.addSelectionChangedListener(this);
        // The comparator sorts only the display; validation and OK use parameter list order.
        viewer.setComparator(new ParameterComparator());
        // Check toggles on the tree widget arrive in widgetSelected.
        viewer.getTree().addSelectionListener(this);
        TreeColumn column = CommonControls.createTreeColumn(viewer.getTree(), MacroFileResources.PARAMETERS);
        column.setWidth(300);
        
        initializeValues();
        
        validateDialog();
        
        return main;
    }
    
    
    /**
     * Adds every parameter to the content provider. When editing, it checks each top-level item
     * whose parameter belongs to the relationship.
     */
    private void initializeValues()
    {
        if( _parmList != null ) {
            for (IParameter parm : _parmList )
            {
                _provider.add(parm);
            }
        } 
        if( _relationship != null ) {
            List<IParameter> parameters = _relationship.getExclusiveParameters();
            TreeItem[] items = _filteredTree.getViewer().getTree().getItems();
            for( int i=0;i<items.length;i++ ) {
                if( items[i].getData() instanceof IParameter ) {
                    IParameter parm = (IParameter)items[i].getData();
                    if( parameters.contains(parm) ) {
                        items[i].setChecked(true);
                        // Recording the parameter here matters, because validation and OK read
                        // only _checkedParms, not the tree items.
                        _checkedParms.add(parm);
                    }
                }
            }
        }
    }
    
    /**
     * A dependency between two checked parameters is reported before the count rule. Otherwise at
     * least two parameters must be checked, so zero or one checked gives EXCL_PARM_ERR.
     */
    private void validateDialog()
    {
        List<IParameter> parms = getSelectedParms();
        if( isDependancyParmsSelected() ) {
            setErrorMessage(NLS.bind(MacroFileResources.DEPENDENCY_EXIST_ERROR, _badParms));
        } else if( parms.size() > 1 ) {
            setErrorMessage(null);
        } else { 
            setErrorMessage(MacroFileResources.EXCL_PARM_ERR);
        }
    }
    
    /**
     * Returns true at the first DependencyRelationship whose main and dependent parameters are
     * both checked, storing that pair in _badParms for the message. A null relationship list gives
     * false.
     */
    private boolean isDependancyParmsSelected()
    {
        List<IParameter> parms = getSelectedParms();
        if( _relationships != null ) {
            for (IParameterRelationship rel : _relationships )
            {
                if( rel instanceof DependencyRelationship ) {
                    DependencyRelationship dRel = (DependencyRelationship)rel;
                    if( parms.contains(dRel.getMainParm()) && parms.contains(dRel.getDependentParm()) ) {
                        _badParms = new Object[] { dRel.getMainParm(), dRel.getDependentParm() };
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    protected boolean isResizable()
    {
        return true;
    }
    
    /**
     * Returns the relationship passed in (updated on OK) or the one created on OK; it is null when
     * a new relationship was cancelled.
     */
    public IParameterRelationship getRelationship()
    {
        return _relationship;
    }
    
    /**
     * Returns the checked parameters of the parameter list, including those the filter currently
     * hides, in parameter list order.
     */
    private List<IParameter> getSelectedParms() {
        List<IParameter> result = new ArrayList<IParameter>();
        if( _parmList != null ) {
            for (IParameter parm : _parmList ) {
                if( _checkedParms.contains(parm) ) {
                    result.add(parm);
                }
            }
        }
        return result;
    }

    /**
     * Row selection changes only revalidate; the check state itself is updated in widgetSelected.
     */
    public void selectionChanged(SelectionChangedEvent event)
    {
        validateDialog();
    }
    
    /**
     * OK is enabled only while there is no error. Before the button bar exists, getButton returns
     * null and only the message changes.
     */
    @Override
	public void setErrorMessage(String newErrorMessage)
	{
		super.setErrorMessage(newErrorMessage);
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null) {
			ok.setEnabled(newErrorMessage == null);
		}
	}
    
    /**
     * Stores the checked parameters, in parameter list order, into the new or the existing
     * relationship.
     */
    @Override
    protected void okPressed() {
        List<IParameter> parmList = getSelectedParms();
        if( _relationship == null ) {
           _relationship = new ExclusiveParameterRelationship(parmList);
        } else {
            _relationship.setParmList(parmList);
        }
        super.okPressed();
    }
    
    public void widgetDefaultSelected(SelectionEvent event)
    {
        widgetSelected(event);
    }

    public void widgetSelected(SelectionEvent event)
    {
       // Only check toggles on parameter rows change _checkedParms, and the contains test keeps a
       // parameter from being listed twice. Every event still revalidates.
       if( event.detail == SWT.CHECK && event.item instanceof TreeItem && event.item.getData() instanceof IParameter ) {
           IParameter parm = (IParameter)event.item.getData();
           if( ((TreeItem)event.item).getChecked() ) {
               if( !_checkedParms.contains(parm) ) {
                   _checkedParms.add(parm);
               }
           } else {
               _checkedParms.remove(parm);
           }
       }
       validateDialog();
    }
    
    /**
     * Registers context help, then validates again once super.createContents has made the OK
     * button, so a dialog opened with fewer than two checked parameters starts with OK disabled.
     */
    @Override
    protected Control createContents(Composite parent)
    {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
        		TPFLpexEditorResources.getHelpResourceString("exclusiveDialog")); //$NON-NLS-1$

        Control result = super.createContents(parent);
        validateDialog();
        return result;
    }
}
