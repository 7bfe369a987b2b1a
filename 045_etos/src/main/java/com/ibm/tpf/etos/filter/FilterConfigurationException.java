package com.ibm.tpf.etos.filter;

/**
 * An exception class for plug-in filter engines to help them handle their
 * setup/configurations more easily.
 */
public class FilterConfigurationException extends Exception
{
   /**
    * Constructor
    */
   public FilterConfigurationException()
   {
      super();
   }
   
   /**
    * Constructor
    */
   public FilterConfigurationException(String message)
   {
      super(message);
   }
   
   /**
    * Constructor
    */
   public FilterConfigurationException(Throwable cause)
   {
      // With only a cause, Throwable builds the message from the cause's toString.
      super(cause);
   }

   /**
    * Constructor
    */
   public FilterConfigurationException(String message, Throwable cause)
   {
      // The cause goes to Throwable's own chain, unlike FilterRuntimeException, which keeps it in
      // a field.
      super(message, cause);
   }
   
}
