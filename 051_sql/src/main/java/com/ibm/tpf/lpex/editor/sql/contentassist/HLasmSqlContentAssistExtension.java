/*
 * Offers content assist inside embedded SQL in HLASM source. applies accepts only a cursor line
 * that carries the "sql" element class. getProposals then rebuilds the SQL statement up to the
 * cursor through SQLContentAssistant. It gives the shared assistant the file, the document offset,
 * the declared assembler symbols and the connection name, and appends its database proposals
 * followed by SQL templates. getExtraLabelProposals adds the fixed SQLCA field labels when any
 * line of the document carries the "sqlca" class. The file, offset and symbol lookups fall back to
 * null, 0 or an empty list when the view's parser is not the expected assembler parser.
 */
package com.ibm.tpf.lpex.editor.sql.contentassist;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.model.HLAsmModel;
import com.ibm.lpex.hlasm.model.IReference;
import com.ibm.lpex.hlasm.model.ISymbol;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;
import com.ibm.tpf.lpex.editor.contentassist.hlasm.HContentAssistProposal;
import com.ibm.tpf.lpex.editor.contentassist.hlasm.IHLAsmContentAssistExtension;
import com.ibm.tpf.lpex.editor.contentassist.hlasm.IHLAsmLabelExtension;
import com.ibm.tpf.lpex.editor.contentassist.hlasm.TPFHlasmCompletionProcessor;
import com.ibm.tpf.lpex.editor.sql.EditorSQLPlugin;
import com.ibm.tpf.lpex.editor.sql.SqlUtils;
import com.ibm.tpf.lpex.editor.sql.outline.HLAsmSqlItem;
import com.ibm.tpf.lpex.editor.sql.templates.HLAsmSqlContextType;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Add support to content assist in statement sql
 * @see IHLAsmContentAssistExtension
 */
public class HLasmSqlContentAssistExtension implements IHLAsmContentAssistExtension, IHLAsmLabelExtension {

	/**
	 * Each entry is a label, a blank, then the DS operand and remark; getSQLCAProposals cuts the
	 * label at the first blank and shows the whole line as the proposal's extra info.
	 */
	private static final String[] SQL_CA_DECLARES = new String[] { 
        "SQLCA    DS   0F", //$NON-NLS-1$
        "SQLCAID  DS   CL8        ID", //$NON-NLS-1$
        "SQLCABC  DS   F          BYTE COUNT", //$NON-NLS-1$
        "SQLCODE  DS   F          RETURN CODE", //$NON-NLS-1$
        "SQLERRM  DS   H,CL70     ERR MSG PARMS", //$NON-NLS-1$
        "SQLERRP  DS   CL8        IMPL-DEPENDENT", //$NON-NLS-1$
        "SQLERRD  DS   6F", //$NON-NLS-1$
        "SQLWARN  DS   0C         WARNING FLAGS", //$NON-NLS-1$
        "SQLWARN0 DS   C'W' IF ANY", //$NON-NLS-1$
        "SQLWARN1 DS   C'W' = WARNING", //$NON-NLS-1$
        "SQLWARN2 DS   C'W' = WARNING", //$NON-NLS-1$
        "SQLWARN3 DS   C'W' = WARNING", //$NON-NLS-1$
        "SQLWARN4 DS   C'W' = WARNING", //$NON-NLS-1$
        "SQLWARN5 DS   C'W' = WARNING", //$NON-NLS-1$
        "SQLWARN6 DS   C'W' = WARNING", //$NON-NLS-1$
        "SQLWARN7 DS   C'W' = WARNING", //$NON-NLS-1$
        "SQLEXT   DS   0CL8", //$NON-NLS-1$
        "SQLWARN8 DS   C", //$NON-NLS-1$
        "SQLWARN9 DS   C", //$NON-NLS-1$
        "SQLWARNA DS   C", //$NON-NLS-1$
        "SQLSTATE DS   CL5", //$NON-NLS-1$
        }; 

	/**
	 * One instance is reused across invocations; getProposals resets its file, statement, offset,
	 * declared names and connection name before each addProposals call.
	 */
	SQLContentAssistant assistant = new SQLContentAssistant();
	
	@Override
	public boolean applies(LpexView lpexView) {
		LpexDocumentLocation location = lpexView.documentLocation();
        final long cicsClassMask = lpexView.classMask("sql"); //$NON-NLS-1$
        // The cursor line must carry the "sql" class bit; a line without it gives false.
        if ((lpexView.elementClasses(location.element) & cicsClassMask) > 0) {
        	return true;
        }
		
		return false;
	}

	@Override
	public List<ICompletionProposal> getProposals(LpexView lpexView) {
		Vector<ICompletionProposal> result = new Vector<ICompletionProposal>();
		
		if (cursorInvalidLocation(lpexView) == false) {
			String statement = SQLContentAssistant.getStatement(lpexView);
			// isOneBlankFound reads a static flag that getStatement resets and then sets during
			// its scan, so this check must follow that call; proposals are offered only when the
			// scan reported a blank.
			if (SQLContentAssistant.isOneBlankFound()) {
				assistant.setFile(getFile(lpexView));
				assistant.setStatement(statement);
				assistant.setOffset(getOffset(lpexView));
				assistant.setDeclaredNames(getDeclaredNames(lpexView));
				assistant.setConnectionName(SqlUtils.getConnectionName(lpexView));
				assistant.addProposals(result, CompletionProposal.class);
				
		        // retrieve keywords
		        String token = assistant.getLastWord(statement);
		        final boolean onlyTemplate = false;
		        final boolean addSpaceAfter = true;
		        // The negative offset equal to the token length makes a chosen template replace
		        // the word being typed; for "SEL" the replacement starts 3 characters back.
		        TPFHlasmCompletionProcessor.addOnlyTemplates(HLAsmSqlContextType.SQL_TEMPLATE, lpexView, token, -token.length(), result, onlyTemplate, addSpaceAfter);
			}
        }
		
		return result;
	}
		
	private boolean cursorInvalidLocation(LpexView lpexView) {
		LpexDocumentLocation location = lpexView.documentLocation();
		
		// search for the continue element for the current cursor position
		int element = location.element - 1;
        // The post-decrement walks backwards over elements for which show returns true, stopping
        // at the first earlier element for which it returns false.
        while (lpexView.show(element) == true && element-- > 0) {
    		// the hidden element is a continue element?
        }

		// retrieve the continue mask
		long CLASS_CONTINUE = lpexView.classMask("continue"); //$NON-NLS-1$
		
		// is valid element, has continue element, cursor before the continuation column?
        if (element != 0 && ((lpexView.elementClasses(element) & CLASS_CONTINUE) > 0) && location.position < 16) {
        	return true;
        }		
		
		return false;
	}
	
	private List<SQLName> getDeclaredNames(LpexView lpexView) {
		List<SQLName> result = new ArrayList<SQLName>();
		LpexParser parser = lpexView.parser();
		if (parser instanceof HLAsmParser) {
			HLAsmModel model = ((HLAsmParser)parser).getModel(true);
			List<ISymbol> symbols = new ArrayList<ISymbol>(model.getSymbols());
			for (ISymbol symbol: symbols) {
				if (symbol.isDeclared()) {
					// Only declared symbols become names; the icon comes from icons/obj16 in the
					// editor plug-in bundle and the hover text from getSymbolAdditionalInfo.
					result.add(new SQLName(symbol.getName(),ImageDescriptor.createFromURL(TPFEditorPlugin.getDefault().getBundle().getEntry("icons/obj16/" + symbol.getIcon())),getSymbolAdditionalInfo(symbol, lpexView))); //$NON-NLS-1$
				}
			}
			
			// sort names
			Collections.sort(result, new Comparator<SQLName>() {
				// String.compareTo is case-sensitive, so uppercase names sort before lowercase
				// ones, e.g. "SQLX" before "abc".
				public int compare(SQLName object1, SQLName object2) {
					return object1.getString().compareTo(object2.getString());
				}
			});
		}
		
		// A parser that is not an HLAsmParser yields an empty list, never null.
		return result;
	}


	private String getSymbolAdditionalInfo(ISymbol symbol, LpexView lpexView) {
		Iterator iterator = symbol.getReferences().iterator();
		while (iterator.hasNext() == true) {
			IReference reference = (IReference)iterator.next();
			// A reference at position 1 sits in the label column; the first such reference's whole
			// line, wrapped in pre tags, becomes the hover text.
			if (reference.getLocation().position == 1) {
				return "<pre>" + lpexView.elementText(lpexView.elementOfLine(reference.getLocation().line)) + "</pre>"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// No label-column reference gives null, which SQLName turns into an empty string.
		return null;
	}	
	
	private int getOffset(LpexView lpexView) {
		LpexParser p = lpexView.parser();
		if (p instanceof TPFHLAsmParserExtended) {
			LpexTextEditor editor = ((TPFHLAsmParserExtended)p).getEditor();
			LpexSourceViewer viewer = (LpexSourceViewer) TPFSourceViewerConfiguration.getSourceViewer(editor);
			// Converts the LPEX element and position of the cursor into a flat document offset for
			// the assistant's context.
			return viewer.getDocOffset(lpexView.documentLocation());
		}
		
		return 0;
	}

	private IFile getFile(LpexView lpexView) {
		LpexParser parser = lpexView.parser();
		if (parser instanceof TPFHLAsmParserExtended) {
			TPFHLAsmParserExtended p = (com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended) parser;
			return p.getIFile();
		}		
		
		return null;
	}

	@Override
	public List<ICompletionProposal> getExtraLabelProposals(LpexView lpexView,
			String representativeLabel, int adjust, int replacementOffset,
			boolean needColon) {
		long CLASS_SQLCA = lpexView.classMask("sqlca"); //$NON-NLS-1$
		// Elements are numbered from 1; the scan stops at the first "sqlca" element, so one such
		// line anywhere enables the SQLCA labels wherever the cursor is.
		for (int element = 1; element <= lpexView.elements(); element++) {
			if ((lpexView.elementClasses(element) & CLASS_SQLCA) > 0) {
				return getSQLCAProposals(representativeLabel, adjust, replacementOffset, needColon);				
			}
		}
		return new ArrayList<ICompletionProposal>();
	}

	private List<ICompletionProposal> getSQLCAProposals(
			String representativeLabel, int adjust, int replacementOffset,
			boolean needColon) {
		List<ICompletionProposal> result = new ArrayList<ICompletionProposal>();
		for (int i = 0; i < SQL_CA_DECLARES.length; i++) {
			String declare = SQL_CA_DECLARES[i];
			int index = declare.indexOf(' ');
			String label = declare.substring(0, index);
			// The typed label is uppercased before matching, so any case matches. A null
			// label matches all 21 entries, and "SQLW" matches 12.
			if (representativeLabel ==null || label.startsWith(representativeLabel.toUpperCase())) {
				int repLen = 0;
				if (representativeLabel != null) {
					repLen = representativeLabel.length();
				}
				// The replacement covers the typed label plus adjust; typed "SQLC" with adjust 1
				// replaces 5 characters starting at replacementOffset.
				repLen += adjust;
				// The bare label is both the inserted and displayed text, and the full declare
				// line is the additional info.
				result.add(new HContentAssistProposal(label, new CompletionProposal(label, replacementOffset, repLen, 0, EditorSQLPlugin.getDefault().getImage(HLAsmSqlItem.class.getSimpleName()), label, null, declare), false, needColon));
			}
		}
		
		return result;
	}	
}
