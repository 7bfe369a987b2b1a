/*
 * Presents the export options in a title-area dialog: a destination file chosen through a
 * BrowseAreaManager, optional all-versus-selected data and separator choices, and any controls the
 * IExportable adds. Two error sources gate the OK button: the browse manager's current error and
 * the local separator error. OK starts disabled, and handleMessageChange combines the two errors
 * to decide when to enable it. Radio and custom widget events arrive through handleEvent, which
 * updates exportAllData and separator. After the dialog returns OK, the caller reads those choices
 * and the destination path through the public getters.
 */
package com.ibm.tpf.connectionmgr.util.export;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ExportDialog extends TitleAreaDialog implements IBrowseDialogValidator, IMessageChangeHandler, ILocationChangeHandler, Listener
{
    /**
     * Created once per class from the bundle image and shared by all dialogs that get no image
     * from the exportable.
     */
    private static final Image DEFAULT_EXPORT_DIALOG_IMAGE = ImageDescriptor.createFromURL(ConnectionPlugin.getDefault().getBundle().getEntry("icons/wizban/export_wiz.gif")).createImage();
    
    private IExportable exportable = null;
    
    private Text fileNameText;
    private Button browseButton;
    
    /**
     * Set only in hookBrowseButton during createDialogArea. Until then handleMessageChange does
     * nothing and getSelectedDestinationFile cannot return a path.
     */
    private BrowseAreaManager bam;
    
    private Button allDataRadio;
    private Button selectedDataRadio;
    
    /**
     * Non-null only when the exportable supplied its own separator controls; in that case
     * getSeparator asks the exportable instead of using separator.
     */
    private Composite customSeparatorComposite;
    private Button spaceSeparatorRadio;
    private Button commaSeparatorRadio;
    private Button otherSeparatorRadio;
    private Text otherSeparatorText;
    
    /**
     * Defaults to true and changes only through the data selection radios. Exportables
     * without selection-based export therefore always export all data.
     */
    private boolean exportAllData = true;
    /**
     * Stays null when separators are unsupported or custom. The built-in radios set it to a space
     * at creation, then to a comma, or to the trimmed Other text once that text is non-empty.
     */
    private String separator;
    
    private String message;
    /**
     * Holds the separator error apart from browse errors, so handleMessageChange can show it again
     * once the path becomes valid.
     */
    private String errorMessage = null;
    
    public ExportDialog(IExportable exportable)
    {
        super(exportable.getShell());
        
        this.exportable = exportable;
    }
    
    /**
     * Asks the exportable once and falls back to the default text when it returns null; later
     * calls reuse the cached value.
     */
    private String getDialogMessage()
    {
        if (message == null)
        {
            message = exportable.getExportDialogMessage();
            if (message == null)
            {
                message = ExportResources.ExportDialog_defaultMessage;
            }
        }
        
        return message;
    }
    
    /**
     * Builds the file row first, then the data-selection and separator groups only when the
     * exportable supports them, then the exportable's own composite, so its controls come last.
     */
    protected Control createDialogArea(Composite parent)
    {
        Composite main = new Composite(parent, SWT.NONE);
        main.setLayout(new GridLayout());
        main.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        setTitle(ExportResources.ExportDialog_title);
        getShell().setText(ExportResources.ExportDialog_title);
        Image image = exportable.getExportDialogImage();
        if (image == null) { image = DEFAULT_EXPORT_DIALOG_IMAGE; }
        setTitleImage(image);
        
        //destination file area
        Composite fileEntryAreaComp = CommonControls.createComposite(main, 3);
        CommonControls.createLabel(fileEntryAreaComp, ExportResources.ExportDialog_destFileLabel);
        fileNameText = CommonControls.createTextField(fileEntryAreaComp, 1);
        browseButton = CommonControls.createButton(fileEntryAreaComp, ExportResources.ExportDialog_browseButton);
        hookBrowseButton();
        
        //data selection area
        if (exportable.supportsSelectionBasedExport())
        {
            Group dataSelectionComp = CommonControls.createGroup(main, ExportResources.ExportDialog_dataSelectionComp);
            allDataRadio = CommonControls.createRadioButton(dataSelectionComp, ExportResources.ExportDialog_allDataRadio);
            allDataRadio.setSelection(true);
            exportAllData = true;
            allDataRadio.addListener(SWT.Selection, this);
            selectedDataRadio = CommonControls.createRadioButton(dataSelectionComp, ExportResources.ExportDialog_selectedDataRadio);
            selectedDataRadio.addListener(SWT.Selection, this);
            //give the caller a chance to create their selection items
            exportable.createCustomSelectionComposite(dataSelectionComp, this);
        }
        
        //separators area
        if (exportable.supportsSeparators())
        {
            Group separatorComp = CommonControls.createGroup(main, ExportResources.ExportDialog_separatorComp, 2);
            //give the user a chance to populate the separator composite
            Composite sepComp = exportable.createCustomSeparatorsComposite(separatorComp, this);
            // A non-null composite means the exportable owns separator handling. No built-in
            // radios are created, so their fields stay null.
            if (sepComp != null)
            {
                customSeparatorComposite = sepComp;
            }
            else
            {
                spaceSeparatorRadio = CommonControls.createRadioButton(separatorComp, ExportResources.ExportDialog_spaceSeparator, 2);
                spaceSeparatorRadio.setSelection(true);
                separator = " ";
                spaceSeparatorRadio.addListener(SWT.Selection, this);
                commaSeparatorRadio = CommonControls.createRadioButton(separatorComp, ExportResources.ExportDialog_commaSeparator, 2);
                commaSeparatorRadio.addListener(SWT.Selection, this);
                otherSeparatorRadio = CommonControls.createRadioButton(separatorComp, ExportResources.ExportDialog_otherSeparator, 1);
                otherSeparatorRadio.addListener(SWT.Selection, this);
                otherSeparatorText = CommonControls.createTextField(separatorComp, 1);
                // The Other text stays disabled until its radio is chosen, and its modify listener
                // revalidates on each edit.
                otherSeparatorText.setEnabled(false);
                otherSeparatorText.addModifyListener(new ModifyListener()
                {
                    public void modifyText(ModifyEvent e)
                    {
                        validateSeparatorText();
                    }
                });
            }
        }
        
        //give the caller a chance to create their controls
        exportable.createCustomComposite(main);
        
        setMessage(getDialogMessage());
        
        Dialog.applyDialogFont(main);
        
        return main;
    }
    
    /**
     * OK is disabled as soon as the button bar exists, because no destination has been validated
     * yet; setDialogMessage or handleMessageChange enable it later.
     */
    protected Control createButtonBar(Composite parent)
    {
        Control c = super.createButtonBar(parent);
        
        Button okButton = getButton(Dialog.OK);
        if (okButton != null)
        {
            okButton.setEnabled(false);
        }
                
        return c;
    }
    
    private void hookBrowseButton()
    {
        // The validator accepts a new or existing file that must be writable, allows environment
        // variables, adds this dialog's validate methods and applies the exportable's file filters
        // when it has any.
        BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
        validator.addValidator(this);
        validator.setAllowEnvironementVariables(true);
        FilterGroup group = exportable.getExportDialogFilterGroup();
        if (group != null)
        {
            validator.setFileFilters(group);
        }
        validator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
        
        bam = new BrowseAreaManager(fileNameText, browseButton, validator, this);
        bam.setLocationChangeHandler(this);
    }
    
    /**
     * Only a selected Other radio with blank text produces an error. For example, three spaces
     * trim to length 0 and disable OK, while typing ; sets separator to ; and clears the error.
     * When another radio is selected the result is always no error, which clears an earlier Other
     * error.
     */
    public void validateSeparatorText()
    {
        String error = null;
        if ( (otherSeparatorText != null) && !otherSeparatorText.isDisposed()) //make sure the control exists
        {
            if (otherSeparatorRadio.getSelection()) //make sure there is a selection to validate
            {
                String text = otherSeparatorText.getText().trim(); //trim the text entered
                if (text.length() == 0)
                {
                    error = ExportResources.ExportDialog_otherSeparatorLengthMustBeGreaterThanZero;
                }
                else
                {
                    separator = text;
                }
            }
        }
        
        setDialogMessage(error);
    }
    
    /**
     * A non-null error is recorded, shown and disables OK. Null clears it, restores the normal
     * message and enables OK, then calls handleMessageChange so a pending browse error can disable
     * OK again.
     */
    public void setDialogMessage(String error)
    {
        if (error != null)
        {
            errorMessage = error;
            setErrorMessage(error);
            Button okButton = getButton(Dialog.OK);
            if (okButton != null)
            {
                okButton.setEnabled(false);
            }
        }
        else
        {
            errorMessage = null;
            setErrorMessage(null);
            setMessage(getDialogMessage());
            Button okButton = getButton(Dialog.OK);
            if (okButton != null)
            {
                okButton.setEnabled(true);
            }
            handleMessageChange(null);
        }
    }

    /**
     * Returns null, adding no path checks beyond the BrowseValidator rules; the array form does
     * the same.
     */
    public SystemMessagePackage validate(ConnectionPath path)
    {
        return null;
    }
    
    public SystemMessagePackage validate(ConnectionPath path[])
    {
        return null;
    }

    /**
     * A browse error takes display priority over the separator error. With no browse error, the
     * stored separator error is shown again, or the normal message if there is none. OK is enabled
     * only when both are null, so a valid path with blank Other text leaves it disabled.
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
        if (bam != null)
        {
            SystemMessagePackage errorMsg = bam.getCurrentError();
            if (errorMsg == null)
            {
                if (errorMessage == null)
                {
                    setErrorMessage(null);
                    setMessage(getDialogMessage());
                }
                else
                {
                    setErrorMessage(errorMessage);
                }
            }
            else
            {
                errorMsg.displayInTitleAreaDialog(this);
            }
            Button okButton = getButton(Dialog.OK);
            if (okButton != null)
            {
                okButton.setEnabled((errorMsg == null) && (errorMessage == null));
            }
        }
    }

    public void handleLocationChange(BrowseAreaChangeEvent eventDetails)
    {
        handleMessageChange(eventDetails);
    }

    /**
     * SWT radio buttons fire Selection both when selected and when deselected, so each branch
     * reads the current state. The separator branches act only for the newly selected radio.
     */
    public void handleEvent(Event event)
    {
        if (event != null)
        {
            if (event.widget == allDataRadio)
            {
                exportAllData = allDataRadio.getSelection();
                // Both data radios pass whether selected data is now chosen, so the exportable
                // sees the same flag whichever radio fired.
                exportable.updateCustomSelectionComposite(selectedDataRadio.getSelection(), this);
            }
            else if (event.widget == selectedDataRadio)
            {
                exportAllData = !selectedDataRadio.getSelection();
                exportable.updateCustomSelectionComposite(selectedDataRadio.getSelection(), this);
            }
            else if (event.widget == spaceSeparatorRadio)
            {
                if (spaceSeparatorRadio.getSelection())
                {
                    separator = " "; //$NON-NLS-1$
                    otherSeparatorText.setEnabled(false);
                    validateSeparatorText();
                }
            }
            else if (event.widget == commaSeparatorRadio)
            {
                if (commaSeparatorRadio.getSelection())
                {
                    separator = ","; //$NON-NLS-1$
                    otherSeparatorText.setEnabled(false);
                    validateSeparatorText();
                }
            }
            else if (event.widget == otherSeparatorRadio)
            {
                if (otherSeparatorRadio.getSelection())
                {
                    otherSeparatorText.setEnabled(true);
                    validateSeparatorText();
                }
            }
            else //let the caller handle the event
            {
                // Other widgets that registered this dialog as their listener, such as those the
                // exportable created with it, are passed back to the exportable.
                exportable.handleEvent(event);
            }
        }
    }
    
    public boolean exportAllData()
    {
        return exportAllData;
    }
    
    /**
     * Custom separator controls override the built-in choice; without any separator controls the
     * result is null.
     */
    public String getSeparator()
    {
        String result = separator;
        if (customSeparatorComposite != null)
        {
            result = exportable.getSeparator();
        }
        return result;
    }
    
    /**
     * Needs bam, which exists once the dialog area has been created; ExportAction reads it after
     * open returns, while the manager still holds the selection.
     */
    public ConnectionPath getSelectedDestinationFile()
    {
        return bam.getSelectedConnectionPath();
    }
}
