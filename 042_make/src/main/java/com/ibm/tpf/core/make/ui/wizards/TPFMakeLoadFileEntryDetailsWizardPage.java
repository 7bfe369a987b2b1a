/*
 * Wizard page that edits the main attributes of a load file entry. It uses five text fields for
 * the paths, permission, owner and group; three combos with fixed choices for data type, system
 * allocation and load indicator; and funcSwitch and sidCode text fields. createControl builds the
 * widgets with the page as their Modify listener, fills the combos with their choices and
 * defaults, and then prefills everything from the entry given to the constructor. Each edit reruns
 * isPageComplete, which, while validation is on, requires five of the fields to be non-empty and
 * shows a plugin message for the first empty one. Next goes to the custom user fields page, and
 * Back goes to the input selection page outside edit mode.
 */
package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class TPFMakeLoadFileEntryDetailsWizardPage extends WizardPage 
implements Listener
{
	
	private Text sourcePathText;
	private Text targetPathText;
	private Text permissionText;
	private Text ownerText;
	private Text groupText;
	private Combo dataTypeCombo;
	private Combo sysAllocCombo;
	private Text funcSwitchText;
	private Combo loadIndicator;
	private Text sidCodeText;
	
	/**
	 * Supplies the initial values; when it is null, the text fields stay empty and each combo
	 * keeps its first choice.
	 */
	private TPFMakeLoadFileEntry fileEntry = null;
	
	// flag to indicate whether or not this page validates user input
	private boolean validate = true;

	public TPFMakeLoadFileEntryDetailsWizardPage( String pageName, TPFMakeLoadFileEntry fileEntry )
	{
		super( pageName );
		
		this.fileEntry = fileEntry;
	}
	

	public void createControl( Composite parent )
	{
	  setTitle( TPFMakeResouces.getString( "AddLoadFileEntry.record.description.page.title" ) ); //$NON-NLS-1$
	  setMessage( TPFMakeResouces.getString( "AddLoadFileEntry.record.description.page.prompt" ) ); //$NON-NLS-1$
	  
	  Composite comp = CommonControls.createComposite( parent, 2 );

	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.Source.Path.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  sourcePathText = CommonControls.createTextField( comp, 1 );
	  sourcePathText.addListener( SWT.Modify, this );
	  
	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.Target.Path.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  targetPathText = CommonControls.createTextField( comp, 1 );
	  targetPathText.addListener( SWT.Modify, this );
	  
	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.Permission.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  permissionText = CommonControls.createTextField( comp, 1 );
	  permissionText.addListener( SWT.Modify, this );
	  
	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.Owner.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  ownerText = CommonControls.createTextField( comp, 1 );
	  ownerText.addListener( SWT.Modify, this );
	  
	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.Group.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  groupText = CommonControls.createTextField( comp, 1 );
	  groupText.addListener( SWT.Modify, this );
	  
	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.Source.Data.Type.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  dataTypeCombo = CommonControls.createCombo( comp, true );
	  dataTypeCombo.addListener( SWT.Modify, this );
	  
	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.System.Allocation.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  sysAllocCombo = CommonControls.createCombo( comp, true );
	  sysAllocCombo.addListener( SWT.Modify, this );
	  
	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.Function.Switch.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  funcSwitchText = CommonControls.createTextField( comp, 1 );
	  funcSwitchText.addListener( SWT.Modify, this );
	  
	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.Load.Indicator.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  loadIndicator = CommonControls.createCombo( comp, true );
	  loadIndicator.addListener( SWT.Modify, this );
	  
	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.Sidcode.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  sidCodeText = CommonControls.createTextField( comp, 1 );
	  sidCodeText.addListener( SWT.Modify, this );
	  
	  // The combos must be filled before init, because init finds the entry's values with indexOf
	  // in their item lists, and an empty list would make every lookup miss.
	  populateSystemAllocationCombo();
	  populateDataTypeCombo();
	  populateLoadCombo();

	  init();
	  
	  setControl( comp );

	  PlatformUI.getWorkbench().getHelpSystem().setHelp( comp, Resources.getHelpResourceString( "addprogram" ) ); //$NON-NLS-1$
	}

	private void init()
	{
		if( fileEntry != null )
		{			
			this.sourcePathText.setText(this.fileEntry.getSourcePath());
			this.targetPathText.setText(this.fileEntry.getTargetPath());
			this.permissionText.setText(this.fileEntry.getPermission());
			this.ownerText.setText(this.fileEntry.getOwner());
			this.groupText.setText(this.fileEntry.getGroup());
			
			// initialize the data type combo
			int idx = dataTypeCombo.indexOf( this.fileEntry.getSourceFileDataType() );
			// indexOf matches exact text and returns -1 on a miss, so an entry data type of "text"
			// does not find "TEXT" and the combo keeps the BINARY default chosen while populating.
			if( idx >= 0 )
			{
				dataTypeCombo.select( idx );
			}
			
			// initialize the system allocation indicator combo
			idx = sysAllocCombo.indexOf( this.fileEntry.getSystemAllocation() );
			if( idx >= 0 )
			{
				sysAllocCombo.select( idx );
			}
			
			// initialize the load indicator combo
			idx = loadIndicator.indexOf( this.fileEntry.getLoadIndicator() );
			if( idx >= 0 )
			{
				loadIndicator.select( idx );
			}
			
			this.funcSwitchText.setText(this.fileEntry.getFunctionSwitch());
			this.sidCodeText.setText(this.fileEntry.getSidCode());
		}
	}
	
	private void populateSystemAllocationCombo()
	{
		sysAllocCombo.add( "ALL" );
		sysAllocCombo.add( "BSS" );
		sysAllocCombo.add( "EXC" );
		// Selecting index 0 makes ALL the value shown until init or the user picks another.
		sysAllocCombo.select(0);
	}
	
	private void populateDataTypeCombo()
	{
		dataTypeCombo.add( "BINARY" ); 
		dataTypeCombo.add( "TEXT" );
		dataTypeCombo.add( "ONLINE" );
		// BINARY becomes the shown default, for the same reason as in the allocation combo.
		dataTypeCombo.select(0);
	}

	private void populateLoadCombo()
	{
		loadIndicator.add( "LOAD" );
		loadIndicator.add( "TLDR" );
		loadIndicator.add( "OLDR" );
		loadIndicator.add( "NOLOAD" );
		// LOAD becomes the shown default, so getLoadIndicator returns it when the entry supplies
		// no matching value.
		loadIndicator.select(0);
	}


	public void handleEvent( Event event )
	{
		// Only SWT.Modify is acted on; every other event type is ignored.
		switch( event.type )
		{
	      case SWT.Modify:
	        handleModify( event );
	        break;
	    }
	}

	private void handleModify( Event event )
	{
		// Recomputing on every edit keeps the wizard buttons and the error text in step with the
		// fields as the user types.
		setPageComplete( isPageComplete() );
	}
	
	public boolean isPageComplete()
	{
		SystemMessage msg = null;
		if (validate) {
			// The checks run in this order and stop at the first empty field. With a source path
			// set but the target path and function switch both empty, only TPFC5711 is shown.
			// Permission, owner, group, data type and sidCode are never checked, and text of only
			// spaces passes because nothing is trimmed.
			if( getSourcePath() == null || getSourcePath().length() == 0 )
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage( "TPFC5710" ); //$NON-NLS-1$
			}
			else if( getTargetPath() == null || getTargetPath().length() == 0 )
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage( "TPFC5711" ); //$NON-NLS-1$
			}
			else if( getSystemAllocation() == null || getSystemAllocation().length() == 0 )
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage( "TPFC5712" ); //$NON-NLS-1$
			}
			else if( getFuncSwitch() == null || getFuncSwitch().length() == 0 )
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage( "TPFC5713" ); //$NON-NLS-1$
			}
			else if( getLoadIndicator() == null || getLoadIndicator().length() == 0 )
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage( "TPFC5714" ); //$NON-NLS-1$
			}
			if( msg == null )
			{
				// Clearing the error once the fields pass removes a message left by an earlier
				// failed check.
				setErrorMessage( null );
			}
			else
			{
				this.setErrorMessage( msg.getLevelOneText() );
			}
		}
	    
		if( msg == null )
		{
			return true;
		}
	    return false;
	}

	public String getSourcePath()
	{
		// Returns the raw widget text; this and the other getters need createControl to have run
		// first.
		return sourcePathText.getText();
	}
	
	public String getTargetPath()
	{
		return targetPathText.getText();
	}
	
	public String getPermission()
	{
		return permissionText.getText();
	}
	
	public String getOwner()
	{
		return ownerText.getText();
	}
	
	public String getGroup()
	{
		return groupText.getText();
	}
	
	public String getDataType()
	{
		return (dataTypeCombo.getText());
	}

	public String getSystemAllocation()
	{
		return (sysAllocCombo.getText());
	}
	
	public String getFuncSwitch()
	{
		return funcSwitchText.getText();
	}
	
	public String getLoadIndicator()
	{
		return (loadIndicator.getText());
	}
	
	public String getSidCode() {
		return sidCodeText.getText();
	}

	public IWizardPage getNextPage()
	{
		// The cast ties this page to AddTPFMakeLoadFileEntryWizard, and Next always goes to that
		// wizard's custom user fields page.
		return ((AddTPFMakeLoadFileEntryWizard)this.getWizard()).getCustomUserFieldsPage();
	}
	
	public IWizardPage getPreviousPage()
	{
		AddTPFMakeLoadFileEntryWizard aWizard = (AddTPFMakeLoadFileEntryWizard)this.getWizard();
		// was this wizard launched in edit mode?
		if (aWizard.isInEditMode()) {
			return null;
		}
		return aWizard.getInputSelectionPage();
	}
	
	/**
	 * With validation off, isPageComplete returns true without checking any field and neither sets
	 * nor clears the error message.
	 */
	public void setValidate(boolean enable) {
		validate = enable;
	}
}
