/*********************************************************************/
/*  Module:       &MODULENAME&_operations.c                          */
/*  Description:  The operations of the provider Web service         */
/*                &SERVICEURI&: &OPERATION_LIST&                      */
/*********************************************************************/
#include "&MODULENAME&.h"

&OPERATION_REQUEST_IMPLEMENTATION&
