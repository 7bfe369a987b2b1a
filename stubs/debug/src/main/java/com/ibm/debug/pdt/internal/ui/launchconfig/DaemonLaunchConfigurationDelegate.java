/*
 * Stand-in for the IBM debugger's incoming-debug launch configurations
 * (com.ibm.debug.pdt.internal.ui.launchconfig.DaemonLaunchConfigurationDelegate): finds the
 * saved launch configurations by name. No debug engine runs here: launching one starts a debug
 * target on this machine (PDTDebugTarget), whose memory image is empty, or holds the bytes of the
 * file named by the attribute ATTR_MEMORY_IMAGE from the hexadecimal address ATTR_MEMORY_ADDRESS,
 * the address of the suspended thread's ECB; the host console answers from the z/TPF state in the
 * file of the image's name with ".ztpf" added (format at the top of ZTPFHostConsole).
 */
package com.ibm.debug.pdt.internal.ui.launchconfig;

import java.util.ArrayList;
import java.util.List;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class DaemonLaunchConfigurationDelegate implements ILaunchConfigurationDelegate
{
	/** The type of the incoming debug launch configurations. */
	public static final String TYPE_ID = "com.ibm.debug.PDTDaemonApplication"; //$NON-NLS-1$

	/** The file whose bytes the target's memory holds (none: the memory is empty). */
	public static final String ATTR_MEMORY_IMAGE = "com.ibm.debug.pdt.memoryImage"; //$NON-NLS-1$
	/** The hexadecimal address the image starts at (none: 0). */
	public static final String ATTR_MEMORY_ADDRESS = "com.ibm.debug.pdt.memoryAddress"; //$NON-NLS-1$

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException
	{
		final String name = configuration.getName();
		PICLAbstractStartupInfo info = new PICLAbstractStartupInfo() {
		};
		info.setTitle(name);
		PDTDebugTarget target = new PDTDebugTarget(launch, name, info);
		String image = configuration.getAttribute(ATTR_MEMORY_IMAGE, ""); //$NON-NLS-1$
		if (image.length() > 0)
		{
			try
			{
				byte[] bytes = Files.readAllBytes(Paths.get(image));
				// the image holds the suspended thread's ECB
				target.setEcbAddress(target.evaluateAddress(configuration.getAttribute(ATTR_MEMORY_ADDRESS, "0"))); //$NON-NLS-1$
				target.writeMemory(target.evaluateAddress("ecbptr").longValue(), bytes); //$NON-NLS-1$
				// the z/TPF state of the ECB's system stands beside the image
				target.setStateFile(Paths.get(image + ".ztpf")); //$NON-NLS-1$
			}
			catch (IOException e)
			{
				throw new CoreException(new Status(IStatus.ERROR, "com.ibm.debug.pdt", //$NON-NLS-1$
						"The memory image " + image + " of " + name + " cannot be read: " + e.getMessage(), e)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		launch.addDebugTarget(target);
		target.fireCreationEvent();
		// the thread stays suspended: the views read the memory of its frame
		target.getMainThread().fireSuspendEvent(DebugEvent.CLIENT_REQUEST);
	}

	/**
	 * @return the launch configurations named name (none when there is none)
	 */
	public static ILaunchConfiguration[] findExistingIncomingLaunchConfigs(String name)
	{
		List<ILaunchConfiguration> found = new ArrayList<ILaunchConfiguration>();
		try
		{
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
			ILaunchConfigurationType type = manager.getLaunchConfigurationType(TYPE_ID);
			for (ILaunchConfiguration c : type == null ? manager.getLaunchConfigurations() : manager.getLaunchConfigurations(type))
			{
				if (c.getName().equals(name))
					found.add(c);
			}
		}
		catch (CoreException e)
		{
			// none readable
		}
		return found.toArray(new ILaunchConfiguration[found.size()]);
	}
}
