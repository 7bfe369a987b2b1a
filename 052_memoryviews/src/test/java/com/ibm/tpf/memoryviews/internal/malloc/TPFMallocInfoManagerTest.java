package com.ibm.tpf.memoryviews.internal.malloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.malloc.filter.TPFMallocViewHostCommandProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Malloc view's lists come from the debug target's host console, which answers from the z/TPF
 * state written beside the memory image: the changed, in-use and freed blocks, their in-use and
 * corrupted states, and a block's details with its bytes from the image.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFMallocInfoManagerTest
{
	@Test
	public void theListsAndDetailsComeFromTheStateBesideTheImage() throws Exception
	{
		File image = File.createTempFile("malloc", ".bin"); //$NON-NLS-1$ //$NON-NLS-2$
		byte[] memory = new byte[0x40];
		memory[0x20] = (byte) 0xCA;
		memory[0x21] = (byte) 0xFE;
		Files.write(image.toPath(), memory);
		Files.writeString(new File(image.getPath() + ".ztpf").toPath(), "# malloc blocks of the ECB\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "malloc: ADDR=3020, LEN=10, APGM=QZZ1, STATE=INUSE, CHANGED=YES\n" //$NON-NLS-1$
				+ "malloc: ADDR=3000, LEN=20, APGM=QZZ2, STATE=INUSE\n" //$NON-NLS-1$
				+ "malloc: ADDR=3030, LEN=8, APGM=QZZ1, RPGM=QZZ3, STATE=FREE, CORRUPT=YES\n"); //$NON-NLS-1$
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationWorkingCopy config = manager.getLaunchConfigurationType("com.ibm.debug.PDTDaemonApplication") //$NON-NLS-1$
				.newInstance(null, "malloc-test"); //$NON-NLS-1$
		config.setAttribute("com.ibm.debug.pdt.memoryImage", image.getAbsolutePath()); //$NON-NLS-1$
		config.setAttribute("com.ibm.debug.pdt.memoryAddress", "3000"); //$NON-NLS-1$ //$NON-NLS-2$
		ILaunch launch = config.launch(ILaunchManager.DEBUG_MODE, null);
		TPFMallocViewHostCommandProvider commands = new TPFMallocViewHostCommandProvider(null);
		try
		{
			TPFMallocInfoManager mallocs = new TPFMallocInfoManager();
			mallocs.setHostCommandProvider(commands);
			assertTrue(mallocs.init(launch.getDebugTarget(), true));
			assertEquals(1, mallocs.getMallocNumbers(TPFMallocInfoManager.TYPE_CHANGED)[1]);
			assertEquals(2, mallocs.getMallocNumbers(TPFMallocInfoManager.TYPE_INUSE)[1]);
			Map<String, String> changed = mallocs.getMallocList(TPFMallocInfoManager.TYPE_CHANGED).get(0);
			assertEquals("3020", changed.get(TPFMallocInfoManager.NAME_Addr)); //$NON-NLS-1$
			assertEquals(MemoryViewsResource.tableColumnValue_yes, TPFMallocLabelProvider.getIDAttribute(changed, TPFMallocInfoManager.NAME_STATE_INUSE));
			Map<String, String> freed = mallocs.getMallocList(TPFMallocInfoManager.TYPE_FREED).get(0);
			assertEquals("QZZ3", freed.get(TPFMallocInfoManager.NAME_RPGM)); //$NON-NLS-1$
			assertEquals(MemoryViewsResource.tableColumnValue_no, TPFMallocLabelProvider.getIDAttribute(freed, TPFMallocInfoManager.NAME_STATE_INUSE));
			assertEquals(MemoryViewsResource.tableColumnValue_yes, TPFMallocLabelProvider.getIDAttribute(freed, TPFMallocInfoManager.NAME_STATE_CORRUPTED));
			// the details show the block's bytes in the memory image
			String details = mallocs.getMallocDetails(changed.get(TPFMallocInfoManager.NAME_ID));
			assertTrue(details, details.contains("00003020 CAFE0000")); //$NON-NLS-1$
		}
		finally
		{
			commands.dispose();
			launch.terminate();
			manager.removeLaunch(launch);
		}
	}
}
