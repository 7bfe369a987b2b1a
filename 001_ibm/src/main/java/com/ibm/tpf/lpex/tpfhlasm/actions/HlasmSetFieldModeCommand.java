/*
 * Extends the base field-mode command with a "CONTINUATION NEVER|ALWAYS|CURSOR" form for field
 * actions that implement IHlasmFieldAction. The base command handles the parameter first, and the
 * extended form is tried only if it fails. On success the message text saved before the base call
 * is put back; on failure a syntax message is shown.
 */
package com.ibm.tpf.lpex.tpfhlasm.actions;

import com.ibm.ftt.lpex.systemz.SystemzLpexResources;
import com.ibm.ftt.lpex.systemz.actions.AbstractFieldAction;
import com.ibm.ftt.lpex.systemz.commands.SetFieldModeCommand;
import com.ibm.lpex.core.LpexView;

import java.util.StringTokenizer;

import org.eclipse.osgi.util.NLS;

public class HlasmSetFieldModeCommand extends SetFieldModeCommand {
     
    public static String NEVER = "NEVER";        //$NON-NLS-1$ 
    public static String ALWAYS = "ALWAYS";      //$NON-NLS-1$ 
    public static String CURSOR = "CURSOR";      //$NON-NLS-1$
        
    public HlasmSetFieldModeCommand(AbstractFieldAction fieldAction)
    {
        super(fieldAction);
    }
    

    @Override
    public boolean doCommand(LpexView lpexView, String param)
    { 
    	//let the base command handle the parameters first
        String messageText = lpexView.query("messageText"); //$NON-NLS-1$
        // Message text is read before this call so it can be restored when the extended form
        // succeeds.
        boolean boo = super.doCommand(lpexView, param);
        
        if (!boo)
        {
            StringTokenizer commandLine = new StringTokenizer(param.trim().toUpperCase());

            // Exactly two tokens, upper-cased first, so "continuation cursor" becomes CONTINUATION
            // and CURSOR.
            if (commandLine.hasMoreTokens() && (commandLine.countTokens() == 2))
            {
                String arg1 = commandLine.nextToken();
        
                if (arg1.equals("CONTINUATION") && commandLine.hasMoreTokens()) //$NON-NLS-1$
                {
                    String arg2 = commandLine.nextToken();
                    
                    // The mode is set only if the field action supports HLASM continuation;
                    // otherwise the syntax message follows.
                    if (_fieldAction instanceof IHlasmFieldAction
                    	&& ((arg2.equals(NEVER)) || (arg2.equals(ALWAYS)) || (arg2.equals(CURSOR))))
                    {
                        ((IHlasmFieldAction) _fieldAction).setContinuationMode(arg2);
                        boo = true;
                    }
                }
            }
            
            if (boo)
            {
                if (messageText == null)
                {
                	// A null saved message is restored as empty text.
                	lpexView.doDefaultCommand("set messageText "); //$NON-NLS-1$
                }
                else
                {
                	lpexView.doDefaultCommand("set messageText " + messageText); //$NON-NLS-1$
                }
            }
            else if (!boo)
            {
            	lpexView.doDefaultCommand("set messageText " + NLS.bind(SystemzLpexResources.MSG_MARGIN_SYNTAX, //$NON-NLS-1$
                                        _fieldAction.getCommandSyntax()));
            }
        }
        
        return boo;
    }
}
