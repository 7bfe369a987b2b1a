/*
 * Represents one template variable placed in an LPEX view as a highlighted sticky mark, and keeps
 * all marks that share the variable's name showing the same text. addMarkToView creates the mark
 * under the name "name.N", styles it and registers this object as its mark listener. The
 * markChanged and markDeleted callbacks then either clear the mark while content assist is active,
 * or re-create it and copy its text into every sibling mark. Mark positions are read back by
 * querying "mark.<markName>": the first token is skipped, and the next four are start element,
 * start position, end element and end position.
 */
package com.ibm.tpf.lpex.templates;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexMarkListener;
import com.ibm.lpex.core.LpexView;

import java.util.StringTokenizer;

public class TPFTemplateVariable implements LpexMarkListener {

	/**
	 * The variable name, which is also the prefix of every mark name and the initial _value.
	 */
	protected String _name;
	protected int _line;
	/**
	 * A 1-based start column. updateForIndent shifts it, and resetMark moves it to the mark's
	 * actual start.
	 */
	protected int _position;
	/**
	 * Stays -1 until addMarkToView reads the id of the newly set mark.
	 */
	protected int _markId = -1;
	protected String _markName = "";
	/**
	 * The last text pushed to sibling marks. It starts as the name, so the first edit that changes
	 * the text is propagated.
	 */
	protected String _value;
	protected TPFTemplateCompletionProposal _proposal;
	/**
	 * While true, the change and delete callbacks clear the mark instead of syncing siblings.
	 */
	private boolean _contentAssistActive;

	public TPFTemplateVariable(TPFTemplateCompletionProposal proposal, String name, int line, int position)
	{
		_name = name;
		_line = line;
		_position = position;
		_value = name;
		_proposal = proposal;
	}
	
	public void addMarkToView(LpexView view)
	{
		// genMarkNum returns the first unused index, so a second placement of the same variable
		// gets "name.1".
		_markName = _name + "." + genMarkNum(view);
		int element = view.elementOfLine(_line);
		// The end column is inclusive, so a name of length 5 at position 10 is marked over columns
		// 10 to 14.
		view.doDefaultCommand("set mark." + _markName + " sticky " + element + " " + _position + " " + element + " " +(_position + getMarkLength()));
		// The id is queried right after the set command, so it refers to the mark just created;
		// the listener below needs it.
		_markId = view.queryInt("markId.");
		char style = '[';
		
		// initialize style to be used for marks
		style = initMarkStyle(view);
		
		view.doDefaultCommand("set markStyle." + _markName + " " + style);
		view.doDefaultCommand("set markHighlight." + _markName + " on");
		view.addLpexMarkListener(_markId, this);
	}
	
	public void clear(LpexView view)
	{
		view.doDefaultCommand("set mark." + _markName + " clear");
		view.removeLpexMarkListener(_markId, this);
	}
	
	private int genMarkNum(LpexView view)
	{
		int i = 0;
		// Probes mark.name.0, mark.name.1 and so on, and stops at the first index whose query
		// returns null.
		while(view.query("mark." + _name + "." + i) != null)
		{
			++i;
		}
		return i;
	}
	
	protected int getMarkLength()
	{
		// Subtracts one because the mark's end column is inclusive; the span then covers exactly
		// name.length() characters.
		return _name.length() - 1;
	}
	
	private String getMarkText(LpexView view)
	{
		String location = view.query("mark." + _markName);
		String result = "";
		if (location != null) {
			StringTokenizer markLocation = new StringTokenizer(location);
			markLocation.nextToken(); // dumps tag from tokenizer
			int startElement = Integer.parseInt(markLocation.nextToken());
			int startPosition = Integer.parseInt(markLocation.nextToken());
			int endElement = Integer.parseInt(markLocation.nextToken());
			int endPosition = Integer
					.parseInt(markLocation.nextToken());
			if (endElement == startElement) {
				String lineText = view.elementText(startElement);
				int tempEnd = endPosition;
				// Clamps the end to the line length, because a mark can extend past the text
				// actually on the line.
				if (lineText.length() < endPosition) {
					tempEnd = lineText.length();
				}
				// Converts 1-based inclusive positions to a substring range; start 3 and end 5
				// become substring(2, 5), which is characters 3 to 5.
				result = lineText.substring(startPosition - 1, tempEnd);
			} else
			{
				// For a mark that spans lines, only the remainder of the first line is returned.
				result = view.elementText(startElement).substring(startPosition - 1);
			}
		}
		return result;
	}
	
	public String getName()
	{
		return _name;
	}
	
	protected char initMarkStyle(LpexView view) {
		char style;
		// initialize the style value, check to make sure that our preferred style is in use
		if (view.query("styleAttributes.[") == null)
		{
			int element = view.elementOfLine(_line);
			LpexDocumentLocation location = new LpexDocumentLocation(element, 1);
			String currentStyle = view.query("style", location);
			// make sure the position in the current style is valid
			if (currentStyle.length() > _position)
			{
				char styleChar = currentStyle.charAt(_position);
				String currentColour = view.query("styleAttributes." + styleChar);
				view.doDefaultCommand("set styleAttributes.[ " + currentColour + " outline");
			}
		}
		// '[' is returned whether or not it was defined here.
		style = '[';
		return style;
	}

	public boolean isCursorAtEnd(LpexView view)
	{
		String location = view.query("mark." + _markName);
		LpexDocumentLocation cursor = view.documentLocation();
		if (location != null) {
			StringTokenizer markLocation = new StringTokenizer(location);
			markLocation.nextToken(); // dumps tag from tokenizer
			@SuppressWarnings("unused")
			int startElement = Integer.parseInt(markLocation.nextToken());
			@SuppressWarnings("unused")
			int startPosition = Integer.parseInt(markLocation.nextToken());
			int endElement = Integer.parseInt(markLocation.nextToken());
			int endPosition = Integer
					.parseInt(markLocation.nextToken());
			// True only when the cursor sits one column past the inclusive end; for an end of 14,
			// that means the cursor is at 15.
			if (cursor.element == endElement && cursor.position == endPosition + 1)
			{
				return true;
			}
			return false;
		}
		return false;
	}
	
	public boolean isCursorAtStart(LpexView view)
	{
		String location = view.query("mark." + _markName);
		LpexDocumentLocation cursor = view.documentLocation();
		if (location != null) {
			StringTokenizer markLocation = new StringTokenizer(location);
			markLocation.nextToken(); // dumps tag from tokenizer
			int startElement = Integer.parseInt(markLocation.nextToken());
			int startPosition = Integer.parseInt(markLocation.nextToken());
			if (cursor.element == startElement && cursor.position == startPosition)
			{
				return true;
			}
			return false;
		}
		return false;
	}
	
	public boolean isCursorIn(LpexView view)
	{
		String location = view.query("mark." + _markName);
		LpexDocumentLocation cursor = view.documentLocation();
		if (location != null) {
			StringTokenizer markLocation = new StringTokenizer(location);
			markLocation.nextToken(); // dumps tag from tokenizer
			int startElement = Integer.parseInt(markLocation.nextToken());
			int startPosition = Integer.parseInt(markLocation.nextToken());
			int endElement = Integer.parseInt(markLocation.nextToken());
			int endPosition = Integer
					.parseInt(markLocation.nextToken());
			// On the start line, the cursor must be at or after the start. If the mark is
			// single-line, it must also be at most one column past the end.
			if (startElement == cursor.element)
			{
				if (cursor.position >= startPosition && (endElement != startElement || cursor.position <= endPosition + 1))
				{
					return true;
				}
				return false;
			}
			// Lines strictly between the start and end lines count as inside whatever the column.
			if (startElement < cursor.element && endElement > cursor.element)
			{
				return true;
			} else
			if (endElement == cursor.element){
				if (cursor.position <= endPosition + 1)
				{
					return true;
				}
				return false;
			}
		}
		return false;
	}
	
	public boolean isEmpty(LpexView view)
	{
		String currentText = getMarkText(view);
		// A mark counts as empty only when its text is exactly one whitespace character; a
		// zero-length text returns false.
		if (currentText.length() == 1 && currentText.trim().length() == 0)
		{
			return true;
		}
		return false;
	}
	
	private boolean isOnlyMark(LpexView view)
	{
		return _proposal.isOnlyMark(this);
	}
	
	public void jump(LpexView view)
	{
		// Clears any existing block before moving the cursor to the mark, so the selection built
		// below starts fresh.
		view.doDefaultCommand("block clear");
		view.doDefaultCommand("locate mark " + _markName);
		String location = view.query("mark." + _markName);
		if (location != null) {
			StringTokenizer markLocation = new StringTokenizer(location);
			markLocation.nextToken(); // dumps tag from tokenizer
			int startElement = Integer.parseInt(markLocation.nextToken());
			int startPosition = Integer.parseInt(markLocation.nextToken());
			int endElement = Integer.parseInt(markLocation.nextToken());
			int endPosition = Integer
					.parseInt(markLocation.nextToken());
			// TODO: handle marks that span multiple lines
			if (startElement == endElement){
				// Extends the block one column per character from start to end inclusive,
				// selecting the whole mark. A multi-line mark is left without a selection.
				for (int i = startPosition; i <= endPosition; i++)
				{
					view.doDefaultCommand("action blockMarkRight");
				}
			}
		}
	}
	
	public void markChanged(LpexView view, int markId) {
		if (_contentAssistActive)
		{
			clear(view);
		} else
		{
			// The owning proposal decides whether sibling marks need to be synced.
			if (isOnlyMark(view) == false)
			{
				syncOtherMarkText(view);
			}
		}
		// refresh the display
		view.doCommand("screenShow view");
	}
	
	public void markDeleted(LpexView lpexView, int markId) {
		// restore view if content assist active
		if (_contentAssistActive)
		{
			clear(lpexView);
		}
		// reset mark
		else
		{
			// Re-creates the mark first, then runs the change handling so siblings get the current
			// text.
			resetMark(lpexView);
			markChanged(lpexView, markId);
		}
	}
	
	private boolean markExists(LpexView view, int i)
	{
		if (view.query("mark." + _name + "." + i) != null)
		{
			return true;
		}
		return false;
	}
	
	protected void resetMark(LpexView view)
	{
		resetMark(view, false);
	}
	
	
	protected void resetMark(LpexView view, boolean shrink)
	{
		String location = view.query("mark." + _markName);
		// The mark is cleared before being re-set. If it no longer exists, a single-column mark is
		// rebuilt at _line/_position.
		view.doDefaultCommand("set mark." + _markName + " clear");
		if (location == null)
		{
			int element = view.elementOfLine(_line);
			view.doDefaultCommand("set mark." + _markName + " sticky " + element + " " + _position + " " + element + " " + _position);
		} else
		{
			StringTokenizer markLocation = new StringTokenizer(location);
			markLocation.nextToken(); // dumps tag from tokenizer
			int startElement = Integer.parseInt(markLocation.nextToken());
			int startPosition = Integer.parseInt(markLocation.nextToken());
			int endElement = Integer.parseInt(markLocation.nextToken());
			int endPosition = Integer
					.parseInt(markLocation.nextToken());
			_position = startPosition;
			if (shrink)
			{
				// Shrinking drops one column from the inclusive end.
				endPosition--;
			}
			view.doDefaultCommand("set mark." + _markName + " sticky" + " " + startElement + " " + startPosition + " " + endElement + " " + endPosition);
		}

		// Setting the mark again gives it a new id, so the listener is moved from the old id to
		// the new one.
		view.removeLpexMarkListener(_markId, this);
		_markId = view.queryInt("markId.");
		view.addLpexMarkListener(_markId, this);
		view.doDefaultCommand("set markStyle." + _markName + " " + '[');
		view.doDefaultCommand("set markHighlight." + _markName + " on");
	}
	
	private void resetMarkText(LpexView view, int i, String currentText)
	{
		// get the other mark from the view
		String markName = _name + "." + i;
		String location = view.query("mark." + markName);
		// Skips missing marks and this variable's own mark.
		if (location != null && !markName.equals(_markName)){
			StringTokenizer markLocation = new StringTokenizer(location);
			markLocation.nextToken(); // dumps tag from tokenizer
			
			int startElement = Integer.parseInt(markLocation.nextToken());
			int startPosition = Integer.parseInt(markLocation.nextToken());
			int endElement = Integer.parseInt(markLocation.nextToken());
			int endPosition = Integer
					.parseInt(markLocation.nextToken());
			// set its text to be the new text
			// TODO handle multi-line marks
			if (startElement == endElement){
			
				String markText = view.elementText(startElement).substring(startPosition - 1, endPosition);
				if (!markText.equals(currentText))
				{
					LpexDocumentLocation lpexMarkLocation = new LpexDocumentLocation(startElement, startPosition);
					// A positive length means the new text is longer. For example, "abcd" over
					// "ab" gives length 2: "ab" is replaced and "cd" is inserted at start+2.
					int length = currentText.length() - markText.length();
					if (length <= 0)
					{
						view.doDefaultCommand(lpexMarkLocation, "replaceText " + currentText);
						// if block is smaller, delete excess char(s)
						if (length < 0)
						{
							// For "a" over "abc", length is -2: after the replace, 2 characters
							// are deleted and the mark end moves back by 2.
							view.doDefaultCommand(lpexMarkLocation, "deleteText " + (length * -1));
							// shrink mark to compensate
							view.doDefaultCommand("set mark." + markName + " sticky " + startElement + " " + startPosition + " " + endElement + " " + (endPosition + length));
						}
					}
					// if block is longer, expand mark to compensate
					else
					{
						int newLength = currentText.length() - length;					
						view.doDefaultCommand(lpexMarkLocation, "replaceText " + currentText.substring(0, newLength));
						view.doDefaultCommand(new LpexDocumentLocation(startElement, startPosition + newLength), "insertText " + currentText.substring(newLength));
						// Moves the sibling's end column by the size difference so the mark still
						// covers exactly the new text.
						view.doDefaultCommand("set mark." + markName + " sticky " + startElement + " " + startPosition + " " + endElement + " " + (endPosition + length));
					}
				}
			}
		}
	}
	
	protected void syncOtherMarkText(LpexView view)
	{
		// get new value from current mark
		String currentText = getMarkText(view);
		// Runs before the comparison, so the mark and its listener are renewed even when the text
		// is unchanged.
		resetMark(view);
		if (!currentText.equals(_value))
		{
			// synchronize the other marks of this variable
			_value = currentText;
			int i = 0;
			// Visits indices 0, 1, 2 and so on until the first missing mark. Marks at indices
			// after a gap are not reached.
			while(markExists(view, i))
			{
				resetMarkText(view, i, currentText);
				i++;
			}
		}
		
	}
	
	public void updateForIndent(int indent)
	{
		// Used when the inserted template is indented, so the mark is created at the shifted
		// column.
		_position += indent;
	}
	
	public void setContentAssistActive(boolean value, LpexView view)
	{
		// Turning content assist on is only recorded while the cursor is inside this mark; turning
		// it off is always recorded.
		if (isCursorIn(view) || value == false)
		{
			_contentAssistActive = value;
		}
	}
	
	public LpexDocumentLocation getStartLocation(LpexView view)
	{
		String location = view.query("mark." + _markName);
		if (location != null) {
			StringTokenizer markLocation = new StringTokenizer(location);
			markLocation.nextToken(); // dumps tag from tokenizer
			int startElement = Integer.parseInt(markLocation.nextToken());
			int startPosition = Integer.parseInt(markLocation.nextToken());
			return new LpexDocumentLocation(startElement, startPosition);
		}
		// Null when the mark no longer exists in the view.
		return null;
	}
}
