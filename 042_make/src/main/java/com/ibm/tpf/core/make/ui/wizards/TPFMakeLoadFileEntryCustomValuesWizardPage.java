/*
 * Wizard page that collects four free-form custom values for a load file entry, each in its own
 * labeled text field, and prefills them from the given entry when it is not null. createControl
 * builds the fields, calls init to copy the entry's user values in, and then attaches the page's
 * help context. The page reports itself complete, and the wizard reads the untrimmed field text
 * through the four getters.
 */
package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class TPFMakeLoadFileEntryCustomValuesWizardPage extends WizardPage 
implements Listener
{
	private Text customValue1Text;
	private Text customValue2Text;
	private Text customValue3Text;
	private Text customValue4Text;
	
	/**
	 * Supplies the initial values; when it is null, all four fields stay empty.
	 */
	private TPFMakeLoadFileEntry fileEntry = null;
	
	public TPFMakeLoadFileEntryCustomValuesWizardPage( String pageName, TPFMakeLoadFileEntry fileEntry )
	{
		super( pageName );
		
		this.fileEntry = fileEntry;
	}
	

	public void createControl( Composite parent )
	{
	  setTitle( TPFMakeResouces.getString( "AddLoadFileEntry.custom.values.description.page.title" ) ); //$NON-NLS-1$
	  setMessage( TPFMakeResouces.getString( "AddLoadFileEntry.custom.values.description.page.prompt" ) ); //$NON-NLS-1$
	  
	  // create a Composite to hold all the other widgets for this wizard page
	  Composite comp = CommonControls.createComposite( parent, 2 );

	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.User.1.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  customValue1Text = CommonControls.createTextField( comp, 1 );
	  
	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.User.2.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  customValue2Text = CommonControls.createTextField( comp, 1 );
	  
	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.User.3.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  customValue3Text = CommonControls.createTextField( comp, 1 );
	  
	  CommonControls.createLabel( comp, TPFMakeResouces.getString( "Load.List.File.User.4.Col" ) + ":" ); //$NON-NLS-1$ //$NON-NLS-2$
	  customValue4Text = CommonControls.createTextField( comp, 1 );

	  // init writes straight into the four Text fields, so it has to run after they are created
	  // above.
	  init();
		
	  // Set the composite as the control for this page
	  setControl( comp );

	  // Set the help for this page
	  PlatformUI.getWorkbench().getHelpSystem().setHelp( comp, Resources.getHelpResourceString( "addprogram" ) ); //$NON-NLS-1$
	}

	
	private void init()
	{
		if( fileEntry != null )
		{			
			this.customValue1Text.setText(this.fileEntry.getUserValue1());
			this.customValue2Text.setText(this.fileEntry.getUserValue2());
			this.customValue3Text.setText(this.fileEntry.getUserValue3());
			this.customValue4Text.setText(this.fileEntry.getUserValue4());
		}
	}

	public void handleEvent( Event event )
	{
		// Only SWT.Modify events are acted on; every other event type is ignored.
		switch( event.type )
		{
	      case SWT.Modify:
	        handleModify( event );
	        break;
	    }
	}

	private void handleModify( Event event )
	{
		setPageComplete( isPageComplete() );
	}
	
	public boolean isPageComplete()
	{
		// With msg left null, this returns true, so the page never blocks Next or Finish.
		SystemMessage msg = null;
		if( msg == null )
		{
			return true;
		}
	    return false;
	}

	public String getCustomValue1()
	{
		// Returns the text exactly as typed, without trimming; like the other three getters, it
		// needs createControl to have run first.
		return customValue1Text.getText();
	}
	
	public String getCustomValue2()
	{
		return customValue2Text.getText();
	}
	
	
	public String getCustomValue3()
	{
		return customValue3Text.getText();
	}
	
	
	public String getCustomValue4()
	{
		return customValue4Text.getText();
	}
}
