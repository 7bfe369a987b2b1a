/*
 * Stand-in for the WST environment (org.eclipse.wst.common.environment): what a command runs in.
 */
package org.eclipse.wst.common.environment;

public interface IEnvironment
{
	IStatusHandler getStatusHandler();
}
