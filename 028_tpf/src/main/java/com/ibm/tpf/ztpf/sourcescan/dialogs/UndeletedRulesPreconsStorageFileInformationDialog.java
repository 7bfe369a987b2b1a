package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.PreconditionWrappedRule;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * UndeletedRulesPreconsStorageFileInformationDialog is a class to display the information collected
 * by the Detection Rule and Precondition management classes.
 * Some rules might not have yet been saved to the storage file, and therefore will be undeleted
 * when the storage file is written out. This class displays the detailed messages describing the rules
 * that exist in the storage file that are referenced by preconditions that are not in the storage file. 
 * It also displays messages describing messages that exist in the storage file that are referenced by
 *  preconditions that are not in the storage file. 
 * It also displays messages describing those preconditions and storage files which can be undeleted if the rules
 * or preconditions is removed.
 * 
 */
public class UndeletedRulesPreconsStorageFileInformationDialog extends Dialog {
	
	/**
	 * All three text sets are chosen by state through the I_*_TAB constants. Any other state value
	 * gives an empty title, info message and recommendation.
	 */
	private static final String S_DIALOG_TITLE_RULES = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.titleRules");
	private static final String S_DIALOG_TITLE_PRECONS = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.titlePrecons");
	private static final String S_DIALOG_TITLE_STORAGE_FILE = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.titleStorageFile");
	private static final String S_INFO_MESSAGE_RULES = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.infoMessageRules");
	private static final String S_INFO_MESSAGE_PRECONS = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.infoMessagePrecons");
	private static final String S_INFO_MESSAGE_STORAGE_FILE = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.infoMessageStorageFile");
	
	private static final String S_RECOMMENDATION_RULES = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.recommendationRules");
	private static final String S_RECOMMENDATION_PRECONS = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.recommendationPrecons");
	private static final String S_RECOMMENDATION_STORAGE_FILE = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.recommendationStorageFile");
	
	private static final String S_REF_RULES_TAB_NAME = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.rulesTabName");
	private static final String S_REF_PRECONS_TAB_NAME = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.preconsTabName");
	
	private static final String S_RULES = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.rules");
	private static final String S_PRECONDITIONS = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.preconditions");
	
	private static final String S_RULES_AND_PRECONDITIONS = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.rulesAndPreconditions");
	private static final String S_PRECONDITIONS_AND_RULES = DialogResources.getString("UndeletedRulesPreconsStorageFileInformationDialog.preconditionsAndRules");
	
	/**
	 * These values select the texts only; they do not select a tab in this dialog.
	 */
	public static final int I_RULES_TAB   = 0;
	public static final int I_PRECONS_TAB = 1;
	public static final int I_STORAGE_TAB = 2;
	
	/**
	 * Which of these two is null or non-null decides the wording and which list or tabs are shown.
	 */
	private HashMap<RuleModelObject,Vector<PreconditionWrappedRule>> preconsUsingRule 
		= null;
	private Vector<IDetectionPrecondition> referencedPrecons 
		= null;
	
	private int state;
	
	/**
	 * constructor.
	 * @param shell the parent shell
	 */
	public UndeletedRulesPreconsStorageFileInformationDialog(Shell shell) {
		
		super(shell);
	}
	
	/**
	 * constructor.
	 * @param shell             the parent shell
	 * @param preconsUsingRule  HashMap(key: Rule, value: Vector of preconditions that 
	 *                          are using that Rule that are not in the storage file.
	 * @param referencedPrecons Vector of preconditions that are being used by the rules 
	 *                          that are being saved to the storage file
	 * @param state             which of the rules, preconditions or storage file tabs
	 *                          this dialog is shown for
	 */
	public UndeletedRulesPreconsStorageFileInformationDialog(Shell shell, 
			HashMap<RuleModelObject,Vector<PreconditionWrappedRule>> preconsUsingRule, 
			Vector<IDetectionPrecondition> referencedPrecons,
			int state) {
		
		// Delegates so the base Dialog setup stays in one place, then adds resizing.
		this(shell);
		this.preconsUsingRule = preconsUsingRule;
		this.referencedPrecons = referencedPrecons;
		this.state = state;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	private String getTitle() {
		
		String title = "";
		
		switch (state) {
		
		case I_RULES_TAB:
			title = S_DIALOG_TITLE_RULES;
			break;
		case I_PRECONS_TAB:
			title = S_DIALOG_TITLE_PRECONS;
			break;
		case I_STORAGE_TAB:
			title = S_DIALOG_TITLE_STORAGE_FILE;
			break;
        default:
        	break;
		}
		
		return title;              
	}
	
	private String getInfoMessage() {
		
		String infoMsg = "";
		
		switch (state) {
		
		case I_RULES_TAB:
			infoMsg = S_INFO_MESSAGE_RULES;
			break;
		case I_PRECONS_TAB:
			infoMsg = S_INFO_MESSAGE_PRECONS;
			break;
		case I_STORAGE_TAB:
			// The two storage-file placeholders are filled in opposite orders depending on which
			// collection is present. Only preconsUsingRule gives {rules, preconditions}. Only
			// referencedPrecons gives {preconditions, rules}. Both give the combined strings. Both
			// null leaves the message empty.
			if ((preconsUsingRule != null) && (referencedPrecons == null)) {
				infoMsg = NLS.bind(S_INFO_MESSAGE_STORAGE_FILE, new Object [] {S_RULES, S_PRECONDITIONS});               
			}
			else if ((preconsUsingRule == null) && (referencedPrecons != null)) {
				infoMsg = NLS.bind(S_INFO_MESSAGE_STORAGE_FILE, new Object [] {S_PRECONDITIONS, S_RULES});               
			}
			else if ((preconsUsingRule != null) && (referencedPrecons != null)) {
				infoMsg = NLS.bind(S_INFO_MESSAGE_STORAGE_FILE, new Object [] {S_RULES_AND_PRECONDITIONS, S_PRECONDITIONS_AND_RULES});               
			}			
			break;
        default:
        	break;
		}
		
		return infoMsg;
	}
	
	private String getRecommendation() {
		
		String recommendation = "";
		
		switch (state) {
		
		case I_RULES_TAB:
			recommendation = S_RECOMMENDATION_RULES;
			break;
		case I_PRECONS_TAB:
			recommendation = S_RECOMMENDATION_PRECONS;
			break;
		case I_STORAGE_TAB:
			// For the single-collection cases this swaps the order used by getInfoMessage. The
			// recommendation names the other kind of object from the one the info message names
			// first.
			if ((preconsUsingRule != null) && (referencedPrecons == null)) {
				recommendation = NLS.bind(S_RECOMMENDATION_STORAGE_FILE, new Object [] {S_PRECONDITIONS, S_RULES});               
			}
			else if ((preconsUsingRule == null) && (referencedPrecons != null)) {
				recommendation = NLS.bind(S_RECOMMENDATION_STORAGE_FILE, new Object [] {S_RULES, S_PRECONDITIONS});               
			}
			else if ((preconsUsingRule != null) && (referencedPrecons != null)) {
				recommendation = NLS.bind(S_RECOMMENDATION_STORAGE_FILE, new Object [] {S_RULES_AND_PRECONDITIONS, S_PRECONDITIONS_AND_RULES});               
			}			
			break;
        default:
        	break;
		}
		
		return recommendation;
	}	
	
	/**
	 * Builds a warning header, the reference list or tabs, a spacer and the recommendation, all
	 * inside a scrolled composite.
	 */
	protected Control createDialogArea(Composite parent) {
		// create a scrolled composite to make sure we don't exceed out of the screen
        ScrolledComposite scrollableComp = new ScrolledComposite(parent, SWT.H_SCROLL| SWT.V_SCROLL);
        
        // create the main composite for the scrolled composite which will house the rest of the elements in the dialog
        Composite main = new Composite(scrollableComp, SWT.NONE);
        
        scrollableComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        main.setLayout(new GridLayout());
        main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        scrollableComp.setContent(main);
        
        getShell().setText(getTitle());
        
        // create the information message
        Composite infoMsgComp = CommonControls.createComposite(main, 2);
        
        infoMsgComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        Label imageLabel = CommonControls.createLabel(infoMsgComp, ""); //$NON-NLS-1$
        imageLabel.setImage(Display.getDefault().getSystemImage(SWT.ICON_WARNING));
        CommonControls.createLabel(infoMsgComp, getInfoMessage(), 1, 375);
        
        // These branches also check size, unlike the message methods. A present but empty
        // collection therefore shows no list. When both are present but one is empty, no branch
        // matches and only the texts appear.
        if ((preconsUsingRule != null) && (preconsUsingRule.size() > 0) && (referencedPrecons == null)) {
        	PreconditionsRefRuleComposite preconsRefRuleComp =
        		new PreconditionsRefRuleComposite(getShell(), preconsUsingRule);
        	
        	preconsRefRuleComp.createContents(main);
        }
        else if ((preconsUsingRule == null) && (referencedPrecons != null) && (referencedPrecons.size() > 0)) {
        	RulesRefPreconditionsComposite rulesRefPreconsComp =
        		new RulesRefPreconditionsComposite(getShell(), referencedPrecons);
        	
        	rulesRefPreconsComp.createContents(main);
        }      
        else if ((preconsUsingRule != null) && (preconsUsingRule.size() > 0) && (referencedPrecons != null) && (referencedPrecons.size() > 0)){
        	// With both collections, each list goes on its own tab, the rules tab first. The lists
        	// are not stacked in main.
        	TabFolder tabFolder = new TabFolder(main, SWT.NONE);
        	tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        	
        	TabItem rulesTab = new TabItem(tabFolder, SWT.NONE);
        	rulesTab.setText(S_REF_RULES_TAB_NAME);
        	
        	PreconditionsRefRuleComposite preconsRefRuleComp =
        		new PreconditionsRefRuleComposite(getShell(), preconsUsingRule);
        	// A TabItem shows one control, so each list is built in its own composite parented to
        	// the TabFolder and attached with setControl.
        	Composite rulesTabComp = CommonControls.createComposite(tabFolder);
        	
        	preconsRefRuleComp.createContents(rulesTabComp);
        	rulesTab.setControl(rulesTabComp);
        	
        	TabItem preconsTab = new TabItem(tabFolder, SWT.NONE);
        	preconsTab.setText(S_REF_PRECONS_TAB_NAME);
        	
        	RulesRefPreconditionsComposite rulesRefPreconsComp =
        		new RulesRefPreconditionsComposite(getShell(), referencedPrecons);
        	
        	Composite preconsTabComp = CommonControls.createComposite(tabFolder);
        	
        	rulesRefPreconsComp.createContents(preconsTabComp);
        	preconsTab.setControl(preconsTabComp);
        }
        
        // The empty label serves as vertical space before the recommendation.
        CommonControls.createLabel(main, "",true); //$NON-NLS-1$
        CommonControls.createLabel(main, getRecommendation() ,true); //$NON-NLS-1$        

		// apply the dialog font
		Dialog.applyDialogFont(main);
		// These run after all content and the font are in place, so the minimum size covers the
		// final layout and scroll bars appear when the shell is smaller.
		scrollableComp.setExpandVertical(true);
		scrollableComp.setExpandHorizontal(true);
		scrollableComp.setMinSize(main.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		CommonControls.activateScrollListeners(scrollableComp, main);
		
		return main;
	}
		
	/* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
                true);
    }
}
