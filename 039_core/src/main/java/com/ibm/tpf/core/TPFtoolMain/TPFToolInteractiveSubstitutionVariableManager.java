package com.ibm.tpf.core.TPFtoolMain;

import java.util.HashMap;

/**
 * Create and cache single instance of substitution variable manager for 
 * all end users of this class.
 */
public class TPFToolInteractiveSubstitutionVariableManager
{
    /**
     * Created eagerly when the class loads, so getInstance() never returns null.
     */
    private static TPFToolInteractiveSubstitutionVariableManager instance = new TPFToolInteractiveSubstitutionVariableManager();
    /**
     * Maps a session name to that session's map from variable label to value.
     */
    private HashMap<String, HashMap<String, String>> knownVariablesForSession;
    
    private TPFToolInteractiveSubstitutionVariableManager()
    {
        knownVariablesForSession = new HashMap<String, HashMap<String, String>>();
    }
    
    public static TPFToolInteractiveSubstitutionVariableManager getInstance()
    {
        return instance;
    }
    
    /**
     * Returns the variable value for the variable that labelled for the session.
     * @param sessionName The name of the session the variable was set in.
     * @param variableLabel The label that identifies the variable.
     * @return variable value. null if the label is not known in the specified session.
     */
    public String getVariableValueInSession(String sessionName, String variableLabel)
    {
        String variableValue = null;
        // A null session or label returns null, the same result as an unknown label.
        if( sessionName != null && variableLabel != null )
        {
            HashMap<String, String> knownVariablesForSpecificSession = knownVariablesForSession.get( sessionName );
            if( knownVariablesForSpecificSession != null )
            {
                variableValue = knownVariablesForSpecificSession.get( variableLabel );
            }
        }
        return variableValue;
    }
    
    /**
     * Caches the input variable value for the specified label in the specified
     * session name.
     * @param sessionName The name of the session this variable was set in.
     * @param variableLabel The label which identifies this variable.
     * @param variableValue The value of the variable specified by the label.
     */
    public void setVariableValueInSession(String sessionName, String variableLabel, String variableValue)
    {
        // Null arguments are ignored without error. Because a null value is never stored, a null
        // from the getter always means the label is unknown.
        if( sessionName != null && variableLabel != null && variableValue != null )
        {
            // get exisitng set if it exists
            HashMap<String, String> knownVariablesForSpecificSession = knownVariablesForSession.get( sessionName );
            // A label set again in the same session replaces its earlier value.
            if( knownVariablesForSpecificSession == null )
            {
                knownVariablesForSpecificSession = new HashMap<String, String>();
            }
            
            // cache input variable info in hash map
            knownVariablesForSpecificSession.put( variableLabel, variableValue );
            
            // cache set of variables values for a given session
            knownVariablesForSession.put( sessionName, knownVariablesForSpecificSession );
        }
    }
    
    /**
     * Remove all session variables under the given session name.
     * @param sessionName
     * @return The number of variables cleared from the cache.
     */
    public int clearSessionVariables( String sessionName )
    {
        int numberOfVariablesCleared = 0;
        if( sessionName != null )
        {
            // Returns 0 for a null or unknown session. A session map is only created when a value
            // is put, so a stored session is never empty.
            HashMap<String, String> variables = knownVariablesForSession.remove( sessionName );
            if( variables != null )
            {
                numberOfVariablesCleared = variables.size();
            }
        }
        return numberOfVariablesCleared;
    }
}
