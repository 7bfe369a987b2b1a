/*
 * Fetches attributes of selected TPF web service resources from the host and copies them into the
 * local resource model, and also starts the debug daemon and turns message IDs into SystemMessage
 * objects. getAttributes builds one RequestPacket per resource with prepareRequestPacket and
 * bundles them into a single XMLRequestPacket. It submits that through TPFRequestManager, then
 * matches each response back to its packet by request ID. Each successful response is routed by
 * its Type child to the provider, SOAP message handler or consumer updater. The consumer updater
 * first reuses the provider updater, then parses transports by re-reading the response as a DOM
 * tree.
 */
package com.ibm.tpf.webservices.subsystem.util;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.tpf.webservices.subsystem.ConsumerWebServicesSubSystem;
import com.ibm.tpf.webservices.subsystem.RequestPacket;
import com.ibm.tpf.webservices.subsystem.ResponsePacket;
import com.ibm.tpf.webservices.subsystem.SOAPMsgHandlerSubSystem;
import com.ibm.tpf.webservices.subsystem.TPFWebServicesSubsystemPlugin;
import com.ibm.tpf.webservices.subsystem.WebServicesSubSystem;
import com.ibm.tpf.webservices.subsystem.model.AbstractWSResource;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebService;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceHTTPTransport;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceMQTransport;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceTPFTransport;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceUserTransport;
import com.ibm.tpf.webservices.subsystem.model.IConsumerWebServiceTransport;
import com.ibm.tpf.webservices.subsystem.model.SOAPMsgHandler;
import com.ibm.tpf.webservices.subsystem.model.WebService;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Common TPF Web Services Subsystem Utility methods.
 */
public class TPFWSSubsysUtil 
{
	// TPF message constants
	public static final String DEFAULT_WEB_SERVICE_MESSAGE_PREFIX = "WSAT";
	/**
	 * Derived from the prefix, so the component length is 4; with the lengths below, a valid
	 * message ID is 4 + 0 + 4 + 1 = 9 characters long.
	 */
	public static final int MESSAGE_COMPONENT_LENGTH = DEFAULT_WEB_SERVICE_MESSAGE_PREFIX.length();
	/**
	 * A zero length makes the subcomponent always the empty string, and its substring steps in
	 * getSystemMessage consume no characters.
	 */
	public static final int MESSAGE_SUBCOMPONENT_LENGTH = 0;
	public static final int MESSAGE_NUMBER_LENGTH = 4;
	public static final int MESSAGE_TYPE_INDICATOR_LENGTH = 1;

    /**
     * Start core daemon.
     * 
     * @param shell the shell
     * @return true if daemon successfully started; false otherwise
     */
	public static boolean startDebugDaemon(Shell shell) 
	{
		// start core daemon
		boolean debuggerDaemonListening = CoreDaemon.startListening();
		// The dialog is only an alert; the caller still gets the unchanged listening state.
		if (!debuggerDaemonListening) 
		{
			TPFWebServicesSubsystemPlugin plugin = TPFWebServicesSubsystemPlugin.getDefault();
			// The dialog is skipped if the plugin has no message under this ID, so a failed start
			// can pass without any message shown.
			SystemMessage msg = plugin.getPluginMessage("TPFW2002");
			if (msg != null)
			{
				SystemMessageDialog msgDialog = new SystemMessageDialog(shell, msg);
				msgDialog.open();
			}
		}
		// Returns false after the dialog has closed, so callers must check the result themselves
		// rather than rely on the dialog.
		return debuggerDaemonListening;
	}
	
    /**
     * Extract the data from the an IMemento node.
     * 
     * @param node the node
     * @return the data in string format
     * @exception Exception if a problem was encountered attempting to extract the data
     */
	public static String extractNodeData(IMemento node) throws Exception 
	{
		// A null node yields null. Boolean.parseBoolean then treats that as false, and string
		// calls on it throw, which the callers' catch blocks handle.
		String data = null;
		
		// get the node data
		if (node != null)
			data = node.getTextData();
		
		return data;
	}
	
	/**
	 * Create a SystemMessage from a TPF Web Services message ID and text.
	 * 
	 * @param messageID the message ID
	 * @param messageText the message text
	 * @return the system message
	 * @exception Exception if the message ID or text is missing or the message ID does not have the expected length
	 */
	public static SystemMessage getSystemMessage(String messageID, String messageText) 
	                                throws Exception 
	{
		// The ID must be exactly 9 characters. For "WSAT1234E" the component is "WSAT", the
		// subcomponent is "", the number is "1234" and the type is 'E'. Any other length, or a
		// null ID or text, throws a plain Exception with no message.
		SystemMessage msg = null;

		// validate that the message ID has the expected length
		if ((messageID == null) || (messageText == null) ||
			(messageID.length() != MESSAGE_COMPONENT_LENGTH + MESSAGE_SUBCOMPONENT_LENGTH + 
			                       MESSAGE_NUMBER_LENGTH + MESSAGE_TYPE_INDICATOR_LENGTH))
			throw new Exception();

		// get the message component
		String component = messageID.substring(0, MESSAGE_COMPONENT_LENGTH);
		
		// get the subcomponent
		messageID =
			messageID.substring(MESSAGE_COMPONENT_LENGTH);
		// Each step reassigns messageID to the remaining tail, so every field is cut from the
		// front of what is left, and the order of the steps matters.
		String subComponent =
			messageID.substring(0, MESSAGE_SUBCOMPONENT_LENGTH);
			
		// get the message ID number
		messageID = messageID.substring(MESSAGE_SUBCOMPONENT_LENGTH);
		String messageNumber =
			messageID.substring(0, MESSAGE_NUMBER_LENGTH);

		// get this message type indicator
		messageID = messageID.substring(MESSAGE_NUMBER_LENGTH);
		String messageType =
			messageID.substring(0, MESSAGE_TYPE_INDICATOR_LENGTH);
	 
		// create the system message
		msg = new SystemMessage(component, subComponent, messageNumber, messageType.charAt(0),
								messageText, "");

		// The help text is always empty; only the ID parts and messageText carry information.
		return msg;
	}
	
	/**
	 * Maps the subsystem's class to the numeric type that XMLRequestPacket turns into an element
	 * name: 1 for provider, 0 for SOAP message handler, 2 for consumer. An unrecognised subsystem
	 * falls back to 1. selectedResource must be non-null because its getters are called directly.
	 */
	public static RequestPacket prepareRequestPacket(ISubSystem subsys, 
			                 AbstractWSResource selectedResource, 
			                 String requestType)
	{
		RequestPacket rp = new RequestPacket();
		// subsystem types: 1 = provider web services, 0 = SOAP message handlers, 2 = consumer web services
		int subSysType = 1;
		
		if (subsys instanceof WebServicesSubSystem) {
			subSysType = 1;
		}
		else if (subsys instanceof SOAPMsgHandlerSubSystem) {
			subSysType = 0;
		}
		else if (subsys instanceof ConsumerWebServicesSubSystem) {
			subSysType = 2;
		}
		rp.setSubsysType(subSysType);
		rp.setSelectedResource(selectedResource);
		// The deployment descriptor, name and TPF subsystem fill the DeploymentDescriptor, Name
		// and Subsystem elements of non-Query requests.
		rp.setDeploymentDesc(selectedResource.getDDName());
		rp.setName(selectedResource.getName());
		rp.setTPFSubSys(selectedResource.getSubSystemName());
		rp.setRequestType(requestType);
		
		return rp;
	}
	
	/**
	 * Single-resource convenience that wraps the resource in a one-element Vector so both paths
	 * share the batch logic.
	 */
	public static void getAttributes(final ISubSystem subsys,
			                         AbstractWSResource selectedResource)
	{
		Vector<AbstractWSResource> vector = new Vector<AbstractWSResource>();
		vector.add(selectedResource);
		getAttributes(subsys, vector);
	}
	
	/**
	 * Sends every selected resource in one XML request rather than one round trip each. Results
	 * are applied to the resource objects themselves; nothing is returned. A resource whose
	 * response fails is skipped, and the rest are still processed.
	 */
	public static void getAttributes(final ISubSystem subsys, 
			                         Vector<AbstractWSResource> selectedResources) 
	{
		RequestPacket rp = null;
		Vector<RequestPacket> packets = new Vector<RequestPacket>();
		Iterator<AbstractWSResource> iterator = selectedResources.iterator();
		while (iterator.hasNext()) {
			AbstractWSResource res = iterator.next();
			// Each packet keeps a reference to its resource, so the response loop can find the
			// model object to update.
			rp = prepareRequestPacket(subsys, res, "Attributes"); //$NON-NLS-1$			
			packets.add(rp);
		}
		XMLRequestPacket xrp = new XMLRequestPacket(packets);
		
		try 
		{
			// submit the requests
			HashMap<Integer, ResponsePacket> responses = 
				TPFRequestManager.getInstance().submitRequest(xrp, subsys, 
						                     new NullProgressMonitor(), false);
			
			// Iterates the packets rather than the response map, so responses are applied in the
			// order the resources were selected.
			Iterator<RequestPacket> iterator1 = packets.iterator();
			while (iterator1.hasNext()) {
				rp = iterator1.next();
				// Responses are keyed by the request ID that went into each packet's RequestID
				// element.
				ResponsePacket response = responses.get(new Integer(rp.getRequestID()));
				Vector<IMemento> data = response.getResponseData();
				// Only the first memento in the response data is used for each resource.
				IMemento responseData = data.elementAt(0);
				AbstractWSResource res = rp.getSelectedResource();
				if (responseData != null) {
					try	{
						// if the Get Attributes for this resource was successful
						if(response.getStatusCode() == 0)
						{
							// The Type text chooses the updater and the cast for the resource. A
							// missing Type (null) or a resource of another class throws, and the
							// inner catch then skips just this resource. An unknown Type string
							// updates nothing.
							String type = extractNodeData(responseData.getChild("Type"));
							
							if (type.equalsIgnoreCase("Provider")) {
								updateWSAttributes((WebService)res, responseData);
							}
							else if (type.equalsIgnoreCase("SOAP Message Handler")) {
								updateSOAPMsgHandlerAttributes((SOAPMsgHandler)res, responseData);
							}
							else if (type.equalsIgnoreCase("Consumer")) {
								updateConsumerWSAttributes((ConsumerWebService)res, responseData);
							}
						}
						// the Get Attributes for this resource was NOT successful
						else {
							// get the message information
							SystemMessage errorMsg = getSystemMessage(responseData.getString("ID"), extractNodeData(responseData));

							// For a non-zero status the response's ID attribute and text become a
							// SystemMessage. If the ID does not have 9 characters,
							// getSystemMessage throws and nothing is written for this resource.
							TPFWebServicesSubsystemPlugin.getDefault().writeMsg(errorMsg);
						}
					}
					catch (Exception e) {
						// skip this resource and continue with the next response
					}
				}
			}
		}
		catch (InterruptedException e1) 
		{
			// Interruption abandons all remaining responses; the error and the full list of
			// selected resources are written out.
			TPFWebServicesSubsystemPlugin.getDefault().writeLogError(e1.toString());
			TPFWebServicesSubsystemPlugin.getDefault().write("Error getting attributes of selected resource: " + selectedResources.toString());
		}
		catch (Exception e1) 
		{
			// Any other failure outside the per-resource catch, such as a failed submit, abandons
			// the whole batch with only a log entry.
			TPFWebServicesSubsystemPlugin.getDefault().writeLogError(e1.toString());
		}
	}
	
	/**
	 * Fills a provider web service from the response. A missing Subsystem, Status, Wrapper or
	 * ServiceURI child sets that field to null. The whole SOAPProcessing block is optional. It is
	 * also called by updateConsumerWSAttributes for consumer services.
	 */
	public static void updateWSAttributes(WebService webService, IMemento responseData) 
	{
		try {
			 if (webService != null) {
				webService.setSubSystemName(extractNodeData(responseData.getChild("Subsystem")));
				webService.setStatus(extractNodeData(responseData.getChild("Status")));
				webService.setWrapperProgramName(extractNodeData(responseData.getChild("Wrapper")));
				webService.setUri(extractNodeData(responseData.getChild("ServiceURI")));

				// Get SOAP processing attributes
				IMemento soapProcessingNode = responseData.getChild("SOAPProcessing");
				if (soapProcessingNode != null) {
					// Get SOAP message handler chain
					IMemento soapMsgHandlerChainNode = soapProcessingNode.getChild("SOAPMessageHandlerChain");
					if (soapMsgHandlerChainNode != null) {
						// An empty handler array still replaces the chain with an empty Vector,
						// unlike operations below, which are kept unless at least one Operation is
						// present.
						IMemento[] msgHandlerNodes = soapMsgHandlerChainNode.getChildren("SOAPMessageHandler");
						if (msgHandlerNodes != null) {
							Vector<String> msgHandlers = new Vector<String>();
							for (int i = 0; i < msgHandlerNodes.length; i++)
								msgHandlers.addElement(extractNodeData(msgHandlerNodes[i]));
							webService.setMsgHandlerChain(msgHandlers);
						}
					}
					IMemento verifyHdrNode = soapProcessingNode.getChild("VerifySOAPHeaders");
					// A missing VerifySOAPHeaders element gives null text, which parseBoolean
					// turns into false.
					webService.setVerifySOAPHeaders(Boolean.parseBoolean(extractNodeData(verifyHdrNode)));
					IMemento[] soapVersionNodes = soapProcessingNode.getChildren("SOAPVersion");
					if (soapVersionNodes != null) {
						Vector<String> soapVersions = new Vector<String>();
						for (int i = 0; i < soapVersionNodes.length; i++)
							soapVersions.addElement(extractNodeData(soapVersionNodes[i]));
						webService.setSOAPVersions(soapVersions);
					}
				}
				// Get operations
				IMemento[] operationNodes = responseData.getChildren("Operation");
				// With no Operation children, the service keeps whatever operation list it had
				// before.
				if (operationNodes != null && operationNodes.length > 0) {
					Vector<String> operations = new Vector<String>();
					for (int i = 0; i < operationNodes.length; i++)
						operations.addElement(extractNodeData(operationNodes[i]));
					webService.setOperations(operations);
				}
				// hasAttributes becomes true only after every field has been read without an
				// exception; any exception instead reaches the catch, which marks it false.
				webService.setHasAttributes(true);
				
				ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		 		// Notifies the RSE system registry listeners that this resource changed, passing
		 		// the resource as both source and parent. For consumer services this happens
		 		// before the consumer-specific fields are set.
		 		registry.fireEvent(new SystemResourceChangeEvent(webService, 86, webService)); 
			}		
		}
		catch(Exception e){
			webService.setHasAttributes(false);
			webService = null;
		}
	}
	
	/**
	 * Fills a SOAP message handler from the response. It follows the same pattern as the provider
	 * updater: optional lists are kept unless present, required children may set nulls, then
	 * hasAttributes is set and a change event is fired.
	 */
	public static void updateSOAPMsgHandlerAttributes(SOAPMsgHandler msgHandler, 
            IMemento responseData) 
	{
		try {
			if (msgHandler != null) {
				// Get SOAP message handler uri list
				IMemento[] uriNodes = responseData.getChildren("SOAPMessageHandlerURI");
				// At least one SOAPMessageHandlerURI is required to replace the URI list;
				// otherwise the earlier list stays.
				if (uriNodes != null && uriNodes.length > 0) {
					Vector<String> uriList = new Vector<String>();
					for (int i = 0; i < uriNodes.length; i++)
						uriList.addElement(extractNodeData(uriNodes[i]));
					msgHandler.setUriList(uriList);
				}
				msgHandler.setType(extractNodeData(responseData.getChild("Type")));
				msgHandler.setSubSystemName(extractNodeData(responseData.getChild("Subsystem")));
				msgHandler.setStatus(extractNodeData(responseData.getChild("Status")));
				msgHandler.setWrapperProgramName(extractNodeData(responseData.getChild("SOAPMessageHandlerProgram")));
				IMemento extensionProgramNameNode = responseData.getChild("SOAPMessageHandlerExtensionProgram");
				// When the extension program element is absent, the previous extension program
				// name is left untouched rather than cleared.
				if (extensionProgramNameNode != null)
					msgHandler.setExtensionProgramName(extractNodeData(extensionProgramNameNode));
				msgHandler.setHasAttributes(true);
				
				ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		 		registry.fireEvent(new SystemResourceChangeEvent(msgHandler, 86, msgHandler)); 
			}
		}
		catch (Exception e){
			msgHandler.setHasAttributes(false);
			msgHandler = null;
		}
	}
	
	/**
	 * Consumer services reuse the provider parsing for the shared fields, then overwrite or add
	 * consumer-specific values. The provider updater catches its own exceptions, so a failure
	 * there does not stop this step.
	 */
	public static void updateConsumerWSAttributes(ConsumerWebService consWebService, IMemento responseData) 
	{
		try {
			if (consWebService != null) {
				updateWSAttributes(consWebService, responseData);
				if (consWebService != null) {
					// The Stub child replaces the wrapper program name that updateWSAttributes
					// just read from the Wrapper child.
					consWebService.setWrapperProgramName(extractNodeData(responseData.getChild("Stub")));
					IMemento failOverNode = responseData.getChild("TransportAutoFailover");
					consWebService.setTransportAutoFailover(Boolean.parseBoolean(extractNodeData(failOverNode)));
					consWebService.setConsumerCodePage(extractNodeData(responseData.getChild("ConsumerCodePage")));
					consWebService.setProviderCodePage(extractNodeData(responseData.getChild("ProviderCodePage")));
					// The transport list is replaced wholesale. A serialisation, parse or number
					// error during transport parsing reaches the catch below and marks the service
					// as lacking attributes.
					consWebService.setTransports(updateConsumerWSTransportAttributes(responseData));
				}
			}
		}
		catch (Exception e){
			consWebService.setHasAttributes(false);
			consWebService = null;
		}
	}
	
	/**
	 * Serialises the response memento to a string and parses it again with DOM, so transport
	 * elements of mixed types can be walked in document order. This assumes the memento is an
	 * XMLMemento. Only the first TransportChain and its first Transport are read; any later ones
	 * are ignored.
	 */
	private static Vector<IConsumerWebServiceTransport> updateConsumerWSTransportAttributes(IMemento responseData) 
	    throws IOException, SAXException
	{
		Vector<IConsumerWebServiceTransport> transports = new Vector<IConsumerWebServiceTransport>();
		StringWriter sWriter = new StringWriter();
		((XMLMemento)responseData).save(sWriter);

		DocumentBuilder db = getDocumentBuilder();
		Element root = db.parse(new InputSource(new StringReader(sWriter.toString()))).getDocumentElement();
		NodeList transportChainNodes = root.getElementsByTagName("TransportChain");
		if (transportChainNodes != null && transportChainNodes.getLength() > 0) {
			Node transportChainNode = transportChainNodes.item(0);
			if (transportChainNode.hasChildNodes()) {
				NodeList transportNodes = ((Element)transportChainNode).getElementsByTagName("Transport");
				if (transportNodes != null && transportNodes.getLength() > 0) {
					Node transportNode = transportNodes.item(0);
					// Direct children of the Transport are dispatched by element name. Text nodes
					// and unknown names match no branch and are skipped, and each recognised
					// element adds one transport in document order.
					NodeList transportTypeNodes = transportNode.getChildNodes();
					if (transportTypeNodes != null && transportTypeNodes.getLength() > 0) {
						for (int i = 0; i < transportTypeNodes.getLength(); i++) {
							Node transportTypeNode = transportTypeNodes.item(i);
							
							if (transportTypeNode != null) {
								// Get the HTTP transport attributes
								if (transportTypeNode.getNodeName().equals("HTTPTransport")) 
								{
									ConsumerWebServiceHTTPTransport httpTransport = extractConsumerWSHTTPTransportAttributes(transportTypeNode);
									transports.addElement((IConsumerWebServiceTransport)httpTransport);
								}
								// Get the MQ transport attributes
								else if (transportTypeNode.getNodeName().equals("MQTransport")) 
								{
									ConsumerWebServiceMQTransport mqTransport = extractConsumerWSMQTransportAttributes(transportTypeNode);
									transports.addElement((IConsumerWebServiceTransport)mqTransport);
								}
								// Get the TPF transport attributes
								else if (transportTypeNode.getNodeName().equals("TPFTransport")) 
								{
									ConsumerWebServiceTPFTransport tpfTransport = extractConsumerWSTPFTransportAttributes(transportTypeNode);
									transports.addElement((IConsumerWebServiceTransport)tpfTransport);
								}
								// Get the User transport attributes
								else if (transportTypeNode.getNodeName().equals("UserTransport")) 
								{
									ConsumerWebServiceUserTransport userTransport = extractConsumerWSUserTransportAttributes(transportTypeNode);
									transports.addElement((IConsumerWebServiceTransport)userTransport);
								}
							}
						}
					}
				}
			}
		}
		return transports;
	}
	
	/**
	 * Builds a user transport from the UserProgramName and UserData direct children. Empty or
	 * missing values leave the new object's defaults in place.
	 */
	private static ConsumerWebServiceUserTransport extractConsumerWSUserTransportAttributes(Node transportTypeNode) 
	{
		NodeList nodeList = transportTypeNode.getChildNodes();
		ConsumerWebServiceUserTransport userTransport = new ConsumerWebServiceUserTransport();
		
		if (nodeList != null && nodeList.getLength() > 0) {
			for (int j = 0; j < nodeList.getLength(); j++) {
				Node node = nodeList.item(j);
				String nodeName = node.getNodeName();
				String value = getTextNodeValue(node);
				if (value != null && value.length() > 0) {
					if (nodeName.equals("UserProgramName"))
						userTransport.setUserProgram(value);
					else if (nodeName.equals("UserData"))
						userTransport.setUserData(value);
				}
			}
		}
		return userTransport;
	}
	
	/**
	 * A TPFLocal element sets local whatever its content. TPFtoTPF supplies the host and port from
	 * its children. If both are present, both kinds of attribute are set on the same object.
	 */
	private static ConsumerWebServiceTPFTransport extractConsumerWSTPFTransportAttributes(Node transportTypeNode) 
	{
		ConsumerWebServiceTPFTransport tpfTransport = new ConsumerWebServiceTPFTransport();
		
		// determine the local or TPF to TPF attribute
		NodeList nodeList = transportTypeNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			String name = node.getNodeName();
			// local attribute
			if (name.equals("TPFLocal")) {
				tpfTransport.setLocal(true);
			}
			// TPF to TPF attributes
			else if (name.equals("TPFtoTPF")) {
				NodeList childNodes = node.getChildNodes();
				// TPF to TPF attributes
				if (childNodes != null && childNodes.getLength() > 0) {
					for (int j = 0; j < childNodes.getLength(); j++) {
						// The loop variables node and name are reused for the children; the outer
						// loop is unaffected because it re-reads nodeList.item(i) on each pass.
						node = childNodes.item(j);
						name = node.getNodeName(); 
						String value = getTextNodeValue(node);
						if (value != null && value.length() > 0) {
							if (name.equals("TPFHost")) {
								tpfTransport.setTpfHost(value);								
							}
							else if (name.equals("TPFPort")) {
								// The port must be a decimal integer. Any other text throws
								// NumberFormatException out of the transport parsing, which fails
								// the whole consumer update.
								tpfTransport.setTpfPort(Integer.parseInt(value));								
							}
						}
					}
				}
			}
		}
		return tpfTransport;
	}
	
	/**
	 * Builds an MQ transport from the queue-name children and the optional MQRFH2 element.
	 */
	private static ConsumerWebServiceMQTransport extractConsumerWSMQTransportAttributes(Node transportTypeNode) 
	{
		NodeList nodeList = transportTypeNode.getChildNodes();
		ConsumerWebServiceMQTransport mqTransport = new ConsumerWebServiceMQTransport();
		if (nodeList != null && nodeList.getLength() > 0) {
			for (int j = 0; j < nodeList.getLength(); j++) {
				Node node = nodeList.item(j);
				String nodeName = node.getNodeName();
				String value = getTextNodeValue(node);
				// Queue-name elements need non-empty direct text, but MQRFH2 is let through even
				// when empty. For example, <MQRFH2><MQsoapAction>a</MQsoapAction></MQRFH2> still
				// sets the RFH2 flag and the SOAP action URI.
				if (nodeName.equals("MQRFH2") || (value != null && value.length() > 0)) {
					if (nodeName.equals("MQQueueName")) {
						mqTransport.setMqQueueName(value);
					}
					else if (nodeName.equals("MQAsyncReplyQueueName")) {
						mqTransport.setMqAsyncReplyQueueName(value);
					}
					else if (nodeName.equals("MQSyncReplyQueueName")) {
						mqTransport.setMqSyncReplyQueueName(value);
					}
					else if (nodeName.equals("MQRFH2")) {
						// This branch runs whenever MQRFH2 is present, whether or not it has
						// direct text.
						mqTransport.setMqIncludeMQRFH2(true);
						
						// Of MQRFH2's children, only MQsoapAction with non-empty text is used.
						NodeList childNodes = node.getChildNodes();
						if (childNodes != null && childNodes.getLength() > 0) {
							for (int k = 0; k < childNodes.getLength(); k++) {
								Node childNode = childNodes.item(k);
								String name = childNode.getNodeName();
								String childValue = getTextNodeValue(childNode);
								if (childValue != null && childValue.length() > 0) {
									if (name.equals("MQsoapAction")) {
										mqTransport.setMqSOAPActionURI(childValue);
									}
								}
							}
						}
					}
				}
			}
		}
		return mqTransport;
	}
	
	/**
	 * Unlike the other extractors, this uses getElementsByTagName, which matches descendants at
	 * any depth. Only the first HTTPURL and the first HTTPHeaderList are read.
	 */
	private static ConsumerWebServiceHTTPTransport extractConsumerWSHTTPTransportAttributes(Node transportTypeNode) 
	{
		ConsumerWebServiceHTTPTransport httpTransport = new ConsumerWebServiceHTTPTransport();
		NodeList nodeList = ((Element)transportTypeNode).getElementsByTagName("HTTPURL");
		if (nodeList != null && nodeList.getLength() > 0) {
			Node httpURLNode = nodeList.item(0);
			if (httpURLNode != null) {
				String value = getTextNodeValue(httpURLNode);
				if (value != null && value.length() > 0) {
					httpTransport.setHttpURL(value);
				}
			}
		}
		nodeList = ((Element)transportTypeNode).getElementsByTagName("HTTPHeaderList");
		if (nodeList != null && nodeList.getLength() > 0) {
			Node httpHeaderListNode = nodeList.item(0);
			if (httpHeaderListNode != null) {
				// Get the HTTP header list
				//   There can be multiple HTTPHeader elements
				NodeList httpHeaderNodes = httpHeaderListNode.getChildNodes();
				if (httpHeaderNodes != null && httpHeaderNodes.getLength() > 0) {
					// Only direct HTTPHeader children of the list are taken. They are appended in
					// document order, and empty ones are skipped.
					for (int j = 0; j < httpHeaderNodes.getLength(); j++) {
						Node httpHeaderNode = httpHeaderNodes.item(j);
						if (httpHeaderNode.getNodeName().equals("HTTPHeader")) {
							String value = getTextNodeValue(httpHeaderNode);
							if (value != null && value.length() > 0)
								httpTransport.addHttpHeader(value);
						}
					}
				}
			}
		}
		return httpTransport;
	}
	
	/**
	 * Builds a fresh factory on each call. DOCTYPE declarations are rejected when the parser
	 * supports that feature, and entity references are not expanded. Returns null if the builder
	 * cannot be configured, so the caller's parse then fails with an exception.
	 */
	private static DocumentBuilder getDocumentBuilder() {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setIgnoringElementContentWhitespace(true);
			// reject DOCTYPE declarations so no external entities are resolved
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (Exception e) {
				// feature not supported by this parser
			}
			dbf.setExpandEntityReferences(false);
			return dbf.newDocumentBuilder();
		}
		catch (Exception e) {
			// If anything goes wrong, all you can do is return null
			return null;
		}
	}
	
	/**
	 * Get the text node value
	 */
	private static String getTextNodeValue(Node node) {
		// Returns the value of the last direct text child, not the joined text. For <A>x<B/>y</A>
		// the result is "y". A null node or one with no text children gives "", which callers
		// treat as absent through their length checks.
		String value = ""; //$NON-NLS-1$
		if (node != null) {
			NodeList childNodes = node.getChildNodes();
			if (childNodes != null && childNodes.getLength() > 0) {
				for (int i = 0; i < childNodes.getLength(); i++) {
					Node childNode = childNodes.item(i);
					if (childNode != null) {
						if (childNode.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
							value = childNode.getNodeValue();
						}
					}
				}
			}
		}
		return value;
	}

}
