/*
 * Stand-in for the WST command framework's pop-up wizard: the pop-up action (an <action> element
 * whose id names a binding contributed to this stand-in's extension point
 * org.eclipse.wst.dynamicWizard) opens a wizard of the binding's pages; finish hands the pages'
 * data to the binding's commands (its data mappings) and runs them in order.
 */
package org.eclipse.wst.command.internal.env.ui.widgets.popup;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.SimpleFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.CommandWidgetBinding;
import org.eclipse.wst.command.internal.env.ui.widgets.SelectionCommand;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;
import org.eclipse.wst.common.environment.EnvironmentalOperation;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.environment.IStatusHandler;

/**
 * Builds every page from the binding up front and runs all of the binding's commands in order only
 * when finish is pressed, or at once when no step has a registered page, stopping at the first
 * mapping failure or error status. The WST dynamic wizard instead runs each command as the user
 * pages past it and undoes it on Back. The data mappings are filled by reflection from the
 * selection, the page widgets and the commands already run.
 */
public class DynamicPopupWizard extends Wizard implements IExecutableExtension, IObjectActionDelegate
{
	public static final String EXTENSION_POINT = "org.eclipse.wst.dynamicWizard"; //$NON-NLS-1$

	private CommandWidgetBinding binding;

	private IStructuredSelection selection = StructuredSelection.EMPTY;

	private final List<SimpleFragment> steps = new ArrayList<SimpleFragment>();

	private final DataMappingRegistry dataRegistry = new DataMappingRegistry();

	private final WidgetRegistry widgetRegistry = new WidgetRegistry();

	private final List<Object> sources = new ArrayList<Object>();

	private final IEnvironment environment = new IEnvironment() {
		public IStatusHandler getStatusHandler()
		{
			return new IStatusHandler() {
				public void reportError(IStatus status)
				{
					MessageDialog.openError(getShell(), getWindowTitle(), status.getMessage());
				}
			};
		}
	};

	public DynamicPopupWizard()
	{
		setNeedsProgressMonitor(false);
	}

	/** @param config the pop-up <action>: its id names the binding */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException
	{
		String id = config.getAttribute("id"); //$NON-NLS-1$
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if (id != null && id.equals(e.getAttribute("id"))) { //$NON-NLS-1$
				binding = (CommandWidgetBinding) e.createExecutableExtension("class"); //$NON-NLS-1$
				return;
			}
		}
		throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.wst", "No dynamic wizard is registered for " + id)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		this.selection = selection == null ? StructuredSelection.EMPTY : selection;
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		if (selection instanceof IStructuredSelection) {
			this.selection = (IStructuredSelection) selection;
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
	}

	/** Opens the wizard of the binding's pages, or runs its commands where it has no page. */
	public void run(IAction action)
	{
		if (binding == null) {
			return;
		}
		sources.add(new SelectionCommand(selection));
		binding.create().create().collect(steps);
		binding.registerDataMappings(dataRegistry);
		binding.registerWidgetMappings(widgetRegistry);
		for (SimpleFragment step : steps) {
			if (step.getCommand() == null && widgetRegistry.get(step.getId()) != null) {
				addPage(new DynamicPage(step.getId(), widgetRegistry.get(step.getId())));
			}
		}
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null ? Display.getDefault().getActiveShell()
				: PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		if (getPageCount() == 0) {
			runCommands();
		} else {
			new WizardDialog(shell, this).open();
		}
	}

	public boolean performFinish()
	{
		return runCommands();
	}

	private boolean runCommands()
	{
		for (SimpleFragment step : steps) {
			EnvironmentalOperation command = step.getCommand();
			if (command == null) {
				continue;
			}
			try {
				dataRegistry.applyTo(command, sources);
			} catch (Exception e) {
				environment.getStatusHandler().reportError(new Status(IStatus.ERROR, "org.eclipse.wst", String.valueOf(e), e)); //$NON-NLS-1$
				return false;
			}
			command.setEnvironment(environment);
			IStatus status = command.execute(new NullProgressMonitor(), null);
			if (status != null && status.getSeverity() == IStatus.ERROR) {
				return false;
			}
			sources.add(command);
		}
		return true;
	}

	/** A page of the binding: its widget contributor's controls and status. */
	private class DynamicPage extends WizardPage
	{
		private final WidgetRegistry.Entry entry;

		private WidgetDataEvents events;

		DynamicPage(String id, WidgetRegistry.Entry entry)
		{
			super(id, entry.name, null);
			setDescription(entry.description);
			this.entry = entry;
			setPageComplete(false);
		}

		public void createControl(Composite parent)
		{
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new FillLayout());
			WidgetContributor widget = entry.factory.create();
			events = widget.addControls(composite, e -> updateStatus());
			sources.add(widget);
			try {
				dataRegistry.applyTo(widget, sources);
			} catch (Exception e) {
				setErrorMessage(String.valueOf(e));
			}
			setControl(composite);
			updateStatus();
		}

		private void updateStatus()
		{
			if (events == null) {
				return;
			}
			IStatus status = events.getStatus();
			boolean error = status != null && status.getSeverity() == IStatus.ERROR;
			setErrorMessage(error ? status.getMessage() : null);
			setPageComplete(!error);
		}
	}
}
