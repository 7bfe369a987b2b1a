package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.util.ImageUtil;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 *	This wizard imports existing subprojects from the location(s) specified 
 *  by the user.
 */
public class ImportTPFSubprojectWizard extends ImportTPFContainerBaseWizard
{
	private static final ImageDescriptor new_subproject_wizard_icon
		= ImageUtil.getImageDescriptor("wizban/newtpfsubproj_wiz.gif");//$NON-NLS-1$
		
	public ImportTPFSubprojectWizard()
	{
		// true makes both pages and the import run in subproject mode, so imports reset the
		// parent's build order entry.
		super(true);
	}

	/**
	 * The title comes from its own resource key rather than the base wizard's project title.
	 */
	public String getWizardTitle()
	{
		return TPFWizardsResources.getString("ImportTPFSubprojectWizard.0"); //$NON-NLS-1$
	}

	public ImageDescriptor getWizardImage()
	{
		return new_subproject_wizard_icon;
	}
}
