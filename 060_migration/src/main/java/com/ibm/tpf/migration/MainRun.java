package com.ibm.tpf.migration;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class MainRun implements IApplication
{
   // constructor
   public MainRun()
   {
      // do nothing
   }
   
   /**
    * Method start
    * <p>
    * @param context the application context; its "application.args" are the command-line arguments
    * @return Object result.  This value is always null.
    * @exception java.lang.Exception
    */
   public Object start( IApplicationContext context ) throws Exception
   {
      // result is always null
      Object result = null;
 
      // call Main
      String[] args2 = (String[]) context.getArguments().get( IApplicationContext.APPLICATION_ARGS );
      // All output goes to the console.
      new Main( args2 );
       return result;  
   }

   public void stop()
   {
      // nothing to stop: start returns when the migration is done
   }
}
