package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * This prompt field which is already marked as invalid.  It is to be used in the instance where
 *    a prompt field type was specified in the prompt tags of the substitutable text, but was not a 
 *    recognized type.
 */
public class InvalidPromptField implements IPromptField
{
    private String syntax;
    
    public static String INVALID_ID = "INVALID_ID"; //$NON-NLS-1$
    
    private Image errorImg;
    
    public InvalidPromptField(String syntax)
    {
        // The image is created per instance and disposed only through the dispose listener added
        // in createContents.
        this.errorImg = ImageUtil.getImageDescriptor("obj16/error.gif").createImage(); //$NON-NLS-1$
        this.syntax = syntax;
    }
    
    
    public void createContents(IErrorMessageHandler handler, Composite parent)
    {
        Composite composite = CommonControls.createComposite(parent);
        CLabel label = new CLabel(composite, SWT.NONE);
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // In SWT label text "&&" shows a literal ampersand, so it appears before the syntax
        // instead of being taken as a mnemonic marker.
        label.setText(TPFCoreAccessor.getSubstitutedString("InvalidPromptField.label", new Object[]{"&&" + syntax})); //$NON-NLS-1$ //$NON-NLS-2$
        label.setForeground(label.getDisplay().getSystemColor(SWT.COLOR_RED));
        label.setImage(errorImg);
        
        parent.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                errorImg.dispose();
            }
        });
    }


    public String getLabel()
    {
        // No label and no value, so nothing is substituted for this field.
        return null;
    }


    public String getValue()
    {
        return null;
    }


    /**
     * Parameters are ignored because the type was not recognized.
     */
    public void setParameters(Object[] params) throws InvalidTokenException
    {
        //noop
    }

}
