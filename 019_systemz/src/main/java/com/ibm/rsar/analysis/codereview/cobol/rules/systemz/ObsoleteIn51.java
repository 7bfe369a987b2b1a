/*
 * Runs a new EnterpriseCobol51Validator over the COBOL tree rooted at baseNode and returns the
 * list of AST nodes it yields as this rule's findings.
 */
package com.ibm.rsar.analysis.codereview.cobol.rules.systemz;

import com.ibm.rsar.analysis.codereview.cobol.rules.AbstractCobolAnalysisRule;
import com.ibm.systemz.cobol.editor.core.parser.Ast.ASTNode;
import com.ibm.systemz.common.editor.parse.ICompilerVersionValidator;
import com.ibm.systemz.common.jface.systemz.cobol.EnterpriseCobol51Validator;

import java.util.List;

import lpg.runtime.IAst;

public class ObsoleteIn51 extends AbstractCobolAnalysisRule {

    public List<IAst> performRule(ASTNode baseNode) {
        EnterpriseCobol51Validator compilerBasedValidator = new EnterpriseCobol51Validator();
        // Severities are IGNORE then ERROR, the reverse of NotToleratedIn51, so this rule reports
        // what that rule passes over.
        return compilerBasedValidator.validate(baseNode, ICompilerVersionValidator.SEVERITY.IGNORE, ICompilerVersionValidator.SEVERITY.ERROR);
    }
}
