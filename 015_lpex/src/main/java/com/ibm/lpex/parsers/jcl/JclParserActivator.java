/*
 * Plugin activator that stores the running instance in a static field when the bundle starts and
 * clears it when the bundle stops. getDefault therefore returns it only between those calls, and a
 * shared lock guards each write.
 */
package com.ibm.lpex.parsers.jcl;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class JclParserActivator extends AbstractUIPlugin {

  public static final String PLUGIN_ID = "com.ibm.lpex.parsers.jcl";

  private static final Object syncObject = new Object();
  private static JclParserActivator plugin;
  
  public void start( BundleContext context ) throws Exception {

    super.start( context );
    
    synchronized( syncObject ) {
      
      plugin = this;
    }
  }
  
  public void stop( BundleContext context ) throws Exception {

    synchronized( syncObject ) {
      
      plugin = null;
    }
    
    super.stop( context );
  }
  
  /**
   * Returns null before start has run or after stop has run.
   */
  public static JclParserActivator getDefault() {
    
    return plugin;
  }
}
