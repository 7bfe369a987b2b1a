package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.core.dialogs.CheckBoxTreeCheckStateHandler;
import com.ibm.tpf.sourcescan.model.dialogs.RulesTreeContentProvider;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Dialog to choose which rule or rules are required to be attached to this group.
 * This dialog puts up a checkbox tree showing all the rule categories, allowing the
 * selection of one or more rules to be refered to by the group.
 */
public class PopulateGroupRuleSelectionDialogOLD 
          extends TitleAreaDialog
        implements Listener           
{

	/**
	 * These strings are read from the bundle once, when the class is loaded.
	 */
	private static final String S_DIALOG_TITLE = DialogResources.getString("PopulateGroupRuleSelectionDialog.dialogTitle");
	private static final String S_GENERAL_INSTRUCTION = DialogResources.getString("PopulateGroupRuleSelectionDialog.generalInstruction");
	private static final String S_CHECK_ALL_BUTTON = DialogResources.getString("PopulateGroupRuleSelectionDialog.checkAll");
	private static final String S_UNCHECK_ALL_BUTTON = DialogResources.getString("PopulateGroupRuleSelectionDialog.uncheckAll");
	
	CheckboxTreeViewer rulesTree;
	CheckBoxTreeCheckStateHandler checkStateHandler;
    Button checkAllButton;
    Button uncheckAllButton;
    
    /**
     * Size hints for the rules tree, in pixels.
     */
    private static final int DEFAULT_LIST_HEIGHT = 400, DEFAULT_LIST_WIDTH = 300;
	
	GroupModelObject currentGroup;
	/**
	 * This default is replaced in the constructor by the instruction with the group name bound in.
	 */
	String generalMessageText = S_GENERAL_INSTRUCTION;
	/**
	 * This stays empty until OK is pressed, so getResult after a cancel returns an empty array.
	 */
	Vector checkedResults = new Vector();
	
	/**
	 * Constructor
	 * 
	 * @param shell The parent shell
	 * @param group The group being populated
	 */
	public PopulateGroupRuleSelectionDialogOLD(Shell shell, GroupModelObject group)
	{
		super(shell);	
		currentGroup = group;
		
		// NLS.bind puts the group name in place of {0} in the instruction. The group must be
		// non-null here.
		generalMessageText = NLS.bind(S_GENERAL_INSTRUCTION, currentGroup.getName());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		getShell().setText(S_DIALOG_TITLE);
		setTitle(S_DIALOG_TITLE);
		setTitleImage(SourceScanPlugin.getDefault().
				getImage("icons/wizban/scanmember_wizban.gif")); //$NON-NLS-1$
		
		Composite main = CommonControls.createComposite(parent);
		
		createCategorizedRulesCheckboxTree(main);
		
		setMessage(generalMessageText);
		
		Dialog.applyDialogFont(main);
		return main;		
	} 
	
	/**
	 * Catch the 'OK' button so that We can set what rules have been checked
	 * 
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		// The checked items are read before super.okPressed closes the dialog and disposes the
		// tree, after which the check state can no longer be read.
		checkedResults = checkStateHandler.getOuterMostCheckedItems();
		super.okPressed();
	}
	
	/**
	 * Return the list of rules (and categories) that were chosen.
	 *  
	 * @return an array of rules and rule categories that have been selected
	 */
	public ICodeScanModelObject[] getResult()
	{
		// The presized array gives toArray the element type, so the cast holds. Every collected
		// item must be an ICodeScanModelObject, or toArray throws ArrayStoreException.
		ICodeScanModelObject[] results = new ICodeScanModelObject[checkedResults.size()];
		results = (ICodeScanModelObject[])checkedResults.toArray(results);
		return results;
	}

	/**
	 * Builds up the tree in the dialog.
	 * This tree contains all the rule categories in the system, and the
	 * current members of the group are checked initially.
	 * 
	 * @param parent the parent composite that will house the tree.
	 */
	private void createCategorizedRulesCheckboxTree(Composite parent) {
		// The area has two columns: the tree on the left and the button column on the right.
		Composite rulesTreeArea = CommonControls.createComposite(parent, 2);
		rulesTree = new CheckboxTreeViewer(rulesTreeArea);
		GridData gridData = new GridData();
		gridData.heightHint = DEFAULT_LIST_HEIGHT;
		gridData.widthHint = DEFAULT_LIST_WIDTH;
		rulesTree.getControl().setLayoutData(gridData);
        ITreeContentProvider rulesProvider = new RulesTreeContentProvider();
		rulesTree.setContentProvider(rulesProvider);
		rulesTree.addFilter(new NoUnresolvedModelObjectsFilter());		
		rulesTree.setLabelProvider(new RulesTreeLabelProvider(rulesTree.getControl().getDisplay()));		
		// The filter and label provider are set before setInput, so the first display is already
		// filtered.
		rulesTree.setInput(ModelManager.getCategoryRoot());
		
		// The handler is built after setInput, so it works on the populated tree.
		checkStateHandler = new CheckBoxTreeCheckStateHandler(rulesTree, rulesProvider);
		
		// Null children means the group has no members and nothing is pre-checked. An empty array
		// still yields an empty initial selection.
		if (currentGroup.getChildren() != null) { // i.e. - the group is currently populated.  Check the items in the tree
	        ICodeScanModelObject[] groupReferenceContent = currentGroup.getChildren();
	        Vector<ICodeScanModelObject> groupResolvedContent  = new Vector<ICodeScanModelObject>();
            
	        // Collect the group's current members
	        for (int i = 0; i < groupReferenceContent.length; i++)
	        {
            	// The members are copied into a List because StructuredSelection takes a List or
            	// an array.
            	groupResolvedContent.addElement(groupReferenceContent[i]);
	        }
            
            IStructuredSelection initialSelection = new StructuredSelection(groupResolvedContent);
            checkStateHandler.setInitialSelection(initialSelection);         
		}
		
		// Create manipulation buttons (Check All / Uncheck all)
		Composite rulesTreeButtonsArea = CommonControls.createComposite(rulesTreeArea);
		checkAllButton = CommonControls.createButton(rulesTreeButtonsArea, PopulateGroupRuleSelectionDialogOLD.S_CHECK_ALL_BUTTON);
		// Both buttons send their events to handleEvent in this dialog.
		checkAllButton.addListener(SWT.Selection, this);
		uncheckAllButton = CommonControls.createButton(rulesTreeButtonsArea, PopulateGroupRuleSelectionDialogOLD.S_UNCHECK_ALL_BUTTON);
		uncheckAllButton.addListener(SWT.Selection, this);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// Events from any other widget, or with no widget, are ignored.
		Widget widget = event.widget;
		
        if (widget != null)
        {
            if (widget.equals(checkAllButton))
            {
            	// Checking all items is not implemented
            }
            else if (widget.equals(uncheckAllButton))
            {
            	// Unchecking all items is not implemented
            }
        }		
	}	

}
