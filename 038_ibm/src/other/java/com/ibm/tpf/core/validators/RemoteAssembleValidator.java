/*
 * Checks the LINECOUNT entry of the remote assemble preference composite. It returns that field's
 * error message, or null when the entry is acceptable.
 */
package com.ibm.tpf.core.validators;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.composites.RemoteAssemblePreferenceComposite;
import com.ibm.tpf.util.AbstractTPFPlugin;

public class RemoteAssembleValidator 
{  
    /**
     * Both messages are fetched once per validator instance. makeSubstitution changes the numeric
     * one in place each time a non-numeric entry is seen.
     */
    private SystemMessage msgNumeric = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC2001");
    private SystemMessage msgInvalid = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC2002");

    
    public SystemMessage validate(RemoteAssemblePreferenceComposite preferences)
    {    
    	SystemMessage msg = validateLINECOUNT(preferences.getLINECOUNTText().getText());
    	if (msg != null)
    		return msg;
    	
    	return null;
    }
    
    
    private SystemMessage validateLINECOUNT(String linecount)
    {
    	SystemMessage msg = null;
    	String work = linecount.trim();
    	
    	// A blank or all-space entry is accepted. Otherwise 0 and 10 through 32767 pass: 0 and 60
    	// are fine, 5 or 40000 yield msgInvalid, and "abc" yields msgNumeric.
    	if (work.length() != 0)
    	{
			// assure that the LINECOUNT entry is numeric
			try
			{
				int number = Integer.parseInt(work);
				
				// if it is numeric, it must be 0 or between 10 and 32767 inclusive
				if ((number != 0)  && ((number < 10) || (number > 32767)) )
					msg = msgInvalid;
			}
			catch (NumberFormatException eNFE)
			{
				msg = msgNumeric;
				msg.makeSubstitution(TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.LINECOUNT_21"));
			}    		
    	}
    	
    	return msg;
    }
}
