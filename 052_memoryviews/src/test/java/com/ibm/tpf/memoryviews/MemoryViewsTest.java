/*
 * Runs inside a live workbench and checks that the memory views, the TPF debug perspective and the
 * renderings are registered and show what a debug session holds. Each session is a
 * PDTDaemonApplication launch that points at a memory image file, loaded at a hexadecimal address,
 * and a z/TPF state text file named like the image with ".ztpf" added. withTarget builds both
 * files and launches the session. shown and renderings poll the views on the UI thread through
 * syncExec for up to about ten seconds, since views fill in asynchronously. Each launch is
 * terminated and removed in a finally block, because a later test picks its launch as
 * getLaunches()[0].
 */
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
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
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
	/**
	 * Each pair is a view id and the simple class name expected for it; the id also serves as the
	 * failure message.
	 */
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
		// Assertions inside syncExec fail on the UI thread, so the Throwable is kept here and
		// thrown again on the test thread, where JUnit sees it.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try
			{
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				for (String[] view : VIEWS)
				{
					IViewPart part = page.showView(view[0]);
					assertEquals(view[0], view[1], part.getClass().getSimpleName());
					// Each view is hidden again, so the page is left as it was found.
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
		// Eight bytes, which the map below splits into two four-byte fields at offsets 0 and 4.
		Files.write(image.toPath(), new byte[] { 0x00, 0x00, 0x12, 0x34, (byte) 0xC1, (byte) 0xC2, (byte) 0xC3, 0x40 });
		File map = new File(dir, "ECB.xml"); //$NON-NLS-1$
		Files.writeString(map.toPath(), "<memorymap name=\"ECB\" length=\"8\">" //$NON-NLS-1$
				+ "<field name=\"CE1CR0\" offset=\"0\" length=\"4\"/>" //$NON-NLS-1$
				+ "<field name=\"CE1NAME\" offset=\"0x4\" length=\"4\" type=\"CHAR\"/></memorymap>"); //$NON-NLS-1$

		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationWorkingCopy config = manager.getLaunchConfigurationType("com.ibm.debug.PDTDaemonApplication") //$NON-NLS-1$
				.newInstance(null, "memoryviews-test"); //$NON-NLS-1$
		config.setAttribute("com.ibm.debug.pdt.memoryImage", image.getAbsolutePath()); //$NON-NLS-1$
		// The address is read as hexadecimal, so image offset 0 sits at 0x1000; the read at 0x1002
		// below gets image bytes 2 and 3, that is 0x12 and 0x34.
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
			// The rendering is used without a container, so null is passed for it.
			rendering.init(null, block);
			rendering.refresh();
			MapElement ecb = rendering.getRootElement();
			assertEquals("ECB", ecb.getName()); //$NON-NLS-1$
			// The children come back in the map's field order: CE1CR0 first, then CE1NAME.
			MemoryMap cr0 = (MemoryMap) ecb.getChildren(true)[0];
			MemoryMap name = (MemoryMap) ecb.getChildren(true)[1];
			MemoryMapRenderer renderer = new MemoryMapRenderer(rendering);
			// The type key is built as "type:displayType"; the four bytes 00 00 12 34 come out as
			// the hex string "00001234".
			assertEquals("00001234", renderer.getString(cr0.getType() + ":" + cr0.getDisplayType(), cr0.getAddress(), cr0.getBytes(), "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals("ABC ", renderer.getString(name.getType() + ":" + name.getDisplayType(), name.getAddress(), name.getBytes(), "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// a write to the memory shows as a changed field on the next read
			block.setValue(BigInteger.valueOf(4), new byte[] { (byte) 0xC4 });
			// setValue takes an offset from the block's base, so offset 4 is 0x1004, the first
			// byte of CE1NAME; the layout must be refreshed before hasChanged can report the
			// write.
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
		// The state names one LISTC entry at 0x2000 with length 8.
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
			// The test waits until the ECB tree container holds at least two renderings, or gets
			// null after about ten seconds.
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
				// Every map is laid over the block at 0x2000, the address given to the launch.
				assertEquals(BigInteger.valueOf(0x2000), ((IMemoryBlockExtension) r.getMemoryBlock()).getBigBaseAddress());
				MapElement root = ((MemoryMapRendering) r).getRootElement().getChildren(true)[0];
				// The TreeMap sorts the roots by name, so the key set prints in alphabetical order
				// whatever order the renderings came in.
				roots.put(root.getName(), root);
			}
			assertEquals("[EB0EB, ECB]", roots.keySet().toString()); //$NON-NLS-1$
			// The fourth field of the ECB map is the one that starts at offset 0x240, where the
			// image was given its four bytes.
			MemoryMap program = (MemoryMap) roots.get("ECB").getChildren(true)[3]; //$NON-NLS-1$
			assertEquals("QZZ1", new MemoryMapRenderer((MemoryMapRendering) tree.get()[0]).getString("CHAR:EBCDIC", program.getAddress(), program.getBytes(), "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// LISTC names no expression for its memory: its details show the ECB's
			IMemoryRendering[] details = renderings("com.ibm.tpf.memoryviews.LISTCView", TPFLISTCConstants.TPF_LISTC_DETAILS_ID, 1); //$NON-NLS-1$
			assertNotNull("the LISTC view shows no memory", details); //$NON-NLS-1$
			// The details use the ECB's block, which starts at 0x2000.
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

	/**
	 * Runs the body with an incoming debug session on an image of 0x6000 bytes at 2000 (the
	 * bytes given at their addresses) and the z/TPF state beside it, the Debug view shown.
	 */
	private static void withTarget(String state, Object[][] bytesAt, Callable<Void> body) throws Exception
	{
		File image = File.createTempFile("state", ".bin"); //$NON-NLS-1$ //$NON-NLS-2$
		byte[] memory = new byte[0x6000];
		for (Object[] b : bytesAt)
		{
			// A String value is encoded in the IBM1047 code page; a byte[] is copied as it is.
			byte[] value = b[1] instanceof String ? ((String) b[1]).getBytes("IBM1047") : (byte[]) b[1]; //$NON-NLS-1$
			// The image starts at 0x2000, so the offset is address minus 0x2000; for example,
			// {0x3200, "MYDECB"} lands at offset 0x1200.
			System.arraycopy(value, 0, memory, (Integer) b[0] - 0x2000, value.length);
		}
		Files.write(image.toPath(), memory);
		Files.writeString(new File(image.getPath() + ".ztpf").toPath(), state); //$NON-NLS-1$
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationWorkingCopy config = manager.getLaunchConfigurationType("com.ibm.debug.PDTDaemonApplication") //$NON-NLS-1$
				.newInstance(null, "state-test"); //$NON-NLS-1$
		config.setAttribute("com.ibm.debug.pdt.memoryImage", image.getAbsolutePath()); //$NON-NLS-1$
		config.setAttribute("com.ibm.debug.pdt.memoryAddress", "2000"); //$NON-NLS-1$ //$NON-NLS-2$
		ILaunch launch = null;
		try
		{
			Display.getDefault().syncExec(() -> show(IDebugUIConstants.ID_DEBUG_VIEW));
			launch = config.launch(ILaunchManager.DEBUG_MODE, null);
			// The body runs on the test thread, so its calls to shown and renderings can sleep
			// between polls; each UI access does its own syncExec.
			body.call();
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

	/**
	 * What a view's pane shows (its tables' cells and texts; with no pane, what its window shows)
	 * once it holds the text, or after ten seconds.
	 */
	private static String shown(String viewId, String containerId, String expected) throws InterruptedException
	{
		StringBuilder text = new StringBuilder();
		// At most 100 tries with a 100 ms sleep before each read. The text is rebuilt on every
		// try, and the last one is returned even without the expected text, so a failed assertion
		// prints what was shown.
		for (int i = 0; i < 100 && text.indexOf(expected) < 0; i++)
		{
			Thread.sleep(100);
			text.setLength(0);
			Display.getDefault().syncExec(() -> {
				// showView returns the view that is already open, and brings it up if it was
				// hidden.
				IViewPart part = show(viewId);
				if (containerId == null)
				{
					text.append(texts(part.getSite().getShell()));
					return;
				}
				for (IMemoryRendering r : ((TPFMemoryAbstractView) part).getContainer(containerId).getRenderings())
				{
					try
					{
						text.append(texts(r.getControl()));
					}
					catch (NullPointerException e)
					{
						// a table rendering has no control until it has made its viewer
					}
				}
			});
		}
		return text.toString();
	}

	private static IViewPart show(String viewId)
	{
		try
		{
			return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(viewId);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private static String texts(Control control)
	{
		StringBuilder b = new StringBuilder();
		if (control instanceof Table)
		{
			for (TableItem item : ((Table) control).getItems())
			{
				// At least one column is read, since a table with no columns still shows its item
				// text in column 0.
				for (int c = 0; c < Math.max(1, ((Table) control).getColumnCount()); c++)
				{
					b.append(item.getText(c)).append('|');
				}
				// Rows whose data is a map, such as malloc entries, add that map's toString after
				// their cells.
				b.append(item.getData() instanceof Map ? item.getData() : "").append('\n'); //$NON-NLS-1$
			}
		}
		else if (control instanceof Tree)
		{
			b.append(rows(((Tree) control).getItems(), ((Tree) control).getColumnCount()));
		}
		else if (control instanceof Text || control instanceof StyledText)
		{
			b.append(control instanceof Text ? ((Text) control).getText() : ((StyledText) control).getText()).append('\n');
		}
		else if (control instanceof Composite)
		{
			// Composites are searched recursively; any other kind of control adds nothing.
			for (Control child : ((Composite) control).getChildren())
			{
				b.append(texts(child));
			}
		}
		return b.toString();
	}

	/** A tree's rows, each item's cells ended by '|', its child rows after it. */
	private static String rows(TreeItem[] items, int columns)
	{
		StringBuilder b = new StringBuilder();
		for (TreeItem item : items)
		{
			for (int c = 0; c < Math.max(1, columns); c++)
			{
				b.append(item.getText(c)).append('|');
			}
			b.append('\n').append(rows(item.getItems(), columns));
		}
		return b.toString();
	}

	@Test
	public void theALASCViewListsTheStatesEntries() throws Exception
	{
		withTarget("alasc: ALET=00010002, ASC=PRIMARY\nalasc: ALET=00010003, ASC=SECONDARY\n", new Object[0][], () -> { //$NON-NLS-1$
			// The test waits for the second ALET, then checks that the first ALET and the second
			// entry's ASC are shown too.
			String rows = shown("com.ibm.tpf.memoryviews.ALASCView", "com.ibm.tpf.memoryviews.viewpane.alasc.index", "00010003"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertTrue(rows, rows.contains("00010002") && rows.contains("SECONDARY")); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		});
	}

	@Test
	public void theDECBViewShowsEachDECBsFieldsAndHold() throws Exception
	{
		// Two DECBs, each with its name written into memory at its address; only OTHER has a hold.
		withTarget("decb: ADDR=3200, NAME=MYDECB\ndecb: ADDR=3300, NAME=OTHER\nhold: FILE_ADDR=000000000012A000, RECORD_ID=AB, DECB=OTHER\n", //$NON-NLS-1$
				new Object[][] { { 0x3200, "MYDECB" }, { 0x3300, "OTHER" } }, () -> { //$NON-NLS-1$ //$NON-NLS-2$
					String rows = shown("com.ibm.tpf.memoryviews.DECBView", "com.ibm.tpf.memoryviews.viewpane.DECB.table", "OTHER"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					// The MYDECB row shows NO with empty hold columns, and the OTHER row shows
					// YES, the file address and the record ID.
					assertTrue(rows, rows.matches("(?s).*3200\\|MYDECB[. ]*\\|.*\\|NO\\|\\|\\|.*3300\\|OTHER[. ]*\\|.*\\|YES\\|000000000012A000\\|AB\\|.*")); //$NON-NLS-1$
					return null;
				});
	}

	@Test
	public void theDataLevelsShowTheirHolds() throws Exception
	{
		// The hold is on level D1, and 0x1234 is written at 0x2110 for the level table to show.
		withTarget("hold: FILE_ADDR=000000000012A000, RECORD_ID=AB, LEVEL=D1\n", new Object[][] { { 0x2110, new byte[] { 0x12, 0x34 } } }, () -> { //$NON-NLS-1$
			String rows = shown("com.ibm.tpf.memoryviews.DataLevelView", "com.ibm.tpf.memoryviews.viewpane.datalevel.table", "DF"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// D1 shows its bytes followed by zeros, YES and the hold's file address and record ID;
			// D2 shows only zeros and NO.
			assertTrue(rows, rows.matches("(?s).*\\|D1\\|1234[0 ]*\\|YES\\|000000000012A000\\|AB\\|.*\\|D2\\|0+\\|NO\\|.*")); //$NON-NLS-1$
			return null;
		});
	}

	@Test
	public void theSW00SRViewShowsItsSummaryAndKeys() throws Exception
	{
		// one SW00SR, with its DBIFB
		withTarget("sw00sr: ADDR=7000, REF=GR12, DBIFB=7100\nkey: SW00SR=7000, TEXT=KEY1 PKY=80 UP\n", new Object[0][], () -> { //$NON-NLS-1$
			String rows = shown("com.ibm.tpf.memoryviews.SW00SRView", "com.ibm.tpf.memoryviews.viewpane.SW00SR.summary", "GR12"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertTrue(rows, rows.contains("|7000|GR12|")); //$NON-NLS-1$
			// With no container id, the whole window's text is searched, which takes in the keys
			// text.
			String keys = shown("com.ibm.tpf.memoryviews.SW00SRView", null, "KEY1"); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(keys, keys.contains("KEY1 PKY=80 UP")); //$NON-NLS-1$
			return null;
		});
	}

	@Test
	public void theECBTraceViewShowsTheStatesTraceEntries() throws Exception
	{
		// the view takes the trace when the session starts
		Display.getDefault().syncExec(() -> show("com.ibm.tpf.lpex.editor.report.TPFECBTraceView")); //$NON-NLS-1$
		withTarget("ecb trace: GRP1 QZZ1 LSET01 qzz1.o 01A0 001 000010 E3BBB2E8F1000000 QZZ1 GETCC D1,L1\n" //$NON-NLS-1$
				+ "ecb trace: GRP1 QZZ1 LSET01 qzz1.o 01A4 002 000014 E3BBB2E8F1001000 QZZ1 RELCC D1\n", new Object[0][], () -> { //$NON-NLS-1$
					String text = shown("com.ibm.tpf.lpex.editor.report.TPFECBTraceView", null, "RELCC|"); //$NON-NLS-1$ //$NON-NLS-2$
					// The first check reads the trace text; the second reads a table row of
					// opcode, group, program, set, object, displacement, number and offset.
					assertTrue(text, text.matches("(?s).*QZZ1 GETCC D1,L1 +E3BBB2E8 F1000000.*QZZ1 RELCC D1 .*")); //$NON-NLS-1$
					assertTrue(text, text.contains("\nGETCC|GRP1|QZZ1|LSET01|qzz1.o|01A0|001|000010|")); //$NON-NLS-1$
					// a changed state shows when the view is opened again
					File state = new File(DebugPlugin.getDefault().getLaunchManager().getLaunches()[0].getLaunchConfiguration()
							.getAttribute("com.ibm.debug.pdt.memoryImage", "") + ".ztpf"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					// The state file is rewritten and the view closed, so the reopened view must
					// read the state again.
					Files.writeString(state.toPath(), Files.readString(state.toPath()).replace("RELCC", "FILEC")); //$NON-NLS-1$ //$NON-NLS-2$
					Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
							.hideView(show("com.ibm.tpf.lpex.editor.report.TPFECBTraceView"))); //$NON-NLS-1$
					text = shown("com.ibm.tpf.lpex.editor.report.TPFECBTraceView", null, "FILEC|"); //$NON-NLS-1$ //$NON-NLS-2$
					assertTrue(text, text.contains("\nFILEC|GRP1|") && !text.contains("RELCC")); //$NON-NLS-1$ //$NON-NLS-2$
					return null;
				});
	}

	/** The renderings of a view's container once it has at least the given number, or null after ten seconds. */
	private static IMemoryRendering[] renderings(String viewId, String containerId, int count) throws InterruptedException
	{
		AtomicReference<IMemoryRendering[]> found = new AtomicReference<IMemoryRendering[]>();
		// Up to 100 tries, sleeping 100 ms only after a miss, so this gives up after about ten
		// seconds.
		for (int i = 0; i < 100 && found.get() == null; i++)
		{
			Display.getDefault().syncExec(() -> {
				try
				{
					TPFMemoryAbstractView view = (TPFMemoryAbstractView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
							.showView(viewId);
					IMemoryRendering[] r = view.getContainer(containerId).getRenderings();
					// Too few renderings count as not found, which keeps the loop polling.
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
