/*
 * Holds one Build and Link Options file's compile settings as a compile command object, four
 * option groups built by a compiler configurator, and an "Other" options object. The configurator
 * is looked up from the compile command, so the general, listing, diagnostic and advanced groups
 * exist only after initializeOptions runs with a command set. Some constructors run it at once;
 * the persist-file and ID constructors leave it to load or save. Loading, saving, deleting and
 * building the options string visit the parts in the same fixed order, skipping any group that is
 * still null.
 */
package com.ibm.tpf.core.targetsystems.model.compiler;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

/**
 * Instances of this class represent the compile and link options of an individual Build and Link Options file.
 *
 */
public class RemoteCompileObject extends AbstractTargetSystemBuildingBlockObject
{   
    private RemoteCompileCommandObject compileCommand;
    
    private IRemoteCompileGeneralOptionsObject generalOptions;
    private IRemoteCompileListingOptionsObject listingOptions;
    private IRemoteCompileDiagnosticsOptionsObject diagnosticOptions;
    private IRemoteCompileAdvancedOptionsObject advancedOptions;

    private RemoteCompileOtherOptionsObject otherOptions;

	private String _name;

	/**
	 * Persist file, source object and group IDs are kept only to be handed to the configurator
	 * when initializeOptions builds the option groups.
	 */
	private ConnectionPath _persistFile;

	private RemoteCompileObject _obj;

	private String _generalID;

	private String _listingID;

	private String _diagnosticID;

	private String _advancedID;
    
    public RemoteCompileObject(String name)
    {
        super(name);
        otherOptions = new RemoteCompileOtherOptionsObject(name);
        _name = name;
        compileCommand = new RemoteCompileCommandObject(name);
        initializeOptions();
    }

    /**
     * Leaves the configurator-built groups null; load builds them once the compile command has
     * been read from the persist file.
     */
    public RemoteCompileObject(String name, ConnectionPath persistFile)
    {
        super(name, persistFile);
        otherOptions = new RemoteCompileOtherOptionsObject(name, persistFile);
        _name = name;
        _persistFile = persistFile;
        compileCommand = new RemoteCompileCommandObject(name, persistFile);
    }

    public RemoteCompileObject(String name, RemoteCompileObject obj)
    {
        super(name, obj);
        otherOptions = new RemoteCompileOtherOptionsObject(name, obj.getOtherOptions());
        _name = name;
        _obj = obj;
        compileCommand = new RemoteCompileCommandObject(name, obj.getRemoteCompile());
        
        // The IDs are copied before initializeOptions so the configurator builds groups with the
        // same IDs as the source object, and it gets _obj to copy from.
        this._generalID = obj._generalID;
        this._listingID = obj._listingID;
        this._diagnosticID = obj._diagnosticID;
        this._advancedID = obj._advancedID;
        
        initializeOptions();
    }
    
    /**
     * Stores the group IDs without building the groups; load or save builds them later through
     * initializeOptions with these IDs.
     */
    public RemoteCompileObject(String name, String commandId, String generalId, String listingId, String diagnosticId, String advancedId, String otherId)
    {
        super(name);
        otherOptions = new RemoteCompileOtherOptionsObject(name, otherId);
        _name = name;
        compileCommand = new RemoteCompileCommandObject(name, commandId);
        this._generalID = generalId;
        this._listingID = listingId;
        this._diagnosticID = diagnosticId;
        this._advancedID = advancedId;
    }

    public RemoteCompileCommandObject getRemoteCompile()
    {
    	return compileCommand;
    }
    
    protected void intializeFromList()
    {	    
    }

    protected void populatePersistenceListWithControlTypes()
    {
    }

    protected void populatePersistenceListWithValues()
    {
    }

    public String getID()
    {
        return null;
    }

    /* loads itself from the given persistence manager and the idObject which 
     * stores the ids of the persistence items that make up this object.
     */
    public boolean load(PersistenceManager mgr, IDObject idObject)
    {
    	// Each loaded part overwrites isLoaded, so the value returned is the result of the last
    	// part that was loaded, the advanced group when it exists.
    	boolean isLoaded = false;

    	// The compile command must load first, because initializeOptions picks the configurator
    	// from the loaded command.
    	idObject.setPropertyID(compileCommand.getID());
        isLoaded = compileCommand.load(mgr, idObject);
        
        // Rebuilds the groups on every load, replacing any built earlier, so they match the
        // command just read.
        initializeOptions();
        
        if (generalOptions != null) {
        	idObject.setPropertyID(generalOptions.getID());
        	isLoaded = generalOptions.load(mgr, idObject);
        }

        if (listingOptions != null) {
        	idObject.setPropertyID(listingOptions.getID());
        	isLoaded = listingOptions.load(mgr, idObject);
        }

        if (diagnosticOptions != null) {
        	idObject.setPropertyID(diagnosticOptions.getID());
        	isLoaded = diagnosticOptions.load(mgr, idObject);
        }

        if (otherOptions != null) {
        	idObject.setPropertyID(otherOptions.getID());
        	isLoaded = otherOptions.load(mgr, idObject);
        }

        if (advancedOptions != null) {
        	idObject.setPropertyID(advancedOptions.getID());
        	isLoaded = advancedOptions.load(mgr, idObject);
        }
        return isLoaded;
    }
    
    private void initializeOptions() {
		// When no configurator matches the command, every group field keeps its old value, which
		// may be null.
		ICompilerConfigurator configurator = RemoteCompilerUtilities.getCompilerConfigurator(compileCommand.getCompileCommand());
        if (configurator != null) {
        	generalOptions = configurator.getRemoteCompileGeneralOptionsObject(_name, _persistFile, _obj, _generalID);
            listingOptions = configurator.getRemoteCompileListingOptionsObject(_name, _persistFile, _obj, _listingID);
            diagnosticOptions = configurator.getRemoteCompileDiagnosticOptionsObject(_name, _persistFile, _obj, _diagnosticID);
            advancedOptions = configurator.getRemoteCompileAdvancedOptionsObject(_name, _persistFile, _obj, _advancedID);
        }
    }

	public void save(PersistenceManager mgr, IDObject idObject, boolean notifyListeners)
    {
    	save(mgr, idObject, true, notifyListeners, false);
    }

	public void save(PersistenceManager mgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList)
    {
    	save(mgr, TargetSystemsManager.getInstance(), idObject, saveToFile, notifyListeners, updateList, true);
    }
    
    /* saves itself to the given persistence manager and the idObject which 
     * stores the ids of the persistence items which make up this object.
     */
    public void save(PersistenceManager mgr, TargetSystemsManager tsMgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList, boolean overwrite)
    {
    	// A null general group is taken to mean the groups were never built, so they are built
    	// before saving.
    	if (generalOptions == null) {
           	initializeOptions();
    	}
    	
       	idObject.setPropertyID(compileCommand.getID());
        // Each part is saved with updateList false whatever the caller passed; only saveToFile,
        // notifyListeners and overwrite are passed through.
        compileCommand.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);

        if (generalOptions != null) {
        	idObject.setPropertyID(generalOptions.getID());
        	generalOptions.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
        }

        if (listingOptions != null) {
        	idObject.setPropertyID(listingOptions.getID());
        	listingOptions.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
        }

        if (diagnosticOptions != null) {
           	idObject.setPropertyID(diagnosticOptions.getID());
        	diagnosticOptions.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
        }

       	// The "Other" options are saved without a null check, unlike the configurator-built
       	// groups.
       	idObject.setPropertyID(otherOptions.getID());
        otherOptions.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);

        if (advancedOptions != null) {
        	idObject.setPropertyID(advancedOptions.getID());
        	advancedOptions.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
        }
    }

    public IRemoteCompileDiagnosticsOptionsObject getDiagnosticOptions()
    {
        return diagnosticOptions;
    }

    public void setDiagnosticOptions(IRemoteCompileDiagnosticsOptionsObject diagnosticOptions)
    {
        this.diagnosticOptions = diagnosticOptions;
    }

    public IRemoteCompileGeneralOptionsObject getGeneralOptions()
    {
        return generalOptions;
    }

    public IRemoteCompileListingOptionsObject getListingOptions()
    {
        return listingOptions;
    }

    public void setListingOptions(IRemoteCompileListingOptionsObject listingOptions)
    {
        this.listingOptions = listingOptions;
    }

    public RemoteCompileOtherOptionsObject getOtherOptions()
    {
    	return otherOptions;
    }

    public void setOtherOptions(RemoteCompileOtherOptionsObject otherOptions)
    {
    	this.otherOptions = otherOptions;
    }

    /**
     * True when the target systems manager holds Build and Link Options under this object's name.
     */
    public boolean exists(TargetSystemsManager tsMgr)
    {
        if(tsMgr.getBuildAndLinkOptions(getName()) != null)
        {
            return true;
        }
        return false;
    }

	public void delete(PersistenceManager mgr, boolean saveToFile, boolean updateList, boolean notifylistener) {
		// General, listing and diagnostic groups are deleted without saving to file or notifying;
		// only the "Other" and advanced deletes use the caller's saveToFile and notify flags. The
		// compile command itself is not deleted here.
		if(generalOptions != null) {
			generalOptions.delete(mgr, false, false, false);
		}
		
		if (listingOptions != null) {
			listingOptions.delete(mgr, false, false, false);
		}
		
		if (diagnosticOptions != null) {
			diagnosticOptions.delete(mgr, false, false, false);
		}
		
		otherOptions.delete(mgr, saveToFile, false, notifylistener);
		
		if (advancedOptions != null) {
			advancedOptions.delete(mgr, saveToFile, false, notifylistener);
		}
	}

	public String getCompileCommand() {
		return compileCommand.getCompileCommand();
	}

	/**
	 * Return the compile command which is on the building block object.
	 *
	 * @return
	 * - if the file extension is .cpp or .hpp return this getCPPCompileCommand
	 * - else return the compile command
	 */
	public String getCompileCommand(String fileExtension) {
		// The match ignores case, so "CPP" or "Hpp" also give the C++ command; a null or any other
		// extension, such as "c", gives the plain compile command.
		if(fileExtension != null && (fileExtension.equalsIgnoreCase("cpp") || fileExtension.equalsIgnoreCase("hpp")))
		{
			return getCPPCompileCommand();
		}
		else
		{
			return getCompileCommand();
		}
	}

	public String getCCompileCommand() {
		return compileCommand.getCCompileCommand();
	}

	public String getCPPCompileCommand() {
		return compileCommand.getCPPCompileCommand();
	}
	
	/**
	 * Joins the options of each group in order general, listing, diagnostic, other, advanced. A
	 * space goes after each of the first three only when the text does not already end in one. For
	 * example, general "-O2" and an empty listing give "-O2 " once, not "-O2  ".
	 */
	public String getCompileOptions(AbstractTPFMenuEditorResource resource, SubstitutionEngine substitutionEngine)
	{
		StringBuilder result = new StringBuilder();
		if (generalOptions != null) {
			result.append(generalOptions.getCompileOptions(resource, substitutionEngine));
			if (!result.toString().endsWith(" ")) {
				result.append(' ');
			}
		}
		
		if (listingOptions != null) {
			result.append(listingOptions.getCompileOptions(resource, substitutionEngine));
			if (!result.toString().endsWith(" ")) {
				result.append(' ');
			}
		}
		
		if (diagnosticOptions != null) {
			result.append(diagnosticOptions.getCompileOptions(resource, substitutionEngine));
			if (!result.toString().endsWith(" ")) {
				result.append(' ');
			}
		}
		
		result.append(otherOptions.getCompileOptions(resource, substitutionEngine));

		// The advanced group gets its separating space before its text rather than after, so the
		// result does not end with an added space. For example, "-O2 " then other "-g" then
		// advanced "-q" gives "-O2 -g -q".
		if (advancedOptions != null) {
			if (!result.toString().endsWith(" ")) {
				result.append(' ');
			}
			result.append(advancedOptions.getCompileOptions(resource, substitutionEngine));
		}
		// An empty result is returned as a single space, so callers never receive an empty string.
		if(result.length() == 0)
		{
			result.append(' ');
		}
		return result.toString();
	}
	
	/**
	 * Same joining and spacing as getCompileOptions. Only the general group is asked for its
	 * no-macros options; the other groups are asked for their normal compile options.
	 */
	public String getCompileOptionsNoMacros(AbstractTPFMenuEditorResource resource, SubstitutionEngine substitutionEngine)
	{
		StringBuilder result = new StringBuilder();
		
		if (generalOptions != null) {
			result.append(generalOptions.getCompileOptionsNoMacros(resource, substitutionEngine));
			if (!result.toString().endsWith(" ")) {
				result.append(' ');
			}
		}
		
		if (listingOptions != null) {
			result.append(listingOptions.getCompileOptions(resource, substitutionEngine));
			if (!result.toString().endsWith(" ")) {
				result.append(' ');
			}
		}
		
		if (diagnosticOptions != null) {
			result.append(diagnosticOptions.getCompileOptions(resource, substitutionEngine));
			if (!result.toString().endsWith(" ")) {
				result.append(' ');
			}
		}
		
		result.append(otherOptions.getCompileOptions(resource, substitutionEngine));

		if (advancedOptions != null) {
			if (!result.toString().endsWith(" ")) {
				result.append(' ');
			}
			result.append(advancedOptions.getCompileOptions(resource, substitutionEngine));
		}
		if(result.length() == 0)
		{
			result.append(' ');
		}
		return result.toString();
	}

	
	public String getLinkCommand() {
		return compileCommand.getLinkCommand();
	}

	public IRemoteCompileAdvancedOptionsObject getAdvancedOptions() {
		return advancedOptions;
	}

}
