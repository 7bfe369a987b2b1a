package com.ibm.tpf.util;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/*
 * A validator that reports its result through the "validate" call.
 */

public interface ITPFValidator
{
     /**
      * Checks the given data and reports the outcome as a SystemMessage.
      */
     public SystemMessage validate(Object data);
}
