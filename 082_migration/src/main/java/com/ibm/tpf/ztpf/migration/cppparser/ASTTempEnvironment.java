package com.ibm.tpf.ztpf.migration.cppparser;

import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

import java.util.Vector;

/**
 * ASTTempEnvironment
 * Class to encapsulate some temporary token mangement.  The model is based on
 * managing tokens.  Since we also have to worry about arrays, implied declarations
 * and precompiled constants we have to look out for the following cases:
 *
 * - Constant
 * - IMPLIED type    (as in   test(int b, char* c))
 * - Just type and No Identifier
 * - Type and Identifier
 * - Multiple tokens
 */
public class ASTTempEnvironment
{
   // Pointer & Array type is determined by
   // token present and then a token missing
   boolean lastVariableIsPointer = false;
   boolean lastVariableIsArray = false;
   
   /**
    * Pending tokens of the current declaration in source order. Each is tagged 1 for type, 2 for
    * identifier or 3 for constant.
    */
   private Vector temporaryTokens = new Vector(0);
   
   // This is a flag used to indicate that the administrator should ignore the next parenthesis
   // section (this flag is used by typecasting).
   public boolean ignoreNextParen = false;
   
   /**
    * Survives resetTypeIDTokens. Only clearTypeData clears it, so later names in a comma list can
    * reuse the type.
    */
   private CPPTypeNode lastTypeDeclared = null;
   
   /**
    * Clears every pending token and both flags but keeps lastTypeDeclared.
    */
   private void resetTypeIDTokens()
   {
      temporaryTokens = new Vector(0);
      lastVariableIsArray = false;
      lastVariableIsPointer = false;
   }
   
   /**
    * Keeps the last token, the name, pending so it can still be read as the variable after the
    * type was taken. With 0 or 1 token nothing changes, flags included.
    */
   private void resetTypeTokens()
   {
      if (temporaryTokens.size() > 1)
      {
         //Only reset if we have more than 1 token since we are resetting all tokens EXCEPT
         //for the last one.
         TempToken last = (TempToken) temporaryTokens.lastElement();
         temporaryTokens = new Vector();
         temporaryTokens.addElement(last);
         lastVariableIsArray = false;
         lastVariableIsPointer = false;
      }
   }
   
   /**
    * Tries "type tokens then a name" first, which leaves the name pending. Otherwise all tokens
    * are tried as the type. Returns null and consumes nothing if neither matches.
    */
   public CPPTypeNode getType(boolean assumeUnnamedTypes)
   {
      CPPTypeNode info = null;
      
      info = getLastTypeIgnoreName();
      if (info == null)
      {
         info = getTypeOnly(assumeUnnamedTypes);
      }
      
      return info;
   }
   
   /**
    * Does not consume or change any token.
    */
   public CPPASTInformationNode getPointer()
   {
      CPPASTInformationNode pointer = null;
      
      // If there are NO temporary tokens and lastVariableIsPointer is true then
      // something like:  
      //    void foo(int a, char* *ff)
      // has happened and we DON'T have a name so return a pointer.
      if (temporaryTokens.isEmpty() && lastVariableIsPointer)
      {
         pointer = new CPPPointerNode();
      }
      
      return pointer;
   }
   
   /**
    * Tries a single identifier, then a constant. Tokens are cleared only when one of these
    * matched. The location spans all pending tokens.
    */
   public VariableInformation getLastDeclarationReferenceConstant()
   {
      VariableInformation info = null;
      
      info = getUnTypedVariable();
      
      if (info == null)
      {
         info = getConstant();
      }
      
      if (info != null)
      {
         if (info instanceof CPPUnTypedNameNode && lastTypeDeclared != null)
         {
            // Found a new name that is an extension of the last type declared.
            // (example.   char* *ptr1, *ptr2;  and we're reading 'ptr2').
            info = new CPPNamedTypeNode(info.name, lastTypeDeclared);
         }
         
         if (getTempTokenCount() > 0)
         {
            TempToken first = (TempToken) temporaryTokens.firstElement();
            TempToken last = (TempToken) temporaryTokens.lastElement();

            SourceFileRangeLocation location = new SourceFileRangeLocation(first.lineNum,
               first.startCol, last.lineNum, last.endCol);
            
            info.setLocation(location);
         }
         // Only reset the ID tokens.
         resetTypeIDTokens();
      }
      
      return info;
   }
   
   private CPPTypeNode getLastTypeIgnoreName()
   {
      CPPTypeNode info = null;
      
      // Needs at least one type token plus a trailing identifier. Example: "unsigned", "int", "x"
      // gives type "unsigned int", located from "unsigned" to "int", with "x" left pending.
      if (temporaryTokens.size() >= 2)
      {
         TempToken last = (TempToken) temporaryTokens.lastElement();
         if (last.isID())
         {
            temporaryTokens.lastElement().toString();
            String type = "";
            
            for (int i = 0; i < temporaryTokens.size()-1; i++)
            {
               if (i > 0)
               {
                  type += " ";
               }
               TempToken next = (TempToken) temporaryTokens.elementAt(i);
               // Identifiers are accepted in the type part, but any constant rejects the plain
               // pattern.
               if (next.isID() || next.isType())
               {
                  type += temporaryTokens.elementAt(i).toString();
               }
               else
               {
                  type = null;
                  break;
               }
            }
            
            // Only exactly four tokens qualify: identifier, constant, constant, identifier.
            // Example: M, 1, 2, x gives type "M(1,2)".
            if (type == null && temporaryTokens.size() == 4)
            {
               // Check for a pattern like:
               //   (ID)(Constant)(Constant)
               // this could be a cast to a pre-precessor macro.
               TempToken firstToken = (TempToken) temporaryTokens.elementAt(0);
               if (firstToken.isID())
               {
                  TempToken secondToken = (TempToken) temporaryTokens.elementAt(1);
                  TempToken thirdToken = (TempToken) temporaryTokens.elementAt(2);
                  if (secondToken.isConstant() && thirdToken.isConstant())
                  {
                     // Found a cast pattern to a pre-processor macros of the format:
                     // "(ID)(Constant,Constant)
                     type = firstToken.toString() + "(" + secondToken + "," + 
                        thirdToken + ")";
                  }
               }
            }
            
            if (type != null)
            {
               info = new CPPTypeNode(type, lastVariableIsArray, lastVariableIsPointer);
               
               TempToken first = (TempToken) temporaryTokens.firstElement();
               TempToken secondLast = (TempToken) temporaryTokens.elementAt(temporaryTokens.size()-2);

               SourceFileRangeLocation location = new SourceFileRangeLocation(first.lineNum,
                  first.startCol, secondLast.lineNum, secondLast.endCol);
               
               info.setLocation(location);
               
               resetTypeTokens();
            }
         }
      }
      
      
      return info;
   }
   
   /**
    * One token must be a type, or an identifier when assumeUnnamedType is set. Several tokens must
    * all be type tokens. On success every token is consumed.
    */
   private CPPTypeNode getTypeOnly(boolean assumeUnnamedType)
   {
      int tokenCount = temporaryTokens.size();
      String type = null;
      CPPTypeNode info = null;
      
      if (tokenCount == 1)
      {
         TempToken first = (TempToken) temporaryTokens.firstElement();
         if ((first.isID() && assumeUnnamedType) || first.isType())
         {
            //If we have 1 token and the only token is a type (or the assume unnamed
            //types option is on and the 1 token is an unknown ID) then set that
            //token as the type.
            info = new CPPTypeNode(first.toString(), lastVariableIsArray,
               lastVariableIsPointer);
         }
      }
      else if (tokenCount > 1)
      {
         type = "";
         for (int i = 0; i < temporaryTokens.size(); i++)
         {
            if (i > 0)
            {
               type += " ";
            }
            TempToken next = (TempToken) temporaryTokens.elementAt(i);
            // Unlike getLastTypeIgnoreName, an identifier here rejects the whole sequence.
            if (next.isType())
            {
               type += temporaryTokens.elementAt(i).toString();
            }
            else
            {
               type = null;
               break;
            }
         }
         
         if (type != null)
         {
            info = new CPPTypeNode(type, lastVariableIsArray,
               lastVariableIsPointer);
         }
      }  
      
      if (info != null)
      {
         TempToken first = (TempToken) temporaryTokens.firstElement();
         TempToken last = (TempToken) temporaryTokens.lastElement();

         SourceFileRangeLocation location = new SourceFileRangeLocation(first.lineNum,
            first.startCol, last.lineNum, last.endCol);
         
         info.setLocation(location);
         resetTypeIDTokens();
      }
   
      return info;
   }
   
   private VariableInformation getUnTypedVariable()
   {
      VariableInformation info = null;
      
      // Matches only when exactly one token is pending and it is an identifier.
      if (temporaryTokens.size() == 1)
      {
         TempToken onlyToken = (TempToken) temporaryTokens.firstElement();
         if (onlyToken.isID())
         {
            info = new CPPUnTypedNameNode(onlyToken.tokenText);
         }
      }
      
      return info;
   }
   
   /**
    * Only the first token must be a constant. Later tokens of any kind are appended without
    * spaces, so "10" then "L" gives "10L".
    */
   private VariableInformation getConstant()
   {
      VariableInformation result = null;
      String constant = null;
      
      int size = getTempTokenCount();
      
      if (size > 0)
      {
         constant = "";
         for (int i = 0; i < size; i++)
         {
            TempToken next = (TempToken) temporaryTokens.elementAt(i);
            if (i == 0 && !next.isConstant())
            {
               constant = null;
               break;
            }
            else
            {
               constant += next.tokenText;
            }
         }
      }
      
      if (constant != null)
      {
         result = new CPPConstantNode(constant);
      }
      
      return result;
   }
      
   public void addTemporaryID(String id, int line, int startCol, int endCol)
   {
      // 2 marks an identifier token
      temporaryTokens.addElement(new TempToken(id, line, startCol,
         endCol, 2));
   }
   
   public void addTemporaryType(String type, int line, int startCol, int endCol)
   {
      // 1 marks a type token
      temporaryTokens.addElement(new TempToken(type, line, startCol,
         endCol, 1));
   }
   
   public void addTemporaryConstant(String constant, int line, int startCol, int endCol)
   {
      // 3 marks a constant token
      temporaryTokens.addElement(new TempToken(constant, line, startCol,
         endCol, 3));
   }
   
   /**
    * Tokens are joined with no separator. The result is "" when none are pending.
    */
   public String getConcatenationOfLastTokens()
   {
      String text = "";
      for (int i = 0; i < temporaryTokens.size(); i++)
      {
         text += temporaryTokens.elementAt(i).toString();
      }
      return text;
   }
   
   /**
    * Returns null when no tokens are pending.
    */
   public SourceFileRangeLocation getLocationofConcatenationTokens()
   {
      SourceFileRangeLocation location = null;
      
      if (!temporaryTokens.isEmpty())
      {
         TempToken first = (TempToken) temporaryTokens.firstElement();
         TempToken last = (TempToken) temporaryTokens.lastElement();

         location = new SourceFileRangeLocation(first.lineNum, first.startCol,
            last.lineNum, last.endCol);
      }
      
      return location;
   }
   
   public int getTempTokenCount()
   {
      return temporaryTokens.size();
   }
   
   public void setLastTypeDeclared(CPPTypeNode node)
   {
      lastTypeDeclared = node;
   }
   
   public CPPTypeNode getLastTypeDeclared()
   {
      return lastTypeDeclared;
   }
   
   /**
    * Pending tokens are left as they are.
    */
   public void clearTypeData()
   {
      lastTypeDeclared = null;
   }
}
