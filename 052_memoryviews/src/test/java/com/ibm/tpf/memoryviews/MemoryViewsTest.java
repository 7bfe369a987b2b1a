package com.ibm.tpf.memoryviews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.renderer.MemoryMapRenderer;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryNonUIRendering;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.tpf.memoryviews.internal.listc.TPFLISTCConstants;
import com.ibm.tpf.memoryviews.internal.ui.TPFMemoryAbstractView;
import java.util.Arrays;
import java.util.TreeMap;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The memory views: their views, the TPF debug perspective and their renderings are registered;
 * an incoming debug session on this machine is a debug target whose memory a memory map lays its
 * fields over.
 */
@RunWith(testsupport.InPlatform.class)
public class MemoryViewsTest
{
	private static final String[][] VIEWS = {
			{ "com.ibm.tpf.memoryviews.ECBView", "TPFECBMemoryView" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "com.ibm.tpf.memoryviews.ECBSummaryView", "TPFECBSummaryView" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "com.ibm.tpf.memoryviews.DECBView", "TPFDECBMemoryView" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "com.ibm.tpf.memoryviews.MallocView", "TPFMallocView" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "com.ibm.tpf.memoryviews.SystemHeapView", "TPFSystemHeapView" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "com.ibm.tpf.memoryviews.LISTCView", "TPFLISTCView" } }; //$NON-NLS-1$ //$NON-NLS-2$

	@Test
	public void theViewsOpenAndThePerspectiveIsRegistered() throws Throwable
	{
		assertNotNull(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("com.ibm.tpf.debug.perspective")); //$NON-NLS-1$
		assertNotNull(DebugUITools.getMemoryRenderingManager().getRenderingType("com.ibm.tpf.memoryviews.ECB.EBCDIC")); //$NON-NLS-1$
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try
			{
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				for (String[] view : VIEWS)
				{
					IViewPart part = page.showView(view[0]);
					assertEquals(view[0], view[1], part.getClass().getSimpleName());
					page.hideView(part);
				}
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
	public void aMemoryMapShowsTheFieldsOfADebugTargetOnThisMachine() throws Exception
	{
		File dir = Files.createTempDirectory("memoryviews").toFile(); //$NON-NLS-1$
		File image = new File(dir, "image.bin"); //$NON-NLS-1$
		Files.write(image.toPath(), new byte[] { 0x00, 0x00, 0x12, 0x34, (byte) 0xC1, (byte) 0xC2, (byte) 0xC3, 0x40 });
		File map = new File(dir, "ECB.xml"); //$NON-NLS-1$
		Files.writeString(map.toPath(), "<memorymap name=\"ECB\" length=\"8\">" //$NON-NLS-1$
				+ "<field name=\"CE1CR0\" offset=\"0\" length=\"4\"/>" //$NON-NLS-1$
				+ "<field name=\"CE1NAME\" offset=\"0x4\" length=\"4\" type=\"CHAR\"/></memorymap>"); //$NON-NLS-1$

		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationWorkingCopy config = manager.getLaunchConfigurationType("com.ibm.debug.PDTDaemonApplication") //$NON-NLS-1$
				.newInstance(null, "memoryviews-test"); //$NON-NLS-1$
		config.setAttribute("com.ibm.debug.pdt.memoryImage", image.getAbsolutePath()); //$NON-NLS-1$
		config.setAttribute("com.ibm.debug.pdt.memoryAddress", "1000"); //$NON-NLS-1$ //$NON-NLS-2$
		ILaunch launch = config.launch(ILaunchManager.DEBUG_MODE, null);
		try
		{
			PDTDebugTarget target = (PDTDebugTarget) launch.getDebugTarget();
			assertNotNull(target);
			IMemoryBlockExtension block = target.getExtendedMemoryBlock("0x1000", target.getMainThread()); //$NON-NLS-1$
			assertEquals(BigInteger.valueOf(0x1000), block.getBigBaseAddress());
			MemoryByte[] bytes = block.getBytesFromAddress(BigInteger.valueOf(0x1002), 2);
			assertArrayEquals(new byte[] { 0x12, 0x34 }, new byte[] { bytes[0].getValue(), bytes[1].getValue() });

			TPFMemoryNonUIRendering rendering = new TPFMemoryNonUIRendering("test", map); //$NON-NLS-1$
			rendering.init(null, block);
			rendering.refresh();
			MapElement ecb = rendering.getRootElement().getChildren(true)[0];
			assertEquals("ECB", ecb.getName()); //$NON-NLS-1$
			MemoryMap cr0 = (MemoryMap) ecb.getChildren(true)[0];
			MemoryMap name = (MemoryMap) ecb.getChildren(true)[1];
			MemoryMapRenderer renderer = new MemoryMapRenderer(rendering);
			assertEquals("00001234", renderer.getString(cr0.getType() + ":" + cr0.getDisplayType(), cr0.getAddress(), cr0.getBytes(), "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals("ABC ", renderer.getString(name.getType() + ":" + name.getDisplayType(), name.getAddress(), name.getBytes(), "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// a write to the memory shows as a changed field on the next read
			block.setValue(BigInteger.valueOf(4), new byte[] { (byte) 0xC4 });
			name.getLayout().refresh(true);
			assertTrue(name.hasChanged());
			assertEquals("DBC ", renderer.getString("CHAR:EBCDIC", name.getAddress(), name.getBytes(), "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		finally
		{
			launch.terminate();
			manager.removeLaunch(launch);
		}
	}

	@Test
	public void theECBViewLaysTheShippedMapsOverTheECBOfTheSuspendedThread() throws Exception
	{
		File image = File.createTempFile("ecb", ".bin"); //$NON-NLS-1$ //$NON-NLS-2$
		byte[] ecb = new byte[0x244];
		System.arraycopy(new byte[] { (byte) 0xD8, (byte) 0xE9, (byte) 0xE9, (byte) 0xF1 }, 0, ecb, 0x240, 4); // QZZ1 in EBCDIC
		Files.write(image.toPath(), ecb);
		Files.writeString(new File(image.getPath() + ".ztpf").toPath(), "listc: NAME=CE1CR0, ADDR=2000, LEN=8, TYPE=LISTC\n"); //$NON-NLS-1$ //$NON-NLS-2$
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationWorkingCopy config = manager.getLaunchConfigurationType("com.ibm.debug.PDTDaemonApplication") //$NON-NLS-1$
				.newInstance(null, "ecbview-test"); //$NON-NLS-1$
		config.setAttribute("com.ibm.debug.pdt.memoryImage", image.getAbsolutePath()); //$NON-NLS-1$
		config.setAttribute("com.ibm.debug.pdt.memoryAddress", "2000"); //$NON-NLS-1$ //$NON-NLS-2$
		AtomicReference<IMemoryRendering[]> tree = new AtomicReference<IMemoryRendering[]>();
		ILaunch launch = null;
		try
		{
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
			launch = config.launch(ILaunchManager.DEBUG_MODE, null);
			tree.set(renderings("com.ibm.tpf.memoryviews.ECBView", "com.ibm.tpf.memoryviews.viewpane.ECB.tree", 2)); //$NON-NLS-1$ //$NON-NLS-2$
			assertNotNull("the ECB view shows no maps of the ECB", tree.get()); //$NON-NLS-1$
			// a rendering is in its container before its map is read
			for (int i = 0; i < 100 && Arrays.stream(tree.get()).anyMatch(r -> ((MemoryMapRendering) r).getRootElement() == null); i++)
			{
				Thread.sleep(100);
			}
			TreeMap<String, MapElement> roots = new TreeMap<String, MapElement>();
			for (IMemoryRendering r : tree.get())
			{
				assertEquals(BigInteger.valueOf(0x2000), ((IMemoryBlockExtension) r.getMemoryBlock()).getBigBaseAddress());
				MapElement root = ((MemoryMapRendering) r).getRootElement().getChildren(true)[0];
				roots.put(root.getName(), root);
			}
			assertEquals("[EB0EB, ECB]", roots.keySet().toString()); //$NON-NLS-1$
			MemoryMap program = (MemoryMap) roots.get("ECB").getChildren(true)[3]; //$NON-NLS-1$
			assertEquals("QZZ1", new MemoryMapRenderer((MemoryMapRendering) tree.get()[0]).getString("CHAR:EBCDIC", program.getAddress(), program.getBytes(), "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// LISTC names no expression for its memory: its details show the ECB's
			IMemoryRendering[] details = renderings("com.ibm.tpf.memoryviews.LISTCView", TPFLISTCConstants.TPF_LISTC_DETAILS_ID, 1); //$NON-NLS-1$
			assertNotNull("the LISTC view shows no memory", details); //$NON-NLS-1$
			assertEquals(BigInteger.valueOf(0x2000), ((IMemoryBlockExtension) details[0].getMemoryBlock()).getBigBaseAddress());
		}
		finally
		{
			if (launch != null)
			{
				launch.terminate();
				manager.removeLaunch(launch);
			}
		}
	}

	/** The renderings of a view's container once it has at least the given number, or null after ten seconds. */
	private static IMemoryRendering[] renderings(String viewId, String containerId, int count) throws InterruptedException
	{
		AtomicReference<IMemoryRendering[]> found = new AtomicReference<IMemoryRendering[]>();
		for (int i = 0; i < 100 && found.get() == null; i++)
		{
			Display.getDefault().syncExec(() -> {
				try
				{
					TPFMemoryAbstractView view = (TPFMemoryAbstractView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
							.showView(viewId);
					IMemoryRendering[] r = view.getContainer(containerId).getRenderings();
					found.set(r.length >= count ? r : null);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			});
			if (found.get() == null)
			{
				Thread.sleep(100);
			}
		}
		return found.get();
	}

}
