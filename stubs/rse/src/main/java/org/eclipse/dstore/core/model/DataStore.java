/*
 * Stand-in for RSE's org.eclipse.dstore.core.model.DataStore, written from its callers in this
 * project: the tree of DataElements that a DataStore server and its client share, with the
 * schema (object and command descriptors the miners add) and the miners that run commands. Here
 * client and server are one process: command() puts the command element (its subject, arguments
 * and status as nested elements) in the command log and runs it at once on the miner whose
 * command descriptor it is; the miner reports through the status element. Since both sides read
 * the same elements, refresh has nothing to send.
 */
package org.eclipse.dstore.core.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.dstore.core.miners.Miner;

public class DataStore
{
	/** The abstract descriptor of commands that can be cancelled; every schema has it. */
	public static final String CANCELLABLE = "Cancellable"; //$NON-NLS-1$

	private int lastId;
	private final DataElement root;
	private final DataElement descriptorRoot;
	private final DataElement logRoot;
	private final Map<String, Miner> miners = new LinkedHashMap<String, Miner>();
	private Client client;

	public DataStore()
	{
		root = createObject(null, "root", "root"); //$NON-NLS-1$ //$NON-NLS-2$
		descriptorRoot = createObject(root, "schema", "schema"); //$NON-NLS-1$ //$NON-NLS-2$
		logRoot = createObject(root, "log", "command log"); //$NON-NLS-1$ //$NON-NLS-2$
		createObjectDescriptor(descriptorRoot, CANCELLABLE);
	}

	public DataElement getRoot()
	{
		return root;
	}

	/** The commands not yet disconnected. */
	public DataElement getLogRoot()
	{
		return logRoot;
	}

	/** @return the client served, or null */
	public Client getClient()
	{
		return client;
	}

	public void setClient(Client client)
	{
		this.client = client;
	}

	/** @param parent null for an element outside the tree (e.g. a command argument) */
	public DataElement createObject(DataElement parent, String type, String name)
	{
		return new DataElement(this, parent, type, String.valueOf(++lastId), name, null);
	}

	/** An object descriptor's id is its name, so find(name) finds it. */
	public DataElement createObjectDescriptor(DataElement parent, String name)
	{
		DataElement descriptor = createObject(parent, DE.T_OBJECT_DESCRIPTOR, name);
		descriptor.setAttribute(DE.A_ID, name);
		return descriptor;
	}

	/**
	 * @param source the name of the miner that runs the command
	 * @param value the command's name, as commands and miners know it
	 */
	public DataElement createCommandDescriptor(DataElement parent, String name, String source, String value)
	{
		DataElement descriptor = createObject(parent, DE.T_COMMAND_DESCRIPTOR, name);
		descriptor.setAttribute(DE.A_SOURCE, source);
		descriptor.setAttribute(DE.A_VALUE, value);
		return descriptor;
	}

	/** Relates from to to: a reference of type under from, and one of reverseType under to. */
	public DataElement createReference(DataElement from, DataElement to, String type, String reverseType)
	{
		new DataElement(this, to, reverseType, String.valueOf(++lastId), from.getName(), from);
		return new DataElement(this, from, type, String.valueOf(++lastId), to.getName(), to);
	}

	/** @return the object descriptor of this name in the schema, or null */
	public DataElement findObjectDescriptor(String name)
	{
		for (DataElement descriptor : descriptorRoot.getNestedData())
		{
			if (DE.T_OBJECT_DESCRIPTOR.equals(descriptor.getType()) && name.equals(descriptor.getName()))
			{
				return descriptor;
			}
		}
		return null;
	}

	/** @return the command descriptor of this command name under an object descriptor, or null */
	public DataElement localDescriptorQuery(DataElement objectDescriptor, String commandName)
	{
		if (objectDescriptor == null)
		{
			return null;
		}
		for (DataElement descriptor : objectDescriptor.getNestedData())
		{
			if (DE.T_COMMAND_DESCRIPTOR.equals(descriptor.getType()) && commandName.equals(descriptor.getValue()))
			{
				return descriptor;
			}
		}
		return null;
	}

	/** @return the command descriptor of this command name anywhere in the schema, or null */
	public DataElement findCommandDescriptor(String commandName)
	{
		for (DataElement descriptor : descriptorRoot.getNestedData())
		{
			DataElement command = localDescriptorQuery(descriptor, commandName);
			if (command != null)
			{
				return command;
			}
		}
		return null;
	}

	/** @return the element of the tree with this id (an object descriptor's id is its name), or null */
	public DataElement find(String id)
	{
		return find(root, id);
	}

	private static DataElement find(DataElement element, String id)
	{
		if (id.equals(element.getId()))
		{
			return element;
		}
		for (DataElement nested : element.getNestedData())
		{
			DataElement found = nested.isReference() ? null : find(nested, id);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/**
	 * Starts the miner of this class name on the store, as the server loads its miners by class
	 * name; a miner that is running already, or whose class is not there, is not started again.
	 */
	public void activateMiner(String minerClassName)
	{
		if (miners.containsKey(minerClassName))
		{
			return;
		}
		try
		{
			addMiner((Miner) Class.forName(minerClassName, true, DataStore.class.getClassLoader()).getDeclaredConstructor().newInstance());
		}
		catch (ReflectiveOperationException | LinkageError | ClassCastException e)
		{
			// no such miner on this server: its commands stay unknown
		}
	}

	/** Sends an element's changes to the client: nothing to send, as the client reads this tree. */
	public void refresh(DataElement element)
	{
	}

	/** Takes an element out of the tree (a finished command out of the log); it stays readable. */
	public void disconnectObject(DataElement element)
	{
		if (element != null && element.getParent() != null)
		{
			element.getParent().removeNestedData(element);
		}
	}

	/** Starts a miner on this store: it adds its descriptors to the schema. */
	public void addMiner(Miner miner)
	{
		miner.setDataStore(this);
		miners.put(miner.getName(), miner);
		miner.extendSchema(descriptorRoot);
	}

	/**
	 * Runs a command on an element: the command element gets the subject and the arguments (as
	 * references) and a status element, and the miner of the descriptor handles it.
	 * @return the status element ("done" once the miner has finished)
	 */
	public DataElement command(DataElement commandDescriptor, List<DataElement> arguments, DataElement subject)
	{
		DataElement command = createObject(logRoot, DE.T_COMMAND, commandDescriptor.getValue());
		command.setAttribute(DE.A_VALUE, commandDescriptor.getName());
		command.setAttribute(DE.A_SOURCE, commandDescriptor.getSource());
		new DataElement(this, command, DE.T_ARGUMENT, String.valueOf(++lastId), subject.getName(), subject);
		for (DataElement argument : arguments)
		{
			new DataElement(this, command, DE.T_ARGUMENT, String.valueOf(++lastId), argument.getName(), argument);
		}
		DataElement status = createObject(command, DE.T_STATUS, "start"); //$NON-NLS-1$
		Miner miner = miners.get(commandDescriptor.getSource());
		if (miner == null)
		{
			status.setAttribute(DE.A_VALUE, "No miner runs " + commandDescriptor.getValue()); //$NON-NLS-1$
			status.setAttribute(DE.A_NAME, "done"); //$NON-NLS-1$
			disconnectObject(command);
			return status;
		}
		return miner.command(command);
	}

	/** As command(descriptor, arguments, subject); the stand-in always hands the arguments by reference. */
	public DataElement command(DataElement commandDescriptor, List<DataElement> arguments, DataElement subject, boolean noRef)
	{
		return command(commandDescriptor, arguments, subject);
	}

	/** A command without arguments on subject (immediate: the stand-in runs every command at once). */
	public DataElement command(DataElement commandDescriptor, DataElement subject, boolean noRef, boolean immediate)
	{
		return command(commandDescriptor, new java.util.ArrayList<DataElement>(), subject);
	}
}
