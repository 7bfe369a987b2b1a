/*
 * Stand-in for the WST command framework: one step, a wizard page (by its widget id) or a command.
 */
package org.eclipse.wst.command.internal.env.core.fragment;

import java.util.List;

import org.eclipse.wst.common.environment.EnvironmentalOperation;

public class SimpleFragment extends CommandFragment
{
	private final String id;

	private final EnvironmentalOperation command;

	/** @param id the id of a page registered in the widget registry */
	public SimpleFragment(String id)
	{
		this.id = id;
		this.command = null;
	}

	public SimpleFragment(EnvironmentalOperation command, String name)
	{
		this.id = name;
		this.command = command;
	}

	public String getId()
	{
		return id;
	}

	/** @return the command, or null for a page */
	public EnvironmentalOperation getCommand()
	{
		return command;
	}

	public void collect(List<SimpleFragment> steps)
	{
		steps.add(this);
	}
}
