/*
 * Decides whether an open-declaration request in a C editor falls on a plain word inside embedded
 * SQL, and trims a leading colon from the selected text. isValidOffset first asks
 * CPPSqlSecondaryLanguageExtension whether the part has SQL as a secondary language, then hands
 * off to checkOffset. For a remote C editor, checkOffset re-scans the SQL partition with
 * SQLScanner; for an LPEX editor, it reads the element's class and style.
 */
package com.ibm.tpf.lpex.editor.sql.cpp;

import com.ibm.cdz.remote.core.editor.actions.ISecondaryLanguageOpenDeclarationExtension;
import com.ibm.cdz.remote.core.editor.contentassist.SecondaryLanguageUtils;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.sql.EditorSQLPlugin;
import com.ibm.tpf.lpex.editor.sql.contentassist.CPPSqlSecondaryLanguageExtension;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPartitioningException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 *
 * Handles the open declaration for C files that contain SQL
 */
public class SqlOpenDeclarationProvider implements ISecondaryLanguageOpenDeclarationExtension {


	/**
	 * @see com.ibm.cdz.remote.core.editor.actions.ISecondaryLanguageOpenDeclarationExtension#isValidOffset(com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor, int)
	 */
	public boolean isValidOffset(IRemoteEditor editor, int offset) {
		if (editor != null && editor.getSite() != null) {
			IWorkbenchPart part = editor.getSite().getPart();
			CPPSqlSecondaryLanguageExtension exten = new CPPSqlSecondaryLanguageExtension();
			if (part instanceof IEditorPart && exten.isValidSecondaryLanguage(null, (IEditorPart)part, offset)) {
				return checkOffset(getEditor(editor), editor.getEditorInput(), editor.getDocumentProvider().getDocument(
						editor.getEditorInput()), offset);
			}
		}
		return false;
	}

	private ITextEditor getEditor(IRemoteEditor editor) {
		IWorkbenchPart part = editor.getSite().getPart();
		if (part instanceof ITextEditor)
			return (ITextEditor) part;
		return null;
	}

	/**
	 * Inputs that are not files, and editors that are neither RemoteCEditor nor LpexTextEditor,
	 * give false.
	 */
	private boolean checkOffset(ITextEditor editor, IEditorInput input, IDocument doc, int offset) {
		if (input instanceof FileEditorInput && editor != null) {
			if (editor instanceof RemoteCEditor) {
				if (doc instanceof IDocumentExtension3) {
					try {
						ITypedRegion partition = ((IDocumentExtension3) doc).getPartition(
								"__c_secondary_language_partitioning", offset, false); //$NON-NLS-1$
						// Offsets in C code, outside any SqlCPPParser SQL_TYPE partition, are
						// rejected.
						if (!partition.getType().equals(SqlCPPParser.SQL_TYPE)) {
							return false;
						}

						SQLScanner scanner = new SQLScanner(editor, SecondaryLanguageUtils.getFactory());
						// The range starts at the partition offset, so the token offsets below are
						// document offsets.
						scanner.setRange(doc, partition.getOffset(), partition.getLength());

						IToken token = scanner.nextToken();
                        //Traverse the sql partition until we are at or beyond the offset
						while (offset > scanner.getTokenOffset() && token != null && !token.isEOF()) {
							token = scanner.nextToken();
						}

						if (scanner.getTokenOffset() != offset)
							return false;

						// Only the c_default token passes, which covers unlisted words and
						// whitespace; keywords, functions, types, numbers, operators and braces
						// all fail.
						IToken test = scanner.getToken("c_default"); //$NON-NLS-1$
						if (test != token) {
							return false;
						} else {
							return true;
						}
					} catch (BadLocationException e) {
						// Errors are logged and the method returns false.
						EditorSQLPlugin.logError("Unexpected error calculating offset for hover: " + input, e); //$NON-NLS-1$
					} catch (BadPartitioningException e) {
						EditorSQLPlugin.logError("Unexpected error calculating offset for hover: " + input, e); //$NON-NLS-1$
					}
				}
			} else if (editor instanceof LpexTextEditor) {
				LpexTextEditor lpexEditor = (LpexTextEditor)editor;
				LpexView view = lpexEditor.getActiveLpexView();
				// This path ignores the offset argument and uses the view's cursor; the element
				// there must carry the SQL class bit.
				long sqlClass = view.classMask(TPFCPPParser.CLASS_SQL);
				LpexDocumentLocation locn = view.documentLocation();
				if (( view.elementClasses(locn.element) & sqlClass) > 0) {
					String style = view.elementStyle(locn.element);
					// LPEX positions are 1-based, hence index position-1; a style string too short
					// for it gives false.
					if (style.length() > locn.position-1) {
						if (style.charAt(locn.position-1) == 'i')
							return true;
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	 * @see com.ibm.cdz.remote.core.editor.actions.ISecondaryLanguageOpenDeclarationExtension#getStartOffsetAdjustment(com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor, java.lang.String, int)
	 */
	public int getStartOffsetAdjustment(IRemoteEditor editor, String text, int startOffset) {
		// A leading colon is skipped: ":name" at 40 starts at 41.
		if (text.startsWith(":")) { //$NON-NLS-1$
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * @see com.ibm.cdz.remote.core.editor.actions.ISecondaryLanguageOpenDeclarationExtension#getLengthAdjustment(com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor, java.lang.String, int)
	 */
	public int getLengthAdjustment(IRemoteEditor editor, String text, int startOffset) {
		// Pairs with the start adjustment: ":name" of length 5 becomes 4, covering "name".
		if (text.startsWith(":")) { //$NON-NLS-1$
			return -1;
		} else {
			return 0;
		}
	}
}
