package com.ibm.tpf.webservices.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.webservices.TPFWSDLContent;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.eclipse.core.resources.IResource;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.wst.common.uriresolver.internal.URI;

/**
 * This class contains static util methods for the web services features
 **/
public class WebServicesUtil {

	// provide some static int's for checkWSDLValidity method
	public static final int VALID_WSDL_CONTENT = 0;
	/**
	 * Return codes of checkWSDLValidity; unreadable content and an unresolvable location get
	 * distinct values so callers can report them differently.
	 */
	public static final int INVALID_WSDL_CONTENT = 1;
	public static final int INVALID_WSDL_URI = 2;

	/**
	 * This method returns true when the specified string is an alphanumeric
	 * value, otherwise false is returned.
	 * @param string the string to be checked
	 * @return boolean which is true when string is alphanumeric; false otherwise
	 */
	public static boolean isAlphaNumeric(String string) {
		// Case is not checked here, so both "ab12" and "AB12" pass.
		return isAlphaNumericWithCorrectCase(string, false);
	}//end isAlphaNumeric

	/**
	 * This method validates that the specified string contains only letters and digits
	 * and does not contain any alphabetical characters that are in an incorrect case
	 * (depending on the value of the boolean parameter).  If the string contains any
	 * other characters or characters that are in the incorrect case, false is returned;
	 * otherwise true is returned.      
	 * 
	 * @param string the string to be checked
	 * @param wantUpperCase behavior flag determines whether the alphabetical chars in the
	 *                      string must be uppercase
	 * @return boolean which is false when string contains any non-alphanumeric characters or
	 *                 characters in the incorrect case; otherwise return true
	 */ 
	public static boolean isAlphaNumericWithCorrectCase(String string, boolean wantUpperCase) {
		// want to check if string contains only alphanumeric chars in the correct case
		char[] chars = string.toCharArray();
		// An empty string returns true because the loop never runs; a null string throws from
		// toCharArray. Unicode letters and digits count, not only ASCII.
		for (int i = 0; i < chars.length; ++i) {
			// Digits always pass the case test; with wantUpperCase only letters must be uppercase,
			// so "AB12" passes and "Ab12" fails.
			if ( (!Character.isLetterOrDigit(chars[i])) ||  
				 (wantUpperCase && Character.isLetter(chars[i]) && !Character.isUpperCase(chars[i]) ) ) {
				return false;
			}
		}
		return true;
	}//end isAlphaNumericWithCorrectCase
	
	/**
	 * This method checks the validity of a WSDL file
	 * @param wsdlURI String that represents absolute path of WSDL file 
	 * @return int one of 3 possible values: VALID_WSDL_CONTENT, INVALID_WSDL_CONTENT or
	 *                                       INVALID_WSDL_URI
	 */
	public static int checkWSDLValidity(String wsdlURI) {
		try {
			// Both an unresolvable item and bad connection information map to INVALID_WSDL_URI.
			ConnectionPath path = ConnectionManager.createConnectionPath(wsdlURI, ConnectionPath.IS_NOT_DIRECTORY);
			LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(path, false, true); 
			ISupportedBaseItem baseItem = result.getResult();
			if (baseItem == null) {
				return INVALID_WSDL_URI;
			} else {            
				return checkWSDLValidity(baseItem);
			} 
		} catch (InvalidConnectionInformationException e) {    
			return INVALID_WSDL_URI;
		}
	}//end checkWSDLValidity

	/**
	 * This method checks the validity of a WSDL file
	 * @param baseItem ISupportedBaseItem
	 * @return int one of 3 possible values: VALID_WSDL_CONTENT, INVALID_WSDL_CONTENT or
	 *                                       INVALID_WSDL_URI
	 */
	public static int checkWSDLValidity(ISupportedBaseItem baseItem) {
		// Declared outside the try so the finally block can close it; it stays null when opening
		// the file fails.
		FileReader reader = null;
		try {
			// this will verify that the wsdl file exists at the specified location
			File wsdlFileObj = baseItem.getLocalReplica().getLocation().toFile();
			reader = new FileReader(wsdlFileObj);
			// Any well-formed XML counts as valid content; the parsed root is discarded and no
			// WSDL elements are examined.
			XMLMemento.createReadRoot(reader);
			return VALID_WSDL_CONTENT;
		} catch (WorkbenchException e) {    
			return INVALID_WSDL_CONTENT;
		} catch (FileNotFoundException e) {
			return INVALID_WSDL_URI;
		} finally {
			if (reader != null) {
				try {
					// A close failure is ignored so the result already chosen in the try block
					// stands.
					reader.close();
				} catch (IOException e) {
					// nothing more to do if the reader cannot be closed
				}
			}
		}
	}//end checkWSDLValidity
	
	/**
	 * This method creates a platform URI of a file
	 * @param driveLetterOrUNCPath entire driveletter/UNC path of file or local WS workspace resource
	 * @param fileMustExist whether the file must exist on a drive or not
	 * @return URI created URI
	 */
	public static URI createPlatformResourceURI(String driveLetterOrUNCPath, boolean fileMustExist) {
		// Stays null when the item is not found or the connection information is invalid, so
		// callers must check for null.
		URI uri = null;
		try {
			ConnectionPath path = ConnectionManager.createConnectionPath(driveLetterOrUNCPath, ConnectionPath.IS_NOT_DIRECTORY);
			LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(path, false, fileMustExist);
			ISupportedBaseItem baseItem = result.getResult();
			if (baseItem != null) {
				IResource res = baseItem.getLocalReplicaDestination();
				uri = URI.createPlatformResourceURI(res.getFullPath().toString());
			}
		} catch (InvalidConnectionInformationException e) {
			// Only a stack trace is printed; the caller still receives null.
			e.printStackTrace();
					
		}               
		return uri;
	}//end createPlatformResourceURI
	
	/**
	 * This method returns a TPFWSDLContent object of a wsdl file 
	 * @param wsdlFile TPFFile whose content is needed
	 * @return TPFWSDLContent: an object representation of a wsdl file which contains all the 
	 *                         necessary info about the requested WSDL
	 */
	public static TPFWSDLContent getWSDLFileContent(TPFFile wsdlFile) {
		TPFWSDLContent wsdlFileContentObj = null;
		// The null check comes first so validation is skipped for a null file; null is returned
		// for null input, invalid XML or a failed parse.
		if (wsdlFile != null && checkWSDLValidity(wsdlFile.getBaseRepresentation()) == VALID_WSDL_CONTENT) {
			wsdlFileContentObj = new TPFWSDLContent();
			// A failed parse discards the partly filled object instead of returning it.
			if (!wsdlFileContentObj.parse(wsdlFile)) {
				wsdlFileContentObj = null;
			}
		}  
		return wsdlFileContentObj;
	}//end getWSDLFileContent
	
	/**
	 * This method returns the provider's template file's absolute path
	 * @param templateFileName String name of template file
	 * @return String file location 
	 */
	public static String getProviderWSTemplateFileLocation(String templateFileName) {
		// The result is resolved against TPFSHARE, with this machine's file separator.
		return getFileFromTPFSHARE("Web Services templates" + File.separator + "Provider" + File.separator + templateFileName);
	}//end getProviderWSTemplateFileLocation

	/**
	 * This method returns a given provider template file content
	 * @param templateFileName String name of template file
	 * @return String the file content
	 */
	public static String getProvideWSTemplateFileContent(String templateFileName) {
		String templateFileLoc = getProviderWSTemplateFileLocation(templateFileName);
		return getFileContent(templateFileLoc);
	}//end getProvideWSTemplateFileContent

	/**
	 * This method returns the consumer's template file's absolute path
	 * @param templateFileName String name of template file
	 * @return String file location 
	 */
	public static String getConsumerWSTemplateFileLocation(String templateFileName) {
		return getFileFromTPFSHARE("Web Services templates" + File.separator + "Consumer" + File.separator + templateFileName);
	}//end getConsumerWSTemplateFileLocation

	/**
	 * This method returns a given consumer template file content
	 * @param templateFileName String name of template file
	 * @return String the file content
	 */
	public static String getConsumerWSTemplateFileContent(String templateFileName) {
		String templateFileLoc = getConsumerWSTemplateFileLocation(templateFileName);
		return getFileContent(templateFileLoc);
	}//end getConsumerWSTemplateFileContent

	/**
	 * This helper method returns the content of the given file
	 * @param filename String filepath
	 * @return String the file content
	 */
	private static String getFileContent(String filename) {
		// Stays empty when the path cannot be built, after message TPFW1022 is written with the
		// file name.
		String content = "";
		try {
			ConnectionPath path = ConnectionManager.createConnectionPath(filename, ConnectionPath.IS_NOT_DIRECTORY);
			content = ConnectionManager.readContentsFromFile(path, true);
		} catch (InvalidConnectionInformationException e) {
			TPFWebServicesPlugin.getDefault().writeMsg("TPFW1022", filename);		
		}                                                                                                         
		return content;
	}//end getFileContent
	/**
	 * This helper method returns the filepath from TPFSHARE where 'filename' is located
	 * @param filename
	 * @return String absolute filepath to given filename
	 */
	private static String getFileFromTPFSHARE(String filename) {
		String TPFSHARE = ""; 
		try {
			TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVarAsString();
			// The separator is added here so callers pass a bare relative name; a TPFSHARE of
			// D:\tpfshare gives D:\tpfshare\Web Services templates\Provider\name.
			TPFSHARE = TPFSHARE + File.separator;
		} catch (EnvironmentVariableException e) {
			 // TPFSHARE not set
			if (TPFWebServicesPlugin.getDefault().isTracingEnabled()) {
				TPFWebServicesPlugin.writeTrace("WebServicesUtil", "In WebServicesUtil.getFileFromTPFSHARE " + e.getMessage(), 10, Thread.currentThread());
			}
			// When TPFSHARE cannot be read, the name is returned without a prefix and so stays
			// relative; the reason is traced only when tracing is enabled.
			TPFSHARE = "";
		}    
		return TPFSHARE + filename;
	}//end getFileFromTPFSHARE

	/**
	 * This method returns a given provider's header template file
	 * @param mainTemplateFilePath main provider template file ConnectionPath
	 * @return ConnectionPath wrapper's header template file
	 */
	public static ConnectionPath getProviderWSWrapperHeaderFile(ConnectionPath mainTemplateFilePath) {
		// setFilter acts on the new ConnectionPath, not the argument; only the file name changes,
		// so a main template name.c becomes name.h.
		ConnectionPath wrapperHeaderTemplatePath = new ConnectionPath(mainTemplateFilePath);
		wrapperHeaderTemplatePath.setFilter(ConnectionPath.getFileNameWithNoExtension(mainTemplateFilePath.getFilter()) + ".h");
		return wrapperHeaderTemplatePath;
	}//end getProviderWSWrapperHeaderFile

	/**
	 * This method returns a given provider's makefile
	 * @param mainTemplateFilePath main provider template file ConnectionPath
	 * @return ConnectionPath wrapper's makefile
	 */
	public static ConnectionPath getProviderWSWrapperMakefile(ConnectionPath mainTemplateFilePath) {
		ConnectionPath wrapperMakefileTemplatePath = new ConnectionPath(mainTemplateFilePath);
		// Same derivation as the header file, with .mak in place of the extension.
		wrapperMakefileTemplatePath.setFilter(ConnectionPath.getFileNameWithNoExtension(mainTemplateFilePath.getFilter()) + ".mak");
		return wrapperMakefileTemplatePath;
	}//end getProviderWSWrapperMakefile

	/**
	 * This method returns a given provider's wrapper operation file
	 * @param mainTemplateFilePath main provider template file ConnectionPath
	 * @return ConnectionPath wrapper's operation file
	 */
	public static ConnectionPath getProviderWSWrapperOperationsFile(ConnectionPath mainTemplateFilePath) {
		ConnectionPath wrapperOpsTemplatePath = new ConnectionPath(mainTemplateFilePath);
		// The suffix replaces the extension, so name.c becomes name_operations.c.
		wrapperOpsTemplatePath.setFilter(ConnectionPath.getFileNameWithNoExtension(mainTemplateFilePath.getFilter()) +
										 "_operations.c");
		return wrapperOpsTemplatePath;
	}//end getProviderWSWrapperOperationsFile
	
	
	/**
	 * This method returns a given consumer's stub header template file
	 * @param mainTemplateFilePath main consumer template file ConnectionPath
	 * @return ConnectionPath stub's header template file
	 */
	public static ConnectionPath getConsumerWSStubHeaderFile(ConnectionPath mainTemplateFilePath) {
		// Consumer header and makefile paths are derived exactly as the provider ones; only the
		// callers differ.
		ConnectionPath stubHeaderTemplatePath = new ConnectionPath(mainTemplateFilePath);
		stubHeaderTemplatePath.setFilter(ConnectionPath.getFileNameWithNoExtension(mainTemplateFilePath.getFilter()) + ".h");
		return stubHeaderTemplatePath;
	}//end getConsumerWSStubHeaderFile

	/**
	 * This method returns a given consumer's makefile
	 * @param mainTemplateFilePath main consumer template file ConnectionPath
	 * @return ConnectionPath stub's makefile
	 */
	public static ConnectionPath getConsumerWSStubMakefile(ConnectionPath mainTemplateFilePath) {
		ConnectionPath stubMakefileTemplatePath = new ConnectionPath(mainTemplateFilePath);
		stubMakefileTemplatePath.setFilter(ConnectionPath.getFileNameWithNoExtension(mainTemplateFilePath.getFilter()) + ".mak");
		return stubMakefileTemplatePath;
	}//end getConsumerWSStubMakefile

	/**
	 * This method returns a given consumer's stub fault file
	 * @param mainTemplateFilePath main consumer template file ConnectionPath
	 * @return ConnectionPath stub's fault file
	 */
	public static ConnectionPath getConsumerWSStubFaultFile(ConnectionPath mainTemplateFilePath) {
		ConnectionPath stubFaultTemplatePath = new ConnectionPath(mainTemplateFilePath);
		// name.c becomes name_fault.c; the response and request paths below follow the same
		// pattern.
		stubFaultTemplatePath.setFilter(ConnectionPath.getFileNameWithNoExtension(mainTemplateFilePath.getFilter()) +
						  "_fault.c");
		return stubFaultTemplatePath;
	}//end getConsumerWSStubFaultFile
	
	/**
	 * This method returns a given consumer's stub response file
	 * @param mainTemplateFilePath main consumer template file ConnectionPath
	 * @return ConnectionPath stub's response file
	 */
	public static ConnectionPath getConsumerWSStubResponseFile(ConnectionPath mainTemplateFilePath) {
		ConnectionPath stubResponseTemplatePath = new ConnectionPath(mainTemplateFilePath);
		stubResponseTemplatePath.setFilter(ConnectionPath.getFileNameWithNoExtension(mainTemplateFilePath.getFilter()) +
						  "_response.c");
		return stubResponseTemplatePath;
	}//end getConsumerWSStubResponseFile

	/**
	 * This method returns a given consumer's stub request file
	 * @param mainTemplateFilePath main consumer template file ConnectionPath
	 * @return ConnectionPath stub's request file
	 */
	public static ConnectionPath getConsumerWSStubRequestFile(ConnectionPath mainTemplateFilePath) {
		ConnectionPath stubRequestTemplatePath = new ConnectionPath(mainTemplateFilePath);
		stubRequestTemplatePath.setFilter(ConnectionPath.getFileNameWithNoExtension(mainTemplateFilePath.getFilter()) +
						  "_request.c");
		return stubRequestTemplatePath;
	}//end getConsumerWSStubRequestFile
}//end WebServicesUtil
