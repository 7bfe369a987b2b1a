/*
 * Stand-in for RSE's org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter, written from
 * its callers in this project: the UI of a subsystem configuration (got by adapting it, through
 * the adapter factories its plug-in registers): the actions RSE's views show for its subsystems
 * and filters, its pages in the New Connection wizard and the images of its filters.
 */
package org.eclipse.rse.ui.subsystems;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage;
import org.eclipse.swt.widgets.Shell;

public interface ISubSystemConfigurationAdapter
{
	/** The actions for a selected subsystem of config (New filter, ...). */
	public IAction[] getSubSystemActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup,
			ISubSystemConfiguration config, ISubSystem selectedSubSystem);

	/** The actions for a selected filter reference of a subsystem of config. */
	public IAction[] getFilterReferenceActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup,
			ISubSystemConfiguration config, ISystemFilterReference selectedFilterRef);

	/** The pages config adds to the New Connection wizard (for hosts of its system types). */
	public ISystemNewConnectionWizardPage[] getNewConnectionWizardPages(ISubSystemConfiguration config, IWizard wizard);

	/** The image of filter in RSE's views, or null for the default one. */
	public ImageDescriptor getSystemFilterImage(ISystemFilter filter);
}
