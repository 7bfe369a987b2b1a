package com.ibm.lpex.hlasm;

import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.MissingDependentOperandSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.TooManyOperandsSyntaxError;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Describes one operand of an instruction format. While a user instruction is checked, it also
 * tracks how often the operand was used and which dependent and exclusive operands came with it.
 * This state stays until setIsUsed(false) or a parent's resetDependentOperands clears it.
 */
public class Operand  {
   private static final String COPYRIGHT = " Licensed Materials - Property of Sample Vendor. LPEX Editor. \ufffd Copyright Sample Vendor 1998, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
   /**
    * If the operand is required then is_required is true, otherwise it is false.
    */
   boolean is_required;
   /**
    * If the operand has a keyword then is_keyword is true, otherwise it is false.
    */
   boolean is_keyword;
   /**
    * If the operand is elipse true then is_elipse is true, otherwise it is false.
    */
   boolean is_elipse;
   /**
    * If the operand is used in a current instruction then is_used is true, otherwise it is false.
    */
   boolean is_used;
   /**
    * If the operand value is one of the set (ored together) then is_or is true, otherwise it is false.
    */
   boolean is_ored;
   /**
    * The number of times the operand has been used.
    */
   int num_uses;
   /**
    * The number of times this operand can be used.
    */
   private int num_uses_allowed;
   /**
    * The string containing the format of the particular operand.
    */
   String format;
   /**
    * A list of operands that are dependant upon this operand.
    */
   Vector<Operand> _dependantOps;
   /**
    * Optional dependent operands
    */
   Vector<Operand> _optionalDependentOps;
   /**
    * Required dependent operands
    */
   Vector<Operand> _requiredDependentOps;


   /**
    * A list of exclusive operands that can not co-exist with this operand.
    */
   Vector<Operand> _exclusiveOps;
   /**
    * <li>LPEX required internal value</li>
    * <ul>
    *   <li>0 if there are no required brackets around this operand</li>
    *   <li>1 if there are required brackets around this operand</li>
    *   <li>2 if there are nested brackets around this operand, etc.</li>
    * </ul>
    */
   int _bracketLevel = 0;
   /**
    * <li>LPEX internal flag indicating if we allow multiple occurrences of this operand in an instruction.</li>
    */
   boolean _allowMultiple = false;
   /**
    * An internal flag that indicates whether this token requires the root
    * Operand, or any of its dependent operands, to use an advanced technique for parsing
    * the syntax for an instruction
    */
   boolean _useAdvancedParsing = false;
   /**
    * The last syntax error for this Operand
    */
   private HLAsmSyntaxError _syntaxError;
   /**
    * Indicates whether we require brackets for the required dependant operands
    */
   private boolean _requireDependantBrackets = false;
   /**
    * Indicates whether brackets were found in this instruction
    */
   private boolean _bracketsFound = false;


   // Used only when validating and parsing user entered instructions.
   private String _value;

   /**
    * Instances of this class represents an Assessor program Operand.
    */
   public Operand(String format)  {
      // A plain format needs no brackets. It only turns on advanced parsing if dependents or
      // exclusive operands are added later.
      this(format, 0, false);
   }

   /**
    * Derives the flags from format. A null format is treated as empty, which gives a required
    * operand with no keyword, ored or ellipsis flag.
    */
   public Operand(String format, int bracketLevel, boolean useAdvancedParsing)  {
      _dependantOps = new Vector<Operand>();      
      _optionalDependentOps = new Vector<Operand>();
      _requiredDependentOps = new Vector<Operand>();
      _exclusiveOps = new Vector<Operand>();
      num_uses = 0;
      
      // _bracketLevel:
      //   0 = no brackets required
      //   1 = brackets required
      //   2 = brackets inside brackets (nested)
      //   3 = brackets inside brackets inside brackets (double-nested)
      //   etc.
      if (useAdvancedParsing || (bracketLevel > 0)) {
         // With useAdvancedParsing false, only a level above zero is stored and switches advanced
         // parsing on; 0 or below leaves the level at 0.
         _bracketLevel = bracketLevel;
         _useAdvancedParsing = true; // indicate that this token requires advance parsing for the instruction
      }

      if (format != null) {
         this.format = format.trim();
      } else {
         format = "";
         this.format = format;
      }

      // Expansion runs before the optional-field brackets are stripped, so "[ARITH={ARI|ARINP}]"
      // first becomes "[ARITH=ARI|ARITH=ARINP]" and then "ARITH=ARI|ARITH=ARINP".
      this.format = expandShortHands(this.format);

      // If the operand starts out with '[' then this is an optional field.
      if (this.format.startsWith("[")) {
         setIsRequired(false);

         // The length check and the keyword, ored and ellipsis tests below read the parameter as
         // passed in, not the trimmed and expanded field.
         if (format.length() > 2)
            this.format = this.format.substring(1, this.format.length() - 1);
      } else
         setIsRequired(true);

      // If the operand has a '=' in it then this is a keyword.
      if (format.indexOf("=") >= 0)
         setIsKeyword(true);
      else
         setIsKeyword(false);

      // If the operand has a '|' in it then see if it is one of the legal
      // values.
      if (format.indexOf("|") >= 0) {
         // If the operand is ored together with other elements of the set
         // then
         // this operand can not be used together with any other operand in
         // the
         // set.

         setIsOred(true);
      } else
         setIsOred(false);

      // Check to see if we have the dots in the Operand e.g. The CT Operand
      // or the GPRC Operand in the ELENTRY instruction.
      if (format.indexOf("...") >= 0) {
         // This indicates that we have either 1 or many of the Operand in
         // the
         // instructions in which case this is a set.

         setIsElipse(true);
      } else
         setIsElipse(false);

      // num_uses_allowed is still 0 here, so this only clears the used flag.
      setIsUsed(false);
   }

   /**
    * gets whether or not this Operand is required.
    * 
    * @return gets the a boolean value of <code>true</code> if this Operand is
    *         required, otherwise <code>false</code> is returned.
    */
   public boolean getIsRequired() {
      return is_required;
   }

   /**
    * sets whether or not this Operand is required.
    * 
    * @param is_optional
    *           a boolean value of <code>true</code> if this Operand is
    *           required, otherwise <code>false</code> if it is not
    *           required.
    */
   public void setIsRequired(boolean is_optional) {
      is_required = is_optional;
   }

   /**
    * get the format for this Operand.
    * 
    * @return gets the format of this Operand.
    */
   public String getFormat() {
      return format;
   }

   private void setFormat(String format) {
      this.format = format;
   }

   /**
    * gets whether or not this Operand is a keyword.
    * 
    * @return returns <code>true</code> if this Operand is a keyword,
    *         otherwise <code>false</code> is returned.
    */
   public boolean getIsKeyword() {
      return is_keyword;
   }

   /**
    * sets whether or not this Operand is a keyword.
    * 
    * @param is_keyword
    *           a boolean value of <code>true</code> if this Operand is a
    *           keyword, otherwise <code>false</code>.
    */
   private void setIsKeyword(boolean is_keyword) {
      this.is_keyword = is_keyword;
   }

   /**
    * gets whether or not this Operand is used in this instruction.
    * 
    * @return returns <code>true</code> if this Operand is used in this
    *         instruction, otherwise <code>false</code>.
    */
   public boolean getIsUsed() {
      // A plain operand (no use count) is used once it has been flagged as used;
      // an operand with a use count is used once it has reached its allowed number of uses.
      if (num_uses_allowed != -1) {
         // At -1 this is always false. At 0 it reports the plain flag. Any other value goes to
         // determineIfUsed, which records a TooManyOperandsSyntaxError when the limit is reached,
         // so calling this getter can change getSyntaxError.
         if (num_uses_allowed == 0 && is_used || 
             num_uses_allowed != 0 && determineIfUsed()) {
            return true;
         }
      }
      return false;
   }

   /**
    * True when no exclusive operand reports itself used. Each check goes through getIsUsed, which
    * may set that operand's syntax error.
    */
   public boolean noExclusiveParmsUsed()  {
      if (_exclusiveOps != null && _exclusiveOps.size() > 0) {
         for (Iterator<Operand> i = _exclusiveOps.iterator(); i.hasNext();) {
            Operand operand = i.next();
            if (operand.getIsUsed())
               return false;
         }
      }
      
      return true;
   }
   
   /**
    * Uses are shared across the exclusive group. With num_uses_allowed 2, one use here plus one on
    * an exclusive operand gives 2, which counts as used. Only a total equal to the limit counts.
    */
   private boolean determineIfUsed() {
      boolean result = false;

      // Get a count of all of the current uses of our exclusive parms... not just this one.
      if (_exclusiveOps != null && _exclusiveOps.size() > 0) {
         int uses = num_uses;
         for (Iterator<Operand> i = _exclusiveOps.iterator(); i.hasNext();) {
            uses += i.next().getNumUses();
         }
         result = uses == num_uses_allowed;
      } else {
         result = num_uses == num_uses_allowed;
      }
      
      // The error stays on this operand until setLastSyntaxError(null) or the parent's
      // resetDependentOperands clears it.
      if (result)
         // Just set a syntax error so we know we attempted to parse more than allowed
         _syntaxError = new TooManyOperandsSyntaxError(null, num_uses_allowed, null);
      
      return result;
   }

   /**
    * sets whether or not this Operand is used in this instruction.
    * 
    * @param is_used
    *           indicates if this Operand is used in this instruction.
    */
   public void setIsUsed(boolean is_used) {
      // Increment the number of times this operand has been used if we
      // have set it to used; setting it to not used resets the count.
      if (num_uses_allowed != 0) {
         // With num_uses_allowed at -1, marking used changes nothing and marking unused sets the
         // count to 0. The is_used flag itself is only written when num_uses_allowed is 0.
         if (is_used) {
            if (num_uses_allowed > 0)
               num_uses += 1;
         } else {
            num_uses = 0;
         }

         // No use count, so only the used flag is kept.
      } else {
         this.is_used = is_used;
      }
   }

   /**
    * gets whether or not this Operand is a ored Operand. e.g. TRT DS
    * CL4"ARI|ARINP" the ARI or ARINP can be used in this instruction.
    * 
    * @return returns <code>true</code> if this Operand is a ored Operand,
    *         otherwise <code>false</code> is returned.
    */
   public boolean getIsOred() {
      return is_ored;
   }

   /**
    * sets whether or not this Operand is a ored Operand.
    * 
    * @param is_ored
    *           a boolean value of <code>true</code> if this Operand is a set
    *           Operand, otherwise <code>false</code>.
    */
   private void setIsOred(boolean is_ored) {
      this.is_ored = is_ored;
   }

   /**
    * gets whether or not this Operand is an elipse Operand. e.g. TRT DS
    * CL... this can be used many times in this instruction.
    * 
    * @return returns <code>true</code> if this Operand is an elipse
    *         Operand, otherwise <code>false</code> is returned.
    */
   public boolean getIsElipse() {
      return is_elipse;
   }

   /**
    * sets whether or not this Operand is an elipse Operand.
    * 
    * @param is_elipse
    *           a boolean value of <code>true</code> if this Operand is a
    *           elipse Operand, otherwise <code>false</code>.
    */
   private void setIsElipse(boolean is_elipse) {
      this.is_elipse = is_elipse;
   }

   /**
    * Expands keyword value sets written in braces into ored keyword values.
    * 
    * @param short_format the operand format, possibly containing short-hands
    * @return the expanded format
    */
   private String expandShortHands(String short_format) {
      // A null format yields "". A format with no '{' after its first character comes back
      // unchanged.
      String long_format = "";

      if (short_format != null) {
         // This is a technique used to help short-hand the operands
         // in the instruction definition file, especially when we
         // check for co-inclusion, and validation.
         // e.g.
         // ARITH={ARI|ARINP}
         // gets expanded to:
         // ARITH=ARI|ARITH=ARINP
         if (short_format.indexOf('{') > 0) {
            // No need to do the following if there are no {
            int next = 0;
            while (next < short_format.length()) {
               // Text up to the '=' has already been copied, so the first value is appended right
               // after it and each later value gets "|keyword=" in front. A brace not directly
               // after "keyword=", or without a closing '}', is copied as is.
               if (short_format.charAt(next) == '{') {
                  boolean substituion_success = false;
                  int end_brace = short_format.indexOf('}', next);
                  if (end_brace > next) {
                     String ored_keyword_values = short_format.substring(next + 1, end_brace);
                     // The keyword must be at least one character long, so "={A}" at the very
                     // start is left unexpanded.
                     int equal_sign_index = next - 1;
                     if (equal_sign_index > 0 && short_format.charAt(equal_sign_index) == '=') {
                        int first_letter_of_keyword = -1;
                        // The keyword starts after the nearest '|' or '[' to the left, or at index
                        // 0, so "[X|KW={A|B}]" yields keyword "KW".
                        for (int i = equal_sign_index - 1; i >= 0; i--) {
                           if (short_format.charAt(i) == '|' || short_format.charAt(i) == '[') {
                              first_letter_of_keyword = i + 1;
                              break;
                           } else if (i == 0) {
                              first_letter_of_keyword = i;
                           }
                        }

                        if (first_letter_of_keyword >= 0) {
                           String keyword = short_format.substring(first_letter_of_keyword, equal_sign_index);
                           StringTokenizer ored_values = new StringTokenizer(ored_keyword_values, "|");

                           boolean first_iteration = true;
                           // Empty braces produce no tokens, so "K={}" becomes just "K=".
                           while (ored_values.hasMoreTokens()) {
                              String next_value = ored_values.nextToken();
                              if (first_iteration) {
                                 first_iteration = false;
                                 long_format += next_value;
                              } else {
                                 long_format += ("|" + keyword + "=" + next_value);
                              }
                           }

                           substituion_success = true;
                        }
                     }
                  }

                  if (substituion_success)
                     next = end_brace + 1;
                  else
                     long_format += short_format.charAt(next++);

               } else {
                  long_format += short_format.charAt(next++);
               }
            }

            return long_format;
         } else
            return short_format;
      }

      return long_format;
   }

   /**
    * Every dependent goes into _dependantOps and also into exactly one of the required or optional
    * lists. A single bracketed dependent is enough to set _requireDependantBrackets.
    */
   public void addDependentOperand(Operand op, boolean required) {
      if (required)
         _requiredDependentOps.add(op);
      else
         _optionalDependentOps.add(op);
      _dependantOps.add(op);
      
      // An operand with dependent operands requires the advanced parsing technique
      _useAdvancedParsing = true;
      
      // Attempt to determine if we are going to require brackets for this Operand
      if (op.getBracketLevel() > 0) {
         _requireDependantBrackets = true;
      }
   }

   /**
    * Adds the specified operand to our exlusive parms list.  Mainly required for when we attempt to parse Operands in the 
    * Instructions class when evaluating.
    * @param op
    */
   public void addExclusiveOperand(Operand op) {
      // The link is one-way: op does not learn about this operand, so each side must be added
      // separately if both need to know.
      if (op != this) { // We don't want to add ourselves by mistake
         _exclusiveOps.add(op);
         _useAdvancedParsing = true;
      }
   }

   public boolean validateExclusiveOperands() { 
      boolean result = true;
      // Reads the is_used field directly, which setIsUsed only writes when num_uses_allowed is 0.
      // Any used exclusive operand makes the result false; the collected list only matters through
      // its size.
      if (is_used) {
         // If we are used then our exclusive parms should all be not used...
         Vector<Operand> exclusiveParms = new Vector<Operand>();
         for (Iterator<Operand> iterator = _exclusiveOps.iterator(); iterator.hasNext();) {
            Operand op = iterator.next();
            if (op.getIsUsed()) {
               if (exclusiveParms.size() == 0)
                  exclusiveParms.add(this);
               exclusiveParms.add(op);
            }
         }
         
         if (exclusiveParms.size() > 0)
            result = false;
      }
      
      return result; 
   }

   
   /**
    * Keeps a keyword up to and including its '=', so "ARITH=ARI|ARITH=ARINP" gives "ARITH="; a
    * leading '=' is not cut. Braces are removed only when both ends have them.
    */
   public String getCleanFormat() {
      String format = getFormat();
      int eqIndex = format.indexOf('=');
      if (eqIndex > 0)
         format = format.substring(0, eqIndex + 1);
      
      if (format.startsWith("{") && format.endsWith("}"))
         format = format.substring(1, format.length() - 1);
      
      return format;
   }

   public HLAsmSyntaxError getSyntaxError() { 
      return _syntaxError; 
   }

   public void setLastSyntaxError(HLAsmSyntaxError error) { 
      _syntaxError = error; 
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString() {
      return format;
   }

   public Vector<Operand> getExclusiveOperands() {
      return _exclusiveOps;
   }

   public Vector<Operand> getDependentOperands() {
      return _dependantOps;
   }

   public int getBracketLevel() {
      return _bracketLevel;
   }

   /**
    * Tries to consume next_user_op with one unused dependent whose format matches and whose
    * bracket level equals bracketLevel, marking it used. An empty next_user_op returns false only
    * if a syntax error has been recorded.
    */
   public boolean validateDependentOperand(String next_user_op, boolean positional_are_cs, int bracketLevel) {
      // What are we looking for and how deep do we need to go into our instruction?
      //  1) bracketLevel == 0 means we are in the root operand checking root Operand values
      //  2) bracketLevel == 1 means we are looking for bracketed Operands that are level 1
      //  3) bracketLevel == 2 means we are looking for bracketed Operands that are level 2      
      //  etc...

      if (next_user_op.equals("()")) {
         // Validating an empty bracket
         boolean result = true;
         for (Iterator<Operand> iterator = _dependantOps.iterator(); iterator.hasNext();) {
            Operand op = iterator.next();
            // "()" fails when any required dependent needs no deeper brackets than the current
            // level, since empty brackets give it no value.
            if (op.getIsRequired() && op.getBracketLevel() <= bracketLevel) {
               result = false;
               break;
            }
         }

         // Empty brackets still count as brackets found, so validateDependentOperands will not
         // fail later for missing brackets.
         _bracketsFound = true;
         if (!result) {
            // Finish the validation of what the syntax error may have been
            validateDependentOperands();
            if (_syntaxError instanceof MissingDependentOperandSyntaxError) {
               // Just in case we require one of the bracketed parameters
               Vector<Operand> requiredOps = new Vector<Operand>();
               for (int i=0; i< _requiredDependentOps.size();i++) {
                  if (_requiredDependentOps.elementAt(i).getBracketLevel() == bracketLevel) {
                     requiredOps.add(_requiredDependentOps.elementAt(i));
                  }
               }
            }
         }
         return result;

      } else {
         if (_dependantOps.size() == 0)
            return true;
   
         HLAsmSyntaxError tooMany = null;
         for (Iterator<Operand> iterator = _dependantOps.iterator(); iterator.hasNext();) {
            Operand op = iterator.next();
            // The level must match exactly; a matching format at another level is not taken.
            boolean bracketsOk = bracketLevel == op.getBracketLevel();

            // If we have not attempted to set this operand as used yet, then it is still an option
            if (!op.getIsUsed()) {
               boolean match = false; 
               if (positional_are_cs)
                  match = AssemblerInstruction.charactersValid(op.getFormat(), next_user_op);
               else 
                  match = AssemblerInstruction.charactersValidIgnoreCase(op.getFormat(), next_user_op);
   
               if (match && bracketsOk) {
                  op.setIsUsed(true);
                  // Only a match inside brackets marks brackets found; a match at level 0 clears
                  // the flag.
                  _bracketsFound = bracketLevel > 0;
                  return true;
   
               // If we have an Operand with a bracket level of 0 then it has no need to be inside brackets
               // so we probably should not continue down the bracketed Operands
               } else if (next_user_op.length() > 0 && op.getBracketLevel() > bracketLevel) {
                  // Recurses on this same operand one level deeper, for dependents that sit inside
                  // brackets.
                  if (validateDependentOperand(next_user_op, positional_are_cs, bracketLevel+1)) {
                     return true;
                  } 
               }
            } 

            // Keep the first "too many operands" error reported by a dependent operand
            if (op.getSyntaxError() instanceof TooManyOperandsSyntaxError) {
               // Only the first error is kept, and only if no later dependent takes the operand.
               if (_syntaxError == null && tooMany == null) {
                  tooMany = op.getSyntaxError();  
               }
            }
         }

         if (_syntaxError == null)
            _syntaxError = tooMany;
         if (_syntaxError != null || next_user_op.length() > 0) {
            return false;
         }
      }
      return true;
   }
   
   /**
    * Run after the user operands are consumed. Keyword operands always pass.
    */
   public boolean validateDependentOperands() {
      boolean bracketsNeeded = _requireDependantBrackets;

      for (Iterator<Operand> iterator = _dependantOps.iterator(); iterator.hasNext();) {
         Operand op = iterator.next();
         
         // First check our required fields
         if (_requiredDependentOps.contains(op)) {
            // A missing required dependent fails only when none of its exclusive alternatives is
            // used. Any used alternative leaves conflictingOps non-empty, which skips the failure.
            if (!op.getIsUsed()) {
               // We have missed a required field!
               
               // Are we missing an exclusive operand?
               boolean ok = false;
               Vector<Operand> conflictingOps = new Vector<Operand>();
               for (Iterator<Operand> iterator2 = op.getExclusiveOperands().iterator(); iterator2.hasNext();) {
                  Operand op2 = iterator2.next();
                  if (!ok && op2.getIsUsed()) {
                     ok = true;
                     conflictingOps.add(op);
                     // Brackets stay required only if every used alternative is itself bracketed.
                     bracketsNeeded &= (op2.getBracketLevel() > 0);
                  } else if (ok && op2.getIsUsed()){
                     ok = false;
                     conflictingOps.add(op);
                     bracketsNeeded &= (op2.getBracketLevel() > 0);
                  }
               }
               
               if (!ok && conflictingOps.size() == 0 && !is_keyword) {
                  return false;
               }
            }
         }
      }
      
      // Fails only when brackets were needed and none were found.
      if (!_bracketsFound && bracketsNeeded) {
         if (!is_keyword)
            return false;
      }
      
      return true;
   }

   /**
    * Clears use counts, flags and syntax errors down the dependency tree. It only descends into
    * dependents that were used or counted, and it leaves this operand's own state as it is.
    */
   public void resetDependentOperands() {
      for (Iterator<Operand> iterator = _dependantOps.iterator(); iterator.hasNext();) {
         Operand op = iterator.next();
         // getIsUsed may set a TooManyOperandsSyntaxError on op, which the setLastSyntaxError call
         // below clears again.
         if (op.getIsUsed() || op.getNumUses() > 0) {
            op.setIsUsed(false);
            op.setLastSyntaxError(null);
            op.resetDependentOperands();
         }
      }

   }

   public boolean hasExclusiveOperandUsed() {
      for (Iterator<Operand> iterator = _exclusiveOps.iterator(); iterator.hasNext();) {
         Operand op = iterator.next();
         if (op.getIsUsed())
            return true;
      }
      
      return false;
   }

   public int getNumUses() {
      return num_uses;      
   }

   /**
    * -1 means uses are never counted and getIsUsed is always false. 0, the default, uses the plain
    * used flag. A positive value is the limit shared with the exclusive operands.
    */
   public void setNumUsesAllowed(int value) {
      num_uses_allowed = value;
   }

   public void setBracketsFound(boolean value) {
      _bracketsFound = value;
   }

   /**
    * Goes by each dependent's own required flag from its format, not by which list
    * addDependentOperand put it in.
    */
   public boolean hasRequiredDependantOperands() {
      for (Iterator<Operand> i = _dependantOps.iterator(); i.hasNext(); ) {
         Operand o = i.next();
         if (o.getIsRequired())
            return true;
      }
      return false;
   }

   public boolean isRequireDependantBrackets() {
      return _requireDependantBrackets;
   }

   public void setValue(String next_user_op) {
      _value = next_user_op;
   }

   public String getValue() {
      return _value;
   }

   public int getNumUsesAllowed() {
      return num_uses_allowed;
   }
}
