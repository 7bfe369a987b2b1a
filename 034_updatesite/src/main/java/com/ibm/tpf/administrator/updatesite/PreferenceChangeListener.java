/*
 * Records which instance-scope preference qualifiers have changed and keeps that list across
 * restarts in this plugin's own preference store, as newline-joined text. Callers get the single
 * shared object from getInstance and must call init once the plugin's preference store exists.
 * init reloads the saved list into changedFiles, then registers this object on the preference root
 * node and every node below it. Each preferenceChange event drops instance-scope keys and
 * qualifiers that are not to be tracked, adds a qualifier the first time it is seen, and saves
 * right away. added registers nodes that appear later, and removeAllPreferences clears both the
 * in-memory list and the saved list.
 */
package com.ibm.tpf.administrator.updatesite;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.osgi.service.prefs.BackingStoreException;

public class PreferenceChangeListener implements 
	IEclipsePreferences.IPreferenceChangeListener, IEclipsePreferences.INodeChangeListener {
	
	/**
	 * Qualifiers recorded so far, in the order first seen; preferenceChange checks it before
	 * adding, so each qualifier is added at most once per run.
	 */
	private Vector<String> changedFiles = new Vector<String>();
	private static PreferenceChangeListener _listener = null;
	private IPersistentPreferenceStore preferences;
	/**
	 * Store key whose value is the recorded qualifiers, each followed by a newline.
	 */
	private static final String TPFPersistedPreferences = "TPFPersistedPreferences"; //$NON-NLS-1$
	
	/**
	 * Creates the shared instance on first call; later calls return that same object.
	 */
	public static PreferenceChangeListener getInstance()
	{ 
		if (_listener == null)
		{
			_listener = new PreferenceChangeListener();
		}
		
		return _listener;
	}
	
	public void init()
	{
        IEclipsePreferences rootNode = Platform.getPreferencesService().getRootNode();
        preferences = (IPersistentPreferenceStore)TPFAdminUpdateSitePlugin.getDefault().getPreferenceStore();
        // An empty default makes getString return empty text before anything is saved, so the
        // first append in preferenceChange starts from nothing.
        preferences.setDefault(TPFPersistedPreferences, ""); //$NON-NLS-1$
        getPreviousPreferenceChanges();
        try {
			addListeners(rootNode);
		} catch (CoreException e) {
			// unused exception
		}
	}
	
	private void getPreviousPreferenceChanges()
	{
		try {
			String changes = preferences.getString(TPFPersistedPreferences);
			// Splitting on newline reverses the format preferenceChange writes; an empty stored
			// value still yields one element, the empty string.
			String[] oldChanges =  changes.split("\n"); //$NON-NLS-1$
			for (int i = 0; i < oldChanges.length; i++)
			{
				changedFiles.add(oldChanges[i]);
			}
		}
		catch (Exception e)
		{
			
		}
	}
	
	private void addListeners(IEclipsePreferences node) throws CoreException
	{
		// register the listener.
		addListener(node);

		// add listeners to the children.
		try {
			// Walks the existing tree depth-first so every node present at init time gets both
			// listeners.
			String[] children = node.childrenNames();
			for (String childName : children) {
				IEclipsePreferences child = (IEclipsePreferences) node.node(childName);
				addListeners(child);
			}
		} catch (BackingStoreException e) {
			// unused exception
		}

	}

	/**
	 * The node listener is needed as well as the preference listener, so that child nodes created
	 * later reach added and get registered.
	 */
	private void addListener(IEclipsePreferences node) {
		// add this class as a listener.
		node.addNodeChangeListener(this);
		node.addPreferenceChangeListener(this);

	}

	public synchronized void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
		
		// Only instance scope is tracked; events from nodes under any other root path, such as
		// /default, are ignored.
		if (event.getNode().absolutePath().startsWith("/instance/")) //$NON-NLS-1$
		{
			// For a node at /instance/a.b/sub/deeper with event key k: the first token "instance"
			// is skipped, classId is "a.b" and key becomes "sub/deeper/k"; a node at /instance/a.b
			// gives key k unchanged.
			StringTokenizer tokenizer = new StringTokenizer(event.getNode().absolutePath(), "/"); //$NON-NLS-1$
			tokenizer.nextToken();
			String classId = tokenizer.nextToken();
			String key = null;
			if (tokenizer.hasMoreTokens())
			{
				key = tokenizer.nextToken();
				while (tokenizer.hasMoreTokens())
				{
					key = key + "/" + tokenizer.nextToken(); //$NON-NLS-1$
				}
				key = key + "/" + event.getKey(); //$NON-NLS-1$
			}
			else
			{
				key = event.getKey();
			}
		
				
			Object oVal = event.getNewValue();
			if (oVal != null) oVal.toString().trim();
			
			// we don't want to track the following preferences as an actual preference change.
			if (classId.equals("org.eclipse.ui.workbench")) //$NON-NLS-1$
			{
				// Filters compare the joined key, so a match needs exactly this path below the
				// qualifier, for example the bare key "editors" on the workbench node.
				if (key.equals("resourcetypes") || key.equals("editors")) return; //$NON-NLS-1$ //$NON-NLS-2$
			}
			else if (classId.equals("org.eclipse.cdt.debug.core")) //$NON-NLS-1$
			{
				if (key.equals("org.eclipse.cdt.debug.core.cDebug.common_source_containers")) return; //$NON-NLS-1$
			}
			else if (classId.equals("com.ibm.tpf.administrator.updatesite")) //$NON-NLS-1$
			{
				return;
			}
			else if (classId.equals("com.ibm.tpf.configuration")) //$NON-NLS-1$
			{
				return;
			}
			
			if (key.equals("org.eclipse.debug.ui.PREF_LAUNCH_PERSPECTIVES")) //$NON-NLS-1$
			{
				return;
			}
			else if (key.equals("org.eclipse.rse.preferences.order.connections")) //$NON-NLS-1$
			{
				return;
			}
			else if (key.equals("useridperkey")) { //$NON-NLS-1$
				return;
			}
			
			// we've already changed this classId
			if (changedFiles.contains(classId)) return;

			changedFiles.add(classId);
			try {
				// we need to record this change
				String changes = preferences.getString(TPFPersistedPreferences);
				changes = changes + classId + "\n"; //$NON-NLS-1$
				
				preferences.setValue(TPFPersistedPreferences, changes);
				preferences.save();
			}
			catch (Exception e)
			{
				
			}
		}
	}
	
	public Vector<String> getChangedPreferences()
	{
		// Returns the live vector, not a copy; after removeAllPreferences it is no longer the
		// object this listener updates.
		return changedFiles;
	}
	
	public void removeAllPreferences()
	{
		try {
			// A new vector is assigned rather than clearing the old one, so any reference a caller
			// already holds keeps its old entries.
			changedFiles = new Vector<String>();
			preferences.setValue(TPFPersistedPreferences, ""); //$NON-NLS-1$
			preferences.save();
		}
		catch (Exception e)
		{
			
		}
	}

	public void added(IEclipsePreferences.NodeChangeEvent event) {
		IEclipsePreferences childNode = (IEclipsePreferences) event.getChild();
		// The new node is registered for both event kinds, so its own changes and any nodes added
		// under it later are tracked too.
		addListener(childNode);
	}
	
	public void removed(IEclipsePreferences.NodeChangeEvent event)
	{
	}
}
