/*
 * Holds the C code fragments from which web service provider and consumer stubs are generated,
 * together with the marker strings that show where each fragment belongs. Most fragments come as a
 * group: a marker naming a spot in a larger file, a template name and description, and a pattern
 * text. Patterns hold two kinds of placeholders. Ampersand-delimited markers, such as the module
 * and operation names, are plain text for a caller to replace. ${...} variables use the JFace
 * template syntax. Every string is a compile-time constant; only the template store needs the
 * running CDT UI plugin.
 */
package com.ibm.tpf.webservices.generators;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.text.templates.persistence.TemplateStore;

/**
 * Used only through its static fields; it declares no instance members and keeps the default
 * public constructor.
 */
public class ITemplateConstants
{
	/**
	 * Fetched from the CDT UI plugin singleton once, when the class is initialized. Every other
	 * field is a constant string that Java inlines into its readers, so reading those does not
	 * initialize the class. The first read of this field does, and the plugin must be available at
	 * that point.
	 */
	public static final TemplateStore CPPTemplateStore = CUIPlugin.getDefault().getTemplateStore();
	/**
	 * Context type id of the CDT UI's C templates, kept as a constant string.
	 */
	public static final String C_TEMPLATE_CONTEXT = "org.eclipse.cdt.ui.text.templates.c";
	
	/**
	 * The module name marker; it appears in every generated function name, joined to the operation
	 * name by an underscore.
	 */
	public static final String MODULE_NAME_VAR = "&MODULENAME&";
	/**
	 * Marker for the module name used in #define and case-label names. It is substituted
	 * separately from the plain module name marker, since nothing here converts case.
	 */
	public static final String MODULE_NAME_UPPER_CASE_VAR = "&MODULENAME_UPPERCASE&";
	public static final String SERVICE_URI_VAR = "&SERVICEURI&";
	/**
	 * The implementation pattern spells this marker out literally as "&SOAP_VERSION&" rather than
	 * through this field, so changing the value here would leave that pattern unchanged. The
	 * marker sits inside the generated createSOAPenvelope and create_soap_fault calls, so that C
	 * compiles only after the marker is replaced by a version argument.
	 */
	public static final String SOAP_VERSION_VAR = "&SOAP_VERSION&";
	
	public static final String NAMESPACE_DEFINES_VAR = "&NAMESPACE_DEFINES&";
	public static final String TPF_WS_NAMESPACE_DEFINE_TEMPLATE_NAME = "TPF_WS_NAMESPACE_DEFINE";
	public static final String TPF_WS_NAMESPACE_DEFINE_TEMPLATE_DESC = "A pair of define statements for each namespace, one for the prefix and the other for the namespace";
	/**
	 * Two defines per namespace, both named from the module marker. With the marker replaced by
	 * ORDERS and the variables prefix and namespace filled in as ns1 and a namespace string, the
	 * output is #define ORDERS_NAMESPACE_PREFIX "ns1" followed by #define ORDERS_NAMESPACE and the
	 * quoted namespace. ${prefix} and ${namespace} use JFace template variable syntax, unlike the
	 * ampersand markers.
	 */
	public static final String TPF_WS_NAMESPACE_DEFINE_TEMPLATE_PATTERN = "#define   " + MODULE_NAME_UPPER_CASE_VAR + "_NAMESPACE_PREFIX    \"${prefix}\"\n" +
                                                                          "#define   " + MODULE_NAME_UPPER_CASE_VAR + "_NAMESPACE           \"${namespace}\"";
	
	public static final String OPERATION_NAME_VAR = "&OPERATION_NAME&";
	public static final String OPERATION_NAME_UPPER_CASE_VAR = "&OPERATION_NAME_UPPERCASE&";
	/**
	 * Composite marker for the name of each generated per-operation function; module orders and
	 * operation getItem give orders_getItem. The patterns below build the same module_operation
	 * text inline rather than through this field, so both must keep the same form.
	 */
	public static final String FULLY_QUALIFIED_OPERATION_NAME_VAR = MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR;
	/**
	 * Upper-case counterpart, e.g. ORDERS_GETITEM. It has the form of the macro named by the
	 * operation define pattern and tested by the request checks and case labels.
	 */
	public static final String FULLY_QUALIFIED_OPERATION_NAME_UPPER_CASE_VAR = MODULE_NAME_UPPER_CASE_VAR + "_" + OPERATION_NAME_UPPER_CASE_VAR;
	
	public static final String OPERATION_LIST_VAR = "&OPERATION_LIST&";
	public static final String OPERATION_DEFINES_VAR = "&OPERATION_DEFINES&";
	public static final String TPF_WS_OPERATION_DEFINE_TEMPLATE_NAME = "TPF_WS_OPERATION_DEFINE";
	public static final String TPF_WS_OPERATION_DEFINE_TEMPLATE_DESC = "define statements for TPF web services operations";
	/**
	 * Numbers each operation by the template variable num, which serves as both the macro suffix
	 * and its value: num 3 gives #define OPERATION3 3.
	 */
	public static final String TPF_WS_OPERATION_DEFINE_TEMPLATE_PATTERN_OLD = "#define OPERATION${num} ${num}";
	/**
	 * Names the macro from the module and operation markers and takes its value from ${num}, e.g.
	 * #define ORDERS_GETITEM 2. The same macro names become case labels in a C switch, and C
	 * rejects duplicate case values, so each operation in one module needs a distinct num.
	 */
	public static final String TPF_WS_OPERATION_DEFINE_TEMPLATE_PATTERN = "#define " + MODULE_NAME_UPPER_CASE_VAR + "_" + OPERATION_NAME_UPPER_CASE_VAR + " ${num}";
	
	public static final String OPERATION_REQUEST_CHECK_VAR = "&OPERATION_REQUEST_CHECK&";
	public static final String TPF_WS_OPERATION_REQUEST_CHECK_TEMPLATE_NAME = "TPF_WS_OPERATION_REQUEST_CHECK";
	public static final String TPF_WS_OPERATION_REQUEST_CHECK_TEMPLATE_DESC = "if statement to check which TPF web services operation is being requested";
	/**
	 * Compares only the first strlen(name) characters, ignoring case, so a request node named
	 * getItemList also matches an operation named getItem. The value assigned is the
	 * OPERATION${num} macro.
	 */
	public static final String TPF_WS_OPERATION_REQUEST_CHECK_TEMPLATE_PATTERN_OLD = "if ((strncasecmp(xptr->nodesArray[0].nodeName, \"${name}\", strlen(\"${name}\")) == 0))\n" +
	                                                                                 "operation = OPERATION${num};";
	/**
	 * Compares the whole node name, ignoring case: getitem matches an operation named getItem, but
	 * getItemList does not. The generated text expects xptr and an int operation to be in scope
	 * where it is inserted, and it tests only the first entry of xptr->nodesArray. Each matching
	 * check overwrites operation.
	 */
	public static final String TPF_WS_OPERATION_REQUEST_CHECK_TEMPLATE_PATTERN = "if ((strcasecmp(xptr->nodesArray[0].nodeName, \"" + OPERATION_NAME_VAR + "\") == 0))\n" +
		                                                                         "\toperation = " + MODULE_NAME_UPPER_CASE_VAR + "_" + OPERATION_NAME_UPPER_CASE_VAR + ";";
	
	public static final String OPERATION_SWITCH_STATEMENT_VAR = "&OPERATION_SWITCH&";
	public static final String TPF_WS_OPERATION_SWITCH_CASE_TEMPLATE_NAME = "TPF_WS_OPERATION_SWITCH_CASE";
	public static final String TPF_WS_OPERATION_SWITCH_CASE_TEMPLATE_DESC = "case statement for TPF web services operations";
	/**
	 * Leaves only comment placeholders for the user to fill in, then breaks. Case labels again
	 * come from OPERATION${num}.
	 */
	public static final String TPF_WS_OPERATION_SWITCH_CASE_TEMPLATE_PATTERN_OLD = "case OPERATION${num}:\n" +
	                                                                               " \t/*******************************************************/\n" +
	                                                                               "\t/* Use the TPF XML APIs to get the parameter data      */\n" +
	                                                                               "\t/* for operation${num}                                 */\n" +
	                                                                               "\t/*******************************************************/\n" +
	                                                                               "\n" +
	                                                                               "\t/*******************************************************/\n" +
	                                                                               "\t/* Invoke the TPF application that implements          */\n" +
	                                                                               "\t/* operation${num}.                                    */\n" +
	                                                                               "\t/*******************************************************/\n" +
	                                                                               "\n" +
	                                                                               "\t/*******************************************************/\n" +
	                                                                               "\t/* Based on the response from the TPF application,     */\n" +
	                                                                               "\t/* build the Body portion of the SOAP response message */\n" +
	                                                                               "\t/* and store a pointer to the TPF XML API handle in    */\n" +
	                                                                               "\t/* tpfSoapMsgCtx->outputMsgHdl                         */\n" +
	                                                                               "\t/*******************************************************/\n" +
	                                                                               "\tbreak;\n";
	/**
	 * Dispatches on the macro set by the request check and calls the operation's handler with
	 * msgCtx, storing the result in retCode; the surrounding switch must declare retCode and
	 * msgCtx. The called name has the same module_operation form as the prototype and
	 * implementation patterns below, so all three must change together.
	 */
	public static final String TPF_WS_OPERATION_SWITCH_CASE_TEMPLATE_PATTERN = "case " + MODULE_NAME_UPPER_CASE_VAR + "_" + OPERATION_NAME_UPPER_CASE_VAR + ":\n" +
		                                                                       " \t\tretCode = " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "(" + "msgCtx);\n" +
		                                                                       "\t\tbreak;\n";
	
	public static final String PROVIDER_OPERATION_REQUEST_PROTOTYPES_VAR = "&OPERATION_REQUEST_PROTOTYPES&";
	public static final String TPF_PROVIDER_WS_OPERATION_REQUEST_PROTOTYPE_TEMPLATE_NAME = "TPF_PROVIDER_WS_OPERATION_REQUEST_PROTOTYPE";
	public static final String TPF_PROVIDER_WS_OPERATION_REQUEST_PROTOTYPE_TEMPLATE_DESC = "prototype for handling TPF provider web services operation requests";
	/**
	 * Declares the handler that the provider switch case calls; it takes the SOAP message context
	 * and returns an int code.
	 */
	public static final String TPF_PROVIDER_WS_OPERATION_REQUEST_PROTOTYPE_TEMPLATE_PATTERN = "int " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + " (tpfSoapMsgCtx *msgCtx);";

	public static final String PROVIDER_OPERATION_REQUEST_IMPLEMENTATION_VAR = "&OPERATION_REQUEST_IMPLEMENTATION&";
	public static final String TPF_PROVIDER_WS_OPERATION_REQUEST_IMPL_TEMPLATE_NAME = "TPF_PROVIDER_WS_OPERATION_REQUEST_IMPLEMENTATION";
	public static final String TPF_PROVIDER_WS_OPERATION_REQUEST_IMPL_TEMPLATE_DESC = "implementation code for handling TPF provider web services operation requests";
	/**
	 * Generated handler body. rc starts at SendReply, the user's extraction code comes first, then
	 * a SOAP response envelope is created. If createSOAPenvelope returns -1, a receiver-side fault
	 * is built into msgCtx and SendErrorReplyReceiver is returned at once. Otherwise the output
	 * handle and TPF_HDL_RESP are stored in msgCtx->response_handle before rc is returned, so the
	 * response travels back in the context, not the return value. xptr and inputHandle are
	 * declared for the user's code.
	 */
	public static final String TPF_PROVIDER_WS_OPERATION_REQUEST_IMPL_TEMPLATE_PATTERN = 
		"/*********************************************************************/\n" +
	    "/*  Function:     " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "                           */\n" +        
	    "/*                                                                   */\n" +                                
	    "/*  Description:  This function processes a SOAP request for the     */\n" +
	    "/*                operation:                                         */\n" +
	    "/*                - " + OPERATION_NAME_VAR + "                                      */\n" +
	    "/*                which is part of the Web service:                  */\n" +
	    "/*                - " + SERVICE_URI_VAR + "                                     */\n" +
	    "/*********************************************************************/\n" +
	    "int " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + " (tpfSoapMsgCtx *msgCtx)\n" +           
	    "{\n" +                                                                     
	    "\tint            rc = SendReply;     /* Function return code      */\n" + 
	    "\txmlNodesArray  *xptr = NULL;\n" +
	    "\tXMLHandle      inputHandle = msgCtx->request_handle.xml_handle;\n" + 
	    "\tXMLHandle      outputHandle = 0;\n\n" +

	    "\t/****************************************************************/\n" +
	    "\t/* ADD YOUR CODE HERE TO EXTRACT THE NECESSARY INFORMATION FROM */\n" +
	    "\t/* THE \"BODY\" ELEMENT OF THE SOAP REQUEST FOR THIS OPERATION.   */\n" +
	    "\t/* THEN, INVOKE THE UNDERLYING APPLICATION WITH THE SPECIFIED   */\n" +
	    "\t/* PARAMETER DATA.                                              */\n" +
	    "\t/****************************************************************/\n" +

	    "\n\t/****************************************************************/\n" +
	    "\t/* If there was a good return from the application, begin       */\n" +
	    "\t/* building the SOAP response message.                          */\n" +
	    "\t/****************************************************************/\n" +
	    "\toutputHandle = createSOAPenvelope (&SOAP_VERSION&);\n" +
	    "\n" +
	    "\tif (outputHandle == -1)\n" +
	    "\t{\n" +
        "\t\t     create_soap_fault(&SOAP_VERSION&,\n" +
        "\t\t                       RECEIVER_OR_SERVER,\n" +
        "\t\t                       \"Unable to process request\",\n" +
        "\t\t                       \"Could not build SOAP response envelope\",\n" +
        "\t\t                       msgCtx);\n" +
        "\t\t     return SendErrorReplyReceiver;\n" +
        "\t}\n" +
        "\n" +
	    "\t/****************************************************************/\n" +
	    "\t/* ADD YOUR CODE HERE TO APPEND THE NECESSARY RETURN DATA TO    */\n" +
	    "\t/* THE SOAP RESPONSE FOR THIS OPERATION.                        */\n" +
	    "\t/****************************************************************/\n" +
	    "\n" +
	    "\t/****************************************************************/\n" +
	    "\t/* Return to the main wrapper function processing.              */\n" +
	    "\t/****************************************************************/\n" +
	    "\tmsgCtx->response_handle.xml_handle = outputHandle;\n" +
	    "\tmsgCtx->response_handle.type = TPF_HDL_RESP;\n" +
	    "\treturn (rc);\n" +
	    "} /* end of function " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + " ( )                    */;\n";
	
	public static final String CONSUMER_OPERATION_REQUEST_CHECK_VAR = "&CONSUMER_OPERATION_REQUEST_CHECK&";
	public static final String TPF_CONSUMER_WS_OPERATION_REQUEST_CHECK_TEMPLATE_NAME = "TPF_CONSUMER_WS_OPERATION_REQUEST_CHECK";
	public static final String TPF_CONSUMER_WS_OPERATION_REQUEST_CHECK_TEMPLATE_DESC = "if statement to check which TPF consumer Web services operation is being requested";
	/**
	 * Unlike the provider check, uses strcmp, which is exact and case-sensitive: getitem does not
	 * select getItem. It expects a string operation and an int operationCode in scope. It sets
	 * operationCode to the same macro the consumer switch cases test.
	 */
	public static final String TPF_CONSUMER_WS_OPERATION_REQUEST_CHECK_TEMPLATE_PATTERN = "if (!strcmp(operation, \"" + OPERATION_NAME_VAR + "\"))\n" + 
                                                                                           "\t{\n" +
                                                                                           "\t\toperationCode = " + MODULE_NAME_UPPER_CASE_VAR + "_" + OPERATION_NAME_UPPER_CASE_VAR + ";\n" +
                                                                                           "\t}";

	public static final String CONSUMER_OPERATION_REQUEST_SWITCH_VAR = "&OPERATION_REQUEST_SWITCH&";
	public static final String TPF_CONSUMER_WS_OPERATION_REQUEST_SWITCH_CASE_TEMPLATE_NAME = "TPF_CONSUMER_WS_OPERATION_REQUEST_SWITCH_CASE";
	public static final String TPF_CONSUMER_WS_OPERATION_REQUEST_SWITCH_CASE_TEMPLATE_DESC = "case statement for TPF consumer Web services operation request";
	/**
	 * Calls the operation's _request builder with soapHandle, requestMsg, parms and returnValue,
	 * which the enclosing switch must have in scope. The eight leading tabs only indent the
	 * generated line.
	 */
	public static final String TPF_CONSUMER_WS_OPERATION_REQUEST_SWITCH_CASE_TEMPLATE_PATTERN = "case " + MODULE_NAME_UPPER_CASE_VAR + "_" + OPERATION_NAME_UPPER_CASE_VAR + ":\n\t\t\t\t\t\t\t\trc = " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_request (soapHandle, requestMsg, parms, returnValue);\n\t\t\t\t\t\t\t\tbreak;";

	public static final String CONSUMER_OPERATION_RESPONSE_SWITCH_VAR = "&OPERATION_RESPONSE_SWITCH&";
	public static final String TPF_CONSUMER_WS_OPERATION_RESPONSE_SWITCH_CASE_TEMPLATE_NAME = "TPF_CONSUMER_WS_OPERATION_RESPONSE_SWITCH_CASE";
	public static final String TPF_CONSUMER_WS_OPERATION_RESPONSE_SWITCH_CASE_TEMPLATE_DESC = "case statement for TPF consumer Web services operation response";
	/**
	 * Passes *responseMsg, so in the enclosing code responseMsg is a pointer to the handle, while
	 * the request case passes requestMsg itself.
	 */
	public static final String TPF_CONSUMER_WS_OPERATION_RESPONSE_SWITCH_CASE_TEMPLATE_PATTERN = "case " + MODULE_NAME_UPPER_CASE_VAR + "_" + OPERATION_NAME_UPPER_CASE_VAR + ":\n\t\t\t\t\t\t\t\trc = " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_response (soapHandle, *responseMsg, returnValue);\n\t\t\t\t\t\t\t\tbreak;";

	public static final String CONSUMER_OPERATION_FAULT_SWITCH_VAR = "&OPERATION_FAULT_SWITCH&";
	public static final String TPF_CONSUMER_WS_OPERATION_FAULT_SWITCH_CASE_TEMPLATE_NAME = "TPF_CONSUMER_WS_OPERATION_FAULT_SWITCH_CASE";
	public static final String TPF_CONSUMER_WS_OPERATION_FAULT_SWITCH_CASE_TEMPLATE_DESC = "case statement for TPF consumer Web services operation fault handling";
	/**
	 * The fault case receives the same dereferenced response message as the response case; it
	 * binds to the fault handler's faultMsg parameter.
	 */
	public static final String TPF_CONSUMER_WS_OPERATION_FAULT_SWITCH_CASE_TEMPLATE_PATTERN = "case " + MODULE_NAME_UPPER_CASE_VAR + "_" + OPERATION_NAME_UPPER_CASE_VAR + ":\n\t\t\t\t\t\t\t\trc = " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_fault (soapHandle, *responseMsg, returnValue);\n\t\t\t\t\t\t\t\tbreak;";

	/**
	 * Same text as PROVIDER_OPERATION_REQUEST_PROTOTYPES_VAR, so the two markers cannot be told
	 * apart in a skeleton file.
	 */
	public static final String CONSUMER_OPERATION_REQUEST_PROTOTYPES_VAR = "&OPERATION_REQUEST_PROTOTYPES&";
	public static final String TPF_CONSUMER_WS_OPERATION_REQUEST_PROTOTYPE_TEMPLATE_NAME = "TPF_CONSUMER_WS_OPERATION_REQUEST_PROTOTYPE";
	public static final String TPF_CONSUMER_WS_OPERATION_REQUEST_PROTOTYPE_TEMPLATE_DESC = "prototype for handling TPF consumer web services operation requests";
	/**
	 * The prototype names its third parameter parms, while the implementation pattern names it
	 * parmsArray. C matches declarations by type only, so the two agree as long as the types stay
	 * the same.
	 */
	public static final String TPF_CONSUMER_WS_OPERATION_REQUEST_PROTOTYPE_TEMPLATE_PATTERN = "int " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_request (t_soapHandle soapHandle, XMLHandle requestMsg, t_soapParms *parms, void **returnValue);";

	public static final String CONSUMER_OPERATION_RESPONSE_PROTOTYPES_VAR = "&OPERATION_RESPONSE_PROTOTYPES&";
	public static final String TPF_CONSUMER_WS_OPERATION_RESPONSE_PROTOTYPE_TEMPLATE_NAME = "TPF_CONSUMER_WS_OPERATION_RESPONSE_PROTOTYPE";
	public static final String TPF_CONSUMER_WS_OPERATION_RESPONSE_PROTOTYPE_TEMPLATE_DESC = "prototype for handling TPF consumer web services operation responses";
	/**
	 * Same signature as the fault prototype apart from the function name and second parameter
	 * name: a soap handle, a message handle and the out-pointer returnValue.
	 */
	public static final String TPF_CONSUMER_WS_OPERATION_RESPONSE_PROTOTYPE_TEMPLATE_PATTERN = "int " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_response (t_soapHandle soapHandle, XMLHandle responseMsg, void **returnValue);";

	public static final String CONSUMER_OPERATION_FAULT_PROTOTYPES_VAR = "&OPERATION_FAULT_PROTOTYPES&";
	public static final String TPF_CONSUMER_WS_OPERATION_FAULT_PROTOTYPE_TEMPLATE_NAME = "TPF_CONSUMER_WS_OPERATION_FAULT_PROTOTYPE";
	public static final String TPF_CONSUMER_WS_OPERATION_FAULT_PROTOTYPE_TEMPLATE_DESC = "prototype for handling TPF consumer web services operation faults";
	public static final String TPF_CONSUMER_WS_OPERATION_FAULT_PROTOTYPE_TEMPLATE_PATTERN = "int " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_fault (t_soapHandle soapHandle, XMLHandle faultMsg, void **returnValue);";

	public static final String CONSUMER_OPERATION_FAULT_IMPLEMENTATION_VAR = "&OPERATION_FAULT_IMPLEMENTATION&";
	public static final String TPF_CONSUMER_WS_OPERATION_FAULT_IMPL_TEMPLATE_NAME = "TPF_CONSUMER_WS_OPERATION_FAULT_IMPLEMENTATION";
	public static final String TPF_CONSUMER_WS_OPERATION_FAULT_IMPL_TEMPLATE_DESC = "implementation code for handling TPF consumer web services operation faults";
	/**
	 * Generated fault handler. It returns WSSTUB_RET_CONT unless the user's code changes rc. The
	 * placeholder asks the user to extract data from faultMsg for the calling application.
	 */
	public static final String TPF_CONSUMER_WS_OPERATION_FAULT_IMPL_TEMPLATE_PATTERN = 
		"/*********************************************************************/\n" +
		"/*  Function:     " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_fault                     */\n" +
		"/*                                                                   */\n" +
		"/*  Description:  This function processes a SOAP fault for the       */\n" +
		"/*                operation:                                         */\n" +
		"/*                - " + OPERATION_NAME_VAR + "                                      */\n" +
		"/*                which is part of the Web service:                  */\n" +
		"/*                - " + SERVICE_URI_VAR + "                                     */\n" +
		"/*********************************************************************/  \n" +
		"int " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_fault (t_soapHandle soapHandle, XMLHandle faultMsg, void **returnValue)\n" +
		"{\n" +
		"\tint            rc = WSSTUB_RET_CONT;\n" +
		"\t/* Function return code      */\n" +
	    "\n" +
		"\t/****************************************************************/\n" +
		"\t/* ADD YOUR CODE HERE TO EXTRACT THE NECESSARY DATA FROM THE    */\n" +
		"\t/* SOAP FAULT MESSAGE AND CREATE THE REQUIRED INFORMATION TO BE */\n" +
		"\t/* PASSED BACK TO THE ORIGINAL CALLING APPLICATION.             */\n" +
	    "\t/****************************************************************/\n" +
	    "\n" +
	    "\t/****************************************************************/\n" +
	    "\t/* Return to tpf_soapInvokeService processing.                  */\n" +
	    "\t/****************************************************************/\n" +
	    "\treturn (rc);\n" +
	    "\n" +
	    "}/* end of function " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_fault ( )              */\n";

	/**
	 * Same text as PROVIDER_OPERATION_REQUEST_IMPLEMENTATION_VAR, so provider and consumer
	 * implementations share one marker in any skeleton.
	 */
	public static final String CONSUMER_OPERATION_REQUEST_IMPLEMENTATION_VAR = "&OPERATION_REQUEST_IMPLEMENTATION&";
	public static final String TPF_CONSUMER_WS_OPERATION_REQUEST_IMPL_TEMPLATE_NAME = "TPF_CONSUMER_WS_OPERATION_REQUEST_IMPLEMENTATION";
	public static final String TPF_CONSUMER_WS_OPERATION_REQUEST_IMPL_TEMPLATE_DESC = "implementation code for handling TPF consumer web services operation requests";
	/**
	 * Generated request builder. Its default return code is WSSTUB_RET_CONT, and the user's code
	 * is to append the operation's elements under the Body element.
	 */
	public static final String TPF_CONSUMER_WS_OPERATION_REQUEST_IMPL_TEMPLATE_PATTERN = 
		"/*********************************************************************/\n" + 
	    "/*  Function:     " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_request                   */\n" +   
	    "/*                                                                   */\n" +                            
        "/*  Description:  This function builds a SOAP request for the        */\n" +
        "/*                operation:                                         */\n" +
        "/*                - " + OPERATION_NAME_VAR + "                                      */\n" +
        "/*                which is part of the Web service:                  */\n" +
        "/*                - " + SERVICE_URI_VAR + "                                    */\n" +
        "/*********************************************************************/\n" +
        "int " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_request (t_soapHandle soapHandle, XMLHandle requestMsg, t_soapParms *parmsArray, void **returnValue)\n" + 
        "{\n" +
        "\tint            rc = WSSTUB_RET_CONT;\n" +
        "\t/* Function return code      */\n" +
        "\n" +
        "\t/****************************************************************/\n" +
        "\t/* ADD YOUR CODE HERE TO APPEND THE NECESSARY ELEMENTS UNDER    */\n" +
        "\t/* THE \"BODY\" ELEMENT TO BUILD A VALID SOAP REQUEST MESSAGE     */\n" +
        "\t/* FOR THIS OPERATION.                                          */\n" +
        "\t/****************************************************************/\n" +
        "\n" +
        "\t/****************************************************************/\n" +
        "\t/* Return to tpf_soapInvokeService processing.                  */\n" +
        "\t/****************************************************************/\n" +
        "\treturn (rc);\n" +
        "\n" +
        "} /* end of function " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_request ( )            */\n";

	public static final String CONSUMER_OPERATION_RESPONSE_IMPLEMENTATION_VAR = "&OPERATION_RESPONSE_IMPLEMENTATION&";
	public static final String TPF_CONSUMER_WS_OPERATION_RESPONSE_IMPL_TEMPLATE_NAME = "TPF_CONSUMER_WS_OPERATION_RESPONSE_IMPLEMENTATION";
	public static final String TPF_CONSUMER_WS_OPERATION_RESPONSE_IMPL_TEMPLATE_DESC = "implementation code for handling TPF consumer web services operation responses";
	/**
	 * Generated response handler. Unlike the request and fault handlers it defaults rc to
	 * WSSTUB_RET_SUCCESS, so an unedited stub reports success for any response.
	 */
	public static final String TPF_CONSUMER_WS_OPERATION_RESPONSE_IMPL_TEMPLATE_PATTERN = 
		"/*********************************************************************/\n" + 
		"/*  Function:     " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_response                  */\n" + 
		"/*                                                                   */\n" +
	    "/*  Description:  This function processes a SOAP response for the    */\n" +
	    "/*                operation:                                         */\n" +
	    "/*                - " + OPERATION_NAME_VAR + "                                      */\n" + 
	    "/*                which is part of the Web service:                  */\n" +
	    "/*                - " + SERVICE_URI_VAR + "                                     */\n" +
	    "/*********************************************************************/\n" + 
	    "int " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_response (t_soapHandle soapHandle, XMLHandle responseMsg, void **returnValue)\n" + 
        "{\n" +
        "\tint            rc = WSSTUB_RET_SUCCESS;\n" +
        "\t/* Function return code      */\n" +
        "\n" +
        "\t/****************************************************************/\n" +
        "\t/* ADD YOUR CODE HERE TO EXTRACT THE NECESSARY DATA FROM THE    */\n" +
        "\t/* SOAP RESPONSE MESSAGE AND CREATE THE REQUIRED INFORMATION    */\n" +
        "\t/* TO BE PASSED BACK TO THE ORIGINAL CALLING APPLICATION.       */\n" +
        "\t/****************************************************************/\n" +
        "\n" +
        "\t/****************************************************************/\n" +
        "\t/* Return to tpf_soapInvokeService processing.                  */\n" +
        "\t/****************************************************************/\n" +
        "\treturn (rc);\n" +
        "\n" +
        "} /* end of function " + MODULE_NAME_VAR + "_" + OPERATION_NAME_VAR + "_response ( )           */\n";
}
