/*
 * Stand-in for Host Connect's com.ibm.etools.host.connect.HostConnectUtil, written from its callers
 * in this project: the session file (.hce, a properties file) is created, read, written and opened
 * for real; opening it shows its properties in the editor registered for .hce files, since no 3270
 * emulator runs here.
 */
package com.ibm.etools.host.connect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class HostConnectUtil
{
	/** The workspace project of the given name, created and opened where it is missing or closed. */
	public static IContainer createProject(String name) throws CoreException
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists())
		{
			project.create(null);
		}
		if (!project.isOpen())
		{
			project.open(null);
		}
		return project;
	}

	/** The properties stored in a session file; empty where the file cannot be read. */
	public static Properties getHostConnectionProperties(IFile file)
	{
		Properties props = new Properties();
		try (InputStream in = file.getContents(true))
		{
			props.load(in);
		}
		catch (CoreException | IOException e)
		{
			// an unreadable file leaves every value to the caller's defaults
		}
		return props;
	}

	/**
	 * Writes a session file. The values after the monitor are the session's further options
	 * (flags, a count and texts) in the order given; they are kept as option1 to option8.
	 */
	public static void saveHostConnectionProperties(IFile file, String hostName, String hostPort, String screenSize,
			String codePage, String sessionType, String systemName, String command, String userIdFieldName,
			String passwordFieldName, String sessionName, String connectionTimeout, String macroName,
			String autoPlayMacro, IProgressMonitor monitor, boolean option1, int option2, boolean option3,
			boolean option4, String option5, String option6, String option7, String option8) throws IOException, CoreException
	{
		Properties props = new Properties();
		put(props, "hostName", hostName); //$NON-NLS-1$
		put(props, "hostPort", hostPort); //$NON-NLS-1$
		put(props, "screenSize", screenSize); //$NON-NLS-1$
		put(props, "codePage", codePage); //$NON-NLS-1$
		put(props, "sessionType", sessionType); //$NON-NLS-1$
		put(props, "systemName", systemName); //$NON-NLS-1$
		put(props, "command", command); //$NON-NLS-1$
		put(props, "userIdFieldName", userIdFieldName); //$NON-NLS-1$
		put(props, "passwordFieldName", passwordFieldName); //$NON-NLS-1$
		put(props, "sessionName", sessionName); //$NON-NLS-1$
		put(props, "connectionTimeout", connectionTimeout); //$NON-NLS-1$
		put(props, "macroName", macroName); //$NON-NLS-1$
		put(props, "autoPlayMacro", autoPlayMacro); //$NON-NLS-1$
		Object[] options = { option1, option2, option3, option4, option5, option6, option7, option8 };
		for (int i = 0; i < options.length; i++)
		{
			put(props, "option" + (i + 1), String.valueOf(options[i])); //$NON-NLS-1$
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		props.store(out, "Host Connect session"); //$NON-NLS-1$
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		if (file.exists())
		{
			file.setContents(in, IResource.FORCE, monitor);
		}
		else
		{
			file.create(in, true, monitor);
		}
	}

	private static void put(Properties props, String key, String value)
	{
		if (value != null)
		{
			props.setProperty(key, value);
		}
	}

	/** Opens the session file in the workbench's active page (on the UI thread). */
	public static void openHostConnectFile(final IFile file)
	{
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.asyncExec(new Runnable() {
			public void run()
			{
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (window != null && window.getActivePage() != null)
				{
					try
					{
						IDE.openEditor(window.getActivePage(), file);
					}
					catch (PartInitException e)
					{
						// nothing shown
					}
				}
			}
		});
	}
}
