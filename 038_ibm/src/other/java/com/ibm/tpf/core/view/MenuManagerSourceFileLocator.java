/*
 * Supplies the menu manager with source file entries read from three configuration files under the
 * TPFSHARE location: an IBM file, an enterprise file, and an enterprise removal list that prunes
 * IBM entries. addSources parses all three files and keeps the parsed IBM and enterprise root
 * elements. removeFileEntry later edits and rewrites the enterprise element, so it has an effect
 * only after addSources has run on the same instance. The three paths are built lazily and cached
 * in static fields that all instances share.
 */
package com.ibm.tpf.core.view;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.extensionpoint.api.ISourceList;
import com.ibm.tpf.menumanager.model.FileObject;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.w3c.dom.Element;

public class MenuManagerSourceFileLocator implements ISourceList 
{
  private static final String IBM_CONFIG_FILE_NAME = 
    "IBMActionFiles.xml"; //$NON-NLS-1$
  
  private static final String ENT_CONFIG_FILE_NAME = 
    "ENTActionFiles.xml"; //$NON-NLS-1$
  
  private static final String ENT_CONFIG_REMOVAL_FILE_NAME =
    "ENTActionFileRemovals.xml"; //$NON-NLS-1$
  
  /**
   * Named flags for the utility and connection manager calls; the code negates them with !
   * wherever false is wanted.
   */
  private static final boolean IS_FOLDER = true;
  
  private static final boolean MUST_EXIST = true;
  
  /**
   * Root elements from the last parses in addSources; removeFileEntry works only once the
   * enterprise element is set.
   */
  private Element IBMRootElement = null;
  private Element EnterpriseRootElement = null;
  
  /**
   * Each cached path stays null if TPFSHARE cannot be resolved, so its getter tries again on the
   * next call.
   */
  private static ConnectionPath IBMConfigFile = null;
  private static ConnectionPath entConfigFile = null;
  private static ConnectionPath entRemovalFile = null;

  /**
   * Appends the IBM entries, less those listed in the enterprise removal 
   * file, followed by the enterprise entries to the existing entries.
   */
  public FileObject[] addSources(FileObject[] existingEntries) 
  {
    FileObject[] ibm_entries = 
      ConfigurationFileUtility.extractEntriesFrom(getIBMConfigFile(), !IS_FOLDER, this);
    // getLastParsedElement reports the most recent parse, so it must be read right after the
    // matching extractEntriesFrom and before the next parse replaces it.
    IBMRootElement = ConfigurationFileUtility.getLastParsedElement();
    
    // IBM Remove List
    FileObject[] removals = 
      ConfigurationFileUtility.extractEntriesFrom(getEntRemovalFile(), IS_FOLDER, this);
    // With no removals the IBM list is used unchanged. Otherwise an IBM entry is kept only if its
    // path equals no removal path; for example, IBM entries A, B, C with removal B leave A, C in
    // their original order.
    if (removals != null && removals.length > 0)
    {
      Vector revisedIBMEntries = new Vector();
      
      for (int i=0;i<ibm_entries.length;i++) 
      {
        boolean remove = false;
        for (int j=0;j<removals.length;j++) 
        {
          if (((ConnectionPath)(ibm_entries[i].getFilename())).equals(removals[j].getFilename())) {
            remove = true;
            break;
          }
        }
        
        if (!remove) {
          revisedIBMEntries.addElement(ibm_entries[i]);
        }
      }
      
      ibm_entries = new FileObject[revisedIBMEntries.size()];
      revisedIBMEntries.toArray(ibm_entries);
    }
    
    // The result order is the caller's entries, then the surviving IBM entries, then the
    // enterprise entries.
    existingEntries = ConfigurationFileUtility.appendFileObjectArrays(existingEntries, ibm_entries);
      
    // Java evaluates arguments left to right, so getEntConfigFile() runs first and initialises the
    // static field before isReadOnly(entConfigFile) reads it; the second argument is true only
    // when that file is writable.
    FileObject[] ent_entries = 
      ConfigurationFileUtility.extractEntriesFrom(getEntConfigFile(), 
                                                  !isReadOnly(entConfigFile), 
                                                  this);
    EnterpriseRootElement = ConfigurationFileUtility.getLastParsedElement();
    
    existingEntries = ConfigurationFileUtility.appendFileObjectArrays(existingEntries, ent_entries);
	  
    return existingEntries;
  }
  
  /**
   * Returns true only when the connection manager finds the base item and that item cannot be
   * written; a missing item yields false, so an absent file counts as writable.
   */
  private boolean isReadOnly(ConnectionPath cp)
  {
  	boolean readOnly = false;
  	ISupportedBaseItem baseFile = ConnectionManager.getBaseItemFromConnectionPath(cp, !MUST_EXIST, IS_FOLDER).getResult();
  	if (baseFile != null) 
  	{
	  	readOnly = !baseFile.canWrite();
  	}
  	
  	return readOnly;
  }
  
  public void removeFileEntry(FileObject fileToRemove)
  {
  	boolean removed = false;
  	
  	// Does nothing until addSources has parsed the enterprise file, and rewrites the file only
  	// when the entry was actually found and removed from the in-memory element.
  	if (EnterpriseRootElement != null) 
  	{
	  	removed = ConfigurationFileUtility.removeFileFromElement(EnterpriseRootElement, fileToRemove);
	  	
	  	if (removed) 
	  	{
	  		ConfigurationFileUtility.writeToConfigurationFile(entConfigFile, EnterpriseRootElement);
	  	}
  	}
	  	   
  }
  
  /**
   * Returns all the IBM files
   */
  public static FileObject[] getIBMProvidedFiles()
  {
    FileObject[] ibm_entries = (FileObject[])null; 
    
    ibm_entries = 
      ConfigurationFileUtility.extractEntriesFrom(getIBMConfigFile(), !IS_FOLDER, null);
    
    return ibm_entries;
  }
  
  /**
   * Returns all the IBM deleted files
   */
  public static FileObject[] getIBMDeletedFiles()
  {
  	FileObject[] ibm_remove_entries = (FileObject[])null;
  	
  	// Reads the enterprise removal list, the same file that addSources uses to prune IBM entries.
  	ibm_remove_entries =
  	  ConfigurationFileUtility.extractEntriesFrom(getEntRemovalFile(), !IS_FOLDER, null);
  	
  	return ibm_remove_entries;
  }
  
  /**
   * Returns all the Enterprise files
   */
  public static FileObject[] getEnterpriseProvidedFiles()
  {
    FileObject[] ent_entries = (FileObject[])null; 
    
    ent_entries = 
      ConfigurationFileUtility.extractEntriesFrom(getEntConfigFile(), !IS_FOLDER, null);
    
    return ent_entries;
  }
  
  public static ConnectionPath getIBMConfigFile()
  {
    // Built once from the TPFSHARE path, with the file name set as its filter; if the environment
    // variable fails, a trace is written and null is returned.
    if (IBMConfigFile == null) 
    {
      try 
      {
        ConnectionPath TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVar();
        IBMConfigFile = new ConnectionPath(TPFSHARE);
        IBMConfigFile.setFilter(IBM_CONFIG_FILE_NAME);
      }
      catch (EnvironmentVariableException e) 
      {
        Class c = MenuManagerSourceFileLocator.class;
        TPFCorePlugin.writeTrace(c.getName(), 
                                 ExtendedString.substituteOneVariableInError
                                   ("Can't locate IBM configuration file because TPFSHARE is not set correctly.  {0}", 
                                    e.getMessage()), 
                                 20, 
                                 Thread.currentThread());
      }
    }
    
    return IBMConfigFile;
  }
  
  public static ConnectionPath getEntConfigFile()
  {
    // Same lazy scheme as getIBMConfigFile, cached in its own static field.
    if (entConfigFile == null) 
    {
      try 
      {
        ConnectionPath TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVar();
        entConfigFile = new ConnectionPath(TPFSHARE);
        entConfigFile.setFilter(ENT_CONFIG_FILE_NAME);
      }
      catch (EnvironmentVariableException e) 
      {
        Class c = MenuManagerSourceFileLocator.class;
        TPFCorePlugin.writeTrace(c.getName(), 
                                 ExtendedString.substituteOneVariableInError
                                   ("Can't locate IBM configuration file because TPFSHARE is not set correctly.  {0}", 
                                    e.getMessage()), 
                                 20, 
                                 Thread.currentThread());
      }
    }
    
    return entConfigFile;
  }
  
  public static ConnectionPath getEntRemovalFile()
  {
    // Same lazy scheme again; a failed lookup is traced and leaves the field null so that a later
    // call retries.
    if (entRemovalFile == null) 
    {
      try 
      {
        ConnectionPath TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVar();
        entRemovalFile = new ConnectionPath(TPFSHARE);
        entRemovalFile.setFilter(ENT_CONFIG_REMOVAL_FILE_NAME);
      }
      catch (EnvironmentVariableException e) 
      {
        Class c = MenuManagerSourceFileLocator.class;
        TPFCorePlugin.writeTrace(c.getName(), 
                                 ExtendedString.substituteOneVariableInError
                                   ("Can't locate Enterprise removal configuration file because TPFSHARE is not set correctly.  {0}", 
                                    e.getMessage()), 
                                 20, 
                                 Thread.currentThread());
      }
    }
    
    return entRemovalFile;
  }
}
