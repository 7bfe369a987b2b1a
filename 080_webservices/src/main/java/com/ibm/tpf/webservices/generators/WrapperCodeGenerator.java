/*
 * Generates the C source, header, makefile and operations source of a provider web service wrapper
 * from four templates. `generate` records the output resource first, because `initTemplateFiles`
 * derives every target path from it. `initTemplateFiles` then fills the inherited `templateFiles`
 * and `templateFileContents` lists in step, so matching indexes pair a target path with its
 * template text. If any template could not be read, generation stops before substitution.
 * Otherwise variables are substituted and the contents saved. `substituteOperationVars` builds
 * per-operation text blocks from the selected service's operations and replaces the operation
 * placeholders in every template.
 */
package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.util.IFileContentGenerator;
import com.ibm.tpf.webservices.TPFWSDLContent;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.util.WebServicesUtil;
import com.ibm.tpf.webservices.wizards.TPFWSWrapperCodeWizard;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class WrapperCodeGenerator extends AbstractWebServicesTemplateCodeGenerator implements IFileContentGenerator
{
	/**
	 * Name of the last template file that could not be read, or null.
	 */
	private String missingTemplate = null;
	
	/**
	 * Only the WSDL content and the wizard are set here; the output resource is supplied later by
	 * `generate`.
	 */
	public WrapperCodeGenerator(TPFWSDLContent wsdlFileContent, TPFWSWrapperCodeWizard wizard)
	{
		this.wsdlFileContent = wsdlFileContent;
		this.wizard = wizard;
	}
	
	public boolean generate(AbstractTPFMenuEditorResource selectedResource, 
			AbstractTPFMenuEditorResource outputTPFResource) throws SystemMessageException
	{
		this.outputTPFResource = outputTPFResource;
		
		initCTemplateStore();		
		initTemplateFiles();
		// A template that could not be read stops generation with its TPFW1027 message.
		if (missingTemplate != null)
		{
			// When several templates are missing, only the last one recorded is named in the
			// exception; earlier ones were already logged by `getTemplateFileContent`.
			throw new SystemMessageException(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFW1027", //$NON-NLS-1$
					WebServicesUtil.getProviderWSTemplateFileLocation(missingTemplate)));
		}
		substituteVariables();
		saveTemplateFileContent();

		return true;
	}

	protected boolean substituteOperationVars()
	{
		boolean success = false;
		String serviceName = wizard.getSelectedServiceName();
		Object[] operations = wsdlFileContent.getOperations(serviceName).toArray();
		if (operations != null)
		{
			StringBuffer operationDefineStatements = new StringBuffer();
			StringBuffer operationRequestCheckStatements = new StringBuffer();
			StringBuffer caseStatements = new StringBuffer();
			StringBuffer operationList = new StringBuffer();
			StringBuffer provOperationRequestPrototypeStmts = new StringBuffer();
			StringBuffer provOperationRequestImplStmts = new StringBuffer();
			// Example with operations getQuote and setQuote: the define statements get ${num}
			// replaced with 1 and 2. The request checks read as check1, newline, tab, "else ",
			// then check2, so they chain into one if/else sequence. The operation list becomes
			// "getQuote, setQuote".
			for (int i=0; i<operations.length; i++)
			{
				String operationName = (String)operations[i];
				
				if (operationName != null)
				{
					// ${num} comes from the array index plus one, so numbering follows the order
					// in which the WSDL content returns the operations.
					String subbedWSOperationDefineStmt = substituteOperationNameVars(wsOperationDefineStmt, operationName);
					
					// substitute the num var in-line since it is only used here
					subbedWSOperationDefineStmt = subbedWSOperationDefineStmt.replace("${num}", Integer.toString(i+1)); //$NON-NLS-1$
					operationDefineStatements.append(subbedWSOperationDefineStmt);
					operationDefineStatements.append("\n"); //$NON-NLS-1$
					
					operationRequestCheckStatements.append(substituteOperationNameVars(wsOperationRequestCheckStmt, operationName));
					operationRequestCheckStatements.append("\n"); //$NON-NLS-1$
					// all but last get "else"
					if (i < operations.length-1)
					{
						operationRequestCheckStatements.append("\telse "); //$NON-NLS-1$
					}
					
					caseStatements.append(substituteOperationNameVars(wsOperationCaseStmt, operationName));
					caseStatements.append("\n"); //$NON-NLS-1$
					
					provOperationRequestPrototypeStmts.append(substituteOperationNameVars(provOperationRequestPrototypeStmt, operationName));
					provOperationRequestPrototypeStmts.append("\n"); //$NON-NLS-1$
					
					provOperationRequestImplStmts.append(substituteOperationNameVars(provOperationRequestImplStmt, operationName));
					provOperationRequestImplStmts.append("\n"); //$NON-NLS-1$
										
					operationList.append(operationName);
					
					if (i < operations.length-1)
					{
						operationList.append(", "); //$NON-NLS-1$
					}
				}
			}
			
			// update all template files with above results
			ArrayList<String> subbedContent = new ArrayList<String>();
			// Builds a new list in the original order, so each content string stays aligned with
			// its target path in `templateFiles`.
			Iterator<String> iterator = templateFileContents.iterator();
			while (iterator.hasNext())
			{
				String templateFileContent = iterator.next();
				
				// `String.replace` substitutes every occurrence literally. A template that lacks a
				// placeholder passes through unchanged, so all four templates can be processed
				// alike.
				templateFileContent = templateFileContent.replace("&OPERATION_DEFINES&", //$NON-NLS-1$
						operationDefineStatements.toString());
				templateFileContent = templateFileContent.replace("&OPERATION_REQUEST_CHECK&", //$NON-NLS-1$
						operationRequestCheckStatements.toString());
				templateFileContent = templateFileContent.replace("&OPERATION_LIST&", //$NON-NLS-1$
						operationList.toString());
				templateFileContent = templateFileContent.replace("&OPERATION_SWITCH&", //$NON-NLS-1$
						caseStatements.toString());
				templateFileContent = templateFileContent.replace("&OPERATION_REQUEST_PROTOTYPES&", //$NON-NLS-1$
						provOperationRequestPrototypeStmts.toString());
				templateFileContent = templateFileContent.replace("&OPERATION_REQUEST_IMPLEMENTATION&", //$NON-NLS-1$
						provOperationRequestImplStmts.toString());
				
				subbedContent.add(templateFileContent);
			}
			// The list is replaced only after every template has been processed.
			templateFileContents = subbedContent;
			success = true;
		}
		return success;
	}

	public String getOverridingFilename() throws SystemMessageException
	{
		return null;
	}

	public SystemMessage validate()
	{
		return null;
	}

	protected void initTemplateFiles()
	{
		// The wrapper C file is written to the output resource's own path. The header, makefile
		// and operations paths are derived from that same path by `WebServicesUtil`.
		ConnectionPath wrapperTemplatePath = outputTPFResource.getBaseRepresentation().getConnectionPath();

		//wrapperCodeTemplateFile entries
		templateFiles.add(wrapperTemplatePath);
		// Each target path is added just before its content, keeping both lists index-aligned in
		// the order .c, .h, .mak and operations .c.
		templateFileContents.add(getTemplateFileContent("tpf_ws_wrapper_template.c")); //$NON-NLS-1$

		//wrapperCodeTemplateHeaderFile entries
		templateFiles.add(WebServicesUtil.getProviderWSWrapperHeaderFile(wrapperTemplatePath));
		templateFileContents.add(getTemplateFileContent("tpf_ws_wrapper_template.h")); //$NON-NLS-1$
		
		//wrapperCodeTemplateMakeFile entries
		templateFiles.add(WebServicesUtil.getProviderWSWrapperMakefile(wrapperTemplatePath));
		templateFileContents.add(getTemplateFileContent("tpf_ws_wrapper_makefile_template.mak")); //$NON-NLS-1$
		
		//wrapperCodeTemplateOperationsFile entries
		templateFiles.add(WebServicesUtil.getProviderWSWrapperOperationsFile(wrapperTemplatePath));
		templateFileContents.add(getTemplateFileContent("tpf_ws_wrapper_ops_template.c")); //$NON-NLS-1$
	}

	/**
	 * A missing or empty template logs TPFW1027 with its location. The null or empty content
	 * is still returned; a missing one is recorded so that generate stops.
	 */
	private String getTemplateFileContent(String fileName)
	{
		String content = WebServicesUtil.getProvideWSTemplateFileContent(fileName);
		if (content == null || content.length() == 0)
		{
			TPFWebServicesPlugin.getDefault().writeMsg("TPFW1027", WebServicesUtil.getProviderWSTemplateFileLocation(fileName)); //$NON-NLS-1$
			// An empty template is only logged and generation continues with empty text; only null
			// content sets `missingTemplate`.
			if (content == null)
			{
				missingTemplate = fileName;
			}
		}
		return content;
	}

}
