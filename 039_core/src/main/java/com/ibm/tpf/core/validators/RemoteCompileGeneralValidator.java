package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.preferences.RemoteCompileGeneralPreferenceTab;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/** 
 * This class is used to validate the entries on the 
 * RemoteCompileGeneralPreferenceTab.
 */
public class RemoteCompileGeneralValidator
{ 

   /** value must be numeric */
   private SystemMessage msgNumeric;       

   /** value must fall within specific ranges */ 
   private SystemMessage msgInvalid;   

   /** value of M must be less than N */
   private SystemMessage msgMLessThanN; 

   /** value of M or N must fall within specific ranges */
   private SystemMessage msgValueInvalid;

   /** 
    * Constructor.
    */
   public RemoteCompileGeneralValidator()
   {
      msgNumeric = TPFCorePlugin.getDefault().getPluginMessage("TPFC2001");
      msgInvalid = TPFCorePlugin.getDefault().getPluginMessage("TPFC2003");
      msgMLessThanN = TPFCorePlugin.getDefault().getPluginMessage("TPFC2004");
      msgValueInvalid = TPFCorePlugin.getDefault().getPluginMessage("TPFC2005");
   }
  
   /**
    * This method validates the fields/widgets on the 
    * RemoteCompileGeneralPreferenceTab.  
    * @param The RemoteCompileGeneralPreferenceTab containing the 
    *        input fields/widgets.  If the SEQNUMBER checkbox is selected,
    *        then the M and N arguments are validated.
    * @return The SystemMessage object instance of the invalid TPF message.
    *         null if the argument is valid.
    */
   public SystemMessage validate(RemoteCompileGeneralPreferenceTab preferences)
   {

      SystemMessage msg = null;

      // With the checkbox off, M and N are never checked and the result is always null.
      if (preferences.getSEQNUMBERCheckbox().getSelection()) {  // if checkbox is on
         msg = validateSEQ_MN(preferences.getSeqMText().getText(),
                              preferences.getSeqNText().getText());
      }
      if (msg != null) {
         return msg;
      }

      return null;	// everything must be okay
   }

   /**
    * This method validates the SEQ M and N arguments on the
    * RemoteCompileGeneralPreferenceTab.
    * @param M_value String representation of the M argument.
    * @param N_value String representation of the N argument.
    * @return The SystemMessage object instance of the invalid TPF message.
    *         null if the argument is valid.
    */
   private SystemMessage validateSEQ_MN(String M_value, String N_value)
   {
      SystemMessage msg = null;
      // Unlike LINECOUNT, an empty M is not accepted; parseInt fails and the numeric message is
      // returned.
      String M_work = M_value.trim();   // trim any leading or trailing blanks
      String N_work = N_value.trim();   // trim any leading or trailing blanks
      int M_number  = 0;
      int N_number  = 0;

      try {
         M_number = Integer.parseInt(M_work);
         // M must be 1 to 32766; 32767 itself is rejected here.
         if ((M_number <= 0) || (M_number >= 32767)) {
            msg = msgValueInvalid;
            msg.makeSubstitution(
              TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_MN_18"));
         }
      }
      catch (NumberFormatException e) {
         msg = msgNumeric;
         msg.makeSubstitution(
           TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_MN_18"));
      }

      if (msg != null) {
         return msg;  // M is invalid - return message 
      }

      // A literal "*" (after trimming) for N skips both the N range check and the M < N test.
      if (!N_work.equals("*")) {  // if N is not *

         try {
            N_number = Integer.parseInt(N_work);
            if ((N_number <= 0) || (N_number >= 32767)) {
               msg = msgValueInvalid;
               msg.makeSubstitution(
                 TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_MN_18"));
               return msg;
            }
         }
         catch (NumberFormatException e) {
             // This message is returned without a field substitution, unlike the M case.
             return msgInvalid;      // now ready to return
         }

         // N is numeric - must test that M < N
         if (M_number >= N_number) {
            return msgMLessThanN; 
         }
      }

      // Always null here, since every failure above has already returned.
      return msg;
   }
}
