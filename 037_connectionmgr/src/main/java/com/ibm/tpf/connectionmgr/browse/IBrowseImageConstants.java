package com.ibm.tpf.connectionmgr.browse;

/**
 * This interface defines the images used.
 *
 */

public interface IBrowseImageConstants 
{
  /**
   * The path and descriptor for the browse dialog image.
   */
  public static final String BROWSE_DIALOG_IMAGE_PATH = "wizban/browse_wiz.gif"; //$NON-NLS-1$
  
  /** 
   * The image descriptor id for the browse dialog image.
   */
  public static final String BROWSE_DIALOG_IMAGE_ID = IBrowseImageConstants.class.getName() + BROWSE_DIALOG_IMAGE_PATH;
  
  // The following icons are shown in the new file dialog and the new folder dialog.
  
  /**
   * Defines the File wizard icon path, which is the icon shown when creat file is
   * shown on a remote/ifs system default folder.
   */
  public static final String NEW_FILE_WIZARD_ICON_PATH = "wizban/nufil_wiz.gif"; //$NON-NLS-1$
  
  /**
   * Defines the File wizard icon id, which is the icon shown when creat file is
   * shown on a remote/ifs system default folder.
   */
  public static final String NEW_FILE_WIZARD_ICON_ID = IBrowseImageConstants.class.getName() + NEW_FILE_WIZARD_ICON_PATH;
  
  /**
   * Defines the Folder wizard icon path, which is the icon shown when new folder is
   * shown on a remote/ifs system default folder.
   */
  public static final String NEW_FOLDER_WIZARD_ICON_PATH = "wizban/nufldr_wiz.gif"; //$NON-NLS-1$
  
  /**
   * Defines the Folder wizard icon id, which is the icon shown when new folder is
   * shown on a remote/ifs system default folder.
   */
  public static final String NEW_FOLDER_WIZARD_ICON_ID = IBrowseImageConstants.class.getName() + NEW_FOLDER_WIZARD_ICON_PATH;
  
  /**
   * Defines the Project wizard icon path.
   */
  public static final String NEW_PROJECT_WIZARD_ICON_PATH = "wizban/tnewpr_wiz.gif"; //$NON-NLS-1$
  
  /**
   * Defines the Project wizard icon id.
   */
  public static final String NEW_PROJECT_WIZARD_ICON_ID = IBrowseImageConstants.class.getName() + NEW_PROJECT_WIZARD_ICON_PATH;

}
