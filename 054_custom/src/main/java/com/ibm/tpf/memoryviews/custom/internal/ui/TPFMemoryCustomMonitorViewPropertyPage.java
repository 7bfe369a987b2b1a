package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewUtil;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.debug.core.model.IDebugElement;

/**
 * This class is the Property page view for the PDT debugger
 * with the memory monitor custom view.
 */
public class TPFMemoryCustomMonitorViewPropertyPage
        extends TPFMemoryCustomMonitorConnectionPropertyPage
{
    /**
     * Constructor
     */
   public TPFMemoryCustomMonitorViewPropertyPage ()
	{
       setTitle(TPFCustomViewResource.label_TPFCustomViewPane_CustomConfig); 
       setMessage(TPFCustomViewResource.label_TPFCustomViewProperties_message);
	}
    
    protected String[] getConfigurationName()
    {
        // use debug context from active debug view
        IDebugElement dbgContext = TPFMemoryViewsUtil.getCurrentDebugContext();

        // Derive configuration name from the debug target's session id and host name.
        String configName;
        String hostName;
        // Without a debug target, only the global preference key is returned.
        if ((dbgContext != null) && (dbgContext.getDebugTarget() != null))
        {
        	configName = TPFCustomViewUtil.getDbgSessionId(dbgContext.getDebugTarget());
        	hostName = TPFCustomViewUtil.getDbgHostName(dbgContext.getDebugTarget());
 
        	// Keys run from most to least specific: the debug session, then its host, then the
        	// global preference.
        	return new String[] {"configurationFile.properties." + //$NON-NLS-1$
        			configName,
        			"configurationFile.properties." + hostName, //$NON-NLS-1$
        			"configurationFile.preference"}; //$NON-NLS-1$
        	
        } else {
        	 return new String[] {"configurationFile.preference"}; //$NON-NLS-1$
        }
    }
}
