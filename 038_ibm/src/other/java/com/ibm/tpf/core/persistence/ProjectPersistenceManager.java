/*
 * Keeps the single project-level persistence store, backed by a file supplied through setResource,
 * and falls back to linked managers when a value is not found here. load resolves the caller's ID
 * at PROJECT_LEVEL, then reads the stored Project_Buttons_Level_Select choice to decide whether
 * values come from this store, the preference manager or the system manager. Links are tried in
 * insertion order and the first success wins. save writes through to the file on every call, and
 * the public instance methods synchronize on the instance.
 */
package com.ibm.tpf.core.persistence;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ExtendedString;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProjectPersistenceManager extends PersistenceManager {
	
    /**
     * Null until setResource supplies a file; exposed to the base class through getResource.
     */
    private File persistFile = null;
   
	private Vector links;
	private boolean isLinked;
	
	private static ProjectPersistenceManager manager;

    public static String LOGPREFIX = null;
	public static String TRACEPREFIX = null;
	/**
	 * Thread that constructed the instance, passed to the constructor's trace call.
	 */
	public static Thread thread = null;

	static Class managerClass;
	
	private ProjectPersistenceManager() {
		TRACEPREFIX = new String (": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {TPFCorePlugin.writeTrace(this.getClass().getName(), "SINGLETON INSTANCE CREATE: ProjectPersistenceManager", 300, thread);} //$NON-NLS-1$
		
		links = new Vector();
		isLinked = false;
	}
	
	/**
	 * Resolves and caches the Class object, then locks on it so that concurrent first callers
	 * create only one instance. No data is loaded here; loading waits for setResource.
	 */
	public static ProjectPersistenceManager getInstance() {

		Class cls = managerClass;
		if (cls == null) {			
			try {
				cls = Class.forName("com.ibm.tpf.core.persistence.ProjectPersistenceManager"); //$NON-NLS-1$
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			managerClass = cls;
		}
		
		synchronized (cls) {
			
			if (manager == null) {
				manager = new ProjectPersistenceManager(); 
			}
			return manager;
		}

	}	
	
	protected File getResource() {
		return persistFile;
	}
	
	/**
	 * Compares File references, not paths, so a new File for the same path still triggers a
	 * reload; null is traced as "null file pointer" and stored.
	 */
	public synchronized void setResource(File projFile) {
		if (projFile != persistFile)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError(
					"File resource changed to '{0}'", //$NON-NLS-1$
					(projFile == null) ? "null file pointer" :projFile.getAbsolutePath() //$NON-NLS-1$
					), 275);
			persistFile = projFile;
			loadFromFile();
		}
	}

	/**
	 * A link already present by equals is ignored; once set, isLinked stays true because nothing
	 * here removes links.
	 */
	public synchronized void setLink(PersistenceManager link) {
		if (links.indexOf(link) < 0) {
			links.addElement(link);
			isLinked = true;
		}
	}
	
	public synchronized boolean load(IPersistableWithIDArray persistable) {
		persistable.resetIDArray(IDObject.PROJECT_LEVEL);
		boolean result = false;
		Vector radio = null;
		// The ID array is reset to PROJECT_LEVEL before conversion, so every branch below starts
		// from the project-level identity.
		IDObject idObj = PersistenceManager.convertToIDObject(persistable.getIDArray());

		// The radio group itself is read straight from this store, so loading the selection never
		// depends on a selection.
		if (!isRadioSelection(persistable)) { 
		    Vector results = lookupID(idObj);
			// The selection comes from the first stored ID that lookupID matches, or from the
			// request ID when none matches.
			IDObject temp = new IDObject (results.size() > 0 ? (IDObject)results.elementAt(0) : idObj);
			radio = (Vector)get(temp, "Project_Buttons_Level_Select"); //$NON-NLS-1$
			if (radio != null) {
				// Project choice: this store first, then this manager's links.
				if (contains(radio, "Project_Button_Level_Project")) { //$NON-NLS-1$
					result = load(idObj, persistable.getList());
					if (!result) {  // if project level load fails, try the link one
						result = loadLinkValue(persistable);
					} 
				} else if (contains(radio, "Project_Button_Level_Workspace")) { //$NON-NLS-1$
					// Workspace choice: the ID is marked non-project and its host name cleared
					// before asking the preference manager, then that manager's links.
					idObj.setProj(false);
					idObj.setHostname(null);
					result = PreferencePersistenceManager.getInstance().load(idObj, persistable.getList());
					if (!result) {
						result = PreferencePersistenceManager.getInstance().loadLinkValue(persistable);
					}
				} else {
					// Any other selection goes to the system manager with the project flag cleared
					// but the host name kept.
					idObj.setProj(false);
					result = SystemPersistenceManager.getInstance().load(idObj, persistable.getList());
					if (!result) {
						result = SystemPersistenceManager.getInstance().loadLinkValue(persistable);
					}
				}
			} else {
				// if not radio button group then we are loading as usual
				result = load(idObj, persistable.getList());
				if (!result) {
					result = loadLinkValue(persistable);
				} 

			}
		} else {
			result = load(idObj, persistable.getList());
			if (!result) {  
				result = loadLinkValue(persistable);
			} 
		} 
		
		return result;
	}
	
	private boolean isRadioSelection(IPersistableWithIDArray persistable) {
		Vector list = persistable.getList();
		// True only when the list holds exactly one Item named Project_Buttons_Level_Select.
		if ((list.size() == 1) && (((Item)list.elementAt(0)).name.equals("Project_Buttons_Level_Select"))) { //$NON-NLS-1$
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Each element of the stored selection must itself be a Vector, and only its first entry is
	 * compared, so any element starting with Project_Button_Level_Project selects the project
	 * branch.
	 */
	private boolean contains(Vector vector, String string) {
		for (int i = 0;  i < vector.size(); ++i) {
			if ((((Vector) vector.elementAt(i)).elementAt(0)).equals(string)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Calls each linked manager's own load in insertion order and returns true at the first
	 * success; returns false when unlinked or when every link fails. Each link applies its own
	 * level; SystemPersistenceManager, for example, resets the ID array to SYSTEM_LEVEL.
	 */
	public synchronized boolean loadLinkValue(IPersistableWithIDArray persistable) {
		boolean result = false;
		
		if (isLinked()) {
			Vector links = getLinks();
			for (int i = 0; ((links != null) && (i < links.size())); ++i) {
				ILinkable item = (ILinkable)links.elementAt(i);
				if (item instanceof PersistenceManager) {
					PersistenceManager mgr = (PersistenceManager)item;
					result = mgr.load(persistable);
					if (result) {
						return result;
					}
				}
			}
		}
		return result;
	}

	public synchronized void save(IPersistableWithIDArray persistable) {
		// The ID array must be at project level before the base class saves it, and saveToFile
		// then writes the store immediately.
		persistable.resetIDArray(IDObject.PROJECT_LEVEL);
		super.save(persistable);
		saveToFile();
	}

	public synchronized boolean isLinked() {
		return isLinked;
	}

	/**
	 * Returns the field itself, so callers share the list that setLink appends to.
	 */
	public synchronized Vector getLinks() {
		return links;
	}	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.PersistenceManager#saveToFile()
	 */
	public synchronized void saveToFile() {
			super.saveToFile();
	}	
	
/**
 * Finds the entity matching entity_id among all entity elements under root and collects the name
 * attribute of every item element beneath it at any depth. An unmatched ID gives an empty Vector,
 * never null.
 */
public synchronized Vector getItemIds(IDObject entity_id) {
		
		Vector found_item_ids = new Vector();

		Element e = findElement(entity_id, root.getElementsByTagName("entity")); //$NON-NLS-1$

		if (e != null) {
			NodeList children = e.getElementsByTagName("item"); //$NON-NLS-1$

			for (int iter = 0; iter < children.getLength(); iter++) {
				Element next_item = (Element) children.item(iter);
				if ( next_item != null ) {
					found_item_ids.add(next_item.getAttribute("name")); //$NON-NLS-1$
				}
			}
			return found_item_ids;
		}
		else {
			return found_item_ids;
		}
	}

	/**
	 * Same first-match order as loadLinkValue, but returns the first non-null value a link's get
	 * yields, or null.
	 */
	public synchronized Object getLinkValue(IDObject id, String name) {
		Object value = null;
		
		if (isLinked()) {
			Vector links = getLinks();
			for (int i = 0; ((links != null) && (i < links.size())); ++i) {
				ILinkable item = (ILinkable)links.elementAt(i);
				if (item instanceof PersistenceManager) {
					PersistenceManager mgr = (PersistenceManager) item;
					value = mgr.get(id, name);
					if (value != null) { 
						return value;
					}
				}
			}
		}
		return value;
	}
	
}
