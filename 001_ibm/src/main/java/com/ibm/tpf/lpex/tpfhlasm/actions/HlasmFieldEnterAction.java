/*
 * Extends a field-based line action for assembler source so that a new line can be indented and
 * the split line marked continued with an asterisk in column 72. doAction reads the cursor column
 * and the parser's style string for the line, picks a blank-padding width in _pad, and records
 * whether the line is continued and whether continuation should be skipped. It then either runs
 * the default action and realigns leading blanks, or defers to the inherited field action. The
 * overridden hooks insertContinuation and insertShift read the state that doAction stores.
 * setContinuationMode, reached through the set command that defineAction registers, selects when
 * the asterisk is added.
 */
package com.ibm.tpf.lpex.tpfhlasm.actions;

import com.ibm.ftt.lpex.systemz.actions.AbstractFieldAction;
import com.ibm.ftt.lpex.systemz.actions.FieldEnterAction;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

public class HlasmFieldEnterAction extends FieldEnterAction implements IHlasmFieldAction {
	/**
	 * True when the parser reports the current element as continued; insertShift then indents the
	 * new line even when no text follows the cursor.
	 */
	private boolean _currentLineContinued = false;
	/**
	 * Number of blanks the new line starts with: 0, 15, 16, or the current line's leading blank
	 * count, as chosen in doAction.
	 */
	private int _pad = 0;
	/**
	 * Only the cursor mode sets this, and only the always mode sets _alwaysAddCont; both false
	 * means never.
	 */
	private boolean _addCont;
	private boolean _alwaysAddCont;
	/**
	 * Recomputed on each doAction; when true, neither hook adds the asterisk or the custom indent.
	 */
	private boolean _ignoreAddingContinuation;

	public HlasmFieldEnterAction(String oldAction) {
		super(oldAction, 0);
	}

	/**
	 * Registers the action and a matching set command with the first letter capitalized, so an
	 * action named enter gets the command setEnter.
	 */
	public static void defineAction(AbstractFieldAction fieldAction, LpexView view) {
		String actionName = fieldAction.getActionName();
		view.defineAction(actionName, fieldAction);
		if (actionName.length() > 1) {
			actionName = actionName.substring(0, 1).toUpperCase() + actionName.substring(1);
		}
		view.defineCommand("set" + actionName, new HlasmSetFieldModeCommand(fieldAction));
	}

	/**
	 * Any string other than the three mode constants leaves both flags unchanged.
	 */
	public void setContinuationMode(String mode) {
		if (mode.equals(HlasmSetFieldModeCommand.NEVER)) {
			_addCont = false;
			_alwaysAddCont = false;
		} else if (mode.equals(HlasmSetFieldModeCommand.ALWAYS)) {
			_addCont = false;
			_alwaysAddCont = true;
		} else if (mode.equals(HlasmSetFieldModeCommand.CURSOR)) {
			_addCont = true;
			_alwaysAddCont = false;
		}
	}

	/**
	 * Pads with blanks to 72 characters, then puts the asterisk at index 71, which is column 72; a
	 * 10-character line first gets 62 blanks.
	 */
	protected void insertContinuation(StringBuilder newLineText) {
		if (_ignoreAddingContinuation)
			return;
		if (_alwaysAddCont || _addCont) {
			while (newLineText.length() < 72)
				newLineText.append(' ');
			newLineText.setCharAt(71, '*');
		}
	}

	public void doAction(LpexView lpexView) {
		// for show lines, just invoke the default view action
		if (lpexView.show(lpexView.currentElement())) {
			lpexView.doCommand("action " + _defaultAction);
		} else if (lpexView != null) // otherwise, work with the fields
		{
			// A null field list is handled by the plain default action at the end.
			String fields = getFields(lpexView);
			if (fields != null) {
				// Cursor position and line text, kept for the error log in case anything below
				// throws.
				String message = lpexView.currentPosition() + " "
						+ lpexView.elementText(lpexView.currentElement());
				try {
					int oldElement = lpexView.currentElement();
					// Parse a pending element first so its style string matches the current text.
					if (lpexView.parser() != null) {
						if (lpexView.parsePending(oldElement) != 0)
							lpexView.parser().parse(oldElement);
					}
					String style = lpexView.elementStyle(oldElement);

					int position = lpexView.currentPosition() - 1;
					boolean jumpToStartOfLine = false;
					int currentElement = lpexView.currentElement();
					boolean doDefault = false;
					// In column 1 the default action is used unless the nearest earlier non-show
					// line has the continue class; the first element always uses it.
					if (lpexView.currentPosition() == 1) {
						// cursor in column 1, use the default action unless the previous line is continued
						int prevElement = lpexView.currentElement() - 1;
						if (prevElement == 0) {
							doDefault = true;
						} else {
							for (; prevElement > 0 && lpexView.show(prevElement); prevElement--)
								;
							long contClass = lpexView.classMask("continue"); //$NON-NLS-1$
							doDefault = (lpexView.elementClasses(prevElement) & contClass) == 0;
						}
					}
					if (style != null && style.length() > 0 && style.charAt(0) == 'c') {
						_pad = 0;
					} else {
						// Past the end of the style string, the position is clamped to the last
						// character; a cursor beyond column 72 also requests the later jump.
						if (position >= style.length()) {
							jumpToStartOfLine = position > 71;
							position = style.length() - 1;
						}
						if (position == -1) {
							_pad = 0; // at start of line
						} else if (lpexView.currentPosition() == 1 && doDefault) {
							String lineText = lpexView.elementText(lpexView.currentElement());
							for (_pad = 0; _pad < lineText.length() && Character.isWhitespace(lineText.charAt(_pad)); _pad++)
								;
						} else if (style.charAt(position) != 'r') {
							_pad = 15;
						} else {
							_pad = 16;
						}
					}
					if (lpexView.parser() instanceof TPFHLAsmParserExtended) {
						_currentLineContinued = ((TPFHLAsmParserExtended) lpexView.parser()).isContinuedElement(lpexView.currentElement());
					}

					// Both values are stored before super.doAction so that the overridden hooks
					// see this line's state.
					_ignoreAddingContinuation = getIgnoreContinuation(lpexView);

					if (doDefault) {
						lpexView.doCommand("action " + _defaultAction);
						// Only a splitLine default action asks for the later jump.
						jumpToStartOfLine = _defaultAction.equals("splitLine");
						// pad the beginning of the line with blanks to alignment position
						if (_pad > 0) {
							int startBlanks;
							String lineText = lpexView.elementText(lpexView.currentElement());
							for (startBlanks = 0; startBlanks < lineText.length()
									&& Character.isWhitespace(lineText.charAt(startBlanks)); startBlanks++)
								;
							StringBuilder sb = new StringBuilder();
							// Adds or removes blanks at column 1 of the original element to move
							// toward _pad; with _pad 4 and 1 existing blank, the loop appends 3
							// blanks, giving 4.
							if (_pad - 1 > startBlanks) {

								while (sb.length() <= _pad - 1 - startBlanks)
									sb.append(' ');

								lpexView.doDefaultCommand(new LpexDocumentLocation(currentElement, 1), "insertText "
										+ sb.toString());
							} else if (startBlanks - _pad > 0) {
								lpexView.doDefaultCommand(new LpexDocumentLocation(currentElement, 1),
										"deleteText " + (startBlanks - _pad));
							}
						} else if (jumpToStartOfLine) {
							int startBlanks;
							String lineText = lpexView.elementText(lpexView.currentElement());
							for (startBlanks = 0; startBlanks < lineText.length()
									&& Character.isWhitespace(lineText.charAt(startBlanks)); startBlanks++)
								;
							if (startBlanks > 0) {
								lpexView.doDefaultCommand(new LpexDocumentLocation(lpexView.currentElement(), 1),
										"deleteText " + startBlanks);
							}
						}

						// Reset so that the jump below lands on column 1.
						_pad = 0;
					} else {
						super.doAction(lpexView);

						// On the field path, the jump happens only when the cursor was past column
						// 72 and the line was continued.
						jumpToStartOfLine = jumpToStartOfLine & _currentLineContinued;
					}
					if (jumpToStartOfLine) {
						// Skips show lines to reach the next real element, then places the cursor
						// just after the _pad blanks.
						currentElement += 1;
						for (; lpexView.show(currentElement); currentElement++)
							;

						lpexView.jump(currentElement, _pad + 1);
					}

					lpexView.parser();
				} catch (Throwable t) {
					// Any failure is logged, and the default action runs instead.
					TPFEditorPlugin.logError(message, t);
					// revert to default
					lpexView.doCommand("action " + _defaultAction);
				}
			} else {
				LpexDocumentLocation location = lpexView.documentLocation();
				lpexView.doCommand("action " + _defaultAction);
				// After a plain split, the element the cursor was on is reparsed.
				if (_defaultAction.equals("splitLine")) {
					lpexView.parser().parse(location.element);
				}
			}

		}
	}

	/**
	 * True when the text before the cursor is blank and either no earlier non-show line exists or
	 * the nearest one is not continued; a cursor past the line end uses the whole line.
	 */
	private boolean getIgnoreContinuation(LpexView lpexView) {
		// getting the previous element
		int prevElement = lpexView.currentElement() - 1;
		for (; lpexView.show(prevElement) && prevElement > 0; prevElement--)
			;

		String lineText = lpexView.elementText(lpexView.currentElement());
		if (lineText.length() >= lpexView.currentPosition())
			lineText = lineText.substring(0, lpexView.currentPosition() - 1);

		if (prevElement == 0) {
			if (lineText.trim().length() == 0)
				return true;
			else
				return false;
		}

		// figuring out if the previous element is a continuation item
		boolean prevLineContinued = false;
		if (lpexView.parser() instanceof TPFHLAsmParserExtended) {
			prevLineContinued = ((TPFHLAsmParserExtended) lpexView.parser()).isContinuedElement(prevElement);
		}

		return !prevLineContinued && (lineText.trim().length() == 0);

	}

	/**
	 * When fieldStart is 1 and there is text after the cursor, the always mode is on, or the line
	 * is continued, the new line gets _pad blanks and that count is returned as the shift;
	 * otherwise the inherited shift applies.
	 */
	protected int insertShift(StringBuilder newLineText, int fieldStart, boolean remainingText) {
		if (_ignoreAddingContinuation)
			return super.insertShift(newLineText, fieldStart, remainingText);

		// insert the continuation char
		if ((fieldStart == 1)
				&& (remainingText || isAlwaysInsertContinutation() || _currentLineContinued)) {
			for (int i = 0; i < _pad; i++)
				newLineText.append(' ');
			return _pad;
		}
		return super.insertShift(newLineText, fieldStart, remainingText);
	}
	
	protected boolean isAlwaysInsertContinutation() {
		return _alwaysAddCont;
	}

	/**
	 * When the inherited syntax starts with the command name, a '[' is inserted after the name and
	 * its following space; the closing ']]' then ends both that bracket and the continuation
	 * option list.
	 */
	public String getCommandSyntax() {
		StringBuilder result = new StringBuilder();
		result.append(super.getCommandSyntax());
		String commandName = getCommandName(this);
		int command = result.indexOf(commandName);
		if (command == 0) {
			command += commandName.length() + 1;
			result.insert(command, '[');
		}
		result.append(" | CONTINUATION ["); //$NON-NLS-1$
		result.append(HlasmSetFieldModeCommand.NEVER);
		result.append(" | "); //$NON-NLS-1$
		result.append(HlasmSetFieldModeCommand.ALWAYS);
		result.append(" | "); //$NON-NLS-1$
		result.append(HlasmSetFieldModeCommand.CURSOR);
		result.append("]]"); //$NON-NLS-1$
		return result.toString();
	}
}
