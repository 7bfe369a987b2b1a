package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * This class is derived from AbstractBuildScriptComposite and holds the
 * LLM_LIBI library interface options.
 * 
 */

public class LLMLIBIComposite extends AbstractBuildScriptComposite implements Listener, IEnabledComposite, ISubstitutableComposite{

	 ////////////////////
    // Member Variables
    ////////////////////

    // Holds build composite object that contains this composite
    private Listener containerListener;
    /**
     * Supplies the starting path for both browse dialogs and decides, through
     * isPreferenceOrProjectComposite, whether verifyPageContents checks anything.
     */
    private IBuildTargetContainer container;
    
    // SubstitutionEngine for substituting variable expressions
    private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();

    //main composite for the visual representation
    private Composite composite;
    
    //transfer vector PDS field
    private Text vectorPDS;
    /**
     * Each array_ field is the flag array given to that field's ItemWithArray. isChanged sets
     * index 0 to Boolean true when the field differs from its last saved value.
     */
    private Object[] array_vectorPDS;
    
    //transfer vector OBJECT field
    private Text vectorObject;
    private Button vectorObjectBrowse;
    private Object[] array_vectorObject;
    
    //output PDS field
    private Text outputPDS;
    private Object[] array_outputPDS;
    
    //interface source field
    private Text interfaceSource;
    private Button interfaceSourceBrowse;
    private Object[] array_interfaceSource;
    
    //these strings contain the most recent valid values saved for verification purposes
    private String last_vectorPDS="";
    private String last_vectorObject="";
    private String last_outputPDS="";
    private String last_interfaceSource="";
    
    //list of all active uicontrols/values. Used for various setters/getters
    private Vector list;
    
    //Id for the llm libi options page
    private String ID;
    
    /**
     * This is static, so every constructor call overwrites it with the same class-name prefix.
     */
    public static String TRACEPREFIX = null;
    private Thread thread = null;
    
    //whether the file name validation should be enabled
    private boolean enableValidator = true;
    
    /**
     * The transfer vector object is lower-cased before it is compared, so these suffixes must stay
     * lower case.
     */
    private static String dotPDS = ".pds"; //$NON-NLS-1$
    private static String dotO = ".o"; //$NON-NLS-1$
    private static String dotObj = ".obj"; //$NON-NLS-1$
  
    ////////////////
    // Constructor
    ////////////////

   /**
    * 
    * @param container - Container that holds this object.
    * @param listener - Listener that wants to know about events within this
    *       composite.
    */
    public LLMLIBIComposite(IBuildTargetContainer container,
                              Listener listener)
    {
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
      thread = Thread.currentThread();
      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                        "entered LLMLIBIComposite(" //$NON-NLS-1$
                                        + "Listener container" //$NON-NLS-1$
                                        + ")", 300, thread);//$NON-NLS-1$
        // Receives Modify events from the two transfer vector fields and any selection event this
        // composite does not handle itself.
        containerListener = listener;
        this.container =container;
        list = new Vector();
        // Fixed page id that getID returns.
        ID = "com.ibm.tpf.target.systems.buildandlinkoptions.llmLibi"; //$NON-NLS-1$
		if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                        "exiting LLMLIBIComposite(" //$NON-NLS-1$
                                        + "Listener container" //$NON-NLS-1$
                                        + ")", 300, thread);//$NON-NLS-1$
    }
    
    /**
     * This method returns the top level composite. 
     */
    public Control createControl (Composite parent) {
       composite  = CommonControls.createComposite(parent);
       composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
       PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("llmlibi"));
       // The group has 4 columns and each row below fills exactly 4: label + text(2) + Browse,
       // label + text(3), label + text(2) + Browse, blank(1) + example(3).
       Group interfaceInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LLMLIBIComposite.Library_Interfaces_9"), 4); //$NON-NLS-1$
       createInterfaceInfoGroup(interfaceInfo);
       // -1 is SWT.DEFAULT, so the composite is sized to its preferred size.
       Point compositeSize = composite.computeSize(SWT.DEFAULT,SWT.DEFAULT,false);
       composite.setSize(compositeSize);
       
       return composite;
    }
   
   /**
    * This method is called to create the UI used to select the pds/member to be used
    *  as the interface source 
    * @param interfaceInfo The group that will contain the interface source controls 
    */
    private void createInterfaceInfoGroup(Group interfaceInfo)
    {
    	//create label
    	GridLayout groupLayout = (GridLayout) interfaceInfo.getLayout();
    	// Unequal columns let the label column shrink to its text instead of taking a quarter of
    	// the width.
    	groupLayout.makeColumnsEqualWidth = false;

    	 CommonControls.createLabel(interfaceInfo,TPFCoreAccessor.getString("LLMLIBIComposite.Library_Interface_Source_10")); //$NON-NLS-1$
    	 
        // create the combo box text
         interfaceSource = CommonControls.createTextField(interfaceInfo,2);
         // add the arrays that identify this field for the apply dialog
         array_interfaceSource = new Object[] {new Boolean(false), null};
         // The name is the key this field is known by in the list from getList. addWithArrayToList
         // also stores the item as the widget's data, which isChanged relies on.
         addWithArrayToList("LLM_LIBI_Text_Interface_Src", interfaceSource, array_interfaceSource); //$NON-NLS-1$
        
         // create the Browse button
         interfaceSourceBrowse = new Button(interfaceInfo, SWT.PUSH);
         interfaceSourceBrowse.setText(TPFCoreAccessor.getString("LLMLIBIComposite.Browse..._11")); //$NON-NLS-1$
         // Both Browse buttons use this composite as listener, and handleSelection tells them
         // apart by event.widget.
         interfaceSourceBrowse.addListener(SWT.Selection, this);
         

         //create label
		 CommonControls.createLabel(interfaceInfo,TPFCoreAccessor.getString("LLMLIBIComposite.Output_PDS_for_Stubs_12")); //$NON-NLS-1$
         
        // create the combo box text
         outputPDS = CommonControls.createTextField(interfaceInfo,3);
         // add the arrays that identify this field for the apply dialog
         array_outputPDS = new Object[] {new Boolean(false), null};
         // This row has no Browse button, so the text spans 3 columns: label 1 + 3 = 4.
         addWithArrayToList("LLM_LIBI_Text_Out_PDS", outputPDS, array_outputPDS); //$NON-NLS-1$

         //create label
 		 CommonControls.createLabel(interfaceInfo,TPFCoreAccessor.getString("LLMLIBIComposite.Transfer_Vector_Object_13")); //$NON-NLS-1$
          
          // create the combo box text
         vectorObject = CommonControls.createTextField(interfaceInfo,2);
          // add the arrays that identify this field for the apply dialog
         array_vectorObject = new Object[] {new Boolean(false), null};
         addWithArrayToList("LLM_LIBI_Text_Vector_Object", vectorObject, array_vectorObject); //$NON-NLS-1$
          
          // create the Browse button
         vectorObjectBrowse = new Button(interfaceInfo, SWT.PUSH);
         vectorObjectBrowse.setText(TPFCoreAccessor.getString("LLMLIBIComposite.Browse..._14")); //$NON-NLS-1$
         vectorObjectBrowse.addListener(SWT.Selection, this);

         //add a blank line
         CommonControls.createLabel(interfaceInfo,"",1); //$NON-NLS-1$

         //create label
 		 CommonControls.createLabel(interfaceInfo,TPFCoreAccessor.getString("LLMLIBIComposite.Transfer_Vector_Object_Example_16"),3); //$NON-NLS-1$

    	 // The nested grid spans all 4 columns and has its own 4 columns (label + text(3)). This
    	 // gives the vector PDS row a 5-pixel top margin and no side margin.
    	 Composite comp = CommonControls.createComposite(interfaceInfo, 4);
         ((GridLayout)comp.getLayout()).marginWidth = 0;
         ((GridLayout)comp.getLayout()).marginTop = 5;
         GridData data = new GridData(GridData.FILL_BOTH);
         data.horizontalSpan = 4;
         comp.setLayoutData(data);
         
         //create label
         CommonControls.createLabel(comp, TPFCoreAccessor.getString("LLMLIBIComposite.Transfer_Vector_PDS_15")); //$NON-NLS-1$
 		 
         // create the combo box text
         vectorPDS = CommonControls.createTextField(comp,3);
          // add the arrays that identify this field for the apply dialog
         array_vectorPDS = new Object[] {new Boolean(false), null};
         addWithArrayToList("LLM_LIBI_Text_Vector_PDS", vectorPDS, array_vectorPDS); //$NON-NLS-1$

         // add listeners

         vectorObject.addListener(SWT.Modify, this);
         // Only these two fields report Modify. Edits to interface source or output PDS are found
         // only when isChanged compares them.
         vectorPDS.addListener(SWT.Modify, this);    
    }
    
   /**
    * This method adds a field and associated boolean to the vector list of items that
    * identify the composite objects.  They are used to enable/disable the menu buttons
    * on the apply dialog. 
    * @param name Name of the field 
    * @param fieldCont Field object 
    * @param array boolean value for this field      
    */
    private void addWithArrayToList(String name,
                                    Object fieldCont,
                                    Object[]array)
    {
    	// fieldCont must be a Widget, or the cast below throws ClassCastException. isChanged reads
    	// the item back through getData and casts it to ItemWithArray.
    	ItemWithArray item = new ItemWithArray(name, fieldCont, array);
    	((Widget)fieldCont).setData(item);
    	list.add(item);
    }
   
   /**
    * This method adds a field to the vector list of items that
    * identify the composite objects.
    * @param name Name of the field 
    * @param fieldCont Field object 
    */
    private void addToList(String name,
                                    Object fieldCont)
    {
  
    	Item item = new Item(name,fieldCont);
      	list.add(item);
    }
   
   /**
    * This method handles events triggered by the controls in this composite.
    * @param event The Event object that has all of the information regarding
    *              the event.
    */
    public void handleEvent(Event event)
    {
    	 switch(event.type)
         {
             case SWT.Selection:
             {
                 handleSelection(event);
                 break;
             }                  
             case SWT.Modify:
             {
            	 // Modify is registered only on these two fields, and only their events are
            	 // forwarded to the container.
            	 if ((event.widget == vectorObject) || (event.widget == vectorPDS))
            		 containerListener.handleEvent(event);
                 break;
             }                 
             default:
                // Do nothing.  Ignore this event.
                break;
         } 
    }
    
   /**
    * This method is called when a control's selection event is triggered.
    * The browse buttons open a remote browse dialog; other events are passed
    * on to the container listener.
    * @param event Event that was triggered.
    */
    private void handleSelection(Event event)
    {
        // Both Browse buttons open the remote browse dialog at the build target path. Other
        // selection events go to the container listener.
        if (event.widget == interfaceSourceBrowse)
        {
        	
        	ConnectionPath pathToPreselect = container.getBuildTargetPath(); 
        	BrowseValidator bvalidator =
                    new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
			BrowseRSEDialog browseDialog = new BrowseRSEDialog(interfaceSource.getShell(),
                    bvalidator);
			browseDialog.setStartingPoint(pathToPreselect, false);
			int result = browseDialog.open();
			// On cancel the text field is left unchanged.
			if (result == Window.OK)
			{
				pathToPreselect = browseDialog.getConnectionPath();
				// interfaceSource has no Modify listener, so filling it from the dialog does not
				// notify the container.
				interfaceSource.setText(pathToPreselect.getAbsoluteName());
			}  
        }
        else if (event.widget == vectorObjectBrowse)
        {
        	
        	ConnectionPath pathToPreselect = container.getBuildTargetPath(); 
        	BrowseValidator bvalidator =
                    new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
			BrowseRSEDialog browseDialog = new BrowseRSEDialog(vectorObject.getShell(),
                    bvalidator);
			browseDialog.setStartingPoint(pathToPreselect, false);
			int result = browseDialog.open();
			if (result == Window.OK)
			{
				pathToPreselect = browseDialog.getConnectionPath();
				// setText fires Modify here, which handleEvent forwards to the container.
				vectorObject.setText(pathToPreselect.getAbsoluteName());
			}  
        }
        else
			containerListener.handleEvent(event);
    }
   
    //=============================================================================
    // Update the last value controls.
    //                 
    // @see BuildScriptComposite#saveToLastValues()
    //=============================================================================
    public void saveToLastValues()
    {
    	//just grab the values
    	last_vectorPDS=vectorPDS.getText();
    	last_vectorObject=vectorObject.getText();
    	last_outputPDS=outputPDS.getText();
    	last_interfaceSource=interfaceSource.getText();

    }
    
    //==============================================================================
    // Restore the controls from the last saved values.
    //==============================================================================
    public void restoreFromLastValues()
    {
    	// setText fires Modify on the two vector fields, so restoring also notifies the container.
    	vectorPDS.setText(last_vectorPDS);
    	vectorObject.setText(last_vectorObject);
    	outputPDS.setText(last_outputPDS);
    	interfaceSource.setText(last_interfaceSource);
    }
    
   /**
    * Determine if any of the values of the controls have changed.
    * 
    * If nothing has changed, we return false.
    * 
    * Otherwise, the first call to isChanged will return true, and any 
    * subsequent calls give false.
    *  
    * @see BuildScriptComposite#isChanged()
    */
    public boolean isChanged()
    {
    	// Every field is checked, not just the first that differs, so each changed field gets its
    	// flag. Flags are set to true here but never cleared.
    	boolean changed = false;
      
    	Boolean trueFlag = new Boolean(true);

    	  // check vectorPDS
          if (!(last_vectorPDS.equals(vectorPDS.getText())))
          {
              Object[] array =((ItemWithArray)vectorPDS.getData()).getObjArray();
              array[0] = trueFlag;
              changed = true;
          }

        
    	  // check vectorObject
          if (!(last_vectorObject.equals(vectorObject.getText())))
          {
              Object[] array =((ItemWithArray)vectorObject.getData()).getObjArray();
              array[0] = trueFlag;
              changed = true;
          }

    	  // check outputPDS
          if (!(last_outputPDS.equals(outputPDS.getText())))
          {
              Object[] array =((ItemWithArray)outputPDS.getData()).getObjArray();
              array[0] = trueFlag;
              changed = true;
          }

    	  // check interfaceSource
          if (!(last_interfaceSource.equals(interfaceSource.getText())))
          {
              Object[] array =((ItemWithArray)interfaceSource.getData()).getObjArray();
              array[0] = trueFlag;
              changed = true;
          }

          // if changed was true, update the last value fields
          if (changed)
          {
              // Saving makes a repeat call return false until the user edits again. For example,
              // if vectorPDS changes from "" to "A", the first call returns true and the second
              // returns false.
              saveToLastValues();
              return true;
          }
          else
          {
              return false;
          }
    }

   /**
    * This method is called when the user switched pages and we're losing focus
    * on this page.  Verify that the entries in this composite are valid.
    *  
    * @see BuildScriptComposite#verifyPageContents()
    */
    public SystemMessage verifyPageContents()
    {
    	SystemMessage msg = null;
        // Checks run only outside the preference or project composite, and only while the
        // validator is enabled.
        if (!(container.isPreferenceOrProjectComposite()) && enableValidator()
        		){
        	// An empty or all-blank transfer vector object passes without a message.
        	if (getTransferVectorObject()!=null &&  getTransferVectorObject().trim().length()>0){	          
        		// Lower-casing and trimming means " LIB.OBJ " passes as ".obj", while "lib.txt"
        		// yields message TPFC5039.
        		String tempTransferVectorObject = getTransferVectorObject().toLowerCase().trim();
	            if ( (!tempTransferVectorObject.endsWith(dotPDS)) &&
	                 (!tempTransferVectorObject.endsWith(dotO)) &&
	                 (!tempTransferVectorObject.endsWith(dotObj)) )
	            {
	                msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5039");
	            }   		   
        	}
        }
    	// null means the page is valid.
    	return msg;
    }

    public void validateEnableState() {
        // do nothing
    }


    public String getID()
    {
    	return ID;
    }

    public Vector getList()
    {
       return list;
    }
    
    //===========================================================
    /**
     * @see IEnabledComposite#setEnabled
     */
 	public void setEnabled(boolean enabled) {
 		// Enables or disables every control inside the composite. validateEnableState does
 		// nothing, so enabling adds no extra checks.
 		Util.setEnabledHelper(composite, enabled);
 		if (enabled) {
 			validateEnableState();
 		}
 	}  
    
    //=========================================================
    private void setEnabledHelper(Composite control, boolean enabled) {
   	    Control[] list = control.getChildren();
	    for (int i = 0;i < list.length;i++) {
	        if (list[i] instanceof Composite) {
			    setEnabledHelper((Composite)list[i], enabled);
		    }
	        list[i].setEnabled(enabled);
	    }
	    
   }
   
    
    public String getLibraryInterfaceSource() {
		return interfaceSource.getText();
	}

	public void setLibraryInterfaceSource(String interfaceSource) {
		this.interfaceSource.setText(interfaceSource);
	}
	
	public String getOutputPDSforStubs() {
		return outputPDS.getText();
	}
	
	public void setOutputPDSforStubs(String outputPDS) {
		this.outputPDS.setText(outputPDS);
	}

	public String getTransferVectorObject() {
		return vectorObject.getText();
	}

	public void setTransferVectorObject(String transferVectorObject) {
		this.vectorObject.setText(transferVectorObject);
	}

	public String getTransferVectorPDS() {
		return vectorPDS.getText();
	}
	
	// Implement ISubstitutableComposite
	
    public void substituteVariables(StructuredSelection resource) {
    	// The last values are set to the substituted text, so isChanged does not count the
    	// substitution as a user edit.
    	String result = subEngine.parse(vectorPDS.getText(), resource, null);
    	this.vectorPDS.setText(result);
    	last_vectorPDS = result;
    	result = subEngine.parse(vectorObject.getText(), resource, null);
    	this.vectorObject.setText(result);
    	last_vectorObject = result;
    	result = subEngine.parse(outputPDS.getText(), resource, null);
    	this.outputPDS.setText(result);
    	last_outputPDS = result;
    	result = subEngine.parse(interfaceSource.getText(), resource, null);
    	this.interfaceSource.setText(result);
    	last_interfaceSource = result;

        
    }

	public void setTransferVectorPDS(String transferVectorPDS) {
		this.vectorPDS.setText(transferVectorPDS);
	}

	@Override
	public void loadFromFile(BuildScriptContentObject bldScriptContentObj) {
		// Last values are not updated here, so the next isChanged reports any loaded value that
		// differs from them. The vector setters fire Modify, which reaches the container.
		setLibraryInterfaceSource(bldScriptContentObj.getLSC());
		setOutputPDSforStubs(bldScriptContentObj.getPDSLSC());
		setTransferVectorPDS(bldScriptContentObj.getXPDSLSC());
		setTransferVectorObject(bldScriptContentObj.getOBJLSC());
		
	}
	
	public Text getVectorObject() {
		return vectorObject;
	}

	// sets the text without notifying the container of the modification
	public void updateVectorObj(String s) {
		// Removing the listener keeps this setText's Modify event from reaching the container.
		// Re-adding it restores normal notification.
		vectorObject.removeListener(SWT.Modify,this);
		vectorObject.setText(s);
		vectorObject.addListener(SWT.Modify,this);	
		
	}
	
	/**
	 * Passing false makes verifyPageContents skip the file extension check.
	 */
	public void setEnableValidator(boolean enable){
		enableValidator = enable;
	}
	
	public boolean enableValidator(){
		return enableValidator;
	}
	
}
