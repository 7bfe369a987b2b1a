/*********************************************************************/
/*  Module:       &MODULENAME&                                       */
/*  Description:  Stub of the consumer Web service &SERVICEURI&       */
/*                (&SOAP_VERSION&). Operations: &OPERATION_LIST&      */
/*                It builds the request of the operation asked for,  */
/*                and reads the response or the fault that comes     */
/*                back.                                              */
/*********************************************************************/
#include <string.h>
#include "&MODULENAME&.h"

int &MODULENAME&_request (t_soapHandle soapHandle, char *operation, XMLHandle requestMsg, t_soapParms *parms, void **returnValue)
{
	int rc = -1;
	int operationCode = 0;

	&CONSUMER_OPERATION_REQUEST_CHECK&

	switch (operationCode)
	{
		&OPERATION_REQUEST_SWITCH&
		default:
			break;
	}
	return (rc);
}

int &MODULENAME&_response (t_soapHandle soapHandle, int operationCode, XMLHandle *responseMsg, void **returnValue)
{
	int rc = -1;

	switch (operationCode)
	{
		&OPERATION_RESPONSE_SWITCH&
		default:
			break;
	}
	return (rc);
}

int &MODULENAME&_fault (t_soapHandle soapHandle, int operationCode, XMLHandle *responseMsg, void **returnValue)
{
	int rc = -1;

	switch (operationCode)
	{
		&OPERATION_FAULT_SWITCH&
		default:
			break;
	}
	return (rc);
}
