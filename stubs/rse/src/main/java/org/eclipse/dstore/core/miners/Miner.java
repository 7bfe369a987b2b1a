/*
 * Stand-in for RSE's org.eclipse.dstore.core.miners.Miner, written from its callers in this
 * project: a server-side command handler of a DataStore. It adds its descriptors to the schema
 * (extendSchema) and handles the commands whose descriptors it made; a command element holds the
 * command's subject and arguments (references) and, last, its status element.
 */
package org.eclipse.dstore.core.miners;

import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;

public abstract class Miner
{
	protected DataStore _dataStore;

	public void setDataStore(DataStore dataStore)
	{
		_dataStore = dataStore;
	}

	public String getName()
	{
		return getClass().getName();
	}

	public abstract void extendSchema(DataElement schemaRoot);

	public abstract DataElement handleCommand(DataElement theCommand) throws Exception;

	/**
	 * Runs a command; when the handler throws, the status is marked done with the error as its
	 * value.
	 */
	public DataElement command(DataElement theCommand)
	{
		try
		{
			return handleCommand(theCommand);
		}
		catch (Exception e)
		{
			DataElement status = getCommandStatus(theCommand);
			status.setAttribute(DE.A_VALUE, String.valueOf(e));
			status.setAttribute(DE.A_NAME, "done"); //$NON-NLS-1$
			_dataStore.refresh(status);
			_dataStore.disconnectObject(theCommand);
			return status;
		}
	}

	/**
	 * A command of this miner on objects of the descriptor. (The stand-in has no client menus, so
	 * visible is not kept.)
	 */
	public DataElement createCommandDescriptor(DataElement descriptor, String name, String value, boolean visible)
	{
		return _dataStore.createCommandDescriptor(descriptor, name, getName(), value);
	}

	public String getCommandName(DataElement command)
	{
		return command.getName();
	}

	/** @return the command's status element */
	public DataElement getCommandStatus(DataElement command)
	{
		return command.get(command.getNestedSize() - 1);
	}

	/** @return the element of the command's argument at index (0 is its subject), or null */
	public DataElement getCommandArgument(DataElement command, int index)
	{
		DataElement argument = command.get(index);
		return argument == null || !DE.T_ARGUMENT.equals(argument.getType()) ? null : argument.dereference();
	}
}
