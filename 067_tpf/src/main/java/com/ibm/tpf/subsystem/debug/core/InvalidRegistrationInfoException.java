/*
 * Turns a registration string failure into an RSE system message exception, built either from a
 * ready message or from an error code string.
 */
package com.ibm.tpf.subsystem.debug.core;

import com.ibm.tpf.system.core.ITPFConstants;
import com.ibm.tpf.system.core.TPFPlugin;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class InvalidRegistrationInfoException
extends SystemMessageException
{
	private static final long serialVersionUID = 1L;

    public InvalidRegistrationInfoException(SystemMessage arg0)
    {
        super(arg0);
    }
    public InvalidRegistrationInfoException(String errorCode)
    {
    	super(toMessage(errorCode));
    }

    private static SystemMessage toMessage(String errorCode)
    {
    	SystemMessage msg = null;
    	// Only codes of capital letters followed by digits, such as TPFT2120, are looked up, and
    	// only while the plugin is running; other strings, such as message text, skip the lookup.
    	if (errorCode != null && errorCode.matches("[A-Z]+[0-9]+") && TPFPlugin.getDefault() != null) //$NON-NLS-1$
    		msg = TPFPlugin.getDefault().getPluginMessage(errorCode);
    	// When no message is found, the code or text itself becomes the message.
    	if (msg == null)
    		msg = new SimpleSystemMessage(ITPFConstants.PLUGIN_ID, null, 4, errorCode, (Throwable) null);
    	return msg;
    }

}
