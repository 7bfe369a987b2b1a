/*
 * The generator tests subclass TDDTXMLFileGenerator with the root r, override addCustomNodes and
 * feed addXMLDocumentToWriter a document text. removeChild of JAMDescriptorGenerator is private,
 * so it is reached by reflection. The TPFSHARE test sets two static fields of TPFEnvVarResolver on
 * the UI thread and puts their old values back afterwards.
 */
package com.ibm.tpf.dfdl.core.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.dfdl.core.ui.wizards.NewEventMessageWizardPage;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.w3c.dom.Element;

/**
 * The generators update the descriptor file's document: the elements they add take the root's
 * namespace, a failed update is not written, and a list rebuilt from the wizard replaces the old one.
 * A message whose template cannot be read from TPFSHARE is not generated.
 */
@RunWith(testsupport.InPlatform.class)
public class TDDTXMLFileGeneratorTest {

	/** A generator that adds the element b under the root. */
	private static TDDTXMLFileGenerator addingB() {
		return new TDDTXMLFileGenerator("r") { //$NON-NLS-1$
			@Override
			protected void addCustomNodes() {
				// xmlRootElement is the root of the document being updated.
				createCustomNode(xmlRootElement, "b"); //$NON-NLS-1$
			}
		};
	}

	@Test
	public void elementsOfADefaultNamespaceRootTakeNoPrefix() throws Exception {
		StringWriter writer = new StringWriter();
		// The root uses a default namespace with no prefix; the check for "null:" makes sure the
		// missing prefix is not written out as text.
		addingB().addXMLDocumentToWriter(writer, "<r xmlns=\"urn:t\"><a/></r>", false); //$NON-NLS-1$
		String text = writer.toString();
		assertTrue(text, text.contains("<b")); //$NON-NLS-1$
		assertEquals(text, -1, text.indexOf("null:")); //$NON-NLS-1$
	}

	@Test
	public void aFailedUpdateIsNotWritten() throws Exception {
		TDDTXMLFileGenerator failing = new TDDTXMLFileGenerator("r") { //$NON-NLS-1$
			@Override
			protected void addCustomNodes() {
				createCustomNode(xmlRootElement, "b"); //$NON-NLS-1$
				// Throws after b is added, so the document has already changed when the update
				// fails.
				throw new IllegalArgumentException("no value"); //$NON-NLS-1$
			}
		};
		StringWriter writer = new StringWriter();
		try {
			failing.addXMLDocumentToWriter(writer, "<r><a/></r>", false); //$NON-NLS-1$
			fail(writer.toString());
		} catch (IllegalStateException expected) {
			// The writer stays empty, so the half-changed document is never written.
			assertEquals("", writer.toString()); //$NON-NLS-1$
		}
	}

	@Test
	public void allApplicationsOfTheListAreRemoved() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element list = factory.newDocumentBuilder().parse(new ByteArrayInputStream(("<j:ApplicationList xmlns:j=\"urn:jam\">" //$NON-NLS-1$
				+ "<j:Application/><j:Application/><j:Application/></j:ApplicationList>").getBytes())).getDocumentElement(); //$NON-NLS-1$
		Method removeChild = JAMDescriptorGenerator.class.getDeclaredMethod("removeChild", org.w3c.dom.Node.class, String.class); //$NON-NLS-1$
		removeChild.setAccessible(true);
		// Only the local name is given while the elements carry the j prefix.
		removeChild.invoke(new JAMDescriptorGenerator(null, null), list, "Application"); //$NON-NLS-1$
		assertEquals(0, list.getChildNodes().getLength());
	}

	@Test
	public void aSignalEventMessageWithoutTPFSHAREIsNotGenerated() throws Throwable {
		Field attempted = TPFEnvVarResolver.class.getDeclaredField("have_attempted_share"); //$NON-NLS-1$
		Field error = TPFEnvVarResolver.class.getDeclaredField("last_share_error"); //$NON-NLS-1$
		attempted.setAccessible(true);
		error.setAccessible(true);
		// Saved first so the resolver's static state can be put back for other tests.
		Object wasAttempted = attempted.get(null);
		Object wasError = error.get(null);
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		// The wizard page's widgets must be made on the UI thread; failures are captured so the
		// fields are restored before anything is rethrown.
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			try {
				// TPFSHARE is not set
				attempted.set(null, true);
				// Marks the TPFSHARE lookup as already attempted, with an
				// EnvironmentVariableException as its stored error.
				error.set(null, new EnvironmentVariableException("TPFSHARE")); //$NON-NLS-1$
				NewEventMessageWizardPage page = new NewEventMessageWizardPage("details", 1); //$NON-NLS-1$
				page.createControl(shell);
				// getFileContent is expected to throw SystemMessageException; returning any
				// content fails the test.
				String content = new TDDTSignalEventsMessageGenerator(page).getFileContent("msg.se.dfdl.xsd"); //$NON-NLS-1$
				fail(content);
			} catch (SystemMessageException expected) {
			} catch (Throwable e) {
				failure.set(e);
			} finally {
				shell.dispose();
			}
		});
		// Restored before a captured failure is rethrown, so later tests see the resolver's
		// original state.
		attempted.set(null, wasAttempted);
		error.set(null, wasError);
		if (failure.get() != null) {
			throw failure.get();
		}
	}
}
