/*
 * Supplies the localized user-interface strings for the debug information locator dialogs and the
 * new session wizard page. When the class is first loaded, its static initializer has NLS read the
 * properties bundle named by BUNDLE_NAME and assign each public static String field the value
 * whose key equals the field name, so renaming a field requires renaming its key.
 */
package com.ibm.tpf.system.remote.debug.info;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  /**
   * Resolved like a resource bundle base name, so it must match the package and base name of the
   * properties file.
   */
  private static final String BUNDLE_NAME = "com.ibm.tpf.system.remote.debug.info.messages"; //$NON-NLS-1$

  // dialog
  public static String DebugInfoLocatorSelectionDialog_msg;
  public static String DebugInfoLocatorSelectionDialog_pageTitle;
  public static String DebugInfoLocatorSelectionDialog_windowTitle;
  public static String DebugInfoLocatorTableComposite_AddButton;
  public static String DebugInfoLocatorTableComposite_NewButton;
  public static String DebugInfoLocatorTableComposite_DetailsButton;
  public static String DebugInfoLocatorTableComposite_EditButton;
  public static String DebugInfoLocatorTableComposite_RemoveButton;
  public static String DebugInfoLocatorTableComposite_DeleteButton;
  public static String DebugInfoLocatorTableComposite_MoveDownButton;
  public static String DebugInfoLocatorTableComposite_MoveUpButton;
  public static String DebugInfoLocatorTableComposite_name;
  public static String DebugInfoLocatorTableComposite_note;
  public static String DebugInfoLocatorTableComposite_remoteHost;
  public static String DebugInfoLocatorTableComposite_systemType;
  public static String DebugInfoLocatorTableComposite_remotePaths;
  public static String DebugInfoLocatorTableComposite_timeout;
  public static String DebugInfoLocatorTableComposite_useDebugInfoLocator;
  public static String DebugInfoLocatorTableComposite_userID;

  // new session wizard page
  public static String NewSessionWizardRemoteDebugInfoPage_pageDesc;
  public static String NewSessionWizardRemoteDebugInfoPage_pageTitle;
  public static String NewSessionWizardRemoteDebugInfoPage_checkBox;

  //create dialog
  public static String NewDebugInfoLocatorDialog_duplicateNameError;
  public static String NewDebugInfoLocatorDialog_duplicateRemoteDir;
  public static String NewDebugInfoLocatorDialog_locatorName;
  public static String NewDebugInfoLocatorDialog_msg;
  public static String NewDebugInfoLocatorDialog_namePrompt;
  public static String NewDebugInfoLocatorDialog_New;
  public static String NewDebugInfoLocatorDialog_passswordDialogTitle;
  /**
   * NewDebugInfoLocatorDialog shows this when a remote path is longer than 415 characters, both
   * from the path validator and while the add text is being edited.
   */
  public static String NewDebugInfoLocatorDialog_remoteDirLengthError;
  public static String NewDebugInfoLocatorDialog_remoteDirPrompt;
  public static String NewDebugInfoLocatorDialog_remoteHost;
  /**
   * verifyPageContents shows this when the host text exceeds 100 characters; the user ID error
   * below applies past 50 characters.
   */
  public static String NewDebugInfoLocatorDialog_remoteHostError;
  public static String NewDebugInfoLocatorDialog_remoteHostPrompt;
  public static String NewDebugInfoLocatorDialog_remotePaths;
  public static String NewDebugInfoLocatorDialog_timeout;
  /**
   * Used when the timeout text does not parse as an integer or falls outside 0 to 255.
   */
  public static String NewDebugInfoLocatorDialog_timeoutError;
  public static String NewDebugInfoLocatorDialog_timeoutPrompt;
  public static String NewDebugInfoLocatorDialog_userID;
  public static String NewDebugInfoLocatorDialog_userIDError;
  public static String NewDebugInfoLocatorDialog_windowTitle;
  
  public static String Message_timestamp_only;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * The private constructor keeps the class static-only, so the strings are reached only through
   * the fields.
   */
  private Messages() {}
}
