/*
 * Keeps one shared persistence manager whose backing file is sysprop.xml in the directory named by
 * the TPFPROJ environment variable, and reads that file once when the instance is first created. A
 * load tries the system level of the persistable's ID array and falls back to the preference
 * level. A save always resets to the system level, stores through the superclass and then writes
 * the file. Other managers can be registered as links, and loadLinkValue asks each one in
 * registration order until one succeeds.
 */
package com.ibm.tpf.core.persistence;

import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;

import java.io.File;
import java.util.Vector;

public class SystemPersistenceManager extends PersistenceManager
{
    /**
     * Stays null if the environment lookup throws, so the persist file is then built with no
     * parent directory.
     */
    private String TPFPROJ = null; //$NON-NLS-1$

    /**
     * Created lazily under the class lock in getInstance and never replaced afterwards.
     */
    private static SystemPersistenceManager manager;

    private File persistFile;

    /**
     * Holds the registered managers in insertion order with no duplicates; loadLinkValue walks it
     * in that order.
     */
    private Vector links;

    /**
     * Set to true on the first registration and never set back to false in this class.
     */
    private boolean isLinked;

    /**
     * returns the instance of the <code>SystemPersistenceManager</code>
     * 
     */
    public static SystemPersistenceManager getInstance()
    {
        synchronized (SystemPersistenceManager.class)
        {
            if (manager == null)
            {
                manager = new SystemPersistenceManager();
                // Runs inside the class lock, so no caller can get the instance before the file
                // contents have been read.
                manager.loadFromFile();
            }
            if (TPFCorePlugin.DEBUG)
            {
                TPFCorePlugin.writeTrace(SystemPersistenceManager.class.getName(), 
                  "entered and exiting getInstance()", 300, thread); //$NON-NLS-1$
            }
            return manager;
        }
    }

    /**
     * These statics are reassigned whenever an instance is constructed; thread keeps the creating
     * thread and is passed to trace calls made from any thread.
     */
    public static String LOGPREFIX = null; //$NON-NLS-1$
    public static String TRACEPREFIX = null; //$NON-NLS-1$
    public static Thread thread = null;
   

    /**
     * Constructor for SystemPersistenceManager. Initializes a new instance of
     * <code>SystemPersistenceManager</code>.
     */
    private SystemPersistenceManager()
    {
        // For this class the prefix is ": com.ibm.tpf.core.persistence.SystemPersistenceManager:
        // ".
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$  //$NON-NLS-1$//$NON-NLS-2$
        thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              "SINGLETON INSTANCE CREATE: SystemPersistenceManager", 300, thread); //$NON-NLS-1$
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              "entered SystemPersistenceManager()", 300, thread); //$NON-NLS-1$
        }
        // get the location and name of the system persistence file from an environment variable
        try
        {
            TPFPROJ  = TPFEnvVarResolver.getTPFPROJEnvVar();
        }
        catch (EnvironmentVariableException e)
        {
            // The failure is only traced, at level 40, and construction continues with TPFPROJ
            // still null.
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              e.getMessage(), 40, Thread.currentThread());
        }
        // With a null TPFPROJ, java.io.File treats this like new File("sysprop.xml"), which
        // resolves against the working directory.
        persistFile = new File(TPFPROJ, "sysprop.xml"); //$NON-NLS-1$
        links = new Vector();
        isLinked = false;
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              "exiting SystemPersistenceManager()", 300, thread); //$NON-NLS-1$
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.core.persistence.PersistenceManager#getResource()
     */
    protected File getResource()
    {
        return persistFile;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.core.persistence.ILinkable#setLink()
     */
    public synchronized void setLink(PersistenceManager link)
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
            "entered setLink(PersistenceManager link)", 300, thread); //$NON-NLS-1$
        }
        // indexOf compares with equals, so registering the same manager twice leaves the list and
        // the flag unchanged.
        if (links.indexOf(link) < 0)
        {
            links.addElement(link);
            isLinked = true;
        }
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
            "exiting setLink(PersistenceManager link)", 300, thread); //$NON-NLS-1$
        }
    }

    /**
     * Load the given persistent object. <br>
     * This first tries the system level of the given IPersistableWithIDArray
     * and, if nothing was loaded, the preference level, and returns the result.
     * 
     */
    public synchronized boolean load(IPersistableWithIDArray persistable)
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
            "entered load(IPersistable persistable)", 300, thread); //$NON-NLS-1$
        }
        // Clears the ID array entries from this level upward so the ID objects are built only from
        // the system-level prefix.
        persistable.resetIDArray(IDObject.SYSTEM_LEVEL);
        boolean result = load(convertToIDObject(persistable.getIDArray()),
                persistable.getList());
        // The preference level is consulted only when the system level loaded nothing.
        if (!result)
        {
            persistable.resetIDArray(IDObject.PREF_LEVEL);
            result = load(convertToIDObject(persistable.getIDArray()),
                    persistable.getList());
        }
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
            "exiting load(IPersistable persistable)", 300, thread); //$NON-NLS-1$
        }
        return result;
    }

    public synchronized boolean loadLinkValue(
            IPersistableWithIDArray persistable)
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
            "entered loadLinkValue(IPersistable persistable)", 300, thread); //$NON-NLS-1$
        }
        ILinkable item;
        PersistenceManager mgr;

        boolean result = false;

        // With no links registered, the result stays false and the persistable is left untouched.
        if (isLinked())
        {
            Vector links = getLinks();
            for (int i = 0; links != null && i < links.size(); i++)
            {
                // Links that are not PersistenceManager instances are skipped without affecting
                // the result.
                item = (ILinkable) links.elementAt(i);
                if (item instanceof PersistenceManager)
                {
                    mgr = (PersistenceManager) item;
                    result = mgr.load(persistable);
                    // The first manager that reports success wins, and later links are not asked.
                    if (result)
                    {
                        if (TPFCorePlugin.DEBUG)
                        {
                            TPFCorePlugin.writeTrace(this.getClass().getName(), 
                            "exiting loadLinkValue(IPersistable persistable)", 300, thread); //$NON-NLS-1$
                        }
                        return result;
                    }
                }
            }
        }
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
            "exiting loadLinkValue(IPersistable persistable)", 300, thread); //$NON-NLS-1$
        }

        return result;
    }

    /**
     * Save the given persistent object. <br>
     * This first calls the generic PersistenceManager's <code>save</code>
     * method for the given IPersistableWithIDArray at the system level.
     * 
     * The method then writes the values to the system persistence file.
     * 
     */
    public synchronized void save(IPersistableWithIDArray persistable)
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              "entered save(IPersistable persistable)", 300, thread); //$NON-NLS-1$
        }
        // The reset must come before super.save so that the values are stored under system-level
        // IDs.
        persistable.resetIDArray(IDObject.SYSTEM_LEVEL);
        super.save(persistable);
        // The file is rewritten on every save, so each save is written to disk before this method
        // returns.
        saveToFile();
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              "exiting save(IPersistable persistable)", 300, thread); //$NON-NLS-1$
        }
    }

    /**
     * Do any required migration to a newer version.
     * <p>
     * Right now, do nothing.
     */
    protected void migrateToNewVersion()
    {
        /* do nothing */
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.core.persistence.ILinkable#isLinked()
     */
    public synchronized boolean isLinked()
    {
        return isLinked;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.core.persistence.ILinkable#getLinks()
     */
    public synchronized Vector getLinks()
    {
        // This returns the live Vector rather than a copy, so callers see later additions made by
        // setLink.
        return links;
    }
}
