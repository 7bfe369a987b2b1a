package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;

import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers that find the members of one declaration list and cut or rebuild its type text.
 * Columns are 1-based, and line arrays start at a given line number.
 */
public class PJ29575Utility
{
   public static final String S_PTR32ATT_QUALIFIER = "PTR32ATT";
   static final String S_VOID_TYPE = "void";
   static final String S_CHAR_TYPE = "char";
   static final String S_UNSIGNED_INT_TYPE = "unsigned int";
   static final String S_INT_UNSIGNED_TYPE = "int unsigned";
   
   static final String S_VOID_REPLACEMENT_TYPE = "__ptr32_t";
   static final String S_CHAR_REPLACEMENT_TYPE = "__chptr32_t";
   static final String S_UINT_REPLACEMENT_TYPE = "__uiptr32_t";
   
   /**
    * This method will return an array of CPPNamedTypeNodes that make up the
    * declaration list started by the declaration passed into this function:
    * the declaration itself and the following siblings that share its type location.
    *
    * If a sibling with the same type location comes before the passed in declaration,
    * the declaration does not start the list and an empty array is returned.
    */
   public static CPPNamedTypeNode[] getInitializationListMembers(CPPNamedTypeNode declaration)
   {
      // Members are kept in the order they appear among the parent's children.
      Vector<CPPNamedTypeNode> membersVector = new Vector<CPPNamedTypeNode>();

      boolean listStarted = false;
      if (declaration != null)
      {
         CPPASTInformationNode parentNode = declaration.getParent();
         CPPTypeNode declartionTypeInstance = declaration.getType();
   
         if (parentNode != null && declartionTypeInstance != null)
         {
            SourceFileRangeLocation declartionTypeLocation = declartionTypeInstance.getLocation();
   
            if (declartionTypeLocation != null)
            {
               CPPASTInformationNode[] children = parentNode.getChildren();
               for (int i = 0; children != null && i < children.length; i++)
               {
                  if (children[i] instanceof CPPNamedTypeNode)
                  {
                     CPPNamedTypeNode nextDeclarion = (CPPNamedTypeNode)children[i];
                     CPPTypeNode nextType = nextDeclarion.getType();
                     
                     // Members of one list, such as a and b in "char *a, *b;", are recognised by
                     // their type nodes having equal locations.
                     if (nextType != null && nextType.getLocation() != null && nextType.getLocation().equals(declartionTypeLocation))
                     {
                        // A sibling that shares the type and comes before the declaration means it
                        // is not the first member. The result is then empty, so a list is handled
                        // only from its first member. Children that do not share the type are
                        // skipped and do not end the list.
                        if (listStarted || declaration == nextDeclarion)
                        {
                           listStarted = true;
                           membersVector.addElement(nextDeclarion);
                        }
                        else
                        {
                           // still looking for start.
                           break;
                        }
                     }
                  }
               }
            }
         }
      }
      
      // The result is never null. If nothing qualifies, it is a zero-length array.
      CPPNamedTypeNode[] members = new CPPNamedTypeNode[membersVector.size()];
      members = membersVector.toArray(members);
      return members;
   }
   
   /**
    * This will get the multiple lines that will be altered by this fix.
    * 
    * @param fixLocation
    * @param view
    * 
    * @return String[] of all lines involved in the fix
    */
   public static String[] getAffectedLines(SourceFileRangeLocation fixLocation, LpexView view)
   {
      String[] lines = new String[0];
      if (fixLocation != null && view != null)
      {
         int lineCount = fixLocation.getEndLineNumber() - fixLocation.getStartLineNumber() + 1;
         if (lineCount > 0)
         {
            lines = new String[lineCount];
            
            for (int i = 0; i < lineCount; i++)
            {
               lines[i] = view.elementFullText(fixLocation.getStartLineNumber() + i);
            }
            return lines;
         }
      }
      return lines;
   }
   
   /**
    * This method will replace the first token of the matched type name in the type
    * definition with the replacement type name and remove the other tokens. When no
    * matched type name is given, the replacement type name is appended instead.
    * Any PTR32ATT qualifier is removed from the result.
    * 
    * @param typeDefinitionText - the list of type elements to modify.
    * @param matchedTypeName - the generated type that was specified in the original declaration.
    * @param replacementTypeName - the type to replace it with.
    * 
    * @return String - the resulting typeDefinition, with replacements made.
    */
   public static String getRepairedTypeName(String typeDefinitionText, String matchedTypeName, String replacementTypeName)
   {
      String fixedTypeText = null;
      
      // if the definition and the generated type are both not null then string compare
      // and whiteout matching characters.
      if (typeDefinitionText != null && matchedTypeName != null)
      {
         // Tokens are split on whitespace, so "unsigned int" is searched as "unsigned" and then
         // "int".
         StringTokenizer oldTypeNameTokens = new StringTokenizer(matchedTypeName);
         boolean firstToken = true; 
         
         StringBuffer fixedTypeName = new StringBuffer(typeDefinitionText);
            
         while (oldTypeNameTokens.hasMoreTokens())
         {
            String nextName = oldTypeNameTokens.nextToken();
            // Every search starts at the beginning of the already edited text, so each token
            // replaces its first occurrence.
            int startIndex = 0;
            int typeIndex = fixedTypeName.indexOf(nextName, startIndex);
            
            if (typeIndex >= 0)
            {
               String replacementText = "";
               
               // Only the first token that is found receives the replacement, and later tokens are
               // deleted. For example, "unsigned int" with "__uiptr32_t" becomes "__uiptr32_t int"
               // and then "__uiptr32_t ". The blank between the tokens remains. If the first token
               // is missing, the next token that is found takes the replacement.
               if (firstToken)
               {
                  replacementText = replacementTypeName ;
               }
               
               fixedTypeName.replace(typeIndex, typeIndex + nextName.length(), replacementText);
               
               firstToken = false;
            }
            // A matched name with no tokens never enters the loop and leaves the result null.
            fixedTypeText = fixedTypeName.toString();
         }
      }
      else if (typeDefinitionText != null && matchedTypeName == null)
      {
         // A null definition always yields null, whatever the other arguments are.
         fixedTypeText = typeDefinitionText + " " + replacementTypeName;
      }
      
      //if the repaired type name already contains PTR32ATT clean it up 
      if(fixedTypeText != null && fixedTypeText.contains(PJ29575Utility.S_PTR32ATT_QUALIFIER))
      {  
         // Removes each PTR32ATT together with at most one space on either side, so "char
         // PTR32ATT" becomes "char". Spaces on both sides are both removed.
         fixedTypeText = fixedTypeText.replaceAll(" ?"+PJ29575Utility.S_PTR32ATT_QUALIFIER+" ?", "");
      }
      
      return fixedTypeText;
   }
    
   /**
    * Finds the whitespace necessary for insertion of the partial text fixed text.
    * 
    * @return int index of the space preceding the first location to be whitedout
    */
   public static int findPrecedingWhitespace(String lineText, int startIndex)
   {
      int whitespaceIndex = -1;
      if (lineText != null)
      {
         // The search starts at startIndex and includes it. A start past the end of the line, or a
         // negative start, returns -1 without scanning.
         for (int i = startIndex; i >= 0 && i < lineText.length(); i--)
         {
            if (Character.isWhitespace(lineText.charAt(i)))
            {
               whitespaceIndex = i;
               break;
            }
         }
      }
      return whitespaceIndex;
   }
   
   /**
    * Determines the entire partial declaration of a single items in a declaration.
    **/
   public static String getTypeDefinition(String[] lines, int offset,
                                   int unrelatedBeforeIndex, CPPNamedTypeNode firstInitialization,
                                   boolean removeAsterisk)
   {
      String typeDefinition = null;
   
      if (firstInitialization != null && firstInitialization.getLocation() != null
          && firstInitialization.getType() != null
          && firstInitialization.getType().getLocation() != null)
      {
         // The type definition starts are found index 0 on the line where the type is found
         // if there are unrelated elements at the start of the line, they are found on the
         // line where the type is found
         int typeStartIndex = unrelatedBeforeIndex;
         String firstVariableLine = getStartingLine(lines, offset, firstInitialization);
         // Columns are 1-based, so subtracting 1 gives the index of the name's first character.
         // The search then backs up to the blank before it. In "char* p", p is at column 7, which
         // gives index 5.
         int typeEndIndex = findPrecedingWhitespace(firstVariableLine,
                                                    firstInitialization.getLocation().getStartColumnNumber() - 1);
         int startLineIndex = firstInitialization.getType().getLocation().getStartLineNumber()
                            - offset;
         int endLineIndex = firstInitialization.getLocation().getStartLineNumber() - offset;
   
         typeDefinition = "";
         SourceFileRangeLocation[] pointerLocsArray = firstInitialization.getType().getPointer();
         SourceFileRangeLocation firstPointerLocation = null;
         
         if (pointerLocsArray != null && pointerLocsArray.length > 0)
         {
            // set the first pointer back into line
            firstPointerLocation = pointerLocsArray[0];
         }
         
         // back up any pointers to include space for incrementated characters
         while (typeEndIndex > 0 && firstVariableLine.charAt(typeEndIndex - 1) == '*')
         {
            typeEndIndex--;
         }
         
         // Lines outside the array are skipped. If the type starts after the name's line, the
         // result is "".
         for (int i = startLineIndex; i >= 0 && i <= endLineIndex && i < lines.length; i++)
         {
            int startIndex = 0;
            int endIndex = lines[i].length();
   
            if (i == startLineIndex)
            {
               // start at the start of the type
               startIndex = typeStartIndex;
               
               // An out-of-range start falls back to the beginning of the line. An out-of-range
               // end falls back to the end of the line.
               if (startIndex < 0 || startIndex > lines[i].length())
               {
                  startIndex = 0;
               }
            }
            if (i == endLineIndex)
            {
               // end at the start of the name
               endIndex = typeEndIndex;
               
               if (endIndex < 0 || endIndex > lines[i].length())
               {
                  endIndex = lines[i].length();
               }
            }
            
            // Text from successive lines is joined with one space.
            if (i != startLineIndex)
            {
               // insert space
               typeDefinition = typeDefinition + " ";
            }
            
            StringBuffer lineText = new StringBuffer(lines[i]);
            // Only the type's first pointer is blanked, and only on the line where it sits.
            // Blanking keeps the line length, so the computed indexes stay valid.
            if (removeAsterisk)
            {
               // the offset is the line number that the fix location starts out as,
               // indexes are 0 based
               if (firstPointerLocation != null && firstPointerLocation.getStartLineNumber() - offset == i
                     && firstPointerLocation.getStartColumnNumber() - 1 < lineText.length())
               {
                  // replace this asterisk with whitespace, leaving so much whitespace is annoying, and this allows
                  // us to quickly whiteout out the extra spaces....
                  lineText.setCharAt(firstPointerLocation.getStartColumnNumber() - 1, ' ');
               }
            }
            typeDefinition = typeDefinition + lineText.substring(startIndex, endIndex);
         }
      }
      
      //if the repaired type name already contains PTR32ATT clean it up 
      if(typeDefinition != null && typeDefinition.contains(PJ29575Utility.S_PTR32ATT_QUALIFIER))
      {  
         // Applies the same PTR32ATT removal as getRepairedTypeName.
         typeDefinition = typeDefinition.replaceAll(" ?"+PJ29575Utility.S_PTR32ATT_QUALIFIER+" ?", "");
      }
      return typeDefinition;
   }
     
   /**
    * This method will return the entire text of the line that the passed in node starts on. The lines
    * parameter (a set of lines indexes from between offset and offset+lines.length).
    * 
    * lines - the set of source lines to fetch the text from.
    * offset - the line number that the lines[0] start on in order to account for the fact that the
    *             locations are line numbers are not stored relative to the start point.
    * node - the AST that we're looking for a starting line for.
    * 
    * @return String - the line in the lines[] symbolizing the starting line of this node. or
    *          null if no information was provided.
    */
   public static String getStartingLine(String[] lines, int offset, CPPASTInformationNode node)
   {
      String lineText = null;
      
      if (node != null)
      {
         SourceFileRangeLocation location = node.getLocation();
         if (location != null)
         {
            int startLineNum = location.getStartLineNumber();
            int startLineIndex = startLineNum - offset;
            
            // Returns null when the node starts at or beyond line offset + lines.length.
            if (startLineIndex < lines.length)
            {
               lineText = lines[startLineIndex];
            }
         }
      }
      return lineText;
   }
   
   /**
    * Finds the last comma at or before the start index. The start index is included in the search.
    */
   public static int findPrecedingComma(String lineText, int startIndex)
   {
      int commaIndex = -1;
      if (lineText != null)
      {
         // The search runs backwards and includes startIndex. It returns -1 when there is no comma
         // or the start is out of range.
         for (int i = startIndex; i >= 0 && i < lineText.length(); i--)
         {
            if (lineText.charAt(i) == ',')
            {
               commaIndex = i;
               break;
            }
         }
      }
      return commaIndex;
   }
   
   /**
    * Finds the first comma after the start index. The start index is included in the search.
    */
   public static int findTrailingComma(String lineText, int startIndex)
   {
      int commaIndex = -1;
      if (lineText != null)
      {
         // The search runs forwards and includes startIndex. It returns -1 when there is no comma
         // or the start is past the end.
         for (int i = startIndex; i < lineText.length(); i++)
         {
            if (lineText.charAt(i) == ',')
            {
               commaIndex = i;
               break;
            }
         }
      }
      return commaIndex;
   }

   /**
    * Finds the first semi-colon after the start index. The start index is included in the search.
    */
   public static int findTrailingSemiColon(String lineText, int startIndex)
   {
      int semicolonIndex = -1;
      if (lineText != null)
      {
         // The search runs forwards and includes startIndex. It returns -1 when there is no
         // semicolon.
         for (int i = startIndex; i < lineText.length(); i++)
         {
            if (lineText.charAt(i) == ';')
            {
               semicolonIndex = i;
               break;
            }
         }
      }
      return semicolonIndex;
   }
   
   /**
    *  Change any asterisks in the symbols involved to spaces.
    *  
    * @param lines - the text of the lines involved in the fix.
    * @param initializationListMembers - the list of passed in members involved in the fix.
    * @param fixLocation - the location (resource is supplied to sourcescan by the provided LpexView view)
    * 
    * @return String[] - the results of the fixed locations.
    */
   public static String[] whiteoutAsterisks(String[] lines, CPPNamedTypeNode[] initializationListMembers,
                                     SourceFileRangeLocation fixLocation)
   {
      Vector<SourceFileRangeLocation> asteriskPositions = new Vector<SourceFileRangeLocation>();
      if(initializationListMembers != null && initializationListMembers.length > 0)
      {
         for (int i = 0; i < initializationListMembers.length; i++)
         {
            if(initializationListMembers[i].getType() != null && initializationListMembers[i].getType().getPointer() != null
                  && initializationListMembers[i].getType().getPointer().length > 0)
            {
               // Only the first pointer of each member is collected, so each member loses at most
               // one asterisk.
               asteriskPositions.addElement(initializationListMembers[i].getType().getPointer()[0]);
            }
         }
      }
      
      // Each asterisk becomes one space, so line lengths and later columns never shift. The sort
      // only fixes the order of the edits.
      Collections.sort(asteriskPositions);
      for (int i = 0; i < asteriskPositions.size(); i++)
      {
         SourceFileRangeLocation nextAsteriskLocation = asteriskPositions.elementAt(i);
         
         // the line array starts at the first line of the fix location, columns are 1 based
         int asteriskLineIndex = nextAsteriskLocation.getStartLineNumber() - fixLocation.getStartLineNumber();
         String asteriskLine = lines[asteriskLineIndex];
         StringBuffer fixedAsteriskLine = new StringBuffer(asteriskLine);
         fixedAsteriskLine.setCharAt(nextAsteriskLocation.getStartColumnNumber() - 1, ' ');
         lines[asteriskLineIndex] = fixedAsteriskLine.toString();
      }
      return lines;
   }
   
   /**
    * This will return the text of the start line up to and including the last
    * semi-colon that precedes the type.
    */
   public static String getBeforeText(String startLine, CPPTypeNode typeInformation)
   {
      String beforeText = "";
      if (typeInformation != null && startLine != null)
      {
         SourceFileRangeLocation location = typeInformation.getLocation();
         if (location != null)
         {
            boolean typeEnded = false;
            
            // The scan runs from the type's first character back to column 1. It keeps everything
            // from the nearest semicolon leftwards. "x = 1; char *p;" with the type at column 8
            // gives "x = 1;". With no semicolon the result is "".
            for (int i = location.getStartColumnNumber() - 1; i >= 0 && i < startLine.length(); i--)
            {
               if (startLine.charAt(i) == ';')
               {
                  // BBBB;CPPName
                  typeEnded = true;
               }
               if (typeEnded)
               {
                  beforeText = startLine.charAt(i) + beforeText;
               }
            }
         }
      }
      return beforeText;
   }
   
   /**
    * This will return the text of the last line that follows the first semi-colon
    * after the last declaration.
    */
   public static String getAfterText(String lastLine, CPPNamedTypeNode lastInitialization)
   {
      
      String afterText = "";
      if (lastLine != null && lastInitialization != null)
      {
         SourceFileRangeLocation location = lastInitialization.getLocation();
         if (location != null)
         {
            boolean initializationEnded = false;
            // The scan starts at index endColumn - 1 and keeps what follows the first semicolon.
            // "char *p; int x;" with an end column of 7 gives " int x;".
            for (int i = location.getEndColumnNumber() - 1; i < lastLine.length(); i++)
            {
               if (initializationEnded)
               {
                  afterText = afterText + lastLine.charAt(i);
               }
               if (lastLine.charAt(i) == ';')
               {
                  // CPPName;BBBBB
                  initializationEnded = true;
               }
            }
         }
      }
      return afterText;
   }
}
