/*
 * Adds a remote file, folder or whole RSE filter to a workspace project when a menu entry built by
 * AddToProjectUtil runs. runWithEvent reads the project name, filter, file, connection and
 * subsystem from the AddToProjectEvent. It gets or creates the project filter named after the RSE
 * filter, refreshes the project, then merges the matching connection paths into that project
 * filter. Progress is written to the TPF console.
 */
package com.ibm.tpf.startup.core;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Event;

/**
 * Action which puts a remote file filter, folder or file in a project
 *
 */
public class AddToProjectAction extends Action
{
  /**
   * The three add messages are bound with the item name first and the project name second.
   */
  private static final String s_add_file = StartupResources.getString("AddToProject.addFile");  //$NON-NLS-1$
  private static final String s_add_folder = StartupResources.getString("AddToProject.addFolder");  //$NON-NLS-1$
  private static final String s_add_filter = StartupResources.getString("AddToProject.addFilter");  //$NON-NLS-1$
  private static final String s_done = StartupResources.getString("AddToProject.done");  //$NON-NLS-1$

  public void runWithEvent(Event event) {
    AddToProjectEvent e = (AddToProjectEvent)event;
    // e.data holds the project name, which is the text of the chosen menu entry.
    TPFContainer project = TPFProjectUtil.findTPFContainer(ResourcesPlugin.getWorkspace().getRoot().
                                                               getProject((String)e.data));
    IFolder newFilter = null;

    // The lookup is by filter name, so items from the same RSE filter go into the same project
    // filter folder.
    newFilter = createNewProjectFilter(project, e.filter.getName());
    
    // The refresh runs before the findTPFResource lookups below, which resolve the filter folder
    // to its TPFProjectFilter.
    project.refreshFromRemote();
    
    if (newFilter != null)
    {
    	ISystemFilter filter = e.filter;    	
    	IRemoteFile file = ((AddToProjectEvent)event).file;

      // if not a file and the filter is not null then add the whole filter
      // to the project
      // else add file
      if (file == null && filter != null)
      {
    	  // No file means a filter reference was selected. If the folder does not resolve to a
    	  // project filter, nothing is written and no done message appears.
    	  TPFProjectFilter tpfProjectFilter = (TPFProjectFilter) SelectionUtil.findTPFResource(newFilter,false);
    	  if (tpfProjectFilter != null)
    	  {
    		  String message = NLS.bind(s_add_filter, new String[] { filter.getName(), project.getName() });
    		  TPFCommonConsole.write(message);
    		  // create a connection path for all members of the filter and merge with
    		  // the project filter
    		  Vector v = ConnectionManager.createConnectionPaths(e.connection, filter, 
    				  e.subsystem);
              // The connection and subsystem are used to build one path per filter member, and
              // each path is merged in turn.
              for (int i=0; i<v.size(); i++)
            	  tpfProjectFilter.mergeConnectionPath((ConnectionPath)v.elementAt(i));            	  
    		  
    		  TPFCommonConsole.write(s_done);
    		  return;
    	  }
      }
      else if (file != null)
      {
    	  if (file.isDirectory()) {
    		  String message = NLS.bind(s_add_folder, new String[] { file.getName(), project.getName() });
    		  TPFCommonConsole.write(message);
    	  } else {
    		  String message = NLS.bind(s_add_file, new String[] { file.getName(), project.getName() });
    		  TPFCommonConsole.write(message);
    	  }
    	  
    	  // When no project filter is found, the merge is skipped but the done message is still
    	  // written.
    	  TPFProjectFilter tpfProjectFilter = (TPFProjectFilter) SelectionUtil.findTPFResource(newFilter,false);
    	  if (tpfProjectFilter != null){
    		  tpfProjectFilter.mergeConnectionPath(ConnectionManager.createConnectionPath(file));
    	  }
    	  TPFCommonConsole.write(s_done);
      }
    }
  }

  /**
   * Returns the existing filter's base folder when the project already has a filter with this
   * name. Otherwise it creates a TPFProjectFilter of that name and returns the folder handle of
   * the same name under the project's base IProject.
   */
  private IFolder createNewProjectFilter(TPFContainer parentProject, String filterName)
  {
	TPFProjectFilter tpfFilter = parentProject.getFilterByName(filterName);
	IFolder newFilter = null;
    if (tpfFilter != null)
    {
    	newFilter = (IFolder)tpfFilter.getBaseIResource();
    }
    else
    {
    	IProject baseProject = (IProject)parentProject.getBaseIResource();
        newFilter = baseProject.getFolder(filterName);
        tpfFilter = new TPFProjectFilter(filterName, parentProject);
        if (tpfFilter != null)  return newFilter;                
        else return null;
    }
    return newFilter;
  }
}
