/*
 * Presents SOAPMsgHandler objects in the Remote System Explorer views, supplying their property
 * sheet, icon, type strings and parent name. fillPropertyDescriptors registers one descriptor per
 * property key under the prefix, and internalGetPropertyValue answers for the same keys by reading
 * the handler held in propertySourceInput. SOAPMsgHandlerAdapterFactory sets propertySourceInput
 * whenever an IPropertySource is requested. That factory keeps one instance of this adapter and
 * reuses it for every handler, so the input is replaced on each such request.
 */
package com.ibm.tpf.webservices.subsystem.model;

import com.ibm.tpf.webservices.subsystem.TPFWSSubsysAccessor;
import com.ibm.tpf.webservices.subsystem.TPFWebServicesSubsystemPlugin;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * class SOAPMsgHandlerAdapter
 */
public class SOAPMsgHandlerAdapter extends AbstractTPFWSResourceAdapter implements
		ISystemRemoteElementAdapter {
	/**
	 * prefix for message handler properties
	 */
	private final String prefix = "com.ibm.tpf.webservices.subsystem.SOAP.msg.handler.properties."; //$NON-NLS-1$
	
	/**
	 * Property descriptors
	 */
	private static final String PROP_DESC_NAME = "name"; //$NON-NLS-1$
	/**
	 * Each key is passed with the prefix to createRSESimplePropertyDescriptor and compared in
	 * internalGetPropertyValue, so changing a value here keeps both sides in step.
	 */
	private static final String PROP_DESC_DDNAME = "DDname"; //$NON-NLS-1$
	private static final String PROP_DESC_TYPE = "type"; //$NON-NLS-1$
	private static final String PROP_DESC_STATUS = "status"; //$NON-NLS-1$
	private static final String PROP_DESC_SUBSYS_NAME = "subSystemName"; //$NON-NLS-1$

	/**
	 * wrapperProgName and URI have the same values as the matching keys in WebServiceAdapter,
	 * while extensionProgName exists only for message handlers.
	 */
	private static final String PROP_DESC_WRAPPER_PROG_NAME = "wrapperProgName"; //$NON-NLS-1$
	private static final String PROP_DESC_EXTENSION_PROG_NAME = "extensionProgName"; //$NON-NLS-1$
	private static final String PROP_DESC_URI = "URI"; //$NON-NLS-1$

	
	/**
	 * constructor
	 */
	public SOAPMsgHandlerAdapter() {
		super();
	}
	
	/**
	 * see method comment in superclass
	 */
	protected void fillPropertyDescriptors(ArrayList<IPropertyDescriptor> propDesc) {
		
		// Descriptors are added to propertyDescriptors in display order: name, DD name, type,
		// status and subsystem name first, then the wrapper program, extension program and URI
		// keys.
		propertyDescriptors.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_NAME));
		propertyDescriptors.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_DDNAME));
		propertyDescriptors.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_TYPE));
		propertyDescriptors.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_STATUS));
		propertyDescriptors.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_SUBSYS_NAME));
		
		propertyDescriptors.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_WRAPPER_PROG_NAME));
		propertyDescriptors.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_EXTENSION_PROG_NAME));
		propertyDescriptors.add(createRSESimplePropertyDescriptor(getPropertyPrefix(), PROP_DESC_URI));
	}
	
	/**
	 * see method comment in superclass
	 */
	public Object internalGetPropertyValue(Object key) {
		// The key must be a String and propertySourceInput a SOAPMsgHandler, or the casts throw
		// ClassCastException; the factory's getAdapter guarantees the second when it sets the
		// input.
		String prop = (String) key;
		if (prop.equals(PROP_DESC_NAME)) {
			return ((SOAPMsgHandler)propertySourceInput).getName();
		} else if (prop.equals(PROP_DESC_DDNAME)) {
			return ((SOAPMsgHandler)propertySourceInput).getDDName();
		} else if (prop.equals(PROP_DESC_TYPE)) {
			return ((SOAPMsgHandler)propertySourceInput).getType();
		} else if (prop.equals(PROP_DESC_STATUS)) {
			return ((SOAPMsgHandler)propertySourceInput).getStatus();
		} else if (prop.equals(PROP_DESC_SUBSYS_NAME)) {
			return ((SOAPMsgHandler)propertySourceInput).getSubSystemName();
		} else if (prop.equals(PROP_DESC_WRAPPER_PROG_NAME)) {
			return ((SOAPMsgHandler)propertySourceInput).getWrapperProgramName();
		} else if (prop.equals(PROP_DESC_EXTENSION_PROG_NAME)) {
			return ((SOAPMsgHandler)propertySourceInput).getExtensionProgramName();
		} else if (prop.equals(PROP_DESC_URI)) {
			// The URI list is shown as one string in Vector's format, for example [uri1, uri2]; an
			// empty list shows as [] and a list set to null shows as an empty string.
			Object uriList = ((SOAPMsgHandler)propertySourceInput).getUriList();
			return uriList == null ? "" : uriList.toString(); //$NON-NLS-1$
		}
		
		
		// Any key not matched above, including one that differs only in case, yields null.
		return null;
	}

	/**
	 * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getAbsoluteParentName(java.lang.Object)
	 */
	public String getAbsoluteParentName(Object element) {
		// Every handler reports the same localized parent name; the element argument is not used.
		return TPFWSSubsysAccessor.getString("SOAPMsgHandlerSubSystemFactory.SOAP_Msg_Handler");//$NON-NLS-1$
	}

	/**
	 * see method comment in superclass
	 */
	public ImageDescriptor getImageDescriptor(Object element) {
		// Status is compared case-sensitively, so only the exact strings Deployed and Undeployed
		// pick the registry images, and a value such as deployed falls back to the generic handler
		// icon; the status must not be null or equals throws NullPointerException.
		if (((SOAPMsgHandler)element).getStatus().equals("Deployed")) { //$NON-NLS-1$
			return ImageDescriptor.createFromImage(TPFWebServicesSubsystemPlugin
					.getDefault().getImageRegistry().get("ICON_ID_DEPLOYED_SOAP_MSG_HANDLER")); //$NON-NLS-1$
		} else if (((SOAPMsgHandler)element).getStatus().equals("Undeployed")) { //$NON-NLS-1$
			return ImageDescriptor.createFromImage(TPFWebServicesSubsystemPlugin
					.getDefault().getImageRegistry().get("ICON_ID_UNDEPLOYED_SOAP_MSG_HANDLER")); //$NON-NLS-1$
		} else {
			return TPFWebServicesSubsystemPlugin.getDefault().getImageDescriptor("ICON_ID_SOAP_MSG_HANDLER_OBJECT"); //$NON-NLS-1$
		}
	}

	/**
	 * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getSubSystemConfigurationId(java.lang.Object)
	 */
	public String getSubSystemConfigurationId(Object element) {
		// A fixed id, identical for every element.
		return "com.ibm.tpf.webservices.subsystem.SOAPMsgHandlerSubSystemFactory"; //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getRemoteTypeCategory(java.lang.Object)
	 */
	public String getRemoteTypeCategory(Object element) {
		// getRemoteTypeCategory, getRemoteType and getType all return this same localized string.
		return TPFWSSubsysAccessor.getString("SOAPMsgHandlerSubSystem.SOAP_msg_handler.type");//$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.rse.ui.view.ISystemRemoteElementAdapter#getRemoteType(java.lang.Object)
	 */
	public String getRemoteType(Object element) {
		return TPFWSSubsysAccessor.getString("SOAPMsgHandlerSubSystem.SOAP_msg_handler.type");//$NON-NLS-1$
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
	public String getType(Object element) {
		return TPFWSSubsysAccessor.getString("SOAPMsgHandlerSubSystem.SOAP_msg_handler.type");//$NON-NLS-1$
	}
}
