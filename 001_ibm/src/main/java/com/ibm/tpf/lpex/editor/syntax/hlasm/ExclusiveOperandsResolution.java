/*
 * Offers one resolution per operand of a mutually exclusive set: each keeps the operand at
 * _keepIdx and deletes the first occurrence of every other one on the error's line, and the
 * constructor chains the next resolution until every index has been tried. Operand texts and
 * locations are found lazily, and getReplacementText computes all removals in one pass, each
 * taking an adjacent comma. The earliest removal is reported through getLocationForInsertion and
 * getErrorLength, the rest through the parallel lists of ISyntaxErrorMultiLineResolution. With a
 * single removal only the first pair is used.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.syntaxerrors.ExclusiveOperandsSyntaxError;
import com.ibm.tpf.lpex.editor.syntax.ISyntaxErrorMultiLineResolution;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * Exclusive operand resolution for HLASM parsing
 * 
 * 
 */
public class ExclusiveOperandsResolution extends HLAsmSyntaxErrorResolution implements ISyntaxErrorMultiLineResolution
{
	private ExclusiveOperandsSyntaxError _error;
	
	/**
	 * Length, comma included, of the removal at _location when more than one operand is removed.
	 */
	private int _errorLength = 0;
	
	/**
	 * Index to the operand that we are keeping...the rest get removed.
	 * 
	 * By default, the first operand is kept and the rest are removed.
	 * 
	 * Each following resolution in the chain keeps the next operand,
	 * so there is one resolution per operand that can be kept.
	 */
	private int _keepIdx = 0;
	private String _listText = null;
	private LpexDocumentLocation _location = null;
	/**
	 * Maps each operand location to the text to delete there; the text grows by a comma once one
	 * is found next to it.
	 */
	private HashMap<LpexDocumentLocation, String> _locationMap = null;
	/**
	 * Parallel lists for every removal after the first: location, deleted length, empty
	 * replacement text and template flag share an index.
	 */
	private Vector<LpexDocumentLocation> _locations = null;
	private Vector<IParameter> _removeOperands = null;
	private Vector<Integer> _replacementLength = null;
	private String _replacementText = null;
	private Vector<String> _replacementTextList = null;
	private Vector<Boolean> _useTemplates = new Vector<Boolean>();
	
	/**
	 * CTOR
	 * 
	 * @param error
	 * @param view
	 */
	public ExclusiveOperandsResolution(ExclusiveOperandsSyntaxError error, LpexView view)
	{
		this(error, view, 0);
	}
	
	private ExclusiveOperandsResolution(ExclusiveOperandsSyntaxError error, LpexView view, int keepIdx)
	{
		super(view, error);
		
		_keepIdx = keepIdx;
		_error = error;
		
		// check to see if we need more resolutions
		if (_keepIdx < _error.getExclusiveOperands().size() - 1)
		{
			setNextResolution(new ExclusiveOperandsResolution(error, view, keepIdx + 1));
		}
	}
	
	/**
	 * Adjust locations of operand for deletion from replacement text
	 * 
	 * Locations need to be offset when operands on the same line are deleted
	 * 
	 * @param newLocations
	 * @param location
	 * @param lengthRemoved
	 */
	private void adjustLocations(Vector<LpexDocumentLocation> newLocations, LpexDocumentLocation location, int lengthRemoved)
	{
		for (LpexDocumentLocation loc : newLocations)
		{
			// Only locations on the same element and to the right of the deleted text shift left,
			// so positions refer to the line as it reads after the earlier removals.
			if (!loc.equals(location) && loc.element == location.element)
			{
				if (location.position < loc.position)
					loc.position -= lengthRemoved;
			}
		}
	}
	
	public String getAdditionalInfo()
	{
		if (_locations == null)
			getReplacementText();
		
		StringBuilder result = new StringBuilder();
		int element = _view.elementOfLine(_error.getLineNum());
		
		TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended) _view.parser();
		
		result.append("<pre>...\n");

		if (_removeOperands.size() != 1)
		{
			Vector<LpexDocumentLocation> locations = new Vector<LpexDocumentLocation>();
			Vector<Integer> replacementLengths = new Vector<Integer>();
			// Index 0 pairs with the first removal, whose length comes from _errorLength instead,
			// so this placeholder keeps both vectors aligned with locations.
			replacementLengths.add(0);
			
			replacementLengths.addAll(_replacementLength);
			
			locations.add(getLocationForInsertion());
			locations.addAll(_locations);
			
			do
			{
				StringBuilder lineText = new StringBuilder(_view.elementText(element));
				
				for (int i = 0; i < locations.size(); i++)
				{
					LpexDocumentLocation loc = locations.elementAt(i);
					if (loc.element == element)
					{
						// Deleting in the order computed by getReplacementText matches the stored
						// positions, since each was adjusted relative to the text left by the
						// removals before it.
						int end = loc.position - 1;
						
						if (loc == _location)
						{
							end += _errorLength;
						}
						else
							end += replacementLengths.elementAt(i);
						
						lineText.delete(loc.position - 1, end);
						// After the decrement, i + 1 is the removed entry's old index, so its
						// length is dropped too and the loop re-examines the entry that slid into
						// slot i.
						locations.remove(i--);
						
						// remove replacement to keep index
						// offset so they stay aligned
						replacementLengths.remove(i + 1);
					}
				}
				
				result.append(lineText);
				result.append('\n');

				// need to check for continuation
				if (parser.isContinuedElement(element))
				{
					element++;
					
					// ignore hidden lines in continuation
					while (_view.show(element) && element < _view.elements())
						element++;
				}
				else
				{
					break;
				}
			}
			while (element <= _view.elements());
		}
		else
		{
			// A single removal lies on one line, so only that line is shown, minus the operand and
			// any comma added in getLocationForInsertion.
			StringBuilder lineText = new StringBuilder(_view.elementText(getLocationForInsertion().element));
			lineText.delete(_location.position - 1, _location.position - 1 + getErrorLength(null, null));
			result.append(lineText);
			result.append('\n');
		}

		result.append("...</pre>");
		return result.toString();
	}

	public int getErrorEndChar(IMarker marker)
	{
		return 0;
	}

	public int getErrorLength(IMarker marker, IDocument document)
	{
		// Needs _removeOperands built beforehand, for example by getQuickFixName or
		// getReplacementText; the mapped text already includes the adjacent comma.
		if (_removeOperands.size() == 1)
			return _locationMap.get(getLocationForInsertion()).length();

		if (_replacementText == null)
			getReplacementText();
		
		return _errorLength;
	}
	
	@Override
	public Vector<Integer> getErrorLengthList(IMarker marker, IDocument document)
	{
		if (_replacementLength == null)
			getReplacementText();
		
		return _replacementLength;
	}

	public int getErrorStartChar(IMarker marker)
	{
		return 0;
	}

	public Image getImage()
	{
		return getImage(REMOVE_IMAGE_KEY);
	}
	
	private String getListText()
	{
		if (_listText == null)
		{
			Vector<IParameter> list = getOperandList();
			
			StringBuilder result = new StringBuilder();
			_locationMap = new HashMap<LpexDocumentLocation, String>();

			for (IParameter operand : list)
			{
				if (result.length() > 0)
					result.append(',');
				
				// Uses the first occurrence in the statement, continuation lines included.
				LpexDocumentLocation location = findOperand(operand.toString(), _error.getLineNum());
				String text = getOperandText(location);
				result.append(text);
				
				_locationMap.put(location, text);
			}
			
			_listText = result.toString();
		}
		
		return _listText;
	}

	public LpexDocumentLocation getLocationForInsertion()
	{
		
		if (_location == null)
		{
			getListText();
			
			// get first operand
			for (LpexDocumentLocation loc : _locationMap.keySet())
			{
				// Picks the lowest element, then the lowest position, since HashMap key order is
				// arbitrary.
				if (_location == null || loc.element < _location.element
						|| (loc.element == _location.element && loc.position < _location.position))
				{
					_location = loc;
				}
			}
			
			// check to see whether that text has comma or not
			// may have to add one
			if (_removeOperands.size() == 1)
			{
				// position - 2 is the 0-based index of the character just before the operand.
				if (_view.elementText(_location.element).charAt(_location.position - 2) == ',')
				{
					// leading comma
					_locationMap.put(_location, new StringBuilder().append(',').append(_locationMap.get(_location)).toString());
					_location.position--;
				}
				else if (_view.elementText(_location.element).length() >= _location.position + _locationMap.get(_location).length()
						&& _view.elementText(_location.element).charAt(_location.position + _locationMap.get(_location).length() - 1) == ',')
				{
					// trailing comma
					_locationMap.put(_location, new StringBuilder(_locationMap.get(_location)).append(',').toString());
				}
			}
		}
		return _location;
	}
	
	@Override
	public Vector<LpexDocumentLocation> getLocationsList(IMarker marker, IDocument document)
	{
		return _locations;
	}

	private Vector<IParameter> getOperandList()
	{
		if (_removeOperands == null)
		{
			_removeOperands = new Vector<IParameter>();
			_removeOperands.addAll(_error.getExclusiveOperands());
			// Vector.remove(int) removes by index, so the kept operand leaves the list and every
			// remaining one is deleted.
			_removeOperands.remove(_keepIdx);
		}
		
		return _removeOperands;
	}

	public String getQuickFixName(IMarker marker, IDocument document)
	{
		// More than two exclusive operands means at least two are removed, so the plural message
		// is used.
		if (_error.getExclusiveOperands().size() > 2)
			return NLS.bind(HLAsmSyntaxResources.HLASM_REMOVE_KWDS, getListText());
		
		return NLS.bind(HLAsmSyntaxResources.HLASM_REMOVE_KWD, getListText());
	}

	public String getReplacementText()
	{
		if (_removeOperands == null)
			getOperandList();
		
		if (_replacementText == null)
		{
			// A single removal is handled through getLocationForInsertion and _locationMap alone,
			// so no lists are built.
			if (_removeOperands.size() == 1)
				return "";
			
			if (_replacementTextList == null)
			{
				_replacementTextList = new Vector<String>();
				_locations = new Vector<LpexDocumentLocation>();
				_replacementLength = new Vector<Integer>();
				_useTemplates = new Vector<Boolean>();
			}

			// Processing starts with the earliest location, whose results fill _replacementText
			// and _errorLength; every later one goes into the lists.
			LpexDocumentLocation location = getLocationForInsertion();
			HashMap<Integer, String> lines = new HashMap<Integer, String>();
			
			Vector<LpexDocumentLocation> newLocations = new Vector<LpexDocumentLocation>();
			for (LpexDocumentLocation loc : _locationMap.keySet())
			{
				newLocations.add(loc);
			}
			
			Iterator<LpexDocumentLocation> locations = newLocations.iterator();
			do
			{
				// start with the element text of the current location - may have been modified from previous iteration
				String lineText = null;
				// Reusing the edited text of an element means a second removal on the same line
				// sees the first already gone.
				if (!lines.containsKey(location.element))
				{
					lineText = _view.elementText(location.element);
				}
				else
				{
					lineText = lines.get(location.element);
				}
				
				StringBuilder newLine = new StringBuilder();
				
				// check to see if we have a leading comma
				String opToRemove = _locationMap.get(location);
				
				boolean leadingComma = false;
				if (lineText.charAt(location.position - 2) == ',')
				{
					leadingComma = true;
					location.position--;
					
					opToRemove = new StringBuilder().append(',').append(opToRemove).toString();
					_locationMap.put(location, opToRemove);
				}
				
				newLine.append(lineText.substring(0, location.position - 1));
				
				if (!leadingComma)
				{
					// Example: in "X OP A,B,C" keeping B, A at position 6 has no leading comma but
					// a comma at index 6, so "A," is removed, leaving "X OP B,C" with _errorLength
					// 2; C then shifts from 10 to 8, finds a leading comma at index 6, moves to 7
					// and removes ",C" with length 2.
					if (lineText.length() >= location.position + opToRemove.length())
					{
						// check for trailing comma
						if (lineText.charAt(location.position + opToRemove.length() - 1) == ',')
						{
							opToRemove = new StringBuilder(opToRemove).append(',').toString();
							_locationMap.put(location, opToRemove);
							leadingComma = true;
						}
					}
				}

				newLine.append(lineText.substring(location.position - 1 + opToRemove.length()));
				lines.put(location.element, newLine.toString());

				if (_replacementText != null)
				{
					_replacementTextList.add("");
					_useTemplates.add(false);
					_locations.add(location);
					_replacementLength.add(opToRemove.length());
				}
				else
				{
					_replacementText = "";
					_errorLength = opToRemove.length();
				}
				
				// adjust all other locations
				adjustLocations(newLocations, location, opToRemove.length());

				// get next location
				location = locations.hasNext() ? locations.next() : null;
				
				if (location != null)
				{
					// the first location was already handled, skip it
					if (location == _location)
					{
						if (locations.hasNext())
						{
							location = locations.next();
						}
						else
						{
							location = null;
						}
					}
				}
				
			}
			while (location != null);
		}
		
		return _replacementText;
	}
	
	public Vector<String> getReplacementTextList(IMarker marker, IDocument document)
	{
		if (_replacementTextList == null)
			getReplacementText();
		
		return _replacementTextList;
	}
	
	@Override
	public Vector<Boolean> getUseTemplates()
	{
		if (_useTemplates == null)
			getReplacementText();
		
		return _useTemplates;
	}
	
	public boolean useTemplateProposal()
	{
		return false;
	}
}
