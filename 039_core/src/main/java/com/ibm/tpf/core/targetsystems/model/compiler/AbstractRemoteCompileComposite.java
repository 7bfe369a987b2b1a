package com.ibm.tpf.core.targetsystems.model.compiler;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.RemoteCompileOtherPreferenceTab;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * The RemoteCompileComposite is a high level object class used to represent common build and link
 * options for use in projects and preference pages. It extends ExpansionAdapter so that it can
 * re-layout its parents when an expandable section changes state.
 */

public abstract class AbstractRemoteCompileComposite extends ExpansionAdapter implements Listener, IEnabledComposite
{
   private Composite                  entryTable; // the table containing the various build and link
                                                  // sections
   private Vector                     list;       // the list of preferences to store
   private String                     ID;         // the ID used to retrieve the list of
                                                  // preferences
   public static String               TRACEPREFIX         = null;          // trace message prefix
   private Thread                     thread              = null;
   private IRemoteCompileGeneralPreferenceTab _generalFragment;
   private IRemoteCompileAdditionalPreferenceTab _additionalFragment;   // advanced section
   private IRemoteCompileListingPreferenceTab _listingFragment;         // listing section
   private IRemoteCompileDiagnosticPreferenceTab _diagnosticFragment; // diagnostic section
   protected RemoteCompileOtherPreferenceTab other;

 
protected ViewerFilter _viewerFilter = null;
   
   protected String                   _generalID;
   protected String                   _diagnosticID;
   protected String                   _advancedID;
   private String                     _listingID;
   protected String                   _otherID;
   

   /**
    * Constructor
    * 
    * @param generalId the persistence ID of the general section
    * @param listingId the persistence ID of the listing section
    * @param diagnosticId the persistence ID of the diagnostic section
    * @param advancedId the persistence ID of the advanced section
    * @param otherId the persistence ID of the other options section
    */
   public AbstractRemoteCompileComposite(String generalId, String listingId, String diagnosticId, String advancedId, String otherId) {
      // TRACEPREFIX is static, so each new instance overwrites it with its own class name; it
      // holds the class of the most recently constructed composite.
      TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
      // Every trace call in this object reports the constructing thread, not the thread actually
      // running the method.
      thread = Thread.currentThread();
      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin
         .writeTrace(this.getClass().getName(), "entered RemoteCompileComposite(SelectionListener container)", 300, thread);
      _generalID = generalId;
      _listingID = listingId;
      _diagnosticID = diagnosticId;
      _advancedID = advancedId;
      _otherID = otherId;
      list = new Vector();
      // The persistence ID is fixed and does not depend on the section IDs passed to the
      // constructor.
      ID = new String("com.ibm.tpf.core.buildandlinkoptions");

      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin
         .writeTrace(this.getClass().getName(), " exiting RemoteCompileComposite(SelectionListener container)", 300, thread);

   }

   /**
    * Create the build and link section
    * 
    * @param parent the parent composite
    * @return the constructed Control object
    */
   public Control createControl(Composite parent) {

      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createControl(Composite parent)", 300, thread);

      // The section fields stay null until this runs, so the persistence getters, setEnabled and
      // expansionStateChanged need createControl first.
      entryTable = CommonControls.createComposite(parent);
      // Subclass factories may return null. The save, change and enable-state methods skip a null
      // section, but the get...PersistenceID and get...PersistenceList methods dereference it
      // directly.
      _generalFragment = createGeneralSection(entryTable, _generalID);
      _listingFragment = createListingSection(entryTable, _listingID);
      _diagnosticFragment = createDiagnosticSection(entryTable, _diagnosticID);
      _additionalFragment = createAdditionalSection(entryTable, _advancedID);
      createOtherOptionsSection(entryTable);

      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createControl(Composite parent)", 300, thread);

      return entryTable;
   }

   /**
    * Create the advanced section
    * 
    * @param parent the parent composite
    * @param advancedID the Id for the advanced prefernce
    */
   protected abstract IRemoteCompileAdditionalPreferenceTab createAdditionalSection(Composite parent, String advancedID);

   /**
    * Create the general section
    * 
    * @param parent the parent composite
    * @param generalID the Id for the general prefernce
    */
   protected abstract IRemoteCompileGeneralPreferenceTab createGeneralSection(Composite parent, String generalID);

   protected abstract IRemoteCompileListingPreferenceTab createListingSection(Composite parent, String listingId);

   protected abstract IRemoteCompileDiagnosticPreferenceTab createDiagnosticSection(Composite parent, String diagnosticId);
   
   protected void createOtherOptionsSection(Composite parent) { 
 
      ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, com.ibm.tpf.core.TPFCoreAccessor.getString("RemoteCompilePreferencePage.Other"), //$NON-NLS-1$
         1, false);
      // This object is registered so expansionStateChanged re-lays out the page when the twistie
      // opens or closes.
      expandableComp.addExpansionListener(this);
      other = new RemoteCompileOtherPreferenceTab(this, _otherID);
      expandableComp.setClient(other.createControl(expandableComp));
   }
   
 
   public void saveToLastValues() {

      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), " entered saveToLastValues ()", 300, thread);
      if(_generalFragment != null)
         _generalFragment.saveToLastValues();
      if(_additionalFragment != null)
         _additionalFragment.saveToLastValues();
      if (_listingFragment != null)
         _listingFragment.saveToLastValues();
      if(_diagnosticFragment != null)
         _diagnosticFragment.saveToLastValues();
      // Unlike the other sections, the other-options tab has no null check, so createControl must
      // have run before this.
      other.saveToLastValues();

      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting saveToLastValues ()", 300, thread);

   }
   
   /**
    * Calling this has a side effect. If any section reports a change, every section's current
    * values are saved as the last values, so an immediate second call returns false until the user
    * edits again.
    */
   public boolean isChanged() {
   
      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), " entered isChanged()", 300, thread);
      boolean changed = false;
      // Each section is checked in turn rather than stopping at the first change. Only a null
      // section is skipped; the other-options tab is always dereferenced.
      if (_generalFragment != null && _generalFragment.isChanged())
         changed = true;
      if (_listingFragment != null && _listingFragment.isChanged())
         changed = true;
      if (_diagnosticFragment != null && _diagnosticFragment.isChanged())
         changed = true;
      if (other.isChanged())
         changed = true;
      if (_additionalFragment != null && _additionalFragment.isChanged())
         changed = true;
      if (changed)
         saveToLastValues(); 
      return changed;
   }
   
   /**
    * Adds the string and control's text to the list
    * 
    * @param string string identifier
    * @param txt control
    */
   private void addToList(String string, Object txt) {

      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), " entered addToList(String string, Object txt)", 300, thread);

      Item item = new Item(string, txt);
      list.add(item);

      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting addToList(String string, Object txt)", 300, thread);
   }

   /**
    * No validation is done here; always returns null
    */
   public SystemMessage verifyPageContents() {

      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), " entered verifyPageContents()", 300, thread);
      // No validation is done, so callers always get null, which means no error.
      SystemMessage msg = null;

      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread);

      return msg;
   }
   
   /**
    * Ignores all events
    * 
    * @param event an event representing a selection
    */
   public void handleEvent(Event event) {
   }

   /**
    * Return the ID to be used
    * 
    * @return String the ID
    */
   public String getID() {

      return ID;
   }
   
   /**
    * Get the list to be used for persistence
    * 
    * @return Vector of persistence items
    */
   public Vector getList() {

      return list;
   }
    
   
   public void validateEnableState() {

      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), " entered validateEnableState()", 300, thread);
      if(_generalFragment != null)
         _generalFragment.validateEnableState();
      if (_additionalFragment != null)
         _additionalFragment.validateEnableState();
      if (_listingFragment != null)
         _listingFragment.validateEnableState();
      if (_diagnosticFragment != null)
         _diagnosticFragment.validateEnableState();
      other.validateEnableState();

      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting validateEnableState()", 300, thread);

   }

   // Disable the main composite, handle the case should re-validate (i.e. enabled=true)
   public void setEnabled(boolean enabled) {

      // Disabling turns off every control in the table. Enabling re-runs validateEnableState so
      // controls whose own settings keep them disabled are switched off again.
      Util.setEnabledHelper(entryTable, enabled);
      if (enabled)
         validateEnableState();

   }
   
   public String getGeneralPersistenceID() {
   
      return _generalFragment.getID();
   }

   public String getAdvancedPersistenceID(){
      return _additionalFragment.getID();
   }
   
   
   public String getListingPersistenceID() {
   
      return _listingFragment.getID();
   }

   public String getDiagnosticPersistenceID(){
      return _diagnosticFragment.getID();
   }
   
   public String getOtherPersistenceID() {
   
      return other.getID();
   }

   public Vector getGeneralPersistenceList() {
   
      return _generalFragment.getList();
   }

   public Vector getListingPersistenceList() {
   
      return _listingFragment.getList();
   }

   public Vector getDiagnosticPersistenceList(){
      return _diagnosticFragment.getList();
   }
   
   public Vector getOtherPersistenceList() {
   
      return other.getList();
   }

   public Vector<?> getAdvancedPersistenceList(){
      return _additionalFragment.getList();
   }
   
   
   // Re-layout the table and its ancestors so the expanded or collapsed section fits
   public void expansionStateChanged(ExpansionEvent e) {
      // This lays out four levels upward from the table so a resized section pushes its siblings
      // and the enclosing page. The table must sit at least three composites below another
      // composite, or a null parent is reached.
      entryTable.layout();
      entryTable.getParent().layout();
      entryTable.getParent().getParent().layout();
      entryTable.getParent().getParent().getParent().layout();
      super.expansionStateChanged(e);

   }

   /**
    * @param viewerFilter the ViewerFilter to set
    */
   public void setViewerFilter(ViewerFilter viewerFilter) {
      this._viewerFilter = viewerFilter;
   }

   
}
