package com.ibm.tpf.core.model;

import com.ibm.tpf.connectionmgr.core.ConnectionFile;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPathCorrectedException;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.OperationResult;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.preferences.FilterResources;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.util.ConnectionPathComparor;
import com.ibm.tpf.core.util.DialogUtil;
import com.ibm.tpf.core.util.FilterIDComparor;
import com.ibm.tpf.core.util.FilterMergeUtil;
import com.ibm.tpf.core.util.FilterStringAdditionConflict;
import com.ibm.tpf.core.util.FilterStringAdditionReturnValue;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.FilterStringRemovalReturnValue;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.core.util.ObjectPair;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.RenameConnectionPathComparor;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.UnresolvedFilterStringSummary;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
* The TPFProjectFilter represents a model of a filter that appears in a TPFProject.
* A filter in the TPFProject tree is a representation of a persisted filter string (or list of
* filter strings).  That filter string, or list of filter strings, describes what a filter contains.
* Those strings can include any of:
* <ul>
*   <li>A ConnectionPath pointing to a single file.
*   <li>A ConnectionPath pointing to a single folder.
*   <li>A ConnectionPath pointing to multiple files.
* </ul>
* The filter can contain many tree entries.  The tree match the tree structure found on the physical
* remote file system.
* 
* @see TPFContainer
* @see TPFFolder
* @see TPFFile
* @see TPFProjectRoot
*/
public class TPFProjectFilter extends AbstractTPFResource
{
    /**
     * A Vector of ConnectionPath. It is null only if creation failed before any strings were
     * loaded.
     */
    private Vector filterStrings;
    private IFolder baseIFolder;
    private FilterPersistenceManager persistenceMgr = null;
    
    /**
     * Negative values are error results and 0 is the only accepting one.
     */
    public static final int NEW_PATH_IS_ACCEPTABLE  = 0;
    public static final int ERROR_DIF_USER_IDS_SAME_FILES = -1;
    public static final int ERROR_IDENTICAL_CONNECTION_PATH = -2;
    public static final int ERROR_IS_ALREADY_INCLUDED = -3;
    public static final int ERROR_INCLUDES_AN_EXISTING = -4;
    public static final int ERROR_SAME_FILES_DIF_LEVELS = -5;

    /**
     * null means the children were never built or were cleared by synchronize. Many methods test
     * this before touching the tree.
     */
    private AbstractTPFRootResource[] children = null;
    
    /**
     * While true, callers are expected to skip workspace delta handling for this filter's own
     * filter.xml writes.
     */
    private boolean ignore_resource_delta_changes = false;
    
    /**
    * Creates a filter for the given Project, creating the filter folder and its
    * persistence file if they do not exist yet.
    * 
    * @param filter_name the name of the filter (and parent folder in the project)
    * @param parent_project the parent TPFContainer for this filter
    */
    public TPFProjectFilter( String filter_name, TPFContainer parent_project )
    {
        doBasicEmptyFilterCreation( filter_name, parent_project );
    }

    /**
     * Creates a filter for a Project.
     *
     * @param   folder  the folder
     * @param   parent_project  the parent project
     */
    public TPFProjectFilter( IFolder folder, TPFContainer parent_project )
    {
        // setBaseIResource runs while persistenceMgr is still null, so the manager is created
        // afterwards and given filter.xml explicitly.
        parentProject = parent_project;
        this.parent = parent_project;
        
        setIsLocal(true);
        this.setBaseIResource(folder);

        filterStrings = new Vector();

        persistenceMgr = new FilterPersistenceManager(this);
        persistenceMgr.setResource(getPersistenceFile());

        // The strings come only from the existing filter.xml. This constructor never creates the
        // folder or the file.
        loadPersistedFilterStrings();
        setIsSynchronized(true);
    }
    
    /**
    * Creates a TPFProjectFilter using an existing xml file.  The contents of the xml
    * file replace the contents of the new filter's persistence file.
    * 
    * @param filter_name The name of the filter to create
    * @param parent The parent TPFContainer for the new filter
    * @param xml_content The file to use as the basis for the filter
    */
    public TPFProjectFilter( String filter_name, TPFContainer parent, File xml_content  )
    {   
      // Creating the folder and overwriting filter.xml would otherwise raise delta events on the
      // parent while this filter is only half built.
      boolean previous_ignore_setting = parent.ignoreResourceDeltaEvents();
      parent.setIgnoreResourceDeltaEvents( true );
        
      doBasicEmptyFilterCreation( filter_name, parent );
      
      // The supplied XML is copied only if filter.xml exists, so a failed folder creation leaves
      // the new filter empty.
      IFile filterPersistenceFile = baseIFolder.getFile("/filter.xml"); //$NON-NLS-1$
      if ( (filterPersistenceFile.exists() == true) )
      {    
        if ( xml_content != null && xml_content.exists() )
        {
          try
          {         
              FileInputStream xml_data = new FileInputStream( xml_content );
              // force is true so the write succeeds even if the workspace copy is out of sync;
              // keepHistory is false, so no local history is kept.
              filterPersistenceFile.setContents( xml_data, true, false, null );
              // The manager is pointed at filter.xml again and the strings are reloaded, because
              // the contents loaded during creation were just replaced.
              persistenceMgr.setResource(getPersistenceFile());
              loadPersistedFilterStrings();
          }
          catch ( CoreException e )
          {
              // we will let the user know that something went wrong...
              DialogUtil.displayCoreErrorDialog("TPFC3070", e);  //$NON-NLS-1$            
          }
          catch ( FileNotFoundException e )
          {
              // should never happen because we check files above.
          }
        }
      }
      // The caller's earlier setting is restored rather than set to false. The synchronize call
      // then picks up the new filter once.
      parent.setIgnoreResourceDeltaEvents( previous_ignore_setting );
      parent.synchronize();
    }
    
    /**
    * Removes all build list entries from the persistence file of this filter.
    */
    public void removeBuildListEntries()
    {
      IDObject idObj = new IDObject();
      idObj.resetProjectAttribute();
      idObj.setPropertyID("com.ibm.tpf.core.build.list"); //$NON-NLS-1$
      // Every build list entry is deleted, whatever file it is for. The parent's cached build list
      // is reloaded only if something was deleted.
      boolean success = getPersistenceManager().deleteAll(idObj);
      if ( success )
      {
        this.getParentTPFContainer().loadPersistedBuildList();
      }
    }
        
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFResource#getBaseIResource()
     */
    public IResource getBaseIResource()
    {
        return baseIFolder;
    }

    public IResource getLinkedBaseIResource()
    {
        return getBaseIResource();
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFResource#getLocationMask()
     */
    public int getLocationMask() 
    {
        // Filters have no location, so a fixed bit is used.
        return 1; // This is meaningless so just use the first bit
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.TPFCoreObject#getParentTPFContainer()
     */
    public TPFContainer getParentTPFContainer() 
    {
        return parentProject;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFResource#toString()
     */
    public String toString()
    {
    	// A filter without a name shows as an empty string rather than "null".
    	if (getName() != null) {
    		return getName();
    	}
    	else {
    		return ""; //$NON-NLS-1$
    	}
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFResource#getChildren()
     */
    public AbstractTPFRootResource[] getChildren() 
    {
      // Children are built lazily on first use. After that this returns the cached array until
      // synchronize clears it.
      if ( children == null )
      {
          refresh();
      }
      return children;     
    }

    public boolean hasChildren()
    {
      // Built children decide the answer. Before that, any filter string counts, without
      // contacting a remote system, so a filter whose strings match nothing reports true until it
      // is expanded.
      if ( children != null )
      {
          if ( children.length > 0 )
          {
              return true;
          }
          else
          {
              return false;
          }
      }
      else
      {
          if ( filterStrings != null )
          {
              if ( filterStrings.size() > 0 )
              {
                  return true;
              }
              else
              {
                  return false;
              }
          }
          else
          {
              return false;
          }        
      }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFRootResource#synchronize()
     */
    public void synchronize() 
    {
    	try 
    	{
    		// filter.xml may have been changed outside the workspace, so the folder is refreshed
    		// before the strings are reloaded.
    		baseIFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
        } 
        catch (CoreException e) 
        {
            Util.handleExceptionWithPopUp(null, "TPFC9050", e);  //$NON-NLS-1$
        }
        loadPersistedFilterStrings();
        // Clearing children makes the next getChildren resolve the strings again against the
        // remote systems.
        children = null;         
        setIsSynchronized(true);
    }

    /**
    * Refresh the internal list of file/folder children for this filter.
    */
    public void refresh()
    {
      //Synchronize persisted file strings
      synchronize();
      
      // synchronize has just cleared children, so this rebuilds them from the remote systems. That
      // needs connections and can be slow.
      Vector childrenList = internalGetChildren();

      if ( childrenList != null )
      {
        children = new AbstractTPFRootResource[childrenList.size()];
        childrenList.copyInto( children );
      }
      
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFRootResource#getParent()
     */
    public AbstractTPFRootResource getParent() 
    {
      return parent;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFRootResource#setParent()
     */
    public void setParent(AbstractTPFRootResource parent) 
    {
      this.parent = parent;
    }    
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFRootResource#getName()
     */
    public String getName() 
    {
        return name;
    }

    public void setName(String string) 
    {
        name = string;
    }

    /**
     * Gets the filter strings (ConnectionPaths) that describe this
     * filter.
     *
     * @return  filterStrings
     */
    public Vector getFilterStrings() 
    {
        return filterStrings;
    }

    /**
     * Sets the filter strings (ConnectionPaths) that describe this
     * filter.
     *
     * @param   newFilterStrings
     */
    public void setFilterStrings(Vector newFilterStrings) 
    {
    	// Duplicates are dropped using equals, and the first occurrence keeps its place: [A,B,A]
    	// becomes [A,B].
    	Vector thisFilterStrings = new Vector();
    	for(int i=0; i<newFilterStrings.size(); i++){
    		Object el = newFilterStrings.get(i);
    		if(!thisFilterStrings.contains(el))
    			thisFilterStrings.add(el);
    	}
    	
         filterStrings = thisFilterStrings;
         // Every change goes to filter.xml at once, so the file and the in-memory list do not
         // drift apart.
         persistFilterStrings();
         
         try 
         {
     		// The workspace is refreshed so that filter.xml, which was written outside the
     		// workspace API, is not treated as out of sync.
     		baseIFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
         } 
         catch (CoreException e) 
         {
             Util.handleExceptionWithPopUp(null, "TPFC9050", e);  //$NON-NLS-1$
         }
         // the children listed for the old strings are resolved again on the next getChildren
         children = null;
    }

    /**
    * Remove the filter strings described by the given indexes into the 
    * filter strings list.
    * 
    * @param removeIndexes The indexes of filter strings to remove.  Must be
    * sorted in ascending order.
    */
    public void removeFilterStringsByIndex(Vector removeIndexes)
    {
        Vector new_filter_strings = new Vector();
                         
        int all_paths_index = 0;
        int all_deletes_index = 0;
        boolean changed = false;
                        
        for ( all_paths_index=0; 
              all_paths_index < filterStrings.size(); 
              all_paths_index++ )
        {
            // Two-pointer walk: removeIndexes must be sorted ascending with no duplicates. Strings
            // [a,b,c,d] with indexes [1,3] leave [a,c]. With [3,1], only d is removed, because
            // index 1 has already been passed when 3 is consumed. Out-of-range indexes are
            // ignored.
            if ( ( all_deletes_index < removeIndexes.size() ) &&   
                 ( ((Integer)removeIndexes.elementAt(all_deletes_index)).intValue() == all_paths_index ) )
            {
                all_deletes_index++;
                changed = true;
             }
             else
             {
                 //Keep the cp
                 new_filter_strings.addElement(filterStrings.elementAt(all_paths_index));
             }
         }
         // Nothing is persisted when no index matched, so the file is rewritten only when the list
         // actually shrinks.
         if ( changed )
         {
             setFilterStrings(new_filter_strings);
         }        
    }
    
    /** 
    * Remove the given paths from the filter strings.
    * 
    * @param delete_paths The paths to remove
    */
    public void removeFilterStrings(Vector delete_paths)
    {      
        Vector new_filter_strings = new Vector();

        int all_paths_index = 0;
        boolean changed = false;
                
        for ( all_paths_index=0; 
              all_paths_index < filterStrings.size(); 
              all_paths_index++ )
        {
            ConnectionPath cp = (ConnectionPath)filterStrings.elementAt(all_paths_index);
            // Matching uses FilterStringUtil.containsConnectionPath, not equals, and nothing is
            // persisted unless a string matched.
            if (FilterStringUtil.containsConnectionPath( delete_paths, cp ) )
            {
                changed = true;
            }
            else
            {
                //Keep the cp
                new_filter_strings.addElement(filterStrings.elementAt(all_paths_index));
            }
        }
        if ( changed )
        {
            setFilterStrings(new_filter_strings);
        }        
    }

    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.model.AbstractTPFResource#getLocation()
     */
    public IPath getLocation() 
    {
        return baseIFolder.getLocation();
    }

    /**
     * Loads the persisted filterstrings and puts them into this project's
     * filterStrings vector
     */
    private void loadPersistedFilterStrings() 
    {
        IDObject idObj = new IDObject();
        idObj.setPropertyID("com.ibm.tpf.core.project.filter.strings"); //$NON-NLS-1$
        // Reset first, so a missing manager or missing data leaves the filter with no strings
        // rather than the old ones.
        filterStrings = new Vector();
        FilterPersistenceManager persistence_mgr = getPersistenceManager();
        if ( persistence_mgr != null )
        {
          Vector persistedFilterStringInformation = (Vector)persistence_mgr.get(idObj,"Filter String"); //$NON-NLS-1$
          
          if (persistedFilterStringInformation != null) {
            filterStrings = createConnectionPathsForPersistedStrings(persistedFilterStringInformation);
          }
          else //NO persisted filter string information found
          {
              TPFCorePlugin.writeTrace( this.getClass().getName(), 
                                        NLS.bind("No persisted filter string information found in: ''{0}''", //$NON-NLS-1$ 
                                                 getName()),                     
                                        50 );              
           }
        }
        else
        {
            TPFCorePlugin.writeTrace( this.getClass().getName(), 
                                      "Null Persistence Manager.  Can't load filter strings", //$NON-NLS-1$
                                      20,
                                      Thread.currentThread() );
        }
    }
    
    /**
    * Creates ConnectionPath objects for the given vector of Vectors of persistence information.
    */
    public static Vector createConnectionPathsForPersistedStrings( Vector persistedFilterStringInformation )
    {
        Vector connection_paths = new Vector();
        
        String s = null;
        String remoteSystem = null;
        String userName = null;
        String path = null;
        String filter = null;
        
        boolean filesOnly = false;
        ConnectionPath filterString = null;
        int includeSubFolderFlag = -1;
       
        
        if (persistedFilterStringInformation != null) 
        {
            for (int i = 0; i < persistedFilterStringInformation.size(); i++) 
            {              
                Vector filterStringDetails = (Vector) persistedFilterStringInformation.elementAt(i);
                // Rows with fewer than five elements are skipped without a trace. The layout
                // matches getFilterStringsForPersistence: 0 is a placeholder, then 1 system, 2
                // user ID, 3 path, 4 filter, 5 subfolder flag, 6 negative flag.
                if ((filterStringDetails != null)
                		&&(filterStringDetails.size() >= 5)) 
                {
                    s = (String) filterStringDetails.elementAt(0);
                    remoteSystem   = (String) filterStringDetails.elementAt(1);
                    userName  = (String) filterStringDetails.elementAt(2);
                    path = (String) filterStringDetails.elementAt(3);
                    filter = (String) filterStringDetails.elementAt(4);

                    boolean isNegativeFilter = false;

                    // filesOnly and includeSubFolderFlag are declared outside the loop. A row with
                    // no element 5, or with a value other than "0" or "1", keeps the files-only
                    // setting of the previous row (false for the first row). A non-numeric value
                    // throws NumberFormatException out of this method.
                    if (filterStringDetails.size() >= 6)
                    {
                        // Retrieve isFilesOnly flag info
                        includeSubFolderFlag = Integer.parseInt((String) filterStringDetails.elementAt(5));

                        // The flag says whether subfolders are included, so its sense is inverted
                        // here: "1" gives filesOnly false and "0" gives filesOnly true.
                        if (includeSubFolderFlag == 1)
                        {
                            filesOnly = false;
                        }
                        else if (includeSubFolderFlag == 0)
                        {
                            filesOnly = true;
                        }
                        
                        // Older persisted filter strings may lack the negative filter element,
                        // so it is only read when present.

                        if (filterStringDetails.size() >= 7)
                        {
                            // isNegativeFilter is reset for every row. A row with only six
                            // elements is never negative, and any value other than "0", such as
                            // "1" or "2", makes it negative.
                            int isNegativeFilterInt = Integer.parseInt((String) filterStringDetails.elementAt(6));
                            if (isNegativeFilterInt == 0)
                            {
                                isNegativeFilter = false;
                            }
                            else         // assume any non-zero value means "true"
                            {
                                isNegativeFilter = true;
                            }
                        }
                    }

                    filterString = new ConnectionPath(path,
                                                      filter,
                                                      remoteSystem,
                                                      userName,
                                                      filesOnly);
                       
                    filterString.setIsNegativeFilter(isNegativeFilter);
                    connection_paths.addElement(filterString);
                }
            }
            return connection_paths;
        }
        else
        {
            return connection_paths;            
        }
    }

    /**
     * Returns the File pointing to the persistence file.
     *
     * @return  the file pointing to the persistence file
     */
    public File getPersistenceFile() 
    {
        // getLocation is null when the folder has no local file system location. Callers then get
        // null instead of a file.
        if ( (getBaseIResource() != null) && 
             (getBaseIResource().getLocation() != null) )
        {
            return getBaseIResource().getLocation().append("/filter.xml").toFile(); //$NON-NLS-1$
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the persistence manager.
     *
     * @return  the persistence manager
     */
    public FilterPersistenceManager getPersistenceManager() 
    {
        return persistenceMgr;
    }

    /**
     * Write filter strings to disk.
     */
    private void persistFilterStrings() 
    {
        IDObject idObj = new IDObject();
        idObj.setPropertyID( "com.ibm.tpf.core.project.filter.strings" ); //$NON-NLS-1$
        FilterPersistenceManager persistenceMgr = getPersistenceManager();     
        // The column names passed with the rows must stay in the same order as the row elements.
        persistenceMgr.set(
            idObj,
            "Filter String", //$NON-NLS-1$
            getFilterStringsForPersistence(),
            "table-item",  //$NON-NLS-1$
            getFilterStringAttributeList());
        // Saved at once, so every change to the strings reaches the file before the next reload.
        persistenceMgr.saveToFile();
    }

    /**
    * Formats the filter strings for persisting to disk
    * 
    * return a vector containing the filter string information as Vectors.
    */
    private Vector getFilterStringsForPersistence() 
    {
        Vector persistableFilterStrings = new Vector();
        
        String includeSubFolderFlag = ""; //$NON-NLS-1$
        
        for (int i = 0; i < filterStrings.size(); i++) 
        {
            Vector filterStringDetails = new Vector();
            ConnectionPath filterString = (ConnectionPath) filterStrings.elementAt(i);

            // Element 0 is written empty but must stay, because the reader finds every other value
            // by its fixed position.
            filterStringDetails.addElement("");   // have to force that this goes in the persistence vector //$NON-NLS-1$
            filterStringDetails.addElement(filterString.getRemoteSystemName());
            filterStringDetails.addElement(filterString.getUserId());
            filterStringDetails.addElement(filterString.getPath());
            filterStringDetails.addElement(filterString.getFilter());
            // Store "files only" info
            if (filterString.includesSubdirectories())
            {
                // Written inverted to match the reader: a string that includes subdirectories is
                // stored as "1". A sample row is ["", system, user, path, filter, "1", "0"].
                includeSubFolderFlag = Integer.toString(1);
            }
            else
            {
                includeSubFolderFlag = Integer.toString(0);
            }
            filterStringDetails.addElement(includeSubFolderFlag);
            // Store isNegativeFilter key
            filterStringDetails.addElement(filterString.isNegativeFilter() ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
            
            persistableFilterStrings.addElement(filterStringDetails);            
        }
        return persistableFilterStrings;
    }

    /**
     * Indexes 0 to 6 name the seven row elements in getFilterStringsForPersistence. Adding a
     * column means changing all three places.
     */
    private String[] getFilterStringAttributeList()
    {
        // attribute names in the same order as the persisted filter string elements
        String[] attrList = new String[7];
        
        attrList[0] = FilterResources.getString("FilterStringPropertyComposite.SystemType"); //$NON-NLS-1$
        attrList[1] = FilterResources.getString("FilterStringPropertyComposite.System"); //$NON-NLS-1$
        attrList[2] = FilterResources.getString("FilterStringPropertyComposite.UserName"); //$NON-NLS-1$
        attrList[3] = FilterResources.getString("FilterStringPropertyComposite.Path"); //$NON-NLS-1$
        attrList[4] = FilterResources.getString("FilterStringPropertyComposite.Filter");     //$NON-NLS-1$
        attrList[5] = FilterResources.getString("FilterStringPropertyComposite.IncludesSubFolders"); //$NON-NLS-1$
        // This name is a fixed key rather than a translated label, so it stays the same whatever
        // the locale of the writer.
        attrList[6] = "isNegativeFilter"; //$NON-NLS-1$ // don't translate

        return attrList;
    }
    
    //Renames this filter
    public void rename( String newName )
    {
    	// Only the in-memory name changes. The folder and filter.xml keep their old name.
    	setName( newName );
    } 

    /**
     * Sets the physical resource for this tree item.
     *
     * @param   resource
     */
    public void setBaseIResource(IResource resource) 
    {
        // The cast fails for anything that is not an IFolder. The filter name is always taken from
        // the folder, replacing any name given earlier.
        baseIFolder = (IFolder) resource;
        setName(resource.getName());
        FilterPersistenceManager mgr = getPersistenceManager();
        if ( mgr != null ) 
        {
            mgr.setResource(getPersistenceFile());
        }
    }

    /**
    * Returns the resource type of a filter.
    *
    * @return the filter resource type
    */
    public int getType()
    {
        return AbstractTPFRootResource.FILTER;    
    }     
    
    public TPFProjectFilter getParentFilter() 
    {
      return null;
    }

    public ConnectionPath getParentFilterString() 
    {
      return null;
    }

    public void setParentFilter(TPFProjectFilter parentFilter) 
    {
      // can't have a parent filter
    }

    public void setParentFilterString(ConnectionPath parentFilterString) 
    {
      // can't have a parent filter string      
    }

    public void setParentTPFContainer(TPFContainer parentProject) 
    {
      // can't change the parent of a filter
    }
    
    /**
    * Retrieves the remote files and folders that the current filter descriptions
    * reference.
    * 
    * @return the remote files and folders for this filter as a vector of
    * TPFFile or TPFFolder objects.
    */
    public Vector resolveFilterStrings()
    {
        Vector childrenList = new Vector();
        ConnectionFile results[] = null;

        boolean QUIET = false;
        
        // Every string is resolved in one call against the parent project. A null result gives an
        // empty list.
        results = ConnectionManager.getMatchingFilesAndFolders((IProject) ((getParentTPFContainer())
                                                                   .getBaseIResource()),
                                                               getFilterStrings(),
                                                               QUIET, false);
        if ( results != null )
        {
          for ( int j = 0; j < results.length; j++ )
          {
            ConnectionFile curr = results[j];
            ISupportedBaseItem file_or_folder = curr.getBaseItem(); 
            
            //Create a tpf model entry 
            AbstractTPFResource child = createTPFItemForRemote( file_or_folder, curr.getConnectionPath() );
            if ( child != null )
            {
              childrenList.addElement( child );
            }
          }
          return childrenList;
        }
        else
        {
          return childrenList;
        }
    }
    
    /**
    * Create a TPF model element (TPFFile or TPFFolder) for the
    * associated remote file or folder.
    * 
    * @param base_file_or_folder The remote file or folder
    * @param include_path The ConnectionPath that included this object.
    * 
    * @return the appropriate TPF model element
    */
    protected AbstractTPFResource createTPFItemForRemote( ISupportedBaseItem base_file_or_folder,
                                                          ConnectionPath include_path )
    {
        AbstractTPFResource newTPFFileOrFolder = null;

        if ( base_file_or_folder != null )
        {
            if ( base_file_or_folder.isFolder() )
            {
              newTPFFileOrFolder = new TPFFolder( base_file_or_folder );
            }
            else
            {
              newTPFFileOrFolder = new TPFFile( base_file_or_folder );
            }
        }
        else
        {
          TPFCorePlugin.writeTrace( this.getClass().getName(),
                                    NLS.bind("Can't create TPFFile or TPFFolder for unknown object ''{0}''.", //$NON-NLS-1$
                                             base_file_or_folder),
                                    20,
                                    Thread.currentThread() );                
          return null;
        }

        // The new entry sits directly under this filter and remembers which string included it.
        newTPFFileOrFolder.setParentTPFContainer(getParentTPFContainer());
        newTPFFileOrFolder.setParent(this);
        newTPFFileOrFolder.setParentFilter( this );
        newTPFFileOrFolder.setParentFilterString(include_path);
        return newTPFFileOrFolder;
    }
    
    /**
    * Create a TPF model element (TPFFile or TPFFolder) for the
    * associated remote file or folder.  This method also sets the parent correctly
    * and adds a link to the created child, if necessary.
    * 
    * @param base_file_or_folder The remote file or folder
    * @param include_path The ConnectionPath that included this object.
    * @param parent_resource The resource that is an immediate parent of the given remote
    * object.  This can be a TPFFolder, a TPFProjectFilter or null, in which case nothing
    * is created.
    * 
    * @return the appropriate TPF model element, or null if it cannot be created
    */
    protected AbstractTPFResource createTPFItemForRemote( ISupportedBaseItem base_file_or_folder,
                                                          ConnectionPath include_path,
                                                          AbstractTPFResource parent_resource)
    {  
        AbstractTPFResource newTPFFileOrFolder = null;

        // A null parent creates nothing, and the trace below reports it. Callers such as
        // addNewChild fall back to a full refresh.
        if ( parent_resource != null )
        {
          
          
          if ( base_file_or_folder != null )
          {
            if ( base_file_or_folder.isFolder() )
            {
              newTPFFileOrFolder = new TPFFolder( base_file_or_folder );
            }
            else
            {
              newTPFFileOrFolder = new TPFFile( base_file_or_folder );
            }

          }
          else
          {
            TPFCorePlugin.writeTrace( this.getClass().getName(),
                                      NLS.bind("Can't create TPFFile or TPFFolder for unknown object ''{0}''.", //$NON-NLS-1$
                                               base_file_or_folder),
                                      20,
                                      Thread.currentThread() );                
          }

          //assign parents and links
          newTPFFileOrFolder.setParentTPFContainer(getParentTPFContainer());
          newTPFFileOrFolder.setParent(parent_resource);
          newTPFFileOrFolder.setParentFilter( this );
          newTPFFileOrFolder.setParentFilterString(include_path);
          
          // Both branches only trace when the parent had no built children yet; the child is
          // linked either way.
          if ( parent_resource instanceof TPFProjectFilter )
          {
          	if ( parent_resource.hasCreatedChildren() == false )
          	{
          	  if  (TPFCorePlugin.DEBUG)
          	  {
          	      TPFCorePlugin.writeTrace
          	        ( this.getClass().getName(),
          	        	NLS.bind("Adding child ''{0}'' to filter ''{1}'' before children have been created.", //$NON-NLS-1$
          	        			newTPFFileOrFolder, parent_resource.getName() ),                                
                        50,
                        Thread.currentThread() );  
          	  }          	   
          	}
             // addToChildArray grows this filter's array. If children had not been built yet, it
             // creates a one-element array, after which hasCreatedChildren is true and getChildren
             // stops resolving the other strings until synchronize clears the array.
             addToChildArray(newTPFFileOrFolder);
          }
          else if ( parent_resource instanceof TPFFolder )
          {
            if ( parent_resource.hasCreatedChildren() == false )
            {
              if  (TPFCorePlugin.DEBUG)
              {
                  TPFCorePlugin.writeTrace
                    ( this.getClass().getName(),
                    	NLS.bind("Adding child ''{0}'' to filter ''{1}'' before children have been created.", //$NON-NLS-1$
                    			newTPFFileOrFolder, parent_resource.getName() ),                                
                        50,
                        Thread.currentThread() );  
              }          
            }
            // Folder parents keep their own child list, so the entry is added there rather than to
            // this filter.
            TPFFolder parent_folder = (TPFFolder)parent_resource; 
            parent_folder.addChild( newTPFFileOrFolder );          
          }
        }
        // Reached with null only when parent_resource was null.
        if ( newTPFFileOrFolder == null )
        {
          TPFCorePlugin.writeTrace( this.getClass().getName(),
                                    NLS.bind("Unable to create child for ''{0}'' in parent ''{1}''", base_file_or_folder, parent_resource ), //$NON-NLS-1$
                                    40,
                                    Thread.currentThread() );          
        }
        return newTPFFileOrFolder;
    }

    
    /**
    * Create a TPF model element (TPFFile or TPFFolder) for the
    * associated remote file or folder.  This method also sets the parent correctly
    * and adds a link to the created child, if necessary.  If the parent already
    * has a child with the same name, that child is returned instead.
    * 
    * @param file_or_folder_reference The remote file or folder
    * @param exact_item_description The exact path and name of the object this is representing.
    * @param path_to_include_this The filter string that included this item
    * 
    * @return the appropriate TPF model element, or null if it cannot be created
    */
    protected AbstractTPFResource createTPFItemForRemote( ISupportedBaseItem file_or_folder_reference,
                                                          ConnectionPath exact_item_description,
                                                          ConnectionPath path_to_include_this,
                                                          boolean is_folder )
    {
    	
        //Find the node in the tree that should be the parent for this item
        AbstractTPFResource parent_resource = FilterStringUtil.findImmediateParent( path_to_include_this, exact_item_description,
                                                                                    is_folder, this, true );
         
        //Before adding the child to the parent's child list, make sure it has not already been added
        //This may happen if the passed in path is a member of more than one filter string     
        if ( ( (parent_resource != null) && (parent_resource.hasCreatedChildren()) ) )
        {
          // Checked only when the parent has already built its children, so the duplicate test
          // never forces a remote resolution. A path covered by two filter strings would otherwise
          // get two entries.
          AbstractTPFRootResource[] children = parent_resource.getChildren();
          for ( int i=0; i<children.length; i++ )
          {
          	AbstractTPFRootResource child = children[i];
          	
          	 // Only the name is compared. An existing entry with the same name under this parent
          	 // is returned even if it came from another host or filter string.
          	 if ( (child != null) && 
          	 	   (child.getName().equals(file_or_folder_reference.getName())) ) 
          	 {
          	    return (AbstractTPFResource)child;
          	 } 
          }    
        }
        //end test for dups

        if ( parent_resource == null )
        {
          TPFCorePlugin.writeTrace( this.getClass().getName(),
                                    NLS.bind("Could not locate a parent for ''{0}'' in filter ''{1}''.  The parent folder may not be visible because it is new.",  //$NON-NLS-1$
                                             file_or_folder_reference,this ),                                
                                    40,
                                    Thread.currentThread() );  
          
        }
        // The parent found above is passed on, so a null parent yields a null result rather than
        // an orphan entry.
        return createTPFItemForRemote( file_or_folder_reference, 
                                       path_to_include_this,
                                       parent_resource);
    }
    
    private boolean isMemberOfSameGroup( ConnectionPath cp1, ConnectionPath cp2 )
    {
        boolean same_group = false;
        if ( (cp1 != null) && (cp2 != null) )
        {
            // The system names are compared exactly, which is case-sensitive, unlike the
            // isSameHostName checks used elsewhere.
            if ( cp1.getRemoteSystemName().equals(cp2.getRemoteSystemName()))
            {
              same_group = true;
            }
        }
        return same_group;
    }
    
    /**
    * Retrieves the remote file/folder children of this filter.  This invokes
    * a resolution of all strings in this filter.
    * 
    * @return the children of this filter as a vector of TPFFile or TPFFolder objects.
    */
    private Vector internalGetChildren()
    {
      Vector results = new Vector();
      
      results = resolveFilterStrings();
      
      return results;
    }
    
    
    /**
     * Returns the file children of this containter and all it's children.
     */
     public Vector getFileChildren() 
     {  
         // Files are collected recursively through folders, and getChildren may first resolve the
         // whole filter remotely.
         Vector fileChildren = new Vector();
         
         if (this.children == null) 
         {
             // getChildren() will initialize this.children
             this.getChildren();
         }
         
         if (this.children != null) {
             for (int i = 0; ((this.children != null) && (i < this.children.length)); i++) 
             {
                 if (this.children[i] instanceof TPFFile) 
                 {
                     fileChildren.addElement(this.children[i]);
                 } 
                 else if (this.children[i] instanceof TPFFolder) 
                 {
                     fileChildren.addAll(((TPFFolder) this.children[i]).getFileChildren());
                 }
             }
         }
         
         return fileChildren;
     }

     /**
      * Returns the folder children of this containter and all it's children.
      */
      public Vector getFolderChildren() 
      {  
          Vector fileChildren = new Vector();
          
          if (this.children == null) 
          {
              // getChildren() will initialize this.children
              this.getChildren();
          }
          
          if (this.children != null) {
              for (int i = 0; ((this.children != null) && (i < this.children.length)); i++) 
              {
                  if (this.children[i] instanceof TPFFolder) 
                  {
                      // Pre-order: each folder comes before all folders below it.
                      fileChildren.addElement(this.children[i]);
                      Vector grandChildren = ((TPFFolder)this.children[i]).getFolderChildren();
                      if (grandChildren != null && !grandChildren.isEmpty())
                      {
                          fileChildren.addAll(grandChildren);
                      }
                  }
              }
          }
          
          return fileChildren;
      }

      
    /**
    * Find the TPFFile that represents the given absolute (full path name) file
    * if it exists in this filter.  If more than one file in this filter
    * points to the same system with the same path, then the first one encountered is
    * returned.
    * 
    * @param absoluteFileName The absolute fully qualified file name as a String.
    * 
    * @return the found file or null if it cannot be found (or if there are no files
    * in this filter).
    */
    public TPFFile findFile( String absoluteFileName )
    {
        TPFFile file = null;
        
        Vector files = getFileChildren();
                
        for ( int i=0; i<files.size(); i++)
        {
            file = (TPFFile)files.elementAt(i);
            // The first file with exactly this absolute name wins. The search may trigger a remote
            // resolution.
            if ( file.getBaseRepresentation().getAbsoluteName().equals(absoluteFileName))
            {
                break;
            }
            file = null;
        }
        return file;
    }


    /**
    * Find the TPFFile that represents the given file path if it exists in this filter.
    * 
    * @param filePath The connection path that points to the file.
    * 
    * @return the found file or null if it cannot be found.
    */
    public TPFFile findFile( ConnectionPath filePath )
    {
        TPFFile file = null;
        
        Vector files = getFileChildren();
        for ( int i=0; i<files.size(); i++)
        {
            file = (TPFFile)files.elementAt(i);
            ConnectionPath path = file.getFileDescriptionAsConnectionPath();
            // The user ID is not compared. The file name is matched exactly against getFilter, so
            // filePath must name one file, not a pattern.
            if ( (path != null) && 
            	 ConnectionPath.isSameHostName(path.getRemoteSystemName(),filePath.getRemoteSystemName()) && 
            	 ConnectionPath.isSameFolder(path.getPath(),filePath.getPath()) && 
                 file.getName().equals(filePath.getFilter()) )
            {
                break;
            }
            file = null;
        }
        return file;    
    }

    /**
    * Find the TPFFile that that represents the given file if it exists in this filter.
    * 
    * @param remoteSystemName The name of the remote system for the file.
    * @param userId The userId on this remote system referenced for the file.
    * @param location The location on the remote system
    * @param fileName The name of the file.
    * 
    * @return the found file or null if it cannot be found.
    */
    public TPFFile findFile( String remoteSystemName, String userId, String location, String fileName )
    {
        TPFFile file = null;
        
        Vector files = getFileChildren();
        for ( int i=0; i<files.size(); i++)
        {
            file = (TPFFile)files.elementAt(i);
            ConnectionPath parentFilterString = file.getParentFilterString();
            // The host and user are those of the filter string that included the file. The user is
            // compared case-insensitively, while location and name must match exactly.
            if ( ConnectionPath.isSameHostName(parentFilterString.getRemoteSystemName(),remoteSystemName) && 
                 parentFilterString.getUserId().equalsIgnoreCase(userId) &&
                 ((file.getPermanentLocation()).equals(location)) && 
                 file.getName().equals(fileName) )
            {
                break;
            }
            file = null;
        }
        return file;           
    }

    /**
    * Find the TPFFolder that represents the given folder path if it exists in this filter.
    * 
    * @param folderPath The connection path describing the location of the folder to find.
    * 
    * @return the found folder or null if it cannot be found.
    */
    public TPFFolder findFolder( ConnectionPath folderPath )
    {
        TPFFolder folder = null;
        
        Vector folders = getFolderChildren();
        for ( int i=0; i<folders.size(); i++)
        {
            folder = (TPFFolder)folders.elementAt(i);
            ConnectionPath path = folder.getFolderDescriptionAsConnectionPath();
            // Host and folder path decide the match, and the user ID is ignored. The first folder
            // in pre-order wins.
            if ( (path != null) && 
            	 ConnectionPath.isSameHostName(path.getRemoteSystemName(),folderPath.getRemoteSystemName()) && 
            	 ConnectionPath.isSameFolder(path.getPath(),folderPath.getPath()))
            {
                break;
            }
            folder = null;
        }
        return folder;                   
    }

    /**
    * Creates build list items for the buildable files of this filter.
    *
    * @return a Vector of build list items for all buildable files in the filter.
    */
    public Vector getBuildListItems()
    {   
        Vector buildItems = new Vector();
                             
        Vector fileChildren = getFileChildren();
   
        for (int i = 0; i < fileChildren.size(); i++) 
        {
            TPFFile tpfFile = (TPFFile) fileChildren.elementAt(i);
            // Items are built from the current tree, not from filter.xml. Files that are not
            // buildable are left out.
            if ( tpfFile.isBuildableFileType() ) 
            {
                BuildListItem buildItem = new BuildListItem(tpfFile);
                buildItems.addElement(buildItem);
            }
        }                
        return buildItems;    
    }
       
    
    /**
    * Retrieve the Build List information for this filter from the persistence file.
    *
    * @return the persisted Build List information as a Vector of BuildListItems
    */
    public Vector getPersistedBuildListItems()
    {
        Vector buildItems = new Vector();
        IDObject newID = new IDObject();
        newID.setPropertyID("com.ibm.tpf.core.build.list"); //$NON-NLS-1$
        newID.resetProjectAttribute();
        String remoteSystemName;
        String userId;
        String location;
        String fileName;
        // retrieve all wildcard Build list entity IDs
        Vector allBuildItems = getPersistenceManager().lookupIDForBuildList(newID);
        for ( int i=0; i<allBuildItems.size(); i++ )
        {
            IDObject buildItemId = (IDObject)allBuildItems.elementAt(i);
            remoteSystemName  = buildItemId.getHostname();
            userId = buildItemId.getUserID();
            location = buildItemId.getPath();
            fileName = buildItemId.getName();
            
            Vector persistedInfo = (Vector)getPersistenceManager().get(buildItemId,
                                                                            "com.ibm.tpf.core.Build List", //$NON-NLS-1$
                                                                            true,
                                                                            false);
            // Entries without build list data are skipped. Element 0 must be an integer string and
            // element 1 a string.
            if ( persistedInfo != null )
            {
                BuildListItem buildItem = new BuildListItem(remoteSystemName,
                                                                      userId,
                                                                      location,
                                                                      fileName,
                                                                      Integer.parseInt((String)persistedInfo.elementAt(0)),
                                                                      (String)persistedInfo.elementAt(1),
                                                                      this,
                                                                      buildItemId);
                buildItems.addElement(buildItem);
            }            
        }
        return buildItems;
    }

    /**
    * Persist a build item with the given list of options...
    * 
    * @param buildItem The build item to persist
    */
    public void persistBuildItem( BuildListItem buildItem )
    {
        FilterPersistenceManager persistenceMgr = getPersistenceManager();
        // Written and saved to filter.xml at once.
        persistenceMgr.set( buildItem.getPersistenceId(),
                            "com.ibm.tpf.core.Build List", //$NON-NLS-1$
                            buildItem.getPersistenceInfo(),
                            "item", //$NON-NLS-1$
                            null);
        persistenceMgr.saveToFile();
    }
    
    /**
    * Removes the persisted object from the persistence file.
    * 
    * @param buildItem The object (item from build list) to remove from the persistence file
    */
    public void removePersistedBuildItem( BuildListItem buildItem )
    {
        FilterPersistenceManager persistenceMgr = getPersistenceManager();
        // Every persisted entry with this item's ID is deleted, not only the first.
        persistenceMgr.deleteAll(buildItem.getPersistenceId());
        getPersistedBuildListItems();
    }

    /**
    * Removes the persisted objects from the persistence file.
    * 
    * @param buildItems The items (of BuildListItem) to remove from the persistence file
    */
    public void removePersistedBuildItems( Vector buildItems )
    {
        FilterPersistenceManager persistenceMgr = getPersistenceManager();
        Iterator i = buildItems.iterator();
        while ( i.hasNext() )
        {
             BuildListItem itemToDelete = (BuildListItem) i.next();
             persistenceMgr.deleteAll(itemToDelete.getPersistenceId());
        }
        getPersistedBuildListItems();
    }
    
    /**
     * Determines equality between tree entries.  Two TPFProjectFilter objects
     * are considered equal if they have the same name and have the same 
     * parent TPFContainer.
     * 
     * @param o The object to compare.
     */
     public boolean equals(Object o) 
     {
         if (o instanceof TPFProjectFilter) 
         {
             TPFProjectFilter f = (TPFProjectFilter) o;
             // Equal means the same name and an equal parent container. The folder and strings are
             // not compared.
             if (   (getName().equals(f.getName())) &&
                    (getParentTPFContainer().equals(f.getParentTPFContainer()))   )
             {   
                 return true;
             }             
         }         
         return false;
     }
     
    /**
    * Determines equality between an TPFProjectFilter and an IFolder.  Two 
    * objects are considered equal if the name is the same as the IFolder's
    * name and if the parent TPFProject is the IFolder's parent IProject.
    * 
    * @param folder The IFolder to compare with this TPFProjectFilter
    *
    * @return true if this filter references the given folder.
    */
     public boolean equals(IFolder folder) 
     {
         // Only the name and the project are compared, so a nested folder with the same name in
         // the same project also matches.
         if (   (getName().equals(folder.getName())) &&
                (getParentTPFContainer().getBaseIResource().equals(folder.getProject()))   )
         {   
             return true;
         }             
         return false;
     }

     /**
      * Determines equality between the filter name and the given string.
      * 
      * @param name The string to compare with this filter's name
      *
      * @return true if this filter's name equals the given string.
      */
       public boolean equals(String name) 
       {
           // The comparison is exact and case-sensitive.
           if ( getName().equals(name) )
           {   
               return true;
           }             
           return false;
       }
       
      /**
      * Add this file to the filter strings...that is, make the union
      * of the current strings and this ConnectionPath.
      * 
      * @param new_filter_info
      */
      public FilterStringAdditionReturnValue mergeConnectionPath( ConnectionPath new_filter_info )
      {
          //clone all existing paths
          Vector new_filter_string_list = new Vector(filterStrings);
          
          //add to cloned vector
          FilterStringAdditionReturnValue addition_information = 
               FilterStringUtil.addAllPossibleFilesFromConnectionpath(new_filter_string_list, 
                                                                      new_filter_info);
          //if there was a successful operation, then change the filter                                                                    
          if( addition_information.isInclusivePathNewOrModified() )
          {
              // The strings were changed on a copy, so the live list stays untouched unless the
              // merge reports a new or changed inclusive path.
              setFilterStrings(new_filter_string_list);
          }
          // The result is returned even when nothing changed, so callers can tell why.
          return addition_information;
      }               
      
      /**
       * Adds a new filter string to this filter, making it include the given file information.  Before adding that string
       * this method will try to merge the string with an existing, covering string.  If no covering string exists, then
       * a new string is added.
       * 
       * @param file_location The absolute filename and path of a new file that should be shown.
       * @param parent_folder The parent folder if known
       * 
       * @return a return code for the operation.
       */
       public FilterStringAdditionReturnValue addFilterToShowFile(  ConnectionPath file_location, 
                                                                    TPFFolder parent_folder )
       {
           //clone existing paths
           Vector new_filter_string_list = new Vector(filterStrings);
           
           //add to clone vector
           FilterStringAdditionReturnValue addition_result = 
                                FilterStringUtil.addFilterToShowFile( new_filter_string_list, 
                                                                      file_location,
                                                                      parent_folder );
           //Set the real paths if modified
           if ( addition_result.isInclusivePathNewOrModified() )
           {
               // As in mergeConnectionPath, only a new or changed inclusive path is persisted.
               setFilterStrings(new_filter_string_list);
           }
           return addition_result;
       }        
       
       /**
        * Adds a new filter string to this filter, making it include the given folder information.  Before adding that string
        * this method will try to merge the string with an existing, covering string.  If no covering string exists, then
        * a new string is added.
        * 
        * @param folder_location The absolute path of a new folder that should be shown.
        * @param parent_folder The parent folder if known
        * 
        * @return a return code for the operation.
        */
        public FilterStringAdditionReturnValue addFilterToShowFolder(  ConnectionPath folder_location,
        		                                                       TPFFolder parent_folder )
        {
            //clone existing paths
            Vector new_filter_string_list = new Vector(filterStrings);
           
            //Add to clone vector
            FilterStringAdditionReturnValue addition_information =
               FilterStringUtil.addFilterToShowFolder( new_filter_string_list, 
                                                       folder_location,
                                                       parent_folder );

            //set the real paths if modified 
            if ( addition_information.isInclusivePathNewOrModified() )  
            {
                // Only a new or changed inclusive path replaces and persists the strings.
                setFilterStrings(new_filter_string_list);
            }
            return addition_information;
        }    
 
        /**
        * Refreshes this filter and all viewers showing it.
        */
        public void refreshFromRemote()
        {
          // The model is rebuilt first, so the viewers then show the new children.
          refresh();
          TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(this);
        }

        /**
        * Delete the child from this filter.  This method 
        * <ul>
        *   <li>removes the associated filter strings (that possibly match other children)
        *   <li>removes the persisted data for this file/folder
        *   <li>removes the matching child from the parent (if any)
        * </ul>
        * 
        * This method DOES NOT remove the item from the physical system (even if it is already deleted there).
        * 
        * @param is_file true if the child is a file, false if it is a folder
        * @param old_file_info a ConnectionPath pointing to the deleted item.
        */
        public void deleteChild( boolean is_file, ConnectionPath old_file_info)
        {
        	// The previous setting is restored at the end rather than forced, so a caller that
        	// already suppressed delta changes keeps its setting.
        	boolean previous_ignore_setting = ignoreResourceDeltaChanges();
        	setIgnoreResourceDeltaChanges(true);
        	
        	boolean refresh_required = false;
            
            //#1 Remove the child from the parents child/links vectors
            deleteChildFromParentsChildren( old_file_info, is_file );
        	
        	// The tree entry is removed first, while the filter strings still cover the item,
        	// because finding the entry relies on those strings. After cleanup the item might no
        	// longer be locatable.
        	if ( is_file )
            {
        	    //Clean up filter strings -- a refresh is needed if it removed 
                //a filter string that included sub-directories
                FilterStringRemovalReturnValue removal_details = 
                  cleanUpFilterStringsForDeletedFile(old_file_info);
                // Only removal of a string that included subdirectories needs a refresh, since
                // other entries may have been shown through it. Narrow file strings disappear with
                // their single entry.
                if ( removal_details.didRemoveFiltersIncludingSubDirs() )
                {
                  refresh_required = true;
                }
                removePersistedDataForFile(old_file_info);
            } 
            else
            {
                //folder
                cleanUpFilterStringsForDeletedFolder(old_file_info);
                removePersistedDataForFolder(old_file_info);
            }
            
            setIgnoreResourceDeltaChanges(previous_ignore_setting);
            
            // The refresh happens after the ignore flag is restored so that the rebuilt tree is
            // handled normally.
            if ( refresh_required )
            {
              refreshFromRemote();
            }
        }
        
        /**
        * This change is from one physical location to another location in this filter.  This method 
        * <ul>
        *   <li>modifies the associated filter strings (changing filter strings that actually pointed to this object
        *   to point to the new file - so that the tree does not contract / expand)
        *   <li>removes the persisted data for the old file/folder and adds it for the new file
        *   <li>changes the associated tree entries if any
        * </ul>
        * 
        * This method DOES NOT change anything on the physical system (even if it is already different there).
        * 
        * @param old_file_or_folder a ConnectionPath pointing to the old item.
        * @param renamed_file_or_folder a ConnectionPath pointing to the changed item.
        * @param is_folder true if the child was renamed and it is a folder, false if it is a file
        * @param update_names_in_tree If this is false, then the physical tree element
        * will continue to be shown by its old name until it is refreshed.
        * @param parent_folder May be null, unless this is a renamed folder.  This parent is assumed as the
        * parent folder of the renamed file.
        */
        public void renameChild( ConnectionPath old_file_or_folder, 
                                 ConnectionPath renamed_file_or_folder,
                                 boolean is_folder,
                                 boolean update_names_in_tree,
                                 TPFFolder parent_folder )
        {
        	
        	boolean previous_ignore_setting = ignoreResourceDeltaChanges();
        	setIgnoreResourceDeltaChanges(true);
        	
            if ( is_folder == false )
            {
                boolean renamed = 
                cleanUpFilterStringsForRenamedFile(old_file_or_folder,renamed_file_or_folder, parent_folder, false);
                
                //Try and rename associated properties
                renamePersistedDataForFile(old_file_or_folder, renamed_file_or_folder);      
                
                //If no covering filter was found, then try and add the filter
                if ( renamed == false )
                {
                    // No narrow string was replaced, so a broad string may still cover the new
                    // name. A string is added only if needed.
                    addFilterToShowFile(renamed_file_or_folder, parent_folder);
                }                
            } 
            else
            {
                //Try and rename affected filter strings
                cleanUpFilterStringsForRenamedFolder(old_file_or_folder,renamed_file_or_folder);
    
                //Try and rename associated properties
                renamePersistedDataForFolder(old_file_or_folder,renamed_file_or_folder);
            }
            
            // When this is false, tree entries keep the old name until the next refresh.
            if ( update_names_in_tree )
            {   
                renameTreeChildren( old_file_or_folder, renamed_file_or_folder,is_folder, this );
                TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(this);
            }
            
            setIgnoreResourceDeltaChanges(previous_ignore_setting);
        }
        
        /**
        * This change is from one physical location to another location in this filter.  This method 
        * <ul>
        *   <li>modifies the associated filter strings (changing filter strings that actually pointed to this object
        *   to point to the new file - so that the tree does not contract / expand)
        *   <li>removes the persisted data for the old file/folder and adds it for the new file
        *   <li>changes the associated tree entries if any
        * </ul>
        * 
        * This method DOES NOT change anything on the physical system (even if it is already different there).
        * 
        * @param before_information The ConnectionPath describing the moved file/folder before it was moved.
        * @param after_information The ConnectionPath describing the moved file/folder after it was moved.
        * @param moved_reference The resource reference to the moved object.
        * @param update_filter_strings Indicates if the move should cause a change to the moved files filter strings/referenced paths (if physical location changed)
        * @param update_properties If true, the method will attempt to rename the properties file associated.  If false, it will delete the
        * properties files for the moved objects.
        * @param move_between_two_filters indicates that the move is between two filters, so filter strings are only removed here.
        * 
        * @return true if no errors were encountered
        */
        public boolean moveChildPysically( ConnectionPath before_information, 
                                           ConnectionPath after_information,
                                           ISupportedBaseItem moved_reference,
                                           TPFFolder parent_folder,
                                           boolean is_file,
                                           boolean update_properties,
                                           boolean update_filter_strings,
                                           boolean move_between_two_filters )
        {
        	//indicates success --- no failures (yet!) are caught
            boolean success = true;
            
            // Delta changes are ignored for the whole move because the filter.xml writes below
            // would otherwise be reported as outside changes to this filter.
            boolean previous_ignore_value = ignoreResourceDeltaChanges();
            setIgnoreResourceDeltaChanges(true);
            
            //#1 - remove the link/child from oldparent
            deleteChildFromParentsChildren( before_information, is_file );
             
            // When the strings are left alone, the moved item appears in the tree only if an
            // existing string already covers its new location.
            if ( update_filter_strings == false )
            {
                //If we are not updating filter strings, then we want to make sure that the new path is 
                //shown in the tree.
                //#2 - Find out where the new file is now included (if it is included)
                ConnectionPath inclusive_filter = FilterStringUtil.
                                        findFirstInclusiveFilter(this.filterStrings,after_information, !is_file); 
                if ( inclusive_filter != null )
                {
                    //add the link/child relationship to the parents and children
                    addChildToParentsChildren( moved_reference, after_information, inclusive_filter, is_file );
                }                
            }    


            if ( is_file )
            {   
                //Change the filter strings only if necessary                
                if ( update_filter_strings )
                {
                    // For a move between filters, the old narrow strings are only deleted here.
                    // The destination filter is expected to add its own string.
                    boolean only_delete_filter_strings = move_between_two_filters;
                    cleanUpFilterStringsForRenamedFile(before_information,after_information, parent_folder, only_delete_filter_strings  );
                }
                if ( update_properties )
                {
                    //Try and rename associated properties
                    renamePersistedDataForFile(before_information, after_information);
                }
                else
                {
                    removePersistedDataForFile(before_information);
                }
                
            } 
            else
            {
                //Change the filter strings only if necessary
                if ( update_filter_strings )
                {
                    //Try and rename affected filter strings
                  cleanUpFilterStringsForRenamedFolder(before_information,after_information);
                  
                }     
                if ( update_properties )
                {                                        
                    //Try and rename associated properties
                    renamePersistedDataForFolder(before_information,after_information);
                }
                else //delete properties for all old files
                {
                   removePersistedDataForFolder(before_information);
                }
            }

            
            // Within one filter, a string is added for the new location after the old ones were
            // cleaned up. A folder uses addFilterToShowFolder and a file uses mergeConnectionPath.
            if ( (update_filter_strings) && (move_between_two_filters == false) )
            { 
                FilterStringAdditionReturnValue addition_info = null;
                //Note: this may cause a full refresh
                if ( !is_file )
                {
                  addition_info = addFilterToShowFolder( after_information, null );
                }
                else 
                {
                  addition_info = mergeConnectionPath( after_information );
                }
          
                ConnectionPath inclusive_path = addition_info.getInclusivePath();
                if ( inclusive_path != null )
                {     
                  // A new or changed string can alter what other entries show, so the whole filter
                  // is refreshed. An already covering string only needs the single tree link.
                  if (  addition_info.isInclusivePathNewOrModified() )
                  {
                    //If it changes a path or adds a new one, then we need a refresh
                    refreshFromRemote();                
                  }
                  else
                  {
                    addChildToParentsChildren(moved_reference,after_information,inclusive_path,is_file);
                  }
                }
            }
            
            // Restored before returning, but after any refresh, so the refresh runs with delta
            // changes still ignored.
            setIgnoreResourceDeltaChanges(previous_ignore_value);
            
            return success;
        }
        
        /**
         * Copies the properties of the given file to the destination filter and adds
         * the file to the destination filter's strings.
         * 
         * @param file The file reference
         * @param destination the destination filter
         */
        public void copyPropertiesForFile( ConnectionPath file, TPFProjectFilter destination )
        {   
            copyPropertiesForFileorFolder(file, destination, false /* is_folder */);
        }        
        
        /**
         * Copies the properties of the given folder to the destination filter.  The filter string of
         * the parent will be added to the destination filter.
         * 
         * @param folder  The folder reference
         * @param destination the destination filter
          */
         public void copyPropertiesForFolder( ConnectionPath folder, TPFProjectFilter destination )
         {   
           copyPropertiesForFileorFolder(folder, destination, true /* is_folder */);
         }        

        /**
        * 
        * @param file_or_folder_info
        * @param destination
        * @param is_folder
        */
        private void copyPropertiesForFileorFolder( ConnectionPath file_or_folder_info, 
                                                    TPFProjectFilter destination, boolean is_folder )
        {
            FilterIDComparor comparor = new FilterIDComparor(file_or_folder_info, is_folder);          
            // The matching persisted data goes to the destination first. Conflicts are not settled
            // from this filter's data.
            FilterMergeUtil.copyPersistedData( destination.getPersistenceManager(), 
                                               comparor, 
            								   this.getPersistenceManager().getResource(),
            								   false /* use_persisted_information_for_conflicts */ );            
            if ( is_folder )
            { 
                ConnectionPath parent;
                try {
                    // A folder is shown in the destination through its parent path with the
                    // folder's own filter. If that path cannot be built, the properties are copied
                    // but no string is added.
                    parent = ConnectionManager.createConnectionPath(ConnectionPath.getParentPath(file_or_folder_info.getDisplayName()), ConnectionPath.IS_DIRECTORY);
                    parent.setFilter(file_or_folder_info.getFilter());
                    destination.mergeConnectionPath(parent);
                } 
                catch (InvalidConnectionInformationException e) 
                {
                    TPFCorePlugin.writeTrace
                    (this.getClass().getName(), "Cannot create the parent connectionPath. "+e.getMessage(), //$NON-NLS-1$
                      20);
                }
            }
            else
            { 
                // A file is merged as it is, so the destination shows it through its own path.
                destination.mergeConnectionPath(file_or_folder_info);
            }
        }
        
        /**
        * Build an ID objet for this filter to query persistence for perferences
        * for the given file.
        * 
        * @param file_information The ConnectionPath describing a <b>file</b> for which a persisted 
        * identifier is desired.
        */
        private static IDObject buildRelevantIDForFile( ConnectionPath file_information )
        {
            IDObject id = new IDObject();
            id.resetProjectAttribute();
            id.setName( file_information.getFilter() );
            id.setHostname( file_information.getRemoteSystemName() );
            id.setUserID( file_information.getUserId() );
            id.setPath( file_information.getPath() );
            return id;
        }
        
        private static IDObject buildRelevantIDForFolder( ConnectionPath file_information )
        {
            // Unlike the file ID, no name is set, so the ID stands for the folder path.
            IDObject id = new IDObject();
            id.resetProjectAttribute();
            id.setHostname( file_information.getRemoteSystemName() );
            id.setUserID( file_information.getUserId() );
            id.setPath( file_information.getPath() );
            return id;
        }
        
        
        private boolean removeFileFromBuildList( ConnectionPath old_file_info )
        {
            boolean removed = false;
            Vector all_build_items = getPersistedBuildListItems();
            Vector items_to_remove = new Vector();
            
            for ( int i=0; i<all_build_items.size(); i++)
            {
                BuildListItem next_item = (BuildListItem)all_build_items.elementAt(i);
                if ( next_item.isForFile(old_file_info) )
                {
                    items_to_remove.addElement(next_item);
                }
            }
            
            // Matches are collected in a first pass and deleted in a second. The result is true
            // only if at least one item matched.
            for ( int i=0; i<items_to_remove.size(); i++ )
            {
                BuildListItem to_delete = (BuildListItem)items_to_remove.elementAt(i);
                removePersistedBuildItem(to_delete);
                removed = true;
            }
            
            return removed;
        }

        private boolean removeFolderItemsFromBuildList( ConnectionPath folder_info )
        {
            boolean removed = false;
            Vector all_build_items = getPersistedBuildListItems();
            Vector items_to_remove = new Vector();
            
            for ( int i=0; i<all_build_items.size(); i++)
            {
                BuildListItem next_item = (BuildListItem)all_build_items.elementAt(i);
                if ( next_item.isMemberOfFolder(folder_info) )
                {
                    items_to_remove.addElement(next_item);
                }
            }
            
            for ( int i=0; i<items_to_remove.size(); i++ )
            {
                BuildListItem to_delete = (BuildListItem)items_to_remove.elementAt(i);
                removePersistedBuildItem(to_delete);
                removed = true;
            }
            
            return removed;
        }
        
        /**
        * This method removes any filter string that covers the given remote file when the
        * file has been deleted.  Only strings that are not broad are removed.
        * 
        * @param file_description A ConnectionPath containing the host information (path and file includes the deleted file information)
        * 
        * @return a FilterStringRemovalReturnValue giving information about the cleanup operation 
        */
        private FilterStringRemovalReturnValue cleanUpFilterStringsForDeletedFile( ConnectionPath file_description )
        {   
            boolean removed_broad_filter_string = false;
            boolean removed_include_sub_dirs_string = false;
            int num_removed = 0;
            
            //Find possible inclusive filter strings 
            Vector deletion_candidates = 
                FilterStringUtil.findInclusiveFiltersFor(filterStrings, file_description, false); 
            Vector strings_to_delete = new Vector();
            for ( int i=0; i<deletion_candidates.size(); i++ )
            {
                ConnectionPath next_candidate = (ConnectionPath)deletion_candidates.elementAt(i);
                // Only narrow strings go. Broad strings are kept, so removed_broad_filter_string
                // always stays false.
                if ( next_candidate.isBroad() == false ) //narrow -- there is no filter
                {                    
                    strings_to_delete.addElement( next_candidate );
                    num_removed++;
                    if ( next_candidate.includesSubdirectories() )
                    {
                        removed_include_sub_dirs_string = true;        
                    }                    
                }
            }
            
            if (strings_to_delete.size() > 0)
            {
                removeFilterStrings(strings_to_delete);
            }
            
            // broad filter strings are kept
            return new FilterStringRemovalReturnValue( num_removed, 
                                                       removed_broad_filter_string, 
                                                       removed_include_sub_dirs_string );
        }
        
        
        /**
        * This method removes any filter string that covers the given remote folder when the
        * folder has been deleted.
        * 
        * @param folder_description A ConnectionPath containing the host information (path 
        * and file includes the deleted folder information)
        * 
        * @return true if something was removed
        */
        private boolean cleanUpFilterStringsForDeletedFolder( ConnectionPath folder_description )
        {
            boolean removed_filter_string = false;
            
            //Find possible inclusive filter strings 
            Vector deletion_candidates = 
                FilterStringUtil.findFilterChildrenOfFolder(filterStrings, folder_description);
            // Every string below the folder goes, broad or not, since nothing under a deleted
            // folder can be shown.
            if ( deletion_candidates.size() > 0 )
            {
                removed_filter_string = true;
                removeFilterStrings(deletion_candidates);                
            }            
            return removed_filter_string;
        }
        
        /**
        * Attempt to rename existing filter strings for a changed folder.  Note that the new location should never exclude
        * anything that was previously included.
        * 
        * @param old_information The ConnectionPath describing a folder's location before a rename
        * @param new_information The ConnectionPath describing a folder's location after a rename
        * 
        * @return true if a filter string was modified
        */
        private boolean cleanUpFilterStringsForRenamedFolder( ConnectionPath old_information, 
                                                              ConnectionPath new_information )
        {
           
           boolean renamed_filter_string = false;
           
           Vector rename_candidates = 
           		FilterStringUtil.findFilterChildrenOfFolder( filterStrings, old_information );
           
           if ( (rename_candidates != null) && (rename_candidates.isEmpty() == false) )
           {
               Vector new_filter_strings = new Vector(filterStrings);
               //Rename each filter appropriately
               for ( int i=0;  (rename_candidates != null) && (i<rename_candidates.size()); i++ )
               {
                   //Rename
                   ConnectionPath next_to_rename = (ConnectionPath)rename_candidates.elementAt(i);
                   String before_rename_filter = next_to_rename.getFilter();
                   String before_rename_path = next_to_rename.getPath();                   
                   // Each old string is removed and rebuilt from new_information. Only its filter
                   // and the part of its path below the folder are carried over, and the rebuilt
                   // strings go after the untouched ones.
                   new_filter_strings.remove(next_to_rename); //old is removed, new string is copied

                   ConnectionPath next_renamed = new ConnectionPath(new_information); 
                   next_renamed.setFilter(before_rename_filter);
                   next_renamed.setPath(FilterStringUtil.changePathInString(old_information.getPath(),new_information.getPath(),before_rename_path));
                   new_filter_strings.addElement(next_renamed);                   
               }
               //Register the new filter strings
               //We don't do a merge here so we won't lose the 
               //identity of the different filter strings
               setFilterStrings(new_filter_strings);
               renamed_filter_string = true;

           }
           return renamed_filter_string;
        }
        
        /**
         * This method replaces the non-broad filter strings that cover the given remote file
         * when the file has been renamed or moved.
         * 
         * @param old_information The ConnectionPath describing the file before the change
         * @param new_information The ConnectionPath describing the file after the change
         * @param parent_folder The parent folder if known
         * @param only_delete If true, the old strings are only removed and no new string is added
         * @return true if something was removed or changed.
         */
        private boolean cleanUpFilterStringsForRenamedFile( ConnectionPath old_information, ConnectionPath new_information, 
                                                            TPFFolder parent_folder,
                                                            boolean only_delete )
        {   
            // This copy of new_information is the only object ever appended below, so later loop
            // passes that change its files-only flag also change the entry already in the list.
            ConnectionPath new_with_correct_include_setting = new ConnectionPath(new_information);
            
            boolean renamed_filter_string = false;
       
            Vector rename_candidates = 
                     FilterStringUtil.findInclusiveFiltersFor(filterStrings,old_information, false);


            if ( (rename_candidates != null) && (rename_candidates.isEmpty() == false) )
            {
                Vector new_filter_strings = new Vector(filterStrings);
                //Rename each filter appropriately
                for ( int i=0; (rename_candidates != null) && (i<rename_candidates.size()); i++ )
                {
                    //Rename
                    ConnectionPath next_to_rename = (ConnectionPath)rename_candidates.elementAt(i);
                    
                    // Broad (pattern) strings are left alone and keep covering the renamed file
                    // wherever their pattern still matches. Only narrow strings that named the
                    // file are replaced.
                    if ( next_to_rename.isBroad() == false )
                    {    
                        new_filter_strings.remove(next_to_rename); //old is removed new string is copied (if necessary)
                        // With only_delete set, the narrow strings are removed and nothing is
                        // added, but the method still returns true. moveChildPysically uses this
                        // when the file moves to another filter.
                        if ( only_delete == false )
                        {
                            //If more than one string was included we only want to add it to one.  Otherwise, duplicates would be added
                            if (renamed_filter_string == false)
                            {                            
                                // Only the first narrow candidate adds a string for the new name.
                                // Further candidates only adjust the files-only flag, so the new
                                // file is not listed twice.
                                FilterStringAdditionReturnValue additionValue = addFilterToShowFile( new_with_correct_include_setting, 
                                                                                                     parent_folder );
                                if (additionValue.isInclusivePathNewOrModified())
                                {                            
                                     // addFilterToShowFile has already persisted its own change.
                                     // The local copy gets the same entry here so the final
                                     // setFilterStrings below keeps it.
                                     new_filter_strings.addElement(new_with_correct_include_setting);
                                     //copy properties change to apear in new entry
                                     new_with_correct_include_setting.setFilesOnly(next_to_rename.isFilesOnly());
                                }                             
                            }
                            else
                            {
                                if ( next_to_rename.includesSubdirectories())
                                //If we had multiple filter strings that included sub-directories,
                                //then we want to set the flag correctly
                                {
                                    new_with_correct_include_setting.setFilesOnly(next_to_rename.isFilesOnly());
                                }
                            }
                        }
                        renamed_filter_string = true;                        
                    }                    
                }              
                //Register the new filter strings
                if ( renamed_filter_string )
                {
                    // The whole list is replaced and persisted once, after all candidates are
                    // handled.
                    setFilterStrings(new_filter_strings);
                }
            }
            return renamed_filter_string;
        }

        
        /**
         * Removes an persisted information for a file.  This does not change the filter string information.
         * This method does not require to that the file exist or be part of the filter strings.
         * 
         * @param old_information The ConnectionPath that is the old path to the file.
         */
         protected void removePersistedDataForFile( ConnectionPath old_information )
         {
             // build the IDObject to delete
             IDObject old_id = buildRelevantIDForFile(old_information);
             old_id.resetProjectAttribute();     
             // Deleting does not require the file to be covered by any filter string.
             boolean success = getPersistenceManager().deleteAll(old_id);
             if ( success )
             {
               // The parent container caches the build list, so it is reloaded whenever entries
               // may have disappeared.
               getParentTPFContainer().loadPersistedBuildList();
             }
         }
         
         /**
         * Removes all properties from the persistence file that would be affected by 
         * removing the given folder.<br><br>
         * 
         * Technically, this method removes the properties for all files or 
         * folders in the given folder recursively.
         * 
         * @param old_folder_info The absolute folder information of the folder path before removal.
         */
         protected void removePersistedDataForFolder( ConnectionPath old_folder_info )
         {
             //First get a list of all paths that are affected...
             Vector paths_to_remove = getAffectedStringsIDsForFolder( old_folder_info.getPath() );
             
             //now do a delete for each path
             IDObject next_id = new IDObject();
             boolean success = false; //we only need to report if ANY delete succeeded
             // One IDObject is reused with no name, and only its path changes per affected path,
             // so each delete covers every entry at that path.
             next_id.setUserID( old_folder_info.getUserId() );                                   
             next_id.setPath( old_folder_info.getPath() );
             next_id.setName( null ); 
             next_id.setHostname( old_folder_info.getRemoteSystemName() );
             next_id.resetProjectAttribute();
                   
             for ( int i=0; i<paths_to_remove.size(); i++ )
             {    
                      String next_path_to_delete = (String)paths_to_remove.elementAt(i);
                      next_id.setPath(next_path_to_delete);
                      if ( getPersistenceManager().deleteAll(next_id) )
                      {
                        success = true;
                 }
             }

             // One successful delete is enough to reload the build list. Failed ones are not
             // reported.
             if ( success )
             {
               getParentTPFContainer().loadPersistedBuildList();
             }
         }
         
         /**
         * Deletes the persistence information for all entities shown by the given filter string.
         * 
         * @param old_filter_info The ConnectionPath containing the information about a filter that is about to be removed. 
         * File name and path are set to define the filter string.
         * 
         */
         private boolean removePersistedDataForFilter( ConnectionPath old_filter_info )
         {
            boolean success = false;
            
            Vector entities_to_remove =   
                  getAffectedStringIDsForFilter( old_filter_info );
            
            for (int i=0; i<entities_to_remove.size(); i++ )
            {
                IDObject next_id = (IDObject)entities_to_remove.elementAt(i);
                // Entries are found by whether this filter string would show them, so entries of
                // files the string no longer shows stay.
                if ( getPersistenceManager().deleteAll(next_id))
                 {
                    success = true;
                 }
            }            
             if ( success )
             {
                 getParentTPFContainer().loadPersistedBuildList();
             }                 
             return success;
         }
         
         
         /**
         * Changes the persisted data to refer to the new location in the remote system.
         * 
         * @param old_information The ConnectionPath that is the old path to the file.
         * @param new_information The ConnectionPath that is the new path to the file.
         */
         private void renamePersistedDataForFile( ConnectionPath old_information, ConnectionPath new_information )
         {
             // rename IDObject
             IDObject old_id = buildRelevantIDForFile(old_information);
             IDObject new_id = buildRelevantIDForFile(new_information);
             // filter.xml is saved and the build list reloaded only when at least one entry was
             // renamed.
             boolean success = getPersistenceManager().renameAll(old_id, new_id);
             if ( success )
             {                 
                 getPersistenceManager().saveToFile();
                 getParentTPFContainer().loadPersistedBuildList();
             }             
         }

         
         /**
         * Moves the persisted data of a folder and everything below it to the new folder location.
         * 
         * @param old_information The ConnectionPath containing the information about a folder before it changes (from which persisted info should be moved to the new_information).
         * @param new_information The ConnectionPath containing the information about a folder after it changed (to which persisted properties should be attached).
         */
         private void renamePersistedDataForFolder( ConnectionPath old_information, ConnectionPath new_information )
         {
        	boolean success = false;
            // old_id and new_id are reused for each affected path. Only their paths change, each
            // one rebuilt from the old and new folder paths.
            String new_name = new_information.getPath();
        	IDObject new_id = buildRelevantIDForFolder(new_information);
            IDObject old_id = buildRelevantIDForFolder(old_information);
            FilterPersistenceManager p_manager = getPersistenceManager();           
            String old_name = old_information.getPath();
            
            //Come up with a list of all the affected paths in the persistence manager.
            Vector paths_to_rename = 
           		getAffectedStringsIDsForFolder(old_name);
                        
            //For each affected path, change its name -   
            for ( int i=0; i<paths_to_rename.size(); i++)
            {
       		    String next_path = (String)paths_to_rename.elementAt(i);                
       		    String changed_next_path = FilterStringUtil.changePathInString(old_name,new_name,next_path);
       		    old_id.setPath(next_path);
       		    new_id.setPath(changed_next_path);
       		    // Any successful rename sets success. Paths with nothing to rename do not stop the
       		    // loop.
       		    if ( p_manager.renameAll( old_id, new_id ) )
       		    {
       		    	success = true;
       		    }       		                                              
            }
            if ( success )
            {
              getPersistenceManager().saveToFile();
          	  getParentTPFContainer().loadPersistedBuildList();
            }        	
         }
    
         /**
         * Returns a Vector of reference path strings that are affected by the given folder
         * name living in this filter.
         * 
         * @param folder_name The name of the folder as it lives in the persisted info:
         *   (i.e given a call to getAll for entity name strings, do any of the 
         *  path strings come <b>under</b> this folder name.
         *  
         * @return a vector of Strings containing the relative path for which matches were found.
         */
         public Vector getAffectedStringsIDsForFolder( String folder_name )
         {
            FilterPersistenceManager p_manager = getPersistenceManager();
            Vector all_id_strings = p_manager.getAllEntityIds();
            Vector paths_to_change = new Vector();
            for ( int i=0; i<all_id_strings.size(); i++ )
            {
                IDObject next_id = (IDObject)all_id_strings.elementAt(i);
                String path = next_id.getPath();
                // Entries with no path are skipped. Each matching path is listed once however many
                // entries share it.
                if ( (path != null) && (FilePatternMatcher.isChildOfPath( folder_name, path, true, true) ) )
                {
                    addUniquePath( path, paths_to_change );
                }
            }
            return paths_to_change;
         }        

         /**
          * Returns a Vector of IDObjects that are affected by the given filter string.
          *  
          * @param cp the ConnectionPath object representing a filter.  
          * 
          * @return a vector of IDObjects
          */
          public Vector getAffectedStringIDsForFilter( ConnectionPath cp )
          {
              FilterPersistenceManager p_manager = getPersistenceManager();
              Vector all_id_strings = p_manager.getAllEntityIds();
              Vector affected_ids = new Vector();
              for ( int i=0; i<all_id_strings.size(); i++ )
              {
                  IDObject next_id = (IDObject)all_id_strings.elementAt(i);
                  // Entries without both path and name, such as folder entries, can never match a
                  // filter string.
                  String next_path = next_id.getPath();
                  String next_name = next_id.getName();
                  //See if the entity name matches the filter
                  if ( ( next_path != null ) && ( next_name != null ) 
                		  				&& ( FilePatternMatcher.isFileShownByFilter(cp.getPath(), 
                                                                                    cp.getFilter(), 
                                                                                    cp.includesSubdirectories(), 
                                                                                    next_name, next_path, false) ) )                                                      
                  {
                      affected_ids.addElement(next_id);                      
                  }            
              }
              return affected_ids;
          }         
         
         /**
         * Add a path to a vector if it is not already in the vector
         * 
         * @param path The path to add
         * @param vector The vector that contains a Vector of Strings
         */
         private void addUniquePath( String path, Vector vector )
         {
        	  boolean already_in = false;
        	  for ( int i=0; i<vector.size(); i++)
        	  {
        	  	String next_existing = (String)vector.elementAt(i);
        	  	// The comparison is exact and case-sensitive, and the search is linear, so
        	  	// building the list costs quadratic time in the number of paths.
        	  	if (next_existing.equals(path))
        	  	{
        	  	    already_in = true;
        	  	    break;
        	  	}
        	  }
        	  if ( already_in == false ) 
        	    vector.addElement(path);
         }     

         
         
        /**
         * Notify the filter that a new folder or file has popped up.  This causes folder/file strings to be
         * added to the filter to make sure that the new file or folder shows in an appropriate place.
         * 
         * @param file_or_folder A ConnectionPath describing a file or folder who's existence we have just learned of.
         * @param file_or_folder_reference The remote file or folder object that came from the given path (the folder Boolean
         * of the object must match the isFolder field of the ConnectionPath).
         * @param parent_folder The location in the tree hierarchy, where a new entry for this file or folder may be 
         * added as a link. This parameter may be null.
         * 
         * @throws FilterStringNotAddedException if no filter string could be added to show the file or folder
         */
        public void addNewChild( ConnectionPath file_or_folder, 
        		                 ISupportedBaseItem file_or_folder_reference, 
        		                 TPFFolder parent_folder ) throws FilterStringNotAddedException
        {
          boolean old_setting = ignoreResourceDeltaChanges();
          setIgnoreResourceDeltaChanges(true);
        	
          boolean full_refresh_necessary = false; 
          boolean is_folder = true;
          // With a null path or item nothing is added and no exception is thrown, but the viewers
          // are still refreshed below.
          if ( (file_or_folder_reference != null) && (file_or_folder != null) )
          {
            FilterStringAdditionReturnValue addition_information = null;
            is_folder = file_or_folder_reference.isFolder();
            
            if ( is_folder )
            {
                addition_information = addFilterToShowFolder( file_or_folder, parent_folder );
            }
            else
            {
                addition_information = addFilterToShowFile( file_or_folder, parent_folder );
            }
        	// A null result or no inclusive path means no string could be made to show the item.
        	// The caller's ignore setting is restored before the exception is thrown.
        	if ( (addition_information == null) || ( addition_information.getInclusivePath() == null ) )
        	{
        	  setIgnoreResourceDeltaChanges(old_setting);
        	  FilterStringNotAddedException unable_to_add_exception = new FilterStringNotAddedException(addition_information);
        	  throw unable_to_add_exception;
        	}
        	// Tree entries are only maintained once the filter has built its children. Otherwise
        	// the next expansion resolves the new string anyway.
        	if ( hasCreatedChildren() ) //filter tree has been expanded and we should maintain it!
            {
              // Create and add the tree entry so the tree does not need a complete refresh
              AbstractTPFResource tpf_file = createTPFItemForRemote( file_or_folder_reference, 
                                                                     file_or_folder, 
                                                                     addition_information.getInclusivePath(),
                                                                     is_folder );
              // A null entry usually means no parent could be located, such as a parent folder
              // that is not shown yet, so the whole tree is rebuilt instead.
              if ( tpf_file == null )
              {
                TPFCorePlugin.writeTrace( this.getClass().getName(),
                                          NLS.bind("Could not create child ''{0}'' in filter ''{1}''.  Refreshing to try and resolve the problem.",  //$NON-NLS-1$ 
                                                   file_or_folder_reference,this),                                
                                          50,
                                          Thread.currentThread() );  
                //if we could not add the node to the tree then we should refresh the entire tree
                full_refresh_necessary = true;
              }
              // Changed existing strings, or a new string that pulls in subdirectories, can show
              // or hide more than this one item, so a single inserted entry would leave the tree
              // wrong.
              if ( (addition_information.wereExistingPathsModified() ) ||
                   ( (addition_information.getInclusivePath().includesSubdirectories()) &&
                   (addition_information.isInclusivePathNew()) ) ) 
              { // a full refresh is necessary to correctly show what ConnectionPaths were removed!
                full_refresh_necessary = true;
              }
              
            }
        	else // it only makes sense to refresh if the filter has been expanded!
        	{
        	   full_refresh_necessary = false;
        	}
        }//if ( (file_or_folder_reference != null) && (file_or_folder != null) )
        
        // Restored before the refresh so that the refresh sees the caller's own setting.
        setIgnoreResourceDeltaChanges(old_setting);
         
        // if necessary, complete a full refresh...
        if (full_refresh_necessary) 
        {
          refreshFromRemote();
        }
        TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(this);
      }    
        
        /**
         * Add the new child to the array containing all the existing 
         * children.
         */
         private void addToChildArray(AbstractTPFRootResource child)
         {
        	if (children != null) 
            {
                // A new array one element longer replaces the old one, so earlier references to
                // the array are not changed.
                AbstractTPFRootResource[] temp_children = new AbstractTPFResource[children.length + 1]; 
                for (int i = 0; i < children.length; i++) 
                {
                    temp_children[i] = children[i];
                }
                temp_children[children.length] = child;
                children = temp_children;
            } 
            else 
            {
                children = new AbstractTPFResource[1];
                children[0] = child;
            }
         }

        public boolean ignoreResourceDeltaChanges()
        {
            return ignore_resource_delta_changes;
        }
        
        public void setIgnoreResourceDeltaChanges( boolean ignore ) 
        {
            ignore_resource_delta_changes = ignore;
        }
            
      /**
       * Deletes this item from the physical file structure. If any viewers
       * are expanded at this item's parent, then this method will also cause
       * a refresh of this item in those viewers.
       * 
       * @param refresh_viewers If set to true, all TPFProjectViewers that are 
       * expanded at this filter's parent will be refreshed.
       */
        public boolean delete( boolean refresh_viewers )
        {
           AbstractTPFRootResource parent = this.getParent(); 
           boolean success = false;
           if ( getBaseIResource() != null )
           {
             try {
               // FORCE deletes even if the workspace is out of sync with the disk. A CoreException
               // only makes the result false.
               getBaseIResource().delete(IFolder.FORCE, new NullProgressMonitor());
               success = true;
             }
             catch ( CoreException e )
             {
               success = false;
             }
           }
           // The parent was captured before the delete, and the viewers are refreshed only after a
           // successful delete.
           if ( (success) && (refresh_viewers) )
           {
             TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(parent);
           }
           return success;
        }
        
      /**
       * Deletes this item from the physical file structure. If any viewers
       * are expanded at this item's parent, then this method will also cause
       * a refresh of this item in those viewers.
       */
      public boolean delete() 
      {
        return delete(true);
      }
      
      /**
      * Gets the filter xml file of the given folder if it is a valid filter file.
      * 
      * @param folder The filter folder
      * 
      * @return the filter xml file, or null if it is not valid
      */
    public static File getValidFilterXMLFileFromFolder( IFolder folder )
    {
    	File java_file = null;        
        if ( (folder != null) && (folder.exists()) )
        {
          IFile filter_xml = folder.getFile("/filter.xml"); //$NON-NLS-1$
          if ( filter_xml != null )
          {
            String xml_file_absolute_path = filter_xml.getLocation().toOSString();
            java_file = new File(xml_file_absolute_path);
          }          
        }
        // Both a missing filter.xml and one that fails validation give null.
        if ( TPFContainer.isValidProjectOrFilterXML(java_file).isValid() )
        {
        	return java_file;
        }
    	return null;
    }

    /**
    * This method sets up the filter for the basic creation process: it creates the filter
    * folder and its persistence file if necessary and loads the persisted filter strings.
    * It is invoked by the constructors.
    * 
    * @param name The name to use for this filter object or the corresponding folder and xml file.
    * @param parent The parent of this new filter
    * 
    */
    private void doBasicEmptyFilterCreation( String name, TPFContainer parent  )
    {
       if ( name == null )
       {
        this.name = ""; //$NON-NLS-1$
        TPFCorePlugin.writeTrace( this.getClass().getName(),
                  NLS.bind("Null name given for new filter in parent ''{0}''",  //$NON-NLS-1$		
                		   (parent == null ? "null parent" : parent.getName())), //$NON-NLS-1$                				
                  20 ); 
       }
       else
       {
         this.name = name;
       }
       
       //Set up the containing project
       parentProject = parent;
       this.parent = parent;

       // With a null parent, the folder lookup below throws and lands in the final catch. The
       // filter then has no folder and filterStrings stays null.
       if ( parent == null )
       {
           TPFCorePlugin.writeTrace( this.getClass().getName(),
                                     NLS.bind("Unable to create new filter ''{0}'' in null parent", name ), //$NON-NLS-1$
                                     10 ); 
       }                       
       
       try 
       {
           //Create persistence manager...(for set up)
           persistenceMgr = new FilterPersistenceManager(this);
           // The manager exists before setBaseIResource runs, so that call already points it at
           // filter.xml. It is set again below anyway.
           setIsLocal(true);
           
           //Now create the physical items...
           IFolder folder =  parentProject.baseIProject.getFolder(name);
            
           // An existing folder is reused as it is. Its filter.xml is neither created nor checked,
           // and any strings already in it are loaded.
           if ( folder.exists() == false )
           {
               try 
               {
                   folder.create(true, true, null);    
                   if (TPFCorePlugin.DEBUG)
                   {
                       TPFCorePlugin.writeTrace( this.getClass().getName(), 
                                                 NLS.bind("Created filter folder ''{0}''.", name), //$NON-NLS-1$
                                                 275,
                                                 Thread.currentThread() );  
                   }                   
                   IFile filterPersistenceFile = folder.getFile("/filter.xml"); //$NON-NLS-1$
                   if ( (filterPersistenceFile.exists() == false ) )
                   {
                       // Seeding the file with the manager's empty contents keeps it readable as a
                       // filter file. If there are none, an empty file is created instead.
                       String initial_content = getPersistenceManager().getEmptyFileContents();
                       if (initial_content != null ) {
                           // getBytes uses the platform default charset.
                           ByteArrayInputStream stream = new ByteArrayInputStream(initial_content.getBytes());
                           filterPersistenceFile.create(stream, true, null);
                       }    
                       else {
                           TPFCorePlugin.writeTrace( this.getClass().getName(), 
                                                  "no initial contents for new filter.xml file.", //$NON-NLS-1$
                                                  40,
                                                  Thread.currentThread() );  
                           filterPersistenceFile.create(null, true, null);
                       }       
                   }
                   else
                   {
                       TPFCorePlugin.writeTrace( this.getClass().getName(),
                                                 NLS.bind("filter.xml file already exists in new folder ''{0}''",  //$NON-NLS-1$
                                                          name),                                
                                                 50,
                                                 Thread.currentThread() );  
                   }  
               }
               catch (CoreException e) 
               {
                  // A CoreException here is reported to the user, but setup goes on, so the filter
                  // object still exists without its folder or file.
                  TPFCorePlugin.writeTrace( this.getClass().getName(),
                                            "Exception occured while creating new folder for filter.", //$NON-NLS-1$
                                            20 ); 
                  DialogUtil.displayCoreErrorDialog("TPFC3070", e); //$NON-NLS-1$
                  String user_message = TPFCoreAccessor.getLogString( "TPFLogMessage.CantCreateNewFilterFolder" );   //$NON-NLS-1$                	               	              
                  TPFCorePlugin.logError( NLS.bind(user_message,name), e );
              }
           }
           else
           {
               TPFCorePlugin.writeTrace( this.getClass().getName(),
                             NLS.bind("Folder ''{0}'' already exists in project ''{1}''.",  //$NON-NLS-1$
                                      name,(parent == null ? "null parent" : parent.getName())), //$NON-NLS-1$                               
                              275 );  
           }
           
           //Now set the IFolder data for the filter
           setBaseIResource(folder);
           
           // We need to manually set the persistence manager to use filter.xml
           persistenceMgr.setResource(getPersistenceFile());
           // Reset before loading so that a missing or unreadable file leaves an empty list rather
           // than stale strings.
           filterStrings = new Vector();
           loadPersistedFilterStrings();
                      
           setIsSynchronized(true);
       }
       catch ( Exception e )
       {
          // Any other exception is only logged. The caller still gets a filter, possibly without a
          // folder or strings.
          TPFCorePlugin.writeTrace( this.getClass().getName(),
                                   "Unknown execption caught while creating new filter.",  //$NON-NLS-1$
                                   20 ); 
         String user_message = TPFCoreAccessor.getLogString( "TPFLogMessage.CantCreateNewFilter");  //$NON-NLS-1$              	
         user_message = NLS.bind( user_message, name,(parent == null ? "null parent" : parent.getName()) );	//$NON-NLS-1$
         TPFCorePlugin.logError( user_message, e );
       }
    }

    /**
     * This method determines if a given set of files inside a parent can be taken
     * out of the filter in which they an currently contained while no other files are removed
     * from the filter.
     * 
     * @param parent_folder The top level folder from which the files were selected.
     * @param tpf_files The files to test.
     * @param monitor Interface to make this a cancelable action
     * @return a Vector of ConnectionPaths being the filter strings to remove,
     * or null if the files cannot be taken out without affecting other files.
     * @throws OperationCancelledByUserException 
     */
    public Vector canMoveFilesFromFilter( ConnectionPath parent_folder, Vector tpf_files, 
    		                              DynamicTaskProgressMonitorManager monitor ) throws OperationCancelledByUserException
    {
      // The monitor starts an empty subtask, and every return path below ends it with doneTask.
      monitor.startSubTask(""); //$NON-NLS-1$
      Vector removeable_filters = new Vector(); 
      // find inclusive filters
      Vector inclusive_filters = 
    	FilterStringUtil.findInclusiveFiltersFor( this.filterStrings, parent_folder, true ); 
      if ( ( inclusive_filters != null ) && ( inclusive_filters.isEmpty() == false ) )
      {
      	// The monitor is sized to one step per inclusive string. Cancellation is checked only
      	// between strings, not during the remote lookup.
      	monitor.update( inclusive_filters.size() );
        for ( int i = 0; i < inclusive_filters.size(); i ++)    
        {
          if ( monitor.isCancelled() ) 
          {
        	throw new OperationCancelledByUserException( "" ); //$NON-NLS-1$
          }
          ConnectionPath next_existing = (ConnectionPath)inclusive_filters.elementAt(i);
          monitor.startSubTask( next_existing.getFilterString() );
          
          // A string whose absolute name is exactly the parent folder is neither removable nor
          // blocking; it is simply left in place.
          if ( next_existing.getAbsoluteName().equals(parent_folder.getPath()) == false )
          {
            // Any inclusive string rooted somewhere other than the selected parent folder could
            // cover files outside the selection, so the whole check fails with null.
            if ( next_existing.getPath().equals(parent_folder.getPath()) == false )
            {
              // the filter string does not lie directly in the parent folder
              monitor.doneTask(true);
              return null;
            }
            // we know here that the path matches the parent but the next_existing is not exactly the parent
            // get all files in the parent folder and verify that those do not exceed the tpf_files
            ConnectionPath path_to_parent_folder = new ConnectionPath(next_existing);
            path_to_parent_folder.setPath(parent_folder.getPath());
            // Only files directly in the parent, matched by this string's own filter, are compared
            // with the selection. Subfolders are not considered.
            path_to_parent_folder.setFilesOnly(true);
            ISupportedBaseItem [] matches = null;
            LocateBaseFilesAndFoldersArrayResult result = ConnectionManager.getFilesAndFolders(path_to_parent_folder);
            matches = result.getResults();

            // if all matches are selected or none are, then we can continue
            // if it is a mixture of those, then we have a conflict in the filter
            boolean all_are_in_selection = ( matches == null ) || ( tpf_files.size() >= matches.length );
            // all_are_in_selection starts out false whenever fewer files are selected than there
            // are matches. With 3 matches and 2 selected files, the first selected match clears
            // none_are_in_selection and the result is null. With 0 matches, both flags stay true
            // and the string counts as removable.
            boolean none_are_in_selection = true;
            for ( int j = 0; ( ( matches != null ) && ( j < matches.length ) ); j++ )
            {
              if ( isInVector( matches[j], tpf_files ) )
              {
                none_are_in_selection = false;
              }
              else
              {
                all_are_in_selection = false;
              }                
              // A mix of selected and unselected matches means removing the string would also hide
              // files that were not selected, so the method stops at once.
              if (  (  all_are_in_selection == false ) && ( none_are_in_selection == false  ) )
              {
                // we have a mixed bag so we should stop immediately and return a FAILURE
                monitor.doneTask(true);
                return null;
              }
            }                                         

            // A string whose matches are all unselected is kept without failing. Only strings that
            // show nothing but selected files are returned for removal.
            if ( all_are_in_selection == true )
            {
              // we have an inclusive filter that only includes the selected files
              removeable_filters.addElement(next_existing);
            }
          }
          monitor.doneTask(false);
        }//for all inclusive filters
        monitor.doneTask(true);
        
        return removeable_filters;      
      }
      else
      {
    	monitor.doneTask(false);
    	return removeable_filters;
      }
    }
    
    /* 
     * This routine returns true if and ONLY if the given base_file object is contained in the vector of 
     * TPFFiles
     */
    private boolean isInVector(ISupportedBaseItem base_file, Vector tpf_files)
    {
      // Only TPFFile elements are compared, by their base representation. Other element types
      // never match.
      if ( ( tpf_files == null ) || ( base_file == null ) )
      {
        return false;
      }
      else
      {
        for ( int i = 0; i < tpf_files.size(); i++ )
        {  
          if ( tpf_files.elementAt(i) instanceof TPFFile )
          {
            TPFFile next_file = (TPFFile)tpf_files.elementAt(i);
            if ( base_file.equals(next_file.getBaseRepresentation()) )
            {
              return true;
            }
          }
        }        
      }
      return false;
    }

    /**
     * Removes the given filter strings from this filter and deletes the persisted
     * properties of all entities shown by them.
     * 
     * @param filter_strings a vector of ConnectionPaths indicating the filter strings whose 
     * information should be removed from the persistence file.
     */
     public void deletePersistedInfoForFilters( Vector filter_strings )
     { 
         // The strings are removed first, and then the persisted data of everything each string
         // showed is deleted.
         if ( filter_strings != null )
         {
           // remove all of these filters from the filter string list
           removeFilterStrings(filter_strings);
         
           // remove the persisted info for these filter strings
           for ( int i=0; i<filter_strings.size(); i++)
           {
             ConnectionPath to_remove = (ConnectionPath)filter_strings.elementAt(i);
             removePersistedDataForFilter( to_remove );
           }
         }
     }

     
     /**
      * Deletes the matching physical objects from parents children lists - those are the elements that must be recreated
      * when the files and filter are synchronized or the filter is expanded (in the tree only)
      * 
      * @param child The child to be matched
      * @param is_file indicates if the child to delete is a file or folder
      * 
      * @return true if and only if something has been removed
      */
     private boolean deleteChildFromParentsChildren( ConnectionPath child, boolean is_file )
     {
        boolean found_and_deleted = false;
        AbstractTPFResource child_resource = null;
        
        // A folder can be reached through several inclusive strings, each with its own parent, so
        // every entry found is detached. deleted_resources keeps one entry from being handled
        // twice.
        if ( is_file == false )
        {
          //There may be many children to delete - and many within that parent which
          //must be deleted...
          Vector deleted_resources = new Vector();
        
          Vector inclusive_filters = 
            FilterStringUtil.findInclusiveFiltersFor(filterStrings, child, !is_file);
          for ( int i=0; i<inclusive_filters.size(); i++)
          {
            ConnectionPath next_inclusive = (ConnectionPath)inclusive_filters.elementAt(i);
            // The parent is searched below each inclusive string separately, because each string
            // can root its own subtree.
            AbstractTPFResource parent_resource = FilterStringUtil.findImmediateParent(next_inclusive, child, !is_file, this, true);      
            child_resource = SelectionUtil.findFileOrFolder(child.getAbsoluteName(), !is_file, parent_resource, false, true);
            if ( child_resource != null )
            {
              if (deleted_resources.contains(child_resource) == false )
              {
                   found_and_deleted = true;
                   deleted_resources.addElement(child_resource);                    
                   deleteChildFromParentsChildren( child_resource );
                 
                   if ( found_and_deleted )  
                   {
                     TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(child_resource.getParent());
                   }
              }
            }
          }    
        } 
        else // using the file
        {
          //Find the child, if it exists
          child_resource = SelectionUtil.findFileOrFolder(child.getAbsoluteName(), !is_file, this, true, true );
          // A file is searched for from this filter down, and the first entry found is the one
          // detached.
          found_and_deleted = deleteChildFromParentsChildren(child_resource);
          if ( found_and_deleted )  
          {
            TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(child_resource.getParent());
          }
        }
        return found_and_deleted;
     }
        
	
    /**
     * Remove the given child from the appropriate parent linked list
	 * 
	 * @return true if something was removed
	 */
     private boolean deleteChildFromParentsChildren( AbstractTPFResource file_or_folder )
     {
         boolean removed = false;
         
         if ( file_or_folder != null )
         {
           // (this can be a TPFFolder or TPFProjectFilter)
           AbstractTPFRootResource tree_parent = file_or_folder.getParent();
           // A folder parent removes the entry itself. A filter parent is handled here only when
           // it is this filter.
           if ( tree_parent instanceof TPFFolder )
           {
             TPFFolder parent_folder = (TPFFolder)tree_parent;
             removed = parent_folder.removeChild(file_or_folder);                          
           }  
           else if (( tree_parent instanceof TPFProjectFilter ) && ( this.equals(tree_parent) ) )
           {
             // check direct children for child
             Vector children_to_keep = new Vector();
             if ( file_or_folder != null )
             {
               // Every direct child equal to the target is dropped, not only the first. The array
               // is replaced only when its length changes.
               for ( int i = 0; i < children.length; i++ )
               {             
                 AbstractTPFRootResource next_child = children[i];
                 if ( next_child.equals(file_or_folder) )  
                 {
                   removed = true;
                 }
                 else
                 {
                   children_to_keep.addElement(next_child);   
                 }
               }                  
               if ( children.length != children_to_keep.size() )
               {  
                 children = new AbstractTPFRootResource[children_to_keep.size()];
                 children_to_keep.copyInto( children );
               }             
             }
           }
         }
         return removed;
     }
     
    /**
    * Add a link linking the given file or folder info after the given 
	* parent has been found 
    * 
    * @param file_or_folder The remote file or folder for which a link
    * should be added
    * @param child The ConnectionPath describing the file or folder
    * @param inclusive_path The exact filter that includes file or folder
    * @param is_file true if the remote item is a file and not a folder
    * 
    * @return the file or folder entry in the tree
    */
    public AbstractTPFResource addChildToParentsChildren( ISupportedBaseItem file_or_folder, 
    		                                              ConnectionPath child, 
    		                                              ConnectionPath inclusive_path, 
    		                                              boolean is_file )
    {
        AbstractTPFResource child_resource = null;
        // Find the parent for this child
        if ( (inclusive_path != null) && ( child != null ) )
        {
            // This lookup only decides whether to create the entry at all. The creating call finds
            // the parent again itself.
            AbstractTPFResource parent = FilterStringUtil.findImmediateParent(inclusive_path, child, !is_file, this, true);
            
            //Add the child to the found parents list of children
            if ( parent != null )
            {
                // newly create the resource, and then add a link to the child in the parent's child list
                child_resource = 
                    createTPFItemForRemote( file_or_folder, child, inclusive_path, !is_file );                  
                // The returned entry may be one that already existed with the same name.
                if ( child_resource != null )
                {
                  TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(child_resource.getParent());
                }
            }
        }
        return child_resource;   
    }      
    
    /**
     * Performs a simple union between the existing file and the current filter to form the
     * up-to-date list of paths on the current system.  This does not display conflicts.
     * 
     * @param xml_file the XML file containing the older filter information
     * 
     *  @return true if a change was made
     */
     public boolean updateFromExisting( File xml_file )
     {
       // A plain union with the given file. Conflicts are not shown to the user.
       return FilterMergeUtil.merge(this, xml_file);
     }
     
     /**
     * Run through all filter strings and verify that they are correct.  This involves
     * viewing the current contents to see if any of the entries overlap and (in the
     * case of a conflict) keeping the conflict entry but removing the covered entry.
     * This method prints out a message for as many conflicts are seen and it ends up
     * modifying as many file strings as necessary.  No merging of file strings is possible
     * here.
     **/
     public void validateAndUpdateFilterStrings()
     {
  	   Vector new_filter_string_list = new Vector();
  	   boolean change_made = false;
       // Every string is re-added in order into an empty list, so the merge rules decide which
       // overlapping strings survive.
       for ( int i=0; i < filterStrings.size(); i++ )
  	   {
  	  	 ConnectionPath next_to_merge = (ConnectionPath)filterStrings.elementAt(i);
  	  	 FilterStringAdditionReturnValue addition_information = 
           FilterStringUtil.addAllPossibleFilesFromConnectionpath(new_filter_string_list, 
                                                                  next_to_merge);         
  	  	 // Merge code -1 is reported with message TPFC7003 and marks a change. Code 0 is a plain
  	  	 // addition and changes nothing.
  	  	 if ( addition_information.getMergeCode() == -1 )
         {
  	  	  change_made = true;
  	  	
  	  	  SystemMessage conflict_merge = 
                    TPFCorePlugin.getDefault().getPluginMessage("TPFC7003"); //$NON-NLS-1$
  	      String [] variables = new String[3];
  	      variables[0] = next_to_merge.getFilterString(); 
  	      variables[1] = next_to_merge.getUserId();
  	      variables[2] = this.getName();       
  	      String message = ExtendedString.substituteVariables(conflict_merge.getLevelOneText(),variables);  	      
  	      TPFCorePlugin.writeTrace(this.getClass().getName(),
  	    		                     message, 
  	    		                     275,
  	    		                     Thread.currentThread() );  	            
  	      TPFCorePlugin.getDefault().writeLogMessage(this.getClass().getName(),message);
  	  	}
        else
        {   
          // Any other non-zero code is reported with TPFC7004, together with the first conflicting
          // string.
          if ( addition_information.getMergeCode() != 0 )    
          {
            // we did something...
            change_made = true;
          	  
          	SystemMessage conflict_merge = 
        		  TPFCorePlugin.getDefault().getPluginMessage("TPFC7004"); //$NON-NLS-1$
          	String conflict_details = 
          	  	FilterStringAdditionConflict.getUserMessage(addition_information.getMergeCode(), next_to_merge, addition_information.getFirstConflictingPath(), this.getName(),false, false);
          	String [] variables = new String[4];        	            
         	  variables[0] = next_to_merge.getFilterString();
            variables[1] = addition_information.getFirstConflictingPath().getFilterString();
            variables[2] = this.getName();
            variables[3] = conflict_details;                  	
            
            String all_message_text = conflict_merge.getLevelOneText() + "  " + //$NON-NLS-1$
                                         (conflict_merge.getLevelTwoText() != null ? conflict_merge.getLevelTwoText() : ""); //$NON-NLS-1$          	              
            String message = NLS.bind(all_message_text,variables);
            TPFCorePlugin.writeTrace(this.getClass().getName(),
              	                     message, 
              	                     275);
          
            TPFCorePlugin.getDefault().writeLogMessage(this.getClass().getName(),message);              	    
          }
        } 
        
      }
      // The list is replaced only when some merge changed it; otherwise the rebuilt copy is
      // dropped.
      if ( change_made )
      {
        setFilterStrings(new_filter_string_list);
      }
  }   
     
     /**
     * Finds the created tree entries that are affected by the given rename.
     * 
     * @param parent The resource below which to search
     * 
     * @return true if any affected tree entry was found
     */
     protected boolean renameTreeChildren( ConnectionPath old_information, ConnectionPath new_information,
    		                               boolean is_folder, AbstractTPFRootResource parent )
     {
       boolean renamed_something = false;
       
       RenameConnectionPathComparor renamed_comparor = 
         new RenameConnectionPathComparor(old_information, new_information, is_folder);
       // Only entries already created are searched, so no remote resolution is triggered.
       Vector stale_children = findCreatedChildren( is_folder, parent, renamed_comparor );
       TPFFolder folder;
       TPFFile file;
       for ( int i=0; i<stale_children.size(); i++ )
       {
         if ( stale_children.elementAt(i) instanceof TPFFolder )
         {
           folder = (TPFFolder)stale_children.elementAt(i);
           renamed_something = true;
         }
         else if ( stale_children.elementAt(i) instanceof TPFFile )
         {
           file = (TPFFile)stale_children.elementAt(i);
           renamed_something = true;
         }
       }
       return renamed_something;
     }
     
               
     
     /**
     * Returns whether or not this filter has created its children
     * (either by an expansion of the tree or a population of the list)
     */
     public boolean hasCreatedChildren()
     {
       // An empty array still counts as created, so an expanded filter with no matches is not
       // resolved again.
       if ( this.children != null )
       {
         return true;
       }
       else
       {
         return false;
       }
     }

     
     /**
     * Searches the already created children below the given ancestor for resources
     * that match the given compare function.
     * 
     * @param ancestor The top most resource to test (this filter if null)
     * @param compare_function the comparison methods to use to find children
     * 
     * @return A vector of all resources (TPFFile or TPFFolder objects) that match the given compare function.
     * This vector will be empty if no files or folders in this filter match.
     */
     private Vector findCreatedChildren( boolean is_folder, AbstractTPFRootResource ancestor, ConnectionPathComparor compare_function )
     {
       //The ancestor that we are given may be created or not created (as a filter)
       AbstractTPFRootResource parent = (ancestor != null ? ancestor : this );
       
       Vector found_children = new Vector();
    
       if ( parent.hasCreatedChildren() )
       {
         AbstractTPFRootResource[] children_to_search = parent.getChildren();
         TPFFolder next_folder;
         TPFFile next_file;
         ConnectionPath next_child_path;
    
         for ( int i=0; i<children_to_search.length; i++)
         {
            AbstractTPFRootResource child = children_to_search[i];
            if ( child instanceof TPFFolder )
            {
              // we have a folder
              next_folder = (TPFFolder)child;
              next_child_path = next_folder.getFolderDescriptionAsConnectionPath();
              // When looking for a folder, the first match ends the scan of this level, and its
              // subtree is not searched further.
              if ( is_folder )
              {
                // looking for folders - found it, so we will finish the search
                if ( compare_function.representsSameObject( next_child_path, true ) )
                {
                  found_children.addElement(next_folder);
                  break;
                }
              }
              // check if we should try recursive search - for folders and for matching files below 
              if ( compare_function.isParentOfObject( next_child_path ) )
              {
                //only find children if they have been created already
                if ( next_folder.hasCreatedChildren() )
                {
                  found_children.addAll(findCreatedChildren(is_folder, next_folder, compare_function));
                }
                // Filters can contain unrelated subtrees, so we only stop searching
                // when the parent is a folder.
                if ( parent instanceof TPFFolder )
                {
                  break;
                }
              }
            }
            else if ( ( is_folder == false ) &&  ( child instanceof TPFFile ) )
            {
              // we are looking for a file - test the location information
              next_file = (TPFFile)child;
              next_child_path = next_file.getFileDescriptionAsConnectionPath();
              // A file match ends the scan of this level. Folders that come after it are not
              // searched for further copies.
              if ( compare_function.representsSameObject( next_child_path, false ) )
              {
                found_children.addElement(next_file);
                break;
              }              
            }
         }
       }
       return found_children;
     }

     /**
      * Replaces the filter strings of this filter with the ones corrected by
      * the given ConnectionPathCorrectedException.
      * 
      * @param correction the correction to apply to the filter strings
      */
      protected void updateFilterStringsWithUserChanges(ConnectionPathCorrectedException correction) 
      {
        Vector all_path_changes = correction.correctPathsInVector( getFilterStrings() );
        //Now we update the current filter string with new info
        boolean previous_ignore_setting = ignore_resource_delta_changes;
        // Delta changes are ignored while the corrected strings are persisted. The field is then
        // restored directly, which has the same effect as the setter.
        setIgnoreResourceDeltaChanges(true);
        setFilterStrings( all_path_changes );
        ignore_resource_delta_changes = previous_ignore_setting;
      }     

      /**
       * Returns a summary of all the parent directories that this filter covers
       * 
       * @return a vector containing number of occurences of each parent path in the filter string
       */
       public Vector getParentDirectorySummary()
       {
    	 Vector parent_directory_pairs = new Vector();
    	 
    	 for ( int i=0; i<filterStrings.size(); i++ )
    	 {
    	   ConnectionPath next_to_check = (ConnectionPath)filterStrings.elementAt(i);
    	   
    	   //we have to see if we have any matching parents yet
    	   boolean found = false;
    	   // The vector is flat, alternating ConnectionPath and Integer count, hence the step of
    	   // 2. On one system, strings /a/x.c, /a/y.c and /b/z.c give [x.c path, 2, z.c path, 1].
    	   for ( int j=0; j<parent_directory_pairs.size(); j+=2 )
    	   {
    		 ConnectionPath next_in_pairs = (ConnectionPath)parent_directory_pairs.elementAt(j);
    	     // Grouping needs both the same system and the same folder. The first string seen for
    	     // a folder stands for the whole group.
    	     if ( next_to_check.isOnSameSystem(next_in_pairs) )
    	     {
    	       if ( ConnectionPath.isSameFolder(next_to_check.getPath(), next_in_pairs.getPath()) )
    	       {
    	      	 found = true;
    	      	 // Integers are immutable, so the count is replaced rather than incremented in
    	      	 // place.
    	      	 Integer current_count = (Integer)parent_directory_pairs.elementAt(j+1);
    	      	 current_count = new Integer(current_count.intValue()+1);
    	      	 parent_directory_pairs.set(j+1,current_count);
    	       }
    	     }	     
    	   }
    	   
    	   if ( found == false )
    	   {
    	     parent_directory_pairs.addElement(next_to_check);
    	     //If we are here that means that there was NO parent to associate this with
    	     parent_directory_pairs.addElement(new Integer(1));
    	   }
    	 }
    	 return parent_directory_pairs;
       }
      
      
      /** 
       * Paste the given objects to the parent folder.
       * 
       * @param parent_path A ConnectionPath designating the folder that the objects should be placed into.
       * @param all_source_objects A vector of ConnectionPaths designating the files or folders to paste into the parent.
       * 
       * @return true if no errors were encountered
       */
       public boolean doPhysicalPasteToParent(ConnectionPath parent_path, Vector all_source_objects)
       {
         boolean success = true;
         LocateBaseFileOrFolderResult find_result = 
           ConnectionManager.getBaseItemFromConnectionPath( parent_path, true, // assume that the parent is valid
           		                                            true ); // force the parent to be resolved
         ISupportedBaseItem next_remote_object; 
         ISupportedBaseItem parent_folder = find_result.getResult();
         OperationResult result;
         boolean QUIET;
         boolean is_folder = true;
         if ( parent_folder != null )
         {
           for ( int i=0; ( ( all_source_objects != null ) && ( i < all_source_objects.size() ) ); i++ )
           {
         	 ConnectionPath next_to_paste = (ConnectionPath)all_source_objects.elementAt(i);
         	 // isBroad decides whether the source is looked up as a folder. A failure for one
         	 // source marks the result false, and the remaining sources are still pasted.
         	 is_folder = next_to_paste.isBroad();
         	 
         	 find_result = 
         	   ConnectionManager.getBaseItemFromConnectionPath(next_to_paste, is_folder, true);
             next_remote_object = find_result.getResult();
         	 if ( next_remote_object != null )
         	 {
               QUIET = false;
               result = parent_folder.pasteInto( next_remote_object, QUIET );
               // Only return code 0 counts as a successful paste. Any other code marks the whole
               // operation as failed.
               if ( result.getReturnCode() == OperationResult.SUCCESS )
               {
                 //directly add the children if necessary
         	 	try {
					ConnectionPath file_or_folder = 
						result.getBaseRepresentation().getConnectionPath();
					// A pasted file gets a files-only string, so adding it does not also pull in
					// subfolders next to it.
					if ( result.getBaseRepresentation().isFolder() == false )
					{
						file_or_folder.setFilesOnly(true);
					}
					// A null parent folder lets addNewChild find the parent entry itself. If no
					// string can be added, the paste still happened but the result is false.
					addNewChild(file_or_folder, result.getBaseRepresentation(), null);
				} catch (FilterStringNotAddedException e) {
					success = false;
				}
         	 	
               }
               else
               {
                 success = false;            
               }
         	 }
         	 else
             { 
         	   success = false;
             }     
           }//for each object in the source
         } // if parent folder != null
         else
         {
           success = false;
         }
         return success;
       }


      /**
       * Show the new location of a file in this filter. If the file is found
       * to need to be shown explicitly in this filter then a link is added to the parent folder.
       * This is much better than a refresh because it allows the user to retain expansion information
       * 
       * @param new_output_information The remote locations of new output 
       */
      public void updateForPossibleNewOutputFile( ConnectionPath[] new_output_information )
      {
    	//To allow saving of the "inclusive paths" that were found 
    	Vector included_paths = null;
        if ( (new_output_information != null) && ( new_output_information.length > 0 ) )
        {
          //All included paths
          included_paths = new Vector(new_output_information.length);

          // - First check to see if exact files were added to the remote system that are shown by this filter
          for ( int i = 0; ( ( new_output_information != null ) && ( i < new_output_information.length ) ); i++ )
          {
            ConnectionPath next = new_output_information[i];
            if ( next != null )
            {
              // Only outputs already covered by an existing string are handled. This method never
              // adds or changes filter strings.
              ConnectionPath inclusive_path = FilterStringUtil.findFirstInclusiveFilter(filterStrings,next, false);
              if ( inclusive_path != null ) 
              {		
                //tell the found path to only include files
                next.setFilesOnly(true);
                // setFilesOnly above changes the caller's ConnectionPath objects in the array, not
                // copies of them.
                ObjectPair path_pair = new ObjectPair();
                path_pair.setObject(0,next);
                path_pair.setObject(1,inclusive_path);
            	//add created pair to list
                included_paths.addElement(path_pair);
              }
            }
          }
        }

        // Now reweave each of the above files into the tree if necessary
        if ( (included_paths != null) && (included_paths.isEmpty() == false) )
        {
          Vector parents = new Vector();
            
          ObjectPair path_pair;
          ConnectionPath newly_added;
          ConnectionPath inclusive_path;

          for ( int i=0; i<included_paths.size(); i++)
          {
        	path_pair = (ObjectPair)included_paths.elementAt(i);
            newly_added = (ConnectionPath)path_pair.getObject(0);
            inclusive_path = (ConnectionPath)path_pair.getObject(1);
            
            //Find parent of inclusive path to check for parent status created
            AbstractTPFResource parent = 
            	FilterStringUtil.findImmediateParent(inclusive_path, newly_added, false, this, false);
            
            // make sure we don't find a dup at the current parent
            AbstractTPFResource created_object_entry = null; 
            // An entry is created only where the parent already built its children and has no
            // entry for the file yet. Unexpanded parts of the tree pick it up when they expand.
            if ( ( parent != null ) && ( parent.hasCreatedChildren() == true ) )
            {
              created_object_entry = 
                SelectionUtil.findFileOrFolder(newly_added, false, parent, false, false);


              if ( created_object_entry == null )
              {
            	//we found a parent and no match, so an entry is created in the tree
            	LocateRemoteFileResult find_result = 
            	  ConnectionManager.getIRemoteFileFromConnectionPath( newly_added, false, true );
                // The remote file is looked up again so that the tree entry wraps a live
                // IRemoteFile. If it cannot be found, no entry is made.
                IRemoteFile file = find_result.getConnectedResult();
                if ( file != null )
                {
              	  createTPFItemForRemote( new IRemoteFileBaseItem(file), 
                                          inclusive_path, 
                                          parent );
                  TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(parent);
                }   
              }            
            }
          } // for each possible new object
        }
      }

      /**
       * This method attempts to connect and resolve all possible access locations in this filter.
       * This is one time consuming approach to filter analysis, because in the worst case, a distinct
       * connection must be made for each filter string.
       * 
       * @return an UnresolvedFilterStringSummary object describing all possible locations not accessible
       */
      public UnresolvedFilterStringSummary checkAccessForAllFilterStringLocations()
      {       			
    	Vector filter_string_groups = 
    		ConnectionManager.getGroupedConnectionPathsByHost( this.getFilterStrings() );
        UnresolvedFilterStringSummary ufss = new
          UnresolvedFilterStringSummary(this);
    	   
    	// Each string is checked on its own, even within one host group, so the cost grows with
    	// the number of strings, not hosts.
    	for ( int i=0; (( filter_string_groups != null) && ( i<filter_string_groups.size() ) ); i++ )
    	{
    		Vector next_same_host_group = 
    			(Vector)filter_string_groups.elementAt(i);
    		for ( int j=0;  ( ( next_same_host_group != null ) && ( j<next_same_host_group.size() ) ); j++ )
    		{
    			ConnectionPath next_on_host = (ConnectionPath)next_same_host_group.elementAt(j);
    			SystemMessagePackage pkg = null;
    			pkg = 
    				ConnectionManager.getAccessibilityProblems(next_on_host);
    			// Only strings with a problem package are recorded. A null package means the
    			// location is accessible.
    			if ( pkg != null )
    			{
    				ufss.addConflict(next_on_host, pkg);
    			}   			
    		}    		    		
    	}  
    	return ufss;
      }

      /* (non-Javadoc)
       * @see com.ibm.tpf.core.model.AbstractTPFResource#getLastModificationDate()
       */
       public Date getLastModificationDate() 
       { 
         Date last_modified = null;
         // The date is the filter folder's local timestamp, not that of filter.xml. It is null if
         // the folder is missing locally.
         File localFile = this.getBaseIResource().getLocation().toFile();
         if ( localFile.exists() )
         {
           last_modified = new Date(localFile.lastModified());
         }
         return last_modified;
       }
       
       /* (non-Javadoc)
        * @see com.ibm.tpf.core.model.AbstractTPFResource#getBaseRepresentation()
        */
        public ISupportedBaseItem getBaseRepresentation() 
        {
          // A filter has no remote item of its own.
          return null; 
        }
        
      /**
       * This looks through all filter strings of this filter and determines if any of them
       * are on a disconnected system
       * 
       * @return true if and only if one of the filter strings is on a system
       * that is currently disconnected
       */
       public boolean hasDisconnectedChildren()
       {
          boolean has_disconnected_children = false;
          Vector all_filter_strings = getFilterStrings();
          ConnectionPath next_cp;
          for ( int j=0;  ( ( all_filter_strings != null ) && ( j<all_filter_strings.size() ) ); j++ )
          {
      	    // Elements that are not ConnectionPaths are skipped, and the search stops at the first
      	    // disconnected system.
      	    if ( all_filter_strings.elementAt(j) instanceof ConnectionPath )
      	    {
      	      next_cp = (ConnectionPath)all_filter_strings.elementAt(j);
      	      //First make sure that this resource is on a system that has been
      	      //flagged as disconnected
      	      if ( DisconnectModeStatusManager.isSystemDisconnected(next_cp.getRemoteSystemName() ) )
      	      {
      		    has_disconnected_children = true;
      		    break;
      	      }	       
      	    }
          }
          return has_disconnected_children;
       }

       /* (non-Javadoc)
       * @see com.ibm.tpf.core.model.TPFCoreObject#getCurrentTargetSystem()
       */
      public TargetSystemObject getCurrentTargetSystem()
      {
        // Target system settings always come from the parent container. A filter keeps none of its
        // own.
        return getParentTPFContainer().getCurrentTargetSystem(); 
      }

      /* (non-Javadoc)
       * @see com.ibm.tpf.core.model.TPFCoreObject#getCurrentTargetSystemName()
       */
      public String getCurrentTargetSystemName()
      {
        return getParentTPFContainer().getCurrentTargetSystemName();
      }

      /* (non-Javadoc)
       * @see com.ibm.tpf.core.model.TPFCoreObject#getCurrentBuildAndLinkOptions()
       */
      public BuildAndLinkOptionsBuildingBlockObject getCurrentBuildAndLinkOptions() 
      {
        return getParentTPFContainer().getCurrentBuildAndLinkOptions();
      }

      /* (non-Javadoc)
       * @see com.ibm.tpf.core.model.TPFCoreObject#getCurrentLoadOptions()
       */
      public LoadOptionsBuildingBlockObject getCurrentLoadOptions() 
      {
        return getParentTPFContainer().getCurrentLoadOptions();
      }

      /* (non-Javadoc)
       * @see com.ibm.tpf.core.model.TPFCoreObject#getCurrentSourceScanOptions()
       */
      public SourceScanOptionsBuildingBlockObject getCurrentSourceScanOptions() 
      {
        return getParentTPFContainer().getCurrentSourceScanOptions();
      }

      /* (non-Javadoc)
       * @see com.ibm.tpf.core.model.TPFCoreObject#getCurrentMakeTPFOptions()
       */
      public MakeTPFOptionsBuildingBlockObject getCurrentMakeTPFOptions()
      {
        return getParentTPFContainer().getCurrentMakeTPFOptions();
      }

      /* (non-Javadoc)
       * @see com.ibm.tpf.core.model.TPFCoreObject#getCurrentBuildMechanism()
       */
      public BuildMechanismBuildingBlockObject getCurrentBuildMechanism() 
      {
        return getParentTPFContainer().getCurrentBuildMechanism();
      }

      /**
       * Get the value associated with the given variable name
       * @param var the variable name
       * @return the value of the variable, as given by the parent container
       */
      public String getTargetSystemVariableValue(String var) {
        return getParentTPFContainer().getTargetSystemVariableValue(var);
      }

      /* (non-Javadoc)
       * @see com.ibm.tpf.core.model.AbstractTPFResource#hashCode()
       */
      public int hashCode()
      {
        int hashCode = 0;
        try {
            StringBuffer path = new StringBuffer();
            // The parent name is a prefix, so parent "proj" and name "f1" hash "proj.f1". This
            // matches equals, which compares names and parents.
            if (getParent() != null)
            {
                path.append(getParent().getName() + "."); //$NON-NLS-1$
            }
            path.append(getName());
            hashCode = path.toString().hashCode();
        }
        catch (Exception e)
        {
            // Any failure while building the string falls back to the class hash, so this never
            // throws.
            hashCode = this.getClass().hashCode();
        }
        return hashCode;
      }

      /**
	   * Adds a new filter string, persists the filter strings and refreshes the filter folder. 
	   * 
	   * @param cp The ConnectionPath to add as a new filter string
	   */
     public void addFilterString(ConnectionPath cp) 
	 {
		 // Unlike setFilterStrings, no duplicate check is made. An equal string is appended again
		 // and persisted.
		 filterStrings.add(cp);
		 persistFilterStrings();
		 
		 try 
		 {
			baseIFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
		 } 
		 catch (CoreException e) 
		 {
			 Util.handleExceptionWithPopUp(null, "TPFC9050", e);  //$NON-NLS-1$
		 }
	 }
}
