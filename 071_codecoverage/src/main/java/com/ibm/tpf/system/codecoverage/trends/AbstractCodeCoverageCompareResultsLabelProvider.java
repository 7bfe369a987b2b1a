/*
 * Supplies the text, icons, fonts and styled cell text for rows of a coverage comparison tree,
 * while subclasses supply the text for each column. Icons and row names come from the element's
 * type: the results input, a module, object or function record, or a plain String cell value.
 * getStyledText turns numeric String values into signed, coloured deltas, controlled by the
 * showDelta flag. The constructor creates two background colours that dispose() must release, and
 * callers set showDelta, the highlight column and the session count through the setters.
 */
package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareFunctionRecord;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareModuleRecord;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareObjectRecord;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractCodeCoverageCompareResultsLabelProvider implements
		ITableLabelProvider, ILabelDecorator, IFontProvider, DelegatingStyledCellLabelProvider.IStyledLabelProvider 
{
	/**
	 * Allocated in the constructor without a device, returned by getSourcePctColumnBackground, and
	 * released in dispose().
	 */
	private Color sourcePctColumnColor; // widget color
	private Color highlightColumnColor;
	/**
	 * Built in the constructor: bold dialog font in dark green for increases, and the same font in
	 * dark red for decreases.
	 */
	private StyledString.Styler positiveDeltaStyler = null;
	private StyledString.Styler negativeDeltaStyler = null;
	/**
	 * Starts true; getStyledText reads it to choose between signed, coloured values and plain
	 * values.
	 */
	private boolean showDelta = true;
	/**
	 * -1 until setHighlightColumn is called; this class only stores and returns it.
	 */
	private int highlightColumn = -1;
	/**
	 * Protected so subclasses can read the session count that callers set.
	 */
	protected int numSessions = 0;
	
	public AbstractCodeCoverageCompareResultsLabelProvider()
	{
		// Each instance allocates its own pair of colours, so every provider must be disposed to
		// free them.
		sourcePctColumnColor = new Color(null, new RGB(223,218,218));
		highlightColumnColor = new Color(null, new RGB(255,254,76));
		
		positiveDeltaStyler = new  StyledString.Styler() 
		{
			public void applyStyles(TextStyle textStyle) 
			{
				// Fonts from the JFace font registry and system colours from Display are owned by
				// those sources, which is why dispose() does not free anything the stylers use.
				textStyle.font = JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT); 
				textStyle.foreground = Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN); 
			} 
		};
		
		negativeDeltaStyler = new  StyledString.Styler() 
		{
			public void applyStyles(TextStyle textStyle) 
			{
				textStyle.font = JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT); 
				textStyle.foreground = Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED); 
			} 
		};
	}
	
	public void updateShowDelta(boolean showDelta)
	{
		this.showDelta = showDelta;
	}
	
	public boolean isShowDelta()
	{
		return showDelta;
	}
	
	public void setHighlightColumn(int columnIndex)
	{
		highlightColumn = columnIndex;
	}

	public int getHighlightColumn()
	{
		return highlightColumn;
	}
	
	public Color getHighlightColumnBackground()
	{
		return highlightColumnColor;
	}
	
	public void setNumSessions(int numSessions)
	{
		this.numSessions = numSessions;
	}
	
	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public void dispose() {
		// Only the two colours built in the constructor are released here.
		sourcePctColumnColor.dispose();
		highlightColumnColor.dispose();
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IFontProvider#getFont(java.lang.Object)
	 */
	public Font getFont(Object element) 
	{
		// Display.getCurrent() returns null off the UI thread, so this must run on the SWT UI
		// thread.
		return Display.getCurrent().getSystemFont();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelDecorator#decorateImage(org.eclipse.swt.graphics.Image, java.lang.Object)
	 */
	public Image decorateImage(Image image, Object element) 
	{
		return image;
	}
	
	public String decorateText(String text, Object element) {
		// A null result from decorateText means no decoration is applied to the text.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) 
	{
		Image im = null;
		
		// Only the first column, the element name, gets an icon; the others get null.
		if (columnIndex == 0)
		{
			im = getImage(element);
		}
		
		return im;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public abstract String getColumnText(Object element, int columnIndex);
	
	public int getNumSessions()
	{
		return numSessions;
	}
	
	public Color getSourcePctColumnBackground()
	{
		return sourcePctColumnColor;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) 
	{
		Image im = null;
		
		// Null or unrecognised elements get no icon.
		if (element != null)
		{
			if (element instanceof CodeCoverageCompareResultsInput)
			{
				im = CodeCoveragePlugin.getDefault().getImage("ICON_CCV_TIMESTAMP_DIR");
			}
			else if (element instanceof CCVSCompareModuleRecord)
			{
				im = CodeCoveragePlugin.getDefault().getImage("ICON_CCV_MODULE_RECORD");
			}
			else if (element instanceof CCVSCompareObjectRecord)
			{
				im = CodeCoveragePlugin.getDefault().getImage("ICON_CCV_OBJECT_RECORD");
			}
			else if (element instanceof CCVSCompareFunctionRecord)
			{
				im = CodeCoveragePlugin.getDefault().getImage("ICON_CCV_FUNCTION_RECORD");
			}
		}
		
		return im;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) 
	{
		String text = null;
			
		if (element != null)
		{
			// Strings are checked first because cell values reach this provider as plain Strings
			// and are shown as they are.
			if (element instanceof String)
			{
				text = (String) element;
			}
			else if (element instanceof CodeCoverageCompareResultsInput)
			{
				text = "CCVS Results";
			}
			else if (element instanceof CCVSCompareModuleRecord)
			{
				CCVSCompareModuleRecord curModuleRecord = (CCVSCompareModuleRecord) element;
				text = curModuleRecord.getName();
			}
			else if (element instanceof CCVSCompareObjectRecord)
			{
				CCVSCompareObjectRecord curObjectRecord = (CCVSCompareObjectRecord) element;
				text = curObjectRecord.getName();
			}
			else if (element instanceof CCVSCompareFunctionRecord)
			{
				CCVSCompareFunctionRecord curFunctionRecord = (CCVSCompareFunctionRecord) element;
				text = curFunctionRecord.getName();
			}
		}
			
		return text;
	}
	
	public StyledString getStyledText(Object element) 
	{
		// For a String element this is the string itself; for other elements it is the row name.
		String text = getText(element);
		
		StyledString result = new StyledString(text);
		
		if (element != null && element instanceof String)
		{
		    try
		    {
		    	// Starts again from an empty string so the styled pieces below replace the plain
		    	// copy.
		    	result = new StyledString();
		    	  
		    	String str = (String) element;
		    	// Non-integer text such as "12.5" or "" throws here and falls to the catch block,
		    	// which shows "n/a".
		    	int val = Integer.parseInt(str);
		    	
		    	// With deltas on, "-3" is shown in bold dark red; its minus sign already comes
		    	// from the number.
		    	if (showDelta && val < 0) // the value has decreased between the sessions
		    	{
		    		// Add the negative numbers in dark red
		    		result.append(str, negativeDeltaStyler);
		    		result.append("", negativeDeltaStyler); //$NON-NLS-1$
		    	}
		    	else if (showDelta && val > 0)  // the value has increased between the sessions
		    	{
		    		// With deltas on, "5" is shown as "+5" in bold dark green.
		    		result.append("+", positiveDeltaStyler); //$NON-NLS-1$
		    		result.append(str, positiveDeltaStyler);
		    		result.append("", positiveDeltaStyler); //$NON-NLS-1$
		    	}
		    	else if (!showDelta && val == 0)
		    	{
		    		// With deltas off, "0" is shown as "--"; with deltas on, "0" falls to the
		    		// plain branch and stays "0".
		    		result.append("--");
		    	}
		    	else
		    	{
		    		// Reached for zero when deltas are on and for any non-zero value when deltas
		    		// are off; "-3" with deltas off is shown as plain "-3".
		    		result.append(str);
		    	}
		    }
		    catch (Exception e)
		    {
		    	// Non-numeric or empty values are shown as n/a
		    	result = new StyledString("n/a");
		    }
		}
		
		return result;
	}
	
}
