/*
 * Holds one shared, lazily created instance that carries parsed LISTC data from the view, which
 * fills it, to the rendering, which reads it. The data is a list of entries, a list of user exit
 * entries and a message text. The getters return the live lists, so later adds and clears show
 * through them.
 */
package com.ibm.tpf.memoryviews.internal.listc;

import java.util.ArrayList;

/*
 * This class stores all the static global and helper functions for LISTC.
 */
public class TPFLISTCUtil 
{
	protected static TPFLISTCUtil _instance = null;
	private ArrayList<TPFLISTCEntry> _entries = new ArrayList<TPFLISTCEntry>();
	private ArrayList<TPFLISTCEntry> _userExitEntries = new ArrayList<TPFLISTCEntry>();
	private String _message;
	
	
	public static TPFLISTCUtil getInstance() {
		if(_instance == null) {
			_instance = new TPFLISTCUtil();
		}
		
		return _instance;
	}
	
	public void addEntry(TPFLISTCEntry entry) {
		_entries.add(entry);
	}
	
	public void clearEntries() {
		_entries.clear();
	}

	public ArrayList<TPFLISTCEntry> getEntries() {
		return _entries;
	}
	
	public void addUserExitEntry(TPFLISTCEntry entry) {
		_userExitEntries.add(entry);
	}
	
	public void clearUserExitEntries() {
		_userExitEntries.clear();
	}

	public ArrayList<TPFLISTCEntry> getUserExitEntries() {
		return _userExitEntries;
	}
	
	public void setMessage(String msg) {
		// new String(msg) throws NullPointerException on null, so callers clear the message by
		// passing an empty string.
		_message = new String(msg);
	}
	
	public String getMessage() {
		return _message;
	}

}
