/*
 * Property page for one TPF file that lets the user pick one of the target systems applicable to
 * the file's project and store file-specific override options for it. createContents must run
 * first: it takes the file, project and filter from the page element, wraps the filter's
 * persistence manager in a temporary filter persistence manager pointed at the filter's
 * persistence file, and builds the page inside a scrollable composite. loadSelectionList fills the
 * selector from the project, and loadBuildingBlockComposite reads the stored overrides under the
 * key from getIDArray. saveToFile checks the page, saves or deletes the overrides, writes the file
 * and reloads the filter's manager; performCancel reloads that manager too.
 */
package com.ibm.tpf.core.targetsystems.properties;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.composite.ITargetSystemSelectionComposite;
import com.ibm.tpf.core.targetsystems.composite.TargetSystemFilePropertyLevelSelectionComposite;
import com.ibm.tpf.core.targetsystems.composite.TargetSystemFilePropertyPageComposite;
import com.ibm.tpf.core.targetsystems.composite.TargetSystemSelectionComposite;
import com.ibm.tpf.core.targetsystems.dialogs.ViewTargetSystemPreferenceDialog;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage;
import com.ibm.tpf.core.targetsystems.preferences.TargetSystemTemporaryFilterPersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;

/**
 * This page is used to enter TPF Target System properties that 
 * are to be specific to a particular file in the TPF project.
 */
public class TargetSystemFilePropertiesPage extends AbstractTargetSystemPreferenceAndPropertyPage
  implements IWorkbenchPropertyPage, Listener, IPersistableWithIDArray  
{

  /**
   * Set in createContents from getElement(), so the page element must be a TPFFile or the cast
   * fails; getIDArray and performOk both read it.
   */
  private TPFFile resource;
  private TPFContainer project;  

  /**
   * The parent filter's persistence file, handed to the temporary persistence manager as the
   * resource it writes to.
   */
  private File persistFile;
  private TPFProjectFilter projFilter;

  /**
   * Constructor
   */
  public TargetSystemFilePropertiesPage()
  {
    super();
    // Inherited trace prefix, built as ": " plus the class name plus ": ".
    TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    thread = Thread.currentThread();

    if (TPFCorePlugin.DEBUG)
	{
	  TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ctor RemoteAssembleProjectPropertiesPage()", 300, thread);      		  	   //$NON-NLS-1$
	}
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
   */
  protected Control createContents(Composite parent)
  {
    resource = (TPFFile)getElement();
    project = resource.getParentTPFContainer();
    projFilter = resource.getParentFilter();

    // Edits go through this temporary manager, built on the filter's own manager, and reach disk
    // only when saveToFile calls its saveToFile.
    persistenceManager = new TargetSystemTemporaryFilterPersistenceManager(projFilter, projFilter.getPersistenceManager()); 
    ((TargetSystemTemporaryFilterPersistenceManager)persistenceManager).setLink(PreferencePersistenceManager.getInstance());
    
    // initialize our list of target systems
    if (targetSystemsMgr == null)
    {
    	// Built from the preference persistence only when no target systems manager has been
    	// supplied yet.
    	targetSystemsMgr = TargetSystemsManager.clone(PreferencePersistenceManager.getInstance());
    }

    persistFile = projFilter.getPersistenceFile();
    
    ((TargetSystemTemporaryFilterPersistenceManager)persistenceManager).setResource(persistFile);

    Composite composite = CommonControls.createScrollableComposite(parent);

    // The base class builds the selection and building block composites inside the scrollable
    // composite, through the factory methods further down.
    super.createContents(composite);
    
    // now put our composite into our scrolled composite
    final ScrolledComposite scrollComp = (ScrolledComposite) CommonControls.getParentScrolledComposite(composite);
    // The ScrolledComposite that wraps the inner composite is returned as the page control, not
    // the inner composite.
    CommonControls.activateScrollListeners(scrollComp, composite);
    
    return scrollComp;
  }

  /**
   * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#performCancel()
   */
  public boolean performCancel()
  {
    // Reloads the filter's manager from its file, so its in-memory state matches the file again
    // before the base cancel runs.
    projFilter.getPersistenceManager().loadFromFile();
    return super.performCancel();
  }
     
  /**
   * Does nothing, but required since it is declared as abstract.
   */
  protected void initialize()
  {                                                      
	  
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#initPersistence()
   */
  protected void initPersistence()
  {
	// Seven slots: getIDArray fills slots 1 to 6, and slot 0 is only cleared here.
	IDArray = new String[7];
	resetIDArray(0);
  }

  /* 
   * @see IWorkbenchPropertyPage#init(IWorkbench)
   */
  public void init(IWorkbench workbench)
  {
  }	

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#saveCurrentBuildingBlockValues()
   */
  protected void saveCurrentBuildingBlockValues()
  {
    // Nothing is written unless the composite was loaded and reports a change.
    if (bbComp.isLoaded() && bbComp.isChanged())
    {
      TargetSystemFilePropertyPageComposite targetSysPropComp = (TargetSystemFilePropertyPageComposite)bbComp;
      list = targetSysPropComp.getList(false);
      IDObject idObj = PreferencePersistenceManager.convertToIDObject(getIDArray());

      // With no override options the stored entry under this ID is deleted instead of saved, so a
      // file with no overrides leaves no entry under its key.
      if (targetSysPropComp.hasOverrideOptions())
      {
    	  // save overrides
    	  persistenceManager.save(list, idObj);
      }
      else
      {
    	  // delete the overrides
          persistenceManager.deleteAll(idObj);
      }
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#verifyPageContents()
   */
  protected boolean verifyPageContents()
  {
    SystemMessage msg = null;

	// An unloaded composite, for example when no target system is selected, always makes the page
	// invalid.
	if (bbComp.isLoaded())
	{
		msg = bbComp.verifyPageContents();
	    if (msg == null)
	    {
	      setErrorMessage(null);
	    }
	    else
	    {
	      // Only the message's level-one text is shown as the page error.
	      String msgText = msg.getLevelOneText();
	      setErrorMessage(msgText);
	    }
	    setValid (msg == null);
	    if (msg == null)
	    {
	    	return true;
	    }
	    else
	    {
	    	return false;
	    }
	}
	else
	{
		setValid(false);
		return false;
	}
  }

  /**
   * Any Modify event clears the error message; the next verifyPageContents call sets it again if
   * it is still needed.
   */
  private void handleModify(Event e)
  {
    setErrorMessage(null);
  }

  private void handleSelection(Event e)
  {
	  
  }
  
  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#wantDefaultAndApplyButton()
   */
  protected boolean wantDefaultAndApplyButton()
  {
	  return true;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.persistence.IPersistableWithID#getID()
   */
  public String getID()
  {
    return ID;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.persistence.IPersistableWithID#setID(int)
   */
  public void setID(int level)
  {
    // Joins IDArray entries from level-1 down to 0, in reverse order: level 3 gives IDArray[2] +
    // IDArray[1] + IDArray[0]. StringBuffer.append writes a null entry as the text "null".
    StringBuffer buff = new StringBuffer();

    for (int i = level - 1; i >= 0; i--)
    {
      buff.append(IDArray[i]);
    }
    ID = new String(buff);
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getList()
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
	// system, project, file name, file path, user id, collection name
	IDArray[1] = resource.getParentFilterString().getRemoteSystemName().toUpperCase();
	// Recomputed on every call from the current resource, so the shared array always holds: 1 the
	// upper-cased remote system name, 2 the project name, 3 the file name, 4 the permanent
	// location, 5 the user id, and 6 null.
	IDArray[2] = new String(project.getName());
	IDArray[3] = resource.getName();
	IDArray[4] = resource.getPermanentLocation();
	IDArray[5] = resource.getUserId();
	IDArray[6] = null;
	return IDArray;
  }

  /**
   * Selection events go to the empty handleSelection, Modify events clear the error, and all other
   * event types are ignored.
   */
  public void handleEvent(Event event) {
	switch (event.type) {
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

  /**
   * Reset IDArray entries from the given level on to null.
   */
  public void resetIDArray(int level)
  {
    // A level equal to or past the array length clears nothing.
    for (int i = level; i < IDArray.length; i++)
    {
      IDArray[i] = null;
    }
  }

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#createBuildingBlockComposite()
 */
protected IBuildingBlockComposite createBuildingBlockComposite(Composite parent)
{
	// The composite is given this page, unlike the preference-level composite, which is created
	// without one.
	IBuildingBlockComposite comp = new TargetSystemFilePropertyPageComposite(this);
	comp.createControl(parent);
	return comp;
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#getBuildingBlockF1HelpContextID()
 */
protected String getBuildingBlockF1HelpContextID()
{
	return "targetenvfile"; //$NON-NLS-1$
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#getBuildingBlockID()
 */
protected String getBuildingBlockID()
{
	return "com.ibm.tpf.core.project.applicable.target.systems"; //$NON-NLS-1$
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#createTargetSystemSelectionComposite()
 */
protected ITargetSystemSelectionComposite createTargetSystemSelectionComposite(Composite parent)
{
	ITargetSystemSelectionComposite selectionComposite = 
		new TargetSystemFilePropertyLevelSelectionComposite(this);
	selectionComposite.createControl(parent);
	return selectionComposite;
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#getSelectedObject()
 */
public ITargetSystemObject getSelectedObject()
{
	return targetSystemsMgr.getTargetSystem(selectionComposite.getSelectedItem());
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#handleAdd()
 */
public String[] handleAdd(Shell shell)
{
	// files can't have their own target systems.  they must pick from the ones avail to their project
	return new String[0];
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#loadBuildingBlockComposite()
 */
protected void loadBuildingBlockComposite(boolean force)
{
	// The selected name becomes the building block ID before persistenceManager.load(this) reads
	// overrides through this page's IDArray methods.
	setBuildingBlockID(selectionComposite.getSelectedItem());
	list = ((TargetSystemFilePropertyPageComposite)bbComp).getList(true);
	
	// True means stored overrides were found, and they are recorded as the composite's last
	// values. False clears the composite.
	boolean loaded = persistenceManager.load(this);
	 
	if (loaded)
	{
		bbComp.saveToLastValues();
	}
	else
	{
		bbComp.clear();
	}
	// Kept unloaded until a target system is found, so verifyPageContents and
	// saveCurrentBuildingBlockValues treat the composite as empty until then.
	bbComp.setLoaded(false);
	
	TargetSystemObject tsObj = (TargetSystemObject)getSelectedObject();
	if (tsObj != null)
	{
		// The project applies its own overrides to the target system first, and the composite is
		// then loaded with that adjusted object and the file's list.
		resource.getParentTPFContainer().applyProjectLevelOverrideToTargetSystem(tsObj);
		((TargetSystemFilePropertyPageComposite)bbComp).load(tsObj, list);
		bbComp.setLoaded(true);
		verifyPageContents();
	}
	else
	{
		bbComp.clear();
		// With no selected target system the page stays invalid and the composite empty.
		setValid(false);
	}

	// indicate if we have overrides
	((TargetSystemFilePropertyLevelSelectionComposite)selectionComposite).indicateOverride(
			((TargetSystemFilePropertyPageComposite)bbComp).hasOverrideOptions());
}

/*
 * @see AbstractTargetSystemPreferenceAndPropertyPage#isPreferencePage()
 */
protected boolean isPreferencePage() {
	// False tells the base class that this is a property page, not a preference page.
	return false;
}

/**
 * Overriden to refresh the viewers showing the resource after a successful save.
 * @return
 */
public boolean performOk()
{
	// Viewers are refreshed only when the base save succeeded.
	boolean result = super.performOk();
	
	if (result)
	{	// alert the appropriate viewers that modifications occurred
    	TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(resource);
	}
	
	return result;
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#performApply()
 */
protected void performApply()
{
	super.performApply();
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#performDefaults()
 */
protected void performDefaults()
{
	((TargetSystemFilePropertyPageComposite)bbComp).reset();
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#isLoadedFromTPFPROJ()
 */
public boolean isLoadedFromTPFPROJ(String itemName)
{
	// Defaults to true when the name is unknown; otherwise true only for persistence level 1.
	boolean result = true;
	TargetSystemObject obj = targetSystemsMgr.getTargetSystem(itemName);
	if (obj != null)
	{
		result = (obj.getPersistenceLevel() == 1);
	}
	return result;
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#saveSelectionList()
 */
protected void saveSelectionList()
{
	// this page can't modify the list of applicable target systems
	return;
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#loadSelectionList()
 */
protected void loadSelectionList()
{
	// The project's applicable target systems, not the full manager list, fill the selector.
	Vector targetSystemList = project.getApplicableTargetSystems();
	selectionComposite.setItems((ITargetSystemObject[]) targetSystemList.toArray(new ITargetSystemObject[targetSystemList.size()]));
	selectionComposite.validateEnableState();
	// On an empty list the page becomes invalid and returns before any item is selected or the
	// selection is recorded.
	if (targetSystemList.isEmpty())
	{
		setValid(false);
		return;
	}
	// Prefers the project's current target system. Otherwise it reselects whatever the composite
	// already has selected.
	String name = project.getCurrentTargetSystemName();
	if (name != null && name.length() > 0)
	{
		selectionComposite.selectItem(name);
	}
	else
	{
		selectionComposite.selectItem(selectionComposite.getSelectedItem());
	}
	// Inside a ViewTargetSystemPreferenceDialog, the dialog's object to select replaces the choice
	// made above.
	if (getContainer() instanceof ViewTargetSystemPreferenceDialog)
	{
		((TargetSystemSelectionComposite)selectionComposite).selectItem(
				((ViewTargetSystemPreferenceDialog)getContainer()).getObjectToSelect());
	}
	
	// The final selection is recorded as the composite's last values.
	selectionComposite.saveToLastValues();
}

/**
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#saveToFile()
 */
protected boolean saveToFile()
{
	boolean saved = false;
	// An invalid page writes nothing and returns false.
	if (verifyPageContents())
	{
		saveSelectionList();
		saveCurrentBuildingBlockValues();
		((TargetSystemTemporaryFilterPersistenceManager)persistenceManager).saveToFile();

		// After the temporary manager writes the file, the filter's own manager reloads it so it
		// holds the saved values.
		projFilter.getPersistenceManager().loadFromFile();
		saved = true;
	}
	return saved;
}

public TPFFile getSelectedResource()
{
	return resource;
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#removeReferencesToDeletedBuildingBlockFromProjects(java.lang.String)
 */
public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName)
{
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#updateReferencesToRenamedBuildingBlockInProjects(java.util.HashMap)
 */
public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap)
{
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#handleImport(org.eclipse.swt.widgets.Shell)
 */
public void handleImport(Shell shell)
{
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#getItems()
 */
public Vector getItems()
{
	// Returns every target system in the manager, unlike loadSelectionList, which uses only the
	// project's applicable ones.
	return targetSystemsMgr.getTargetSystems();
}

/* (non-Javadoc)
 * @see com.ibm.tpf.core.targetsystems.preferences.TargetSystemPreferencePage#getBuildingBlockType()
 */
public int getBuildingBlockType()
{
	// Reports building block type 0, the same value TargetSystemsPreferencePage returns.
	return 0;
}

}
