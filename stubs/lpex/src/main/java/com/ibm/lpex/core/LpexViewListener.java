/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexViewListener, written from its callers in this
 * project: told when a view is about to be shown and has been shown, when its profile is updated
 * (parser and settings applied), and when it is disposed.
 */
package com.ibm.lpex.core;

public interface LpexViewListener
{
	/** The view is about to be shown on the screen. */
	public void showing(LpexView lpexView);

	/** The view has been shown on the screen ("screenShow"). */
	public void shown(LpexView lpexView);

	/** The view's profile (parser, settings) has been updated ("updateProfile"). */
	public void updateProfile(LpexView lpexView);

	/** The view is being disposed. */
	public void disposed(LpexView lpexView);
}
