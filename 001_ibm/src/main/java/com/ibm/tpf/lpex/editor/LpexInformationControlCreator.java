/*
 * Builds hover and information popups that render text in an LPEX editor view inside a
 * non-focusable, always-on-top tool shell. The creator holds a parser name, and each control it
 * creates applies that parser to the text passed to setInformation. setInformation also switches
 * off editor chrome, makes the view read-only and rewrites each style's background.
 * computeSizeHint then derives a popup size from the longest line and the line count. Location,
 * size and visibility calls go straight to the shell. The presenter creator is a new creator with
 * the same parser name, so an enlarged popup renders the same way.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;

import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IInformationControlExtension;
import org.eclipse.jface.text.IInformationControlExtension3;
import org.eclipse.jface.text.IInformationControlExtension5;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Holds only the parser name; each createInformationControl call builds a fresh popup control
 * bound to it.
 */
public class LpexInformationControlCreator implements IInformationControlCreator
{
	private class LpexInformationControl implements IInformationControl,
			IInformationControlExtension,
			IInformationControlExtension3,
			IInformationControlExtension5
	{
		private LpexWindow _window;
		private LpexView _lpexView;
		private Shell _shell;
		
		/**
		 * The shell styles keep the popup from taking focus and keep it above the editor. The
		 * zero-margin grid with FILL_BOTH data lets the LPEX window fill the shell exactly. The
		 * view created here is attached to that window, so later commands render there.
		 */
		public LpexInformationControl(Shell parent)
		{
			_shell = new Shell(parent, SWT.NO_FOCUS | SWT.ON_TOP | SWT.TOOL);
			GridLayout gl = new GridLayout();
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			_shell.setLayout(gl);
			_window = new LpexWindow(_shell, SWT.NONE);
			_window.setLayoutData(new GridData(GridData.FILL_BOTH));
			// Scroll bars are suppressed because computeSizeHint sizes the popup to fit every
			// line.
			_window.setForceNoScrollBars(true);
			_lpexView = new LpexView(false);
			_lpexView.setWindow(_window);	
		}
		
		@Override
		public void addDisposeListener(DisposeListener listener)
		{
			_window.addDisposeListener(listener);
		}

		@Override
		public void addFocusListener(FocusListener listener)
		{
			_window.addFocusListener(listener);
		}
		
		@Override
		public Point computeSizeHint()
		{
			// Measures whatever text the view holds at the time of the call, so the result
			// reflects setInformation only when it is called afterwards. Elements are numbered
			// from 1, hence the loop bounds.
			int numLines = _lpexView.elements();
			int maxChars = 0;
			int rowHeight = _lpexView.queryInt("rowHeight");
			
			for (int i = 1; i <= numLines; i++)
			{
				maxChars = Math.max(maxChars, _lpexView.elementText(i).length());
			}
			
			Font font = _lpexView.getFont(); 
			GC gc = new GC(_window);
			gc.setFont(font);
			FontMetrics fontMetrics = gc.getFontMetrics();
			gc.dispose();
			
            // Width is the longest line's character count converted with the font's average
            // character width. Height is one row per element; for example, 3 lines at a 15-pixel
            // row height give 45 pixels before trims.
            int width = Dialog.convertWidthInCharsToPixels(fontMetrics, maxChars);
            int height = rowHeight * numLines;
            
            // The hints go into the window's layout data and the shell is laid out again before
            // measuring, so computeSize sees the new extents.
            GridData gd = new GridData(GridData.FILL_BOTH);
            gd.widthHint = width;
            gd.heightHint = height;
            _window.setLayoutData(gd);
            
            _shell.layout(true);
            
            Point viewSize = _window.computeSize(width, height, true);
            Rectangle trim = computeTrim();
            Rectangle windowTrim = _window.computeTrim(0, 0, 0, 0);
            // Both the window's trim and the shell's trim are added to the measured view size,
            // each of them doubled.
            width = viewSize.x + windowTrim.width * 2 + trim.width * 2;
            height = viewSize.y + windowTrim.height * 2 + trim.height * 2;
            return new Point(width, height);
		}

		@Override
		public void dispose()
		{
			// Disposes the view before its window, and the window before the shell that parents
			// it.
			_lpexView.dispose();
			_window.dispose();
			_shell.dispose();
		}

		@Override
		public boolean isFocusControl()
		{
			return _window.isFocusControl();
		}

		@Override
		public void removeDisposeListener(DisposeListener listener)
		{
			_window.removeDisposeListener(listener);
		}

		@Override
		public void removeFocusListener(FocusListener listener)
		{
			_window.removeFocusListener(listener);
		}

		@Override
		public void setBackgroundColor(Color background)
		{
		}

		@Override
		public void setFocus()
		{
			_shell.setFocus();
		}

		@Override
		public void setForegroundColor(Color foreground)
		{
		}

		@Override
		public void setInformation(String information)
		{
			// Text goes into the view the window reports. If the window has no view, the whole
			// method does nothing.
			LpexView view = _window.getLpexView();
			if (view != null)
			{
				// Single-line text is trimmed so that surrounding blanks don't add to the line
				// length used for the width. Multi-line text keeps its indentation.
				if (information.indexOf('\n') == -1 && information.indexOf('\r') == -1)
					information = information.trim();
				view.setText(information);
				
				// The parser setting has to be in place before updateProfile runs, because
				// updateProfile is what applies it.
				view.doDefaultCommand("set updateProfile.parser " + _parserName);
				
				_lpexView.doDefaultCommand("updateProfile");
				// turn off everything we can		
				_lpexView.doDefaultCommand("set commandLine off");
				_lpexView.doDefaultCommand("set messageLine off");
				_lpexView.doDefaultCommand("set statusLine off");
				_lpexView.doDefaultCommand("set formatLine off");
				_lpexView.doDefaultCommand("set prefixArea off");
				_lpexView.doDefaultCommand("set highlightCurrentLine off");
				_lpexView.doDefaultCommand("set readonly on");
				
				// change the background color of all styles back to pale yellow
				String styleChars = "qwertyuiop[]asdfghjkl;'zxcvbnm,./`1234567890-=" + 
						"~!@#$%^&*()_+QWERTYUIOP{}|ASDFGHJKL:ZXCVBNM<>?";
				// Every character in the string is tried as a style name. Styles that the view
				// doesn't define return null and are skipped.
				for (int i = 0; i < styleChars.length(); i++)
				{
					char c = styleChars.charAt(i);
					String style = view.query("styleAttributes." + c);
					if (style != null)
					{
						StringTokenizer st = new StringTokenizer(style);
						StringBuilder sb = new StringBuilder();
						// copy just the first 3 tokens
						if (st.countTokens() > 3)
						{	

							// Only styles with more than three tokens are rewritten: the first
							// three tokens are kept and tokens 4 to 6 are replaced by the fixed
							// background. For example, "a b c d e f g" becomes "a b c  255 255 210
							// g". When fewer than three tokens follow, the hasMoreTokens guard
							// stops the skip early.
							sb.append(st.nextToken()); sb.append(' '); 
							sb.append(st.nextToken()); sb.append(' ');
							sb.append(st.nextToken());
							sb.append(' ');
							sb.append(" 255 255 210");
							// now skip the background color
							for (int j = 0; j < 3; j++)
							{
								if (st.hasMoreTokens())
									st.nextToken();
							}
							
							// append the remaining tokens
							while (st.hasMoreTokens())
							{
								sb.append(' ');
								sb.append(st.nextToken());
							}
							view.doDefaultCommand("set styleAttributes." + c + " "+ sb.toString());
					
						}
					}
				}
				    
			}
		}

		@Override
		public void setLocation(Point location)
		{
			_shell.setLocation(location);
		}

		@Override
		public void setSize(int width, int height)
		{
			_shell.setSize(width, height);
		}

		@Override
		public void setSizeConstraints(int maxWidth, int maxHeight)
		{
		}

		@Override
		public void setVisible(boolean visible)
		{
			_shell.setVisible(visible);
		}

		@Override
		public boolean hasContents()
		{
			// Whitespace-only text counts as no content.
			LpexView view = _window.getLpexView();
			if (view != null)
			{
				if (view.text().trim().length() > 0)
					return true;
				return false;
			}
			return false;
		}

		@Override
		public Rectangle computeTrim()
		{
			return _shell.computeTrim(0, 0, 0, 0);
		}

		@Override
		public Rectangle getBounds()
		{
			return _shell.getBounds();
		}

		@Override
		public boolean restoresLocation()
		{
			return false;
		}

		@Override
		public boolean restoresSize()
		{
			return false;
		}

		@Override
		public Point computeSizeConstraints(int widthInChars, int heightInChars)
		{
			return null;
		}

		@Override
		public boolean containsControl(Control control)
		{
			// Walks up the parent chain from the given control. Reaching the LPEX window means the
			// control is inside this popup, and the window itself counts. Meeting a shell first,
			// or a null parent, means it is outside.
			while (control != _window)
			{
				if (control instanceof Shell)
					return false;
				control = control.getParent();
				if (control == null)
					return false;
			}
			return true;
		}

		@Override
		public IInformationControlCreator getInformationPresenterControlCreator()
		{
			// The enlarged presenter gets a new creator with the same parser, so it renders like
			// the hover.
			return new LpexInformationControlCreator(_parserName);
		}

		@Override
		public boolean isVisible()
		{
			// Disposal is checked first because SWT throws when a disposed widget is queried.
			if (_shell != null && !_shell.isDisposed() && _shell.isVisible())
				return true;
			return false;
		}
		
	}
	
	/**
	 * Parser name that every popup applies to its view through the updateProfile.parser setting.
	 */
	private String _parserName;
	
	public LpexInformationControlCreator(String parser)
	{
		_parserName = parser;
	}
	
	@Override
	public IInformationControl createInformationControl(Shell parent)
	{
		return new LpexInformationControl(parent);
	}

}
