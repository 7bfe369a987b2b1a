package com.ibm.tpf.memoryviews.internal.customview;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The custom view's rule file selection is empty until a configuration file has been found.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFCustomViewMonitorAssistantTest
{
	@Test
	public void theRuleFileSelectionIsEmptyBeforeAConfigurationFileIsFound()
	{
		TPFCustomViewMonitorAssistant assistant = new TPFCustomViewMonitorAssistant(null);
		assertTrue(assistant.getCustomerRuleFileProvider().getSelection().isEmpty());
	}
}
