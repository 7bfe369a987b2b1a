/*
 * Presents WebService objects in the Remote System Explorer views, supplying their property sheet,
 * icon, type strings and parent name. fillPropertyDescriptors appends descriptors to the list it
 * is given and groups the message handler chain, header verification and SOAP version under one
 * category heading. internalGetPropertyValue answers for the same keys by reading the WebService
 * held in propertySourceInput. Unlike the message handler adapter, list-valued properties are
 * returned as the model's own Vector objects rather than as strings.
 */
package com.ibm.tpf.webservices.subsystem.model;

import com.ibm.tpf.webservices.subsystem.TPFWSSubsysAccessor;
import com.ibm.tpf.webservices.subsystem.TPFWebServicesSubsystemPlugin;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class WebServiceAdapter extends AbstractTPFWSResourceAdapter
		implements ISystemRemoteElementAdapter
 {
	
	/**
	 * Prefix for every property key and for the category label key built in
	 * fillPropertyDescriptors; getPropertyPrefix returns it.
	 */
	private final String prefix = "com.ibm.tpf.webservices.subsystem.webservice.properties."; //$NON-NLS-1$
	
	
	/**
	 * constructor
	 */
	public WebServiceAdapter() {
		super();
	}
	
	/**
	 * Property descriptors
	 */
	protected static final String PROP_DESC_DDNAME = "DDname"; //$NON-NLS-1$
	protected static final String PROP_DESC_URI = "URI"; //$NON-NLS-1$
	protected static final String PROP_DESC_TYPE = "type"; //$NON-NLS-1$
	protected static final String PROP_DESC_SUBSYS_NAME = "subSystemName"; //$NON-NLS-1$
	protected static final String PROP_DESC_STATUS = "status"; //$NON-NLS-1$
	protected static final String PROP_DESC_WRAPPER_PROG_NAME = "wrapperProgName"; //$NON-NLS-1$
	/**
	 * Not a property itself: it is joined with the prefix and .label to fetch the category heading
	 * text.
	 */
	protected static final String PROP_DESC_SOAP_PROCESSING_CATEGORY = "soapProcessing.category"; //$NON-NLS-1$
	protected static final String PROP_DESC_SOAP_MSG_HANDLER_CATEGORY = "soapMsgHandler.category"; //$NON-NLS-1$
	protected static final String PROP_DESC_SOAP_MSG_HANDLER = "soapMsgHandler"; //$NON-NLS-1$
	protected static final String PROP_DESC_VERIFY_SOAP_HDR = "verifySoapHeader"; //$NON-NLS-1$
	protected static final String PROP_DESC_SOAP_VERSION_CATEGORY = "soapVersion.category";//$NON-NLS-1$
	protected static final String PROP_DESC_SOAP_VERSION = "soapVersion";//$NON-NLS-1$
	protected static final String PROP_DESC_OPERATION_CATEGORY = "operation.category";//$NON-NLS-1$
	protected static final String PROP_DESC_OPERATION = "operation";//$NON-NLS-1$
	
	
	/**
	 * see method comment in superclass
	 */
	public ImageDescriptor getImageDescriptor(Object element) {
		// Only the exact, case-sensitive strings Deployed and Undeployed choose the registry
		// images; any other status gets the generic web service icon, and a null status throws
		// NullPointerException.
		if (((WebService)element).getStatus().equals("Deployed")) { //$NON-NLS-1$
			return ImageDescriptor.createFromImage(TPFWebServicesSubsystemPlugin
					.getDefault().getImageRegistry().get("ICON_ID_DEPLOYED_WEB_SERVICE")); //$NON-NLS-1$
		} else if (((WebService)element).getStatus().equals("Undeployed")) { //$NON-NLS-1$
			return ImageDescriptor.createFromImage(TPFWebServicesSubsystemPlugin
					.getDefault().getImageRegistry().get("ICON_ID_UNDEPLOYED_WEB_SERVICE")); //$NON-NLS-1$
		} else {
			return TPFWebServicesSubsystemPlugin.getDefault().getImageDescriptor("ICON_ID_WEB_SERVICE_OBJECT"); //$NON-NLS-1$
		}
	}
	
	/**
	 * see method comment in superclass
	 */
	public String getType(Object element) {
		// Same localized string as getRemoteType and getRemoteTypeCategory.
		return TPFWSSubsysAccessor.getString("WebServicesSubSystem.web_service.type");//$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getRemoteType(java.lang.Object)
	 */
	public String getRemoteType(Object element) {
		return TPFWSSubsysAccessor.getString("WebServicesSubSystem.web_service.type");//$NON-NLS-1$
	}
	
	/**
	 * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getRemoteTypeCategory(java.lang.Object)
	 */
	public String getRemoteTypeCategory(Object element) {
		return TPFWSSubsysAccessor.getString("WebServicesSubSystem.web_service.type");//$NON-NLS-1$
	}
	
	/**
	 * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getSubSystemConfigurationId(java.lang.Object)
	 */
	public String getSubSystemConfigurationId(Object element) {
		// A fixed id, identical for every element.
		return "com.ibm.tpf.webservices.subsystem.WebServicesSubSystemFactory"; //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getAbsoluteParentName(java.lang.Object)
	 */
	public String getAbsoluteParentName(Object element) {
		// Every web service reports the same localized parent name; the element argument is not
		// used.
		return TPFWSSubsysAccessor.getString("WebServicesSubSystem.web_services");//$NON-NLS-1$
	}
	
	/**
	 * see method comment in superclass
	 */
	protected String getPropertyPrefix() {
		return prefix;
	}
	
	/**
	 * see method comment in superclass
	 */
	protected void fillPropertyDescriptors(ArrayList<IPropertyDescriptor> propDesc) {
		// The first six descriptors are added without a category.
		propDesc.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_DDNAME));
		propDesc.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_TYPE));
		propDesc.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_STATUS));
		propDesc.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_SUBSYS_NAME));
		propDesc.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_WRAPPER_PROG_NAME));
		propDesc.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_URI));
		
		// The key joins prefix, category name and .label, giving
		// com.ibm.tpf.webservices.subsystem.webservice.properties.soapProcessing.category.label;
		// the fetched text is passed as the category of the next three descriptors so they appear
		// together.
		String soapCategory = rb.getString(getPropertyPrefix() + PROP_DESC_SOAP_PROCESSING_CATEGORY + ".label"); //$NON-NLS-1$
		propDesc.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_SOAP_MSG_HANDLER, soapCategory));
		propDesc.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_VERIFY_SOAP_HDR, soapCategory));
		propDesc.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_SOAP_VERSION, soapCategory));
		
		// Operations are added after the SOAP group and without a category.
		propDesc.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_OPERATION));
	}
	
	/**
	 * see method comment in superclass
	 */
	public Object internalGetPropertyValue(Object key) {
		// The key must be a String and propertySourceInput a WebService, or the casts throw
		// ClassCastException.
		String prop = (String) key;
		if (prop.equals(PROP_DESC_URI)) {
			return ((WebService)propertySourceInput).getUri();
		} else if (prop.equals(PROP_DESC_SUBSYS_NAME)) {
			return ((WebService)propertySourceInput).getSubSystemName();
		} else if (prop.equals(PROP_DESC_STATUS)) {
			return ((WebService)propertySourceInput).getStatus();
		} else if (prop.equals(PROP_DESC_WRAPPER_PROG_NAME)) {
			return ((WebService)propertySourceInput).getWrapperProgramName();
		} else if (prop.equals(PROP_DESC_DDNAME)) {
			return ((WebService)propertySourceInput).getDDName();
		} else if (prop.equals(PROP_DESC_TYPE)) {
			return ((WebService)propertySourceInput).getType();
		} else if (prop.equals(PROP_DESC_SOAP_MSG_HANDLER)) {
			// Returns the WebService's own Vector, so a caller that changes it changes the model
			// too.
			return ((WebService)propertySourceInput).getMsgHandlerChain();
		} else if (prop.equals(PROP_DESC_VERIFY_SOAP_HDR)) {
			// The primitive flag is boxed so it can be returned as an Object.
			return new Boolean(((WebService)propertySourceInput).isVerifySOAPHeaders());
		} else if (prop.equals(PROP_DESC_SOAP_VERSION)) {
			return ((WebService)propertySourceInput).getSOAPVersions();
		} else if (prop.equals(PROP_DESC_OPERATION)) {
			return ((WebService)propertySourceInput).getOperations();
		}
		// Unknown keys, including the category constants, yield null.
		return null;
	}
}
