/*
 * Tests DependencyExtender1 through an Agent. The toolkit and RTC offerings are installed first
 * with no extender. Then the integration offering is installed with DependencyExtender1, and its
 * status decides whether the integration is added to the installed offerings.
 */
package com.ibm.tpf.toolkit.optionals.rtc.dependencycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

import com.ibm.cic.agent.core.Agent;

public class DependencyExtender1Test
{
	private static Agent agentWith(String toolkitVersion, String rtcVersion)
	{
		Agent agent = new Agent();
		agent.install(Agent.offering(DependencyExtender1.TOOLKIT_OFFERING_ID, toolkitVersion), null);
		agent.install(Agent.offering(DependencyExtender1.RTC_OFFERING_ID, rtcVersion), null);
		return agent;
	}

	@Test
	public void installsWithToolkit427AndRtc406()
	{
		// The qualifier in 4.0.6000.v20140128 does not stop it counting as RTC 4.0.6.
		Agent agent = agentWith("4.2.7", "4.0.6000.v20140128");
		IStatus status = agent.install(Agent.offering(DependencyExtender1.INTEGRATION_OFFERING_ID, "1.0.0"), new DependencyExtender1());
		assertTrue(status.toString(), status.isOK());
		// Three offerings: the toolkit, RTC and the accepted integration.
		assertEquals(3, agent.getInstalledOfferings().length);
	}

	@Test
	public void refusesOtherRtcAndReportsTheToolkitFirst()
	{
		// Toolkit 4.2.6 is accepted, so only the RTC version 4.0.5000 fails here.
		Agent agent = agentWith("4.2.6", "4.0.5000");
		IStatus status = agent.install(Agent.offering(DependencyExtender1.INTEGRATION_OFFERING_ID, "1.0.0"), new DependencyExtender1());
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(DependencyExtender1.PLUGIN_ID, status.getPlugin());
		assertTrue(status.getMessage(), status.getMessage().contains("RTC client 4.0.6"));
		// The refused integration is not installed, so only the two offerings from agentWith
		// remain.
		assertEquals(2, agent.getInstalledOfferings().length);

		// Toolkit 4.2.8 is outside 4.2.6 to 4.2.7 while RTC is also wrong, and the message names
		// the toolkit requirement.
		status = agentWith("4.2.8", "4.0.5000").install(Agent.offering(DependencyExtender1.INTEGRATION_OFFERING_ID, "1.0.0"), new DependencyExtender1());
		assertTrue(status.getMessage(), status.getMessage().contains("TPF Toolkit 4.2.6 or 4.2.7"));
	}
}
