/*
 * Collects a group name, a queue threshold, a queue maximum depth and a list of endpoints for a
 * WODM endpoint group, and reports whether the input is complete enough to finish. createControl
 * builds every widget and wires them up: the name field and both spinners re-validate on each
 * change, and the table and the three buttons send their selection events to handleEvent.
 * handleEvent opens NewWODMEndpointDialog to add or edit a row, removes rows, and then
 * re-validates. The table rows are the only store of endpoints, and getEndpointsInfo reads them
 * back. The getters and setters use the widget fields, so they work only after createControl has
 * run.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.util.EndpointsInfo;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for defining a WODM endpoint group and its endpoints.
 */
public class NewTPFWODMEndpointDefinitionWizardPage extends WizardPage implements Listener
{
   /**
    * default on screen message for the page
    */
   private String defaultMsg = WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.page.default.msg");


   /**
    * isPageComplete accepts this text only if it is 1 to 255 characters long and its first
    * character is a letter, digit or underscore; later characters may also be spaces. For example,
    * "my group" passes and " group" fails. The getter trims the text, but validation does not, so
    * "abc " passes and is returned as "abc".
    */
   private Text groupNameTextField;
   private Spinner qThresholdSpinner;
   private Spinner qMaxDepthSpinner;
   /**
    * Holds one row per endpoint, with destination, start socket, max socket and proc IDs in
    * columns 0 to 3. getEndpointsInfo and the edit dialog read the cells by these indexes.
    */
   private Table endpointsTable;

   /**
    * Edit is enabled only when exactly one row is selected, and Remove when at least one row is
    * selected.
    */
   private Button newButton;
   private Button editButton;
   private Button removeButton;

   /**
   * @param pageName
   */
   protected NewTPFWODMEndpointDefinitionWizardPage(String pageName)
   {
      //constructor with default title and image
      this(pageName, WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.page.title"), null);
   }

   /**
    * @param pageName
    * @param title
    * @param titleImage
    */
    public NewTPFWODMEndpointDefinitionWizardPage(String pageName, String title, ImageDescriptor titleImage)
    {
       super(pageName, title, titleImage);
    }

   /**
    * @see org.eclipse.jface.wizard.IWizardPage#createControl(org.eclipse.swt.widgets.Composite)
    */
   public void createControl(Composite parent)
   {
       // create scrollable composite
       Composite scrollComp = CommonControls.createScrollableComposite(parent);

       // GRID: create main container based on parent and using 4 columns 
       Composite mainComp = CommonControls.createComposite(scrollComp, 4);

       // CLL: create group name prompt label 
       CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.ept.groupName"));

       // CLL: create group name entry field for user 
       groupNameTextField = CommonControls.createTextField(mainComp, 3);
      // re-validate the page whenever the group name changes 
       groupNameTextField.addModifyListener
       (
          new ModifyListener()
          {
             public void modifyText(ModifyEvent event)
             {
                // isPageComplete also sets or clears the page error message, so this call
                // refreshes both the message and the Finish state.
                setPageComplete(isPageComplete());
             }
          }
       );
       
       CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.ept.qThreshold"), 1);
       // Both spinners allow 1 to 65535 and start at 1. Equal starting values pass the check that
       // the threshold is not above the maximum depth.
       qThresholdSpinner = new Spinner(mainComp, SWT.BORDER);
       qThresholdSpinner.setLayout(new GridLayout());
       GridData gd = new GridData();
       gd.horizontalSpan = 3;
       qThresholdSpinner.setLayoutData(gd);
       qThresholdSpinner.setIncrement(1);
       qThresholdSpinner.setMinimum(1);
       qThresholdSpinner.setMaximum(65535);
       qThresholdSpinner.setSelection(1);
       qThresholdSpinner.setEnabled(true);
       qThresholdSpinner.addModifyListener(new ModifyListener()
       {
          public void modifyText(ModifyEvent event)
          {
             // Re-validating on every change means that raising the threshold above the maximum
             // depth shows the error at once.
             updateEnabledState();
          }
       });
       
       CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.ept.qMaxDepth"), 1);
       qMaxDepthSpinner = new Spinner(mainComp, SWT.BORDER);
       qMaxDepthSpinner.setLayout(new GridLayout());
       gd = new GridData();
       gd.horizontalSpan = 3;
       qMaxDepthSpinner.setLayoutData(gd);
       qMaxDepthSpinner.setIncrement(1);
       qMaxDepthSpinner.setMinimum(1);
       qMaxDepthSpinner.setMaximum(65535);
       qMaxDepthSpinner.setSelection(1);
       qMaxDepthSpinner.setEnabled(true);
       qMaxDepthSpinner.addModifyListener(new ModifyListener()
       {
          public void modifyText(ModifyEvent event)
          {
             updateEnabledState();
          }
       });

       Group endpointsGroup = CommonControls.createGroup(mainComp, WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.ept.endpoints"), 2, 3);
       Composite main = CommonControls.createComposite(endpointsGroup, 2);
       
       endpointsTable = CommonControls.createTable(
        		       main,
        		       6);
       // A vertical span of 4 puts the table beside the button column, which spans 3 rows, and
       // FILL_BOTH lets the table take the remaining space.
       gd = new GridData(GridData.FILL_BOTH);
       gd.verticalSpan = 4;
       endpointsTable.setLayoutData(gd);
              
       // Table selection goes to handleEvent, which enables or disables Edit and Remove.
       endpointsTable.addListener(SWT.Selection, this);
       
       // create the columns of the endpoints table
       CommonControls.createTableColumn(
    		   endpointsTable,  
               WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.ept.destination"),
               100); 
       
       CommonControls.createTableColumn(
    		   endpointsTable,  
               WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.ept.startSocket"),
               80);    
       
       CommonControls.createTableColumn(
    		   endpointsTable,  
               WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.ept.maxSocket"),
               80); 
       
       CommonControls.createTableColumn(
    		   endpointsTable,  
               WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.ept.tpfprocs"),
               100); 

       Composite buttonComposite = CommonControls.createComposite(main, 1);
       // The cast works only because createComposite gives the composite GridData layout data.
       // Turning off horizontal grabbing keeps the button column narrow so the table gets the
       // extra width.
       GridData buttonCompositeLayout = (GridData)buttonComposite.getLayoutData();
       buttonCompositeLayout.grabExcessHorizontalSpace = false;
       buttonCompositeLayout.verticalSpan = 3;

       newButton = CommonControls.createPushButton(
           buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.addButton"), true);
       newButton.addListener(SWT.Selection, this);

       editButton = CommonControls.createPushButton(
           buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.editButton"), true);
       editButton.addListener(SWT.Selection, this);
       // No row is selected yet, so Edit and Remove start disabled.
       editButton.setEnabled(false);

       removeButton = CommonControls.createPushButton(
           buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.removeButton"), true);
       removeButton.addListener(SWT.Selection, this);
       removeButton.setEnabled(false);

       // The hint is the preferred width of the widest button, but at least 50. For example,
       // buttons 40, 60 and 70 wide give a hint of 70, and the table's minimum width becomes 210.
       int minimumWidthHint = Math.max(50, newButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
       minimumWidthHint = Math.max(minimumWidthHint,  editButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
       minimumWidthHint = Math.max(minimumWidthHint,  removeButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);

       // set minimum width to accommodate the buttons
       ((GridData)endpointsTable.getLayoutData()).minimumWidth = minimumWidthHint * 3;
       ((GridData)endpointsTable.getLayoutData()).minimumHeight =  endpointsTable.getItemHeight() * 10;
      
       // Validating once here makes the empty page show its error and stay incomplete until a
       // valid name and at least one endpoint are given.
       updateEnabledState();

       // set the message to the given value
       this.setMessage(defaultMsg);
       
       // set control to point at the main composite
       this.setControl(mainComp);

       // display context sensitive help
       PlatformUI.getWorkbench().getHelpSystem().setHelp(
                       mainComp,
                       Resources.getHelpResourceString("newwodmendptdef")); //$NON-NLS-1$
   }

   /**
    * Called when user edits values or makes a selection from the widgets 
    * on the page.   
    */
   private void updateEnabledState()
   {
      setPageComplete(isPageComplete());
   }
   
   public String getWODMEndpointGroupName() {
      return groupNameTextField.getText().trim();
   }
   
   public void setWODMEndpointGroupName(String groupName) {
      groupNameTextField.setText(groupName);
   }
   
   public String getQThresholdValue() {
       // Returns the spinner's displayed text, such as "5", not its integer selection.
       return qThresholdSpinner.getText().trim();
    }
    
    public void setQThresholdValue(String value) {
       // A non-numeric value throws NumberFormatException. SWT adjusts a value outside 1 to 65535
       // to fit within that range.
       qThresholdSpinner.setSelection(Integer.parseInt(value));
    }
    
    public String getQMaxDepthValue() {
        return qMaxDepthSpinner.getText().trim();
     }
     
     public void setQMaxDepthValue(String value) {
    	 qMaxDepthSpinner.setSelection(Integer.parseInt(value));
     }
     
     /**
      * Appends a row at the end of the table without validating it.
      */
     public void createTableItem(String dest, String startSocket, String maxSocketValue, String tpfProcId) {
    	 TableItem ti = new TableItem (endpointsTable, SWT.NONE);
    	 ti.setText (new String[] {dest, startSocket, maxSocketValue, tpfProcId});
    	 endpointsTable.redraw();
     }
     
     /**
      * Builds a new vector in table order with one EndpointsInfo per row. An empty table yields an
      * empty vector, never null.
      */
     public Vector<EndpointsInfo> getEndpointsInfo() {
    	 Vector<EndpointsInfo> result = new Vector<EndpointsInfo>();
    	 TableItem[] items = endpointsTable.getItems();
    	 if (items != null && items.length > 0) {
    		 for (int i = 0; i < items.length; i++) {    			 
    			 TableItem curItem = items[i];
    			 if (curItem != null) {
    				 result.add(new EndpointsInfo(curItem.getText(0), curItem.getText(1), curItem.getText(2), curItem.getText(3)));
    			 }
    		 }
    		 return result;
    	 } else {
    		 return result;
    	 }
     }
     
     /**
      * Checks run in a fixed order: the name, then the threshold against the maximum depth, then
      * the endpoint count. The first failure sets its message and returns false, and later checks
      * are skipped. Only when all checks pass is the error cleared and true returned.
      */
     public boolean isPageComplete() 
     {
        if ( (groupNameTextField != null) && (groupNameTextField.getText().length() != 0)
              && (groupNameTextField.getText().length() <= 255)
              && groupNameTextField.getText().matches("[a-zA-Z0-9_]+[a-zA-Z0-9_ ]*") ) {
           String qThresh = getQThresholdValue();
           String qMax = getQMaxDepthValue();
           if (qThresh != null && qMax != null) {
           	try {
           		// If either value cannot be parsed, the catch below skips the comparison. For
           		// example, a threshold of 10 and a maximum of 5 report TPFVAL1187, while 5 and 5
           		// pass.
           		int qThreshInt = Integer.parseInt(qThresh);
           		int qMaxInt = Integer.parseInt(qMax);
           		if (qThreshInt > qMaxInt) {
           			SystemMessage msg;
                       msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1187");
                       setErrorMessage(msg.getLevelOneText());
                       return false;
           		}
           	} catch (Exception e) {
           		// ignore values that cannot be parsed
           	}
           }
           // Before the table exists this check is skipped. After that, an empty table keeps the
           // page incomplete.
           if (endpointsTable != null && endpointsTable.getItemCount() < 1) {
           	SystemMessage msg;
               msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1158");
               setErrorMessage(msg.getLevelOneText());
               return false;
           }
           setErrorMessage(null);
           return true;
        }
        SystemMessage msg;
        msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1155");
        setErrorMessage(msg.getLevelOneText());
        return false;
     }
     
     /**
      * Event listener
      *
      * @param e the events generated by SWT.
      */
      @Override
      public void handleEvent(Event e)
      {
   
         // Events without a source widget cannot be matched to a control, so they are ignored.
         if ((e == null) || (e.widget == null))
         {
            return;

         }

         if (endpointsTable == e.widget)
         {
     		// Counts the selection at the moment of the event, so changing the selection with
     		// Ctrl-click keeps both buttons current.
     		editButton.setEnabled(endpointsTable.getSelectionCount() == 1);
     		removeButton.setEnabled(endpointsTable.getSelectionCount() > 0);
         }
         else if (newButton == e.widget)
         {
     		// The dialog is modal; open returns only after the user confirms or cancels.
     		NewWODMEndpointDialog d = new NewWODMEndpointDialog(newButton.getShell());
     		// Cancel leaves the table unchanged.
     		if (d.open() == Window.OK)
     		{
                // The new endpoint is added as the last row.
                TableItem ti = new TableItem (endpointsTable, SWT.NONE);
   	    		ti.setText (new String[] {d.getDestination(), d.getStartSocketValue(), d.getMaxSocketValue(), d.getTPFProcIDs()});
   	    		endpointsTable.redraw();
     		}
         }
      	else if (editButton == e.widget)
      	{
      		TableItem[] tis = endpointsTable.getSelection();
      		
        	if (tis != null && tis.length > 0) 
        	{
        		// Edit is enabled only for a single selected row, so the first selected row is
        		// that row.
        		TableItem ti = tis[0];
        		if (ti != null)
        		{
 	        		// An empty socket cell defaults to 1. Cell text that is not a number throws
 	        		// NumberFormatException here, before the dialog opens.
 	        		int startSocket = "".equals(ti.getText(1)) ? 1 : Integer.parseInt(ti.getText(1));
 	        		int maxSocket = "".equals(ti.getText(2)) ? 1: Integer.parseInt(ti.getText(2));
 	        		NewWODMEndpointDialog d = new NewWODMEndpointDialog(editButton.getShell(), ti.getText(0), startSocket, maxSocket, ti.getText(3), true);
 		    		if (d.open() == Window.OK)
 		    		{
 		        		// Overwrites the same row, so the endpoint keeps its position in the
 		        		// table.
 		        		ti.setText (new String[] {d.getDestination(), d.getStartSocketValue(), d.getMaxSocketValue(), d.getTPFProcIDs()});
 		        		endpointsTable.redraw();
 		    		} 			
        		}
        	}
         }
      	else if (removeButton == e.widget)
      	{
      		// Removes all selected rows in one call using their indexes.
      		int[] selectionIndices = endpointsTable.getSelectionIndices();
      		endpointsTable.remove(selectionIndices);
      		// The removed rows were the whole selection, so nothing remains selected and both
      		// buttons are disabled.
      		editButton.setEnabled(false);
      		removeButton.setEnabled(false);
      		endpointsTable.setSelection(-1);
      	}
      	// Re-validating after every event means that adding the first endpoint or removing the
      	// last one updates the page's completeness and error message.
      	updateEnabledState();
      }
}
