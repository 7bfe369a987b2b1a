/*
 * Builds a resizable preview dialog whose area is a scrolled composite holding an option-set
 * selection combo above a tab folder, and leaves the tab content, the hint text and the response
 * to a newly chosen option set to subclasses. While the dialog area is built, the combo is filled
 * from availableOptionSets and preselects the entry whose name matches selectedOptionSet, and then
 * createTabs runs. The dialog is the combo's selection listener, so handleEvent maps the combo
 * index back to a vector element and passes it to setSelectedOptionSet. availableOptionSets must
 * be in place before the dialog area is created, because the combo is filled only then.
 */
package com.ibm.tpf.core.targetsystems.dialogs;

import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.internal.ui.view.monitor.TabFolderLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;

public abstract class AbstractCompletePropertiesPreviewDialog extends TitleAreaDialog implements Listener
{
    /**
     * Created in createSelectionCombo; handleEvent reads its item indexes back as indexes into
     * availableOptionSets.
     */
    private Combo optionSetSelectionCombo;
    /**
     * Starts as the constructor argument; populateSelectionList compares its name to choose the
     * preselected combo entry.
     */
    protected ITargetSystemObject selectedOptionSet = null;
    /**
     * Starts empty, so unless it is replaced before the dialog area is built, the combo gets no
     * items and no selection.
     */
    protected Vector availableOptionSets = new Vector();

    /**
     * Constructor. 
     * 
     * @param parentShell the parent shell
     * @param parentEnv - the initially selected option set
     */
    public AbstractCompletePropertiesPreviewDialog(Shell parentShell, ITargetSystemObject parentEnv)
    {
        super(parentShell);
        this.selectedOptionSet = parentEnv;
        // SWT.RESIZE is added to the inherited style; the scrolled composite then shows scroll
        // bars when the window is smaller than the content.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    /**
     * Creates the dialog area. 
     * 
     * @param parent the parent composite 
     */
    protected Control createDialogArea(Composite parent)
    {
        ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        scrollComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        
        // set the title for this dialog
        getShell().setText(TargetSystemAccessor.getString("PreviewPropertiesDialog.Title"));
        // set the title area text
        setTitle(TargetSystemAccessor.getString("PreviewPropertiesDialog.SubTitle"));
        
        // The standard dialog area is parented to the scrolled composite instead of to parent, so
        // the combo and the tabs scroll together.
        Composite composite = (Composite)super.createDialogArea(scrollComp);
        
        createSelectionCombo(composite);
        
        TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
        tabFolder.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | 
        		GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
        tabFolder.setLayout(new TabFolderLayout());
        
        // Tabs are created before the minimum size is computed, so the scroll extent includes
        // them.
        createTabs(tabFolder);
        
        scrollComp.setContent(composite);
        // Minimum size is the content's preferred size; with expansion on both axes, the content
        // fills a larger viewport, and scroll bars appear when the viewport is smaller.
        scrollComp.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        scrollComp.setExpandHorizontal(true);
        scrollComp.setExpandVertical(true);
        CommonControls.activateScrollListeners(scrollComp, composite);

        return scrollComp;
    }
    
    /**
     * creates the selection combo on this dialog
     * @param parent
     */
    private void createSelectionCombo(Composite parent)
    {
    	Composite composite = CommonControls.createComposite(parent);
    	
    	CommonControls.createLabel(composite,getHintMessage());
    	optionSetSelectionCombo = CommonControls.createCombo(composite, true);
    	populateSelectionList();
    	// The listener is added after populating, and SWT sends no Selection event for a
    	// programmatic select(), so the initial selection does not call setSelectedOptionSet.
    	optionSetSelectionCombo.addListener(SWT.Selection, this);

    }
    
    private void populateSelectionList()
    {
    	// Defaults to the first entry when selectedOptionSet is null or no name matches; e.g. sets
    	// A, B, C with B selected gives 1. The vector index i is used as the combo index, so the
    	// two line up only while every element is an ITargetSystemObject.
    	int selection = 0;
    	// With a null or empty vector, nothing is added and select is never called.
    	if (availableOptionSets != null && availableOptionSets.size() != 0)
    	{
    		for (int i = 0; i < availableOptionSets.size(); i++)
    		{
    			Object obj = availableOptionSets.elementAt(i);

    	    		if (obj instanceof ITargetSystemObject){

    				ITargetSystemObject optionSet = (ITargetSystemObject)obj;

    				if (optionSet != null)
    				{
    					optionSetSelectionCombo.add(optionSet.getName());

    					// The match is by name, not identity; if several entries share the name,
    					// the last one wins.
    					if (selectedOptionSet != null && 
    							optionSet.getName().equals(selectedOptionSet.getName()))
    					{
    						selection = i;
    					}
    				}
    			}
    		}
    		optionSetSelectionCombo.select(selection);
    	}
    }

    /**
     * Applies the option set chosen in the selection combo.
     * @param event
     */
    public void handleEvent(Event event)
    {
        // Only selections in the combo are handled; any other event routed to this listener is
        // ignored.
        if ((event.widget != null) && (event.widget == optionSetSelectionCombo))
        {
//        	get the selected name and then call setSelectedOptionSet again
        	int index = optionSetSelectionCombo.getSelectionIndex();
        	// The combo's selection index is used directly as the index into the vector.
        	if (!(availableOptionSets.elementAt(index) instanceof ITargetSystemObject))
           	{	
        		// unexpected!
        		return;
        	}
        	setSelectedOptionSet((ITargetSystemObject) availableOptionSets.elementAt(index));
        }
    }

    /**
     * Receives the option set chosen in the combo; implementations refresh their tabs from it.
     */
    protected abstract void setSelectedOptionSet(ITargetSystemObject optionSet);
    
    /**
     * Called once while the dialog area is built, after the combo exists.
     */
    protected abstract void createTabs(TabFolder tabFolder);
    
    /**
     * Text for the label beside the combo, read while the dialog area is built.
     */
    protected abstract String getHintMessage();
}
