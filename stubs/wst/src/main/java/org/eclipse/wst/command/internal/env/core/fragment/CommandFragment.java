/*
 * Stand-in for the WST command framework's fragments: a step of a dynamic wizard, a page (named by
 * its widget id) or a command.
 */
package org.eclipse.wst.command.internal.env.core.fragment;

import java.util.List;

public abstract class CommandFragment
{
	/** Adds this fragment's steps, in order, to the list. */
	public abstract void collect(List<SimpleFragment> steps);
}
