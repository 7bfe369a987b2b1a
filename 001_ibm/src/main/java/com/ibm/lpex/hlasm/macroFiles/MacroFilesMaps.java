package com.ibm.lpex.hlasm.macroFiles;

import com.ibm.idz.system.util.ProductUtils;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.hlasm.instructions.InstructionsAndHLAsmSettingsMap;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.lpex.common.RemoteFileLocator;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Display;

/**
 * This class maintains user and base macro files, with one
 * InstructionsAndHLAsmSettingsMap assigned to each base/user file pair in the program.
 */
public class MacroFilesMaps 
{
  // use lazy evaluation for _internalDefaults to ensure default preferences setup at the time of call. (*)
  private static volatile MacroFile _internalDefaults = null;
  private static volatile InstructionsAndHLAsmSettingsMap _internalDefaultMap = null;
  private static volatile List<IMacroFile> _baseMacroFiles = null;
  /**
   * Files are stored under their absolute path.
   */
  private static ConcurrentHashMap<String, IMacroFile> _macroFileMaps = new ConcurrentHashMap<String, IMacroFile>(); // key: String file path; value: macro file
  private static ConcurrentHashMap<MacroFilePair, InstructionsAndHLAsmSettingsMap> _macroPairMaps = new ConcurrentHashMap<MacroFilePair, InstructionsAndHLAsmSettingsMap>();
  private static HashMap<InstructionsAndHLAsmSettingsMap, List<LpexView>> _viewMap = new HashMap<InstructionsAndHLAsmSettingsMap, List<LpexView>>();
  /**
   * Views that asked for macros before MACRO_FILE_JOB finished. Guarded by locking on this list.
   */
  static List<LpexView> viewsToRefresh = new ArrayList<LpexView>();
 
  /**
   * The last CICS level passed to either getter; later reloads and lazy default loading use it.
   */
  static int _CicsLevel = 0;

  /**
   * Reads the default HLASM macros instructions xml file.
   */
  public static InstructionsAndHLAsmSettingsMap getDefaultMacroFileSettings(int iCicsLevel)
  {
	  return getDefaultMacroFileSettings(false, true,iCicsLevel);
  }
  /**
   * Reads the default HLASM macros instructions xml file.
   * @param initial if false, waits until the internal default map has been created
   */
  static InstructionsAndHLAsmSettingsMap getDefaultMacroFileSettings(boolean initial, boolean reload, int iCicsLevel)
  {
    boolean forceReload = false;
	_CicsLevel = iCicsLevel;
	// Unless called from the init thread, this polls every 100 ms until the default map exists or
	// MACRO_FILE_JOB has ended without it; then the defaults are built here. If the thread is
	// interrupted, the wait ends and the method continues with whatever map is present.
	if (!initial){    
      while (_internalDefaultMap == null && !TPFJobManager.getInstance().isJobFinished("MACRO_FILE_JOB")) //$NON-NLS-1$
          try {
			Thread.sleep(100);
          }
          catch (InterruptedException e){
                  break;
          } 
	}
	//check if we are already loaded internal map
	MacroFilePair pair = new MacroFilePair("hlasmDefaults.xml", "", iCicsLevel); //$NON-NLS-1$ //$NON-NLS-2$
      
	// The default map is keyed by "hlasmDefaults.xml", an empty user name and the CICS level, so
	// each CICS level builds and caches its own default map.
	if (_macroPairMaps.containsKey(pair)){
		_internalDefaultMap = _macroPairMaps.get(pair);
	}
	else{
		forceReload = true;
		_internalDefaults = new MacroFile(MacroFilesMaps.class.getResourceAsStream("hlasmDefaults.xml")); //$NON-NLS-1$
		_internalDefaults.load(new NullProgressMonitor());
		// Each newly built default map replaces this shared list, and maps created later in
		// getInstructions take the current one.
		_baseMacroFiles = new ArrayList<IMacroFile>();
		
		// This branch sets forceReload to true, so extension additions are always collected when
		// defaults are built for a new level.
		if (reload || forceReload){
			//go through the extension points to get vendor specific macros
			List<IHLAsmBaseMacroAddition> additions = MacroExtensionPointManager.getInstance().getBaseMacroAdditions();
			if (additions != null)
			{
				for(IHLAsmBaseMacroAddition addition : additions) 
				{
					
					IMacroFile loadedMacroMap = addition.getLoadedMacroMap();
											
					// Additions that return no loaded map are skipped.
					if (loadedMacroMap != null){
						
						_baseMacroFiles.add(loadedMacroMap);
						
					}
	
				}
			}
		}
		_internalDefaultMap = new InstructionsAndHLAsmSettingsMap(_internalDefaults, _baseMacroFiles, null, iCicsLevel);
		// save instructions and InstructionsAndHLAsmSettingsMap for hlasmDefaults.xml default file 
		_macroPairMaps.put(pair, _internalDefaultMap);
	}
	return _internalDefaultMap;
  }
  /**
   * Convenience method to get the instructions for the two instructions file names
   * provided.  The default xml file is automatically used if its name is empty (or null).</p>
   * 
   * Note: this directly calls getInstructions passing false for initial  
   */
  public static InstructionsAndHLAsmSettingsMap getInstructions(String baseFile, String userFile, LpexView view, int cicsLevel)
  {
	return getInstructions(baseFile, userFile, view, false, cicsLevel);
  }
  /**
   * Convenience method to get the instructions for the two instructions file names
   * provided.  The default xml file is automatically used if its name is empty (or null).<p>
   * 
   * @param initial - When the user enables HLASM support for the first time
   *                  or when restarting RDz we have to block the request of
   *                  the macros instspection as we don't know if the job to
   *                  retrieve all the system.xml has already finished
   */
  static InstructionsAndHLAsmSettingsMap getInstructions(String baseFile, String userFile, LpexView view, boolean initial, int cicsLevel)
  {
	if(view != null && !initial)
    {
		synchronized (viewsToRefresh) {
			// While MACRO_FILE_JOB is still running, a request that has a view and names any file
			// gets an empty map, and the view is queued for a refresh once the job ends. Both
			// names must be non-null on this path, because length() is called on them before any
			// null check.
			if((baseFile.length() !=0 || userFile.length() != 0) && !TPFJobManager.getInstance().isJobFinished("MACRO_FILE_JOB")) //$NON-NLS-1$
			{
				viewsToRefresh.add(view);
				//return a blank map to avoid cycle problems when resolving macros
				return new InstructionsAndHLAsmSettingsMap(new MacroFile((String) null));
			}
        }
	}
	_CicsLevel = cicsLevel;
	MacroFilePair pair = new MacroFilePair(baseFile, userFile, cicsLevel);
    		
    // The cache is checked with the names as given, before %TPFSHARE% is substituted.
    if (_macroPairMaps.containsKey(pair))
    {
    	InstructionsAndHLAsmSettingsMap result = _macroPairMaps.get(pair);
    	updateViewMap(result, view);
        return result;
    }
    
    // add new map, starting with two new MacroFiles
    
    IMacroFile fileB;
    IMacroFile fileU;
    File bFile;
    File uFile;
    boolean baseFileSpecified = baseFile != null && baseFile.length() > 0;
    boolean userFileSpecified = userFile != null && userFile.length() > 0;
    if (baseFileSpecified)
    {
    	if (baseFile.contains("%TPFSHARE%")) //$NON-NLS-1$
    	{
    		try {
				// Both separator forms become the platform separator. For example,
				// "%TPFSHARE%/m/base.xml" with TPFSHARE "D:/tpfshare" becomes
				// "D:\tpfshare\m\base.xml" on Windows. If resolution fails, the trace is printed
				// and the unresolved name is used.
				baseFile = baseFile.replace("%TPFSHARE%", TPFEnvVarResolver.getTPFSHAREEnvVarAsString()); //$NON-NLS-1$
				// resolved path is of the form "D:/tpfshare" so we need to standardize file separators
				baseFile = baseFile.replace("/",System.getProperty("file.separator")); //$NON-NLS-1$ //$NON-NLS-2$
				baseFile = baseFile.replace("\\",System.getProperty("file.separator")); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (EnvironmentVariableException e) {
				e.printStackTrace();
			}
    	}
    	fileB = _macroFileMaps.get(baseFile);
        if (fileB == null) fileB = new MacroFile(baseFile);
        // is it a local or remote file?
        bFile = fileB.getFile();
        if (bFile == null)
          bFile = new File(baseFile);
        // add to list of MacroFiles
        if (bFile == null)
          SystemBasePlugin.logError("Base macro file " + baseFile + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
        else
          _macroFileMaps.put(bFile.getAbsolutePath(), fileB);

		fileB.load(null);
    }
    else
      fileB = new MacroFile(baseFile);
    if (userFileSpecified)
    {
    	if (userFile.contains("%TPFSHARE%")) //$NON-NLS-1$
    	{
    		try {
				userFile = userFile.replace("%TPFSHARE%", TPFEnvVarResolver.getTPFSHAREEnvVarAsString()); //$NON-NLS-1$
				// resolved path is of the form "D:/tpfshare" so we need to standardize file separators
				userFile = userFile.replace("/",System.getProperty("file.separator")); //$NON-NLS-1$ //$NON-NLS-2$
				userFile = userFile.replace("\\",System.getProperty("file.separator")); //$NON-NLS-1$ //$NON-NLS-2$
				
			} catch (EnvironmentVariableException e) {
				e.printStackTrace();
			}
    	}
        fileU = _macroFileMaps.get(userFile);
        if (fileU == null) fileU = new MacroFile(userFile);
        // is it a local or remote file?
        uFile = fileU.getFile();
        if (uFile == null)
          uFile = new File(userFile);
        // add to list of MacroFiles
        if (uFile == null)
          SystemBasePlugin.logError("User macro file " + userFile + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
        else
          _macroFileMaps.put(uFile.getAbsolutePath(), fileU);
    
        fileU.load(null);
    }
    else
      fileU = new MacroFile(userFile);

    InstructionsAndHLAsmSettingsMap map = null;
    // With no names given, the shared default map is returned and no new pair is cached. This map
    // is null if the defaults have not been built yet.
    if (!baseFileSpecified && !userFileSpecified)
      map = _internalDefaultMap;
    else
    {
      // The new map combines the base file, the extension base macro files and the user file.
      map = new InstructionsAndHLAsmSettingsMap(fileB, _baseMacroFiles, fileU, cicsLevel);
      // save instructions and InstructionsAndHLAsmSettingsMap map for this macro files pair 
      _macroPairMaps.put(pair, map);
    }
    
    updateViewMap(map, view);
    
    return map;  
  }
  
  /**
   * Adds LpexView to a viewList, and registers a disposed listener
   */
  private static void updateViewMap(InstructionsAndHLAsmSettingsMap map, LpexView view)
  {
    // no map yet (the defaults are still loading): the view uses the defaults once they are in
    if (view != null && map != null)
    {
      List<LpexView> viewList = _viewMap.get(map);
      if (viewList == null) viewList = new ArrayList<LpexView>();        
        
      // A view gets a dispose listener only once per map. A view used by several maps gets one
      // listener per map, and each one calls removeView.
      if (!viewList.contains(view))
      {
        viewList.add(view);
        view.addLpexViewListener(
          new LpexViewAdapter() {
            public void disposed(LpexView lpexView) { 
              removeView(lpexView); 
            }
          }
        );
      }
        
      _viewMap.put(map, viewList);
    }
  }
    
  /**
   * Removes the specified LpexView from mapping for the InstructionsAndHLAsmSettingsMap,
   * and clean up unused maps for this view.
   */
  public static void removeView(LpexView lpexView) 
  {
      // Emptied maps are collected and removed after the loop, because removing keys while
      // iterating keySet would throw ConcurrentModificationException.
      List<InstructionsAndHLAsmSettingsMap> removals = new ArrayList<InstructionsAndHLAsmSettingsMap>();
      Iterator<InstructionsAndHLAsmSettingsMap> i = _viewMap.keySet().iterator();
      while (i.hasNext())
      {
          InstructionsAndHLAsmSettingsMap map = i.next();
          List<LpexView> viewList = _viewMap.get(map);
          if (viewList.contains(lpexView))
          {
            viewList.remove(lpexView);
        
            if (viewList.isEmpty()) 
              removals.add(map);
          }
      }
      for (InstructionsAndHLAsmSettingsMap map : removals)
      {
        _viewMap.remove(map);
        checkMacroMaps(map);
      }
  }

  /**
   * Checks if this InstructionsAndHLAsmSettingsMap is referenced by other InstructionsAndHLAsmSettingsMaps, and
   * removes it if it isn't.
   */
  private static void checkMacroMaps(InstructionsAndHLAsmSettingsMap map)
  {
    // a view of the default map taken before the defaults were built is kept under null
    if (map == null) return;
    IMacroFile baseFile = map.getBaseFile();
    IMacroFile userFile = map.getUserFile();
    if (baseFile == null && userFile == null) return;
    
    boolean baseFileFound = false;
    boolean userFileFound = false;
    MacroFilePair remove = null;
    Iterator<MacroFilePair> i = _macroPairMaps.keySet().iterator();
    // The scan stops as soon as both files have been seen in other pairs.
    while (i.hasNext() && 
    		(!baseFileFound || !userFileFound) )
    {
      
      MacroFilePair pair = i.next();
      if (baseFile != null && baseFile.getFile() != null && pair._baseFile.equals(baseFile.getFile().getAbsolutePath())
    		  && pair._userFile.equals(baseFile.getFile().getAbsolutePath()))			    		  
      {
    	  remove = pair;
      }
      else if (baseFile != null && baseFile.getFile() != null && ((pair._baseFile != null && pair._baseFile.equals(baseFile.getFile().getAbsolutePath())) || 
      	       (pair._userFile != null && pair._userFile.equals(baseFile.getFile().getAbsolutePath()))))			    		  
      {
        baseFileFound = true;  
      }
      else if (userFile != null && userFile.getFile() != null && ((pair._baseFile != null && pair._baseFile.equals(userFile.getFile().getAbsolutePath())) || 
    		       (pair._userFile != null && pair._userFile.equals(userFile.getFile().getAbsolutePath()))))			    		  
      {
        userFileFound = true;
      }
    }
    
    // Only a pair whose base and user names both equal the base file's absolute path is removed.
    if (remove!=null)
    	_macroPairMaps.remove(remove);
  }
  
  /**
   * Returns the default macro file, loading the default settings first if needed.
   */  
  public static MacroFile getDefaultMacroFile(){
	// Built on first use so that default preferences are already set up.
	if (_internalDefaults == null){ // (*)
		getDefaultMacroFileSettings(_CicsLevel);
	}
    return _internalDefaults;    
  }

  /**
   * Get the currently configured default user macro file.
   * @return contents of preference com.ibm.tpf.lpex.editor.preferences.userMacroFile
   */
  public static String getDefaultUserMacroFileName()
  {
    IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
    String preference = store.getString("com.ibm.tpf.lpex.editor.preferences.userMacroFile"); //$NON-NLS-1$
    
    return preference;
  }
  
  /**
   * Reloads the instructions for the specified two instructions file names
   * provided.
   * The specified xml files will not be reloaded if they haven't been loaded.
   * @param reparse if true, reparse the views using the reloaded instructions
   */
  public static void reloadInstructions(String baseFile, String userFile, boolean reparse)
  {
	RemoteFileLocator locator = new RemoteFileLocator();
    // If the locator finds the file, its absolute path goes into the lookup key; otherwise the
    // name is used as given.
    File bFile = locator.locateFile(baseFile); // is it a local or remote file?
    if (bFile!=null)
      baseFile = bFile.getAbsolutePath();
    File uFile = locator.locateFile(userFile); // is it a local or remote file?
    if (uFile!=null)
      userFile = uFile.getAbsolutePath();
    // The lookup uses the last CICS level passed to either getter.
    MacroFilePair pair = new MacroFilePair(baseFile, userFile, _CicsLevel);
    InstructionsAndHLAsmSettingsMap map = _macroPairMaps.get(pair);
    
    // An unknown pair is not loaded here; nothing happens.
    if (map != null)
    {
      boolean reloaded = false;
      reloaded = map.reloadInstructions(_CicsLevel);
      if (reparse && reloaded)
      {
        List<LpexView> viewList = _viewMap.get(map);
        // (a copy: parsing a view registers it with the map again)
        if (viewList != null)
        	for (LpexView view : new ArrayList<LpexView>(viewList))
        		view.doDefaultCommand("parse all"); //$NON-NLS-1$
      }
    }    
  }

  public static void loadDefaults() 
  {
		// Loading runs on a new thread. It waits first for the connection manager job and then for
		// RSE init before reading preferences.
		new Thread(new Runnable() 
		{
			public void run()
			{
				SystemBasePlugin.logInfo("Starting MACRO_FILE_JOB 1");//$NON-NLS-1$
			    if (!(TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_CONNMGR_JOB)))
			    {
			    	TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_CONNMGR_JOB);
			    }
			    
			    SystemBasePlugin.logInfo("Starting MACRO_FILE_JOB 2");//$NON-NLS-1$
			    
			    if (ProductUtils.containsWD4EProduct()) 
				{
			    	System.out.println("com.ibm.lpex.hlasm.macroFiles.MacroFilesMaps: WD4E does not contain System Z LPEX, skip attempt to load HLASM Macro files as %TPFSHARE% will not be resolved");
				}
				else
				{
					// Any exception is logged and the code goes on, so the job is still marked
					// finished and queued views are still refreshed, even if loading failed.
					try {
						// wait for RSE init to complete ( we need %TPFSHARE% resolved in \tpf.environment.system project on system.xml)
						RSECorePlugin.waitForInitCompletion();
				        
						IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
				        String baseMacroFile = store.getString("com.ibm.tpf.lpex.editor.preferences.macroFile"); //$NON-NLS-1$
				        String userMacroFile = store.getString("com.ibm.tpf.lpex.editor.preferences.userMacroFile"); //$NON-NLS-1$
						getDefaultMacroFileSettings(true,true,MacroFilesMaps._CicsLevel);  
						
						// There is no view and initial is true, so this call neither queues nor
						// waits, and it caches the configured pair at CICS level 0.
						MacroFilesMaps.getInstructions(baseMacroFile, userMacroFile, null, true, 0); 
					} catch (Exception e) {
						SystemBasePlugin.logError("Unexpected error in macro init", e); //$NON-NLS-1$
						
					}
				}
			// clean flag when is finished.
				synchronized (viewsToRefresh) {
					// we need to refresh the view contents after the job finished
					for(LpexView view : viewsToRefresh)
					{
						// avoid process the pending requests if the view was deleted
						if (!view.isDisposed() && Display.getDefault()!= null)
						{
							final LpexView syncView = view;
							// The LPEX commands are posted to the UI thread; this background
							// thread only schedules them.
							Display.getDefault().asyncExec (new Runnable()
							{
								public void run () 
								{
									syncView.doCommand("reloadTPFMacrosFile"); //$NON-NLS-1$
									syncView.doCommand("reloadUserMacrosFile"); //$NON-NLS-1$
									syncView.doCommand("set messageText "); //$NON-NLS-1$
									// updating the message after the document change
									// makes sure the MessageText field updates
									syncView.doCommand("screenShow view"); //$NON-NLS-1$
								}
							});
						}
					}
					// Clearing the queue and marking the job finished happen under the same lock
					// that getInstructions uses to queue views. A view therefore cannot be added
					// after this refresh loop has run and then be left stale.
					viewsToRefresh.clear();
					TPFJobManager.getInstance().setJobFinished("MACRO_FILE_JOB"); //$NON-NLS-1$
				}
				
				SystemBasePlugin.logInfo("Finished MACRO_FILE_JOB");			            //$NON-NLS-1$
			}
		}).start();
  }

}
