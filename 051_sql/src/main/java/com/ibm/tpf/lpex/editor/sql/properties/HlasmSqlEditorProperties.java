/*
 * Adds an SQL section to an HLAsm editor options form and binds its connection text field to the
 * EDITOR_LOCAL_DB2_CONNECTION property of a category instance. Each edit to the field is stored in
 * the instance, and the stored value is loaded into the field when the section is built.
 * getOverrides names that same property.
 */
package com.ibm.tpf.lpex.editor.sql.properties;

import com.ibm.ftt.cdz.core.formpages.IHLAsmEditorOptionsProperties;
import com.ibm.ftt.properties.ICategoryInstance;
import com.ibm.ftt.properties.IProperty;
import com.ibm.ftt.properties.impl.InstanceHelper;
import com.ibm.ftt.ui.properties.formpages.core.FormToolkitHelper;
import com.ibm.tpf.lpex.editor.preferences.IEditorOptionsComposite;
import com.ibm.tpf.lpex.editor.sql.preferences.SQLComposite;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class HlasmSqlEditorProperties implements IHLAsmEditorOptionsProperties, IEditorOptionsComposite {
	/**
	 * This is the same string as CPP_SQL_PROPERTY, so the C/C++ and HLAsm sections share one
	 * property key.
	 */
	public static final String HLASM_SQL_PROPERTY = "EDITOR_LOCAL_DB2_CONNECTION"; //$NON-NLS-1$
	
	private List<String> _overrides;
	
	/**
	 * Creates the section for this category
	 * @param parent
	 * @param managedForm
	 * @param instance
	 */
	public void createSection(Composite parent, IManagedForm managedForm,
			ICategoryInstance instance) {
		FormToolkit toolkit = managedForm.getToolkit();
		FormToolkitHelper toolkitHelper = new FormToolkitHelper(toolkit, instance);
		
		final Section sql = toolkitHelper.createSection(parent, ExpandableComposite.TITLE_BAR);
		sql.setText("SQL"); //$NON-NLS-1$
		sql.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		((Composite) sql.getClient()).setLayout(new GridLayout());
		
		SQLComposite comp = new SQLComposite((Composite) sql.getClient(), this, ""); //$NON-NLS-1$
		final InstanceHelper instanceHelper = new InstanceHelper(instance);
		final Text connection = comp.getConnectionField();
		// The listener is added before the stored value is loaded below, so that setText also
		// fires it and passes the loaded value back through setValue.
		connection.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent arg0) {
				instanceHelper.setValue(HLASM_SQL_PROPERTY, connection.getText());
			}
		});
		
		List<IProperty> properties = instance.getProperties();
		// Uses the first property with this name whose value is non-null. Null values are skipped,
		// and with no match the field keeps its initial text.
		for(IProperty property: properties){
			if (property.getName().equals(HLASM_SQL_PROPERTY)){
				if (property.getValue() != null){
					connection.setText(property.getValue());
					break;
				}
			}
		}		
	}
	
	public int getPriority() {
		return 1;
	}
	

	public void addToList(String connection, Object data) {}

	/**
	 * sectionName is ignored; the list is created on the first call, and that same list object is
	 * returned each time after.
	 */
	public List<String> getOverrides(String sectionName) {

		if (_overrides == null){
			_overrides = new ArrayList<String>();
			_overrides.add(HLASM_SQL_PROPERTY);
		}
		return _overrides;
	}
}
