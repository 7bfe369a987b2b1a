/*
 * Runs the Launch Shell command on a TPFFolder for a temp directory of the local host. It checks
 * that a console for that folder opens, running a shell whose working directory is the folder. The
 * command runs through the handler service in a context snapshot whose current selection is the
 * folder. The console plug-in is reached by reflection: "pwd" is typed into the console's input
 * and its document is polled for the path. The console is removed at the end.
 */
package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.core.model.TPFFolder;

import java.io.File;
import java.lang.reflect.Array;
import java.nio.file.Files;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISources;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Launch Shell on a TPF folder: the command is enabled for the folder (the shell property tester)
 * and its handler opens a shell of the host in that folder, in a console.
 */
@RunWith(testsupport.InPlatform.class)
public class LaunchShellTest
{
	@Test
	public void launchShellOpensAShellInTheFolder() throws Exception
	{
		File dir = Files.createTempDirectory("tpfshell").toFile();
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IRemoteFileSubSystem fs = registry.getFileSubSystems(registry.getLocalHost())[0];
		fs.connect(null, false);
		final TPFFolder folder = new TPFFolder(new IRemoteFileBaseItem(fs.getRemoteFileObject(dir.getPath(), null)));
		Display.getDefault().syncExec(() -> {
			try
			{
				IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
				// The snapshot copies the current evaluation context; setting the
				// current-selection variable makes the folder the selection the command evaluates.
				IEvaluationContext context = handlers.createContextSnapshot(false);
				context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(folder));
				ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
				handlers.executeCommandInContext(new ParameterizedCommand(commands.getCommand("com.ibm.tpf.core.ui.actions.LaunchShellCommand"), null), null, context);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		// the console plug-in, as the running program has it (core does not depend on it)
		Class<?> plugin = Platform.getBundle("org.eclipse.ui.console").loadClass("org.eclipse.ui.console.ConsolePlugin");
		Object manager = call(plugin.getMethod("getDefault").invoke(null), "getConsoleManager");
		Object shell = null;
		for (Object console : (Object[]) call(manager, "getConsoles"))
			if (((String) call(console, "getName")).endsWith(dir.getPath()))
				shell = console;
		assertTrue("no shell console for " + dir, shell != null);
		// the shell runs in the folder
		Object input = call(shell, "getInputStream");
		input.getClass().getMethod("appendData", String.class).invoke(input, "pwd\n");
		IDocument document = (IDocument) call(shell, "getDocument");
		// Waits up to 10 s for the path followed by a newline, the line pwd prints; the typed
		// "pwd" line itself does not contain the path.
		for (int i = 0; i < 100 && !document.get().contains(dir.getPath() + "\n"); i++)
			Thread.sleep(100);
		assertTrue(document.get(), document.get().contains(dir.getPath() + "\n"));
		// removeConsoles takes an IConsole array, so the array is created with that type from the
		// bundle for getMethod to find the exact parameter class.
		Object[] remove = (Object[]) Array.newInstance(plugin.getClassLoader().loadClass("org.eclipse.ui.console.IConsole"), 1);
		remove[0] = shell;
		manager.getClass().getMethod("removeConsoles", remove.getClass()).invoke(manager, (Object) remove);
	}

	/**
	 * Invokes a public no-argument method by name on the object's runtime class. setAccessible
	 * lets the call go through when that class itself is not public.
	 */
	private static Object call(Object target, String method) throws Exception
	{
		java.lang.reflect.Method m = target.getClass().getMethod(method);
		m.setAccessible(true);
		return m.invoke(target);
	}
}
