package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.BracketListRelationship;
import com.ibm.lpex.hlasm.instructions.ExclusiveParameterRelationship;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterRelationship;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.lpex.hlasm.instructions.MachineInstructionParameter;
import com.ibm.lpex.hlasm.instructions.ParameterOrder;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * This class represents a UI element containing panels that hold up/down buttons and a tree viewer displaying parameter
 * names in a certain order. The class takes a list of parameters and a list of relationships. This order can then be
 * manipulated, and the results can be retrieved from the outside. This class does not perform error checking to make
 * sure that the order of the parameters is valid; that is expected of the calling class.
 * 
 * 
 */
public class ParameterOrderComposite extends Composite implements SelectionListener, ISelectionChangedListener
{
   private Button _moveUpButton;
   private Button _moveDownButton;
   private TreeViewer _viewer;

   /**
    * Top-level order shown in the tree and saved by getParameterOrder(). The content provider
    * reads it on every refresh.
    */
   private List<IParameter> _internalList = new ArrayList<IParameter>();
   /**
    * Keyed by bracket parameter; getChildren(), hasChildren() and getParent() use it to find
    * sublists.
    */
   private HashMap<IParameter, IParameterRelationship> _bracketRels = new HashMap<IParameter, IParameterRelationship>();
   /**
    * Keyed by a parameter taken from an exclusive list; the tree then labels it with the whole
    * list's text.
    */
   private HashMap<IParameter, IParameterRelationship> _exclusiveRels = new HashMap<IParameter, IParameterRelationship>();
   /**
    * Bracket parameter to the user-ordered list of its positional dependents. The up/down buttons
    * reorder these lists in place.
    */
   private HashMap<IParameter, List<IParameter>> _sublistMap = new HashMap<IParameter, List<IParameter>>();

   /**
    * Initializes this composite by creating the tree viewer displaying the current order, and up/down buttons that will
    * edit that order. The tree view will display parameter names, and parameters can be expanded or collapsed if they
    * represent a bracket list.
    * 
    * @param parent
    *           is the SWT container that this composite will be contained in.
    */
   public ParameterOrderComposite(Composite parent)
   {
      super(parent, SWT.NONE);
      // Two columns: the tree on the left, with the up/down buttons stacked in the second column.
      setLayout(new GridLayout(2, false));
      setLayoutData(new GridData(GridData.FILL_BOTH));

      // Tree Viewer creation
      _viewer = CommonControls.createTreeViewer(this);
      _viewer.getTree().setLinesVisible(false);
      _viewer.getTree().setHeaderVisible(false);
      _viewer.setContentProvider(new ITreeContentProvider()
      {

         public void dispose()
         {
            // nothing to dispose

         }

         public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
         {
            // change nothing
         }

         public Object[] getChildren(Object parentElement)
         {
            // A parameter with children will always have bracket relationship
            IParameterRelationship relation = _bracketRels.get(parentElement);
            // Children come from _sublistMap under the relationship's bracket parameter, not under
            // the element. Anything else is a leaf and gets an empty array.
            if (relation instanceof BracketListRelationship)
               // Check to see if the HashMap contains value for the bracket parameter
               if (_sublistMap.containsKey(((BracketListRelationship) relation).getBracketParameter())) return _sublistMap.get(
                  ((BracketListRelationship) relation).getBracketParameter()).toArray();
            return new Object[0];
         }

         public Object[] getElements(Object inputElement)
         {
            if (_internalList == null)
               return new Object[0];
            else
            {
               List<IParameter> returnArray = new ArrayList<IParameter>();
               boolean seenKeyedParm = false;
               boolean hasKeyedList = false;

               // Positional and machine parameters are always listed. A keyed parameter is listed
               // only if it heads a sublist of two or more entries.
               for (IParameter parm : _internalList)
               {
                  // If it's not a keyed parameter, it's fine
                  if (!(parm instanceof InstructionParameter) || !((InstructionParameter) parm).isKeyed())
                     returnArray.add(parm);
                  // Otherwise, check for bracket list and see if the sublist has more than one parm in it
                  else if ((parm instanceof InstructionParameter)
                     && ((InstructionParameter) parm).isKeyed()
                     && _sublistMap.containsKey(parm) && _sublistMap.get(parm).size() > 1)
                     returnArray.add(parm);
                  else
                     continue;

                  seenKeyedParm |= (parm instanceof InstructionParameter && ((InstructionParameter) parm).isKeyed());
                  hasKeyedList |= (_sublistMap.containsKey(parm) && _sublistMap.get(parm).size() > 1);
               }
               // A lone positional entry with nothing keyed has nothing to reorder, so the tree is
               // left empty; e.g. [A] shows no rows.
               if (returnArray.size() == 1 && !seenKeyedParm && !hasKeyedList) returnArray.clear();
               return returnArray.toArray();
            }
         }

         public Object getParent(Object element)
         {
            // Linear scan: the parent is the bracket parameter whose relationship lists the
            // element as a dependent. Top-level elements get null.
            Iterator<IParameterRelationship> relIterator = _bracketRels.values().iterator();
            while (relIterator.hasNext())
            {
               IParameterRelationship rel = relIterator.next();
               if (rel instanceof BracketListRelationship
                  && ((BracketListRelationship) rel).getDependentParameters().contains(element)) return ((BracketListRelationship) rel).getBracketParameter();
            }
            return null;
         }

         public boolean hasChildren(Object element)
         {
            // Only a bracket list with more than one sublist parameter has children
            if (_sublistMap.containsKey(element) && _sublistMap.get(element).size() > 1
               && _bracketRels.containsKey(element) && _bracketRels.get(element) instanceof BracketListRelationship)
               return true;
            // The more-than-one threshold matches getElements() and isParmOk(), so one-entry
            // sublists never show as expandable.
            return false;
         }

      });
      _viewer.setLabelProvider(new LabelProvider()
      {
         @Override
         public String getText(Object element)
         {
            // If this is an exclusive parameter list, return the value of the exclusive list
            IParameterRelationship rel = _exclusiveRels.get(element);
            // The exclusive-list text wins over the keyed '=' form and the plain name.
            if (rel instanceof ExclusiveParameterRelationship)
               return ((ExclusiveParameterRelationship) rel).getParameterListText();
            // If this is a keyed parameter, return name with '='
            else if (InstructionParameter.isKeyed(element))
               return ((IParameter) element).getName() + "="; //$NON-NLS-1$
            // If it's any other parameter, return just the name
            else if (element instanceof IParameter)
               return ((IParameter) element).getName();
            // Otherwise, don't change the label
            return super.getText(element);
         }
      });
      // The input is only a token. The content provider ignores it and reads the fields, so
      // refresh() picks up any change to them.
      _viewer.setInput(this);
      _viewer.addSelectionChangedListener(this);
      _viewer.expandAll();

      // Set parameters for the tree viewer
      GridData data = (GridData) _viewer.getTree().getLayoutData();
      // Spans three rows so the tree runs down beside both buttons.
      data.verticalSpan = 3;
      data.grabExcessVerticalSpace = true;
      data.heightHint = 300;
      data.widthHint = 200;

      // Button Creation
      _moveUpButton = CommonControls.createPushButton(this, MacroFileResources.MOVE_UP, true);
      _moveUpButton.addSelectionListener(this);
      _moveDownButton = CommonControls.createPushButton(this, MacroFileResources.MOVE_DOWN, true);
      _moveDownButton.addSelectionListener(this);
      // With an empty selection the loop in enableFields() never runs, so both buttons start
      // enabled.
      enableFields();
   }

   /**
    * Enables or disables the up and down buttons based on what items are selected. Multiple items may be selected in
    * the tree viewer, however, the up/down buttons will be set to <code>true</code> only if all the items may be moved
    * up or down.
    */
   void enableFields()
   {
      ISelection selection = _viewer.getSelection();
      boolean enableUp = true;
      boolean enableDown = true;
      // -1 for an empty list; any found index then fails the down check.
      int maxIndex = _internalList.size() - 1;

      // Loop through all selected items, or until both up and down are disabled
      if (selection instanceof IStructuredSelection)
      {
         Object[] selArray = ((IStructuredSelection) selection).toArray();
         for (int i = 0; i < selArray.length && (enableUp || enableDown); i++)
         {
            int i2 = _internalList.indexOf(selArray[i]);
            // Check to see if the parameter is keyed
            if (InstructionParameter.isKeyed(selArray[i]))
            {
               enableUp = false;
               enableDown = false;
               break;
            }
            if (i2 > -1)
            {
               // Each selected item narrows the result: up needs every item below the top, down
               // needs every item above the bottom.
               enableUp &= i2 > 0;
               enableDown &= i2 < maxIndex;
            }
            else
               // Check to see if the parameter is in a sublist
               for (List<IParameter> list : _sublistMap.values())
               {
                  // An item outside the main list is checked against the bounds of its own
                  // sublist. One found in neither list leaves both flags unchanged.
                  i2 = list.indexOf(selArray[i]);
                  if (i2 > -1)
                  {
                     enableUp &= i2 > 0;
                     enableDown &= i2 < list.size() - 1;
                     break;
                  }
               }
         }
      }

      _moveDownButton.setEnabled(enableDown);
      _moveUpButton.setEnabled(enableUp);
   }

   /**
    * Enables or disables this composite, based on the boolean parameter.
    * 
    * @param enabled
    *           is <code>true</code> if this composite, and its children, are to be enabled.
    */
   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      // The buttons are set directly here, and when enabled, enableFields() then resets them from
      // the current selection.
      _viewer.getTree().setEnabled(enabled);
      _moveDownButton.setEnabled(enabled);
      _moveUpButton.setEnabled(enabled);
      if (enabled) enableFields();
   }

   /**
    * Simply calls {@link #widgetSelected(SelectionEvent)} on the passed in event.
    * 
    * @param e
    *           is the event that occurred and was responded to, by default.
    */
   public void widgetDefaultSelected(SelectionEvent e)
   {
      widgetSelected(e);
   }

   /**
    * Processes an occurrence of the up or down button selected in the GUI. Depending on which button pressed, the
    * parameter will move up or down in position. Support for moving parameters in sublists exists; the top item of a
    * list cannot move up, and the bottom item of a list cannot move down.
    */
   public void widgetSelected(SelectionEvent e)
   {
      // Move parameter up in the order
      if (e.widget == _moveUpButton)
      {
         ISelection selection = _viewer.getSelection();
         if (selection instanceof IStructuredSelection)
         {
            // Put all the items we're moving into an array set up for both adding and removing items from it
            Object[] selArray = ((IStructuredSelection) selection).toArray();
            // Processed first to last. For a selection in list order, neighbouring items each move
            // one step without passing each other: [A,B,C] with B and C selected becomes [B,C,A].
            for (int i = 0; i < selArray.length; i++)
            {
               int i2 = _internalList.indexOf(selArray[i]);
               // To move, the new position must be greater zero, as position zero is the highest position
               if (i2 <= 0)
               // If not found in the main list, look at the children
               {
                  for (List<IParameter> list : _sublistMap.values())
                  {
                     i2 = list.indexOf(selArray[i]);
                     if (i2 > 0)
                     {
                        // Remove then reinsert one slot earlier: a swap with the predecessor.
                        list.remove(i2);
                        list.add(i2 - 1, (IParameter) selArray[i]);
                        break;
                     }
                  }
                  // Skips the main-list move, which would otherwise remove index -1 or 0.
                  continue;
               }
               _internalList.remove(i2);
               _internalList.add(i2 - 1, (IParameter) selArray[i]);
            }
            _viewer.refresh();
         }
      }
      // Move parameter down in the order
      else if (e.widget == _moveDownButton)
      {
         ISelection selection = _viewer.getSelection();

         if (selection instanceof IStructuredSelection)
         {
            Object[] selArray = ((IStructuredSelection) selection).toArray();
            // Last to first, mirroring the up move, so [A,B,C] with A and B selected becomes
            // [C,A,B].
            for (int i = selArray.length - 1; i > -1; i--)
            {
               int i2 = _internalList.indexOf(selArray[i]);

               // Not found, or already last: try the sublists instead.
               if (i2 <= -1 || i2 >= _internalList.size() - 1)
               {
                  for (List<IParameter> list : _sublistMap.values())
                  {
                     i2 = list.indexOf(selArray[i]);
                     if (i2 > -1 && i2 < list.size() - 1)
                     {
                        list.remove(i2);
                        list.add(i2 + 1, (IParameter) selArray[i]);
                        break;
                     }
                  }
                  continue;
               }
               _internalList.remove(i2);
               _internalList.add(i2 + 1, (IParameter) selArray[i]);
            }
            _viewer.refresh();
         }
      }
      // Runs after any widget event, so the buttons reflect the new positions.
      enableFields();
   }

   /**
    * Sets the list of parameters to be shown in the tree viewer. This represents all possible parameters for the
    * current instruction; all special info (i.e. dependencies and bracket lists) is located in the
    * <code>rels</code> parameter.
    * 
    * @param parameters is the list of all available parameters for this instruction.
    * @param rels is the list of all relationships associated with the parameter list.
    */
   public void setParameters(List<IParameter> parameters, List<IParameterRelationship> rels)
   {
      // Drops entries absent from the new list. The i-- makes the loop revisit the slot the
      // removal shifted into.
      for (int i = 0; i < _internalList.size(); i++)
      {
         if (!parameters.contains(_internalList.get(i)))
         {
            // If the item in the main list is not in the new parameter list, delete it
            IParameter parm = _internalList.remove(i--);
            _bracketRels.remove(parm);
            _sublistMap.remove(parm);
            
            // If the removed parameter is in an exclusive parameter list, look for a replacement
            IParameterRelationship rel = _exclusiveRels.remove(parm);
            if (rel instanceof ExclusiveParameterRelationship)
            {
               List<IParameter> parmList = ((ExclusiveParameterRelationship) rel).getExclusiveParameters();
               // The first exclusive option takes the removed option's slot (++i undoes the i--),
               // and the loop then steps past it. This happens only when that option is a
               // different parameter and is in the new list.
               if (parmList.size() > 0 && parmList.get(0) != parm && parameters.contains(parmList.get(0)))
                  _internalList.add(++i, parmList.get(0));
            }
         }
      }
      int lastKeyedParm = -1;

      // Set lastKeyedParm variable if a keyed parameter is found
      for (IParameter parm : _internalList)
      {
         if (InstructionParameter.isKeyed(parm))
         {
            // Becomes the index of the first keyed parameter in the main list.
            lastKeyedParm = _internalList.indexOf(parm);
            break;
         }
      }

      // Loop through the new list of parameters, adding any new items that might have not been in the main list
      for (IParameter parm : parameters)
      {
         // Called with subList false, isParmOk() always returns false for parameters already in
         // the main list, so they are not added twice. Its side effects still rebuild the sublists
         // and relationship maps.
         if (isParmOk(parm, rels, false))
         {
            // The first keyed parameter appended marks a boundary, and later positional parameters
            // are inserted before it.
            if (InstructionParameter.isKeyed(parm) && lastKeyedParm == -1)
               lastKeyedParm = _internalList.size();

            // If the new parm is positional and the list is setup to avoid keyed parameters,
            // add it where there are no keyed items
            if (!InstructionParameter.isKeyed(parm) && lastKeyedParm != -1)
               _internalList.add(lastKeyedParm++, parm);
            else
               _internalList.add(parm);
            // If at least one keyed parm was found
            if (lastKeyedParm > -1)
            {
               // Moves the boundary forward to the next keyed item at or after the insertion
               // point.
               while (lastKeyedParm < _internalList.size() - 1
                  && !InstructionParameter.isKeyed(_internalList.get(lastKeyedParm)))
                  lastKeyedParm++;
               // Inserting at the very end pushes the boundary past the list, so there is no keyed
               // boundary left.
               if (lastKeyedParm == _internalList.size()) lastKeyedParm = -1;
            }
         }

      }
      _viewer.refresh();
      // Sublists may have changed, so they are reopened and the buttons rechecked.
      _viewer.expandAll();
      enableFields();
   }

   /**
    * Returns a boolean value holding whether or not the passed in parameter is currently in correct order with other
    * parameters.
    * 
    * @param parm
    *           is the parameter to be checked.
    * @param rels
    *           is the possible list of relationships associated with the parameter.
    * @param subList
    *           is <code>true</code> is this parameter is located in a sublist.
    * @return <code>true</code> if this parameters dependencies and relationships align with the order of the
    *         paramters already in the main list.
    */
   private boolean isParmOk(IParameter parm, List<IParameterRelationship> rels, boolean subList)
   {
      // Parameters not yet in the main list
      if (!_internalList.contains(parm))
      {
         // Checks to see if this is a machine instruction parameter or if it's positional
         if (parm instanceof MachineInstructionParameter || InstructionParameter.isPositional(parm))
         {
            // With no relationships, every positional or machine parameter belongs in the main
            // list.
            if (rels == null || rels.size() == 0) return true;

            for (IParameterRelationship rel : rels)
            {
               if (rel instanceof BracketListRelationship)
               {
                  List<IParameter> subParm = ((BracketListRelationship) rel).getPositionalDependentParms();

                  // Get a list of parameters in the sublist
                  List<IParameter> parms = _sublistMap.get(((BracketListRelationship) rel).getBracketParameter());

                  // A bracket dependent is accepted only when checked for a sublist, so it never
                  // lands directly in the main list.
                  if (subParm.contains(parm)) // If the sublist contains the parameter
                     return subList;
                  else if (((BracketListRelationship) rel).getBracketParameter() == parm)// If it's a whole new bracket
                                                                                        // list
                  {
                     // Put the bracket list into the main list and make a sublist for it
                     _bracketRels.put(parm, rel);
                     List<IParameter> newList = new ArrayList<IParameter>();
                     // Add all the parameters that are in the bracket list to the new sublist
                     newList.addAll(subParm);
                     // Add the new parameter to the HashMap with a new sublist attached to it
                     _sublistMap.put(parm, newList);
                  }
                  // If the sublist exists and contains the parameter
                  else if (parms != null && parms.contains(parm))
                     // remove the parameter from the sublist, as it has no relationship with the bracket list
                     parms.remove(parm);
               }
               // If it's an exclusive relationship (parameter with options)
               else if (rel instanceof ExclusiveParameterRelationship)
               {
                  // Get all the possible exclusive parameters for the parameter that was a value
                  List<IParameter> exclusive = ((ExclusiveParameterRelationship) rel).getExclusiveParameters();
                  int indexAt = exclusive.indexOf(parm);

                  // If the parameter is found in the exclusive list
                  if (indexAt > -1)
                  {
                     // Check to see that all previous parameters are keyed
                     if (indexAt == 0 || isAllPreviousKeyed(exclusive, indexAt))
                        // Keep track of the ExclusiveParameterRelationship
                        _exclusiveRels.put(parm, rel);
                     else
                        return false;
                  }
               }
            }
            return true;
         }
         // Not a machine instruction parameter or positional, should be keyed beyond this point
         else if (rels != null && parm instanceof InstructionParameter
            && ((InstructionParameter) parm).isBracketList())
         {

            // Reached by a keyed bracket-list parameter not yet in the main list.
            for (IParameterRelationship rel : rels)
            {
               // Only pay attention to bracket relationships
               if (!(rel instanceof BracketListRelationship)
                  || ((BracketListRelationship) rel).getBracketParameter() != parm) continue;

               // Get all the dependent positional parameters of the bracket list
               List<IParameter> subParm = ((BracketListRelationship) rel).getPositionalDependentParms();

               if (subParm.size() > 0)
               {
                  // Jump out unless there is more than one parameter here, as the bracket list would be useless
                  List<IParameter> newList = new ArrayList<IParameter>();
                  for (IParameter newParm : subParm)
                  {

                     // Add all ok parms to the main list;
                     if (isParmOk(newParm, rels, true))
                     {
                        newList.add(newParm);
                        _internalList.remove(newParm);
                     }
                  }

                  // Two or more dependents make a usable sublist, the same threshold the tree
                  // uses.
                  if (newList.size() > 1)
                  {
                     _bracketRels.put(parm, rel);
                     // An existing sublist is kept, so the user's earlier order survives a reload.
                     if (!_sublistMap.containsKey(parm)) _sublistMap.put(parm, newList);
                     return true;
                  }
                  // Not enough parameters for a bracket list, keep looking
                  continue;
               }
               // A matching bracket relationship with no positional dependents rejects the
               // parameter.
               _internalList.remove(parm);
               return false;
            }
            // No relationship names this parameter as its bracket, so it is accepted only in a
            // sublist context.
            return subList;
         }
      }

      // at this point, the parameter is already in the main list
      else if (InstructionParameter.isKeyed(parm) && ((InstructionParameter) parm).isBracketList()
         && rels != null)
      {
         // Keyed list that's in bracket notation
         for (IParameterRelationship rel : rels)
         {
            if (rel instanceof BracketListRelationship
               && ((BracketListRelationship) rel).getBracketParameter() == parm)
            {
               List<IParameter> subParm = ((BracketListRelationship) rel).getPositionalDependentParms();

               // Fewer than two dependents cannot form a sublist, so the bracket parameter leaves
               // the main list. It returns false either way, so it is never appended again.
               if (subParm.size() < 2)
                  _internalList.remove(parm);
               // Success case - only one sublist will ever be found/none will ever be found
               return false;
            }
         }
         // Not found, so this keyed list isn't in bracket notation, come out
         _internalList.remove(parm);
         // A keyed bracket list with no matching relationship is dropped from the main list.
         return subList;

      }
      // Not a keyed bracket list
      else if (rels != null)
      {
         // Loop through the list of relationships
         for (IParameterRelationship rel : rels)
         {
            // If it's a bracket list relationship
            if (rel instanceof BracketListRelationship)
            {
               // Make sure that the bracket parameter of that sublist is keyed (it should be)
               if (_sublistMap.containsKey(((BracketListRelationship) rel).getBracketParameter()))
               {
                  List<IParameter> subParm = ((BracketListRelationship) rel).getPositionalDependentParms();
                  // Only bracket parameters that already have a sublist are considered. Dependents
                  // move from the main list into that sublist, and non-dependents are taken out of
                  // it.
                  List<IParameter> parms = _sublistMap.get(((BracketListRelationship) rel).getBracketParameter());
                  if (subParm.contains(parm))
                  {
                     // Add the parm to the sublist if it's not their
                     // make sure to remove it from the main list
                     if (!parms.contains(parm)) parms.add(parm);
                     _internalList.remove(parm);
                  }
                  // Otherwise make sure to remove it from the current sublist
                  else if (parms.contains(parm)) parms.remove(parm);
               }
            }
         }
      }
      // Plain keyed parameters that are not bracket lists also end here, so with subList false
      // they are never added to the main list.
      return subList;
   }

   /**
    * Returns a boolean value holding whether or not all keyed parameters from index zero through <code>index</code> are
    * keyed or not. This is necessary because other instructions with no associated relationship may be put in between
    * the parameters of the last parameter with ExclusiveRelationship options.
    * 
    * @param exclusive
    *           is the list of all possible options for the last parameter with ExclusiveRelationship.
    * @param index
    *           is the index of the current parameter in that exclusive list.
    * @return <code>true</code> if all previous parameters of this exclusive list are of the type
    *         InstructionParameter and are keyed.
    */
   private boolean isAllPreviousKeyed(List<IParameter> exclusive, int index)
   {
      for (int i = 0; i < index; i++)
      {
         IParameter parm = exclusive.get(i);
         // Only an InstructionParameter that is not keyed fails the check; other parameter types
         // pass. E.g. options [K1,K2,P] at index 2 pass when K1 and K2 are keyed.
         if (parm instanceof InstructionParameter && !((InstructionParameter) parm).isKeyed())
            return false;
      }
      return true;
   }

   /**
    * Returns the ParameterOrder object that this UI element has generated.
    * 
    * @return a new ParameterOrder object built from the current main list, sublists and relationships of this
    *         component.
    */
   public ParameterOrder getParameterOrder()
   {
      // Built from the live main list, sublists and both relationship maps.
      return new ParameterOrder(_internalList, _sublistMap, _exclusiveRels, _bracketRels);
   }

   /**
    * Enables or disables the Up and Down buttons when the user selects different parameters in the tree viewer.
    */
   public void selectionChanged(SelectionChangedEvent event)
   {
      enableFields();
   }

   /**
    * Sets a new ParameterOrder object to be used as the basis for the current order of the parameters.
    * 
    * @param order is the order of the instruction parameters to be set.
    * @param rels is the list of relationships that is satisfied by the order.
    */
   public void setParameters(ParameterOrder order, List<IParameterRelationship> rels)
   {
      _internalList = new ArrayList<IParameter>();
      // A fresh list, so later moves do not change the list held by the order.
      _internalList.addAll(order.getMainList());
      
      _sublistMap.clear();
      // The map instances are cleared and refilled rather than replaced. No refresh happens here;
      // the list-based setParameters() refreshes the viewer.
      _sublistMap.putAll(order.getSubList());
      
      _bracketRels.clear();
      _bracketRels.putAll(order.getBracketRelationships());
      
      _exclusiveRels.clear();
      _exclusiveRels.putAll(order.getExclusiveRelationships());
   }
}
