package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.sourcescan.model.dialogs.RulesTreeContentProvider;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeFilter;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.OrphanRuleCategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RootCategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RootRulesModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.preferences.HideHiddenObjectsFilter;
import com.ibm.tpf.ztpf.sourcescan.preferences.RulesTreeRuleSorter;
import com.ibm.tpf.ztpf.sourcescan.util.IRulesTreeRequiresUpdateListener;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Dialog to select categories and rules that should be added to the current group.
 */
public class AddGroupMembersDialog extends TitleAreaDialog implements Listener, IRulesTreeRequiresUpdateListener, ICheckStateListener
{
	private static final String S_DIALOG_TITLE = 
		DialogResources.getString("AddGroupMembersDialog.dialogTitle"); //$NON-NLS-1$
	private static final String S_GENERAL_INSTRUCTION = 
		DialogResources.getString("AddGroupMembersDialog.generalInstruciton"); //$NON-NLS-1$
	private static final String S_CONFIGURE_FILTER_BUTTON_TEXT = 
		DialogResources.getString("AddGroupMembersDialog.configureFilterButtonText"); //$NON-NLS-1$
	private static final String S_INITIAL_FILTER_TEXT = 
		DialogResources.getString("AddGroupMembersDialog.initialFilterText"); //$NON-NLS-1$
	private static final String S_SELECTION_INCLUDES_CATEGORY_WITH_FILTER_ENABLED = 
		DialogResources.getString("AddGroupMembersDialog.selectionIncludesCategoryWithFilterEnabled"); //$NON-NLS-1$
	private static final String S_SELECT_VISIBLE_RULES_TEXT = 
		DialogResources.getString("AddGroupMembersDialog.selectAllVisibleRules"); //$NON-NLS-1$
	private static final String S_SELECT_VISIBLE_RULES_WARNING = 
		DialogResources.getString("AddGroupMembersDialog.selectAllVisibleRulesWarning"); //$NON-NLS-1$
	private static final SystemMessage SM_NOTHING_SELECTED = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1230");
	private static final SystemMessage SM_ORPHAN_CAT_SELECTED = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1259");
		
	private FilteredCheckboxTree rulesTree;
	private Button configureFilterButton;
	private Button selectVisibleRulesButton;
	private ITreeContentProvider rulesTreeProvider;
	/**
	 * Set only through the select-visible-rules path and cleared by any other check change.
	 */
	private boolean wasSelectVisibleRulesButtonPressed = false;	//flag to note if the select visible rules button is pressed
	/**
	 * Set by updateRulesTree and cleared on the next check change.
	 */
	private boolean wasTreeViewerRefreshed = false;	//flag to note if the tray was used and the viewer was refreshed
	
	private static final int DEFAULT_LIST_HEIGHT = 400;
	private static final int DEFAULT_LIST_WIDTH = 300;
	/**
	 * One instance of each filter is kept for the dialog's whole life so that updateRulesTree can
	 * find and remove the exact object that was added.
	 */
	private NoRulesFlaggingDefiniteErrorsFilter noDefiniteErrorsFilter = new NoRulesFlaggingDefiniteErrorsFilter();
	private NoRulesFlaggingPotentialErrorsFilter noPotentialErrorsFilter = new NoRulesFlaggingPotentialErrorsFilter();
	private NoRulesWithAutoFixFilter noAutoFixRulesFilter = new NoRulesWithAutoFixFilter();
	private NoRulesWithManualFixFilter noManualFixRulesFilter = new NoRulesWithManualFixFilter();
	private GroupModelObject currentGroup;
	private String generalMessageText = S_GENERAL_INSTRUCTION;
	/**
	 * The whole vector is replaced on each check change. It holds instances from ModelManager, not
	 * the checked tree objects.
	 */
	private Vector selectedRulesAndCategories = new Vector();

	/**
	 * The constructor.
	 * @param parentShell the shell associated with the dialog
	 * @param group the group that the selection is being added to
	 */
	public AddGroupMembersDialog(Shell parentShell, GroupModelObject group)
	{
		super(parentShell);
		currentGroup = group;
		// The instruction text takes the group name as its first argument. The unbound text
		// assigned at field initialisation is replaced here.
		generalMessageText = NLS.bind(S_GENERAL_INSTRUCTION, currentGroup.getName());
	}

	protected Control createDialogArea(Composite parent) 
	{	
		getShell().setText(S_DIALOG_TITLE);
		setTitle(S_DIALOG_TITLE);
		setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/scanmember_wizban.gif"));
		
		Composite main = CommonControls.createComposite(parent);

		//add tree with filter
		Composite rulesTreeArea = CommonControls.createComposite(main);
		RulesTreeFilter filter = new RulesTreeFilter();
		// Leading wildcards let typed text match anywhere in a label, not only at its start.
		filter.setIncludeLeadingWildcard(true);

		rulesTree = new FilteredCheckboxTree(rulesTreeArea, 
			SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.CHECK | SWT.FULL_SELECTION, filter);
		
		rulesTreeProvider = new RulesTreeContentProvider();
		FilteredCheckboxTree.NotifyingCheckboxTreeViewer treeViewer = rulesTree.getViewer();
		treeViewer.setContentProvider(rulesTreeProvider);
		//add a label provider for the filter
		RulesTreeLabelProvider labelProviderForFilter =
			new RulesTreeLabelProvider(rulesTree.getDisplay());
		labelProviderForFilter.setFilter(filter);
		labelProviderForFilter.setTree(rulesTree);
		labelProviderForFilter.setHideRuleDescriptions(false);
		filter.setLabelProvider(labelProviderForFilter);
		rulesTree.setInitialText(S_INITIAL_FILTER_TEXT);
		
		if((treeViewer != null)&&(treeViewer.getControl() != null))
		{
			GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true); 
			gridData.heightHint = DEFAULT_LIST_HEIGHT;
			gridData.widthHint = DEFAULT_LIST_WIDTH;
			treeViewer.getControl().setLayoutData(gridData);
		}

		//boolean that will indicate if the "Filter Rules at all" box was checked
		boolean filterRulesAtAll = false;
		
		//get the preference store for the plugin that will contain the "Filter Rules at all" box state
		IPreferenceStore corePluginPrefStore = TPFCorePlugin.getDefault().getPreferenceStore();
		
		if(corePluginPrefStore != null)
		{
			// Defaults are registered before any getBoolean below. Without them, an unset key
			// reads as false, which would hide rule categories and turn the filter off by default.
			corePluginPrefStore.setDefault("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.filterRulesAtAllADD_RULES", false);
			corePluginPrefStore.setDefault("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showDefiniteErrorsADD_RULES", true);
			corePluginPrefStore.setDefault("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showPotentialErrorsADD_RULES", true);
			corePluginPrefStore.setDefault("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showAutoFixErrorsADD_RULES", true);
			corePluginPrefStore.setDefault("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showManualFixErrorsADD_RULES", true);
			corePluginPrefStore.setDefault("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.hideRuleDescriptionsADD_RULES", false);
		}
		
		if((treeViewer != null)&&(treeViewer.getControl() != null))
		{
			// The content provider is set again here with a new instance. The rulesTreeProvider
			// field still refers to the one set earlier.
			treeViewer.setContentProvider(new RulesTreeContentProvider());
			RulesTreeLabelProvider labelProvider = new RulesTreeLabelProvider(treeViewer.getControl().getDisplay());
			labelProvider.setFilter(filter);
			labelProvider.setTree(rulesTree);
			DecoratingLabelProvider decorator = new DecoratingLabelProvider(labelProvider, labelProvider);
			
			//set up hiding of the rule descriptions
			if (corePluginPrefStore.getBoolean("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.hideRuleDescriptionsADD_RULES"))
			{
				labelProvider.setHideRuleDescriptions(true);
			}
			else
			{
				labelProvider.setHideRuleDescriptions(false);
			}
			
			treeViewer.setLabelProvider(decorator);
			
			// The input is the category root. Root category and root rules objects are excluded
			// from the result in getOutermostSelectedRulesAndCategories.
			treeViewer.setInput(ModelManager.getCategoryRoot());
			
			//Set up the filters:
			//--hide any rules that already have been added to the group
			//--hide any references to categories or rules that currently do not exist
			//--hide any hidden rules or categories
			//--hide the Uncategorized category
			treeViewer.addFilter(new HideExistingMembersFilter(currentGroup));
			treeViewer.addFilter(new NoUnresolvedModelObjectsFilter());
			treeViewer.addFilter(new HideHiddenObjectsFilter());
			treeViewer.addFilter(new NoUncategorizedCategoryFilter());
			treeViewer.setSorter(new RulesTreeRuleSorter());

			//add a listener for whenever a check-state is changed on the tree checkboxes
			treeViewer.addCheckStateListener(this);
		}
		
		//get the "Filter rules..." checked state, just to determine initial settings
		filterRulesAtAll = corePluginPrefStore.getBoolean(
			"com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.filterRulesAtAllADD_RULES");
		
		// The saved show settings turn into filters only when the filter-rules-at-all preference
		// is on. Otherwise the tree opens unfiltered whatever those settings hold.
		if(filterRulesAtAll && rulesTree != null && treeViewer != null)
		{
			//get whether or not any of the checkboxes were unchecked
			boolean showDefErrors = corePluginPrefStore.getBoolean("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showDefiniteErrorsADD_RULES");
			boolean showPotentialErrors = corePluginPrefStore.getBoolean("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showPotentialErrorsADD_RULES");
			boolean showAutoFixErrors = corePluginPrefStore.getBoolean("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showAutoFixErrorsADD_RULES");
			boolean showManualFixErrors = corePluginPrefStore.getBoolean("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showManualFixErrorsADD_RULES");
			
			//if so, add the appropriate filters
			if(!showDefErrors)
			{
				treeViewer.addFilter(noDefiniteErrorsFilter);
			}
			if(!showPotentialErrors)
			{
				treeViewer.addFilter(noPotentialErrorsFilter);
			}
			if(!showAutoFixErrors)
			{
				treeViewer.addFilter(noAutoFixRulesFilter);
			}
			if(!showManualFixErrors)
			{
				treeViewer.addFilter(noManualFixRulesFilter);
			}
		}
		
		//add the buttons
		Composite filterButtonsComp = CommonControls.createComposite(rulesTreeArea, 2);
		configureFilterButton = CommonControls.createButton(filterButtonsComp, S_CONFIGURE_FILTER_BUTTON_TEXT);
		configureFilterButton.addListener(SWT.Selection, this);
		selectVisibleRulesButton = CommonControls.createButton(filterButtonsComp, S_SELECT_VISIBLE_RULES_TEXT);
		selectVisibleRulesButton.addListener(SWT.Selection, this);
		
		setMessage(generalMessageText);
	
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(this.getShell(), SourceScanF1HelpConstants.getHelpResourceString("addScanMembers"));
		
		Dialog.applyDialogFont(main);
		
		return main;	 
	}

	/**
	 * Handle the filter and "Select Visible Rules..." button events
	 */
	public void handleEvent(Event event) 
	{	
		if ((event != null) && (event.widget != null) &&
			event.widget.equals(configureFilterButton))
		{
			// The tray is opened only once. A later press with the tray open resets its input
			// instead.
			if (getTray() == null) 
			{
				openTray(new ConfigureRulesFilterDialogTray(this, true));
			}
			else if (getTray() instanceof ConfigureRulesFilterDialogTray) 
			{
				((ConfigureRulesFilterDialogTray)getTray()).resetInput();
			}
		}
		else if ((event != null) && (event.widget != null) &&
			event.widget.equals(selectVisibleRulesButton))
		{
			//we're going to need to create some handy references
			FilteredCheckboxTree.NotifyingCheckboxTreeViewer treeViewer = rulesTree.getViewer();
			
			//deselect all of the checked items
			//take care of greying-out marks on the categories, too
			treeViewer.setCheckedElements(new Object[0]);
			// The grayed marks are cleared separately so that no category keeps a partial-check
			// look after all checks are cleared.
			treeViewer.setGrayedElements(new Object[0]);
			//update selectedRulesAndCategories and dialog message and complete button
			treeViewer.checkStateChanged(new CheckStateChangedEvent(treeViewer, null, false));
			// Clearing the selection before validating means the nothing-selected error shows and
			// OK is disabled until the loop below checks something.
			selectedRulesAndCategories.removeAllElements();
			validateDialog(getMessageText());
			
			//send checkStateChanged event for all of the filtered items so that the greyed-out
			//items in the tree get adjusted if necessary
			
			//this is looping through all the top-level items of the tree
			TreeItem[] parentElements = treeViewer.getTree().getItems(); 
			// Only top-level items are walked. Their rules come from getRules, which may list the
			// same rule more than once when the category holds references.
			for(int i = 0; i < parentElements.length; i++)
			{
				if(parentElements[i].getData() instanceof ICodeScanModelObject)
				{
					//determine what the parent is
					ICodeScanModelObject parent = 
						(ICodeScanModelObject)parentElements[i].getData();
					
					//get the rules that the parent has (please note that this may contain duplicates
					//if the parent has rule or category references!)
					RuleModelObject[] children = new RuleModelObject[0];
					if(parent instanceof CategoryModelObject)
					{
						children = ((CategoryModelObject)parent).getRules();
					}
					else if(parent instanceof CategoryReferenceModelObject)
					{
						children = ((CategoryReferenceModelObject)parent).getReferencedCategory().
							getRules();
					}
					
					//check everything that the user wants checked
					CheckStateChangedEvent lastCheckedEvent = null;
					ICodeScanModelObject oldParent = null;
					ICodeScanModelObject currentParent = null;
					for(int j = 0; j < children.length; j++)
					{
						//determine if this child should be selected, via recording if this
						//child passes all the filters of the FilteredTreeCheckboxViewer
						//(Presently, this list is comprised of HideExistingMembersFilter, 
						//NoUnresolvedModelObjectsFilter, HideHiddenObjectsFilter, 
						//NoUncategorizedCategoryFilter, and the various filters
						//from the Filter Rules feature)
						boolean passedFilters = (!currentGroup.containsRule(children[j].getID(), false));
						
						//check pattern filter
						passedFilters = passedFilters && rulesTree.getPatternFilter().
							isElementVisible(treeViewer, children[j]);
						
						//check all ViewerFilters on the tree viewer
						ViewerFilter[] filters = treeViewer.getFilters();
						// Stops at the first filter that rejects the child, because the remaining
						// filters cannot change the result.
						for(int k = 0; (passedFilters && (k < filters.length)); k++)
						{
							if(filters[k] instanceof ViewerFilter)
							{
								//return statement must be true here for the child to be selected
								passedFilters = passedFilters && filters[k].select(
									treeViewer, parent, children[j].getRuleReference());
							}
						}
						
						//the check-state event is not sent right after each child is checked;
						//instead, when the parent of the current child differs from the parent
						//of the last checked child, the event of the last checked child is sent
						currentParent = children[j].getParent();
						if(lastCheckedEvent != null)
						{
							if((oldParent != null)&&(currentParent != null))
							{
								if(!oldParent.equals(currentParent))
								{
									//send a checkstate event on the last child that was checked only
									treeViewer.checkStateChanged(lastCheckedEvent);
								}
							}
						}
												
						if(passedFilters)
						{
							//store the parent for comparison purposes
							oldParent = children[j].getParent();
							
							//make sure the child is checked
							treeViewer.setChecked(children[j], true);
							
							//note the checkStateChanged event
							lastCheckedEvent = new CheckStateChangedEvent(treeViewer, children[j], true);
						}
					}
					
					//now we have to get the last-checked item to send a checkState event
					if(lastCheckedEvent != null)
					{
						// Sends the event held for the last run of checked children, which the
						// loop never reaches because no later child has a different parent.
						treeViewer.checkStateChanged(lastCheckedEvent);
					}						
				}
			}

			//update the selection to only the checked rules and refresh the dialog message
			CheckStateChangedEvent temp = new CheckStateChangedEvent(treeViewer, null, true);
			// The private overload with true rebuilds the selection from checked rules only and
			// sets wasSelectVisibleRulesButtonPressed. This is what allows the warning in
			// getMessageText to appear.
			checkStateChanged(temp, true);
		}
	}

	protected Control createContents(Composite parent)
	{
		Control result = super.createContents(parent);
		// Buttons exist only after super.createContents. With nothing checked yet, OK starts
		// disabled.
		if (getButton(OK) != null) getButton(OK).setEnabled(checkErrorMessage() == null);
		return result;
	}

	/*
	 * Whenever a selection is made in the rules tree, or the trays are used to filter
	 * the tree, or whenever the user opens the dialog, the user must be instructed on what
	 * to do next. This function updates the general instructions message should the user
	 * drift from the intended path, or gives a warning if the selection includes any
	 * categories and the filtering is enabled.
	 */
	private String getMessageText()
	{
		String message = generalMessageText;
		
		//see if the filter is enabled; if the "Filter Rules at all" box was not checked,
		//ignore the rest of the checks and just return generalMessageText
		if((TPFCorePlugin.getDefault() != null)&&(TPFCorePlugin.getDefault().getPreferenceStore() != null)&&
			(TPFCorePlugin.getDefault().getPreferenceStore().getBoolean("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.filterRulesAtAllADD_RULES")))
		{
			//see if a category was selected; we do not need to check if the selection is invalid
			//(such as if a combination of rules and orphan rule categories were selected) because
			//the function calling this function would already have noted that
			boolean selectionIncludesCategory = false; 
			// After the select-visible-rules button the selection holds rules only, so there is no
			// need to look for categories.
			if((selectedRulesAndCategories != null)&&(selectedRulesAndCategories.size() > 0)&&
				(!wasSelectVisibleRulesButtonPressed))
			{
				for(int i = 0; i < selectedRulesAndCategories.size(); i++)
				{
					if((selectedRulesAndCategories.elementAt(i) != null)&&
						(selectedRulesAndCategories.elementAt(i) instanceof CategoryModelObject))
					{
						selectionIncludesCategory = true;
						break;
					}
				}
			}
			
			//see if the tray was used to hide some items in the rules tree but not prevent the
			//selection of those items
			if((wasSelectVisibleRulesButtonPressed)&&(wasTreeViewerRefreshed))
			{
				message = S_SELECT_VISIBLE_RULES_WARNING;
			}
			else if (selectionIncludesCategory)
			{
				message = S_SELECTION_INCLUDES_CATEGORY_WITH_FILTER_ENABLED;
			}
			else
			{
				message = generalMessageText;
			}
		}

		return message;
	}
	
	/*
	 * Handle the check state change events for the checkbox tree items.
	 * Whenever this method is called, update the selected rules and categories list
	 * and the dialog message and error message.
	 */
	private void checkStateChanged(CheckStateChangedEvent event, boolean isFromSelectVisibleRulesButton) 
	{
		//test for whether or not call came from the select visible rules button or not
		if(isFromSelectVisibleRulesButton)
		{
			// Only rules are kept, so categories left checked by the loop above never become group
			// members.
			selectedRulesAndCategories = getSelectedRulesOnly();
			//set some flags that will note that this was called by the select visible rules button
			wasSelectVisibleRulesButtonPressed = true;
		}
		else
		{
			selectedRulesAndCategories = getOutermostSelectedRulesAndCategories();
			wasSelectVisibleRulesButtonPressed = false;
		}
		
		//reset the tree viewer refresh flag
		wasTreeViewerRefreshed = false;
		
		//displays the general instruction message or a warning if a category was selected
		//and the filter was refreshed, or displays an error message if something
		//was not selected or invalid
		validateDialog(getMessageText());
	}
	
	public void checkStateChanged(CheckStateChangedEvent event)
	{
		checkStateChanged(event, false);
	}

	/*
	 * Get a vector containing ONLY the objects instances that represent the checked items in
	 * the rules tree that are rules (this procedure will not add any objects that represent
	 * categories to the returned vector).
	 */
	private Vector<ICodeScanModelObjectInstance> getSelectedRulesOnly() 
	{
		Vector<ICodeScanModelObjectInstance> allCheckedRules = new Vector<ICodeScanModelObjectInstance>();

		//get a list of all items that are checked
		Object[] matchingNodes = rulesTree.getViewer().getCheckedElements();

		//if there are matches, see if each is actually a rule, ignoring any leaves that are
		//categories
		for (int i = 0; i < matchingNodes.length; i++) 
		{
			if (matchingNodes[i] instanceof RuleModelObject ||
				matchingNodes[i] instanceof RuleReferenceModelObject)
			{
				ICodeScanModelObjectInstance checkedInstance =
					ModelManager.getInstanceFor((ICodeScanModelObject) matchingNodes[i]);
				allCheckedRules.add(checkedInstance);
			}
		}

		return allCheckedRules;
	}
	
	/*
	 * Get a vector containing only the outermost selected rules and categories.
	 */
	private Vector<ICodeScanModelObjectInstance> getOutermostSelectedRulesAndCategories()
	{
		Vector<ICodeScanModelObjectInstance> topLevelMemberSelection = new Vector<ICodeScanModelObjectInstance>();
		//get a list of all items that are checked
		Object[] matchingNodes = rulesTree.getViewer().getCheckedElements();
	
		//test if any ancestor is already added to the list; if it is, then this element
		//should be ignored, as only the outermost selections are to be included
		for (int i = 0; i < matchingNodes.length; i++) 
		{
			//don't add any categories that were greyed-out
			if(!rulesTree.getViewer().getGrayed(matchingNodes[i]))
			{
				//determine which ancestors exist in the model
				//this method will return null if no ancestors are found
				//(as would happen if we were called getParent() on a root-level category)			
				//
				//also determine if any ancestor is already in the checked items vector, in which case 
				//this element should not be added to the vector
				boolean isAncestorInItems = false;
				// An ancestor is found here only if it was already added earlier in this loop. A
				// checked element whose checked ancestor was listed before it is therefore left
				// out, so only the outermost selection is kept.
				Object parent = rulesTreeProvider.getParent(matchingNodes[i]);
				while((parent != null)&&((!isAncestorInItems)))
				{
					isAncestorInItems = topLevelMemberSelection.contains(parent);
					
					//test the ancestors of the parent
					parent = rulesTreeProvider.getParent(parent);
				}			
				
				//check to see the leaf currently being considered is a ICodeScanModelObject,
				//also ignore the CategoryRoot and RuleRoot
				if(!isAncestorInItems && (matchingNodes[i] instanceof ICodeScanModelObject) && 
					!(matchingNodes[i] instanceof RootCategoryModelObject) && 
					!(matchingNodes[i] instanceof RootRulesModelObject))
				{
					//create the object instance
					ICodeScanModelObjectInstance checkedInstance =
						ModelManager.getInstanceFor((ICodeScanModelObject) matchingNodes[i]);
					
					//add the selected rule or category (outermost)
					topLevelMemberSelection.add(checkedInstance);
				}
			}
		}
		
		//return the selection
		return topLevelMemberSelection;
	}
	
	/*
	 * Determine if the user has provided valid input.
	 * If not, return an error message; if so, return null.
	 */
	private SystemMessagePackage checkErrorMessage()
	{
		SystemMessagePackage errorMsg = null;

		//verify that there is something selected
		if(rulesTree.getViewer().getCheckedElements().length == 0)
		{
			errorMsg = new SystemMessagePackage(SM_NOTHING_SELECTED,
				new String[] {currentGroup.getName()});
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		}
		else
		{
			//check for selected orphan rule categories
			for(int i = 0; i < selectedRulesAndCategories.size(); i++)
			{
				Object next = selectedRulesAndCategories.elementAt(i);
				if(next instanceof ICodeScanModelObject)
				{
					ICodeScanModelObject nextModelObj = (ICodeScanModelObject)next;
					
					// The orphan test looks at the instance from ModelManager, not at the checked
					// object itself. The first orphan found stops the scan.
					if(ModelManager.getInstanceFor(nextModelObj) instanceof OrphanRuleCategoryModelObject)
					{
						errorMsg = new SystemMessagePackage(SM_ORPHAN_CAT_SELECTED, 
							new String[] {nextModelObj.getName()});
						errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
						break;
					}
				}
			}
		}

		return errorMsg;
	}
	
	/*
	 * Set error message if one exists, or the message if no error is found.
	 * If no error exists, enable the OK button.
	 */
	private void validateDialog(String message)
	{
		SystemMessagePackage errorMsg = checkErrorMessage();
		if (errorMsg != null)
		{
			errorMsg.displayInTitleAreaDialog(this);
		}
		else if(message != null)
		{
			//update the dialog box message to reflect any actions the user needs to take
			//now that categories can be filtered
			if(message.equalsIgnoreCase(S_SELECTION_INCLUDES_CATEGORY_WITH_FILTER_ENABLED)||
				message.equalsIgnoreCase(S_SELECT_VISIBLE_RULES_WARNING))
			{
				setMessage(message, IMessageProvider.WARNING);
			}
			else
			{
				setMessage(message);
			}
		}
		
		//enable the OK button only if there are no errors
		if(getButton(OK) != null)
		{
			// Every validation pass sets the OK state, so OK is enabled exactly when
			// checkErrorMessage returns null.
			getButton(OK).setEnabled(errorMsg == null);
		}
	}
	
	/*
	 * Get the objects that are to have their instances created (or for which instances already exist)
	 * and added to the group.
	 * 
	 * @return array of ICodeScanModelObjects to add to the group
	 */
	public ICodeScanModelObject[] getResult()
	{
		//add the categories and rules that were selected
		ICodeScanModelObject[] results = new ICodeScanModelObject[selectedRulesAndCategories.size()];
		// Every element must be an ICodeScanModelObject, or toArray throws ArrayStoreException. An
		// empty selection gives an empty array.
		results = (ICodeScanModelObject[]) selectedRulesAndCategories.toArray(results);
		
		return results;
	}
	
	/*
	 * Update the viewer, as well as the dialog message and error message, for whatever
	 * changes were received from the tray titled "Configure Rule Filter...".
	 */
	public void updateRulesTree(boolean showDefiniteErrors,
								boolean showPotentialErrors,
								boolean showAutoFixErrors,
								boolean showManualFixErrors)
	{		
		if(rulesTree != null && rulesTree.getViewer() != null)
		{
			// The current filters are scanned by type so that a filter which is already present is
			// not added a second time.
			ViewerFilter[] filters = rulesTree.getViewer().getFilters();
			
			//check if the filter has already been added
			boolean hasNoDefiniteErrorsFilter = false;
			boolean hasNoPotentialErrorsFilter = false;
			boolean hasNoAutoFixErrorsFilter = false;
			boolean hasNoManualFixErrorsFilter = false;
			
			if((filters != null)&&(filters.length > 0))
			{
				for(int i = 0; i < filters.length; i++)
				{
					if(filters[i] != null)
					{
						if(filters[i] instanceof NoRulesFlaggingDefiniteErrorsFilter)
						{
							hasNoDefiniteErrorsFilter = true;
						}
						else if(filters[i] instanceof NoRulesFlaggingPotentialErrorsFilter)
						{
							hasNoPotentialErrorsFilter = true;
						}
						else if(filters[i] instanceof NoRulesWithAutoFixFilter)
						{
							hasNoAutoFixErrorsFilter = true;
						}
						else if(filters[i] instanceof NoRulesWithManualFixFilter)
						{
							hasNoManualFixErrorsFilter = true;
						}
					}
				}
			}
			
			//if a box is being unchecked, add a filter to the tree (first checking if the filter
			//has already been added), otherwise remove the filter
			if(showDefiniteErrors)
			{
				// Removal is by identity with the field instances, which are the same objects
				// added in createDialogArea, so a filter added either there or here is removed.
				rulesTree.getViewer().removeFilter(noDefiniteErrorsFilter);
			}
			else if(!hasNoDefiniteErrorsFilter)
			{
				rulesTree.getViewer().addFilter(noDefiniteErrorsFilter);
			}
			
			if(showPotentialErrors)
			{
				rulesTree.getViewer().removeFilter(noPotentialErrorsFilter);
			}
			else if(!hasNoPotentialErrorsFilter)
			{
				rulesTree.getViewer().addFilter(noPotentialErrorsFilter);
			}
			
			if(showAutoFixErrors)
			{
				rulesTree.getViewer().removeFilter(noAutoFixRulesFilter);
			}
			else if(!hasNoAutoFixErrorsFilter)
			{
				rulesTree.getViewer().addFilter(noAutoFixRulesFilter);
			}
			
			if(showManualFixErrors)
			{
				rulesTree.getViewer().removeFilter(noManualFixRulesFilter);
			}
			else if(!hasNoManualFixErrorsFilter)
			{
				rulesTree.getViewer().addFilter(noManualFixRulesFilter);
			}
						
			//refresh the viewer
			rulesTree.getViewer().refresh();
			
			//note if the tray was used and the viewer was refreshed
			wasTreeViewerRefreshed = true;			
			
			//this will either set the error message, reset the general instruction message, or
			//give a warning if a category was selected and the filter was refreshed,
			//plus will enable or disable the OK button if appropriate
			validateDialog(getMessageText());
		}
	}

	public void updateHiddenRules(boolean showHiddenRules)
	{
		
	}

	public void updateRuleDescription(boolean hideRuleDescriptions)
	{
		//store the change in the plugin's preferences store, so it can be loaded anytime this dialog is reopened
		TPFCorePlugin.getDefault().getPreferenceStore().setValue("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.hideRuleDescriptionsADD_RULES",
			hideRuleDescriptions);
		
		//get the label provider and set it to what the tray specifies, then refresh
		RulesTreeLabelProvider labelProvider = null;
		// The RulesTreeLabelProvider is reached by unwrapping the DecoratingLabelProvider set in
		// createDialogArea. Any other label provider leaves the descriptions unchanged.
		if((rulesTree != null)&&(rulesTree.getViewer() != null)&&
			(rulesTree.getViewer().getLabelProvider() != null)&&
			(rulesTree.getViewer().getLabelProvider() instanceof DecoratingLabelProvider)&&
			(((DecoratingLabelProvider)rulesTree.getViewer().getLabelProvider()).getLabelProvider() != null)&&
			(((DecoratingLabelProvider)rulesTree.getViewer().getLabelProvider()).getLabelProvider() instanceof RulesTreeLabelProvider))
		{
			labelProvider = (RulesTreeLabelProvider)((DecoratingLabelProvider)rulesTree.getViewer().getLabelProvider()).getLabelProvider();
		}
		if(labelProvider != null)
		{
			if (hideRuleDescriptions)
			{
				labelProvider.setHideRuleDescriptions(true);
			}
			else
			{
				labelProvider.setHideRuleDescriptions(false);
			}
			rulesTree.getViewer().refresh();
		}
	}

}
