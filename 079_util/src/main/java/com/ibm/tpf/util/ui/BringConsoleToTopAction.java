/*
 * A toolbar toggle that keeps the workbench preference "console_focus" and its own checked state
 * and tooltip in step: setStatus copies the stored value onto the button, and run writes the
 * button's checked state back to the store.
 */
package com.ibm.tpf.util.ui;

import com.ibm.tpf.util.TPFUtilPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;

public class BringConsoleToTopAction extends Action
{
    public BringConsoleToTopAction()
    {
        setImageDescriptor(TPFUtilPlugin.getDefault().getImageDescriptor("com.ibm.tpf.util.console.ICON.focus.gif"));

        setText(TPFUtilPlugin.getDefault().getString("ConsoleViewActionBringConsoleTopName"));
        // Called here so a new action starts with the checked state and tooltip the preference
        // already holds.
        setStatus();
    }
    
    public void setStatus()
    {
        boolean status = PlatformUI.getPreferenceStore().getBoolean("com.ibm.tpf.util.ui.console_focus");
        
        if (status)
        {        
            // The tooltip describes what a click would do next, so an enabled setting shows the
            // text for turning it off.
            setToolTipText(TPFUtilPlugin.getDefault().getString("ConsoleViewActionNotBringConsoleTop"));
            setChecked(true);
        }
        else
        {
            setToolTipText(TPFUtilPlugin.getDefault().getString("ConsoleViewActionBringConsoleTop"));
            setChecked(false);
        }        
    }
    
    public void run()
    {
        // The preference is set from the current checked state rather than by flipping the stored
        // value, so the store always matches what the button shows.
        if (this.isChecked())
        {
            PlatformUI.getPreferenceStore().setValue("com.ibm.tpf.util.ui.console_focus", true);
            setToolTipText(TPFUtilPlugin.getDefault().getString("ConsoleViewActionNotBringConsoleTop"));
        }
        else
        {
            PlatformUI.getPreferenceStore().setValue("com.ibm.tpf.util.ui.console_focus", false);
            setToolTipText(TPFUtilPlugin.getDefault().getString("ConsoleViewActionBringConsoleTop"));
        }
    }
}
