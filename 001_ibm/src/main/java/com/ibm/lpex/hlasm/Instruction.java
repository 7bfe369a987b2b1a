package com.ibm.lpex.hlasm;

import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;

import java.util.HashMap;
import java.util.List;

public class Instruction
   {
   private final static String LICENSE_NOTICE = " Licensed Materials - Property of Example Corp. LPEX Editor. © Copyright Example Corp. 1998, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
   /**
    * Link to the next instruction in a multilevel list that starts at some instruction's
    * _multiLevel.
    */
   public Instruction _next;
   
   /**
    * Contains error information regarding the last ValidateOperands action
    * on this instruction if it failed.  Null in the case of ValidateOperands
    * succeeding.
    */
   protected HLAsmSyntaxError _lastError = null;
   
   // Operation format, operand 1 format, operation class, operation font
   char opFont;
   String opClass;
   
   //
   //  _format is the instruction to be parsed against the actual source
   //  string for validation.  ValidateOperands gives it a string and
   //  it says yea or nay.
   //
   String _format;

      
   //
   //  _operationEnd is the index of the last character of the operation
   //  for the instruction.
   //
   int _operationEnd;

    //The start and end indices for the first operand
    //if there is no operand the start index will be
    //equal to _format.length() and the end index will
    //be one less than the start index
    int _firstOperandStart;
    int _firstOperandEnd;
   
   //
   //  _multiLevel points to other instruction templates which implements
   //  multilevel tracking
   //
   public Instruction _multiLevel;
   
   /**
    * Each flag is a distinct bit, so flags can be combined with | and tested with &.
    */
   static final int opInUse = 0x0001;
   static final int opRequired = 0x0002;
   static final int opPositional = 0x0004;
   static final int opKeyword = 0x0008;
   static final int opRepeats = 0x0010;
   
   static Instruction lastInstruction;
   
   /**
    * A danger with setting the style char to ' ' is that if the
    * color is coming from hlasm_definition.xml during parsing there was
    * an error reading the information so instead we set it to 
    * default_style which is a fixed low-value that should not already
    * be used in hlasm_definition.xml.
    */
   protected char default_style = 'q';
   
   /**
    * Represents the last syntax error encountered.
    */
   String last_syntax_error = "";
   
   /**
    * True if the last syntax error should put an error marker on the source at the location
    * of the problem, false otherwise.
    */
   boolean last_syntax_error_put_error = false;
   
   /**
    * Whether a redefinition should replace this instruction.
    */
   private boolean _replace;
   
   /*
    * This method is for subclasses to override to validate the operands.
    * 
    * @param operands The operand string to check.
    * @param case_level The current case level of the SemanticsReport instance.
    * @param markMap Contains any allocations or declarations made for the current operation.
    * @return the validation result code, 12 by default
    */
   int ValidateOperands(String   operands, 
                        final int case_level, 
                        HashMap<String, List<Object>> markMap)    {
      // This is the default result when a subclass does not override the method.
      return 12;
      }

   //
   //  InstrInit sets the format, font and class of this instruction and
   //  locates the operation and the first operand in the format.
   //
   void InstrInit(
      String   format,
      char     opFontX,
      String   opClassX)
      {
      int c;
      
      _format = format;
      
      //
      //  The operand begins after the first whitespace following a non-blank.
      //
      _operationEnd = 0;
      // Character 0 always counts as part of the operation, even if it is blank, and any character
      // at or below ' ' counts as whitespace. Example: "LR   R1,R2" gives _operationEnd 1,
      // _firstOperandStart 5 and _firstOperandEnd 6.
      while ( (_operationEnd + 1 < format.length()) && 
              (format.charAt(_operationEnd + 1) > ' ') )   {
         _operationEnd++;
         }
      _firstOperandStart = _operationEnd + 1;
      while (_firstOperandStart < format.length() && 
             format.charAt(_firstOperandStart) <= ' ')  {
         _firstOperandStart++;
         }
                
      _firstOperandEnd = _firstOperandStart;
      if (_firstOperandStart < format.length())  {
         while ((_firstOperandEnd + 1) < format.length()   
               && (((c = format.charAt(_firstOperandEnd + 1)) > ' ')
               && c != ','))   {
            _firstOperandEnd++;
            }
         }
      else  {
         // With no operand, the start equals the format length and the end is start - 1, so end <
         // start marks an empty operand. For example, "NOPR" gives 3, 4 and 3.
         _firstOperandEnd = _firstOperandStart - 1;
         }
 
      /*
       * If the first operand is just a comments indicator, don't
       * consider it to be an operand.
       */
      if (   _firstOperandStart < format.length() &&
             _firstOperandEnd < format.length() &&
             format.charAt(_firstOperandStart) == '[' &&
             format.charAt(_firstOperandEnd) == ']')  {
         _firstOperandEnd = _firstOperandStart - 1;
         }
         
      opFont = opFontX;
      opClass = opClassX;
      }
      
   /*
    * Return the string used to describe the format of the current opcode.
    */
   public String GetFormat()   {
      // When there is more than one blank between the operation and the first operand, they are
      // collapsed to one, e.g. "LR   R1,R2" becomes "LR R1,R2". With no first operand the format
      // is returned unchanged.
      if ( _firstOperandEnd >= _firstOperandStart)   {
         if ( _firstOperandStart-_operationEnd > 2)   {
            return (_format.substring(0,_operationEnd + 1) + " " + _format.substring(
               _firstOperandStart));
            }
         }
      return _format;
      }
      
  /**
     * True indicates that this instruction or one of its multilevel
     * instructions has operands, otherwise false.
     */
    boolean HasOperands()
       {
       if (_firstOperandStart < _format.length())
          return true;

       // Only the direct multilevel list linked through _next is walked; the _multiLevel lists of
       // those instructions are not checked.
       for (Instruction inst = _multiLevel; inst != null; inst = inst._next)
          if (inst._firstOperandStart < inst._format.length())
             return true;

       return false;
       }

    /**
     * Returns the format length when only blanks and commas remain.
     */
    int formatOperandStart(int opStart)   {
       char nextChar;
       int startIndex = opStart;
       // skip blanks and commas up to the next operand
       while (   (startIndex < _format.length())  &&
               (((nextChar = _format.charAt(startIndex)) <= ' ') ||
                (nextChar == ',')))   {
          startIndex++;
          }
       return startIndex;
       }

    /**
     * Unlike InstrInit, only ',' and ' ' end an operand here, not tabs or other control
     * characters. On "R1,R2" from 0 this returns 1, and starting on a comma returns opStart - 1.
     */
    int formatOperandEnd(int opStart)   {
       char nextChar;
       int endIndex = opStart;
       int formatLength = _format.length();
       while (endIndex < formatLength)   {
          nextChar = _format.charAt(endIndex);
          if (nextChar == ',' || nextChar == ' ')  {
             return endIndex-1;
             }
          endIndex++;
          }
       return (formatLength-1);
       }
       
    /**
     * Inserts instruction at the head of this instruction's multilevel
     * list, making it a part of a multilevel instruction.
     */
    void addMultiLevel(Instruction toAdd)
       {
       // The new instruction goes at the head, so the list runs in reverse order of insertion, and
       // any existing _next of toAdd is overwritten.
       toAdd._next = _multiLevel;
       _multiLevel = toAdd;
       }

    /**
     * @return Returns the last_syntax_error.
     */
    public String getLastSyntaxError() {
        return last_syntax_error;
    }

    /**
     * @return Returns the last_syntax_error_put_error.
     */
    public boolean isLastSyntaxErrorPutError() {
        return last_syntax_error_put_error;
    }

    /**
     * @param last_syntax_error_id the id of the message that 
     * represents the error that was encountered.
     */
    protected void setLastSyntaxError(String last_syntax_error_id, String subst) {
    	setLastSyntaxError(last_syntax_error_id, subst, false);
    }
    
    protected void setLastSyntaxError(String last_syntax_error_id, String subst, boolean last_syntax_error_put_error) {
    	this.last_syntax_error = HLAsmResources.message(last_syntax_error_id, subst);
    	if (this.last_syntax_error == null)  {
    		this.last_syntax_error = "";
    		this.last_syntax_error_put_error = false;
    	} else {
    		this.last_syntax_error_put_error = last_syntax_error_put_error;
    	}
    }
    
    
    protected void setAdvancedLastSyntaxError(HLAsmSyntaxError last_syntax_Error) {
    	setAdvancedLastSyntaxError(last_syntax_Error, false);
    }
    
    protected void setAdvancedLastSyntaxError(HLAsmSyntaxError last_syntax_Error, boolean last_syntax_error_put_error) {
    	// A null error clears the message, but the marker flag is still set from the argument.
    	if (last_syntax_Error == null) {
    		this.last_syntax_error = "";
    	} else {
    		this.last_syntax_error = last_syntax_Error.getMessage(false);
    	}
    	this.last_syntax_error_put_error = last_syntax_error_put_error;
    }
    
    /**
     * @param last_syntax_error_id the id of the message that 
     * represents the error that was encountered.
     */
    void setLastSyntaxError(String last_syntax_error_id)  {
       setLastSyntaxError(last_syntax_error_id, false);
    }

    /**
     * Second half of above method.
     */
    void setLastSyntaxError(String last_syntax_error_id, boolean last_syntax_error_put_error)  {
       
       if (last_syntax_error_id == null || last_syntax_error_id.length() == 0)   {
          this.last_syntax_error = "";
          this.last_syntax_error_put_error = false;
       }
       else   {
          // A message id with no resource text leaves an empty message and clears the error-marker
          // flag.
          this.last_syntax_error = HLAsmResources.message(last_syntax_error_id);
          this.last_syntax_error_put_error = last_syntax_error_put_error;
          if (this.last_syntax_error == null)  {
             this.last_syntax_error = "";
             this.last_syntax_error_put_error = false;
          }
       }
       
    }

    /**
     * @param use_special_colors add the ability to retrieve user defined colors
     */
    public char getOpFont(boolean use_special_colors) {
        // Without special colors every instruction gets default_style, whatever opFont holds.
        if (use_special_colors)
        {
            return this.opFont;
        }  //if (use_special_colors)
        else
        {
            return this.default_style;
        }  //else
    }  //getOpFont(boolean)

    /**
     * @param opFont The opFont to set.
     */
    public void setOpFont(char opFont) {
        // ' ' is replaced by default_style, for the reason given on default_style.
        if (opFont == ' ')
        {
            //so that we don't blank out the style char without resetting it to a valid value
            this.opFont = this.default_style;
        }
        else
        {
            this.opFont = opFont;
        }  //else
    }  //setOpFont(char)

    public boolean hasKeywords() {
        // Always false for this class
        return false;
    }
    
    public boolean isNoOpsSpecified() {
    	return false;
    }
    
    /**
     * Return the error object of the last failed validation.
     * @return the last error, or null
     */
    public HLAsmSyntaxError getLastErrorObject()  {
    	return this._lastError;
    }
    
    public void setReplace(boolean replace) {
    	this._replace = replace;
    }
    
    public boolean getReplace()  {
    	return this._replace;
    }
   }
