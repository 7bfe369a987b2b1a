package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.AbstractTPFToolkitPreferencePage;
import com.ibm.tpf.menumanager.subengine.SubVariableDialog;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This class displays the contents of the TPF Decorator page in the
 * Workbench Preferences.
 * 
 */

public class TPFDecoratorComposite implements ICommonComposite, Listener {
   
   /**
    * The main composite, which holds all of the elements on the page
    */
   private Composite mainComposite;
   
   /**
    * The label for the variable that holds the suffix text for Project names. 
    */
   private Label projectSuffixLabel;
   
   /**
    * The text field for the suffix for Project names
    */
   private Text projectSuffixText;   

   
   /**
    * A label to demonstrate what the decoration actually looks like.
    */
   private Label projectSuffixExampleLabel;
   
   /**
    * A button to allow the use of menu manager substitution variables
    */
   private Button variablesButton;
   
   /**
    * The last value that the Text Field held.
    */
   private String last_projectSuffix;
   
   // the preferences page to which this composite belongs
   private AbstractTPFToolkitPreferencePage prefPage = null;
   
   
   /**
    * prefPage must not be null, because addToList, getID, getList and the dialog's shell all come
    * from it.
    */
   public TPFDecoratorComposite(AbstractTPFToolkitPreferencePage prefPage)
   {
      // this composite belongs to the toolkit preference page
      this.prefPage = prefPage;
   }
   
   /**
    * Creates a Scrolled Composite holding the project decoration controls
    * of the page.
    */
   public Control createControl(Composite parent) {
      
      ScrolledComposite scrollComp = null;
      
      scrollComp = 
         new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
      // Four columns, so the label, text field and button share one row.
      mainComposite = CommonControls.createComposite(scrollComp, 4);
      
      // Project group 
      projectSuffixLabel = CommonControls.createLabel(mainComposite, 
         TPFCoreAccessor.getString("TPFDecoratorPreferences.ProjectDecoration"));
      projectSuffixText = CommonControls.createTextField(mainComposite,2); 
      variablesButton = CommonControls.createPushButton(mainComposite, 
         TPFCoreAccessor.getString("TPFDecoratorPreferences.ProjectDecoration.AddVariables"));
      variablesButton.addListener(SWT.Selection, this);
      CommonControls.tabForward(mainComposite);
      projectSuffixExampleLabel = CommonControls.createLabel(mainComposite, 
         TPFCoreAccessor.getString("TPFDecoratorPreferences.ProjectDecoration.Example"));
      // The field is added to the preference page's shared list, not to a list held by this
      // composite.
      addToList("TPF_Decorator_Suffix", projectSuffixText);
      
      scrollComp.setContent(mainComposite);
      // The minimum size is the preferred size of the content. With expand mode on, the content
      // fills the viewport and scrolls only when the viewport is smaller.
      scrollComp.setMinSize(mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      scrollComp.setExpandHorizontal(true);
      scrollComp.setExpandVertical(true);
      
      // Register the scroll listeners for the scrolled composite
      CommonControls.activateScrollListeners(scrollComp, mainComposite);

      return scrollComp;
   } 
   
   private void addToList(String string, Object obj)
   {
      Item item = new Item(string, obj);
      prefPage.getList().add(item);
   }
   

   /**
    * Clears the project suffix text field
    */

   public void removeAllItems() {
        projectSuffixText.setText("");
    }

    /**
     * Saves the current state of the page. Typically used to keep track of the
     * values of the widgets on the page.
     */

    public void saveToLastValues() {
        last_projectSuffix = projectSuffixText.getText();      
    }
    
    /**
    * Determines whether the values on the page have changed since the last
    * 'snapshot' of the page.
     * @return true if the values are changed; false if unchanged
    */
   
   public boolean isChanged() {
      // saveToLastValues must run before the first call, since last_projectSuffix starts null.
      // Like TPFDLLComposite, a detected change retakes the snapshot, so a repeated call returns
      // false.
      if (!last_projectSuffix.equals(projectSuffixText.getText())) {
         saveToLastValues();
         return true;
      }
         
      return false;
    }

    public SystemMessage verifyPageContents() {
        // This page has nothing to validate, so it always reports no message.
        return null;
    }

    public void validateEnableState() {
        // empty method
    }
    
    public String getID()
    {
       return prefPage.getID();
    }
    
    public Vector getList()
    {
       return prefPage.getList();
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) {
       
       // Only Selection events from the variables button are acted on. Every other event is
       // ignored.
       if (event.type == SWT.Selection) {
       // subsitution variable button has been pressed

           if (event.widget == variablesButton) {
              // Display substitution variables dialog
               SubVariableDialog show_sub_vars = 
                  new SubVariableDialog(prefPage.getShell(),
                     projectSuffixText, 1);
               show_sub_vars.open();
           }
       }
    }
    
  
}
