package com.ibm.tpf.core.promptvariables;

/**
 * Exception thrown from setParameters in IPromptFields.  This indicates that the fields 
 * are not in the correct order for a specific field type, or there are missing parameters
 * to the field.
 */
public class InvalidTokenException extends Exception
{
    /**
     * Carries no message; the field type that threw it is the only context.
     */
    private static final long serialVersionUID = 1L;
}
