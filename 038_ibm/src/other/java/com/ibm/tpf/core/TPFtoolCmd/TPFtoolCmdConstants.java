/*
 * Shared constants for TPFtool command parsing and replies. The command delimiter, the tags and
 * their help labels are read from the TPFtoolCmd resource bundle when the interface is
 * initialized, while the numeric codes and the XML names are literals. The queue and sync tags are
 * taken from ITPFtoolActionTagConstants. A missing bundle key yields the key wrapped in
 * exclamation marks instead of failing, so a missing tag turns into an unexpected literal rather
 * than an error. TPFtoolCmd implements this interface and uses these names without qualification.
 */
package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;

public interface TPFtoolCmdConstants extends ITPFtoolActionTagConstants
{ 
  //----------------------------------------------------------------------
  // Constants                         
  //----------------------------------------------------------------------
  public static final String CMD_DELIMITER           = TPFtoolCmdResources.getString("cmd.delimiter");//$NON-NLS-1$
  /**
   * getCmdString writes this after each tag and after each value when it rebuilds a command line.
   */
  public static final String OPTION_SEPARATOR        = " ";//$NON-NLS-1$
  public static final String UNDERLINE               = TPFtoolCmdResources.getString("underline");   //$NON-NLS-1$
  
  /**
   * The tag whose value names the service; parsing looks up the service's option bundle by its
   * value, and getCmdString always writes it first.
   */
  public static final String SERVICE_TAG             = TPFtoolCmdResources.getString("service.tag");//$NON-NLS-1$
  public static final String SERVICE_TAG_NAME        = TPFtoolCmdResources.getString("service.tag.name");
  public static final String SERVICE_TAG_DES         = TPFtoolCmdResources.getString("service.tag.des");
  
  /**
   * When present, TPFtoolCmd becomes asynchronous and uses its value as the job handler name; it
   * is checked before SYNC_TAG.
   */
  public static final String QUEUE_TAG               = ITPFtoolActionTagConstants.QUEUE_TAG_Q;//$NON-NLS-1$  
  public static final String QUEUE_TAG_NAME          = TPFtoolCmdResources.getString("queue.name"); //$NON-NLS-1$
  public static final String QUEUE_TAG_DES           = TPFtoolCmdResources.getString("queue.des"); //$NON-NLS-1$
  
  /**
   * When there is no queue tag, its value is parsed with Integer.parseInt into TPFtoolCmd's
   * timeOutSec.
   */
  public static final String SYNC_TAG                = ITPFtoolActionTagConstants.SYNC_TAG_T;//$NON-NLS-1$  
  public static final String SYNC_TAG_NAME           = TPFtoolCmdResources.getString("sync.name"); //$NON-NLS-1$
  public static final String SYNC_TAG_DES            = TPFtoolCmdResources.getString("sync.des"); //$NON-NLS-1$             
  
  /**
   * Read only when the service value equals ACTION_SER_NAME, ignoring case; its value selects the
   * menu action passed to the service map.
   */
  public static final String ACTION_TAG              = TPFtoolCmdResources.getString("menuAction.tag"); //$NON-NLS-1$
  public static final String ACTION_SER_NAME         = TPFtoolCmdResources.getString("menuAction.ser.name"); //$NON-NLS-1$
  
  /**
   * The timeout bounds are 1 to 65535, and -1 serves as both wait-forever and the default,
   * matching the initial timeOutSec in TPFtoolCmd.
   */
  public static final int    TIMEOUT_MIN                = 1;                                                   //$NON-NLS-1$
  public static final int    TIMEOUT_MAX                = 65535;                                               //$NON-NLS-1$  
  public static final int    WAIT_FOREVER               = -1;                                                  //$NON-NLS-1$                 
  public static final int    TIMEOUT_DEFAULT            = -1;                                                  //$NON-NLS-1$
                                                                                                              
  public static final int    FILLCONSTANT               = 20;                                                  //$NON-NLS-1$                 
  public static final int    SCREENWIDTH                = 75;                                                  //$NON-NLS-1$
  /**
   * These are the reply routing codes used by TPFtoolCmd.reply. 0 drops the reply, 1 sends it to a
   * live connection handler's client, 2 shows it in the TPF console, and 3 prints it to the set
   * stream. 4 has no case there, so like any unknown code it sends nothing.
   */
  public static final int    REPLY_VIA_NONE             = 0;                                                   //$NON-NLS-1$                 
  public static final int    REPLY_VIA_CLIENT           = 1;                                                   //$NON-NLS-1$
  public static final int    REPLY_VIA_TPFCONSOLE       = 2;                                                   //$NON-NLS-1$
  public static final int    REPLY_VIA_STREAM           = 3;                                                   //$NON-NLS-1$
  public static final int    REPLY_VIA_XML              = 4;                                                   //$NON-NLS-1$                 
  /**
   * TYPE_* codes take the distinct values 0 to 4, and SHARED_OPTIONSHELP continues the numbering
   * at 5.
   */
  public static final int    TYPE_DEFAULT               = 0;                                                   //$NON-NLS-1$
  public static final int    TYPE_PROJ                  = 1;                                                   //$NON-NLS-1$
  public static final int    TYPE_FILTER                = 2;                                                   //$NON-NLS-1$
  public static final int    TYPE_FILE                  = 3;                                                   //$NON-NLS-1$
  public static final int    TYPE_FOLDER                = 4;                                                   //$NON-NLS-1$
  public static final int    SHARED_OPTIONSHELP         = 5;                                                   //$NON-NLS-1$
  
  /**
   * This is the same character that begins the %ast and %amp escapes that TPFtoolCmd.createTokens
   * rewrites.
   */
  public static final String VARIABLE_DELIMITER         = "%";                                                 //$NON-NLS-1$                  
  
  public static final String XML_COMMON_MAPPING           = "Common";                                          //$NON-NLS-1$                 
  /**
   * The literal text that begins an XML declaration.
   */
  public static final String XML_DECLARATION_CHECK        = "<?xml";                                           //$NON-NLS-1$
  
  public static final String XML_ELEM_REPLY               = "Reply";                                              //$NON-NLS-1$                 
  public static final String XML_ELEM_REQUEST             = "Request";                                            //$NON-NLS-1$
  public static final String XML_ELEM_SERVICE             = "Service";                                            //$NON-NLS-1$
  
  public static final String XML_ATT_FINISH_TIME          = "finishTime";                                         //$NON-NLS-1$                 
  public static final String XML_ATT_REPLY_DESTINATION    = "replyDestination";                                   //$NON-NLS-1$                 
  
  public static final String XML_ATT_GET_FULL_HELP        = "getFullHelp";                                        //$NON-NLS-1$                 
  /**
   * TPFtoolCmd.getHelp checks for this same key next to "?", so a value map holding it yields a
   * help reply.
   */
  public static final String XML_ATT_GET_SERVICE_HELP     = "getServiceHelp";                                     //$NON-NLS-1$
  public static final String XML_ATT_SERVICE_NAME         = "name";                                               //$NON-NLS-1$                 
  
  public static final String XML_ATT_RC                   = "RC";                                                 //$NON-NLS-1$                 
  public static final String XML_ATT_MSG                  = "message";                                            //$NON-NLS-1$                 
  public static final String XML_ATT_SYNC                 = "synchronous";                                        //$NON-NLS-1$                 
  
  /**
   * Service names are plain literals, unlike the tags, so changing the resource bundle does not
   * change them.
   */
  public static final String SERVICE_NAME_DELETE          = "Delete";                                             //$NON-NLS-1$                 
  public static final String SERVICE_NAME_XML_DELETE_PROJECT = "DeleteProject";                                   //$NON-NLS-1$                 
  public static final String SERVICE_NAME_XML_DELETE_FILTER   = "DeleteFilter";                                   //$NON-NLS-1$
  public static final String SERVICE_NAME_CREATEPROJECT   = "CreateProject";                                      //$NON-NLS-1$
  public static final String SERVICE_NAME_IMPORT          = "Import";                                             //$NON-NLS-1$                 
  public static final String SERVICE_NAME_XML_IMPORT_PROJECT = "ImportProject";                                   //$NON-NLS-1$
  public static final String SERVICE_NAME_XML_IMPORT_FILTER = "ImportFilter";                                     //$NON-NLS-1$
  public static final String SERVICE_NAME_EXPORT          = "Export";                                             //$NON-NLS-1$
  public static final String SERVICE_NAME_XML_EXPORT_PROJECT = "ExportProject";                                   //$NON-NLS-1$
  public static final String SERVICE_NAME_XML_EXPORT_FILTER = "ExportFilter";                                     //$NON-NLS-1$ 
  public static final String SERVICE_NAME_MESSAGEPANE     = "MessagePane";                                    //$NON-NLS-1$
  public static final String SERVICE_NAME_REMOTECOMMAND   = "RemoteCommand";                                  //$NON-NLS-1$
  public static final String SERVICE_NAME_SETPASSWORD     = "SetPassword";                                    //$NON-NLS-1$
  public static final String SERVICE_NAME_SETPROPERTIES   = "SetProperties";                                  //$NON-NLS-1$
  public static final String SERVICE_NAME_SETPREFERENCES   = "SetPreferences";                                  //$NON-NLS-1$
  public static final String SERVICE_NAME_CREATEFILTER    = "CreateFilter";                                   //$NON-NLS-1$
  public static final String SERVICE_NAME_ADDFILTERSTRING = "AddFilterString";                                //$NON-NLS-1$
  public static final String SERVICE_NAME_CREATEFILE      = "CreateFile";                                     //$NON-NLS-1$
  public static final String SERVICE_NAME_CREATEFOLDER    = "CreateFolder";                                   //$NON-NLS-1$
  public static final String SERVICE_NAME_REFRESH         = "Refresh";                                        //$NON-NLS-1$
  public static final String SERVICE_NAME_XMLREQUEST      = "XMLRequest";                                            //$NON-NLS-1$
  public static final String SERVICE_NAME_DOWNLOAD        = "Download";                                       //$NON-NLS-1$
  public static final String SERVICE_NAME_UPLOAD          = "Upload";                                         //$NON-NLS-1$
  public static final String SERVICE_NAME_COPY            = "Copy";                                         //$NON-NLS-1$
  public static final String SERVICE_NAME_MENUACTION      = "MenuAction";                                     //$NON-NLS-1$
  public static final String SERVICE_NAME_QUERYSUBVAR     = "QueryVariable";                                  //$NON-NLS-1$
  public static final String SERVICE_NAME_OPEN            = "Open";                                           //$NON-NLS-1$
  public static final String SERVICE_NAME_MIGRATION_SCAN  = "MigrationScan";                                  //$NON-NLS-1$
  public static final String SERVICE_NAME_MIGRATION_ACTION= "MigrationAction";                                  //$NON-NLS-1$   
}
