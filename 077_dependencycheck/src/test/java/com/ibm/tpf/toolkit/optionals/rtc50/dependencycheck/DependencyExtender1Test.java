/*
 * Tests that the rtc50 DependencyExtender1 lets the integration offering install only with toolkit
 * 4.2.3 to 4.2.5 and RTC client 5.0.0 to 5.0.2000, qualifiers included.
 */
package com.ibm.tpf.toolkit.optionals.rtc50.dependencycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

import com.ibm.cic.agent.core.Agent;

public class DependencyExtender1Test
{
	private static IStatus installIntegration(String toolkitVersion, String rtcVersion)
	{
		Agent agent = new Agent();
		agent.install(Agent.offering(DependencyExtender1.TOOLKIT_OFFERING_ID, toolkitVersion), null);
		agent.install(Agent.offering(DependencyExtender1.RTC_OFFERING_ID, rtcVersion), null);
		return agent.install(Agent.offering(DependencyExtender1.INTEGRATION_OFFERING_ID, "1.0.0"), new DependencyExtender1());
	}

	@Test
	public void installsWithToolkit423To425AndRtc50To502()
	{
		assertTrue(installIntegration("4.2.3", "5.0.0").isOK());
		// Upper ends of both ranges: 4.2.5, and 5.0.2000 with a qualifier.
		assertTrue(installIntegration("4.2.5", "5.0.2000.v2014").isOK());
	}

	@Test
	public void refusesOutOfRangeVersions()
	{
		// Toolkit 4.2.4 is in range, and RTC 5.0.2001 is just past 5.0.2000, so the RTC
		// requirement is reported.
		IStatus status = installIntegration("4.2.4", "5.0.2001");
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage(), status.getMessage().contains("RTC client 5.0"));

		// Toolkit 4.2.6 is just past 4.2.5, and RTC 5.0.1000 is in range, so the toolkit
		// requirement is reported.
		status = installIntegration("4.2.6", "5.0.1000");
		assertTrue(status.getMessage(), status.getMessage().contains("TPF Toolkit 4.2.3"));
	}
}
