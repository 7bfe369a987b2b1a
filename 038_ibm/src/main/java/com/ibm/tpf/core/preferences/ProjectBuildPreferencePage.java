/*
 * Shows the project build settings preference page. The widgets and field validation belong to a
 * ProjectBuildPreferenceComposite, while values are read and written through the
 * PreferencePersistenceManager singleton. The page passes itself to that manager as an
 * IPersistableWithIDArray, exposing the composite's item list and a one-element ID array.
 * createContents sets things up in a fixed order: build the composite, wire persistence, create
 * the controls, load stored values, then record a baseline. OK and Apply save only after the
 * composite reports no error. Restore Defaults reloads from the default manager linked to the
 * preference manager.
 */
package com.ibm.tpf.core.preferences;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.ProjectBuildPreferenceComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * TPF Project Build Settings Preference page.
 */

public class ProjectBuildPreferencePage extends PreferencePage implements 
IWorkbenchPreferencePage,Listener,
IPersistableWithIDArray
{
  /**
   * Created in createContents, so every other method that touches it must run after
   * createContents.
   */
  private ProjectBuildPreferenceComposite projBuild;
  /**
   * This is the same Vector object the composite returned, not a copy; initPersistence fills it
   * in.
   */
  private Vector list;
  /**
   * Holds exactly one entry, the composite's ID, so setID works only for levels 0 and 1.
   */
  private String[] IDArray = null;
  /**
   * Stays null until setID runs and builds it from IDArray.
   */
  private String ID;
  private PreferencePersistenceManager prefManager;
  /**
   * The field is static, so every page constructed overwrites the one value that all instances
   * share.
   */
  public static String TRACEPREFIX = null;
  /**
   * The thread that constructed the page; every trace call passes it along.
   */
  private Thread thread = null;    

  /**
   * Constructor for ProjectBuildPreferencePage.
   */
  public ProjectBuildPreferencePage() 
  {
    TRACEPREFIX = ": " + getClass().getName() + ": ";  
    this.thread = Thread.currentThread();      
  }

  /**
   * Constructor for ProjectBuildPreferencePage.
   */
  public ProjectBuildPreferencePage(String title) 
  {    
	super(title);   
	TRACEPREFIX = ": " + getClass().getName() + ": ";  
	this.thread = Thread.currentThread();      	
  }
  

  public void init(
  IWorkbench workbench)
  {
  }

  protected Control createContents(Composite parent)
  {
  	if (TPFCorePlugin.DEBUG)
  	  {
  	    TPFCorePlugin.writeTrace(this.getClass().getName(),"entered createContents(Composite parent)",300,thread);
  	  }
    
    // The page fills both constructor arguments. It is both the owning PreferencePage and the
    // Listener whose handleEvent clears the error message.
    projBuild = new ProjectBuildPreferenceComposite(this,this);
    // Must follow the composite's creation, because it reads projBuild's list and ID. Must also
    // precede loadValues, which uses prefManager.
    initPersistence();
    Composite contentArea = (Composite)projBuild.createControl(parent);
    loadValues();
    // Runs after loadValues so that the composite's baseline reflects the loaded values rather
    // than the widgets' initial state.
    projBuild.saveToLastValues();
  	if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"exiting createContents(Composite parent)",300,thread);
	  }    
    // Applies the dialog font to the finished content area, which reaches every widget the
    // composite created.
    Dialog.applyDialogFont(contentArea);

    return contentArea;
  }

  private void initPersistence()
  {
  	if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"entered initPersistence ()",300,thread);
	  }  

    list = projBuild.getList(); 
    
    // Has a single slot. A setID call with level 2 would read index 1 and throw
    // ArrayIndexOutOfBoundsException.
    IDArray = new String[1];
    IDArray[0] = new String(projBuild.getID());
    
    prefManager= PreferencePersistenceManager.getInstance();
    
    DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();

    // Links the default manager to the preference manager; performDefaults relies on this link
    // through loadLinkValue.
    prefManager.setLink(defaultManager);
    
  	if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"exiting initPersistence ()",300,thread);
	  }  

  }
  
  /**
   * This code loads the data either from the preference store,
   * or from the default settings
   */
  private void loadValues()
  {
  	if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"entered loadValues()",300,thread);
	  }
	  
    // Passes the page itself, so the manager reaches the widgets through getList and getIDArray.
    // validateEnableState then refreshes the dependent widgets for the loaded values.
    prefManager.load(this);

    projBuild.validateEnableState();
    
    if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"exiting loadValues()",300,thread);
	  }
  }

  protected void performApply()
  {
  	if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"entered performApply()",300,thread);
	  }
    // Apply follows the same validate-then-save path as OK. The boolean result is dropped, so
    // invalid input leaves the page open with its error message showing.
    performOk();
    if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"exiting performApply()",300,thread);
	  }    
  }

  public boolean performOk()
  {
  	if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"entered performOk ()",300,thread);
	  }  
	    
    // Saves only when validation passes. Returning false tells the preference dialog not to close.
    if (verifyPageContents())
    {
      prefManager.save(this);
      if (TPFCorePlugin.DEBUG)
  	  {
  	    TPFCorePlugin.writeTrace(this.getClass().getName(),"exiting performOk ()",300,thread);
  	  }
      return true;
    }
    else
    {
    	// we have bad settings don't apply

	    if (TPFCorePlugin.DEBUG)
	  	  {
	  	    TPFCorePlugin.writeTrace(this.getClass().getName(),"exiting performOk ()",300,thread);
	  	  }    	
    	
    	
      return false;
    } 
  }



  /**
   * Reset the fields with the default values
   */
  protected void performDefaults()
  {
  	if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"entered performDefaults()",300,thread);
	  }
    // Only the widgets change here. Nothing reaches the store until performOk saves.
    prefManager.loadLinkValue(this);
    projBuild.validateEnableState();
    if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"exiting performDefaults()",300,thread);
	  }    

  }

  /**
   * This method checks the values of the fields and decides if they
   * are legal. 
   * @return <b>true</b> if the fields are ok, <b>false</b> if the fields are not ok.
   */
  protected boolean verifyPageContents()
  {
  	
   	if (TPFCorePlugin.DEBUG)
  	  {
  	    TPFCorePlugin.writeTrace(this.getClass().getName(),"entered verifyPageContents()",300,thread);
  	  }  
	    
  	// The composite returns null when every field is valid; otherwise it returns the first problem
  	// as a message.
  	SystemMessage msg = projBuild.verifyPageContents();
  	
  	if (msg == null)
  	{
  		// Clears any error left over from an earlier failed check.
  		setErrorMessage(null);

	  	if (TPFCorePlugin.DEBUG)
		  {
		    TPFCorePlugin.writeTrace(this.getClass().getName(),"exiting verifyPageContents()",300,thread);
		  }
  		return true;
  	}
  	else
  	{
  		// still have problems
  		String msgText = msg.getLevelOneText();

  		// Only the message's level-one text reaches the page's error line.
  		setErrorMessage(msgText);

	    if (TPFCorePlugin.DEBUG)
		  {
		    TPFCorePlugin.writeTrace(this.getClass().getName(),"exiting verifyPageContents()",300,thread);
		  }  		
  		return false;
  	}

  }

  /*--------------------------------------------------------------
   * CALLBACKS
   --------------------------------------------------------------*/
  private void handleSelection(Event e)
  {
    if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"entered handleSelection(Event e)",300,thread);
	  }   	
  	
  	
    // Selection and Modify events clear the error without validating again. The error returns only
    // on the next OK or Apply.
    setErrorMessage(null);
    if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"exiting handleSelection(Event e)",300,thread);
	  }     
  }

  private void handleModify(Event e)
  {
    setErrorMessage(null);
  }

  /*--------------------------------------------------------------
   * ACCESSORS
   --------------------------------------------------------------*/
  protected boolean wantDefaultAndApplyButton()
  {
  	if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"entered and exiting wantDefaultAndApplyButton()",300,thread);
	  }
    // Returning true keeps the Restore Defaults and Apply buttons on the page.
    return true;
  }

  /**
   * @see com.ibm.tpf.core.persistence.IPersistableWithID#getID()
   */
  public String getID()
  {
    return ID;
  }

  /**
   * @see com.ibm.tpf.core.persistence.IPersistableWithID#setID(int)
   */
  public void setID(int level)
  {
  	if (TPFCorePlugin.DEBUG)
  	  {
  	    TPFCorePlugin.writeTrace(this.getClass().getName(),"entered setID(int level)",300,thread);
  	  }  
    StringBuffer buff = new StringBuffer();
    // Appends entries from index level-1 down to 0. Example: with IDArray {"A","B"} and level 2,
    // ID becomes "BA". Here level 1 gives the composite's ID, and level 0 gives "".
    for (int i = level-1;i>=0;i--)
    {
      buff.append(IDArray[i]);
    }
    ID = new String(buff);
    
    if (TPFCorePlugin.DEBUG)
	  {
	    TPFCorePlugin.writeTrace(this.getClass().getName(),"exiting setID(int level)",300,thread);
	  }    
  }

  /**
   * Returns the list.
   * @return Vector
   */
  public Vector getList()
  {
    return list;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
   */
  public String[] getIDArray()
  {
    return IDArray;
  }

  /**
   * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
   */
  public void handleEvent(Event event)
  {
    // Only Selection and Modify events do anything; every other type falls through to the empty
    // default.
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

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
   */
  public void resetIDArray(int level)
  {
    // Nulls every slot from index level onward. With the one-slot array, level 0 clears the ID and
    // any level of 1 or more changes nothing.
    for (int i = level;i<IDArray.length;i++)
    {
      IDArray[i] = null;
    }
  }

}
