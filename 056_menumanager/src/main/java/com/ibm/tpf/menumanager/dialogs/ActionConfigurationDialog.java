/*
 * A dialog lets the user choose one remote action from the ids in list and then edit either a
 * condition with two follow-up actions (type 1, writing into an existing ActionObject) or the host
 * connection fields (type 2, producing a new Host). createDialogArea builds the shared action
 * combo, then one of the two groups, then loads the starting values and disables whatever a "no
 * action" choice makes irrelevant. Every combo selection and text edit calls validatePage, and the
 * error it reports enables or disables OK through the overridden setErrorMessage. okPressed turns
 * the chosen combo label back into an id through map, then updates container or replaces host.
 */
package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ActionObject;
import com.ibm.tpf.menumanager.model.Condition;
import com.ibm.tpf.menumanager.model.Host;
import com.ibm.tpf.util.CommonControls;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ActionConfigurationDialog extends TitleAreaDialog implements ModifyListener{
	int type; // 1 for interactive, 2 for non-interactive
	Group myGroup;
	Combo remoteAction;
	Combo constraint;
    Combo nextAction;
    Combo nextAction2;
    Text referenceVal;
    Text hostName; 
    Text passWord;
    Text uncPath;
    Text userName;
    Label errorInfo;
    String actionId;
    ActionObject container;
    Host host;
    /**
     * Maps each combo label, built as "name[filename]", to its action id. fillCombo fills it and
     * okPressed reads it to turn the selected text back into an id. If two actions produce the
     * same label, the later put wins.
     */
    HashMap map;
	/**
	 * Action ids offered in every action combo. fillCombo looks each one up in the plugin's
	 * id-to-action map.
	 */
	Vector list;
	/**
	 * When true, the remote action combo is disabled after setup, so only the condition fields and
	 * next-action fields can be changed.
	 */
	boolean fix;
	/**
	 * Combo index of the existing first child, recorded in initInteractiveValues and 0 when there
	 * is none. okPressed compares against it so that an unchanged choice keeps the existing child
	 * object instead of replacing it.
	 */
	int original_next;
	int original_next2;
	
    public ActionConfigurationDialog(Shell parentShell){
    	super(parentShell);
    }
    /**
     * Non-interactive form. A null host means no host exists yet, and validatePage then refuses
     * the "no action" choice.
     */
    public ActionConfigurationDialog(Shell parentShell,String actionId,Host host,Vector list){
		super(parentShell);
		MenuManagerPlugin.writeTrace(this.getClass().getName(), "Creating ActionConfigurationDialog object", 300, Thread.currentThread());
		this.type=2;
		this.actionId=actionId;
		this.host=host;	
		this.map=new HashMap();
		this.list=list;
		this.fix=false;
    }
    
    /**
     * Interactive form. container is changed in place when OK is pressed, and its current id
     * preselects the remote action.
     */
    public ActionConfigurationDialog(Shell parentShell,ActionObject container,Vector list,boolean fix){
        super(parentShell);
        MenuManagerPlugin.writeTrace(this.getClass().getName(), "Creating ActionConfigurationDialog object", 300, Thread.currentThread());
        this.actionId=container.getId();
    	this.type=1;
    	this.container=container;
    	this.map=new HashMap();
    	this.list=list;
    	this.fix=fix;
    }
    protected Control createDialogArea(Composite parent){
        MenuManagerPlugin.writeTrace(this.getClass().getName(), "Entering ActionConfigurationDialog createDialogArea()", 300, Thread.currentThread());
    	// The order below matters: the group widgets must exist before initInteractiveValues or
    	// initScriptValues touch them, and the enabling and disabling after those calls overrides
    	// anything the init code set.
    	Composite myComp = (Composite)super.createDialogArea(parent);
    	setTitle(DialogResources.getString("ActionConfigurationDialog.TITLE"));
    	getShell().setText(DialogResources.getString("ActionConfigurationDialog.TITLE"));
    	
    	Composite composite = new Composite(myComp, SWT.NONE);
    	GridData grid_data = new GridData(GridData.FILL_BOTH);
    	composite.setLayoutData(grid_data);
    	GridLayout layout = new GridLayout();
    	composite.setLayout(layout);
    		
    	//select remote action
    	Label remoteActionLabel=new Label(composite,SWT.NONE);
    	remoteActionLabel.setText(DialogResources.getString("ActionConfigurationDialog.SELECT_REMOTEACTION_LABEL"));
    	grid_data = new GridData();
    	remoteActionLabel.setLayoutData(grid_data);
		
		remoteAction = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		grid_data = new GridData();
		grid_data.widthHint=265;
		remoteAction.setLayoutData(grid_data);
		
		remoteAction.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Index 0 is always the "no action" entry that fillCombo adds first. For type 1,
				// the condition fields are enabled only when both an action and a constraint other
				// than index 0 are chosen.
				if((type==1)&&(remoteAction.getSelectionIndex()!=0)){
					constraint.setEnabled(true);
					if(constraint.getSelectionIndex()>0)
						toggleCondition(true);
					else
						toggleCondition(false);
				}
				else if((type==1)&&(remoteAction.getSelectionIndex()==0)){
					constraint.setEnabled(false);
					toggleCondition(false);
				}
				else if(type==2&&remoteAction.getSelectionIndex()==0){
					hostName.setEnabled(false);
					uncPath.setEnabled(false);
					userName.setEnabled(false);
					passWord.setEnabled(false);
				}
				else if(type==2&&remoteAction.getSelectionIndex()!=0){
					hostName.setEnabled(true);
					uncPath.setEnabled(true);
					userName.setEnabled(true);
					passWord.setEnabled(true);
				}
				 validatePage();
			}
		});
		
		
		remoteAction.addMouseTrackListener(new MouseTrackAdapter(){
			public void mouseHover(MouseEvent e){
				// The combo has a fixed 265-pixel width hint, so the tooltip shows the full label
				// of the current selection, which may be cut off in the combo itself.
				remoteAction.setToolTipText(remoteAction.getItem(remoteAction.getSelectionIndex()));
			}
		});
		
		fillCombo(remoteAction);
		// setSelection matches by rebuilding the label. If the id is not among the offered
		// actions, the combo stays on "no action".
		if(actionId!=null)
			setSelection(remoteAction,actionId);
		
		//blank line
		Label blankLine=new Label(composite,SWT.NONE);
		blankLine.setText("");
		
		//create group containing condition and next action information for interactive remote action, or host information otherwise.
		myGroup=CommonControls.createGroup(composite,"",2);//empty group, will be filled later.
		
		// Both groups sit in a 2-column group, which is why the builders add empty labels in
		// pairs: each pair fills exactly one row.
		if(type==1){
			PlatformUI.getWorkbench().getHelpSystem().setHelp(myComp,CommonResources.getHelpResourceString("remoteconfig1"));
			createInteractiveGroup(myGroup);
		}
		else{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(myComp,CommonResources.getHelpResourceString("remoteconfig2"));
			createScriptGroup(myGroup);
		}
		
		blankLine=new Label(composite,SWT.NONE);
		blankLine.setText("");
		
		//create error message label
		errorInfo=new Label(composite,SWT.NONE);
		errorInfo.setText("");
		errorInfo.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
		if(type==1){
			initInteractiveValues();
			if(remoteAction.getSelectionIndex()==0){
				constraint.setEnabled(false);
				toggleCondition(false);
			}
		}
		else if(type==2){
			initScriptValues();
			if(remoteAction.getSelectionIndex()==0){
				hostName.setEnabled(false);
				uncPath.setEnabled(false);
				userName.setEnabled(false);
				passWord.setEnabled(false);
			}
		}
		
		if(fix==true)
			remoteAction.setEnabled(false);
		
		MenuManagerPlugin.writeTrace(this.getClass().getName(), "Exiting ActionConfigurationDialog createDialogArea()", 300, Thread.currentThread());
		// Applies the dialog font to every control created above, so it must come after they are
		// all built.
		Dialog.applyDialogFont(myComp);
		return myComp;
    }
    
    /**
     * Rebuilds the combo as the "no action" entry followed by every action label, sorted
     * alphabetically. For example, ids a1 ("Zip", z.sh) and a2 ("Build", b.sh) give the items
     * no-action, "Build[b.sh]", "Zip[z.sh]". Because of the sort, combo index i is not list index
     * i, so ids are always recovered through map. The method is called once per action combo, and
     * repeated calls put the same entries into map again.
     */
    private void fillCombo(Combo combo){
        MenuManagerPlugin.writeTrace(this.getClass().getName(), "Entering fillCombo() in ActionConfigurationDialog", 300, Thread.currentThread());
        combo.removeAll();

    	    	
        Vector names=new Vector();
		    		
		for(int i=0;i< list.size();i++){
		    ActionItem item=(ActionItem)(MenuManagerPlugin.getInterface().getIdToActionMap().get(list
		            .elementAt(i)));
		    // String.valueOf turns a null name into the text "null" rather than failing.
		    names.add(new StringBuffer(String.valueOf(item.name)).append("[").append(item.filename).append("]").toString());
		    // This must run before the sort, while names and list still share index i.
		    map.put(names.elementAt(i), list.elementAt(i));
		}
		
		//sort names
		Collections.sort(names);
		
		 combo.add(DialogResources.getString("ActionConfigurationDialog.NO_ACTION"));
	    
		//put names in names combo in sorted order.
		for(int i=0;i<names.size();i++){
			combo.add((String)names.elementAt(i));
		}
		
		combo.select(0);
		
		MenuManagerPlugin.writeTrace(this.getClass().getName(), "Exiting fillCombo() in ActionConfigurationDialog", 300, Thread.currentThread());
    }
    
    
    /**
     * The constraint entries come from Condition.getConstraint. Index 0 is treated everywhere as
     * "no constraint", and okPressed stores the selected index itself as Condition.constraint,
     * which initInteractiveValues restores with select, so that vector's order is part of the
     * saved data.
     */
    public void fillConstraintCombo() {
        MenuManagerPlugin.writeTrace(this.getClass().getName(), "Entering fillConstraintCombo() in ActionConfigurationDialog", 300, Thread.currentThread());
    	constraint.removeAll();
    	Vector v = Condition.getConstraint();
    	for(int i=0;i< v.size();i++)
    		constraint.add((String)v.elementAt(i));
    	constraint.select(0);
        constraint.pack();
        MenuManagerPlugin.writeTrace(this.getClass().getName(), "Exiting fillConstraintCombo() in ActionConfigurationDialog", 300, Thread.currentThread());
    }

	/**
	 * Builds four label/text rows (host name, path, user name, password), each followed by a blank
	 * row. Each text field reports edits to modifyText, so every keystroke revalidates.
	 */
	private void createScriptGroup(Group myGroup){
        MenuManagerPlugin.writeTrace(this.getClass().getName(), "Entering createScriptGroup() in ActionConfigurationDialog", 300, Thread.currentThread());
		//hostname
		myGroup.setText(DialogResources.getString("ActionConfigurationDialog.HOST_INFORMATION_GROUP"));
		Label hostNameLabel=new Label(myGroup,SWT.NONE);
		hostNameLabel.setText(IStringConstants.HOSTNAME_LABEL);
		hostNameLabel.setLayoutData(new GridData());
		hostName=CommonControls.createTextField(myGroup,1);
			((GridData)hostName.getLayoutData()).widthHint=200;
			hostName.addModifyListener(this);
		
		//blank line
		Label blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
		blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
		
		//uncpath
		Label uncPathLabel=new Label(myGroup,SWT.NONE);
		uncPathLabel.setText(IStringConstants.PATH_LABEL);
		uncPathLabel.setLayoutData(new GridData());
		uncPath=CommonControls.createTextField(myGroup,1);
			((GridData)uncPath.getLayoutData()).widthHint=200;
			uncPath.addModifyListener(this);
		
		//blank line
		blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
		blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
		
		//username
		Label userNameLabel=new Label(myGroup,SWT.NONE);
		userNameLabel.setText(IStringConstants.USERNAME_LABEL);
		userNameLabel.setLayoutData(new GridData());
		userName=CommonControls.createTextField(myGroup,1);
			((GridData)userName.getLayoutData()).widthHint=200;
			userName.addModifyListener(this);
			
		blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
		blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
		
		//password
		Label passWordLabel=new Label(myGroup,SWT.NONE);
		passWordLabel.setText(DialogResources.getString("ActionConfigurationDialog.PASSWORD_LABEL"));
		passWordLabel.setLayoutData(new GridData());
		passWord=CommonControls.createTextField(myGroup,1);
			((GridData)passWord.getLayoutData()).widthHint=200;
			passWord.setEchoChar('*');
			passWord.addModifyListener(this);
		MenuManagerPlugin.writeTrace(this.getClass().getName(), "Exiting createScriptGroup() in ActionConfigurationDialog", 300, Thread.currentThread());
	}
	
	/**
	 * Prefills the fields from the host passed in. The setText calls fire modifyText before the OK
	 * button exists, and at that point setErrorMessage does nothing.
	 */
	private void initScriptValues(){
		if(host != null){
			hostName.setText(host.getHostName());
			uncPath.setText(host.getUncPath());
			userName.setText(host.getUserName());
			passWord.setText(host.getPassWord());
		}
	}
	
	/**
	 * Builds an info row spanning both columns, then the constraint combo, the reference value
	 * field, and two action combos: one for when the condition is satisfied and one for when it
	 * fails. All of them start enabled until createDialogArea or a selection calls
	 * toggleCondition.
	 */
	private void createInteractiveGroup(Group myGroup){  
        MenuManagerPlugin.writeTrace(this.getClass().getName(), "Entering createInteractiveGroup() in ActionConfigurationDialog", 250, Thread.currentThread());
		//put information label in the condition group
		myGroup.setText(DialogResources.getString("ActionConfigurationDialog.CONDITION_GROUP"));
		Label infoLabel=new Label(myGroup,SWT.NONE);
		infoLabel.setText(DialogResources.getString("ActionConfigurationDialog.CONDITION_GROUP_INFO"));
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		infoLabel.setLayoutData(grid_data);
		
		//blank line
		Label blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
		blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
		
		//create constraint label on the left
		Label constraintLabel=new Label(myGroup,SWT.NONE);
		constraintLabel.setText(DialogResources.getString("ActionConfigurationDialog.CONSTRAINT_LABEL"));
		constraintLabel.setLayoutData(new GridData());

		//create constraint combo on the right
		constraint = new Combo(myGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.widthHint=200;
		constraint.setLayoutData(grid_data);
		
		constraint.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){
				if(constraint.getSelectionIndex()>0)
					toggleCondition(true);
				else
					toggleCondition(false);
				 validatePage();
			}
		});
		
		// Filling the combo after the listener is added does not trigger it, because programmatic
		// select calls do not send selection events.
		fillConstraintCombo();
		
		//blank line
		blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
		blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
		
		//create reference value label on the left
		Label referenceValLabel=new Label(myGroup,SWT.NONE);
		referenceValLabel.setText(DialogResources.getString("ActionConfigurationDialog.REFERENCE_VAL_LAVEL"));
		referenceValLabel.setLayoutData(new GridData());
		
		//create reference value text field on the right
		referenceVal=CommonControls.createTextField(myGroup,1);
			((GridData)referenceVal.getLayoutData()).widthHint=200;
			referenceVal.addModifyListener(this);

		//blank line
		blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
		blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
	
		//create next action label on the left
		Label nextActionLabel=new Label(myGroup,SWT.NONE);
		nextActionLabel.setText(DialogResources.getString("ActionConfigurationDialog.CONDITION_SATISFIED_MSG"));
		nextActionLabel.setLayoutData(new GridData());

		//create remote action combo on the right
		nextAction = new Combo(myGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.widthHint=200;
		nextAction.setLayoutData(grid_data);

		nextAction.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){
                validatePage();
			}
		});
		
		nextAction.addMouseTrackListener(new MouseTrackAdapter(){
			public void mouseHover(MouseEvent e){
				nextAction.setToolTipText(nextAction.getItem(nextAction.getSelectionIndex()));
			}
		});
		
		// Filled from the same list as remoteAction, so its labels, its index 0 entry and the map
		// entries are identical.
		fillCombo(nextAction);

		//blank line
		blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
		blankLine=new Label(myGroup,SWT.NONE);
		blankLine.setText("");
		
		//create next action label on the left
		Label nextAction2Label=new Label(myGroup,SWT.NONE);
		nextAction2Label.setText(DialogResources.getString("ActionConfigurationDialog.CONDITION_FAILED_MSG"));
		nextAction2Label.setLayoutData(new GridData());

		//create remote action combo on the right
		nextAction2 = new Combo(myGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.widthHint=200;
		nextAction2.setLayoutData(grid_data);
		
		nextAction2.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){
                validatePage();
			}
		});
		
		nextAction2.addMouseTrackListener(new MouseTrackAdapter(){
			public void mouseHover(MouseEvent e){
				nextAction2.setToolTipText(nextAction2.getItem(nextAction2.getSelectionIndex()));
			}
		});
		
		fillCombo(nextAction2);
        MenuManagerPlugin.writeTrace(this.getClass().getName(), "Exiting createInteractiveGroup() in ActionConfigurationDialog", 250, Thread.currentThread());
	}
		
	/**
	 * Runs only for a container that already has an id. In that case getCondition must not return
	 * null. Child ids are matched into the two next-action combos and their indices saved for
	 * okPressed.
	 */
	private void initInteractiveValues(){
        MenuManagerPlugin.writeTrace(this.getClass().getName(), "Entering initInteractiveValues() in ActionConfigurationDialog", 300, Thread.currentThread());
		if(container.getId()!= null){
			Condition condition=container.getCondition();
			
			if(condition.constraint!=0)
				toggleCondition(true);
			else
				toggleCondition(false);
			
			// Both reading and saving use the constraint index directly as the combo position.
			constraint.select(condition.constraint);
			
			if(condition.reference_value!=null)
				referenceVal.setText(Integer.toString(condition.reference_value.intValue()));
		
			if(container.getChild1()!=null){
				int next=setSelection(nextAction,container.getChild1().getId());
				original_next=next;
			}
			
			if(container.getChild2()!=null){
				int next=setSelection(nextAction2,container.getChild2().getId());
				original_next2=next;
			}
		}
        MenuManagerPlugin.writeTrace(this.getClass().getName(), "Exiting initInteractiveValues() in ActionConfigurationDialog", 300, Thread.currentThread());
	}
	
	/**
	 * Selects the item whose label matches the id's "name[filename]" and returns its index. It
	 * returns 0 without changing the selection when the id is unknown or its label is not in the
	 * combo. The parameter named nextAction shadows the field of that name and is also used with
	 * remoteAction.
	 */
	private int setSelection(Combo nextAction,String string){
		
		ActionItem item=(ActionItem)(MenuManagerPlugin.getInterface().getIdToActionMap().get(string));
		
		if(item!=null){
			String s= new StringBuffer(String.valueOf(item.name)).append("[").append(item.filename).append(
			"]").toString();		
				for(int i = 0; i < nextAction.getItemCount(); i++){
					if(nextAction.getItem(i).equals(s)){
						nextAction.select(i);
					return i;
					}
				}
		}		
		return 0;
	}
	
	public String getActionId(){
		return actionId;
	}
	
	public Host getHost(){
		return host;
	}
	
	protected Control createContents(Composite parent) {
		Control control=super.createContents(parent);
		//OK stays disabled until the page has been validated
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		return control;
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, showing only that message. For
	 * example, type 2 with both host name and path empty reports only the host name message.
	 * Reaching setErrorMessage(null) is what enables OK.
	 */
	public void validatePage(){
		
		if(remoteAction.getSelectionIndex()!=0){
			if((type==1)&&(constraint.getSelectionIndex()!=0)){
				// The empty check comes first because IsNumbers accepts an empty string.
				if(referenceVal.getText().equals("")){
					setErrorMessage(DialogResources.getString("ActionConfigurationDialog.REF_VAL_VALIDATION_MSG1"));
					return;
				}
				if(!IsNumbers()){
					setErrorMessage(DialogResources.getString("ActionConfigurationDialog.REF_VAL_VALIDATION_MSG2"));
					return;
				}
			}
			if(type==2){
				if(hostName.getText().equals("")){
					setErrorMessage(DialogResources.getString("ActionConfigurationDialog.HOSTNAME_VALIDATION_MSG"));
					return;
				}
				if(uncPath.getText().equals("")){
					setErrorMessage(DialogResources.getString("ActionConfigurationDialog.PATH_VALIDATION_MSG"));
					return;
				}
				if(userName.getText().equals("")){
					setErrorMessage(DialogResources.getString("ActionConfigurationDialog.USERNAME_VALIDATION_MSG"));
					return;
				}
				if(passWord.getText().equals("")){
					setErrorMessage(DialogResources.getString("ActionConfigurationDialog.PASSWORD_VALIDATION_MSG"));					
					return;
				}
			}
			setErrorMessage(null);
		}
		else{
			// For type 1, host is never set by its constructor, so choosing "no action" there
			// always gives this error. For type 2 it is accepted only when an existing host was
			// passed in.
			if((host==null)&&(remoteAction.getSelectionIndex()==0)){
				setErrorMessage(DialogResources.getString("ActionConfigurationDialog.NOACTION_SELECTED_MSG"));
				return;
			}
			setErrorMessage(null);
		}
	}
	
	/**
	 * Accepts only the ASCII digits '0' to '9' (codes 48 to 57), so "-5" and "+5" fail. parseInt
	 * then rejects digit strings beyond int range, such as "3000000000". An empty string returns
	 * true.
	 */
	private boolean IsNumbers() {
		String string=referenceVal.getText();
		for(int i=0;i<string.length();i++)
			if((string.charAt(i)<48)||(string.charAt(i)>57))
				return false;
		try{
			if(string.length()>0)
				Integer.parseInt(string);
		}catch(NumberFormatException e){
			return false;
		}
		return true;
	}
	
	/**
	 * Does nothing for type 2, whose dialog never creates these three widgets.
	 */
	public void toggleCondition(boolean value){
		if(type==1){
			referenceVal.setEnabled(value);
			nextAction.setEnabled(value);
			nextAction2.setEnabled(value);
		}
	}
		
	protected void okPressed() {
        MenuManagerPlugin.writeTrace(this.getClass().getName(), "Entering okPressed() in ActionConfigurationDialog", 250, Thread.currentThread());
		// "No action" clears the result. For type 1, the container loses its id and both children
		// and gets an empty condition; for type 2, getHost will return null.
		if(remoteAction.getSelectionIndex()==0){
			actionId=null;
			if(type==1){
				container.setId(null);
				container.setChild1(null);
				container.setChild2(null);
				container.setCondition(new Condition(0,null));
			}
			else
				host=null;
			super.okPressed();
			return;
		}
		else{		
			actionId=(String)map.get(remoteAction.getText());
			if(type==1){
			    Integer ref_value=null;
			    if(!referenceVal.getText().equals(""))
			    	ref_value=Integer.valueOf(referenceVal.getText());
			    container.setId(actionId);
			    container.setCondition(new Condition(constraint.getSelectionIndex(),ref_value));
				// A new child is made only for a real choice that differs from the one loaded. For
				// example, if the child was loaded at index 3 and the combo still shows 3, the
				// existing child object is kept; if the user picks 5, a fresh ActionObject with an
				// empty condition replaces it.
				if((nextAction.getSelectionIndex()!=0)&&(nextAction.getSelectionIndex()!=original_next)){
					ActionObject child1=new ActionObject();
					child1.setId((String)map.get(nextAction.getText()));
					child1.setCondition(new Condition(0,null));
					// The first child is marked as the success branch and the second as the
					// failure branch, matching the satisfied and failed labels on the two combos.
					child1.setSuccess(true);
					child1.setParent(this.container);
					container.setChild1(child1);
			    }
				else if(nextAction.getSelectionIndex()==0){
					container.setChild1(null);
			    }
							
				if((nextAction2.getSelectionIndex()!=0)&&(nextAction2.getSelectionIndex()!=original_next2)){
					ActionObject child2=new ActionObject();
					child2.setId((String)map.get(nextAction2.getText()));
					child2.setCondition(new Condition(0,null));
					child2.setSuccess(false);
					child2.setParent(this.container);
					container.setChild2(child2);
			    }
				else if(nextAction2.getSelectionIndex()==0){
					container.setChild2(null);
				}
			}
			else
				host=new Host(hostName.getText(),uncPath.getText(),userName.getText(),passWord.getText());
		}
		MenuManagerPlugin.writeTrace(this.getClass().getName(), "Exiting okPressed() in ActionConfigurationDialog", 250, Thread.currentThread());
		super.okPressed();
	}
	
    /**
     * Registered on the reference value field and all four host fields.
     */
    public void modifyText(ModifyEvent e) {
    	// Validation reruns on every edit of the field, whatever its length.
    	validatePage();
    }
    
    /**
     * getButton returns null until the button bar is created, which happens after
     * createDialogArea. Calls made before then, such as those fired by setText during init, are
     * dropped entirely, including the message. Afterwards, OK is enabled exactly when the message
     * is null.
     */
    public void setErrorMessage(String newErrorMessage){
    	if(getButton(IDialogConstants.OK_ID)!=null){
    		getButton(IDialogConstants.OK_ID).setEnabled(newErrorMessage==null);
    		super.setErrorMessage(newErrorMessage);
    	}
    }
}
