/*********************************************************************/
/*  Module:       &MODULENAME&_response.c                                */
/*  Description:  The response functions of the operations of the         */
/*                consumer Web service &SERVICEURI&                   */
/*********************************************************************/
#include "&MODULENAME&.h"

&OPERATION_RESPONSE_IMPLEMENTATION&
