/*
 * Offers a resolution that deletes a repeated keyword operand from an HLASM statement, together
 * with one adjacent comma. The public constructor targets the second occurrence on the error's
 * line. Each constructor then looks one occurrence further and, if one exists, chains another
 * resolution for it, so N copies yield N-1 removals. The stored location, operand text and comma
 * flags drive the preview, the removal length and the displayed name, and the empty replacement
 * text means the span is simply deleted.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.DuplicateKeyOperandSyntaxError;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * Duplicate operand syntax error resolution for HLASM
 * 
 *
 */
public class DuplicateKeyOperandResolution extends HLAsmSyntaxErrorResolution
{
	/**
	 * Narrower-typed copy of the base class error, used for the operand name and line number.
	 */
	DuplicateKeyOperandSyntaxError _error;
	private boolean _trailingComma = false;
	private boolean _leadingComma = false;
	private String _matchingOperand = null;

	LpexDocumentLocation _location = null;
	
	int position = 0;

	/**
	 * CTOR
	 * 
	 * @param error
	 * @param view
	 */
	public DuplicateKeyOperandResolution(DuplicateKeyOperandSyntaxError error, LpexView view)
	{
		this(error, view, 0);
	}
	
	private DuplicateKeyOperandResolution(DuplicateKeyOperandSyntaxError error, LpexView view, int instance)
	{
		super(view, error);
		
		_error = error;
		// Instance 0 is the second occurrence in findOperand's numbering, so the first copy stays
		// in place.
		_location = findOperand(error.getOperand().getName(), error.getLineNum(), instance);
		_matchingOperand = getOperandText(_location);

		adjustForCommas();
		
		// A hit one occurrence further along is a third or later copy, which gets its own chained
		// resolution.
		LpexDocumentLocation nextLocation = findOperand(error.getOperand().getName(), error.getLineNum(), instance + 1);
		
		// if we have more than two duplicate operands, we have more work to do
		if (nextLocation != null)
		{
			setNextResolution(new DuplicateKeyOperandResolution(error, view, instance + 1, nextLocation));
		}
	}
	
	/**
	 * 
	 * Constructor for use with internal resolutions only (more than two duplicates)
	 * 
	 * @param error
	 * @param view
	 * @param instance
	 * @param location
	 */
	public DuplicateKeyOperandResolution(DuplicateKeyOperandSyntaxError error, LpexView view, int instance, LpexDocumentLocation location)
	{
		super(view, error);

		_error = error;
		_location = location;
		_matchingOperand = getOperandText(_location);
		
		adjustForCommas();
		
		LpexDocumentLocation nextLocation = findOperand(error.getOperand().getName(), error.getLineNum(), instance + 1);

		if (nextLocation != null)
		{
			setNextResolution(new DuplicateKeyOperandResolution(error, view, instance + 1, nextLocation));
		}
	}

	private void adjustForCommas()
	{
		if (_location != null)
		{
			int element = _location.element;
			String lineText = _view.elementText(element);
			
			// Both values are 0-based string indexes derived from the 1-based position:
			// positionEnd is the character right after the operand and positionStart the one right
			// before it. Example: in "X,A=1" with A=1 at position 3, positionEnd is 5 (past the
			// end, so no trailing comma) and positionStart is 1, a comma.
			int positionEnd = _location.position + _matchingOperand.length() - 1;
			int positionStart = _location.position - 2;
			
			_trailingComma = (positionEnd < lineText.length() && lineText.charAt(positionEnd) == ',');
			_leadingComma = (positionStart > -1 && lineText.charAt(positionStart) == ',');
			
			// only a leading comma moves the start of the removal
			if (!_trailingComma && _leadingComma)
			{
				// In the example the location moves to position 2, so a removal of length 4 covers
				// ",A=1"; a trailing comma needs no shift because the extra character lies after
				// the operand.
				_location.position--;
			}
		}
	}
	
	public String getAdditionalInfo()
	{	
		StringBuilder result = new StringBuilder();
		LpexDocumentLocation location = getLocationForInsertion();
		int element = _view.elementOfLine(_error.getLineNum());
		TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended) _view.parser();
		result.append("<pre>...\n");
		
		do
		{
			String lineText = _view.elementText(element);
			
			if (element == location.element)
			{
				int position = _location.position;
				int comma = 0;
				if (_leadingComma || _trailingComma)
					comma = 1;
				
				result.append(lineText.substring(0, position - 1));
				// Skips the operand plus one comma; a leading comma is already covered because
				// adjustForCommas moved the position back.
				result.append(lineText.substring(position - 1 + _matchingOperand.length() + comma));
			}
			else
			{
				result.append(lineText);
			}
			result.append('\n');
			
			// need to check for continuation
			if (parser.isContinuedElement(element))
			{
				element++;
						
				// ignore hidden lines in continuation
				while (_view.show(element) && element++ <= _view.elements())
					;
			}
			else
			{
				break;
			}
		}
		while (element <= _view.elements());
		
		result.append("...</pre>");
		return result.toString();
	}

	public Image getImage()
	{
		return getImage(REMOVE_IMAGE_KEY);
	}

	public LpexDocumentLocation getLocationForInsertion()
	{
		return _location;
	}

	public String getReplacementText()
	{
		// An empty replacement over the span from getErrorLength deletes the operand and its
		// comma.
		return "";
	}

	public boolean useTemplateProposal()
	{
		return false;
	}

	public int getErrorEndChar(IMarker marker)
	{
		return 0;
	}

	public int getErrorLength(IMarker marker, IDocument document)
	{
		// if we have leading or trailing commas, need to add these to the length
		return (_matchingOperand.length() + (_leadingComma || _trailingComma ? 1 : 0));
	}

	public int getErrorStartChar(IMarker marker)
	{
		return 0;
	}

	public String getQuickFixName(IMarker marker, IDocument document)
	{
		return NLS.bind(HLAsmSyntaxResources.HLASM_REMOVE_KWD, _matchingOperand);
	}
}
