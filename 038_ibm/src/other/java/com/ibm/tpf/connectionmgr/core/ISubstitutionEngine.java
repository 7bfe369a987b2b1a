/*
 * Declares a substitution engine that builds command strings for a resource and action, parses
 * text against a selection, and exposes variable descriptions, types, the delimiter and action
 * environment info.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.actions.TPFActionEnvInfo;

import java.util.HashMap;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;

public interface ISubstitutionEngine
{
  String getCommandString(String command_name, IValidResource resource, Action action);
  String parse(String text, StructuredSelection selection, Action action);
  HashMap getDescriptionMap();
  HashMap getTypeMap();
  String getVarDelimiter();
  TPFActionEnvInfo getActionEnvInfo(String actionName, String domain);
}
