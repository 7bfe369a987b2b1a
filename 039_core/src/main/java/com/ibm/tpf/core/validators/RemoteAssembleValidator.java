package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.composites.RemoteAssemblePreferenceComposite;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/** 
 * This class is used to validate the entries on the 
 * RemoteAssemblePreferenceComposite.
 */
public class RemoteAssembleValidator {

   /** value must be numeric */
   private SystemMessage msgNumeric;

   /** value must fall within specific ranges */
   private SystemMessage msgInvalid;   

   /**
    *  Constructor
    */
   public RemoteAssembleValidator()
   {
      msgNumeric = TPFCorePlugin.getDefault().getPluginMessage("TPFC2001");
      msgInvalid = TPFCorePlugin.getDefault().getPluginMessage("TPFC2002");
   }
  
   /**
    * This method validates the fields/widgets on the 
    * RemoteAssemblePreferenceComposite.  
    * @param The RemoteAssemblePreferenceComposite containing the 
    *        input fields/widgets.
    * @return The SystemMessage object instance of the invalid TPF message.
    *         null if the argument is valid.
    */
   public SystemMessage validate(RemoteAssemblePreferenceComposite preferences)
   {
      SystemMessage msg = null;

      // LINECOUNT is the only field checked, and its first message is returned.
      msg = validateLINECOUNT(preferences.getLINECOUNTText().getText());
      if (msg != null) {
         return msg;
      }



      return null;	// everything must be okay
   }

   /**
    * This method tests the LINECOUNT argument to verify it is a numeric
    * value; if so the value is checked to see if it is either 0 or within
    * the range of 10 to 32767 inclusive.  
    * @param String representation of the LINECOUNT argument.
    * @return The SystemMessage object instance of the invalid TPF message.
    *         null if the argument is valid.
    */
   private SystemMessage validateLINECOUNT(String linecount)
   {
      SystemMessage msg = null;
      String work = linecount.trim();   // trim any leading or trailing blanks

      // Blank or whitespace-only input is accepted.
      if (work.length() != 0) {	// an empty string is okay

         try {
            int number = Integer.parseInt(work);
            // 0 is allowed on its own; otherwise 10 to 32767 inclusive, e.g. 9 and 32768 are
            // rejected.
            if (number != 0) {
               if ((number < 10) || (number > 32767)) {
                  msg = msgInvalid;
               }
            }
         }
         catch (NumberFormatException e) {
            // Also reached for values outside int range, e.g. "99999999999". The shared message
            // instance gets the field label substituted each time.
            msg = msgNumeric;
            msg.makeSubstitution(
                    TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.LINECOUNT_21"));
         }

      }

      return msg;
   }
}
