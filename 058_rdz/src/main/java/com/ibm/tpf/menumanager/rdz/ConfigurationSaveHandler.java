package com.ibm.tpf.menumanager.rdz;

import com.ibm.ftt.configurations.core.ConfigurationManager;
import com.ibm.ftt.configurations.file.ConfigurationFile;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.common.DefaultUserConfiguration;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.extensionpoint.api.IConfigurationSaveHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * On configuration save, copies the writeable replicas of the default user configuration files
 * into the folder registered under the menu manager configuration ID, then rewrites config.xml
 * there.
 */
public class ConfigurationSaveHandler implements IConfigurationSaveHandler
{
    private static final String MENUMANAGER_GLOBAL_CONFIGURATION_FILE_ID = "com.ibm.tpf.menumanager.rdz.menumanagerfiles";

    public void configurationSaved()
    {
        // this is the set of menu files, etc. that are being saved in the config directory	
        FileObject[] userConfigurationFiles = new FileObject[0];
        
        // get the set of intended menu files, etc. for saving	
		DefaultUserConfiguration defaultConfigContributor = new DefaultUserConfiguration();
		userConfigurationFiles = defaultConfigContributor.addSources(userConfigurationFiles);			

		// based on the registration of the configuration extension, get the local path based on the new config for this extension (an IFolder in disguise)		
		ConfigurationFile cf = null;
		ConfigurationManager configMgr = new ConfigurationManager();
		// Null when nothing is registered under this ID, in which case nothing is copied or
		// written.
		cf = configMgr.getFile(MENUMANAGER_GLOBAL_CONFIGURATION_FILE_ID, null);
		if (cf != null) {
			String path = cf.getLocalPath();
			IPath ipath = new Path(path);
			IFolder parent = ResourcesPlugin.getWorkspace().getRoot().getFolder(ipath.makeRelativeTo(ResourcesPlugin.getWorkspace().getRoot().getLocation()));
			
			if (userConfigurationFiles != null) {
				
				try {
					
					if (!parent.exists()) {
						// if the new local dir for this config extension does not exist, create it along with
						// all intermediate parent dirs							
						create(parent);
					}
					
					// replicate the contributed files to the config dir
					for (int i = 0; i < userConfigurationFiles.length; i++) {
						FileObject file = userConfigurationFiles[i];
						// obtain the local, writeable equivalent for this file
						File localReplica = file.getWriteableFile();
						// Entries without a writeable local file are not copied but are still
						// passed to the config.xml rewrite below.
						if (localReplica != null) {
							FileInputStream inputStream = new FileInputStream(localReplica);
							
							IFile iFile = parent.getFile(new Path(localReplica.getName()));
							// IFile.create fails if the resource already exists, so an older copy
							// is deleted first.
							if (iFile.exists()) {
								iFile.delete(true, new NullProgressMonitor());
							}
							iFile.create(inputStream, true, new NullProgressMonitor());									
						}
					}
					
					// rewrite the config file in the config dir with the saved entries
					IFile configFile = parent.getFile(new Path("config.xml"));
					// config.xml is rebuilt from the full entry list, including entries skipped
					// above.
					ConfigurationFileUtility.reWriteConfigurationFile(userConfigurationFiles, ConnectionManager.createConnectionPath(configFile.getLocation().toOSString(), ConnectionPath.IS_NOT_DIRECTORY));           
					
				}
				catch (FileNotFoundException e)
				{
					// Any failure ends the remaining copies and the config.xml rewrite; the error
					// is only printed.
					e.printStackTrace();
				}					
				catch (CoreException e)
				{
					e.printStackTrace();
				} catch (InvalidConnectionInformationException e) {
					e.printStackTrace();
				}
			}
		}

    }
    
	/**
	 * Creates missing ancestors first, outermost first, then this folder. Each missing ancestor is
	 * cast to IFolder, so the chain must reach an existing project.
	 */
	private void create(IFolder parent) throws CoreException {
		if (!parent.getParent().exists()) {
			create((IFolder)parent.getParent());	
		}
		parent.create(true, true, new NullProgressMonitor());
	}
}
