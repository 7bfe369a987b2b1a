/*
 * Supplies the text, icons and styling for each cell of the trace log tree, one column per
 * IReportItem attribute, plus plain String elements shown in the first column. update draws each
 * cell. For the name cell it sets text and icon, bolds the second word of a macro entry, and then
 * either highlights the whole row for the two info messages or resets the row's colours. Images
 * and the bold font are created lazily, cached in fields and released in dispose. hasAltValue and
 * getAltValue supply sort keys for three columns.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.themes.IThemeManager;

public class ReportModelLabelProvider extends StyledCellLabelProvider 
{
  protected static final String ICON_PATH = "icons/obj16/";
  /**
   * Divisor that turns the combined timestamp value into seconds in convertTimeStamp. It is held
   * as a double so the division keeps its fraction.
   */
  protected static final double CLOCKUNITS = Long.parseLong("4096000000");
  /**
   * Subtracted from those seconds so that the remainder can be used as seconds from the epoch that
   * java.util.Date counts from.
   */
  protected static final double SECONDS_TO_1970 = Long.parseLong("2208988800");

  public final static int NAME_COLUMN             = 0;
  public final static int TRACE_GROUP_COLUMN      = 1;
  public final static int MODULE_COLUMN           = 2;
  public final static int LOADSET_COLUMN          = 3;
  public final static int OBJECT_COLUMN           = 4;
  public final static int PSW_COLUMN              = 5;
  public final static int IS_COLUMN               = 6;
  public final static int OBJ_DISP_COLUMN         = 7;
  public final static int TIMESTAMP_COLUMN        = 8;
  
  /**
   * Caches one Image per bundle path so each icon file is loaded only once. Every entry is
   * disposed in dispose.
   */
  protected Hashtable<String, Image> _imageTable = new Hashtable<String, Image>();
  protected boolean _showMacroDetails = false;
  protected Font _font;
  
  /**
   * The counter is shared across all rows. It relies on the viewer updating a row's other cells
   * right after its name cell.
   */
  protected int thisEntryIsSpecialMessage = 0; 
  // 0 for a normal entry; 
  // for a special message, number of remaining columns
  // the companion method update has to decrement this after each call
  
  protected Image getImageByName(String name)
  {
    // A null or empty name gives null without touching the cache. Otherwise the path is resolved
    // in the ReportPlugin bundle on first use.
    Image image = null;
    
    if (name != null && name.length() > 0)
    {
      if (_imageTable.containsKey(name))
      {
        image = _imageTable.get(name);
      }
      else
      {
        ImageDescriptor id = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry(name));
        image = id.createImage();
        _imageTable.put(name, image);
      }
    }
    return image;
  }

  public void dispose() 
  {
	// Releases every cached icon and the bold font, which SWT does not free on its own, before the
	// base class disposes.
	Enumeration<Image> images = _imageTable.elements();
	while ( images.hasMoreElements() )
	{
	  Object image = images.nextElement();
      if ( image instanceof Image )
      {
	    ((Image)image).dispose();
      }
	}
	if (_font != null)
	  _font.dispose();
	super.dispose();
  }
  
  public String getColumnText(Object element, int columnIndex) 
  {
    if ( element instanceof IReportItem )
    {
      IReportItem item = (IReportItem)element;
      
      if ( columnIndex == TRACE_GROUP_COLUMN )
      {
    	return item.getTraceGroup();
      }
      else if ( columnIndex == MODULE_COLUMN )
      {
        return item.getModule();
      }
      else if ( columnIndex == OBJECT_COLUMN )
      {
        return item.getObject();
      }
      else if ( columnIndex == PSW_COLUMN )
      {
        return item.getPSW();
      }
      else if ( columnIndex == IS_COLUMN )
      {
        return item.getIS();
      }
      else if ( columnIndex == LOADSET_COLUMN )
      {
        return item.getLoadset();
      }
      else if ( columnIndex == OBJ_DISP_COLUMN )
      {
        return item.getObjDisp();
      }
      else if ( columnIndex == NAME_COLUMN )
      {
        // The two info messages keep their full text whatever the macro-details setting. Other
        // items show the full name only for a macro item with details on, and the short name
        // otherwise.
        if (item.getName().contains("The ECB Trace buffer has overflowed since last step. Information may be missing.")) {
          return item.getName();
        }
        else if(item.getName().contains("Program execution action occurred."))
        {
        	return item.getName();
        }
        else
        {
        	if ( item instanceof ReportMacroItem && _showMacroDetails )
        	{
        	  return ((ReportMacroItem)item).getName();
        	}
        	return item.getShortName();
        }
      }
      else if ( columnIndex == TIMESTAMP_COLUMN )
      {
        return convertTimeStamp(item.getTimeStamp());
      }
    }
    else if ( element instanceof String) {
      // A String element is shown only in the name column. Every other column, and any unknown
      // element type, gets an empty string.
      if (columnIndex == NAME_COLUMN) {
        return element.toString();
      }
    }
    
    return "";
  }
  
  /**
   * Expects two hex words separated by a space, high word first. Empty input gives an empty
   * string. Null, a missing space or any parse error gives "Unreadable Timestamp".
   */
  public static String convertTimeStamp(String timeStamp)
  {
	double result;
	long milliseconds;
	long additional;
	String more;
	try
	{
	  if (timeStamp != null)
	  {
 	    if(timeStamp.equals(""))
 	    {
 	      // nothing to do, just return ""
 	      return "";
 	    }
 	    int space = timeStamp.indexOf(' ');
 	    if (space >-1)
 	    {
 	      // Combining the words as part1 * 16^8 + part2 treats part2 as the low 32 bits. For
 	      // example, "1 0" gives 4294967296 before scaling.
 	      Long part1 = Long.parseLong(timeStamp.substring(0, space), 16);
 	      Long part2 = Long.parseLong(timeStamp.substring(space+1), 16);

 	      // result = (part1 * pow(0x10, 8)) + part2
 	      result = part1.longValue() * Math.pow(0x10, 8) + part2.longValue();
 	      // result = result / clockunits
 	      result = result/CLOCKUNITS;
 	      // result = result - SECONDS_TO_1970
 	      result = result - SECONDS_TO_1970;
 	      // milliseconds = result * 1000
 	      result = result * 1000;
 	      // Truncates to whole milliseconds for the Date and keeps the fraction separately. For
 	      // example, 1234.5678 ms gives milliseconds 1234 and additional 567.
 	      milliseconds = (long)result;
 	      // additional  = (result - milliseconds) * 1000
 	      additional = (long)((result - milliseconds) * 1000);
 	      more = Long.toString(additional);
 	      // Left-pads the extra digits to three, so 5 becomes "005", before they are appended
 	      // after the milliseconds.
 	      while (more.length() < 3)
 	      {
 	    	more = "0" + more;
 	      }
 	      Date date = new Date(milliseconds);
 	      // The date part uses the default locale's date format. The time is always HH:mm:ss.SSS
 	      // followed by the three extra digits.
 	      return DateFormat.getDateInstance().format(date) + " " +
 	          new SimpleDateFormat("HH:mm:ss.SSS").format(date) + more;
 	    }

	  }
      return "Unreadable Timestamp";
	}
	catch (Exception e)
	{
	  return "Unreadable Timestamp";
	}
  }

  public Image getColumnImage(Object element, int columnIndex) 
  {
    Image returnImage = null;
    if ( element instanceof IReportItem )
    {
      // Rows holding either info message get no icon in any column. Other items get an icon only
      // in the name column, loaded from ICON_PATH plus the item's icon name.
      if(((IReportItem)element).getName().contains("The ECB Trace buffer has overflowed since last step. Information may be missing.") 
        || 
        ((IReportItem)element).getName().contains("Program execution action occurred.")
        ){
        return null;
      }
      if ( columnIndex == NAME_COLUMN && element instanceof IReportItem )
      {
        if ( ((IReportItem)element).getIcon() != null )
        {
          returnImage = getImageByName(ICON_PATH + ((IReportItem)element).getIcon());
        }
      }
    }
    return returnImage;
  }
  
  public void update(ViewerCell cell)
  {

    // The highlight colours are read from the current theme on every call, so a theme change shows
    // at the next refresh.
    IThemeManager mgr = TPFUtilPlugin.getDefault().getWorkbench().getThemeManager();
    Color forecol = mgr.getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.TPFToolkitECBTraceLineHighlightFG");
    Color backcol = mgr.getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.TPFToolkitECBTraceLineHighlightBG");


    Object item = cell.getElement();
    int index = cell.getColumnIndex();
    
	// A non-zero counter means this cell belongs to a highlighted row whose text was already
	// cleared, so the cell is only counted off and not drawn.
	if (thisEntryIsSpecialMessage == 0){
      cell.setText(this.getColumnText(item, index));
      cell.setImage(this.getColumnImage(item, index));
      if ( index == NAME_COLUMN )
      {
        String text = cell.getText();
        StyleRange[] ranges = new StyleRange[0];
    
        if ( item instanceof ReportMacroItem )
        {
     	  // Bolds the second space-separated word. For "ab cde fg", start is 2 and end is 6,
     	  // giving a range at 3 of length 3 ("cde"). With no second space the bold runs to the end
     	  // of the text, and with no space at all nothing is bolded.
     	  int start = text.indexOf(' ');
     	  if (start > -1)
          {
            ranges = new StyleRange[1];
            int end = text.indexOf(" ", start+1);
            if (end == -1)
            {
     	      // no end space found
     	      // so whole thing is bold
              end = text.length();
            }
            // getFont derives the bold font once from this cell's font and reuses it for every
            // later cell.
            TextStyle ts = new TextStyle(this.getFont(cell.getFont()), cell.getForeground(), null);
            ranges[0] = new StyleRange(ts);
            ranges[0].start = start + 1;
            ranges[0].length = end - start - 1;
          }
        }
        if (ranges != null)
        {
	      cell.setStyleRanges(ranges);
		}
        // For an info message, every column of the row gets the highlight colours and the columns
        // after the name are blanked. The counter then skips the rest of the row's cells.
        if(cell.getText().contains("The ECB Trace buffer has overflowed since last step. Information may be missing.")){
       	  // set foreground and background to highlight this info message
         Tree tree = ((TreeViewer)this.getViewer()).getTree();
         int nCols = tree.getColumnCount();
         for(int i=0; i<nCols; i++){
           cell.getViewerRow().setForeground(i, forecol);
           cell.getViewerRow().setBackground(i, backcol);
           if(i > 0){
             cell.getViewerRow().setText(i, "");
           }
         }
         thisEntryIsSpecialMessage = nCols-1; // skip the remaining cells of this row
         
        }
        else if(cell.getText()
    		  .contains("Program execution action occurred.")){
          // set foreground and background to highlight this info message
          Tree tree = ((TreeViewer)this.getViewer()).getTree();
          int nCols = tree.getColumnCount();
          for(int i=0; i<nCols; i++){
            cell.getViewerRow().setForeground(i, forecol);
            cell.getViewerRow().setBackground(i, backcol);
            if(i > 0){
              cell.getViewerRow().setText(i, "");
            }
          }
          thisEntryIsSpecialMessage = nCols-1; // skip the remaining cells of this row
        }
        else{
          // change the foreground and background color for each cell in this row back to default
          Tree tree = ((TreeViewer)this.getViewer()).getTree();
          // Other rows get plain colours set back on every column, so a row highlighted earlier
          // does not keep its highlight. High contrast mode uses the widget system colours instead
          // of black on white.
          int nCols = tree.getColumnCount();
          for(int i=0; i<nCols; i++){
      		//Set viewer highlight text/background color
      		Boolean highContrast = Display.getDefault().getHighContrast();
      		if(highContrast){
      		  cell.getViewerRow().setForeground(i, Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
      		  cell.getViewerRow().setBackground(i, Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
            }
            else{
          	  cell.getViewerRow().setForeground(i, Display.getDefault().getSystemColor(SWT.COLOR_BLACK)); //black
          	  cell.getViewerRow().setBackground(i, Display.getDefault().getSystemColor(SWT.COLOR_WHITE)); //white
            }
          }
        }
      }
      // The base class update runs only for cells drawn here, never for the skipped cells of a
      // highlighted row.
      super.update(cell);
    }
    else{
      thisEntryIsSpecialMessage--;
    }
  }
  
  /**
   * A bold copy is built only when the source font has exactly one FontData. Otherwise _font stays
   * null, and the next call tries again.
   */
  protected Font getFont(Font font)
  {
    if ( _font == null )
    {
      FontData[] data = font.getFontData();
      if ( data != null && data.length == 1 )
      {
        FontData fontData = data[0];
        fontData.setStyle(SWT.BOLD);
        _font = new Font(font.getDevice(), fontData);
      }
    }
    return _font;
  }
  
  public void setShowMacroDetails(boolean value)
  {
    _showMacroDetails = value;
  }

  /**
   * Only a change to the "name" property makes the viewer relabel an element.
   */
  public boolean isLabelProperty(Object element, String property) 
  {
    if ( "name".equals(property) )
      return true;
    return false;
  }
  
  /**
   * True for the object displacement, IS and timestamp columns, the ones where getAltValue returns
   * a sort key other than the item itself.
   */
  public boolean hasAltValue(int index)
  {
    if ( index != OBJ_DISP_COLUMN && index != TIMESTAMP_COLUMN && index != IS_COLUMN )
      return false;
    return true;
  }
  
  // Return the value to use while sorting.
  
  public Object getAltValue(Object item, int index)
  {
	try
	{
      // Non-items are returned unchanged. The two hex columns parse to int, so "1A" sorts as 26,
      // while the timestamp sorts by its raw string. Any parse failure, such as empty text, gives
      // an empty string.
      if ( !(item instanceof IReportItem) )
        return item;
      
      if ( index == OBJ_DISP_COLUMN ) // we need to return a decimal value, so grab the hex digits
        return Integer.parseInt(((IReportItem)item).getObjDisp(),16);
      
      if ( index == IS_COLUMN ) // we need to return a decimal value, so grab the hex digits
	      return Integer.parseInt(((IReportItem)item).getIS(),16);
      
      if ( index == TIMESTAMP_COLUMN )
 	      return ((IReportItem)item).getTimeStamp();
             
      return item;


    } catch (Exception e) {
      return "";
    }
  }
  
  // Gives access to super.update(cell)
  
  protected void superUpdate(ViewerCell cell)
  {
    // Lets subclasses reach StyledCellLabelProvider.update directly, bypassing the row handling in
    // this class's update.
    super.update(cell);
  }
  
}
