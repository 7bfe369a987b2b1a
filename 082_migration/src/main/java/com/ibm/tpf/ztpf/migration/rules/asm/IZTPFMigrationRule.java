package com.ibm.tpf.ztpf.migration.rules.asm;

/**
 * A generic interface for TPF migration rules.  
 * 
 */
public interface IZTPFMigrationRule 
{
    // Definite errors are occurrences that are known to be errors.
    public final static int TYPE_DEFINITE_ERROR = 1;

    // Definite warnings are occurrences that will probably compile OK,
    // but potentially result in unexpected results.
    public final static int TYPE_DEFINITE_WARNING = 2;

    // Potential errors are occurrences that may or may not be errors and
    // need user interpretation.
    public final static int TYPE_POTENTIAL_ERROR = 3;

    /**
     * The unique identifier for this rule
     * @return the id for this rule
     */
    String getID();

    /**
     * A description for this rule
     * @return the description for this migration question/task/problem
     */
    String getRuleDescription();

    /**
     * A descriptor for the source language for which this rule is targeted
     * @return the target of this rule that determines when this rule should be applied
     */
    String getLanguageType();
    
    /**
     * Return an indicator to show whether or not this rule can be fixed
     * using an automated repair process.
     * @return true if this rule has an associated QuickFix, false if the problem
     * requires user intervention for resolution
     */
    boolean isFixable();

    /**
     * Returns the error type.
     * @return the integer representing the error type.
     */
    int getErrorType();
}
