/*
 * Editor part that only shows one localized welcome text in a scrollable area. It has nothing to
 * save: the save methods do nothing, it never reports itself dirty, and init just records the site
 * and input it is given. createPartControl builds the scrolled composite, the inner composite and
 * the label, and keeps the scroll extent in line with the content on each resize.
 */
package com.ibm.tpf.dfdl.core.editors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class TDDTWelcomeEditor extends EditorPart {
    private Label contents;

    public void doSave(IProgressMonitor monitor) {
        // Do nothing
    }

    public void doSaveAs() {
        // Do nothing
    }

    public void init(IEditorSite site, IEditorInput input)
        throws PartInitException {
        setSite(site);
        setInput(input);
    }

    public boolean isDirty() {
        return false;
    }

    public boolean isSaveAsAllowed() {
        return false;
    }

    public void createPartControl(Composite parent) {
        // Expanding in both directions together with the minimum size set on resize makes the
        // content fill the view when there is room, while scroll bars appear only once the view is
        // smaller than the label's preferred size.
        final ScrolledComposite scrollComposite = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        scrollComposite.setExpandHorizontal(true);
        scrollComposite.setExpandVertical(true);

        final Composite comp = new Composite(scrollComposite, SWT.NULL);
        scrollComposite.setContent(comp);

        RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        comp.setLayout(layout);

        contents = new Label(comp, SWT.NULL);
        contents.setText(TDDTEditorsResources.getString("TDDTWelcomeEditor.main.text"));
        
        scrollComposite.addControlListener(new ControlAdapter() {

            @Override
            public void controlResized(ControlEvent e) {
                // The preferred size is computed again on every resize because the minimum size is
                // what the scrolled composite compares against the visible area when it decides to
                // show scroll bars.
                scrollComposite.setMinSize(comp.computeSize(SWT.DEFAULT, SWT.DEFAULT));
                comp.layout();
            }
        });
    }

    public void setFocus() {
        // contents stays null until createPartControl has run, so a focus request that comes
        // before that does nothing.
        if (contents != null) {
            contents.setFocus();            
        }
    }
}
