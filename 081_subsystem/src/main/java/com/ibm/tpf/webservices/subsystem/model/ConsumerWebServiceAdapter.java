/*
 * Adapts consumer web service objects for the remote systems view and the properties view. It
 * picks an icon from the deployment status, returns fixed type, parent and configuration strings,
 * and builds the property list: the inherited descriptors minus "wrapperProgName", four
 * service-level entries, then one entry per transport whose id is the transport's category label
 * followed by its position. internalGetPropertyValue reverses that id scheme. It parses the index
 * back out of the id and wraps the matching transport in a read-only nested property source that
 * supplies that transport's own descriptors and values. Both methods read the inherited
 * propertySourceInput, which is expected to hold a ConsumerWebService.
 */
package com.ibm.tpf.webservices.subsystem.model;

import com.ibm.tpf.webservices.subsystem.TPFWSSubsysAccessor;
import com.ibm.tpf.webservices.subsystem.TPFWebServicesSubsystemPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Remote element adapter for consumer web services.
 */
public class ConsumerWebServiceAdapter extends WebServiceAdapter implements ISystemRemoteElementAdapter {
	
	/**
	 * Leading part of the resource bundle keys used here; the constructor and the nested sources
	 * append a constant and ".label" to it, and it is also passed to
	 * createRSESimplePropertyDescriptor with each property id.
	 */
	private final String prefix = "com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.";
	
	/**
	 * Ids of the service-level entries; internalGetPropertyValue matches the requested key against
	 * these exact strings.
	 */
	protected static final String PROP_DESC_STUB                               		    = "stub";
	protected static final String PROP_DESC_PROVIDER_CODE_PAGE                            = "providerCodePage";
	protected static final String PROP_DESC_CONSUMER_CODE_PAGE                            = "consumerCodePage";	
	protected static final String PROP_DESC_TRANSPORT_AUTO_FAILOVER                       = "transportAutoFailover";	
	/**
	 * The ".category" constants are used only to build the keys for category and transport label
	 * text, never as property ids.
	 */
	protected static final String PROP_DESC_TRANSPORT_CATEGORY                            = "transport.category";	
	protected static final String PROP_DESC_HTTP_TRANSPORT_CATEGORY                       = "httpTransport.category";	
	/**
	 * Ids of the transport fields, answered by the nested property sources rather than by the
	 * adapter itself.
	 */
	protected static final String PROP_DESC_HTTP_URL                                      = "httpURL";	
	protected static final String PROP_DESC_HTTP_HEADER                                   = "httpHeaders";
	protected static final String PROP_DESC_MQ_TRANSPORT_CATEGORY                         = "mqTransport.category";	
	protected static final String PROP_DESC_MQ_QUEUE_NAME                                 = "mqQueueName";
	protected static final String PROP_DESC_MQ_ASYNC_REPLY_QUEUE_NAME                     = "mqAsyncReplyQueueName";
	protected static final String PROP_DESC_MQ_SYNC_REPLY_QUEUE_NAME                      = "mqSyncReplyQueueName";
	protected static final String PROP_DESC_MQ_INCLUDE_MQRFH2                             = "mqIncludeMQRFH2";
	protected static final String PROP_DESC_MQ_SOAP_ACTION_URI                            = "mqSOAPActionURI";
	protected static final String PROP_DESC_TPF_TRANSPORT_CATEGORY                        = "tpfTransport.category";
	protected static final String PROP_DESC_TPF_LOCAL                                     = "tpfLocal";
	protected static final String PROP_DESC_TPF_HOST                                      = "tpfHost";
	protected static final String PROP_DESC_TPF_PORT                                      = "tpfPort";
	protected static final String PROP_DESC_USER_TRANSPORT_CATEGORY                       = "userTransport.category";
	protected static final String PROP_DESC_USER_TRANSPORT_PROGRAM                        = "userProgram";
	protected static final String PROP_DESC_USER_DATA                                     = "userData";

	/**
	 * The four transport labels are both display text and the prefixes of per-transport property
	 * ids, so fillPropertyDescriptors and internalGetPropertyValue depend on them holding the same
	 * text throughout the adapter's life.
	 */
	protected final String TransportCategory;
	protected final String HTTP_LABEL;
	protected final String MQ_LABEL;
	protected final String TPF_LABEL;
	protected final String USER_LABEL;
	
	public ConsumerWebServiceAdapter()
	{
		// Each key is prefix + category constant + ".label"; for example, HTTP_LABEL comes from
		// prefix followed by "httpTransport.category.label".
		TransportCategory = rb.getString(prefix + PROP_DESC_TRANSPORT_CATEGORY + ".label");
		HTTP_LABEL        = rb.getString(prefix + PROP_DESC_HTTP_TRANSPORT_CATEGORY + ".label");
		MQ_LABEL          = rb.getString(prefix + PROP_DESC_MQ_TRANSPORT_CATEGORY + ".label");
		TPF_LABEL         = rb.getString(prefix + PROP_DESC_TPF_TRANSPORT_CATEGORY + ".label");
		USER_LABEL        = rb.getString(prefix + PROP_DESC_USER_TRANSPORT_CATEGORY + ".label");
	}
	
    /* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.model.WebServiceAdapter#getImageDescriptor(java.lang.Object)
	 */
	@Override
	public ImageDescriptor getImageDescriptor(Object element) {
		// "Deployed" and "Undeployed" map to images from the plugin's image registry, and any
		// other status falls back to the generic consumer service descriptor. The element must be
		// a ConsumerWebService or the cast fails.
		if (((ConsumerWebService)element).getStatus().equals("Deployed")) {
			return ImageDescriptor.createFromImage(TPFWebServicesSubsystemPlugin.getDefault().getImageRegistry().get("ICON_ID_DEPLOYED_CONSUMER_WEB_SERVICE"));			
		} else if (((ConsumerWebService)element).getStatus().equals("Undeployed")) {
			return ImageDescriptor.createFromImage(TPFWebServicesSubsystemPlugin.getDefault().getImageRegistry().get("ICON_ID_UNDEPLOYED_CONSUMER_WEB_SERVICE"));			
		} else {
			return TPFWebServicesSubsystemPlugin.getDefault().getImageDescriptor("ICON_ID_CONSUMER_WEB_SERVICE_OBJECT");
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.model.WebServiceAdapter#getType(java.lang.Object)
	 */
	@Override
	public String getType(Object element) {
		// The same string is returned for every element, and getRemoteTypeCategory and
		// getRemoteType return it too.
		return TPFWSSubsysAccessor.getString("ConsumerWebServicesSubSystem.web_service.type");
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.model.WebServiceAdapter#fillPropertyDescriptors(java.util.ArrayList)
	 */
	@Override
	protected void fillPropertyDescriptors(ArrayList<IPropertyDescriptor> propDesc) {
		// The inherited descriptors must be added first so the inherited "wrapperProgName" entry
		// can be found and removed before "stub" is added, which shows the same wrapper program
		// name under this adapter's own key.
		super.fillPropertyDescriptors(propDesc);
		removeInheritedWrapperProgramDescriptor(propDesc);			
		propDesc.add(createRSESimplePropertyDescriptor(prefix, PROP_DESC_STUB));
		propDesc.add(createRSESimplePropertyDescriptor(prefix, PROP_DESC_PROVIDER_CODE_PAGE));
		propDesc.add(createRSESimplePropertyDescriptor(prefix, PROP_DESC_CONSUMER_CODE_PAGE));
		propDesc.add(createRSESimplePropertyDescriptor(prefix, PROP_DESC_TRANSPORT_AUTO_FAILOVER));
		// Transport entries depend on the current input; with no input only the inherited and the
		// four fixed entries are listed.
		if (propertySourceInput!=null)
		{
			// Add a property entry in the transport category for each transport,
			// keyed by the transport label followed by its index.
			Vector<IConsumerWebServiceTransport> transports = ((ConsumerWebService)propertySourceInput).getTransports();
			if (transports!=null && !transports.isEmpty())
			{
				// Starts at -1 and is incremented before use, so the first transport gets 0. Every
				// transport advances it, so ids follow vector positions: transports [HTTP, MQ,
				// HTTP] yield HTTP_LABEL+"0", MQ_LABEL+"1" and HTTP_LABEL+"2".
				int transportIndex = -1;
				PropertyDescriptor desc = null;
				Iterator<IConsumerWebServiceTransport> iterator = transports.iterator();
				while (iterator.hasNext())
				{
					IConsumerWebServiceTransport transport = iterator.next();
					++transportIndex;
					// A transport of any class other than the four tested still uses up an index
					// but gets no entry, leaving a gap in the numbering.
					if (transport instanceof ConsumerWebServiceHTTPTransport)
					{
						// The first argument, label plus index, is the id later parsed by
						// internalGetPropertyValue; the label alone is passed as the second
						// argument, and the category groups every transport entry together.
						desc = createSimplePropertyDescriptor(HTTP_LABEL + transportIndex, HTTP_LABEL, ""); //$NON-NLS-1$
						desc.setCategory(TransportCategory);
						propDesc.add(desc);
					}
					else if (transport instanceof ConsumerWebServiceTPFTransport)
					{
						desc = createSimplePropertyDescriptor(TPF_LABEL + transportIndex, TPF_LABEL, ""); //$NON-NLS-1$
						desc.setCategory(TransportCategory);
						propDesc.add(desc);
					}
					else if (transport instanceof ConsumerWebServiceMQTransport)
					{
						desc = createSimplePropertyDescriptor(MQ_LABEL + transportIndex, MQ_LABEL, ""); //$NON-NLS-1$
						desc.setCategory(TransportCategory);
						propDesc.add(desc);
					}
					else if (transport instanceof ConsumerWebServiceUserTransport)
					{
						desc = createSimplePropertyDescriptor(USER_LABEL + transportIndex, USER_LABEL, ""); //$NON-NLS-1$
						desc.setCategory(TransportCategory);
						propDesc.add(desc);
					}
				}
			}
		}
	}

	/**
	 * This inherits the property named "wrapperProgName" from its base class (global
	 * WebServiceAdapter), but we are actually going to refer to this with our own
	 * key "stub".  So remove that one, and replace with our own.
	 * 
	 * @param propDesc the property descriptors array list from which to remove the wrapperProgName entry.
	 */
	private void removeInheritedWrapperProgramDescriptor(ArrayList<IPropertyDescriptor> propDesc) {
		// Only the first descriptor with id "wrapperProgName" is removed; if none is present the
		// list is left unchanged.
		int wrapperProgDescIndex = -1;
		for (int i = 0; i<propDesc.size(); i++) {
			IPropertyDescriptor desc = propDesc.get(i);
			if (desc.getId().equals("wrapperProgName")) {
				wrapperProgDescIndex = i;
				break;
			}
		}
		if (wrapperProgDescIndex>=0) {
			propDesc.remove(wrapperProgDescIndex);
		}
	}
	
	/**
     * Implementation of internalGetPropertyValue.
     *
     * @param key the id of the property whose value is desired
	 * @return the property value.
	 */
	@Override
	public Object internalGetPropertyValue(Object key) 
    {
		String prop = (String)key;
		// The superclass is asked first, and only keys it answers with null are handled here, so
		// an inherited property with the same id takes precedence.
		Object value = super.internalGetPropertyValue(key);
		if (value == null)
		{
			if (prop.equals(PROP_DESC_TRANSPORT_AUTO_FAILOVER)) {
				// The flag is boxed so the properties view receives an object.
				value = new Boolean(((ConsumerWebService) propertySourceInput).isTransportAutoFailover());
			}
			else if (prop.equals(PROP_DESC_PROVIDER_CODE_PAGE)) {
				value = ((ConsumerWebService) propertySourceInput).getProviderCodePage();
			}
			else if (prop.equals(PROP_DESC_CONSUMER_CODE_PAGE)) {
				value = ((ConsumerWebService) propertySourceInput).getConsumerCodePage();
			}
			else if (prop.equals(PROP_DESC_STUB)) {
				// The "stub" entry reports the wrapper program name, standing in for the removed
				// "wrapperProgName" entry.
				value = ((ConsumerWebService)propertySourceInput).getWrapperProgramName();
			}
			else if (propertySourceInput!=null)
			{
				Vector<IConsumerWebServiceTransport>transports = ((ConsumerWebService)propertySourceInput).getTransports();
				// Each branch strips its label from the key and parses the rest as the vector
				// index; for example, HTTP_LABEL+"2" gives 2. The index must fall inside the
				// vector and the element there must be of the matching class, or value stays null.
				int transportIndex = -1;
				// Prefixes are tested in the order HTTP, MQ, TPF, user, and the first label the
				// key starts with decides the branch.
				if (prop.startsWith(HTTP_LABEL))
				{
					// The text after the label must be a decimal integer, since Integer.parseInt
					// throws NumberFormatException otherwise.
					transportIndex = Integer.parseInt(prop.substring(HTTP_LABEL.length()));
					if (transportIndex>=0 && transportIndex<transports.size())
					{
						IConsumerWebServiceTransport transport = transports.elementAt(transportIndex);
						if (transport instanceof ConsumerWebServiceHTTPTransport)
						{
							// Returning an IPropertySource as the value lets the properties view
							// expand this entry into the transport's own fields.
							value =  new HTTPTransportPropertySource((ConsumerWebServiceHTTPTransport)transport);
						}
					}
				}
				else if (prop.startsWith(MQ_LABEL))
				{
					transportIndex = Integer.parseInt(prop.substring(MQ_LABEL.length()));
					if (transportIndex>=0 && transportIndex<transports.size())
					{
						IConsumerWebServiceTransport transport = transports.elementAt(transportIndex);
						if (transport instanceof ConsumerWebServiceMQTransport)
						{
							value = new MQTransportPropertySource((ConsumerWebServiceMQTransport)transport);
						}
					}
				}
				else if (prop.startsWith(TPF_LABEL))
				{
					transportIndex = Integer.parseInt(prop.substring(TPF_LABEL.length()));
					if (transportIndex>=0 && transportIndex<transports.size())
					{
						IConsumerWebServiceTransport transport = transports.elementAt(transportIndex);
						if (transport instanceof ConsumerWebServiceTPFTransport)
						{
							value = new TPFTransportPropertySource((ConsumerWebServiceTPFTransport)transport);
						}
					}
				}
				else if (prop.startsWith(USER_LABEL))
				{
					transportIndex = Integer.parseInt(prop.substring(USER_LABEL.length()));
					if (transportIndex>=0 && transportIndex<transports.size())
					{
						IConsumerWebServiceTransport transport = transports.elementAt(transportIndex);
						if (transport instanceof ConsumerWebServiceUserTransport)
						{
							value = new UserTransportPropertySource((ConsumerWebServiceUserTransport)transport);
						}
					}
				}
			}
		}
		// Null for any key that neither the superclass nor the branches above recognise.
		return value;
    }
	
	/**
	 * Read-only view of one HTTP transport: fixed descriptors for URL and headers, with values
	 * read from the wrapped transport on each request. Set and reset calls do nothing, and no
	 * property is reported as set.
	 */
	private class HTTPTransportPropertySource implements IPropertySource
	{
		private ConsumerWebServiceHTTPTransport httpTransport;
		
		public HTTPTransportPropertySource(ConsumerWebServiceHTTPTransport httpTransport)
		{
			this.httpTransport = httpTransport;
		}
		public Object getEditableValue() {
			return null;
		}

		public IPropertyDescriptor[] getPropertyDescriptors() {
			IPropertyDescriptor[] propDescs = new IPropertyDescriptor[2];

			// Both child entries are grouped under the HTTP transport category label.
			String httpTransportCategory = rb.getString(prefix + PROP_DESC_HTTP_TRANSPORT_CATEGORY + ".label");			
			propDescs[0] = createRSESimplePropertyDescriptor(prefix, PROP_DESC_HTTP_URL, httpTransportCategory);
			propDescs[1] = createRSESimplePropertyDescriptor(prefix, PROP_DESC_HTTP_HEADER, httpTransportCategory);
				
			return propDescs;
		}

		public Object getPropertyValue(Object id) {
			String key = (String)id;
			if (key.equals(PROP_DESC_HTTP_URL)) {
				return httpTransport.getHttpURL();
			} else if (key.equals(PROP_DESC_HTTP_HEADER)) {
				// Returns the transport's header vector itself, as held in its field.
				return httpTransport.getHttpHeaderList();
			}
			return null;
		}

		public boolean isPropertySet(Object id) {
			return false;
		}

		public void resetPropertyValue(Object id) {
		}

		public void setPropertyValue(Object id, Object value) {
		}
		
	}
	
	/**
	 * Read-only view of one MQ transport with five fields: queue names, the MQRFH2 flag and the
	 * SOAP action URI.
	 */
	private class MQTransportPropertySource implements IPropertySource
	{
		private ConsumerWebServiceMQTransport mqTransport;
		
		public MQTransportPropertySource(ConsumerWebServiceMQTransport mqTransport)
		{
			this.mqTransport = mqTransport;
		}
		public Object getEditableValue() {
			return null;
		}

		public IPropertyDescriptor[] getPropertyDescriptors() {
			IPropertyDescriptor[] propDescs = new IPropertyDescriptor[5];
			
			String mqTransportCategory = rb.getString(prefix + PROP_DESC_MQ_TRANSPORT_CATEGORY + ".label");	
			propDescs[0] = createRSESimplePropertyDescriptor(prefix, PROP_DESC_MQ_QUEUE_NAME, mqTransportCategory);
			propDescs[1] = createRSESimplePropertyDescriptor(prefix, PROP_DESC_MQ_ASYNC_REPLY_QUEUE_NAME, mqTransportCategory);
			propDescs[2] = createRSESimplePropertyDescriptor(prefix, PROP_DESC_MQ_SYNC_REPLY_QUEUE_NAME, mqTransportCategory);
			propDescs[3] = createRSESimplePropertyDescriptor(prefix, PROP_DESC_MQ_INCLUDE_MQRFH2, mqTransportCategory);
			propDescs[4] = createRSESimplePropertyDescriptor(prefix, PROP_DESC_MQ_SOAP_ACTION_URI, mqTransportCategory);

			return propDescs;
		}

		public Object getPropertyValue(Object id) {
			String key = (String)id;
			if (key.equals(PROP_DESC_MQ_QUEUE_NAME)) {
				return mqTransport.getMqQueueName();
			} else if (key.equals(PROP_DESC_MQ_ASYNC_REPLY_QUEUE_NAME)) {
				return mqTransport.getMqAsyncReplyQueueName();
			} else if (key.equals(PROP_DESC_MQ_SYNC_REPLY_QUEUE_NAME)) {
				return mqTransport.getMqSyncReplyQueueName();
			} else if (key.equals(PROP_DESC_MQ_INCLUDE_MQRFH2)) {
				// The MQRFH2 flag is returned as the string "true" or "false", unlike the TPF
				// local flag, which is a Boolean object.
				return Boolean.toString(mqTransport.isMqIncludeMQRFH2());
			} else if (key.equals(PROP_DESC_MQ_SOAP_ACTION_URI)) {
				return mqTransport.getMqSOAPActionURI();
			}
			return null;
		}

		public boolean isPropertySet(Object id) {
			return false;
		}

		public void resetPropertyValue(Object id) {
		}

		public void setPropertyValue(Object id, Object value) {
		}	
	}
	
	/**
	 * Read-only view of one TPF transport: local flag, host and port.
	 */
	private class TPFTransportPropertySource implements IPropertySource
	{
		private ConsumerWebServiceTPFTransport tpfTransport;
		
		public TPFTransportPropertySource(ConsumerWebServiceTPFTransport tpfTransport)
		{
			this.tpfTransport = tpfTransport;
		}
		public Object getEditableValue() {
			return null;
		}

		public IPropertyDescriptor[] getPropertyDescriptors() {
			IPropertyDescriptor[] propDescs = new IPropertyDescriptor[3];

			String tpfTransportCategory = rb.getString(prefix + PROP_DESC_TPF_TRANSPORT_CATEGORY + ".label");	
			propDescs[0] = createRSESimplePropertyDescriptor(prefix, PROP_DESC_TPF_LOCAL, tpfTransportCategory); 
			propDescs[1] = createRSESimplePropertyDescriptor(prefix, PROP_DESC_TPF_HOST, tpfTransportCategory);
			propDescs[2] = createRSESimplePropertyDescriptor(prefix, PROP_DESC_TPF_PORT, tpfTransportCategory);
			 
			return propDescs;
		}

		public Object getPropertyValue(Object id) {
			String key = (String)id;
			if (key.equals(PROP_DESC_TPF_LOCAL)) {
				return new Boolean(tpfTransport.isLocal());
			} else if (key.equals(PROP_DESC_TPF_HOST)) {
				return tpfTransport.getTpfHost();
			} else if (key.equals(PROP_DESC_TPF_PORT)) {
				// The port is boxed as an Integer for the properties view.
				return new Integer(tpfTransport.getTpfPort());
			}
			return null;
		}

		public boolean isPropertySet(Object id) {
			return false;
		}

		public void resetPropertyValue(Object id) {
		}

		public void setPropertyValue(Object id, Object value) {
		}
	}
	
	/**
	 * Read-only view of one user transport: program and user data.
	 */
	private class UserTransportPropertySource implements IPropertySource
	{
		private ConsumerWebServiceUserTransport userTransport;
		
		public UserTransportPropertySource(ConsumerWebServiceUserTransport userTransport)
		{
			this.userTransport = userTransport;
		}
		public Object getEditableValue() {
			return null;
		}

		public IPropertyDescriptor[] getPropertyDescriptors() {
			IPropertyDescriptor[] propDescs = new IPropertyDescriptor[2];

			String userTransportCategory = rb.getString(prefix + PROP_DESC_USER_TRANSPORT_CATEGORY + ".label");	
			propDescs[0] = createRSESimplePropertyDescriptor(prefix, PROP_DESC_USER_TRANSPORT_PROGRAM, userTransportCategory); 
			propDescs[1] = createRSESimplePropertyDescriptor(prefix, PROP_DESC_USER_DATA, userTransportCategory);

			return propDescs;
		}

		public Object getPropertyValue(Object id) {
			String key = (String)id;
			if (key.equals(PROP_DESC_USER_TRANSPORT_PROGRAM)) {
				return userTransport.getUserProgram();
			} else if (key.equals(PROP_DESC_USER_DATA)) {
				return userTransport.getUserData();
			}
			return null;
		}

		public boolean isPropertySet(Object id) {
			return false;
		}

		public void resetPropertyValue(Object id) {
		}

		public void setPropertyValue(Object id, Object value) {
		}

	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.model.WebServiceAdapter#getAbsoluteParentName(java.lang.Object)
	 */
	@Override
	public String getAbsoluteParentName(Object element) {
		// The parent name is the same fixed string for every element.
		return TPFWSSubsysAccessor.getString("ConsumerWebServicesSubSystem.web_services");
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.model.WebServiceAdapter#getSubSystemConfigurationId(java.lang.Object)
	 */
	@Override
	public String getSubSystemConfigurationId(Object element) {
		// The same literal configuration id is returned for every element.
		return "com.ibm.tpf.webservices.subsystem.WebServicesSubSystemFactory";
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.model.WebServiceAdapter#getRemoteTypeCategory(java.lang.Object)
	 */
	@Override
	public String getRemoteTypeCategory(Object element) {
		return TPFWSSubsysAccessor.getString("ConsumerWebServicesSubSystem.web_service.type");
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.model.WebServiceAdapter#getRemoteType(java.lang.Object)
	 */
	@Override
	public String getRemoteType(Object element) {
		return TPFWSSubsysAccessor.getString("ConsumerWebServicesSubSystem.web_service.type");
	}

}
