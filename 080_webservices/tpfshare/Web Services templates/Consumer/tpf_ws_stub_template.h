/*********************************************************************/
/*  Header:       &MODULENAME&.h                                     */
/*  Description:  Definitions of the consumer Web service stub       */
/*                &MODULENAME& (&SERVICEURI&).                        */
/*********************************************************************/
#ifndef &MODULENAME_UPPERCASE&_H
#define &MODULENAME_UPPERCASE&_H

#include <tpf/c_soap.h>
#include <tpf/c_xml.h>

/* namespaces of the service */
&NAMESPACE_DEFINES&

/* operations of the service */
&OPERATION_DEFINES&

/* requests, in &MODULENAME&_request.c */
&OPERATION_REQUEST_PROTOTYPES&

/* responses, in &MODULENAME&_response.c */
&OPERATION_RESPONSE_PROTOTYPES&

/* faults, in &MODULENAME&_fault.c */
&OPERATION_FAULT_PROTOTYPES&

#endif
