/*
 * Builds the collapsible sections of the xlc remote compile options page: general, listing,
 * diagnostic and additional. Each builder makes a twistie section titled from a resource string,
 * registers this composite as its expansion listener, creates the xlc tab with this composite and
 * the section's ID, hands it the inherited viewer filter and then places the tab's control inside
 * the section. The builders differ only in title key, tab class and the final flag, which is true
 * only for the general section.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.xlc;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileComposite;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileAdditionalPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileDiagnosticPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileListingPreferenceTab;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

class XlcRemoteCompileComposite extends
		AbstractRemoteCompileComposite {

	/**
	 * IDs pass through unchanged in the order general, listing, diagnostic, advanced, other, the
	 * same order XlcCompilerConfiguratorUI uses when creating this composite.
	 */
	public XlcRemoteCompileComposite(String generalId, String listingId, String diagnosticId, String advancedId, String otherId) {
		super(generalId, listingId, diagnosticId, advancedId, otherId);
	}
	
	protected IRemoteCompileGeneralPreferenceTab createGeneralSection(
			Composite parent, String generalId) {
		    ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("RemoteCompilePreferencePage.General"), 1, true);
	        // listen for twistie change events
	        expandableComp.addExpansionListener(this);
	        IRemoteCompileGeneralPreferenceTab general = new XlcRemoteCompileGeneralPreferenceTab(this, generalId);
	        // Handed over before createControl, so the tab has the filter when its widgets are
	        // built.
	        general.setViewerFilter(_viewerFilter);
	        
            // The tab's control is created with the section as its parent and set as its client,
            // so it shows and hides with the twistie.
            expandableComp.setClient(general.createControl(expandableComp ));
		return general;
	}

	protected IRemoteCompileListingPreferenceTab createListingSection(
			Composite parent, String listingId) {
		    ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("RemoteCompilePreferencePage.Listing"), 1, false);
		    expandableComp.addExpansionListener(this);
		    IRemoteCompileListingPreferenceTab listings = new XlcRemoteCompileListingPreferenceTab(this, listingId);
		    listings.setViewerFilter(_viewerFilter);

            expandableComp.setClient(listings.createControl(expandableComp ));
		    return listings;
	}

	protected IRemoteCompileDiagnosticPreferenceTab createDiagnosticSection(
			Composite parent, String diagnosticId) {
		    ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("RemoteCompilePreferencePage.Diagnostic"), 1, false);
		    expandableComp.addExpansionListener(this);
		    // Same steps as the other sections, with the diagnostic title key and tab class.
		    IRemoteCompileDiagnosticPreferenceTab diagnostics = new XlcRemoteCompileDiagnosticPreferenceTab(this, diagnosticId);
		    diagnostics.setViewerFilter(_viewerFilter);

            expandableComp.setClient(diagnostics.createControl(expandableComp ));
		    return diagnostics;
	}
	
	protected IRemoteCompileAdditionalPreferenceTab createAdditionalSection(
			Composite parent, String additionalId) {
		    ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("RemoteCompilePreferencePage.Additional"), 1, false);
		    expandableComp.addExpansionListener(this);
		    // Same steps again; additionalId is whichever ID the caller passes for this section.
		    IRemoteCompileAdditionalPreferenceTab additional = new XlcRemoteCompileAdditionalPreferenceTab(this, additionalId);
		    additional.setViewerFilter(_viewerFilter);
            expandableComp.setClient(additional.createControl(expandableComp ));
		    return additional;
	}

}
