/*
 * Rewrites TPF subsystem nodes in the RSE DOM while the base SubSystemHandler parses old
 * connection data with SAX. createSubSystem chooses a case by the new node's type attribute. The
 * provider web services type is renamed, and it also creates a consumer subsystem plus an FTP
 * connector service holding a files subsystem. The monitor and SOAP types get a property set from
 * the vendor "ibmAttributes" string, and the debug and PA types get a filter pool reference. The
 * consumerNode and filesNode fields set there are read later by startElement, so filter pools for
 * them are only added after a web services subsystem has been created on this handler.
 */
package com.ibm.tpf.system.rse.migration.handlers;

import com.ibm.etools.systems.migration.provider.RSEMigrator;
import com.ibm.etools.systems.migration.provider.handlers.SubSystemHandler;
import com.ibm.tpf.system.rse.migration.providers.Messages;
import com.ibm.tpf.system.rse.migration.providers.TPFMigrator;

import java.util.Map;

import org.eclipse.rse.persistence.dom.RSEDOMNode;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TPFSubsystemHandler extends SubSystemHandler {

    /**
     * Separates the profile name from the rest of a filter pool reference name, as in
     * "P___CN-h-ibm.tpf.dbg".
     */
    private static final String FILTER_POOL_REFERENCE_DELIMITER = "___"; //$NON-NLS-1$
    /**
     * Both stay null until a web services subsystem is created; startElement skips adding filter
     * pools while consumerNode is null.
     */
    private RSEDOMNode consumerNode = null;
    private RSEDOMNode filesNode = null;
	
    /**
     * Tags inside ibmAttributes, listed in the order they are extracted; each value runs from its
     * tag up to the next tag in this list.
     */
    public static final String INSTALLED_PATH_PREFIX_SSH = "Path_SSH="; //$NON-NLS-1$
	public static final String STARTING_COMMAND_PREFIX_SSH = "Command_SSH="; //$NON-NLS-1$
	public static final String SSH_PORT_PREFIX = "Port_s="; //$NON-NLS-1$
	public static final String SSH_AUTHENTICATION_PREFIX = "SSH_Auth="; //$NON-NLS-1$
    
    public TPFSubsystemHandler(RSEDOMNode connectorService, RSEMigrator migrator) {
        super(connectorService, migrator);
    }

    protected RSEDOMNode createSubSystem(Attributes attributes) {
    	RSEDOMNode subSystem = super.createSubSystem(attributes);
    	// Assumes the base class gave the node a type attribute; without one, getValue is called
    	// on null and throws.
    	String name = subSystem.getAttribute("type").getValue(); //$NON-NLS-1$
    	
    	if (name.equals("com.ibm.tpf.subsystem.webservices.WebServicesSubSystemFactory")){ //$NON-NLS-1$
    		subSystem.setName("Provider Web Services"); //$NON-NLS-1$
    		migrateSubsystemProperties(attributes,subSystem,"WebServices"); //$NON-NLS-1$
    		
    		// The consumer subsystem is added under the same _node as the provider subsystem.
    		consumerNode = TPFMigrator.createAdditionalSubSystem(_node, Messages.TPFSubsystemHandler_Consumer_Services_subsystem_name, 
        		"com.ibm.tpf.subsystem.webservices.ConsumerWebServicesSubSystemFactory"); //$NON-NLS-1$
    		
    		// The new FTP connector service sits beside _node under its parent, with port 21 and
    		// SSL off, and the files subsystem is created under it.
    		RSEDOMNode parent = _node.getParent();
    		RSEDOMNode connectionServiceNode = new RSEDOMNode(parent, "ConnectorService", "FTP Connector Service"); //$NON-NLS-1$ //$NON-NLS-2$
    		
    		connectionServiceNode.addAttribute("port", "21"); //$NON-NLS-1$ //$NON-NLS-2$
    		connectionServiceNode.addAttribute("useSSL", "false"); //$NON-NLS-1$ //$NON-NLS-2$
    		filesNode = TPFMigrator.createAdditionalSubSystem(
    					connectionServiceNode, 
    					Messages.TPFSubsystemHandler_FTP_subsystem_name, 
    					"ibm.tpf.files"); //$NON-NLS-1$
    	}else if (name.equals("com.ibm.tpf.subsystem.monitors.ECBMonitorSubSystemFactory")) { //$NON-NLS-1$
    		migrateSubsystemProperties(attributes,subSystem,"ECBs"); //$NON-NLS-1$
    	}else if (name.equals("com.ibm.tpf.subsystem.webservices.SOAPMsgHandlerSubSystemFactory")) { //$NON-NLS-1$
    		migrateSubsystemProperties(attributes,subSystem,"Soap"); //$NON-NLS-1$
    	}else if (name.equals("com.ibm.tpf.subsystem.monitors.TPFDumpSubSystemFactory")) { //$NON-NLS-1$
    		migrateSubsystemProperties(attributes,subSystem,"Dumps");    	 //$NON-NLS-1$
    	} else if  (name.equals("ibm.tpf.dbg")){   //$NON-NLS-1$
    		updateFilterPoolReference(subSystem, "ibm.tpf.dbg"); //$NON-NLS-1$
    	} else if  (name.equals("ibm.tpf.PA")){    //$NON-NLS-1$
    		updateFilterPoolReference(subSystem, "ibm.tpf.PA"); //$NON-NLS-1$
    	}
       
        return subSystem;
    }
    
    protected void createLauncherProperties(RSEDOMNode launcherProperties, Attributes attributes) {

    	super.createLauncherProperties(launcherProperties, attributes);

        String ibmAttributes = attributes.getValue("ibmAttributes"); //$NON-NLS-1$
        // With no vendor attributes, only the properties set by the base class are kept.
        if (ibmAttributes == null) {
            return;
        }
                
        // Each call's trailing tag is the next call's leading tag, so the values split the string
        // in sequence; for example, "Path_SSH=/opt/x Command_SSH=run" gives "/opt/x " for
        // Path_SSH=, trailing space included.
        extractAttribute(launcherProperties,ibmAttributes,INSTALLED_PATH_PREFIX_SSH,STARTING_COMMAND_PREFIX_SSH);
        
        extractAttribute(launcherProperties,ibmAttributes,STARTING_COMMAND_PREFIX_SSH, SSH_PORT_PREFIX);
        
        extractAttribute(launcherProperties,ibmAttributes,SSH_PORT_PREFIX,SSH_AUTHENTICATION_PREFIX);
    
        // An empty trailing tag makes extractString take everything after SSH_Auth=.
        extractAttribute(launcherProperties,ibmAttributes,SSH_AUTHENTICATION_PREFIX,""); //$NON-NLS-1$
    }
    
      
	  /**
	   * Adds a String Property named after the leading tag itself, "=" included, under
	   * launcherProperties.
	   */
	  private void extractAttribute(RSEDOMNode launcherProperties, String ibmAttributes, String leadingTag, String trailingTag) {
		
		  String attribute = extractString(ibmAttributes, leadingTag, trailingTag);
	        if (attribute != null) {
	
	            RSEDOMNode serverPath = new RSEDOMNode(launcherProperties, "Property", leadingTag); //$NON-NLS-1$
	            serverPath.addAttribute("value", attribute); //$NON-NLS-1$
	            serverPath.addAttribute("type", "java.lang.String"); //$NON-NLS-1$ //$NON-NLS-2$
	        }
	  }

	/**
	 * Parses ibmAttributes with the base parseVendorAttributes into maps keyed by factory id, then
	 * copies the entry for this subsystem's type into a PropertySet named subsystemID. Nothing is
	 * added if the string is absent or has no entry for the type.
	 */
	private void migrateSubsystemProperties(Attributes attributes, RSEDOMNode subSystem, String subsystemID) {
		String ibmAttributes = attributes.getValue("ibmAttributes"); //$NON-NLS-1$
		String factoryID = subSystem.getAttribute("type").getValue();  //$NON-NLS-1$
    	if (ibmAttributes !=null && factoryID!=null){
	   		Map<String, Map<String, String>> ibmMap = parseVendorAttributes(ibmAttributes); 
			   		
			Map<String, String> attributeMap = ibmMap.get(factoryID); 
		   	if (attributeMap!=null){
		   		RSEDOMNode propertySet = new RSEDOMNode(subSystem, "PropertySet", subsystemID); //$NON-NLS-1$
			   	propertySet.addAttribute("description", ""); //$NON-NLS-1$ //$NON-NLS-2$
			   	// Properties are created in the map's key iteration order, each holding its value
			   	// as a String.
			   	for (String key : attributeMap.keySet()) {
	 			    RSEDOMNode property = new RSEDOMNode(propertySet, "Property", key); //$NON-NLS-1$
	 			    String value = attributeMap.get(key);
	 			    property.addAttribute("value", value); //$NON-NLS-1$
	 			    property.addAttribute("type", "java.lang.String"); //$NON-NLS-1$ //$NON-NLS-2$
			   	}
   			}
	   	}
	}
    
    protected String getLauncherType() {
        return "enumeration:Daemon,Rexec,Running,SSH"; //$NON-NLS-1$
    }
    
    /**
     * Only adds filter pools when a referencingObjectList element is seen; afterwards the element
     * is still passed to the base handler.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (localName.equals("referencingObjectList")) { //$NON-NLS-1$
        	if (consumerNode!=null){
        		String filterPoolReferenceName = attributes.getValue("referencedObjectName"); //$NON-NLS-1$
        		
                // The reference name must contain the delimiter. For "Prof___CN-h-x", pos is 4 and
                // the profile is "Prof"; a missing delimiter gives -1 and substring throws.
                int pos = filterPoolReferenceName.indexOf(FILTER_POOL_REFERENCE_DELIMITER);            
                String profileName = filterPoolReferenceName.substring(0, pos);
                
                TPFMigrator.createAdditionalFilterPool(profileName, "com.ibm.tpf.subsystem.webservices.ConsumerWebServicesSubSystemFactory", consumerNode); //$NON-NLS-1$
                // filesNode is set in the same branch as consumerNode, so it is non-null here.
                TPFMigrator.createAdditionalFilterPool(profileName, "ibm.tpf.files", filesNode); //$NON-NLS-1$
        	}
        } else if (localName.equals("envVars") && _subSystem.getChild("PropertySet","EnvironmentVariables")!=null){ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        	RSEDOMNode envVarNode = _subSystem.getChild("PropertySet", "EnvironmentVariables"); //$NON-NLS-1$ //$NON-NLS-2$
        	
        	String varName = attributes.getValue("name"); //$NON-NLS-1$
            String varValue = attributes.getValue("value"); //$NON-NLS-1$
        	RSEDOMNode property = new RSEDOMNode(envVarNode, "Property", varName); //$NON-NLS-1$
		    property.addAttribute("value", varValue); //$NON-NLS-1$
		    property.addAttribute("type", "java.lang.String"); //$NON-NLS-1$ //$NON-NLS-2$
        	return;
       }
        super.startElement(uri,localName,qName, attributes);
    }
    
	private void updateFilterPoolReference(RSEDOMNode subSystem, String subSystemID) {

    	// the reference name has the form <profile>___CN-<host>-<subsystem id>;
    	// the profile and host names come from the nodes enclosing _node
    	
        String profileName = _node.getParent().getParent().getName();
        String hostName = _node.getParent().getAttribute("hostname").getValue(); //$NON-NLS-1$
        // With profile "P", hostname "h" and id "ibm.tpf.dbg", this builds "P___CN-h-ibm.tpf.dbg";
        // refID holds the subsystem id.
        String filterPoolName = profileName + FILTER_POOL_REFERENCE_DELIMITER + "CN-" + hostName + "-" + subSystemID; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        RSEDOMNode filterPool = new RSEDOMNode(subSystem, "FilterPoolReference", filterPoolName); //$NON-NLS-1$ 
        filterPool.addAttribute("refID", subSystemID); //$NON-NLS-1$
	}

	/**
	 * Returns "" if the starting tag is absent, if no ending tag follows it, or if a last tag ends
	 * the string. For "Port_s=22 SSH_Auth=key" with tags "Port_s=" and "SSH_Auth=", startingPoint
	 * is 7, endingPoint is 10, and the result is "22 ".
	 */
	private String extractString(String item, String startingString, String endingString) {
		String result = ""; //$NON-NLS-1$
		
		int startIndex = item.indexOf(startingString);
		if (startIndex < 0)
			return result;
		int startingPoint = startIndex+startingString.length();
		if (endingString == null || endingString.length() == 0) {
			if (startingPoint < item.length())
				// the tag is the last one:
				// take the rest of the string
				result = item.substring(startingPoint);
			else
				result = ""; //$NON-NLS-1$
			
		} else {
			// The search starts after the value, so an ending tag earlier in the string is
			// ignored.
			int endingPoint = item.indexOf(endingString,startingPoint);
			if (startingPoint > -1 && endingPoint > startingPoint)
				result = item.substring(startingPoint,endingPoint);
			
			} 
		return result;
		}
	}
