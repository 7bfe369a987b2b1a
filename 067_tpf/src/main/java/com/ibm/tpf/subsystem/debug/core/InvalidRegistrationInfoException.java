package com.ibm.tpf.subsystem.debug.core;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.model.SystemMessageException;

/**
 * Raised when a registration string cannot be turned into a RegistrationPacket.
 */
public class InvalidRegistrationInfoException
extends SystemMessageException
{

    public InvalidRegistrationInfoException(SystemMessage arg0)
    {
        super(arg0);
    }
    /**
     * errorCode is either a plugin message id such as "TPFT2121" or message text that has already
     * been resolved.
     */
    public InvalidRegistrationInfoException(String errorCode)
    {
    	super(errorCode);
    }

}
