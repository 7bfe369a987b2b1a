/*
 * Checks the sequence-number settings on a remote compile general preference tab and returns the
 * first error message it finds, or null when they pass. validate reads the checkbox and, only when
 * it is selected, passes the m and n field texts to validateSEQ_MN. That method trims both values
 * and then tests m, then n, then their order, stopping at the first failure.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.c89;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileGeneralPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralValidator;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

class C89RemoteCompileGeneralValidator implements IRemoteCompileGeneralValidator
 {
	
 	/**
 	 * Each message is fetched once per validator instance from the plugin's message table, and the
 	 * same instance is handed back on every failing call with its substitution applied to it.
 	 */
 	private SystemMessage msgNumeric = 
 		TPFCorePlugin.getDefault().getPluginMessage("TPFC2001");
 	
 	private SystemMessage msgInvalid = 
 		TPFCorePlugin.getDefault().getPluginMessage("TPFC2003");
 	private SystemMessage msgMLessThanN = 
 		TPFCorePlugin.getDefault().getPluginMessage("TPFC2004");
 	private SystemMessage msgValueInvalid = 
 		TPFCorePlugin.getDefault().getPluginMessage("TPFC2005");

 
 	public C89RemoteCompileGeneralValidator(){
 		
 	}
 	
	public SystemMessage validate(AbstractRemoteCompileGeneralPreferenceTab prefs){
		SystemMessage msg = null;
		if (prefs.getSEQNUMBERCheckbox().getSelection())
		{
			msg = validateSEQ_MN(prefs.getSeqMText().getText(), prefs.getSeqNText().getText());
		}
		if (msg != null){
			return msg;
		} else
			return null;
	}
	
	
	private SystemMessage validateSEQ_MN(String M_value, String N_value)
	{
		// Validate the sequence number values "m" and "n".
		// The value of "m" has to be in 1 <= m < 32767.
		// The value of "n" has to be in 1 <= n < 32767,
		// or "*" to leave it unspecified.
		// And "m" < "n" has to be true.
		SystemMessage msg = null;
		String M_work = M_value.trim();
		String N_work = N_value.trim();
		int M_number = 0;
		int N_number = 0;

		try
		{
			// A blank or non-numeric m, such as "" or "12a", makes parseInt throw and yields
			// msgNumeric; "0" or "32767" parses but yields msgValueInvalid.
			M_number = Integer.parseInt(M_work);
			if (M_number <= 0 || M_number >= 32767)
			{
				msg = msgValueInvalid;
				msg.makeSubstitution(TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_MN_18")); //$NON-NLS-1$
			}
		}
		catch (NumberFormatException e)
		{
			msg = msgNumeric;
			msg.makeSubstitution(TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_MN_18")); //$NON-NLS-1$
		}
		
		if (msg != null)
		{
			return msg;
		}

		// With n set to "*", both its range check and the m < n comparison are skipped, so m="5",
		// n="*" returns null.
		if (N_work.equals("*"))
		{
			// Nothing to do
		}
		else
		{
			try
			{
				// Unlike m, an unparsable n returns msgInvalid directly, with no substitution
				// made.
				N_number = Integer.parseInt(N_work);
				if (N_number <= 0 || N_number >= 32767)
				{
					msg = msgValueInvalid;
					msg.makeSubstitution(TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_MN_18")); //$NON-NLS-1$
				}
			}
			catch (NumberFormatException e)
			{
				// The option is invalid.
				return msgInvalid;
			}
		
			if (msg != null)
			{
				return msg;
			}

			// Equal values fail as well: m=10 with n=10 or n=3 gives msgMLessThanN.
			if (M_number >= N_number)
			{
				msg = msgMLessThanN;
			}
		}	
		return msg;
	}

}
