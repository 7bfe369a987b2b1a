package com.ibm.tpf.menumanager.wizards.menu;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized strings
 */

public class Messages extends NLS
{
  /**
   * Base name of the properties bundle; each public field below is filled from the key of the same
   * name.
   */
  private static final String BUNDLE_NAME = "com.ibm.tpf.menumanager.wizards.menu.messages"; //$NON-NLS-1$

  /** Page name for adding actions */
  public static String AddActionsPage_0;

  /** Page title for adding actions */
  public static String AddActionsPage_1;

  /** Page description for adding actions */
  public static String AddActionsPage_2;

  /** Page name for adding menus */
  public static String AddMenusPage_0;

  /** Page title for adding menus */
  public static String AddMenusPage_1;

  /** Page description for adding menus */
  public static String AddMenusPage_2;

  /** Page name for creating a name for a menu */
  public static String MenuNamePage_0;

  /** Page title for creating a name for a menu */
  public static String MenuNamePage_1;

  /** entry field label */
  public static String MenuNamePage_5;

  /** Resource key of the new menu wizard window title */
  public static String NewMenuWizard_0;

  /**
   * Runs once when the class loads; a field whose key is missing is reported as missing instead of
   * left null.
   */
  static
  {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * Only the static fields are used, so no instances are made.
   */
  private Messages() {}
}
