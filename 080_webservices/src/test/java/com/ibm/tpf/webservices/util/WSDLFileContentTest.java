/*
 * Writes a small WSDL document to a temporary file, opens it as a TPFFile through the local host's
 * RSE file subsystem, and checks what WebServicesUtil.getWSDLFileContent reads from it. The file
 * subsystem must be connected before the remote file object is requested.
 */
package com.ibm.tpf.webservices.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.webservices.TPFWSDLContent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The services of a TPF WSDL file as the wrapper and stub generators and the provider descriptor
 * wizard read them (through the WST stand-in's WSDL model): the service, its URI path, its
 * operations and its SOAP version.
 */
@RunWith(testsupport.InPlatform.class)
public class WSDLFileContentTest
{
	@Test
	public void servicesOperationsAndSOAPVersionOfAWSDLFile() throws Exception
	{
		// A fresh temporary directory on each run keeps the fixed name Hello.wsdl from meeting a
		// file left by an earlier run.
		File wsdl = new File(Files.createTempDirectory("tpfwsdl").toFile(), "Hello.wsdl"); //$NON-NLS-1$ //$NON-NLS-2$
		// The document declares one service, HelloService, with one port whose address path is
		// /hello/service, and a binding of two operations that uses the wsdl/soap namespace, the
		// SOAP 1.1 binding.
		Files.write(wsdl.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
				+ "<wsdl:definitions name=\"Hello\" targetNamespace=\"http://www.example.org/Hello/\" xmlns:tns=\"http://www.example.org/Hello/\"" //$NON-NLS-1$
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\">\n" //$NON-NLS-1$
				+ "<wsdl:portType name=\"Hello\"><wsdl:operation name=\"sayHello\"/><wsdl:operation name=\"sayBye\"/></wsdl:portType>\n" //$NON-NLS-1$
				+ "<wsdl:binding name=\"HelloSOAP\" type=\"tns:Hello\"><soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>" //$NON-NLS-1$
				+ "<wsdl:operation name=\"sayHello\"/><wsdl:operation name=\"sayBye\"/></wsdl:binding>\n" //$NON-NLS-1$
				+ "<wsdl:service name=\"HelloService\"><wsdl:port binding=\"tns:HelloSOAP\" name=\"HelloSOAP\">" //$NON-NLS-1$
				+ "<soap:address location=\"http://ztpf.example:8080/hello/service\"/></wsdl:port></wsdl:service>\n" //$NON-NLS-1$
				+ "</wsdl:definitions>\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		// Index 0 takes the first file subsystem of the local host.
		IRemoteFileSubSystem fs = registry.getFileSubSystems(registry.getLocalHost())[0];
		fs.connect(null, false);
		TPFFile file = new TPFFile(new IRemoteFileBaseItem(fs.getRemoteFileObject(wsdl.getPath(), null)));
		// Checks that the file has a local copy before its content is parsed.
		assertTrue(file.getBaseRepresentation().getLocalReplica() != null);

		TPFWSDLContent content = WebServicesUtil.getWSDLFileContent(file);
		assertNotNull(content);
		assertEquals(1, content.getServices().size());
		assertEquals("HelloService", content.getServices().get(0)); //$NON-NLS-1$
		assertEquals("/hello/service", content.getServiceURI("HelloService")); //$NON-NLS-1$ //$NON-NLS-2$
		// The two operations are sayHello and sayBye.
		assertEquals(2, content.getOperations("HelloService").size()); //$NON-NLS-1$
		// True because the binding element is in the SOAP 1.1 binding namespace.
		assertTrue(content.isSOAP1_1("HelloService")); //$NON-NLS-1$
	}
}
