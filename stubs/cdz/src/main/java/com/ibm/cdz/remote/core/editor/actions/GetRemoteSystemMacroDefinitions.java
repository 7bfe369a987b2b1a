/*
 * Stand-in for com.ibm.cdz.remote.core.editor.actions.GetRemoteSystemMacroDefinitions (CDZ),
 * written from its callers in this project: a job that runs the compiler of a host, with the given
 * options, on an empty source to list the macros it predefines (-dM -E), stores the "#define NAME
 * VALUE" lines of its output in the system macro definition (saved, no longer dirty) and tells the
 * listener that the context was updated. The host is this machine (see UniversalCDTSearchSubSystem):
 * the compiler runs in a local shell, gcc where no compiler is given.
 */
package com.ibm.cdz.remote.core.editor.actions;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroDefinition;
import com.ibm.cdz.remote.search.subsystem.ICDZSubSystem;

public class GetRemoteSystemMacroDefinitions extends Job
{
	private final ISystemMacroDefinition definition;
	private final String compiler;
	private final String compileOptions;
	private final IContextUpdateListener listener;

	public GetRemoteSystemMacroDefinitions(String name, ISystemMacroDefinition definition, ICDZSubSystem subsystem,
			String compiler, String compileOptions, IContextUpdateListener listener)
	{
		super(name);
		this.definition = definition;
		this.compiler = compiler == null || compiler.trim().length() == 0 ? "gcc" : compiler.trim(); //$NON-NLS-1$
		this.compileOptions = compileOptions == null ? "" : compileOptions; //$NON-NLS-1$
		this.listener = listener;
	}

	protected IStatus run(IProgressMonitor monitor)
	{
		File source = null;
		try
		{
			source = File.createTempFile("macros", ".c"); //$NON-NLS-1$ //$NON-NLS-2$
			Process process = new ProcessBuilder("/bin/sh", "-c", compiler + " " + compileOptions + " -dM -E " + source.getName()) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					.directory(source.getParentFile()).redirectErrorStream(true).start();
			String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (process.waitFor() != 0)
				return new Status(IStatus.ERROR, "com.ibm.cdz.remote.core", compiler + ": " + output); //$NON-NLS-1$ //$NON-NLS-2$
			List<String> macros = new ArrayList<String>();
			for (String line : output.split("\n")) //$NON-NLS-1$
			{
				if (line.startsWith("#define ")) //$NON-NLS-1$
				{
					String[] parts = line.substring(8).split(" ", 2); //$NON-NLS-1$
					macros.add(parts[0] + ":" + (parts.length > 1 ? parts[1] : "")); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			definition.setMacros(macros.toArray(new String[macros.size()]));
			definition.setDirty(false);
			definition.save();
		}
		catch (IOException | InterruptedException e)
		{
			return new Status(IStatus.ERROR, "com.ibm.cdz.remote.core", compiler, e); //$NON-NLS-1$
		}
		finally
		{
			if (source != null)
				source.delete();
		}
		if (listener != null)
			Display.getDefault().asyncExec(listener::contextUpdated);
		return Status.OK_STATUS;
	}
}
