/*
 * Starts the bundle that holds ZODIntroductionActivator inside a running platform. It then checks
 * that the activator's introduction page has the expected title and that its first content element
 * is an image whose path names an existing file.
 */
package com.ibm.personalization.zodintroduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.personalization.ui.questionnaire.Page;
import com.ibm.personalization.ui.questionnaire.content.ImageElement;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

@RunWith(testsupport.InPlatform.class)
public class ZODIntroductionActivatorTest {

	@Test
	public void introductionPageShowsTheDebuggerImageOfTheBundle() throws Exception {
		Bundle bundle = FrameworkUtil.getBundle(ZODIntroductionActivator.class);
		bundle.start(Bundle.START_TRANSIENT);

		Page page = ZODIntroductionActivator.getDefault().getPage();

		assertEquals(Messages.ZODIntroductionActivator_0, page.getTitle());
		ImageElement image = (ImageElement) page.getContents().get(0);
		// The image path is also the assertion message, so a failure shows which file was
		// expected.
		assertTrue(image.getImagePath(), new File(image.getImagePath()).isFile());
	}
}
