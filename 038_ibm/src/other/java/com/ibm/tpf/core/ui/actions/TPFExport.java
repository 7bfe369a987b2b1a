/*
 * Implements the command-line Export action, which copies the contents of a TPF project's folder,
 * or of a named filter's folder, into a subfolder named after that project or filter under a
 * destination path. getCmdLineParams declares the options, and runWithEvent reads them back by
 * position, checks the destination and source, then hands off to filterExport or projectExport.
 * Both find the source location and call exportResource, which creates the destination folders,
 * handles an existing folder of the same name according to the replace option, and copies each
 * top-level item through copyToDestination. Results travel back as a Reply whose return code
 * customizeReply maps to a message id.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.RemoteFileException;
import com.ibm.etools.systems.subsystems.RemoteFileIOException;
import com.ibm.etools.systems.subsystems.RemoteFileSecurityException;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPathCorrectedException;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PasteIntoRunnable;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;

import java.util.Vector;

import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * runWithEvent ignores any event that is not a TPFtoolCmdEvent, so the action only does work when
 * it is driven with parsed command-line options.
 */
public class TPFExport extends SelectionListenerAction implements ITPFtoolAction
{
  // this definition of constant is for code readability.
  public static final boolean createDir=true;
  public TPFExport()
  {
    super("Export");
  }
  
  /**
   * Lets a subclass give the action its own label while reusing the export logic.
   */
  protected TPFExport(String text)
  {
    super(text);
  }
  

  /**
   * Returns the command line options for the TPFExport action.
   */
  public CmdLineOptionBundle getCmdLineParams()
  {
    // create the validator for the export destination folder name
    BrowseValidator destValidator = new BrowseValidator (8);
    // define the export source options
    CmdLineOptionSet projSet = new CmdLineOptionSet(
      new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P,
                       TPFtoolCmdResources.getString("project.name"),
                       TPFtoolCmdResources.getString("TPFExport.proj.des"),
                       false,
                       false,
                       null,
                       true), 
                           false,
                       1);
    // This source set pairs an optional parent-project name, which narrows where the filter is
    // searched for, with the filter name itself.
    CmdLineOptionSet filterSet = new CmdLineOptionSet
    (
      new AbstractCmdLineOption[] 
      {
	new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P,
            TPFtoolCmdResources.getString("parentProj.name"),
            TPFtoolCmdResources.getString("TPFExport.parentProj.des"),
            true,
            false,
            null, true),
	
	new StringOption(ITPFtoolActionTagConstants.FILTER_TAG_F,
	               TPFtoolCmdResources.getString("filter.name"),
	               TPFtoolCmdResources.getString("TPFExport.filter.des"),
		       false,
		       false,		       
	               null, false)
	},
      false, 
      2                      
    );		       
                        		       
    // define the export target options
    CmdLineOptionSet defaultSet = new CmdLineOptionSet(
      new AbstractCmdLineOption[] {
          new PathOption(ITPFtoolActionTagConstants.DEST_TAG_D,
                         TPFtoolCmdResources.getString("dest.name"),
                         TPFtoolCmdResources.getString("TPFExport.dest.des"), 
                         false,
                         false,
                         destValidator),
          new BooleanOption(ITPFtoolActionTagConstants.REPLACE_TAG_R,
                            TPFtoolCmdResources.getString("TPFExport.replace.des"),                        
                            true,
                            false)                         					    				    
      },  
      false);

    CmdLineOptionBundle bundle = new CmdLineOptionBundle();
    // The project set and the filter set are added together as one array, apart from the
    // destination set; runWithEvent depends on the options keeping this declaration order, so
    // inserting or reordering options here means changing its indices.
    bundle.add(new CmdLineOptionSet[] {projSet, filterSet});
    bundle.add(defaultSet);
    return bundle;
  } 
  
   
  /**
   * The core method executed by the action. 
   *  Will be run in UI runnable 
   */ 
  public void runWithEvent(Event e)
  {
    if (!(e instanceof TPFtoolCmdEvent))
      return; // this should never happen
    
    TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)e;
    // params follows the declaration order of getCmdLineParams: 0 project, 1 parent project, 2
    // filter, 3 destination, 4 replace.
    AbstractCmdLineOption[] params = tpftoolevent.params;
        
    // get the command line options
    // mandatory parms   
    ConnectionPath exportDes=null;       
    // other
    String projectName =  null;
    String filterName = null;
    String parentProjName = null;
    
    boolean replace = false;
    
    // export target
    if (params[3].hasValue())
    {
      exportDes = (ConnectionPath)params[3].getValue();
    }
    else 
    {      
      // destination is a must
      tpftoolevent.reply.customizeReply(-1, 
                                        "TPFExport.msg.missing_parameter",
                                        new String[] {TPFtoolCmdResources.getString("dest.name")});
      // A missing destination ends the command with return code -1 and the missing-parameter
      // message before any source is looked at.
      TPFCorePlugin.writeTrace(getClass().getName(), 
                               "Export Destination is not specfied. Export exits.",
                               200);                               
      return;
    }
    
    // A destination option can report a value that is still null; this case gets the same -1 reply
    // as an absent one.
    if (exportDes == null)
    {
      // destination is a mistake
      tpftoolevent.reply.customizeReply(-1, 
                                        "TPFExport.msg.missing_parameter",
                                        new String[] {TPFtoolCmdResources.getString("dest.name")});
      TPFCorePlugin.writeTrace(getClass().getName(), 
                               "Export Destination is specified but ==null. Export exits.",
                               200);                               
      return;
    }
    
    // TPF project
    if (params[0].hasValue())
    {
      projectName = (String)params[0].getValue();
    }

    // parent TPF project
      if (params[1].hasValue())
      {
	parentProjName = (String)params[1].getValue();
      }
      
      // TPF filter
      if (params[2].hasValue())
      {
	filterName = (String)params[2].getValue();
      }
      
    //replace
    if (params[4].hasValue())
    {
      // Replace stays false unless the option is given; its value arrives as a Boolean object.
      replace = ((Boolean)params[4].getValue()).booleanValue();
    }    
    
    
    // A parent project name alone is not a source, so with neither a filter nor a project name the
    // command fails with -1; the explicit message id bypasses the return-code lookup in
    // customizeReply.
    if ( filterName == null && projectName == null)
    {
      // neither the filter nor the project name is specified
      TPFCorePlugin.writeTrace(getClass().getName(), 
                               "Export source(filterName/projectName) is not specified. Export exits.",
                               200);                               
      customizeReply(tpftoolevent.reply, 
                                         -1, 
                                         "TPFExport.msg.proj+filter_NotSpecified",
                                         new String[0] );     
      return;
    }
    

    /**
     * Filter export.  Takes precedence over the project export
     * when a filter name is given.
     */
    if (exportDes != null  && filterName != null) // filter export
    {
	try
	{
	    // The reply built by filterExport replaces the one carried in the event, so the caller
	    // sees its return code.
	    tpftoolevent.reply = filterExport(exportDes, parentProjName , filterName, replace);
	    
	} catch (RemoteFileException ex)
	{
	    // Each of the three caught exceptions becomes the generic -6 failure reply, and its
	    // message goes only to the trace.
	    tpftoolevent.reply = createFailedReply();
	    TPFCorePlugin.writeTrace(getClass().getName(), 
                ex.getMessage(),
                20);	    
	} catch (ConnectionPathCorrectedException ex) 
	{
	    tpftoolevent.reply = createFailedReply();
	    TPFCorePlugin.writeTrace(getClass().getName(), 
                ex.getMessage(),
                20);	    
	} catch (InvalidConnectionInformationException ex)
	{
	    tpftoolevent.reply = createFailedReply();
	    TPFCorePlugin.writeTrace(getClass().getName(), 
                ex.getMessage(),
                20);	    
	} 
	// Returning here stops a project name that was also given from starting a second export.
	return;
    } 
    
    /**
     * Project export.
     */
    if (exportDes != null  && projectName != null) // project export
    {       
	try
	{
	    tpftoolevent.reply = projectExport(exportDes, projectName, replace);
	    
	} catch (RemoteFileException ex)
	{
	    tpftoolevent.reply = createFailedReply();
	    TPFCorePlugin.writeTrace(getClass().getName(), 
                ex.getMessage(),
                20);	    
	} catch (ConnectionPathCorrectedException ex) 
	{
	    tpftoolevent.reply = createFailedReply();
	    TPFCorePlugin.writeTrace(getClass().getName(), 
                ex.getMessage(),
                20);	    
	} catch (InvalidConnectionInformationException ex)
	{
	    tpftoolevent.reply = createFailedReply();
	    TPFCorePlugin.writeTrace(getClass().getName(), 
                ex.getMessage(),
                20);	    
	} 
	return;	
    }
  }   

  /**
   * 
   * @param exportDes
   * @param parentProjName - can be null.  This is used to narrow the search for the filter.
   * @param filterName
   * @param replace
   * @return
   * @throws RemoteFileException
   * @throws ConnectionPathCorrectedException
   * @throws InvalidConnectionInformationException
   */
  private Reply filterExport(ConnectionPath exportDes, String parentProjName, String filterName, boolean replace) 
  throws RemoteFileException,
         ConnectionPathCorrectedException, InvalidConnectionInformationException
  {
    boolean found = false;
    // Projects are scanned in the order the root returns them, and entries that are not TPFProject
    // are skipped.
    Vector TPFprojects = TPFProjectRoot.getInstance().getProjects();
    Reply reply=new Reply();

    // flatten the hierarchy of project and find the filters
    for (int i=0; i<TPFprojects.size(); i++)
    {
      Object obj = TPFprojects.elementAt(i);
      if (!(obj instanceof TPFProject))
      {
	continue;
      }

      // if parentProjName is null then the filters of every TPF project
      // are searched for the filter name - this comparison is done below.
      if (parentProjName != null && !parentProjName.equals(((TPFProject)obj).getName()))
      {
	  continue;
     }
      
      Vector TPFfilters = ((TPFProject)obj).getFilters();
      for (int j=0; j<TPFfilters.size(); j++)
      {
	TPFProjectFilter filter = (TPFProjectFilter)TPFfilters.elementAt(j);
	// Filter names are compared case-sensitively with equals.
	if (filter.getName().equals(filterName))
	{
	  found=true;
	  // perform local export
          ConnectionPath exportSrc =
             		ConnectionManager.createConnectionPath(filter.getLocation().toOSString(), 
                  0);
	  // The filter's location becomes the source connection path, and its contents go into a
	  // folder named after the filter.
	  exportResource(exportSrc, exportDes, replace, filterName, reply);
	  // Only the first project holding a filter of this name is exported, so a later match
	  // cannot overwrite this export's folder or reply.
	  return reply;
	}
      }
    } 

    // Reached only when no filter matched, because a match returns above; -4 selects the
    // filter-not-found message with the filter name substituted.
    if (!found) 
    {
      // filter name is an illegal one
      TPFCorePlugin.writeTrace(getClass().getName(), 
                               "The TPF filter '" + filterName + "' specified does not exists.", 
                               20);
      return createNewReply(-4, new String[] {filterName});
    }
        
    return reply;
  }
  
  private Reply projectExport(ConnectionPath exportDes, String projectName, boolean replace)
  throws RemoteFileException,
	   ConnectionPathCorrectedException, InvalidConnectionInformationException
{
    TPFCorePlugin.writeTrace(getClass().getName(), 
                             "Entering projectExport", 
                             200);
      TPFProject proj = TPFProjectRoot.getInstance().getProject(projectName);

      if (proj == null){
    	  TPFCorePlugin.writeTrace(getClass().getName(), 
    	          "The TPF project specified does not exists.", 
    	          20);
    	  // An unknown project gets -5 with an explicit message id, whereas the no-base case below
    	  // gets -5 through customizeReply's lookup.
    	  return new Reply(-5, 
    	               "TPFImExport.msg.DoesNotExists", 
    	               new String[] { projectName });    	  
      }
          
      if (proj.getBaseIResource()!=null)
      {	  
        // The project's location becomes the export source, and the exported folder is named after
        // the project.
        ConnectionPath exportSrc =
        	ConnectionManager.createConnectionPath(proj.getLocation().toOSString(), 
                                               0);
  
        Reply reply=new Reply();
        exportResource(exportSrc, exportDes, replace, projectName, reply);   
        return reply;
      } // end if the project has a base
      else
      {
       	TPFCorePlugin.writeTrace(getClass().getName(), 
                				 "The project being exported has no baseIResource", 
               					 20);
       	return createNewReply( -5, new String[] {projectName});
      }
   
}

  /**
   * Creates every missing folder on the destination path, then makes a folder named resourceName
   * under it and fills it with copies of the source's top-level items. The outcome is written into
   * reply (0 success, -2 folder exists without replace, -6 failure) and also returned, though both
   * callers read only the reply. Exceptions from the connection manager propagate to runWithEvent.
   */
  private boolean exportResource(ConnectionPath exportSrc, ConnectionPath exportDes, boolean replace,
                                 String resourceName, Reply reply) 
  throws RemoteFileException,
         ConnectionPathCorrectedException, InvalidConnectionInformationException
  {
    boolean success_so_far = true;
    
    ISupportedBaseItem destination_folder = ConnectionManager.createAllFoldersOnPath(exportDes);
    // A non-null result means a folder with the export's name is already present under the
    // destination.
    ISupportedBaseItem duplicate_name_folder = destination_folder.getChildFolder(resourceName);
    
    if (duplicate_name_folder != null){
      if (replace) {
    	  // With replace on, the old folder is deleted before the new one is created, so its
    	  // earlier contents are not merged with the new export.
    	  duplicate_name_folder.delete();
      }
      else {
	  TPFCorePlugin.writeTrace(getClass().getName(), 
	                           "Items to be exported already exists in the destination folder." +
	                           " Replace option was not on, so export exits.", 
	                           275);
	  // Without replace, the export stops here with -2 and nothing is copied.
	  success_so_far = false;
	  customizeReply(reply, -2, null, new String[] {resourceName});
      }
    }// end if duplicate_name_folder != null
    
    if(success_so_far)
    {
	  // assert: we know we can export now.
	  LocateBaseFileOrFolderResult find_result = 
	      ConnectionManager.getBaseItemFromConnectionPath(exportSrc, true, true);
	  // The source folder found here supplies the connection path that is used to list its
	  // contents.
	  ISupportedBaseItem source_folder = find_result.getResult();
	  
	  TPFCorePlugin.writeTrace(getClass().getName(), 
	                           "The src's folder name is different from the resource name. "
	                           +"So we want to create a folder with the correct name for the export content.", 
	                           150);
		
	  // create the folder to hold the exported files under it
	  try {
	    // createChildFolder can throw SystemMessageException, which is caught below and makes the
	    // reply -6.
	    ISupportedBaseItem exportedFolder = destination_folder.createChildFolder(resourceName);

	    LocateBaseFilesAndFoldersArrayResult find_all_result = 
	    	ConnectionManager.getFilesAndFolders(source_folder.getConnectionPath());
	    ISupportedBaseItem [] srcContent = find_all_result.getResults();
	    // An empty or null listing copies nothing and still counts as success, which leaves an
	    // empty exported folder.
	    if (srcContent!=null && srcContent.length>0){
	        for (int i=0; i<srcContent.length;i++) {        
	           // &= keeps copying after a failure but remembers it: with three items where only
	           // the second fails, the result goes true, then false, then false&true=false, so all
	           // three are attempted and the reply is -6.
	           success_so_far &= copyToDestination(srcContent[i], exportedFolder);
	        } //end for
	    } // end if srcContent != null
	  } // end try creating folder
	  catch (SystemMessageException e) {
	    TPFCorePlugin.writeTrace(getClass().getName(), 
	                             "Problems occurred when creating the new folder("+ resourceName+") to hold the exported content: "+ e.getMessage(),
	                               20);
	      success_so_far = false; 
	    }       
	  // The reply code follows the combined result, 0 when every step succeeded and otherwise -6,
	  // each with the resource name substituted.
	  if (success_so_far)
		  customizeReply(reply, 0, null, new String[] {resourceName});
	  else 
		  customizeReply(reply, -6, null, new String[] {resourceName});
    }// end if success_so_far
    return success_so_far;
  } 

  /**
   * Returns false when either item is null or the paste yields no pasted item.
   */
  private boolean copyToDestination(ISupportedBaseItem src, ISupportedBaseItem des) 
  {
    	boolean success = true;
	    if (src != null && des != null){
	    	PasteIntoRunnable pasteRunnable = new PasteIntoRunnable(des, src);
	    	// getResult is read once runTPFToolRunnable has returned.
	    	TPFToolActionUtility.runTPFToolRunnable(pasteRunnable);
	    	success = pasteRunnable.getResult() != null;
	    }
	    else{
	    	success = false;
	    }
	   return success;
  } 
  
  
  /**
   * Creates dir together with any missing ancestors, starting nearest the root. For /a/b/c where
   * only /a exists, the call for c finds b missing and recurses on b; b's parent a exists, so b is
   * created and the repeat call for b returns at once; the repeat call for c then finds b present
   * and creates c. The createDir argument is only passed along.
   */
  private void createDirStructure(IRemoteFile dir, boolean createDir ) throws RemoteFileSecurityException, RemoteFileIOException
  {
    if (dir.exists())
      return;
    IRemoteFile parentDir = dir.getParentRemoteFile();
    if (parentDir.exists())
    {
      // create the dir structure under the parent folder
      dir.getParentRemoteFileSubSystem().createFolder(dir);
      // This repeat call finds dir present and returns, which ends the recursion for this level.
      createDirStructure(dir, createDir);
    }
    else
    {
      createDirStructure(dir.getParentRemoteFile(), createDir);
      createDirStructure(dir, createDir);
    }
  }
  
  private Reply createFailedReply()
  {
	  // Used by runWithEvent's exception handlers: return code -6 with no substitution values.
	  return createNewReply(-6, new String[0]);
  }
  
  private Reply createNewReply(int RC, String[] subVars)
  {
	  Reply reply = new Reply();
	  customizeReply(reply, RC, null, subVars);
	  return reply;
  }
  
  /**
   * When stringID is null, maps a return code to its message id: 0 success, -2 destination exists,
   * -4 filter not found, -5 project not found, -6 failed. Any other code leaves the id null, so
   * callers that use -1 pass their id explicitly.
   */
  private void customizeReply(Reply reply, int RC, String stringID, String[] subVars)
  {
	  if (stringID == null)
	  {
	      switch (RC)
	      {
	      case 0:
	        stringID = "TPFExport.msg.exportSuccess";
	        break;
	      case -2:
	          stringID = "TPFExport.msg.destExists";
	        break;
	      case -5:
	        stringID = "TPFExport.msg.sourceProjNotFound";
	        break;
	      case -4:
	        stringID = "TPFExport.msg.sourceFilterNotFound";
	        break;
	      case -6:
	        stringID = "TPFExport.msg.exportFailed";
	        break;
	      default:
	        break;
	      }
	  }
	  // A null reply is skipped without error.
	  if (reply != null)
		  reply.customizeReply(RC, stringID, subVars);
	  
  }

}
