package com.ibm.tpf.scm.copyactions.wizards;

import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.scm.copyactions.Messages;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * This page allows the user to select a filter for an action.
 */
public class FilterSelectionWizardPage extends WizardPage
  {
  private TPFNavigatorBrowser browser;
  private String message;
  /**
   * Cleared only by the first validate that finds no filter; that one empty result sets no error,
   * so the page does not open showing one.
   */
  private boolean initialLoad=true;
  private TPFProjectFilter initialFilter;
  /**
   * Constructor.
   * @param title The page title.
   * @param message The page message.
   * @param initialFilter The filter that the page should start with.
   */
  protected FilterSelectionWizardPage(String title, String message, TPFProjectFilter initialFilter)
    {
    super("filterPage", title, null);  //$NON-NLS-1$
    this.message = message; 
    this.initialFilter = initialFilter;
    }

  /**
   * Creates the navigator and displays the given filters.
   */
  public void createControl(Composite parent)
    {
    Composite composite = CommonControls.createComposite(parent);
    CommonControls.createLabel(composite, Messages.FilterSelectionWizardPage_1);
    
    browser = new TPFNavigatorBrowser();
    browser.setSelectionType(TPFNavigatorBrowser.TYPE_FILTER_ONLY);
    browser.createControlArea(composite);
    if(initialFilter != null)
      {
      browser.setStartingFilter(initialFilter);
      }
    
    browser.getViewer().addSelectionChangedListener(new ISelectionChangedListener()
      {
      public void selectionChanged(SelectionChangedEvent event)
        {
        // Each selection change updates completeness; once initialLoad is cleared, an empty
        // selection also shows an error.
        setPageComplete(validate());
        }
      });
    
    setControl(composite);
    setMessage(message);
    // The page starts incomplete unless the browser already has a filter selected, so the wizard
    // cannot finish until a filter is chosen.
    setPageComplete(validate());
    }

  /**
   * Verifies that the page is complete.
   * There must be a selected filter.
   */
  private boolean validate()
    {
    TPFProjectFilter filter = browser.getSelectedFilter();
    if(filter == null)
      {
      if(!initialLoad)
        {
        setErrorMessage(Messages.FilterSelectionWizardPage_2);
        }
      else
        {
        initialLoad=false;
        }
      return false;
      }
    else
      {
      setErrorMessage(null);
      return true;
      }
    }

  /**
   * Accessor for the filter.
   * @return The selected filter. 
   */
  public TPFProjectFilter getFilter()
    {
    // Reads the browser at call time, so the value reflects the selection at that moment.
    return browser.getSelectedFilter();
    }
  }
