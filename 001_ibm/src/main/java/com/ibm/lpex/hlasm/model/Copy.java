/*
 * Models one copy item in the HLAsm model, holding its symbol, the references and operand
 * references found for it, and an optional parameter symbol set through setParm. Once a parameter
 * is set, it supplies the name and reference list callers see. updateItem lets a newly parsed Copy
 * refresh an existing one in place, matched by name or source line.
 */
package com.ibm.lpex.hlasm.model;

import java.util.Iterator;
import java.util.Vector;

public class Copy implements IHLAsmItem
{
   private IHLAsmItem _parent;
   private ISymbol _symbol;
   private Vector<IReference> _references;
   private Vector<IReference> _operandReferences;
   private ISymbol _parm;
   
   
   public Copy(ISymbol symbol, HLAsmModel asmModel)
   {
      this._symbol = symbol;
      _references = new Vector<IReference>();
      _operandReferences = new Vector<IReference>();
   }

   public void addOperandReference(IReference reference)
   {
      if (!_operandReferences.contains(reference))
         _operandReferences.add(reference);
   }
   
   public void addReference(IReference reference)
   {
      // Duplicates are ignored, and each new reference is also recorded on the symbol, so both
      // lists grow together.
      if (!_references.contains(reference))
      {
         _references.add(reference);
         _symbol.addReference(reference);
      }
   }
   
   public Vector<IHLAsmItem> getChildren()
   {
      return null;
   }
   
   public String getIcon()
   {
      return "copy.gif";
   }
   
   public String getName()
   {
      if (_parm != null)
         return _parm.getName();
      else
         return _symbol.getName();
   }
   
   public Vector<IReference> getOperandReferences()
   {
      return _operandReferences;
   }
   
   public Vector<IHLAsmItem> getOutlineViewItems()
   {
      return null;
   }
   
   public IHLAsmItem getOutlineViewParent()
   {
      return _parent;
   }
   
   public Vector<IReference> getReferences()
   {
      // With a parameter set, the parameter's operand references are returned instead of the
      // references added here.
      if (_parm != null)
         return _parm.getOperandReferences();
      else
         return _references;
   }
   
   public void setOutlineViewParent(IHLAsmItem parent)
   {
      this._parent = parent;
   }
   
   
   public boolean updateItem(IHLAsmItem item, Vector<IHLAsmItem> updatedItems)
   {
      if (item instanceof Copy)
      {

         Copy copy = (Copy)item;
         boolean found = false;
         if (this.getName().equalsIgnoreCase(copy.getName()))
            found = true;
         else
            found = (this.getLine() == copy.getLine());

         if (found)
         {
            // Takes the other copy's visible references, which are its parameter's operand
            // references when it has one.
            _references = copy.getReferences();
            _operandReferences = copy.getOperandReferences();
            _parm = copy._parm;
            return true;
         }
      }
      return false;
   }

   public int getLine()
   {
      // Only the first reference gives the line; -1 means none has been added.
      Iterator<IReference> iterator = _references.iterator();
      if (iterator.hasNext())
      {
         IReference r = iterator.next();
         return r.getLocation().line;         
      }
      return -1;
   }

   public void setParm(ISymbol symbol)
   {
      this._parm = symbol;
   }
}
