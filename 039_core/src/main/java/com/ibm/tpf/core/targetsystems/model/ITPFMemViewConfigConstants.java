/*
 * Defines the string constants behind the memory view configuration. These are two dotted
 * persistence IDs, plain keys for each map, display and directory setting, a default file or
 * directory name for each setting, and three session strings. The interface holds no state or
 * behaviour, and every field is implicitly public static final.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.core.common.CommonResources;

public interface ITPFMemViewConfigConstants {
  /**
   * Literal String fields like this are compile-time constants, so their values are copied into
   * the classes that use them, and changing one means recompiling those classes.
   */
  public final static String MEMORY_VIEW_CONFIG_OPTIONS_PERSIST_ID                = "com.ibm.tpf.target.systems.memoryviews";
  public final static String PERSISTENT_ID_CONFIGURATION_PREFERENCES              = "com.ibm.tpf.memoryviews.configurations";
  public final static String PERSISTENT_ID_CONFIGURATION_PREFERENCES_DEFAULT_CONFIG = "defaultConfigIBM";
  public final static String PERSISTENT_ID_CONFIGURATION_PREFERENCES_DEBUG        = "Debug";
  public final static String TPF_MEMORY_VIEW_CONFIG_Configuration_file_home       = "Configuration_file_home";
  public final static String TPF_MEMORY_VIEW_CONFIG_MAP_FILE_ECB                  = "Map_file_ECB";
  public final static String TPF_MEMORY_VIEW_CONFIG_MAP_FILE_DECB                 = "Map_file_DECB";
  public final static String TPF_MEMORY_VIEW_CONFIG_MAP_FILE_DL                   = "Map_file_DL";
  public final static String TPF_MEMORY_VIEW_CONFIG_MAP_FILE_SW00SR               = "Map_file_SW00SR";
  public final static String TPF_MEMORY_VIEW_CONFIG_DISPLAY_FILE_DECB             = "Disp_file_DECB";
  public final static String TPF_MEMORY_VIEW_CONFIG_DISPLAY_FILE_DL               = "Disp_file_DL";
  public final static String TPF_MEMORY_VIEW_CONFIG_DISPLAY_FILE_SW00SR_SUMMARY   = "Disp_file_SW00SR_Summary";
  public final static String TPF_MEMORY_VIEW_CONFIG_DISPLAY_FILE_SW00SR_CONTEXT   = "Disp_file_SW00SR_Context";
  public final static String TPF_MEMORY_VIEW_CONFIG_DISPLAY_FILE_SW00SR_DBIFB     = "Disp_file_SW00SR_DBIFB";
  public final static String TPF_MEMORY_VIEW_CONFIG_DISPLAY_FILE_SW00SR_INFO      = "Disp_file_SW00SR_Info";
  public final static String TPF_MEMORY_VIEW_CONFIG_DISPLAY_FILE_SW00SR_KEYS      = "Disp_file_SW00SR_Keys";
  public final static String TPF_MEMORY_VIEW_CONFIG_DIRECTORY_SW00SR_LREC         = "Config_Dir_SW00SR_LREC";
  /**
   * The constant names of the ECB summary keys drop the FILE part their values keep, and the
   * matching defaults below use other names again (MAP_FILE_ECB_SUMMARY, DISPLAY_ECB_SUMMARY_W0),
   * so pair keys with defaults by the file they name.
   */
  public final static String TPF_MEMORY_VIEW_CONFIG_MAP_ECB_SUMMARY               = "Map_file_ECB_Summary";
  public final static String TPF_MEMORY_VIEW_CONFIG_DISPLAY_ECB_W0                = "Disp_file_ECB_W0";
  public final static String TPF_MEMORY_VIEW_CONFIG_DISPLAY_ECB_X0                = "Disp_file_ECB_X0";
  public final static String TPF_MEMORY_VIEW_CONFIG_DISPLAY_ECB_MISC              = "Disp_file_ECB_MISC";
  public final static String TPF_MEMORY_VIEW_CONFIG_DISPLAY_ECB_DL                = "Disp_file_ECB_DL";
  
  /**
   * These two values are not compile-time constants: CommonResources.getString runs when the
   * interface is first initialized, so callers read the looked-up text at run time, and an
   * exception from that lookup would surface when the interface is first used.
   */
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_OPTIONS_TPF41  = CommonResources.getString("TPF_MEMORY_VIEW_DEFAULT_NAME_OPTIONS_TPF41");
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_OPTIONS_ZTPF = CommonResources.getString("TPF_MEMORY_VIEW_DEFAULT_NAME_OPTIONS_ZTPF");
  /**
   * The escaped backslash is one character, so the stored value is %TPFSHARE%, a backslash, then
   * map files with a space, and this interface does not expand the percent-delimited token.
   */
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_Configuration_file_home  = "%TPFSHARE%\\map files";  
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_MAP_FILE_ECB = "ECB.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_MAP_FILE_DECB = "idecb.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_MAP_FILE_DL = "eb0eb.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_MAP_FILE_SW00SR = "sw00sr.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_DISPLAY_FILE_DECB = "DECBDisplay.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_DISPLAY_FILE_DL = "DataLevelDisplay.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_DISPLAY_FILE_SW00SR_SUMMARY = "SW00SRSummaryTable.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_DISPLAY_FILE_SW00SR_CONTEXT = "SW00SRContextTab.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_DISPLAY_FILE_SW00SR_DBIFB = "SW00SRDBIFBHeaderTab.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_DISPLAY_FILE_SW00SR_INFO = "SW00SRFileInfoTab.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_DISPLAY_FILE_SW00SR_KEYS = "SW00SRKeyTab.xml";
  /**
   * Unlike its neighbours this default has no .xml extension, fitting the DIRECTORY naming of its
   * key.
   */
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_DIRECTORY_SW00SR_LREC = "sw00sr";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_MAP_FILE_ECB_SUMMARY = "ECBSummary.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_DISPLAY_ECB_SUMMARY_W0 = "ECBSummaryWorkArea.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_DISPLAY_ECB_SUMMARY_X0 = "ECBSummaryWorkArea2.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_DISPLAY_ECB_SUMMARY_MISC = "ECBSummaryMisc.xml";
  public final static String  TPF_MEMORY_VIEW_DEFAULT_NAME_DISPLAY_ECB_SUMMARY_DL = "ECBSummaryDL.xml";


  
  /**
   * Each of these values ends in a period, so text appended directly is set off by a dot, e.g.
   * this value plus Main gives Debugger.Session.Main.
   */
  public final static String TPF_MEMORY_VIEW_CONFIG_DEBUG_SUFFIX                    = "Debugger.Session.";
  public final static String TPF_MEMORY_VIEW_CONFIG_DUMP_SUFFIX                     = "Dump.Viewer.Session.";
  public final static String TPF_MEMORY_VIEW_CONFIG_ECB_SUFFIX                      = "ECB.Monitor.Session.";

}
