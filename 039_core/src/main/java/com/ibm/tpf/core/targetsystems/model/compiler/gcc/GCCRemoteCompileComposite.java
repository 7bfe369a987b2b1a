/*
 * Builds the GCC remote compile preference composite from the sections its abstract base asks for:
 * a collapsible General section holding the GCC general tab and a collapsible Options section
 * holding the shared other-options tab. The listing, diagnostic and additional factory methods
 * return null, so those sections produce no tab. Both sections register this composite as their
 * expansion listener.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.gcc;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.preferences.RemoteCompileOtherPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileComposite;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileAdditionalPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileDiagnosticPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileListingPreferenceTab;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

class GCCRemoteCompileComposite extends AbstractRemoteCompileComposite
{
	
	public GCCRemoteCompileComposite(String generalId,
									 String listingId,
									 String diagnosticId,
									 String advancedId,
									 String otherId
				                    )
	{
		// The five ids are passed on unchanged; _otherID, which createOtherOptionsSection reads
		// later, is inherited from the base.
		super(generalId, listingId, diagnosticId, advancedId, otherId);
	}
	
	/**
	 * Creates the required tab control.
	 * @param parent  the parent for the control to be created
	 * @param id      the property id
	 * @return IRemoteCompileGeneralPreferenceTab  the required tab control
	 */
	protected IRemoteCompileGeneralPreferenceTab createGeneralSection(Composite parent, String id)
	{
		
		// The twistie section is created first because the tab's control must be built with the
		// expandable composite as its parent before it is set as that composite's client.
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor
				.getString("RemoteCompilePreferencePage.General"), 1, true); //$NON-NLS-1$
		
		expandableComp.addExpansionListener(this);
		
		IRemoteCompileGeneralPreferenceTab general = 
			(IRemoteCompileGeneralPreferenceTab)new GCCRemoteCompileGeneralPreferenceTab(this, id);
		// _viewerFilter is the inherited field that GCCCompilerConfiguratorUI sets, and it is
		// handed to the tab before the tab's control is created.
		general.setViewerFilter(_viewerFilter);
		expandableComp.setClient(general.createControl(expandableComp));
		
		return general;		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileComposite#createListingSection(org.eclipse.swt.widgets.Composite, java.lang.String)
	 */
	protected IRemoteCompileListingPreferenceTab createListingSection(Composite parent, String id)
	{
		// Returning null here and in the two methods below means GCC has no listing, diagnostic or
		// additional tab.
		return null;		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileComposite#createDiagnosticSection(org.eclipse.swt.widgets.Composite, java.lang.String)
	 */
	protected IRemoteCompileDiagnosticPreferenceTab createDiagnosticSection(Composite parent, String id)
	{
		return null;		
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileComposite#createAdditionalSection(org.eclipse.swt.widgets.Composite, java.lang.String)
	 */
	protected IRemoteCompileAdditionalPreferenceTab createAdditionalSection(Composite parent, String id)
	{
		return null;		
	}

	protected void createOtherOptionsSection(Composite parent)
	{
		
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor
				.getString("RemoteCompilePreferencePage.Options"), 1, true); //$NON-NLS-1$
		
		expandableComp.addExpansionListener(this);		
		
		// Assigns the inherited other field, keyed by _otherID; unlike the general tab, this tab
		// is given no viewer filter.
		other = new RemoteCompileOtherPreferenceTab(this, _otherID);
		
		expandableComp.setClient(other.createControl(expandableComp));		
	}
		
}
