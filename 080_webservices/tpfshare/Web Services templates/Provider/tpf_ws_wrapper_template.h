/*********************************************************************/
/*  Header:       &MODULENAME&.h                                     */
/*  Description:  Definitions of the provider Web service wrapper    */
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

/* one function for each operation, in &MODULENAME&_operations.c */
&OPERATION_REQUEST_PROTOTYPES&

#endif
