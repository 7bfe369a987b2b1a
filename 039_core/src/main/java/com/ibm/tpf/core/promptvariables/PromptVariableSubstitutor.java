package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.TPFToolInteractiveSubstitutionVariableManager;
import com.ibm.tpf.core.Tokenizer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

/**
 * This class is used to find any variables of the form &<variable> in a string.
 * If any of these are prompt variables, it displays a dialog to prompt the user for the values.
 */
public class PromptVariableSubstitutor
{
    /**
     * Only a token after '&' that starts with this prefix, followed by a registered field name and
     * '(', is treated as a prompt variable. Other '&' tokens are copied through as written.
     */
    public static final String PROMPT_PREFIX = "PROMPT_";
    
    /**
     * Substitutes any prompt variables in the string for the value provided by the user.
     * 
     * @param string The string in which to parse.
     * @return The updated string.
     */
    public String parse(String string, String sessionInstanceID){
        // The linked map keeps labels in the order they first appear in the string. A label used
        // twice maps to one entry and is prompted for once.
        final LinkedHashMap<String,SubstitutionInfo> fieldMap =
            new LinkedHashMap<String, SubstitutionInfo>();
        final StringBuffer buffer = new StringBuffer();
        // This first pass only collects the fields. The buffer receives the text with each '&' put
        // back, and becomes the input to the second pass in substitute.
        parse(string, buffer, new IRunner(){
            public void run(String token)
            {
                addToFieldMap(fieldMap, buffer, token);
            }            
        });
        
        if (sessionInstanceID != null)
        {
            // Fills in values already given for these labels in the same session.
            substituteKnownPromptVariables(fieldMap, sessionInstanceID);
        }
        
        // An empty map means no recognized prompt variable, so the rebuilt text is returned
        // without opening any dialog.
        if (fieldMap.size() > 0)
        {
            return promptForValues(buffer, fieldMap, sessionInstanceID);
        }
        
        
        return buffer.toString();
    }
    
    
    private void substituteKnownPromptVariables(final LinkedHashMap<String, SubstitutionInfo> fieldMap, String sessionInstanceID){
    
    	Iterator<String> iter = fieldMap.keySet().iterator();
    	if(iter != null){
    		while(iter.hasNext()){
    			String label = iter.next();
    			if(label != null){
    				String result = TPFToolInteractiveSubstitutionVariableManager.getInstance().getVariableValueInSession(sessionInstanceID, label);
    				if(result != null){
    					SubstitutionInfo info = fieldMap.get(label);
    					if (info != null) {
    						info.setValue(result);
    						// Putting an existing key does not structurally modify a
    						// LinkedHashMap, so the keySet iterator above stays valid.
    						fieldMap.put(label, info);
    					}
    				}
    			}
    		}
    	}
    	
    }
    
    
    ///////////////////////////////////////////////////////////////////////////////////////
    // Parsing Code
    
    /**
     * Displays a dialog which prompts the user for the substitution values for the prompt
     * variables. Repaces the values in the string and returns the new string.
     * 
     * @param buffer The original string.
     * @param fieldMap The map from label id to SubstitutionInfo that defines all of the fields.
     * @return The new string.
     */
    private String promptForValues(final StringBuffer buffer, 
                                 final LinkedHashMap<String,SubstitutionInfo> fieldMap, String sessionInstanceID)
    {
        // The dialog opens only when at least one field still has no value. If the session
        // supplied every value, substitution runs directly.
        boolean anyUnknownPromptVars = false;
        Iterator<SubstitutionInfo> iter = fieldMap.values().iterator();
        if (iter != null)
        {
            while (iter.hasNext())
            {
                SubstitutionInfo info = iter.next();
                if ((info != null) &&
                    (info.getValue() == null))
                {
                    anyUnknownPromptVars = true;
                    break;
                }
            }
        }
        // Copied to a final local so the Runnable below can read it.
        final boolean finalAnyUnknownPromptVars = anyUnknownPromptVars;
        final StringBuffer result = new StringBuffer();
        
        // A non-null current display means this is the UI thread, so the dialog can open here.
        // Otherwise the same work runs on the UI thread through syncExec.
        if (Display.getCurrent() != null)
        {
            if (finalAnyUnknownPromptVars)
            {
                // we are in the UI thread
                if (InputWizard.getPageCount(fieldMap) == 1)
                {
                    // if there is only one page, open a dialog
                    InputDialog dlg = new InputDialog(TPFCorePlugin.getActiveWorkbenchShell(), fieldMap);
                    // Cancelling empties the map, which skips the substitution and makes the
                    // method return an empty string rather than the original text.
                    if (dlg.open() != Window.OK)
                    {
                        fieldMap.clear();
                    }
                }
                else
                {
                    // open a wizard
                    InputWizard wizard = new InputWizard(fieldMap);
                    WizardDialog dlg = new WizardDialog(TPFCorePlugin.getActiveWorkbenchShell(), wizard);
                    dlg.create();
                    if (dlg.open() != Window.OK)
                    {
                        fieldMap.clear();
                    }
                }
            }
            
            if (!fieldMap.isEmpty())
            {
                // we only do the substitution if the user clicks finish in the dialog.
                substitute(result, buffer, fieldMap, sessionInstanceID);
            }
        }
        else
        {
            // syncExec blocks until the runnable finishes, so result is filled before it is
            // returned below.
            Display.getDefault().syncExec(new Runnable()
            {
                public void run()
                {
                    if (finalAnyUnknownPromptVars)
                    {
                        if (InputWizard.getPageCount(fieldMap) == 1)
                        {
                            InputDialog dlg = new InputDialog(TPFCorePlugin.getActiveWorkbenchShell(), fieldMap);
                            if (dlg.open() != Window.OK)
                            {
                                fieldMap.clear();
                            }
                        }
                        else
                        {
                            InputWizard wizard = new InputWizard(fieldMap);
                            WizardDialog dlg = new WizardDialog(TPFCorePlugin.getActiveWorkbenchShell(), wizard);
                            dlg.create();
                            if (dlg.open() != Window.OK)
                            {
                                fieldMap.clear();
                            }
                        }
                    }
                    
                    if (!fieldMap.isEmpty())
                    {
                        // we only do the substitution if the user clicks finish in the dialog.
                        substitute(result, buffer, fieldMap, sessionInstanceID);
                    }
                }
            });
        }
        
        
        return result.toString();
    }
        
    /**
     * Puts the values that the user specified in the prompts into the result string.
     * 
     * @param result The new string to hold the value.
     * @param buffer The original string
     * @param fieldMap The map from label id to SubstitutionInfo that contains the user values.
     */
    public void substitute(final StringBuffer result, 
                            StringBuffer buffer, 
                            final LinkedHashMap<String, SubstitutionInfo> fieldMap,
                            final String sessionInstanceID)
    {
        // The buffer holds "&" + token for every variable, so this re-parse sees the same tokens
        // as the first pass.
        parse(buffer.toString(), result, new IRunner(){
            public void run(final String token) {
                if (token.startsWith(PROMPT_PREFIX))
                {
                    String truncToken = token.substring(PROMPT_PREFIX.length());
                    Vector<PromptFieldInfo> promptFields = 
                        ExtensionPointManager.getInstance().getPromptFields();
                    boolean matched = false;
                    for (int i = 0; i < promptFields.size(); i++)
                    {
                        PromptFieldInfo info = promptFields.get(i);
                        if (truncToken.startsWith(info.getName() + "("))
                        {
                            matched = true;
                            try
                            {
                                IPromptField tempField = info.createPromptField();
                                if (tempField != null)
                                {
                                    ParseTokenResult tokenResult = parseToken(info, truncToken);
                                    tempField.setParameters(tokenResult.getParams());
                                    SubstitutionInfo subInfo =
                                        fieldMap.get(tempField.getLabel());
                                    if (subInfo != null)
                                    {
                                        // The length covers the prefix, the name and the
                                        // parenthesized list, so the rest of the token is kept.
                                        // For a field named X, "PROMPT_X(a)tail" gives 7 + 1 + 3 =
                                        // 11 and appends the value plus "tail". The value is then
                                        // saved under the label in the session, so a later parse
                                        // with the same session finds it.
                                        result.append(subInfo.getValue() + 
                                            token.substring(tokenResult.getLength()));
                                        // update the map to contain the value.
                                        TPFToolInteractiveSubstitutionVariableManager.getInstance().setVariableValueInSession(sessionInstanceID, tempField.getLabel(), subInfo.getValue());
                                    }
                                    else
                                    {
                                        // A label with no entry in the map keeps the variable text
                                        // as written.
                                        result.append("&" + token);
                                    }
                                }
                            }
                            catch (InvalidTokenException e)
                            {
                                
                            }
                        }
                    }
                    if (!matched)
                    {
                        result.append("&" + token);
                    }
                }
                else
                {
                    result.append("&" + token);
                }
            }
        });
    }
    
    /**
     * Splits the string on '&' and passes each variable token to the runner without its '&'. Text
     * outside variables goes straight into the buffer. The equality checks rely on each '&'
     * arriving as a token of its own.
     */
    public void parse(String string, StringBuffer buffer, IRunner runner)
    {        
        int i;
        // State 0 is before the first '&'. State 1 is just after an '&'. State 2 holds a variable
        // token until the next token shows where it ends.
        int state = 0;
        
        Tokenizer tokenizer = new Tokenizer(string, "&"); //$NON-NLS-1$
        int size = tokenizer.countTokens();
        String last_token = null;
        for (i=0; i < size; i++)
        {
            String token = tokenizer.token(i);
            // The opening '&' is not copied here; the runner must append it again when passing the
            // token through.
            if (state == 0 && token.equals("&")){ //$NON-NLS-1$
                 state = 1;
            }
            else if ((state == 0 && !token.equals("&")) || //$NON-NLS-1$
                     (state == 1 && token.equals("&"))) { //$NON-NLS-1$
                // In state 1 a second '&' is copied literally. For example, "a&&b" copies "a",
                // then "&", then runs "b".
                buffer.append(token);
            }
            else if (state == 1 && !token.equals("&")) { //$NON-NLS-1$
                state = 2;
                last_token = token;
                // A variable at the very end has no following token, so it is run here.
                if (i + 1 == size){
                    runner.run(last_token);
                }
            }
            else if (state == 2) {
                // The token after a variable is the next '&', which opens the next variable, hence
                // the return to state 1. If it is the last token, it is copied literally.
                runner.run(last_token);
                if (i + 1 == size){
                    buffer.append(token); 
                }
                state = 1; // we are still handling ampersands in this state, so we are kinda in both states.
            }
        }
    }
    
    /**
     * Callback that receives each token that followed an '&', without the '&'.
     */
    public interface IRunner
    {
        public void run(String token);
    }
    
    /**
     * Registers one field per label and rebuilds the text in the buffer. Tokens that are not
     * prompt variables are only appended.
     */
    public void addToFieldMap(LinkedHashMap<String, SubstitutionInfo> fieldMap, StringBuffer buffer, String token)
    {
        if (token.startsWith(PROMPT_PREFIX))
        {
            String truncToken = token.substring(PROMPT_PREFIX.length());
            Vector<PromptFieldInfo> promptFields = 
                ExtensionPointManager.getInstance().getPromptFields();
            for (int i = 0; i < promptFields.size(); i++)
            {
                PromptFieldInfo info = promptFields.get(i);
                if (truncToken.startsWith(info.getName() + "("))
                {
                    // Parameters are parsed before the field is created. If no field is created,
                    // the loop goes on to the next registered name.
                    ParseTokenResult result = parseToken(info, truncToken);
                    IPromptField field = info.createPromptField();
                    if (field != null)
                    {
                        try
                        {
                            field.setParameters(result.getParams());
                            SubstitutionInfo subInfo = 
                                fieldMap.get(field.getLabel());
                            // make sure we don't clobber any information if the label has already
                            // been used.
                            if (subInfo == null)
                            {
                                // Only the first occurrence of a label creates an entry, so its
                                // page number and field win over later duplicates.
                                subInfo = new SubstitutionInfo(result.getPageNumber(), field);
                                fieldMap.put(field.getLabel(), subInfo);
                            }
                            // Stops at the first registered name that matches.
                            break;
                        }
                        catch (InvalidTokenException e)
                        {
                            IPromptField invalidField = new InvalidPromptField(info.getSyntax());
                            SubstitutionInfo subInfo = 
                                new SubstitutionInfo(result.getPageNumber(), invalidField);
                            // All invalid tokens share one key, so only the last invalid one stays
                            // in the map.
                            fieldMap.put(InvalidPromptField.INVALID_ID, subInfo);
                            break;
                        }
                    }
                }
            }
        }
        // Always appended, restoring the '&' that parse dropped, whether or not the token was
        // recognized.
        buffer.append("&" + token);
    }
    
    /**
     * Parses the text from an input token.
     * 
     * @param info The PromptFieldInfo object for the associated PROMPT variable.
     * @param truncToken The token without the PROMPT_ at the beginning.
     * @return The ParseTokenResult of what we were able to parse.
     */
    public ParseTokenResult parseToken(PromptFieldInfo info, String truncToken)
    {
        // Page 0 is used unless a bare integer appears in the parameter list.
        int pageNumber = 0;
        // Counts the characters of the whole variable, including the prefix, so substitute can
        // keep whatever follows it in the token.
        int replacementLength = PROMPT_PREFIX.length();
        ArrayList<Object> result = new ArrayList<Object>();
        StringBuffer string = new StringBuffer(truncToken.substring(info.getName().length()));
        replacementLength += info.getName().length();
        // Callers only pass tokens where '(' directly follows the name, so this is 0 for them. Any
        // other position yields no parameters.
        int startIndex = string.indexOf("(");
        if (startIndex == 0)
        {
            // The list ends at the first ')', so no parameter may contain ')'. With no ')', no
            // parameters are returned and the length covers only the prefix and name.
            int endIndex = string.indexOf(")", startIndex + 1);
            if (endIndex != -1)
            {
                // For example, "(a,b)" with '(' at 0 and ')' at 4 adds 5.
                replacementLength += endIndex - startIndex + 1; // include parens.
                String paramList = string.substring(startIndex + 1, endIndex);
                // Commas come back as tokens of their own, which the "," branch below relies on.
                Tokenizer tokenizer = new Tokenizer(paramList, ",", true);
                int size = tokenizer.countTokens();
                for (int i = 0; i < size; i++)
                {
                    String token = tokenizer.token(i);
                    token = token.trim();
                    // Braces make an Enumeration and quotes make a String. The length check keeps
                    // a lone '"' from being cut with substring(1, 0), which would throw.
                    if (token.startsWith("{") &&
                        token.endsWith("}"))
                    {
                        // we have an enumeration.
                        String enumList = token.substring(1, token.length() - 1);
                        result.add(new Enumeration(enumList));
                    }
                    else if (token.startsWith("\"") &&
                             token.endsWith("\"") && 
                             token.length() > 1)
                    {
                        // we have a string
                        result.add(token.substring(1, token.length() - 1));
                    }
                    else if (token.equals(","))
                    {
                        // if not within enumeration or string, append to next token.
                        int index = tokenizer.getIndex(i);
                        if (index > 0)
                        {
                            int prevChar = paramList.charAt(index - 1);
                            if ((prevChar != '"') && (prevChar != '}'))
                            {
                                // if previous char ends an enumeration or string, don't append it.
                                tokenizer.appendToNextNonDelimToken(i);
                            }
                        }
                    }
                    else
                    {
                        // if we are blank, or a integer value, set as page number.
                        try
                        {
                            // If several integers are given, the last one wins. Blank or other
                            // unquoted words are dropped without error. For example, ("Name",2)
                            // gives params ["Name"] and page 2.
                            pageNumber = Integer.parseInt(token);
                        }
                        catch (NumberFormatException e)
                        {
                            // don't do anything.
                        }
                    }
                }
            }
        }
        return new ParseTokenResult(pageNumber, result.toArray(new Object[result.size()]),
            replacementLength);
    }
    
    /**
     * Holds what parseToken found: the page number, the parameters, and how many characters of the
     * token the variable spans.
     */
    private static class ParseTokenResult {
        private Object[] params;
        private int length;
        
        public ParseTokenResult(int pageNumber, Object[]array, int replacementLength){
            this.pageNumber = pageNumber;
            this.params = array;
            this.length = replacementLength;
        }
        
        private int pageNumber = 0;
        
        public Object[] getParams()
        {
            return params;
        }
        
        public int getLength()
        {
            return length;
        }
        
        public int getPageNumber()
        {
            return pageNumber;
        }
    }
}
