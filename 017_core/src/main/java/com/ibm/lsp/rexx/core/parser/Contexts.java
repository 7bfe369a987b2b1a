/*
 * Holds the simple class names of parse-tree node types as string constants, so visitors can
 * choose behaviour by switching on node.getClass().getSimpleName().
 */
package com.ibm.lsp.rexx.core.parser;

final class Contexts {
	
	private Contexts() {
		// Throws even for reflective construction, so the class stays a pure constant holder.
		throw new SecurityException("Do not create instances.");
	}
	
	/**
	 * Each value must equal the generated context class name character for character, or its
	 * switch case silently never matches. Spelling follows the generated names, for example
	 * "LabelContext" but "Function_Context", so copy each value from the generated class rather
	 * than deriving it from the rule name.
	 */
	public static final String LABEL_CONTEXT = "LabelContext";
	public static final String FUNCTION_CONTEXT = "Function_Context";
	public static final String FUNCTION_NAME_CONTEXT = "Function_nameContext";
	public static final String SYMBOL_CONTEXT = "SymbolContext";
	public static final String VAR_SYMBOL_CONTEXT = "Var_symbolContext";
	public static final String ASSIGNMENT_CONTEXT = "AssignmentContext";
	public static final String ADDRESS_CONTEXT = "Address_Context";
	public static final String ARG_CONTEXT = "Arg_Context";
	public static final String CALL_CONTEXT = "Call_Context";
	public static final String DO_CONTEXT = "Do_Context";
	public static final String DROP_CONTEXT = "Drop_Context";
	public static final String EXIT_CONTEXT = "Exit_Context";
	public static final String IF_CONTEXT = "If_Context";
	public static final String INTERPRET_CONTEXT = "Interpret_Context";
	public static final String ITERATE_CONTEXT = "Iterate_Context";
	public static final String LEAVE_CONTEXT = "Leave_Context";
	public static final String NOP_CONTEXT = "Nop_Context";
	public static final String NUMERIC_CONTEXT = "Numeric_Context";
	public static final String OPTIONS_CONTEXT = "Options_Context";
	public static final String PARSE_CONTEXT = "Parse_Context";
	public static final String PROCEDURE_CONTEXT = "Procedure_Context";
	public static final String PULL_CONTEXT = "Pull_Context";
	public static final String PUSH_CONTEXT = "Push_Context";
	public static final String QUEUE_CONTEXT = "Queue_Context";
	public static final String RETURN_CONTEXT = "Return_Context";
	public static final String SAY_CONTEXT = "Say_Context";
	public static final String SELECT_CONTEXT = "Select_Context";
	public static final String SIGNAL_CONTEXT = "Signal_Context";
	public static final String TRACE_CONTEXT = "Trace_Context";
	public static final String UPPER_CONTEXT = "Upper_Context";
	public static final String DELIM_CONTEXT = "DelimContext";
	public static final String INCLUDE_STATEMENT_CONTEXT = "Include_statementContext";
	public static final String PARSE_KEY_CONTEXT = "Parse_keyContext";
}
