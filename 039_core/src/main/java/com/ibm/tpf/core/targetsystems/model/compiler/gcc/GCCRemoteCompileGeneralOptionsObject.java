package com.ibm.tpf.core.targetsystems.model.compiler.gcc;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralOptionsObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

/**
 * Holds the GCC general compile settings. The four tag strings used here must match those in
 * GCCRemoteCompileGeneralPreferenceTab.
 */
public class GCCRemoteCompileGeneralOptionsObject
	extends AbstractTargetSystemBuildingBlockObject
	implements IRemoteCompileGeneralOptionsObject
{
	private String defineMacros,
				   includePath,
				   outputFileName,
				   systemIncludePath;
	
	private String _id;

	
	public GCCRemoteCompileGeneralOptionsObject(String name, String ID)
	{
		super(name);
		// A null ID leaves _id unset.
		if (ID != null)
		{
			_id = ID;
		}
	}

	public GCCRemoteCompileGeneralOptionsObject(String name, 
												 GCCRemoteCompileGeneralOptionsObject generalOptions)
	{
		super(name);
		defineMacros = generalOptions.getDefineMacros();
		includePath = generalOptions.getIncludePath();
		// Read from the field directly because there is no getter for it.
		outputFileName = generalOptions.outputFileName;
		systemIncludePath = generalOptions.getSystemIncludePath();
		// The copy keeps the source's _id but takes the new name, so getID yields a different key
		// than the source's.
		_id = generalOptions._id;
	}
	
	
	
	public GCCRemoteCompileGeneralOptionsObject(String name, ConnectionPath persistFile, String id)
	{
		super(name, persistFile);
		if (id != null)
		{
			_id = id;
		}
	}

	public String getDefineMacros()
	{
		return defineMacros;
	}

	public String getIncludePath()
	{
		return includePath;
	}

	
	public String getSystemIncludePath()
	{
		return systemIncludePath;
	}
	

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralOptionsObject#getCompileOptions(com.ibm.tpf.core.model.AbstractTPFMenuEditorResource, com.ibm.tpf.core.SubstitutionEngine)
	 */
	public String getCompileOptions(AbstractTPFMenuEditorResource resource,
			SubstitutionEngine substitutionEngine)
	{
		// Options appear in a fixed order: -o output file, -I include paths, -isystem system
		// paths, then -D macros.
		StringBuffer buffer = new StringBuffer();
		
		substitutionEngine.addProperty(buffer, resource, getID(), "Compile_Text_Output_Filename", "-o"); //$NON-NLS-1$ //$NON-NLS-2$
		
		/* include path */
		StringBuffer tempBuffer = new StringBuffer();
		substitutionEngine.addSearchPath(tempBuffer, resource, 
				getID(), "Compile_Text_Include_Path", null, ","); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Include paths are gathered separately so each entry gets its own flag: "a, b" becomes
		// "-I a -I b ". An empty result adds nothing.
		if (tempBuffer.length() > 0)
		{
			buffer.append("-I "); //$NON-NLS-1$
			buffer.append(tempBuffer.toString().replace(", ", " -I ")); //$NON-NLS-1$ //$NON-NLS-2$
			buffer.append(" "); //$NON-NLS-1$
		}
		
		/* system include path */
		substitutionEngine.addSearchPath(buffer, resource, 
				getID(), "Compile_Text_System_Include_Path", "-isystem ", ","); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
		/* define macros */
		Object obj = resource.load(getID(), "Compile_Text_Define_Macros"); //$NON-NLS-1$
		// -D is written only when a non-empty macro value is stored, so no bare flag is emitted.
		if (obj != null && !obj.equals("")) //$NON-NLS-1$
		{
			buffer.append("-D "); //$NON-NLS-1$
			substitutionEngine.addProperty(buffer, resource, getID(), "Compile_Text_Define_Macros", null); //$NON-NLS-1$
		}
		
		return buffer.toString();
	}
	
	/*
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralOptionsObject#getCompileOptionsNoMacros(com.ibm.tpf.core.model.AbstractTPFMenuEditorResource, com.ibm.tpf.core.SubstitutionEngine)
	 */
	public String getCompileOptionsNoMacros(AbstractTPFMenuEditorResource resource,
			                                 SubstitutionEngine substitutionEngine)
	{
		// Must build the same text as getCompileOptions, minus the define macros.
		StringBuffer buffer = new StringBuffer();
		
		substitutionEngine.addProperty(buffer, resource, getID(), "Compile_Text_Output_Filename", "-o"); //$NON-NLS-1$ //$NON-NLS-2$
		
		/* include path */
		StringBuffer tempBuffer = new StringBuffer();
		substitutionEngine.addSearchPath(tempBuffer, resource, 
				getID(), "Compile_Text_Include_Path", null, ","); //$NON-NLS-1$ //$NON-NLS-2$
		
		if (tempBuffer.length() > 0)
		{
			buffer.append("-I "); //$NON-NLS-1$
			buffer.append(tempBuffer.toString().replace(", ", " -I ")); //$NON-NLS-1$ //$NON-NLS-2$
			buffer.append(" "); //$NON-NLS-1$
		}
		
		/* system include path */
		substitutionEngine.addSearchPath(buffer, resource, 
				getID(), "Compile_Text_System_Include_Path", "-isystem ", ","); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
		return buffer.toString();
	}
		
	/**
	 * Returns the ID of this instance of the class.
	 * @return String the ID of this instance of the class.
	 */
	public String getID()
	{ 
		// Joins the stored ID with the current name; this is the key every resource lookup above
		// uses.
		return TargetSystemUtil.concatIDWithName(_id, name);
	}
	
	// intialize from list
	protected void intializeFromList()
	{
		if ((list == null) || list.isEmpty()) 
		{
			return;
		}		
		
		Item element;
		String tag;
		Object obj;
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			element = (Item)iter.next();
			// Null items are skipped and unknown tags ignored. Each known tag must carry a
			// TextItem, or the cast fails.
			if (element == null)
			{
				continue;
			}
			
			tag = element.getName();
			obj = element.getObj();

			if(tag.equals("Compile_Text_Output_Filename")) //$NON-NLS-1$
			{
				outputFileName = ((TextItem)obj).getText();
			}
			else if (tag.equals("Compile_Text_Include_Path")) //$NON-NLS-1$
			{
				includePath = ((TextItem)obj).getText();
			}
			else if (tag.equals("Compile_Text_System_Include_Path")) //$NON-NLS-1$
			{
				systemIncludePath = ((TextItem)obj).getText();
			}
			else if (tag.equals("Compile_Text_Define_Macros")) //$NON-NLS-1$
			{
				defineMacros = ((TextItem)obj).getText();
			}
		}
	}
	
	// populate control types 
	protected void populatePersistenceListWithControlTypes()
	{
		// Entries are created from the current field values, so this list already carries the
		// values; populatePersistenceListWithValues reuses it.
		addToList("Compile_Text_Output_Filename", new TextItem(outputFileName)); //$NON-NLS-1$
		addToList("Compile_Text_Include_Path", new TextItem(includePath)); //$NON-NLS-1$
		addToList("Compile_Text_System_Include_Path", new TextItem(systemIncludePath)); //$NON-NLS-1$
		addToList("Compile_Text_Define_Macros", new TextItem(defineMacros)); //$NON-NLS-1$	
	}
	
	protected void populatePersistenceListWithValues()
	{
		populatePersistenceListWithControlTypes();
	}
	
	/**
	 * Checks if this object already exists in the graph.  This is done by calling the appropriate
	 * method for the TargetSystemsManager that handles this type of object
	 * @param tsMgr - TargetSystemsManager which this object belongs to
	 * @return - If this object already exists, true is returned.  Otherwise false is returned.
	 */
	public boolean exists(TargetSystemsManager tsMgr)
	{
		// Existence is decided by name alone.
		if (tsMgr.getBuildAndLinkOptions(this.getName()) != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
