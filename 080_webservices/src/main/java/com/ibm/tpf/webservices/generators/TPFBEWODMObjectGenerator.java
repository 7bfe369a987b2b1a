/*
 * Fills the root element of an object-model XML document from an IBEWODMObjectInput. It always
 * writes the object name, writes optional attributes only when they are non-empty, and builds a
 * fresh set of Member children, one per non-null member. The two overrides give the base class the
 * schema path on the TPF system and the path of a local copy.
 */
package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.webservices.wizards.BEWODMObjectMembers;
import com.ibm.tpf.webservices.wizards.IBEWODMObjectInput;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TPFBEWODMObjectGenerator extends TPFDeploymentDescriptorFileGenerator
{
   private IBEWODMObjectInput objectInput;
   
   public TPFBEWODMObjectGenerator(IBEWODMObjectInput objectInput)
   {
      super("Object");
      this.objectInput = objectInput;
   }
   
   @Override
   protected String getXSDFileURI()
   {
      return "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf_object_model_schema.xsd";
   }

   @Override
   protected String getXSDLocalLocation()
   {
      return "/schema/tpf_object_model_schema.xsd";
   }
   
   /**
    * A null or empty value removes the attribute instead of writing it, so a field cleared in the
    * input leaves no stale attribute behind.
    */
   private void processAttribute(Element elem, String attrName, String val)
   {
      if (val != null && val.length() > 0)
      {
         elem.setAttribute(attrName, val);
      }
      else if (elem.hasAttribute(attrName))
      {
         elem.removeAttribute(attrName);
      }
   }
   
   @Override
   protected void addCustomNodes()
   {
      xmlRootElement.setAttribute("name", objectInput.getBEWODMObjectName());

      processAttribute(xmlRootElement, "jName", objectInput.getBEWODMObjectJavaName());
      processAttribute(xmlRootElement, "aName", objectInput.getBEWODMObjectAsmName());
      processAttribute(xmlRootElement, "totalSize", objectInput.getBEWODMObjectTotalSize());
      processAttribute(xmlRootElement, "comment", objectInput.getBEWODMObjectComment());
      
      Vector<BEWODMObjectMembers> objMembers = objectInput.getBEWODMObjectMembers();
      // A null member list leaves existing Member children untouched, while an empty list removes
      // them all and adds none.
      if (objMembers != null)
      {
         removeChild(xmlRootElement, "Member");
         for (int i=0; i<objMembers.size(); i++)
         {
            BEWODMObjectMembers curObjMember = objMembers.elementAt(i);
            if (curObjMember != null)
            {
               Element memberNode = createCustomNode(xmlRootElement, "Member");
               memberNode.setAttribute("name", curObjMember.getName());
               memberNode.setAttribute("type", curObjMember.getType());
      
               processAttribute(memberNode, "length", curObjMember.getLength());
               processAttribute(memberNode, "repeat", curObjMember.getRepeat());
               processAttribute(memberNode, "description", curObjMember.getDescription());
            }
         }
      }
   }
   
   private void removeChild(Node parent, String nodeName)
   {
      NodeList list = parent.getChildNodes();
      // the child list is live, so walk it backwards while removing
      for (int i=list.getLength()-1; i>=0; i--)
      {
         Node n = list.item(i);
         // getLocalName is null for text and comment nodes and for nodes created without namespace
         // support, so the null check skips those nodes.
         String nName = n.getLocalName();
         if (nName != null && nName.equals(nodeName))
         {
            parent.removeChild(n);
         }
      }
   }
}
