/*
 * Stand-in for the action bar contributor of the host IDE's System z LPEX editor (SystemzLpex):
 * the platform text editor's contributions, then those of each contextContributor element of the
 * com.ibm.lpex.systemzLpexContributors extension point (ISystemzLpexContextContributor), which
 * follow the active editor.
 */
package com.ibm.ftt.lpex.systemz;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.editors.text.TextEditorActionContributor;

public class SystemzLpexActionContributor extends TextEditorActionContributor
{
	private final List<ISystemzLpexContextContributor> contributors = new ArrayList<ISystemzLpexContextContributor>();

	public SystemzLpexActionContributor()
	{
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(SystemzLpex.EXTENSION_POINT))
		{
			if (!"contextContributor".equals(element.getName())) //$NON-NLS-1$
				continue;
			try
			{
				contributors.add((ISystemzLpexContextContributor)element.createExecutableExtension("class")); //$NON-NLS-1$
			}
			catch (CoreException | ClassCastException e)
			{
				Platform.getLog(SystemzLpexActionContributor.class).error("Cannot create " + element.getAttribute("class"), e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	public void contributeToMenu(IMenuManager menu)
	{
		super.contributeToMenu(menu);
		for (ISystemzLpexContextContributor c : contributors)
			c.contributeToMenu(menu);
	}

	public void contributeToToolBar(IToolBarManager toolBarManager)
	{
		super.contributeToToolBar(toolBarManager);
		for (ISystemzLpexContextContributor c : contributors)
			c.contributeToToolBar(toolBarManager);
	}

	public void contributeToStatusLine(IStatusLineManager statusLineManager)
	{
		super.contributeToStatusLine(statusLineManager);
		for (ISystemzLpexContextContributor c : contributors)
			c.contributeToStatusLine(statusLineManager);
	}

	public void setActiveEditor(IEditorPart part)
	{
		super.setActiveEditor(part);
		for (ISystemzLpexContextContributor c : contributors)
			c.setActiveEditor(part);
	}

	public void dispose()
	{
		for (ISystemzLpexContextContributor c : contributors)
			c.dispose();
		super.dispose();
	}
}
