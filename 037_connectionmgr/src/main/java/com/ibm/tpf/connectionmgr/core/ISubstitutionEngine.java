package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.actions.TPFActionEnvInfo;

import java.util.HashMap;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Expands variables in action command strings from the current selection and action. It also
 * describes the supported variables for help and for error reporting.
 */
public interface ISubstitutionEngine {
	/**
	 * Returns a command that will be used in an applications tree menu.
	 * This command may have its display altered before presented
	 * to a user
	 * @param base_command
	 * @param selection_source
	 * @return
	 */
	public String getCommandString(String base_command, IMenuManagerResource selection_source, IBaseAction action);
	
	/**
	 * Performs variable substitution on a given base command string
	 * using the provided information. Also handles local escapes
	 * and enforces variable escaping rules.
	 * 
	 * @param base_command the command not yet having undergone any substitution
	 * @param action_selections the current selections the action has access to
	 * @param specific_action the action being performed on the selections
	 * @return
	 */
	public String parse(String base_command, StructuredSelection action_selections, IBaseAction specific_action);
	
	/**
	 * Performs variable substitution on a given base command string
	 * using the provided information. Also handles local escapes
	 * and enforces variable escaping rules.
	 * <b> This method is the same as the <code> parse </code> method, 
	 * but it does not perform any additional command line escape sequence. </b>
	 * 
	 * @param base_command the command not yet having undergone any substitution
	 * @param action_selections the current selections the action has access to
	 * @param specific_action the action being performed on the selections
	 * @return
	 */
	public String parseForLocalWithoutInsertEscapeChar(String base_command, 
			StructuredSelection action_selections, IBaseAction specific_action);
	/**
	 * Flyweight-safe method to return map of possible substitutions 
	 * with descriptions
	 */
	public HashMap getDescriptionMap();
	
	/**
	 * Flyweight-safe method to return map of possible substitutions
	 * with indication of which attributes are used when an error occurs
	 * parsing the substitution string.
	 * Map maps variable to IBaseViewerPreferenceAttribute
	 */
	public HashMap getTypeMap();

	public String getVarDelimiter();
	
	/**
	 * Looks up environment settings for an action by label stem and variable.
	 * ISubstitutionEngineExtension declares a lookup that also takes a platform type.
	 */
	public TPFActionEnvInfo getActionEnvInfo(String environmentLabelStem, String substitutionVar);
}
