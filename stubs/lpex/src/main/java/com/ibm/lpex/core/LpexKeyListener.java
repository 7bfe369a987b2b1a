/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexKeyListener, written from its callers in this project:
 * told of each key pressed in the window of a view, before the view acts on it; setting
 * event.doit to false stops the key.
 */
package com.ibm.lpex.core;

import org.eclipse.swt.widgets.Event;

public interface LpexKeyListener
{
	public void keyPressed(Event event);
}
