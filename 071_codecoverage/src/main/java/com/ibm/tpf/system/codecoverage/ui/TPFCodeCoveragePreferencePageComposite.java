/*
 * Builds and manages the code coverage preference controls: a connection timeout text field and
 * two checkboxes, one for highlighting lines in the editor and one for source lookup in compare.
 * createControl must run first, because it creates the widgets and fills the key-to-control list
 * that getList returns; until then the widget fields are null. Every edit of the timeout text is
 * checked at once and sets the owning page's valid state and error message. A snapshot of the last
 * seen values, held in the previous* fields, lets isChanged report edits and lets refreshEditor
 * redraw the active editor when the highlight choice differs from that snapshot.
 */
package com.ibm.tpf.system.codecoverage.ui;

import com.ibm.lpex.alef.LpexAbstractDecoratedTextEditor;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.editor.util.CodeCoverageEditorListener;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;

public class TPFCodeCoveragePreferencePageComposite implements ICommonComposite
{

  /**
   * Inclusive bounds for the typed timeout, checked by validateTimeout: 1 and 30 pass, 0 and 31 do
   * not.
   */
  private static final int I_CODE_COVERAGE_CONNECTION_TIMEOUT_MIN_VALUE = 1;
  private static final int I_CODE_COVERAGE_CONNECTION_TIMEOUT_MAX_VALUE = 30;
  private Text connectionTimeoutText;
  private Button highlightLinesCheckbox;
  private Button useSourceLookupAutomaticallyInCompareCheckbox;
  private TPFCodeCoveragePreferencePage prefPage;
  /**
   * Pairs of persistence keys and controls, added by createControl in this order: timeout text,
   * highlight checkbox, source lookup checkbox.
   */
  private Vector<Item> list;
  
  /**
   * Snapshot written by saveToLastValues and compared by isChanged. The timeout starts at -1,
   * below the valid range, so with the default text "3" the first isChanged call sees -1 != 3 and
   * reports a change unless saveToLastValues ran before it.
   */
  private int previousConnectionTimeoutValue;
  private boolean previousHighlightLines;
  /**
   * Starts false by field default, while the constructor sets previousHighlightLines to true.
   */
  private boolean previousUseSourceLookupAutomaticallyInCompare;

  /**
   * This constructor caches the preference page and initializes the persistence list.
   */
  public TPFCodeCoveragePreferencePageComposite(TPFCodeCoveragePreferencePage prefPage)
  {
    this.prefPage = prefPage;
    this.list = new Vector<Item>();
    this.previousConnectionTimeoutValue = -1;
    this.previousHighlightLines = true;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getID()
   */
  public String getID()
  {
    return prefPage.getPersistenceID();
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getList()
   */
  public Vector<Item> getList()
  {
    // Returns the field itself, not a copy, so callers see later additions; it stays empty until
    // createControl has run.
    return list;
  }

  /**
   * Creates a main composite and adds all the controls to that composite
   */
  public Control createControl(Composite parent)
  {
    Composite main = CommonControls.createComposite(parent, 1);
    
    Composite timeoutComposite = CommonControls.createComposite(main, 2);
    
    CommonControls.createLabel(timeoutComposite, UIResources.TPFCodeCoveragePreferencePageComposite_ConnectionTimeoutLabel, 1);
    // The default text "3" matches the fallback that saveToLastValues, isChanged and
    // restoreDefaults use for the timeout.
    connectionTimeoutText = CommonControls.createTextField(timeoutComposite, 1);
    //set a default value
    connectionTimeoutText.setText("3");
    
    // Add a listener to the connection timeout textbox to verify user entry
    connectionTimeoutText.addModifyListener(new ModifyListener()
    {

      // Validation runs on every modification after this point; the initial setText above happens
      // before the listener is added, so it triggers no check.
      @Override
      public void modifyText(ModifyEvent arg0)
      {
        validateTimeout();
      }
    });
    
    // The same key strings are also set as widget data on the two checkboxes below, so each
    // checkbox carries the key it is stored under.
    list.add(new Item("connTimeout", connectionTimeoutText)); //$NON-NLS-1$
    
    Composite highlightComposite = CommonControls.createComposite(main, 1);
    
    highlightLinesCheckbox = CommonControls.createCheckbox(highlightComposite,
        UIResources.TPFCodeCoveragePreferencePageComposite_highlightLinesInEditor);
    highlightLinesCheckbox.setData("ccvHighlightLinesData"); //$NON-NLS-1$
    list.add(new Item("ccvHighlightLinesData", highlightLinesCheckbox)); //$NON-NLS-1$
    
    Composite useSourceLookupComposite = CommonControls.createComposite(main, 1);
    
    useSourceLookupAutomaticallyInCompareCheckbox = CommonControls.createCheckbox(useSourceLookupComposite,
        UIResources.TPFCodeCoveragePreferencePageComposite_useSourceLookup);
    useSourceLookupAutomaticallyInCompareCheckbox.setData("useSourceLookupCCVCompareData"); //$NON-NLS-1$
    list.add(new Item("useSourceLookupCCVCompareData", useSourceLookupAutomaticallyInCompareCheckbox)); //$NON-NLS-1$
    
    return main;
  }

  /**
   * Initializes the persistence data for the preference page controls
   */
  public void initPersistence()
  {
  	// Selects each checkbox unless the store holds exactly "true" under the matching SetBefore
  	// key; the true branch is empty, so a set marker leaves the checkbox as createControl made it.
  	// The checkbox fields are used without null checks, so this must follow createControl.
  	IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
	if(null!= prefStore)
	{
	    	String val = prefStore.getString("ccvHighlightLinesSetBefore"); //$NON-NLS-1$

		if (null != val && "true".equals(val)) //$NON-NLS-1$
		{
    		}
		else
		{
      	  		highlightLinesCheckbox.setSelection(true); 
		}

		val = prefStore.getString("useSourceLookupSetBefore"); //$NON-NLS-1$

		if (null != val && "true".equals(val)) //$NON-NLS-1$
		{
    		}
		else
		{
    			useSourceLookupAutomaticallyInCompareCheckbox.setSelection(true);
		}
	}
  }

  /**
   * Validates that the timeout specified by the user is a numeric value that is between our
   * max / min values for the acceptable timeout for code coverage connections.
   */
  private void validateTimeout()
  {
    // Starts as valid, so a null or disposed text field leads to clearing the error and marking
    // the page valid.
    boolean good = true;
    
    if (connectionTimeoutText != null && (!connectionTimeoutText.isDisposed()))
    {
      String text = connectionTimeoutText.getText();
      
      if (text != null)
      {
        int val = -1;
        
        try
        {
          // parseInt rejects empty text, surrounding spaces and decimals, so "", " 5" and "5.0"
          // all fail; "-3" parses but is below the minimum.
          val = Integer.parseInt(text);
          
          if (val < I_CODE_COVERAGE_CONNECTION_TIMEOUT_MIN_VALUE ||
              val > I_CODE_COVERAGE_CONNECTION_TIMEOUT_MAX_VALUE)
          {
            prefPage.setErrorMessage(UIResources.TPFCodeCoveragePreferencePageComposite_invalidConnectionTimeout);
            prefPage.setValid(false);
            good = false;
          }
        } catch (NumberFormatException e)
        {
          prefPage.setErrorMessage(UIResources.TPFCodeCoveragePreferencePageComposite_invalidConnectionTimeout);
          prefPage.setValid(false);
          good = false;
        }
      }
    }
    
    // Only a passing value clears the message, which also replaces any error message another check
    // set on the page.
    if (good)
    {
      prefPage.setErrorMessage(null);
      prefPage.setValid(true);
    }
  }
  
  /**
   * Copies the current control values into the snapshot fields; a null or disposed control is
   * skipped and keeps its old snapshot. Unparsable timeout text is recorded as 3, the same
   * fallback isChanged uses, so "abc" and "3" compare as equal.
   */
  public void saveToLastValues()
  {
    if (connectionTimeoutText != null && (!connectionTimeoutText.isDisposed()))
    {
      try
      {
        previousConnectionTimeoutValue = Integer.parseInt(connectionTimeoutText.getText());
      } catch (NumberFormatException e)
      {
        // timeout is invalid, set the value to the default once again
        previousConnectionTimeoutValue = 3;
      }
    }
    
    if (highlightLinesCheckbox != null && (!highlightLinesCheckbox.isDisposed()))
    {
      try
      {
        previousHighlightLines = highlightLinesCheckbox.getSelection();
      } catch (Exception e)
      {
        // default value is true
        previousHighlightLines = true;
      }
    }
    
    if (useSourceLookupAutomaticallyInCompareCheckbox != null && (!useSourceLookupAutomaticallyInCompareCheckbox.isDisposed()))
    {
      try
      {
        previousUseSourceLookupAutomaticallyInCompare = useSourceLookupAutomaticallyInCompareCheckbox.getSelection();
      } catch (Exception e)
      {
        // default value is true
        previousUseSourceLookupAutomaticallyInCompare = true;
      }
    }
  }
  
  /**
   * Returns true if the contents of this composite have changed since the last values were 
   * saved.
   */
  public boolean isChanged()
  {
    // Checks timeout, then highlight, then source lookup, and returns at the first difference.
    // Each hit calls saveToLastValues, which snapshots all three controls, so an immediate second
    // call returns false until the user edits again.
    if (connectionTimeoutText != null && (!connectionTimeoutText.isDisposed()))
    {
      int curConnectionTimeoutValue = 3;
      try
      {
        curConnectionTimeoutValue = Integer.parseInt(connectionTimeoutText.getText());
      } catch (Exception e)
      {
        //just set the current connection timeout variable to the dev default
        curConnectionTimeoutValue = 3;
      }

      if (previousConnectionTimeoutValue != curConnectionTimeoutValue)
      {
        // the values have changed... update them
        saveToLastValues();
        return true;
      }
    }
    
    if (highlightLinesCheckbox != null && (!highlightLinesCheckbox.isDisposed()))
    {
      boolean curHighlightLines = true;
      try
      {
        curHighlightLines = highlightLinesCheckbox.getSelection();
      } catch (Exception e)
      {
        //just set the current value to the dev default
        curHighlightLines = true;
      }

      if (previousHighlightLines != curHighlightLines)
      {
        // the values have changed... update them
        saveToLastValues();
        return true;
      }
    }
    
    if (useSourceLookupAutomaticallyInCompareCheckbox != null && (!useSourceLookupAutomaticallyInCompareCheckbox.isDisposed()))
    {
      boolean curUseSourceLookup = true;
      try
      {
        curUseSourceLookup = useSourceLookupAutomaticallyInCompareCheckbox.getSelection();
      } catch (Exception e)
      {
        //just set the current value to the dev default
        curUseSourceLookup = true;
      }

      if (previousUseSourceLookupAutomaticallyInCompare != curUseSourceLookup)
      {
        // the values have changed... update them
        saveToLastValues();
        return true;
      }
    }
    
    return false;
  }
  
  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#verifyPageContents()
   */
  public SystemMessage verifyPageContents()
  {
    // errMsg is never assigned, so the else branch runs on every call: the page is marked valid
    // with no error message and null is returned.
    SystemMessage sm = null;
    String errMsg = null;

    if (errMsg != null)
    {
      prefPage.setErrorMessage(errMsg);
      prefPage.setValid(false);
    }
    else
    {
      prefPage.setErrorMessage(null);
      prefPage.setValid(true);
    }

    return sm;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#validateEnableState()
   */
  public void validateEnableState()
  {
    // don't do anything here... there aren't any enablements here
  }
  
  /**
   * Replaces all of our options with their default values
   */
  public void restoreDefaults()
  {
    // setText here fires the modify listener, so the timeout is revalidated and the page becomes
    // valid again; the snapshot fields are left unchanged.
    if (connectionTimeoutText != null && (!connectionTimeoutText.isDisposed()))
    {
      connectionTimeoutText.setText("3");
    }
    if (highlightLinesCheckbox != null && (!highlightLinesCheckbox.isDisposed()))
    {
      highlightLinesCheckbox.setSelection(true);
    }
    if (useSourceLookupAutomaticallyInCompareCheckbox != null && (!useSourceLookupAutomaticallyInCompareCheckbox.isDisposed()))
    {
      useSourceLookupAutomaticallyInCompareCheckbox.setSelection(true);
    }
  }

  public boolean isCodeCoverageDaemonPortChanged()
  {
    boolean result = false;
    
    return result;
  }

  /**
   * Acts only when the highlight checkbox differs from the previousHighlightLines snapshot, so it
   * must be called before saveToLastValues or isChanged update that snapshot, or no redraw
   * happens. A RemoteCEditor gets its source viewer's text widget redrawn; an LPEX editor is
   * handed to the shared listener. Any exception, including one from a null or disposed checkbox,
   * is only written to the trace.
   */
  public void refreshEditor()
  {
    try
    {
      if (previousHighlightLines != highlightLinesCheckbox.getSelection())
      {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        
        if (window != null) // can be null
        {
          IWorkbenchPage page = window.getActivePage();
          
          if (page != null) // can be null
          {
            IEditorPart part = page.getActiveEditor();
            
            if (part != null)
            {
              
              if (part instanceof RemoteCEditor) 
              {
  
                RemoteCEditor cEditor = (RemoteCEditor)part;
                
                if (cEditor != null && cEditor instanceof AbstractDecoratedTextEditor)
                {
                  AbstractDecoratedTextEditor ed = (AbstractDecoratedTextEditor)cEditor;
                  ISourceViewer sourceViewer = ed.getAdapter(ISourceViewer.class);
                  if (sourceViewer!= null) {
			StyledText st = sourceViewer.getTextWidget();
                  	st.redraw(); 
		   }
                }
              } 
	      else if (part instanceof LpexAbstractDecoratedTextEditor)
     	      {
		LpexAbstractDecoratedTextEditor lpexAbsEd = (LpexAbstractDecoratedTextEditor)part;
                // Passes the editor and the new checkbox state to the singleton listener instead
                // of redrawing here.
                CodeCoverageEditorListener.getInstance().refreshLPEXEditor(lpexAbsEd, highlightLinesCheckbox.getSelection());
	      }
            }
          }
        }
      }
    } catch (Exception e)
    {
      // The failure is traced and not rethrown, so the caller continues normally.
      CodeCoveragePlugin.writeTrace(TPFCodeCoveragePreferencePageComposite.class.getName(),
          //no NLS necessary - trace output tracing
          "Error occurred while refreshing editor after exiting Code Coverage preferences: " +
          e.getMessage(), 50);
    }
  }
}
