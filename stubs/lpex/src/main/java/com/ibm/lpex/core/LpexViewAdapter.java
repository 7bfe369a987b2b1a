/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexViewAdapter, written from its callers in this
 * project: an LpexViewListener whose methods do nothing, for callers to override.
 */
package com.ibm.lpex.core;

public class LpexViewAdapter implements LpexViewListener
{
	public void showing(LpexView lpexView)
	{
	}

	public void shown(LpexView lpexView)
	{
	}

	public void updateProfile(LpexView lpexView)
	{
	}

	public void disposed(LpexView lpexView)
	{
	}
}
