/*********************************************************************/
/*  Module:       &MODULENAME&_request.c                                */
/*  Description:  The request functions of the operations of the         */
/*                consumer Web service &SERVICEURI&                   */
/*********************************************************************/
#include "&MODULENAME&.h"

&OPERATION_REQUEST_IMPLEMENTATION&
