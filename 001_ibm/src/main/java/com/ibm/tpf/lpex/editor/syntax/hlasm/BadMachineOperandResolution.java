/*
 * Builds a quick fix that replaces a wrong machine-instruction operand with a template placeholder
 * named for the expected operand. getLocationForInsertion finds the operand once and caches it.
 * getReplacementText builds the template lazily and also sets _errorLength, which is why
 * getErrorLength calls it before returning the field. getAdditionalInfo previews the statement
 * with the replacement shown in bold.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.BadMachineOperandSyntaxError;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Handles BadMachineOperandSyntaxError (wrong operand and replace with operands
 * of same type)
 */
public class BadMachineOperandResolution extends HLAsmSyntaxErrorResolution {
	BadMachineOperandSyntaxError _error;
	LpexDocumentLocation _location = null;
	private String replacementText;


	/**
	 * Number of document characters the replacement covers; it is only set inside
	 * getReplacementText.
	 */
	private int _errorLength;

	public BadMachineOperandResolution(BadMachineOperandSyntaxError error,
			LpexView view) {
		super(view, error);
		_error = error;
	}

	@Override
	public String getAdditionalInfo() {
		StringBuilder result = new StringBuilder();

		LpexDocumentLocation location = getLocationForInsertion();
		// When the operand cannot be found, an empty string is returned with no preview.
		if (location != null) {
			result.append("<pre>...\n"); //$NON-NLS-1$

			int element = _view.elementOfLine(_error.getLineNum());

			TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended) _view
					.parser();

			while (true) {
				String lineText = _view.elementText(element);

				if (element == location.element) {// insertion
					result.append(lineText.substring(0, location.position - 1));
					result.append("</pre><b>"); //$NON-NLS-1$
					result.append(getReplacementText());
					result.append("</b><pre>"); //$NON-NLS-1$
					result.append(lineText.substring(location.position + -1
							+ _error.getOperandString().length()));
				} else {
					result.append(lineText);
				}
				result.append('\n');
				if (!parser.isContinuedElement(element)) {
					break;
				}
				element++;
				// Skips elements for which show is true; if that passes the last element, null is
				// returned instead of a partial preview.
				while (_view.show(element) && element <= _view.elements()) {
					element++;
				}
				if (element > _view.elements())
					return null;
			}
			result.append("...</pre>"); //$NON-NLS-1$
		}
		return result.toString();
	}

	public Image getImage() {
		return getImage(CONVERT_KEY);
	}

	@Override
	public LpexDocumentLocation getLocationForInsertion() {
		if (_location == null) {
			_location = findOperand(_error.getOperandString(),
					_error.getLineNum(), _error.getPosition(), true);
		}
		return _location;
	}

	@Override
	public String getReplacementText() {
		if (_location == null)
			getLocationForInsertion();
		if (replacementText == null && _location != null) {
			// Wraps the expected operand name as a template variable, for example "${r}".
			replacementText = "${" + getOp() + "}"; //$NON-NLS-1$ //$NON-NLS-2$

			int errLen = _error.getOperandString().length();
			int opLen = getOp().length();
			getLocationForInsertion();
			// By default only the wrong operand is replaced.
			_errorLength = errLen; 
			// A shorter operand on a continued line: keep the continuation column in place
			if (opLen < errLen &&
			_view.elementText(_location.element).length() > 71 &&
			!Character.isWhitespace(_view.elementText(_location.element).charAt(71))) {
				// Takes the non-blank text after the operand and pads with spaces so that the
				// continuation mark in column 72 does not move.
				String lineText = _view.elementText(_location.element).substring(
						_location.position + -1
						+ errLen);
				int i = 0;
				while (i < lineText.length() && !Character.isWhitespace(lineText.charAt(i))) {
					replacementText += lineText.charAt(i++);
				}
				for (i = 0; i < errLen - opLen; i++) {
					replacementText += ' ';
				}
				// Subtracting 3 drops the "${" and "}" that do not reach the document. For "R15"
				// replaced by "r" with ",X" after it, the text is "${r},X" plus 2 spaces, which is
				// 8 characters, so the length is 5, matching "R15,X".
				_errorLength = replacementText.length() - 3;
			}
		}
		return replacementText;
	}

	/**
	 * A name containing '(' after its first character is replaced by "parm" plus the error
	 * position, for example "parm2".
	 */
	private String getOp() {
		String result = _error.getOperand().getName();
		if (result.indexOf('(') > 0) {
			return "parm" + _error.getPosition(); //$NON-NLS-1$
		}
		return result;
	}

	@Override
	public boolean useTemplateProposal() {
		return true;
	}

	@Override
	public int getErrorEndChar(IMarker marker) {
		return 0;
	}

	@Override
	public int getErrorLength(IMarker marker, IDocument document) {
		getReplacementText();
		return _errorLength;
	}

	@Override
	public int getErrorStartChar(IMarker marker) {
		return 0;
	}

	@Override
	public String getQuickFixName(IMarker marker, IDocument document) {
		return NLS.bind(HLAsmSyntaxResources.HLASM_CHANGE_OPERAND, _error
				.getOperandString());
	}
}
