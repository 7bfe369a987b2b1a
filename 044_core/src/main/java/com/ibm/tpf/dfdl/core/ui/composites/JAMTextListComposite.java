package com.ibm.tpf.dfdl.core.ui.composites;

import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolTip;

/**
 * Text list whose entry field shows a balloon tip while hovered.
 */
public class JAMTextListComposite extends TextListComposite
{

  private List listBox;
  ToolTip classPathListTip = null;
  /**
   * JAMTextListComposite Constructor.
   * This subclasses TextListComposite
   * @param container
   * @param qualifier
   */
  public JAMTextListComposite(Listener container, String qualifier)
  {
    super(container, qualifier, true, true, null);
  }
  
  /**
   * JAMTextListComposite Constructor.
   * This subclasses TextListComposite
   * @param container
   * @param qualifier
   * @param showEditButton
   * @param showMoveUpDownButton
   * @param validator
   */
  public JAMTextListComposite(Listener container, String qualifier, boolean showEditButton, boolean showMoveUpDownButton, IInputValidator validator)
  {
    super(container, qualifier, showEditButton, showMoveUpDownButton, validator);
  }
  
  /**
   * JAMTextListComposite Constructor.
   * This subclasses TextListComposite
   * @param container
   * @param qualifier
   * @param showEditButton
   * @param showMoveUpDownButton
   * @param validator
   * @param validateAddButton
   */
  public JAMTextListComposite(Listener container, String qualifier, boolean showEditButton, boolean showMoveUpDownButton, IInputValidator validator, boolean validateAddButton)
  {
    super(container, qualifier, showEditButton, showMoveUpDownButton, validator);
  }
  
  /**
   * JAMTextListComposite Constructor.
   * This subclasses TextListComposite
   * @param container
   * @param qualifier
   * @param showEditButton
   * @param showArrowButtons
   * @param endpointValidator
   * @param showAsStaticList
   * @param isModifiableOnDoubleClick
   */
  public JAMTextListComposite(Listener container, String qualifier, boolean showEditButton, boolean showArrowButtons, IInputValidator endpointValidator, boolean showAsStaticList, boolean isModifiableOnDoubleClick)
  {
    super(container, qualifier, showEditButton, showArrowButtons, endpointValidator, showAsStaticList);
  }
  /**
   * createControl
   * This subclasses TextListComposite
   * @param parent the parent composite
   * @return the control
   */
  public Control createControl(Composite parent)
  {
/* 
 * Use parent's create control to build the list box
 */
    listBox = (List) super.createControl(parent);

/*
 * Create the list box tool tip notifier
 */
    classPathListTip = 
      new ToolTip(parent.getShell(),SWT.BALLOON );
    classPathListTip.setMessage(
			     TDDTWizardsResources.getString("JAMDescriptorWizard.tip.class.path.list"));    

/*
 * Add a mouse track listener to the entry field
 * to trigger the tip
 */
    getEntryField().addMouseTrackListener(
					 new MouseTrackListener()
   {
     public void mouseEnter(MouseEvent e)
     {
     }
     public void mouseExit(MouseEvent e)
     {
       setAllTipNotVisible();
     }
     // Any visible tip is hidden before this one shows, so at most one is visible.
     public void mouseHover(MouseEvent e)
     {
       setAllTipNotVisible();
       classPathListTip.setVisible(true);
     }
   });    
    getEntryField().addModifyListener(
				     new ModifyListener()
   {
     // Typing hides the tip.
     public void modifyText(ModifyEvent event)
     {
       classPathListTip.setVisible(false);
     }
   });    

/*
 * Return the list box control
 */
    return listBox;
  }
  
  // pass on relevant events
  public void handleEvent(Event event)
  {
    // Only Modify and Selection events are handled; all others are ignored.
    switch (event.type) {
    case SWT.Modify :
      handleModifyText(event);
      break;
    case SWT.Selection :
      handleSelected(event);
      break;
    }
  }
  
  /**
   * Each edit disables Add and restores the default button before the container hears of the
   * event, so the container sees that state.
   */
  public void handleModifyText(Event e)
  {
    // disable the add button and restore the default button
    getAddButton().setEnabled(false); 
    getAddButton().getShell().setDefaultButton(getDefaultButton());     
    // relay to container
    getContainer().handleEvent(e);
  }
  /**
   * Sets all the tool tips associated with the page to be not visible.
   */
  public void setAllTipNotVisible()
  {
    // The tip is null before createControl runs.
    if (classPathListTip != null)
      classPathListTip.setVisible(false);
  }

  
}
