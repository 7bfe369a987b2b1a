package com.ibm.tpf.ztpf.sourcescan.extensions;

import com.ibm.tpf.sourcescan.model.dialogs.ChooseVariablesDialog;
import com.ibm.tpf.util.ExtendedString;

import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Text;

/**
 * Class that contains all the data needed to manage 
 * a list of expressions and therefore regular expression variables that needs 
 * interact as a unit.
 */
public class ExpressionDataManager 
{
    /**
     * Marks both ends of a variable name, as in $name$. There is no escape, so every '$' in find
     * text either opens or closes a name.
     */
    public static final char S_VARIABLE_ENCLOSURE_CHAR = '$';
    
    /**
     * Order matters: a variable's index in this list is the n in the {n} produced by
     * getNumbersPattern, and its slot in getOrderedVariableValues.
     */
    Vector<ExpressionVariableData> expressions = new Vector<ExpressionVariableData>();
    /**
     * Maps a regex group number to an index in expressions. Filled by
     * getFindTextExpressionsExpanded and read by captureVariableValues. Access it only through
     * getPositionMap, because the transient field may be null.
     */
    private transient HashMap<Integer, Integer> positionMap = new HashMap<Integer, Integer>();  // regex group index to position in list
    
    /**
     * Resolved once, when the class loads; a missing key yields the key enclosed in '!'.
     */
    public static final transient String S_INSERT_EXPRESSION_BUTTON_TEXT = ExtensionResources.getString("ExpressionDataManager.insertExpressionButtonText"); //$NON-NLS-1$
    public static final transient String S_INSERT_MATCHED_VALUE_BUTTON_TEXT = ExtensionResources.getString("ExpressionDataManager.insertMatchedExpressionValueButtonText"); //$NON-NLS-1$
    public static final transient String S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE = ExtensionResources.getString("ExpressionDataManager.fieldDoesNotSupportEmbeddedExpresionsNote"); //$NON-NLS-1$

    /**
     * Rebuilt and returned by every getOrderedVariableValues call. It holds matched values, one
     * per variable in list order.
     */
    String[] orderedVariableNames = null;
    
    public ExpressionDataManager()
    {
    }
    
    /**
     * Add an expression to this rules list of regular expression variables.
     * @param expression the variable expression to add.
     * @param nm the name of the variable.
     */
    public void addExpression(String expression, String nm)
    {
        // A null expression or name is ignored. Unlike the other overload, this one does not check
        // for duplicates.
        if (expression != null && nm != null)
        {
            ExpressionVariableData new_expression = new ExpressionVariableData(nm, expression);
            expressions.addElement(new_expression);
        }
    }

    /**
     * Add an variable data object to the list but avoid adding duplicates.
     * @param expression the variable expression to add.
     */
    public void addExpression(ExpressionVariableData expression)
    {
        if (expression != null)
        {
            // Duplicates are judged by equals, which compares only name and expression. An entry
            // with a null name or expression never equals anything, so such entries can be added
            // more than once.
            boolean already_in_list = false;
            for (int i = 0; i < expressions.size(); i++)
            {
                if ((expressions.elementAt(i) != null) && 
                    (expressions.elementAt(i).equals(expression)))
                {
                    already_in_list = true;
                    break;
                }
            }
            if (!already_in_list)
            {
                expressions.addElement(expression);
            }
        }
    }
    
    /**
     * Replaces the variable list with the contents of the array provided by the caller.
     * @param variable_list The list that is to replace the current list.
     */
    public void setVariableList(ExpressionVariableData[] variable_list)
    {
        // A new Vector is built, so later changes to the caller's array do not reach this list,
        // but the elements are shared. A null array throws NullPointerException.
        expressions =  new Vector<ExpressionVariableData>();
        for (int i = 0; i < variable_list.length; i++)
        {
            expressions.addElement(variable_list[i]);
        }
    }

    /**
     * Replaces the variable list with the list provided by the caller.
     * Note that the list provided by the caller is not copied so if 
     * any later changes to the list by the caller are reflected in ways that
     * the caller does not intend.  The caller is not to perform any modifications
     * on the provided list after providing it to this method.
     * @param variable_list The list that is to replace the current list.
     */
    public void setVariableList(Vector<ExpressionVariableData> variable_list)
    {
        // Null resets to an empty list, so expressions is never left null.
        if (variable_list != null)
        {
            expressions = variable_list;
        }
        else
        {
            expressions =  new Vector<ExpressionVariableData>();
        }
    }
    
    /**
     * Stores the value of each matched group in the variable mapped to that group.
     * @param matcher the matcher holding the matched groups
     * @see java.util.regex.Matcher#group(int)
     */
    public void captureVariableValues(Matcher matcher)
    {
        // Group 0 is the whole match, so capture starts at 1. Group i goes to the list index
        // mapped for it, or to index i when no mapping exists; out-of-range indices are dropped.
        // Example: for "$a$=$b$", with b at list index 0 and a at index 1, group 1 goes to 1 and
        // group 2 goes to 0.
        for (int i = 1; i <= matcher.groupCount(); i++)
        {
            // A group that took no part in the match yields null, and null is stored as the value.
            String next_value = matcher.group(i);          
            Integer next_index = new Integer(i);
            int int_index = i;
            Integer mapped_index = getPositionMap().get(next_index);
            if (mapped_index != null)
                int_index = mapped_index.intValue();
            
            if (int_index >= 0 &&
                int_index < expressions.size())            
                expressions.elementAt(int_index).setMatchedValue(next_value);
        }
    }
    
    /**
     * @return Returns the positionMap.
     */
    private HashMap<Integer, Integer> getPositionMap()
    {
        // Created on first use when null, because the transient field may be uninitialized on a
        // restored object.
        if (positionMap == null)
            positionMap = new HashMap<Integer, Integer>();
        
        return positionMap;
    }

    /**
     * Returns the regular expression in this rule's collection of variables 
     * associated with the provided variable name.
     * @param var_name the variable name to match to a variable and its expression.
     * @return the variable data object containing the variable expression from this rule's collection of variables 
     * associated with the provided variable name; null if expression variable not found.
     */
    protected ExpressionVariableData getExpressionForVariableName(String var_name)
    {
        ExpressionVariableData matching_var = null;
        // The first variable with that exact name wins. var_name must not be null, since compareTo
        // is called with it.
        for (int i = 0; i < expressions.size(); i++)
        {
            ExpressionVariableData next_expression = expressions.elementAt(i);
            if (next_expression.variableName.compareTo(var_name) == 0)
            {
                matching_var = next_expression;
                break;
            }
        }
        
        return matching_var;
    }
    
    /**
     * Performs variable substitution on the provided string and replaces all 
     * of the variables with the matched values of those variables. 
     * @param original_findtext_from_template the original string from the 
     * template with variables embedded to expand.
     */
    public String getResolvedString(String original_findtext_from_template)
    {
        // A null template yields an empty string, not null.
        String substituted_text = ""; //$NON-NLS-1$

        if (original_findtext_from_template != null)
        {
            // translate $name$ to the internal format
            String variables_translated = getNumbersPattern(original_findtext_from_template);
            
            // substitute variables
            if (variables_translated != null)
            {
                // Values are passed in list order, so each {n} pairs with entry n's first matched
                // value (pos -1). Example: list [x, y] and text "$y$+$x$" are numbered "{1}+{0}".
                substituted_text = ExtendedString.substituteVariables("{#}", //$NON-NLS-1$
                                                                      true, 
                                                                      variables_translated,
                                                                      getOrderedVariableValues(-1));
            }
        }
        
        return substituted_text;
    }
    
    /**
     * Performs variable substitution on the provided string and replaces all 
     * of the variables with the matched values of those variables. 
     * @param original_findtext_from_template the original string from the 
     * template with variables embedded to expand.
     * @param pos the position of the item being substituted
     * @param positions the positional index values
     */
    public String getResolvedString(String original_findtext_from_template, int pos, int[] positions)
    {
        String substituted_text = ""; //$NON-NLS-1$

        if (original_findtext_from_template != null)
        {
            // translate $name$ to the internal format
            String variables_translated = getNumbersPattern(original_findtext_from_template);
            
            // substitute variables
            if (variables_translated != null)
            {
                // pos is translated to its index within positions. When pos is negative or not
                // found, pos is used as given, and a negative value selects each variable's first
                // matched value. Example: pos 40 with positions {10, 40, 70} gives true_pos 1.
                // positions must not be null when pos is 0 or more.
                int true_pos = pos;
                
                // real pos is the ordered position
                if (pos >= 0)
                {
                    for (int i = 0; i < positions.length; i++)
                    {
                        if (pos == positions[i])
                        {
                            true_pos = i;
                            break;
                        }
                    }
                }
                
                substituted_text = ExtendedString.substituteVariables("{#}", //$NON-NLS-1$
                                                                      true, 
                                                                      variables_translated,
                                                                      getOrderedVariableValues(true_pos));
            }
        }
        
        return substituted_text;
    }

    /**
     * Get the ordered variable values
     * @param pos the position to get - this is the ordered position, not for
     *            the variable name 
     * @return the ordered variable values
     */
    private String[] getOrderedVariableValues(int pos)
    {
        // Entry i is variable i's matched value at pos, or null when that variable has no value
        // there.
        orderedVariableNames = new String[expressions.size()];
        for (int i = 0; i < expressions.size(); i++)
        {
            orderedVariableNames[i] = expressions.elementAt(i).getMatchedValue(pos);
        }
        
        return orderedVariableNames;
    }

    /**
     * Translation method that converts from a "$name$" pattern to a "{#}" pattern, where # is the
     * index of the variable, so the variable values can be substituted.
     * @param original_findtext_from_template the string to process
     */
    private String getNumbersPattern(String original_findtext_from_template)
    {
        String message_numbered = null;
        
        if (original_findtext_from_template != null)
        {
            message_numbered = new String(original_findtext_from_template);
            // Variables are replaced in list order, and every occurrence of each is replaced.
            // Example: list [a, b] turns "$b$-$a$-$b$" into "{1}-{0}-{1}".
            for (int i = 0; i < expressions.size(); i++)
            {
                ExpressionVariableData next_expression = expressions.elementAt(i);
                
    
                // the $name$ text to replace with the variable index
                String variable_pattern = S_VARIABLE_ENCLOSURE_CHAR + next_expression.variableName + S_VARIABLE_ENCLOSURE_CHAR;
                int next_match_index = message_numbered.indexOf(variable_pattern);
                while (next_match_index >= 0)
                {
                    String before_match = ""; //$NON-NLS-1$
                    String after_match = ""; //$NON-NLS-1$
                    
                    if (next_match_index > 0)
                        before_match = message_numbered.substring(0, next_match_index);
                
                    if (next_match_index + variable_pattern.length() < message_numbered.length())
                        after_match = message_numbered.substring(next_match_index + variable_pattern.length());
                    
                    message_numbered = before_match + "{" + i + "}" + after_match; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    
                    // look for the text again in case there was more than one
                    next_match_index = message_numbered.indexOf(variable_pattern);
                }
                        
            } // end for more variables to search
        }
        
        return message_numbered;
    }
    
    /**
     * Returns true if the provided original_selection_text matches the provided 
     * original_findtext_from_template and false otherwise.
     * @param original_selection_text the text from the original source being searched.
     * @param original_findtext_from_template the text from the rule format that is being searched 
     * for but may have variables embedded.
     */
    public boolean compareStringsUsingVariables(String original_selection_text,
                                                String original_findtext_from_template)
    {
        boolean match_found = false;
        
        // translate $name$ to a regular expression
        Pattern regular_expression_pattern = getFindTextExpressionsExpanded(original_findtext_from_template);

        // When the template is null the pattern is null, so this call throws NullPointerException;
        // a null selection text also throws.
        Matcher expression_matcher = regular_expression_pattern.matcher(original_selection_text);
            // matches() requires the whole selection to match, not just part of it. Values are
            // captured only on success.
            if (expression_matcher.matches()) 
            {
                match_found = true;
                // capture the values of the variables for later use
                captureVariableValues(expression_matcher);
            }

        return match_found;
    }
    
    /**
     * Translation method that converts from a "$name$" pattern to a regular expression for 
     * the pattern from the variables contained in this rule.
     * @param original_findtext_from_template the original find text pattern from the rule format
     * with the variables included
     * @return the find text pattern from the rule format translated to a pattern.
     */
    public Pattern getFindTextExpressionsExpanded(String original_findtext_from_template)
    {
        Pattern pattern = null;
        
        // Null template gives a null Pattern. A variable expression with invalid regex syntax
        // makes Pattern.compile throw PatternSyntaxException. Example: "a$x$" with x = "\d+" at
        // list index 0 compiles "\Qa\E(\d+)" and maps group 1 to index 0.
        if (original_findtext_from_template != null)
        {
            String property_regular_expression = ""; //$NON-NLS-1$
            boolean processing_a_var = false;
            String next_var_name = ""; //$NON-NLS-1$
            // Group numbers follow the order in which variables appear in the text, not their list
            // order; positionMap records the translation.
            int next_index_in_findtext = 1; // group 0 is the entire match
            
            for (int i = 0; i < original_findtext_from_template.length(); i++)
            {
                char next_char = original_findtext_from_template.charAt(i);
                
                // Each '$' switches between literal text and a name. A trailing name with no
                // closing '$' is dropped and adds nothing to the regex.
                if (next_char == S_VARIABLE_ENCLOSURE_CHAR)
                { // we have hit a variable name boundary
                    if (processing_a_var)
                    {
                        // look up the variable and use its regular expression in this rules list of variables; skip otherwise
                        ExpressionVariableData next_variable = getExpressionForVariableName(next_var_name);
                        // get index
                        int var_index = expressions.indexOf(next_variable);
                        // An unknown name, or a known one with a null expression, adds nothing and
                        // uses no group number, so the literal text around it joins directly.
                        if (next_variable != null)
                        {
                            String next_expression = next_variable.getExpression();
                            if (next_expression != null)
                            {
                                property_regular_expression += "(" + next_expression + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                                int inner_group_count = Pattern.compile(next_expression).matcher("").groupCount(); //$NON-NLS-1$
                                // map from the group index to the variable index
                                getPositionMap().put(new Integer(next_index_in_findtext++), new Integer(var_index));
                                // groups inside the variable expression map to no variable
                                for (int g = 0; g < inner_group_count; g++)
                                    getPositionMap().put(new Integer(next_index_in_findtext++), new Integer(-1));
                            }
                        }
                        else
                        {
                            System.out.println("skipped"); //$NON-NLS-1$
                        }
                        
                        next_var_name = ""; //$NON-NLS-1$
                        processing_a_var = false; 
                    }
                    else
                    {
                        processing_a_var = true;
                    }
                }
                else // any character
                {
                    if (processing_a_var) 
                    { // we are building the name of the variable
                        next_var_name += next_char;
                    }
                    else
                    {     
                        // match the character literally
                        property_regular_expression += "\\Q" + next_char + "\\E"; //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
                
            }  // end for search text
            
            // compile the expanded regular expression
            pattern = Pattern.compile(property_regular_expression);
        }
        return pattern;
    }

    /**
     * Gets the number of variables associated with this rule.
     * @return the number of variables
     */
    public int getVariableCount()
    {
        return (expressions == null ? 0 : expressions.size());
    }
    
    /**
     * Returns the variable list in the same order as that variables
     * are saved internally in this object.
     * @return the list of variables used by this rule in the same order as that variables
     * are saved internally in this object.
     */
    public ExpressionVariableData[] getExpressions()
    {
        // toArray fills the pre-sized array in list order.
        ExpressionVariableData[] variable_list = new ExpressionVariableData[getVariableCount()];
        
        if (expressions != null)
            variable_list = expressions.toArray(variable_list);
        
        return variable_list;
    }
    
    /**
     * On OK, both the field text and this whole variable list are replaced by the dialog's
     * results; on any other return code nothing changes. The dialog is given copies, so edits it
     * abandons leave this list untouched.
     */
    public void handleInsertExpressionVariable(Text textField, String fieldName)
    {
        
        ChooseVariablesDialog dialog = new ChooseVariablesDialog(
                textField.getShell(),
                getEditableVariableList(), textField.getText(), fieldName);
        dialog.setAllowEditVariableList(true);
        int rc = dialog.open();
        if (rc == Window.OK)
        {
            textField.setText(dialog.getAllText());
            setVariableList(dialog.getModifiedVariableList());
        }
        
    }
    
    /**
     * Same dialog with list editing turned off; only the field text can change.
     */
    public void handleInsertVariableValue(Text textField, String fieldName)
    {
        ChooseVariablesDialog dialog = new ChooseVariablesDialog(
                textField.getShell(),
                getEditableVariableList(), textField.getText(), fieldName);
        dialog.setAllowEditVariableList(false);
        int rc = dialog.open();
        if (rc == Window.OK)
        {
            textField.setText(dialog.getAllText());
        }
    }

    /**
     * Creates and returns a list of "new" copies of the
     * used in this rule such that changes to any
     * of the the objects in this list may not affect the
     * variable data objects in this rule.
     * @return a list of "new" copies of the
     * used in this rule such that changes to any
     * of the the objects in this list may not affect the
     * variable data objects in this rule.
     */
    public Vector<ExpressionVariableData> getEditableVariableList()
    {
        // Copies include each variable's matched values. Both branches return the same list, which
        // may be empty.
        Vector<ExpressionVariableData> variables = new Vector<ExpressionVariableData>();
        if (getVariableCount() > 0)
        {
            // make copies of all the variables
            for (int i = 0; i < expressions.size(); i++)
            {
                variables.addElement(new ExpressionVariableData(expressions.elementAt(i)));        
            }
            
            return variables;
        }
        else
        {     
            return variables;
        }
    }
}
