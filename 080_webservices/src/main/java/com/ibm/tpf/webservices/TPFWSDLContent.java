package com.ibm.tpf.webservices;

import com.ibm.tpf.core.model.TPFFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.wst.wsdl.Binding;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.binding.soap.internal.impl.SOAPAddressImpl;
import org.eclipse.wst.wsdl.binding.soap.internal.impl.SOAPBindingImpl;
import org.eclipse.wst.wsdl.internal.impl.BindingOperationImpl;
import org.eclipse.wst.wsdl.internal.impl.DefinitionImpl;
import org.eclipse.wst.wsdl.internal.impl.ExtensibilityElementImpl;
import org.eclipse.wst.wsdl.internal.impl.PortImpl;
import org.eclipse.wst.wsdl.internal.impl.ServiceImpl;
import org.eclipse.wst.wsdl.util.WSDLResourceImpl;

/**
 * Contents of a TPF WSDL file
 */
public class TPFWSDLContent {
	
	/**
	 * Keyed by the service's local name, so a later service with the same local name replaces an
	 * earlier one.
	 */
	private HashMap<String, TPFService> services = new HashMap<String, TPFService>();
	private String targetNameSpace = "";	//$NON-NLS-1$
	private String targetNameSpacePrefix = "";	//$NON-NLS-1$
	
	private static final String SOAP11_NAMESPACE_URI = "http://schemas.xmlsoap.org/wsdl/soap/";	//$NON-NLS-1$
	private static final String SOAP12_NAMESPACE_URI = "http://schemas.xmlsoap.org/wsdl/soap12/";	//$NON-NLS-1$

	/**
	 * parse the given WSDL file and get the info. out of it.
	 * @param wsdlFile - TPF WSDL file
	 * @return true is parse is successful, false otherwise
	 */
	public boolean parse(TPFFile wsdlFile) {

		boolean parseSuccess = true;

		// Points at the workspace path of the file's local replica; false means the path is not
		// percent-encoded.
		URI wsdlURI = URI.createPlatformResourceURI(wsdlFile
				.getBaseRepresentation().getLocalReplica().getFullPath()
				.toOSString(), false);

		ResourceSet resourceSet = new ResourceSetImpl();
		// The "*.wsdl" URI only picks the WSDL resource factory by extension, which the cast
		// relies on; the real location is set afterwards.
		WSDLResourceImpl wsdlImpl = (WSDLResourceImpl) resourceSet
				.createResource(URI.createURI("*.wsdl"));	//$NON-NLS-1$
		wsdlImpl.setURI(wsdlURI);
		try {
			wsdlImpl.load(new HashMap<Object, Object>());
			Definition wsdlContent = wsdlImpl.getDefinition();

			if (wsdlContent != null) {

				// The prefix is looked up for whatever target namespace the definition declares,
				// which may be null.
				this.targetNameSpace = ((DefinitionImpl) wsdlContent).getTargetNamespace();
				this.targetNameSpacePrefix = ((DefinitionImpl) wsdlContent).getPrefix(this.targetNameSpace);

				Map serviceMap = ((DefinitionImpl) wsdlContent).getServices();

				if (serviceMap != null) {
					Set keys = serviceMap.keySet();
					Iterator keyIterator = keys.iterator();
					// Services found before a failure stay in the map even though parse then
					// returns false.
					while (keyIterator.hasNext()) {
						Object key = keyIterator.next();
						if (key != null) { // get the service
							ServiceImpl service = (ServiceImpl) serviceMap
									.get(key);

							if (service != null) {
								TPFService serviceObj = new TPFService(
										service.getQName().getLocalPart());
								Map ports = service.getPorts();
								if (ports != null && !ports.isEmpty()) {
									Set portNames = ports.keySet();
									Vector<String> serviceOperations = new Vector<String>();
									Iterator portIterator = portNames
											.iterator();
									while (portIterator.hasNext()) {
										// Reset for each port so that only ports with a SOAP
										// address contribute operations.
										boolean isSOAP = false;
										Object name = portIterator.next();
										if (name == null) { // get the port
											continue;
										}

										PortImpl port = (PortImpl) ports
												.get(name);
										if (port != null) {
											List soapAddressElements = port
													.getExtensibilityElements();
											Iterator addressIterator = soapAddressElements
													.iterator();
											// Only the first SOAP address of a port is used. Each
											// SOAP port overwrites the service URI, so the last
											// one wins.
											while (addressIterator.hasNext()) {
												Object addressElement = addressIterator
														.next();
												if (addressElement != null
														&& addressElement instanceof SOAPAddressImpl) { // get
																										// the
																										// service
																										// URI
													SOAPAddressImpl soapAddressElement = (SOAPAddressImpl) addressElement;

													java.net.URI locationURI = java.net.URI
															.create(soapAddressElement
																	.getLocationURI());

													serviceObj
															.setServiceURI(locationURI
																	.getPath());
													isSOAP = true;
													break;
												}
											}

											if (isSOAP) {
												Binding binding = port
														.getEBinding();

												if (binding != null) {
													List elements = binding
															.getExtensibilityElements();
													Iterator elementIterator = elements
															.iterator();
													while (elementIterator
															.hasNext()) {
														ExtensibilityElementImpl element = (ExtensibilityElementImpl) elementIterator
																.next();
														if (element != null
																&& element instanceof SOAPBindingImpl) {
															// Operations are collected before the namespace is
															// checked, so a SOAP binding of another version
															// still adds them. Names are not de-duplicated
															// across ports.
															List operations = binding
																	.getBindingOperations();
															Iterator operationIterator = operations
																	.iterator();
															while (operationIterator
																	.hasNext()) { // get
																					// the
																					// operations
																BindingOperationImpl operation = (BindingOperationImpl) operationIterator
																		.next();
																String operName = operation
																		.getName();
																serviceOperations
																		.addElement(operName);
															}

															SOAPBindingImpl soapBinding = (SOAPBindingImpl) element;
															String ns = soapBinding
																	.getElementType()
																	.getNamespaceURI();

															// set whether this
															// is SOAP 1.1 or
															// SOAP 1.2
															if (ns.equalsIgnoreCase(SOAP11_NAMESPACE_URI)) {
																serviceObj
																		.setSOAP11(true);
																break;
															} else if (ns
																	.equalsIgnoreCase(SOAP12_NAMESPACE_URI)) {
																serviceObj
																		.setSOAP12(true);
																break;
															}
														}

													}

												} else {
													// A SOAP port without a binding fails the parse and
													// skips the remaining ports. The service is still
													// stored below with the operations gathered so far.
													parseSuccess = false;
													break;
												}

											}

										} else {
											// A null port fails the parse the same way and ends
											// the port loop for this service.
											parseSuccess = false;
											break;
										}
									}

									// The Vector is stored as is, not copied.
									serviceObj
											.setOperations(serviceOperations);

									// add the service to the map
									this.services.put(service.getQName()
											.getLocalPart(), serviceObj);

								} else {
									// A service without ports is not stored, and the break stops
									// reading any further services.
									parseSuccess = false;
									break;
								}

							}

						}
					}

				} else { // no services found
					parseSuccess = false;
				}
			} else {
				parseSuccess = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			parseSuccess = false;
		}

		return parseSuccess;
	}
	
	/**
	 * gets the service names
	 * @return services - service names
	 */
	public Vector<String> getServices(){
		
		// Returns a copy in HashMap order, which is not sorted.
		return new Vector<String>(this.services.keySet());
	}
	
	/**
	 * get the service URI
	 * @param serviceName service name
	 * @return serviceURI 
	 */
	public String getServiceURI(String serviceName){
		
		// Stays "" for a null or unknown service name.
		String serviceURI = "";	//$NON-NLS-1$
		
		if(serviceName != null){
			TPFService service = this.services.get(serviceName);
			if(service != null){
				serviceURI = service.getServiceURI();
			}
			
		}
		
		return serviceURI;
	}
	
	/**
	 * get the list of operations
	 * @param serviceName service name
	 * @return operations - list of operations
	 */
	public Vector<String> getOperations(String serviceName){
		
		Vector<String> operations = new Vector<String>();
		
		if(serviceName != null){
			TPFService service = this.services.get(serviceName);
			if(service != null){
				// Returns the stored Vector itself, so changes made by the caller alter this
				// content.
				operations = service.getOperations();
			}
			
		
		}
		
		return operations;
	}
	
	/**
	 * whether the service is Soap 1.1
	 * @param serviceName service name
	 * @return true if Soap 1.1, false otherwise
	 */
	public boolean isSOAP1_1(String serviceName){
		
		boolean isSOAP11 = false;
		
		if(serviceName != null){
			TPFService service = this.services.get(serviceName);
			if(service != null){
				isSOAP11 = service.isSOAP11();
			}
		}
		
		return isSOAP11;
	}
	
	/**
	 * whether the service is Soap 1.2
	 * @param serviceName service name
	 * @return true if Soap 1.2, false otherwise
	 */
	public boolean isSOAP1_2(String serviceName){
		boolean isSOAP12 = false;
		
		if(serviceName != null){
			TPFService service = this.services.get(serviceName);
			if(service != null){
				isSOAP12 = service.isSOAP12();
			}
		}
		return isSOAP12;
	}
	
	/**
	 * gets the target namespace
	 * @return namespace - target namespace
	 */
	public String getTargetNamespace(){
		return this.targetNameSpace;
	}
	
	/**
	 * gets the target namespace prefix
	 * @return prefix
	 */
	public String getTargetNamespacePrefix(){
		return this.targetNameSpacePrefix;
	}
	
	/**
	 * inner class a Service
	 */
	private class TPFService {
		
		private String name = "";	//$NON-NLS-1$
		private Vector<String> operations = new Vector<String>();
		private String serviceURI = "";	//$NON-NLS-1$
		private boolean isSOAP11 = false;
		private boolean isSOAP12 = false;
		
		public TPFService(String name){
			this.name = name;
		}
		
		/**
		 * get the operation names
		 * @return operations - list of operation names
		 */
		public Vector<String> getOperations() {
			return operations;
		}
		
		/**
		 * set the list of operation names
		 * @param operations - list of operation names
		 */
		public void setOperations(Vector<String> operations) {
			this.operations = operations;
		}
		
		/**
		 * get the service URI
		 * @return uri - service URI
		 */
		public String getServiceURI() {
			return serviceURI;
		}
		
		/**
		 * set the service URI
		 * @param serviceURI - service URI
		 */
		public void setServiceURI(String serviceURI) {
			this.serviceURI = serviceURI;
		}
		
		/**
		 * is SOAP 1.1 service
		 * @return true if SOAP 1.1, false otherwise
		 */
		public boolean isSOAP11() {
			return isSOAP11;
		}
		
		/**
		 * set whether this is SOAP 1.1 service
		 * @param isSOAP11 - true if Soap 1.1, false otherwise
		 */
		public void setSOAP11(boolean isSOAP11) {
			this.isSOAP11 = isSOAP11;
		}
		
		/**
		 * is SOAP 1.2 service
		 * @return true if SOAP 1.2, false otherwise
		 */
		public boolean isSOAP12() {
			return isSOAP12;
		}
		
		/**
		 * set whether this is SOAP 1.2 service
		 * @param isSOAP12 - true if Soap 1.2, false otherwise
		 */
		public void setSOAP12(boolean isSOAP12) {
			this.isSOAP12 = isSOAP12;
		}
		
		/**
		 * get the service name
		 * @return name - service name
		 */
		public String getName() {
			return name;
		}
		
		/**
		 * set the service name
		 * @param name - service name
		 */
		public void setName(String name) {
			this.name = name;
		}
		
	}
}
