/*
 * Checks a data set filter string and returns a localized error message, or null when every check
 * passes.
 */
package com.ibm.tpf.menumanager.wizards.general;

import com.ibm.tpf.menumanager.wizards.action.ActionWizardResources;

import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.IInputValidator;

public class DataSetFilterStringValidator implements IInputValidator
{
    public DataSetFilterStringValidator()
    {
    }
    
    @Override
    public String isValid(String newText)
    {
        // The three checks run in turn, and each failure overwrites errorMessage, so the last
        // failing check wins. For example, a 50-character name with spaces reports only the
        // overall length error.
        String errorMessage = null;

        // check for spaces
        if (newText.contains(" "))
        {
            errorMessage = ActionWizardResources.getString("ActionDatasetFilterPage.NoSpacesError");
        }

        // check individual tokens - each one must be 8 or less
        StringTokenizer tokenizer = new StringTokenizer(newText,".*");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token.length() > 8)
            {
                errorMessage = ActionWizardResources.getString("ActionDatasetFilterPage.QualifierLengthError");
            }
        }

        // check overall length
        if (newText.length() > 44)
        {
            errorMessage = ActionWizardResources.getString("ActionDatasetFilterPage.NameLengthError");
        }
        return errorMessage;
    }
}
