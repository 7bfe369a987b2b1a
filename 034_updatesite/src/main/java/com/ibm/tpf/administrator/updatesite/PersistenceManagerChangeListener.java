package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.core.persistence.ChangeEvent;
import com.ibm.tpf.core.persistence.PersistableChangeListener;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;

/**
 * Records whether any preference change has been reported. The flag only ever goes from false to
 * true; nothing shown resets it.
 */
public class PersistenceManagerChangeListener implements
		PersistableChangeListener {
	/**
	 * Singleton instance of the persistence manager change
	 * listener.
	 */
	private static PersistenceManagerChangeListener instance;

	private boolean changed = false;
	
	private PersistenceManagerChangeListener() {
		super();
	}
		
	/**
	 * 
	 * @return the singleton instance of this change listener.
	 */
	public static PersistenceManagerChangeListener getInstance() 
	{
		// Created on the first call.
		if (instance == null) 
		{
			instance = new PersistenceManagerChangeListener();
		}
		return instance;
	}
	
	/**
	 * 
	 * @see com.ibm.tpf.core.persistence.PersistableChangeListener#handleChange(com.ibm.tpf.core.persistence.ChangeEvent)
	 */
	public void handleChange(ChangeEvent event) {
		// The event content is ignored; any change sets the flag.
		changed = true;
	}
	
	/**
	 * 
	 * @return <code>true</code> if any change has been reported
	 * to this listener, otherwise <code>false</code>.
	 */
	public boolean isChanged() {
		return changed;
	}
	
	/**
	 * Registers this change listener with the preference
	 * persistence manager.
	 */
	public void init() 
	{
		// add as a listener for changes in our preferences
		PreferencePersistenceManager.getInstance().addGlobalListener(this);
	}
}
