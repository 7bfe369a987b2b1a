/*
 * Builds quick fixes for a bad positional operand on an instruction. When the operand's position
 * lies beyond the definition's positional operands, the fix removes it along with one adjacent
 * comma. Otherwise the fix replaces it with an alternative taken from the definition's
 * '|'-separated operand text. getReplacement sets _lastReplacement as it picks an alternative, and
 * the constructor reads that flag to decide whether to chain another resolution.
 * getLocationForInsertion finds and caches the operand and its comma flags for getAdditionalInfo
 * and getErrorLength.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.instructions.AssemblerInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.syntaxerrors.BadPositionalSyntaxError;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Handles BadPositionalSyntaxError and replaces with operand of same type
 */
public class BadPositionalResolution extends HLAsmSyntaxErrorResolution {
	private BadPositionalSyntaxError _error;
	boolean _remove = false;
	String _replacement = null;
	LpexDocumentLocation _location = null;
	/**
	 * Set by getReplacement when the chosen alternative is the final token.
	 */
	boolean _lastReplacement = false;
	private boolean _trailingComma = false;
	private boolean _leadingComma = false;

	public BadPositionalResolution(BadPositionalSyntaxError error,
			LpexView view) {
		this(error, view, 0);
	}

	private BadPositionalResolution(BadPositionalSyntaxError error,
			LpexView view, int resolutionNumber) {
		super(view, error);
		_error = error;

		assert (_error.getInstruction() instanceof AssemblerInstruction);

		AssemblerInstruction inst = (AssemblerInstruction) _error
				.getInstruction();
		List<IParameter> operands = inst.getPositionalOperands();
		// Removal is only chosen for the first resolution; later resolutions in a chain always
		// replace.
		if (resolutionNumber == 0
				&& isTooManyOperands(operands, error.getOperandPosition())) {
			_remove = true;
		} else {
			_remove = false;
			_replacement = getReplacement(operands, _error
					.getOperandPosition(), resolutionNumber);

			// needsMultipleReplaced returns false, so a chain only continues from resolution
			// numbers above zero.
			if (!_lastReplacement
					&& (resolutionNumber > 0 || needsMultipleReplaced(operands,
							_error.getOperandPosition()))) {
				// Need another resolution
				setNextResolution(new BadPositionalResolution(error, view,
						resolutionNumber + 1));
			}
		}
	}

	private String getReplacement(List<IParameter> operands,
			int operandPosition, int resolutionNumber) {
		// Picks the token at resolutionNumber, or the last token if there are fewer. For
		// "reg|NONE", number 0 gives "reg" and _lastReplacement false.
		StringTokenizer tokenizer = new StringTokenizer(operands.get(
				operandPosition).toString(), "|"); //$NON-NLS-1$

		String result = null;
		while (tokenizer.hasMoreTokens()) {
			result = tokenizer.nextToken();
			if (resolutionNumber == 0) {
				break;
			}
			resolutionNumber--;
		}

		_lastReplacement = !tokenizer.hasMoreTokens();

		// Any lowercase character makes the whole token a template variable, so "reg" becomes
		// "${reg}".
		for (int i = 0; i < result.length(); i++) {
			if (Character.isLowerCase(result.charAt(i))) {
				result = "${" + result + "}"; //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
		}

		return result;
	}

	private boolean needsMultipleReplaced(List<IParameter> operands,
			int operandPosition) {
		return false;
	}

	private boolean isTooManyOperands(List<IParameter> operands,
			int operandPosition) {
		// operandPosition is 0-based, so with 2 defined operands, position 2 means one too many.
		if (operands.size() <= operandPosition) {
			// More operands on macro call than operands on macro definition.
			return true;
		}
		return false;
	}

	public String getAdditionalInfo() {
		StringBuilder result = new StringBuilder();

		LpexDocumentLocation location = getLocationForInsertion();
		if (location == null)
			return ""; //$NON-NLS-1$

		int element = _view.elementOfLine(_error.getLineNum());

		TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended) _view.parser();

		result.append("<pre>...\n"); //$NON-NLS-1$

		elements: while (true) {
			String lineText = _view.elementText(element);

			if (element == location.element) {// insertion

				int position = _location.position;
				int comma = 0;
				// The comma is only dropped when removing; a replacement keeps it.
				if (_remove && (_leadingComma || _trailingComma)) {
					comma = 1;
				}

				result.append(lineText.substring(0, position - 1));
				if (!_remove) {
					result.append("</pre><b>"); //$NON-NLS-1$
					result.append(_replacement);
					result.append("</b><pre>"); //$NON-NLS-1$
				}
				result.append(lineText.substring(position + -1
						+ _error.getOperand().length() + comma));
			} else {
				result.append(lineText);
			}
			result.append('\n');
			if (!parser.isContinuedElement(element)) {
				break;
			}
			element++;
			// Skips elements for which show is true before checking the continuation again.
			while (_view.show(element) && element <= _view.elements()) {
				element++;
			}
			// Ran past the last element.
			if (element > _view.elements())
				break elements;
		}
		result.append("...</pre>"); //$NON-NLS-1$

		return result.toString();
	}

	@Override
	public String getContextString() {
		return ""; //$NON-NLS-1$
	}

	public Image getImage() {
		if (_remove)
			return getImage(REMOVE_IMAGE_KEY);
		else
			return getImage(CONVERT_KEY);
	}

	public LpexDocumentLocation getLocationForInsertion() {
		if (_location == null) {
			_location = findOperand(_error.getOperand(), _error.getLineNum(),
					_error.getOperandPosition(), true);

			if (_location != null) {
				int element = _location.element;
				String lineText = _view.elementText(element);
				// For the comma checks, positionEnd is the index just after the operand and
				// positionStart the index just before it.
				int positionEnd = _location.position + _error.getOperand().length() - 1;
				int positionStart = _location.position - 2;
				// For an operand starting with '=', the leading-comma check looks one column
				// later.
				if (_error.getOperand().startsWith("=")) //$NON-NLS-1$
					positionStart = _location.position - 1;
				_trailingComma = 
						positionEnd < lineText.length() &&
						lineText.charAt(positionEnd) == ',';
				_leadingComma = 
						positionStart > -1 &&
						lineText.charAt(positionStart) == ',';
				// When removing with only a leading comma, the start moves back one so that comma
				// goes with the operand.
				if (_remove && !_trailingComma && _leadingComma) {
					_location.position--;
				}
			}

		}
		return _location;
	}

	public String getReplacementText() {
		if (_remove)
			// Nothing to insert.
			return ""; //$NON-NLS-1$
		else
			return _replacement;
	}

	public boolean useTemplateProposal() {
		// The replacement string is set in its template form (with {} pairs)
		if (!_remove && _replacement.startsWith("${")) //$NON-NLS-1$
			return true;
		else
			return false;
	}

	@Override
	public int getErrorEndChar(IMarker marker) {
		return 0;
	}

	@Override
	public int getErrorLength(IMarker marker, IDocument document) {
		int comma = 0;
		// Called first so the comma flags are set before they are read.
		getLocationForInsertion();
		if (_remove && (_trailingComma || _leadingComma)) {
			// Also remove the comma.
			comma = 1;
		}
		
		return _error.getOperand().length() + comma;
	}

	@Override
	public int getErrorStartChar(IMarker marker) {
		return 0;
	}

	@Override
	public String getQuickFixName(IMarker marker, IDocument document) {
		if (_remove) {
			return NLS.bind(HLAsmSyntaxResources.HLASM_REMOVE_POSITIONAL,
					_error.getOperand());
		} else {
			String replacement = _replacement;
			if (useTemplateProposal())
				// Strip the template markers
				replacement = replacement.substring(2, replacement.length() - 1); // remove ${ and }
			return NLS.bind(HLAsmSyntaxResources.HLASM_REPLACE_POSITIONAL,
					_error.getOperand(), replacement);
		}
	}
}
