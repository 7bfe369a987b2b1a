package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;
import java.util.Vector;

/**
 * Holds one target system's settings: plain text fields plus building block objects, each paired
 * with its name. Only the names and text fields are persisted; on load the objects are looked up
 * again by name.
 */
public class TargetSystemObject extends AbstractTargetSystemObject implements ITargetSystemObject {

	private String ipAddress;
	//default to z/TPF
	private String systemLevel = "z/TPF"; //$NON-NLS-1$
	private String putLevel;
	private String remoteWorkingDirectory;
	
	//build and links
	private Vector<String> buildAndLinkBBNames;
	private Vector<BuildAndLinkOptionsBuildingBlockObject> buildAndLinkBB;
	
	//build mechanism
	private String buildMechanimsBBName;
	private BuildMechanismBuildingBlockObject buildMechanismBB;
	
	//editor options					
	private String editorOptionsName;
	private EditorOptionsBuildingBlockObject editorOptionsBB;
	
	//load options											
	private Vector<String> loadOptionsNames;
	private Vector<LoadOptionsBuildingBlockObject> loadOptionsBB;
	
	//maketpf options
	private Vector<String> makeTPFOptionsNames;
	private Vector<MakeTPFOptionsBuildingBlockObject> makeTPFOptionsBB;
	
	//menu options											
	private String menuOptionsName;
	private MenuOptionsBuildingBlockObject menuOptionsBB;
	
	//source scan options												
	private String sourceScanOptionsName;
	private SourceScanOptionsBuildingBlockObject sourceScanOptionsBB;
	
	//target system variables
	private String targetEnvVarsName;
	private TargetSystemVariablesBuildingBlockObject tsVarsBB;
	
	//memory view configuration options
	private TPFMemoryViewConfigOptionObject memViewConfigOptions;
	
	/**
	 * Create a target system object with the given name and given persist path
	 * 
	 * @param name the name of this target system object
	 * @param persistFile the path to the file for persisted data
	 */
	public TargetSystemObject(String name, ConnectionPath persistFile) {
		super(name, persistFile);
	}
	
	/**
	 * Create a target system object with the given name.
	 * 
	 * @param name The name of this target system.
	 */
	public TargetSystemObject(String name) {
		super(name);
	}

	/**
	 * Create a target system object with the specified name and initialize all variables with the specified values.
	 * 
	 * @param name the name of this target system
	 * @param ipAddress the IP address
	 * @param systemLevel the system level
	 * @param putLevel the PUT level
	 * @param buildAndLinkBB the list of build and link options building block objects
	 * @param buildMechanismBB the build mechanism building block object
	 * @param editorOptionsBB the editor options building block object
	 * @param loadOptionsBB the list of load options building block objects
	 * @param makeTPFOptionsBB the list of make tpf options building block objects
	 * @param menuOptionsBB the menu options building block object
	 * @param sourceScanOptionsBB the source scan options building block object
	 * @param userVarsBB the target system variables building block object
	 * @param remoteWorkingDirectory the remote working directory
	 */
	public TargetSystemObject(String name, 
				 String ipAddress, String systemLevel, String putLevel, 
				 Vector<BuildAndLinkOptionsBuildingBlockObject> buildAndLinkBB,
				 BuildMechanismBuildingBlockObject buildMechanismBB,  
				 EditorOptionsBuildingBlockObject editorOptionsBB,
				 Vector<LoadOptionsBuildingBlockObject> loadOptionsBB, 
				 Vector<MakeTPFOptionsBuildingBlockObject> makeTPFOptionsBB, 
				 MenuOptionsBuildingBlockObject menuOptionsBB, 		 
				 SourceScanOptionsBuildingBlockObject sourceScanOptionsBB, 
				 TargetSystemVariablesBuildingBlockObject userVarsBB,
				 String remoteWorkingDirectory) {
		// Every argument is assigned as given, so a null systemLevel here replaces the "z/TPF"
		// default.
		super(name);
		
		this.ipAddress = ipAddress;
		this.systemLevel = systemLevel;
		this.putLevel = putLevel;
		this.remoteWorkingDirectory = remoteWorkingDirectory;
		setBuildAndLinkBB(buildAndLinkBB);
		setBuildMechanismBB(buildMechanismBB);
		setEditorOptionsBB(editorOptionsBB);
		setLoadOptionsBB(loadOptionsBB);
		setMakeTPFOptionsBB(makeTPFOptionsBB);
		setMenuOptionsBB(menuOptionsBB);
		setSourceScanOptionsBB(sourceScanOptionsBB);
		setTargetSystemVarsBB(userVarsBB);
	}

	/**
	 * Create this object with the given name and load the properties of
	 * the specified obj into this object.
	 * 
	 * @param name the name of this object
	 * @param obj the object from which to load the properties for this object
	 */
	public TargetSystemObject(String name, TargetSystemObject obj) {
		// The vectors taken from obj are copied before they are handed to the setters, so adding
		// or removing in place on one object does not show in the other. The names vectors are
		// built new for this object.
		super(name, obj);

		if (obj != null) {
			this.ipAddress = obj.getIpAddress();
			this.systemLevel = obj.getSystemLevel();
			this.putLevel = obj.getPutLevel();
			this.remoteWorkingDirectory = obj.getRemoteWorkingDirectory();
			
			setBuildAndLinkBB(obj.getBuildAndLinkBB() == null ? null : new Vector<BuildAndLinkOptionsBuildingBlockObject>(obj.getBuildAndLinkBB()));
			setBuildMechanismBB(obj.getBuildMechanismBB());
			setEditorOptionsBB(obj.getEditorOptionsBB());
			setLoadOptionsBB(obj.getLoadOptionsBB() == null ? null : new Vector<LoadOptionsBuildingBlockObject>(obj.getLoadOptionsBB()));
			setMakeTPFOptionsBB(obj.getMakeTPFOptionsBB() == null ? null : new Vector<MakeTPFOptionsBuildingBlockObject>(obj.getMakeTPFOptionsBB()));
			setMenuOptionsBB(obj.getMenuOptionsBB());
			setSourceScanOptionsBB(obj.getSourceScanOptionsBB());
			setTargetSystemVarsBB(obj.getTargetSystemVarsBB());
			setTPFMemViewConfigOptions(obj.getTPFMemViewConfigOptions());
		}
	}
	
	/* ------------------------------------------------------------------------------ */
	/* AccessMethods for the building Block Objects                                   */
	/* ------------------------------------------------------------------------------ */
	/**
	 * Get the list of block objects
	 * @return list of block objects
	 */
	public Vector<BuildAndLinkOptionsBuildingBlockObject> getBuildAndLinkBB() {
		return buildAndLinkBB;
	}
	
	/**
	 * @return the list of names of the buildAndLinkBB options
	 */
	public Vector<String> getBuildAndLinkBBNames() {
		return buildAndLinkBBNames;
	}

	/**
	 * Get BuildAndLinkOptionsBuildingBlockObject whose name matches the passed in name.
	 * 
	 * @return the object that matches the given name, or
	 * 				<code>null</code>, if the object isn't found.
	 */
	public BuildAndLinkOptionsBuildingBlockObject getBuildAndLinkBB(String name) {
		BuildAndLinkOptionsBuildingBlockObject blOption;
	
		if (buildAndLinkBB != null) {
			Iterator iter = buildAndLinkBB.iterator();
			while (iter.hasNext()) {
				blOption = (BuildAndLinkOptionsBuildingBlockObject)iter.next();
				// Null entries are skipped, and a null name never matches.
				if ((blOption != null) && (blOption.getName().equals(name)))
				{
					return blOption;
				}
			}
		}
		return null;
	}	
	
	/**
	 * Set the list of buildAndLink options, this will also set the 
	 * buildAndLinkBBNames
	 * @param buildAndLinkBB
	 */
	public void setBuildAndLinkBB(Vector<BuildAndLinkOptionsBuildingBlockObject> buildAndLinkBB) {
		// The vector is kept by reference. The names list is rebuilt from it with null entries
		// skipped, so names can be shorter than the object list. When the argument is null,
		// buildAndLinkBBNames is cleared as well.
		this.buildAndLinkBB = buildAndLinkBB;
		BuildAndLinkOptionsBuildingBlockObject blObj;
        Iterator iter;
        
        if (this.buildAndLinkBB != null) {
            buildAndLinkBBNames = new Vector<String>();
            iter = buildAndLinkBB.iterator();
            while (iter.hasNext()) {
                blObj = (BuildAndLinkOptionsBuildingBlockObject)iter.next();
                if (blObj != null)
                {
                    buildAndLinkBBNames.addElement(blObj.getName());
                }
            }
        } else {
            buildAndLinkBBNames = null;
        }
    }
        
    /**
     * Duplicates are detected through contains, which uses equals. A null argument is added to the
     * object list once but never gets a name.
     */
    public void addBuildAndLinkBB(BuildAndLinkOptionsBuildingBlockObject blObj) {
        if (buildAndLinkBB == null) {
            buildAndLinkBB = new Vector<BuildAndLinkOptionsBuildingBlockObject>();
        }

        //if it is already a part of the vector don't add it twice
        if (buildAndLinkBB.contains(blObj)) {
        	return;
        }
        
        //add the object to the vector
        buildAndLinkBB.addElement(blObj);

        if (blObj != null)
        {
            if (buildAndLinkBBNames == null) {
                buildAndLinkBBNames = new Vector<String>();
            }
            buildAndLinkBBNames.addElement(blObj.getName());
        }
    }
	
	/**
	 * Vector.remove drops only the first match, in both the object list and the names list. A null
	 * argument is ignored.
	 */
	public void removeBuildAndLinkBB(BuildAndLinkOptionsBuildingBlockObject blObj) {
		if (buildAndLinkBB != null && blObj != null) {
			buildAndLinkBB.remove(blObj);
			if (buildAndLinkBBNames != null) {
				buildAndLinkBBNames.remove(blObj.getName());
			}
		}
	}
	
	/**
	 * Builds a new vector rather than removing in place. This removes every object with this name
	 * and leaves any vector handed to setBuildAndLinkBB untouched. Only the first matching name is
	 * removed from the names list.
	 */
	public void removeBuildAndLinkBB(String name) {
		BuildAndLinkOptionsBuildingBlockObject element;
		Iterator iter;
		
		if (buildAndLinkBB != null) {
			Vector<BuildAndLinkOptionsBuildingBlockObject> updatedList= new Vector<BuildAndLinkOptionsBuildingBlockObject>();
			iter = buildAndLinkBB.iterator();
			while (iter.hasNext())
			{
				element = (BuildAndLinkOptionsBuildingBlockObject)iter.next();
				if (element == null || !element.getName().equals(name)) {
					updatedList.addElement(element);
				} 
			}
				
			buildAndLinkBB = updatedList;
			if (buildAndLinkBBNames != null) {
				buildAndLinkBBNames.remove(name);
			}
		}
	}

	/**
	 * Get the build mechanism object.
	 * 
	 * @return the building block object for the build mechanism
	 */
	public BuildMechanismBuildingBlockObject getBuildMechanismBB() {
		return buildMechanismBB;
	}
	
	/**
	 * Get the name or label to display in the table
	 * @return the building block object name
	 */
	public String getBuildMechanismBBName() {
		return buildMechanimsBBName;
	}

	/**
	 * Set the building block object, the name will be set accordingly
	 * @param buildMechanismBB the build mechanism building block object
	 */
	public void setBuildMechanismBB(BuildMechanismBuildingBlockObject buildMechanismBB) {
		// A null argument clears the name as well.
		this.buildMechanismBB = buildMechanismBB;
		
		if (this.buildMechanismBB != null) {
		    buildMechanimsBBName = buildMechanismBB.getName();
		} else {
		    buildMechanimsBBName = null;
		}
	}
		
	/**
	 * Get the editor options object.
	 * 
	 * @return the building block object for the editor options
	 */
	public EditorOptionsBuildingBlockObject getEditorOptionsBB() {
		return editorOptionsBB;
	}
	
	/**
	 * Get the name or label to display in the table
	 * @return the building block object name
	 */
	public String getEditorOptionsBBName() {
		return editorOptionsName;
	}

	/**
	 * Set the building block object, the name will be set accordingly
	 * @param editorOptionsBB the editor options building block object
	 */
	public void setEditorOptionsBB(EditorOptionsBuildingBlockObject editorOptionsBB) {
		// A null argument clears the editor options name as well.
		this.editorOptionsBB = editorOptionsBB;
		
		if (this.editorOptionsBB != null) {
			editorOptionsName = this.editorOptionsBB.getName();
		} else {
			editorOptionsName = null;
		}
	}
		
	/**
	 * Get the list of Load Option Objects
	 * 
	 * @return the building block objects for the load options
	 */
	public Vector<LoadOptionsBuildingBlockObject> getLoadOptionsBB() {
		return loadOptionsBB;
	}
	
	/**
	 * Get the load option names
	 * 
	 * @return a list of names of load options
	 */
	public Vector<String> getLoadOptionsBBNames() {
		return loadOptionsNames;
	}
	
	/**
	 * Get load option object whose name matchs the passed in name
	 * of load option.
	 * 
	 * @return the load option object of given name, or
	 * 					<code>null</code>, if no object matches.
	 */
	public LoadOptionsBuildingBlockObject getLoadOptionsBB(String name)
	{
		LoadOptionsBuildingBlockObject element;
		Iterator iter;
		
		if (loadOptionsBB != null) {
			iter = loadOptionsBB.iterator();
			while (iter.hasNext()) {
				element = (LoadOptionsBuildingBlockObject)iter.next();
				if ((element != null) && (element.getName().equals(name)))
				{
					return element;
				}
			}
		}
		return null;
	}	
	
	/**
	 * Set the building block objects, the names will be set and 
	 * updated accordingly
	 * @param loadOptionsBB the list of load options building block objects
	 */
	public void setLoadOptionsBB(Vector<LoadOptionsBuildingBlockObject> loadOptionsBB) {
		// Kept by reference, with the names rebuilt from non-null entries. A null argument clears
		// loadOptionsNames as well.
		this.loadOptionsBB = loadOptionsBB;
		LoadOptionsBuildingBlockObject loadObj;
		Iterator iter;
		
		if (this.loadOptionsBB != null) {
		    loadOptionsNames = new Vector<String>();
    		iter = loadOptionsBB.iterator();
    		while (iter.hasNext()) {
                loadObj = (LoadOptionsBuildingBlockObject)iter.next();
    			
                if (loadObj != null) {
    			    loadOptionsNames.addElement(loadObj.getName());
                }
    		}
		} else {
		    loadOptionsNames = null;
		}
	}

    /**
     * Add the given load options building block object to the list, if needed
     * 
     * @param loadObj the building block object to add
     */
    public void addLoadOptionsBB(LoadOptionsBuildingBlockObject loadObj) {
        // Duplicates are detected through contains, which uses equals. A null object is added to
        // the list but gets no name.
        if (loadOptionsBB == null) {
            loadOptionsBB = new Vector<LoadOptionsBuildingBlockObject>();
        }
        
        //if it is already a part of the vector don't add it twice
        if (loadOptionsBB.contains(loadObj)) {
        	return;
        }
        
        loadOptionsBB.addElement(loadObj);
        
        if (loadObj != null)
        {
            if (loadOptionsNames == null) {
                loadOptionsNames = new Vector<String>();
            }
            loadOptionsNames.addElement(loadObj.getName());
        }
    }
	
    /**
     * Remove the given load options building block object from the list.
     * If the list is null, nothing is done.  The names list will also be updated.
     * 
     * @param loadObj the load options building block object to remove
     */
    public void removeLoadOptionsBB(LoadOptionsBuildingBlockObject loadObj) {
        // Removes only the first matching object and the first matching name. A null argument is
        // ignored.
        if (loadOptionsBB != null && loadObj != null) {
            loadOptionsBB.remove(loadObj);
            if (loadOptionsNames != null) {
                loadOptionsNames.remove(loadObj.getName());
            }
        }
    }
    
	/**
	 * Remove the object with the given name from the list.
	 * If the list is null, nothing is done.  The names list will also be updated.
	 * 
	 * @param name the name of the load options building block object to remove from the list
	 */
	public void removeLoadOptionsBB(String name) {
		LoadOptionsBuildingBlockObject element;
		Iterator iter;
		
		// A new vector is built, so every object with this name is dropped while the vector passed
		// to the setter stays unchanged. Only the first equal name is removed from the names list.
		if (loadOptionsBB != null) {
			Vector<LoadOptionsBuildingBlockObject> updatedList= new Vector<LoadOptionsBuildingBlockObject>();
			iter = loadOptionsBB.iterator();
			while (iter.hasNext())
			{
				element = (LoadOptionsBuildingBlockObject)iter.next();
				if (element == null || !element.getName().equals(name)) {
					updatedList.addElement(element);
				} 
			}
				
			loadOptionsBB = updatedList;
			if (loadOptionsNames != null) {
				loadOptionsNames.remove(name);
			}
		}
	}


	/**
	 * Get the list of make options objects. A target system names no make option sets of its own,
	 * so each make option set defined applies to it.
	 *
	 * @return the list of building block objects for the make options
	 */
	public Vector<MakeOptionsBuildingBlockObject> getMakeOptionsBB() {
		return TargetSystemsManager.getInstance().getMakeOptions();
	}

	/**
	 * Get the list of MakeTPFOptions Objects
	 * 
	 * @return the list of building block objects for the maketpf options
	 */
	public Vector<MakeTPFOptionsBuildingBlockObject> getMakeTPFOptionsBB() {
		return makeTPFOptionsBB;
	}
	
	/**
	 * @return list of names of maketf options associated with this 
	 * 				target system
	 */
	public Vector<String> getMakeTPFOptionsBBNames() {
		return makeTPFOptionsNames;
	}
	
	/**
     * Get maketpf buidlingBlock object based upon the passed in name
	 * @return the maketpf options whose name matches the passed in name or
	 *              <code>null</code> if it has not be found.
	 */
	public MakeTPFOptionsBuildingBlockObject getMakeTPFOptionsBB(String name) {
		MakeTPFOptionsBuildingBlockObject element;
		Iterator iter;
		
		if (makeTPFOptionsBB != null) {
			iter = makeTPFOptionsBB.iterator();
			while (iter.hasNext())
			{
				element = (MakeTPFOptionsBuildingBlockObject)iter.next();
				if ((element != null) && (element.getName().equals(name)))
				{
					return element;
				}
			}
		}
		return null;
	}
	
	/**
	 * Add the given maketpf options building block object to the list, if needed.
	 * The names list will also be updated.
	 * @param maketpfObj the building block object to add
	 */
    public void addMakeTPFOptionsBB(MakeTPFOptionsBuildingBlockObject maketpfObj) {
        // A duplicate, found by equals, is not added twice. A null object is added to the list but
        // gets no name.
        if (makeTPFOptionsBB == null) {
            makeTPFOptionsBB = new Vector<MakeTPFOptionsBuildingBlockObject>();
        }
        
        //if it is already a part of the vector don't add it twice
        if (makeTPFOptionsBB.contains(maketpfObj)) {
        	return;
        }
        
        makeTPFOptionsBB.addElement(maketpfObj);
        
        if (maketpfObj != null)
        {
            if (makeTPFOptionsNames == null) {
                makeTPFOptionsNames = new Vector<String>();
            }
            makeTPFOptionsNames.addElement(maketpfObj.getName());
        }
    }
    
	/**
	 * Set the given list of building block options, the names list will also
	 * be rebuilt from it.
	 * @param makeTPFOptionsBB the list of maketpf options building block objects
	 */
	public void setMakeTPFOptionsBB(Vector<MakeTPFOptionsBuildingBlockObject> makeTPFOptionsBB) {
		// Kept by reference, with the names rebuilt from non-null entries. A null argument clears
		// makeTPFOptionsNames as well.
		this.makeTPFOptionsBB = makeTPFOptionsBB;
		MakeTPFOptionsBuildingBlockObject maketpfObj;
		Iterator iter;
		
        if (this.makeTPFOptionsBB != null) {
            makeTPFOptionsNames = new Vector<String>();
            
            iter = makeTPFOptionsBB.iterator();
            while (iter.hasNext()) {
                maketpfObj = (MakeTPFOptionsBuildingBlockObject)iter.next();

                if (maketpfObj != null) {
                    makeTPFOptionsNames.addElement(maketpfObj.getName());
                }
            }
        } else {
            makeTPFOptionsNames = null;
        }
	}
	
	/**
	 * Removes the first match from each list. A null argument is ignored.
	 */
	public void removeMakeTPFOptionsBB(MakeTPFOptionsBuildingBlockObject maketpfObj) {
		if (makeTPFOptionsBB != null && maketpfObj != null) {
			makeTPFOptionsBB.remove(maketpfObj);
			if (makeTPFOptionsNames != null) {
				makeTPFOptionsNames.remove(maketpfObj.getName());
			}
		}
	}
	
	public void removeMakeTPFOptionsBB(String name) {
		MakeTPFOptionsBuildingBlockObject element;
		Iterator iter;
		
		// Builds a fresh vector, so every object with this name is removed while the one given to
		// the setter is left unchanged. Only the first matching name is removed from the names
		// list.
		if (makeTPFOptionsBB != null) {
			Vector<MakeTPFOptionsBuildingBlockObject> updatedList= new Vector<MakeTPFOptionsBuildingBlockObject>();
			iter = makeTPFOptionsBB.iterator();
			while (iter.hasNext())
			{
				element = (MakeTPFOptionsBuildingBlockObject)iter.next();
				if (element == null || !element.getName().equals(name)) {
					updatedList.addElement(element);
				} 
			}
				
			makeTPFOptionsBB = updatedList;
			if (makeTPFOptionsNames != null) {
				makeTPFOptionsNames.remove(name);
			}
		}
	}
	

	/**
	 * Get the menu options object.
	 * 
	 * @return the building block object for the menu options
	 */
	public MenuOptionsBuildingBlockObject getMenuOptionsBB() {
		return menuOptionsBB;
	}
	
	/**
	 * Get the name or label to display in the table
	 * @return the building block object name
	 */
	public String getMenuOptionsBBName() {
		return menuOptionsName;
	}
	
	/**
	 * Set the building block object, the name will be updated 
	 * accordingly.
	 * @param menuOptionsBB the menu options building block object
	 */
	public void setMenuOptionsBB(MenuOptionsBuildingBlockObject menuOptionsBB) {
		// A null argument clears the menu options name as well.
		this.menuOptionsBB = menuOptionsBB;
		
		if (this.menuOptionsBB != null) {
		    menuOptionsName = menuOptionsBB.getName();
		} else {
		    menuOptionsName = null;
		}
	}
		
	/**
	 * Get the source scan options object.
	 * 
	 * @return the building block object for the scan options
	 */
	public SourceScanOptionsBuildingBlockObject getSourceScanOptionsBB() {
		return sourceScanOptionsBB;
	}
	
	/**
	 * Get the name or label to display in the table
	 * @return the source scan options building block object name
	 */
	public String getSourceScanOptionsBBName() {
		return sourceScanOptionsName;
	}
	
	/**
	 * Set the building block object, the name will be updated 
	 * accordingly.
	 * @param sourceScanOptionsBB the source scan options building block object
	 */
	public void setSourceScanOptionsBB(SourceScanOptionsBuildingBlockObject sourceScanOptionsBB) {
		// A null argument clears the source scan options name as well.
		this.sourceScanOptionsBB = sourceScanOptionsBB;
		
		if (this.sourceScanOptionsBB != null) {
		    sourceScanOptionsName = sourceScanOptionsBB.getName();
		} else {
		    sourceScanOptionsName = null;
		}
	}			

	/**
	 * Get the target system variables building block object.
	 * @return the target system variables building block object
	 */
	public TargetSystemVariablesBuildingBlockObject getTargetSystemVarsBB() {
		return tsVarsBB;
	}
	
	/**
	 * Get the name or label to display in the table
	 * @return the target system variables bb object name
	 */
	public String getTargetSystemVarsBBName() {
		return targetEnvVarsName;
	}

	/**
	 * Set the building block object, the name will be updated 
	 * accordingly.
	 * @param userVarsBB the target system variables building block object
	 */
	public void setTargetSystemVarsBB(TargetSystemVariablesBuildingBlockObject userVarsBB) {
		// A null argument clears the target system variables name as well.
		this.tsVarsBB = userVarsBB;
		
		if (this.tsVarsBB != null) {
			targetEnvVarsName = this.tsVarsBB.getName();
		} else {
			targetEnvVarsName = null;
		}
	}
	
	/**
	 * Get the memory view configuration options.
	 * @return the memory view config options
	 */
	public TPFMemoryViewConfigOptionObject getTPFMemViewConfigOptions() {
		return memViewConfigOptions;
	}
	


	/**
	 * Set the memory view configuration options.
	 * 
	 * @param memViewConfigOptions the memory view options.
	 */
	public void setTPFMemViewConfigOptions(TPFMemoryViewConfigOptionObject memViewConfigOptions) {
		// Not persisted by this class. It is only carried over by the copy constructor.
		this.memViewConfigOptions = memViewConfigOptions;
	}
	/* ------------------------------------------------------------------------------ */
    /* AccessMethods for the persisted fields                                         */
    /* ------------------------------------------------------------------------------ */
	/**
	 * Get the IP address.
	 * 
	 * @return the ip address associated with this target system
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * Set the ip address.
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}


	/**
	 * Get the putLevel
	 * @return putLevel
	 */
	public String getPutLevel() {
		return putLevel;
	}

	/**
	 * Set the PUT Level
	 * @param putLevel
	 */
	public void setPutLevel(String putLevel) {
		this.putLevel = putLevel;
	}

	/**
	 * Get the system level associated with this target system
	 * @return the system level
	 */
	public String getSystemLevel() {
		return systemLevel;
	}

	/**
	 * Set the system level
	 * @param systemLevel
	 */
	public void setSystemLevel(String systemLevel) {
		this.systemLevel = systemLevel;
	}
	
	/**
	 * Get the remote working directory
	 * @return the remote working directory
	 */
	public String getRemoteWorkingDirectory() {
		return remoteWorkingDirectory;
	}

	/**
	 * set the remote working directory
	 * @param remoteWorkingDirectory
	 */
	public void setRemoteWorkingDirectory(String remoteWorkingDirectory) {
		this.remoteWorkingDirectory = remoteWorkingDirectory;
	}
	
	/* ------------------------------------------------------------------------------ */
	/* Persistence Access Methods                                                     */
	/* ------------------------------------------------------------------------------ */
	
	@Override
	public String getID() {
		// the target systems prefix joined with this target system's name
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems", name);
	}

	@Override
	protected void populatePersistenceListWithControlTypes() {
		// Cleared first, so calling this again rebuilds the list rather than appending duplicate
		// items. The item names here must match the ones tested in intializeFromList.
		list.clear();
		// A null field value is passed to TextItem as it is.
		list.add(new Item("system_ip_address", new TextItem(ipAddress)));			// string
		list.add(new Item("system_level", new TextItem(systemLevel)));		// string
		list.add(new Item("put_level", new TextItem(putLevel)));				// string
		list.add(new Item("remote_working_directory", new TextItem(remoteWorkingDirectory)));
		
		// BuildAndLinkBB the contents of the list into a string array
		String[]  blOptionsNames = new String[0];
		// Only the names are persisted. A null names list is stored as an empty array, so the list
		// item is always present.
		if (buildAndLinkBBNames != null) {
			blOptionsNames = new String[buildAndLinkBBNames.size()];
			for (int i =0; i < buildAndLinkBBNames.size(); i++) {
				blOptionsNames[i]= buildAndLinkBBNames.elementAt(i);
			}
		}	
		list.add(new Item("build_and_link_options", new ListItem(blOptionsNames)));		// list of names
		
		// BuildMechanism
		list.add(new Item("build_mechanism", new TextItem(buildMechanimsBBName)));// string

		// Editor Options
		list.add(new Item("editor_options", new TextItem(editorOptionsName)));// string
		
		// Load Options the contents of the list into a string array
		String[]  loadOptionsNames = new String[0];
		if (this.loadOptionsNames != null) {
			loadOptionsNames = new String[this.loadOptionsNames.size()];
			for (int i =0; i < this.loadOptionsNames.size(); i++) {	
			    loadOptionsNames[i]= this.loadOptionsNames.elementAt(i);
			}
		}
		list.add(new Item("load_options", new ListItem(loadOptionsNames)));  // list of names
		
		// MakeTPFOptions the contents of the list into a string array
		String[]  maketpfOptionsNames = new String[0];
		if (makeTPFOptionsNames != null) {
			maketpfOptionsNames = new String[makeTPFOptionsNames.size()];
			for (int i =0; i < makeTPFOptionsNames.size(); i++) {
				maketpfOptionsNames[i]= makeTPFOptionsNames.elementAt(i);
			}
		}
		list.add(new Item("maketpf_options", new ListItem(maketpfOptionsNames))); // list of names

		// Menu Options 
		list.add(new Item("menu_options", new TextItem(menuOptionsName)));	// string

		// Scan Options 
		list.add(new Item("sourcescan_options", new TextItem(sourceScanOptionsName)));  // string
		
		// Target system variables
		list.add(new Item("target_system_variables", new TextItem(targetEnvVarsName)));   // string
	}

	/**
	 * The items built by populatePersistenceListWithControlTypes already carry the current field
	 * values, so there is nothing else to fill in.
	 */
	@Override
	protected void populatePersistenceListWithValues() {
		// populate all of the properties with their values.
		populatePersistenceListWithControlTypes();
	}

	/**
	 * Uses the shared manager instance. Call intializeFromList(TargetSystemsManager) directly to
	 * resolve names through another manager.
	 */
	@Override
	protected void intializeFromList() {
		// resolve the building block names through the shared target systems manager
		intializeFromList(TargetSystemsManager.getInstance());
	}

	/**
	 * Reads the items filled in by the persistence manager back into the fields. Items can come in
	 * any order, and unknown item names are ignored. Each cast assumes the item holds the same
	 * type that populatePersistenceListWithControlTypes put under that name. Each list section
	 * replaces both the object vector and the names vector.
	 */
	protected void intializeFromList(TargetSystemsManager tsMgr) {
		TextItem value;
		ListItem listItem;
		Item element;
		Iterator iter;
		
		iter = list.iterator();
		while (iter.hasNext())
		{
			element = (Item)iter.next();
			if (element.getName().equals("system_ip_address")) {
				value = (TextItem)element.getObj();
				ipAddress = value.getText();
			} else if (element.getName().equals("system_level")) {
				value = (TextItem)element.getObj();
				systemLevel = value.getText();
			} else if (element.getName().equals("put_level")) {
				value = (TextItem)element.getObj();
				putLevel = value.getText();
			} else if (element.getName().equals("remote_working_directory")) {
				TextItem itemList = (TextItem)element.getObj();
				remoteWorkingDirectory = itemList.getText();
			} else if (element.getName().equals("build_and_link_options")) {
				listItem = (ListItem)element.getObj();
				String[]  names = listItem.getItems();

				// initialize the vector here by just creating a new object
				buildAndLinkBB = new Vector<BuildAndLinkOptionsBuildingBlockObject>();

				// initialize the vector with names before trying to look them up in the
				// built-in list for this target system
				buildAndLinkBBNames = new Vector<String>();	
				BuildAndLinkOptionsBuildingBlockObject bbObj = null;
				
				// set the names list and add each found build and link option to the vector
				for (int i=0; i < names.length; i++) {
					// A name that the manager cannot resolve still goes into the names list but
					// not into the object list. Saving again then writes the name back unchanged,
					// so the two lists can differ in length.
					bbObj = tsMgr.getBuildAndLinkOptions(names[i]);
					if (bbObj != null) {
					    buildAndLinkBB.addElement(bbObj);
					}
				    // The names are taken from the stored list, not from the resolved objects.
				    // This keeps the stored names in their stored order, including ones that are
				    // not found.
				    buildAndLinkBBNames.addElement(names[i]);
				}
			} else if (element.getName().equals("build_mechanism")) {
				value = (TextItem)element.getObj();
			    String bbName = value.getText();
				
				// The manager may return null for an unknown name. The stored name is kept either
				// way and is persisted again as it was.
				buildMechanismBB = tsMgr.getBuildMechanisms(bbName);
				buildMechanimsBBName = bbName;
			} else if (element.getName().equals("editor_options")) {
				value = (TextItem)element.getObj();
			    String bbName = value.getText();
				editorOptionsBB = tsMgr.getEditorOptions(bbName);
				editorOptionsName = bbName;
			} else if (element.getName().equals("load_options")) {
				listItem = (ListItem)element.getObj();
				String[]  names = listItem.getItems();
				
				// initialize the vector here by just creating a new object
				loadOptionsBB = new Vector<LoadOptionsBuildingBlockObject>();
				// initialize the vector with names before trying to look them up in the
				// built-in list for this target system
				loadOptionsNames = new Vector<String>();	
				LoadOptionsBuildingBlockObject loadObj = null;
				
				for (int i=0; i < names.length; i++) {
					loadObj = tsMgr.getLoadOptions(names[i]);
					if (loadObj != null) {
						loadOptionsBB.addElement(loadObj);
					}
				    loadOptionsNames.addElement(names[i]);
				}
			} else if (element.getName().equals("maketpf_options")) {
				listItem = (ListItem)element.getObj();
				String[]  names = listItem.getItems();
				
				// initialize the vector here by just creating a new object
				makeTPFOptionsBB = new Vector<MakeTPFOptionsBuildingBlockObject>();

				// initialize the vector with names before trying to look them up in the
				// built-in list for this target system
				makeTPFOptionsNames = new Vector<String>();
				MakeTPFOptionsBuildingBlockObject maketpfObj = null;
				
				for (int i=0; i < names.length; i++) {
				    maketpfObj = tsMgr.getMaketpfOptions(names[i]);
				    if (maketpfObj != null) {
				        makeTPFOptionsBB.addElement(maketpfObj);
				    }
				    makeTPFOptionsNames.addElement(names[i]);
				}
			} else if (element.getName().equals("menu_options")) {
				value = (TextItem)element.getObj();
			    String bbName = value.getText();
				menuOptionsBB = tsMgr.getMenuOptions(bbName);
				menuOptionsName = bbName;
			} else if (element.getName().equals("sourcescan_options")) {
				value = (TextItem)element.getObj();
			    String bbName = value.getText();
				sourceScanOptionsBB = tsMgr.getSourceScanOptions(bbName);
				sourceScanOptionsName = bbName;
			} else if (element.getName().equals("target_system_variables")) {
				value = (TextItem)element.getObj();
			    String bbName = value.getText();
				tsVarsBB = tsMgr.getTargetSystemVariables(bbName);
				targetEnvVarsName = bbName;
			}
		}
	}
	/**
	 * Two target systems are equal when their names are equal, whatever their other settings. A
	 * null argument or an object of another class is never equal.
	 */
	@Override
	public boolean equals(Object arg0) {
		boolean isEqual = false;
		
		if (arg0 != null) {
			if (arg0 instanceof TargetSystemObject) {
				TargetSystemObject other = (TargetSystemObject)arg0;
				
				isEqual = other.getName().equals(this.name);
			}
		}
		
		return isEqual;
	}
	
	/**
	 * Order matters here. The property ID must be set before mgr.load, and the list must already
	 * contain one item per key so the manager knows what to read into. When nothing is loaded, the
	 * fields keep their current values. Names are resolved through the given tsMgr rather than the
	 * shared instance.
	 */
	public boolean load(PersistenceManager mgr, IDObject idObject, TargetSystemsManager tsMgr) {
		boolean isLoaded = false;
		
		// set the ID into the idObject
		idObject.setPropertyID(getID());
		
		// populate the list with just the control types...no values
		populatePersistenceListWithControlTypes();
		
		// load the list and its data -- pass it in with the idObject and let
		// the manager write the data into the list
		isLoaded = mgr.load(idObject, list);
		
		// if there was something loaded, read that info from the list.
		if (isLoaded) {
			intializeFromList(tsMgr);
		}
		
		return isLoaded;
	}

	/**
	 * Checks only whether the manager knows a target system with this name. This object's own
	 * contents are not compared.
	 */
	@Override
	public boolean exists(TargetSystemsManager tsMgr) {
		if (tsMgr.getTargetSystem(getName()) != null) {
			return true;
		} else {
			return false;
		}
	}
}
