/*
 * Carries vendor settings from an old subsystem's ibmAttributes string into new RSE DOM nodes. For
 * launcher properties it slices four SSH settings out of the string by their header markers and
 * adds each one as a typed Property node. For a subsystem named JES it parses the string into
 * groups and copies the com.ibm.zos.jes group into a JesProperties property set. Both builders
 * first let the superclass create the node and then append children to it.
 */
package com.ibm.etools.zos.migration.provider.handlers;

import com.ibm.etools.systems.migration.provider.RSEMigrator;
import com.ibm.etools.systems.migration.provider.handlers.SubSystemHandler;

import java.util.Map;

import org.eclipse.rse.persistence.dom.RSEDOMNode;
import org.xml.sax.Attributes;

public class ZosSubSystemHandler extends SubSystemHandler {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM"  //$NON-NLS-1$
			+ ", 5724-T07, Copyright IBM Corp. 2008 " + "All rights reserved."  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$ 
			+ "  US Government Users Restricted Rights - " + "Use, duplication or disclosure restricted by GSA ADP "  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
			+ "Schedule Contract with IBM Corp.";         //$NON-NLS-1$
	private final static String IBM_PATH_SSH_HEADER = "Path_SSH="; //$NON-NLS-1$
	private final static String IBM_COMMAND_SSH_HEADER = "Command_SSH="; //$NON-NLS-1$
	private final static String IBM_PORT_SSH_HEADER = "Port_s="; //$NON-NLS-1$
	private final static String IBM_AUTH_SSH_HEADER = "SSH_Auth="; //$NON-NLS-1$
    /**
     * Order matters: each value ends where the next header begins, so the headers must appear in
     * this order in the string, and each header lines up by index with IBM_SSH_TYPES.
     */
    private final static String[] IBM_SSH_HEADERS = {IBM_PATH_SSH_HEADER, IBM_COMMAND_SSH_HEADER, IBM_PORT_SSH_HEADER, IBM_AUTH_SSH_HEADER };
    /**
     * Index-aligned with the headers: path and command are strings, port is an integer, and auth
     * is an enumeration of password or key.
     */
    private final static String[] IBM_SSH_TYPES = {"java.lang.String", "java.lang.String", "java.lang.Integer", "enumeration:password,key"}; //$NON-NLS-1$
	/**
	 * Constructor for ZosSubSystemHandler.
	 * @param connectorService
	 * @param migrator
	 */
	public ZosSubSystemHandler(RSEDOMNode connectorService, RSEMigrator migrator) {
		super(connectorService, migrator);
	}
	
	@Override
	protected void createLauncherProperties(RSEDOMNode launcherProperties, Attributes attributes) {
		super.createLauncherProperties(launcherProperties, attributes);
	    String ibmAttributes = attributes.getValue("ibmAttributes"); //$NON-NLS-1$
	    // Without a vendor string, only the base launcher properties are written.
	    if ((ibmAttributes == null) || (ibmAttributes.length() <= 0)) {
	    	return;
	    }
	    // If any of the four headers is missing, no SSH property is added at all, so indexOf never
	    // yields -1 in the slicing below.
	    for (String header : IBM_SSH_HEADERS) {
	    	if (ibmAttributes.indexOf(header) < 0) {
	    		return;
	    	}
	    }
	    for (int i = 0; i < IBM_SSH_HEADERS.length; i++){
	    	String name = IBM_SSH_HEADERS[i];
	    	// The value starts right after the first occurrence of the header.
	    	int start = ibmAttributes.indexOf(name) + name.length();
	    	int end = 0;
	    	if (i+1 < IBM_SSH_HEADERS.length) {
	    		// Example: "Path_SSH=/binCommand_SSH=lsPort_s=22SSH_Auth=key" yields "/bin", "ls",
	    		// "22" and "key"; any separator text before a header stays in the previous value,
	    		// and headers out of order make end precede start, so substring throws.
	    		end = ibmAttributes.indexOf(IBM_SSH_HEADERS[i+1]);
	    	} else {
	    		end = ibmAttributes.length();
	    	}
	    	String value = ibmAttributes.substring(start, end);
	    	String type = IBM_SSH_TYPES[i];
 		    // The header text, including its trailing "=", becomes the property name.
 		    RSEDOMNode sshNode = new RSEDOMNode(launcherProperties, 
                    "Property", name); //$NON-NLS-1$
		    sshNode.addAttribute("value", value); //$NON-NLS-1$
		    sshNode.addAttribute("type", type); //$NON-NLS-1$
	    }
	}
	
	
	protected String getLauncherType() {
		return "enumeration:Daemon,Rexec,Running,SSH"; //$NON-NLS-1$
	}
	//ibmAttributes="com.ibm.zos.jes.userid=...:com.ibm.zos.jes.encoding=EBCDIC"
	@Override
	protected RSEDOMNode createSubSystem(Attributes attributes) {
		RSEDOMNode subSystem = super.createSubSystem(attributes);
		// Only subsystems named JES get vendor properties; all others are returned exactly as the
		// superclass built them.
		if (subSystem.getName().equals("JES")) { //$NON-NLS-1$
		    String ibmAttributes = attributes.getValue("ibmAttributes"); //$NON-NLS-1$
			if (ibmAttributes != null) {
				// The result maps a group name to that group's key/value pairs; only the
				// com.ibm.zos.jes group is read.
				Map<String, Map<String, String>> ibmMap = parseVendorAttributes(ibmAttributes);

				Map<String, String> attributeMap = ibmMap.get("com.ibm.zos.jes"); //$NON-NLS-1$
				if (attributeMap != null) {
					// The set is created only when that group exists, so a JES subsystem without
					// it gets no empty set.
					RSEDOMNode propertySet = new RSEDOMNode(subSystem, "PropertySet", "JesProperties"); //$NON-NLS-1$  //$NON-NLS-2$
					propertySet.addAttribute("description", ""); //$NON-NLS-1$  //$NON-NLS-2$
					// Every value is stored as java.lang.String whatever its content, and
					// properties are added in the map's key iteration order.
					for (String key : attributeMap.keySet()) {
						RSEDOMNode property = new RSEDOMNode(propertySet, "Property", key); //$NON-NLS-1$
						String value = attributeMap.get(key);
						property.addAttribute("value", value); //$NON-NLS-1$
						property.addAttribute("type", "java.lang.String"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		return subSystem;
	}

}
