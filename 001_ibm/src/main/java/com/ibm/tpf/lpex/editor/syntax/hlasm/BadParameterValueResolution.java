/*
 * Offers one quick fix for each valid value of a keyword parameter whose value is bad. The public
 * constructor takes the first valid value, and the private constructor builds value i and chains a
 * resolution for value i + 1 through setNextResolution, so the list is walked recursively. Each
 * fix replaces the bad value just after the keyword. A value containing lowercase letters becomes
 * a template proposal.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileResources;
import com.ibm.lpex.hlasm.syntaxerrors.BadParameterValueSyntaxError;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Handles BadParameterValueSyntaxError.
 */
public class BadParameterValueResolution extends HLAsmSyntaxErrorResolution {

	BadParameterValueSyntaxError _error;
	String _newValue = ""; //$NON-NLS-1$
	String _newTemplateValue = ""; //$NON-NLS-1$
	LpexDocumentLocation _location;

	public BadParameterValueResolution(BadParameterValueSyntaxError error,
			LpexView view) {
		super(view, error);
		_error = error;

		Vector<String> validValues = error.getValidValuesVector();

		// With assertions off, an empty list fails at elementAt(0) instead.
		assert (validValues.size() > 0);

		_newValue = validValues.elementAt(0);
		setNewTemplateValue();

		if (validValues.size() > 1) {
			setNextResolution(new BadParameterValueResolution(error, view,
					validValues, 1));
		}
	}

	/**
	 * Must run after _newValue is set, since useTemplateProposal reads it. "(count)" becomes
	 * "(${count})", and an all-uppercase "NO" stays "NO".
	 */
	private void setNewTemplateValue() {
		if (useTemplateProposal()) {
			boolean brackets = _newValue.endsWith(")") && _newValue.startsWith("("); //$NON-NLS-1$ //$NON-NLS-2$
			String value = _newValue;
			if (brackets) {
				_newTemplateValue = "("; //$NON-NLS-1$
				value = value.substring(1,value.length() -1);
			}
			_newTemplateValue += "${" + value + "}"; //$NON-NLS-1$ //$NON-NLS-2$
			if (brackets)
				_newTemplateValue += ")"; //$NON-NLS-1$
		} else
			_newTemplateValue = _newValue;
	}

	private BadParameterValueResolution(BadParameterValueSyntaxError error,
			LpexView view, Vector<String> validValues, int i) {
		super(view, error);
		_error = error;

		_newValue = validValues.elementAt(i);
		setNewTemplateValue();

		if (validValues.size() > i + 1) {
			setNextResolution(new BadParameterValueResolution(error, view,
					validValues, i + 1));
		}
	}

	@Override
	public String getAdditionalInfo() {
		StringBuilder result = new StringBuilder();

		int element = _view.elementOfLine(_error.getLineNum());
		LpexDocumentLocation location = getLocationForInsertion();

		if (location != null) {

			TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended) _view
					.parser();

			boolean finished = false;

			result.append("<pre>...\n"); //$NON-NLS-1$

			// Only elements for which show is false are written, but the continuation check runs
			// for every element, and the loop ends after the first element that is not continued.
			for (int i = element; !finished; i++) {

				if (!_view.show(i)) {
					if (i == location.element) {
						String lineText = _view.elementText(i);
						result
								.append(lineText.substring(0,
										location.position - 1));
						result.append("</pre><b>"); //$NON-NLS-1$
						result.append(_newValue);
						result.append("</b><pre>"); //$NON-NLS-1$
						// getErrorLength ignores its arguments and returns the bad value's length.
						result.append(lineText.substring(location.position
								+ getErrorLength(null, null) - 1));
					} else {
						result.append(_view.elementText(i));
					}
					result.append('\n');
				}

				finished = !parser.isContinuedElement(i);
			}

			result.append("...</pre>"); //$NON-NLS-1$
		}

		return result.toString();
	}

	public Image getImage() {
		return getImage(CONVERT_KEY);
	}

	public LpexDocumentLocation getLocationForInsertion() {
		if (_location == null) {
			String key = _error.getOperand().toString();

			_location = findOperand(key, _error.getLineNum());

			// A key 4 characters long found at position 10 gives position 14, the first column of
			// the value.
			if (_location != null) {
				// Move past the keyword to the start of its value.
				_location.position += key.length();
			}
		}

		return _location;
	}

	public String getReplacementText() {
		return _newTemplateValue;
	}

	public boolean useTemplateProposal() {

		// The value is a template when upper-casing changes it, meaning it holds lowercase
		// letters.
		return !_newValue.toUpperCase().equals(_newValue);
	}

	@Override
	public int getErrorEndChar(IMarker marker) {
		return 0;
	}

	@Override
	public int getErrorLength(IMarker marker, IDocument document) {
		return _error.getBadValue().length();
	}

	@Override
	public int getErrorStartChar(IMarker marker) {
		return 0;
	}

	@Override
	public String getQuickFixName(IMarker marker, IDocument document) {
		// Show NULL for an empty value
		String text = _newValue;
		if (_newValue.length() == 0)
			text = MacroFileResources.NULL;

		return NLS.bind(HLAsmSyntaxResources.HLASM_REPLACE, _error
				.getBadValue(), text);
	}
}
