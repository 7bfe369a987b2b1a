package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.targetsystems.composite.ITargetSystemSelectionComposite;
import com.ibm.tpf.core.targetsystems.composite.TargetSystemSelectionComposite;

import org.eclipse.swt.widgets.Composite;

/**
 * A base class for any preference page to modify target systems and build definitions.
 * These pages support the following functionality:
 * <ul>
 * <li>showing/hiding the ones tags</li>
 * <li>creating, editing and deleting build tags</li>
 * <li>updating the currently selected tag's contents</li>
 * </ul>
 * 
 * @see com.ibm.tpf.core.targetsystems.composite.ITargetSystemSelectionComposite
 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite
 */
public abstract class AbstractTargetSystemPreferencePage extends AbstractTargetSystemPreferenceAndPropertyPage
{	
	/**
	 * Constructor.
	 * @param title the title of the page
	 * @param pagePrompt the prompt above the list on the left
	 */
	public AbstractTargetSystemPreferencePage(String title, String pagePrompt)
	{
        super(title,pagePrompt);
	}
	
	/**
	 * Constructor with default title.
	 * @param pagePrompt the prompt above the list on the left
	 */
	public AbstractTargetSystemPreferencePage(String pagePrompt)
	{
	    super(pagePrompt);
	}
	
	/**
	 * Constructor with default title and pagePrompt.
	 */
	public AbstractTargetSystemPreferencePage()
	{
	    super();
	}
	
	protected ITargetSystemSelectionComposite createTargetSystemSelectionComposite(Composite parent)
	{
        // The selection composite is tied to this page and shows pagePrompt above the list.
        ITargetSystemSelectionComposite selectionComposite = 
            new TargetSystemSelectionComposite(this, pagePrompt);
        
        // The controls must exist before returning, because createContents() adds this page as a
        // listener right after.
        selectionComposite.createControl(parent);
        
        return selectionComposite;
	}
	
	
   /**
    * Returning true makes initialize() and createContents() take the preference-store and
    * scrolling branches. This runs during construction.
    */
   protected boolean isPreferencePage(){
	   return true;
   }
}
