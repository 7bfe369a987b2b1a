/*
 * Stand-in for the WST command framework: fragments run one after another.
 */
package org.eclipse.wst.command.internal.env.core.fragment;

import java.util.ArrayList;
import java.util.List;

public class SequenceFragment extends CommandFragment
{
	private final List<CommandFragment> fragments = new ArrayList<CommandFragment>();

	public void add(CommandFragment fragment)
	{
		fragments.add(fragment);
	}

	public void collect(List<SimpleFragment> steps)
	{
		for (CommandFragment f : fragments) {
			f.collect(steps);
		}
	}
}
