/*
 * Works out the source encoding of workspace files and converts between logical, Eclipse and
 * physical resource views for the project navigator. The encoding lookup runs in one direction:
 * findSourceEncoding calls findRemoteSourceEncoding first and only falls back to local charset
 * data when that yields null. The conversion helpers go through the resource plug-in's "eclipse"
 * finder and factory, or through ZResource referents. No state is shared between calls beyond the
 * static fields.
 */
package com.ibm.ftt.project.utils;

import com.ibm.ftt.common.team.integration.IResourceProperties;
import com.ibm.ftt.common.team.integration.ResourcePropertiesManager;
import com.ibm.ftt.core.impl.utils.CodepageValidator;
import com.ibm.ftt.projects.core.logical.CoreProjectsPlugin;
import com.ibm.ftt.projects.core.logical.ILogicalProject;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.core.logical.IRemoteResource;
import com.ibm.ftt.projects.core.logical.IRemoteResourceState;
import com.ibm.ftt.projects.core.logicalfactory.LogicalProjectRegistryFactory;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.core.ResourcesCorePlugin;
import com.ibm.ftt.resources.core.factory.IPhysicalResourceFinder;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.eclipse.eclipsefactory.impl.EclipsePhysicalResourceFactory;
import com.ibm.ftt.resources.eclipse.eclipsephysical.impl.EclipsePhysicalResourceUtility;
import com.ibm.ftt.resources.eclipse.eclipsephysical.impl.ZResource;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.swt.widgets.Shell;

public class PBProjectUtils {
  public static final String COPY_RIGHT = "  Licensed Materials - Property of Sample Vendor, 5724-T07, Copyright Sample Vendor 2001, 2015 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$
  public static final String PLUGIN_ID = "com.ibm.ftt.ui.views.navigator";
  public static final String PREFIX = PLUGIN_ID + ".";
  protected static Shell _shell;
  
  public static final int DOES_NOT_EXIST = 0;
  public static final int EXISTS_NORMAL = 1;
  public static final int EXISTS_MIGRATED = 2;
  public static final int EXISTS_OTHER = 3;

  /*
   * This method returns true if the resource that is passed in is online
   */
  public static boolean isOnline (ILogicalResource resource) {
    
    // if not a remote logical resource return false, there is no online or offline
    if (resource instanceof IRemoteResource) {
      // A remote resource with no state counts as offline.
      IRemoteResourceState state = ((IRemoteResource) resource).getState();
      if (state !=null)
        return (state.isOnline());
    }
    return false;
  }
  
  public static boolean isConnected (ILogicalResource resource) {
    if (isOnline (resource)) {
      // Only the first system image of the subproject is checked, and only for a resource that
      // isOnline already accepted.
      IOSImage system = resource.getSubProject().getSystems ()[0];
      if (system != null)
        return (system.isConnected ());
    }
    return false;
  }

  public static ILogicalProject findProject (String projectName) {
    // Scans the registry in order and returns the first project whose name matches exactly
    // (case-sensitive), or null when none does.
    Object projects[] = LogicalProjectRegistryFactory.getSingleton().getProjects();
    for (int i=0;i<projects.length;i++) 
    {
      if (((ILogicalProject) projects[i]).getName().equals(projectName))
        return ((ILogicalProject) projects[i]);
    }
    return null;
  }
  
  public static IPhysicalResource iResourceToIPhysicalResource(IResource iResource)
  {
		// Lookup is delegated to the physical resource finder registered under "eclipse".
		IPhysicalResourceFinder finder = ResourcesCorePlugin.getPhysicalResourceFinder("eclipse");
		return finder.findPhysicalResource(iResource);
  }
  
  public static IResource iPhysicalResourceToIResource(IPhysicalResource pResource)
  {
    // Only ZResource wrappers carry a referent IResource, so null and any other physical resource
    // kind give null.
    if (pResource!=null && pResource instanceof ZResource)
    {
      return ((ZResource)pResource).getReferent();
    }
    return null;
  }
  
  public static IPhysicalResource iPhysicalResourceFromIResource(IResource res)
  {
     if (res!=null){
       // A null resource returns null without touching the factory; otherwise the factory builds a
       // new physical wrapper for it.
       EclipsePhysicalResourceFactory factory = (EclipsePhysicalResourceFactory)ResourcesCorePlugin.getPhysicalResourceFactory("eclipse");
       return factory.createPhysicalResource( res);
     }
    return null;     
  }
  
  /**
   * Method exposeWrappedResource.
   * This gets the resource that is wrapped by the logical resource
   * it only works if this is an 'offline' resource
   * @param resource
   * @return Object
   */
  public static Object exposeWrappedResource(Object resource) {
    // Non-logical objects, online logical resources and offline ones whose physical resource is
    // not a ZResource are all returned unchanged.
    if (resource instanceof ILogicalResource) {
      if (!isOnline((ILogicalResource) resource)) {
        IPhysicalResource physicalResource =((ILogicalResource)resource).getPhysicalResource();
        if (physicalResource instanceof ZResource){
          return ((ZResource)physicalResource).getReferent();
        }
      }
    }
    return resource;
  }
  
  /*
   * Return source code page from encoding attribute
   */
  public static String findSourceEncoding(IFile file) {
    // The remote or team-property lookup wins; the local fallback runs only when it produces null.
    String cp = findRemoteSourceEncoding(file);
    if (cp == null) {
      // fall back to the file charset, overridden by the stored file encoding if present
      try {
        cp = file.getCharset();
      } catch (CoreException e) {
        // A charset failure is only printed, so cp may stay null here but can still be set by the
        // stored encoding below.
        e.printStackTrace();
      }
      // A stored SystemIFileProperties encoding overrides the file charset whenever it is
      // non-null.
      SystemIFileProperties properties = new SystemIFileProperties(file);
      if (properties.getEncoding() != null)
        cp = properties.getEncoding();
    }

    return cp;
  }
  
  public static String findRemoteSourceEncoding(IFile file) {
    String cp = null;
    if (file != null) {
      // A temporary ZResource wrapping the file is built only so the team properties manager can
      // be queried for it.
      ZResource physicalFile = EclipsePhysicalResourceUtility.createFile();
      physicalFile.setReferent(file);
      IResourceProperties props = ResourcePropertiesManager.INSTANCE.getResourceProperties(physicalFile);
      String useSOSI = props.getProperty("DBCS.USESOSI");//$NON-NLS-1$
       // Sources are tried in a fixed order (SOSI property, MVS, USS, persistent property), and
       // each later step runs only while cp is still null.
       if (useSOSI!=null && useSOSI.equals("TRUE")) {//$NON-NLS-1$
          String sosiEncoding = props.getProperty("DBCS.SOSIENCODING");//$NON-NLS-1$
           // With SOSI enabled but no SOSI encoding stored, the fixed default codepage is used.
           if (sosiEncoding==null)
             cp = "IBM-930";
           else cp = sosiEncoding;
        }
     
      // try to get from remote system
      if (cp == null && PBResourceUtils.isRemoteMVS(file)) {
        IProject project = file.getProject();
        if (project != null) {
          // Without a remote physical resource, the stored properties encoding is used unless the
          // file was transferred in binary; a binary remote member leaves cp null.
          ZOSResource zRes = (ZOSResource)PBResourceUtils.getRemotePhysicalResource(file);
          if (zRes == null){
               PBSystemIFileProperties properties = new PBSystemIFileProperties(file);
               if (!properties.getUsedBinaryTransfer())
                 cp= properties.getEncoding();
          }else if (!(zRes.getMvsResource().isBinary()))
            cp = zRes.getMvsResource().getHostCp();
        }
      }

      // USS files take their stored encoding as-is, even when it is null.
      if (cp == null && PBResourceUtils.isRemoteUSS(file)) {
        PBSystemIFileProperties properties = new PBSystemIFileProperties(file);
        cp = properties.getEncoding();
      }

      // try plug-in persistent properties encoding
      if (cp == null) {
        try {
          // A failure reading the persistent property is printed and leaves cp null.
          cp = file.getPersistentProperty(CoreProjectsPlugin.PDS_FOLDER_SOURCEENCODING);
        } catch (CoreException e) {
          e.printStackTrace();
        }
      }
      if(cp != null){
        // Whichever source produced cp, it is normalized through CodepageValidator; if the
        // validator returns null, the original name is kept.
        String mappedCp = CodepageValidator.getCodepage(cp);
        if(mappedCp != null)
          cp = mappedCp;
      }
    }

    
    // A null file skips every lookup and yields null.
    return cp;
  }

  public static boolean hasProperNature(IFile file) {
    // Stays false when the file has no project or when any nature check throws.
    boolean retval = false;
    if (file.getProject() != null) {
      try {
        // Any one of the four navigator or project nature IDs is enough, and the checks stop at
        // the first match.
        if (file.getProject().hasNature("com.ibm.ftt.ui.views.project.navigator.local") //$NON-NLS-1$
            || file.getProject().hasNature("com.ibm.ftt.ui.views.project.navigator.offline") //$NON-NLS-1$
            || file.getProject().hasNature("com.ibm.ftt.projects.core.offlinesubproject")
            || file.getProject().hasNature("com.ibm.ftt.ui.views.project.navigator.remoteproject")) { //$NON-NLS-1$
          retval = true;
        }
      } catch (Exception e) {};
    }
    return retval;
    
  }
}
