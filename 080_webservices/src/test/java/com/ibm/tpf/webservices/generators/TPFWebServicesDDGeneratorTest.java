package com.ibm.tpf.webservices.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.wizards.NewWebServicesDDDetailsWizardPage;
import com.ibm.tpf.webservices.wizards.SOAPMessageHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.SchemaFactory;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A provider web service deployment descriptor as the New Provider Web Service Deployment
 * Descriptor wizard makes it: its generator builds the document from the plug-in's schema and fills
 * in the page's values, the operations after SOAPProcessing and the description after them; the file
 * is valid against the schema.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFWebServicesDDGeneratorTest
{
	@Test
	public void providerDescriptorHoldsItsOperationsAndDescription() throws Exception
	{
		File file = new File(Files.createTempDirectory("tpfwsdd").toFile(), "orders.xml"); //$NON-NLS-1$
		Files.write(file.toPath(), new byte[0]);
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IRemoteFileSubSystem fs = registry.getFileSubSystems(registry.getLocalHost())[0];
		fs.connect(null, false);
		TPFFile descriptor = new TPFFile(new IRemoteFileBaseItem(fs.getRemoteFileObject(file.getPath(), null)));

		NewWebServicesDDDetailsWizardPage page = new NewWebServicesDDDetailsWizardPage("details") //$NON-NLS-1$
		{
			public boolean isServiceURICustomized() { return true; }
			public String getServiceURI() { return "/orders"; } //$NON-NLS-1$
			public boolean isWrapperProgramCustomized() { return true; }
			public String getWrapperProgramName() { return "QZW1"; } //$NON-NLS-1$
			public boolean isSOAPProcessingCustomized() { return true; }
			public Vector<SOAPMessageHandler> getSOAPMessageHandlers() { return new Vector<SOAPMessageHandler>(List.of(new SOAPMessageHandler("sec", true, null))); } //$NON-NLS-1$
			public boolean isVerifySOAPHeaders() { return true; }
			public boolean isSOAPVersionCustomized() { return true; }
			public String[] getApplicableSOAPVersions() { return new String[] {"SOAP1.2"}; } //$NON-NLS-1$
			public boolean isOperationsCustomized() { return true; }
			public String[] getOperations() { return new String[] {"getOrder", "putOrder"}; } //$NON-NLS-1$ //$NON-NLS-2$
			public boolean isDescriptionCustomized() { return true; }
			public String getDescriptionText() { return "Orders"; } //$NON-NLS-1$
		};
		assertTrue(new TPFWebServicesDDGenerator(page).generate(null, descriptor));

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(file);
		List<String> children = new ArrayList<String>();
		for (Node n = document.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
			{
				children.add(n.getLocalName() + "=" + (n.getLocalName().equals("SOAPProcessing") ? "" : n.getTextContent())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		assertEquals(List.of("ServiceURI=/orders", "Wrapper=QZW1", "SOAPProcessing=", "Operation=getOrder", "Operation=putOrder", "Description=Orders"), children); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
				.newSchema(FileLocator.find(TPFWebServicesPlugin.getDefault().getBundle(), new Path("/schema/tpf_ws_dd_v3.xsd"), new HashMap<String, String>())) //$NON-NLS-1$
				.newValidator().validate(new DOMSource(document));
	}
}
