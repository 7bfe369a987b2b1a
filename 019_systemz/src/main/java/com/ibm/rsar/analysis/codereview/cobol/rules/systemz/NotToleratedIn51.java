/*
 * Runs an EnterpriseCobol51Validator over the COBOL tree rooted at baseNode and returns the AST
 * nodes it yields as this rule's findings; a fresh validator is built on each call.
 */
package com.ibm.rsar.analysis.codereview.cobol.rules.systemz;

import com.ibm.rsar.analysis.codereview.cobol.rules.AbstractCobolAnalysisRule;
import com.ibm.systemz.cobol.editor.core.parser.Ast.ASTNode;
import com.ibm.systemz.common.editor.parse.ICompilerVersionValidator;
import com.ibm.systemz.common.jface.systemz.cobol.EnterpriseCobol51Validator;

import java.util.List;

import lpg.runtime.IAst;

public class NotToleratedIn51 extends AbstractCobolAnalysisRule {

    public List<IAst> performRule(ASTNode baseNode) {
        EnterpriseCobol51Validator compilerBasedValidator = new EnterpriseCobol51Validator();
        // Passes ERROR first and IGNORE second; ObsoleteIn51 passes the same two severities
        // swapped, and that swap is the only difference between the rules.
        return compilerBasedValidator.validate(baseNode, ICompilerVersionValidator.SEVERITY.ERROR, ICompilerVersionValidator.SEVERITY.IGNORE);
    }
}
