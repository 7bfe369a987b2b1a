/*
 * Shows a property page with the selected detection precondition, obtained by adapting the
 * selected element, and passes it to the precondition composite for display. The language
 * extension is looked up by name from the language type of the precondition's detector. If the
 * detector or its language type is missing, null is passed instead. If no precondition can be
 * adapted, the page is left empty, and the default buttons are removed either way.
 */
package com.ibm.tpf.ztpf.sourcescan.properties;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.dialogs.CreatePreconditionComposite;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.util.LanguageExtensionManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class PreconditionsPropertiesPage extends PropertyPage {

	@Override
	protected Control createContents(Composite parent) {
		Composite main = CommonControls.createComposite(parent);
		IDetectionPrecondition selectedPrecondition = getSelectedPrecondition();
		if (selectedPrecondition != null) {
			
			ILanguageExtension language = null;
			
			// Both checks protect the chained calls: a precondition with no detector, or a
			// detector with no language type, leaves language null rather than failing.
			if (selectedPrecondition.getPreconditionDetector() != null && 
					selectedPrecondition.getPreconditionDetector().getLanguageType() != null) {
				language = LanguageExtensionManager.getNamedLanguageExtension(
						selectedPrecondition.getPreconditionDetector().getLanguageType());
			}
			
			// create the Create Precondition Composite which will display the UI
			CreatePreconditionComposite comp = new CreatePreconditionComposite(null,
					language, 
					selectedPrecondition,	null, 
					true, true,
					null);
			comp.createControls(main);
		}
		
		// Removed on every path, whether or not a precondition was shown.
		noDefaultAndApplyButton();
		Dialog.applyDialogFont(main);
		return main;
	}
	
	private IDetectionPrecondition getSelectedPrecondition() {
		IDetectionPrecondition selectedPrecondition = null;
		// Any adapter result that is not a precondition, including null, yields null, and the page
		// stays empty.
		Object element = getElement().getAdapter(IDetectionPrecondition.class);
		if(element instanceof IDetectionPrecondition) {
			selectedPrecondition = (IDetectionPrecondition)element;
		}
		return selectedPrecondition;
	}

}
