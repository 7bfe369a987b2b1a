/*
 * Wraps another find action and forwards every IAction method to it unchanged, except
 * runWithEvent. When the parent of the composite's tab has its first tab selected, runWithEvent
 * opens the composite's own find dialog; on any other tab it passes the event to the wrapped
 * action. Plain run always goes to the wrapped action, so only callers that use runWithEvent reach
 * the trace log dialog. All state, such as enablement, text, images and listeners, lives in the
 * wrapped action, so changes made through this wrapper change that action.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Event;

public class ReportFindAction implements IAction {

    /**
     * The wrapped action holds all action state; this class keeps only the two references.
     */
    private IAction                    _find;
    private ReportTraceLogTabComposite _composite;

    public ReportFindAction(IAction find, ReportTraceLogTabComposite reportTraceLogTabComposite) {
        _find = find;
        _composite = reportTraceLogTabComposite;
    }

    public void addPropertyChangeListener(IPropertyChangeListener listener) {
        _find.addPropertyChangeListener(listener);
    }

    public int getAccelerator() {
        return _find.getAccelerator();
    }

    public String getActionDefinitionId() {
        return _find.getActionDefinitionId();
    }

    public String getDescription() {
        return _find.getDescription();
    }

    public ImageDescriptor getDisabledImageDescriptor() {
        return _find.getDisabledImageDescriptor();
    }

    public HelpListener getHelpListener() {
        return _find.getHelpListener();
    }

    public ImageDescriptor getHoverImageDescriptor() {
        return _find.getHoverImageDescriptor();
    }

    public String getId() {
        return _find.getId();
    }

    public ImageDescriptor getImageDescriptor() {
        return _find.getImageDescriptor();
    }

    public IMenuCreator getMenuCreator() {
        return _find.getMenuCreator();
    }

    public int getStyle() {
        return _find.getStyle();
    }

    public String getText() {
        return _find.getText();
    }

    public String getToolTipText() {
        return _find.getToolTipText();
    }

    public boolean isChecked() {
        return _find.isChecked();
    }

    public boolean isEnabled() {
        return _find.isEnabled();
    }

    public boolean isHandled() {
        return _find.isHandled();
    }

    public void removePropertyChangeListener(IPropertyChangeListener listener) {
        _find.removePropertyChangeListener(listener);
    }

    /**
     * run skips the tab check and always runs the wrapped action.
     */
    public void run() {
        _find.run();
    }

    public void runWithEvent(Event event) {
        // The check relies on the trace log tab being at index 0 of its parent, and on
        // getParentTab and its parent being non-null.
        boolean isTraceLogTabSelected = _composite.getParentTab().getParent().getSelectionIndex() == 0;
        if (isTraceLogTabSelected) {
            _composite.showFindDialog();
        } else
            _find.runWithEvent(event);
    }

    public void setAccelerator(int keycode) {
        _find.setAccelerator(keycode);
    }

    public void setActionDefinitionId(String id) {
        _find.setActionDefinitionId(id);
    }

    public void setChecked(boolean checked) {
        _find.setChecked(checked);
    }

    public void setDescription(String text) {
        _find.setDescription(text);
    }

    public void setDisabledImageDescriptor(ImageDescriptor newImage) {
        _find.setDisabledImageDescriptor(newImage);
    }

    /**
     * Enabling or disabling this wrapper enables or disables the wrapped find action, since
     * isEnabled reads the same state.
     */
    public void setEnabled(boolean enabled) {
        _find.setEnabled(enabled);
    }

    public void setHelpListener(HelpListener listener) {
        _find.setHelpListener(listener);
    }

    public void setHoverImageDescriptor(ImageDescriptor newImage) {
        _find.setHoverImageDescriptor(newImage);
    }

    public void setId(String id) {
        _find.setId(id);
    }

    public void setImageDescriptor(ImageDescriptor newImage) {
        _find.setImageDescriptor(newImage);
    }

    public void setMenuCreator(IMenuCreator creator) {
        _find.setMenuCreator(creator);
    }

    public void setText(String text) {
        _find.setText(text);
    }

    public void setToolTipText(String text) {
        _find.setToolTipText(text);
    }

}
