/*********************************************************************/
/*  Module:       &MODULENAME&_fault.c                                */
/*  Description:  The fault functions of the operations of the         */
/*                consumer Web service &SERVICEURI&                   */
/*********************************************************************/
#include "&MODULENAME&.h"

&OPERATION_FAULT_IMPLEMENTATION&
