package com.ibm.tpf.migration;

import org.eclipse.core.boot.IPlatformRunnable;

public class MainRun implements IPlatformRunnable
{
   // constructor
   public MainRun()
   {
      // do nothing
   }
   
   /**
    * Method run
    * <p>
    * @param args
    * @return Object result.  This value is always null.
    * @exception java.lang.Exception
    */
   public Object run( Object args ) throws Exception
   {
      // result is always null
      Object result = null;
 
      // call Main
      String[] args2 = (String[]) args;
      // The platform must pass a String[], or the cast throws ClassCastException. All output goes
      // to the console.
      new Main( args2 );
       return result;  
   }
}
