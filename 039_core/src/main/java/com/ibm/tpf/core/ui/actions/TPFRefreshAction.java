/*
 * Refreshes a TPF navigator resource from its remote source, either for the current viewer
 * selection through run or for a command-line request through runWithEvent. The selection path
 * takes the single selected item (file, folder, filter or project, in that order of preference)
 * and hands it to refreshTPFResource. The command path reads the parsed options that
 * getCmdLineParams declares. It narrows from projects or subprojects to filters and then to one
 * file or folder, and reports each outcome through a numeric reply code. The refresh itself is
 * queued on the SWT display thread.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

public class TPFRefreshAction extends TPFSelectionListenerAction implements
		ITPFtoolAction {
	
	/**
	 * Icon returned by getEnabledImage; the path is resolved through ImageUtil.
	 */
	private static final ImageDescriptor enabled_image = ImageUtil.getImageDescriptor("elcl16/refresh_nav.gif"); //$NON-NLS-1$
	private static final String action_name = ActionsResources.getString("TPFRefreshAction.name");
	
	/**
	 * Both constructors make the action apply to exactly one selected TPF item: it is refused on
	 * an empty selection and on a multiple selection.
	 */
	public TPFRefreshAction() {
		super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF);
		super.setAllowOnMultipleSelection(false);
		super.setAllowOnNoSelection(false);
	}
	
	public TPFRefreshAction(Viewer navigator_viewer, Shell navigator_site) {
		super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF, navigator_viewer, navigator_site);
		super.setAllowOnMultipleSelection(false);
		super.setAllowOnNoSelection(false);
	}
	
  /**
   * BusyIndicator.showWhile runs the runnable synchronously on the calling thread and shows a busy
   * cursor on the shell's display while it runs.
   */
  public void run() 
  {
    // Busy indicator needs the same display as the monitor
	  BusyIndicator.showWhile(getShell().getDisplay(), new Runnable()
	  {	
		  public void run()
		  {
      // find out what is selected
      AbstractTPFResource item_to_refresh = null;
      
      // The most specific kind is tried first, so a selected file wins over a folder, a folder
      // over a filter, and a filter over a project.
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
      // May still be null if nothing of the four kinds is selected; refreshTPFResource then does
      // nothing.
      refreshTPFResource(item_to_refresh);
		  }
        });
  }

  /**
   * Shared by the selection path and the command-line path.
   */
  private void refreshTPFResource(AbstractTPFResource item_to_refresh)
  {
    if (item_to_refresh != null)
    {
      // The model is reloaded from the remote side before the viewers are refreshed, so the
      // viewers redraw from the updated children.
      item_to_refresh.refreshFromRemote();
      TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(item_to_refresh); 
    }
  }

  public ImageDescriptor getEnabledImage()
  {
    return enabled_image;
  }
  
  /**
   * Declares five alternative option sets: project only, project plus subproject, filter, file and
   * folder. The file and folder sets also carry a user ID and password subset. The trailing
   * integer passed to each CmdLineOptionSet is kept as given.
   */
  public CmdLineOptionBundle getCmdLineParams(){

		//file and folder name option
		BrowseValidator fileValidator = 
			new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		// The file validator uses the existing-or-new-file selection type, and the folder
		// validator uses existing-path-only. Both accept substitution variables in the path.
		fileValidator.setAllowSubstitutionVariables(true);
		BrowseValidator folderValidator = 
			new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		folderValidator.setAllowSubstitutionVariables(true);

		CmdLineOptionSet projOptions = new CmdLineOptionSet(
				new AbstractCmdLineOption[] {
						new StringOption(PROJECT_TAG_P,
								TPFtoolCmdResources.getString("project.name"),
								TPFtoolCmdResources.getString("refresh.proj.des"), true, false, null, true) //$NON-NLS-1$ //$NON-NLS-2$
				}, 
				false, 
				1);

		CmdLineOptionSet subprojOptions = new CmdLineOptionSet(
				new AbstractCmdLineOption[] {
						new StringOption(PROJECT_TAG_P,
								TPFtoolCmdResources.getString("project.name"),
								TPFtoolCmdResources.getString("refresh.proj.des"), true, false, null, true),//$NON-NLS-1$ //$NON-NLS-2$
						new StringOption(SUBPROJECT_TAG_P,
								TPFtoolCmdResources.getString("subproject.name"),//$NON-NLS-1$
								TPFtoolCmdResources.getString("refresh.subproj.des"), true, false, null, true) // $NON-NLS$ //$NON-NLS-1$
				}, 
				false, 
				6);
		
		CmdLineOptionSet filterOptions = new CmdLineOptionSet(
				new AbstractCmdLineOption[] {
						new StringOption(PROJECT_TAG_P,
								TPFtoolCmdResources.getString("project.name"), //$NON-NLS-1$
								TPFtoolCmdResources.getString("refresh.parentProj.des"), false, false, null, true),//$NON-NLS-1$
						new StringOption(SUBPROJECT_TAG_P,
								TPFtoolCmdResources.getString("subproject.name"),//$NON-NLS-1$
								TPFtoolCmdResources.getString("refresh.parentsubproj.des"), true, false, null, true), //$NON-NLS-1$
						new StringOption(FILTER_TAG_F,
								TPFtoolCmdResources.getString("filter.name"),
								TPFtoolCmdResources.getString("refresh.filter.des"), false, false, null, true) //$NON-NLS-1$ //$NON-NLS-2$
				}, 
				false, 
				2);

		// The same ID_PW set object is added to both the file path set and the folder path set.
		Vector ID_PW_Set = new Vector();
		ID_PW_Set.add(new StringOption(USERID_TAG_U,
				TPFtoolCmdResources.getString("userID.name"),
				TPFtoolCmdResources.getString("refresh.userID.des"), false,
				false, null, false));
		ID_PW_Set.add(new StringOption(PASSWORD_TAG_W,
				TPFtoolCmdResources.getString("password.name"),
				TPFtoolCmdResources.getString("refresh.password.des"), true,
				false, "", false)); // $NON-NLS-1$
		CmdLineOptionSet ID_PW = new CmdLineOptionSet(ID_PW_Set, true,
				0);

		Vector filePath_ID_PW_Set = new Vector();
		filePath_ID_PW_Set.add(ID_PW);
		filePath_ID_PW_Set.add(new PathOption(FILE_TAG_I,
				TPFtoolCmdResources.getString("refresh.filePath.name"),
				TPFtoolCmdResources.getString("refresh.filePath.des"), false,
				false, fileValidator));
		
		CmdLineOptionSet filePath_ID_PW = new CmdLineOptionSet(filePath_ID_PW_Set, false,
				0);
		
		Vector fileOptionsSets = new Vector();
		fileOptionsSets.add(new StringOption(PROJECT_TAG_P, 
				TPFtoolCmdResources.getString("project.name"), //$NON-NLS-1$
				TPFtoolCmdResources.getString("refresh.parentProj.des"), true , false , null, true));//$NON-NLS-1$
		fileOptionsSets.add(new StringOption(SUBPROJECT_TAG_P, 
				TPFtoolCmdResources.getString("subproject.name"),//$NON-NLS-1$
				TPFtoolCmdResources.getString("refresh.parentsubproj.des"), true , false , null, true)); //$NON-NLS-1$
		fileOptionsSets.add(new StringOption(FILTER_TAG_F, 
				TPFtoolCmdResources.getString("filter.name"),//$NON-NLS-1$
				TPFtoolCmdResources.getString("refresh.parentFilter.des"), true , false , null, true)); //$NON-NLS-1$
		
		// Shallow copy taken before the file path set is appended, so the folder set shares the
		// same project, subproject and filter option objects but receives only the folder path
		// set.
		Vector folderOptionsSets = (Vector)fileOptionsSets.clone();

		Vector folderPath_ID_PW_Set = new Vector();
		folderPath_ID_PW_Set.add(ID_PW);
		folderPath_ID_PW_Set.add(new PathOption(FOLDER_TAG_O,
				TPFtoolCmdResources.getString("refresh.folderPath.name"),
				TPFtoolCmdResources.getString("refresh.folderPath.des"), false,
				false, folderValidator));
		
		CmdLineOptionSet folderPath_ID_PW = new CmdLineOptionSet(folderPath_ID_PW_Set, false,
				0);
		
		fileOptionsSets.add(filePath_ID_PW);
		CmdLineOptionSet fileOptions = new CmdLineOptionSet(fileOptionsSets, false,
				3);
		
		folderOptionsSets.add(folderPath_ID_PW);
		CmdLineOptionSet folderOptions = new CmdLineOptionSet(folderOptionsSets, false,
				4);
		
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(new CmdLineOptionSet[] {projOptions, subprojOptions, filterOptions, fileOptions, folderOptions});
		return bundle;
  }

	/**
	 * Only TPFtoolCmdEvent events take the command path. Options are read by fixed position in
	 * params: 0 holds the project name, 2 the subproject name, 5 the filter, 11 the file path and
	 * 17 the folder path. Reply codes are 0 for success, -2 for an unknown project or an empty
	 * navigator, -3 for no matching filter, -4 for no matching file or folder, -5 when there is no
	 * project root and -6 for an unknown subproject.
	 */
	public void runWithEvent(Event e) {
		if (e instanceof TPFtoolCmdEvent) {
			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent) e;
			AbstractCmdLineOption[] params = tpftoolevent.params;
			Vector itemsToRefresh = new Vector();
			
			TPFProjectRoot root = TPFProjectRoot.getInstance();
			if(root != null){
				if(params[0].hasValue()){
					String projName = (String)params[0].getValue();
					if(projName != null){
						TPFContainer proj = root.getProject(projName);
						// A container that is not a TPFProject is reported the same way as a
						// missing project.
						if(proj != null && proj instanceof TPFProject){
							if(params[2].hasValue()){
								String subprojName = (String)params[2].getValue();
								if(proj instanceof TPFProject){
									TPFSubproject subProj = 
										((TPFProject)proj).getSubprojectbyName(subprojName);
									if(subProj != null){
										// With both a project and a subproject given, the
										// subproject replaces the project as the single item to
										// refresh.
										proj = subProj;
									}else{
										tpftoolevent.reply.customizeReply(-6, "refresh.msg.subprojNotExist", new String[]{subprojName});
										return;
									}
								}
							}
							itemsToRefresh.add(proj);
						}else{
							tpftoolevent.reply.customizeReply(-2, "refresh.msg.projNotExist", new String[]{projName});
							return;
							
						}
					}
				}else{
					// With no project named, every project in the root becomes a candidate.
					itemsToRefresh = root.getProjects();
					if(itemsToRefresh.isEmpty()){
						tpftoolevent.reply.customizeReply(-2, "refresh.msg.emptyNavigator", null);
						return;
					}
				}
				
				// subproject given without project: look it up in every project
				if (!params[0].hasValue()
						&& params[2].hasValue()) {
					// Replaces the all-projects list with each project's subproject of that name.
					// For example, if two projects both contain a subproject named S, both
					// subprojects are refreshed.
					String subprojName = (String) params[2]
							.getValue();
					itemsToRefresh = findSubProjectChildren(subprojName);
					if(itemsToRefresh.isEmpty()){
						tpftoolevent.reply.customizeReply(-6, "refresh.msg.subprojNotExist", new String[]{subprojName});
						return;
					}
				}
				
				// Any of a filter, file or folder option switches the targets from containers to
				// their filters. If only a file or folder is given, findFilterChildren receives an
				// option without a value and returns every filter of the candidate containers.
				if(params[5].hasValue() ||
						params[11].hasValue() ||
						params[17].hasValue()){
					
					itemsToRefresh = findFilterChildren(itemsToRefresh, params[5], tpftoolevent);
					// findFilterChildren has already written the -3 reply when it returns empty.
					if(itemsToRefresh.isEmpty()){
						return;
					}
					
					if(params[11].hasValue() ||
							params[17].hasValue()){
						Vector fileOrFolder = null;
						if(params[11].hasValue()){
							fileOrFolder = 
								findFileOrFolderChildren(itemsToRefresh, params[11], false, tpftoolevent);
						}else if(params[17].hasValue()){
							fileOrFolder = 
								findFileOrFolderChildren(itemsToRefresh, params[17], true, tpftoolevent);
						}
						// findFileOrFolderChildren has already written the -4 reply when it
						// returns empty.
						if(fileOrFolder.isEmpty()){
							return;
						}
						itemsToRefresh = fileOrFolder;
					}
				}
				
				if (!itemsToRefresh.isEmpty()) {
					// A final local is needed for the anonymous Runnable to capture the list.
					final Vector toRefresh = itemsToRefresh;
					Display display = Display.getDefault();
					if(display != null){
						// asyncExec returns at once and runs the refresh later on the UI thread,
						// so the success reply below is written before any refresh has actually
						// run.
						display.asyncExec(new Runnable(){
							public void run(){
								Iterator i = toRefresh.iterator();
								while(i.hasNext()){
									AbstractTPFResource next = (AbstractTPFResource)i.next();
									refreshTPFResource(next);
									// After each refresh, the item is selected and revealed in the
									// active viewers.
									TPFModelUtil.selectRevealInActiveViewers(next, false);
								}
							}
						});
					}
					tpftoolevent.reply.customizeReply(0, "refresh.msg.success", new String[]{});
				}
			}else{
				tpftoolevent.reply.customizeReply(-5, "refresh.msg.failed", new String[]{});
			}
		}else{
			// Ordinary UI events fall through to the selection-based behaviour of the superclass.
			super.runWithEvent(e);
		}
	}
	
	/**
	 * Collects, per container, either the filter with the given name or all of its filters. Each
	 * visited container's path is gathered for the error message. For example, with containers A
	 * and B and a filter F found in neither, projNames becomes "A\nB\n", is trimmed to "A\nB" and
	 * is sent with reply -3.
	 */
	private Vector findFilterChildren(Vector parentProjects, AbstractCmdLineOption option, TPFtoolCmdEvent tpftoolevent){
		Vector children = new Vector();
		Iterator i = parentProjects.iterator();
		String filterName = null;
		String projNames = "";
		while(i.hasNext()){
			TPFContainer nextProj = (TPFContainer)i.next();
			if(nextProj != null){
				projNames += (TPFProjectUtil.getTPFContainerPath(nextProj) + "\n"); //$NON-NLS-1$
				if(option.hasValue()){
					filterName = (String)option.getValue();
					TPFProjectFilter filter = null;
					if(filterName != null){
						filter = nextProj.getFilterByName(filterName);
					}
					if(filter != null){
						children.add(filter);
					}
				}else{
					children.addAll(nextProj.getFilters());
				}
			}
		}
		if(children.isEmpty()){
			if(projNames.length() > 0){
				projNames = projNames.substring(0, projNames.length()-1);
			}
			// filterName stays null when no filter option value was given, which selects the
			// message variant without a filter name.
			if(filterName != null){
				tpftoolevent.reply.customizeReply(-3, "refresh.msg.filterNotExist1", 
						new String[]{filterName, projNames});
			}else{
				tpftoolevent.reply.customizeReply(-3, "refresh.msg.filterNotExist2", 
						new String[]{projNames});	
			}
		}
		return children;
	}
	
	/**
	 * Searches the filters in order and stops at the first one that contains the path, so at most
	 * one item is returned even if several filters match. filterNames lists only the filters
	 * visited, which is all of them whenever nothing is found.
	 */
	private Vector findFileOrFolderChildren(Vector parentFilters, AbstractCmdLineOption option, boolean getFolderChildren, TPFtoolCmdEvent tpftoolevent){
		AbstractTPFResource itemFound = null;
		Iterator i = parentFilters.iterator();
		ConnectionPath filePath = null;
		String filterNames = "";
		while(i.hasNext() && itemFound == null){
			TPFProjectFilter nextFilter = (TPFProjectFilter)i.next();
			if(nextFilter != null){
				filterNames += (nextFilter.getName() + "\n");
				if(option.hasValue()){
					filePath = (ConnectionPath)option.getValue();
					if(filePath != null){
						if(getFolderChildren){
							itemFound = nextFilter.findFolder(filePath);
						}else{
							itemFound = nextFilter.findFile(filePath);
						}
					}
				}
			}
		}
		Vector found = new Vector();
		if(itemFound != null){
			found.add(itemFound);
		}else{
			tpftoolevent.reply.customizeReply(-4, "refresh.msg.fileFolderNotExist", 
					new String[]{filePath.getDisplayName(),filterNames.substring(0, filterNames.length()-1)});
		}
		return found;
	}
	
	/**
	 * Scans every project under the root and keeps the subproject of each TPFProject that has the
	 * given name. Containers of other types are skipped, and the result is empty when no project
	 * has such a subproject.
	 */
	private Vector findSubProjectChildren(String subProjectName){
		Vector subProjects = new Vector();
		Vector projects = TPFProjectRoot.getInstance().getProjects();
		
		for(int i=0; i < projects.size(); i++){
			TPFSubproject subProj = null;
			TPFContainer tempContainer = (TPFContainer)projects.elementAt(i);
			if(tempContainer instanceof TPFProject){
				subProj = ((TPFProject)tempContainer).getSubprojectbyName(subProjectName);
			}
			if(subProj != null){
				subProjects.add(subProj);
			}
		}
		return subProjects;
	}
}
