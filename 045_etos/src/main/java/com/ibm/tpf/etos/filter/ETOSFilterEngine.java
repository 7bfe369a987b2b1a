package com.ibm.tpf.etos.filter;

import com.ibm.tpf.etos.api.MessageBlock;

/**
 * Contains the signatures for any outside (generic) plug-in filtering for
 * the ETOS client API.
 */
public interface ETOSFilterEngine
{
    /**
     * Implementation for the filtering method.  The argument passed is a
     * MessageBlock, which can be modified arbitrarily before being
     * re-returned.  It isn't required that an ETOSFilterEngine actually modify
     * a MessageBlock.
     *
     * Also be forewarned that the modifyState method might be called
     * while this method runs; there's no safe access to state variables.
     *
     * @param m The message to be filtered
     * @return  The same message m, or a newly generated one for insertion into
     *          the calling application's queue
     * @throws  FilterRuntimeException Thrown when the engine has failed; the engine
     *                                 is then disabled.
     */
    public MessageBlock doFilter( MessageBlock m )
        throws FilterRuntimeException;
    
    /**
     * Called whenever a user desires to change this filter engine's current settings.
     *
     * @param p  An Object array of passed parameters
     * @throws FilterConfigurationException    Thrown when a filter engine receives bad config settings.
     * @throws FilterRuntimeException    Thrown when a filter engine has run into a fatal error and needs to clean up
     */
    public void modifyState( Object[] p )
        throws FilterConfigurationException, FilterRuntimeException;
    
    /**
     * Returns an indicator saying whether this engine is active or not.
     * 
     * @return  true if the filter engine is active, false if it isn't and should be
     * 			disabled/ignored.
     */
    public boolean isActive();
	
	/**
     * Called when clients wish to close down this particular filter.  Allows the
     * implementing engine to trigger any shutdown events.
     */
	public void shutdown();
 
    /**
     * Provides some kind of name to this filter engine for display to user.
     *
     * @return  A string name of this filter engine
     */
    public String getName();
}
