/*
 * Builds a scrollable wizard page with six rows, one for each generated stub file (template,
 * header, fault handler, request handler, response handler and makefile), each made of a checkbox,
 * a path text field and a browse button. Each text field and its button are tied to a
 * BrowseAreaManager that validates the entered path. The manager reports changes back through
 * handleMessageChange, which shows its error or restores the default message. Checkbox clicks
 * arrive through handleEvent and enable or disable that row's field and button. The wizard reads
 * the results through the path and isGenerate accessors and getChosenLocations, all of which rely
 * on the widgets created in createControl, so createControl must run first.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * a page used to prompt the user for a location to use in
 * generating the stub template files
 */
public class PromptForStubTemplateFileLocationPage extends NewTPFResourceWizardPysicalLocationPage
implements IMessageChangeHandler, Listener
{
    /**
     * Message shown when createControl finishes and again whenever the browse area that reports a
     * change has no current error.
     */
    private String defaultMsg;
    /**
     * Each generated file uses four fields: a checkbox that decides whether the file is generated,
     * a text field holding its path, a browse button, and the BrowseAreaManager that joins the
     * last two and yields the selected ConnectionPath.
     */
    private Button generateMakefileButton;
    private Text makefileText;
    private Button browseMakefileButton;
    private BrowseAreaManager makefileBAM;
    private Button generateStubHeaderButton;
    private Text stubHeaderText;
    private Button browseStubHeaderButton;
    private BrowseAreaManager stubHeaderBAM;
    private Button generateStubTemplateButton;
    private Text stubTemplateText;
    private Button browseStubTemplateButton;
    private BrowseAreaManager stubTemplateBAM;
    private Button generateStubFaultHandlerButton;
    private Text stubFaultHandlerText;
    private Button browseStubFaultHandlerButton;
    private BrowseAreaManager stubFaultHandlerBAM;
    private Button generateStubRequestHandlerButton;
    private Text stubRequestHandlerText;
    private Button browseStubRequestHandlerButton;
    private BrowseAreaManager stubRequestHandlerBAM;
    private Button generateStubResponseHandlerButton;
    private Text stubResponseHandlerText;
    private Button browseStubResponseHandlerButton;
    private BrowseAreaManager stubResponseHanlderBAM;

    /**
     * constructor which calls the superclass
     * @param resource_type - the type of resource
     * @param allow_multi_names - allow multiple names
     * @param allow_existing - allow existing names
     */
    public PromptForStubTemplateFileLocationPage
    (int resource_type, boolean allow_multi_names, boolean allow_existing)
    {
        // Passes straight to the superclass; the widget fields below stay null until createControl
        // runs.
        super(resource_type, allow_multi_names, allow_existing);
    }

    /**
     * constructor which calls the super class
     * @param resource_type - the type of resource
     * @param allow_multi_names - allow multiple names
     */
    public PromptForStubTemplateFileLocationPage(int resource_type, boolean allow_multi_names)
    {
        // Same as above, using the superclass's two-argument form.
        super(resource_type, allow_multi_names);
    }

    /**
     * create the widgets for the various page elements
     * @param parent, the parent to contain the widgets defined in this method
     */
    public void createControl(Composite parent)
    {
        // The scrolled composite, not the inner one, becomes the page control, so the rows can
        // scroll when the wizard is smaller than they need.
        ScrolledComposite scrollComp = new ScrolledComposite(parent,
    		SWT.H_SCROLL | SWT.V_SCROLL);

        // A single-column composite that stacks each checkbox above its own four-column row.
        Composite composite = CommonControls.createComposite(scrollComp, 1);

        // Every row repeats one pattern: a checkbox, then a label, a text field spanning two
        // columns and a browse button. The field and button are enabled or disabled only when a
        // Selection event from the checkbox reaches handleSelection.
        generateStubTemplateButton = CommonControls.createCheckbox(composite, "Generate stub template"); //$NON-NLS-1$
        Composite stubTemplateComposite = CommonControls.createComposite(composite, 4, true);
        CommonControls.createLabel(stubTemplateComposite, "Stub template:"); //$NON-NLS-1$
        stubTemplateText = CommonControls.createTextField(stubTemplateComposite, 2);
        browseStubTemplateButton = CommonControls.createPushButton(stubTemplateComposite, "Browse"); //$NON-NLS-1$
        // The prefix labels this manager's error messages, so the user can tell which row failed
        // validation.
        stubTemplateBAM = linkTextAndBrowse(stubTemplateText, browseStubTemplateButton, "Stub template: "); //$NON-NLS-1$
        // The page is the listener, and handleEvent routes this Selection event to
        // handleSelection, which toggles only this row's field and button.
        generateStubTemplateButton.addListener(SWT.Selection, this);
        
        generateStubHeaderButton = CommonControls.createCheckbox(composite, "Generate stub header"); //$NON-NLS-1$
        Composite stubHeaderComposite = CommonControls.createComposite(composite, 4, true);
        CommonControls.createLabel(stubHeaderComposite, "Stub header:"); //$NON-NLS-1$
        stubHeaderText = CommonControls.createTextField(stubHeaderComposite, 2);
        browseStubHeaderButton = CommonControls.createPushButton(stubHeaderComposite, "Browse"); //$NON-NLS-1$
        stubHeaderBAM = linkTextAndBrowse(stubHeaderText, browseStubHeaderButton, "Stub header: "); //$NON-NLS-1$
        generateStubHeaderButton.addListener(SWT.Selection, this);

        generateStubFaultHandlerButton = CommonControls.createCheckbox(composite, "Generate stub fault handler"); //$NON-NLS-1$
        Composite stubFaultHandlerComposite = CommonControls.createComposite(composite, 4, true);
        CommonControls.createLabel(stubFaultHandlerComposite, "Stub fault handler:"); //$NON-NLS-1$
        stubFaultHandlerText = CommonControls.createTextField(stubFaultHandlerComposite, 2);
        browseStubFaultHandlerButton = CommonControls.createPushButton(stubFaultHandlerComposite, "Browse"); //$NON-NLS-1$
        stubFaultHandlerBAM = linkTextAndBrowse(stubFaultHandlerText, browseStubFaultHandlerButton, "Stub fault handler: "); //$NON-NLS-1$
        generateStubFaultHandlerButton.addListener(SWT.Selection, this);

        generateStubRequestHandlerButton = CommonControls.createCheckbox(composite, "Generate stub request handler"); //$NON-NLS-1$
        Composite stubRequestHandlerComposite = CommonControls.createComposite(composite, 4, true);
        CommonControls.createLabel(stubRequestHandlerComposite, "Stub request handler:"); //$NON-NLS-1$
        stubRequestHandlerText = CommonControls.createTextField(stubRequestHandlerComposite, 2);
        browseStubRequestHandlerButton = CommonControls.createPushButton(stubRequestHandlerComposite, "Browse"); //$NON-NLS-1$
        stubRequestHandlerBAM = linkTextAndBrowse(stubRequestHandlerText, browseStubRequestHandlerButton, "Stub request handler: "); //$NON-NLS-1$
        generateStubRequestHandlerButton.addListener(SWT.Selection, this);

        generateStubResponseHandlerButton = CommonControls.createCheckbox(composite, "Generate stub response handler"); //$NON-NLS-1$
        Composite stubResponseHandlerComposite = CommonControls.createComposite(composite, 4, true);
        CommonControls.createLabel(stubResponseHandlerComposite, "Stub response handler:"); //$NON-NLS-1$
        stubResponseHandlerText = CommonControls.createTextField(stubResponseHandlerComposite, 2);
        browseStubResponseHandlerButton = CommonControls.createPushButton(stubResponseHandlerComposite, "Browse"); //$NON-NLS-1$
        stubResponseHanlderBAM = linkTextAndBrowse(stubResponseHandlerText, browseStubResponseHandlerButton, "Stub response handler: "); //$NON-NLS-1$
        generateStubResponseHandlerButton.addListener(SWT.Selection, this);

        // The makefile row is last on screen, but getChosenLocations places its path third.
        generateMakefileButton = CommonControls.createCheckbox(composite, "Generate stub makefile"); //$NON-NLS-1$
        Composite stubMakefileComposite = CommonControls.createComposite(composite, 4, true);
        CommonControls.createLabel(stubMakefileComposite, "Stub makefile:"); //$NON-NLS-1$
        makefileText = CommonControls.createTextField(stubMakefileComposite, 2);
        browseMakefileButton = CommonControls.createPushButton(stubMakefileComposite, "Browse"); //$NON-NLS-1$
        makefileBAM = linkTextAndBrowse(makefileText, browseMakefileButton, "Stub makefile: "); //$NON-NLS-1$
        generateMakefileButton.addListener(SWT.Selection, this);
        
        setMessage(defaultMsg);

        // Wire the composite into the scrolling composite
        scrollComp.setContent(composite);
        // With both expand flags set, the content stretches to fill the viewport but never shrinks
        // below its natural computed size; below that size the scroll bars take over.
        scrollComp.setMinSize(composite.computeSize(
                SWT.DEFAULT,
                SWT.DEFAULT));
        scrollComp.setExpandHorizontal(true);
        scrollComp.setExpandVertical(true);
        // The help context is registered on the inner composite that holds the rows.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
            Resources.getHelpResourceString("newproviderdd")); //$NON-NLS-1$
        // Hands the scrolled composite to the wizard as this page's control.
        setControl(scrollComp);
        CommonControls.activateScrollListeners(scrollComp, composite);
    }

    /**
     * links the text and the browse buttons and returns
     * the browse area manager which conveys error messages for them.
     * @param text_field -- the text field to be used with the browse button
     * @param browse_button - the button used for browsing.
     * @param messagePrefix -- the prefix used for messages of the browse area manager
     * @return the browse area manager linking the text field and the button
     */
    private BrowseAreaManager linkTextAndBrowse(Text text_field, Button browse_button, String messagePrefix)
    {
        // Each row gets its own validator that accepts an existing or a new file and allows
        // environment variables in the entered text.
        BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
        validator.setAllowEnvironementVariables(true);
        // Passing this page as the message handler is what routes validation changes back into
        // handleMessageChange.
        BrowseAreaManager bam = new BrowseAreaManager(text_field, browse_button, validator, this);
        bam.setMessagePrefix(messagePrefix);
        return bam;
    }

    /**
     * handles a message change.
     * @see IMessageChangeHandler.
     * @param event_details - -the details regarding the message change.
     *
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
        // Only the manager named in the event is checked; errors held by the other rows' managers
        // are not consulted here. If this manager has no error, the message is reset to the
        // default.
        BrowseAreaManager bam = event_details.affected_manager;
        if (bam.getCurrentError() != null) {
            bam.getCurrentError().displayInTitleAreaDialog(this);
        } else {
            setMessage(defaultMsg);
        }
    }

    /**
     * handles the following events:
     * - checkbox selection
     * - text modify, which can occur
     * as a result of a browse operation
     * @param event -- the event object passed in regarding what occurred
     */
    @Override
    public void handleEvent(Event event)
    {
        // Selection events come from the six checkboxes, and Modify events go to handleModify; any
        // other event type is ignored.
        switch (event.type)
        {
            case SWT.Selection:
                handleSelection(event);
                break;
            case SWT.Modify:
                handleModify(event);
                break;
            default:
                break;
        }
    }

    private void handleModify(Event event)
    {
    }

    /**
     * The event widget is compared with each checkbox in turn, and on a match that row's text
     * field and browse button take the checkbox's state. For example, unchecking "Generate stub
     * header" disables stubHeaderText and browseStubHeaderButton. The typed path is kept, but
     * getChosenLocations skips it because isGenerateStubHeader returns false.
     */
    private void handleSelection(Event event)
    {
        if (event.widget.equals(generateMakefileButton))
        {
            makefileText.setEnabled(generateMakefileButton.getSelection());
            browseMakefileButton.setEnabled(generateMakefileButton.getSelection());
        }
        else if (event.widget.equals(generateStubFaultHandlerButton))
        {
            stubFaultHandlerText.setEnabled(generateStubFaultHandlerButton.getSelection());
            browseStubFaultHandlerButton.setEnabled(generateStubFaultHandlerButton.getSelection());
        }
        else if (event.widget.equals(generateStubHeaderButton))
        {
            stubHeaderText.setEnabled(generateStubHeaderButton.getSelection());
            browseStubHeaderButton.setEnabled(generateStubHeaderButton.getSelection());
        }
        else if (event.widget.equals(generateStubRequestHandlerButton))
        {
            stubRequestHandlerText.setEnabled(generateStubRequestHandlerButton.getSelection());
            browseStubRequestHandlerButton.setEnabled(generateStubRequestHandlerButton.getSelection());
        }
        else if (event.widget.equals(generateStubResponseHandlerButton))
        {
            stubResponseHandlerText.setEnabled(generateStubResponseHandlerButton.getSelection());
            browseStubResponseHandlerButton.setEnabled(generateStubResponseHandlerButton.getSelection());
        }
        else if (event.widget.equals(generateStubTemplateButton))
        {
            stubTemplateText.setEnabled(generateStubTemplateButton.getSelection());
            browseStubTemplateButton.setEnabled(generateStubTemplateButton.getSelection());
        }
    }

    /**
     * accessor for the stub header path
     * @return ConnectionPath
     */
    public ConnectionPath getStubHeaderPath()
    {
        // Returns whatever path the manager currently holds, which may be null; getChosenLocations
        // filters out null paths.
        return stubHeaderBAM.getSelectedConnectionPath();
    }

    /**
     * accessor for the stub template path
     * @return ConnectionPath
     */
    public ConnectionPath getStubTemplatePath()
    {
        return stubTemplateBAM.getSelectedConnectionPath();
    }

    /**
     * accessor for the stub fault handler path
     * @return ConnectionPath
     */
    public ConnectionPath getStubFaultHandlerPath()
    {
        return stubFaultHandlerBAM.getSelectedConnectionPath();
    }
    
    /**
     * accessor for the stub request handler path
     * @return ConnectionPath
     */
    public ConnectionPath getStubRequestHandlerPath()
    {
        return stubRequestHandlerBAM.getSelectedConnectionPath();
    }

    /**
     * accessor for the stub response handler path
     * @return ConnectionPath
     */
    public ConnectionPath getStubResponseHandlerPath()
    {
        // Reads from stubResponseHanlderBAM, the manager created for the response handler row.
        return stubResponseHanlderBAM.getSelectedConnectionPath();
    }

    /**
     * accessor for the stub makefile path
     * @return ConnectionPath
     */
    public ConnectionPath getStubMakefilePath()
    {
        return makefileBAM.getSelectedConnectionPath();
    }
    
    /**
     * Reads the checkbox state at call time rather than storing it, so the result follows the
     * user's latest click.
     */
    public boolean isGenerateStubHeader()
    {
        return generateStubHeaderButton.getSelection();
    }
    
    public boolean isGenerateStubTemplate()
    {
        return generateStubTemplateButton.getSelection();
    }

    public boolean isGenerateStubFaultHandler()
    {
        return generateStubFaultHandlerButton.getSelection();
    }

    public boolean isGenerateStubRequestHandler()
    {
        return generateStubRequestHandlerButton.getSelection();
    }

    public boolean isGenerateStubResponseHandler()
    {
        return generateStubResponseHandlerButton.getSelection();
    }

    public boolean isGenerateStubMakefile()
    {
        return generateMakefileButton.getSelection();
    }

    @Override
    public ConnectionPath[] getChosenLocations()
    {
    	// Paths are added in a fixed order (header, template, makefile, request handler, response
    	// handler, fault handler) that differs from the on-screen order. For example, if only the
    	// template and fault handler rows are checked and have paths, the result is [templatePath,
    	// faultHandlerPath]. If nothing qualifies, the method returns an empty array, not null.
    	Vector<ConnectionPath> chosen_locs = new Vector<ConnectionPath>();
        // A row contributes only when it is both checked and has a non-null path. A checked row
        // with no resolved path adds nothing, and an unchecked row with a path is skipped.
        if (isGenerateStubHeader() && getStubHeaderPath() != null)
        {
            chosen_locs.add(getStubHeaderPath());
        }
        if (isGenerateStubTemplate() && getStubTemplatePath() != null)
        {
            chosen_locs.add(getStubTemplatePath());
        }
        if (isGenerateStubMakefile() && getStubMakefilePath() != null)
        {
            chosen_locs.add(getStubMakefilePath());
        }
        if (isGenerateStubRequestHandler() && getStubRequestHandlerPath() != null)
        {
            chosen_locs.add(getStubRequestHandlerPath());
        }    
        if (isGenerateStubResponseHandler() && getStubResponseHandlerPath() != null)
        {
            chosen_locs.add(getStubResponseHandlerPath());
        }
        if (isGenerateStubFaultHandler() && getStubFaultHandlerPath() != null)
        {
            chosen_locs.add(getStubFaultHandlerPath());
        }
        // The array is sized exactly to the vector, so toArray fills it in place and the returned
        // array has no trailing null slots.
        ConnectionPath[] paths = new ConnectionPath[chosen_locs.size()];
        chosen_locs.toArray(paths);
        return paths;
    }
}
