/*
 * Keeps a set of C code snippets in the shared CPPTemplateStore and fills placeholders in
 * generated web service source text with values from a parsed WSDL, the wizard's chosen service
 * and the output resource name. initCTemplateStore loads the store, copies each known template's
 * pattern into a field, swaps out recognised older patterns, and adds and saves defaults for any
 * that are missing. The texts to rewrite live in templateFileContents, which runs parallel to the
 * target paths in templateFiles. substituteVariables runs the namespace, operation, service and
 * module name passes over that list in turn, and each pass builds a fresh list of the same size
 * and order. saveTemplateFileContent then writes entry i to path i, while subclasses supply
 * initTemplateFiles and any per-operation substitution.
 */
package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.webservices.TPFWSDLContent;
import com.ibm.tpf.webservices.wizards.AbstractWebServicesWithWSDLWizard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;

/**
 * Abstract the ability to substitute variables in templates with the real values based off of a 
 * web service WSDL file.  The purpose of this class is to provide code reuse.
 */
public abstract class AbstractWebServicesTemplateCodeGenerator 
{
	/**
	 * Patterns for the provider and shared snippets, filled by initCTemplateStore from the store
	 * or from its defaults. Placeholders such as &OPERATION_NAME& and &MODULENAME_UPPERCASE& are
	 * left in these patterns for the substitution passes to replace. A null value after the load
	 * loop means the store held no template of that name, or held an outdated one that was
	 * deleted.
	 */
	protected String wsOperationDefineStmt = null;
	protected String wsOperationRequestCheckStmt = null;
	protected String wsOperationCaseStmt = null;
	protected String wsNamespaceDefineStmt = null;
	protected String provOperationRequestPrototypeStmt = null;
	protected String provOperationRequestImplStmt = null;
	/**
	 * Patterns for the consumer request, response and fault snippets. Each of the sixteen pattern
	 * fields is set either from the store or from the default that initCTemplateStore adds, so
	 * after a run that throws no IOException none of them is null.
	 */
	protected String consOperationRequestCheckStmt = null;
	protected String consOperationRequestCaseStmt = null;
	protected String consOperationResponseCaseStmt = null;
	protected String consOperationFaultCaseStmt = null;
	protected String consOperationRequestPrototypeStmt = null;
	protected String consOperationRequestImplStmt = null;
	protected String consOperationResponsePrototypeStmt = null;
	protected String consOperationResponseImplStmt = null;
	protected String consOperationFaultPrototype = null;
	protected String consOperationFaultImplStmt = null;
	
	/**
	 * Parsed WSDL that supplies the target namespace, its prefix, the service URI and the SOAP
	 * version. substituteVariables does nothing while this is null.
	 */
	protected TPFWSDLContent wsdlFileContent;
	/**
	 * Consulted by substituteVariables for the service name the user selected, which picks the URI
	 * and SOAP version to insert.
	 */
	protected AbstractWebServicesWithWSDLWizard wizard;
	
	/**
	 * Output resource whose name, through substituteModuleNameVars, becomes the value of the
	 * module name placeholders.
	 */
	protected AbstractTPFMenuEditorResource outputTPFResource;
	
	/**
	 * Source texts being rewritten. Each substitution pass replaces this reference with a new list
	 * of the same size and order, so index i keeps matching templateFiles index i as long as both
	 * lists were filled in the same order.
	 */
	ArrayList<String> templateFileContents = new ArrayList<String>();
	/**
	 * Destination paths, matched by position to templateFileContents when saveTemplateFileContent
	 * writes the results.
	 */
	ArrayList<ConnectionPath> templateFiles = new ArrayList<ConnectionPath>();

	
	/**
	 * Initialize the C template store and save off the web services related templates
	 */
	protected void initCTemplateStore()
	{
		// Loads the store, then the loop copies each recognised template's pattern into its field.
		// The null checks after the loop add a default for every field still empty, and the store
		// is saved only if something was added. An IOException from load or save is printed and
		// ends the method, which can leave later fields null.
		try
		{			
			// Set whenever a default is added, so the save at the end runs only when the store
			// actually changed.
			boolean templateEdited = false;
		
			// Shared holder reused by the later default blocks for the Template they build.
			Template template = null;
			
			// Reading the store first lets the loop see templates saved by earlier runs, so each
			// default is added only once and a stored pattern, edited or not, takes precedence
			// over the built-in text.
			ITemplateConstants.CPPTemplateStore.load();
			Template[] templates = ITemplateConstants.CPPTemplateStore.getTemplates();

			// Each template's name is compared with the known names. Unknown names are ignored,
			// and if a known name appears more than once the pattern that comes later in the array
			// wins.
			for (int i = 0; i < templates.length; i++)
			{
				
				String templateName = templates[i].getName();
				String pattern = templates[i].getPattern();

				// retrieve the templates that have previously been saved and are currently being used by the wizards
				if (templateName.equals("TPF_WS_OPERATION_DEFINE"))
				{
					// An exact match with this older ${num}-based pattern counts as outdated. The
					// template is removed from the store and the field is cleared, so the default
					// block below adds the &-placeholder form. If the delete finds no entry, the
					// old pattern stays in use.
					wsOperationDefineStmt = pattern;
					
					// drop an old version of the define statements so the latest one gets added
					if (wsOperationDefineStmt.equals("#define OPERATION${num} ${num}")
							&& deleteOldDefinitions(templateName)) {
						wsOperationDefineStmt = null;
					}
				}
				else if (templateName.equals("TPF_WS_OPERATION_REQUEST_CHECK"))
				{
					// The same replacement rule applies to the older strncasecmp form. A pattern
					// that differs from it by even one space is kept as stored.
					wsOperationRequestCheckStmt = pattern;
					// drop an old version of the if statement so the latest one gets added
					if ((wsOperationRequestCheckStmt.equals(
							"if ((strncasecmp(xptr->nodesArray[0].nodeName, \"${name}\", strlen(\"${name}\")) == 0))" 
								+ "\noperation = OPERATION${num};")) 
					&& deleteOldDefinitions(templateName)) {
						wsOperationRequestCheckStmt = null;
					}
				}
				else if (templateName.equals("TPF_WS_OPERATION_SWITCH_CASE"))
				{
					// The comparison is against the whole multi-line older body, tabs and spaces
					// included, so only an unmodified copy of it is replaced.
					wsOperationCaseStmt = pattern;
					
					// drop an old version of the case statement so the latest one gets added
					if ((wsOperationCaseStmt.equals("case OPERATION${num}:\n" +
							" 	/*******************************************************/\n" +
							"	/* Use the TPF XML APIs to get the parameter data      */\n" +
							"	/* for operation${num}                                 */\n" +
							"	/*******************************************************/\n" +
							"\n" +
							"	/*******************************************************/\n" +
							"	/* Invoke the TPF application that implements          */\n" +
							"	/* operation${num}.                                    */\n" +
							"	/*******************************************************/\n" +
							"\n" +
							"	/*******************************************************/\n" +
							"	/* Based on the response from the TPF application,     */\n" +
							"	/* build the Body portion of the SOAP response message */\n" +
							"	/* and store a pointer to the TPF XML API handle in    */\n" +
							"	/* tpfSoapMsgCtx->outputMsgHdl                         */\n" +
							"	/*******************************************************/\n" +
							"	break;\n"))
							&& deleteOldDefinitions(templateName)) {
							wsOperationCaseStmt = null;
						}
				}
				else if (templateName.equals("TPF_PROVIDER_WS_OPERATION_REQUEST_PROTOTYPE"))
				{
					// The patterns from here on have no older form to check and are taken as
					// stored.
					provOperationRequestPrototypeStmt = pattern;
				}
				else if (templateName.equals("TPF_PROVIDER_WS_OPERATION_REQUEST_IMPLEMENTATION"))
				{
					provOperationRequestImplStmt = pattern;
				}
				else if (templateName.equals("TPF_WS_NAMESPACE_DEFINE"))
				{
					wsNamespaceDefineStmt = pattern;
				}
				else if (templateName.equals("TPF_CONSUMER_WS_OPERATION_REQUEST_CHECK"))
				{
					consOperationRequestCheckStmt = pattern;
				}
				else if (templateName.equals("TPF_CONSUMER_WS_OPERATION_REQUEST_SWITCH_CASE"))
				{
					consOperationRequestCaseStmt = pattern;
				}
				else if (templateName.equals("TPF_CONSUMER_WS_OPERATION_RESPONSE_SWITCH_CASE"))
				{
					consOperationResponseCaseStmt = pattern;
				}
				else if (templateName.equals("TPF_CONSUMER_WS_OPERATION_FAULT_SWITCH_CASE"))
				{
					consOperationFaultCaseStmt = pattern;
				}
				else if (templateName.equals("TPF_CONSUMER_WS_OPERATION_REQUEST_PROTOTYPE"))
				{
					consOperationRequestPrototypeStmt = pattern;
				}
				else if (templateName.equals("TPF_CONSUMER_WS_OPERATION_RESPONSE_PROTOTYPE"))
				{
					consOperationResponsePrototypeStmt = pattern;
				}
				else if (templateName.equals("TPF_CONSUMER_WS_OPERATION_FAULT_PROTOTYPE"))
				{
					consOperationFaultPrototype = pattern;
				}
				else if (templateName.equals("TPF_CONSUMER_WS_OPERATION_FAULT_IMPLEMENTATION"))
				{
					consOperationFaultImplStmt = pattern;
				}
				else if (templateName.equals("TPF_CONSUMER_WS_OPERATION_REQUEST_IMPLEMENTATION"))
				{
					consOperationRequestImplStmt = pattern;
				}
				else if (templateName.equals("TPF_CONSUMER_WS_OPERATION_RESPONSE_IMPLEMENTATION"))
				{
					consOperationResponseImplStmt = pattern;
				}
			}
			
			// Each block below registers a default only when its field is still null. It stores
			// the same text both in the new Template and in the field, so the current run can use
			// it without reloading the store.
			if (wsOperationDefineStmt == null)
			{
				// The arguments are the name, a description, the C context id, the pattern and an
				// auto-insert flag of false. The name must equal the one the loop above looks for,
				// or the template would never be found and each run would add another copy.
				Template operationDefineTemplate = 
					new Template("TPF_WS_OPERATION_DEFINE", "define statements for TPF web" +
							" services operations", 
							"org.eclipse.cdt.ui.text.templates.c", 
							"#define &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE& ${num}", 
							false);
				// The template is wrapped as enabled persistence data so the store treats it as an
				// active template.
				TemplatePersistenceData newCTemplateData = new TemplatePersistenceData(
						operationDefineTemplate, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				// This text must match the pattern passed to the Template above. If one is edited
				// without the other, this run would differ from later runs, which read the stored
				// template instead.
				wsOperationDefineStmt = 
					"#define &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE& ${num}"; 
				templateEdited = true;
			}
			if (wsOperationRequestCheckStmt == null)
			{
				Template operationRequestTemplate = 
					new Template("TPF_WS_OPERATION_REQUEST_CHECK", "if statement " +
							"to check which TPF web services operation is being requested", 
							"org.eclipse.cdt.ui.text.templates.c", 
							"if ((strcasecmp(xptr->nodesArray[0].nodeName, \"&OPERATION_NAME&\") == 0))" 
								+ "\n	operation = &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE&;",
							false);
				TemplatePersistenceData newCTemplateData = new TemplatePersistenceData(
						operationRequestTemplate, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				// For example, with operation getQuote and module ws1, the later passes turn this
				// into a strcasecmp against "getQuote" that sets operation = WS1_GETQUOTE.
				wsOperationRequestCheckStmt = "if ((" +
					"strcasecmp(xptr->nodesArray[0].nodeName, \"&OPERATION_NAME&\") == 0))" +
					"\n	operation = &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE&;";
				templateEdited = true;
			}
			if (wsOperationCaseStmt == null)
			{
				Template operationSwitchCaseTemplate = 
					new Template("TPF_WS_OPERATION_SWITCH_CASE",
						"case statement for TPF web services operations", 
						"org.eclipse.cdt.ui.text.templates.c",
						"case &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE&:\n" +
						" 		retCode = &MODULENAME&_&OPERATION_NAME&(msgCtx);\n"+
						"		break;\n",
						false);
				TemplatePersistenceData newCTemplateData = new TemplatePersistenceData(
						operationSwitchCaseTemplate, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				// For example, operation getQuote in module ws1 yields "case WS1_GETQUOTE:"
				// followed by a call to ws1_getQuote(msgCtx), matching the define and the
				// prototype built from the other patterns.
				wsOperationCaseStmt = "case &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE&:\n" +
						" 		retCode = &MODULENAME&_&OPERATION_NAME&(msgCtx);\n"+
						"		break;\n"; 
				templateEdited = true;
			}
			if (wsNamespaceDefineStmt == null)
			{
				Template namespaceDefineTemplate = 
					new Template("TPF_WS_NAMESPACE_DEFINE", "A pair of define " +
							"statements for each namespace, one for the prefix " +
							"and the other for the namespace", 	"org.eclipse.cdt.ui.text.templates.c",
						"#define   &MODULENAME_UPPERCASE&_NAMESPACE_PREFIX    \"${prefix}\"\n" +
						"#define   &MODULENAME_UPPERCASE&_NAMESPACE           \"${namespace}\"",
						false);
				TemplatePersistenceData newCTemplateData = 
						new TemplatePersistenceData(namespaceDefineTemplate, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				// The ${prefix} and ${namespace} markers here are replaced by
				// substituteNamespaceVar with plain string replacement, not by the Eclipse
				// template engine.
				wsNamespaceDefineStmt = "#define   &MODULENAME_UPPERCASE&_NAMESPACE_PREFIX    " +
						"\"${prefix}\"\n#define   &MODULENAME_UPPERCASE&_NAMESPACE           " +
						"\"${namespace}\"";
				templateEdited = true;
			}
			if (provOperationRequestPrototypeStmt == null)
			{
				template = 
					new Template("TPF_PROVIDER_WS_OPERATION_REQUEST_PROTOTYPE", 
							"prototype for handling TPF provider web services operation requests" , 
							"org.eclipse.cdt.ui.text.templates.c", 
							"int &MODULENAME&_&OPERATION_NAME& (tpfSoapMsgCtx *msgCtx);",
							false);
				TemplatePersistenceData newCTemplateData = 
					new TemplatePersistenceData(template, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				// Declares the per-operation handler that the provider case statement calls with
				// msgCtx; the two must name it the same way.
				provOperationRequestPrototypeStmt = "int &MODULENAME&_&OPERATION_NAME& (tpfSoapMsgCtx *msgCtx);";
				templateEdited = true;
			}
			if (provOperationRequestImplStmt == null)
			{
				// Provider handler skeleton. It builds the response envelope, answers with a SOAP
				// fault if the envelope handle is -1, and otherwise stores the handle in msgCtx
				// and returns rc.
				template = 
					new Template("TPF_PROVIDER_WS_OPERATION_REQUEST_IMPLEMENTATION", 
							"implementation code for handling TPF provider web services operation requests", 
							"org.eclipse.cdt.ui.text.templates.c", 
							"/*********************************************************************/\n" +
							"/*  Function:     &MODULENAME&_&OPERATION_NAME&                           */\n" +
							"/*                                                                   */\n" +
							"/*  Description:  This function processes a SOAP request for the     */\n" +
							"/*                operation:                                         */\n" +
							"/*                - &OPERATION_NAME&                                      */\n" +
							"/*                which is part of the Web service:                  */\n" +
							"/*                - &SERVICEURI&                                     */\n" +
							"/*********************************************************************/\n" +
							"int &MODULENAME&_&OPERATION_NAME& (tpfSoapMsgCtx *msgCtx)\n" +
							"{\n" +
							"	int            rc = SendReply;     /* Function return code      */\n" +
							"	xmlNodesArray  *xptr = NULL;\n" +
							"	XMLHandle      inputHandle = msgCtx->request_handle.xml_handle;\n" +
							"	XMLHandle      outputHandle = 0;\n" +
							"\n" +
							"	/****************************************************************/\n" +
							"	/* ADD YOUR CODE HERE TO EXTRACT THE NECESSARY INFORMATION FROM */\n" +
							"	/* THE \"BODY\" ELEMENT OF THE SOAP REQUEST FOR THIS OPERATION.   */\n" +
							"	/* THEN, INVOKE THE UNDERLYING APPLICATION WITH THE SPECIFIED   */\n" +
							"	/* PARAMETER DATA.                                              */\n" +
							"	/****************************************************************/\n" +
							"\n" +
							"	/****************************************************************/\n" +
							"	/* If there was a good return from the application, begin       */\n" +
							"	/* building the SOAP response message.                          */\n" +
							"	/****************************************************************/\n" +
							"	outputHandle = createSOAPenvelope (&SOAP_VERSION&);\n" +
							"\n" +
							"	if (outputHandle == -1)\n" +
							"	{\n" +
					        "		     create_soap_fault(&SOAP_VERSION&,\n" +
					        "		                       RECEIVER_OR_SERVER,\n" +
					        "		                       \"Unable to process request\",\n" +
					        "		                       \"Could not build SOAP response envelope\",\n" +
					        "		                       msgCtx);\n" +
					        "		     return SendErrorReplyReceiver;\n" +	
							"	}\n" +
							"\n" +
							"	/****************************************************************/\n" +
							"	/* ADD YOUR CODE HERE TO APPEND THE NECESSARY RETURN DATA TO    */\n" +
							"	/* THE SOAP RESPONSE FOR THIS OPERATION.                        */\n" +
							"	/****************************************************************/\n" +
							"\n" +
							"	/****************************************************************/\n" +
							"	/* Return to the main wrapper function processing.              */\n" +
							"	/****************************************************************/\n" +
							"	msgCtx->response_handle.xml_handle = outputHandle;\n" +
							"	msgCtx->response_handle.type = TPF_HDL_RESP;\n" +
							"	return (rc);\n" +
							"} /* end of function &MODULENAME&_&OPERATION_NAME& ( )                    */;\n", 
							false);
				TemplatePersistenceData newCTemplateData = new TemplatePersistenceData(template, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				// The skeleton's &SERVICEURI& and &SOAP_VERSION& markers are filled by
				// substituteServiceVars. &SOAP_VERSION& stays literal if the selected service is
				// neither SOAP 1.1 nor SOAP 1.2.
				provOperationRequestImplStmt = 
					"/*********************************************************************/\n" +
					"/*  Function:     &MODULENAME&_&OPERATION_NAME&                           */\n" +
					"/*                                                                   */\n" +
					"/*  Description:  This function processes a SOAP request for the     */\n" +
					"/*                operation:                                         */\n" +
					"/*                - &OPERATION_NAME&                                      */\n" +
					"/*                which is part of the Web service:                  */\n" +
					"/*                - &SERVICEURI&                                     */\n" +
					"/*********************************************************************/\n" +
					"int &MODULENAME&_&OPERATION_NAME& (tpfSoapMsgCtx *msgCtx)\n" +
					"{\n" +
					"	int            rc = SendReply;     /* Function return code      */\n" +
					"	xmlNodesArray  *xptr = NULL;\n" +
					"	XMLHandle      inputHandle = msgCtx->request_handle.xml_handle;\n" +
					"	XMLHandle      outputHandle = 0;\n" +
					"\n" +
					"	/****************************************************************/\n" +
					"	/* ADD YOUR CODE HERE TO EXTRACT THE NECESSARY INFORMATION FROM */\n" +
					"	/* THE \"BODY\" ELEMENT OF THE SOAP REQUEST FOR THIS OPERATION.   */\n" +
					"	/* THEN, INVOKE THE UNDERLYING APPLICATION WITH THE SPECIFIED   */\n" +
					"	/* PARAMETER DATA.                                              */\n" +
					"	/****************************************************************/\n" +
					"\n" +
					"	/****************************************************************/\n" +
					"	/* If there was a good return from the application, begin       */\n" +
					"	/* building the SOAP response message.                          */\n" +
					"	/****************************************************************/\n" +
					"	outputHandle = createSOAPenvelope (&SOAP_VERSION&);\n" +
					"\n" +
					"	if (outputHandle == -1)\n" +
					"	{\n" +
			        "		     create_soap_fault(&SOAP_VERSION&,\n" +
			        "		                       RECEIVER_OR_SERVER,\n" +
			        "		                       \"Unable to process request\",\n" +
			        "		                       \"Could not build SOAP response envelope\",\n" +
			        "		                       msgCtx);\n" +
			        "		     return SendErrorReplyReceiver;\n" +	
					"	}\n" +
					"\n" +
					"	/****************************************************************/\n" +
					"	/* ADD YOUR CODE HERE TO APPEND THE NECESSARY RETURN DATA TO    */\n" +
					"	/* THE SOAP RESPONSE FOR THIS OPERATION.                        */\n" +
					"	/****************************************************************/\n" +
					"\n" +
					"	/****************************************************************/\n" +
					"	/* Return to the main wrapper function processing.              */\n" +
					"	/****************************************************************/\n" +
					"	msgCtx->response_handle.xml_handle = outputHandle;\n" +
					"	msgCtx->response_handle.type = TPF_HDL_RESP;\n" +
					"	return (rc);\n" +
					"} /* end of function &MODULENAME&_&OPERATION_NAME& ( )                    */;\n"; 
				templateEdited = true;
			}
			// The consumer defaults follow: one dispatch check, three case statements, and a
			// prototype and a skeleton each for request, response and fault.
			if (consOperationRequestCheckStmt == null)
			{
				template = 
					new Template("TPF_CONSUMER_WS_OPERATION_REQUEST_CHECK", 
							"if statement to check which TPF consumer Web services operation is being requested", 
							"org.eclipse.cdt.ui.text.templates.c", 
							"if (!strcmp(operation, \"&OPERATION_NAME&\"))\n" +
							"	{\n" +
							"		operationCode = &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE&;\n" +
							"	}",
							false);
				TemplatePersistenceData newCTemplateData = new TemplatePersistenceData(template, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				// Consumer dispatch compares the operation string exactly with strcmp, unlike the
				// case-insensitive strcasecmp check used for the provider.
				consOperationRequestCheckStmt =
					"if (!strcmp(operation, \"&OPERATION_NAME&\"))\n" +
					"	{\n" +
					"		operationCode = &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE&;\n" +
					"	}";
				templateEdited = true;
			}
			if (consOperationRequestCaseStmt == null)
			{
				template = 
					new Template("TPF_CONSUMER_WS_OPERATION_REQUEST_SWITCH_CASE", 
							"case statement for TPF consumer Web services operation request", 
							"org.eclipse.cdt.ui.text.templates.c", 
							"case &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE&:\n" +
							"								rc = &MODULENAME&_&OPERATION_NAME&_request (soapHandle, requestMsg, parms, returnValue);\n" +
							"								break;",
							false);
				TemplatePersistenceData newCTemplateData = new TemplatePersistenceData(template, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				// The three consumer case patterns differ only in the suffix _request, _response
				// or _fault and in their arguments. Each case pairs with the prototype of the same
				// suffix defined further down.
				consOperationRequestCaseStmt =
					"case &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE&:\n" +
					"								rc = &MODULENAME&_&OPERATION_NAME&_request (soapHandle, requestMsg, parms, returnValue);\n" +
					"								break;"; 
				templateEdited = true;
			}
			if (consOperationResponseCaseStmt == null)
			{
				template = 
					new Template("TPF_CONSUMER_WS_OPERATION_RESPONSE_SWITCH_CASE", 
							"case statement for TPF consumer Web services operation response", 
							"org.eclipse.cdt.ui.text.templates.c", 
							"case &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE&:\n" + 
							"								rc = &MODULENAME&_&OPERATION_NAME&_response (soapHandle, *responseMsg, returnValue);\n" + 
							"								break;", 
							false);
				TemplatePersistenceData newCTemplateData = new TemplatePersistenceData(template, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				// Passes *responseMsg rather than requestMsg, matching the response prototype's
				// XMLHandle parameter.
				consOperationResponseCaseStmt =
					"case &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE&:\n" +
					"								rc = &MODULENAME&_&OPERATION_NAME&_response (soapHandle, *responseMsg, returnValue);\n" + 
					"								break;"; 
				templateEdited = true;
			}
			if (consOperationFaultCaseStmt == null)
			{
				template = 
					new Template("TPF_CONSUMER_WS_OPERATION_FAULT_SWITCH_CASE", 
							"case statement for TPF consumer Web services operation fault handling", 
							"org.eclipse.cdt.ui.text.templates.c", 
							"case &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE&:\n" +
							"								rc = &MODULENAME&_&OPERATION_NAME&_fault (soapHandle, *responseMsg, returnValue);\n"+
							"								break;", 
							false);
				TemplatePersistenceData newCTemplateData = new TemplatePersistenceData(template, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				consOperationFaultCaseStmt = 
					"case &MODULENAME_UPPERCASE&_&OPERATION_NAME_UPPERCASE&:\n" +
					"								rc = &MODULENAME&_&OPERATION_NAME&_fault (soapHandle, *responseMsg, returnValue);\n"+
					"								break;";
				templateEdited = true;
			}
			// This prototype's argument order must agree with the request case call above, which
			// passes soapHandle, requestMsg, parms and returnValue.
			if (consOperationRequestPrototypeStmt == null)
			{
				template = 
					new Template("TPF_CONSUMER_WS_OPERATION_REQUEST_PROTOTYPE", 
							"prototype for handling TPF consumer web services operation requests" , 
							"org.eclipse.cdt.ui.text.templates.c", 
							"int &MODULENAME&_&OPERATION_NAME&_request (t_soapHandle soapHandle, XMLHandle requestMsg, t_soapParms *parms, void **returnValue);",
							false);
				TemplatePersistenceData newCTemplateData = 
					new TemplatePersistenceData(template, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				consOperationRequestPrototypeStmt = 
					"int &MODULENAME&_&OPERATION_NAME&_request (t_soapHandle soapHandle, XMLHandle requestMsg, t_soapParms *parms, void **returnValue);";
				templateEdited = true;
			}
			if (consOperationRequestImplStmt == null)
			{
				template = 
					new Template("TPF_CONSUMER_WS_OPERATION_REQUEST_IMPLEMENTATION", 
							"implementation code for handling TPF consumer web services operation requests", 
							"org.eclipse.cdt.ui.text.templates.c", 
							"/*********************************************************************/\n" +
							"/*  Function:     &MODULENAME&_&OPERATION_NAME&_request                   */\n" +
							"/*                                                                   */\n" +
							"/*  Description:  This function builds a SOAP request for the        */\n" +
							"/*                operation:                                         */\n" +
							"/*                - &OPERATION_NAME&                                      */\n" +
							"/*                which is part of the Web service:                  */\n" +
							"/*                - &SERVICEURI&                                    */\n" +
							"/*********************************************************************/\n" +
							"int &MODULENAME&_&OPERATION_NAME&_request (t_soapHandle soapHandle, XMLHandle requestMsg, t_soapParms *parmsArray, void **returnValue)\n" + 
							"{\n" + 
							"	int            rc = WSSTUB_RET_CONT;\n" + 
							"	/* Function return code      */\n" + 
							"\n" + 
							"	/****************************************************************/\n" + 
							"	/* ADD YOUR CODE HERE TO APPEND THE NECESSARY ELEMENTS UNDER    */\n" + 
							"	/* THE \"BODY\" ELEMENT TO BUILD A VALID SOAP REQUEST MESSAGE     */\n" + 
							"	/* FOR THIS OPERATION.                                          */\n" + 
							"	/****************************************************************/\n" + 
							"\n" + 
							"	/****************************************************************/\n" + 
							"	/* Return to tpf_soapInvokeService processing.                  */\n" + 
							"	/****************************************************************/\n" + 
							"	return (rc);\n" + 
							"\n" + 
							"} /* end of function &MODULENAME&_&OPERATION_NAME&_request ( )            */\n",  
							false);
				TemplatePersistenceData newCTemplateData = new TemplatePersistenceData(template, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				// This skeleton starts rc at WSSTUB_RET_CONT, as the fault skeleton does.
				consOperationRequestImplStmt = 
					"/*********************************************************************/\n" +
					"/*  Function:     &MODULENAME&_&OPERATION_NAME&_request                   */\n" +
					"/*                                                                   */\n" +
					"/*  Description:  This function builds a SOAP request for the        */\n" +
					"/*                operation:                                         */\n" +
					"/*                - &OPERATION_NAME&                                      */\n" +
					"/*                which is part of the Web service:                  */\n" +
					"/*                - &SERVICEURI&                                    */\n" +
					"/*********************************************************************/\n" +
					"int &MODULENAME&_&OPERATION_NAME&_request (t_soapHandle soapHandle, XMLHandle requestMsg, t_soapParms *parmsArray, void **returnValue)\n" + 
					"{\n" + 
					"	int            rc = WSSTUB_RET_CONT;\n" + 
					"	/* Function return code      */\n" + 
					"\n" + 
					"	/****************************************************************/\n" + 
					"	/* ADD YOUR CODE HERE TO APPEND THE NECESSARY ELEMENTS UNDER    */\n" + 
					"	/* THE \"BODY\" ELEMENT TO BUILD A VALID SOAP REQUEST MESSAGE     */\n" + 
					"	/* FOR THIS OPERATION.                                          */\n" + 
					"	/****************************************************************/\n" + 
					"\n" + 
					"	/****************************************************************/\n" + 
					"	/* Return to tpf_soapInvokeService processing.                  */\n" + 
					"	/****************************************************************/\n" + 
					"	return (rc);\n" + 
					"\n" + 
					"} /* end of function &MODULENAME&_&OPERATION_NAME&_request ( )            */\n";
				templateEdited = true;
			}
			// The response prototype takes no parms argument, in line with the response case call.
			if (consOperationResponsePrototypeStmt == null)
			{
				template = 
					new Template("TPF_CONSUMER_WS_OPERATION_RESPONSE_PROTOTYPE", 
							"prototype for handling TPF consumer web services operation responses" , 
							"org.eclipse.cdt.ui.text.templates.c", 
							"int &MODULENAME&_&OPERATION_NAME&_response (t_soapHandle soapHandle, XMLHandle responseMsg, void **returnValue);",
							false);
				TemplatePersistenceData newCTemplateData = 
					new TemplatePersistenceData(template, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				consOperationResponsePrototypeStmt = 
					"int &MODULENAME&_&OPERATION_NAME&_response (t_soapHandle soapHandle, XMLHandle responseMsg, void **returnValue);";
				templateEdited = true;
			}
			if (consOperationResponseImplStmt == null)
			{
				template = 
					new Template("TPF_CONSUMER_WS_OPERATION_RESPONSE_IMPLEMENTATION", 
							"implementation code for handling TPF consumer web services operation responses", 
							"org.eclipse.cdt.ui.text.templates.c", 
							"/*********************************************************************/\n" + 
							"/*  Function:     &MODULENAME&_&OPERATION_NAME&_response                  */\n" + 
							"/*                                                                   */\n" + 
							"/*  Description:  This function processes a SOAP response for the    */\n" + 
							"/*                operation:                                         */\n" + 
							"/*                - &OPERATION_NAME&                                      */\n" + 
							"/*                which is part of the Web service:                  */\n" + 
							"/*                - &SERVICEURI&                                     */\n" + 
							"/*********************************************************************/\n" + 
							"int &MODULENAME&_&OPERATION_NAME&_response (t_soapHandle soapHandle, XMLHandle responseMsg, void **returnValue)\n" + 
							"{\n" + 
							"	int            rc = WSSTUB_RET_SUCCESS;\n" + 
							"	/* Function return code      */\n" + 
							"\n" + 
							"	/****************************************************************/\n" + 
							"	/* ADD YOUR CODE HERE TO EXTRACT THE NECESSARY DATA FROM THE    */\n" + 
							"	/* SOAP RESPONSE MESSAGE AND CREATE THE REQUIRED INFORMATION    */\n" + 
							"	/* TO BE PASSED BACK TO THE ORIGINAL CALLING APPLICATION.       */\n" + 
							"	/****************************************************************/\n" + 
							"\n" + 
							"	/****************************************************************/\n" + 
							"	/* Return to tpf_soapInvokeService processing.                  */\n" + 
							"	/****************************************************************/\n" + 
							"	return (rc);\n" + 
							"\n" + 
							"} /* end of function &MODULENAME&_&OPERATION_NAME&_response ( )           */\n",
							false);
				TemplatePersistenceData newCTemplateData = new TemplatePersistenceData(template, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				// The response skeleton starts rc at WSSTUB_RET_SUCCESS instead of
				// WSSTUB_RET_CONT.
				consOperationResponseImplStmt = 
					"/*********************************************************************/\n" + 
					"/*  Function:     &MODULENAME&_&OPERATION_NAME&_response                  */\n" + 
					"/*                                                                   */\n" + 
					"/*  Description:  This function processes a SOAP response for the    */\n" + 
					"/*                operation:                                         */\n" + 
					"/*                - &OPERATION_NAME&                                      */\n" + 
					"/*                which is part of the Web service:                  */\n" + 
					"/*                - &SERVICEURI&                                     */\n" + 
					"/*********************************************************************/\n" + 
					"int &MODULENAME&_&OPERATION_NAME&_response (t_soapHandle soapHandle, XMLHandle responseMsg, void **returnValue)\n" + 
					"{\n" + 
					"	int            rc = WSSTUB_RET_SUCCESS;\n" + 
					"	/* Function return code      */\n" + 
					"\n" + 
					"	/****************************************************************/\n" + 
					"	/* ADD YOUR CODE HERE TO EXTRACT THE NECESSARY DATA FROM THE    */\n" + 
					"	/* SOAP RESPONSE MESSAGE AND CREATE THE REQUIRED INFORMATION    */\n" + 
					"	/* TO BE PASSED BACK TO THE ORIGINAL CALLING APPLICATION.       */\n" + 
					"	/****************************************************************/\n" + 
					"\n" + 
					"	/****************************************************************/\n" + 
					"	/* Return to tpf_soapInvokeService processing.                  */\n" + 
					"	/****************************************************************/\n" + 
					"	return (rc);\n" + 
					"\n" + 
					"} /* end of function &MODULENAME&_&OPERATION_NAME&_response ( )           */\n";
				templateEdited = true;
			}
			if (consOperationFaultPrototype == null)
			{
				template = 
					new Template("TPF_CONSUMER_WS_OPERATION_FAULT_PROTOTYPE", 
							"prototype for handling TPF consumer web services operation faults", 
							"org.eclipse.cdt.ui.text.templates.c", 
							"int &MODULENAME&_&OPERATION_NAME&_fault (t_soapHandle soapHandle, XMLHandle faultMsg, void **returnValue);",
							false);
				TemplatePersistenceData newCTemplateData = 
					new TemplatePersistenceData(template, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				// Matches the fault case call, which passes soapHandle, *responseMsg and
				// returnValue.
				consOperationFaultPrototype = 
					"int &MODULENAME&_&OPERATION_NAME&_fault (t_soapHandle soapHandle, XMLHandle faultMsg, void **returnValue);";
				templateEdited = true;
			}
			if (consOperationFaultImplStmt == null)
			{
				template = 
					new Template("TPF_CONSUMER_WS_OPERATION_FAULT_IMPLEMENTATION", 
							"implementation code for handling TPF consumer web services operation faults", 
							"org.eclipse.cdt.ui.text.templates.c", 
							"/*********************************************************************/\n" + 
							"/*  Function:     &MODULENAME&_&OPERATION_NAME&_fault                     */\n" + 
							"/*                                                                   */\n" + 
							"/*  Description:  This function processes a SOAP fault for the       */\n" + 
							"/*                operation:                                         */\n" + 
							"/*                - &OPERATION_NAME&                                      */\n" + 
							"/*                which is part of the Web service:                  */\n" + 
							"/*                - &SERVICEURI&                                     */\n" + 
							"/*********************************************************************/  \n" + 
							"int &MODULENAME&_&OPERATION_NAME&_fault (t_soapHandle soapHandle, XMLHandle faultMsg, void **returnValue)\n" + 
							"{\n" + 
							"	int            rc = WSSTUB_RET_CONT;\n" + 
							"	/* Function return code      */\n" + 
							"\n" + 
							"	/****************************************************************/\n" + 
							"	/* ADD YOUR CODE HERE TO EXTRACT THE NECESSARY DATA FROM THE    */\n" + 
							"	/* SOAP FAULT MESSAGE AND CREATE THE REQUIRED INFORMATION TO BE */\n" + 
							"	/* PASSED BACK TO THE ORIGINAL CALLING APPLICATION.             */\n" + 
							"	/****************************************************************/\n" + 
							"\n" + 
							"	/****************************************************************/\n" + 
							"	/* Return to tpf_soapInvokeService processing.                  */\n" + 
							"	/****************************************************************/\n" + 
							"	return (rc);\n" + 
							"\n" + 
							"}/* end of function &MODULENAME&_&OPERATION_NAME&_fault ( )              */\n", false);
				TemplatePersistenceData newCTemplateData = new TemplatePersistenceData(template, true);
				ITemplateConstants.CPPTemplateStore.add(newCTemplateData);
				// The fault skeleton's &SERVICEURI& marker is filled by the service pass, as in
				// the other skeletons.
				consOperationFaultImplStmt = 
					"/*********************************************************************/\n" + 
					"/*  Function:     &MODULENAME&_&OPERATION_NAME&_fault                     */\n" + 
					"/*                                                                   */\n" + 
					"/*  Description:  This function processes a SOAP fault for the       */\n" + 
					"/*                operation:                                         */\n" + 
					"/*                - &OPERATION_NAME&                                      */\n" + 
					"/*                which is part of the Web service:                  */\n" + 
					"/*                - &SERVICEURI&                                     */\n" + 
					"/*********************************************************************/  \n" + 
					"int &MODULENAME&_&OPERATION_NAME&_fault (t_soapHandle soapHandle, XMLHandle faultMsg, void **returnValue)\n" + 
					"{\n" + 
					"	int            rc = WSSTUB_RET_CONT;\n" + 
					"	/* Function return code      */\n" + 
					"\n" + 
					"	/****************************************************************/\n" + 
					"	/* ADD YOUR CODE HERE TO EXTRACT THE NECESSARY DATA FROM THE    */\n" + 
					"	/* SOAP FAULT MESSAGE AND CREATE THE REQUIRED INFORMATION TO BE */\n" + 
					"	/* PASSED BACK TO THE ORIGINAL CALLING APPLICATION.             */\n" + 
					"	/****************************************************************/\n" + 
					"\n" + 
					"	/****************************************************************/\n" + 
					"	/* Return to tpf_soapInvokeService processing.                  */\n" + 
					"	/****************************************************************/\n" + 
					"	return (rc);\n" + 
					"\n" + 
					"}/* end of function &MODULENAME&_&OPERATION_NAME&_fault ( )              */\n";
				templateEdited = true;
			}
			
			// A single save after all additions persists the defaults. It also persists the
			// deletions, because every successful delete cleared a field and so led to an
			// addition.
			if (templateEdited)
			{
				ITemplateConstants.CPPTemplateStore.save();
			}
		}
		catch (IOException e)
		{
			// The failure is only printed. Callers get no signal, and fields set before the
			// failure keep their values.
			e.printStackTrace();
		}
	}
	
	/**
	 * Delete old versions of specific templates in the C templates store.
	 */
	private boolean deleteOldDefinitions(final String templateName) {
		// look for old definitions.
		TemplatePersistenceData[] data = ITemplateConstants.CPPTemplateStore.getTemplateData(false);

		// Scans the store's non-deleted entries and removes only the first whose template name
		// matches. It returns false when nothing matches, including when the store is empty, and
		// the caller then keeps the old pattern.
		boolean deleteSuccess = false;

		for (int j = 0; j < data.length; j++) {
			TemplatePersistenceData currData = data[j];
			if (currData.getTemplate().getName()
					.equals(templateName)) {
				ITemplateConstants.CPPTemplateStore.delete(data[j]);
				deleteSuccess = true;
				// Stops after one deletion, so any further entries with the same name remain in
				// the store.
				break; // we found the template to delete
			}
		}

		return deleteSuccess;

	}

	/**
	 * Substitute the variables in the template C source code based off of the WSDL file content 
	 *  
	 */
	protected void substituteVariables() 
	{
		// Runs the passes in a fixed order and stops at the first false result: namespace, then
		// operations, then service URI and SOAP version, then module name. With a null WSDL
		// nothing is replaced, and if the selected service has no URI the module name placeholders
		// remain. The namespace pass reads wsNamespaceDefineStmt, so initCTemplateStore must have
		// run first.
		if ((wsdlFileContent != null) && substituteNamespaceVar()
				&& substituteOperationVars()) 
		{
			// The service name is read from the wizard at this point, so wizard must be set and
			// the current selection is what gets used.
			String serviceName = wizard
					.getSelectedServiceName();

			if (substituteServiceVars(serviceName))
			{
				// The module name comes from the output resource's name, so outputTPFResource must
				// be set before this pass runs.
				substituteModuleNameVars(outputTPFResource
						.getName());
			}
		}
	}
	
	/**
	 * Substitute the operation references in the template files
	 * 
	 * @return always true for now
	 */
	protected boolean substituteOperationVars() 
	{
		// Returns true here without touching any text. Subclasses can override it to insert
		// per-operation snippets, and a false result stops substituteVariables before the service
		// and module passes.
		return true;
	} 

	/**
	 * Substitute the operation name in the specified statement
	 * 
	 * @return the plugged in statement
	 */
	protected String substituteOperationNameVars(String stmt, String operationName)
	{
		// &OPERATION_NAME& --> name
		// &OPERATION_NAME_UPPERCASE& --> NAME		
		String subbedStmt = stmt.replace("&OPERATION_NAME&", operationName);
		// The lowercase marker ends in '&' right after NAME, so it never matches inside the
		// uppercase one, and the order of the two replacements does not matter. For example, "case
		// &OPERATION_NAME_UPPERCASE&:" with getQuote gives "case GETQUOTE:".
		subbedStmt = subbedStmt.replace("&OPERATION_NAME_UPPERCASE&", operationName.toUpperCase());
		return subbedStmt;		
	}
	
	/**
	 * Replace the variables in the Namespace define statements with the proper values
	 * 
	 * @return always true for now
	 */
	protected boolean substituteNamespaceVar() 
	{
		// Builds the define pair from the namespace pattern and inserts it wherever
		// &NAMESPACE_DEFINES& occurs. Texts without that marker pass through unchanged but are
		// still copied into the new list.
		String targetNamespace = wsdlFileContent
				.getTargetNamespace();
		String prefix = wsdlFileContent
				.getTargetNamespacePrefix();

		// The output list is built in step with the input, so positions keep lining up with
		// templateFiles.
		ArrayList<String> subbedContent = new ArrayList<String>();
		Iterator<String> iterator = templateFileContents.iterator();
		while (iterator.hasNext())
		{	
			String templateFileContent = iterator.next();
			// Replace the &NAMESPACE_DEFINES& struct with the proper namespace/namespace prefixes
			String subbedDefineStmt = wsNamespaceDefineStmt
					.replace("${prefix}", prefix);
			// For example, prefix tns and namespace urn:quotes give two defines whose values are
			// "tns" and "urn:quotes". Their &MODULENAME_UPPERCASE& part is filled later by the
			// module pass, so that pass must follow this one.
			subbedDefineStmt = subbedDefineStmt.replace(
					"${namespace}", targetNamespace);
			templateFileContent = templateFileContent
					.replace("&NAMESPACE_DEFINES&",
							subbedDefineStmt);
			
			subbedContent.add(templateFileContent);
		}
			
		// Replacing the list rather than editing it in place keeps its order and size, which
		// saveTemplateFileContent relies on.
		templateFileContents = subbedContent;
		return true;
	}
	
	/**
	 * Substitute the module name in the template files
	 */	
	protected boolean substituteModuleNameVars(String templateFileName)
	{
		// The module name is derived from the resource name through the ConnectionPath helper. It
		// is used as is for &MODULENAME& and upper-cased for &MODULENAME_UPPERCASE&.
		String moduleName = ConnectionPath.getFileNameWithNoExtension(templateFileName);
		String moduleNameUpperCase = moduleName.toUpperCase();
		
		ArrayList<String> subbedContent = new ArrayList<String>();
		Iterator<String> iterator = templateFileContents.iterator();
		while (iterator.hasNext())
		{	
			String templateFileContent = iterator.next();
			// The uppercase marker is replaced first, though the markers do not overlap. For
			// example, module ws1 turns "&MODULENAME_UPPERCASE&_GETQUOTE" into "WS1_GETQUOTE" and
			// "&MODULENAME&_getQuote" into "ws1_getQuote".
			templateFileContent = templateFileContent.replace("&MODULENAME_UPPERCASE&", moduleNameUpperCase);
			templateFileContent = templateFileContent.replace("&MODULENAME&", moduleName);
			subbedContent.add(templateFileContent);
		}
		
		templateFileContents = subbedContent;
		
		// Always true; substituteVariables does not use the result.
		return true;
	}

	
	/**
	 * Substitute the service name in the template files associated with the specified service
	 */
	protected boolean substituteServiceVars(String serviceName)
	{
		// Stays false when the WSDL has no URI for the service. In that case the list is left
		// unchanged and substituteVariables skips the module pass.
		boolean success = false;
		// Get the service URI from the selected service name in the WSDL file 
		//    and replace any references to &SERVICEURI& in the template code 
		String serviceURI = wsdlFileContent
				.getServiceURI(serviceName);
		if (serviceURI != null)
		{
			ArrayList<String> subbedContent = new ArrayList<String>();
			Iterator<String> iterator = templateFileContents.iterator();
			while (iterator.hasNext())
			{	
				String templateFileContent = iterator.next();
				// Every &SERVICEURI& becomes the service URI. &SOAP_VERSION& then becomes SOAP1_1
				// or SOAP1_2, with 1.1 tested first so a service reported as both gets SOAP1_1,
				// and it is left as is when neither applies.
				templateFileContent = templateFileContent.replace(
						"&SERVICEURI&", serviceURI);
	
				// If this web service is SOAP 1_1 or SOAP 1_2, then replace the 
				// &SOAP_VERSION& references with the appropriate Soap version string    
				if (wsdlFileContent
						.isSOAP1_1(serviceName))
				{
					templateFileContent = templateFileContent
							.replace("&SOAP_VERSION&", "SOAP1_1");
				}
				else if (wsdlFileContent
						.isSOAP1_2(serviceName))
				{
					templateFileContent = templateFileContent
							.replace("&SOAP_VERSION&", "SOAP1_2");
				}
	
				subbedContent.add(templateFileContent);
			}
			// The new list keeps the same order and size as the old one.
			templateFileContents = subbedContent;
			success = true;
		}
		
		return success;
	}


	/**
	 * Save the template file contents off to the appropriate template source files
	 *  
	 */
	protected void saveTemplateFileContent() 
	{	
		// Writes text i to path i, looping over templateFiles. templateFileContents must hold at
		// least as many entries, or get(i) throws IndexOutOfBoundsException.
		for (int i = 0; i < templateFiles.size(); i++)
		{
			ConnectionPath templateFile = templateFiles.get(i);
			// Each path receives the text as the passes left it, so any placeholder a skipped pass
			// did not replace is written out literally.
			ConnectionManager.saveContentsToFile(templateFile, templateFileContents.get(i));			
		}		
	}
	
	/**
	 * Initialize the template files that corresponding to the type of code that we're generating
	 * (consumer code or provider code)
	 */
	protected abstract void initTemplateFiles();

}
