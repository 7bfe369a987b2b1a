/*
 * Stand-in for the host IDE's code review engine (com.ibm.rsar.analysis.codereview.cobol): a COBOL
 * code review rule, which returns the nodes of a program's syntax tree that break it.
 */
package com.ibm.rsar.analysis.codereview.cobol.rules;

import com.ibm.systemz.cobol.editor.core.parser.Ast.ASTNode;

import java.util.List;

import lpg.runtime.IAst;

public abstract class AbstractCobolAnalysisRule {

	public abstract List<IAst> performRule(ASTNode baseNode);
}
