/*
 * Jface action whose run only prints a fixed message to standard output.
 */
package com.ibm.tpf.core.ui.actions;

import org.eclipse.jface.action.Action;

public class OpenMenuEditorAction extends Action
{

    public void run()
    {
        System.out.println("Opening the Menu Editor"); //$NON-NLS-1$
        
    }

}
