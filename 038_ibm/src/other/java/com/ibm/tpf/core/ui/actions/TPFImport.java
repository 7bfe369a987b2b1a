package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.RemoteFileIOException;
import com.ibm.etools.systems.subsystems.RemoteFileSecurityException;
import com.ibm.etools.systems.subsystems.RemoteFolderNotEmptyException;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.PasteIntoRunnable;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.wizards.ImportTPFFilterWizard;
import com.ibm.tpf.core.ui.wizards.ImportWizardSourceLocationPage;
import com.ibm.tpf.core.util.ProjectMergeUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Event;

/**
 * Action to run a TPF import from tpftool.
 */
public class TPFImport extends TPFSelectionListenerAction implements ITPFtoolAction
{
  //supported resolution options
  public static final int OVERWRITE = 1;
  public static final int MERGE     = 2;
  public static final int RENAME    = 3;
  public static final int NOTHING   = 4;

  public static final String DOT_PROJECT_FILE_NAME = ".project"; //$NON-NLS-1$

  public TPFImport()
  {
    super("Import", 5); //$NON-NLS-1$
  }
  
  public CmdLineOptionBundle getCmdLineParams()
  {
    BrowseValidator xmlFileValidator = new BrowseValidator (3);
    
    BrowseValidator destValidator = new BrowseValidator (3);
    
    //Group 0: A project name is specified (generate tags for proj)
    CmdLineOptionSet projSet = new CmdLineOptionSet(
    		new AbstractCmdLineOption[]{new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P, 
									                               TPFtoolCmdResources.getString("project.name"), //$NON-NLS-1$
									                               TPFtoolCmdResources.getString("TPFImport.proj.des"), //$NON-NLS-1$
	  																							 false, 
	  																							 true,
	  																							 null,
	  																							 true)},
  															false, 1);

    //Group 1: import is at the filter level (generate tags for filter and create proj if not exists)
    CmdLineOptionSet filterSet = new CmdLineOptionSet(
    		new AbstractCmdLineOption[]{new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P, 
									                               TPFtoolCmdResources.getString("parentProj.name"), //$NON-NLS-1$
									                               TPFtoolCmdResources.getString("TPFImport.parentProj.des"), //$NON-NLS-1$
	  																							 false,
	  																							 false,
	  																							 null,
	  																							 true),
                                new StringOption(ITPFtoolActionTagConstants.FILTER_TAG_F, 
                                                       TPFtoolCmdResources.getString("filter.name"), //$NON-NLS-1$
                                                       TPFtoolCmdResources.getString("TPFImport.filter.des"), //$NON-NLS-1$
  																							 false, 
  																							 true,
  																							 null,
  																							 true),
  																						 new BooleanOption(ITPFtoolActionTagConstants.TPFIMPORT_CREATE_TAG_C, 
  																								 TPFtoolCmdResources.getString("TPFImport.create.des"), //$NON-NLS-1$
  																								 true, //default value
  																								 false)}, 
  															false, 2);
    
    //Options shared by both of the above sets
    CmdLineOptionSet defaultSet = new CmdLineOptionSet(
    		new AbstractCmdLineOption[]{new EnumerationOption(TPFtoolCmdResources.getString("TPFImport.resolution.tag"),  //$NON-NLS-1$
									                                                TPFtoolCmdResources.getString("TPFImport.resolution.des"),  //$NON-NLS-1$
    																		                            true,
    																		                            new String[]{TPFtoolCmdResources.getString("TPFImport.resolution.name1"), //$NON-NLS-1$
    																		                                         TPFtoolCmdResources.getString("TPFImport.resolution.name2"), //$NON-NLS-1$
                                                                                     TPFtoolCmdResources.getString("TPFImport.resolution.name3"), //$NON-NLS-1$
                                                                                     TPFtoolCmdResources.getString("TPFImport.resolution.name4")},//$NON-NLS-1$
    																		                            false, NOTHING),
                                new PathOption(ITPFtoolActionTagConstants.TPFIMPORT_XML_TAG_X, 
                                                     TPFtoolCmdResources.getString("TPFImport.xml.name"), //$NON-NLS-1$
                                                     TPFtoolCmdResources.getString("TPFImport.xml.des"),  //$NON-NLS-1$
        																						 false, 
        																						 false,
        																						 xmlFileValidator),
                                new PathOption(ITPFtoolActionTagConstants.DEST_TAG_D, 
                                                     TPFtoolCmdResources.getString("dest.name"), //$NON-NLS-1$
                                                     TPFtoolCmdResources.getString("TPFImport.dest.des"),  //$NON-NLS-1$
																						         true,  //dest is required for this case
        	                                             false, 
        	                                             destValidator)},
    															                      false);
    
    //Setup the bundle which is the union of the command sets
    CmdLineOptionBundle bundle = new CmdLineOptionBundle();
    // projSet and filterSet are added as one array, so they are alternatives to each other.
    // defaultSet is added on its own and applies to either.
    bundle.add(new CmdLineOptionSet[]{projSet,filterSet});
    bundle.add(defaultSet);
    
    return bundle;
  }

  public void runWithEvent(Event e)
  {
    if (e instanceof TPFtoolCmdEvent)
    {
      TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)e;
      AbstractCmdLineOption[] params = ((TPFtoolCmdEvent)e).params;
      
      //The xml location parameter is required for import.  This is an error.
      ConnectionPath XMLfileLoc = null;
      // The indices follow the option order in getCmdLineParams: 0 project, 1 parent project, 2
      // filter, 3 -c, 4 resolution, 5 xml location, 6 destination. Adding, removing or reordering
      // an option there shifts every index read in this method.
      if (!params[5].hasValue()) 
      {
      	customizeReply(tpftoolevent.reply, -1, new String[]{TPFtoolCmdResources.getString("TPFImport.xml.name")}); //$NON-NLS-1$
      	TPFCorePlugin.writeTrace(this.getClass().getName(), "XML file location for the import is not specified. Import exits.", 20);  //$NON-NLS-1$
      	return;//we got nothing to do
      }
      else
      {
      	XMLfileLoc = (ConnectionPath)params[5].getValue();
      	if (XMLfileLoc==null)
        {
          customizeReply(tpftoolevent.reply, -1, new String[]{TPFtoolCmdResources.getString("TPFImport.xml.name")}); //$NON-NLS-1$
          TPFCorePlugin.writeTrace(this.getClass().getName(), "param contains a NULL connectionPath of the XMLfile location.", 20);  //$NON-NLS-1$
          return;//we got nothing to do
      	}
      }
      
      //Handle case of the user didn't specify the project.  This is an error case.
      //It is important to note that if the user did not specify the project name
      //then we don't know whether to import into the default "workspace" project, or
      //a project made based on the name of the file.
      String projName = null;
      if (!params[0].hasValue() && !params[1].hasValue())
      {
      	//the user did not specify the import at the project level nor the filter
      	customizeReply(tpftoolevent.reply, -1, new String[]{TPFtoolCmdResources.getString("project.name")}); //$NON-NLS-1$
      	TPFCorePlugin.writeTrace(this.getClass().getName(), "Project name is not specified. Import exits.", 20);  //$NON-NLS-1$
      	return;//we got nothing to do
      }
      else
      {  //either the user specified the project name or the filter name (filter's parent project name) 
      	//    from which the project name can be derived
      	if (params[0].hasValue()) projName = (String)params[0].getValue();
      	else                      projName = (String)params[1].getValue();
      	     
				//if you get an empty string then derive the project name from the last segment of -x
      	if (projName==null || projName.equals("")) //$NON-NLS-1$
      	{
      		//we know that we have a path, because that's a requirement if -x is specified
      		String loc = XMLfileLoc.getPath();
      		// Only the text after the last backslash or forward slash is kept, so "C:\work\proj1" gives "proj1".
      		// With neither, lastIndexOf returns -1 and the +1 makes the whole path the name.
      		// Forward slashes are split on as well.
      		projName = loc.substring(Math.max(loc.lastIndexOf("\\"), loc.lastIndexOf("/")) + 1); //$NON-NLS-1$ //$NON-NLS-2$
      	}
      }


      //Handle the -F param: only specified when filter is specified
      String filterName = null;
      if (params[2].hasValue())
      {
        filterName = (String)params[2].getValue();
        if (filterName.equals("")) //$NON-NLS-1$
        {
        	//use -x's last segment to generate the filter name
          //we know that we have a path, because that's a requirement if -x is specified
          String loc = XMLfileLoc.getPath();
          // This is the same derivation as the project name: the last backslash- or slash-separated segment
          // of the -x path, or the whole path if it has none.
          filterName = loc.substring(Math.max(loc.lastIndexOf("\\"), loc.lastIndexOf("/")) + 1); //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
      
      //Handle the -c param: only necessary when filter imported to a non-existing project
      boolean createProjForFilterImport = false;
      // The option declares true as its default, so a missing value is unexpected. False is then
      // used, which makes a filter import into a missing project stop with reply -4.
      if (params[3].hasValue())
        createProjForFilterImport = ((Boolean)params[3].getValue()).booleanValue();
      else
        TPFCorePlugin.writeTrace(this.getClass().getName(), "The preset value for -c has gone missing. " +  //$NON-NLS-1$
    		                                                  "-c=" + createProjForFilterImport + " was used as a recovery.", 225); //$NON-NLS-1$ //$NON-NLS-2$
      
      //Handle the destination param
      //default to the workspace location if the param was not set or is not local
      String importDes = Platform.getLocation().toString();
      // A remote destination is ignored and the workspace location is used instead; only a local
      // path replaces the default.
      if (params[6].hasValue() 
      		          && (((ConnectionPath)params[6].getValue()).isLocal()))
      {
      	importDes = ((ConnectionPath)params[6].getValue()).getPathWithFilterOrFileName();
      }

      //Handle the resolution case
      int resolution = NOTHING;
      // The value is compared with OVERWRITE, MERGE, RENAME and NOTHING (1 to 4). They are listed
      // in the same order as the four resolution names of the -r option, whose default is NOTHING,
      // so keep the two in step.
      if (params[4].hasValue())
        resolution = ((Integer)params[4].getValue()).intValue();
      else
        TPFCorePlugin.writeTrace(this.getClass().getName(), ("The preset value for -r has gone missing. ") +  //$NON-NLS-1$
      		resolution + " was used for -r", 225); //$NON-NLS-1$
        
      //Attempt to do the import, catching errors as necessary
      try
      {
        importResource(XMLfileLoc, projName, filterName, resolution, importDes, tpftoolevent.reply, createProjForFilterImport);
      }
      catch (CoreException e1)
      {
      	//There was an error in the import
        customizeFailedReply(tpftoolevent.reply, (filterName==null ? projName : filterName));
      	// The reply names the filter for a filter import, else the project.
      	TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);
      }
      catch(InvalidConnectionInformationException e1)
      {
      	customizeFailedReply(tpftoolevent.reply, (filterName==null ? projName : filterName));
      	TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);
      }
    }
  }
  
  /**
   * Runs the actual import resource function.
   * @param XMLfileLoc the connection path to import from 
   *                    either a file location where a xml can be found, or a folder path that has a .xml
   *                    inside of it
   *                   
   * @param projName the name of the project to import to 
   *                 or to derive from if filter param is specified
   *                 
   * @param filterName if the user wishes to import a filter
   * 
   * @param resolution the resolution to take in the case of collision
   *                   may be OVERWRITE, MERGE, RENAME, or NOTHING
   *                   
   * @param importDes the destination folder in which to put the project
   * 
   * @param reply the reply packet to write to (via customizeReply())
   * 
   * @param createProjForFilterImport whether to create the project if a filter is imported into a missing project
   */ 
  public static AbstractTPFResource importResource(ConnectionPath   XMLfileLoc,
                                 String           projName,
                                 String           filterName,
                                 int              resolution,
                                 String           importDes,
                                 Reply            reply, 
                                 boolean          createProjForFilterImport) 
  throws InvalidConnectionInformationException, CoreException
  {
    //is there already a matching tpfproject in my root?
    TPFProject proj = TPFProjectRoot.getInstance().getProject(projName);
    
    // just to be safe, check if import location is null... this shouldn't happen
    if(importDes == null || importDes.length() == 0){
    	// Falls back to the workspace root location, the same place runWithEvent defaults to.
    	IWorkspace workspace = ResourcesPlugin.getWorkspace(); 	
		String default_location = workspace.getRoot().getLocation().toOSString();
		importDes = default_location;
    }
    
    //Filter level import
    if (filterName != null)
    {
      // A filter can only go into an existing project unless -c asked for the project to be
      // created.
      if (proj == null)
      {
        if (!createProjForFilterImport)
        {
          customizeReply(reply, -4, new String[]{projName});
          return null;
        }
        // Unlike the project-level paths, this creation runs the project creation user exit.
        proj = createProj(projName, importDes, true);
        if (proj == null)
        {
          customizeReply(reply, -6, new String[]{projName, filterName});
          return null;
        }
      }
      TPFProjectFilter filterImported = importFilter(XMLfileLoc, proj, filterName, resolution, reply);
      // The refresh happens only when a filter came back attached to a project; NOTHING and
      // failures return null and skip it.
      if (filterImported != null && filterImported.getParentTPFProject() != null)
      {
        //refresh the viewers so the new filter shows up
        TPFProjectRoot root = TPFProjectRoot.getInstance();
        if (root != null && root.getTPFProjectViewerManager() != null)
        {
          root.getTPFProjectViewerManager().asyncRefreshAllViewersAt(filterImported.getParentTPFProject());
        }
        else
        {
          TPFCorePlugin.writeTrace(TPFImport.class.getName(), "The TPFProjectViewerManager is null, so the newly imported filter is not refreshed; thus it won't show up in navigator.", 30); //$NON-NLS-1$
        }
      }
      // A filter import returns here. The folder validation and project conflict handling below
      // apply only to project-level imports.
      return filterImported;
    }
    
  	SystemMessagePackage error_message = null;
  	
  	//Validate the import location
    error_message = new ImportWizardSourceLocationPage(true, null).getFolderRepresentationErrors(XMLfileLoc, false, true);
    
	if (error_message==null)
	{
    // desPath is importDes with projName appended, the folder the imported project would occupy.
    ConnectionPath desPath  = ConnectionManager.createConnectionPath(importDes,0);
	desPath.setPath(ConnectionPath.appendPaths(desPath.getPath(), projName));
    LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(desPath,true,true);
    IRemoteFile desFolder = find_result.getConnectedResult();
		    
    //Case 1: there's no conflict, so go ahead and create it
    if (proj==null &&
        ((desFolder == null) ||
         (!desFolder.exists())))
    {
      AbstractTPFResource ret = replaceProj(projName, importDes, XMLfileLoc);  
      if (ret!=null)
        customizeReply(reply, 0, new String[]{projName});
      else
        customizeFailedReply(reply, projName);
      return ret;
    }
    
    //Case 2: the source project folder is the same as the destination folder
    if (isSourceAndDestinationEqual(projName, importDes, XMLfileLoc))
	{
		AbstractTPFResource ret = importReference(projName, importDes);
		if (ret!=null)
			customizeReply(reply, 0, new String[]{projName});
		else
			customizeFailedReply(reply, projName);
		return ret;
    }
	    
    //Case 3: there exists a conflict, so check resolution
    // if merge, then merge this into the existing project
    // if rename, then rename the project we're importing to some sort of "copy" label and import that
    if (resolution==OVERWRITE)
    {
      //delete and replace the folder instead of simply deleting TPFProject b/c we're not synched
      if(proj == null)
      {
      	try{
          // Failures to delete are only traced; the exists check below decides whether the import
          // can go on.
          desFolder.getParentRemoteFileSubSystem().delete(desFolder);
      	}catch (RemoteFolderNotEmptyException  e) {
      		TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not delete the folder that represents the project" //$NON-NLS-1$
      				+ e.getMessage(), 20);
        } catch (RemoteFileSecurityException e) {
      		TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not delete the folder that represents the project" //$NON-NLS-1$
      				+ e.getMessage(), 20);
        } catch (RemoteFileIOException e) {
      		TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not delete the folder that represents the project" //$NON-NLS-1$
      				+ e.getMessage(), 20);
        }
        if (desFolder.exists())
        {
          customizeFailedReply(reply, projName);
          TPFCorePlugin.writeTrace(TPFImport.class.getName(), "The folder that represents the project still exists, so " +  //$NON-NLS-1$
          		                                               "cannot continue with Import(replace)", 20);  //$NON-NLS-1$
          return null;
        }
      }
	  else 
	  {
		  IProject projToDelete = (IProject)proj.getBaseIResource();
  		  // The first argument deletes the contents on disk as well and the second forces the
  		  // delete, so the destination folder is gone before replaceProj recreates it.
  		  projToDelete.delete(true, true, null);
  		  if (projToDelete.exists())
  		  {
            customizeFailedReply(reply, projName);
            TPFCorePlugin.writeTrace(TPFImport.class.getName(), "The folder that represents the project still exists, so " +  //$NON-NLS-1$
          		                                                 "cannot continue with Import(replace)", 20);  //$NON-NLS-1$
            return null;
  		  }
	  }
	    
      AbstractTPFResource ret = replaceProj(projName,importDes,XMLfileLoc);  
	  if (ret!=null)
        customizeReply(reply, 1, new String[]{projName});
      else
        customizeFailedReply(reply, projName);
	  return ret;
    }    
    else if (resolution==MERGE)
    {
      if (proj==null)
      {
    	// Merge needs a project to merge into. It is created empty, without the user exit, and
    	// then filled from the source folder.
    	proj = createProj(projName, importDes, false);
    	if (proj==null)
        {
  	  	  //we failed in creating the project, return error
          customizeReply(reply, -6, new String[]{projName});
          TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Cannot continue with Import(replace) because project " + //$NON-NLS-1$
              "was not created.", 20); //$NON-NLS-1$
  	  	  return null;
  	    }
      }
	  
      LocateBaseFileOrFolderResult find_next_result = ConnectionManager.getBaseItemFromConnectionPath(XMLfileLoc,true,true);
      boolean mergedOK = ProjectMergeUtil.mergeProjects(proj, find_next_result.getResult(), false, null);
      if (mergedOK)
      {
        customizeReply(reply, 2, new String[]{projName});
        return proj;
      }
      else
      {  
        customizeFailedReply(reply, projName);
        return null;
      }
    }
    else if (resolution==RENAME)
    {
      // The original project stays untouched, and a copy is imported under a name that is free in
      // both the project root and the destination folder.
      String newName = getNewProjName(projName, desPath);
      AbstractTPFResource ret = replaceProj(newName,importDes,XMLfileLoc);  
      if (ret!=null)
        customizeReply(reply, 3, new String[]{projName, newName});
      else
        customizeFailedReply(reply, projName);
      return ret;
    }
    else //resolution == NOTHING
    {
      // With NOTHING, nothing changes on disk or in the workspace; reply -2 reports the conflict.
      customizeReply(reply, -2, new String[]{projName});
      return null;
    }
	}
	else
	{
		String additional_info = "";
		additional_info = error_message.getErrorWithInstructions();
		
		TPFCorePlugin.writeTrace(TPFImport.class.getName(),
		                         "The folder does not contain any valid xml files(ie. project xml or filter.xml)" + additional_info, //$NON-NLS-1$
		                         20);
		customizeReply(reply, -5, "TPFImport.msg.InvalidXMLfile", new String[]{projName});
		// The short error text goes into the reply, while the fuller text with instructions goes
		// only to the trace.
		reply.appendErrorMsg(error_message.getErrorOnly());
		return null;
	}
  }
		
		/*
		 * Gets a new project name for rename resolution. This involves prepending
		 * a prefix (typically "Copy of") to the proj name until a proj with that
		 * name is not encountered in the tpfproject root or the projectLocation
		 * 
		 * @return a new unique project name in the current context
		 */
	  private static String getNewProjName(String name, ConnectionPath desintination)
	  {
	    String newName = name;
	    ConnectionPath desPath  = desintination;
	    LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(desPath,true,true);
	    ISupportedBaseItem desFolder = find_result.getResult();
	    
	    // The name must be free both as a registered TPF project and as a folder under the
	    // destination. Each pass prepends the prefix again, so "P" becomes prefix+"P", then
	    // prefix+prefix+"P".
	    while (TPFProjectRoot.getInstance().getProject(newName)!=null ||
	      (desFolder!=null && desFolder.exists()))
	    {
	      newName =  ActionsResources.getString("TPFImport.CopyOfPrefix") + newName; //$NON-NLS-1$
	      // Keeps the parent folder and swaps only the last segment for the new name. This changes
	      // the ConnectionPath passed in by the caller, so after the call the caller's desPath
	      // points at the folder of the returned name.
	      desPath.setPath(ConnectionPath.appendPaths(ConnectionPath.getParentPath(desPath.getPath()), newName));
	      find_result = ConnectionManager.getBaseItemFromConnectionPath(desPath,true,true);
	      desFolder = find_result.getResult();
	    }
	    return newName;
	  }
	  
		/*
		 * Gets a new filter name for rename resolution. This involves prepending
		 * a prefix (typically "Copy of") to the filter name until a filter with that
		 * name is not encountered in the project
		 * 
		 * @return a new unique filter name in the current context
		 */
	  private static String getNewFilterName(TPFProject proj, String filterName)
	  {
	    Vector filterNames;
	    // A do-while, so at least one prefix is always added; this is only reached after a filter
	    // with the original name was found. The filter names are reread on every pass.
	    do 
	    {
	    	filterNames = proj.getFilterNames();
	      filterName =  ActionsResources.getString("TPFImport.CopyOfPrefix") + filterName; //$NON-NLS-1$
	    }
	    while (filterNames.contains(filterName));
	    
	    return filterName;	    
	  }

  /*
   * A strict comparison between the connection paths to see if the source and destination
   * are the same. 
   *   
   * error handling  
   *   - this routine will return that source!=destination if the connection path for destination
   *     cannot be created
   */
  private static boolean isSourceAndDestinationEqual(String projName, String importDes, ConnectionPath srcProjFolder)
  {
    boolean is_already_in_workspace= false;
    
    try
    {
      ConnectionPath workspace_target = ConnectionManager.createConnectionPath(importDes,0);
      workspace_target.setPath(ConnectionPath.appendPaths(workspace_target.getPath(), projName));
      
      if (workspace_target.isSameFileOrFolder(srcProjFolder,0))
      {
        is_already_in_workspace = true; 
      }
	}
    catch (InvalidConnectionInformationException e)
	{
      // Returning false here makes the import treat the folder as a conflict and fall through to
      // the chosen resolution instead of registering it in place.
      TPFCorePlugin.writeTrace(TPFImport.class.getName(),
                               "Failed to check if project is already in workspace because could not create a connection path.  " //$NON-NLS-1$
                               + e.getMessage(), 
                          50,
                          Thread.currentThread());				
	}
    
    return is_already_in_workspace;
  }
  
  private static TPFProject importReference(String projName, String importDes)
  {
  	IProject result;
  	TPFProject proj = null;
  	IProjectDescription description;
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    
    workspace.getRoot().getProject(projName);
    description = workspace.newProjectDescription(projName);
    description.setNatureIds(new String[] { "com.ibm.tpf.core.TPFProjectNature" }); //$NON-NLS-1$
  	// The project is made on the folder importDes joined with projName. A null location, used
  	// when importDes is the workspace root, is that folder as the default location.
  	description.setLocation(new Path(importDes).equals(workspace.getRoot().getLocation()) ? null : new Path(ConnectionPath.appendPaths(importDes, projName)));
  	result = TPFProjectUtil.getProjectHandle(projName);
  	if (result!=null)
  	{
	    try
	    {
			TPFProjectUtil.createTPFProject(description, result, (new NullProgressMonitor()));
		    if (result!=null && result.exists())
		    {
		    	// The TPFProject wrapper is made only once the IProject exists; every failure is
		    	// traced and yields null.
		    	proj = new TPFProject(result);
		    }
		    else
		    {
		      TPFCorePlugin.writeTrace(TPFImport.class.getName(),
		                               "Create project failed to make the IProject result exist.", //$NON-NLS-1$
		                          20,
		                          Thread.currentThread());
		    }
	    } 
	    catch (CoreException e)
		{
	      TPFCorePlugin.writeTrace(TPFImport.class.getName(),
	                               "Can't create project from description.  Error is: " //$NON-NLS-1$
	                               + e.getMessage(), 20,
	                          Thread.currentThread());				
		}
    }
    else
    {
      TPFCorePlugin.writeTrace(TPFImport.class.getName(),
                               ExtendedString.substituteOneVariableInError(
                                   "Can't find a pointer to the project '{0}' we just made a description for.",  //$NON-NLS-1$
                                                                           projName),
                          20,
                          Thread.currentThread());		
    }
    return proj;
  }
  
  /*
	 * Creates a project of a given name and destination, and copies the contents
	 * of the source project folder (except the .project file) into it.
	 * The one thing this method does not do is CHECK TO SEE IF THE NAME IS TAKEN!
	 * 
	 * @return the new TPFProject that was created (null if failed)
	 */
	private static TPFProject replaceProj(String projName, String importDes, ConnectionPath srcProjFolder)
	throws InvalidConnectionInformationException
	{
	  TPFProject proj = null;
	  
	  proj = createProj(projName, importDes, false);
	  if (proj!=null)
	  {	  	
			//Get the files and folders to copy from the source project folder
			ISupportedBaseItem[] to_copy = null;
			
			// Folders are listed as well as files. This changes the ConnectionPath the caller
			// passed in.
			srcProjFolder.setFilesOnly(false);
			LocateBaseFilesAndFoldersArrayResult find_all_result = ConnectionManager.getFilesAndFolders(srcProjFolder);			
			to_copy = find_all_result.getResults();
	
			String finalDestination = ConnectionPath.appendPaths(importDes, projName);//use the projName directly because it's parsed as is
			ConnectionPath des  = ConnectionManager.createConnectionPath(finalDestination,0);
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(des,true,true);
			ISupportedBaseItem desProjFolder = find_result.getResult();
					  
			if (to_copy!=null)
			{
		      if (desProjFolder!=null)
		      {
  			    for (int i=0; i<to_copy.length; i++)
  			    {
  			      // The new project keeps the .project file that createProj made for it; every
  			      // other file and folder is pasted in.
  			      if (!to_copy[i].getName().equals(DOT_PROJECT_FILE_NAME))
  			      {
  				    PasteIntoRunnable pasteRunnable = new PasteIntoRunnable(desProjFolder,to_copy[i]);
  					TPFToolActionUtility.runTPFToolRunnable(pasteRunnable);
  			      }
  			    }
  			    //because the .project file not copied, the underlying level is out of synch
  			    ((AbstractTPFRootResource)proj).setIsSynchronized(false);
  			    // The project is synchronized after being marked out of synch so that the pasted
  			    // files are picked up.
  			    proj.synchronize();
  			    return proj;
			  }
			  else
			  {
			  	TPFCorePlugin.writeTrace(TPFImport.class.getName(), "The import's des folder does not exists", 20); //$NON-NLS-1$
			  }
			}
			else
			{
			  TPFCorePlugin.writeTrace(TPFImport.class.getName(), "The import's src folder is empy.", 50); //$NON-NLS-1$
			}
		}		
		else
		{
		  TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Project creation failed.", 20); //$NON-NLS-1$
		}
		// Returning null here leaves the project made by createProj in place.
		return null;
	}
	
	/*
	 * Create a TPF Project with the specified name at the given location.
	 * If a TRUE boolean is passed in, the project creation user exit will be run,
	 * a false will not run the user exit.
	 * 
	 * @param projName the name of the project to import to
	 * @param importDes the project location to import to
	 * @param runProjCreateUserExit to run the user exit or not
	 * 
	 * @return the TPFProject created, or null if the project cannot be created at the location specified
	 */
	private static TPFProject createProj(String projName, String importDes, boolean runProjCreateUserExit)
	{
	  NewTPFProjectAction createProj = new NewTPFProjectAction();
	  //Set value to determine if the user exit will be run in the action and subsequent wizard
	  createProj.setRunProjCreateExit(runProjCreateUserExit);
	  Vector bundle = createProj.getCmdLineParams().getBundle();
	  // Drives NewTPFProjectAction through its own command-line options: the first option set of
	  // its first bundle entry, where option 0 is the project name and option 1 the location.
	  AbstractCmdLineOption[] args = ((CmdLineOptionSet[])bundle.elementAt(0))[0].getParams();
	  args[0].setValue(projName);
	  args[1].setValue(importDes);
	  TPFtoolCmdEvent e = new TPFtoolCmdEvent();
	  e.params = args;
	  // Success is judged afterwards by looking the name up in the project root, so a project
	  // already registered under projName is returned as well.
	  createProj.runWithEvent(e);			
	
	  //return the handle to the proj we created, 
	  //If this method made the project then we know that there will be a project 
	  //to return whose name is 'projName'
	  return TPFProjectRoot.getInstance().getProject(projName);
	}
		
	/*
	 * Validates the import folder and imports the filter found in it
	 * 
	 * @param path the path of the folder holding the filter.xml to import
	 * @param proj the TPFProject specified for the filter
	 * @param filterName the filterName to import to
	 * @param resolution the integer type of resolution if there is conflict
	 * @return the TPFProjectFilter resource created
	 */
	private static TPFProjectFilter importFilter(ConnectionPath path, TPFProject proj, String filterName, int resolution, Reply reply)
	{
		  // This is null when the project has no filter of that name, which the overload below
		  // treats as no clash.
		  TPFProjectFilter filter = proj.getFilterByName(filterName);
		  
		//Validate the import folder
  		SystemMessagePackage error_message = null;
  		error_message = new ImportWizardSourceLocationPage(false, null).getFolderRepresentationErrors(path, false, false);
  		if(error_message == null){
		  //Find the filter xml file in the folder
		  	  File xml_file = ImportTPFFilterWizard.getFilterXMLFromFolder(path);
		  	  // The reply and return value come from the overload below.
		  	  return importFilter(proj, filter, filterName, xml_file, resolution, reply);
  		}
  		else
  		{
  			String additional_info = "";
		  	additional_info = error_message.getErrorWithInstructions();

			TPFCorePlugin.writeTrace(TPFImport.class.getName(),
                                     "The content of the filter.xml is invalid.  " + additional_info, //$NON-NLS-1$
                                20);
			customizeReply(reply, -5, "TPFImport.msg.InvalidXMLfile", new String[]{filterName});
			reply.appendErrorMsg(error_message.getErrorOnly());
			return null;
  		}
	}

	/*
	 * Does the logic of importing a filter only
	 * 
	 * @param proj the project to import filter to
	 * @param filter the existing TPFProjectFilter there, or null if there isn't one
	 * @param filterName the filterName to import to
	 * @param xml_file the xml file there
	 * @param resolution the integer type of resolution if there is conflict
	 * @return the TPFProjectFilter resource created
	 */
	private static TPFProjectFilter importFilter(TPFProject proj, TPFProjectFilter filter, String filterName, File xml_file, int resolution, Reply reply) {

	  TPFProjectFilter result = null;

	  // With no clash the resolution is ignored.
	  if (filter==null)
	  {
	    //no filter with the same name in the project at that location -->use default behavior
	    result = ImportTPFFilterWizard.createNewFilterWithXML(filterName, proj, xml_file);
	    if (result==null)
	    {
	      TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Failed to create a new filter with the XML file.", 20); //$NON-NLS-1$
          customizeFailedReply(reply, filterName);
	      return null;
	    }
	    else
	    {
	      customizeReply(reply, 0, new String[]{filterName});
	    }
	  }
	  else
	  {
	    //we have a clash
	    if (resolution==OVERWRITE)
	    {
	      //delete the existing one and recreate one there
	      if (!filter.delete(false))
	      {
	        TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not delete the filter in preparation of the replacing the filter.", 20); //$NON-NLS-1$
            customizeFailedReply(reply, filterName);
	        return null;
	      }
	      else
	      {
	        // The old filter is deleted before the new one is created under the same name, so if
	        // creation fails the project is left without that filter.
	        result = ImportTPFFilterWizard.createNewFilterWithXML(filterName, proj, xml_file);
	        if (result==null)
	        {
		      TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not create the a new filter with the xml content.", 20); //$NON-NLS-1$
	          customizeFailedReply(reply, filterName);
	        }
	        else
	        {
              customizeReply(reply, 1, new String[]{filterName});
	        }
	      }
	    }
	    else if (resolution==MERGE)
	    {
          // Merging updates the existing filter in place, so that same filter object is what gets
          // returned.
          boolean mergeOK = filter.updateFromExisting(xml_file);
          if (!mergeOK)
          {
	        TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not merge the filter with the XML content.", 20); //$NON-NLS-1$
	        customizeFailedReply(reply, filterName);
	        return null;
          }
          else
          {
	        result = filter;
	        if (mergeOK)
	        {
              customizeReply(reply, 2, new String[]{filterName});
	        }
	        else
	        {
              customizeFailedReply(reply, filterName);
	        } 
          }
	    }
	    else if (resolution==RENAME)
	    {
	      // The original filter stays, and the XML becomes a new filter under the first prefixed
	      // name not yet used in the project.
	      String newName = getNewFilterName(proj, filterName);
	      result = ImportTPFFilterWizard.createNewFilterWithXML(newName, proj, xml_file);
	      if (result==null)
	        {
		      customizeFailedReply(reply, filterName);
		      TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not create the a new filter " +  //$NON-NLS-1$
		      		"'" + newName + "' with the xml content.", 20); //$NON-NLS-1$ //$NON-NLS-2$
	        }
	        else
	        {
              customizeReply(reply, 3, new String[]{filterName, newName});
	        }
	    }
	    else if (resolution==NOTHING)
	    {
          // result stays null, so the caller does no viewer refresh.
          customizeReply(reply, -2, new String[]{filterName});
	    }  
	  }
	  return result;
	}
	
	public ImageDescriptor getEnabledImage()
    {
        return null;
    }
	
	private static void customizeReply(Reply reply, int RC, String[] subVars)
	{
	  customizeReply(reply, RC, null, subVars);
	}
	
	private static void customizeReply(Reply reply, int RC, String stringID, String[] subVars)
	{
	  // An explicit stringID wins over the one chosen from RC; RC is still passed on to the reply.
	  if (stringID==null)
	  {
	    switch (RC)
	    {
	      case 0: //normal import
	    	stringID = "TPFImport.msg.importSuccess";
	    	break;
	      case 1: //normal import with overwrite
	        stringID = "TPFImport.msg.importSuccessOverwrote";
	        break;
	      case 2: //normal import with merge
		    stringID = "TPFImport.msg.importSuccessMerged";
		    break;
		  case 3: //normal import with rename
		    stringID = "TPFImport.msg.importSuccessRenamed";
		    break;
		  case -1: //required parameter was missing
		    stringID = "TPFImport.msg.missing_parameter";
		    break;
		  case -2: //import had nothing to do
	        stringID = "TPFImport.msg.noActionTaken";
	        break;
	      case -4: //project does not exist and only the filter import is allowed
	        stringID = "TPFImport.msg.targetProjDoesNotExist";
	        break;
	      case -5: //import failed
		    stringID = "TPFImport.msg.importFailed";
		    break;
	      case -6: //creating the project failed
	    	stringID = "TPFImport.msg.projCreateFailed";
	    	break;
	      // Any other RC leaves stringID null.
	      default:
	    	break;
	    }
	  }
	  // A null reply is allowed; the outcome then shows only in the return value and the trace.
	  if (reply!=null) reply.customizeReply(RC, stringID, subVars);
	}
	
	private static void customizeFailedReply(Reply reply, String resourceName)
	{
      // Every failure uses RC -5 with the generic failure message, naming the filter or project
      // that was being imported.
      customizeReply(reply, -5, "TPFImport.msg.importFailed",  new String[]{resourceName});
	}
}
