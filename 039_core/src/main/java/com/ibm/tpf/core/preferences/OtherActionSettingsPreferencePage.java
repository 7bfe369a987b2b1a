/*
 * Preference page that wraps an OtherActionSettingsComposite: createContents builds the
 * composite's controls, registers it with the base class's persistence and loads its stored
 * values. OK saves the composite before the base class finishes, Defaults restores the composite's
 * defaults after the base class, and any event clears the error message.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.core.ui.composites.OtherActionSettingsComposite;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class OtherActionSettingsPreferencePage extends AbstractTPFToolkitPreferencePage
{
    private OtherActionSettingsComposite composite;

    protected Control createContents(Composite parent)
    {
        composite = new OtherActionSettingsComposite();
        Control control = composite.createControl(parent);
        initPersistence(composite);
        return control;
    }
    
    protected void initPersistence(ICommonComposite composite)
    {
      super.initPersistence(composite);
      // Reads the field, not the parameter, so createContents must assign composite before calling
      // initPersistence; loading runs only after the base class has registered it.
      this.composite.load();
    }

    public boolean performOk()
    {
        composite.save();
        return super.performOk();
    }

    public void performDefaults()
    {
        super.performDefaults();
        composite.loadDefaults();
    }

    protected String getPersistenceID()
    {
        return "otherActionSettings";
    }

    public void handleEvent(Event event)
    {
        setErrorMessage(null);
    }
}
