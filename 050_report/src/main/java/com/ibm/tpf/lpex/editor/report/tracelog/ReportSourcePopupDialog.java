/*
 * Shows a popup with the details of one trace log item, built by ReportTraceLogDetailsComposite
 * from the given tree columns. It opens near the mouse pointer on a white background. The title is
 * chosen from the item type, and the location picked at open time is kept for getLocation.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;

import java.util.List;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeColumn;

public class ReportSourcePopupDialog extends PopupDialog
{
  private LpexTextEditor _editor;
  private Point _location;
  private Point _size;
  private IReportItem _item;
  private int _numLines = 0;
  private int _maxWidth;
  private Color _background;
  private List<TreeColumn> _columns;

  public ReportSourcePopupDialog(Shell parent, int shellStyle,
      boolean takeFocusOnOpen, boolean persistSize, boolean persistLocation,
      boolean showDialogMenu, boolean showPersistActions, String infoText, LpexTextEditor editor, Point size, IReportItem item, List<TreeColumn> columns)
  {
    // getTitleText must be static because it runs inside the super call, before any instance field
    // is set.
    super(parent, shellStyle, takeFocusOnOpen, persistSize, persistLocation, showDialogMenu, showPersistActions, getTitleText(item), infoText);
    _editor = editor;
    _size = size;
    _item = item;
    _columns = columns;
  }
  
  private static String getTitleText(IReportItem item)
  {
    if (item instanceof ReportMacroItem)
    {
      return ReportResources.MACRO_CALL;    
    }
    return ReportResources.function_call;
  }
  
  /**
   * Places the popup 10 pixels right of and below the pointer, so a pointer at (200, 300) gives
   * (210, 310). The size passed in replaces the one given to the constructor.
   */
  protected Point getDefaultLocation(Point initialSize)
  {
    Display display = getShell().getDisplay();
    _size = initialSize;
    // place the popup just below and right of the cursor
    _location = display.getCursorLocation();
    _location.x += 10;
    _location.y += 10;
    
    return _location;
  }
  
  //*********************************************************************** 
  //Method overrides the defaults for the background color of the popup.
  //*********************************************************************** 
  protected Color getBackground(){
    // The colour is kept in _background so that close can dispose it.
    _background = new Color(getShell().getDisplay(), 255, 255, 255);
    return _background;
  }
  
  
  protected Control createDialogArea(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    composite.setLayout(layout);
    
    // The details composite fills itself from the item and the column list given at construction.
    ReportTraceLogDetailsComposite details = new ReportTraceLogDetailsComposite(composite, _columns);
    details.setItem(_item);
    return composite;
  }

  public Point getLocation() 
  {
    return _location;
  }
  
  public boolean close()
  {
    // Releases the background colour before the shell closes.
    _background.dispose();
    return super.close();
  }
}
