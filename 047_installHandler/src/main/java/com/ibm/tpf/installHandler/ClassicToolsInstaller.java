/*
 * Copies, deletes and unregisters files and features named in plain-text list files, then runs an
 * optional exit script and carries old settings forward. Each entry point (the IFeature
 * constructor, handleInstall for p2, initForRSEUpdate for a configuration folder) first sets
 * sourcePath, rootPath, the main-feature flag and previousVersion, and only then calls go, which
 * reads those fields. go works through a fixed order: workstation copies, host copies, file
 * deletions, feature removals, the help-location migration, then the exit script. Everything is
 * logged through the InstallHandlerUtil passed in. workspaceLocation is static, so the last value
 * set decides where the menu and editor migrations write.
 */
package com.ibm.tpf.installHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.PluginVersionIdentifier;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.p2.engine.IProfile;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.metadata.Version;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.eclipse.update.configuration.IConfiguredSite;
import org.eclipse.update.core.IFeature;
import org.eclipse.update.core.ISite;
import org.eclipse.update.core.ISiteFeatureReference;

import com.ibm.tpf.util.EnvVarResolver;

public class ClassicToolsInstaller
{
  public final static String copyright = "© Copyright Example Company 2003, 2007.";  //$NON-NLS-1$


  /**
   * Folder that holds the list files and the sources named in the copy lists. Every list path is
   * built by appending a separator-prefixed file name to it.
   */
  private String sourcePath;
  /**
   * Parent of the site or install folder. It is used for the menu manager plug-in path and the old
   * DTD, and handleInstall writes its log there.
   */
  private String rootPath;
  private String refreshPath;


  private String tmp = null;
  /**
   * Starts true, so an instance made with the no-argument constructor counts as the main feature
   * until an entry point sets it. The constructor and handleInstall set it from the feature id;
   * initForRSEUpdate clears it.
   */
  boolean isMainTPFToolkitFeatureInstall = true;  //false unless this is the com.ibm.tpf.installHandler feature

  /**
   * Only a # in the first column marks a comment, so an indented # line is processed. Blank lines
   * are skipped separately by each reader.
   */
  private static final String COMMENT_PREFIX = "#";
  /**
   * Each name begins with File.separator so it can be appended straight to sourcePath. For
   * example, sourcePath /t/features/f_1.0 gives /t/features/f_1.0/ENT_workstation_copy_list.txt.
   */
  private static final String IBM_WORKSTATION_TRANSFER_FILE_NAME = File.separator + "IBM_workstation_copy_list.txt";
  private static final String ENT_WORKSTATION_TRANSFER_FILE_NAME = File.separator + "ENT_workstation_copy_list.txt";
  private static final String IBM_HOST_TRANSFER_FILE_NAME = File.separator + "IBM_host_copy_list.txt";
  private static final String ENT_HOST_TRANSFER_FILE_NAME = File.separator + "ENT_host_copy_list.txt";
  private static final String IBM_DELETE_FILE_NAME = File.separator + "IBM_delete_list.txt";
  private static final String ENT_DELETE_FILE_NAME = File.separator + "ENT_delete_list.txt";
  /**
   * Lists feature ids to unconfigure and remove. They are acted on only when go is given a site.
   */
  private static final String ENT_FEATURE_DELETE_FILE_NAME = File.separator + "ENT_feature_delete_list.txt";

  /**
   * The first non-comment, non-blank line of this file, after variable resolution, is the command
   * that doInstallHandlerExit runs.
   */
  private static final String ENT_INSTALL_USER_EXIT = File.separator + "ENT_after_copy_scriptname.txt";
  /**
   * The old profile is copied under its old name and then renamed to this name in the workspace
   * metadata folder.
   */
  private static final String S_LPEX_PREFERNCE_FILE_NAME = "Editor.properties";
  private static final String S_OLD_LPEX_PREFERENCE_FILE_NAME = "Profile.properties";
  private static final String S_AUTO_COMMENT_FILE_NAME = "auto_comment.properties";
  
  //used to hold the workspace location
  private static IPath workspaceLocation;
  
  /**
   * Version of the installed com.ibm.tpf.toolkit feature, or null when none was found. Null makes
   * migrationRequired return false, so version-gated migrations are skipped.
   */
  PluginVersionIdentifier previousVersion;

  /**
   * Derives the paths from the feature's site. The site URL's file part is the site folder,
   * sources are in features/<id>_<version> below it, and rootPath is its parent. For example, site
   * /opt/t/eclipse gives sourcePath /opt/t/eclipse/features/<id>_<version> and rootPath /opt/t.
   */
  public ClassicToolsInstaller(IFeature feature)
  {


    // The outer catch swallows every other Exception, so a bad site URL can leave sourcePath or
    // rootPath null while construction continues.
    try
    {
      File w = new File(feature.getSite().getURL().getFile());
      File f = new File(w,"features");
      sourcePath = new File(f,feature.getVersionedIdentifier().getIdentifier()+"_"+ feature.getVersionedIdentifier().getVersion().toString()).getAbsolutePath();

      // Appending /.. and taking the canonical path resolves to the parent folder.
      rootPath = new File(w.toString()+"/..").getCanonicalPath();
      refreshPath = new File(rootPath + "/refresh").getAbsolutePath(); //$NON-NLS-1$

      //look up the workspace location through reflection on the resources plugin
      try
      {
      // ResourcesPlugin is reached by reflection through its bundle, so no compile-time reference
      // to it is needed. The chain is getWorkspace().getRoot().getLocation().
      Class c = Platform.getBundle("org.eclipse.core.resources").loadClass("org.eclipse.core.resources.ResourcesPlugin"); //$NON-NLS-1$
      Method m = c.getMethod("getWorkspace",null); //$NON-NLS-1$
      // getWorkspace is static, so it is invoked with a null receiver.
      Object wkspc = m.invoke((Object)null, (Object[])null); 
      m = wkspc.getClass().getMethod("getRoot", null); //$NON-NLS-1$
      Object rt = m.invoke(wkspc, (Object[])null);
      m = rt.getClass().getMethod("getLocation", null); //$NON-NLS-1$
      workspaceLocation = (IPath)m.invoke(rt, (Object[])null);
      }
      catch (ClassNotFoundException e)
      {
        //cannot do anything, unexpected error occured
        e.printStackTrace();
      }
    }
    catch (Exception e)
    { }


    // compareTo != 0 here is plain string inequality: any id other than the main feature's clears
    // the flag.
    if (feature.getVersionedIdentifier().getIdentifier().compareTo("com.ibm.tpf.installHandler") != 0) //$NON-NLS-1$
    {
      isMainTPFToolkitFeatureInstall = false;
    }

    //get the installed version of the toolkit feature
    ISiteFeatureReference[] fr = null;

    // If the toolkit id appears more than once, the last matching reference wins. A reference
    // whose identifier throws CoreException is skipped.
    fr = feature.getSite().getFeatureReferences();
    for ( int i = 0; i < fr.length; i++ )
    {
      try
      {
        if (fr[i].getVersionedIdentifier().getIdentifier().compareTo("com.ibm.tpf.toolkit") == 0) //$NON-NLS-1$
        {
          this.previousVersion =fr[i].getVersionedIdentifier().getVersion();
        }
      }
      catch(CoreException e)
      {
      }
    }
  }

  /**
   * An installer for the p2 install (handleInstall) or a configuration update (initForRSEUpdate),
   * which set the paths from what they are given.
   */
  public ClassicToolsInstaller()
  {
  }

  /**
   * The p2 install of a feature (TPFUpdateAction): its lists are in the feature folder
   * features/<id>_<version> of the profile's install folder, the log in backup beside that folder.
   * The main feature (com.ibm.tpf.installHandler) also processes the IBM_ lists and migrates the
   * Menu Manager configuration and the LPEX and auto-comment preferences.
   * @param param the p2 action parameters ("iu": the feature's installable unit, "profile")
   */
  public IStatus handleInstall(Map<String, Object> param)
  {
    // The p2 action supplies these under the keys iu and profile. Without either, or without an
    // install folder, nothing is done and OK is returned.
    IInstallableUnit iu = (IInstallableUnit) param.get("iu"); //$NON-NLS-1$
    IProfile profile = (IProfile) param.get("profile"); //$NON-NLS-1$
    if (iu == null || profile == null || profile.getProperty(IProfile.PROP_INSTALL_FOLDER) == null)
    {
      return Status.OK_STATUS;
    }
    // the feature IUs are <feature id>.feature.group and <feature id>.feature.jar
    String featureId = iu.getId().replaceAll("\\.feature\\.(group|jar)$", ""); //$NON-NLS-1$ //$NON-NLS-2$
    File installFolder = new File(profile.getProperty(IProfile.PROP_INSTALL_FOLDER));
    sourcePath = new File(new File(installFolder, "features"), featureId + "_" + iu.getVersion()).getAbsolutePath(); //$NON-NLS-1$ //$NON-NLS-2$
    // The parent of the install folder becomes rootPath, which also receives the log and the
    // refresh path.
    rootPath = installFolder.getAbsoluteFile().getParent();
    refreshPath = new File(rootPath, "refresh").getAbsolutePath(); //$NON-NLS-1$
    // equals on the literal is null-safe and gives true only for the main feature.
    isMainTPFToolkitFeatureInstall = "com.ibm.tpf.installHandler".equals(featureId); //$NON-NLS-1$

    // the installed version of the toolkit feature
    Iterator<IInstallableUnit> installed = profile.query(QueryUtil.createIUQuery("com.ibm.tpf.toolkit.feature.group"), null).iterator(); //$NON-NLS-1$
    // Only OSGi-compatible versions are kept, reduced to major.minor.micro, so 3.0.2.abc becomes
    // 3.0.2. With several matches the last one iterated wins.
    while (installed.hasNext())
    {
      Version v = installed.next().getVersion();
      if (v.isOSGiCompatible())
      {
        org.osgi.framework.Version ov = new org.osgi.framework.Version(v.toString());
        previousVersion = new PluginVersionIdentifier(ov.getMajor(), ov.getMinor(), ov.getMicro());
      }
    }
    try
    {
      // workspaceLocation is static: if this throws, a value set by an earlier instance stays in
      // place.
      workspaceLocation = Platform.getLocation();
    }
    catch (Exception e)
    {
      // no workspace (a headless director run): the migrations that need it are skipped below
    }

    // The writers must be opened before go and any migration logs, and closed only after all of
    // them.
    InstallHandlerUtil util = new InstallHandlerUtil();
    util.initializeWriters(new File(rootPath), featureId + " " + iu.getVersion()); //$NON-NLS-1$
    // go receives a null site here, so entries in the feature delete list are only logged, not
    // removed.
    go(util, null);
    // Both migrations read workspaceLocation without checking it, so this null test guards them.
    if (isMainTPFToolkitFeatureInstall && workspaceLocation != null)
    {
      migrateMenuManagerConfig(util);
      migrateLPEXPreferences(util);
    }
    util.closeWriters();
    return Status.OK_STATUS;
  }

  /**
   * A configuration update (the workstation.zip of an enterprise configuration, unzipped into
   * folder): processes its ENT_ copy and delete lists and runs its exit script. The log goes to
   * backup in that folder.
   */
  public void initForRSEUpdate(File folder)
  {
    // Source and root are the same folder, so the lists are read from it and the log is written
    // there.
    sourcePath = folder.getAbsolutePath();
    rootPath = folder.getAbsolutePath();
    refreshPath = new File(folder, "refresh").getAbsolutePath(); //$NON-NLS-1$
    // Clearing the flag limits the run to the ENT_ lists, the feature list and the exit script.
    isMainTPFToolkitFeatureInstall = false;
    InstallHandlerUtil util = new InstallHandlerUtil();
    util.initializeWriters(folder, "Enterprise configuration update"); //$NON-NLS-1$
    go(util, null);
    util.closeWriters();
  }

  /**
   * Each list file is optional: its reader logs a missing file and returns, and the next step
   * still runs. Only an unexpected exception reaching the outer catch stops the remaining steps.
   */
  public void go(InstallHandlerUtil util, ISite site)
  { 
    try {
      String IBMWorkstationTransferList = sourcePath + IBM_WORKSTATION_TRANSFER_FILE_NAME;
      String ENTWorkstationTransferList = sourcePath + ENT_WORKSTATION_TRANSFER_FILE_NAME;
      String IBMHostTransferList = sourcePath + IBM_HOST_TRANSFER_FILE_NAME;
      String ENTHostTransferList = sourcePath + ENT_HOST_TRANSFER_FILE_NAME;

      // Copies run before deletions, so a delete list can remove a file that a copy list has just
      // placed.
      if (isMainTPFToolkitFeatureInstall)
      {
        transferFilesInList(IBMWorkstationTransferList, util);
      }
      transferFilesInList(ENTWorkstationTransferList, util);
      if (isMainTPFToolkitFeatureInstall)
      {
        transferFilesInList(IBMHostTransferList, util);
      }

      transferFilesInList(ENTHostTransferList, util);

      String IBMDeleteList = sourcePath + IBM_DELETE_FILE_NAME;
      String ENTDeleteList = sourcePath + ENT_DELETE_FILE_NAME;

      if (isMainTPFToolkitFeatureInstall)
      {
        deleteFilesInList(IBMDeleteList, util);
      }

      deleteFilesInList(ENTDeleteList, util);
      
      // With a null site every entry is logged as skipped; with a site the features are
      // unconfigured and removed.
      deleteFeaturesInList(sourcePath + ENT_FEATURE_DELETE_FILE_NAME, util, site);

      if (previousVersion != null)
      {
        util.log("Migration:  ", "Migrating from "+previousVersion.toString());
      }
      else
      {
        util.log("Migration:  ", "Migrating from unknown version.");
      }
      // A failed help migration is logged here so that the exit script below still runs.
      try
      {
        setPAHelpLocation(util);
      }
      catch (Exception e)
      {
        util.log("PA Migration Failed:  ", "Exception is:  "+e.getMessage());
      }



      doInstallHandlerExit(sourcePath + ENT_INSTALL_USER_EXIT, util);
    } catch (Exception e) {
      util.log("runtime", "ERROR", e);
    }
  }

  /**
   * Returns true only when the script ran and exitValue gave a code of zero or more. A missing or
   * empty script file returns false, as does an exitValue that throws.
   */
  private boolean doInstallHandlerExit(String filename, InstallHandlerUtil util)
  {
    String scriptName = getScriptName(filename, util);
    Process p;
    boolean success = false;

    if (scriptName != null)
    {
      util.log("Install Handler Exit Script:  ", "Attempting execution of script: '" + scriptName + "'");
      try
      {
        // The resolved line goes to exec as one string, which the runtime splits at whitespace
        // into the command and its arguments.
        p = Runtime.getRuntime().exec(scriptName);
        final BufferedReader errReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
        // stderr is drained on its own thread, so a script that writes a lot of error output does
        // not block while stdout is being read.
        new Thread() { public void run() { readBufferedReader(errReader); } }.start();
        // Reading stdout to its end waits until the process closes its output, so exitValue below
        // usually succeeds. stderr is read on a separate thread.
        String output = getCommandOutput(p);
        util.log("Install Handler Exit Script:  Output is:", "");
        util.log("", output);
        util.log("", "");
        int retcode = 0;
        
        try
        {
          retcode = p.exitValue();
          
          // Only negative codes count as errors; a script ending with code 1 is logged as
          // successful.
          if (retcode >= 0)
          {
            util.log("Install Handler Exit Script:  ", "Successfully executed '" + scriptName + "'");
            success = true;
          }
          else
          {
            util.log("Install Handler Exit Script:  ", "Script '" + scriptName + "' completed with errors.  Return code is: " + retcode);
          }
        }
        catch (Exception e)
        {
          util.log("Install Handler Exit Script:  ", "Return code unknown, process not yet terminiated.  Assume success.  Exception is: " + e.getMessage());
        }
      }
      catch (IOException e)
      {
        util.log("Install Handler Exit Script:  ", "Error running script '" + scriptName + "'.  Exception Occurred.  " + e.getMessage());
      }
    }
    else
    {
      util.log("Install Handler Exit Script:  ", "Skipped Install Handler Exit.  (No script name set)");
    }
    
    return success;
  }

  private void doDeletions(InstallHandlerUtil util)
  {
    String IBMDeleteList = sourcePath + IBM_DELETE_FILE_NAME;
    String ENTDeleteList = sourcePath + ENT_DELETE_FILE_NAME;

    if (isMainTPFToolkitFeatureInstall)
    {
      deleteFilesInList(IBMDeleteList, util);
    }

    deleteFilesInList(ENTDeleteList, util);
  }

  /**
   * Each non-comment line has the form source=destination, resolved for variables before
   * splitting. Both sides are trimmed and passed to FileUtility.copy with sourcePath as the base
   * folder. Returns false only when the list cannot be opened or read; a missing list is logged as
   * an error.
   */
  private boolean transferFilesInList(String listName, InstallHandlerUtil util)
  {
    String sourceFile;
    String destinationFile;
    boolean success = true;

    try
    {
      File inputFile = new File(listName);
      BufferedReader br = new BufferedReader(new FileReader(inputFile));

      String line = br.readLine();
      while (line != null)
      {
        if (!line.startsWith(COMMENT_PREFIX) && line.length() != 0)
        {
          // Resolution happens before the split, so an '=' produced by a variable value moves the
          // split point.
          line = resolveEnvironmentVariables(line, util);
          int index = line.indexOf('=');
          // index > 0 requires a non-empty source, so lines with no '=' or a leading '=' are
          // ignored.
          if (index > 0)
          {
            sourceFile = line.substring(0, index).trim();
            if (line.length() >= index)
            {
              destinationFile = line.substring(index + 1).trim();

              FileUtility.copy(sourceFile, sourcePath, destinationFile, util);
            }
          }
        }

        line = br.readLine();
      }
      br.close();
    }
    catch (FileNotFoundException e)
    {
      util.log("Copy", "ERROR", e);
      success = false;
    }
    catch (IOException e)
    {
      util.log("Copy", "ERROR", e);
      success = false;
    }

    return success;
  }

  /**
   * Each non-comment, non-blank line is resolved for variables and passed untrimmed to
   * FileUtility.delete. Returns false when the list cannot be opened or read.
   */
  private boolean deleteFilesInList(String listName, InstallHandlerUtil util)
  {
    boolean success = true;

    try
    {
      File inputFile = new File(listName);
      BufferedReader br = new BufferedReader(new FileReader(inputFile));

      String line = br.readLine();
      while (line != null)
      {
        if (!line.startsWith(COMMENT_PREFIX) && line.length() != 0)
        {
          line = resolveEnvironmentVariables(line, util);
          FileUtility.delete(line, util);
        }

        line = br.readLine();
      }
      br.close();
    }
    catch (IOException e)
    {
      util.log("Deletions Skipped", "ERROR", e);
      success = false;
    }

    return success;
  }

  /**
   * Null in gives null out; otherwise every variable the resolver recognizes is substituted.
   */
  private String resolveEnvironmentVariables(String line, InstallHandlerUtil util)
  {
    String substitutedLine = null;
    if (line != null)
    {
      substitutedLine = EnvVarResolver.getInstance().resolveAllVariables(line);
    }
    return substitutedLine;
  }

  /**
   * Copies the old LPEX profile files from the user profile into the workspace: the LPEX profile into
   * the LPEX folder, the auto-comment settings into the auto-comment plug-in's folder.
   * Existing targets are never overwritten.
   */
  private void migrateLPEXPreferences( InstallHandlerUtil util )
  {
    util.log( "Start LPEX preferences migration.", "  Migrating Profile.properties and auto_comment.properties." );

    // Needs workspaceLocation set; handleInstall calls this only after checking that.
    String sTargetDirectory = getLPEXPreferencesFolder(util).append( S_LPEX_PREFERNCE_FILE_NAME  ).toOSString();
    File f1 = new File( sTargetDirectory );

    // migrate Profile.properties
    if( f1.exists() == false )
    {
      // The old profile is looked up in the folder built by getLPEXUserHomeFolder from
      // %USERPROFILE%.
      File f = new File( getLPEXUserHomeFolder(util) + File.separator + S_OLD_LPEX_PREFERENCE_FILE_NAME  );
      if( true == f.exists() )
      {
        // The copy is given the target folder, so the file lands under its old name. renameTo then
        // gives it the new name, and a failed rename leaves the copy under the old name.
        if( true == FileUtility.copy( f.getAbsolutePath(), "", f1.getParentFile().getAbsolutePath(), util ) )
        {
          // rename Profile.properties to Editor.properties
          sTargetDirectory = getLPEXPreferencesFolder(util).append( S_OLD_LPEX_PREFERENCE_FILE_NAME  ).toOSString();
          File copied = new File( sTargetDirectory );
          if( true == copied.renameTo( f1 ) )
          {
            util.log( "Successfully migrated Profile.properties.", "  The file '" + f.getAbsolutePath() + "' was successfully migrated to '" + f1.getAbsolutePath() + "'." );
          }
          else
          {
            util.log( "Failed migrating Profile.properties.", "  Profile.properties could not be renamed to Editor.properties." );
          }
        }
      }
      else
      {
        util.log( "Skip Profile.properties migration.", "  The file '" + f.getAbsolutePath() + "' does not exist and cannot be migrated." );
      }
    }
    else
    {
      util.log( "Skip Profile.properties migration.", "  The file '" + f1.getAbsolutePath() + "' already exists." );
    }

    // migrate auto_comment.properties (to the auto-comment plug-in's folder, where AutoCommenter reads it)
    sTargetDirectory = workspaceLocation.append( ".metadata/.plugins/com.ibm.tpf.autocomment" ).append( S_AUTO_COMMENT_FILE_NAME  ).toOSString();
    f1 = new File( sTargetDirectory );

    if( f1.exists() == false )
    {
      File f = new File( getLPEXUserHomeFolder(util) + File.separator + S_AUTO_COMMENT_FILE_NAME  );
      if( true == f.exists() )
      {
        if( true == FileUtility.copy( f.getAbsolutePath(), "", f1.getParentFile().getAbsolutePath(), util ) )
        {
          util.log( "Successfully migrated auto_comment.properties.", "  The file '" + f.getAbsolutePath() + "' was successfully migrated to '" + f1.getAbsolutePath() + "'." );
        }
      }
      else
      {
        util.log( "Skip auto_comment.properties migration.", "  The file '" + f.getAbsolutePath() + "' does not exist." );
      }
    }
    else
    {
      util.log( "Skip auto_comment.properties migration.", "  The file '" + f1.getAbsolutePath() + "' already exists." );
    }
  }
  /**
   * @param util InstallHandlerUtil
   * @return success boolean
   */
  private boolean migrateMenuManagerConfig(InstallHandlerUtil util)
  {
    // Compares the old menu configuration with the default one by file name, ignoring case.
    // Default entries missing from the old list go to a removals file under %TPFSHARE%. Old
    // entries missing from the default list go to a user configuration in workspace metadata.
    // Returns true once a configuration file has been processed.
    boolean success = false;
    ConfigFileEntry [] oldEntries;
    ConfigFileEntry [] currentEntries;

    String menuManagerPath = rootPath+"/eclipse/plugins/com.ibm.tpf.menumanager_";
    // Folders are probed in this array order and the first one that exists is used.
    String [] versions = { "2.0.3.5", "2.0.3.4", "2.0.3.3", "2.0.3.2", "2.0.3.1", "2.0.3", "2.0.2", "2.0.2.1", "2.0.2.2", "2.0.2.3", "2.0.2.4", "2.0.2.5", "2.0.1", "2.0.0"  };
    
    //check and see if menu manager is installed
    int index = 0;
    // The post-increment makes the first probe use versions[0] and leaves index at 1 for the loop.
    File menuManager = new File(menuManagerPath+versions[index++]);
    boolean menuManagerInstalled = menuManager.exists();
    
    // Each miss is logged before the next probe. When the array runs out, menuManager is the last
    // folder tried and the skip branch below is taken.
    while (!menuManagerInstalled && index < versions.length)
    {
      util.log("NOT INSTALLED.", "  Plugin: '"+menuManager.getAbsolutePath()+"' not found.");
      menuManager = new File(menuManagerPath+versions[index++]);
      menuManagerInstalled = menuManager.exists();
    }
   
    if (menuManagerInstalled)
    {
      File configFile = new File(menuManager, "config/menumanagerconfig.xml");
      
      if (configFile.exists())
      {
        util.log("Config migration started.", "  Configuration file '"+configFile.getAbsolutePath()+"' found.");
        oldEntries = ConfigurationFileUtility.extractEntriesFromLocalFile(configFile);
        
        if (oldEntries != null)
        {
          int totalchecked = oldEntries.length;
          util.log("Config migration continues.","  Number of files mentioned in menumanagerconfig.xml: "+totalchecked);
        }
        
        // The default list is read from %TPFSHARE%. A null result is treated as an empty list by
        // both loops.
        String newDefaultConfig = EnvVarResolver.getInstance().resolveAllVariables("%TPFSHARE%/IBMActionFiles.xml");
        currentEntries = ConfigurationFileUtility.extractEntriesFromLocalFile(new File(newDefaultConfig));
        
        Vector v = new Vector();
        
        // For example, old {a.xml, B.xml} and default {b.xml, c.xml}: c.xml becomes a removal,
        // a.xml becomes an addition, and b.xml matches B.xml so it goes to neither.
        for(int i = 0; currentEntries != null && i < currentEntries.length; i++)
        {
          //see if this entry is in the list
          boolean found = false;
          for(int j = 0; oldEntries != null && j < oldEntries.length; j++)
          {
            if (oldEntries[j].fileName.compareToIgnoreCase(currentEntries[i].fileName) == 0)
            {
              found = true;
              break;
            }
          }
          
          if (!found)
          {
            v.addElement(currentEntries[i]);
            util.log("Removed IBM Configuration.", "  File: '"+currentEntries[i].fileName+"' not included in configuration list.");
          }
        }
        
        //write out the removals
        
        if (v.size() > 0)
        {
          
          
          // The array is sized to the Vector so toArray fills it in place.
          ConfigFileEntry[] removals = new ConfigFileEntry[v.size()];
          
          v.toArray(removals);
          
          File removalsFile = new File(EnvVarResolver.getInstance().resolveAllVariables("%TPFSHARE%/ENTActionFileRemovals.xml"));
          success = ConfigurationFileUtility.writeConfigurationLocalFile(removalsFile, removals);
          
          if (success)
          {
            util.log("Successfully created configuration file.","  File '"+removalsFile.getAbsolutePath()+"' created.");
          }
          else
          {
            util.log("Failed writing configuration file.","  File '"+removalsFile.getAbsolutePath()+"' could not be created.");
          }
        }
        
        
        v = new Vector();
        
        for(int i = 0; oldEntries != null && i < oldEntries.length; i++)
        {
          //see if this entry is in the list
          boolean found = false;
          for(int j = 0; currentEntries != null && j < currentEntries.length; j++)
          {
            if (oldEntries[i].fileName.compareToIgnoreCase(currentEntries[j].fileName) == 0)
            {
              found = true;
              break;
            }
          }
          
          if (!found)
          {
            v.addElement(oldEntries[i]);
            util.log("Added user configuration.", "  File: '"+oldEntries[i].fileName+"' added to user configuration file.");
          }
        }
        
        //write out the additions
        if (v.size() > 0)
        {
          //the user configuration file goes into the workspace metadata
          
          IPath rt = workspaceLocation; 
          // mkdirs creates the metadata folder before the write, because the workspace may not
          // have it yet.
          File menuManagerMetaDir = new File(rt.append(".metadata/.plugins/com.ibm.tpf.menumanager").toOSString());
          menuManagerMetaDir.mkdirs();
          
          File menuManagerUserConfigFile = new File(menuManagerMetaDir,"menumanagerconfig.xml");
          
          ConfigFileEntry[] additions = new ConfigFileEntry[v.size()];
          
          v.toArray(additions);
          
          success = ConfigurationFileUtility.writeConfigurationLocalFile(menuManagerUserConfigFile, additions);
          
          if (success)
          {
            util.log("Successfully created configuration file.","  File '"+menuManagerUserConfigFile.getAbsolutePath()+"' created.");
          }
          else
          {
            util.log("Failed writing configuration file.","  File '"+menuManagerUserConfigFile.getAbsolutePath()+"' could not be created.");
          }
        }
        
        // The old file is deleted whether or not either write succeeded, and success is then
        // forced to true.
        FileUtility.delete(configFile.getAbsolutePath(), util);  //don't need the file anymore
        
        util.log("Configuration migration complete.","  Successfully migrated configuration file '"+configFile.getAbsolutePath()+"'.");
        success = true;
      }
      else
      {
        util.log("Config migration skipped.","  Configuration file '"+configFile.getAbsolutePath()+"' not found.");
      }
    }
    else
    {
      util.log("SKIP CONFIGURATION MIGRATION","  "+menuManager.getAbsolutePath()+" does not contain a configuration file. Migration may already be done.");
    }

    //delete the old DTD
    FileUtility.delete(rootPath+"/eclipse/config.dtd", util);

    return success;
  }
  /**
   * Requires workspaceLocation to be set; util is not used.
   */
  private static IPath getLPEXPreferencesFolder( InstallHandlerUtil util )
  {
    return workspaceLocation.append( ".metadata/.plugins/com.ibm.lpex" );
  }

  private static String getLPEXUserHomeFolder( InstallHandlerUtil util)
  {
    // The folder is built from %USERPROFILE% by the same resolver that the lists use.
    return EnvVarResolver.getInstance().resolveAllVariables( "%USERPROFILE%/Application Data/IBM/LpexEditor" );
  }
  
  /**
   * Compares each listed id, trimmed and ignoring case, with the id of every feature on the site.
   * A match is unconfigured in the current configured site if there is one, then removed. A
   * CoreException for one reference is logged and the scan continues. Returns false only when the
   * list cannot be read.
   */
  private static boolean deleteFeaturesInList(String listName, InstallHandlerUtil util, ISite site)
  {
    boolean success = true;

    try
    {
      File inputFile = new File(listName);
      BufferedReader br = new BufferedReader(new FileReader(inputFile));

      String line = br.readLine();
      while (line != null)
      {
        if (!line.startsWith(COMMENT_PREFIX) && line.length() != 0)
        {
          boolean found = false;
          // With no site the next line is read here and the loop continues, so the not-installed
          // message is never logged.
          if (site == null)
          {
            // a p2 install or a configuration update: p2 removes features, not this handler
            util.log("Feature Remove Skipped.","  The feature "+line.trim()+" is removed by the p2 uninstall of the configuration update.");
            line = br.readLine();
            continue;
          }
          
          //first see if its installed or not
          ISiteFeatureReference[] featureRefs = site.getFeatureReferences();
          
          // Every reference is checked, so each installed copy of a listed id is removed.
          for(int i = 0; featureRefs != null && i < featureRefs.length; i++)
          {
            try 
            {
            IFeature installedFeature = featureRefs[i].getFeature(new NullProgressMonitor());
            String identifier = installedFeature.getVersionedIdentifier().getIdentifier();
            if (line.trim().compareToIgnoreCase(identifier) == 0)
            {
              found = true;
              
              //unconfigure, then remove
              IConfiguredSite configSite = site.getCurrentConfiguredSite();

              if (configSite != null)
              {
                if (configSite.unconfigure(installedFeature))
                {
                  util.log("Feature Remove Success","  The feature "+identifier+" was successfully unconfigured.");
                }
                else
                {
                  util.log("Feature Remove Error","  The feature "+identifier+" could not be unconfigured.");
                }
              }
              
              site.remove(installedFeature, new NullProgressMonitor());
              util.log("Feature Remove Success.","  The feature "+identifier+" was successfully removed.");
            }
            } catch (CoreException e) {
              util.log("Error deleting feature.", "  Error occured:", e);
            }
          }
          
          if (!found)
          {
            util.log("Error removing feature.","  The feature "+line+" is not installed.");
          }
        }
        
        line = br.readLine();
      }
      br.close();
    }
    catch (IOException e)
    {
      util.log("Feature Deletions Skipped", "ERROR", e);
      success = false;
    }

    return success;
  }
  
  /**
   * Runs the help-location command only when the previous version is below 3.0.3. An unknown
   * previous version means it is skipped.
   */
  private boolean setPAHelpLocation(InstallHandlerUtil util)
  {
    boolean success = false;
    Process p;
    String command;
    int retcode;

    if (!migrationRequired(3))
    {
      util.log("PA Help Migration:  ", "Skipped (already done in previous install)");
    }
    else
    {
      // The resolved value is tested for null; when it is set, the command path is built from it.
      String TPFHOME = EnvVarResolver.getInstance().resolveAllVariables("%TPFHOME%");

      if (TPFHOME != null)
      {
        // A trailing backslash is ensured so that, for example, C:\tpf gives the command
        // "C:\tpf\vatpfh1.cmd" "%TPFHOME%".
        if (!TPFHOME.endsWith("\\"))
        {
          TPFHOME += "\\";
        }

        command = "\""+TPFHOME + "vatpfh1.cmd"+"\"" + " \"%TPFHOME%\"";

        util.log("PA Help Migration: ", "Attempting migration, command is:  "+command);

        try
        {
          p = Runtime.getRuntime().exec(command);

          try
          {
            // exitValue is called right after exec without waiting. If the process is still
            // running it throws, the catch below logs assumed success, and false is returned.
            retcode = p.exitValue();

            if (retcode >= 0)
            {
              util.log("PA Help Migration:  ", "Success editing %TPFHOME%\\Config\\bin\\doc\\vatpfh.cfg.");
              success = true;
            }
            else
            {
              util.log("PA Help Migration:  ", "Error editing %TPFHOME%\\Config\\bin\\doc\\vatpfh.cfg.");
            }
          }
          catch (Exception e)
          {
            util.log("PA Help Migration:  ", "Return code unknown, process not yet terminiated.  Assume success.  Exception is: " + e.getMessage());
          }
        }
        catch (IOException e)
        {
          util.log("PA Help Migration:  ", "Error editing %TPFHOME%\\Config\\bin\\doc\\vatpfh.cfg.  Exception Occurred.  " + e.getMessage());
        }
      }
      else
      {
        util.log("PA Help Migration:  ", "Failed, TPFHOME not set.");
      }
    }

    return success;
  }
  
  /**
   * True only when previousVersion is known and below 3.0.micro. For example, previous 3.0.2 with
   * micro 3 gives cutoff 3.0.3, which is greater, so the migration is required; previous 3.0.3
   * gives false.
   */
  public boolean migrationRequired(int micro)
  {
    boolean required = false;
    
    if (previousVersion != null)
    {
      PluginVersionIdentifier migrationCutoff = new PluginVersionIdentifier(3,0,micro);
  
      if (migrationCutoff.isGreaterThan(previousVersion))
      {
        required = true;
      }
    }
    return required;
  }

  /**
   * Returns the first non-comment, non-blank line after variable resolution. Returns null if the
   * file is missing, unreadable or has no such line.
   */
  private String getScriptName(String filename, InstallHandlerUtil util)
  {
    String scriptName = null;

    try
    {
      File inputFile = new File(filename);
      BufferedReader br = new BufferedReader(new FileReader(inputFile));

      String line = br.readLine();

      while (line != null)
      {
        if (!line.startsWith(COMMENT_PREFIX) && line.length() != 0)
        {
          scriptName = resolveEnvironmentVariables(line, util);
          break;
        }

        line = br.readLine();
      }

      br.close();
    }
    catch (IOException e)
    {
      util.log("Install Handler Exit Script:  ", "Skipped Install Handler Exit.  File '" + filename + "' not found.");
    }

    return scriptName;
  }

  private String getCommandOutput(Process p)
  {
    return readBufferedReader(new BufferedReader(new InputStreamReader(p.getInputStream())));
  }

  /**
   * Appends a newline after every line read, including the last; empty output gives an empty
   * string. On a read error the trace is printed and the text read so far is returned.
   */
  private String readBufferedReader(BufferedReader br)
  {
    String line = "", tmp;

    try
    {
      while ((tmp = br.readLine()) != null)
      {
        line += tmp + "\n";
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    return line;
  }
}
