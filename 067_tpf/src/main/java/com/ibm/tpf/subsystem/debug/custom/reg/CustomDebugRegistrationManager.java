package com.ibm.tpf.subsystem.debug.custom.reg;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.system.core.TPFPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the Custom Debug Registration definitions read from the IBM and user XML files under
 * TPFSHARE. Both files are read once, when getInstance first builds the instance; nothing in this
 * class reads them again.
 */
public class CustomDebugRegistrationManager
{
	// Singleton pattern
	private static CustomDebugRegistrationManager instance = null;
	/**
	 * Static, and handed out as is by the getters, so a change made through a getter is seen by
	 * every caller.
	 */
	private static Vector<CustomDebugRegistration> IBMDefinedCustomRegistrations = new Vector<CustomDebugRegistration>();
	private static Vector<CustomDebugRegistration> userDefinedCustomRegistrations = new Vector<CustomDebugRegistration>();
	private static Element userDefinedRegRootElement;
	private static Element IBMDefinedRegRootElement;
	
	/**
	 * Selects which list loadCustomDebugRegistrationDefinitions fills.
	 */
	private static final int IBM_DEFINED_CUSTOM_REG_TYPES = 0;
	private static final int USER_DEFINED_CUSTOM_REG_TYPES = 1;

	
	/**
	 * Constructor loads the IBM and user defined Custom Debug Registration definitions
	 */
	private CustomDebugRegistrationManager()
	{
		// Load the IBM custom D&R types from IBM_CustomDebugRegTypes.xml
		loadIBMCustomDebugRegistrationDefinitions();	

		// Load the user custom D&R types from customDebugRegTypes.xml
		loadUserCustomDebugRegistrationDefinitions();
	}

	/**
	 * Retrieve the Singleton CustomDebugRegistrationManager instance
	 * @return CustomDebugRegistrationManager the singleton
	 */
	public static CustomDebugRegistrationManager getInstance()
	{
		if (instance == null)
		{
			instance = new CustomDebugRegistrationManager();
		}
		return instance;
	}
	
	/**  
	 * Load of the IBM Custom Debug Registration definitions
	 * xml definition: %TPFSHARE%\Debug Registration\IBM_CustomDebugRegTypes.xml
	 * xml schema: IBM_customDebugRegTypes.xsd
	 */
    private void loadIBMCustomDebugRegistrationDefinitions()
	{
		File IBMDefinedCustomRegXMLFile = getIBMDefinedCustomDebugRegXMLFile();
		
		try
		{
		    // A parse, validation or load failure is logged here and the user file is still loaded
		    // afterwards; definitions added before the failure stay in the list.
		    IBMDefinedRegRootElement = parseAndValidateXML(IBMDefinedCustomRegXMLFile, getIBMCustomDebugRegSchemaFile());
		     // load the custom reg types in the corresponding object
		    loadCustomDebugRegistrationDefinitions(IBMDefinedRegRootElement, IBM_DEFINED_CUSTOM_REG_TYPES);
		} catch (Exception e) {
			// IBM_CustomDebugRegTypes.xml file cannot be loaded:
			TPFPlugin.getDefault().writeMsg("TPFT2507", "%TPFSHARE%\\Debug Registration\\IBM_CustomDebugRegTypes.xml" ); //$NON-NLS-1$ 
			TPFPlugin.getDefault().getLog().log(new Status(Status.ERROR, TPFPlugin.class.getName(), "IBM_CustomDebugRegTypes.xml file cannot be loaded : " + e.getMessage(), e)); //$NON-NLS-1$
		}
	}

	/**  
	 * Load of the user Custom Debug Registration definitions
	 * xml definition: %TPFSHARE%\Debug Registration\customDebugRegTypes.xml
	 * xml schema: customDebugRegTypes.xsd
	 */
    private void loadUserCustomDebugRegistrationDefinitions()
	{
		File userDefinedCustomRegXMLFile = getUserDefinedCustomDebugRegXMLFile();

		try
		{
		    userDefinedRegRootElement = parseAndValidateXML(userDefinedCustomRegXMLFile, getUserCustomDebugRegSchemaFile());
		     // load the custom reg types in the corresponding object
		    loadCustomDebugRegistrationDefinitions(userDefinedRegRootElement, USER_DEFINED_CUSTOM_REG_TYPES);
		} catch (Exception e) {
			// customDebugRegTypes.xml file cannot be loaded:
			TPFPlugin.getDefault().writeMsg("TPFT2507", "%TPFSHARE%\\Debug Registration\\customDebugRegTypes.xml" ); //$NON-NLS-1$ 
			TPFPlugin.getDefault().getLog().log(new Status(Status.ERROR, TPFPlugin.class.getName(), "customDebugRegTypes.xml file cannot be loaded : " + e.getMessage(), e)); //$NON-NLS-1$
		}
	}
    
	/**
	 * Load custom Debug Registration definitions from the given root Element
	 * @param rootElement the xml definition of the Custom DR definition file
	 * @param type the type of registration to operate on. See IBM_DEFINED_CUSTOM_REG_TYPES and USER_DEFINED_CUSTOM_REG_TYPES
	 */
	private void loadCustomDebugRegistrationDefinitions(Element rootElement, int type)
	{
		if (rootElement != null)
		{
			int id = -1;
			String nameLabel = ""; //$NON-NLS-1$
			NodeList nodeList;
			
		    // Retrieve all the customRegistration tags in the XML file
			NodeList customRegs = rootElement.getElementsByTagName(ICustomDebugRegTypeConstants.XML_CUSTOM_DEBUG_REG_TAG);
			for (int i = 0 ; i < customRegs.getLength(); i++)
			{
				// A fresh vector per registration, since each CustomDebugRegistration keeps the
				// vector it is given.
				Vector<CustomDebugRegistrationParameter> parameters = new Vector<CustomDebugRegistrationParameter>();
		        Element customReg = (Element)customRegs.item(i);
		        id = -1;
		        nameLabel = ""; //$NON-NLS-1$

		        // retrieve the id for this Custom Registration
		        nodeList = customReg.getElementsByTagName(ICustomDebugRegTypeConstants.XML_CUSTOM_DEBUG_REG_ID_TAG);
		        if (nodeList !=null && nodeList.getLength() > 0) {
		           Element idElement = (Element)nodeList.item(0);
	               Node node = idElement.getFirstChild();
	               String idString = node != null ? node.getNodeValue() : null;
	               try
	               {
	                   id =  Integer.parseInt(idString);
	               }
	               catch (NumberFormatException e)
	               {
	                   // -1 marks the ID as undefined, which keeps this registration out of the
	                   // lists.
	                   id = -1;
	                   e.printStackTrace();
	               }
		        }
		        
		        // retrieve the name label for this custom reg
		        nodeList = customReg.getElementsByTagName(ICustomDebugRegTypeConstants.XML_CUSTOM_DEBUG_REG_NAME_TAG);
		        if (nodeList !=null && nodeList.getLength() > 0) {
		           Element nameElement = (Element)nodeList.item(0);
	               Node node = nameElement.getFirstChild();
	               nameLabel = node != null ? node.getNodeValue() : null;
		        }

		        nodeList = customReg.getElementsByTagName(ICustomDebugRegTypeConstants.XML_CUSTOM_DEBUG_REG_PARAMETER_TAG);
		        if (nodeList !=null && nodeList.getLength() > 0) {
		        	for (int j=0; j<nodeList.getLength(); j++) {
		        		Element paramElement = (Element)nodeList.item(j);
		                Node node = paramElement.getFirstChild();
			        	String paramLabel = node != null ? node.getNodeValue() : null;
			    		if (paramLabel != null && paramLabel.length() > 0) {
			    			// The XML supplies only parameter labels; values stay null until set
			    			// at runtime. Empty labels are dropped.
			    			parameters.addElement(new CustomDebugRegistrationParameter(paramLabel, null));
			    		}
		        	}
		        }
		        
		        // create the CustomRegistrationObject only if the id and name label are defined in the xml file
		        if (id != -1 && nameLabel != null && nameLabel.length() > 0) {
		    		CustomDebugRegistration customRegObj = new CustomDebugRegistration(id, nameLabel, parameters);
		    		if (type == IBM_DEFINED_CUSTOM_REG_TYPES) {
		    			addIBMDefinedCustomRegistration(customRegObj);
		    		} else if (type == USER_DEFINED_CUSTOM_REG_TYPES) {
		    			addUserDefinedCustomRegistration(customRegObj);
		    		}
		        }
			}
		}
	}

    /**
     * Initiate the Document Builder to parse the XML definition of the Custom Registration types
     * Validate the definition against the given XSD
     * Retrieve the root element in order to read the different customRegistration tags found.
     * @param xmlFile the xml file from which to load the custom registration types
     * @param xsdFile the xsd used to validate the xml file
     * @return Element the Root Element
     * @throws Exception
     */
    private Element parseAndValidateXML(File xmlFile, InputStream xsdFile) throws Exception
	{
		try {
		// Initiate the Document Builder
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Validating a DOMSource against the schema relies on the namespace information kept by a
		// namespace-aware parse.
		dbf.setNamespaceAware(true);
		dbf.setIgnoringElementContentWhitespace(true);
		// do not resolve external entities
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		
		// Parse the given xml file
		DocumentBuilder parser = dbf.newDocumentBuilder();
			
		// A null file, meaning TPFSHARE or the path could not be resolved, yields null; the loader
		// then adds nothing and nothing is logged.
		if(xmlFile != null)
		{
			Document document = parser.parse(xmlFile);
					
			//Validate the xml against the schema
			if (xsdFile != null) {
				// Validation runs only when the schema stream could be opened; otherwise the
				// document is used unvalidated. A validation error throws, the caller logs it, and
				// nothing from that file is loaded.
				SchemaFactory factory = SchemaFactory.newInstance(javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI);
				Source schemaFile = new StreamSource(xsdFile);
				Schema schema = factory.newSchema(schemaFile);
				Validator validator = schema.newValidator();
				validator.validate(new DOMSource(document));
			}
			// Get the current document root
			return document.getDocumentElement();

		}
		
		return null;
		} finally {
			if (xsdFile != null) {
				xsdFile.close();
			}
		}
	}
    
    /**
     * Provides the IBM XML Debug Reg file from %TPFSHARE%\Debug Registration folder
     * @return File the IBM Defined Custom Debug Reg XML File
     */
    private File getIBMDefinedCustomDebugRegXMLFile()
    {
    	return getFileFromTPFSHARE(ICustomDebugRegTypeConstants.CUSTOM_DEBUG_REG_IBM_XML_FILE_NAME);
    }

    /**
     * Provides the user Debug Reg file from %TPFSHARE%\Debug Registration folder
     * @return File the User Defined Custom Debug Reg XML File
     */
    private File getUserDefinedCustomDebugRegXMLFile()
    {
    	return getFileFromTPFSHARE(ICustomDebugRegTypeConstants.CUSTOM_DEBUG_REG_USER_XML_FILE_NAME);
    }

    /**
     * This method retrieves from the Plugin project the IBM xsd that should be used to validate the IBM xml
     * @return InputStream, the IBM xsd of the custom debug registration, or null
     */
    private InputStream getIBMCustomDebugRegSchemaFile()
    {
    	// The schema comes from the plug-in's own /schema folder, e.g.
    	// /schema/IBM_customDebugRegTypes.xsd.
    	URL url = TPFPlugin.getDefault().getBundle().getEntry("/schema/" +ICustomDebugRegTypeConstants.CUSTOM_DEBUG_REG_IBM_SCHEMA_FILE_NAME); //$NON-NLS-1$
    	try {
			return url.openStream();
		} catch (IOException e) {
			// Null is returned here, which makes parseAndValidateXML skip validation.
			e.printStackTrace();
		}
		return null;
    }

    /**
     * This method retrieves from the Plugin project the xsd that should be used to 
     * validate the user's customizable xml definition of the Custom Debug Registration
     * @return InputStream, the stream of the xsd or null
     */
    private InputStream getUserCustomDebugRegSchemaFile()
    {
    	URL url = TPFPlugin.getDefault().getBundle().getEntry("/schema/" +ICustomDebugRegTypeConstants.CUSTOM_DEBUG_REG_USER_SCHEMA_FILE_NAME); //$NON-NLS-1$
    	try {
			return url.openStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
	 * This method builds the file path from TPFSHARE + the given filename
	 * and returns the corresponding readable File if found. 
	 * @param filename the file to retrieve, ie. IBM_CustomDebugRegTypes.xml or customDebugRegTypes.xml
	 * @return File
	 */
	private File getFileFromTPFSHARE(String filename)
	{
		File xmlFile = null;
		
		try
		{
			// The file is looked up in <TPFSHARE>/Debug Registration with the file name as filter.
			String TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVarAsString();
				
			//get the location of the registration file
			String xmlFilePath = ConnectionPath.appendPaths(TPFSHARE, ICustomDebugRegTypeConstants.CUSTOM_DEBUG_REG_XML_LOCATION);
			ConnectionPath xmlFileLoc = ConnectionManager.createConnectionPath(xmlFilePath, ConnectionPath.IS_DIRECTORY);
			xmlFileLoc.setFilter(filename);
			xmlFile = ConnectionManager.getReadableLocation(xmlFileLoc);

		}
		catch (EnvironmentVariableException e)
		{
			// An unresolved TPFSHARE is only traced; null comes back and the loaders treat the
			// file as absent.
			TPFCorePlugin.writeTrace(getClass().getName(), e.getMessage(),
					40, Thread.currentThread());
		}
		catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
		}

		return xmlFile;
	}
	
    /**
     * Get the list of all the Custom Debug Registrations found both in IBM and in user-defined definitions
     * @return Vector of CustomDebugRegistration
     */
    public Vector<CustomDebugRegistration> getAllCustomRegistrations()
    {
    	// A new vector with IBM definitions first, then user ones; entries with the same ID are
    	// not merged.
    	Vector<CustomDebugRegistration> allCustomRegs = new Vector<CustomDebugRegistration>(IBMDefinedCustomRegistrations);
    	allCustomRegs.addAll(userDefinedCustomRegistrations);
    	return allCustomRegs;
    }
    /**
     * Get the list of all the IBM Defined Custom Registrations
     * @return Vector of CustomDebugRegistration
     */
    public Vector<CustomDebugRegistration> getIBMDefinedCustomRegistrations()
    {
        // The live static vector, not a copy.
        return IBMDefinedCustomRegistrations;
    }

    /**
     * Get the list of all the User Defined Custom Registrations
     * @return Vector of CustomDebugRegistration
     */
    public Vector<CustomDebugRegistration> getUserDefinedCustomRegistrations()
    {
        return userDefinedCustomRegistrations;
    }

	private void addUserDefinedCustomRegistration(
			CustomDebugRegistration customReg) {
		if (userDefinedCustomRegistrations == null)
			userDefinedCustomRegistrations = new Vector<CustomDebugRegistration>();
		userDefinedCustomRegistrations.addElement(customReg);
	}

	private void addIBMDefinedCustomRegistration(CustomDebugRegistration customReg) {
		if (IBMDefinedCustomRegistrations == null)
			IBMDefinedCustomRegistrations = new Vector<CustomDebugRegistration>();
		IBMDefinedCustomRegistrations.addElement(customReg);
	}

}
