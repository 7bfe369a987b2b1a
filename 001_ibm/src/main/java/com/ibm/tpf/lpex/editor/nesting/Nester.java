/*
 * Draws nesting swatches, which are vertical bars with hooks and arrows, in the prefix area margin
 * of an LPEX view whose parser implements INestingParser. A static map ties each view to one
 * Nester, and install either creates it or refreshes the existing one. Each Nester asks the parser
 * of a second view, _viewNewCopy, for matching locations and turns them into a list of Extent line
 * ranges. Painting is double-buffered: paint events and the per-view shown job post
 * doubleBufferPaint to the UI thread, which draws the extents into an off-screen image and copies
 * it onto the text window. The nester also wraps the view's "set" command and changes prefix area
 * settings, and uninstall restores the values it saved.
 */
package com.ibm.tpf.lpex.editor.nesting;

import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.core.LpexWindow;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

class Nester extends LpexViewAdapter implements DisposeListener, PaintListener {
	/**
	 * One matched construct. Its element numbers are turned into lines when it is built, and
	 * nestingLevel sets how far right its bar is drawn.
	 */
	class Extent {
		Extent(int startElement, int endElement, int nestingLevel, RGB validColor, RGB invalidColor) {
			startLine = _view.lineOfElement(startElement);
			endLine = _view.lineOfElement(endElement);
			// An end line of 0 is taken as having no end. The extent then runs one line past the
			// last line and is marked bad, which makes doPaint use the invalid colour.
			if (endLine == 0) {
				endLine = _view.queryInt("lines") + 1;
				bad = true;
			}
			this.nestingLevel = nestingLevel;
			this.validColor = validColor;
			// Defaults apply when the parser supplies no colour: dark blue for valid extents and
			// red for invalid ones.
			if (this.validColor == null)
				this.validColor = new RGB(0, 0, 128);
			this.invalidColor = invalidColor;
			if (this.invalidColor == null)
				this.invalidColor = new RGB(255, 0, 0);
		}

		int startLine;
		int endLine;
		int nestingLevel;
		boolean bad;
		RGB validColor, invalidColor;

	}

	/**
	 * Wraps the view's original set command. It intercepts prefixArea changes made by others while
	 * the nester needs the area shown, and passes every other set command to the wrapped command.
	 */
	class SetCommand implements LpexCommand {
		public SetCommand(LpexCommand command) {
			_cmd = command;
		}

		public boolean doCommand(LpexView lpexView, String parameters) {
			StringTokenizer st = new StringTokenizer(parameters);
			if (st.countTokens() == 2) {
				String parm = st.nextToken();
				// _nesterPrefix is true only while the nester issues its own set prefixArea, so
				// those calls go straight through to the original command.
				if (!_nesterPrefix && parm.equals("prefixArea")) {
					String value = st.nextToken();
					// Turning the area on puts back any saved prefixAreaText and drops the saved
					// state, then falls through so the original command really turns the area on.
					if (value.equals("on")) {
						if (_initPrefixAreaText != null)
							_view.doCommand("set prefixAreaText " + _initPrefixAreaText);
						_initPrefixArea = null;
						_initPrefixAreaText = null;
					} else if (value.equals("off")) {
						if (_initPrefixArea == null || !_initPrefixArea.equals(value))
							_initPrefixArea = value;
						if (_initPrefixAreaText == null)
							_initPrefixAreaText = _view.query("prefixAreaText");
						_view.doCommand("set prefixAreaText none");
						return true;
					}
				}
			}
			return _cmd.doCommand(lpexView, parameters);
		}

		private LpexCommand _cmd;
	}

	/**
	 * Refills the copy view with the edited view's text (delete every element, insert one, insert
	 * the text) and reparses it. Clearing _validExtents stops getExtents() from returning early.
	 * Everything is done under a lock on the copy, so two refills cannot interleave.
	 */
	static void forceExtentUpdate(LpexView view) {
		LpexParser parser = view.parser();
		// only update if the parser is a nesting parser
		if (parser instanceof INestingParser) {
			Nester nester = getNester(view);
			if (nester != null) {
				synchronized (nester._viewNewCopy) {
					nester._viewNewCopy.doDefaultCommand(new LpexDocumentLocation(1, 1), "delete " + nester._viewNewCopy.elements());
					nester._viewNewCopy.doDefaultCommand(new LpexDocumentLocation(1, 1), "insert");
					nester._viewNewCopy.doDefaultCommand(new LpexDocumentLocation(1, 1), "insertText " + view.text());
					nester._viewNewCopy.doDefaultCommand("parse");
					nester._validExtents = false;
				}
			}
		}
	}

	/**
	 * Reuses an existing nester for the view, or creates one. The loop ends on success, on an
	 * exception (the next parse installs again), on cancellation, or once the window is gone.
	 */
	static void install(LpexView view, IProgressMonitor monitor) {
		if (view == null || view.window() == null)
			return;
		if (view.isDisposed())
			return;
		LpexParser parser = view.parser();
		// only install if the parser is a nesting parser
		if (parser instanceof INestingParser) {
			boolean tryAgain = true;
			while (tryAgain){
				if (monitor.isCanceled())
					return;
				try{
					Nester nester = getNester(view);
					if (nester != null) {
						// The existing nester takes this call's monitor, so cancelling this
						// install also stops its getExtents pass.
						nester._monitor = monitor;
						nester.initTransients();
						nester.getExtents();
						// show the updated extents from the UI thread
						view.window().getDisplay().syncExec(new Runnable() {
							public void run() {
								nester.shown(view);
							}
						});
					} else {
						// The constructor registers itself in _nesters, so later installs for this
						// view take the branch above.
						new Nester(view, monitor);
					}
					tryAgain = false;
				} catch(Exception e) {
					tryAgain = false;
				} 
				//stop if the view is disposed or closed 
				if (view == null  || view.window() == null || view.window().isDisposed())
					tryAgain = false;
			}
		}
	}

	/**
	 * Every access to _nesters is locked because install and the shown job may run off the UI
	 * thread.
	 */
	static Nester getNester(LpexView view) {
		synchronized (_nesters) {
			return _nesters.get(view);
		}
	}

	static void uninstall(LpexView view) {
		Nester nester = getNester(view);
		if (nester != null) {
			nester.uninstall();
		}
	}

	/**
	 * Colours made by getColor, keyed by RGB.toString(); uninstall disposes all of them.
	 */
	HashMap<String,Color> _colorMap = new HashMap<String,Color>();
	Image _image;
	/**
	 * Stays null until the first getExtents() call, then is cleared and refilled in place.
	 */
	ArrayList<Extent> _extents = null;
	/**
	 * Becomes true only after a full getExtents pass that no monitor cancelled. It is cleared when
	 * the margin, colours or copied text change.
	 */
	protected boolean _validExtents = false;
	static HashMap<LpexView,Nester> _nesters = new HashMap<LpexView,Nester>();
	/**
	 * One reusable Job per view. shown cancels and joins it before handing it out again.
	 */
	protected static HashMap<LpexView,Job> _shownjobList = new HashMap<LpexView,Job>();
	/**
	 * _view is the edited view; _viewNewCopy is the separate view whose parser is queried for
	 * nesting matches.
	 */
	LpexView _view, _viewNewCopy;
	/**
	 * Pixels per nesting level. Both the bar x position and the margin width in getMargin use it.
	 */
	private final static int LEVELINDENT = 3;
	final static int INDENT = 0;
	private boolean _firstPaint = false;
	/**
	 * A non-null value means the nester changed that setting and uninstall must put this value
	 * back.
	 */
	String _initPrefixArea, _initPrefixAreaText, _initPrefixAreaMargin;
	private IProgressMonitor _monitor;
	private boolean _changed = false;
	/**
	 * Monitor of the shown job that is currently running. Painting loops and getExtents stop early
	 * once it is cancelled.
	 */
	private IProgressMonitor _monitor2;
	int count = 0;
	private boolean _nesterPrefix;
	LpexCommand _initParseCommand;
	Color _backgroundColor;

	private Nester(LpexView view, IProgressMonitor monitor) {
		final Nester instance = this;
		_monitor = monitor;
		
		// The copy view is built on the UI thread, and its result is read back after syncExec
		// returns.
		ViewRunnable viewR = new ViewRunnable(view);
		view.window().getDisplay().syncExec(viewR);
		_viewNewCopy = viewR._view;
		
		_view = view;
		synchronized (_nesters) {
			_nesters.put(_view, this);
		}
		_view.addLpexViewListener(this);

		// SWT listeners are added on the display thread, as SWT requires for widget access.
		_view.window().getDisplay().syncExec(new Runnable() {
			public void run() {
				_view.window().textWindow().addDisposeListener(instance);
				_view.window().textWindow().addPaintListener(instance);
			}
		});

		_view.setOwnerDrawMargin(true);
		// With the prefix area off, the user's setting and text are saved and the text is hidden;
		// initTransients then turns the area on.
		if ("off".equals(_view.query("current.prefixArea"))) {
			_initPrefixArea = _view.query("prefixArea");
			_initPrefixAreaText = _view.query("prefixAreaText");
			_view.doCommand("set prefixAreaText none");
		}

		// set the prefixAreaMargin so that the swatch starts to the right of
		// the line numbers
		int margin = getMargin(_view);
		// The margin is only ever widened here, and the old value is kept for uninstall. Example:
		// a parser with 4 levels needs 2 + 5*3 = 17 pixels.
		if (_view.queryInt("current.prefixAreaMargin") < margin) {
			_initPrefixAreaMargin = _view.query("prefixAreaMargin");
			_view.doCommand("set prefixAreaMargin " + margin);
		}
		// define a set command in order to know when the prefix area or its
		// margin change
		LpexCommand set = _view.command("set");
		// This check stops a second SetCommand from wrapping the first when one is already
		// defined.
		if (!(set instanceof SetCommand))
			_view.defineCommand("set", new SetCommand(set));

		initTransients();
		// Extents are computed only for non-empty text; an empty view waits for a later install or
		// shown event.
		if (_view.text() != null && view.text().length() > 0)
			getExtents();
	}

	/**
	 * Handles this event type, notifying the listener that this view
	 * has been disposed. Uninstalls this nester.
	 * @param view the <code>LpexView</code> that is the target of the
	 *        event.  
	 */
	public void disposed(LpexView view) {
		uninstall();
	}

	/**
	 * Draws every extent that overlaps the visible rows into gc, moving everything up by shift
	 * pixels.
	 */
	void doPaint(GC gc, int shift) {
		if (_firstPaint == false) {
			if (_extents == null || _extents.size() == 0 || _validExtents == false)
				return;
		}
		int margin = getMargin(_view);
		int rows = _view.queryInt("rows");
		// top starts beyond the last line so that the first visible document line lowers it.
		int firstRow =_view.linesBeforeStart() + _view.linesAfterEnd();
		/*
		 * Initialize the top of the range to the last line
		 */
		int top = _view.queryInt("lines") + 1 - firstRow;
		int bottom = 0;
		for (int i = 1; i <= rows && !isMonitor2Canceled(); i++) {
			int element = _view.elementOfRow(i);
			// Rows with no element, and show elements, are skipped so that only document lines
			// count.
			if ((element == 0) || _view.show(element) == true) 
				continue;
			int line = _view.lineOfElement(element);
			if (line < top)
				top = line;
			if (line > bottom)
				bottom = line;
		}
		// No visible document lines means there is nothing to draw.
		if (bottom == 0)
			return;
		int rowHeight = _view.queryInt("rowHeight");
		int prefixAreaMargin = _view.queryInt("current.prefixAreaMargin");
		int height = _view.window().textWindow().getSize().y;
		for (int e = 0; e < _extents.size() && !isMonitor2Canceled(); e++) {
			Extent extent = _extents.get(e);
			int startLine = extent.startLine;
			int endLine = extent.endLine;
			if (startLine > bottom || endLine < top)
				continue;
			int start = -1;
			int end = -1;
			boolean realStart = false;
			boolean realEnd = false;
			// Rows count from 1, while start and end are 0-based row offsets. If startLine has
			// scrolled above the window, start is the first visible row inside the range and
			// realStart stays false.
			for (int i = 1; i <= rows && !isMonitor2Canceled(); i++) {
				int element = _view.elementOfRow(i);
				if ((element == 0) || _view.show(element) == true) 
					continue;
				int line = _view.lineOfElement(element);
				if (line == startLine) {
					start = i - 1;
					realStart = true;
				} else if (line > startLine && start == -1 && line <= endLine) {
					start = i - 1;
					end = start;
					realEnd = (line == endLine);
				}
				if (line > endLine)
					break;
				else if (line == endLine) {
					end = i - 1;
					realEnd = true;
					break;
				} else if (line < endLine && start != -1)
					end = i - 1;
			}
			if (start < 0 || isMonitor2Canceled())
				continue;
			int y = start * rowHeight - shift;
			if (y >= height)
				continue;
			int h = (end - start + 1) * rowHeight;
			// Real ends begin and finish at mid-row. Example: rowHeight 16, rows 2 to 5, both
			// real: y = 32 + 8 = 40 and h = 64 - 16 = 48, so the bar spans 40 to 88.
			if (realStart) {
				y += rowHeight / 2;
				h -= rowHeight / 2;
			}
			if (realEnd)
				h -= rowHeight / 2;
			gc.setForeground(extent.bad ? getColor(extent.invalidColor) : getColor(extent.validColor));
			// Example: margin 17, prefixAreaMargin 17, level 1 gives x = 17 - 17 - 1 + 3 = 2, and
			// the hook below is 17 - 2 - 3 = 12 pixels long.
			int x = prefixAreaMargin - margin - 1 + extent.nestingLevel * LEVELINDENT;
			gc.drawLine(x, y, x, y + h);
			// Each hook runs from the bar to 3 pixels short of the image's right edge, so deeper
			// levels get shorter hooks.
			int hook = prefixAreaMargin - x - 3;
			if (realStart) {
				// draw a hook at top
				gc.drawLine(x, y, x + hook, y);
				// horizontal arrow
				gc.drawLine(x + hook - 2, y - 2, x + hook + 1, y);
				gc.drawLine(x + hook - 2, y + 2, x + hook + 1, y);
			}

			if (realEnd) {
				// draw hook at bottom
				gc.drawLine(x, y + h, x + hook, y + h);
				// horizontal arrow
				gc.drawLine(x + hook - 2, y + h - 2, x + hook + 1, y + h);
				gc.drawLine(x + hook - 2, y + h + 2, x + hook + 1, y + h);
			}
		}
	}

	/**
	 * Check to see whether the colours have changed in the nesting language.
	 */ 
	private boolean isColoursUpdated()
	{
		LpexParser parser = _view.parser();
		boolean result = false;
		if (parser instanceof INestingParser)
		{
			result = ((INestingParser) parser).isColorsUpdated();
			((INestingParser) parser).setColorsUpdated(false);
		}
		return result;
	}

void doubleBufferPaint(PaintEvent e) {
	if (_validExtents == false && !_firstPaint) {
		return;
	}

	if (_view == null || _view.isDisposed())
		return;

	boolean refreshView = false;
	if (_firstPaint == true) {
		refreshView = true;
	}

	LpexWindow lpexWindow = _view.window();
	if (lpexWindow == null)
		return;
	int prefixAreaWidth = _view.queryInt("prefixAreaWidth");
	if (prefixAreaWidth == 0)
		return;
	if (isMonitor2Canceled())
		return;
	int rowHeight = _view.queryInt("rowHeight");
	int rows = _view.queryInt("rows");
	int shift = 0;
	// Trailing rows with no element are trimmed, so the image covers only filled rows.
	while (rows > 0 && _view.elementOfRow(rows) == 0) {
		rows--;
	}
	// When row 1 has no element, that row is dropped and the image is drawn one row lower.
	if (rows > 0 && _view.elementOfRow(1) == 0) {
		rows--;
		shift += rowHeight;
	}
	if (rows == 0)
		return;
	int height = rows * rowHeight;
	if (isMonitor2Canceled())
		return;
	int prefixAreaMargin = _view.queryInt("current.prefixAreaMargin");
	// The cached image is reused while its width and height match, and rebuilt when either
	// changes.
	if (_image != null) {
		Rectangle r = _image.getBounds();
		if (r.width != prefixAreaMargin || r.height != height) {
			_image.dispose();
			_image = null;
		}
	}
	if (_image == null)
		_image = new Image(lpexWindow.getDisplay(), prefixAreaMargin, height);
	GC gc = null;
	try {
		gc = new GC(_image);
		gc.setBackground(_backgroundColor);
		// Filling with the prefix area background erases bars left over from the previous paint.
		gc.fillRectangle(0, 0, prefixAreaMargin, height);
		gc.setLineStyle(SWT.LINE_SOLID);
		gc.setLineWidth(1);
		doPaint(gc, shift);

		_firstPaint =false;
		// When called without an event, as the shown job does, drawing goes through a new GC on
		// the text window.
		GC g = e != null && !e.gc.isDisposed() ? e.gc : new GC(lpexWindow.textWindow());
		// The offset puts the image's right edge at the end of the prefix area, after the
		// expand/hide area.
		g.drawImage(_image, _view.queryInt("expandHideAreaWidth") + prefixAreaWidth - prefixAreaMargin, shift);
		gc.dispose();
		// A GC created here is disposed here. The event's own GC is not.
		if (e == null || g != e.gc)
			g.dispose();
		if (refreshView == true) {
			_view.doDefaultCommand("screenShow view");
		}
	} catch (Exception exc) {
		if (gc != null)
			gc.dispose();
		_image.dispose();
		_image = null;
		if (!isMonitor2Canceled()) {
			final PaintEvent event = e;
			lpexWindow.getDisplay().asyncExec(new Runnable() {
				public void run() {
					doubleBufferPaint(event);
				}
			});
		}
	}
}

/**
 * One Color is cached per RGB string, so repeated extents share a single native colour.
 */
private Color getColor(RGB rgb) {
	Color result = _colorMap.get(rgb.toString());
	if (result == null) {
		result = new Color(_view.window().getDisplay(), rgb.red, rgb.green, rgb.blue);
		_colorMap.put(rgb.toString(), result);
	}
	return result;
}

public void getExtents() {
	// Nothing is recomputed while the extents are valid and the copy has a parser.
	if (_validExtents && _viewNewCopy.parser() != null)
		return;
	if (_extents == null)
		_extents = new ArrayList<Extent>();
	else
		_extents.clear();
	// Element 0 as the start means the scan begins at the parser's first match. The end lies one
	// past the last element, and the outermost level is 1.
	getExtents(new LpexDocumentLocation(0, 1), new LpexDocumentLocation(_viewNewCopy.elements() + 1, 1), 1);
	// A cancelled pass leaves _validExtents false, so the next call recomputes from scratch.
	if (!_monitor.isCanceled() && !isMonitor2Canceled())
		_validExtents = true;
}

/**
 * Adds extents for each match between start and end at this level, then recurses into each matched
 * block one level deeper.
 */
void getExtents(LpexDocumentLocation start, LpexDocumentLocation end, int level) {
	LpexParser parser = _viewNewCopy.parser();
	if (parser instanceof INestingParser) {
		int numLevels = ((INestingParser) parser).getNumLevels();
		// Recursion stops once level exceeds the parser's level count.
		if (level > numLevels)
			return;
		LpexDocumentLocation top = null;
		if (start.element == 0)
			top = ((INestingParser) parser).getFirstMatchLocation();
		else
			top = ((INestingParser) parser).getNextMatchingLocation(start);
		LpexDocumentLocation newEnd = end;
		// An end at element 0 is replaced by the last element of the edited view.
		if (end.element == 0)
			newEnd = new LpexDocumentLocation(_view.elements(), 1);
		while (top != null && top.element < newEnd.element && !_monitor.isCanceled() && !isMonitor2Canceled()) {
			LpexDocumentLocation match = ((INestingParser) parser).match(top);
			// A match that is missing or lies beyond this range counts as a mismatch.
			boolean mismatch = (match == null || match.element > newEnd.element);
			// When an intermediate location matches the range's own end, the level drops by one,
			// and it stays lower for the rest of this loop.
			if (match != null && match.element == end.element && ((INestingParser) parser).isIntermediate(top))
				level--;
			// A match that lies beyond the range adds no extent.
			if (mismatch || level > numLevels) {
				// unmatched top: draw from top to end and do nothing else
				if (match == null)
					_extents.add(new Extent(top.element, newEnd.element, level, ((INestingParser) parser).getValidColor(top), ((INestingParser) parser).getInvalidColor(top)));
			} else {
				_extents.add(new Extent(top.element, match.element, level, ((INestingParser) parser).getValidColor(top), ((INestingParser) parser).getInvalidColor(top)));
				// The recursion scans from the element after top to the match, at one level
				// deeper.
				getExtents(new LpexDocumentLocation(top.element + 1, top.position), new LpexDocumentLocation(match), level + 1);
			}
			// The scan stops at a missing match; otherwise it goes on from the location after the
			// match.
			if (match == null || match.element == 0)
				break;
			top = ((INestingParser) parser).getNextMatchingLocation(match);
		}
	}
}

/**
 * Get the swatch margin. Enough space for the maximum nesting indentation and
 * hooks and arrows.
 */
private int getMargin(LpexView view) {
	LpexParser parser = view.parser();
	if (parser instanceof INestingParser)
		return 2 + (((INestingParser) parser).getNumLevels() + 1) * LEVELINDENT;
	else
		return 21;
}

void initTransients() {

	if (_backgroundColor != null)
		_backgroundColor.dispose();
	// Tokens 3, 4 and 5 of the prefix area style attributes are read as red, green and blue for
	// the background. The previous colour is disposed first.
	String[] ma = _view.query("styleAttributes.prefixArea").split(" ");
	_backgroundColor = new Color(_view.window().getDisplay(), Integer.parseInt(ma[3]), Integer.parseInt(ma[4]), Integer.parseInt(ma[5]));

	// A margin that differs from the current one means the level count changed, so the extents are
	// marked invalid.
	boolean numExtentsChanged = getMargin(_view) != _view.queryInt("current.prefixAreaMargin");
	if (numExtentsChanged){
		/*
		 * The nesting margin has changed, so the extents must be
		 * recomputed before the swatches are painted again.
		 */
		_validExtents = false;
	}
	// The user's margin is saved once, and only when it was wider than the nesting margin.
	if (_initPrefixAreaMargin == null && _view.queryInt("current.prefixAreaMargin") > getMargin(_view))
		_initPrefixAreaMargin = _view.query("prefixAreaMargin");
	_view.doCommand("set prefixAreaMargin " + getMargin(_view));
	// _nesterPrefix lets this set prefixArea on pass through SetCommand without being intercepted.
	_nesterPrefix = true;
	_view.doCommand("set prefixArea on");
	_nesterPrefix = false;
}

boolean isMonitor2Canceled() {
	if (_monitor2 != null && _monitor2.isCanceled()) 
		return true;
	return false;
}

	public void paintControl(final PaintEvent e) {
		// Paint events that start right of the prefix area cannot touch the swatches, so they are
		// ignored.
		if (e.x > _view.queryInt("prefixAreaWidth"))
			return;

		final PaintEvent event = e;
		LpexWindow lpexWindow = _view.window();
		if (lpexWindow != null) {
			Display display = lpexWindow.getDisplay();
			display.asyncExec(new Runnable() {
				public void run() {
					doubleBufferPaint(event);
				}
			});
		}
	}
	
	public void shown(final LpexView lpexView) {
		/*
		 * Get a Job that is tied specifically to this LpexView.
		 * Only one can run at a time.
		 */
		Job job = _shownjobList.get(lpexView);
		// The first call creates and registers the view's job. Later calls cancel the running job
		// and wait for it to end before it is handed out again.
		if (job == null){
			job = new Job(TPFLpexEditorResources.getMessage("Nesting.jobName")) { //$NON-NLS-1$
				protected IStatus run(IProgressMonitor monitor) {
					boolean tryAgain = true;
					while (tryAgain){
						if (monitor.isCanceled())
							return new Status(Status.OK, "org.eclipse.core.runtime", Status.OK, "none", null);
						try{
							// Publishing the monitor lets painting and getExtents see this job's
							// cancellation.
							_monitor2 = monitor;
							boolean coloursUpdated = isColoursUpdated();
							// A false value stays false; a true value becomes false when the
							// colours changed.
							_validExtents = _validExtents ? !coloursUpdated : _validExtents;
		
							if (_extents == null || _changed || coloursUpdated)
								getExtents();
		
							if (coloursUpdated)
							{
								// Changed colours also refresh the background and margin, and the
								// extents just built are then marked valid.
								initTransients();
								_validExtents = true;
							}
							_changed = false;
							lpexView.window().getDisplay().asyncExec(new Runnable() {
								public void run() {
									try{
										doubleBufferPaint(null);
									} catch (NullPointerException e){
										/*
										 * This Nester instance may already have
										 * been uninstalled in the meantime; ignore.
										 */
									}
								}
							});
							tryAgain = false;
						} catch (NullPointerException e){
							tryAgain = false;
						} catch (Exception e) {
							tryAgain = false;
						} 
						//Stop if the view is disposed or closed; a later shown event schedules the job again
						if (_view == null || _view.window() == null || _view.window().isDisposed())
							tryAgain = false;
					}
					return new Status(Status.OK, "org.eclipse.core.runtime", Status.OK, "none", null);
				}
			};
			// A system job is kept out of the Eclipse progress UI.
			job.setSystem(true);
			_shownjobList.put(lpexView, job);

		}
		else {
			job.cancel();
			try {
				job.join();
			} catch (InterruptedException e) {
				// ignore
			}	
		}

		final Job threadJob = job;
		// The job is given to the ShowNestingAction thread from a separate thread, so shown does
		// not block on _threadMutex. That thread is created on first use.
		Thread sync = new Thread(new Runnable() {
			public void run() {
				synchronized (ShowNestingAction._threadMutex) {
					if (ShowNestingAction._thread == null) 
						ShowNestingAction.initThread();
					ShowNestingAction._thread.addShownJob(threadJob);
				}		
			}
		});
		sync.start();
	}

private void uninstall() {
	// _view is set to null at the end, so a second call, from disposed or widgetDisposed, does
	// nothing.
	if (_view != null) {
		_view.setOwnerDrawMargin(false);
		_view.removeLpexViewListener(this);
		// remove the parse command definition
		_view.defineCommand("parse", null);
		LpexWindow lpexWindow = _view.window();
		if (lpexWindow != null) {
			final Composite textWindow = lpexWindow.textWindow();
			if (!textWindow.isDisposed()) {
				final Nester instance = this;
				// Listeners are removed on the display thread, and the redraw erases the swatches.
				_view.window().getDisplay().syncExec(new Runnable() {
					public void run() {
						textWindow.removePaintListener(instance);
						textWindow.removeDisposeListener(instance);
						textWindow.redraw();
					}
				});
			}
		}

		if (_initPrefixAreaMargin != null)
			_view.doCommand("set prefixAreaMargin " + _initPrefixAreaMargin);
		/*
		 * Restore the previous prefix area text field, if there was one.
		 */
		if (_initPrefixAreaText != null)
			_view.doCommand("set prefixAreaText " + _initPrefixAreaText);
		// _nesterPrefix lets the restored value, even off, reach the original set command.
		if (_initPrefixArea != null) {
			_nesterPrefix = true;
			_view.doCommand("set prefixArea " + _initPrefixArea);
			_nesterPrefix = false;
		}
		// The original set command is put back only if the wrapper is still the one defined.
		LpexCommand set = _view.command("set");
		if (set instanceof SetCommand)
			_view.defineCommand("set", ((SetCommand) set)._cmd);

		// Every cached colour is disposed, followed by the background colour and the image.
		Iterator<String> iterator = _colorMap.keySet().iterator();
		while (iterator.hasNext())
			_colorMap.get(iterator.next()).dispose();
		_colorMap.clear();
		_backgroundColor.dispose();
		if (_image != null) {
			_image.dispose();
			_image = null;
		}
		// The view is removed from the nester map, the ShowNestingAction thread and listener list,
		// and the job map, and the copy view is disposed.
		synchronized (_nesters) {
			_nesters.remove(_view);
		}
		
		synchronized(ShowNestingAction._threadMutex) {
			if (ShowNestingAction._thread != null)
				ShowNestingAction._thread.removeView(_view);
		}		

		
		ShowNestingAction._listenerList.remove(_view);
		_shownjobList.remove(_view);
		_viewNewCopy.dispose();
		_view.doDefaultCommand("screenShow view");
		_view = null;
		_viewNewCopy = null;
	}
}

public void updateProfile(LpexView view) {
	// A profile change can alter the prefix area colours and margin, so those are refreshed before
	// ShowNestingAction is told a parse occurred.
	initTransients();
	ShowNestingAction.parseOccured(view);
}

public void widgetDisposed(DisposeEvent e) {
	/*
	 * Called by UI thread.
	 */
	uninstall();
}
}
