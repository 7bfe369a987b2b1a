package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.util.IFileContentGenerator;
import com.ibm.tpf.webservices.TPFWSDLContent;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.util.WebServicesUtil;
import com.ibm.tpf.webservices.wizards.TPFConsumerWSStubCodeWizard;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * 
 * This class is used to generate the code for the consumer web services stub.
 */
public class ConsumerWebServiceStubGenerator extends AbstractWebServicesTemplateCodeGenerator implements IFileContentGenerator {
    
  /**
   * Name of the last template file that could not be read, or null.
   */
  private String missingTemplate = null;
  
  /**
   * Constructor for ConsumerWebServiceStubGenerator.
   * @param wsdlFileContent TPFWSDLContent object representing the WSDL file
   * @param wizard TPFConsumerWSStubCodeWizard the wizard
   */
  public ConsumerWebServiceStubGenerator(TPFWSDLContent wsdlFileContent, TPFConsumerWSStubCodeWizard wizard) {
    this.wsdlFileContent = wsdlFileContent;
    this.wizard = wizard;
  }
  
  /**
   * This method is a clear way to invoke this class and perform all of the generation.
   * @param selectedResource AbstractTPFMenuEditorResource the selected resource
   * @param outputTPFResource AbstractTPFMenuEditorResource the TPF client file that we are producing and will be referenced by an action later
   * @return boolean whether this was successful or not
   * @throws SystemMessageException thrown if there is a problem during generation
   */
  public boolean generate(AbstractTPFMenuEditorResource selectedResource, AbstractTPFMenuEditorResource outputTPFResource) throws SystemMessageException {
    
    // Must be set before initTemplateFiles, which derives every output path from it.
    this.outputTPFResource = outputTPFResource;
    
    // Order matters. The template store and the file lists must exist before substitution, and
    // saving writes the substituted contents. This method always returns true; failures surface as
    // SystemMessageException.
    initCTemplateStore();
    initTemplateFiles();
    // A template that could not be read stops generation with its TPFW1026 message.
    if (missingTemplate != null) {
      throw new SystemMessageException(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFW1026", //$NON-NLS-1$
        WebServicesUtil.getConsumerWSTemplateFileLocation(missingTemplate)));
    }
    substituteVariables();
    
    saveTemplateFileContent();
    
    return true;
  }

  /**
   * This method returns null; no overriding file name is used.
   * @return null
   * @throws SystemMessageException if there is an error in the implementation of this
   */
  public String getOverridingFilename() throws SystemMessageException {
    return null;
  }

  /**
   * Validates the generated stub.  Nothing is done for this right now.
   * @return SystemMessage always null
   */
  public SystemMessage validate() {
    return null;
  }

  /**
   * Initializes TPF stub template files with TPF file paths and set files into the files list and file contents list.
   */ 
  protected void initTemplateFiles() {
    
    // initialize template file content
    
    ConnectionPath stubTemplatePath = outputTPFResource.getBaseRepresentation().getConnectionPath();      
    
    // initialize c template file
    templateFiles.add(stubTemplatePath);
    // Paths and contents are added in pairs, so index n of templateFiles matches index n of
    // templateFileContents. Keep each add pair together. The C stub uses the output resource's own
    // path; the other five paths are derived from it.
    templateFileContents.add(getTemplateFileContent("tpf_ws_stub_template.c")); //$NON-NLS-1$
    
    // initialize h template file
    templateFiles.add(WebServicesUtil.getConsumerWSStubHeaderFile(stubTemplatePath));
    templateFileContents.add(getTemplateFileContent("tpf_ws_stub_template.h")); //$NON-NLS-1$
    
    // initialize makefile template file
    templateFiles.add(WebServicesUtil.getConsumerWSStubMakefile(stubTemplatePath));
    templateFileContents.add(getTemplateFileContent("tpf_ws_stub_makefile_template.mak")); //$NON-NLS-1$
    
    // initialize fault template file
    templateFiles.add(WebServicesUtil.getConsumerWSStubFaultFile(stubTemplatePath));
    templateFileContents.add(getTemplateFileContent("tpf_ws_stub_fault_template.c")); //$NON-NLS-1$
    
    // initialize response template file
    templateFiles.add(WebServicesUtil.getConsumerWSStubResponseFile(stubTemplatePath));
    templateFileContents.add(getTemplateFileContent("tpf_ws_stub_resp_template.c")); //$NON-NLS-1$
    
    // initialize request template file
    templateFiles.add(WebServicesUtil.getConsumerWSStubRequestFile(stubTemplatePath));
    templateFileContents.add(getTemplateFileContent("tpf_ws_stub_req_template.c")); //$NON-NLS-1$
  }  
  
  /**
   * Retrieves the template file content from the tpfwebservices plug-in by the specified file name.
   * @param fileName String The name of the template file
   * @return String The file content of the specified template file
   */
  private String getTemplateFileContent(String fileName) {
    
    String content = WebServicesUtil.getConsumerWSTemplateFileContent(fileName);

    // A missing or empty template logs TPFW1026 with its location. The content is still returned
    // and added to the list unchanged; a missing one is recorded so that generate stops.
    if (content == null || content.length() == 0) {
      TPFWebServicesPlugin.getDefault().writeMsg("TPFW1026", //$NON-NLS-1$
        WebServicesUtil.getConsumerWSTemplateFileLocation(fileName));
      if (content == null) {
        missingTemplate = fileName;
      }
    }
    
    return content;
  }  

  /**
   * Override of operation for substitution of variables.
   * Replaces all appropriate operation variables in the template file contents with corresponding values.
   * @return boolean true if all operations were successful false otherwise
   */
  protected boolean substituteOperationVars() {
    
    // An empty operation list still succeeds and replaces every placeholder with an empty string.
    boolean success = false;
    
    String serviceName = wizard.getSelectedServiceName();
    Object[] operations = wsdlFileContent.getOperations(serviceName).toArray();
    if (operations != null) {
      
      success = true;
      
      StringBuffer operationDefineStatements = new StringBuffer();
      StringBuffer operationRequestCheckStatements = new StringBuffer();
      StringBuffer caseStatements = new StringBuffer();
      StringBuffer operationList = new StringBuffer();
      StringBuffer consOperationRequestCheckStmts = new StringBuffer();
      StringBuffer consOperationRequestCaseStmts = new StringBuffer();
      StringBuffer consOperationResponseCaseStmts = new StringBuffer();
      StringBuffer consOperationFaultCaseStmts = new StringBuffer();
      StringBuffer consOperationRequestPrototypeStmts = new StringBuffer();
      StringBuffer consOperationRequestImplStmts = new StringBuffer();
      StringBuffer consOperationResponsePrototypeStmts = new StringBuffer();
      StringBuffer consOperationResponseImplStmts = new StringBuffer();
      StringBuffer consOperationFaultPrototypes = new StringBuffer();
      StringBuffer consOperationFaultImplStmts = new StringBuffer();
    
      for (int i = 0; i < operations.length; i++) {
        String operationName = (String)operations[i];
        if (operationName != null) {
        
          // create operation variables
          // these variables must be substituted in the same order
          
          // wsOperationDefineStmt
          String subbedWSOperationDefineStmt = substituteOperationNameVars(wsOperationDefineStmt, operationName);
          // ${num} is replaced after the name variables. It is the 1-based position in the
          // operation array, so a null entry leaves a gap. For example, [getQuote, null, buy]
          // gives getQuote 1 and buy 3.
          subbedWSOperationDefineStmt = subbedWSOperationDefineStmt.replace("${num}", Integer.toString(i+1)); //$NON-NLS-1$
          operationDefineStatements.append(subbedWSOperationDefineStmt);
          operationDefineStatements.append("\n"); //$NON-NLS-1$
        
          // wsOperationRequestCheckStmt
          operationRequestCheckStatements.append(substituteOperationNameVars(wsOperationRequestCheckStmt, operationName));
          operationRequestCheckStatements.append("\n"); //$NON-NLS-1$
          // The "else " goes between checks only, so the checks chain into an if/else-if sequence.
          // With three operations: check1, then "else check2", then "else check3", with nothing
          // after the last.
          if(i<operations.length - 1)
        	  operationRequestCheckStatements.append("\telse "); //$NON-NLS-1$
          
          // wsOperationCaseStmt
          caseStatements.append(substituteOperationNameVars(wsOperationCaseStmt, operationName));
          caseStatements.append("\n"); //$NON-NLS-1$
        
        	// consOperationRequestCheckStmt
          consOperationRequestCheckStmts.append(substituteOperationNameVars(consOperationRequestCheckStmt, operationName));
          consOperationRequestCheckStmts.append("\n"); //$NON-NLS-1$
          if(i<operations.length - 1)
        	  consOperationRequestCheckStmts.append("\telse "); //$NON-NLS-1$
        
        	// consOperationRequestCaseStmt
        	consOperationRequestCaseStmts.append(substituteOperationNameVars(consOperationRequestCaseStmt, operationName));
        	// The newline plus seven tabs indents each following case to line up inside the
        	// template's switch block.
        	consOperationRequestCaseStmts.append("\n\t\t\t\t\t\t\t"); //$NON-NLS-1$
        
        	// consOperationResponseCaseStmt
        	consOperationResponseCaseStmts.append(substituteOperationNameVars(consOperationResponseCaseStmt, operationName));
        	consOperationResponseCaseStmts.append("\n\t\t\t\t\t\t\t"); //$NON-NLS-1$
        
        	// consOperationFaultCaseStmt
        	consOperationFaultCaseStmts.append(substituteOperationNameVars(consOperationFaultCaseStmt, operationName));
        	consOperationFaultCaseStmts.append("\n\t\t\t\t\t\t\t"); //$NON-NLS-1$
        
        	// consOperationRequestPrototypeStmt
        	consOperationRequestPrototypeStmts.append(substituteOperationNameVars(consOperationRequestPrototypeStmt, operationName));
        	consOperationRequestPrototypeStmts.append("\n"); //$NON-NLS-1$
        
        	// consOperationRequestImplStmt
        	consOperationRequestImplStmts.append(substituteOperationNameVars(consOperationRequestImplStmt, operationName));
        	consOperationRequestImplStmts.append("\n"); //$NON-NLS-1$
        
        	// consOperationResponsePrototypeStmt
        	consOperationResponsePrototypeStmts.append(substituteOperationNameVars(consOperationResponsePrototypeStmt, operationName));
        	consOperationResponsePrototypeStmts.append("\n"); //$NON-NLS-1$
        
        	// consOperationResponseImplStmt
        	consOperationResponseImplStmts.append(substituteOperationNameVars(consOperationResponseImplStmt, operationName));
        	consOperationResponseImplStmts.append("\n"); //$NON-NLS-1$
        
        	// consOperationFaultPrototype
        	consOperationFaultPrototypes.append(substituteOperationNameVars(consOperationFaultPrototype, operationName));
        	consOperationFaultPrototypes.append("\n"); //$NON-NLS-1$
        
        	// consOperationFaultImplStmt
        	consOperationFaultImplStmts.append(substituteOperationNameVars(consOperationFaultImplStmt, operationName));
        	consOperationFaultImplStmts.append("\n"); //$NON-NLS-1$
        
          operationList.append(operationName);
          // Gives a comma-separated list, for example "getQuote, buy". There is no separator after
          // the last entry.
          if (i < operations.length - 1) {
            operationList.append(", "); //$NON-NLS-1$
          }
        }
      }
    
      // now for all the template file contents, replace the placeholders with the 
      // corresponding defines and case statements separately
      ArrayList<String> subbedContent = new ArrayList<String>();
      // Every placeholder is applied to every template. A template that lacks a placeholder is
      // left unchanged by that replace. String.replace substitutes all literal occurrences.
      Iterator<String> iterator = templateFileContents.iterator();
      while (iterator.hasNext()) {
      
      	String templateFileContent = iterator.next();
        templateFileContent = templateFileContent.replace("&OPERATION_DEFINES&", operationDefineStatements.toString()); //$NON-NLS-1$
        templateFileContent = templateFileContent.replace("&OPERATION_REQUEST_CHECK&", operationRequestCheckStatements.toString()); //$NON-NLS-1$
        templateFileContent = templateFileContent.replace("&OPERATION_LIST&", operationList.toString()); //$NON-NLS-1$
        templateFileContent = templateFileContent.replace("&OPERATION_SWITCH&", caseStatements.toString()); //$NON-NLS-1$
        templateFileContent = templateFileContent.replace("&CONSUMER_OPERATION_REQUEST_CHECK&", consOperationRequestCheckStmts.toString()); //$NON-NLS-1$
				templateFileContent = templateFileContent.replace("&OPERATION_REQUEST_SWITCH&", consOperationRequestCaseStmts.toString()); //$NON-NLS-1$
				templateFileContent = templateFileContent.replace("&OPERATION_RESPONSE_SWITCH&", consOperationResponseCaseStmts.toString()); //$NON-NLS-1$
				templateFileContent = templateFileContent.replace("&OPERATION_FAULT_SWITCH&", consOperationFaultCaseStmts.toString()); //$NON-NLS-1$
				templateFileContent = templateFileContent.replace("&OPERATION_REQUEST_PROTOTYPES&", consOperationRequestPrototypeStmts.toString()); //$NON-NLS-1$
				templateFileContent = templateFileContent.replace("&OPERATION_REQUEST_IMPLEMENTATION&", consOperationRequestImplStmts.toString()); //$NON-NLS-1$
				templateFileContent = templateFileContent.replace("&OPERATION_RESPONSE_PROTOTYPES&", consOperationResponsePrototypeStmts.toString()); //$NON-NLS-1$
				templateFileContent = templateFileContent.replace("&OPERATION_RESPONSE_IMPLEMENTATION&", consOperationResponseImplStmts.toString()); //$NON-NLS-1$
				templateFileContent = templateFileContent.replace("&OPERATION_FAULT_PROTOTYPES&", consOperationFaultPrototypes.toString()); //$NON-NLS-1$
				templateFileContent = templateFileContent.replace("&OPERATION_FAULT_IMPLEMENTATION&", consOperationFaultImplStmts.toString()); //$NON-NLS-1$
				subbedContent.add(templateFileContent);				
      
      }
      // The new list keeps the original order, so contents stay aligned with templateFiles for
      // saving.
      templateFileContents = subbedContent;   
      
    }
    
    return success;
  }
}
