package com.ibm.tpf.lpex.templates;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;

/**
 * Represents the variable which always be placed at the user's cursor position when the template is inserted.
 */
public class TPFTemplateCursorVariable extends TPFTemplateVariable
{
	
	/**
	 * An instance of <code>TPFTemplateCursorVariable.CursorPainter</code> used to draw the cursor position indicator. 
	 */
	CursorPainter _cursorPainter = null;
	
	/**
	 * This class is responsible for painting the cursor position indicator. 
	 */
	class CursorPainter implements PaintListener 
	{
		private LpexView _view;
		
		private Color _cursorColor;
		private DisposeListener _disposeListener;
		// 2D Graphics style variables
		private int _cursorStyle = SWT.LINE_SOLID;
		private int _cursorWidth = 2;
		// RGB values
		protected int _R = 0;
		protected int _G = 128;
		protected int _B = 0;
    	
		//Variables representing the (x, y) coordinates of the cursor position.
		int oldX = -1;
		int oldY = -1;
		
	    /**
	     * Constructs a new CursorPainter for the given variable name in the given view. 
	     * @param name - the variable name of the variable we are painting
	     * @param view - the view the TPFTemplateVariable exists in
	     */
		public CursorPainter(String name, final LpexView view)
    	{
    		// This assigns the enclosing variable's mark name, which both coordinate queries below
    		// use to find the mark.
    		_markName=name;
    		_view=view;
    	    // dispose objects when the viewer is closed
			_view.window().textWindow().addDisposeListener(
				_disposeListener = new DisposeListener()
				{
					// SWT colors hold native resources, so the lazily created color is released
					// when the text window is disposed.
					public void widgetDisposed(DisposeEvent e)
					{
						// The color exists only after the first paint, so it may still be null
						// here.
						if(_cursorColor != null) {
							_cursorColor.dispose();
						}
					}
				}				
			);

    	}

		/**
	     * Draws the cursor position indicator, if it is within the template.
	     * Note: This will be invoked whenever any part of the screen is re-painted. 
	     * 
	     * @param pe - the <code>PaintEvent</code>
	     */
	    public void paintControl(PaintEvent pe) 
	    {
			int y;
			int x;
			// The color is created on the first paint, because the display is reached through the
			// view.
			initColors();
	    	int height = _view.queryInt("rowHeight");
    		pe.gc.setForeground(_cursorColor);
    		pe.gc.setLineStyle(_cursorStyle);
    		pe.gc.setLineWidth(_cursorWidth);
    		
    		x=getCursorXPosition();
			y=getCursorYPosition();
			
			// Either coordinate being -1 means the mark no longer exists.
			if (x!=-1 && y!=-1)
			{
    			// This draws a vertical bar one row tall, starting at the top of the mark's row.
    			pe.gc.drawLine(x, y, x, y + height);
			}
			else
			{
				// When the mark is gone, the listener removes itself and redraws, which erases the
				// last bar drawn.
				stopPainting();
			}
	    }
	    
	     
	    /**
	     * Calculates and returns the cursor y-coordinate.
	     * 
	     * @return the y-coordinate of the cursor or -1, if it is not in the template 
	     */
	    private int getCursorYPosition()
	    {
			String markLocation;
			LpexDocumentLocation location ;
			int rowHeight;
			int rows;
			int y=0;
		
			markLocation = _view.query("mark."+_markName);
			if(markLocation!=null)
			{
				StringTokenizer tok = new StringTokenizer(markLocation);
				// The first token is skipped, and the next two are the mark's start element and
				// position.
				tok.nextToken();
				location = new LpexDocumentLocation(Integer.parseInt(tok.nextToken()), Integer.parseInt(tok.nextToken()));
				
				rowHeight = _view.queryInt("rowHeight");
				rows = _view.queryInt("rows");
		
				// This walks the visible rows from the bottom up, so rows ends as the 1-based row
				// holding the mark's element. If no row matches, rows ends at 0 and y becomes
				// -rowHeight, above the window. For example, row 3 with rowHeight 16 gives y = 32.
				for(int i = rows; i>0 ; i--)
				{
					if(_view.elementOfRow(i)==location.element)
						break;
					rows--;
				}
				y+=(rows-1)*rowHeight;
			}
			else
			{
				y=-1;
			}
			return y;
	    }
	    
	    /**
	     * Calculates and returns the cursor x-coordinate.
	     * 
	     * @return the x-coordinate of the cursor or -1, if it is not in the template 
	     */
	    private int getCursorXPosition()
	    {
			String markLocation;
			LpexDocumentLocation location ;
			int pixelPosition;

			markLocation = _view.query("mark."+_markName);
			if(markLocation!=null)
			{
				StringTokenizer tok = new StringTokenizer(markLocation);
				tok.nextToken();
				location = new LpexDocumentLocation(Integer.parseInt(tok.nextToken()), Integer.parseInt(tok.nextToken()));
				
				// The pixel position is relative to the text. This adds the prefix and expand/hide
				// areas and subtracts the horizontal scroll, so 40 + 50 + 10 - 20 gives x = 80.
				pixelPosition = _view.queryInt("pixelPosition", location);
				// A negative position is returned unadjusted, so -1 still stops painting.
				if(pixelPosition>=0)
				{
					pixelPosition+=_view.queryInt("prefixAreaWidth");
					pixelPosition+=_view.queryInt("expandHideAreaWidth");
					pixelPosition-=_view.queryInt("scroll");					
				}

			}
			else
			{
				pixelPosition=-1;
			}
			return pixelPosition;
	    }
  	
	    /**
	     * Initialize the color variable, to allow for special colors
	     */
    private void initColors()
    {
    	if(_cursorColor == null)
    		_cursorColor = new Color(_view.window().getDisplay(), _R, _G, _B);
    }
    
    /**
     * Manually removes the paint listener and re-draws the text window.
     * After the re-draw, the last template indicator will refresh and disappear
     * We need to do this because we don't always find out about changes to the
     * cursor state of a template.
     */
    public void stopPainting() {
		_view.window().textWindow().removePaintListener(this);
		_view.window().textWindow().removeDisposeListener(_disposeListener);
		if(_cursorColor != null) {
			_cursorColor.dispose();
			_cursorColor = null;
		}
		_view.window().textWindow().redraw();
    }
    }

	
		
    /**
     * Constructs a new <code>TPFTemplateCursorVariable</code>
     *  
     * @param proposal -  the associated <code>TPFTemplateCompletionProposal</code>
     * @param line - the line the variable starts on
     * @param position - the position within the variable
     */
	public TPFTemplateCursorVariable(TPFTemplateCompletionProposal proposal, int line, int position) 
	{
		// Call parent constructor with the var name "cursor"
		super(proposal, "cursor", line, position);
	}
  
	/**
	 * Remove variables from this variable associated with completing the content assist
	 * @param view - the view the variable exists in
	 */
	private void clearTemplate(LpexView view) 
	{
		// The template is cleared and the view reset before the indicator is removed.
		_proposal.clearTemplate(view);
		_proposal.resetLpexView(view);
		if (_cursorPainter != null)
			_cursorPainter.stopPainting();
		}
	/**
	 * A "cursor" variable does not need a length. It exists at a specific character position
	 * Return 0 as a length.
     *
	 */
	protected int getMarkLength() 
	{
		// A zero length makes the mark cover a single character position.
		return 0;	
	}	
	
	/**
	 * Moves the cursor to the location of this TPFTemplateVariable and clears the mark.
	 * @param view - the view the variable exists in
	 */
	public void jump(LpexView view)
	{
		String markLocation;
		StringTokenizer tokenizer;
		LpexDocumentLocation location;
		
		// Locating the mark first lets documentLocation serve as the fallback when the mark query
		// has fewer tokens.
		view.doDefaultCommand("locate mark "+_markName);
		location = view.documentLocation();
		markLocation = view.query("mark."+_markName);
	
	    tokenizer = new StringTokenizer(markLocation);
	    if (tokenizer != null)
	    {
	    	// This skips the type and the start element and position, so the jump target is the
	    	// mark's end element and position.
	    	if(tokenizer.hasMoreTokens())
	    		tokenizer.nextToken();
	    	if(tokenizer.hasMoreTokens())
	    		tokenizer.nextToken();
	    	if(tokenizer.hasMoreTokens())
	    		tokenizer.nextToken();
	    	if(tokenizer.hasMoreTokens())
	    	    location.element = Integer.parseInt(tokenizer.nextToken());
	    	if(tokenizer.hasMoreTokens())
	    	    location.position = Integer.parseInt(tokenizer.nextToken());
	    }
		
     	// This undoes the +1 that the TPFTemplateEndVariable constructor adds to its position.
     	if(this instanceof TPFTemplateEndVariable)
     		location.position--;
		view.doDefaultCommand("block clear");
		view.jump(location);
	}
	
	/**
	 * Called when the mark is changed. Unless <code>onlyMoved</code> reports true,
	 * the template is automatically removed.
	 * @param view - the view the mark is in
	 * @param markType - the mark type
	 */
	public void markChanged(LpexView view, int markType)
	{
		// The template is cleared only when onlyMoved reports false, meaning the mark is still a
		// single position on the original line and position, over a whitespace character.
		if(!onlyMoved(view))
			clearTemplate(view);		
	}

	/**
	 * Called when the mark is deleted. Clears the template.
	 * @param view - the view the mark is in
	 * @param markType - the mark type
	 */
	public void markDeleted(LpexView view, int markType)
	{
		clearTemplate(view);		
	}
	
	/**
	 * Compares the mark's current location with the variable's original line and position
	 * @param view
	 * @return true if the mark differs from its original single-character position, false otherwise
	 */
	private boolean onlyMoved(LpexView view)
	{
		String markLocation;
		StringTokenizer tok;
		int startElementNumber;
		int startPositionNumber;
		int endElementNumber;
		int endPositionNumber;
		int element;
		String markCharacter;
		
	    markLocation = view.query("mark."+_markName);
	    if(markLocation != null) {
		    tok = new StringTokenizer(markLocation);
		    
		    tok.nextToken();
			startElementNumber = Integer.parseInt(tok.nextToken());
			startPositionNumber = Integer.parseInt(tok.nextToken());
			endElementNumber = Integer.parseInt(tok.nextToken());
			endPositionNumber = Integer.parseInt(tok.nextToken());
			
			
			// This is the whole element text. Positions are 1-based, so the length check keeps
			// charAt in range and treats a position past the end as moved.
			markCharacter = view.elementText(startElementNumber);
			element = view.elementOfLine(_line);
			if(startElementNumber != element ||
			   startElementNumber != endElementNumber ||
			   startPositionNumber != endPositionNumber ||
			   startPositionNumber != _position ||
			   markCharacter.length()<=startPositionNumber-1 ||
			   !Character.isWhitespace(markCharacter.charAt(startPositionNumber-1)))
			{
				return true;
			}
			return false;
	    }
	    // Without a mark this reports false, so markChanged clears the template.
	    return false;
	}

	/**
	 * Set the style marker for the mark
	 * @param view - the view the mark is in
	 * @return the character for the mark type
	 */ 
	protected char initMarkStyle(LpexView view) 
	{
		return '{';	
	}

	/**
	 * Adds the mark for this variable to the view
	 * @param view - the view to add the mark to
	 */
	public void addMarkToView(LpexView view)
	{
		super.addMarkToView(view);
		// The guard keeps each variable to one paint listener, and the redraw shows the indicator
		// at once.
		if(_cursorPainter == null) 
		{
			_cursorPainter = new CursorPainter(_markName, view);
			view.window().textWindow().addPaintListener(_cursorPainter);
			view.window().textWindow().redraw();
		}
	}
}
