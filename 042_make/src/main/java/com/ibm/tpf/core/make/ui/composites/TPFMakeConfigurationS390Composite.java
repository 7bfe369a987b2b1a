/*
 * Builds a scrollable form with five text fields for an S390 configuration (system name, user ID,
 * password, source directory, load directory) and tracks edits against snapshot values. Each field
 * is passed with a key and a two-slot object array to the inherited addWithArrayToList.
 * saveToLastValues records the current texts, and isChanged compares against them, marks each
 * changed field's array and then re-snapshots. handleEvent hands every widget event on to the
 * listener given at construction. setEnabled walks the whole child control tree.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This composite shows the fields for the S390 configuration.
 */
public class TPFMakeConfigurationS390Composite extends AbstractTPFMakeComposite implements Listener, IEnabledComposite, ISubstitutableComposite {

    /**
     * Receives every event after handleEvent's own switch; set once in the constructor.
     */
    private Listener containerListener; // well known
    
    private IBuildTargetContainer container;
    
    private SubstitutionEngine subEngine                       = TPFCorePlugin.getEngine();
    
    private Composite composite; // well known

    // fields for the system page
    
    // current system name
    private Text s390SystemNameText;
    /**
     * Slot 0 holds a Boolean change flag, false at creation and set true by isChanged; slot 1 is
     * not assigned in this class.
     */
    private Object[] array_s390SystemName;
    /**
     * Snapshots start empty, so before the first saveToLastValues any non-empty field counts as
     * changed.
     */
    private String last_s390System = "";

     // ZOS user ID
     private Text s390UserText;
     private Object[] array_s390User;
     private String last_s390User = "";

     // ZOS Password
     private Text s390PasswordText;
     private Object[] array_s390Password;
     private String last_s390Password = "";

     // ZOS csource dir
     private Text s390DirText;
     private Object[] array_s390Dir;
     private String last_s390Dir = "";

     // ZOS target dir
     private Text s390LoadDirText;
     private Object[] array_s390LoadDir;
     private String last_s390LoadDir = "";

    /**
     * Created empty in the constructor and handed out by getList.
     */
    private Vector list; // well known
    /**
     * Fixed identifier set in the constructor and returned unchanged by getID.
     */
    private String ID; // well known
    
    // for tracing
    public static String TRACEPREFIX = null;
    private Thread thread = null;

    /**
     * Creates the S390 configuration composite.
     * @param container
     * @param listener
     */
    public TPFMakeConfigurationS390Composite(IBuildTargetContainer container, Listener listener) {

        // TRACEPREFIX is static, so each new instance overwrites the value seen by all instances.
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
        thread = Thread.currentThread();

        // Trace output is written only when the plugin's DEBUG flag is on.
        if (TPFCorePlugin.DEBUG)
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered DLMComposite(Listener container)", 300, thread);

        containerListener = listener;
        this.container = container;
        list = new Vector();
        ID = new String("com.ibm.tpf.core.make.config.S390");

        if (TPFCorePlugin.DEBUG)
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting DLMComposite(Listener container)", 300, thread);

    }

    public Control createControl(Composite parent) {
        // The form composite has three columns: each label takes one and each text field spans the
        // other two, so every row is one label plus one field.
        ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL); 
        composite = CommonControls.createComposite(scrollComp, 3);
        scrollComp.setContent(composite);
        GridLayout layout = (GridLayout)composite.getLayout();
        // Equal column widths keep the labels and fields aligned across all five rows.
        layout.makeColumnsEqualWidth = true;      
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("dlminfo"));

        // s390 system name
        CommonControls.createLabel(composite, TPFMakeResouces.getString("Build.Space.Configuration.S390.SystemName.Label"));
        s390SystemNameText = CommonControls.createTextField(composite, 2);
        // The field's array is kept in a field so the change flag can later be reached both
        // directly and through the text's ItemWithArray data.
        array_s390SystemName = new Object[2];
        array_s390SystemName[0] = new Boolean(false);
        addWithArrayToList("TPF_Make_Text_S390_SystemName", s390SystemNameText, array_s390SystemName);
        
        // s390 userid
        CommonControls.createLabel(composite, TPFMakeResouces.getString("Build.Space.Configuration.S390.User.Label"));
        s390UserText = CommonControls.createTextField(composite, 2);
        array_s390User = new Object[2];
        array_s390User[0] = new Boolean(false);
        addWithArrayToList("TPF_Make_Text_S390_UserID", s390UserText, array_s390User);

        // s390 password
        CommonControls.createLabel(composite, TPFMakeResouces.getString("Build.Space.Configuration.S390.Password.Label"));
        s390PasswordText = CommonControls.createTextField(composite, 2);
        array_s390Password = new Object[2];
        array_s390Password[0] = new Boolean(false);
        addWithArrayToList("TPF_Make_Text_S390_Password", s390PasswordText, array_s390Password);
        
        // s390 directory
        CommonControls.createLabel(composite, TPFMakeResouces.getString("Build.Space.Configuration.S390.Directory.Label"));
        s390DirText = CommonControls.createTextField(composite, 2);
        array_s390Dir = new Object[2];
        array_s390Dir[0] = new Boolean(false);
        addWithArrayToList("TPF_Make_Text_S390_Dir", s390DirText, array_s390Dir);
        
        // s390 loads directory
        CommonControls.createLabel(composite, TPFMakeResouces.getString("Build.Space.Configuration.S390.LoadDir.Label"));
        s390LoadDirText = CommonControls.createTextField(composite, 2);
        array_s390LoadDir = new Object[2];
        array_s390LoadDir[0] = new Boolean(false);
        addWithArrayToList("TPF_Make_Text_S390_LoadDir", s390LoadDirText, array_s390LoadDir);
        
        // ScrolledComposite does not size its content by itself, so the preferred size is computed
        // and set explicitly; without it the form would be shown with zero size.
        Point compositeSize = composite.computeSize (SWT.DEFAULT, SWT.DEFAULT, true);
        composite.setSize (compositeSize);
    
        CommonControls.activateScrollListeners (scrollComp, composite);
        
        // The scroller, not the inner form, is returned, so the caller places the scroll container
        // in its layout.
        return scrollComp;
    }

    public void handleEvent(Event event) {
        switch (event.type) {
        case SWT.Selection:
            handleSelection(event);
            break;
        case SWT.Modify:
            handleModify(event);
            break;
        }
        // Forwarded for every event type, including types other than Selection and Modify.
        containerListener.handleEvent(event);
    }

    public void handleSelection(Event event) {

    }

    public void handleModify(Event event) {

    }

    /**
     * Must run after createControl, since it reads all five text widgets.
     */
    public void saveToLastValues() {
        last_s390System = s390SystemNameText.getText();
        last_s390User = s390UserText.getText();
        last_s390Password = s390PasswordText.getText();
        last_s390Dir = s390DirText.getText();
        last_s390LoadDir = s390LoadDirText.getText();
    }
    
    /**
     * Writes the snapshots back into the fields, discarding edits made since the last
     * saveToLastValues or isChanged.
     */
    public void restoreToLastValues() {
        s390SystemNameText.setText(last_s390System);
        s390UserText.setText(last_s390User);
        s390PasswordText.setText(last_s390Password);
        s390DirText.setText(last_s390Dir);
        s390LoadDirText.setText(last_s390LoadDir);
    }

    /**
     * Not a pure query: it sets change flags and updates the snapshots. It casts each field's
     * getData() to ItemWithArray, so it relies on createControl having registered every field
     * through addWithArrayToList.
     */
    public boolean isChanged() {
        boolean changed = false;        
        Boolean trueFlag = new Boolean(true);
        
        // Example: snapshot "" and field "SYS1" sets slot 0 to true and changed to true; the
        // snapshot then becomes "SYS1", so an immediate second call returns false while the flag
        // stays true, since nothing here resets it to false.
        if (!last_s390System.equals(s390SystemNameText.getText())) {
            Object[] array = ((ItemWithArray)s390SystemNameText.getData()).getObjArray();
            array[0] = trueFlag;
            changed = true;
        }

        if (!last_s390User.equals(s390UserText.getText())) {
            Object[] array = ((ItemWithArray)s390UserText.getData()).getObjArray();
            array[0] = trueFlag;
            changed = true;
        }

        if (!last_s390Password.equals(s390PasswordText.getText())) {
            Object[] array = ((ItemWithArray)s390PasswordText.getData()).getObjArray();
            array[0] = trueFlag;
            changed = true;
        }

        if (!last_s390Dir.equals(s390DirText.getText())) {
            Object[] array = ((ItemWithArray)s390DirText.getData()).getObjArray();
            array[0] = trueFlag;
            changed = true;
        }

        if (!last_s390LoadDir.equals(s390LoadDirText.getText())) {
            Object[] array = ((ItemWithArray)s390LoadDirText.getData()).getObjArray();
            array[0] = trueFlag;
            changed = true;
        }

        if (changed) {
            // Re-snapshotting all fields means each edit is reported once; a caller that saves
            // only when this returns true must save on that call.
            saveToLastValues(); // we will always need to keep values updated if we change them
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always null, so this form never reports an error to its container.
     */
    public SystemMessage verifyPageContents() {
        return null;
    }

    public void validateEnableState() {

    }

    public String getID() { // well known
        return ID;
    }
    
    public Vector getList() {
        return list;
    }
    
    /**
     * Each child composite's descendants are set before the child itself, so nested controls
     * follow the same state.
     */
    public void setEnabled(boolean isOn) {
        Control [] list = composite.getChildren();
        for (int i = 0; i < list.length; i++) {
            if (list[i] instanceof Composite) {
                setEnabledHelper((Composite) list[i], isOn);
            }
            list[i].setEnabled(isOn);
        }
        
        // Only re-enabling triggers the check, since disabling already grays everything out.
        if (isOn) { // if we've been re-enabled, go through and make sure controls are valid
            validateEnableState();
        }
    }
    
    /**
     * Recursive step of setEnabled: descends depth-first through nested composites with the same
     * enabled value.
     */
    private void setEnabledHelper(Composite control, boolean isOn) {
        Control [] list = control.getChildren();
        for (int i = 0; i < list.length; i++) {
            if (list[i] instanceof Composite) {
                setEnabledHelper((Composite) list[i], isOn);
            }
            list[i].setEnabled(isOn);
        }
    }
    
    /**
     * Getters read the live widget text, not the snapshot, so they include unsaved edits.
     */
    public String getS390System() {
      return s390SystemNameText.getText(); 
    }
    
    public String getS390User() {
     return s390UserText.getText(); 
    }
    
    public String getS390Password() {
     return s390PasswordText.getText(); 
    }
    
    public String getS390Directory() {
     return s390DirText.getText(); 
    }
    
    public String getS390LIBDirectory() {
     return s390LoadDirText.getText(); 
    }
    
    /**
     * Setters change the widget text without updating the snapshot, so a following isChanged
     * reports the new value as a change.
     */
    public void set390SystemName(String systemName) {
      s390SystemNameText.setText(systemName);
    }
    
    public void set390UserName(String systemName) {
      s390UserText.setText(systemName);
    }
    
    public void set390Password(String password) {
      s390PasswordText.setText(password);
    }
    
    public void set390Directory(String dir) {
      s390DirText.setText(dir);
    }
    
    public void set390LoadDirectory(String LoadDir) {
      s390LoadDirText.setText(LoadDir);
    }

    public void substituteVariables(StructuredSelection resource) {
    }

    public void loadFromFile(AbstractTPFMakeContentObject tpfmakeContentObj) {
        // The instanceof test already returns false for null, so the null check does not change
        // which objects pass.
        if (tpfmakeContentObj != null && tpfmakeContentObj instanceof TPFMakeConfigurationFileContentObject) {
            TPFMakeConfigurationFileContentObject object = (TPFMakeConfigurationFileContentObject) tpfmakeContentObj;
        }
    }
}
