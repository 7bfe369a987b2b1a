package com.ibm.tpf.memoryviews.internal.memorysearch;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The memory search beyond the rendered buffer asks the debug target's host (TPFSEarchMem): the
 * stand-in target searches its memory image, forward for the first match and backward for the
 * last; a pattern that is not there gives -1.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFMemorySearchHostCmdProcessorTest
{
	@Test
	public void theHostSearchFindsThePatternInTheTargetsMemory() throws Exception
	{
		File image = File.createTempFile("search", ".bin"); //$NON-NLS-1$ //$NON-NLS-2$
		byte[] bytes = new byte[0x3000];
		bytes[0x100] = (byte) 0xC1;
		bytes[0x101] = (byte) 0xC2;
		bytes[0x2800] = (byte) 0xC1;
		bytes[0x2801] = (byte) 0xC2;
		Files.write(image.toPath(), bytes);
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationWorkingCopy config = manager.getLaunchConfigurationType("com.ibm.debug.PDTDaemonApplication") //$NON-NLS-1$
				.newInstance(null, "memorysearch-test"); //$NON-NLS-1$
		config.setAttribute("com.ibm.debug.pdt.memoryImage", image.getAbsolutePath()); //$NON-NLS-1$
		config.setAttribute("com.ibm.debug.pdt.memoryAddress", "10000"); //$NON-NLS-1$ //$NON-NLS-2$
		Display.getDefault().syncExec(() -> {
			try
			{
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(IDebugUIConstants.ID_DEBUG_VIEW);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		ILaunch launch = config.launch(ILaunchManager.DEBUG_MODE, null);
		try
		{
			PDTDebugTarget target = (PDTDebugTarget) launch.getDebugTarget();
			// the views send their host commands to the target of the debug context (the Debug view's selection)
			AtomicReference<IAdaptable> context = new AtomicReference<IAdaptable>();
			for (int i = 0; i < 100 && !(context.get() instanceof IDebugElement && ((IDebugElement) context.get()).getDebugTarget() == target); i++)
			{
				Display.getDefault().syncExec(() -> context.set(DebugUITools.getDebugContext()));
				Thread.sleep(100);
			}
			IMemoryBlock block = target.getExtendedMemoryBlock("10000", target.getMainThread()); //$NON-NLS-1$
			TPFMemorySearchHostCmdProcessor host = new TPFMemorySearchHostCmdProcessor();
			assertEquals(0x10100, host.searchOnHost(block, "C1C2", 0x10000, 0x3000, true)); //$NON-NLS-1$
			assertEquals(0x12800, host.searchOnHost(block, "C1C2", 0x10000, 0x3000, false)); //$NON-NLS-1$
			assertEquals(-1, host.searchOnHost(block, "C1C3", 0x10000, 0x100000, true)); //$NON-NLS-1$
		}
		finally
		{
			launch.terminate();
			manager.removeLaunch(launch);
		}
	}
}
