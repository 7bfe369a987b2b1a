package com.ibm.tpf.etos.filter;

import com.ibm.tpf.etos.api.MessageBlock;
import com.ibm.tpf.etos.api.SystemMessages;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Constructed as an object containing the information necessary
 * to build and execute a set of filter engines.  This class is able
 * to modify engines on the fly and pass messages back and forth from
 * the calling application to the set of filter engines.
 */
public class FilterFramework {
    // Log4j Loggers
    private static Logger log = Logger.getLogger( FilterFramework.class.getName() );
    
    /**
     * An engine's position in this list is the engineID used by modifyState and isActive. A failed
     * engine's slot is set to null, so later engines keep their positions.
     */
    private List filterEngines = null;     // objects in here MUST support ONLY the method in ETOSFilterEngine
    private FilterConfig[] filterConfigs = null; // configurations from which the engines are instantiated
    private FilterListener sessFW = null;  // pointer back to client application to forward MessageBlocks
    private boolean allowCommands = true;    // allows commands to be passed out, true by default.

	/***************************************************
	 * Constructor. Initializes an empty list of filter engines.
	 * @param reg        A non-empty set of registration lines
	 ****************************************************/   
    public FilterFramework( String[] reg )
        throws FilterConfigurationException
    {
        // Only checks that reg is non-empty; the lines are not read. No listener, configs or
        // engines are set, so setListener must be called before anything is forwarded to a
        // listener.
        if( reg == null || reg.length == 0 )
        {
            throw new FilterConfigurationException( );
        }
        filterEngines = new ArrayList();  // 0 will be returned on size() if nothing inserted.
    }
	   
	/*****************************************************************
	 * Constructor that sets up a filter framework for the current session.
	 * @param framework    A reference to the current session.
	 * @param filterConf   The set of FilterConfig objects from which our filter engines will be instantiated.
	 * @throws FilterConfigurationException   Thrown if those filter configuration objects passed are not in
	 *                                        a state which would allow the framework to initialize.
	 ****************************************************************/
	public FilterFramework(FilterListener framework, FilterConfig[] filterConf) 
        throws FilterConfigurationException
    {
        // Commands are allowed by default.
        this(framework, filterConf, true);  /// true for allow commands
    }

    /*****************************************************************
	 * Constructor that sets up a filter framework for the current session.
	 * @param framework    A reference to the current session.
	 * @param filterConf   The set of FilterConfig objects from which our filter engines will be instantiated.
	 * @param allowCmds    A flag for whether we can send commands back to the client.
	 * @throws FilterConfigurationException   Thrown if those filter configuration objects passed are not in
	 *                                        a state which would allow the framework to initialize.
	 ****************************************************************/
    public FilterFramework( FilterListener framework, FilterConfig[] filterConf, boolean allowCmds )
        throws FilterConfigurationException
    {
        if( framework == null )
        {
            throw new FilterConfigurationException( "Invalid Session Framework passed to FilterFramework constructor." );
        }
        if( filterConf == null )
        {
            throw new FilterConfigurationException( "Invalid Filter Configurations passed to FilterFramework constructor." );
        }
        if( log.isDebugEnabled() ) {
        	log.debug( "FilterFramework constructor begun..." );
        	log.debug( "Filter engines specified [" + filterConf.length + "]: " );
        	for( int i = 0; i < filterConf.length; i++ ) {
        		log.debug( filterConf[i] + ", with: " );
        		for( int j = 0; j < filterConf[i].getArguments().length; j++ ) {
        			log.debug( filterConf[i].getArguments()[j] );
        		}
        	}
        }
        // These fields must be set before parseConfig. It reads filterConfigs and allowCommands,
        // fills filterEngines, and passes this to each engine constructor.
        sessFW = framework;
        filterConfigs = filterConf;
        allowCommands = allowCmds;   // true by default
        filterEngines = new ArrayList();	
    	// Loading stops at the first config that fails, and the exception leaves the constructor.
    	parseConfig();
    }

	/**
     * This method modifies a filter engine's state via a call to modifyState.  This method
     * relies on the convention set out between the client application and the filter
     * engine, so the parameters passed can be any form.
     *
     * @param engineID    The per-session identifier of the engine to change
     * @param newParams   A set of parameters to send to the indicated filter engine.
     * @throws FilterRuntimeException Thrown when an engine throws an exception
     */
    public synchronized void modifyState( short engineID, Object[] newParams )
        throws FilterRuntimeException
    {
        // Only this method is synchronized; the filtering methods are not, so doFilter can run
        // while modifyState runs. engineID is a list index, and newParams must not be null. A
        // one-element array must hold a String, because the "off" check casts it.
        ETOSFilterEngine tmpEngine = null;
        try{
            tmpEngine = (ETOSFilterEngine)(filterEngines.get( (int)engineID ));
        } catch( IndexOutOfBoundsException e ) {
            // An unknown ID is reported as IllegalArgumentException, not FilterRuntimeException.
            throw new IllegalArgumentException( "Requested filter engine not found: " + (int)engineID );
        }
        if( tmpEngine == null ) {
            throw new IllegalArgumentException( "Requested filter engine not found: " + (int)engineID );
        }
        // a single "off" parameter shuts the engine down.
        if( newParams.length == 1 && ((String)newParams[0]).equalsIgnoreCase( "off" ) ) {
        	// The engine is shut down but stays in the list, so later engine IDs do not shift.
        	tmpEngine.shutdown();
        	addFilteredMessage( new MessageBlock( SystemMessages.getMessage( 352 ) + tmpEngine.getName() + 
        			"[" + engineID + "].", (short) 1 ) );
        	return;
        }
        try {
            // A FilterRuntimeException from the engine propagates to the caller. Only
            // configuration errors are caught and reported.
            tmpEngine.modifyState( newParams );
        } catch( FilterConfigurationException e ) {
            // the modification failed in modifyState(), report it.
            filterMessage( SystemMessages.getMessageBlock( 20 ) );
            // These reports go through filterMessage, so they pass through every engine, including
            // this one. The engine's own isActive decides whether the disabled notice follows.
            if( tmpEngine.isActive() == false ) {
            	filterMessage( new MessageBlock( SystemMessages.getMessage( 16 ) + tmpEngine.getName() + " : " + engineID, (short) 1 ) );
            } 
            if( log.isDebugEnabled() ) log.debug( "Stack trace: ", e );
        }/* end try/catch */
    }

    /**
     * This filter call just filters the MessageBlock passed into the framework and returns the new
     * modified message. This does not add anything to the filtered message queue; filterMessage
     * does that.
	 * @param newMsg The MessageBlock to be filtered
     */
    public MessageBlock syncFilterMessage( MessageBlock newMsg ) {
    	// Engines run in list order, each receiving the previous engine's output. The result is
    	// returned without being queued.
    	if( log.isDebugEnabled() ) log.debug( "addMessage(MessageBlock)..." + newMsg.getMsg() );
    	ETOSFilterEngine tmpEngine = null;
        for( int i = 0; i < filterEngines.size(); i++ )
        {
            tmpEngine = (ETOSFilterEngine)(filterEngines.get(i));
            if( tmpEngine == null ) continue;
            try{              
                newMsg = tmpEngine.doFilter( newMsg );
              
            } catch( FilterRuntimeException e ) {
                // a failing engine is reported, shut down and removed
                log.error( SystemMessages.getMessage( 20 ) + tmpEngine.getName() + " will be disabled: ", e );
                // The notice goes straight to the listener without filtering. newMsg still holds
                // the last successful output, so the next engine receives that.
                addFilteredMessage( new MessageBlock( SystemMessages.getMessage( 20 ) + tmpEngine.getName() + "[" + i + "] will be disabled.",
                                                      (short) 1 ) );
                tmpEngine.shutdown();
                // Each engine receives its config index at construction, so the failed engine's
                // slot is kept as null.
                filterEngines.set(i, null);
             
            }/* end try/catch */
        }/* end for loop */
     	return newMsg;
    }
    
    
	/*****************************************************************
	 * Runs the message through all filter engines and adds the result
	 * to the filtered message queue.
	 * @param newMsg The MessageBlock to be filtered
	 *****************************************************************/
    public void filterMessage( MessageBlock newMsg )
    {
        ETOSFilterEngine tmpEngine = null;
        if( log.isDebugEnabled() ) log.debug( "addMessage(MessageBlock)..." + newMsg.getMsg() );
        // Same chain as syncFilterMessage, but the final result is queued instead of returned.
        for( int i = 0; i < filterEngines.size(); i++ )
        {
            tmpEngine = (ETOSFilterEngine)(filterEngines.get(i));
            if( tmpEngine == null ) continue;
            try{              
                newMsg = tmpEngine.doFilter( newMsg );
            } catch( FilterRuntimeException e ) {
                // a failing engine is reported, shut down and removed
                log.error( SystemMessages.getMessage( 20 ) + tmpEngine.getName() + " will be disabled: ", e );
                addFilteredMessage( new MessageBlock( SystemMessages.getMessage( 20 ) + tmpEngine.getName() + "[" + i + "] will be disabled.",
                                                      (short) 1 ) );
                tmpEngine.shutdown();
                filterEngines.set(i, null);
            }/* end try/catch */
        }/* end for loop */
        // The last output is queued, even when an engine returned a different message from the one
        // passed in.
        addFilteredMessage( newMsg );
     
    }/* end filterMessage() */
    
    /***********************************************
     * Forwards a message to the listener's
     * filtered message list.
     ***********************************************/
    public void addFilteredMessage( MessageBlock newMsg ) {
        if( log.isDebugEnabled() ) log.debug( "addFilteredMessage(MessageBlock)..." + newMsg.getMsg() );
        // sessFW is null after the reg constructor until setListener is called.
        sessFW.addFilteredMessage( newMsg );
        if( log.isDebugEnabled() ) log.debug( "addFilteredMessage(MessageBlock) ... complete." );
    }/* end addFilteredMessage() */
    
    /**
     * Checks to see if the filter engine is active or not.  Invalid
     * filter engine numbers return false, disabled filter engines
     * return false, enabled filter engines return true.
     *
     * @return True if the engine is active, false if it should be ignored
     */
    public boolean isActive( short engID )
    {
        ETOSFilterEngine tmpEng = null;
        try {
            // Negative or too-large IDs land in the catch and give false.
            tmpEng = (ETOSFilterEngine)(filterEngines.get( (int)engID ));
        } catch( IndexOutOfBoundsException e ) {
            return false;
        }
        return tmpEng != null && tmpEng.isActive();
    }//end isActive()
    
    /**
     * Instantiates a filter engine for each FilterConfig stored in this
     * FilterFramework object.
     */
    private void parseConfig()
        throws FilterConfigurationException
    {
        if( log.isDebugEnabled() ) log.debug("Attempting to load filter engines." );
        for( int i = 0; i < filterConfigs.length; i++ )
        {
            Object tmpObj = null;

            String className = filterConfigs[i].getClassName();
			
            try {

                // Obtain the string based classpath and split based on delimiter to be converted to URL array
            	String s = System.getProperty("java.class.path");
                // Class path entries are split on the platform path separator, and each one
                // becomes a file URL for the loader.
                StringTokenizer st = new StringTokenizer(s, File.pathSeparator);
            	int count = st.countTokens(); 
                URL[] urls = new URL[count];

                try {
                	for (int j = 0; j < count; j++) {
                		File f = new File(st.nextToken());
                		urls[j] = f.toURL();
                	}
                } catch (MalformedURLException e) {
    					throw new FilterConfigurationException( "can't parse class path", e );
    		    }

                // Create a new class loader with the class path entries
                ClassLoader parentClassLoader = getClass().getClassLoader();
                // A new loader is built for each config entry, with this class's loader as parent.
                URLClassLoader cl = new URLClassLoader(urls, parentClassLoader);

                Constructor c = null;
                try{
                // Load in the class
	                c = cl.loadClass(className).getConstructor(new Class[] {  com.ibm.tpf.etos.filter.FilterFramework.class , 
	                														  Integer.class, Boolean.class, String[].class });
	                // The four-argument constructor is tried first. It receives the config index i
	                // as the engine's ID and the allowCommands flag. getConstructor needs exactly
	                // Integer and Boolean parameters, not int and boolean.
	                tmpObj = c.newInstance(new Object[] { this, new Integer(i), new Boolean(allowCommands), 
	                                                          filterConfigs[i].getArguments() } );
                } catch( NoSuchMethodException nse ) {
					// fall back to the base constructor
					c = cl.loadClass(className).getConstructor(new Class[] {  com.ibm.tpf.etos.filter.FilterFramework.class, 
	                														 String[].class });
	                // The fallback engine gets neither an ID nor the allowCommands flag. If this
	                // lookup also fails, its NoSuchMethodException is handled by the outer catch.
	                tmpObj = c.newInstance(new Object[] { this, filterConfigs[i].getArguments() } );
                }
            } catch( IllegalArgumentException e ) {
                throw new FilterConfigurationException( "Error in parseConfig() - Class "
                                                        + className + 
                                                        " received invalid arguments!", e );
            } catch( SecurityException e ) {
                throw new FilterConfigurationException( "Error in parseConfig() - Class "
                                                        + className + 
                                                        " threw security exception!", e );
            } catch( InstantiationException e ) {
                throw new FilterConfigurationException( "Error in parseConfig() - Class "
                                                        + className + 
                                                        " could not be instantiated! ", e );
            } catch( IllegalAccessException e ) {
                throw new FilterConfigurationException( "Error in parseConfig() - Class "
                                                        + className + 
                                                        " could not be accessed! ", e );
            } catch( InvocationTargetException e ) {
                // something threw an exception on our instantiating of the class
            	log.error("Error instantiating filter engine: " + className, e);
                // The engine's own constructor threw. The failure is logged before being wrapped.
                throw new FilterConfigurationException( "Error instantiating filter engine: " + className, e );
            } catch( NoSuchMethodException e ) {
                // the constructor does not exist.
                throw new FilterConfigurationException( "Error in parseConfig() - Class "
                                                        + className + 
                                                        " does not contain valid constructor!", e );
            } catch( ClassNotFoundException e ) {
                // it could not be found using the class path
                throw new FilterConfigurationException( "Error in parseConfig() - Class "
                                                        + className + 
                                                        " could not be found! ", e );
            }
            // Engines are added in config order, so the list index equals i.
            filterEngines.add( tmpObj );
            log.info( className + " successfully loaded into FilterFramework object." );
        }/*end end of filter engine for loop*/
    }/*end end of parseConfig()*/
 
    /**
     * This tells the filter engines to shutdown.
     */
    public void shutdown()
    {
        ETOSFilterEngine e = null;
        // Every engine in the list is shut down, including those already switched "off" by
        // modifyState.
        for( int i = 0; i < filterEngines.size(); i++ )
        {
            e = (ETOSFilterEngine)(filterEngines.get( i ));
            if( e != null ) e.shutdown();
        }
    }
	
	// the framework can be instantiated outside of a session framework
	public void setListener(FilterListener framework) {
		// Supplies the listener that the reg constructor leaves unset.
		sessFW = framework;
	}

	/**
	 * useful for when a client wishes to see the number of filter 
	 * engines attached to this filter framework.
	 */
	public void getState()
	{
		// The count includes engines switched "off". The message is passed through filterMessage,
		// so engines may change or replace it.
		String engMsg = SystemMessages.getMessage( 26 );
		engMsg = engMsg.concat( new Integer( filterEngines.size() ) + " engine(s) loaded." );
		filterMessage( new MessageBlock( engMsg, (short) 1 ) );
	}
}
