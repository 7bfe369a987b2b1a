package com.ibm.tpf.memoryviews.internal.renderings;

import org.eclipse.debug.internal.ui.DebugUIMessages;
import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

/**
 * A Rendering that displays an error message when a rendering could not be created.
 */
public class TPFMemoryErrorRendering extends
        AbstractMemoryRendering {

    /** Name for the rendering. */
    private String aRenderingName;

    /** Exception to display. */
    private Throwable aException;

    /** The control to display information on. */
    private Text atext;

    /**
     * Create an error rendering for the specified exception.
     * 
     * @param renderingName The name of the rendering.
     * @param throwable The exception to report.
     */
    public TPFMemoryErrorRendering(String renderingName, Throwable throwable)
    {
        // The rendering id is left empty. The label comes from the name passed in, or from the
        // superclass label when that name is null or empty.
        super(""); //$NON-NLS-1$
        aException = throwable;
        aRenderingName = renderingName;

        // check to see if the renderingName is empty
        if (aRenderingName == null || aRenderingName.length() == 0)
        {
            // A null or empty name falls back to the label the superclass derives.
            aRenderingName = super.getLabel();
        }
    }

    /**
     * create the control
     * 
     * @param parent the parent for this rendering
     * @return the control
     */
    public Control createControl(Composite parent)
    {
        atext = new Text(parent,
                         SWT.V_SCROLL | SWT.MULTI | SWT.H_SCROLL);
        atext.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Setting an empty menu gives the text control no context menu entries.
        Menu menu = new Menu(atext);
        atext.setMenu(menu);
        atext.setFont(JFaceResources.getFont("org.eclipse.debug.ui.MemoryViewTableFont")); //$NON-NLS-1$
        // The background is read before the control is made read-only and set again afterwards.
        // This keeps the colour the control had while it was editable.
        Color color = atext.getBackground();
        atext.setEditable(false);
        atext.setBackground(color);

        //build the error message
        StringBuilder s = new StringBuilder();
        s.append("\r\n\r\n"); //$NON-NLS-1$
        s.append(DebugUIMessages.EmptyViewTab_Unable_to_create);
        s.append("\r\n"); //$NON-NLS-1$
        s.append(getLabel());
        s.append("\r\n\r\n"); //$NON-NLS-1$
        s.append(DebugUIMessages.ErrorRendering_0);
        // If the exception has no message, the text ends with "null". A null throwable throws a
        // NullPointerException here.
        s.append(aException.getMessage());
        atext.setText(s.toString());
        return atext;
    }

    public Control getControl()
    {
        return atext;
    }

    public void refresh()
    {
        // Do nothing
    }

    public String getLabel()
    {

        // check to see if the renderingName is empty
        if (aRenderingName == null || aRenderingName.length() == 0)
        {
            // The same fallback as in the constructor is applied on every call. The result is
            // stored, so later calls return it directly.
            aRenderingName = super.getLabel();
        }

        // return the rendering Name
        return aRenderingName;
    }
}
