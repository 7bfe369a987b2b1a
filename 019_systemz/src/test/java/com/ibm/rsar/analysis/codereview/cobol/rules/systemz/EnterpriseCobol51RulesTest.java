/*
 * Builds a small COBOL AST by hand over a two-statement source, with no parser run. It then checks
 * that NotToleratedIn51 and ObsoleteIn51 each report exactly one statement: EXHIBIT as not
 * tolerated and ALTER as obsolete.
 */
package com.ibm.rsar.analysis.codereview.cobol.rules.systemz;

import static org.junit.Assert.assertEquals;

import com.ibm.systemz.cobol.editor.core.parser.Ast.ASTNode;
import com.ibm.systemz.cobol.editor.core.parser.Ast.ASTNodeToken;

import java.util.List;

import lpg.runtime.IAst;
import lpg.runtime.LexStream;
import lpg.runtime.PrsStream;
import lpg.runtime.Token;

import org.junit.Test;

public class EnterpriseCobol51RulesTest {

	private static final String SOURCE = "           EXHIBIT NAMED A.\n           ALTER P1 TO PROCEED TO P2.\n";

	private final PrsStream stream = new PrsStream(new LexStream(SOURCE.toCharArray(), "old.cbl"));

	/**
	 * Finds the first occurrence of keyword in SOURCE and wraps it in a token whose end offset is
	 * inclusive, so EXHIBIT at offset 11 spans 11..17. The statement node takes its bounds from
	 * that token and holds it as its only child.
	 */
	private ASTNode statement(String keyword) {
		int start = SOURCE.indexOf(keyword);
		ASTNodeToken first = new ASTNodeToken(new Token(stream, start, start + keyword.length() - 1, 0));
		ASTNode statement = new ASTNode(first.getLeftIToken(), first.getRightIToken());
		statement.addChild(first);
		return statement;
	}

	@Test
	public void eachRuleReportsItsOwnCategory() {
		ASTNode exhibit = statement("EXHIBIT");
		ASTNode alter = statement("ALTER");
		// The program node spans from the first statement's left token to the second statement's
		// right token, so both statements lie inside it.
		ASTNode program = new ASTNode(exhibit.getLeftIToken(), alter.getRightIToken());
		program.addChild(exhibit);
		program.addChild(alter);

		List<IAst> notTolerated = new NotToleratedIn51().performRule(program);
		List<IAst> obsolete = new ObsoleteIn51().performRule(program);

		assertEquals(1, notTolerated.size());
		assertEquals(exhibit, notTolerated.get(0));
		assertEquals(1, obsolete.size());
		assertEquals(alter, obsolete.get(0));
	}
}
