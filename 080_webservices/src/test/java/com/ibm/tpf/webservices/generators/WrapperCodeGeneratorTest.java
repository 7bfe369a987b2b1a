/*
 * The tests run the provider wrapper and consumer stub generators against a one-operation WSDL and
 * check the generated C source, header and make file. The generation test writes the WSDL into a
 * host project and parses it with WebServicesUtil. Then, on the UI thread, it runs each generator
 * with a wizard holding the same parsed content. Generated names follow the target file: qhel.c
 * brings qhel.h, qhel_operations.c and qhel.mak, and qcon.c brings qcon_request.c. The other two
 * tests check that the stub wizard names its request handler file and that the wrapper details
 * page builds its control.
 */
package com.ibm.tpf.webservices.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.webservices.TPFWSDLContent;
import com.ibm.tpf.webservices.util.WebServicesUtil;
import com.ibm.tpf.webservices.wizards.TPFConsumerWSStubCodeWizard;
import com.ibm.tpf.webservices.wizards.TPFWSWrapperCodeWizard;
import com.ibm.tpf.webservices.wizards.WSWrapperCodeDetailsWizardPage;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Generate Provider Wrapper Code and Generate Consumer Stub Code fill the templates of
 * %TPFSHARE%/Web Services templates with the service and the operations of a WSDL file.
 */
@RunWith(testsupport.InPlatform.class)
public class WrapperCodeGeneratorTest
{
	/**
	 * The WSDL has one operation, sayHello, with a SOAP binding in document style and a service
	 * address on loopback. The path /hello from that address is expected in the wrapper.
	 */
	static final String WSDL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<wsdl:definitions name=\"Hello\" targetNamespace=\"http://example.org/hello\" xmlns:tns=\"http://example.org/hello\""
			+ " xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\">"
			+ "<wsdl:message name=\"in\"/><wsdl:message name=\"out\"/>"
			+ "<wsdl:portType name=\"Hello\"><wsdl:operation name=\"sayHello\"><wsdl:input message=\"tns:in\"/><wsdl:output message=\"tns:out\"/></wsdl:operation></wsdl:portType>"
			+ "<wsdl:binding name=\"HelloSOAP\" type=\"tns:Hello\"><soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
			+ "<wsdl:operation name=\"sayHello\"><soap:operation soapAction=\"sayHello\"/></wsdl:operation></wsdl:binding>"
			+ "<wsdl:service name=\"HelloService\"><wsdl:port binding=\"tns:HelloSOAP\" name=\"HelloSOAP\"><soap:address location=\"http://127.0.0.1/hello\"/></wsdl:port></wsdl:service>"
			+ "</wsdl:definitions>";

	@Test
	public void wrapperAndStubAreMadeFromTheTemplates() throws Exception
	{
		// qhel.c and qcon.c are created as the generators' target files. Their companion files are
		// expected to be created by the generators themselves.
		HostProject project = new HostProject("WSCodeProj", "hello.wsdl", "qhel.c", "qcon.c");
		try
		{
			Files.writeString(new File(project.folder, "hello.wsdl").toPath(), WSDL);
			TPFFile wsdl = project.file("hello.wsdl");
			// The WSDL is parsed only after it is written, so content reflects the text above
			// rather than an empty file.
			TPFWSDLContent content = WebServicesUtil.getWSDLFileContent(wsdl);
			Exception[] failure = new Exception[1];
			// An exception on the UI thread can't fail the test directly, so it is stored in
			// failure and rethrown after syncExec returns.
			Display.getDefault().syncExec(() -> {
				try
				{
					TPFWSWrapperCodeWizard wrapper = new TPFWSWrapperCodeWizard();
					wrapper.setWSDLContent(content);
					// The wizard is given the same content as the generator before generate runs.
					new WrapperCodeGenerator(content, wrapper).generate(wsdl, project.file("qhel.c"));
					TPFConsumerWSStubCodeWizard stub = new TPFConsumerWSStubCodeWizard();
					stub.setWSDLContent(content);
					new ConsumerWebServiceStubGenerator(content, stub).generate(wsdl, project.file("qcon.c"));
				}
				catch (Exception e)
				{
					failure[0] = e;
				}
			});
			if (failure[0] != null)
				throw failure[0];
			String c = read(project, "qhel.c");
			// Constants take the target's base name in upper case plus the operation, as in
			// QHEL_SAYHELLO. Function names keep the lower-case base and the operation's own case,
			// as in qhel_sayHello.
			assertTrue(c, c.contains("/hello (SOAP1_1)") && c.contains("operation = QHEL_SAYHELLO;") && c.contains("retCode = qhel_sayHello(msgCtx);"));
			// The only operation is expected to be numbered 1.
			assertTrue(read(project, "qhel.h").contains("#define QHEL_SAYHELLO 1"));
			assertTrue(read(project, "qhel_operations.c").contains("int qhel_sayHello (tpfSoapMsgCtx *msgCtx)"));
			assertTrue(read(project, "qhel.mak").contains("C_SRC += qhel_operations.c"));
			String stub = read(project, "qcon.c");
			// The stub follows the same naming, using the base name qcon from qcon.c.
			assertTrue(stub, stub.contains("operationCode = QCON_SAYHELLO;") && stub.contains("rc = qcon_sayHello_response (soapHandle, *responseMsg, returnValue);"));
			assertTrue(read(project, "qcon_request.c").contains("qcon_sayHello_request"));
		}
		finally
		{
			project.project.getBaseIResource().delete(true, null);
		}
	}

	@Test
	public void stubWizardNamesTheFilesItMakes()
	{
		TPFConsumerWSStubCodeWizard stub = new TPFConsumerWSStubCodeWizard();
		stub.addPages();
		// The chosen file name qcon.c is what the request handler name qcon_request.c is derived
		// from.
		stub.getPhysicalLocationPage().setChosenLocation(new ConnectionPath("/u/src", "qcon.c", "zhost", "tpfuser"));
		assertTrue(stub.isGenerateStubRequestHandler());
		assertEquals("qcon_request.c", stub.getStubRequestHandler().getFilter());
	}

	@Test
	public void wrapperDetailsPageGivesItsControl()
	{
		final Throwable[] failure = new Throwable[1];
		// The page's controls are built on the UI thread in a throwaway shell. Catching every
		// Throwable means the shell is always disposed, and any failure shows as the assertion's
		// mismatch.
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			Wizard wizard = new Wizard() { public boolean performFinish() { return true; } };
			wizard.addPage(new WSWrapperCodeDetailsWizardPage("details"));
			try
			{
				wizard.createPageControls(shell);
			}
			catch (Throwable t)
			{
				failure[0] = t;
			}
			shell.dispose();
		});
		assertEquals(null, failure[0]);
	}

	private static String read(HostProject project, String name) throws Exception
	{
		// Files are read straight from the project's local folder.
		return Files.readString(new File(project.folder, name).toPath());
	}
}
