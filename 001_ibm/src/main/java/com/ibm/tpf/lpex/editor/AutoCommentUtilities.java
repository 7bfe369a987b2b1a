package com.ibm.tpf.lpex.editor;

import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;
import com.ibm.tpf.lpex.common.IEditorVariableResolver;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Provides utility functions for validating automatic comments.
 */
public class AutoCommentUtilities {

	/**
	 * Validates the specified comment using the specified profile. 
	 * 
	 * @param profileName  The name of the profile to use.
	 * @param chosenBaseFlag  The comment to be validated. 
	 * @return A SystemMessage containing an error or warning message if necessary.
	 *         Else null.
	 */
	public static SystemMessage validateComment(String profileName,
			String chosenBaseFlag) {
		// create the variable resolver here
        IEditorVariableResolver resolver= TPFEditor.loadVariableResolver();
 
        // Without a resolver, the raw comment text is validated as typed.
        String commentToValidate = chosenBaseFlag;
        AutoCommenter.getProfileList();
        AutoCommentProfile chosenProfile = AutoCommenter.getProfileByName(profileName);
        if (resolver != null) {
            commentToValidate = resolver.expandCommand(chosenBaseFlag);
        }

        SystemMessage msg = null;
        boolean valid = chosenProfile.validateComment(commentToValidate);
        int min = chosenProfile.getIntOption(0);
        int max = chosenProfile.getIntOption(1);
        // Checks the text after any expansion, so only an "&" left unresolved produces the
        // warning. It applies only when min is positive and max exceeds min.
        boolean containsUnresolvedVariables = (min > 0 && max > min && 
                                                  commentToValidate.indexOf("&") > -1); //$NON-NLS-1$
        
        if (!valid || containsUnresolvedVariables) {
            String errorMsg = chosenProfile.getLastBaseCodeError();
            
            // The warning takes precedence over the profile's error, even when validation also
            // failed.
            if (containsUnresolvedVariables) {
            		String message = TPFLpexEditorResources.getMessage("autocommentWarning");
            		message = NLS.bind(message, new Object[] {min,max});
            		msg = new SystemMessage("XXX", "X", "999999", '\u0057', message, ""); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else
            	msg = new SystemMessage("XXX", "X", "999999", '\u0045', errorMsg, ""); //$NON-NLS-1$ //$NON-NLS-2$
        }
		// Null only when the comment is valid and no warning applies.
		return msg;
	}
}
