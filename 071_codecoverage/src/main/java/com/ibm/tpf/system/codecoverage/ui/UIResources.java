/*
 * Holds the localized texts for the code coverage UI as public static String fields, which the
 * static initializer fills from a properties bundle. Each field receives the value of the bundle
 * key that matches its name exactly, so a field and its key must be renamed together. Callers such
 * as the preference composite and the timestamp property page read the fields directly, e.g.
 * UIResources.TPFCodeCoveragePreferencePageComposite_invalidConnectionTimeout.
 */
package com.ibm.tpf.system.codecoverage.ui;

import org.eclipse.osgi.util.NLS;

public class UIResources extends NLS
{
  /**
   * NLS resolves this base name to ui.properties in this package and picks locale variants such as
   * ui_de.properties for the current locale.
   */
  private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.ui.ui"; //$NON-NLS-1$
  
  // New Code Coverage Session Wizard Resources
  public static String NewCodeCoverageSessionWizardMainPage_title;
  /**
   * NLS sets these fields by reflection when the class initializes, which is why they are public,
   * static and not final.
   */
  public static String NewCodeCoverageSessionWizardMainPage_description;
  public static String NewCodeCoverageSessionComposite_codeCoverageGroupName;
  public static String NewCodeCoverageSessionComposite_subsystemNameLabel;
  public static String NewCodeCoverageSessionComposite_rootSaveDirectoryLabel;
  public static String NewCodeCoverageSessionComposite_rootSaveDirectoryExample;
  public static String NewCodeCoverageSessionComposite_autoSizeAnalysis;
  public static String NewCodeCoverageSessionComposite_autoSourceAnalysis;

  public static String NewCodeCoverageSessionComposite_sessionDescription;
  
  // Automatic Registration Section Resources
  public static String NewCodeCoverageSessionComposite_sessionRegistration;
  public static String NewCodeCoverageSessionComposite_sessionAutoRegister;
  
  public static String NewCodeCoverageSessionWizardConfigurator_page2Title;
  public static String NewCodeCoverageSessionWizardConfigurator_page2NameVerbage;
  public static String NewCodeCoverageSessionWizardConfigurator_page2PoolVerbage;
  
  // Code Coverage Results Filter Dialog Resources
  public static String CodeCoverageResultsFilterDialog_dialogText;
  public static String CodeCoverageResultsFilterDialog_filterResultsAtAllCheckbox;
  public static String CodeCoverageResultsFilterDialog_moduleNamesGroup;
  public static String CodeCoverageResultsFilterDialog_moduleNamesCheckbox;
  public static String CodeCoverageResultsFilterDialog_moduleNamesExample;
  public static String CodeCoverageResultsFilterDialog_sizePercentageGroup;
  public static String CodeCoverageResultsFilterDialog_sizePercentageGroupInstruction;
  public static String CodeCoverageResultsFilterDialog_sizePercentageRange;
  public static String CodeCoverageResultsFilterDialog_sizePercentageLowerErr;
  public static String CodeCoverageResultsFilterDialog_sizePercentageUpperErr;
  public static String CodeCoverageResultsFilterDialog_sizePercentageRangeErr;
  public static String CodeCoverageResultsFilterDialog_specifyModuleNames;
  public static String CodeCoverageResultsFilterDialog_moduleNameTooLong;
  public static String CodeCoverageResultsFilterDialog_asteriskLocationInvalid;
  public static String CodeCoverageResultsFilterDialog_invalidCharacters;
  public static String CodeCoverageResultsFilterDialog_linePercentageGroup;
  public static String CodeCoverageResultsFilterDialog_linePercentageGroupInstruction;
  public static String CodeCoverageResultsFilterDialog_linePercentageRange;
  public static String CodeCoverageResultsFilterDialog_linePercentageLowerErr;
  public static String CodeCoverageResultsFilterDialog_linePercentageUpperErr;
  public static String CodeCoverageResultsFilterDialog_linePercentageRangeErr;

  public static String CodeCoverageResultsFilterDialog_fileExtsGroup;
  public static String CodeCoverageResultsFilterDialog_fileExtsGroupInstruction;
  public static String CodeCoverageResultsFilterDialog_fileExtsExample;
  public static String CodeCoverageResultsFilterDialog_fileExtsError;
  public static String CodeCoverageResultsFilterDialog_fileExtsInvalidChars;
  
  // Code Coverage Preferences Page Resources
  public static String TPFCodeCoveragePreferencePageComposite_ConnectionTimeoutLabel;
  /**
   * The preference composite labels its timeout field with ConnectionTimeoutLabel, shows
   * invalidConnectionTimeout when the text is non-numeric or outside 1 to 30, and captions its two
   * checkboxes with highlightLinesInEditor and useSourceLookup.
   */
  public static String TPFCodeCoveragePreferencePageComposite_invalidConnectionTimeout;
  public static String TPFCodeCoveragePreferencePageComposite_CodeCoverageDaemonPortLabel;
  public static String TPFCodeCoveragePreferencePageComposite_invalidCodeCoverageDaemonPort;

  // Toggle CCVS Editor Decorations preferences
  public static String TPFCodeCoveragePreferencePageComposite_highlightLinesInEditor;
  
  // Toggle use of Source search by default in CCVS Compare
  public static String TPFCodeCoveragePreferencePageComposite_useSourceLookup;

  // Edit Annotations File Dialog Resources
  public static String EditAnnotationsFileForTimestampDirDialog_title;
  public static String EditAnnotationsFileForTimestampDirDialog_titleStartCollection;
  public static String EditAnnotationsFileForTimestampDirDialog_message;
  public static String EditAnnotationsFileForTimestampDirDialog_saveNoPromptLabel;
  
  // Switch to CCVS Perspective Dialog Resources
  public static String ConfirmSwitchToCodeCoveragePerspectiveDialog_title;
  public static String ConfirmSwitchToCodeCoveragePerspectiveDialog_explanationText;
  public static String ConfirmSwitchToCodeCoveragePerspectiveDialog_explanationText2;
  public static String ConfirmSwitchToCodeCoveragePerspectiveDialog_questionText;
  public static String ConfirmSwitchToCodeCoveragePerspectiveDialog_saveNoPromptLabel;
  
  // Timestamp directory property page resources
  public static String TPFCodeCoverageTimestampDirectoryPropertyPage_location;
  /**
   * The timestamp property page uses location and lastModified as the labels of its first two
   * rows, and annotations and mergeInfo as the titles of its two groups.
   */
  public static String TPFCodeCoverageTimestampDirectoryPropertyPage_lastModified;
  public static String TPFCodeCoverageTimestampDirectoryPropertyPage_annotations;
  public static String TPFCodeCoverageTimestampDirectoryPropertyPage_mergeInfo;
  
  // Import CCVS Results Dialog resources
  public static String ImportCodeCoverageResultsDialog_dialogText;
  public static String ImportCodeCoverageResultsDialog_dialogMessage;
  public static String ImportCodeCoverageResultsDialog_dialogBrowse;
  public static String ImportCodeCoverageResultsDialog_dialogCCVSResultsFileLabel;
  public static String ImportCodeCoverageResultsDialog_dialogCCVSResultsFileFilterGroup;
  
  // View CCVS Results action resources
  public static String ViewCCVSResultsAction_actionName;
  
  /**
   * Runs once when the class is first used, so every field is set before any caller reads it; a
   * field whose key is missing from the bundle gets placeholder text naming the key instead of
   * staying null.
   */
  static 
  {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, UIResources.class);
  }

  /**
   * Private, so the class is used only through its static fields.
   */
  private UIResources()
  {
    // prevent instantiation of this class
  }
}
