/*
 * Lays out the c89 options as twistie sections, one preference tab per section. Each tab gets the
 * composite's viewer filter before its controls are created. Each section reports expansion events
 * back to this composite. No additional section is built, so the advanced ID is only handed to the
 * superclass.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.c89;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileComposite;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileAdditionalPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileDiagnosticPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileListingPreferenceTab;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * The c89 options: general, listing, diagnostic and other sections; c89 has no additional
 * (advanced) options.
 */
class C89RemoteCompileComposite extends AbstractRemoteCompileComposite {

	public C89RemoteCompileComposite(String generalId, String listingId, String diagnosticId, String advancedId, String otherId) {
		super(generalId, listingId, diagnosticId, advancedId, otherId);
	}

	protected IRemoteCompileGeneralPreferenceTab createGeneralSection(Composite parent, String generalId) {
		// Only the general section passes true as the last argument of createTwistieSection; the
		// listing and diagnostic sections pass false.
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("RemoteCompilePreferencePage.General"), 1, true); //$NON-NLS-1$
		// This composite listens to the expansion events of every section it creates.
		expandableComp.addExpansionListener(this);
		IRemoteCompileGeneralPreferenceTab general = new C89RemoteCompileGeneralPreferenceTab(this, generalId);
		general.setViewerFilter(_viewerFilter);
		// The tab's controls are created inside the expandable composite and set as its client,
		// the part that is shown or hidden.
		expandableComp.setClient(general.createControl(expandableComp));
		return general;
	}

	protected IRemoteCompileListingPreferenceTab createListingSection(Composite parent, String listingId) {
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("RemoteCompilePreferencePage.Listing"), 1, false); //$NON-NLS-1$
		expandableComp.addExpansionListener(this);
		IRemoteCompileListingPreferenceTab listings = new C89RemoteCompileListingPreferenceTab(this, listingId);
		// The listing tab hands this filter to the remote browse dialog it opens for the list
		// filename.
		listings.setViewerFilter(_viewerFilter);
		expandableComp.setClient(listings.createControl(expandableComp));
		return listings;
	}

	protected IRemoteCompileDiagnosticPreferenceTab createDiagnosticSection(Composite parent, String diagnosticId) {
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("RemoteCompilePreferencePage.Diagnostic"), 1, false); //$NON-NLS-1$
		expandableComp.addExpansionListener(this);
		IRemoteCompileDiagnosticPreferenceTab diagnostics = new C89RemoteCompileDiagnosticPreferenceTab(this, diagnosticId);
		diagnostics.setViewerFilter(_viewerFilter);
		expandableComp.setClient(diagnostics.createControl(expandableComp));
		return diagnostics;
	}

	protected IRemoteCompileAdditionalPreferenceTab createAdditionalSection(Composite parent, String additionalId) {
		// c89 has no additional section, so callers receive null here.
		return null;
	}
}
