/*********************************************************************/
/*  Module:       &MODULENAME&                                       */
/*  Description:  Wrapper program of the provider Web service        */
/*                &SERVICEURI& (&SOAP_VERSION&).                      */
/*                Operations: &OPERATION_LIST&                        */
/*                The SOAP handler passes each request to this       */
/*                program, which calls the function of the operation */
/*                named by the first node of the SOAP body.          */
/*********************************************************************/
#include <string.h>
#include <strings.h>
#include "&MODULENAME&.h"

int &MODULENAME& (tpfSoapMsgCtx *msgCtx)
{
	int retCode = SendErrorReplyReceiver;
	int operation = 0;
	xmlNodesArray *xptr = NULL;

	/****************************************************************/
	/* ADD YOUR CODE HERE TO READ THE NODES OF THE "BODY" ELEMENT   */
	/* OF THE SOAP REQUEST (msgCtx->request_handle.xml_handle) INTO */
	/* xptr: ITS FIRST NODE NAMES THE OPERATION.                    */
	/****************************************************************/
	if (xptr == NULL)
		return (retCode);

	/* which operation is requested */
	&OPERATION_REQUEST_CHECK&

	switch (operation)
	{
		&OPERATION_SWITCH&
		default:
			break;
	}
	return (retCode);
} /* end of function &MODULENAME& */
