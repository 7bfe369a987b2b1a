/*
 * Checks a YAML properties tree against a JSON Schema built by the 2020-12 draft rules.
 * setupSchema must run first to compile the schema from a stream. A validate method then loads or
 * receives a NestedObjectMap, turns it into a JSON tree through its string form, and runs the
 * schema on it. A valid tree logs message 800 and returns true. A null map or any schema violation
 * logs message 801 and throws FatalContingencyException, so a completed check never yields false.
 */
package com.ibm.tpf.rtmc.utilities;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.tpf.rtmc.utilities.exception.FatalContingencyException;
import com.ibm.tpf.rtmc.utilities.formatter.RTMCMessageFormat;
import com.ibm.tpf.rtmc.utilities.logger.RTMCLog;
import com.ibm.tpf.rtmc.utilities.map.NestedObjectMap;
import com.networknt.schema.JsonSchema;
import com.networknt.schema.JsonSchemaFactory;
import com.networknt.schema.PathType;
import com.networknt.schema.SchemaValidatorsConfig;
import com.networknt.schema.SpecVersion;
import com.networknt.schema.ValidationMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.logging.Level;

/*
 * This class will validate the properties json to make sure it follows the schema.
 *
 */
public class PropertiesValidator {
	
	protected static final String COPYRIGHT = "Licensed Materials - Property of IBM "
			 + "5748-T15 \u00a9 Copyright IBM Corp. 2018, 2021 All Rights Reserved. " 
			 + "US Government Users Restricted Rights - Use, duplication or disclosure " 
			 + "restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	  static String copyright() {
		    return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.tpf.rtmc.utilities\n(C) Copyright IBM Corp. 2018, 2024. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
		  }
    /**
     * Set only by setupSchema, and read by every validation, so setupSchema has to be called
     * before any validate method.
     */
    JsonSchema schema;
    
    RTMCLog log = RTMCLog.get_instance();
 	/**
 	 * Holds the map most recently loaded by validatePropertiesFile or
 	 * validatePackagePropertiesFile; the overload that takes a map does not change it.
 	 */
 	NestedObjectMap<String, Object> properties;
 	
     public void setupSchema(InputStream fileStream ) {
	 	ObjectMapper mapper = new ObjectMapper();
    	JsonNode actualObj;
 		try {
 			actualObj = mapper.readTree( fileStream );
 			
 	    	JsonSchemaFactory schemaFactory = JsonSchemaFactory.builder(JsonSchemaFactory.getInstance(SpecVersion.VersionFlag.V202012)).jsonMapper(new ObjectMapper()).build();
 	    	
 	    	SchemaValidatorsConfig config = new SchemaValidatorsConfig();
 	
 	    	/*
 	    	 * By default, the JSON Schema spec does not allow type coercion.
 	    	 * i.e. Values of different primitive types are not considered equal,
 	    	 * ignoring type coercion. For example, 1 is not equal to "1". Enabling
 	    	 * this feature ignores types, resulting in "1" == 1 and 1 == 1.0. Also,
 	    	 * in an enum, ["1"] will contain 1.
 	    	 */
 	     config.setTypeLoose(false);
 	
 	    	/*
 	    	 * This sets the format of locating json node of the schema
 	    	 */
 	     config.setPathType(PathType.JSON_PATH);
 	     // The compiled schema replaces any earlier one, so calling setupSchema again switches all
 	     // later validations to the new schema.
 	     schema = schemaFactory.getSchema(actualObj, config);
      	 return;
      	 
 		} catch (JsonProcessingException e) {
  			// JsonProcessingException extends IOException, so it must be caught first. Both
  			// failures are logged at INFO and rethrown as the unchecked FatalContingencyException
  			// with the original message.
  			log.logDebugMsg(Level.INFO, e.getMessage());
 			throw new FatalContingencyException( e.getMessage() );
 		} catch (IOException e) {
  			log.logDebugMsg(Level.INFO, e.getMessage());
 			throw new FatalContingencyException( e.getMessage() );
		}
     }
   
	 public NestedObjectMap<String, Object> getProperties( ) {
		 return properties;
	 }
	
	public boolean validatePackagePropertiesFile( String url ) {
	    YamlResource <String,Object> yamlResource = new YamlResource <String,Object >();
	    properties = yamlResource.loadPackageYaml( url );
	    return validateProperties(url, properties);
	}
	
	public boolean validatePropertiesFile( String url ) {
	    YamlResource <String,Object> yamlResource = new YamlResource <String,Object >();
	    properties = yamlResource.loadYaml(url);
	    return validateProperties(url, properties);
	}
	
	public boolean validateProperties( NestedObjectMap<String, Object>  properties ) {
		/***************************************************************************
		 * Validate the properties against the JSON schema here                    *
		 ***************************************************************************/
		return validateProperties( "pre-loaded object map",  properties );
	}
	
	private boolean validateProperties( String url, NestedObjectMap<String, Object>  properties ) {
	    boolean retValue = true;
		RTMCMessageFormat msgFormatter = new RTMCMessageFormat( );
	    StringBuilder errorMessage = new StringBuilder();
	    StringBuilder successMessage = new StringBuilder();
	    ObjectMapper mapper = new ObjectMapper();
	    // A null map, for example from a YAML load that produced nothing, is reported on the
	    // console and in the log and then thrown as fatal.
	    if( properties == null ) {
			errorMessage.append(msgFormatter.getMessageFormat(801, new String[] { url } ));
			log.logMsg(errorMessage.toString());
			System.out.println(errorMessage);
			throw new FatalContingencyException( errorMessage.toString() );
	    }
	    Set<ValidationMessage> result = null;
		try {
			// getObjectAsString renders the map as JSON text, which is parsed again so the schema
			// sees plain Jackson nodes.
			JsonNode object = mapper.readTree( properties.getObjectAsString( ));
		    result = schema.validate(object);
		} catch (JsonProcessingException e) {
  			log.logDebugMsg(Level.INFO, e.getMessage());
			throw new FatalContingencyException(e.getMessage());
		} catch (IOException e) {
  			log.logDebugMsg(Level.INFO, e.getMessage());
			throw new FatalContingencyException(e.getMessage());
		} catch (Exception generic ) {
			System.out.println(generic);
			generic.printStackTrace();
		}
		
		// An empty set means the tree met every schema rule; success is logged only at FINE.
		if( result.isEmpty()) {
			successMessage.append(msgFormatter.getMessageFormat(800, new String[] { url } ));
			log.logBatchMsgDebug(Level.FINE, successMessage.toString());
			return true;
		}
		else { // Properties do not adhere to the schema
			errorMessage.append(msgFormatter.getMessageFormat(801, new String[] { url } ));
			// Each violation's text goes on a new line after message 801, so two violations give
			// the header plus two lines, each ending in a space, in the set's iteration order.
			for (ValidationMessage validationMessage : result) {
				String reportJson = validationMessage.getMessage();
				errorMessage.append("\n");
				errorMessage.append(reportJson);
				errorMessage.append(" ");
			}
			log.logMsg(errorMessage.toString());
			// A violation is thrown instead of returned as false, so callers stop on any schema
			// error.
			throw new FatalContingencyException(errorMessage.toString());
		}
	}
}
