package com.ibm.tpf.memoryviews.internal.properties;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.malloc.TPFMallocInfoManager;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * This class is used to setup the preference page.
 *
 */
@SuppressWarnings("restriction")
public class TPFMallocViewPropertiesPage extends PreferencePage
{
    private TPFMallocInfoManager _mallocInfoMgr;
    private IPreferenceStore _preferenceStore;
    private IntegerFieldEditor _malloNum;

    /**
     * Constructor
     * 
     * @param title
     *            - the page title
     * @param mgr
     *            - the TPFMallocInfo manager
     */
    public TPFMallocViewPropertiesPage(String title, TPFMallocInfoManager mgr)
    {
        // Set the title.
        super(title);

        // Save the manager.
        _mallocInfoMgr = mgr;

        // save the store and default the value
        _preferenceStore = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
        // Registering the default here lets load() and loadDefault() read 200 even before a value
        // has been stored. It also equals the upper bound of the valid range.
        _preferenceStore.setDefault("com.ibm.tpf.memoryviews.malloc.num", 200); //$NON-NLS-1$
    }


    /**
     * Builds a single-column layout holding only the malloc count editor, bound to the plugin
     * preference store.
     */
    protected Control createContents(Composite parent)
    {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.memoryviews.cshelpid_properties_tpfmalloc"); //$NON-NLS-1$

        // Set the title
        getShell().setText(getTitle());

        // Create a composite to hold it all
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(1, false);
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        _malloNum = new IntegerFieldEditor("com.ibm.tpf.memoryviews.malloc.num", //$NON-NLS-1$
                                           MemoryViewsResource.Properties_malloc_number_of_malloc_to_get, 
                                           composite);
        // The store must be set before load() below, which reads the value from it.
        _malloNum.setPreferenceStore(_preferenceStore);
        _malloNum.setPage(this);
        // Validating on every keystroke calls this page's setErrorMessage, so the page's valid
        // state follows the typing.
        _malloNum.setValidateStrategy(StringFieldEditor.VALIDATE_ON_KEY_STROKE);
        // Only 1 to 200 is accepted, so 0 or 201 shows an error and marks the page invalid.
        _malloNum.setValidRange(1, 200);
        _malloNum.setFocus();
        _malloNum.load();

        // Return the composite
        return composite;
    }

    /**
     * Only the editor is reset here. The store and the manager change when performOk runs.
     */
    public void performDefaults()
    {
        // Override to load the default value
        _malloNum.loadDefault();

        // Pass along to the parent
        super.performDefaults();
    }

    /**
     * Any fallback to the default happens before store(), so the store and the manager get the
     * same number.
     */
    public boolean performOk()
    {
        // Override to store the new value in the store
        boolean ok = false;

        // Get the new value
        try
        {
            // Text that is not a number throws, and a negative value is replaced by the default.
            int num = _malloNum.getIntValue();
            if (num < 0)
            {
                // Danger...
                _malloNum.loadDefault();
            }
        }
        catch (Exception e)
        {
            // Reload
            _malloNum.loadDefault();
        }

        // Store it
        _malloNum.store();

        // Save the setting in the manager
        _mallocInfoMgr.setMallocNumber(_malloNum.getIntValue());

        // Pass along to the parent also.
        ok = super.performOk();

        // All done
        return ok;
    }

    /**
     * A null message means the editor is valid. Mapping it to setValid lets the OK button track
     * the field.
     */
    public void setErrorMessage(String newMessage)
    {
        // Override this function to call setValid
        setValid(newMessage == null);
        super.setErrorMessage(newMessage);
    }
}
