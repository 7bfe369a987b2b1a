/*
 * Shows a property page with the category details of the selected element, displayed read-only. If
 * the element cannot be adapted to a category, the page is an empty composite. The Restore
 * Defaults and Apply buttons are removed in both cases.
 */
package com.ibm.tpf.ztpf.sourcescan.properties;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.migration.wizards.GeneralRuleDetailsComposite;
import com.ibm.tpf.ztpf.sourcescan.dialogs.CategegoryPropertiesComposite;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class CategoryPropertiesPage extends PropertyPage {

	GeneralRuleDetailsComposite generalDetailsComp;

	@Override
	protected Control createContents(Composite parent) {
		Composite main = CommonControls.createComposite(parent);
		CategoryModelObject selectedCategory = getSelectedCategory();
		
		if (selectedCategory != null) {
			// create the Category Properties Composite which will display the UI
			CategegoryPropertiesComposite categoryDetails =
				new CategegoryPropertiesComposite(selectedCategory, true, null);
				// Editing is switched off before the controls are created, so the details are only
				// displayed.
				categoryDetails.setEditable(false);
				categoryDetails.createControls(main);
		}
		
		// Nothing here is editable, so the Restore Defaults and Apply buttons would have no
		// effect.
		noDefaultAndApplyButton();
		Dialog.applyDialogFont(main);
		return main;
	}

	private CategoryModelObject getSelectedCategory() {
		CategoryModelObject selectedCategory = null;
		// The category is obtained through the adapter; any other result, including null, leaves
		// the page empty.
		Object element = getElement().getAdapter(CategoryModelObject.class);
		if(element instanceof CategoryModelObject) {
			selectedCategory = (CategoryModelObject)element;
		}
		return selectedCategory;
	}

}
