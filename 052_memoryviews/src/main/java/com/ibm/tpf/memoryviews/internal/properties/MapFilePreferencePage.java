/*
 * Builds a preference page that stacks one titled group per map file type inside a scrolled
 * container, with each group filled by a TPFMapFileComposite. The type array given to the
 * constructor fixes the order of the groups and of mapFileComposites. createContents must run
 * before performOk or performDefaults, because both walk that array. Saving stops at the first
 * composite that reports failure, and the page then refuses OK. Restoring defaults is passed to
 * every composite. A subclass can supply its own composite type by overriding getMapFileComposite.
 */
package com.ibm.tpf.memoryviews.internal.properties;

import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class MapFilePreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
  //----------------------------------------------------------
  // DATA 
  //----------------------------------------------------------
	
	private TPFMapFileComposite mapFileComposites[];
	
	/**
	 * Index i here matches index i in mapFileComposites and the i-th group on the page.
	 */
	private int mapFileTypes[];
	
	//----------------------------------------------------------
	// CONSTRUCTORS 
	//----------------------------------------------------------

	public MapFilePreferencePage(String title, int[] mapFileTypes)
	{
		super(title);
		
		this.mapFileTypes = mapFileTypes;
	}

	//----------------------------------------------------------
	// METHODS 
	//----------------------------------------------------------

	/**
	 * Overridden from PreferencePage.
	 * 
	 * Main point for initialization of the preference page.
	 * 
	 * @param parent Composite the parent for this container
	 * 
	 * @return Control the scrolled container holding the page contents
	 */
	protected Control createContents(Composite parent)
	{
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "memoryMapPref"); //$NON-NLS-1$
	    getShell().setText(getTitle());

	    ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		GridData  data = new GridData();
        data.verticalAlignment = GridData.FILL;
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        data.grabExcessVerticalSpace = true;
        scrollComp.setLayoutData(data);
        // Together with setMinSize below, these flags let the content fill the viewport and bring
        // up scroll bars only when the page is smaller than the content's natural size.
        scrollComp.setExpandHorizontal(true);
        scrollComp.setExpandVertical(true);
        
		Composite composite = new Composite(scrollComp, SWT.NONE);

        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        composite.setLayout(gridLayout);
        
        data = new GridData();
        data.verticalAlignment = GridData.FILL;
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        data.grabExcessVerticalSpace = true;
        composite.setLayoutData(data);
        
        scrollComp.setContent(composite);
        
        mapFileComposites = new TPFMapFileComposite[mapFileTypes.length];
   
	    for (int i = 0; i < mapFileTypes.length; i++)
	    {
	    	// The composite comes from the overridable factory method, so a subclass decides its
	    	// concrete type. Its contents go into a new group titled with that type's prompt
	    	// label.
	    	mapFileComposites[i] = getMapFileComposite(mapFileTypes[i]);
	    	mapFileComposites[i].createContents(createGroup(composite,
								    		            TPFMapFileUtil.getMapFilePromptLabel(mapFileTypes[i])));
	    	
	    	// An empty label after each group adds vertical space before the next group.
	    	forceSpace(composite);	    	
	    }

	    // Must be computed after every group has been added; if it came earlier, the minimum size
	    // would leave those groups out and they could not be scrolled to.
	    scrollComp.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        
	    return scrollComp;
	}
	
	/**
	 * Creates the composite for the given map file type.
	 */
	protected TPFMapFileComposite getMapFileComposite(int mapFileType)
	{
		return new TPFMapFileComposite(mapFileType); 
	}

	/**
	 * Creates a titled group.
	 * 
	 * @param composite Composite reference to the parent container
	 * @param name String name to title the group
	 * 
	 * @return Group  reference to the newly created group
	 */
	private Group createGroup(Composite composite, String name)
	{
		Group group = new Group(composite, SWT.NULL);

		GridLayout gridLayout = new GridLayout();
		// Each group lays out the controls its composite creates in four columns.
		gridLayout.numColumns = 4 ;
		group.setLayout(gridLayout);
		group.setText(name);

		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(data);
		
		return group;
	} 

  /**  
   * Force a height between different 
   * map groups
   */
  private void forceSpace(Composite parent)
  {
    Label label = new Label(parent, SWT.NONE);
    GridData data = new GridData();
    data.horizontalAlignment = GridData.FILL;
    data.verticalAlignment = GridData.BEGINNING;
    label.setLayoutData(data);
  }
  
	public boolean performOk()
	{
		// Starts false, so with an empty type array the loop never runs and performOk returns
		// false.
		boolean isOK = false;
		for (int i = 0; i < mapFileComposites.length; i++)
		{
			// The loop breaks on the first failure, so composites after the failing one are not
			// saved.
			isOK = mapFileComposites[i].saveMapFileInfo();
			if (!isOK)
			{
				break;
			}
		}

		if (!isOK)
		{
			return false;
		}

		return super.performOk();
	}

	protected void performDefaults()
	{
		for (int i = 0; i < mapFileComposites.length; i++)
		{
			// Every composite is reset, and then the base page restores its own defaults.
			mapFileComposites[i].restoreDefaults();
		}
		
		super.performDefaults();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench)
	{

	}  
}
