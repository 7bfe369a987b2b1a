/*
 * Provides a resizable JFace title-area dialog for editing an existing template-based source scan
 * rule, spread over six tabs: general details, detection, additional details, parent category,
 * scans and attached help. The constructor reads the rule being edited to find its detection
 * template, fix template, language extension, preconditions, related-rule lists and parent
 * category, and it builds the general and additional-details composites before any widget exists.
 * createDialogArea then builds the remaining composites and controls. Selection events on the
 * template combos and customize buttons, and error reports from child composites through
 * handleCompositeUpdated, all end in validatePage, which shows the first error and enables OK only
 * when there is none. Callers read the outcome through public getters that mostly delegate to the
 * child composites, while checkStateChanged and refreshScanSelection keep the lists of newly
 * checked and removed scans.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPScopeFilteringRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.migration.wizards.FixTemplateDetailsCollectionPage;
import com.ibm.tpf.ztpf.migration.wizards.GeneralRuleDetailsComposite;
import com.ibm.tpf.ztpf.migration.wizards.IVariableCompositeHandler;
import com.ibm.tpf.ztpf.migration.wizards.PreconditionAreaComposite;
import com.ibm.tpf.ztpf.migration.wizards.RuleAdditionalDetailsComposite;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.extensions.SourceScanExtensionUtility;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.util.DetectionTemplateCollectorPair;
import com.ibm.tpf.ztpf.sourcescan.util.LanguageExtensionManager;
import com.ibm.tpf.ztpf.sourcescan.util.SabretalkLanguageExtension;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Implements IVariableCompositeHandler so child composites can ask for the detection template's
 * variables and report errors, Listener for the combo and button selections, and
 * ICheckStateListener for the scans tree.
 */
public class EditTemplateRuleDialog extends TitleAreaDialog
    implements IVariableCompositeHandler, Listener, ICheckStateListener
  {

   //Strings
   public static final String S_DIALOG_TITLE =
     DialogResources.getString("EditTemplateRuleDialog.dialogTitle");
   
   public static final String S_GENERAL_TEXT =
     DialogResources.getString("EditTemplateRuleDialog.generalInstruction");
   
   public static final String S_TEMPLATE_SELECTION_PROMPT =
     DialogResources.getString("EditTemplateRuleDialog.templatePrompt"); 

   public static final String S_CUSTOMIZE_BUTTON_NAME =
     DialogResources.getString("EditTemplateRuleDialog.customizeTemplateButtonText");
   
   public static final String S_FIX_TEMPLATE_SELECTION_PROMPT =
     DialogResources.getString("EditTemplateRuleDialog.fixPrompt");
    
   public static final String S_GENERAL_DATA_GROUP_NAME =
     DialogResources.getString("EditTemplateRuleDialog.generalInformationGroupName");
   
   public static final String S_CUSTOMIZE_TEMPLATE_TITLE =
     DialogResources.getString("EditTemplateRuleDialog.customizeDetectionTemplateDialogName");

   public static final String S_CUSTOMIZE_FIX_TITLE =
     DialogResources.getString("EditTemplateRuleDialog.customizeFixTemplateDialogName");

   public static final String S_DETECTION_TAB_NAME = 
     DialogResources.getString("EditTemplateRuleDialog.detectionTabName");
    
   public static final String S_GENERAL_TAB_NAME = 
     DialogResources.getString("EditTemplateRuleDialog.generalTabName");

   public static final String S_OTHER_INFO_TAB_NAME = 
     DialogResources.getString("EditTemplateRuleDialog.moreDetailsTabName");

   public static final String S_HELP_TAB_NAME = 
     DialogResources.getString("EditTemplateRuleDialog.ruleHelpTabName");

   public static final String S_CATEGORY_TAB_NAME = 
     DialogResources.getString("EditTemplateRuleDialog.parentCategoryTabName");

   public static final String S_SCANS_TAB_NAME = 
     DialogResources.getString("EditTemplateRuleDialog.scansTabName");

   //messages
   private static final SystemMessage SM_DETECTION_TEMPLATE_INCOMPLETE =
     SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1255"); //$NON-NLS-N$    

   /**
    * These messages are static, so each is looked up once from the plugin when the class is
    * initialized.
    */
   private static final SystemMessage SM_FIX_TEMPLATE_INCOMPLETE =
     SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1256"); //$NON-NLS-N$    

   private static final SystemMessage SM_DETECTION_TEMPLATE_NOT_SELECTED =
     SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1267"); // $NON-NLS-N$    

   //other data
   PreconditionAreaComposite preconditionArea;

   /**
    * Items are added in the order of languageSpecificTemplates, so a selection index here is also
    * an index into that array.
    */
   Combo detectionTemplateSelector;
   /**
    * Holds the names of currentAvailableFixes in order plus a trailing no-fix entry, so the last
    * index stands for no fix template.
    */
   Combo fixTemplateSelector;

   Button customizeDetectionTemplate;
   Button customizeFixTemplate;

   EditRuleParentCategoryComposite parentCategoryComposite;
   GeneralRuleDetailsComposite detailsComposite;
   RuleAdditionalDetailsComposite optionalDetailsComposite;
   EditRuleScanSelectionComposite scanSelectionComposite;
   AttachRuleHelpComposite ruleHelpComposite;
   /**
    * The template and collectors the dialog is working on; null until a detection template is
    * matched in the constructor or picked in the combo.
    */
   DetectionTemplateCollectorPair currentDetectionInfo;
   CategoryModelObject parentCategory;

   /**
    * Replaced by the rule's own preconditions in the constructor when the rule has precondition
    * references, and handed to the precondition area as its starting data.
    */
   Vector<IDetectionPrecondition> currentPreConditions = new Vector<IDetectionPrecondition>();
   /**
    * The constructor refills these with new vectors, so they are separate objects from the vectors
    * the rule returns; the additional-details composite receives them.
    */
   private Vector<RuleReferenceModelObject> currentMoreGeneralList = new Vector<RuleReferenceModelObject>();
   private Vector<RuleReferenceModelObject> currentMoreSpecificList = new Vector<RuleReferenceModelObject>();

   /**
    * Built lazily by getModifiedRule and kept after its first call.
    */
   ITemplatedSourceScanRule modifiedRule;
   private boolean fromCopyAction;

   CheckboxTreeViewer groupsTreeViewer;
   /**
    * Shown in the dialog title; stays empty when the rule has no general properties.
    */
   String existingRuleID = ""; //$NON-NLS-N$ 
   
   /**
    * Last error reported by a child composite through handleCompositeUpdated; while it is set, it
    * outranks every template check in getCurrentErrorMessage.
    */
   protected SystemMessagePackage currentErrorMsg = null;

   /**
    * Detection templates of the rule's language that are not precondition-only, in the order the
    * combo offers them.
    */
   IRuleTemplate[] languageSpecificTemplates;
   /**
    * Fix templates of the selected detection template, parallel to the fix combo items; reset by
    * populateFixTemplates.
    */
   IFixTemplate[] currentAvailableFixes = null;

   ILanguageExtension languageProfile;

   /**
    * One pair for each detection template the user has visited, so customizations made for a
    * template are found again when the user switches back to it.
    */
   Vector<DetectionTemplateCollectorPair> populatedDetectors = new Vector<DetectionTemplateCollectorPair>();
   /**
    * Scans listed on the scans tab, taken from the scan selection composite.
    */
   Vector<GroupModelObject> currentScans = new Vector<GroupModelObject>();
   /**
    * Scans the user checked in this dialog that do not already include the rule through its parent
    * category.
    */
   Vector<GroupModelObject> checkedGroups = new Vector<GroupModelObject>();
   /**
    * Scans the rule is to be removed from; checking such a scan again takes it off this list.
    */
   Vector<GroupModelObject> removedScans = new Vector<GroupModelObject>();

   TemplateRuleModelObject templateRuleToEdit;

   /**
    * A constructor to create an EditRuleDialog to edit an existing template rule instance.
    * 
    * @param shell the shell to use.
    * @param templateRuleToEdit the rule to edit.
    * @param fromCopyAction whether or not this rule is being created from a copy.
    * @param suggestedParent the parent for this rule.  Can be null.  Only used in the case of a copy
    *   if this rule is being copied to a different rule file.  In that case, the parent is in the nature
    *   of a suggested value.
    */
   public EditTemplateRuleDialog(Shell shell, TemplateRuleModelObject templateRuleToEdit,
      boolean fromCopyAction, CategoryModelObject suggestedParent)
     {
      super(shell);
      // Adds SWT.RESIZE to the default shell style so the tabbed dialog can be resized.
      setShellStyle(getShellStyle() | SWT.RESIZE);
      this.templateRuleToEdit = templateRuleToEdit;
      // createDialogArea dereferences detailsComposite, optionalDetailsComposite,
      // languageSpecificTemplates and templateRuleToEdit, all of which are set only in this block,
      // so the dialog must be opened for a non-null rule whose stored rule is templated.
      if ((templateRuleToEdit != null) && (templateRuleToEdit.getRule() instanceof ITemplatedSourceScanRule))
        {
         ITemplatedSourceScanRule previousData =
          (ITemplatedSourceScanRule)templateRuleToEdit.getRule();
         if (previousData != null)
           {
            IRuleTemplate template = null;
            IRuleTemplate[] allDetectionTemplates =
             SourceScanExtensionUtility.getContributedTemplates();

            // Looks for the contributed template whose class matches the class the rule records; a
            // scope-filtering C++ template or a null class skips the search and leaves
            // currentDetectionInfo null.
            Class templateClass = previousData.getAssociatedDetectionTemplate();
            DetectionTemplateCollectorPair initializedTemplate = null;
            if((templateClass != null) && (templateClass != CPPScopeFilteringRuleTemplate.class))
              {
               for (int i = 0; i < allDetectionTemplates.length; i++)
                 {
                  if (allDetectionTemplates[i].getClass().equals(templateClass))
                    {
                     template = allDetectionTemplates[i];
                     // The pair is seeded with the saved rule data and with the fix template of
                     // the recorded fix class, then cached in populatedDetectors so that
                     // reselecting this template later restores it.
                     initializedTemplate =
                      new DetectionTemplateCollectorPair(template, previousData, getFixTemplate(
                       template, previousData.getAssociatedFixTemplate()));
                     populatedDetectors.addElement(initializedTemplate);
                     break;
                    }
                 }
              }

            currentDetectionInfo = initializedTemplate;

            //languate profile needs to always be set
            languageProfile =
              LanguageExtensionManager.getNamedLanguageExtension(previousData.getLanguageType());
            IRuleTemplate[] allLanguageSpecificTemplates =
             SourceScanExtensionUtility.getContributedTemplates(languageProfile);
            Vector<IRuleTemplate> ruleLanguageSpecificTemplates =
             new Vector<IRuleTemplate>();
            // Null entries and precondition-only templates are left out, so only templates usable
            // as a rule's detection reach the combo; a null array from the utility gives an empty
            // list.
            for (int i = 0; (allLanguageSpecificTemplates != null) && (i < allLanguageSpecificTemplates.length); i++)
              {
               if ((allLanguageSpecificTemplates[i] != null) &&
                   !allLanguageSpecificTemplates[i].isForPreconditionOnly())
                 {
                  ruleLanguageSpecificTemplates.add(allLanguageSpecificTemplates[i]);
                 }
              }

            //cast from Vector<IRuleTemplate> to IRuleTemplate[]
            languageSpecificTemplates = new IRuleTemplate[ruleLanguageSpecificTemplates.size()];
            // toArray fills the presized array in place because its length equals the vector size.
            languageSpecificTemplates =
              ruleLanguageSpecificTemplates.toArray(languageSpecificTemplates);            

           }
         // Preconditions are taken only when references exist; otherwise the empty vector from the
         // field initializer stays.
         if (templateRuleToEdit.getPreconditionReferences() != null)
           {
            currentPreConditions = templateRuleToEdit.getPreconditions();
           }
         if (templateRuleToEdit.getMoreGeneralThanList() != null)
           {
            currentMoreGeneralList = new Vector<RuleReferenceModelObject>();
            currentMoreGeneralList.addAll(templateRuleToEdit.getMoreGeneralThanList());
           }
         if (templateRuleToEdit.getMoreSpecificThanList() != null)
           {
            currentMoreSpecificList = new Vector<RuleReferenceModelObject>();
            currentMoreSpecificList.addAll(templateRuleToEdit.getMoreSpecificThanList());
           }
         // A suggested parent, used when copying into another rule file, takes precedence over the
         // rule's own parent. A category reference is resolved to the category it points at, and
         // any other parent type leaves parentCategory null.
         if (suggestedParent != null)
           {
            parentCategory = suggestedParent;
           }
         else
           {
            ICodeScanModelObject parent = templateRuleToEdit.getParent();
            if (parent != null)
              {
               if (parent instanceof CategoryReferenceModelObject)
                 {
                  parentCategory =
                     ((CategoryReferenceModelObject)parent).getReferencedCategory();
                 }
               else if (parent instanceof CategoryModelObject)
                 {
                  parentCategory = (CategoryModelObject)parent;
                 }
              }
           }

         if ((previousData != null) && (previousData.getGeneralProperties() != null))
           {
            existingRuleID = previousData.getGeneralProperties().getId();
           }
         // The composite receives !fromCopyAction, so it is configured differently for an edit and
         // for a copy.
         detailsComposite =
           new GeneralRuleDetailsComposite(this, previousData, templateRuleToEdit
             .getStorageFile(),   !fromCopyAction, null);
         // Receives the separate related-rule vectors built above and the rule's ID.
         optionalDetailsComposite = new RuleAdditionalDetailsComposite(this, languageProfile, 
           currentMoreGeneralList, currentMoreSpecificList, templateRuleToEdit.getID());
        }
      // The field is set after the composites, which read the parameter directly; createDialogArea
      // reads this field when it builds the parent-category composite.
      this.fromCopyAction = fromCopyAction;
     }

  protected Control createContents(Composite parent)
    {
      // JFace creates the dialog area before the button bar, so validatePage running inside
      // createDialogArea finds no OK button to disable; the error state is rechecked here once the
      // buttons exist.
      Control ret = super.createContents(parent);
      Button okButton = getButton(Dialog.OK);
      if ((okButton != null) && (okButton.isEnabled()) && (getCurrentErrorMessage() != null))
        {
         // While an error is pending, the detection customize button is disabled as well.
         okButton.setEnabled(false);
         if (customizeDetectionTemplate != null)
           {
            customizeDetectionTemplate.setEnabled(false);
           }
        }
      return ret;
    }  
  
   /**
    * Creates the main dialog area.
    * @param parent the parent control.
    * 
    * @return the new control.
    */
   protected Control createDialogArea(Composite parent)
     {
      // NLS.bind inserts the existing rule ID into the title text, and the same string also
      // becomes the shell title.
      String dialogTitleWithRuleID = NLS.bind(S_DIALOG_TITLE, existingRuleID);
      setTitle(dialogTitleWithRuleID);
      getShell().setText(dialogTitleWithRuleID);
      setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/templat_rule_wizban.gif")); //$NON-NLS-N$ 

      Composite main = CommonControls.createComposite(parent, 1);
      TabFolder tabFolder = new TabFolder(main, SWT.NONE);
      // The folder fills the width and takes any extra vertical space.
      tabFolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL
        | GridData.GRAB_VERTICAL));

      //general data tab
      TabItem groupTab = new TabItem(tabFolder, SWT.NONE); 
      // The general-details composite already exists from the constructor; only its controls are
      // created here.
      groupTab.setText(S_GENERAL_TAB_NAME);
      Group generalDetailsArea =
        CommonControls.createGroup(tabFolder, S_GENERAL_DATA_GROUP_NAME); 
      detailsComposite.createComposite(generalDetailsArea);
      groupTab.setControl(generalDetailsArea);

      //detection tab
      TabItem rulesTab = new TabItem(tabFolder, SWT.NONE);
      rulesTab.setText(S_DETECTION_TAB_NAME);
      rulesTab.setControl(createDetectionTabContents(tabFolder)); 

      //other info tab
      TabItem optionalInfoTab = new TabItem(tabFolder, SWT.NONE);
      optionalInfoTab.setText(S_OTHER_INFO_TAB_NAME);
      Composite optionalDetailsArea = CommonControls.createComposite(tabFolder);
      optionalDetailsComposite.createComposite(optionalDetailsArea);
      optionalInfoTab.setControl(optionalDetailsArea);

      //parent category tab
      TabItem categoryInfoTab = new TabItem(tabFolder, SWT.NONE);
      categoryInfoTab.setText(S_CATEGORY_TAB_NAME);
      Composite parentCatArea = CommonControls.createComposite(tabFolder);
      // Built here rather than in the constructor; the scans tab, refreshScanSelection and
      // getModifiedParentCategory all read its chosen category.
      parentCategoryComposite =
        new EditRuleParentCategoryComposite(parentCategory, this, fromCopyAction, true, this);
      parentCategoryComposite.createControls(parentCatArea);
      categoryInfoTab.setControl(parentCatArea);

      //scans tab
      TabItem scanSelectionTab = new TabItem(tabFolder, SWT.NONE);
      scanSelectionTab.setText(S_SCANS_TAB_NAME);
      Composite scansArea = CommonControls.createComposite(tabFolder);
      scanSelectionComposite = new EditRuleScanSelectionComposite(this, true, this);
      // The scan composite gets the chosen category before its controls are created.
      // populateScansPage runs after createControls because it returns early while the composite
      // has no groups or tree viewer.
      scanSelectionComposite.setParent(parentCategoryComposite.getChosenCategory());
      scanSelectionComposite.createControls(scansArea);
      populateScansPage();
      scanSelectionTab.setControl(scansArea);

      //rule help tab
      TabItem ruleHelpTab = new TabItem(tabFolder, SWT.NONE);
      ruleHelpTab.setText(S_HELP_TAB_NAME);
      Composite ruleHelpArea = CommonControls.createComposite(tabFolder);
      ruleHelpComposite = 
              new AttachRuleHelpComposite(templateRuleToEdit.getGeneralProperties(), this);
      ruleHelpComposite.createControls(ruleHelpArea);
      ruleHelpTab.setControl(ruleHelpArea);

      // First validation after all composites exist; the OK button is still absent at this point,
      // and createContents covers that.
      validatePage();

      // add in the F1 help
      IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
      // Links the shell to the F1 help resource for this dialog.
      helpSystem.setHelp(getShell(),
        SourceScanF1HelpConstants.getHelpResourceString("editTemplateRule"));

      //setting the font on the main composite should set the font for all the controls
      Dialog.applyDialogFont(main);
      return main;
     }
   
   //creates the detection tab with the preconditions, language rules, templates, and 
   //template editor buttons
   private Composite createDetectionTabContents(Composite parent)
     {
      // Builds the precondition area, then a three-column grid whose rows hold a label, a combo
      // and a customize button, first for the detection template and then for the fix template.
      Composite main = CommonControls.createComposite(parent);

      //preconditions group
      preconditionArea = new PreconditionAreaComposite(languageProfile, detailsComposite);
      preconditionArea.setInitialData(currentPreConditions);
      preconditionArea.createControls(main);
      // Preconditions are disabled for a Sabretalk language profile and enabled for any other
      // profile.
      if (languageProfile instanceof SabretalkLanguageExtension)
        {
         preconditionArea.setEnabled(false);
        }
      else
        {
         preconditionArea.setEnabled(true);
        }

      //template selection area
      Composite templateDetailsArea = CommonControls.createComposite(main, 3);
      CommonControls.createLabel(templateDetailsArea, S_TEMPLATE_SELECTION_PROMPT);
      detectionTemplateSelector = CommonControls.createCombo(templateDetailsArea, true);
      detectionTemplateSelector.addListener(SWT.Selection, this);

      //customize template button      
      customizeDetectionTemplate =
        CommonControls.createPushButton(templateDetailsArea, S_CUSTOMIZE_BUTTON_NAME); 
      customizeDetectionTemplate.addListener(SWT.Selection, this);

      populateDetectionTemplates();

      CommonControls.createLabel(templateDetailsArea, S_FIX_TEMPLATE_SELECTION_PROMPT);
      fixTemplateSelector = CommonControls.createCombo(templateDetailsArea, true);
      fixTemplateSelector.addListener(SWT.Selection, this);

      customizeFixTemplate = CommonControls.createButton(templateDetailsArea, S_CUSTOMIZE_BUTTON_NAME); 
      customizeFixTemplate.addListener(SWT.Selection, this);

      // Runs after customizeFixTemplate exists, because it enables or disables that button.
      populateFixTemplates();

      return main;
     }

   //populates the detection templates into the detection template selector combo box.
   private void populateDetectionTemplates()
     {
      // Stays -1 when no template equals the current pair's template. The combo is then left
      // without a selection, which getCurrentErrorMessage reports as no template selected.
      int selectionIndex = -1;

      for (int i = 0; i < languageSpecificTemplates.length; i++)
        {
         detectionTemplateSelector.add(languageSpecificTemplates[i].getName());
         // The loop does not stop at a match, so if several entries were equal the last one would
         // be selected.
         if ((currentDetectionInfo != null) &&
             languageSpecificTemplates[i].equals(currentDetectionInfo.detectionTemplate))
           {
            selectionIndex = i;
           }
        }

      if (selectionIndex >= 0)
        {
         detectionTemplateSelector.select(selectionIndex);
        }
     }

   //populates the fix templates into the fix template selector combo box.
   private void populateFixTemplates()
     {
      // Clears the previous entries so that switching detection templates does not stack fix
      // lists.
      fixTemplateSelector.removeAll();
      //add default
      currentAvailableFixes = new IFixTemplate[0];
      // Without a detection template, the combo ends up holding only the no-fix entry and
      // currentAvailableFixes stays empty.
      int fixIndex = -1;

      if ((currentDetectionInfo != null) && (currentDetectionInfo.detectionTemplate != null))
        {
         IRuleTemplate selectedRule = currentDetectionInfo.detectionTemplate;

         IFixTemplate[] fixTemplates = selectedRule.getPossibleFixTemplates();
         currentAvailableFixes = fixTemplates;

         for (int i = 0; (fixTemplates != null) && (i < fixTemplates.length); i++)
           {
            fixTemplateSelector.add(fixTemplates[i].getFixTemplateName());
            // Fix templates are matched by class rather than by identity, so a fix instance taken
            // from another getPossibleFixTemplates call still gets preselected.
            if ((currentDetectionInfo.getCurrentFixTemplate() != null) &&
                fixTemplates[i].getClass().equals(
                  currentDetectionInfo.getCurrentFixTemplate().getClass()))
              {
               fixIndex = i;
              }
           }
        }

      // The no-fix entry is appended last, at index currentAvailableFixes.length (for example
      // index 2 when two fixes exist), which getSelectedFixTemplate maps to null.
      fixTemplateSelector.add(FixTemplateDetailsCollectionPage.S_NO_FIX_TEXT);
      if (fixIndex >= 0)
        {
         fixTemplateSelector.select(fixIndex);
         customizeFixTemplate.setEnabled(true);
        }
      else
        {
         // With no matching fix, the no-fix entry is selected and customizing is disabled, since
         // there is no fix template to edit.
         fixTemplateSelector.select(fixTemplateSelector.getItemCount() - 1);
         customizeFixTemplate.setEnabled(false);
        }
     }
   //populates all current scans
   public void populateScansPage()
     {
      // Returns early, leaving currentScans and groupsTreeViewer unchanged, when the composite has
      // no groups or no viewer.
      if ((scanSelectionComposite.getCurrentGroups() == null) ||
          (scanSelectionComposite.getGroupsTreeViewer() == null))
        {
         return;
        }

      currentScans = scanSelectionComposite.getCurrentGroups();
      groupsTreeViewer = scanSelectionComposite.getGroupsTreeViewer();
      groupsTreeViewer.setAllChecked(false);

      //add listeners
      groupsTreeViewer.addCheckStateListener(this);
      // Both this dialog and the composite listen, so a check updates checkedGroups and
      // removedScans here as well as the composite's own state; each call of this method registers
      // both listeners again.
      groupsTreeViewer.addCheckStateListener(scanSelectionComposite);

      for (GroupModelObject scan : currentScans)
        {
         // A scan that contains the parent category already includes the rule through it and is
         // shown gray-checked. Any other scan is checked only when it contains the rule itself.
         if (scan.containsCategory(parentCategory))
           {
            groupsTreeViewer.setGrayChecked(scan, true);
           }
         else if (scan.containsRule(templateRuleToEdit.getID(), true))
           {
            groupsTreeViewer.setChecked(scan, true);
           }
        }
     }
   
   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.tpf.ztpf.migration.wizards.IVariableCompositeHandler#getCurrentVariableList()
    */
   public ExpressionDataManager getCurrentVariableList()
     {
      // Returns null unless the current pair has a detector collector with a defined variable
      // list.
      ExpressionDataManager variables = null;
      if ((currentDetectionInfo != null) && (currentDetectionInfo.detectorCollector != null) &&
          (currentDetectionInfo.detectorCollector.getDefinedVariableList() != null))
        {
         variables = currentDetectionInfo.detectorCollector.getDefinedVariableList();
        }
      return variables;
     }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.tpf.ztpf.migration.wizards.IVariableCompositeHandler#handleCompositeUpdated(
    * com.ibm.tpf.util.SystemMessagePackage)
    */
   public void handleCompositeUpdated(SystemMessagePackage errorMessage)
     {
      // Passing null clears the stored error so the template checks apply again.
      currentErrorMsg = errorMessage;
      validatePage();
     }
   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
    */
   public void handleEvent(Event event)
     {
      // Events without a widget skip the dispatch but still reach validatePage at the end.
      if ((event != null) && (event.widget != null))
        {
         if (event.widget.equals(customizeDetectionTemplate))
           {
            handleCustomizeDetectionTemplate();
           }
         else if (event.widget.equals(customizeFixTemplate))
           {
            handleCustomizeFixTemplate();
           }
         else if (event.widget.equals(detectionTemplateSelector))
           {
            IRuleTemplate detector = getSelectedDetectionTemplate();
            // The current pair is cleared first, so a combo with no selection leaves the dialog
            // without detection data.
            currentDetectionInfo = null;

            if (detector != null)
              {
               // Reuses the cached pair for this template so that earlier customizations survive
               // switching templates.
               for (int i = 0; i < populatedDetectors.size(); i++)
                 {
                  if (populatedDetectors.elementAt(i).detectionTemplate.equals(detector))
                    {
                     currentDetectionInfo = populatedDetectors
                       .elementAt(i);
                     break;
                    }
                 }

               if ((currentDetectionInfo == null) && (populatedDetectors != null) &&
                   (populatedDetectors.size() > 0))
                 {
                  // A template not yet visited is seeded from the first cached pair's interim
                  // rule, built with the current general information; with nothing cached, its
                  // pair starts without rule data. Either way the new pair is cached.
                  currentDetectionInfo = new DetectionTemplateCollectorPair(detector, populatedDetectors.firstElement()
                      .getInterimRuleInstance(detailsComposite.getGeneralInformation()), getSelectedFixTemplate());
                  populatedDetectors.addElement(currentDetectionInfo);
                 }
               else if ((currentDetectionInfo == null) &&
                        ((populatedDetectors == null) || (populatedDetectors.size() == 0)))
                 {
                  currentDetectionInfo =
                    new DetectionTemplateCollectorPair(detector, null, getSelectedFixTemplate());
                  populatedDetectors.addElement(currentDetectionInfo);
                 }
              }
            // Customizing is enabled once a selection event arrives; getCurrentErrorMessage
            // disables it again when no template is selected.
            if (customizeDetectionTemplate != null)
              {
               customizeDetectionTemplate.setEnabled(true);
              }
            // Rebuilds the fix list and its selection for the newly chosen detection template.
            populateFixTemplates();
           }
         else if (event.widget.equals(fixTemplateSelector))
           {
            if (currentDetectionInfo != null)
              {
               // The chosen fix, or null for the no-fix entry, is stored on the pair, and
               // getCurrentErrorMessage then checks that fix's collector.
               currentDetectionInfo.setCurrentFixTemplate(getSelectedFixTemplate());
              }
            customizeFixTemplate.setEnabled(getSelectedFixTemplate() != null);
           }
        }
      // Every event ends in a revalidation, so the OK button and the title message follow each
      // change.
      validatePage();
     }

   //handles a request to edit the selected detection template.
   private void handleCustomizeDetectionTemplate()
     {
      // Does nothing when no detection pair is current.
      if (currentDetectionInfo != null)
        {
         // The editor gets an interim rule built from the pair plus the general information
         // currently in the details composite.
         ITemplatedSourceScanRule interimRuleInstance =
           currentDetectionInfo.getInterimRuleInstance(detailsComposite.getGeneralInformation());
         TemplateEditorDialog editDialog =
           new TemplateEditorDialog(detectionTemplateSelector.getShell(),
            currentDetectionInfo.detectionTemplate, interimRuleInstance, S_CUSTOMIZE_TEMPLATE_TITLE); 

         int rc = editDialog.open();
         // Only OK replaces the pair's detector collector; on cancel the previous collector and
         // its completeness are kept.
         if (rc == Dialog.OK)
           {
            currentDetectionInfo.detectorCollector = editDialog.getCollector();
           }
        }
     }
   
   //handles a request to edit the selected fix template.
   private void handleCustomizeFixTemplate()
     {
      if ((getSelectedFixTemplate() != null) && (currentDetectionInfo != null))
        {
         // The fix editor receives the detection collector as well as the fix template and an
         // interim rule instance.
         TemplateEditorDialog editDialog =
           new TemplateEditorDialog(customizeFixTemplate.getShell(), currentDetectionInfo.detectorCollector,
            getSelectedFixTemplate(), currentDetectionInfo.getInterimRuleInstance(detailsComposite.getGeneralInformation()), S_CUSTOMIZE_FIX_TITLE); 

         int rc = editDialog.open();
         if (rc == Dialog.OK)
           {
            // On OK the fix collector is stored on the pair, and getCurrentErrorMessage later
            // checks whether it is complete.
            currentDetectionInfo.setFixTemplateCollector(editDialog.getCollector());
           }
        }
     }

   //gets the selected detection template (or null)
   private IRuleTemplate getSelectedDetectionTemplate()
     {
      IRuleTemplate template = null;
      if (detectionTemplateSelector != null)
        {
         // The combo index equals the array index because populateDetectionTemplates adds names in
         // array order; -1 means nothing is selected and yields null.
         int selectedTemplate = detectionTemplateSelector.getSelectionIndex();
         if ((selectedTemplate >= 0) && (selectedTemplate <= languageSpecificTemplates.length))
           {
            template = languageSpecificTemplates[selectedTemplate];
           }
        }
      return template;
     }

   //gets the selected fix template (or null)
   private IFixTemplate getSelectedFixTemplate()
     {
      IFixTemplate selectedFix = null;
      if (fixTemplateSelector != null)
        {
         int selectedFixTemplate = fixTemplateSelector.getSelectionIndex();
         // The no-fix entry sits at index currentAvailableFixes.length, outside this bound, so it
         // yields null just like having no selection.
         if ((selectedFixTemplate >= 0) && (selectedFixTemplate < currentAvailableFixes.length))
           {
            selectedFix = currentAvailableFixes[selectedFixTemplate];
           }
        }
      return selectedFix;
     }
   /**
    * A method to get the modified rule
    * @return the rule
    */
   public ITemplatedSourceScanRule getModifiedRule()
     {
      // Built once from the current pair and the general information. Later calls return the same
      // instance even if the dialog changed in between, and the result stays null while there is
      // no detection pair.
      if ((modifiedRule == null) && (currentDetectionInfo != null))
        {
         ITemplatedSourceScanRule ruleInstance =
           currentDetectionInfo.getInterimRuleInstance(detailsComposite.getGeneralInformation());
         modifiedRule = ruleInstance;
        }
      return modifiedRule;
     }

   /**
    * A method to get the modified storage file.
    * @return
    */
   public SourceScanConfigurationFileEntry getModifiedStorageFile()
     {
      // Returns the storage file chosen in the general-details composite.
      return detailsComposite.getSelectedStorageFile();
     }
   /**
    * A method to get Modified preconditions
    * @return the preconditions
    */
   public Vector<IDetectionPrecondition> getModifiedPreconditions()
     {
      // preconditionArea exists only after createDialogArea has built the detection tab.
      return preconditionArea.getChosenPreconditions();
     }

   /**
    * A method to get the more general than list.
    * @return a list of rule IDs
    */
   public Vector<RuleReferenceModelObject> getMoreGeneralThanList()
     {
      return optionalDetailsComposite.getMoreGeneralThanRuleList();
     }

   /**
    * A method to get the more specific than list.
    * @return a list of rule IDs
    */
   public Vector<RuleReferenceModelObject> getMoreSpecificThanList()
     {
      return optionalDetailsComposite.getMoreSpecificThanRuleList();
     }
   /**
    * A method to get the modified parent category
    * @return
    */
   public CategoryModelObject getModifiedParentCategory()
     {
      // parentCategoryComposite exists only after createDialogArea has built the parent category
      // tab.
      return parentCategoryComposite.getChosenCategory();
     }

   /**
    * persists new preconditions
    */
   public void persistNewPreconditions()
     {
      // Null-guarded, so it does nothing when the detection tab was never built.
      if (preconditionArea != null)
        {
         preconditionArea.persistNewPreconditions();
        }

     }
   protected void validatePage()
    {
      // Without an error the general instruction is shown; otherwise the message package writes
      // itself into this dialog's title area.
      SystemMessagePackage errorMsg = getCurrentErrorMessage();
      if (errorMsg == null)
        {
         setMessage(S_GENERAL_TEXT);
        }
      else
        {
         errorMsg.displayInTitleAreaDialog(this); 
        }
      // The OK button exists only once the button bar has been created; before that,
      // createContents performs the same enabling check.
      if (this.getButton(IDialogConstants.OK_ID) != null)
        {
         this.getButton(IDialogConstants.OK_ID).setEnabled(errorMsg == null);
        }
    }
  
  /**
   * Returns the first problem in a fixed order: an error reported by a child composite, then a
   * missing detection template, then an incomplete detection template, then an incomplete fix
   * template. Null means no problem, and validatePage then enables OK.
   */
  private SystemMessagePackage getCurrentErrorMessage()
    {

      SystemMessagePackage errorMsg = null;
      
      if (currentErrorMsg != null)
      {
        errorMsg = currentErrorMsg;
      }
      else
      {
        if (getSelectedDetectionTemplate() != null)
          {
           // A selected template counts as incomplete when there is no pair, when the pair has no
           // detector collector, or when the collector reports itself incomplete; the template's
           // name fills the message.
           if ((currentDetectionInfo == null) || (currentDetectionInfo.detectorCollector == null) ||
               (!currentDetectionInfo.detectorCollector.isTemplateComplete()))
             {
              String[] subVars =
                { getSelectedDetectionTemplate().getName() };
              errorMsg = new SystemMessagePackage(SM_DETECTION_TEMPLATE_INCOMPLETE, subVars);
              errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
             }
          }
        else
          {
           errorMsg = new SystemMessagePackage(SM_DETECTION_TEMPLATE_NOT_SELECTED, null);
           errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
           // With no template selected, the customize button is disabled because there is nothing
           // to edit.
           if (customizeDetectionTemplate != null)
             {
              customizeDetectionTemplate.setEnabled(false);
             }
          }

        // The fix check runs only when detection passed, a real fix is selected and the pair
        // records a fix. The no-fix entry makes getSelectedFixTemplate null, so no fix error can
        // arise then.
        if ((errorMsg == null) && (getSelectedFixTemplate() != null) &&
            (currentDetectionInfo != null) && (currentDetectionInfo.getCurrentFixTemplate() != null))
          {
           // For example, a complete detector whose pair has a null fix collector yields the
           // fix-incomplete message naming the selected fix.
           if ((currentDetectionInfo.getFixCollector() == null) ||
               !currentDetectionInfo.getFixCollector().isTemplateComplete())
             {

              String[] subVars =
                { getSelectedFixTemplate().getFixTemplateName() };
              errorMsg = new SystemMessagePackage(SM_FIX_TEMPLATE_INCOMPLETE, subVars);
              errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
             }
          }
     }
      return errorMsg;
    }

   /**
    * Returns the possible fix of detectionTemplate whose class equals fixClassName, keeping the
    * last match, or null when none matches or the template offers no fixes; a null class matches
    * nothing because Class.equals(null) is false.
    */
   private IFixTemplate getFixTemplate(IRuleTemplate detectionTemplate, Class fixClassName)
     {
      IFixTemplate currentFixTemplate = null;
      IFixTemplate[] fixTemplates = detectionTemplate.getPossibleFixTemplates();
      for (int i = 0; (fixTemplates != null) && (i < fixTemplates.length); i++)
        {
         if (fixTemplates[i].getClass().equals(fixClassName))
           {
            currentFixTemplate = fixTemplates[i];
           }
        }
      return currentFixTemplate;
     }

   
   /* (non-Javadoc)
    * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
    */
   public void checkStateChanged(CheckStateChangedEvent event)
     {
      // Tree elements are cast to GroupModelObject, so the viewer is expected to hold only scans.
      GroupModelObject scan = (GroupModelObject)event.getElement();
      boolean checked = event.getChecked();

      // A newly checked scan is recorded only when it is not already recorded and does not include
      // the parent category; if it was pending removal, it is taken off that list.
      if (checked && (checkedGroups != null))
        {
         if ((!checkedGroups.contains(scan)) && (removedScans != null) &&
             !scan.containsCategory(parentCategory))
           {
            checkedGroups.add(scan);
            if (removedScans.contains(scan))
              {
               removedScans.remove(scan);
              }
           }
        }
      else if (!checked && (checkedGroups != null) && (removedScans != null))
        {
         // Unchecking a scan that was checked in this dialog undoes that check. A scan not checked
         // here, such as one checked by populateScansPage, is recorded as removed. Scans that
         // include the parent category are never added to removedScans by this method.
         if (checkedGroups.contains(scan))
           {
            checkedGroups.remove(scan);
            if (!scan.containsCategory(parentCategory))
              {
               removedScans.add(scan);
              }
           }
         else if (!scan.containsCategory(parentCategory))
           {
            removedScans.add(scan);
           }
        }
     }

   /**
    * A method to get all the groups this rule was added to.
    * @return Vector
    */
   public Vector<GroupModelObject> getAddedGroups()
    {
    // Delegates to the scan selection composite, which keeps its own added-groups list.
    return scanSelectionComposite.getAddedGroups();
    }

  public String getAttachedHelpPath() {
    // Reads the composite's field directly, so it can be used only after createDialogArea has
    // built the help tab.
    return ruleHelpComposite.plugInPathLocation;
  }

  
  /**
   * A method to reset all the groups added to a rule.
   */
  public void resetAddedGroups()
    {
     scanSelectionComposite.resetAddedGroups();
    }

  /**
   * A method to get all checked groups.
   * @return vector
   */
  public Vector<GroupModelObject> getCheckedScans()
    {
    // Returns the live vector rather than a copy, so callers see later check events.
    return checkedGroups;
    }
  
  /**
   * A method to get all removed groups.
   * @return vector
   */
  public Vector<GroupModelObject> getRemovedScans()
    {
    // Returns the live vector rather than a copy, so callers see later check events.
    return removedScans;   
    }
  
  /**
   * A refresh of all groups has to be done.  All the groups this rule is contained
   * in that are not in this category's subtree are either unselected or selected but grayed.
   * Can environment is rule is in a category's subtree, group will be selected but
   * grayed
   */
  public void refreshScanSelection()
    {
     // The scan composite is pointed at the newly chosen category before the tree is rebuilt.
     scanSelectionComposite.setParent(parentCategoryComposite.getChosenCategory());
      
     // All checks, gray states and both tracking lists are reset, so selections made earlier in
     // this dialog are discarded.
     groupsTreeViewer.setAllChecked(false);
     checkedGroups.removeAllElements();
     removedScans.removeAllElements();
     
     //unset all grayed items
     Object[] grayedScans = groupsTreeViewer.getGrayedElements();
     for (int i = 0; i < grayedScans.length; i++)
       {
        groupsTreeViewer.setGrayed(grayedScans[i], false);
       }
     
     if (currentScans != null)
       {
        // A scan that includes the chosen category is gray-checked. Otherwise, when it does not
        // include parentCategory (the original parent, which this method never updates), it is
        // checked if it contains the rule directly. A scan that includes the original parent but
        // not the chosen one stays unchecked.
        for (int i = 0; i < currentScans.size(); i++)
          {
           //if environment is rule is in tree, gray it
           if (currentScans.elementAt(i).containsCategory(
             parentCategoryComposite.getChosenCategory()))
             {
              groupsTreeViewer.setGrayChecked(currentScans.elementAt(i), true);
             }
           else if (!currentScans.elementAt(i).containsCategory(parentCategory))
             {
              if (currentScans.elementAt(i).containsRule(templateRuleToEdit.getID(), true))
                {
                 groupsTreeViewer.setChecked(currentScans.elementAt(i), true);
                }
             }
           //if the group contains the chosen category and the rule itself, mark it removed
           if (currentScans.elementAt(i).containsCategory(
             parentCategoryComposite.getChosenCategory()))
             {
              // A scan that includes the chosen category and also lists the rule directly is put
              // in removedScans, even though it is shown gray-checked.
              if (currentScans.elementAt(i).containsRule(templateRuleToEdit.getID(), true))
                {
                 removedScans.add(currentScans.elementAt(i));
                }
             }
          }
       }
     
     // Refreshes the composite's labels to match the rebuilt selection.
     scanSelectionComposite.resetLabels();
    }

  /**
   * A method to set all checked and removed groups.
   * @param checkedScans
   * @param removedGroups
   */
  public void setCheckedGroups(Vector<GroupModelObject> checkedScans, Vector<GroupModelObject> removedGroups)
    {
     // Stores the given vectors themselves, so later check events add to and remove from the
     // caller's vectors.
     checkedGroups = checkedScans;
     removedScans = removedGroups;
    }
  
  /**
   * A method to check if we have attached help for a rule.
   * @return boolean
   */
  public boolean hasAttachedHelp() 
    {
     return ruleHelpComposite.hasAttachedHelp();
    }
  }
