/*
 * Runs inside a workbench. One test opens the TPF File view by its id. The other launches a PDT
 * daemon debug target backed by a temporary eight-byte image, then checks a file monitor and an
 * offset view over it.
 */
package com.ibm.tpf.memoryviews.fileview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The TPF File view opens; a file monitor of a debug target on this machine reads the file from
 * its address, read-only, and an offset view of it reads from the offset on.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFFileViewTest
{
	@Test
	public void theFileViewOpens() throws Throwable
	{
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		// The view calls must run on the UI thread. Any error is stored and rethrown afterwards,
		// so JUnit sees the original failure.
		Display.getDefault().syncExec(() -> {
			try
			{
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				IViewPart part = page.showView("com.ibm.tpf.memoryviews.fileview.TPFFileView"); //$NON-NLS-1$
				assertTrue(part instanceof TPFFileView);
				page.hideView(part);
			}
			catch (Throwable e)
			{
				failure.set(e);
			}
		});
		if (failure.get() != null)
		{
			throw failure.get();
		}
	}

	@Test
	public void aFileMonitorReadsTheFileAndItsOffsets() throws Exception
	{
		// The eight known bytes 1 to 8 let each value read back be matched to its position.
		File image = Files.createTempFile("fileview", ".bin").toFile(); //$NON-NLS-1$ //$NON-NLS-2$
		Files.write(image.toPath(), new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationWorkingCopy config = manager.getLaunchConfigurationType("com.ibm.debug.PDTDaemonApplication") //$NON-NLS-1$
				.newInstance(null, "fileview-test"); //$NON-NLS-1$
		config.setAttribute("com.ibm.debug.pdt.memoryImage", image.getAbsolutePath()); //$NON-NLS-1$
		// The address is hexadecimal text, which is why the reads below use 0x2000.
		config.setAttribute("com.ibm.debug.pdt.memoryAddress", "2000"); //$NON-NLS-1$ //$NON-NLS-2$
		ILaunch launch = config.launch(ILaunchManager.DEBUG_MODE, null);
		try
		{
			PDTDebugTarget target = (PDTDebugTarget) launch.getDebugTarget();
			// The expression string is passed to the target unchanged.
			PICLMemoryBlock block = (PICLMemoryBlock) target.getExtendedMemoryBlock("CONTEXT=ECB|FileAdd=2000|Action=getFromCache:2000", target.getMainThread()); //$NON-NLS-1$
			TPFFileOffsetMemoryBlock file = new TPFFileOffsetMemoryBlock(block, "", true); //$NON-NLS-1$
			assertFalse(file.isOffsetMemoryBlock());
			// The expected length of 4096 is larger than the eight-byte image, so it is not the
			// image's size.
			assertEquals(4096, file.getLength());
			assertEquals("2000", file.getExpression()); //$NON-NLS-1$
			// Reading two bytes at the base address 0x2000 starts at the image's first byte, which
			// has the value 1.
			MemoryByte[] bytes = file.getBytesFromAddress(BigInteger.valueOf(0x2000), 2);
			assertEquals(1, bytes[0].getValue());
			assertFalse(bytes[0].isWritable());

			// Offset "4" moves the base from 0x2000 to 0x2000 + 4 = 0x2004, where the fifth image
			// byte, 5, is read.
			TPFFileOffsetMemoryBlock offset = new TPFFileOffsetMemoryBlock(file, "4", true); //$NON-NLS-1$
			assertTrue(offset.isOffsetMemoryBlock());
			assertEquals(BigInteger.valueOf(0x2004), offset.getBigBaseAddress());
			assertEquals(5, offset.getBytesFromAddress(offset.getBigBaseAddress(), 1)[0].getValue());
		}
		finally
		{
			// The launch is terminated and removed even after a failed assertion, so later tests
			// do not find it.
			launch.terminate();
			manager.removeLaunch(launch);
		}
	}
}
