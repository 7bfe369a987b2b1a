/*
 * Builds a TPF host through the RSE registry and finds its subsystem named "Debug". It stores a
 * session in that subsystem as a filter and parses the filter's string back into a
 * RegistrationPacket. It then checks that the packet's persisted form keeps the original string
 * and carries a new flag, and that the XML connect packet holds the session's fields. The host is
 * deleted in finally, so a failed assertion does not leave the connection in the registry.
 */
package com.ibm.tpf.system.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.subsystem.debug.core.RegistrationPacket;
import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem;
import com.ibm.tpf.subsystem.debug.core.XMLRegistrationPacket;
import com.ibm.tpf.system.util.SessionTypeEnum;

import java.io.StringWriter;
import java.util.Vector;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The TPF system type: a TPF connection has the debug and PA subsystems, a debug session is a
 * filter of the debug subsystem whose string reads back as a registration, and the plug-in's
 * messages are loaded.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFSystemSessionsTest
{
	private static final String SESSION = "0|WORKSTATIONNAME=ws1|127.0.0.1|0A0B0C|LNIATA|registraton.Program|ABCDEF*|CREATETRACE|NOUSERTOKEN|" //$NON-NLS-1$
			+ "EBW000|LENGTHSPECIFIED|3|==|C'ABC'|TraceGlobalInitializationFunctions|"; //$NON-NLS-1$

	@Test
	public void aTPFConnectionKeepsDebugSessions() throws Exception
	{
		assertNotNull("the TPF system type is not registered", TPFSystemType.getTypeInfo());
		assertNotNull(TPFPlugin.getDefault());
		// Requiring "resolved" in the message text checks that the plug-in's messages were
		// actually loaded, not only that the plug-in exists.
		assertTrue(TPFPlugin.getDefault().getPluginMessage("TPFT2125").getLevelOneText().contains("resolved")); //$NON-NLS-1$ //$NON-NLS-2$

		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(TPFSystemType.getTypeInfo(), "tpftest", "127.0.0.1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try
		{
			assertTrue(host instanceof TPFSystem);
			TPFDbgSubSystem debug = null;
			// The loop keeps the last subsystem that is both a TPFDbgSubSystem and named "Debug",
			// so the PA subsystem is never picked.
			for (ISubSystem ss : host.getSubSystems())
			{
				if (ss instanceof TPFDbgSubSystem && "Debug".equals(ss.getName())) //$NON-NLS-1$
					debug = (TPFDbgSubSystem) ss;
			}
			assertNotNull("no debug subsystem", debug);
			// A newly created host has no sessions, so the filter added next is the only child.
			assertFalse(debug.hasChildren());

			ISystemFilter session = debug.getSessionPool().createSystemFilter("s1", new String[] { SESSION }); //$NON-NLS-1$
			assertNotNull(session);
			ISystemFilterReference ref = debug.getFilterReferenceWithAbsoluteName("s1"); //$NON-NLS-1$
			assertNotNull(ref);

			// The reference's name becomes the packet's session name, which the XML check expects
			// as <SessionName>s1</SessionName>.
			RegistrationPacket packet = new RegistrationPacket(ref.getReferencedFilter().getFilterStrings()[0], SessionTypeEnum.DEBUG, ref.getName());
			assertEquals("ws1", packet.getWorkstationNameAsEntered()); //$NON-NLS-1$
			assertEquals("127.0.0.1", packet.getWorkstationIP()); //$NON-NLS-1$
			assertEquals("[ABCD, EF*]", packet.getProgramList().toString()); //$NON-NLS-1$
			assertEquals("EBW000", packet.getConditionOperand1()); //$NON-NLS-1$
			assertTrue(packet.isTraceGlobalInitFunctions());

			packet.setUseDebugInfoLocators(true);
			String saved = packet.generatePersistableString();
			// The original string must stay an unchanged prefix, with the locator flag added after
			// it.
			assertTrue(saved, saved.startsWith(SESSION) && saved.contains("USEDEBUGINFOLOCATORS")); //$NON-NLS-1$
			// Parsing the saved string again shows that the flag survives a round trip.
			assertTrue(new RegistrationPacket(saved, SessionTypeEnum.DEBUG, "s1").isUseDebugInfoLocators()); //$NON-NLS-1$

			Vector<RegistrationPacket> packets = new Vector<RegistrationPacket>();
			packets.add(packet);
			StringWriter xml = new StringWriter();
			new XMLRegistrationPacket(packets, null, "").getPacket().save(xml); //$NON-NLS-1$
			String text = xml.toString();
			assertTrue(text, text.contains("RequestType=\"Connect\"") && text.contains("<SessionName>s1</SessionName>") //$NON-NLS-1$ //$NON-NLS-2$
					&& text.contains("<Cond_Operand1>EBW000</Cond_Operand1>") && text.contains("<Program>ABCD</Program>")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		finally
		{
			// Deleting the host here keeps later tests from finding a leftover "tpftest"
			// connection.
			registry.deleteHost(host);
		}
	}
}
