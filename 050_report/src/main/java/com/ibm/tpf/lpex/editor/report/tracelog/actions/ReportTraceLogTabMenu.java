package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.internal.WorkbenchImages;

/**
 * The drop-down menu to list things like 
 * Show All, Show Details, Show LPEX, Filter, etc.
 * <br><br>
 *
 */
public class ReportTraceLogTabMenu extends Action {
    
    private ReportTraceLogTabComposite _parent;   // parent
    private ToolItem _item;   // button
    private ImageDescriptor _image;
    private MenuManager _mManager;   // created once and reused for every show
    
    public ReportTraceLogTabMenu(ReportTraceLogTabComposite parent) {
        setId(ReportTraceLogTabMenu.class.getName());
        _parent = parent;
        _image = ImageDescriptor.createFromImage(
                WorkbenchImages.getImage("IMG_LCL_RENDERED_VIEW_MENU"));  //$NON-NLS-1$
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return _image;
    }

    @Override
    public void run() {
        if (_mManager == null) {
            _mManager = new MenuManager("tracelogtab");
            _mManager.addMenuListener(_parent);
            // The menu is emptied each time it is shown, so the composite, as the menu listener, must
            // refill it on every show.
            _mManager.setRemoveAllWhenShown(true);
        }
        Menu menu = _mManager.createContextMenu(_parent);
        // If no button has been set, no location is given for the menu.
        if (_item != null)
            menu.setLocation(getLocation());
        menu.setVisible(true);
    }
    
    /**
     * Maps the button's lower-left corner from toolbar coordinates to display coordinates, so the
     * menu drops down just below the button. For example, bounds x=10, y=4, height=22 give the
     * toolbar point (10, 26) before mapping.
     */
    private Point getLocation() {
        Rectangle bounds = _item.getBounds();
        return Display.getCurrent().map(
                _item.getParent(), null, new Point(bounds.x, bounds.y + bounds.height));
    }
    
    /**
     * Set the button that should be used as the location of the menu.
     * @param item the button
     */
    public void setButton(ToolItem item) {
        _item = item;
    }
}
