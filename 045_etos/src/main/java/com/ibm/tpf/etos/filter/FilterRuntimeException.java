/*
 * An exception that filter engines throw at run time, which keeps its own cause reference. It
 * prints that cause after its own trace, under an "Origin:" label.
 */
package com.ibm.tpf.etos.filter;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * An exception class for plug-in filter engines to help them handle their
 * runtime more easily.
 */
public class FilterRuntimeException extends Exception 
{
    /**
     * Set only by the two-argument constructor, because that constructor passes just the message
     * to super.
     */
    private Throwable cause = null;
    
    /**
     * Constructor
     */
    public FilterRuntimeException()
    {
        super();
    }
    
    /**
     * Constructor
     */
    public FilterRuntimeException(String message)
    {
        super(message);
    }
    
    /**
     * Constructor
     */
    public FilterRuntimeException(String message, Throwable cause)
    {
        super( message );
        this.cause = cause;
    }
    /**
     * Returns this class's own field, so it is null unless the two-argument constructor supplied a
     * cause.
     */
    public Throwable getCause() {
     return cause;
    }
   public void printStackTrace()
   {
       super.printStackTrace( System.err );
       if ( cause != null )
       {
          System.err.println("Origin: ");
          // The no-argument call writes the cause's trace to System.err, the same stream used
          // above.
          this.cause.printStackTrace();
       }
   }
    public void printStackTrace( PrintStream pStream )
    {
        super.printStackTrace( pStream );
        if ( cause != null )
        {
           pStream.println("Origin: ");
           this.cause.printStackTrace( pStream );
        }
    }
    public void printStackTrace( PrintWriter pWriter )
    {
        super.printStackTrace( pWriter );
        if ( cause != null )
        {
           pWriter.println("Origin: ");
           this.cause.printStackTrace( pWriter );
        }
    }
}
