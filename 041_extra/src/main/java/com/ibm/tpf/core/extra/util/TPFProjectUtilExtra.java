package com.ibm.tpf.core.extra.util;

import com.ibm.tpf.core.model.TPFProject;

import java.util.Collections;
import java.util.Vector;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.ICDescriptor;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.ui.SystemBasePlugin;

public class TPFProjectUtilExtra {
	
	/**
     * Adds the TPF Offline, C and C++ project natures to an existing project
     * and attaches the scanner info provider
     * @param tpfProj TPFProject object
     * @param monitor progress monitor
     * @throws CoreException
     */
    public static void addTPFOfflineNature(TPFProject tpfProj, IProgressMonitor monitor) throws CoreException
    {
    	IProject baseProject = (IProject) tpfProj.getBaseIResource();
        IProjectDescription desc = null;
        desc = baseProject.getDescription();
        // add our nature to this existing one.
        String[] existingNatures = desc.getNatureIds();
        Vector<String> natures = new Vector<String>();
        // Existing natures keep their order; the three new ones are appended after them.
        Collections.addAll(natures, existingNatures);
        natures.add("com.ibm.tpf.core.TPFProjectOfflineNature");//$NON-NLS-1$
        natures.add("org.eclipse.cdt.core.cnature");
        natures.add("org.eclipse.cdt.core.ccnature");
        desc.setNatureIds(natures.toArray(new String[natures.size()]));
        // The natures are saved first, so the project already has the C and C++ natures when the C
        // project descriptor is requested below.
        baseProject.setDescription(desc, monitor);
        try {
        	ICDescriptor cDesc = CCorePlugin.getDefault()
        	.getCProjectDescription(baseProject, true);
        	cDesc.create("org.eclipse.cdt.core.ScannerInfoProvider", "com.ibm.cdz.remote.core.CDZScannerInfoProvider");//$NON-NLS-1$ //$NON-NLS-2$
        } catch (CoreException e) {
        	SystemBasePlugin.logError("ScannerInfoProvider could not be attached: "+ e.getMessage(),e);//$NON-NLS-1$
        }
   }

}
