/*
 * Keeps a static reference to the last constructed plug-in instance and answers trace-level checks
 * against the level that Trace reports for this plug-in's ID.
 */
package com.ibm.systemz.common.editor.execsql.connect;

import com.ibm.ftt.common.tracing.Trace;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin
{
	public static final String kPluginID = "com.ibm.systemz.common.editor.execsql.connect"; //$NON-NLS-1$

	protected static Activator sPlugin;

	public static Activator getInstance()
	{
		// The constructor stores itself in sPlugin, so the result of this new expression does not
		// need to be kept.
		if (sPlugin == null)
		    new Activator();
		return sPlugin;
	}
	public Activator()
	{
		super();
		sPlugin = this;
	}
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
	}
	
	//- Trace stuff using built-in Eclipse Tracing
    public static boolean checkTraceLevel(int level)
    {
   	    // A reported level of 2 passes checks for 1 and 2 but fails a check for 3.
   	    if ( Trace.getTraceLevel(kPluginID) >= level )
   		    return true;
    	else
    		return false;
    }	
}
