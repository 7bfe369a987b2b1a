/*
 * Keeps the server's in-memory copy of each open document in step with the client and triggers
 * validation. didOpen stores a new jface Document under the URI in the DocumentsHandler registry,
 * didChange applies each change event to that stored Document, and didClose drops it. After an
 * open or a change, the Validator republishes syntax diagnostics for that URI. The stored text
 * must therefore be updated before validation runs, since diagnostics are computed from what is
 * stored.
 */
package com.ibm.lsp.rexx.core.handlers;

import com.ibm.lsp.rexx.core.RexxLanguageServerPlugin;
import com.ibm.lsp.rexx.core.Utils;

import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IRegion;
import org.eclipse.lsp4j.DidChangeTextDocumentParams;
import org.eclipse.lsp4j.DidCloseTextDocumentParams;
import org.eclipse.lsp4j.DidOpenTextDocumentParams;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.TextDocumentContentChangeEvent;
import org.eclipse.lsp4j.TextDocumentItem;
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier;
import org.eclipse.text.edits.DeleteEdit;
import org.eclipse.text.edits.InsertEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEdit;

public class DocumentSyncHandler {
	
	public void didOpen(DidOpenTextDocumentParams params) {
		TextDocumentItem item = params.getTextDocument();
		if (item != null) {
			DocumentsHandler dh = DocumentsHandler.getDocumentsHandler();
			String uri = item.getUri();
			String text = item.getText();
			Document contents = new Document(text);
			dh.setDocument(uri, contents);
			Validator.getInstance().validate(uri);
		}
	}

	public void didClose(DidCloseTextDocumentParams params) {
		String uri = params.getTextDocument().getUri();
		DocumentsHandler dh = DocumentsHandler.getDocumentsHandler();
		dh.removeDocument(uri);
	}

	public void didChange(DidChangeTextDocumentParams params) {
		VersionedTextDocumentIdentifier doc = params.getTextDocument();
		String uri = doc.getUri();
		DocumentsHandler dh = DocumentsHandler.getDocumentsHandler();
		// Changes for a URI that was never opened, or was already closed, are ignored entirely,
		// and no validation runs for them.
		if (dh.exists(uri)) {
			Document activeDocument = dh.getDocument(uri);
			List<TextDocumentContentChangeEvent> contentChangeList = params.getContentChanges();
			// Events are applied in list order, each against the text left by the previous one, as
			// LSP incremental sync defines their ranges relative to the document after earlier
			// changes.
			for (TextDocumentContentChangeEvent changeEvent : contentChangeList) {
				Range range = changeEvent.getRange();
				int length;
				if (range != null) {
					// The client-supplied rangeLength is preferred; otherwise the length is
					// computed from the range's start and end positions, which yields -1 if either
					// line is out of bounds.
					length = changeEvent.getRangeLength() != null ? changeEvent.getRangeLength() : getRangeLength(uri, range);
				}
				else {
					// A change without a range replaces the whole document
					length = activeDocument.getLength();
					range = Utils.toRange(activeDocument, 0, length);
					if (range == null) {
						range = new Range(new Position(0, 0), new Position(0, 0));
					}
				}
				int startOffset = 0;
				try {
					startOffset = activeDocument.getLineOffset(range.getStart().getLine()) + range.getStart().getCharacter();
				} 
				catch (BadLocationException e) {
					RexxLanguageServerPlugin.logException(e.getMessage(), e);
				}
				TextEdit edit = null;
				String text = changeEvent.getText();
				// A zero length means a pure insertion, empty text with a nonzero length means a
				// deletion, and anything else replaces the range.
				if (length == 0) {
					edit = new InsertEdit(startOffset, text);
				}
				else if (text.isEmpty()) {
					edit = new DeleteEdit(startOffset, length);
				}
				else {
					edit = new ReplaceEdit(startOffset, length, text);
				}
				try {
					// A failing edit is logged and the loop carries on with the next event.
					edit.apply(activeDocument, 0);
				} catch (BadLocationException e) {
					RexxLanguageServerPlugin.logException(e.getMessage(), e);
				}
			}
			// Validation runs once after all events are applied, not once per event.
			Validator.getInstance().validate(uri);
		}
	}
	
	/**
	 * Returns the distance between the range's end offset and start offset, each being its line's
	 * offset plus its character. For example, start (1,2) with line offset 10 and end (3,0) with
	 * line offset 30 gives 30 - 12 = 18. The result is -1 if either line is not in the stored
	 * document.
	 */
	public int getRangeLength(String uri, Range range) {
		int rangeLength = -1;
		Document document = DocumentsHandler.getDocumentsHandler().getDocument(uri);
		Position start = range.getStart();
		Position end = range.getEnd();
		try {
			IRegion startLineInformation = document.getLineInformation(start.getLine());
			int startLineOffset = startLineInformation.getOffset();
			int startLineCharacterOffset = startLineOffset + start.getCharacter();
			IRegion endLineInformation = document.getLineInformation(end.getLine());
			int endLineOffset = endLineInformation.getOffset();
			int endLineCharacterOffset = endLineOffset + end.getCharacter();
			rangeLength = (endLineCharacterOffset - startLineCharacterOffset);
		} 
		catch (BadLocationException e) {
			RexxLanguageServerPlugin.logException("The line is not a valid offset in the document.", e);
		}
		return rangeLength;
	}

}
