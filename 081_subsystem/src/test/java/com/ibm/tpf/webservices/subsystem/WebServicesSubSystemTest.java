package com.ibm.tpf.webservices.subsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.system.core.ITPFConstants;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.core.TPFSystemType;
import com.ibm.tpf.webservices.subsystem.model.WebService;
import com.ibm.tpf.webservices.subsystem.model.WebServiceAdapter;
import com.ibm.tpf.webservices.subsystem.actions.AddAction;
import com.ibm.tpf.webservices.subsystem.actions.DeployAction;
import com.ibm.tpf.webservices.subsystem.actions.RefreshWSAction;
import com.ibm.tpf.webservices.subsystem.actions.RemoveAction;
import com.ibm.tpf.webservices.subsystem.actions.UnDeployAction;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A TPF connection has the web services subsystems; against the z/TPF stand-in (stubs/ztpf, run as
 * its own process on loopback), the subsystem's filter string "*" lists the provider deployment
 * descriptor that Deploy put in /etc/tpf-ws as Unused, and the Web service's actions Add, Deploy,
 * Undeploy, Refresh and Remove change its status on z/TPF.
 */
@RunWith(testsupport.InPlatform.class)
public class WebServicesSubSystemTest
{
	@Test
	public void addDeployAndListAProviderWebService() throws Exception
	{
		File root = Files.createTempDirectory("ztpf").toFile(); //$NON-NLS-1$
		File tpfws = new File(root, "etc/tpf-ws"); //$NON-NLS-1$
		tpfws.mkdirs();
		// as the Deploy action puts it there over FTP
		Files.write(new File(tpfws, "hello.xml").toPath(), ("<ztpf:ProviderDeploymentDescriptor xmlns:ztpf=\"http://www.ibm.com/xmlns/prod/ztpf/soap\">" //$NON-NLS-1$
				+ "<ztpf:ServiceURI>/hello</ztpf:ServiceURI><ztpf:Wrapper>QHEL</ztpf:Wrapper></ztpf:ProviderDeploymentDescriptor>").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		String java = System.getProperty("java.home") + "/bin/java"; //$NON-NLS-1$ //$NON-NLS-2$
		String classes = new File(System.getProperty("user.dir"), "target/classes").getAbsolutePath(); //$NON-NLS-1$ //$NON-NLS-2$
		Process server = new ProcessBuilder(java, "-cp", classes, "ztpfserver.ZTPFServer", "0", "0", root.getAbsolutePath()) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				.redirectErrorStream(true).start();
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = null;
		String oldPort = TPFPlugin.getDefault().getPreferenceStore().getString(ITPFConstants.PREFS_DBG_SERVER_PORT);
		try
		{
			String started = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			Matcher m = Pattern.compile("requests on port (\\d+)").matcher(String.valueOf(started)); //$NON-NLS-1$
			assertTrue(started, m.find());
			// the subsystems' connector sets no port, so requests go to the TPF server port setting
			TPFPlugin.getDefault().getPreferenceStore().setValue(ITPFConstants.PREFS_DBG_SERVER_PORT, m.group(1));

			host = registry.createHost(TPFSystemType.getTypeInfo(), "tpfwstest", "127.0.0.1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			WebServicesSubSystem ws = null;
			int kinds = 0;
			for (ISubSystem ss : host.getSubSystems())
			{
				if (ss instanceof WebServicesSubSystem)
					ws = (WebServicesSubSystem) ss;
				if (ss instanceof AbstractWebServicesSubSystem)
					kinds++;
			}
			assertNotNull(ws);
			assertEquals(3, kinds);

			// the descriptor that Deploy sent is listed as Unused until Add
			Object[] children = ws.resolveFilterStrings(new String[] { "*" }, null); //$NON-NLS-1$
			assertEquals(1, children.length);
			assertTrue(String.valueOf(children[0]), children[0] instanceof WebService);
			WebService service = (WebService) children[0];
			assertEquals("hello.xml", service.getDDName()); //$NON-NLS-1$
			assertEquals("Unused", service.getStatus()); //$NON-NLS-1$
			assertEquals("/hello", service.getUri()); //$NON-NLS-1$

			// the actions of its context menu, each refreshing the service's attributes after it
			String[] after = { "Undeployed", "Deployed", "Undeployed", "Deployed", "Deployed", "Undeployed", "Unused" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			final String[] status = new String[after.length];
			final Object[] icons = new Object[after.length];
			final WebServiceAdapter adapter = (WebServiceAdapter) Platform.getAdapterManager().getAdapter(service, ISystemViewElementAdapter.class);
			Display.getDefault().syncExec(() -> {
				Shell shell = Display.getDefault().getActiveShell();
				SystemBaseAction[] actions = { new AddAction(shell), new DeployAction(shell), new UnDeployAction(shell), new DeployAction(shell),
						new RefreshWSAction(shell), new UnDeployAction(shell), new RemoveAction(shell) };
				for (int i = 0; i < actions.length; i++)
				{
					actions[i].setSelection(new StructuredSelection(service));
					if (actions[i].isEnabled())
						actions[i].run();
					status[i] = service.getStatus();
					icons[i] = adapter.getImageDescriptor(service).createImage(false);
				}
			});
			assertEquals(Arrays.asList(after), Arrays.asList(status));
			// each status has its icon (deployed and undeployed ones overlay the service's)
			assertFalse(Arrays.asList(icons).contains(null));
			assertEquals("BSS", service.getSubSystemName()); //$NON-NLS-1$
		}
		finally
		{
			TPFPlugin.getDefault().getPreferenceStore().setValue(ITPFConstants.PREFS_DBG_SERVER_PORT, oldPort);
			if (host != null)
			{
				registry.deleteHost(host);
			}
			server.destroy();
		}
	}
}
