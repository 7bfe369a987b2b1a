/*
 * Builds and drives the rules-editing area of the rules editor preference page. It shows a
 * filtered tree of categories and rules with a column of push buttons, a context menu, Delete-key
 * handling and drag-and-drop, and adds tabs for preconditions, groups and storage that separate
 * tab classes build. Most buttons, menu actions, keys and drops lead to a private process method,
 * which reads the tree selection through getTreeSelection and its rule and category helpers, opens
 * a dialog or wizard, applies the result to ModelManager's model objects and tells the parent page
 * what changed. refreshRulesTree then reloads the tree and recomputes button enablement, which the
 * context menu copies each time it opens. createControl must run first, because the widget fields
 * stay null until it does.
 */
package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.dialogs.RulesTreeContentProvider;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeFilter;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.sourcescan.model.util.CategoryAllChildrenIterator;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.migration.wizards.SourceScanRuleCreationWizard;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.CategoryCreateEditDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ConfigureRulesFilterDialogTray;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ConfirmCategoryDeleteDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ConfirmRuleDeleteDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.CopyTemplateRuleDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.EditTemplateRuleDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.FindPreconditionReferencesDialogTray;
import com.ibm.tpf.ztpf.sourcescan.dialogs.FindRulesReferencesDialogTray;
import com.ibm.tpf.ztpf.sourcescan.dialogs.MoveRulesDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.NoRulesFlaggingDefiniteErrorsFilter;
import com.ibm.tpf.ztpf.sourcescan.dialogs.NoRulesFlaggingPotentialErrorsFilter;
import com.ibm.tpf.ztpf.sourcescan.dialogs.NoRulesWithAutoFixFilter;
import com.ibm.tpf.ztpf.sourcescan.dialogs.NoRulesWithManualFixFilter;
import com.ibm.tpf.ztpf.sourcescan.dialogs.NoUnresolvedModelObjectsFilter;
import com.ibm.tpf.ztpf.sourcescan.dialogs.PluginRuleCreateEditDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.UndeletedRulesPreconsStorageFileInformationDialog;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.OrphanRuleCategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.PluginRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.PreconditionWrappedRule;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.util.IRulesTreeRequiresUpdateListener;
import com.ibm.tpf.ztpf.sourcescan.util.RuleOrStorageFileDeletionAnalyzer;
import com.ibm.tpf.ztpf.sourcescan.util.RulesTabPropertiesStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogTray;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Composite in the rules editor that contains tabs for managing particular types
 * of model objects related to rules editing (rules/categories, preconditions, groups, storage).
 */
public class RulesCategoryGroupComposite implements Listener, ISelectionChangedListener , IDoubleClickListener, SelectionListener, IRulesTreeRequiresUpdateListener {

	/**
	 * Localized labels for tabs, buttons and menu entries. Each is looked up by key from
	 * PreferencePageResources once, when the class loads, and shared by the push buttons and the
	 * matching context menu actions.
	 */
	private static final String S_RULES_LIST_LABEL = PreferencePageResources.getString("RulesCategoryGroupComposite.S_RULES_LIST_LABEL"); //$NON-NLS-1$
	
	private static final String S_NEW_CATEGORY_BUTTON = PreferencePageResources.getString("RulesCategoryGroupComposite.S_NEW_CATEGORY_BUTTON"); //$NON-NLS-1$
	
	private static final String S_NEW_TEMPLATE_RULE_BUTTON = PreferencePageResources.getString("RulesCategoryGroupComposite.S_NEW_TEMPLATE_RULE_BUTTON"); //$NON-NLS-1$
	
	private static final String S_DELETE_BUTTON = PreferencePageResources.getString("RulesCategoryGroupComposite.S_DELETE_BUTTON"); //$NON-NLS-1$
	
	private static final String S_HIDE_BUTTON_TEXT = PreferencePageResources.getString("RulesCategoryGroupComposite.hideButton"); //$NON-NLS-1$
	
	private static final String S_EDIT_BUTTON_TEXT = PreferencePageResources.getString("RulesCategoryGroupComposite.editButton"); //$NON-NLS-1$
	
	private static final String S_STORAGE_TAB_NAME = PreferencePageResources.getString("RulesCategoryGroupComposite.storageTabLabel"); //$NON-NLS-1$
	
	private static final String S_GROUP_LIST_LABEL = PreferencePageResources.getString("RulesCategoryGroupComposite.S_GROUP_LIST_LABEL");
	
	private static final String S_SHOW_BUTTON_NAME = PreferencePageResources.getString("RulesCategoryGroupComposite.showButtonName"); //$NON-NLS-1$
	
	private static final String S_MOVE_RULES_BUTTON_TEXT = PreferencePageResources.getString("RulesCategoryGroupComposite.S_MOVE_BUTTON"); //$NON-NLS-1$
	
	private static final String S_VIEW_UNEDITABLE_ITEM_BUTTON_TEXT = PreferencePageResources.getString("RulesCategoryGroupComposite.viewReadOnlyProperties"); //$NON-NLS-1$
	
	private static final String S_DETAILS_BUTTON_TEXT = PreferencePageResources.getString("RulesCategoryGroupComposite.detailsButton"); //$NON-NLS-1$
	
	private static final String S_FIND_REFERENCES_BUTTON_TEXT = PreferencePageResources.getString("RulesCategoryGroupComposite.findReferencesButton"); //$NON-NLS-1$
	
	/** The prefix to use for references to rule help pages. */
	public static final String RULE_HELP_PAGE_PREFIX = "/com.ibm.tpf.toolkit.singlesource.doc/html/ref/"; //$NON-NLS-1$
	
	/** The suffix to use for references to rule help pages. */
	public static final String RULE_HELP_PAGE_SUFFIX = ".html"; //$NON-NLS-1$
	
	private static final String S_COPY_BUTTON_LABEL = PreferencePageResources.getString("RulesCategoryGroupComposite.copyButtonLabel");
	
	private static final String S_MENU_NEW_LABEL = PreferencePageResources.getString("RulesCategoryGroupComposite.popupMenu.newLabel"); //$NON-NLS-1$
	
	private static final String S_INITIAL_FILTER_TEXT = PreferencePageResources.getString("RulesCategoryGroupComposite.initialFilterText");
	
	private static final String S_PRECONDITIONS_TAB_NAME = PreferencePageResources.getString("RulesCategoryGroupComposite.preconditionsTabLabel");
	
	private static final String S_CONFIGURE_FILTER_BUTTON_TEXT = PreferencePageResources.getString("RulesCategoryGroupComposite.configureFilterButtonText");
	
	/** The rules tree. */
	FilteredTree rulesTree;
	
	/** The new rule category button. */
	Button newCategoryButton;
	
	/** The new rule button. */
	Button newTemplateRuleButton;
	
	/** The delete category button. */
	Button deleteCategoryButton;
	
	/** The hide button. */
	Button hideButton;
	
	/** The show button. */
	Button showButton;
	
	/** Hidden object filter. */
	HideHiddenObjectsFilter hideInstanceFilter = new HideHiddenObjectsFilter();
	
	/** The edit category button. */
	Button editRuleOrCategoryButton;
	
	/** The move rules button. */
	Button moveRulesButton;
	
	/** The properties button for model objects. */
	Button viewPropertiesButton;
	
	/** The button that invokes the rule filtering configuration panel. */
	Button configureFilterButton;
	
	/** The tab folder that holds the editing tabs. */
	TabFolder tabFolder;
	
	/** The storage tab. */
	TabItem storageTab;
	
	/** The groups tab. */
	TabItem groupTab;
	
	/** The rules tab. */
	TabItem rulesTab;
	
	/** The preconditions tab item. */
	TabItem preconditionsTab;
	
	/**
	 * Single instances of the four rule-context filters, kept as fields so that the same objects
	 * added to the viewer at creation or by updateRulesTree can later be removed again.
	 */
	private NoRulesFlaggingDefiniteErrorsFilter noDefiniteErrorsFilter = new NoRulesFlaggingDefiniteErrorsFilter();
	private NoRulesFlaggingPotentialErrorsFilter noPotentialErrorsFilter = new NoRulesFlaggingPotentialErrorsFilter();
	private NoRulesWithAutoFixFilter noAutoFixRulesFilter = new NoRulesWithAutoFixFilter();
	private NoRulesWithManualFixFilter noManualFixRulesFilter = new NoRulesWithManualFixFilter();
	
	
	/** The details button. */
	Button detailsButton;
	
	/** The copy rule button. */
	Button copyRuleButton;
	
	/** The find references button. */
	Button findReferencesButton;
	
	/** The action used for creating a new category. */
	Action newCategoryAction;
	
	/** The action used for creating a new rule. */
	Action newRuleAction;
	
	/** The action used for editing rules or categories. */
	Action editAction;
	
	/** The action used for copying a rule. */
	Action copyRuleAction;
	
	/** The action used for deleting rules or categories. */
	Action deleteAction;
	
	/** The action used for moving rules. */
	Action moveRulesAction;
	
	/** The action used for hiding rules or categories. */
	Action hideAction;
	
	/** The action used for showing hidden rules or categories. */
	Action showAction;
	
	/** The action used to view rule/category model object properties. */
	Action viewPropertiesAction;
	
	/** The action used to show rule details. */
	Action detailsAction;
	
	/** The action used to find references to rules. */
	Action findReferencesAction;
	
	/** The parent rules editor preference page. */
	RulesEditorPreferencePage parentPage = null;
	
	/** The storage editing tab composite. */
	StorageEditingTab storageTabCom;
	
	/** The group editing tab composite. */
	GroupEditingTab groupTabComp;
	
	/** The preconditions editing tab composite. */
	PreconditionsEditingTab preconditionsTabComp;
	
	/**
	 * Name of the properties file behind rulesTabPreferences, which supplies the hide-descriptions
	 * and show-hidden settings read while the rules tab is built.
	 */
	private static final String S_TAB_PREFERENCE_FILE_NAME = "rulesTabPreferences.properties"; //$NON-NLS-1$
	/** The stored preferences of the rules tab. */
	RulesTabPropertiesStore rulesTabPreferences = new RulesTabPropertiesStore(S_TAB_PREFERENCE_FILE_NAME);
	
	/** A flag indicating whether the control key is currently pressed. */
	boolean ctrlPressed = false;
	
	
	/**
	 * Constructor.
	 * @param parentPage
	 */
	public RulesCategoryGroupComposite(RulesEditorPreferencePage parentPage) {
		// Only the page reference is stored; no widgets exist until createControl runs, and the
		// page is later used both as the dialog container for trays and as the receiver of
		// category and rule change notifications.
		this.parentPage = parentPage;
	}


	/**
	 * Creates the control that displays the UI for this composite.
	 * @param parent The parent of the composite that will be created (the control that will hold the
	 * composite.
	 */
	public Control createControl(Composite parent) {
		// The outer composite is told to grab vertical space so the tab folder, filled both ways
		// below, can stretch with the preference page.
		Composite main = CommonControls.createComposite(parent);
		((GridData)main.getLayoutData()).grabExcessVerticalSpace = true;
		
		tabFolder = new TabFolder(main, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Tabs are created in display order: rules first, then preconditions, groups and storage;
		// the rules tab builds its content here, while the other three delegate to their own tab
		// classes.
		rulesTab = new TabItem(tabFolder, SWT.NONE);
        rulesTab.setText(S_RULES_LIST_LABEL);
        rulesTab.setControl(createRuleAndCategoryComposite(tabFolder)); 
        
        preconditionsTab = new TabItem(tabFolder, SWT.NONE);
        preconditionsTab.setText(S_PRECONDITIONS_TAB_NAME);
        // The preconditions and group tabs receive this composite, while the storage tab is handed
        // the parent page instead.
        preconditionsTabComp = new PreconditionsEditingTab(this);
        preconditionsTab.setControl(preconditionsTabComp.createPreconditionsComposite(tabFolder));
        
        groupTab = new TabItem(tabFolder, SWT.NONE);
        groupTab.setText(S_GROUP_LIST_LABEL);
        groupTabComp = new GroupEditingTab(this);
        groupTab.setControl(groupTabComp.createGroupComposite(tabFolder));
        
        storageTab = new TabItem(tabFolder, SWT.NONE);
        storageTab.setText(S_STORAGE_TAB_NAME);
        storageTabCom = new StorageEditingTab(parentPage);
        storageTab.setControl(storageTabCom.createStorageComposite(tabFolder));
		
        // Tab switches arrive in widgetSelected, which calls refreshCurrentTab so the newly shown
        // tab reloads its model objects.
        tabFolder.addSelectionListener(this);
		
        // Run again after all four tabs exist, so the rules buttons reflect the model state once
        // construction is finished.
        updateCategoryTabButtonStatus();
        
        // Applies the dialog font to every control created above; it has to come after the
        // controls exist to reach them.
        Dialog.applyDialogFont(main);
		return main;
	}
	
	
	/**
	 * Lays out a three-column area: the filtered tree spans two columns and the button column
	 * takes the third.
	 */
	private Composite createRuleAndCategoryComposite(Composite parent) {
		Composite ruleListArea = CommonControls.createComposite(parent, 3,
				false,
				false,
				true);
		
		ruleListArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The leading wildcard lets the filter text match anywhere in a label rather than only at
		// its start.
		RulesTreeFilter filter = new RulesTreeFilter();
		filter.setIncludeLeadingWildcard(true);
		rulesTree = new FilteredTree(ruleListArea, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION, filter, true);
		
		// A second label provider used only by the filter for text matching; descriptions are
		// always included in it, independent of whether the display label provider created below
		// hides them.
		RulesTreeLabelProvider labelProviderForFilter = new RulesTreeLabelProvider(rulesTree.getDisplay());
        labelProviderForFilter.setFilter(filter);
        labelProviderForFilter.setTree(rulesTree);
        labelProviderForFilter.setHideRuleDescriptions(false);
        filter.setLabelProvider(labelProviderForFilter);
		
		rulesTree.setInitialText(S_INITIAL_FILTER_TEXT);
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		rulesTree.setLayoutData(gridData);
		
		// Stays false when the viewer is missing; it also controls below whether the hidden-object
		// filter is added.
		boolean filterRulesAtAll = false;
		if (rulesTree.getViewer() != null) {
			IPreferenceStore corePluginPrefStore = TPFCorePlugin.getDefault().getPreferenceStore();
			if (corePluginPrefStore != null) {
				// Registering defaults means getBoolean returns them for keys never saved:
				// filtering off, with all four rule kinds shown.
				corePluginPrefStore.setDefault("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.filterRulesAtAll", false); //$NON-NLS-1$
				corePluginPrefStore.setDefault("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showDefiniteErrors", true); //$NON-NLS-1$
				corePluginPrefStore.setDefault("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showPotentialErrors", true); //$NON-NLS-1$
				corePluginPrefStore.setDefault("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showAutoFixErrors", true); //$NON-NLS-1$
				corePluginPrefStore.setDefault("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showManualFixErrors", true); //$NON-NLS-1$
			}
			
			rulesTree.getViewer().setContentProvider(new RulesTreeContentProvider());
			// Master switch from the filter tray: only when it is true are the four show flags
			// consulted. Each flag that is false adds the matching filter that removes those
			// rules; for example, filtering on with showPotentialErrors false adds only
			// noPotentialErrorsFilter.
			filterRulesAtAll = corePluginPrefStore.getBoolean("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.filterRulesAtAll"); //$NON-NLS-1$
			
			if (filterRulesAtAll) {
				if (!corePluginPrefStore.getBoolean("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showDefiniteErrors")) { //$NON-NLS-1$
					rulesTree.getViewer().addFilter(noDefiniteErrorsFilter);
				}
				if (!corePluginPrefStore.getBoolean("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showPotentialErrors")) { //$NON-NLS-1$
					rulesTree.getViewer().addFilter(noPotentialErrorsFilter);
				}
				if (!corePluginPrefStore.getBoolean("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showAutoFixErrors")) { //$NON-NLS-1$
					rulesTree.getViewer().addFilter(noAutoFixRulesFilter);
				}
				if (!corePluginPrefStore.getBoolean("com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showManualFixErrors")) { //$NON-NLS-1$
					rulesTree.getViewer().addFilter(noManualFixRulesFilter);
				}
			}
			
			// don't show unresolved objects
			rulesTree.getViewer().addFilter(new NoUnresolvedModelObjectsFilter());
			// Double-clicks go to doubleClick, which expands nodes with children or edits a
			// childless editable rule.
			rulesTree.getViewer().addDoubleClickListener(this);
			rulesTree.getViewer().setSorter(new RulesTreeRuleSorter());
		}
		
		// The display label provider is wrapped in a DecoratingLabelProvider that uses the same
		// object as its decorator; updateRuleDescription later unwraps this structure to reach it.
		RulesTreeLabelProvider labelProvider = new RulesTreeLabelProvider(rulesTree.getDisplay());
        labelProvider.setFilter(filter);
        labelProvider.setTree(rulesTree);
		DecoratingLabelProvider decorator = new DecoratingLabelProvider(labelProvider, labelProvider);
		if (rulesTree.getViewer() != null) {
			rulesTree.getViewer().setLabelProvider(decorator);
			// The input is the category root from ModelManager; refreshRulesTree compares against
			// this object to detect a replaced model.
			rulesTree.getViewer().setInput(ModelManager.getCategoryRoot());
			rulesTree.getViewer().addSelectionChangedListener(this);
		}
		
		Composite rulesButtonsArea = CommonControls.createComposite(ruleListArea);
		GridData gridData2 = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A small width hint keeps the button column from forcing the tree narrower than the
		// buttons' preferred width.
		gridData2.widthHint = 50;
		rulesButtonsArea.setLayoutData(gridData2);
		
		// Every push button routes its Selection event to handleEvent, which identifies the source
		// by widget equality.
		newCategoryButton = CommonControls.createPushButton(rulesButtonsArea, S_NEW_CATEGORY_BUTTON, true);
		newCategoryButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		newCategoryButton.addListener(SWT.Selection, this);
		
		newTemplateRuleButton = CommonControls.createPushButton(rulesButtonsArea, S_NEW_TEMPLATE_RULE_BUTTON, true);
		newTemplateRuleButton.addListener(SWT.Selection, this);
		
		editRuleOrCategoryButton = CommonControls.createPushButton(rulesButtonsArea, S_EDIT_BUTTON_TEXT, true);
		editRuleOrCategoryButton.addListener(SWT.Selection, this);
		
		copyRuleButton = CommonControls.createPushButton(rulesButtonsArea, S_COPY_BUTTON_LABEL, true);
		copyRuleButton.addListener(SWT.Selection, this);
		
		moveRulesButton = CommonControls.createPushButton(rulesButtonsArea, S_MOVE_RULES_BUTTON_TEXT, true);
		moveRulesButton.addListener(SWT.Selection, this);
		
		deleteCategoryButton = CommonControls.createPushButton(rulesButtonsArea, S_DELETE_BUTTON, true);
		deleteCategoryButton.addListener(SWT.Selection, this);
		
		// Hide and show buttons are created only for an IBM user or for an administrator when
		// permissions are not enforced; otherwise both fields stay null, and the context menu and
		// the status update check for null before using them.
		if (ModelManager.isIBMUser() || (ModelManager.isCurrentUserAdmin() &&
											!ModelManager.getEnforcePermissions())) {
			hideButton = CommonControls.createPushButton(rulesButtonsArea, S_HIDE_BUTTON_TEXT, true);
			hideButton.addListener(SWT.Selection, this);
			
			showButton = CommonControls.createPushButton(rulesButtonsArea, S_SHOW_BUTTON_NAME, true);
			showButton.addListener(SWT.Selection, this);
		}
		
		viewPropertiesButton = CommonControls.createPushButton(rulesButtonsArea, S_VIEW_UNEDITABLE_ITEM_BUTTON_TEXT, true);
		viewPropertiesButton.addListener(SWT.Selection, this);
		
		detailsButton = CommonControls.createPushButton(rulesButtonsArea, S_DETAILS_BUTTON_TEXT, true);
		detailsButton.addListener(SWT.Selection, this);
		
		findReferencesButton = CommonControls.createPushButton(rulesButtonsArea, S_FIND_REFERENCES_BUTTON_TEXT, true);
		findReferencesButton.addListener(SWT.Selection, this);
		
		// Empty labels around a horizontal separator set the filter button apart from the editing
		// buttons.
		CommonControls.createLabel(rulesButtonsArea, ""); //$NON-NLS-1$
		Label lbl = new Label(rulesButtonsArea, SWT.SEPARATOR | SWT.HORIZONTAL); 
		lbl.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		CommonControls.createLabel(rulesButtonsArea, ""); //$NON-NLS-1$
		
		configureFilterButton = CommonControls.createPushButton(rulesButtonsArea, S_CONFIGURE_FILTER_BUTTON_TEXT, true);
		configureFilterButton.addListener(SWT.Selection, this);
		
		// labels for tree
		if (rulesTabPreferences.getHideRuleDescriptions()) {
			labelProvider.setHideRuleDescriptions(true);
		} else {
			labelProvider.setHideRuleDescriptions(false);
		}
		
		// do not show hidden rules unless they have been specifically requested
		if ((!filterRulesAtAll || !rulesTabPreferences.getShowHidden()) && rulesTree.getViewer() != null) {
			rulesTree.getViewer().addFilter(hideInstanceFilter);
		}
		
		// All buttons now exist, so enablement can be computed from the current empty selection.
		updateCategoryTabButtonStatus();
		
		// Actions must exist before the menu is shown, because the menu listener enables and adds
		// these action objects.
		createContextMenuActions();
		populateContextMenu();
	
		
		// Delete key handler.
		if (rulesTree.getViewer() != null && rulesTree.getViewer().getControl() != null) {
			// Delete triggers deletion only with no modifier held and only while the delete button
			// is enabled, so the key obeys the same rules as the button.
			rulesTree.getViewer().getControl().addKeyListener(new KeyAdapter() {
			/* (non-Javadoc)
					 * @see org.eclipse.swt.events.KeyAdapter#keyPressed(org.eclipse.swt.events.KeyEvent)
					 */
					public void keyPressed(KeyEvent e) {
						if (e != null && e.character == SWT.DEL &&
								e.stateMask == 0 &&
								deleteCategoryButton.isEnabled()) {
							processDeleteCategoryOrRule();
						}
						// SWT reports the modifier state from before the event, so pressing Ctrl
						// alone arrives with an empty stateMask while releasing it arrives with
						// CTRL set.
						if (e != null && e.keyCode == SWT.CTRL &&
								e.stateMask == 0) {
							ctrlPressed = true;
						}
					}
					/* (non-Javadoc)
					 * @see org.eclipse.swt.events.KeyAdapter#keyReleased(org.eclipse.swt.events.KeyEvent)
					 */
					public void keyReleased(KeyEvent e) {
						if (e != null && e.keyCode == SWT.CTRL &&
								e.stateMask == SWT.CTRL) {
							ctrlPressed = false;
						}
					}
			});
		}
		
		// Drag-and-drop support
		if (rulesTree.getViewer() != null) {
		// The transferred text is only a marker; the rules to move or copy are read from the tree
		// selection when the drop happens.
		rulesTree.getViewer().addDragSupport(DND.DROP_COPY | DND.DROP_MOVE, 
				new Transfer[] {TextTransfer.getInstance()}, 
				new DragSourceAdapter() {
					public void dragSetData(DragSourceEvent event) {
						// A copy drag while the copy button is disabled sends null data, which the
						// drop handler turns into DROP_NONE.
						if (event.detail == DND.DROP_COPY && !copyRuleButton.isEnabled()) {
							event.data = null;
						} else {
							event.data = "moving/copying rules"; //$NON-NLS-1$
						}
		            }
					// A drag starts only for a non-empty selection of rules that contains no
					// plugin rule and no rule in the orphan category with ID "DeprecatedRules".
					// Selecting only categories yields no rules, so it counts as an empty
					// selection and no drag starts.
					public void dragStart(DragSourceEvent event) {
						Vector<RuleModelObject> selectedRules = getSelectedRules(rulesTree.getViewer());
						boolean onlyTemplateRules = true;
						boolean emptySelection = false;
						boolean deprecatedRulesParentCategory = false;
						// The loop stops at the first plugin rule or the first rule found under
						// "DeprecatedRules", since either alone blocks the drag.
						if (selectedRules != null && selectedRules.size() > 0) {
							for (int i = 0; i < selectedRules.size(); i++) {
								if (selectedRules.elementAt(i) != null && (selectedRules.elementAt(i) instanceof PluginRuleModelObject)) {
									onlyTemplateRules = false;
									break;
								} else if (selectedRules.elementAt(i) != null && (selectedRules.elementAt(i) instanceof TemplateRuleModelObject)) {		
									TemplateRuleModelObject rule = (TemplateRuleModelObject)selectedRules.elementAt(i);
									
									// don't allow drags for rules in the "deprecated rules" category
									if (rule.getParent() instanceof CategoryReferenceModelObject &&
										((CategoryReferenceModelObject)rule.getParent()).getReferencedCategory() != null &&
										((CategoryReferenceModelObject)rule.getParent()).getReferencedCategory() instanceof OrphanRuleCategoryModelObject) {
									
										OrphanRuleCategoryModelObject parent = (OrphanRuleCategoryModelObject)((CategoryReferenceModelObject)rule.getParent()).getReferencedCategory();
										if (parent.getID() != null && parent.getID().equalsIgnoreCase("DeprecatedRules")) { //$NON-NLS-1$
											deprecatedRulesParentCategory = true;
											break;
										}
									}
								}
							}
						} else {
							emptySelection = true;
						}
						// Setting doit to false cancels the drag before any data is requested.
						event.doit = !emptySelection && onlyTemplateRules && !deprecatedRulesParentCategory;
					}
		        } 
		    );
		
		rulesTree.getViewer().addDropSupport(DND.DROP_COPY | DND.DROP_MOVE,
				new Transfer[] {TextTransfer.getInstance()},
				new DropTargetAdapter() {
				// The target is valid only when it resolves to a non-orphan category and the scan
				// reaches a selected rule whose category parent differs from it. For example, two
				// rules from category A over A give no selection feedback, while one rule from A
				// and one from B over A do.
				public void dragOver(DropTargetEvent event) {
					boolean validDropTarget = false;
					CategoryModelObject newParentCategory = extractCategoryFromEvent(event);
					if (newParentCategory != null &&
							!(newParentCategory instanceof OrphanRuleCategoryModelObject)) {
						Vector<RuleModelObject> selectedRules = getSelectedRules(rulesTree.getViewer());
						if (selectedRules != null && selectedRules.size() > 0) {
							for (int i = 0; i < selectedRules.size(); i++) {
								RuleModelObject curRule = selectedRules.elementAt(i);
								if (curRule != null && curRule.getParent() != null) {
									// can only drag/drop template rules
									Assert.isTrue(curRule instanceof TemplateRuleModelObject);
									
									// A selected rule whose parent is neither a category nor a
									// category reference ends the scan and marks the target
									// invalid.
									if (curRule.getParent() instanceof CategoryReferenceModelObject ||
											curRule.getParent() instanceof CategoryModelObject) {
										if (!curRule.getParent().equals(newParentCategory)) {
											// the drop target is a valid category to move/copy toward
											validDropTarget = true;
											break;
										}
									} else {
										validDropTarget = false;
										break;
									}
								}
							}
						}
					}
					
					// Only a valid target receives FEEDBACK_SELECT; scroll and expand feedback
					// stay so the user can still navigate while hovering.
					if (validDropTarget) {
						event.feedback =
							DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;
					} else {
						event.feedback = DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;
					}
	            }

	            public void drop(DropTargetEvent event) {
	            	// Null data, which dragSetData sends for a disallowed copy, and drops with no
	            	// feedback are refused by setting DROP_NONE.
	            	if (event == null || event.data == null || event.feedback == DND.FEEDBACK_NONE) {
	            		// do not support drag/drop from outside the SWT application
	            		event.detail = DND.DROP_NONE;
	            	} else {
	            		
	            		CategoryModelObject newParentCategory = extractCategoryFromEvent(event);
						if (newParentCategory != null &&
								!(newParentCategory instanceof OrphanRuleCategoryModelObject)) {
							// Copy or move is chosen from the drop detail. Copy acts only on a
							// single selected template rule, so a copy drop with several rules
							// selected changes nothing, while a move handles all selected rules.
							if (event.detail == DND.DROP_COPY) {
								processCopyRuleButton(newParentCategory);
							} else if (event.detail == DND.DROP_MOVE) {
								processMoveSelectedRules(newParentCategory);
							}
						}
	            	}
					
	            }
	        }
		);
		}
		
		// Attaches F1 help to the whole rules area through the workbench help system.
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(ruleListArea, SourceScanF1HelpConstants.getHelpResourceString("rulesTab")); //$NON-NLS-1$
		
		return ruleListArea;
	}
	
	/**
	 * Extract the category that is the target of the drag event from the information
	 * associated with the drag event.
	 * @param event The event.
	 * @return the category object of the target that is being dropped onto.
	 */
	private CategoryModelObject extractCategoryFromEvent(DropTargetEvent event) {
		// A category reference resolves to its referenced category, and a plain category is used
		// as is; a rule, an unresolved reference or empty space yields null, which callers treat
		// as no valid target.
		CategoryModelObject newParentCategory = null;
		if (event != null) {
			if (event.item != null && event.item.getData() != null) {
				if (event.item.getData() instanceof CategoryReferenceModelObject &&
						((CategoryReferenceModelObject)event.item.getData()).getReferencedCategory() != null) {
					newParentCategory = ((CategoryReferenceModelObject)event.item.getData()).getReferencedCategory();
				} else if (event.item.getData() instanceof CategoryModelObject) {
					newParentCategory = (CategoryModelObject)event.item.getData();
				}
			}
		}
		return newParentCategory;
	}
	
	/**
	 * The menu is emptied and rebuilt on every show, and each action copies its button's current
	 * enablement, so updateCategoryTabButtonStatus decides both. The filter configuration button
	 * has no menu equivalent.
	 */
	private void populateContextMenu() {
		MenuManager mgr = new MenuManager();
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				// A "New" submenu groups the category and rule creation actions.
				MenuManager newActions = new MenuManager(S_MENU_NEW_LABEL);
				
				newCategoryAction.setEnabled(newCategoryButton.isEnabled());
				newActions.add(newCategoryAction);
				newRuleAction.setEnabled(newTemplateRuleButton.isEnabled());
				newActions.add(newRuleAction);
				
				mgr.add(newActions);
				
				editAction.setEnabled(editRuleOrCategoryButton.isEnabled());
				mgr.add(editAction);
				copyRuleAction.setEnabled(copyRuleButton.isEnabled());
				mgr.add(copyRuleAction);
				deleteAction.setEnabled(deleteCategoryButton.isEnabled());
				mgr.add(deleteAction);
				moveRulesAction.setEnabled(moveRulesButton.isEnabled());
				mgr.add(moveRulesAction);
				// the hide/show buttons only exist for users allowed to hide items
				if (hideButton != null && showButton != null) {
					hideAction.setEnabled(hideButton.isEnabled());
					mgr.add(hideAction);
					showAction.setEnabled(showButton.isEnabled());
					mgr.add(showAction);
				}
				detailsAction.setEnabled(detailsButton.isEnabled());
				mgr.add(detailsAction);
				findReferencesAction.setEnabled(findReferencesButton.isEnabled());
				mgr.add(findReferencesAction);
				viewPropertiesAction.setEnabled(viewPropertiesButton.isEnabled());
				mgr.add(viewPropertiesAction);
			}
		});
		
		// The menu is attached to the viewer's tree control only when the viewer exists.
		if (rulesTree.getViewer() != null) {
			Menu menu = mgr.createContextMenu(rulesTree.getViewer().getTree());
			rulesTree.getViewer().getTree().setMenu(menu);
		}
		
	}
	
	/**
	 * Each action calls the same process method as its button; copy and move pass null to mean no
	 * preset target, so their dialogs let the user choose. Enabled and disabled icons come from
	 * the elcl16 and dlcl16 folders, and hide and show share one icon.
	 */
	private void createContextMenuActions() {
		newCategoryAction = new Action() {
			public void run() {
				RulesCategoryGroupComposite.this.processNewCategory();
			}
		};
		newCategoryAction.setText(S_NEW_CATEGORY_BUTTON);
		newCategoryAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().
				getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/new_category.gifImage")); //$NON-NLS-1$
		newCategoryAction.setImageDescriptor(SourceScanPlugin.getDefault().
				getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/new_category.gifImage")); //$NON-NLS-1$
		
		newRuleAction = new Action() {
			public void run() {
				RulesCategoryGroupComposite.this.processCreateTemplateRule();
			}
		};
		newRuleAction.setText(S_NEW_TEMPLATE_RULE_BUTTON);
		newRuleAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().
				getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/new_rule.gifImage")); //$NON-NLS-1$
		newRuleAction.setImageDescriptor(SourceScanPlugin.getDefault().
				getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/new_rule.gifImage")); //$NON-NLS-1$
		
		editAction = new Action() {
			public void run() {
				RulesCategoryGroupComposite.this.processEditRuleOrCategory();
			}
		};
		editAction.setText(S_EDIT_BUTTON_TEXT);
		editAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().
				getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/edit_rule_category.gifImage")); //$NON-NLS-1$
		editAction.setImageDescriptor(SourceScanPlugin.getDefault().
				getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/edit_rule_category.gifImage")); //$NON-NLS-1$
		
		copyRuleAction = new Action() {
			public void run() {
				RulesCategoryGroupComposite.this.processCopyRuleButton(null);
			}
		};
		copyRuleAction.setText(S_COPY_BUTTON_LABEL);
		copyRuleAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().
				getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/copy_rule.gifImage")); //$NON-NLS-1$
		copyRuleAction.setImageDescriptor(SourceScanPlugin.getDefault().
				getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/copy_rule.gifImage")); //$NON-NLS-1$
		
		deleteAction = new Action() {
			public void run() {
				RulesCategoryGroupComposite.this.processDeleteCategoryOrRule();
			}
		};
		deleteAction.setText(S_DELETE_BUTTON);
		deleteAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().
				getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/delete_rule_category.gifImage")); //$NON-NLS-1$
		deleteAction.setImageDescriptor(SourceScanPlugin.getDefault().
				getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/delete_rule_category.gifImage")); //$NON-NLS-1$
		
		moveRulesAction = new Action() {
			public void run() {
				RulesCategoryGroupComposite.this.processMoveSelectedRules(null);
			}
		};
		moveRulesAction.setText(S_MOVE_RULES_BUTTON_TEXT);
		moveRulesAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().
				getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/move_rule.gifImage")); //$NON-NLS-1$
		moveRulesAction.setImageDescriptor(SourceScanPlugin.getDefault().
				getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/move_rule.gifImage")); //$NON-NLS-1$
		
		// Hide and show differ only in the flag passed to processHideRuleOrCategory.
		hideAction = new Action() {
			public void run() {
				RulesCategoryGroupComposite.this.processHideRuleOrCategory(true);
			}
		};
		hideAction.setText(S_HIDE_BUTTON_TEXT);
		hideAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/show_rule_category.gifImage")); //$NON-NLS-1$
		hideAction.setImageDescriptor(SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/show_rule_category.gifImage")); //$NON-NLS-1$
		
		showAction = new Action() {
			public void run() {
				RulesCategoryGroupComposite.this.processHideRuleOrCategory(false);
			}
		};
		showAction.setText(S_SHOW_BUTTON_NAME);
		showAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/show_rule_category.gifImage")); //$NON-NLS-1$
		showAction.setImageDescriptor(SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/show_rule_category.gifImage")); //$NON-NLS-1$
		
		viewPropertiesAction = new Action() {
			public void run() {
				RulesCategoryGroupComposite.this.processViewModelObject();
			}
		};
		viewPropertiesAction.setText(S_VIEW_UNEDITABLE_ITEM_BUTTON_TEXT);
		viewPropertiesAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/properties.gifImage")); //$NON-NLS-1$
		viewPropertiesAction.setImageDescriptor(SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/properties.gifImage")); //$NON-NLS-1$
		
		detailsAction = new Action() {
			public void run() {
				RulesCategoryGroupComposite.this.processShowDetailsForRule();
			}
		};
		detailsAction.setText(S_DETAILS_BUTTON_TEXT);
		detailsAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/details.gifImage")); //$NON-NLS-1$
		detailsAction.setImageDescriptor(SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/details.gifImage")); //$NON-NLS-1$
		
		findReferencesAction = new Action() {
			public void run() {
				RulesCategoryGroupComposite.this.processFindReferences();
			}
		};
		findReferencesAction.setText(S_FIND_REFERENCES_BUTTON_TEXT);
		findReferencesAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/find.gifImage")); //$NON-NLS-1$
		findReferencesAction.setImageDescriptor(SourceScanPlugin.getDefault().
			getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/find.gifImage")); //$NON-NLS-1$
		
	}
	
	/**
	 * Handle the event corresponding to an external request for this composite 
	 * to respond.
	 */
	public void handleEvent(Event event) {
		// Dispatch compares the event widget against each button field. Missing hide and show
		// buttons are null, and equals against null is false, so those branches are skipped.
		if (event.widget != null) {
			if (event.widget.equals(newCategoryButton)) {
				processNewCategory();
			} else if (event.widget.equals(newTemplateRuleButton)) {
				processCreateTemplateRule();
			} else if (event.widget.equals(deleteCategoryButton)) {
				processDeleteCategoryOrRule();
			} else if (event.widget.equals(editRuleOrCategoryButton)) {
				processEditRuleOrCategory();
			} else if (event.widget.equals(hideButton)) {
				processHideRuleOrCategory(true);
			} else if (event.widget.equals(showButton)) {
				processHideRuleOrCategory(false);
			} else if (event.widget.equals(moveRulesButton)) {
				processMoveSelectedRules(null);
			} else if (event.widget.equals(viewPropertiesButton)) {
				processViewModelObject();
			} else if (event.widget.equals(detailsButton)) {
				processShowDetailsForRule();
			} else if (event.widget.equals(copyRuleButton)) {
				processCopyRuleButton(null);
			} else if (event.widget.equals(findReferencesButton)) {
				processFindReferences();
			} else if (event.widget.equals(configureFilterButton)) {
				// The filter tray opens only inside a PreferenceDialog; an existing filter tray is
				// reset instead of reopened, and any other open tray is left alone, so nothing
				// happens in that case.
				if (parentPage.getContainer() != null && 
						parentPage.getContainer() instanceof PreferenceDialog) {
					PreferenceDialog container = (PreferenceDialog)parentPage.getContainer();
					DialogTray tray = container.getTray();
					if (tray == null) {
						container.openTray(new ConfigureRulesFilterDialogTray(this, false));
					} else if (tray instanceof ConfigureRulesFilterDialogTray ) {
						((ConfigureRulesFilterDialogTray)tray).resetInput();
					}
				}
			}
		}
		
	}
	
	/**
	 * Create a copy of the selected rule (only one rule can be selected
	 * when this method is called) for the parent category indicated by
	 * the specified suggestedParent.  If the user does not create a copy
	 * of the rule, no copy is made.
	 * @param suggestedParent The category object selected as the parent
	 * of the copy of the rule when the copy rule action is activated.
	 */
	private void processCopyRuleButton(CategoryModelObject suggestedParent) {
		// Works only when exactly one template rule is selected; plugin rules and multiple
		// selections return without opening a dialog.
		RuleModelObject singleSelectedRule = null;
		if (rulesTree.getViewer() != null) {
			singleSelectedRule = getSingleSelectedRule(rulesTree.getViewer());
		}
		if (singleSelectedRule != null && singleSelectedRule instanceof TemplateRuleModelObject) {
			// open the create/edit dialog in "copy" mode
			TemplateRuleModelObject originalRule = (TemplateRuleModelObject)singleSelectedRule;
			CopyTemplateRuleDialog dialog = new CopyTemplateRuleDialog(copyRuleButton.getShell(),
					originalRule, suggestedParent);
			if (dialog != null) {
				// Blocking open makes the return code available here, so the model is updated only
				// after the user confirms with OK.
				dialog.setBlockOnOpen(true);
				int rc = dialog.open();
				if (rc == Dialog.OK) {
					// process the new copy rule request
					RuleModelObject result = ModelManager.addTemplateRule(
							dialog.getModifiedRule(), dialog.getModifiedStorageFile(),
							dialog.getModifiedParentCategory(),
							dialog.getModifiedPreconditions(),
							dialog.getMoreGeneralThanList(),
							dialog.getMoreSpecificThanList());
					refreshRulesTree();
					setSelection(result, rulesTree.getViewer());
					// The parent page is told about the chosen destination category, and the new
					// preconditions are persisted afterward.
					parentPage.processCategoryModified(dialog.getModifiedParentCategory());
					dialog.persistNewPreconditions();
				}
			}
		}
	}
	
	/**
	 * Opens the help page for exactly one selected rule; nothing happens for zero or several rules
	 * or for a rule without an ID.
	 */
	private void processShowDetailsForRule() {
		
		Vector<RuleModelObject> selectedRules = null;
		if (rulesTree.getViewer() != null) {
			selectedRules = getSelectedRules(rulesTree.getViewer());
		}
		if (selectedRules != null && selectedRules.size() == 1) {
			RuleModelObject selectedRule = selectedRules.elementAt(0);
			if (selectedRule != null && selectedRule.getRule() != null) {
				String ruleID = selectedRule.getRule().getID();
				if (ruleID != null) {
					// The path is the prefix, the lower-cased rule ID and ".html"; for example, an
					// ID of "ABC12" gives
					// "/com.ibm.tpf.toolkit.singlesource.doc/html/ref/abc12.html".
					String helpPageId = RULE_HELP_PAGE_PREFIX + ruleID.toLowerCase() + RULE_HELP_PAGE_SUFFIX; 
					if (helpPageId != null) {
						// launch the help page in Eclipse
						IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
						if (helpSystem != null) {
							helpSystem.displayHelpResource(helpPageId);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shows the selected tree objects' references in a tray of the preference dialog: opens one if
	 * none is open, resets an existing rules-references tray, and swaps out a
	 * precondition-references tray; any other tray stays.
	 */
	private void processFindReferences() {
		// show the references to the selected items in a dialog tray
		try {
			if (parentPage.getContainer() != null && 
					parentPage.getContainer() instanceof PreferenceDialog) {
				PreferenceDialog container = (PreferenceDialog)parentPage.getContainer();
				DialogTray tray = container.getTray();
				if (tray == null) {
					container.openTray(new FindRulesReferencesDialogTray(getTreeSelection(rulesTree.getViewer()), this));
				} else if (tray instanceof FindRulesReferencesDialogTray) {
					((FindRulesReferencesDialogTray)tray).resetInput(getTreeSelection(rulesTree.getViewer()));
				} else if (tray instanceof FindPreconditionReferencesDialogTray){
					container.closeTray();
				    container.openTray(new FindRulesReferencesDialogTray(getTreeSelection(rulesTree.getViewer()), this));
				}
			}
		} catch (Exception e) {
			// Failures are only written to the plugin trace at level 40 and do not reach the user.
			SourceScanPlugin.writeTrace(this.getClass().getName(), "Exception occurred when finding references to " + //$NON-NLS-1$
					"rules in rules tab: " + e.getMessage(), 40);  //$NON-NLS-1$
		}
		
	}
	
	/**
	 * A single selected rule takes priority over a single selected category; a multiple or empty
	 * selection shows nothing.
	 */
	private void processViewModelObject() {
		Object selectedItem = null;
		if ((rulesTree.getViewer() != null) && (getSingleSelectedRule(rulesTree.getViewer()) != null)) {
			selectedItem = getSingleSelectedRule(rulesTree.getViewer());
		} else if ((rulesTree.getViewer() != null) && (getSingleSelectedCategory(rulesTree.getViewer()) != null))  {
			selectedItem = getSingleSelectedCategory(rulesTree.getViewer());
		}
		
		if (selectedItem != null) {
			Utility.showProperties(viewPropertiesButton.getShell(), selectedItem);
		}
	}
	
	/**
	 * Moves selected rules either to a category supplied by a drop or, when none is supplied, to
	 * the one chosen in a dialog.
	 */
	private void processMoveSelectedRules(CategoryModelObject newParentCategory) {
		Vector<RuleModelObject> rulesToMove = null;
		if (rulesTree.getViewer() != null) {
			rulesToMove = getSelectedRules(rulesTree.getViewer());
		}
		if (rulesToMove != null && rulesToMove.size() > 0) {		
			
			// rc starts at -1 so that, when a target is supplied and no dialog opens, only the
			// non-null target can satisfy the condition below.
			int rc = -1;
			MoveRulesDialog moveDialog = null;
			if (newParentCategory == null) {
				// get the current parent category to select
				ICodeScanModelObject parentCategoryObject = rulesToMove.firstElement().getParent();
				ICodeScanModelObjectInstance parentCategoryInstance = ModelManager.getInstanceFor(parentCategoryObject);
				CategoryModelObject initialParentSelection = null;
				if (parentCategoryInstance != null && parentCategoryInstance instanceof CategoryModelObject) {
					initialParentSelection = (CategoryModelObject)parentCategoryInstance;
				}
				moveDialog = new MoveRulesDialog(moveRulesButton.getShell(), initialParentSelection);
				rc = moveDialog.open();
			}
			if ((rc == Dialog.OK && moveDialog != null && moveDialog.getChosenParent() != null) || 
					newParentCategory != null) {
				if (newParentCategory == null) {
					newParentCategory = moveDialog.getChosenParent();
				}
				for (int i = 0; i < rulesToMove.size(); i++) {
					// Rules in non-editable storage are skipped silently, while editable ones in
					// the same selection are still moved.
					if (SourceScanModelPersistenceFileManager.isObjectEditable(rulesToMove.elementAt(i))) {
						// The old parent is read before moveRule changes it; both categories are
						// reported to the parent page only when the old parent was a category
						// reference.
						CategoryModelObject oldParentCategory = null;
						if (rulesToMove.elementAt(i) != null && 
								rulesToMove.elementAt(i).getParent() != null &&
								rulesToMove.elementAt(i).getParent() instanceof CategoryReferenceModelObject) {
							oldParentCategory = ((CategoryReferenceModelObject)rulesToMove.elementAt(i).getParent()).getReferencedCategory();
						}
						rulesToMove.elementAt(i).moveRule(newParentCategory);
						if (parentPage != null && newParentCategory != null && oldParentCategory != null) {
							parentPage.processCategoryModified(newParentCategory);
							parentPage.processCategoryModified(oldParentCategory);
						}
					}
				}
			}
			
			// Refreshes and reselects the first rule even when the dialog was cancelled, restoring
			// the selection after the tree update.
			refreshRulesTree();
			setSelection(rulesToMove.firstElement(), rulesTree.getViewer());
		}
	}
	
	/**
	 * Sets or clears the hidden flag on all selected categories and rules, depending on hide.
	 */
	private void processHideRuleOrCategory(boolean hide) {
		
		Vector<CategoryModelObject> selectedCategories = null;
		Vector<RuleModelObject> selectedRules = null;
		if (rulesTree.getViewer() != null) {
			selectedCategories = getSelectedCategories(rulesTree.getViewer());
			selectedRules = getSelectedRules(rulesTree.getViewer());
		}
		if (selectedCategories != null) {
			// remove non-top-level members, including dependencies
			ModelManager.reduceToTopLevelMembersOnly(selectedCategories);
			
			for (int i = 0; i < selectedCategories.size(); i++) {
				// set the category to hidden
				SystemMessagePackage manipulationProblem = selectedCategories.elementAt(i).setHidden(hide);
				if (manipulationProblem != null) {
					// open dialog to notify the user of the problem
					SystemMessageDialog errorDialog = new SystemMessageDialog(
							hideButton.getShell(), manipulationProblem.getSystemMessageInstance());
					errorDialog.open();
				}
			}
		}
		if (selectedRules != null) {
			for (int i = 0; i < selectedRules.size(); i++) {
				SystemMessagePackage manipulationProblem = selectedRules.elementAt(i).setHidden(hide);
				
				if (manipulationProblem != null) {
					// open dialog to notify the user of the problem
					SystemMessageDialog errorDialog = new SystemMessageDialog(
							hideButton.getShell(), manipulationProblem.getSystemMessageInstance());
					errorDialog.open();
				}
			}
		}
		
		// The refresh re-applies the hidden-object filter and recomputes which of the hide and
		// show buttons are enabled.
		refreshRulesTree();
	}
	
	/**
	 * When ModelManager's category root is a different object from the current input, the input is
	 * replaced; otherwise, including a null input, the existing tree is refreshed. Button status
	 * is recomputed in either case.
	 */
	private void refreshRulesTree() {
		Object currentInput = null;
		if (rulesTree.getViewer() != null) {
			currentInput = rulesTree.getViewer().getInput();
			Object currentModel = ModelManager.getCategoryRoot();
			if (currentModel != null && currentInput != null && 
					!(currentModel.equals(currentInput))) {
				rulesTree.getViewer().setInput(ModelManager.getCategoryRoot());
			} else {
				rulesTree.getViewer().refresh();
			}
		}
		updateCategoryTabButtonStatus();
	}
	
	/**
	 * A single selected category is edited first; only if there is none is a single selected rule
	 * edited. Both helpers require the whole selection to hold exactly one item.
	 */
	private void processEditRuleOrCategory() {
		
		if (rulesTree.getViewer() != null && getSingleSelectedCategory(rulesTree.getViewer()) != null) {
			processEditCategory(getSingleSelectedCategory(rulesTree.getViewer()));
		} else if (rulesTree.getViewer() != null && getSingleSelectedRule(rulesTree.getViewer()) != null) {
			processEditRule(getSingleSelectedRule(rulesTree.getViewer()));
		}
		
	}
	
	private void processEditRule(RuleModelObject modelRule) {
		
		if (modelRule != null && modelRule instanceof TemplateRuleModelObject) {
			// The original ID is captured before setRule replaces the rule, so the parent page can
			// be told which old ID now maps to the modified rule.
			String originalRuleID = ""; //$NON-NLS-1$
			if (modelRule.getRule() != null) {
				originalRuleID = modelRule.getRule().getID();
			}
			// open the create dialog in "edit" mode
			EditTemplateRuleDialog editDialog = new EditTemplateRuleDialog(editRuleOrCategoryButton.getShell(), 
					(TemplateRuleModelObject)modelRule, false, null);
			// Template rules open the edit dialog in edit mode; on OK every edited property is
			// copied onto the model object, and only then is the rule moved to the chosen parent.
			int rc = editDialog.open();
			if (rc == Dialog.OK) {
				// process the new rule modifications
				modelRule.setStorageFile(editDialog.getModifiedStorageFile());
				((TemplateRuleModelObject)modelRule).setRule(editDialog.getModifiedRule());
				((TemplateRuleModelObject)modelRule).setPreconditions(editDialog.getModifiedPreconditions());
				((TemplateRuleModelObject)modelRule).setMoreGeneralThanList(editDialog.getMoreGeneralThanList());
				((TemplateRuleModelObject)modelRule).setMoreSpecificThanList(editDialog.getMoreSpecificThanList());
				((TemplateRuleModelObject)modelRule).getGeneralProperties().setAttachedHelpFile(editDialog.hasAttachedHelp());
				((TemplateRuleModelObject)modelRule).getGeneralProperties().setPlugInHelpPath(editDialog.getAttachedHelpPath());
				
				// move the rule to the new parent category
				modelRule.moveRule(editDialog.getModifiedParentCategory());
				if (originalRuleID != null && originalRuleID.trim().length() > 0 && parentPage != null) {
					parentPage.processRuleModified(originalRuleID, editDialog.getModifiedRule());
				}

				// New preconditions are persisted after the rule has been updated and moved.
				editDialog.persistNewPreconditions();
				
				// remove from any scans designated to be removed
				if (parentPage != null && editDialog.getRemovedScans() != null) {
					// Removals are applied before additions; a group is skipped for adding when it
					// already contains the rule's new parent category.
					for (int i = 0; i < editDialog.getRemovedScans().size(); i++) {
						GroupModelObject group = editDialog.getRemovedScans().get(i);
						group.removeMember(modelRule);
					}
				}

				// add to checked groups
				if (parentPage != null && editDialog.getCheckedScans() != null) {
					for (int i = 0; i < editDialog.getCheckedScans().size(); i++) {
						GroupModelObject group = editDialog.getCheckedScans().get(i);
						// make sure the group doesn't already contain the category we are editing
						if (!group.containsCategory(editDialog.getModifiedParentCategory())) {
							group.addMember(modelRule);
						}
					}
				}
				
			} else if (rc == Dialog.CANCEL) {
				// delete any groups that were added in the dialog
				Vector<GroupModelObject> addedGroups = editDialog.getAddedGroups();
				// On cancel, groups created from inside the dialog are deleted from the group
				// root, and the dialog's list is cleared so they are not deleted twice.
				if (addedGroups != null) {
					for (int i = 0; i < addedGroups.size(); i++) {
						ModelManager.getGroupRoot().deleteGroup(addedGroups.elementAt(i));
					}
					editDialog.resetAddedGroups();
				}
			}
		} else if (modelRule != null && modelRule instanceof PluginRuleModelObject) {
			// For plugin rules only the storage file and parent category can change; the rule
			// itself is not replaced.
			PluginRuleModelObject pluginRule = (PluginRuleModelObject)modelRule;
			PluginRuleCreateEditDialog editRuleDialog = new PluginRuleCreateEditDialog(editRuleOrCategoryButton.getShell(),
					pluginRule);
			int rc = editRuleDialog.open();
			if (rc == Dialog.OK) {
				// process the rule edit request
				// process any modifications other than the rule ID itself
				modelRule.setStorageFile(editRuleDialog.getChosenStorageFile());
				modelRule.moveRule(editRuleDialog.getChosenParentCategory());
				
			}
		}
		
		// Refresh and reselect run whatever the dialog result; setSelection ignores a null rule.
		refreshRulesTree();
		setSelection(modelRule, rulesTree.getViewer());
	}
	
	/**
	 * Works on the category currently selected in the tree: name, storage file and parent are
	 * applied in that order, and only the chosen parent category is reported to the page.
	 */
	private void processEditCategory(CategoryModelObject object) {
		CategoryModelObject categoryToEdit = null;
		if (rulesTree.getViewer() != null) {
			categoryToEdit = getSingleSelectedCategory(rulesTree.getViewer());
		}
		if (categoryToEdit != null) {
			CategoryCreateEditDialog editDialog = new CategoryCreateEditDialog(editRuleOrCategoryButton.getShell(),
					true, categoryToEdit);
			int rc = editDialog.open();
			if (rc == Dialog.OK) {
				// process the category edit request
				categoryToEdit.setName(editDialog.getChosenName());
				categoryToEdit.setStorageFile(editDialog.getChosenStorageFile());
				categoryToEdit.moveCategory(editDialog.getChosenParentCategory());
				
				if (parentPage != null && editDialog.getChosenParentCategory() != null) {
					parentPage.processCategoryModified(editDialog.getChosenParentCategory());
				}
				
				// Refresh and reselection happen only after OK, so a cancelled edit leaves the
				// tree untouched.
				refreshRulesTree();
				setSelection(categoryToEdit, rulesTree.getViewer());
				
			}
		}
	}
	
	private void setSelection(ICodeScanModelObject object, TreeViewer viewer) {
		// A null object or viewer leaves the current selection unchanged.
		if (object != null && viewer != null) {
			StructuredSelection selection = new StructuredSelection(object);
			viewer.setSelection(selection);
		}
	}
	
	/**
	 * Opens the rule creation wizard with a suggested parent and adds the created rule to the
	 * model on OK.
	 */
	private void processCreateTemplateRule() {
		// get the suggested parent category
		CategoryModelObject suggestedParentCategory = null;
		if (rulesTree.getViewer() != null) {
			suggestedParentCategory = getSingleSelectedCategory(rulesTree.getViewer());
		}
		// With no single category selected, a single selected rule's parent is resolved to its
		// category instance and suggested instead.
		if (suggestedParentCategory == null) {
			// if the selection is a rule, extract its category and use that
			RuleModelObject rule = getSingleSelectedRule(rulesTree.getViewer());
			if (rule != null) {
				ICodeScanModelObjectInstance parentCategory = ModelManager.getInstanceFor(rule.getParent());
				if (parentCategory instanceof CategoryModelObject) {
					suggestedParentCategory = (CategoryModelObject)parentCategory;
				}
			}
		}
		// The orphan category and hidden categories are never suggested, so the wizard starts with
		// no preselected parent in those cases.
		if (suggestedParentCategory != null && 
				(suggestedParentCategory instanceof OrphanRuleCategoryModelObject ||
				suggestedParentCategory.isHidden())) {
			// do not select orphan rules category, or any hidden categories
			suggestedParentCategory = null;
		}
		
		// launch the rule creation wizard
		SourceScanRuleCreationWizard creationWizard = new SourceScanRuleCreationWizard(suggestedParentCategory, null);
		
		// launch wizard in a dialog
		WizardDialog wizard_dialog = new WizardDialog(newTemplateRuleButton.getShell(), creationWizard);
		// The dialog is created before it is opened so the wizard's pages exist when it first
		// shows.
		wizard_dialog.create();
		
		int rc = wizard_dialog.open();
		
		if (rc == Dialog.OK) {
			
			ITemplatedSourceScanRule templateRule = creationWizard.getCreatedRule();
			// add the rule to the model
			if (templateRule != null) {
				CategoryModelObject chosenParent = creationWizard.getChosenParentCategory();
				// The rule is added first, and its help properties are set afterward on the
				// template rule the wizard returned.
				RuleModelObject result = ModelManager.addTemplateRule(
						templateRule, creationWizard.getChosenStorageFile(),
						chosenParent, creationWizard.getChosenPreconditions(),
						creationWizard.getChosenMoreGeneralThanList(),
						creationWizard.getChosenMoreSpecificThanList());
				
				// store the information about attached help
				templateRule.getGeneralProperties().setAttachedHelpFile(creationWizard.hasAttachedHelp());
				templateRule.getGeneralProperties().setPlugInHelpPath(creationWizard.getPluginPathLocation());
				
				if (parentPage != null && creationWizard.getChosenParentCategory() != null) {
					parentPage.processCategoryModified(creationWizard.getChosenParentCategory());
				}
				
				// add to checked groups
				if (parentPage != null && creationWizard.getCheckedScans() != null) {
					// The new rule is added to every group checked in the wizard; no check against
					// the parent category is made here.
					for (int i = 0; i < creationWizard.getCheckedScans().size(); i++) {
						GroupModelObject group = creationWizard.getCheckedScans().get(i);
						group.addMember(result);
					}
				}
				
				refreshRulesTree();
				setSelection(result, rulesTree.getViewer());
			}

		} else if (rc == Dialog.CANCEL) {
			// delete any groups that were added in the wizard
			Vector<GroupModelObject> addedGroups = creationWizard.getAddedGroups();
			// As with the edit dialog, cancelling deletes any groups the wizard created and clears
			// its list.
			if (addedGroups != null) {
				for (int i = 0; i < addedGroups.size(); i++) {
					ModelManager.getGroupRoot().deleteGroup(addedGroups.elementAt(i));
				}
				creationWizard.resetAddedGroups();
			}
		}
	}
	
	/**
	 * A selected category is suggested as the parent unless it is hidden or is the orphan
	 * category.
	 */
	private void processNewCategory() {
		
		CategoryModelObject suggestedParent = null;
		if (rulesTree.getViewer() != null) {
			suggestedParent = getSingleSelectedCategory(rulesTree.getViewer());
		}
		if (suggestedParent != null &&
				(suggestedParent.isHidden() ||
				suggestedParent instanceof OrphanRuleCategoryModelObject)) {
			suggestedParent = null;
		}
		// launch the category creation dialog
		CategoryCreateEditDialog createCategoryDialog = new CategoryCreateEditDialog(
				newCategoryButton.getShell(), suggestedParent);
		int rc = createCategoryDialog.open();
		if (rc == Dialog.OK) {
			// add a category name to the model
			CategoryModelObject result = null;
			// With a chosen parent the category is built under it and the parent page is notified;
			// otherwise it is built at root level. Both kinds are then passed to the category
			// root's addCategory.
			if (createCategoryDialog.getChosenParentCategory() != null) {
				result = new CategoryModelObject(createCategoryDialog.getChosenName(),
						createCategoryDialog.getChosenParentCategory(),
						createCategoryDialog.getChosenStorageFile());
				if (parentPage != null && createCategoryDialog.getChosenParentCategory() != null) {
					parentPage.processCategoryModified(createCategoryDialog.getChosenParentCategory());
				}
				ModelManager.getCategoryRoot().addCategory(result);
				
			} else {
				result = new CategoryModelObject(createCategoryDialog.getChosenName(),
						createCategoryDialog.getChosenStorageFile());
				ModelManager.getCategoryRoot().addCategory(result);
			}
			refreshRulesTree();
			setSelection(result, rulesTree.getViewer());
		}
	}
	
	/**
	 * Returns a category only when it is the sole category and the whole selection holds exactly
	 * one item; a category selected together with a rule returns null. Category references count,
	 * resolved to their referenced category.
	 */
	private CategoryModelObject getSingleSelectedCategory(TreeViewer treeViewer) {
		CategoryModelObject singleCategorySelection = null;
		Vector<CategoryModelObject> selectedCategories = getSelectedCategories(treeViewer);
		if (selectedCategories.size() == 1 && getTreeSelection(treeViewer).size() == 1) {
			singleCategorySelection = selectedCategories.firstElement();
		}
		return singleCategorySelection;
	}
	
	/**
	 * The rule counterpart of getSingleSelectedCategory: one rule and a selection of exactly one
	 * item, else null; a null viewer also gives null.
	 */
	private RuleModelObject getSingleSelectedRule(TreeViewer treeViewer) {
		RuleModelObject singleRuleSelection = null;
		if (treeViewer != null) {
			Vector<RuleModelObject> selectedRules = getSelectedRules(treeViewer);
			if (selectedRules.size() == 1 && getTreeSelection(treeViewer).size() == 1) {
				singleRuleSelection = selectedRules.firstElement();
			}
		}
		return singleRuleSelection;
	}
	
	/**
	 * Collects categories from the selection, resolving references to their referenced category
	 * and skipping references that resolve to null and all other object types. The result is never
	 * null and is empty for a null viewer.
	 */
	private Vector<CategoryModelObject> getSelectedCategories(TreeViewer viewer) {
		Vector<CategoryModelObject> selectedCategories = new Vector<CategoryModelObject>();
		CategoryModelObject nextCategory = null;
	    Vector<ICodeScanModelObject> selection = null;
	    if (viewer != null) {
	    	selection = getTreeSelection(viewer);
	    }
	    if (selection != null) {
		    for (int i = 0; i < selection.size(); i++) {
		    	nextCategory = null;
		    	
		    	if (selection.elementAt(i) instanceof CategoryModelObject) {
		    		nextCategory = (CategoryModelObject)selection.elementAt(i);
		    	} else if (selection.elementAt(i) instanceof CategoryReferenceModelObject) {
		    		nextCategory = ((CategoryReferenceModelObject)selection.elementAt(i)).getReferencedCategory();
		    	}
		    	
		    	if (nextCategory != null) {
		    		selectedCategories.addElement(nextCategory);
		    	}
		    }
		    return selectedCategories;
	    }
	    return selectedCategories;
	}
	
	/**
	 * Collects rules from the selection, resolving rule references to their rules and skipping
	 * references with no target; categories are ignored. The result is never null.
	 */
	private Vector<RuleModelObject> getSelectedRules(TreeViewer viewer) {
		Vector<RuleModelObject> rules = new Vector<RuleModelObject>();
		Vector<ICodeScanModelObject> rawSelection = null;
		if (viewer != null) {
			rawSelection = getTreeSelection(viewer);
		}
		if (rawSelection != null) {
			for (int i = 0; i < rawSelection.size(); i++) {
			    	if (rawSelection.elementAt(i) instanceof RuleModelObject) {
			    		rules.addElement((RuleModelObject)rawSelection.elementAt(i));
			    	} else if (rawSelection.elementAt(i) instanceof RuleReferenceModelObject) {
			    		RuleReferenceModelObject reference = ((RuleReferenceModelObject)rawSelection.elementAt(i));
			    		if (reference.getRuleReference() != null) {
			    			rules.addElement(reference.getRuleReference());
			    		}
			    	}
			    }
		}
		return rules;
	}
	
	/**
	 * Deletes selected rules, then selected categories, with confirmation for each. deletedCount
	 * only decides whether the tree is refreshed at the end.
	 */
	private void processDeleteCategoryOrRule() {
		
		int deletedCount = 0;
		
		Vector<RuleModelObject> selectedRules = null;
		Vector<CategoryModelObject> selectedCategories = null;
		if (rulesTree.getViewer() != null) {
			selectedRules = getSelectedRules(rulesTree.getViewer());
			selectedCategories = getSelectedCategories(rulesTree.getViewer());
		}
		if (selectedRules != null) {
			
			// determine what rules are template rules and which are
			// plugin rules
			int pluginRuleCount = 0;
			int templateRuleCount = 0;
			// Anything that is not a template rule is counted as a plugin rule; both counts feed
			// the confirmation dialog.
			for (int i = 0; i < selectedRules.size(); i++) {
				if (selectedRules.elementAt(i) instanceof TemplateRuleModelObject) {
					templateRuleCount++;
				} else {
					pluginRuleCount++;
				}
			}
			
			if (pluginRuleCount > 0 || templateRuleCount > 0) {
				ConfirmRuleDeleteDialog confirmRuleDelete = new ConfirmRuleDeleteDialog(
						deleteCategoryButton.getShell(), pluginRuleCount, templateRuleCount);
				int rc = confirmRuleDelete.open();
				if (rc == Dialog.OK) {
					
					// determine if deleting the selected rules would cause any precondition or
					// storage file modification problems
					HashMap<RuleModelObject, Vector<PreconditionWrappedRule>> preconsUsingRule =
						RuleOrStorageFileDeletionAnalyzer.getPreconditionsReferencingRules(selectedRules, null);
					Set<RuleModelObject> cannotDeleteRules = null; // fill in with the rule set that cannot be deleted
					if (preconsUsingRule != null && preconsUsingRule.size() > 0) {
						cannotDeleteRules = preconsUsingRule.keySet();
						// prompt with a message dialog indicating the precondition files in which the rules are
						UndeletedRulesPreconsStorageFileInformationDialog undeletedRulesInfoDialog = 
							new UndeletedRulesPreconsStorageFileInformationDialog(
								deleteCategoryButton.getShell(), preconsUsingRule, null, 0);
						undeletedRulesInfoDialog.setBlockOnOpen(true);
						undeletedRulesInfoDialog.open();
					}
						
					for (int i = 0; i < selectedRules.size(); i++) {
						RuleModelObject curRule = selectedRules.elementAt(i);
						
						// only delete if the rule is known to be deletable given the precondition restrictions indicated above
						if (curRule != null && (curRule.getRule() == null || 
								curRule.getRule().getID() == null || 
								cannotDeleteRules == null || 
								!cannotDeleteRules.contains(curRule))) {
							if (parentPage != null) {
								parentPage.processRuleDeleted(curRule);
							}
							
							// check every scan for this rule and remove it
							Vector<GroupModelObject> currentScans = ModelManager.getGroupRoot().getGroups();
							if (currentScans != null) {
							// Each group containing the rule has the rule's member re-enabled and
							// then removed before the rule itself is deleted from the rules root.
							for (GroupModelObject scan : currentScans) {
									if (scan.containsRule(curRule.getID(), true)) {
										scan.setMemberEnableState(curRule.getReference(), true);
										// remove the rule from the scan
										scan.removeMember(curRule.getReference());
									}
								}
							}
							
							ModelManager.getRulesRoot().deleteRule(curRule);
							deletedCount++;
						}
					}
				}
			}
		}
		// Categories are still processed even when rule deletion was cancelled, and nested
		// selections are reduced so a subtree is deleted once through its top-level category.
		if (selectedCategories != null) {
			// remove non-top-level members (dependencies) from the list
			ModelManager.reduceToTopLevelMembersOnly(selectedCategories);
			
			for (int i = 0; i < selectedCategories.size(); i++) {
				CategoryModelObject curCategory = selectedCategories.elementAt(i);
				if (curCategory != null) {
					int editableRuleCount = 0;
					int lockedRuleCount = 0;
					// deleting the "orphan rules" category is not allowed
					if (!(curCategory instanceof OrphanRuleCategoryModelObject)) {
						// Every descendant rule or rule reference is counted as editable or
						// locked, so the dialog can report how many rules in the subtree cannot be
						// removed.
						CategoryAllChildrenIterator iterator = curCategory.getContentIterator();
						while (iterator.hasNext()) {
							ICodeScanModelObject next = (ICodeScanModelObject)iterator.next();
							if (next instanceof RuleReferenceModelObject || next instanceof RuleModelObject) {
								if (!SourceScanModelPersistenceFileManager.isObjectEditable(next)) {
									lockedRuleCount++;
								} else {
									editableRuleCount++;
								}
							}
						}
						
						ConfirmCategoryDeleteDialog confirmDelete = new ConfirmCategoryDeleteDialog(
								deleteCategoryButton.getShell(), curCategory.getName(), editableRuleCount, lockedRuleCount);
						int rc2 = confirmDelete.open();
						if (rc2 == Dialog.OK) {
							
							// determine if deleting the selected rules would cause any precondition or
							// storage file modification problems
							HashMap<RuleModelObject, Vector<PreconditionWrappedRule>> preconsUsingRule =
								RuleOrStorageFileDeletionAnalyzer.getPreconditionsReferencingRules(curCategory.getRules(), null);
							Set<RuleModelObject> cannotDeleteRules = null; // fill in with the rule set that cannot be deleted
							if (preconsUsingRule != null && preconsUsingRule.size() > 0) {
								cannotDeleteRules = preconsUsingRule.keySet();
								// prompt with a message dialog indicating the precondition files in which the rules are
								UndeletedRulesPreconsStorageFileInformationDialog undeletedRulesInfoDialog = 
									new UndeletedRulesPreconsStorageFileInformationDialog(
										deleteCategoryButton.getShell(), preconsUsingRule, null, 0);
								undeletedRulesInfoDialog.setBlockOnOpen(true);
								undeletedRulesInfoDialog.open();
							}
							
							if (parentPage != null) {
								parentPage.processCategoryDeleted(curCategory);
							}
							// Rules blocked by preconditions are passed along so deleteCategory
							// receives the set to preserve, or null when none are blocked.
							ModelManager.getCategoryRoot().deleteCategory(curCategory, cannotDeleteRules);
							deletedCount++;
						}
						
					}
				}
			}
		}
		if (deletedCount > 0) {
			refreshRulesTree();
		}
	}
	
	public void selectionChanged(SelectionChangedEvent event) {
		// Only selection changes from the rules tree's own viewer trigger a status update.
		if (rulesTree.getViewer() != null && event.getSelectionProvider().equals(rulesTree.getViewer())) {
			updateCategoryTabButtonStatus();
		}
	}
	
	/**
	 * Computes every rules-tab button's enablement from the model and the selection; the context
	 * menu copies these states when it opens. The new category button is never changed here.
	 */
	private void updateCategoryTabButtonStatus() {
		boolean enableRulesButton = false;
		// New rule is enabled only when some root-level category is visible and not the orphan
		// category, so the wizard always has a possible parent.
		CategoryModelObject[] categories = ModelManager.getCategoryRoot().getRootLevelCategories();
		if (categories != null) {
			boolean validCategoryFound = false;
			for (int i = 0; i < categories.length; i++) {
				if (!categories[i].isHidden() && 
						!(categories[i] instanceof OrphanRuleCategoryModelObject)) {
					validCategoryFound = true;
					break;
				}
			}
			enableRulesButton = validCategoryFound;
		}
		newTemplateRuleButton.setEnabled(enableRulesButton);
		
		Vector<ICodeScanModelObject> selectedItems = getTreeSelection(rulesTree.getViewer());
		boolean enableEdit = false;
		boolean enableViewProperties = false;
		boolean enableDelete = false;
		boolean enableMove = false;
		boolean enableDetails = false;
		boolean enableCopyRule = false;
		boolean enableFindReferences = false;
		// For a single item, find references and view properties are always on, and edit and
		// delete need editable storage. Move is on only for rule references, which is how rules
		// sit under categories in the tree.
		if (selectedItems.size() == 1) {
			enableFindReferences = true;
			// single rule or category selected
			if (SourceScanModelPersistenceFileManager.isObjectEditable(selectedItems.firstElement())) {
				enableEdit = true;
				enableDelete = true;
				enableMove = (selectedItems.elementAt(0) instanceof RuleReferenceModelObject);
			}
			
			ICodeScanModelObjectInstance singleSelectionInstance = ModelManager.getInstanceFor(selectedItems.firstElement());
			// Instance type then overrides: the orphan category allows no edit, delete or move;
			// plugin rules gain details but lose delete under "UnusedPluginDetectors"; template
			// rules gain copy but lose move under "DeprecatedRules".
			if (singleSelectionInstance instanceof OrphanRuleCategoryModelObject) {
				enableEdit = false;
				enableDelete = false;
				enableMove = false;
			} else if (singleSelectionInstance instanceof PluginRuleModelObject) {
				if (singleSelectionInstance.getParent() != null &&
						"UnusedPluginDetectors".equals(singleSelectionInstance.getParent().getID())) { //$NON-NLS-1$
					enableDelete = false;
				}
				enableDetails = true;
			} else if (singleSelectionInstance instanceof TemplateRuleModelObject) {
				enableCopyRule = true;
				
				// do not allow rules of the deprecated rules category to be moved
				if (singleSelectionInstance.getParent() instanceof CategoryReferenceModelObject &&
						((CategoryReferenceModelObject)singleSelectionInstance.getParent()).getReferencedCategory() instanceof OrphanRuleCategoryModelObject) {
					OrphanRuleCategoryModelObject parent = (OrphanRuleCategoryModelObject)(((CategoryReferenceModelObject)singleSelectionInstance.getParent()).getReferencedCategory());
					if (parent.getID() != null && parent.getID().equalsIgnoreCase("DeprecatedRules")) { //$NON-NLS-1$
						enableMove = false;
					}
				}
					
				
			}
			enableViewProperties = true;
		} else if (selectedItems.size() > 0) {
			enableFindReferences = true;
			// multiple rules or categories selected
			enableDelete = true;
			enableMove = true;
			// loop through items to double-check that none are read-only references
			Vector<RuleModelObject> selectedRules = getSelectedRules(rulesTree.getViewer());
			Vector<CategoryModelObject> selectedCategories = getSelectedCategories(rulesTree.getViewer());
			if (selectedRules.size() == 0 || selectedCategories.size() == 0) {
				for (int i = 0; i < selectedRules.size(); i++) {
					if (!SourceScanModelPersistenceFileManager.isObjectEditable(selectedRules.elementAt(i))) {
						enableDelete = false;
						enableMove = false;
						break;
					}
					if (selectedRules.elementAt(i) instanceof PluginRuleModelObject) {
						// In a multiple selection, a plugin rule under "UnusedPluginDetectors"
						// disables delete, and a template rule under the "DeprecatedRules" orphan
						// category disables move.
						if ("UnusedPluginDetectors".equals(selectedRules.elementAt(i).getParent().getID())) { //$NON-NLS-1$
							enableDelete = false;
						}
					// do not allow rules of the deprecated rules category to be moved
					} else if (selectedRules.elementAt(i) instanceof TemplateRuleModelObject &&
						ModelManager.getInstanceFor(selectedRules.elementAt(i).getParent()) instanceof OrphanRuleCategoryModelObject) {
							
						OrphanRuleCategoryModelObject parent = (OrphanRuleCategoryModelObject)ModelManager.getInstanceFor(selectedRules.elementAt(i).getParent());
						if (parent.getID() != null && parent.getID().equalsIgnoreCase("DeprecatedRules")) { //$NON-NLS-1$
							enableMove = false;
						}
					}
				}
				// Categories can never be moved, so move is switched off as soon as one is
				// present; the orphan category or a locked category disables delete. For example,
				// two editable template rules in an ordinary category leave delete and move
				// enabled.
				for (int i = 0; i < selectedCategories.size(); i++) {
					enableMove = false;
					if (selectedCategories.elementAt(i) instanceof OrphanRuleCategoryModelObject) {
						enableDelete = false;
						break;
					}
					if (!SourceScanModelPersistenceFileManager.isObjectEditable(selectedCategories.elementAt(i))) {
						enableDelete = false;
						break;
					}
				}
			} else {
				enableDelete = false;
				enableMove = false;
			}
		}
		
		deleteCategoryButton.setEnabled(enableDelete);
		editRuleOrCategoryButton.setEnabled(enableEdit);
		moveRulesButton.setEnabled(enableMove);
		viewPropertiesButton.setEnabled(enableViewProperties);
		detailsButton.setEnabled(enableDetails);
		copyRuleButton.setEnabled(enableCopyRule);
		findReferencesButton.setEnabled(enableFindReferences);
		
		// Hide is enabled when any selected item is visible and not the orphan category, show when
		// any is hidden; a mixed selection enables both, and a visible orphan category enables
		// neither.
		if (hideButton != null && showButton != null) {
			boolean enableHideButton = false;
			boolean enableShowButton = false;
			for (int i = 0; i < selectedItems.size(); i++) {
				ICodeScanModelObjectInstance instance = ModelManager.getInstanceFor(selectedItems.elementAt(i));
				if (instance != null) {
					if (!(instance instanceof OrphanRuleCategoryModelObject) &&
							!instance.isHidden()) {
						enableHideButton = true;
					} else if (instance.isHidden()) {
						enableShowButton = true;
					}
				}
			}
			
			hideButton.setEnabled(enableHideButton);
			showButton.setEnabled(enableShowButton);
		}
	}
	
	/**
	 * Every selected element is cast to ICodeScanModelObject, relying on the content provider to
	 * supply only model objects. The result is never null, and is empty for a null viewer or empty
	 * selection.
	 */
	private Vector<ICodeScanModelObject> getTreeSelection(TreeViewer viewer) {
		Vector<ICodeScanModelObject> objectsVector = new Vector<ICodeScanModelObject>();
		if (viewer != null) {
			ISelection selection = viewer.getSelection();
			if (selection != null && !selection.isEmpty()) {
				IStructuredSelection sSelection = (IStructuredSelection)selection;
				Iterator rulesIterator = sSelection.iterator();
				while (rulesIterator.hasNext()) {
					ICodeScanModelObject selected = (ICodeScanModelObject)rulesIterator.next();
					objectsVector.addElement(selected);
				}
				return objectsVector;
			}
		}
		return objectsVector;
	}
	
	/**
	 * Returns the user whose configuration management source scanning rules are being modified 
	 * in this page.
	 * 
	 * @return The user whose configuration management source scanning rules are being modified 
	 * in this page.
	 */
	public String getChosenCurrentUserName() {
		// Delegates to the storage tab, which exists only after createControl.
		return storageTabCom.getChosenCurrentUserName();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
	 */
	public void doubleClick(DoubleClickEvent event) {
		// Only a single-item selection is handled: a node with children is expanded by one level,
		// and a childless node that resolves to an editable rule opens the rule editor. Childless
		// categories and locked rules do nothing.
		if (event != null) {
			ISelection selection = event.getSelection();
			if (selection != null && selection instanceof IStructuredSelection) {
				IStructuredSelection sSelection = (IStructuredSelection)selection;
				if (sSelection.size() == 1) {
					Object treeObject = sSelection.getFirstElement();
					if (treeObject instanceof ICodeScanModelObject) {
						ICodeScanModelObject modelObject = (ICodeScanModelObject)treeObject;
						if (rulesTree.getViewer() != null && 
								modelObject.getChildren() != null &&
								modelObject.getChildren().length > 0) {
							rulesTree.getViewer().expandToLevel(modelObject, 1);
						} else {
							// open the edit dialog for the rule
							ICodeScanModelObjectInstance instance = ModelManager.getInstanceFor(modelObject);
							// Editability is checked here because double-click does not go through
							// the edit button's enablement.
							if (instance instanceof RuleModelObject && SourceScanModelPersistenceFileManager.isObjectEditable(instance)) {
								processEditRule((RuleModelObject)instance);
							}
						}
					}
				}
			}
		}
	}


	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent arg0) {
		
	}


	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent event) {
		// A tab switch reloads the newly selected tab's content through refreshCurrentTab.
		refreshCurrentTab();
	}
	
	/**
	 * Refresh the current tab of this composite.  This method will update the model objects
	 * displayed in the tab (if the tab is model-object-oriented).
	 */
	public void refreshCurrentTab() {
		// Storage and group tabs get their selection handlers and the rules tab a full refresh; no
		// branch handles the preconditions tab, so selecting it triggers nothing here.
		TabItem[] selectedTabs = tabFolder.getSelection();
		for (int i = 0; i < selectedTabs.length; i++) {
			if (selectedTabs[i].equals(storageTab)) {
				storageTabCom.handleTabSelected();
			} else if (selectedTabs[i].equals(groupTab)) {
				groupTabComp.handleTabSelected();
				
			} else if (selectedTabs[i].equals(rulesTab)) {
				refreshRulesTree();
			}
		}
	}
	
	/**
	 * Switches to the scans tab with the given group selected
	 * @param group
	 */
	public void changeToScansTab(GroupModelObject group) {
		// After selecting the group tab and the group, the group tree is collapsed by calling the
		// tab's viewer field directly.
		tabFolder.setSelection(groupTab);
		groupTabComp.changeGroupSelection(group);
		groupTabComp.groupsTreeViewer.collapseAll();
	}

	/**
	 * Switches to the rules tab with the given rule selected
	 * @param rule
	 */
	public void changeToRulesTab(TemplateRuleModelObject rule) {
		// Collapses everything, then expands all levels down to the rule so it is revealed before
		// it is selected.
		tabFolder.setSelection(rulesTab);
		rulesTree.getViewer().collapseAll();
		rulesTree.getViewer().expandToLevel(rule, -1);
		rulesTree.getViewer().setSelection(new StructuredSelection(rule));
		
	}
	
	/**
	 * Applies the filter tray's four show flags to the rules tree. Current filters are scanned by
	 * type first, so a hidden kind is added only when no filter of that type is present, while a
	 * shown kind is removed by instance. For example, calling twice with showAutoFixErrors false
	 * adds the auto-fix filter once.
	 */
	@Override
	public void updateRulesTree(boolean showDefiniteErrors,boolean showPotentialErrors, boolean showAutoFixErrors, boolean showManualFixErrors) {
		if (rulesTree != null && rulesTree.getViewer() != null) {
			ViewerFilter[] filters = rulesTree.getViewer().getFilters();
			boolean hasNoDefiniteErrorsFilter = false;
			boolean hasNoPotentialErrorsFilter = false;
			boolean hasNoAutoFixErrorsFilter = false;
			boolean hasNoManualFixErrorsFilter = false;
			if (filters != null && filters.length > 0) {
				for (int i = 0; i < filters.length; i++) {
					if (filters[i] != null) {
						if (filters[i] instanceof NoRulesFlaggingDefiniteErrorsFilter) {
							hasNoDefiniteErrorsFilter = true;
						} else if (filters[i] instanceof NoRulesFlaggingPotentialErrorsFilter) {
							hasNoPotentialErrorsFilter = true;
						} else if (filters[i] instanceof NoRulesWithAutoFixFilter) {
							hasNoAutoFixErrorsFilter = true;
						} else if (filters[i] instanceof NoRulesWithManualFixFilter) {
							hasNoManualFixErrorsFilter = true;
						}
					}
				}
			}
			
			// update the rules tree to add/remove definite errors rule context filter if necessary
			if (showDefiniteErrors) {
				rulesTree.getViewer().removeFilter(noDefiniteErrorsFilter);
			} else {
				if (!hasNoDefiniteErrorsFilter) {
					rulesTree.getViewer().addFilter(noDefiniteErrorsFilter);
				}
			}
			// update the rules tree to add/remove potential errors rule context filter if necessary
			if (showPotentialErrors) {
				rulesTree.getViewer().removeFilter(noPotentialErrorsFilter);
			} else {
				if (!hasNoPotentialErrorsFilter) {
					rulesTree.getViewer().addFilter(noPotentialErrorsFilter);
				}
			}
			
			// Do the same things for auto fix and manual fix rules
			
			if (showAutoFixErrors) {
				rulesTree.getViewer().removeFilter(noAutoFixRulesFilter);
			} else {
				if (!hasNoAutoFixErrorsFilter) {
					rulesTree.getViewer().addFilter(noAutoFixRulesFilter);
				}
			}
			if (showManualFixErrors) {
				rulesTree.getViewer().removeFilter(noManualFixRulesFilter);
			} else {
				if (!hasNoManualFixErrorsFilter) {
					rulesTree.getViewer().addFilter(noManualFixRulesFilter);
				}
			}
			
			// update the rules tree to reflect the filtering changes
			refreshRulesTree();
		}
	}
	
	@Override
	public void updateHiddenRules(boolean showHiddenRules) {
		
		// update the rules tree to add/remove hidden rules if necessary
		if (showHiddenRules && rulesTree.getViewer() != null) {
			// Removing the hidden-object filter shows hidden rules; otherwise it is added again.
			rulesTree.getViewer().removeFilter(hideInstanceFilter);
		} else if (rulesTree.getViewer() != null){
			rulesTree.getViewer().addFilter(hideInstanceFilter);
		}
	}
	
	@Override
	public void updateRuleDescription(boolean hideRuleDescriptions) {
		// The display provider is reached by unwrapping the DecoratingLabelProvider set at
		// creation; the filter's own label provider is not changed, so filter matching still uses
		// descriptions.
		RulesTreeLabelProvider labelProvider = null;
		if (rulesTree.getViewer() != null && 
			rulesTree.getViewer().getLabelProvider() != null &&
			rulesTree.getViewer().getLabelProvider() instanceof DecoratingLabelProvider &&
			((DecoratingLabelProvider)rulesTree.getViewer().getLabelProvider()).getLabelProvider() != null &&
			((DecoratingLabelProvider)rulesTree.getViewer().getLabelProvider()).getLabelProvider() instanceof RulesTreeLabelProvider) {
			labelProvider = (RulesTreeLabelProvider)(((DecoratingLabelProvider)rulesTree.getViewer().getLabelProvider()).getLabelProvider());
		}
		if (labelProvider != null) {
			if (hideRuleDescriptions) {
				labelProvider.setHideRuleDescriptions(true);
			} else {
				labelProvider.setHideRuleDescriptions(false);
			}
			// The refresh redraws labels with or without descriptions; nothing happens when the
			// expected provider structure is missing.
			refreshRulesTree();
		}
	}


	/**
	 * Processes the user's request to go to the references from the rules passed in.
	 * 
	 * @param rules The rules whose references the user wants to go to.
	 */
	public void processRefsFromScans(Vector<ICodeScanModelObject> rules) {
		// Uses the same tray handling as processFindReferences, but for the objects passed in
		// rather than the tree selection.
		try {
			if (parentPage.getContainer() != null && parentPage.getContainer() instanceof PreferenceDialog) {
				PreferenceDialog container = (PreferenceDialog)parentPage.getContainer();
				DialogTray tray = container.getTray();
				if (tray == null) {
					container.openTray(new FindRulesReferencesDialogTray(rules, this));
				} else if (tray instanceof FindRulesReferencesDialogTray) {
					((FindRulesReferencesDialogTray)tray).resetInput(rules);
				} else if (tray instanceof FindPreconditionReferencesDialogTray){
					container.closeTray();
				    container.openTray(new FindRulesReferencesDialogTray(rules, this));
				}
			}
		} catch (Exception e) {
			SourceScanPlugin.writeTrace(this.getClass().getName(), "Exception occurred when finding references to " + //$NON-NLS-1$
					"rules in rules tab: " + e.getMessage(), 40);  //$NON-NLS-1$
		}

	}
}
