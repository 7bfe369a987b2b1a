package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Event;

/**
 * Class to record whether the Print action in the editor is enabled, when the trace log tab is 
 * the active tab.  The reason it does this, is so even if the tree is empty, after a filter has 
 * been applied and all traces have been filtered out, the print action will still be enabled, and
 * the blank tree can be printed.
 * <br><br>
 *
 */
public class ReportPrintAction implements IAction {

    /**
     * Every IAction call that is not overridden is passed straight to this editor print action, so
     * listeners, text and images stay those of the editor's action.
     */
    private IAction _print;
    private ReportTraceLogTabComposite _composite;
    /**
     * Starts true, so the trace log tab reports the action as enabled until setEnabled is called
     * while that tab is selected.
     */
    private boolean _enabled = true;  // save the value if the trace log tab is active
    
    public ReportPrintAction(IAction print, ReportTraceLogTabComposite composite) {
        _print = print;
        _composite = composite;
    }
    public void addPropertyChangeListener(IPropertyChangeListener listener) {
        _print.addPropertyChangeListener(listener);
    }

    public int getAccelerator() {
        return _print.getAccelerator();
    }

    public String getActionDefinitionId() {
        return _print.getActionDefinitionId();
    }

    public String getDescription() {
        return _print.getDescription();
    }

    public ImageDescriptor getDisabledImageDescriptor() {
        return _print.getDisabledImageDescriptor();
    }

    public HelpListener getHelpListener() {
        return _print.getHelpListener();
    }

    public ImageDescriptor getHoverImageDescriptor() {
        return _print.getHoverImageDescriptor();
    }

    public String getId() {
        return _print.getId();
    }

    public ImageDescriptor getImageDescriptor() {
        return _print.getImageDescriptor();
    }

    public IMenuCreator getMenuCreator() {
        return _print.getMenuCreator();
    }

    public int getStyle() {
        return _print.getStyle();
    }

    public String getText() {
        return _print.getText();
    }

    public String getToolTipText() {
        return _print.getToolTipText();
    }

    public boolean isChecked() {
        return _print.isChecked();
    }

    /**
     * Tab index 0 is taken to be the trace log tab. The selection is checked on every call, so the
     * answer follows whichever tab is current.
     */
    public boolean isEnabled() {
        // If the trace log page is active, return whether it enabled the action
        // when it was active
        boolean isTraceLogTabSelected = 
            _composite.getParentTab().getParent().getSelectionIndex() == 0;
        if (isTraceLogTabSelected)
            return _enabled;

        // Else, return normal 
        return _print.isEnabled();
    }

    public boolean isHandled() {
        return _print.isHandled();
    }

    public void removePropertyChangeListener(IPropertyChangeListener listener) {
        _print.removePropertyChangeListener(listener);
    }

    /**
     * Unlike runWithEvent, this always runs the editor's action, whatever tab is selected.
     */
    public void run() {
        _print.run();
    }

    /**
     * On the trace log tab the composite prints the tree itself and the event is not passed on. On
     * any other tab the editor's own action runs.
     */
    public void runWithEvent(Event event) {
        boolean isTraceLogTabSelected = 
            _composite.getParentTab().getParent().getSelectionIndex() == 0;
        if (isTraceLogTabSelected) {
            _composite.doPrint();
        } else {
            // Pass on the call to the editors print action
            _print.runWithEvent(event);
        }
    }
    
    
    public void setAccelerator(int keycode) {
        _print.setAccelerator(keycode);
    }

    public void setActionDefinitionId(String id) {
        _print.setActionDefinitionId(id);
    }

    public void setChecked(boolean checked) {
        _print.setChecked(checked);
    }

    public void setDescription(String text) {
        _print.setDescription(text);
    }

    public void setDisabledImageDescriptor(ImageDescriptor newImage) {
        _print.setDisabledImageDescriptor(newImage);
    }

    /**
     * The wrapped action is always updated as well. Only the cached value is limited to the trace
     * log tab, so enable changes made while another tab is active do not alter what the trace log
     * tab reports.
     */
    public void setEnabled(boolean enabled) {
        // If the trace log page is active, save the enabled value
        boolean isTraceLogTabSelected = 
            _composite.getParentTab().getParent().getSelectionIndex() == 0;
        if (isTraceLogTabSelected)
            _enabled = enabled;
        _print.setEnabled(enabled);
    }

    public void setHelpListener(HelpListener listener) {
        _print.setHelpListener(listener);
    }

    public void setHoverImageDescriptor(ImageDescriptor newImage) {
        _print.setHoverImageDescriptor(newImage);
    }

    public void setId(String id) {
        _print.setId(id);
    }

    public void setImageDescriptor(ImageDescriptor newImage) {
        _print.setImageDescriptor(newImage);
    }

    public void setMenuCreator(IMenuCreator creator) {
        _print.setMenuCreator(creator);
    }

    public void setText(String text) {
        _print.setText(text);
    }

    public void setToolTipText(String text) {
        _print.setToolTipText(text);
    }

}
