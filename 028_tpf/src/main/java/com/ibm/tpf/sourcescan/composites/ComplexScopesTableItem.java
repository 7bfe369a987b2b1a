/*
 * Writes one complex scope clause into a table row: column 0 has its image cleared, column 1 gets
 * the operator label, and columns 2 and 3 get the scope name and the clause details.
 */
package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPComplexScopeClause;

import org.eclipse.swt.widgets.TableItem;

/**
 * Fills a table row with the operator, scope name and details of a complex scope clause.
 */
class ComplexScopesTableItem
{

	private CPPComplexScopeClause curClause = null;

	public ComplexScopesTableItem(CPPComplexScopeClause curClause, int clauseNumber)
	{
		this.curClause = curClause;
	}

	public void setRowValues(TableItem item)
	{
		if (item != null)
		{

			if (curClause != null)
			{
				item.setImage(0, null);
				// The operators are tested in the order NOT, AND, AND NOT, OR, OR NOT, and the
				// first true test sets column 1. A clause that matches none of them gets an empty
				// string.
				if (curClause.isCurrentOperatorNOT())
					item.setText(1, CPPSimpleScopeComposite.S_NOT_OPERATOR);
				else if (curClause.isCurrentOperatorAND())
					item.setText(1, CPPSimpleScopeComposite.S_BOOLEAN_AND);
				else if (curClause.isCurrentOperatorANDNOT())
					item.setText(1, CPPSimpleScopeComposite.S_AND_NOT);
				else if (curClause.isCurrentOperatorOR())
					item.setText(1, CPPSimpleScopeComposite.S_BOOLEAN_OR);
				else if (curClause.isCurrentOperatorORNOT())
					item.setText(1, CPPSimpleScopeComposite.S_OR_NOT);
				else
					item.setText(1, ""); //$NON-NLS-1$

				// When the clause has no scope name, columns 2 and 3 are not touched and keep
				// whatever text the row already had.
				if (curClause.getCurrentScopeName() != null)
				{
					item.setText(2, curClause.getCurrentScopeName());
					item.setText(3, curClause.getDetails());
				}
			}
		}
	}

}
