package com.ibm.tpf.dfdl.core.generators;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;

import java.util.List;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TDDTGeneratorsUtil
{
  
  //Copy templates to re-named user files
  public static final String DA_TMPL           = "ibev_template.evda.xml";                   //$NON-NLS-1$
  public static final String SE_MSG_TMPL       = "ibev_evtmsg_template.se.dfdl.xsd";         //$NON-NLS-1$
  public static final String SE_SPEC_TMPL      = "ibev_template.se.evspec.xml";              //$NON-NLS-1$
  public static final String DE_MSG_TMPL_TPFDF = "idev_evtmsg_template.de.dfdl.xsd";         //$NON-NLS-1$
  public static final String DE_MSG_TMPL_TPF   = "idev_tpffile_evtmsg_template.de.dfdl.xsd"; //$NON-NLS-1$
  public static final String DE_SPEC_TMPL      = "idev_template.de.evspec.xml";              //$NON-NLS-1$
  public static final String TPF_LIB_TMPL      = "tpf_template.lib.dfdl.xsd";                //$NON-NLS-1$
  public static final String DF_FIXED_TMPL     = "tpfdf_fixed_len_lrec_template.tpfdf.dfdl.xsd"; //$NON-NLS-1$
  public static final String DF_VAR_TMPL       = "tpfdf_var_len_lrec_template.tpfdf.dfdl.xsd";     //$NON-NLS-1$
  public static final String USR_CTX_TMPL      = "ubev_usrctx_template.lib.dfdl.xsd";        //$NON-NLS-1$
  public static final String TPF_FILE_TMPL     = "tpffile_template.tpf.dfdl.xsd";            //$NON-NLS-1$
    
  //Template suffix constants
  public static final String DA_SUFFIX           = ".evda.xml";            //$NON-NLS-1$
  /**
   * Every more specific DFDL suffix below also ends with this one.
   */
  public static final String GENERAl_DATA_SUFFIX = ".dfdl.xsd";            //$NON-NLS-1$
  public static final String SE_MSG_SUFFIX       = ".se.dfdl.xsd";         //$NON-NLS-1$
  public static final String SE_SPEC_SUFFIX      = ".se.evspec.xml";       //$NON-NLS-1$
  public static final String DE_MSG_SUFFIX       = ".de.dfdl.xsd";         //$NON-NLS-1$
  public static final String DE_SPEC_SUFFIX      = ".de.evspec.xml";       //$NON-NLS-1$
  public static final String LIB_DATA_SUFFIX     = ".lib.dfdl.xsd";        //$NON-NLS-1$
  public static final String USER_DATA_SUFFIX    = ".user.dfdl.xsd";       //$NON-NLS-1$
  public static final String TPFDF_DFDL_SUFFIX   = ".tpfdf.dfdl.xsd";      //$NON-NLS-1$
  public static final String TPF_DFDL_SUFFIX     = ".tpf.dfdl.xsd";        //$NON-NLS-1$
  public static final String TDBI_SUFFIX         = ".tdbi.xml";            //$NON-NLS-1$
  public static final String SRVC_JSON           = ".srvc.json";           //$NON-NLS-1$
  public static final String SAR_SUFFIX          = ".sar";
  /**
   * Looked up once, when the class is loaded, through the core plugin's default instance.
   */
  public static final SystemMessage CANCELLED_MSG = TPFCorePlugin.getDefault().getPluginMessage("TPFC1007"); //$NON-NLS-1$
  public static final String JSON_SUFFIX         = ".json";                 //$NON-NLS-1$
  public static final String JAM_SUFFIX          = ".jam.xml";              //$NON-NLS-1$
  
  /**
   * Copy the templateNeeded template from the templates directory
   * @param project                           - the TDDT project
   * @param tddtXmlDir                        - the location to put the new file
   * @param templateNeeded                    - name of the template needed
   * @param newName                           - the name of the new file
   * @return ISupportedBaseItem 
   */
  public static ISupportedBaseItem copyInRenamedTemplate(TDDTProject project, String tddtXmlDir, String templateNeeded, String newName)
  {
    ISupportedBaseItem copy = null;
    
    // Null when no template directory holds a file with exactly this name.
    ConnectionPath templatePath =  findXTemplate(project, templateNeeded);
    if (templatePath == null)
    {
      return copy;
    }
    
    LocateBaseFileOrFolderResult tempRes = ConnectionManager.getBaseItemFromConnectionPath(templatePath, false, true);
                
    ISupportedBaseItem template = tempRes.getResult();
    
    // The directory is appended straight after the device name with no separator added, so
    // tddtXmlDir must start with its own separator.
    String uncPath = ("\\\\" + getDeviceName(project) + tddtXmlDir); //$NON-NLS-1$
    
    try
    {
      ConnectionPath tddt_xml_dir_path = ConnectionManager.createConnectionPath(uncPath, ConnectionPath.IS_DIRECTORY);
                  
      LocateBaseFileOrFolderResult tddt_xml_dir_res = ConnectionManager.getBaseItemFromConnectionPath(tddt_xml_dir_path, true, true);
                  
      ISupportedBaseItem tddt_xml_dir = tddt_xml_dir_res.getResult();
           
      // Any file already holding the new name is deleted before the template copy is pasted.
      ISupportedBaseItem destFile = tddt_xml_dir.getChildFile(newName);
      if (destFile != null)
      {
        destFile.delete();
      }
      
      copy = tddt_xml_dir.pasteCopyOf(template, newName, true);
    }
    catch (InvalidConnectionInformationException ex)
    {
      ex.printStackTrace();
    }
    
    // Null when the template is not found or the destination connection path could not be created.
    return copy;
  }
  
  /**
   * Check to see if the value exists in the given directory and on the given device
   * @param project                  - the TDDT project
   * @param tddtXmlDir               - the location to check in
   * @param valueWithExt             - the name to check (including suffix)
   * @param deviceName               - the name of the device, or null to use the project's device
   * @return boolean
   */
  public static boolean checkExists(TDDTProject project, String tddtXmlDir, String valueWithExt, String deviceName)
  {
    // A null device falls back to the device stored in the project's persisted checkenv results.
    if (deviceName == null)
    {
      deviceName = getDeviceName(project);
    }
    
    String uncPath = ( "\\\\" + deviceName + tddtXmlDir ); //$NON-NLS-1$
    
    try
    {
      ConnectionPath workingPath = ConnectionManager.createConnectionPath(uncPath, ConnectionPath.IS_DIRECTORY);
    
      LocateBaseFileOrFolderResult workRes = ConnectionManager.getBaseItemFromConnectionPath(workingPath, true, true);
      
      ISupportedBaseItem workingDir = workRes.getResult();
      
      // Only a file directly inside the directory counts, matched by name.
      if (workingDir.getChildFile(valueWithExt) == null)
      {
        return false;
      }
      else
      {
        return true;
      }
    }
    catch (InvalidConnectionInformationException ex)
    {
      ex.printStackTrace();
    }
    
    // Reached only when the connection path is invalid; that case reports "does not exist".
    return false;
  }
  
  /**
   * Return the working directory for a given project
   * @param project - the TDDT project to find the directory of
   * @return ISupportedBaseItem
   */
  public static ISupportedBaseItem getWorkingDirFromProject(TDDTProject project)
  {
    // The working directory belongs to the TPF project whose name is persisted on this TDDT
    // project.
    ConnectionPath workingDirCP = (TDDTUtil.getTPFProjectFromName(project.getTPFProjectNameFromPersistence())).getRemoteWorkingDir();
    
    LocateBaseFileOrFolderResult res = ConnectionManager.getBaseItemFromConnectionPath(workingDirCP, true, true);
    return res.getResult();
  }
  
  /**
   * 
   * @param suffix - file name or suffix to match
   * @param templateType - 1 selects the TPF file template for event messages
   * @return String - the template to be read from the remote service point
   */
  public static String getTemplateNameFromSuffix(String suffix, int templateType){
    if(suffix.endsWith(SE_SPEC_SUFFIX)){
      return SE_SPEC_TMPL;
    }
    else if(suffix.endsWith(SE_MSG_SUFFIX)){
      return SE_MSG_TMPL;
    }
    else if(suffix.endsWith(DE_SPEC_SUFFIX)){
      return DE_SPEC_TMPL;
    }
    else if(suffix.endsWith(DE_MSG_SUFFIX)){
      // Only the value 1 picks the TPF file variant; every other value gets the TPFDF variant.
      if(templateType == 1)
        return DE_MSG_TMPL_TPF;
      else
       return DE_MSG_TMPL_TPFDF;
    }
    else if(suffix.endsWith(DA_SUFFIX)){
      return DA_TMPL;
    }
    else if(suffix.endsWith(LIB_DATA_SUFFIX) || suffix.endsWith(USER_DATA_SUFFIX)){
      // Library and user data files share one library template.
      return TPF_LIB_TMPL;
    }
    else if(suffix.endsWith(TPF_DFDL_SUFFIX)){
      return TPF_FILE_TMPL;
    }
    // Unmatched names, including ".tpfdf.dfdl.xsd" and plain ".dfdl.xsd", give an empty string,
    // not null.
    return "";
  }
  
  /*
   * Gets a list of all child element Nodes of the argument Node, including
   * child Nodes of children.
   * 
   * @param list - list the found nodes are added to
   * @param node - top level node
   */
  public static List<Node> getAllSchemaNodes(List<Node> list, Node node)
  {
    // Pre-order depth-first walk: each element is added before its descendants. Children of
    // non-element nodes are never visited. The list passed in is returned, so results can
    // accumulate across calls.
    NodeList nl = node.getChildNodes();
    if(nl != null)
    {
      for(int i = 0; i < nl.getLength(); i++)
      {
        Node n = nl.item(i);
        if(n != null && n.getNodeType() == Node.ELEMENT_NODE)
        {
          list.add(n);
          if(n.hasChildNodes())
            getAllSchemaNodes(list, n);
        }
      }
      
      return list;
    }
    else
      return list;
  }
  
  /*
   * Gets a list of element Nodes which are children of the argument Node
   * 
   * @param list - list the found nodes are added to
   * @param node - top level node
   */
  public static List<Node> getChildElementNodes(List<Node> list, Node node)
  {
    // Direct children only; unlike getAllSchemaNodes this does not recurse.
    NodeList nl = node.getChildNodes();
    if(nl != null)
    {
      for(int i = 0; i < nl.getLength(); i++)
      {
        Node n = nl.item(i);
        if(n != null && n.getNodeType() == Node.ELEMENT_NODE)
        {
          list.add(n);
        }
      }
      
      return list;
    }
    else
      return list;
    }
  

  //Traverse through the template directories of the project
  private static ConnectionPath findXTemplate(TDDTProject project, String template)
  {
    ConnectionPath actualPath = null;
    
    String device = getDeviceName(project);
    
    Vector<String> dirs = getTemplateDirectories(project);
    
    boolean found = false;
    // Directories are searched in persisted order, and the first exact, case-sensitive name match
    // wins.
    for (String dirString : dirs)
    {
      String uncPath = ( "\\\\" + device + dirString ); //$NON-NLS-1$
      try
      {
        ConnectionPath cp = ConnectionManager.createConnectionPath(uncPath, ConnectionPath.IS_DIRECTORY);
        LocateBaseFilesAndFoldersArrayResult res = ConnectionManager.getFilesAndFolders(cp);
        ISupportedBaseItem[] items = res.getResults();
        
        for (ISupportedBaseItem item : items)
        {
          if (item.getName().equals(template))
          {
            actualPath = item.getConnectionPath();
            found = true;
            break;
          }
        }
        
        // break on its own leaves only the inner loop, so the flag stops the outer one.
        if (found)
        {
          break;
        }
      }
      catch (InvalidConnectionInformationException e)
      {
        // An unreachable directory is skipped and the search goes on with the next one.
        e.printStackTrace();
      }
    }
    
    return actualPath;
  }
  
  private static Vector<String> getTemplateDirectories(TDDTProject project)
  {
    TDDTProject projResource = project;
    return projResource.getCheckenvResultsFromPeristence()
                       .getTDDT_DFDL_TEMPLATE_DIRS().getPaths();
  }
  
  private static String getDeviceName(TDDTProject project)
  {
    TDDTProject projResource = project;
    return projResource.getCheckenvResultsFromPeristence().getDevice();
  }
}
