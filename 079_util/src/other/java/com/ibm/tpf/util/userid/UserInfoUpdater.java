/*
 * Caches sign-on information when a system's communications state changes. Only events with state
 * 2 from an IzOSSystem that has user information reach TPFPasswordManager, and every other event
 * is ignored.
 */
package com.ibm.tpf.util.userid;

import com.ibm.etools.systems.model.impl.SystemSignonInformation;
import com.ibm.etools.systems.subsystems.CommunicationsEvent;
import com.ibm.etools.systems.subsystems.ICommunicationsListener;
import com.ibm.etools.systems.subsystems.ISystem;
import com.ibm.tpf.util.IzOSSystem;

/**
 * This is a singleton class that implements ICommunicationListener to update cached user Id information.
 */
public class UserInfoUpdater implements ICommunicationsListener {

	private static UserInfoUpdater instance = null;
	
	public static UserInfoUpdater getUserInfoUpdater()
	{
		// Created on the first request; later calls return the same object.
		if (instance == null) instance = new UserInfoUpdater();
		return instance;
	}
	
	/**
	 * @see ICommunicationsListener#communicationsStateChange(CommunicationsEvent)
	 */
	public void communicationsStateChange(CommunicationsEvent e)
	{
		// Events with any other state return here without touching the cache.
		if(e.getState() != 2) return;
		
		ISystem sys = e.getSystem();
		 
		if (!( sys instanceof IzOSSystem)) return;
	
		// The cast follows the instanceof check above, and a null result skips the update.
		SystemSignonInformation info =((IzOSSystem)sys).getUserInformation();
		if (info == null) return;
		TPFPasswordManager.setCachedPassword(info);
	}
	
  /**
   * @see ICommunicationsListener#isPassiveCommunicationsListener()
   */
  public boolean isPassiveCommunicationsListener() {
 	  return true;
  }

}
