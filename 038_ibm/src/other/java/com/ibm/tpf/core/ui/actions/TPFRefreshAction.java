package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.view.TPFProjectNavigator;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 *  Class that represents TPF-specific refresh action.
 *  
 */
public class TPFRefreshAction extends TPFSelectionListenerAction implements ITPFtoolAction
{
  private static final ImageDescriptor enabled_image = 
    ImageUtil.getImageDescriptor("refresh_nav.gif"); //$NON-NLS-1$
  
  private static final String action_name = ActionsResources.getString("TPFRefreshAction.name"); //$NON-NLS-1$
  
  /**
   * Constructor with no parameters.
   */
  public TPFRefreshAction()
  {
    // Refresh needs exactly one selected item.
    super(action_name, 5);
    super.setAllowOnMultipleSelection(false);
    super.setAllowOnNoSelection(false);
  }
 
  /**
   * Constructor with specified navigator viewer and navigator shell.
   */
  public TPFRefreshAction(TreeViewer navigator_viewer, Shell navigator_site)
  {
    super(action_name, 5, navigator_viewer, navigator_site);
    super.setAllowOnMultipleSelection(false);
    super.setAllowOnNoSelection(false);
  }

  /**
   * run action
   * @see org.eclipse.jface.action.IAction#run()
   */
  public void run()
  {
    // get the shell on which we will display the busy indicator
    BusyIndicator.showWhile(
      getShell().getDisplay(), new Runnable()
      {
        public void run()
        {
        	// The most specific selected item wins: file, then folder, then filter, then project.
        	// If none is selected, the result is null and refreshTPFResource does nothing.
        	AbstractTPFResource item_to_refresh = null;
        	item_to_refresh = getFirstSelectedFile();
        	if (item_to_refresh == null)
        	{
        		item_to_refresh = getFirstSelectedFolder();
        	}
        	if (item_to_refresh == null)
        	{
        		item_to_refresh = getFirstSelectedFilter();
        	}
        	if (item_to_refresh == null)
        	{
        		item_to_refresh = getFirstSelectedProject();
        	}

        	refreshTPFResource(item_to_refresh);
        }
      });
  }
  
  /**
   * Refresh a project, filter, folder or file.
   * @param item_to_refresh the item to be refreshed
   */
  private void refreshTPFResource(AbstractTPFResource item_to_refresh)
  {
      if (item_to_refresh != null)
      {
          // the item will cause doing the actual refresh from remote
          // into the base element hierarchy...still need to do a viewer
          // refresh below to see the effects in the viewer
          item_to_refresh.refreshFromRemote();
          
          // takes care of all viewers
          TPFProjectRoot.getInstance().
            getTPFProjectViewerManager().refreshAllViewersAt(item_to_refresh);
      }
  }
  
  /*****************************************************************************
   * Return the appropriate enabled image for this action.
   */
  public ImageDescriptor getEnabledImage() 
  {
    return enabled_image;
  }

  /*****************************************************************************
   * Return the command line parameters for this action
   */
  public CmdLineOptionBundle getCmdLineParams()
  {
    
    // The numeric arguments to BrowseValidator are kept as given. Both validators accept
    // substitution variables, so the -I and -O paths may contain them.
    BrowseValidator fileValidator = new BrowseValidator(2);
    fileValidator.setAllowSubstitutionVariables(true);
    
    BrowseValidator folderValidator = new BrowseValidator(8);
    folderValidator.setAllowSubstitutionVariables(true);
   
    // This set takes only -P: the project to refresh.
    CmdLineOptionSet projOptions = new CmdLineOptionSet
        (
          new AbstractCmdLineOption[]{
            new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P, 
                TPFtoolCmdResources.getString("project.name"), //$NON-NLS-1$
                TPFtoolCmdResources.getString("refresh.proj.des"), //$NON-NLS-1$
                true, false, null, true)
            }, false, 1
        );                    
    
    // This set takes -P and -F: a single filter inside the named project.
    CmdLineOptionSet filterOptions = new CmdLineOptionSet
        (
          new AbstractCmdLineOption[]{
            new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P, 
                TPFtoolCmdResources.getString("project.name"), //$NON-NLS-1$
                TPFtoolCmdResources.getString("refresh.parentProj.des"), //$NON-NLS-1$
                true, false, null, true),        
            new StringOption(ITPFtoolActionTagConstants.FILTER_TAG_F, 
                TPFtoolCmdResources.getString("filter.name"), //$NON-NLS-1$
                TPFtoolCmdResources.getString("refresh.filter.des"), //$NON-NLS-1$
                false, false, null, true)
            }, false, 2
         );
    
    Vector ID_PW_Set = new Vector();
    ID_PW_Set.add(new StringOption(ITPFtoolActionTagConstants.USERID_TAG_U, 
        TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$
        TPFtoolCmdResources.getString("refresh.userID.des"), //$NON-NLS-1$
        false, false, null, false));
    ID_PW_Set.add(new StringOption(ITPFtoolActionTagConstants.PASSWORD_TAG_W, 
        TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
        TPFtoolCmdResources.getString("refresh.password.des"), //$NON-NLS-1$
        true, false, "", false)); //$NON-NLS-1$
    
    // The same ID_PW instance goes into both the file and the folder path sets, so changing it
    // affects both.
    CmdLineOptionSet ID_PW = new CmdLineOptionSet(ID_PW_Set, true, 0);
    
    Vector filePath_ID_PW_Set = new Vector();
    filePath_ID_PW_Set.add(ID_PW);
    filePath_ID_PW_Set.add(new PathOption(ITPFtoolActionTagConstants.FILE_TAG_I, 
        TPFtoolCmdResources.getString("refresh.filePath.name"), //$NON-NLS-1$
        TPFtoolCmdResources.getString("refresh.filePath.des"), //$NON-NLS-1$
        false, false, fileValidator));
    
    CmdLineOptionSet filePath_ID_PW = new CmdLineOptionSet(filePath_ID_PW_Set, false, 0);
    
    Vector fileOptionsSets = new Vector();
    fileOptionsSets.add(new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P, 
        TPFtoolCmdResources.getString("project.name"), //$NON-NLS-1$
        TPFtoolCmdResources.getString("refresh.parentProj.des"), //$NON-NLS-1$
        true, false, null, true));        
    fileOptionsSets.add(new StringOption(ITPFtoolActionTagConstants.FILTER_TAG_F, 
        TPFtoolCmdResources.getString("filter.name"), //$NON-NLS-1$
        TPFtoolCmdResources.getString("refresh.parentFilter.des"), //$NON-NLS-1$
        true, false, null, true));
    // The clone is taken before filePath_ID_PW is added at line 201, so the folder set gets -P and
    // -F but not the file path. The clone is shallow, so both sets hold the same -P and -F option
    // objects.
    Vector folderOptionsSets = (Vector)fileOptionsSets.clone();
    
    Vector folderPath_ID_PW_Set = new Vector();
    folderPath_ID_PW_Set.add(ID_PW);
    folderPath_ID_PW_Set.add(new PathOption(ITPFtoolActionTagConstants.FOLDER_TAG_O, 
        TPFtoolCmdResources.getString("refresh.folderPath.name"), //$NON-NLS-1$
        TPFtoolCmdResources.getString("refresh.folderPath.des"), //$NON-NLS-1$
        false, false, folderValidator));
    
    CmdLineOptionSet folderPath_ID_PW = new CmdLineOptionSet(folderPath_ID_PW_Set, false, 0);
    
    fileOptionsSets.add(filePath_ID_PW);
    CmdLineOptionSet fileOptions = new CmdLineOptionSet(fileOptionsSets, false, 3);
    
    folderOptionsSets.add(folderPath_ID_PW);
    CmdLineOptionSet folderOptions = new CmdLineOptionSet(folderOptionsSets, false, 4);
    
    CmdLineOptionBundle bundle = new CmdLineOptionBundle();

    // The bundle offers four alternatives: project, filter, file and folder.
    bundle.add
    (
      new CmdLineOptionSet[]
         {
         projOptions,
         filterOptions,
         fileOptions,
         folderOptions
         }
    );

    return bundle;
  }
  
  /*****************************************************************************
   * Run the refresh for a command line event, otherwise run as a normal action.
   */
  public void runWithEvent(Event e)
  {
    if (e instanceof TPFtoolCmdEvent)
    {
      TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)e;
      // The inline tags show which option each index is read as. These positions depend on how the
      // bundle from getCmdLineParams is laid out, so changes there must keep them in step.
      AbstractCmdLineOption[] params = tpftoolevent.params;
      Vector itemsToRefresh = new Vector();
      
      TPFProjectRoot root = TPFProjectRoot.getInstance();
      
      if (root != null)
      {
        // With -P, only the named project is used. Without it, every project in the navigator
        // becomes a starting point.
        if (params[0].hasValue())   // -P
        {
          String projName = (String)params[0].getValue();
          if (projName != null)
          {
            TPFProject proj = root.getProject(projName);
            
            if (proj == null)
            {
              // Reply codes: -2 for a missing project or an empty navigator, -3 for a filter, -4
              // for a file or folder, -5 when the root is unavailable, and 0 for success.
              tpftoolevent.reply.customizeReply(-2, "refresh.msg.projNotExist", new String[]{projName}); //$NON-NLS-1$
              return;
            }
            itemsToRefresh.add(proj);
          }
        }
        else
        {
          itemsToRefresh = TPFProjectRoot.getInstance().getProjects();
          
          if (itemsToRefresh.isEmpty())
          {
            tpftoolevent.reply.customizeReply(-2, "refresh.msg.emptyNavigator", null); //$NON-NLS-1$
            return;
          }
        }
        
        // need to check -F, -O, and -I paths
        if (params[2].hasValue() || params[7].hasValue() || params[12].hasValue())  // -F, -I, -O
        {
          itemsToRefresh = findFilterChildren(itemsToRefresh, params[2], tpftoolevent); // -F
          // findFilterChildren has already set the -3 reply when nothing matched, so returning
          // here keeps that reply.
          if (itemsToRefresh.isEmpty())
          {
            return;
          }
          
          // need to check -O and -I paths
          if (params[7].hasValue() || params[12].hasValue())  // -I, -O
          {
            Vector fileOrFolder = null;
            // -I takes precedence over -O when both are given.
            if (params[7].hasValue())  // -I
            {
              fileOrFolder = findFileOrFolderChildren(itemsToRefresh, params[7], false, tpftoolevent);
            }
            else if (params[12].hasValue())   // -O
            {
              fileOrFolder = findFileOrFolderChildren(itemsToRefresh, params[12], true, tpftoolevent);
            }
            
            // findFileOrFolderChildren has already set the -4 reply when nothing was found.
            if (fileOrFolder.isEmpty())
            {
              return;
            }
            else
            {
              itemsToRefresh = fileOrFolder;
            }
          }
        }
       
        if (!itemsToRefresh.isEmpty())
        {
          // refresh the found items
          Display display = Display.getDefault();
          // The anonymous Runnable can only read a final local, hence the copy.
          final Vector toRefresh = itemsToRefresh;
          if (display != null)
          {
            // The refresh runs later on the UI thread, while the success reply is set right away.
            // The reply therefore reports that the items were found, not that the refresh has
            // finished.
            display.asyncExec(new Runnable()
            {
              public void run()
              {
                Iterator i = toRefresh.iterator();
                while (i.hasNext())
                {
                  refreshTPFResource((AbstractTPFResource)i.next());
                }
               
                // After refreshing, the navigator selects and reveals the refreshed items when it
                // is open.
                StructuredSelection selection = new StructuredSelection(toRefresh.toArray());
                TPFProjectNavigator nav = TPFCorePlugin.getDefault().getTPFProjectNavigator();
                if (nav != null)
                {
                  nav.selectReveal(selection);
                }
              }
            });
          }
          
          tpftoolevent.reply.customizeReply(0, "refresh.msg.success", new String[0]); //$NON-NLS-1$
        }
      }
      else
      {
        tpftoolevent.reply.customizeReply(-5, "refresh.msg.failed", new String[0]); //$NON-NLS-1$
      }
    }
    else
    {
      super.runWithEvent(e);
    }
  }
  
  /** 
   * Find the filters to be refreshed according to the command line option of filter (-F).
   * @param parentProjects the found parent projects
   * @param option command line option
   * @param tpftoolevent command line event
   * @return a vector of filters matching with the command line option, or an empty vector if not found
   */
  private Vector findFilterChildren(Vector parentProjects, AbstractCmdLineOption option, TPFtoolCmdEvent tpftoolevent)
  {
    Vector children = new Vector();
    Iterator i = parentProjects.iterator();
    
    String filterName = null;
    String projNames = ""; //$NON-NLS-1$
    while (i.hasNext())
    {
      TPFProject nextProj = (TPFProject)i.next();
      
      if (nextProj != null)
      {
        // The newline-separated project list goes into the error reply.
        projNames = projNames + nextProj.getName() + "\n"; //$NON-NLS-1$
        
        if (option.hasValue())
        {
          filterName = (String)option.getValue();
          TPFProjectFilter filter = null;
          if (filterName != null)
          {
            filter = nextProj.getFilterByName(filterName);
          }
          if (filter != null)
          {
            children.add(filter);
          }    
        }
        else
        {
          children.addAll(nextProj.getFilters());
        }
      }
    }
    
    if (children.isEmpty())
    {
      // This drops the trailing newline, e.g. "A\nB\n" becomes "A\nB".
      projNames = projNames.substring(0, projNames.length() - 1);
      
      // filterName is only set when -F had a value, which picks the message that names the filter.
      if (filterName != null)
      {
        tpftoolevent.reply.customizeReply(-3, "refresh.msg.filterNotExist1", new String[]{filterName, projNames}); //$NON-NLS-1$
      }
      else
      {
        tpftoolevent.reply.customizeReply(-3, "refresh.msg.filterNotExist2", new String[]{projNames}); //$NON-NLS-1$
      }
    }
    
    return children;
  }
  
  /**
   * Find a file or folder to be refreshed according to the command line option of file or folder path(-I or -O).
   * @param parentFilters parent filters to find the file or folder
   * @param option command option
   * @param getFolderChildren true to get folder item, or false to get file item
   * @param tpftoolevent command line event
   * @return a vector holding the found file or folder, or an empty vector if not found
   */
  private Vector findFileOrFolderChildren(Vector parentFilters, AbstractCmdLineOption option, 
                                          boolean getFolderChildren, TPFtoolCmdEvent tpftoolevent)
  {
    AbstractTPFResource itemFound = null;
    Iterator i = parentFilters.iterator();
    ConnectionPath filePath = null;
    String filterNames = ""; //$NON-NLS-1$
    
    // The search stops at the first filter that finds the path, so at most one item is returned.
    while (i.hasNext() && itemFound == null)
    {
      TPFProjectFilter nextFilter = (TPFProjectFilter)i.next();
      
      if (nextFilter != null)
      {
        // When nothing is found, every filter has been scanned, so the reply lists them all,
        // newline-separated, with the last newline dropped.
        filterNames = filterNames + nextFilter.getName() + "\n"; //$NON-NLS-1$
        if (option.hasValue())
        {
          filePath = (ConnectionPath)option.getValue();
          if (filePath != null)
          {
            if (getFolderChildren)
            {
              itemFound = nextFilter.findFolder(filePath);
            }
            else
            {
              itemFound = nextFilter.findFile(filePath);
            }
          }
        }
      }
    }
    
    Vector found = new Vector();
    if (itemFound != null)
    {
      found.add(itemFound);
    }
    else
    {
      tpftoolevent.reply.customizeReply(-4, "refresh.msg.fileFolderNotExist", //$NON-NLS-1$
                                        new String[]{filePath.getDisplayName(), filterNames.substring(0, filterNames.length() - 1)});
    }
    
    return found;
  }
}
