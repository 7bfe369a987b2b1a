package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.preferences.AbstractTPFToolkitPreferencePage;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

/**
 * This composite is displayed when the validation category is selected in the
 * preference page.  Its content is a text list of the file suffixes to be
 * validated.
 */
public class TPFValidationComposite implements ICommonComposite, Listener
{
	private AbstractTPFToolkitPreferencePage prefPage;
	private Composite mainComposite;
	private TextListComposite composite;


	public TPFValidationComposite(AbstractTPFToolkitPreferencePage prefPage)
	{
		this.prefPage = prefPage;
	}
	
	/**
	 * Called to create the composite and its content.
	 */
	@Override
	public Control createControl(Composite parent)
	{
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		mainComposite = CommonControls.createComposite(scrollComp);
		Group group = CommonControls.createGroup(mainComposite, 
						                         TPFCoreAccessor.getString("TPFValidationComposite.0"), //$NON-NLS-1$
						                         4);
		CommonControls.createLabel(group, 
						           TPFCoreAccessor.getString("TPFValidationComposite.1"), //$NON-NLS-1$
						           4);
		composite = new TextListComposite(this, 
				                          "TPF_Validation_Suffix", //$NON-NLS-1$
				                          false,
				                          false,
				                          null);
		composite.createControl(group);
		composite.getEntryField().addModifyListener(
				new ModifyListener()
				{
					public void modifyText(ModifyEvent e)
					{
						validate();
					}
				});
		
		//  Add the list from the composite to the vector
		//  so we know to save our values later.
		
		prefPage.getList().addAll(composite.getList());
		// Runs once before any typing so the Add button and error message start in a state that
		// matches the entry field.
		validate();
		
		scrollComp.setContent(mainComposite);
		// The minimum size is the content's natural size, so scroll bars appear only when the page
		// is smaller than that.
		scrollComp.setMinSize(mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		CommonControls.activateScrollListeners(scrollComp, mainComposite);

		return scrollComp;
	}

	
	/**
	 * Validates the entered suffix and enables the add button accordingly.
	 */
	private void validate()
	{
		String text = composite.getEntryField().getText();
		
		// Only a single-character suffix is accepted, so "c" passes but "cp" shows an error and
		// disables Add.
		if (text.length() > 1)
		{
			prefPage.setErrorMessage(TPFCoreAccessor.getString("TPFValidationComposite.2")); //$NON-NLS-1$
			composite.getAddButton().setEnabled(false);
		}
		else if (text.length() == 0)
		{
			prefPage.setErrorMessage(null);
			composite.getAddButton().setEnabled(false);
		}
		else if (existsInList(text))
		{
		    prefPage.setErrorMessage(TPFCoreAccessor.getString("TPFValidationComposite.3")); //$NON-NLS-1$
			composite.getAddButton().setEnabled(false);
		}
		else
		{
			prefPage.setErrorMessage(null);
			composite.getAddButton().setEnabled(true);
		}
	}
	
	private boolean existsInList(String text)
	{
		String[] listItems = composite.getItems();
		// A null or empty item array means no duplicates.
		if (listItems != null && listItems.length > 0)
		{
		  for (int i=0; i<listItems.length; i++)
		  {
			// The match is exact and case-sensitive, so "C" is not a duplicate of "c".
			if (listItems[i].equals(text))
				return true;
		    
		  }
		  return false;
		}
		else
			return false;
	}
	
	/**
	 * Always returns true.
	 */
	@Override
	public boolean isChanged()
	{
		return true;
	}

	/**
	 * Not used.
	 */
	@Override
	public void saveToLastValues()
	{
		return;
	}

	/**
	 * Not used.
	 */
	@Override
	public void validateEnableState()
	{
	}

	/**
	 * Not used but needed to satisfy the interface.
	 */
	@Override
	public SystemMessage verifyPageContents()
	{
		return null;
	}

	/**
	 * Returns the ID of the owning page.
	 */
	@Override
	public String getID()
	{
		return prefPage.getID();
	}

	@Override
	public Vector getList()
	{
		// Returns the page's own vector, the one createControl added this composite's list to.
		return prefPage.getList();
	}

	@Override
	public void handleEvent(Event event)
	{
	}
	
	/**
	 * Only valid after createControl, since composite is null until then.
	 */
	public void removeAllItems()
	{
		composite.removeAllItems();
	}

}
