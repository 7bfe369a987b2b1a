package com.ibm.tpf.core.validators;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.preferences.RemoteCompileGeneralPreferenceTab;
import com.ibm.tpf.util.AbstractTPFPlugin;

/**
 * The messages are fetched when the object is created, so the core plug-in must already be
 * available.
 */
public class RemoteCompileGeneralValidator 
{  
    private SystemMessage msgNumeric = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC2001");
    private SystemMessage msgInvalid = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC2003");
    private SystemMessage msgMLessThanN = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC2004");
    private SystemMessage msgValueInvalid = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC2005");

    
    public RemoteCompileGeneralValidator()
    {
    }
    
    
    public SystemMessage validate(RemoteCompileGeneralPreferenceTab preferences)
    {    
    	SystemMessage msg = null;
    	
    	// M and N are checked only while sequence numbering is selected.
    	if (preferences.getSEQNUMBERCheckbox().getSelection())
    	{	    	
    		msg = validateSEQ_MN(preferences.getSeqMText().getText(),
    				             preferences.getSeqNText().getText());
    	}
    	
    	if (msg != null)
    		return msg;
    	
    	return null;
    }
    
    
    /**
     * M must be an integer from 1 to 32766; blank M counts as non-numeric. N is either "*" or an
     * integer in the same range that is greater than M. For example, M=5 with N=6 passes, M=5 with
     * N=5 fails, and M=5 with N="*" passes.
     */
    private SystemMessage validateSEQ_MN(String M_value, String N_value)
    {
    	SystemMessage msg = null;
    	String M_work = M_value.trim();
    	String N_work = N_value.trim();
    	int M_number = 0;
    	int N_number = 0;
    	
		// assure that the M entry is numeric
		try
		{
			M_number = Integer.parseInt(M_work);
			
			// if it is numeric, it must be between 0 and 32767 exclusive
			if ((M_number <= 0)  || (M_number >= 32767))
			{
				msg = msgValueInvalid;
				msg.makeSubstitution(TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_MN_18"));
			}
		}
		catch (NumberFormatException eNFE)
		{
			msg = msgNumeric;
			msg.makeSubstitution(TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_MN_18"));
		}    		
		
		// if M is invalid, there is no point in pursuing the validation of N at this time
		if (msg != null)
			return msg;
		
		// assure that the N entry is numeric
		if (!N_work.equals("*"))
		{
			try
			{
				N_number = Integer.parseInt(N_work);
				
				// if it is numeric, it must be between 0 and 32767 exclusive
				if ((N_number <= 0)  || (N_number >= 32767))
				{
					msg = msgValueInvalid;
					msg.makeSubstitution(TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_MN_18"));
					return msg;
				}
			}
			catch (NumberFormatException eNFE)
			{
				// No substitution is made for this message, unlike the other failures.
				msg = msgInvalid;  // If it is not a number, the entry must be "*"
				return msg;
			}    		
			
			// if both M and N are valid, make sure M < N
			if (M_number >= N_number)
			{
				msg = msgMLessThanN;
				return msg;
			}
		}
	
    	return msg;
    }
}
