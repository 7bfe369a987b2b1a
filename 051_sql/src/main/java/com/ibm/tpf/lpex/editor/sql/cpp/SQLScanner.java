/*
 * Builds the colouring scanner for embedded SQL partitions of a C source. The tokens for C
 * keywords, types, operators, braces, numbers and default text come from a token store built over
 * fgTokenProperties. Two extra tokens, one for SQL words and one for SQL functions, are built on
 * demand and cached. createRules tries the EXEC/SQL and INCLUDE/SQLCA rules first, then one word
 * rule holding the SQL and XQuery lists, then the whitespace, number, operator and brace rules,
 * and returns the default token for any text no rule claims.
 */
package com.ibm.tpf.lpex.editor.sql.cpp;

import com.ibm.datatools.sqlxeditor.sql.SQLXCodeScanner;
import com.ibm.datatools.sqlxeditor.util.SQLXWordDetector;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.internal.ui.editor.SemanticHighlighting;
import org.eclipse.cdt.internal.ui.editor.SemanticHighlightings;
import org.eclipse.cdt.internal.ui.text.CBraceRule;
import org.eclipse.cdt.internal.ui.text.COperatorRule;
import org.eclipse.cdt.internal.ui.text.CWhitespaceRule;
import org.eclipse.cdt.internal.ui.text.CombinedWordRule;
import org.eclipse.cdt.internal.ui.text.NumberRule;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.text.AbstractCScanner;
import org.eclipse.cdt.ui.text.ITokenStoreFactory;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.texteditor.ITextEditor;

public class SQLScanner extends AbstractCScanner {

	/**
	 * Preference keys the token store is created for; every key passed to getToken below is one of
	 * these.
	 */
	private static String[] fgTokenProperties= {
		"c_keyword", //$NON-NLS-1$
		"c_type", //$NON-NLS-1$
		"c_operators", //$NON-NLS-1$
		"c_braces", //$NON-NLS-1$
		"c_numbers", //$NON-NLS-1$
		"c_default", //$NON-NLS-1$
		"c_string", //$NON-NLS-1$
	};

	private Token _SQL;
	private Token _SQLFn;
	/**
	 * Lets the anonymous Runnable in getSQLToken hand the system colour back, since it cannot
	 * assign a local of the enclosing method.
	 */
	private Color _tempColor = null;
	public SQLScanner(ITextEditor editor, ITokenStoreFactory factory) {
		super(factory.createTokenStore(fgTokenProperties));
		// createRules calls getToken, which reads the token store handed to super, so the rules
		// can only be built after the super call.
		setRules(createRules());
	}

	protected List<IRule> createRules() {
		List<IRule> rules= new ArrayList<IRule>();

		// intrinsics
		IToken token= getToken("c_default"); //$NON-NLS-1$
		// Rules are tried in list order and the first defined token wins, so EXEC and SQL get the
		// C keyword colour here before the word rule can match them.
		rules.add(getCombinedWordRuleEXECSQL());
		rules.add(getCombinedWordRuleINCLUDESQLCA());
		token= getToken("c_default"); //$NON-NLS-1$

		// Detected words missing from the lists below come back as c_default, the token that
		// checkOffset in SqlOpenDeclarationProvider accepts.
		WordRule wordRule = new WordRule(new SQLXWordDetector(), token);
		// WordRule keeps its words in a map, so a word that appears in more than one list keeps
		// the token of the last addWord call. The types therefore win over functions, and
		// functions over keywords.
		addSQLKeywords(wordRule);
		addSQLFunctions(wordRule);
		addSQLTypes(wordRule);

		rules.add(wordRule);

		// whitespace
		rules.add(new CWhitespaceRule(token));

		// numbers
		token= getToken("c_numbers"); //$NON-NLS-1$
		NumberRule numberRule  = new NumberRule(token);
		rules.add(numberRule);


		// operators and brackets
		token= getToken("c_operators"); //$NON-NLS-1$
		COperatorRule opRule = new COperatorRule(token);
		rules.add(opRule);

		token= getToken("c_braces"); //$NON-NLS-1$
		CBraceRule braceRule = new CBraceRule(token);
		rules.add(braceRule);

		setDefaultReturnToken(getToken("c_default")); //$NON-NLS-1$
		return rules;
	}
	private CombinedWordRule getCombinedWordRuleEXECSQL() {
		CombinedWordRule combinedWordRule = new CombinedWordRule(new SQLXWordDetector());

		IToken token = getToken("c_keyword"); //$NON-NLS-1$
		CombinedWordRule.WordMatcher matcher = new CombinedWordRule.WordMatcher();

		matcher.addWord("EXEC", token); //$NON-NLS-1$
		matcher.addWord("SQL", token); //$NON-NLS-1$
		combinedWordRule.addWordMatcher(matcher);

		return combinedWordRule;

	}
	private CombinedWordRule getCombinedWordRuleINCLUDESQLCA() {
		CombinedWordRule combinedWordRule = new CombinedWordRule(new SQLXWordDetector());

		// INCLUDE and SQLCA take the SQL keyword token, unlike EXEC and SQL above.
		IToken token = (getSQLToken());
		CombinedWordRule.WordMatcher matcher = new CombinedWordRule.WordMatcher();

		matcher.addWord("INCLUDE", token); //$NON-NLS-1$
		matcher.addWord("SQLCA", token); //$NON-NLS-1$
		combinedWordRule.addWordMatcher(matcher);

		return combinedWordRule;

	}
	private IToken getSQLToken() {
		// Copies only the c_keyword foreground and none of its font style. If that token has no
		// TextAttribute or no foreground, dark magenta is used instead.
		if (_SQL == null) {
			Color color = null;
			Object o;
			IToken t = getToken("c_keyword"); //$NON-NLS-1$
			if (t != null) {
				o = t.getData();
				if (o instanceof TextAttribute) {
					color = ((TextAttribute) o).getForeground();
				}
			}
			if (color == null) {
				// system colors must be fetched on the UI thread
				 Display.getDefault().syncExec(new Runnable() {
					public void run() {
						_tempColor = Display.getDefault().getSystemColor(SWT.COLOR_DARK_MAGENTA);
					}
				});
				// syncExec blocks until the Runnable has run, so _tempColor is already set here.
				color = _tempColor;
			}
			_SQL = new Token(new TextAttribute(color));
		}
		return _SQL;
	}
	private void addSQLKeywords(WordRule wordRule) {

		IToken token = getSQLToken();
		String[] keywords = SQLXCodeScanner.getSQLKeywords();
		for (int i = 0; i < keywords.length; i++) {
			wordRule.addWord(keywords[i], token);
		}

		// add the xquery reserved keywords
		keywords = SQLXCodeScanner.getXQReservedWords();
		for (int i = 0; i < keywords.length; i++) {
			wordRule.addWord(keywords[i], token);
		}

	}

	private void addSQLFunctions(WordRule wordRule) {
		IToken token = getSQLFuntionToken();
		String[] functions = SQLXCodeScanner.getSQLFunctionNames();
		for (int i = 0; i < functions.length; i++) {
			wordRule.addWord(functions[i], token);
		}
		functions = SQLXCodeScanner.getXQFunctionNames();
		for (int i = 0; i < functions.length; i++) {
			wordRule.addWord(functions[i], token);
		}
		functions = SQLXCodeScanner.getXQConstants();
		for (int i = 0; i < functions.length; i++) {
			wordRule.addWord(functions[i], token);
		}
	}

	private IToken getSQLFuntionToken() {
		//Token is already created, don't do it again
		if (_SQLFn != null)
			return _SQLFn;

		// Copies the default style of the semantic highlighting keyed "function". A default of
		// bold only gives SWT.NORMAL | SWT.BOLD. If no key matches, _SQLFn stays null and the
		// search runs again on the next call.
		SemanticHighlighting[] list = SemanticHighlightings.getSemanticHighlightings();
		for (int i = 0; i < list.length; i++) {
			if (list[i].getPreferenceKey().equals("function")) { //$NON-NLS-1$
				int style = SWT.NORMAL;
				if (list[i].isBoldByDefault())
					style = style | SWT.BOLD;

				if (list[i].isItalicByDefault())
					style = style | SWT.ITALIC;

				if (list[i].isUnderlineByDefault())
					style = style | TextAttribute.UNDERLINE;

				// The colour comes from the shared colour manager, which owns and disposes it.
				Color color = CUIPlugin.getDefault().getTextTools().getColorManager().getColor(list[i].getDefaultTextColor());
				_SQLFn = new Token(new TextAttribute(color, null, style));
				break;
			}
		}
		return _SQLFn;
	}
	private void addSQLTypes(WordRule wordRule) {

		IToken token = getToken("c_type"); //$NON-NLS-1$
		String[] types = SQLXCodeScanner.getSQLDatatypes();
		for (int i = 0; i < types.length; i++) {
			wordRule.addWord(types[i], token);
		}
		types = SQLXCodeScanner.getXQDataTypes();
		for (int i = 0; i < types.length; i++) {
			wordRule.addWord(types[i], token);
		}

		// Added last, so these three names keep the type token even if an earlier list also holds
		// them.
		types =  new String[] {
								"INT",
								"BIGINT",
								"SMALLINT",
								};
		for (int i = 0; i < types.length; i++) {
			wordRule.addWord(types[i], token);
		}
	}

}
