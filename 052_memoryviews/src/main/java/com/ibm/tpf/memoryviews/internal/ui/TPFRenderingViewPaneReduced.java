package com.ibm.tpf.memoryviews.internal.ui;

import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

/**
 * Pane without a toolbar or label. Its inherited toolbar manager is still filled in the
 * constructor but is never shown.
 */
public class TPFRenderingViewPaneReduced extends TPFRenderingViewPane
{

    /**
     * Constructor using a IViewPart
     * 
     * @param part
     */
    public TPFRenderingViewPaneReduced( IViewPart part )
    {
        super( part );
    }

    /**
     * Creates the view pane without any toolbar buttons
     * 
     * @param parent composite
     * @param id id for the rendering view
     * @param label label for the view pane
     * @param cshelpID CSHelp ID for the rendering view
     */
    @Override
    public Control createViewPane( Composite parent,
                                   final String id,
                                   String label,
                                   String cshelpID )
    {
        // Calls the base five-argument overload directly, which skips the toolbar and label setup
        // in TPFRenderingViewPane.
        Control control = super.createViewPane( parent, id, label, false, false );

        PlatformUI.getWorkbench().getHelpSystem().setHelp( control, cshelpID );

        if ( ( parent instanceof ViewForm ) == false )
        {
            return control;
        }

        // Only the content is set. The top left and top right of the form stay empty.
        ViewForm renderingViewForm = (ViewForm)parent;
        renderingViewForm.setContent( control );

        return control;
    }

}
