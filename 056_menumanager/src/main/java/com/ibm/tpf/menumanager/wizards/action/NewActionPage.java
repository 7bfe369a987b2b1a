/*
 * A wizard page that gathers a name and comment for a new action and, in simple mode, an optional
 * checkbox with a combo of IDs from the plugin's action registry. `isComplex` picks the mode: the
 * two-argument constructor clears it, while the five-argument one leaves it true, which builds no
 * checkbox or combo. Each key release in the name field and each checkbox toggle runs
 * `validatePage`. It requires a non-empty name, an ID choice when the checkbox is ticked, and no
 * existing simple or complex action with the same name in the same file. After the controls exist,
 * the wizard reads the entries through `getResults`, `isIAction` and `isSeparateThread`.
 */
package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.common.IValidator;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page that enables a user to name and comment
 * a Menu Manager action.
 * 
 */
public class NewActionPage extends WizardPage implements KeyListener, IValidator {

    public static final String PROJECTACTION_TAG="projectaction";
    
    Label actionNameLabel;
    Text actionName;
    Label commentLabel;
    Text comment;
    /**
     * Defaults to true. Only the simple-action constructor clears it, after delegating, and the
     * checkbox and combo exist only when it is false.
     */
    boolean isComplex = true;
    StorableConnectionPath filename;
    String action_name;
    Button useIActionRef;
    Combo actionCombo;
    
    /**
     * Constructor for NewActionPage when used for a simple action.
     */
    public NewActionPage(String action_name, StorableConnectionPath filename)  {
        // Delegates with a fixed page name, title and image, then switches to simple mode.
        // `createControl` runs later, so it sees the cleared flag.
        this("com.ibm.tpf.menumanager.New Action", ActionWizardResources.getString("NewActionPage.TITLE"),  //$NON-NLS-1$ //$NON-NLS-2$
				ImageRepository.getInstance().getImageDescriptor("wizban/mnew_wiz.gif"), action_name, filename); //$NON-NLS-1$
		setDescription(ActionWizardResources.getString("NewActionPage.PAGE_INFO")); //$NON-NLS-1$
        isComplex = false;
    }
    
    /**
     * Constructor for NewActionPage
     *
     * @param pageName  the name of the page
	 */
    public NewActionPage(String pageName, String title, ImageDescriptor titleImage,
                          String action_name, StorableConnectionPath filename)  {
        super(pageName, title, titleImage);
        this.filename = filename;
        this.action_name = action_name;
              
    }
    
    /**
     * Constructs the page on the wizard.
     * @param parent the parent of this page
     */
    public void createControl(Composite parent) {        
		Composite composite = new Composite(parent, SWT.NULL);
		setControl(composite);
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
		composite.setLayout(layout);
        // The page starts incomplete. A preset name marks it complete without calling
        // `validatePage`, so the duplicate check first runs on the next key release in the name
        // field.
        setPageComplete(false);
        if (!isComplex)
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("newaction")); //$NON-NLS-1$
        else
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("newcomplexaction")); //$NON-NLS-1$
        
        actionNameLabel = CommonControls.createLabel(composite, IStringConstants.ACTIONNAME_LABEL);
        // Each text field spans two columns so that its label and field fill one three-column row.
        actionName = CommonControls.createTextField(composite, 2);
        actionName.addKeyListener(this);
        if (action_name != null) {
            actionName.setText(action_name);
			setPageComplete(true);
        }
        commentLabel = CommonControls.createLabel(composite, IStringConstants.ACTIONCOMMENT_LABEL);
        comment = CommonControls.createTextField(composite, 2);
        
        //Spacers
        Label spacer = CommonControls.createLabel(composite, ""); //$NON-NLS-1$
        ((GridData) spacer.getLayoutData()).horizontalSpan = 3;
        spacer = CommonControls.createLabel(composite, ""); //$NON-NLS-1$
        ((GridData) spacer.getLayoutData()).horizontalSpan = 3;
        
        if (!isComplex) {
            useIActionRef = CommonControls.createCheckbox(composite, IStringConstants.IACTION_LABEL);
            ((GridData) useIActionRef.getLayoutData()).horizontalSpan = 3;
            // Ticking the checkbox enables the combo and revalidates, because the tick decides
            // whether an ID choice is required.
            useIActionRef.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    actionCombo.setEnabled(useIActionRef.getSelection());
                    setPageComplete(validatePage());
                }
            });     
            
            Label idLabel = CommonControls.createLabel(composite, IStringConstants.ID_LABEL);
            ((GridData) idLabel.getLayoutData()).horizontalIndent = 30;
            actionCombo = CommonControls.createCombo(composite, true);
            ((GridData) actionCombo.getLayoutData()).horizontalSpan = 2;
            fillCombo();
        }
        
		// The tab order covers only the name and comment fields.
		composite.setTabList(new Control[] { actionName, comment });
        actionName.setFocus();
        Dialog.applyDialogFont(composite);
    }

    //Fill the combo with the application IDs that are registered in the ExtensionPointManager
    private void fillCombo() {
        // Items come from the key set of a `HashMap`, whose iteration order is unspecified, so the
        // preselected first item is whichever key comes first. The combo stays disabled until the
        // checkbox is ticked.
        HashMap actionRegistry = MenuManagerPlugin.getDefault().getManager().getActionRegistry();
        Iterator iter = actionRegistry.keySet().iterator();
        while (iter.hasNext()) {
            actionCombo.add((String) iter.next());
        }
        if (actionCombo.getItemCount() > 0) {
            actionCombo.select(0);
        }
        actionCombo.setEnabled(false);
    }
    
    /*
     * If there is no action name put up an error message
     * otherwise, we are ok with the page
     */
    public boolean validatePage() {
        
        // Cleared first so that only the message from the first failing check is shown.
        setErrorMessage(null);
        if (!actionName.getText().equals("")) //$NON-NLS-1$
        {
            // Applies only in simple mode, and short-circuiting skips `useIActionRef` in complex
            // mode, where it is not created. The index is -1 when nothing is selected, for example
            // when the registry is empty.
            if (!isComplex && useIActionRef.getSelection() && actionCombo.getSelectionIndex() == -1) {
                setErrorMessage(IStringConstants.IACTION_ID_NOTPRESENT);
                return false;                
            }
            //Ensure that another action with the same name does not already exist
            HashMap idToAction = MenuManagerPlugin.getInterface().getIdToActionMap();
            ActionItem item;
            Set actionIds = idToAction.keySet();
            Iterator iter = actionIds.iterator();                  
            while (iter.hasNext()) {
                String id = (String) iter.next();
                item = (ActionItem) idToAction.get(id);
                if (item.filename.equals(filename) && item.name.equals(actionName.getText())) {
                    setErrorMessage(IStringConstants.EXISTINGACTION_MSG);
                    return false;
                }
            }
        
            // Complex actions are checked the same way, so a name cannot be reused by either kind
            // of action in the same file.
            HashMap idToComplexAction = MenuManagerPlugin.getInterface().getIdToComplexAction();
            ComplexRemoteAction complexAction;
            actionIds = idToComplexAction.keySet();
            iter = actionIds.iterator();                  
            while (iter.hasNext()) {
                String id = (String) iter.next();
                complexAction = (ComplexRemoteAction) idToComplexAction.get(id);
                if (complexAction.getFilename().equals(filename) && 
                    complexAction.getText().equals(actionName.getText())) {
                    setErrorMessage(IStringConstants.EXISTINGACTION_MSG);
                    return false;
                }
            }
            return true;
        }
        else if (actionName.getText().equals("")) //$NON-NLS-1$
            setErrorMessage(IStringConstants.NAME_VALIDATION_MSG);
        // Reached only with an empty name, which leaves the page invalid.
        return false;
    }
    
    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
        // Validating on every key release keeps the page's completeness in step with the text.
        setPageComplete(validatePage());
    }
    
    //Return a HashMap holding the action name, comment and IAction id
    public HashMap getResults() {
        // Keys are "name", "comment" and "iaction_id". The last holds the combo text only when
        // `isIAction` is true, and an empty string otherwise.
        HashMap map = new HashMap();
        map.put("name", actionName.getText()); //$NON-NLS-1$
        map.put("comment", comment.getText()); //$NON-NLS-1$
        map.put("iaction_id", (isIAction()) ? actionCombo.getText() : ""); //$NON-NLS-1$ //$NON-NLS-2$
        return map;
    }
    
    /**
     * Returns true if this action will use-IAction.
     */
    public boolean isIAction() {
        // Always false in complex mode. The short-circuit avoids touching `useIActionRef`, which
        // exists only in simple mode.
        if (!isComplex && useIActionRef.getSelection()) {
            return true;
        }
        return false;
    }
    
    /**
     * Will this action run in a separate thread.
     */
    public boolean isSeparateThread() {
        boolean separateThread = false;
        // Stays false unless this is an IAction with a non-empty combo text. In that case the
        // manager is asked whether that registered ID runs in a separate thread.
        if (isIAction() && !actionCombo.getText().equals("")) { //$NON-NLS-1$
            String actionID = actionCombo.getText();
            ExtensionPointManager mgr = MenuManagerPlugin.getDefault().getManager();
            mgr.getAction(actionID);                    
            separateThread = mgr.isSeparateThread(actionID);
                                    
        }
        return separateThread;
    }
}
