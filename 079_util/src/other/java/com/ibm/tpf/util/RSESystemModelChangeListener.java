/*
 * Sets up the remote server launcher when a z/OS or Linux for zSeries connection appears in the
 * system model. The listener ignores any event whose type or resource type differs from the
 * checked values, any resource that is not a SystemConnection, other system types, and file
 * subsystems or launchers of other classes. When every check passes, it sets the server path,
 * picks the start script by system type, turns off daemon launch for z/OS only, and sets REXEC as
 * the launch type.
 */
package com.ibm.tpf.util;

import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.model.ISystemModelChangeEvent;
import com.ibm.etools.systems.model.ISystemModelChangeListener;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.etools.systems.subsystems.ServerLaunchType;
import com.ibm.etools.systems.subsystems.ServerLauncher;
import com.ibm.etools.systems.subsystems.impl.IBMServerLauncherImpl;
import com.ibm.etools.systems.universalfilesubsys.impl.UniversalFileSubSystemImpl;

public class RSESystemModelChangeListener implements ISystemModelChangeListener
{

	private static final String INSTALL_HOME = "dstore";
	private static final String START_COMMAND_zOS = "server.zseries";
	private static final String START_COMMAND_zLinux = "./server.linux";

	public void systemModelResourceChanged(ISystemModelChangeEvent event)
	{
	
		if (event.getEventType() != 1)
			return;
		if (event.getResourceType() != 2)
			return;
		if (!(event.getResource() instanceof SystemConnection))
			return;

		// get the connection that was just created
		SystemConnection createdConnection = (SystemConnection) event.getResource();

		// check that it is a z/OS or Linux for zSeries connection
		String systemType = createdConnection.getSystemType();
		// These two strings must match the ones tested again below, or a connection could pass
		// here and get no start script.
		if (!systemType.equals("z/OS") && !systemType.equals("Linux for zSeries"))
			return;

		// get the file subsystem
		RemoteFileSubSystem fileSubSystem =
			SystemPlugin.getTheSystemRegistry().getFileSubSystem(createdConnection);

		// make sure it is of the right type
		if (!(fileSubSystem instanceof UniversalFileSubSystemImpl))
			return;
		UniversalFileSubSystemImpl createdSubSystem = (UniversalFileSubSystemImpl) fileSubSystem;

		ServerLauncher sl = createdSubSystem.getRemoteServerLauncher();
		if (!(sl instanceof IBMServerLauncherImpl))
			return;

		IBMServerLauncherImpl isl = (IBMServerLauncherImpl) sl;

		// The same relative install directory is used for both system types.
		isl.setServerPath(INSTALL_HOME);
		if (systemType.equals("z/OS"))
		{
			isl.setServerScript(START_COMMAND_zOS);

			 // disable the Daemon Mode launch
			isl.enableServerLaunchType(ServerLaunchType.DAEMON_LITERAL, false);
		}
		else if (systemType.equals("Linux for zSeries"))
		{
			isl.setServerScript(START_COMMAND_zLinux);
		}
		
		// This runs for both system types, so REXEC becomes the launch type for every connection
		// that reaches this point.
		isl.setServerLaunchType(ServerLaunchType.REXEC_LITERAL);


	
	}
}
