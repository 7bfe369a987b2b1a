/*
 * Stand-in for the WST command framework: makes the fragments of a dynamic wizard.
 */
package org.eclipse.wst.command.internal.env.core.fragment;

public interface CommandFragmentFactory
{
	CommandFragment create();
}
