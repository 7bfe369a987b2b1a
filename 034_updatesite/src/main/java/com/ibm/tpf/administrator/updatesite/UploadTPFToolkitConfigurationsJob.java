/*
 * Builds a local update site from the configuration project's .temp folder, zips it and an
 * optional workstation folder, and uploads both zips with tpftoolkit_config.xml to a remote
 * directory. run drives everything in order: it prepares a local mirror folder for the upload path
 * in the RSE temp files project and clears it, removes old site output from .temp, and rewrites
 * site.xml so each feature id points at the newest workspace version. It then runs a PDE site
 * build, zips the results into the mirror folder and uploads that folder's files. formatVersion,
 * isFeaturePatch, getFeatureModels, createSiteFeature and createZIPFile are helpers for these
 * steps, and all progress goes to the ProgressMonitorPart given at construction.
 */
package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.pde.internal.core.PDECore;
import org.eclipse.pde.internal.core.exports.SiteBuildOperation;
import org.eclipse.pde.internal.core.ifeature.IFeature;
import org.eclipse.pde.internal.core.ifeature.IFeatureImport;
import org.eclipse.pde.internal.core.ifeature.IFeatureModel;
import org.eclipse.pde.internal.core.isite.ISiteFeature;
import org.eclipse.pde.internal.core.site.WorkspaceSiteModel;
import org.eclipse.rse.core.model.SystemWorkspaceResourceSet;
import org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.osgi.framework.Version;

/**
 * this job builds the update site and the zip files from the configuration
 * project and uploads them, together with the TPF Toolkit configuration file,
 * to the upload path
 * 
 *
 */
public class UploadTPFToolkitConfigurationsJob {
	
	// the path where to upload the zip files
	private ConnectionPath uploadPath;	
	// the updates configuration file
	private TPFToolkitUpdatesConfigurationFile configFile; 
	// the project in the workspace that has the configuration file
	private IProject configProject;
	
	/**
	 * Progress part that gets every task name and work unit in run; the IProgressMonitor passed to
	 * run goes only to the remote upload call.
	 */
	private ProgressMonitorPart monitor;
	

	/**
	 * Only stores the references; nothing is checked here, so a null upload path or project is
	 * handled later by run skipping its work.
	 */
	public UploadTPFToolkitConfigurationsJob(String name, ConnectionPath cp, 
									    TPFToolkitUpdatesConfigurationFile configFile, IProject configProject,
										ProgressMonitorPart monitor) {
		
		this.configProject = configProject;
		this.uploadPath = cp;
		this.configFile = configFile;
		this.monitor = monitor;
	}
	
	/**
	 * format an OSGi version string
	 * @param version the version string to be formatted
	 * @return the formatted version.  if there was an
	 * error, the original version string is returned.
	 */
	private static String formatVersion(String version)
	{
		// OSGi Version parsing normalises the string, for example "1.2" becomes "1.2.0", so site
		// URLs match the jar names a site build produces.
		try {
			Version v = new Version(version);
			return v.toString();
		}
		catch (IllegalArgumentException e) {
			TPFAdminUpdateSitePlugin.writeTrace(EnterpriseUpdatesPage.class .getName(), 
					"Error when formatting version: " + e.getMessage(), 40); 
			return version;
		}
	}
	
	/**
	 * A feature counts as a patch when any one of its imports is marked as a patch; with no
	 * imports the result is false.
	 */
	private static boolean isFeaturePatch(IFeature feature) {
		IFeatureImport [] imports = feature.getImports();
		for (int i = 0; i < imports.length; i++) {
			if (imports[i].isPatch())
				return true;
		}
		return false;
	}
	
	/**
	 * Resolves each site entry to a workspace feature model by id and version; entries with no
	 * match are left out, so the result can be shorter than the input.
	 */
	private IFeatureModel[] getFeatureModels(ISiteFeature[] sFeatures) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < sFeatures.length; i++) {
			IFeatureModel model =
				PDECore
					.getDefault()
					.getFeatureModelManager()
					.findFeatureModelRelaxed(
						sFeatures[i].getId(),
						sFeatures[i].getVersion());
			if (model != null)
				list.add(model);
		}
		return (IFeatureModel[]) list.toArray(
			new IFeatureModel[list.size()]);
	}
	
	/**
	 * Builds a fresh site entry mirroring the feature's id, version and platform filters; the URL
	 * follows the features/<id>_<version>.jar pattern, e.g. id foo with version 1.2 gives
	 * features/foo_1.2.0.jar.
	 */
	private ISiteFeature createSiteFeature(IFeature feature, WorkspaceSiteModel wsm) throws Exception{
	
		ISiteFeature sfeature =
			wsm
				.getFactory()
				.createFeature();
		sfeature.setId(feature.getId());
		sfeature.setVersion(feature.getVersion());
		sfeature.setURL("features/" + feature.getId() + "_"
				+ formatVersion(feature.getVersion()) + ".jar");
		sfeature.setOS(feature.getOS());
		sfeature.setWS(feature.getWS());
		sfeature.setArch(feature.getArch());
		sfeature.setNL(feature.getNL());
		sfeature.setIsPatch(isFeaturePatch(feature));
		return sfeature;
	}
		

	/**
	 * Build the update site and the zip files and upload them to the upload path
	 */
	protected IStatus run(IProgressMonitor arg) {
		
		// Holds the error message returned by the upload, if any, so the console report below can
		// include its text.
		SimpleSystemMessage msg = null;
		
		// Stays true unless the site build fails, the upload returns an error, or an exception is
		// caught.
		boolean success = true;
		
		try {
			
			// With no upload path nothing is done, success stays true and the done message is
			// still written.
			if (uploadPath != null) {
				
				// create the local folders on the RSETEMPFILES project
				
				TPFAdminUpdateSitePlugin.writeTrace(UploadTPFToolkitConfigurationsJob.class.getName(), 
								"Creating local folders", 275);
				
				// The task is sized at 100 units, but the worked() calls below add up to at most
				// 85.
				monitor.beginTask(Messages.UploadTPFToolkitConfigurationsJob_creatingLocalFolders, 100);
				
	    		// The local mirror lives in the RSE temp files project under a folder named after
	    		// the upper-cased remote system name; the project is refreshed so the workspace
	    		// sees the new folder.
	    		IFolder rseFolder = RSETempProjectManager.getRSETempFilesProject().getFolder(uploadPath.getRemoteSystemName().toUpperCase());
	    		if (!rseFolder.exists()) {
	    			rseFolder.create(true, true, new NullProgressMonitor());
	    			RSETempProjectManager.getRSETempFilesProject().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
	    		}
	    		
	    		// create all the folders that don't exists in the build output folder path
	    		
	    		ConnectionPath localEquivalentCP = ConnectionManager.createConnectionPath(rseFolder.getLocation().toOSString()+File.separator + uploadPath.getAbsoluteName(), 
	    				ConnectionPath.IS_DIRECTORY);

	    		// Creates every missing folder of the mirrored upload path so later workspace
	    		// copies have a target.
	    		ConnectionManager.createAllFoldersOnPath(localEquivalentCP);
	    		
	    		// remove any existing files from local temp folder
	    		IPath fullDestPath = Path.fromOSString(RSETempProjectManager.getTempDirectoryForHost(RSETempProjectManager.getRSETempFilesProject(), 
	    				uploadPath).getLocation().toOSString() + File.separator + uploadPath.getPath());
				
				// Clears the files left in the local temp folder for this path so stale zips are
				// not uploaded again; listFiles returns null when the folder does not exist, in
				// which case nothing is refreshed.
				File[] content = fullDestPath.toFile().listFiles();
				if (content != null) {
					for (int j = 0; j < content.length; j++) {
						if (content[j] != null)
							content[j].delete();
					}
					RSETempProjectManager.getRSETempFilesProject().refreshLocal(
							IResource.DEPTH_INFINITE, new NullProgressMonitor());
				}
				
	    		monitor.worked(10);
	    		
	    		// Site generation and upload only happen when the project has a .temp folder;
	    		// otherwise run ends with success still true.
	    		if (configProject != null) {
	    			
	    			IFolder tempFolder = configProject.getFolder(".temp");//$NON-NLS-1$
	    			if (tempFolder != null && tempFolder.exists()) {
	    				 
	    				// delete previous site.zip and previous content
	    				
	    				monitor.setTaskName(Messages.UploadTPFToolkitConfigurationsJob_removePreviousUpdateSite);
	    				
	    				TPFAdminUpdateSitePlugin.writeTrace(UploadTPFToolkitConfigurationsJob.class.getName(), 
	    						"Removing previous site from .temp", 275);
	    				
	    				// Removes the plugins and features folders and the content.jar and
	    				// artifacts.jar metadata from the last build, so the new site holds only
	    				// freshly built output.
	    				IFolder tmp = tempFolder.getFolder("plugins");//$NON-NLS-1$
	    				if (tmp != null && tmp.exists()) {
	    					tmp.delete(true, new NullProgressMonitor());
	    				}
	    				tmp = tempFolder.getFolder("features");//$NON-NLS-1$
	    				if (tmp != null && tmp.exists()) {
	    					tmp.delete(true, new NullProgressMonitor());
	    				}
	    				IFile tmp2 = tempFolder.getFile("content.jar");//$NON-NLS-1$
	    				if (tmp2 != null && tmp2.exists()) {
	    					tmp2.delete(true, new NullProgressMonitor());
	    				}
	    				
	    				tmp2 = tempFolder.getFile("artifacts.jar");//$NON-NLS-1$
	    				if (tmp2 != null && tmp2.exists()) {
	    					tmp2.delete(true, new NullProgressMonitor());
	    				}
	    				
	    				// Refreshes after deleting on disk so the workspace model matches before
	    				// the site model is loaded.
	    				tempFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
	    				configProject.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
	    				
	    				monitor.worked(10);
	    				
	    				// generate the update site
	    				
	    				monitor.setTaskName(Messages.UploadTPFToolkitConfigurationsJob_generateUpdateSite);
	    				
	    	    		TPFAdminUpdateSitePlugin.writeTrace(UploadTPFToolkitConfigurationsJob.class.getName(), 
	    	    				"Generating update site...", 275);
	    	    		
	    	    		// site.xml in .temp is the site definition that is rewritten and then
	    	    		// built.
	    	    		WorkspaceSiteModel wsm = new WorkspaceSiteModel(tempFolder.getFile("site.xml"));//$NON-NLS-1$
		    			wsm.load();
	    				
		    			// Before we build the update site, we need to go through the list of
		    			// features in our site file and remove any duplicates and only keep
		    			// the features with the latest version
		    			
		    			try {
			    			// Maps a feature id to the highest-version workspace feature found so
			    			// far for that id.
			    			HashMap latestFeatures = new HashMap();
			    			IFeatureModel [] allModels = PDECore.getDefault().getFeatureModelManager().getModels();
			    			ISiteFeature [] sfs = wsm.getSite().getFeatures();
			    			boolean anythingDone = false;
			    			// Only workspace features whose id also appears in site.xml are
			    			// considered; other models are ignored.
			    			for (int i = 0; i < allModels.length; i++) {
			    				IFeatureModel curModel = allModels[i];
			    				if (curModel != null) {
			    					IFeature curFeature = curModel.getFeature();
			    					String id = curFeature.getId();
			    					if (id != null) {
			    						for (int j = 0; j < sfs.length; j++) {
			    							ISiteFeature sf = sfs[j];
			    							if (id.equals(sf.getId())) {
			    								// Every site entry with a matching id is removed,
			    								// whatever version it names, and is re-added later
			    								// from latestFeatures.
			    								wsm.getSite().removeFeatures(new ISiteFeature[]{sf});
			    								if (!latestFeatures.containsKey(id)) {
			    									latestFeatures.put(id, curFeature);
			    								}
			    								else {
			    									IFeature curLatestFeature = (IFeature)latestFeatures.get(id);
			    									if (curLatestFeature != null) {
				    									Version curLatestVersion = new Version(curLatestFeature.getVersion());
				    									Version versionToTest = new Version(curFeature.getVersion());
				    									// A newer version replaces the stored feature; with
				    									// versions 1.0.0 and 1.2.0 of the same id, 1.2.0 is
				    									// kept, and an equal version leaves the first one
				    									// found.
				    									if (versionToTest.compareTo(curLatestVersion) > 0) {
				    										latestFeatures.put(id, curFeature);
				    									}	
			    									}
			    								}
			    								anythingDone = true;
			    							}
			    						}
			    					}
			    				}
			    			}
			    			// site.xml is rewritten only when at least one site feature matched a
			    			// workspace model.
			    			if (anythingDone) {
			    				Iterator iter = latestFeatures.keySet().iterator();
			    				if (iter != null) {
			    					while (iter.hasNext()) {
			    						String curKey = (String)iter.next();
			    						wsm.getSite().addFeatures(new ISiteFeature[]{createSiteFeature((IFeature)latestFeatures.get(curKey), wsm)});
			    					}
			    				}
			    				// Saves the rewritten site and reloads it so the build below reads
			    				// the file as stored.
			    				wsm.save();
			    				wsm.load();
			    			}
		    			}
		    			catch (Exception e) {
		    	    		TPFAdminUpdateSitePlugin.writeTrace(UploadTPFToolkitConfigurationsJob.class.getName(), 
		    	    				"Error while fixing our update site with latest feature versions: " + e.getMessage(), 40);//$NON-NLS-1$	
		    	    		// On any failure while rewriting, the model is reloaded from site.xml,
		    	    		// so the build still runs against the file's current contents.
		    	    		wsm = new WorkspaceSiteModel(tempFolder.getFile("site.xml"));//$NON-NLS-1$
			    			wsm.load();
		    			}
		    			
		    			// Builds only the features whose models could be resolved; join blocks
		    			// until the build job finishes, so its result can be read next.
		    			SiteBuildOperation sbo = new SiteBuildOperation(getFeatureModels(wsm.getSite().getFeatures()), wsm, Messages.UploadTPFToolkitConfigurationsJob_genUpdateSite); 
		    			sbo.setUser(true); 
		    			sbo.schedule(); 
		    			sbo.join(); 
		    			
		    			// Compared by identity with OK_STATUS; any other result stops the flow
		    			// here and reports failure.
		    			success = (sbo.getResult() == Status.OK_STATUS);
		    			if (sbo.getResult() == Status.OK_STATUS) {
		    				
		    				// From here on fullDestPath is a workspace path inside the temp files
		    				// project, since the copies below take workspace paths.
		    				monitor.worked(30);
		    				
		    				// we have the new content.jar and artifacts.jar under .temp folder
		    				// let's copy everything to the upload path
		    				
		    				fullDestPath = RSETempProjectManager.getTempDirectoryForHost(RSETempProjectManager.getRSETempFilesProject(), 
		    							uploadPath).getFullPath().append(uploadPath.getPath());
		    				
		    				// copy the config file
		    				configProject.getWorkspace().copy(new IResource[]{configProject.getFile("tpftoolkit_config.xml")}, fullDestPath, true, new NullProgressMonitor());//$NON-NLS-1$
		    				
		    				// generate the workstation zip file
		    				IFolder workstationFolder = configProject.getFolder("workstation");//$NON-NLS-1$
		    				// The workstation zip is optional and is only built when the project
		    				// has a workstation folder.
		    				if (workstationFolder != null && workstationFolder.exists()) {
		    					
		    					monitor.setTaskName(Messages.UploadTPFToolkitConfigurationsJob_createWSZip);
		    					
		    					TPFAdminUpdateSitePlugin.writeTrace(UploadTPFToolkitConfigurationsJob.class.getName(), "Creating workstation.zip", 275);
		    					
		    					// The archive is written inside the folder being zipped;
		    					// createZIPFile skips .zip files, so it does not add this archive
		    					// to itself.
		    					ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(workstationFolder.getLocation().toOSString() + "/workstation.zip"));//$NON-NLS-1$
		    					createZIPFile(zos, new File(configProject.getLocation().toOSString() + File.separator + workstationFolder.getName()), "");//$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
		    					zos.close();
		    					
		    					workstationFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		    					
		    					// The copy lands in the mirror folder, and the refresh lets the
		    					// later upload see the file; the zip is then deleted from the
		    					// project.
		    					configProject.getWorkspace().copy(new IResource[]{workstationFolder.getFile("workstation.zip")}, fullDestPath, true, new NullProgressMonitor());//$NON-NLS-1$

		    					RSETempProjectManager.getRSETempFilesProject().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		    					
		    					workstationFolder.getFile("workstation.zip").delete(true, new NullProgressMonitor());//$NON-NLS-1$
		    					workstationFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		    					
		    					monitor.worked(15);
		    				}

		    				// generate the site zip file
		    				
		    				monitor.setTaskName(Messages.UploadTPFToolkitConfigurationsJob_createSiteZip);
		    				
		    				TPFAdminUpdateSitePlugin.writeTrace(UploadTPFToolkitConfigurationsJob.class.getName(), "Creating site.zip", 275);
		    				
		    				// Like workstation.zip, site.zip is written into the .temp folder it
		    				// archives, relying on the .zip skip in createZIPFile.
		    				ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(tempFolder.getLocation().toOSString() + "/site.zip"));//$NON-NLS-1$
	    					createZIPFile(zos, new File(configProject.getLocation().toOSString() + File.separator + tempFolder.getName()), "");//$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	    					zos.close();
	    					
	    					tempFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
	    					// Copies the zip to the mirror folder, then deletes it from .temp so
	    					// the next run does not find it there.
	    					configProject.getWorkspace().copy(new IResource[]{tempFolder.getFile("site.zip")}, fullDestPath, true, new NullProgressMonitor());//$NON-NLS-1$
	    					
	    					RSETempProjectManager.getRSETempFilesProject().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
	    					
	    					tempFolder.getFile("site.zip").delete(true, new NullProgressMonitor());//$NON-NLS-1$
	    					tempFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
	    					
	    					monitor.worked(15);
	    					
	    					// Take the uploads from the RSETempFiles project and send them to their destination
	    					
	    					IFolder folder = RSETempProjectManager.getTempDirectoryForPath(RSETempProjectManager.getTempDirectoryForHost(RSETempProjectManager.getRSETempFilesProject(), 
		    						uploadPath), uploadPath);
		    	    		
		    	    		// The remote target is built as a UNC-style path from the system name
		    	    		// and the upload path, marked as a directory.
		    	    		ConnectionPath targetCP = ConnectionManager.createConnectionPathForUNCPath(ConnectionPath.createUNCPath(uploadPath.getRemoteSystemName(), new Path(uploadPath.getPath()).toOSString()), ConnectionPath.IS_DIRECTORY);
		    				    
		    				IRemoteFile target = ConnectionManager.getIRemoteFileFromConnectionPath(targetCP, true, false).getConnectedResult();
		    				TPFAdminUpdateSitePlugin.writeTrace(UploadTPFToolkitConfigurationsJob.class.getName(), "Uploading site.zip", 275);
		    				
		    				monitor.setTaskName(Messages.UploadTPFToolkitConfigurationsJob_uploadingData);
		    				
		    				// The upload set always names both zips and the config file.
		    				ArrayList<IResource> resources = new ArrayList<IResource>();
		    				resources.add(folder.getFile("site.zip"));//$NON-NLS-1$
		    				resources.add(folder.getFile("workstation.zip"));//$NON-NLS-1$
		    				resources.add(configProject.getFile("tpftoolkit_config.xml"));//$NON-NLS-1$
		    				
		    	    		// The result is either a success value or a SimpleSystemMessage
		    	    		// describing the failure; null is also treated as failure.
		    	    		Object result = UniversalFileTransferUtility.uploadResourcesFromWorkspace(new SystemWorkspaceResourceSet(resources), 
									target, arg, true);

		    	    		if ((result == null) || (result instanceof SimpleSystemMessage)) {
		   					 // ERROR
		   					 msg = (SimpleSystemMessage)result;
		   					 success = false;
		    	    		}
		    	    		else {
		    	    			monitor.worked(5);
		    	    			configProject.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		    	    		}
		    				
		    			}	    				
		    			
	    			}
	    		}
			}
			
		}
		catch (InvalidConnectionInformationException e1) {
			// Both catch blocks only trace and clear success; the console message below reports
			// the failure.
			TPFAdminUpdateSitePlugin.writeTrace(UploadTPFToolkitConfigurationsJob.class.getName(), 
		    		"Error while uploading configuration data: " + e1.getMessage(), 40); //$NON-NLS-1$
			success = false;
		}
		catch (Exception e) {
    		TPFAdminUpdateSitePlugin.writeTrace(UploadTPFToolkitConfigurationsJob.class.getName(), 
    		"Error while uploading configuration data: " + e.getMessage(), 40); //$NON-NLS-1$
    		success = false;
		}
		
		// The outcome is reported through the console only; run returns OK_STATUS whether or not
		// the upload worked.
		if (success) {
    		TPFCommonConsole.write(Messages.UploadTPFToolkitConfigurationsJob_uploadDone);
    	}
    	else {
    	    // if the upload returned a message, display it in
    	    // the console
    	    String s = Messages.UploadTPFToolkitConfigurationsJob_uploadFailed;
    	    // Shows the upload message's two text levels when present; otherwise a fixed
    	    // recommendation is appended.
    	    if (msg != null) {
    	    	s += " " + msg.getLevelOneText() + ". " + msg.getLevelTwoText(); //$NON-NLS-1$ //$NON-NLS-2$
    	    }
    	    else {
    	    	s += Messages.UploadTPFToolkitConfigurationsJob_uploadRecommendation;
    	    }
    		TPFCommonConsole.write(s);
		}
        
		return Status.OK_STATUS;
	}
	
	/**
	 * Zips folderToZip recursively; curDir is the entry prefix, empty at the top, so entry names
	 * are relative to the zipped folder. Errors are traced and thrown on, so the caller does not
	 * go on with a partial archive.
	 */
	private void createZIPFile(ZipOutputStream zos, File folderToZip, String curDir ) throws IOException {
		// A single 1 KB buffer is reused for every file in this call; each recursion level
		// allocates its own.
		byte[] buf = new byte[1024];
		try {
			File [] children = folderToZip.listFiles();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
				  	
					if (children[i] != null) {
					
						// Directories get an explicit entry whose name ends in a slash, then their
						// contents follow with that name as prefix, e.g. plugins/a.jar.
						if (children[i].isDirectory()) {
						  	// Recursive call 
						   	zos.putNextEntry (new ZipEntry (curDir + children[i].getName() + "/")); //$NON-NLS-1$
						   	createZIPFile(zos, children[i], curDir + children[i].getName() + "/");//$NON-NLS-1$
						} 
						else if (!(children[i].getName().endsWith(".zip"))) {  //$NON-NLS-1$
					  
						   // The stream is closed in the finally block even when writing the entry
						   // fails.
						   FileInputStream in = new FileInputStream (children[i]);
						   try {
							   zos.putNextEntry (new ZipEntry (curDir + children[i].getName()));
						  
							   int len;
						  
							   // read returns -1 at end of file; the loop stops there, and an
							   // empty file gives an entry with no data.
							   while ((len = in.read(buf)) > 0) {
								   zos.write(buf, 0, len);
							   }
						  
							   zos.closeEntry();
						   }
						   finally {
							   in.close();
						   }
						}
					}
				}
			}
		}
		catch (Exception e) {
    		TPFAdminUpdateSitePlugin.writeTrace(UploadTPFToolkitConfigurationsJob.class.getName(), 
    		"Error while creating zip file: " + e.getMessage(), 40); //$NON-NLS-1$
    		// Rethrows after tracing so run's catch marks the upload as failed.
    		throw e;
		}
	}

}
