/*
 * Tests AutoCommenter against Editor, a stub that is both the change-flag host and its own
 * selection provider, so the commenter reads the cursor from the selection the test sets and its
 * listeners are never called. Each test starts flags with the C profile and flag text AB12, edits
 * the document at a set cursor, processes the changes, then compares line texts; the commands that
 * turn flags off are checked as well.
 */
package com.ibm.tpf.autocomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.util.IChangeFlagInsertionEnabled;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The change flag job: with change flags on for a C file, a line the user changes gets the flag
 * in the C profile's columns (62 to 72) when the changes are processed, and other lines keep their
 * text; the "OFF" command turns the flags off.
 */
@RunWith(testsupport.InPlatform.class)
public class AutoCommenterTest {

	/** An editor of a C file, held as a document and a cursor position. */
	static class Editor implements IChangeFlagInsertionEnabled, ISelectionProvider {
		final Document document = new Document("int a;\nint b;\nint c;"); //$NON-NLS-1$
		ISelection selection = new TextSelection(0, 0);
		/**
		 * The last text passed to displayMessage, checked after the OFF command.
		 */
		String message;

		public void displayMessage(String message) {
			this.message = message;
		}

		public IDocument getDocument() {
			return document;
		}

		public String getFileName() {
			return "sample.c"; //$NON-NLS-1$
		}

		public ISelectionProvider getCursorSelectionProvider() {
			return this;
		}

		public String getTabStops() {
			return "EVERY 8"; //$NON-NLS-1$
		}

		/**
		 * Listeners are dropped, so the test must set the selection before each edit rather than
		 * rely on notification.
		 */
		public void addSelectionChangedListener(ISelectionChangedListener listener) {
		}

		public ISelection getSelection() {
			return selection;
		}

		public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		}

		public void setSelection(ISelection selection) {
			this.selection = selection;
		}
	}

	/**
	 * Line text without its delimiter, since the line region's length excludes it.
	 */
	private static String line(IDocument document, int line) throws Exception {
		IRegion region = document.getLineInformation(line);
		return document.get(region.getOffset(), region.getLength());
	}

	@Test
	public void aChangedLineGetsTheFlagOfTheProfile() throws Exception {
		Editor editor = new Editor();
		AutoCommenter commenter = new AutoCommenter(editor);
		assertTrue(commenter.startCommentInsertion(AutoCommenter.C_PROFILE, "AB12")); //$NON-NLS-1$
		try {
			assertTrue(commenter.isOn());
			int offset = editor.document.getLineOffset(1);
			editor.setSelection(new TextSelection(offset, 0));
			editor.document.replace(offset, 0, "long "); //$NON-NLS-1$
			// The changes are processed here, so the flag is in the document before the
			// assertions.
			commenter.flushChanges();

			String changed = line(editor.document, 1);
			assertTrue(changed, changed.startsWith("long int b;")); //$NON-NLS-1$
			// Index 61 is column 62 counted from 1, the first column of the C profile's 62 to 72
			// range.
			assertEquals(changed, 61, changed.indexOf("/*")); //$NON-NLS-1$
			assertTrue(changed, changed.contains("AB12")); //$NON-NLS-1$
			assertEquals("int a;", line(editor.document, 0)); //$NON-NLS-1$
			assertEquals("int c;", line(editor.document, 2)); //$NON-NLS-1$
		} finally {
			// In finally, so flags are turned off even if an assertion failed.
			commenter.processAutoCommentCommand(AutoCommentMessages.getMessage(AutoCommenter.M_OFF));
		}
		assertFalse(commenter.isOn());
		assertEquals(AutoCommentMessages.getMessage(AutoCommentMessages.M_OFF_SUCCESS), editor.message);
	}

	@Test
	public void aLineInsideABlockCommentOpenedOnTheFirstLineGetsNoFlag() throws Exception {
		Editor editor = new Editor();
		editor.document.set("/* first\n   second\n*/\nint c;"); //$NON-NLS-1$
		AutoCommenter commenter = new AutoCommenter(editor);
		assertTrue(commenter.startCommentInsertion(AutoCommenter.C_PROFILE, "AB12")); //$NON-NLS-1$
		try {
			int offset = editor.document.getLineOffset(1) + 3;
			editor.setSelection(new TextSelection(offset, 0));
			editor.document.replace(offset, 0, "the "); //$NON-NLS-1$
			commenter.flushChanges();
			// The line keeps only the inserted word; no flag is appended inside the comment.
			assertEquals("   the second", line(editor.document, 1)); //$NON-NLS-1$
		} finally {
			commenter.stopCommentInsertion();
		}
	}

	@Test
	public void anUnknownProfileWhileOnTurnsTheFlagsOff() throws Exception {
		Editor editor = new Editor();
		AutoCommenter commenter = new AutoCommenter(editor);
		assertTrue(commenter.startCommentInsertion(AutoCommenter.C_PROFILE, "AB12")); //$NON-NLS-1$
		// An unknown profile makes the start fail and also turns off the flags already on.
		assertFalse(commenter.startCommentInsertion("NOSUCHPROFILE", "AB12")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(commenter.isOn());
	}
}
