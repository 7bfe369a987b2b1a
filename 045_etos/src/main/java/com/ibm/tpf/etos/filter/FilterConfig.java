package com.ibm.tpf.etos.filter;

import java.util.List;

/**
 * A holder class for a filter engine's configuration.  It will hold
 * basic tuples of [Arguments], [Classname] that tell ETOS
 * how this engine is configured and what type of engine it
 * is.
 */
public class FilterConfig
{
   private String className = null;
   /**
    * arguments stays null until set. The debug logging in FilterFramework reads
    * getArguments().length for every config.
    */
   private String[] arguments = null;
   
   public FilterConfig()
   {
   }
   
   public FilterConfig(String cName, String[] args)
   {
      className = cName;
      arguments = args;
   }
   
   /**
    * The array is stored as given, not copied.
    */
   public void setArguments( String[] args )
   {
      arguments = args;
   }
   
   /**
    * A null list throws IllegalArgumentException. Each element is cast to String, so a non-String
    * element throws ClassCastException.
    */
   public void setArguments( List args )
   {
      if( args == null )
      {
         throw new IllegalArgumentException("Invalid argument list");
      }
      arguments = new String[args.size()];
      for( int i = 0; i < args.size(); i++ )
      {
         arguments[i] = new String( (String)args.get(i) );
      }
   }
   
   public String[] getArguments()
   {
      return arguments;
   }
   
   public void setClassName( String name )
   {
      className = name;
   }
   
   public String getClassName()
   {
      return className;
   }
}
