/*
 * Builds a quick fix that deletes a bad keyword operand from an HLASM statement, together with one
 * comma next to it. getLocationForInsertion finds the operand once, caches it, and records whether
 * a comma sits just before or just after it. getErrorLength and getAdditionalInfo both call
 * getLocationForInsertion first, so the comma flags are set before they are read.
 * getAdditionalInfo renders a preview of the statement and its continuation lines with the operand
 * cut out, and getReplacementText is empty, so applying the fix only deletes the span.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.BadKeywordSyntaxError;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Offers remove invalid keyword
 */
public class BadKeywordResolution extends HLAsmSyntaxErrorResolution {
	private BadKeywordSyntaxError _error;
	private LpexDocumentLocation _location;
	private boolean _trailingComma = false;
	private boolean _leadingComma = false;

	public BadKeywordResolution(BadKeywordSyntaxError error, LpexView view) {
		super(view, error);
		_error = error;
	}

	public String getAdditionalInfo() {
		StringBuilder result = new StringBuilder();

		LpexDocumentLocation location = getLocationForInsertion();

		int element = _view.elementOfLine(_error.getLineNum());

		TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended) _view.parser();

		result.append("<pre>...\n"); //$NON-NLS-1$

		// Walks the statement from the error line's element through its continuation elements, and
		// stops after the first element the parser does not mark as continued.
		while (element < _view.elements() + 1) {
			String lineText = _view.elementText(element);

			if (location != null && element == location.element) {
				// Reads the cached field, which is the same object getLocationForInsertion
				// returned above; positions are 1-based columns.
				int position = _location.position;
				int comma = 0;
				if (_leadingComma || _trailingComma) {
					comma = 1;
				}
				StringBuilder newLine = new StringBuilder();
				// With position 10, operand "ABC" and a comma, this keeps indexes 0 to 8 and
				// resumes at index 9 + 3 + 1 = 13, so "ABC," is dropped.
				newLine.append(lineText.substring(0, position - 1));
				newLine.append(lineText.substring(position + -1
						+ _error.getBadOperand().length() + comma));
				// A non-blank character at index 71 (column 72) marks a continuation; after the
				// deletion it has moved left by the removed length, so spaces are inserted up to
				// index 71 to put it back in column 72.
				int continuation = Math.min(newLine.length(), 71 - _error.getBadOperand().length() - comma);
				if (newLine.toString().substring(0, continuation).trim().length() > 0) {
					if (lineText.length() > 71 && !Character.isWhitespace(lineText.charAt(71))) {
						for (int i = continuation; i < 71; i++) {
							newLine.insert(i,' ');
						}
					}
					result.append(newLine);
					result.append('\n');
				} else {
					// The edited line is blank, so it is left out of the preview; if it ended the
					// statement, the previous line's continuation mark is blanked and trailing
					// whitespace trimmed.
					if (!parser.isContinuedElement(element)) {
						// Searching from length - 2 skips the newline that ends the previous line,
						// so the match is the newline before it and + 72 lands on that line's
						// column 72.
						int lastlineLocation = result.lastIndexOf("\n", //$NON-NLS-1$
								result.length() - 2);
						if (lastlineLocation > -1 && result.substring(lastlineLocation + 1).length() > 71 && !Character.isWhitespace(result.charAt(lastlineLocation + 72))) {
							result.replace(lastlineLocation + 72, lastlineLocation + 73, " "); //$NON-NLS-1$
							while (Character.isWhitespace(result.charAt(result.length()-1)))
									result.deleteCharAt(result.length() - 1);
						}
					}
				}
			} else {
				result.append(lineText);
				result.append('\n');
			}
			if (!parser.isContinuedElement(element)) {
				break;
			}
			element++;
			// Skips elements for which show is true, which are not document lines, and stops at
			// the end of the view.
			while (element < _view.elements() + 1 && _view.show(element)) {
				element++;
			}
		}
		if (!result.toString().endsWith("\n")) { //$NON-NLS-1$
			result.append('\n');
		}
		result.append("...</pre>"); //$NON-NLS-1$

		return result.toString();
	}

	public Image getImage() {
		return getImage(REMOVE_IMAGE_KEY);
	}

	/**
	 * Result is cached after the first call, so the comma flags and any position shift are
	 * computed once.
	 */
	public LpexDocumentLocation getLocationForInsertion() {
		if (_location == null) {

			_location = findOperand(_error.getBadOperand(),
					_error.getLineNum());
			if (_location != null) {
				int element = _location.element;
				String lineText = _view.elementText(element);
				// positionEnd is the 0-based index just after the operand and positionStart the
				// index just before it.
				int positionEnd = _location.position + _error.getBadOperand().length() - 1;
				int positionStart = _location.position - 2;
				_trailingComma = positionEnd < lineText.length()
								&& lineText.charAt(positionEnd) == ',';
				_leadingComma = positionStart > -1
								&& lineText.charAt(positionStart) == ',';
				// With only a leading comma, the start moves back one so the removed span covers
				// it: ",ABC" found at position 5 becomes position 4, and getErrorLength gives 3 +
				// 1 = 4.
				if (!_trailingComma && _leadingComma) {
					_location.position--;
				}
			}
		}
		return _location;
	}

	public String getReplacementText() {
		// Nothing to insert.
		return ""; //$NON-NLS-1$
	}

	public boolean useTemplateProposal() {
		return false;
	}

	@Override
	public int getErrorEndChar(IMarker marker) {
		return 0;
	}

	@Override
	public int getErrorLength(IMarker marker, IDocument document) {
		int comma = 0;
		LpexDocumentLocation location = getLocationForInsertion();
		if (location != null) {
			if (_leadingComma || _trailingComma) {
				comma = 1;
			}
			return _error.getBadOperand().length() + comma;
		} else {
			return 0;
		}
	}

	@Override
	public int getErrorStartChar(IMarker marker) {
		return 0;
	}

	@Override
	public String getQuickFixName(IMarker marker, IDocument document) {
		return NLS.bind(HLAsmSyntaxResources.HLASM_REMOVE_KWD, _error.getBadOperand());
	}

}
