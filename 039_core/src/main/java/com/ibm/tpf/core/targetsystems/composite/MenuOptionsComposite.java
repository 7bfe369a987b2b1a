/*
 * MenuOptionsComposite holds the project menu ID and file menu ID for a target system, using a
 * selection widget obtained from MenuAccessInterface. createControl must run first, because the
 * other methods that read or set menu IDs use that widget. saveToLastValues records both IDs, and
 * isChanged compares the current IDs with that record. getList rebuilds the persistence items, and
 * loadFromList pushes the items of the current list back into the widget.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemPreferencePage;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuSelectionComposite;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class MenuOptionsComposite implements IBuildingBlockComposite
{
	private IMenuSelectionComposite menuSelectionComposite;
	private boolean isLoaded = false;
	private Composite mainComposite;
	/**
	 * Starts empty and is replaced on every getList call; loadFromList reads whatever this field
	 * holds at the time.
	 */
	private Vector list;
	private String ID;
	/**
	 * These start as empty strings so isChanged can call equals on them before any save.
	 */
	private String last_projectMenu = ""; //$NON-NLS-1$
	private String last_fileMenu = ""; //$NON-NLS-1$
	private ITargetSystemPreferencePage parentPage;	
	
	public MenuOptionsComposite(ITargetSystemPreferencePage page) 
	{
		parentPage = page;
		list = new Vector();
		ID = "com.ibm.tpf.target.systems.menuoptions"; //$NON-NLS-1$
	}
	
	public Control createControl(Composite parent) 
	{
		// single column layout		
		mainComposite = CommonControls.createComposite(parent, 1);		
		// Every method that reads or sets menu IDs goes through this widget, so those methods need
		// createControl to have run.
		menuSelectionComposite =
			MenuAccessInterface.getInstance().getMenuSelectionComposite(mainComposite);
		return mainComposite;
	}

	public boolean isLoaded() 
	{
		return isLoaded;
	}

	public void setLoaded(boolean loaded) 
	{
		isLoaded = loaded;
	}

	public Composite getMainComposite() 
	{
		return mainComposite;
	}

	public void setEnabled(boolean enabled) 
	{
		Util.setEnabledHelper(mainComposite, enabled);
		// After enabling, this disables the controls again when the page is in view mode.
		validateEnableState();
	}

	public void saveToLastValues() 
	{
		last_projectMenu = menuSelectionComposite.getProjectMenuId();
		last_fileMenu = menuSelectionComposite.getFileMenuId();
		// A null ID is stored as "" so that, in isChanged, null and empty compare equal.
		if ( last_projectMenu == null ) 
			last_projectMenu = ""; //$NON-NLS-1$
		if ( last_fileMenu == null ) 
			last_fileMenu = ""; //$NON-NLS-1$
	}

	public boolean isChanged() 
	{
		boolean changed = false;
		
		String currentProjectMenu = menuSelectionComposite.getProjectMenuId();
		String currentFileMenu = menuSelectionComposite.getFileMenuId();
		if ( currentProjectMenu == null ) 
			currentProjectMenu = ""; //$NON-NLS-1$
		if ( currentFileMenu == null ) 
			currentFileMenu = ""; //$NON-NLS-1$
		
		// For example, a saved "" and a current null become "" and "", so nothing counts as
		// changed.
		if (!last_projectMenu.equals(currentProjectMenu)) 
		{
			changed = true;
		} 
		else if (!last_fileMenu.equals(currentFileMenu)) 
		{
			changed = true;
		}
		
		return changed;
	}

	public SystemMessage verifyPageContents() 
	{
		SystemMessage msg = null;		

		// There are no fields to verify		
		return msg;
	}

	public void validateEnableState() 
	{
		// This only disables; outside view mode it leaves the enabled state as it is.
		if (parentPage.isInViewMode())
			Util.setEnabledHelper(mainComposite, false);
	}

	public String getID() 
	{
		return ID;
	}

	public Vector getList() 
	{
		// A new list is built on each call from the widget's current IDs, and either ID may be
		// null.
		list = new Vector();
		list.addElement(new Item("projectmenu", new TextItem(menuSelectionComposite.getProjectMenuId()))); //$NON-NLS-1$
		list.addElement(new Item("filemenu", new TextItem(menuSelectionComposite.getFileMenuId()))); //$NON-NLS-1$
		return list;
	}
	
	public void loadFromList() 
	{
		if (list != null) 
		{
			Iterator iter = list.iterator();
			while (iter.hasNext()) 
			{
				Item item = (Item)iter.next();
				if (item != null) 
				{
					String tag = item.getName();
					Object obj = item.getObj();
					// Items with a null object are skipped, and tags other than the two known ones
					// are ignored.
					if (obj == null)
						continue;
					else if (obj instanceof TextItem) 
					{
						if (tag.equals("projectmenu")) //$NON-NLS-1$
						{
							menuSelectionComposite.setProjectMenuId(((TextItem)obj).getText());
						} 
						else if (tag.equals("filemenu")) //$NON-NLS-1$
						{
							menuSelectionComposite.setFileMenuId(((TextItem)obj).getText());
						} 
					}
				}
			}
		}
	}

	public void clear() 
	{
		// The last values are left as they are, so isChanged returns true if either of them was
		// non-empty.
		menuSelectionComposite.setProjectMenuId(""); //$NON-NLS-1$
		menuSelectionComposite.setFileMenuId(""); //$NON-NLS-1$
	}	
	
	
}
