package com.ibm.tpf.webservices.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.util.EndpointsInfo;
import com.ibm.tpf.webservices.wizards.BEWODMObjectDefinition;
import com.ibm.tpf.webservices.wizards.NewTPFBusinessEventsDispatchAdapterWizardPage;
import com.ibm.tpf.webservices.wizards.NewTPFBusinessEventsSpecificationWizardPage;
import com.ibm.tpf.webservices.wizards.NewTPFWODMEndpointDefinitionWizardPage;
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
 * Files as the web services and business events wizards make them: each generator builds the
 * document from the plug-in's schema for it and fills in the page's values, in the places the
 * schema declares (the provider's operations after SOAPProcessing and the description after them,
 * the endpoints in the endpoint group, the adapter's description after its name, the event
 * specification's object list in its own namespace); the file is valid against the schema.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFDeploymentDescriptorFileGeneratorTest
{
	@Test
	public void providerDescriptorHoldsItsOperationsAndDescription() throws Exception
	{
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
		Element root = generate(new TPFWebServicesDDGenerator(page), "/schema/tpf_ws_dd_v3.xsd"); //$NON-NLS-1$
		assertEquals(List.of("ServiceURI=/orders", "Wrapper=QZW1", "SOAPProcessing=sectrueSOAP1.2", "Operation=getOrder", "Operation=putOrder", "Description=Orders"), children(root)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	@Test
	public void endpointGroupHoldsItsEndpoints() throws Exception
	{
		NewTPFWODMEndpointDefinitionWizardPage page = new NewTPFWODMEndpointDefinitionWizardPage("details", "title", null) //$NON-NLS-1$ //$NON-NLS-2$
		{
			public String getWODMEndpointGroupName() { return "G1"; } //$NON-NLS-1$
			public String getQThresholdValue() { return "10"; } //$NON-NLS-1$
			public String getQMaxDepthValue() { return "20"; } //$NON-NLS-1$
			public Vector<EndpointsInfo> getEndpointsInfo() { return new Vector<EndpointsInfo>(List.of(new EndpointsInfo("host1:8080", "1", "2", "A, B"), new EndpointsInfo("host2:8080", "3", "4", null))); } //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		};
		Element root = generate(new TPFWODMEndpointGenerator(page), "/schema/tpf_endpoint_schema.xsd"); //$NON-NLS-1$
		assertEquals("G1", root.getAttribute("groupName")); //$NON-NLS-1$ //$NON-NLS-2$
		// each endpoint goes in first, before the ones already there
		assertEquals(List.of("Endpoint=host2:808034", "Endpoint=host1:808012AB"), children(root)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void dispatchAdapterHoldsItsDescriptionTypeAndFormat() throws Exception
	{
		NewTPFBusinessEventsDispatchAdapterWizardPage page = new NewTPFBusinessEventsDispatchAdapterWizardPage("details", "title", null) //$NON-NLS-1$ //$NON-NLS-2$
		{
			public String getAdapterName() { return "AD1"; } //$NON-NLS-1$
			public String getAdapterDesc() { return "Orders"; } //$NON-NLS-1$
			public boolean isCustomTransportType() { return false; }
			public String getQueueName() { return "Q1"; } //$NON-NLS-1$
			public boolean isFormatNONE() { return false; }
			public boolean isFormatCBE() { return true; }
		};
		Element root = generate(new TPFBusinessEventsDispatchAdapterGenerator(page), "/schema/tpf-evda.xsd"); //$NON-NLS-1$
		assertEquals(List.of("asName=AD1", "asDescription=Orders", "asAdapterType=Q1", "asFormat=CBE"), children(root)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Test
	public void eventSpecificationKeepsItsNamespaceBesideTheObjectList() throws Exception
	{
		NewTPFBusinessEventsSpecificationWizardPage page = new NewTPFBusinessEventsSpecificationWizardPage("details") //$NON-NLS-1$
		{
			public String getEventSpecificationName() { return "ES1"; } //$NON-NLS-1$
			public String getEventSpecificationDesc() { return ""; } //$NON-NLS-1$
			public String getEventSpecificationUserTag() { return ""; } //$NON-NLS-1$
			public String getEventSpecificationPriority() { return "1"; } //$NON-NLS-1$
			public String getEventSpecificationExpiry() { return "0"; } //$NON-NLS-1$
			public String getEventSpecificationEnrichmentProg() { return ""; } //$NON-NLS-1$
			public String getEventSpecificationDispatchQueueName() { return "DQ"; } //$NON-NLS-1$
			public String getEventSpecificationErrorQueueName() { return ""; } //$NON-NLS-1$
			public String getEventSpecificationErrorProg() { return ""; } //$NON-NLS-1$
			public String getEventSpecificationPersistence() { return "YES"; } //$NON-NLS-1$
			public String[] getEventSpecificationDispatchAdapterList() { return new String[] {"AD1"}; } //$NON-NLS-1$
			public boolean isUsingExisting() { return false; }
			public ConnectionPath getNewObjectModelCP() { return null; }
			public String getExistingObjectListName() { return "orders"; } //$NON-NLS-1$
			public String getExistingObjectListEncoding() { return "IBM-1047"; } //$NON-NLS-1$
			public Vector<BEWODMObjectDefinition> getExistingObjDefinitions()
			{
				BEWODMObjectDefinition order = new BEWODMObjectDefinition();
				order.setcName("order"); //$NON-NLS-1$
				return new Vector<BEWODMObjectDefinition>(List.of(order));
			}
		};
		Element root = generate(new TPFBusinessEventsSpecificationGenerator(page), "/schema/tpf-evspec.xsd"); //$NON-NLS-1$
		assertEquals("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", root.getNamespaceURI()); //$NON-NLS-1$
		assertEquals(List.of("esName=ES1", "esDispatchQueueName=DQ", "esDispatchAdapterList=AD1", "ObjectList="), children(root)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(1, root.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/model", "ObjectList").getLength()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Generates a file as the wizard does and returns its root, after validating it against the schema. */
	private static Element generate(TPFDeploymentDescriptorFileGenerator generator, String schema) throws Exception
	{
		File file = new File(Files.createTempDirectory("tpfwsdd").toFile(), "new.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.write(file.toPath(), new byte[0]);
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IRemoteFileSubSystem fs = registry.getFileSubSystems(registry.getLocalHost())[0];
		fs.connect(null, false);
		assertTrue(generator.generate(null, new TPFFile(new IRemoteFileBaseItem(fs.getRemoteFileObject(file.getPath(), null)))));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(file);
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
				.newSchema(FileLocator.find(TPFWebServicesPlugin.getDefault().getBundle(), new Path(schema), new HashMap<String, String>()))
				.newValidator().validate(new DOMSource(document));
		return document.getDocumentElement();
	}

	/** The root's child elements as name=text, in order. */
	private static List<String> children(Element root)
	{
		List<String> children = new ArrayList<String>();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
			{
				children.add(n.getLocalName() + "=" + n.getTextContent().replaceAll("\\s", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return children;
	}
}
