/*
 * Building block that persists the chosen compile command and derives the commands that go with
 * it. Only the compile command is stored, under the tag Compile_Text_COMMAND. When the object is
 * loaded, intializeFromList reads that tag back and asks RemoteCompilerUtilities for the matching
 * ICompilerConfigurator, which supplies the C, C++ and link commands. The defaults are c89, c89
 * and cxx, and the link command stays null until a configurator matches.
 */
package com.ibm.tpf.core.targetsystems.model.compiler;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

public class RemoteCompileCommandObject extends AbstractTargetSystemBuildingBlockObject {
	
	
	private String _compileCommand = "c89";  //$NON-NLS-1$
	private String _CcompileCommand = "c89"; //$NON-NLS-1$
	private String _CPPcompileCommand = "cxx"; //$NON-NLS-1$
	private String _ID = "com.ibm.tpf.target.systems.buildandlinkoptions.compileCommand"; //$NON-NLS-1$
	private String _linkCommand;

	public RemoteCompileCommandObject(String name)
	{
		super(name);
	}
	
	public RemoteCompileCommandObject(String name, RemoteCompileCommandObject obj)
	{
		super(name,obj);
		_compileCommand = obj.getCompileCommand();
		_CcompileCommand = obj.getCCompileCommand();
		_CPPcompileCommand = obj.getCPPCompileCommand();
		_linkCommand = obj.getLinkCommand();
		// _ID is read directly because getID returns it already joined with the name.
		_ID = obj._ID;
	}
	
	public RemoteCompileCommandObject(String name, ConnectionPath persistFile)
	{
		super(name,persistFile);
	}
	
	public RemoteCompileCommandObject(String name, String commandId)
	{
		this(name);
		// A null commandId keeps the default ID.
		if (commandId != null)
		{
			_ID = commandId;
		}
	}
	
	@Override
	public boolean exists(TargetSystemsManager tsMgr) {
		// Always reports that the object does not exist, whatever the manager holds.
		return false;
	}

	@Override
	protected void intializeFromList() {
		if (list != null && !list.isEmpty())
		{
			 Iterator<?> iter = list.iterator();
			 while (iter.hasNext())
			 {
				 Item element = (Item)iter.next();
				 if (element != null)
				 {
					 String tag = element.getName();
					 Object obj = element.getObj();
					 // The first item with this tag wins, because the loop breaks after it.
					 if (obj instanceof TextItem && tag.equals("Compile_Text_COMMAND")) //$NON-NLS-1$
					 {
						_compileCommand = ((TextItem)obj).getText();
						break;
					 }
				 }
			 }
		}
		 // The lookup runs even when the list is empty, so the derived commands follow the current
		 // compile command. When no configurator matches, the C and C++ commands and the link
		 // command keep their previous values.
		 ICompilerConfigurator configurator= RemoteCompilerUtilities.getCompilerConfigurator(_compileCommand);
		 if (configurator != null)
		 {
		     _CcompileCommand = configurator.getCCompileCommand();
		     _CPPcompileCommand = configurator.getCPPCompileCommand();
		     _linkCommand = configurator.getLinkCommand();
		 }
	}
	

	@Override
	protected void populatePersistenceListWithControlTypes() {
		
		//compile command
		addToList("Compile_Text_COMMAND", new TextItem(_compileCommand)); //$NON-NLS-1$
		
	}

	@Override
	protected void populatePersistenceListWithValues() {
		populatePersistenceListWithControlTypes();
	}

	@Override
	public String getID() {
		return TargetSystemUtil.concatIDWithName(_ID, name);
	}
    
	public String getCompileCommand() {
		return _compileCommand;
	}
	
	public String getCCompileCommand()
	{
		return _CcompileCommand;
	}
	
	public String getCPPCompileCommand()
	{
		return _CPPcompileCommand;
	}
	
	public String getLinkCommand()
	{
		return _linkCommand;
	}

}
