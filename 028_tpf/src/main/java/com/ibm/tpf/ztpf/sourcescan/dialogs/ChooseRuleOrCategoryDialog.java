/*
 * Shows the rules model, starting at its category root, as a tree and lets the user pick one item,
 * then checks the pick against the selection type passed to the constructor. Callers set the
 * initial selection and any extra viewer filters before the dialog area is built, because
 * createDialogArea reads both only once. Each selection change runs validatePage, which calls
 * checkErrorMessage. That method rereads the tree selection into selectedItem, so the field always
 * matches the latest check. getSelectedRule and getSelectedCategory then unwrap selectedItem,
 * following reference objects to the rule or category they point at.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.model.dialogs.RulesTreeContentProvider;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.preferences.HideHiddenObjectsFilter;
import com.ibm.tpf.ztpf.sourcescan.preferences.PreferencePageResources;
import com.ibm.tpf.ztpf.sourcescan.preferences.RulesTreeRuleSorter;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;

/**
 * Dialog which allows the user to choose a rule or category.
 */
public class ChooseRuleOrCategoryDialog extends TitleAreaDialog implements ISelectionChangedListener
{
	/**
	 * Label text is taken from the preference page resources and shown across both columns above
	 * the tree.
	 */
	private static final String S_ALL_CATEGORIES_LIST_LABEL = PreferencePageResources.getString("RulesCategoryGroupComposite.categoryListLabel"); //$NON-NLS-1$
	
	/**
	 * Two of these messages cover an empty selection and two cover a selection of the wrong kind;
	 * checkErrorMessage picks one by type.
	 */
	public static final SystemMessage SM_NO_RULE_SELECTED = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1221"); //$NON-NLS-1$
	public static final SystemMessage SM_CATEGORY_SELECTED = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1222"); //$NON-NLS-1$
	public static final SystemMessage SM_NO_CATEGORY_SELECTED = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1223"); //$NON-NLS-1$
	public static final SystemMessage SM_RULE_SELECTED = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1224"); //$NON-NLS-1$

	/**
	 * Used as the tree's height hint in pixels, with DEFAULT_LIST_WIDTH as its width hint.
	 */
	public static final int DEFAULT_LIST_LENGTH = 400;
	private static final int DEFAULT_LIST_WIDTH = 150;
	
	/**
	 * checkErrorMessage treats any type other than TYPE_CATEGORY as a rule selection, so TYPE_RULE
	 * is also the fallback for unknown values.
	 */
	public static final int TYPE_RULE = 1;
	public static final int TYPE_CATEGORY = 2;
	
	Tree rulesTree;
	TreeViewer rulesTreeViewer;
	
	private String title;
	private String generalMessageText;
	
	/**
	 * Extra filters are only added to the viewer inside createDialogArea, so addViewFilter must be
	 * called before the dialog is opened.
	 */
	Vector<ViewerFilter> viewFilters = new Vector<ViewerFilter>();
	
	/**
	 * What types of items we are allowed to select
	 */
	private int type = TYPE_RULE;
	
	/**
	 * Holds the caller's initial selection until the first check, after which it holds the single
	 * selected tree item, or null.
	 */
	private ICodeScanModelObject selectedItem;
	
	/**
	 * Constructor for rule selection page 
	 * @param shell parent shell for dialog
	 * @param dialogTitle Title for dialog window
	 * @param generalMessage Main message to show when dialog opens
	 * @param selectionType Specifies what would be a valid choice, either rules or categories
	 */
	public ChooseRuleOrCategoryDialog(Shell shell, String dialogTitle, String generalMessage, int selectionType)
	{
		super(shell);
		this.title = dialogTitle;
		this.generalMessageText = generalMessage;
		this.type = selectionType;
	}
	
	/**
	 * Specifies which item should be selected when the dialog is opened
	 * @param initialSelection
	 */
	public void setInitialSelection(ICodeScanModelObject initialSelection)
	{
		// The value is not checked against type here; the first check happens in createContents
		// once the tree selection is in place.
		selectedItem = initialSelection;
	}
	
	public void addViewFilter(ViewerFilter filter)
	{
		viewFilters.addElement(filter);
	}

	/**
	 * Creates the tree from which a rule or category is chosen.
	 */
	protected Control createDialogArea(Composite parent) 
	{
		setTitle(title);
		getShell().setText(title);
		setTitleImage(SourceScanPlugin.getDefault().getImage("icons/temp/add_load_rul_wiz.gif")); //$NON-NLS-1$
		Composite main = CommonControls.createComposite(parent);
		
		// Two-column area that holds the label and the tree. It is created on parent, not inside
		// main.
		Composite ruleListArea = CommonControls.createComposite(parent, 2);
		CommonControls.createLabel(ruleListArea, S_ALL_CATEGORIES_LIST_LABEL, 2);
		rulesTree = new Tree(ruleListArea, SWT.FULL_SELECTION|SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER);

		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = DEFAULT_LIST_LENGTH;
		gridData.widthHint = DEFAULT_LIST_WIDTH;
		rulesTree.setLayoutData(gridData);

		rulesTreeViewer = new TreeViewer(rulesTree);
		rulesTreeViewer.setContentProvider(new RulesTreeContentProvider());
		rulesTreeViewer.setLabelProvider(new RulesTreeLabelProvider(rulesTree.getDisplay()));
		// Hidden and unresolved objects are filtered out first, then any caller filters; an item
		// must pass every filter to appear.
		rulesTreeViewer.addFilter(new HideHiddenObjectsFilter());
		rulesTreeViewer.addFilter(new NoUnresolvedModelObjectsFilter());
		rulesTreeViewer.setSorter(new RulesTreeRuleSorter()); // alpha sort		
		for (int i = 0; i < viewFilters.size(); i++)
		{
			rulesTreeViewer.addFilter(viewFilters.elementAt(i));
		}
		
		// Input is set before the selection so the viewer can find the item; an item that is
		// filtered out or is not in the tree leaves the selection empty.
		rulesTreeViewer.setInput(ModelManager.getCategoryRoot());		
		if (selectedItem != null)
		{
			StructuredSelection selection = new StructuredSelection(selectedItem);
			rulesTreeViewer.setSelection(selection);
		}
		
		// The listener is added after the initial selection, so building the tree does not run
		// validatePage; the first check is done in createContents.
		rulesTreeViewer.addSelectionChangedListener(this);
					
		setMessage(generalMessageText);
				
		Dialog.applyDialogFont(main);
		return main;
	}
	
	protected Control createContents(Composite parent)
	{
		// The check runs after super.createContents because the OK button only exists once the
		// button bar is built. Unlike validatePage, it leaves the general message in place.
		Control result = super.createContents(parent);
		
		SystemMessagePackage errorMsg = checkErrorMessage();
		if (getButton(IDialogConstants.OK_ID) != null)
		{
			getButton(IDialogConstants.OK_ID).setEnabled(errorMsg == null);
		}
		return result;
	}
	
	public void selectionChanged(SelectionChangedEvent event)
	{
		// validate current dialog status
		validatePage();
	}
	
	/**
	 * Besides building the message, this resets selectedItem from the tree. Example: with
	 * TYPE_CATEGORY and a RuleModelObject selected, the result is SM_RULE_SELECTED as a proactive
	 * error; with nothing selected, it is SM_NO_CATEGORY_SELECTED as a passive error.
	 */
	private SystemMessagePackage checkErrorMessage()
	{
		SystemMessagePackage errorMsg = null;
		
		ICodeScanModelObject[] selection = getTreeSelection(rulesTreeViewer);
		selectedItem = null;
		
		// The tree is created without SWT.MULTI, so at most one item is selected; any other count
		// leaves selectedItem null.
		if (selection != null && selection.length == 1)
		{
			selectedItem = selection[0];
		}
		
		if (selectedItem == null)
		{
			if (type == TYPE_CATEGORY)
			{
				errorMsg = new SystemMessagePackage(SM_NO_CATEGORY_SELECTED, null);
				errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
			}
			else
			{
				errorMsg = new SystemMessagePackage(SM_NO_RULE_SELECTED, null);
				errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
			}
		}
		else
		{
			if (type == TYPE_CATEGORY)
			{
				// A category reference counts as a valid category choice, just as a rule reference
				// counts as a rule choice below.
				if (!(selectedItem instanceof CategoryModelObject) && !(selectedItem instanceof CategoryReferenceModelObject))
				{
					errorMsg = new SystemMessagePackage(SM_RULE_SELECTED, null);
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				}
			}
			else
			{
				if (!(selectedItem instanceof RuleModelObject) && !(selectedItem instanceof RuleReferenceModelObject))
				{
					errorMsg = new SystemMessagePackage(SM_CATEGORY_SELECTED, null);
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				}
			}
		}
		
		return errorMsg;		
	}
	
	/**
	 * Ensures dialog state is valid, and if not present that to the user.
	 */
	public void validatePage()
	{
		// get current error, if there is one
		SystemMessagePackage errorMsg = checkErrorMessage();
		if (errorMsg == null)
		{
			setMessage(generalMessageText);
		}
		else
		{
			errorMsg.displayInTitleAreaDialog(this);
		}
			
		if (getButton(IDialogConstants.OK_ID) != null)
		{
			getButton(IDialogConstants.OK_ID).setEnabled(errorMsg == null);
		}
	}
		
	/**
	 * Returns the selected rule
	 * @return selected rule, or null
	 */
	public RuleModelObject getSelectedRule()
	{
		// Returns null when a category or nothing is selected, so callers using TYPE_CATEGORY
		// should call getSelectedCategory instead.
		RuleModelObject selectedRule = null;
		if (selectedItem instanceof RuleModelObject)
		{
			selectedRule = (RuleModelObject)selectedItem;
		}
		else if (selectedItem instanceof RuleReferenceModelObject)
		{
			// A reference is resolved to the rule it points at, so callers always receive the rule
			// object itself.
			selectedRule = ((RuleReferenceModelObject)selectedItem).getRuleReference();
		}
		return selectedRule;
	}
	
	/**
	 * Returns the selected category
	 * @return selected category, or null
	 */
	public CategoryModelObject getSelectedCategory()
	{
		CategoryModelObject selectedCategory = null;
		if (selectedItem instanceof CategoryModelObject)
		{
			selectedCategory = (CategoryModelObject)selectedItem;
		}
		else if (selectedItem instanceof CategoryReferenceModelObject)
		{
			selectedCategory = ((CategoryReferenceModelObject)selectedItem).getReferencedCategory();
		}
		return selectedCategory;
	}
	
	/**
	 * Gets the Code Scan Model Objects which are currently selected in the passed tree viewer.
	 * @param viewer The tree viewer containing the objects of interest.
	 * @return array of objects which are currently selected.
	 */
	private ICodeScanModelObject[] getTreeSelection(TreeViewer viewer)
	{
		Vector<ICodeScanModelObject> objectsVector = new Vector<ICodeScanModelObject>();
		ISelection selection = viewer.getSelection();
		if (selection != null && !(selection.isEmpty()))
		{
			IStructuredSelection sSelection = (IStructuredSelection)selection;
			// Every element is cast to ICodeScanModelObject, which relies on the content provider
			// supplying only model objects.
			Iterator rulesIterator = sSelection.iterator();
			while (rulesIterator.hasNext())
			{
				ICodeScanModelObject selected = (ICodeScanModelObject)rulesIterator.next();
				objectsVector.addElement(selected);
			}
		}
		// An empty selection gives a zero-length array rather than null, which checkErrorMessage
		// handles through its length test.
		ICodeScanModelObject[] selectedObjects = new ICodeScanModelObject[objectsVector.size()];
		selectedObjects = objectsVector.toArray(selectedObjects);
		return selectedObjects;
	}		
}
