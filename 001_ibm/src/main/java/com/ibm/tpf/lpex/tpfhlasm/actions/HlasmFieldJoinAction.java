package com.ibm.tpf.lpex.tpfhlasm.actions;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.preferences.HlasmMarginsPreferencePage;
import com.ibm.tpf.lpex.tpfhlasm.HLAsmCommentCursorListener;

/**
 * Join action on Alt+J whose behaviour follows the join mode and the fields setting in the HLASM
 * margins preferences.
 */
public class HlasmFieldJoinAction implements LpexAction {
	public static final String DEFAULT_STR = "DEFAULT"; // $NLS-HlasmSplit.DEFAULT-1$
	public static final String JOIN_72_STR = "JOIN_72"; // $NLS-HlasmSplit.JOIN_72-1$
	public static final String IGNORE_MARGINS_STR = "IGNORE_MARGINS"; // $NLS-HlasmSplit.IGNORE_MARGINS-1$
	public static final String ACTION_NAME = "hlasm_join"; //$NON-NLS-1$
	private String _oldAction;

	public HlasmFieldJoinAction(String oldAction) {
		this._oldAction = oldAction;
	}

	public boolean available(LpexView lpexView) {
		int actionId = lpexView.actionId(_oldAction);
		// Available only when the replaced action is defined and its default is available.
		if (actionId > 0) {
			return lpexView.defaultActionAvailable(actionId);
		}
		return false;
	}

	public void doAction(LpexView lpexView) {
		String joinMode = HlasmMarginsPreferencePage.getJoinMode();

		if (joinMode.equals(DEFAULT_STR) || !HlasmMarginsPreferencePage.isFieldsEnabled()) {
			int actionId = lpexView.actionId(_oldAction);
			lpexView.doAction(actionId);
		} else if (joinMode.equals(IGNORE_MARGINS_STR) || HLAsmCommentCursorListener.isIgnoringComments(lpexView)) {
			int actionId = lpexView.actionId(_oldAction);
			String fields = lpexView.query("fields");
			// Fields are cleared so the join ignores margins, then restored to the queried value.
			lpexView.doDefaultCommand("set fields");
			lpexView.doAction(actionId);
			lpexView.doDefaultCommand("set fields " + fields);
		} else if (joinMode.equals(JOIN_72_STR)) {
			if (isCursorPositionOk(lpexView)) {
				int currentPosition = getJoinPosition(lpexView);
				// The join position is a 0-based index, so length is the room left up to column
				// 71; for example, position 40 allows 31 characters.
				int length = 71 - currentPosition;
				boolean autoCheck = lpexView.queryOn("autoCheck");
				// With autoCheck off, the "undo check" before and after group the edits below into
				// one undo step.
				if (autoCheck) {
					lpexView.doDefaultCommand("set autoCheck off");
				}
				lpexView.doDefaultCommand("undo check");
				int nextElement = lpexView.currentElement() + 1;
				for (; nextElement <= lpexView.elements() && lpexView.show(nextElement); nextElement++)
					;
				// Nothing is joined when there is no real line after the current one.
				if (nextElement <= lpexView.elements()) {
					// not the last element
					String lineText = lpexView.elementFullText(nextElement);

					if (lineText.trim().length() == 0) // for empty lines, join the current line
					{
						int actionId = lpexView.actionId(_oldAction);
						lpexView.doAction(actionId);
					} else {
						// the beginning of the next line
						boolean hasContinuation = (lineText.length() > 71 && !Character.isWhitespace(lineText
								.charAt(71)));

						// trim to column 71
						if (lineText.length() > 71)
							lineText = lineText.substring(0, 71);

						// get the whole string
						int start = 0;
						// Leading blanks are skipped and at most length characters are taken.
						for (; start < lineText.length() && Character.isWhitespace(lineText.charAt(start)); start++)
							;
						lineText = lineText
								.substring(start, Math.min(lineText.length(), start + length));

						if (lineText.length() > 0) {
							// copy it to the current line
							lpexView.doDefaultCommand(
									new LpexDocumentLocation(lpexView.currentElement(), currentPosition + 1),
									"replaceText " + lineText);
							// delete it from the next line
							lpexView.doDefaultCommand(new LpexDocumentLocation(nextElement, start + 1),
									"deleteText " + lineText.length());

							// if the next line is now empty, delete it and carry its continuation
							// state over to the current line
							lineText = lpexView.elementText(nextElement);
							// Only columns 1–71 decide whether the next line is now empty.
							if (lineText.length() > 71)
								lineText = lineText.substring(0, 71);
							if (lineText.trim().length() == 0) {
								// delete the next empty line and
								// set or clear the continuation char in column 72 of the current line
								lpexView.doDefaultCommand(new LpexDocumentLocation(nextElement, 1), "delete");
								// The next line's continuation state is carried over to column 72
								// of the current line.
								if (!hasContinuation) {
									lineText = lpexView.elementText(lpexView.currentElement());
									if (lineText.length() > 71 && !Character.isWhitespace(lineText.charAt(71))) {
										lpexView.doDefaultCommand(new LpexDocumentLocation(lpexView.currentElement(),
												72), "replaceText  ");
									}
								} else {
									lineText = lpexView.elementText(lpexView.currentElement());
									if (lineText.length() < 72 || Character.isWhitespace(lineText.charAt(71))) {
										lpexView.doDefaultCommand(new LpexDocumentLocation(lpexView.currentElement(),
												72), "replaceText *");
									}
								}
							} else {
								lineText = lpexView.elementText(lpexView.currentElement());

								// When the next line still holds text, the current line must be
								// continued.
								if (lineText.length() < 72 || Character.isWhitespace(lineText.charAt(71))) {
									// add a continuation char on the current line if there wasn't one
									lpexView.doDefaultCommand(
											new LpexDocumentLocation(lpexView.currentElement(), 72), "replaceText *");

									// for the next line, based on whether the new code is commented, add the
									// proper starting set of blanks
									String nextLineText = lpexView.elementText(nextElement);
									int i = 0;
									for (; i < nextLineText.length()
											&& Character.isWhitespace(nextLineText.charAt(i)); i++)
										;
									// The remaining text starts in column 16, or 17 when the
									// current line, reparsed first, is a remark; one blank is
									// inserted per missing column.
									int location = 15;
									long remark = lpexView.classMask("remark");
									lpexView.parser().parse(lpexView.currentElement());
									if ((lpexView.elementClasses(lpexView.currentElement()) & remark) > 0)
										location++;
									for (int j = i; j < location; j++) {
										lpexView.doDefaultCommand(new LpexDocumentLocation(nextElement, j + 1),
												"insertText  ");
									}
								}
							}
						}
					}
				}

				if (autoCheck) {
					lpexView.doDefaultCommand("set autoCheck on");
				}
				lpexView.doDefaultCommand("undo check");
			} else {
				int actionId = lpexView.actionId(_oldAction);
				lpexView.doAction(actionId);
			}
		}
	}

	/**
	 * Returns the index just past the last non-blank character from the cursor to column 71, or
	 * the cursor index if there is none; for example, with the cursor at column 10 and text ending
	 * at column 30, this gives 30.
	 */
	private int getJoinPosition(LpexView lpexView) {
		String line = lpexView.elementText(lpexView.queryInt("element"));
		int position = lpexView.queryInt("position") - 1;
		int end = Math.min(70, line.length() - 1);
		if (position < end) {
			for (int i = end; i > position; i--) {
				if (!Character.isWhitespace(line.charAt(i)))
					return i + 1;
			}
			return position;
		} else {
			return position;
		}
	}

	private boolean isCursorPositionOk(LpexView lpexView) {
		int position = lpexView.queryInt("position");
		if (position > 71)
			return false;
		String line = lpexView.elementText(lpexView.queryInt("element"));
		if (line.length() == 0)
			return true;
		// Jumping to the end of the text first
		position = Math.min(position, line.length() - 1);
		// get trailing text
		String remains = line.substring(position, Math.min(71, line.length()));
		if (remains.trim().length() == 0)
			return true;
		// Evaluated as (A && B) || C: the line is accepted when the trailing text ends before
		// column 71 or its last character is blank.
		if (remains.length() > 0 && remains.length() + position < 71
				|| Character.isWhitespace(remains.charAt(remains.length() - 1)))
			return true;

		return false;
	}

	public static void defineAction(HlasmFieldJoinAction join, LpexView lpexView) {
		lpexView.defineAction(ACTION_NAME, join);
		// Binds Alt+J to this action.
		lpexView.doDefaultCommand("set keyAction.a-j " + ACTION_NAME);
	}
}
