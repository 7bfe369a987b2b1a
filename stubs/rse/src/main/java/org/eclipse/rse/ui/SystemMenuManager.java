/*
 * Stand-in for RSE's org.eclipse.rse.ui.SystemMenuManager, written from its callers in this
 * project: the context menu that view adapters add their actions to (the callers add none).
 */
package org.eclipse.rse.ui;

public class SystemMenuManager
{
}
