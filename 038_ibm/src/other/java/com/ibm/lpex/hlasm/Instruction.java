package com.ibm.lpex.hlasm;

import com.ibm.lpex.core.LpexResources;

/**
 * The Instruction class describes an Instruction or macro
 */
public class Instruction
{
   // next Op in chain in lookup table
   public Instruction _next;

   /* these are the values that can vary for each level */
   char opFont;
   String opClass;
   String _format;
   /**
    * Index of the last character of the operation. The operation is assumed to start at index 0.
    */
   int _operationEnd;
   int _firstOperandStart;
   int _firstOperandEnd;

   // level 2 - parameter spec, level 3 - more parameter spec
   public Instruction _multiLevel;

   // operand flag defines
   static final int opInUse = 1; // Operand is present
   static final int opRequired = 2; // Operand is required
   static final int opPositional = 4; // Operand is positional
   static final int opKeyword = 8; // Operand is a keyword
   static final int opRepeats = 16; // Operand is the last operand and repeats

   // used when building the op chain as a convenience
   static Instruction lastInstruction;

   /** The default style to be used for tokens in HLASM. */
   char default_style = 'q';
   /**
    * Set through setLastSyntaxError. It is never null.
    */
   String last_syntax_error = "";

   int ValidateOperands(String operands, int case_level)
   {
      // to do validate format
      return 12;
   }

   // InitFormat
   void InstrInit(String format, char opFontX, String opClassX)
   {
      // For "LR    R1,R2": _operationEnd=1, _firstOperandStart=6, _firstOperandEnd=7. GetFormat
      // then yields "LR R1,R2".
      _format = format;
      // Find operation end
      for (_operationEnd = 0; _operationEnd + 1 < format.length() && format.charAt(_operationEnd + 1) > ' '; ++_operationEnd)
      {
         /* empty body */
      }

      // Find first operand
      for (_firstOperandStart = _operationEnd + 1; _firstOperandStart < format.length() && format.charAt(_firstOperandStart) <= ' '; ++_firstOperandStart)
      {
         /* empty body */
      }

      // Find first operand end
      for (_firstOperandEnd = _firstOperandStart; _firstOperandStart < format.length() && _firstOperandEnd + 1 < format.length(); ++_firstOperandEnd)
      {
         char c = format.charAt(_firstOperandEnd + 1);
         if (c <= ' ' || c == ',')
            break;
      }

      // With no operand, the end is placed before the start. GetFormat and other callers treat
      // this as "no first operand".
      if (!(_firstOperandStart < format.length()))
         _firstOperandEnd = _firstOperandStart - 1;

      // For the following corner-case: ' LARL 6,[R',*+555]'
      if (_firstOperandStart < format.length() && _firstOperandEnd < format.length() && format.charAt(_firstOperandStart) == '[' && format.charAt(_firstOperandEnd) == ']')
         _firstOperandEnd = _firstOperandStart - 1;

      opFont = opFontX;
      opClass = opClassX;
   }

   /**
    * Return the format of this instruction, with the blanks between the
    * operation and the first operand reduced to one
    */
   public String GetFormat()
   {
      // figure out whether we need to do anything clever
      if (_firstOperandEnd < _firstOperandStart || _firstOperandStart - _operationEnd <= 2)
         return _format;

      // build the compacted format
      return new StringBuffer().append(_format.substring(0, _operationEnd + 1)).append(" ").append(_format.substring(_firstOperandStart)).toString();
   }

   /**
    * Also checks every extra level chained on _multiLevel, not just this one.
    */
   boolean HasOperands()
   {
      if (_firstOperandStart < _format.length())
         return true;

      for (Instruction inst = _multiLevel; inst != null; inst = inst._next)
      {
         if (inst._firstOperandStart < inst._format.length())
            return true;
      }
      return false;
   }

   // Get start of next operand in format string
   int formatOperandStart(int index)
   {
      // Skips blanks, control characters and commas. Returns _format.length() when no operand is
      // left.
      while (index < _format.length())
      {
         char c = _format.charAt(index);
         if (c > ' ' && c != ',')
            break;
         ++index;
      }
      return index;
   }

   // Get end of next operand in format string
   int formatOperandEnd(int index)
   {
      // Returns the index of the operand's last character. Only ',' and ' ' end it, unlike
      // formatOperandStart, which treats all characters up to ' ' as blanks.
      int len = _format.length();
      while (index < len)
      {
         char c = _format.charAt(index);
         if (c == ',' || c == ' ')
            return index - 1;
         ++index;
      }
      return len - 1;
   }

   /**
    * Returns the index of the operand's last character. Commas inside quotes or parentheses do not
    * end the operand. With no separator it returns len-1.
    */
   int operandEnd(String operands, int index)
   {
      int brackets = 0;
      boolean quoteOn = false;
      int len = operands.length();
      while (index < len)
      {
         char c = operands.charAt(index);
         switch (c)
         {
            case '\'':
               if (!quoteOn)
               {
                  // A quote at index 0, or one right after a character in AsmUtil.Attributes, does
                  // not open a quoted string.
                  if (index > 0 && AsmUtil.Attributes.indexOf(operands.charAt(index - 1)) < 0)
                     quoteOn = true;
               }
               else if (index + 1 < len && operands.charAt(index + 1) == '\'')
                  ++index;
               else
                  quoteOn = false;
               break;
            case '(':
               if (!quoteOn)
                  ++brackets;
               break;
            case ')':
               // An unmatched ')' is ignored, so the bracket depth never goes negative.
               if (!quoteOn && brackets > 0)
                  --brackets;
               break;
            case ',':
               if (!quoteOn && brackets == 0)
                  return index - 1;
               break;
         }
         ++index;
      }
      return len - 1;
   }

   /**
    * Pushes addP to the front of the chain, so the level added last is found first. Any _next that
    * addP already had is replaced.
    */
   void addMultiLevel(Instruction addP)
   {
      Instruction newInstruction = addP;
      addP._next = _multiLevel;
      _multiLevel = newInstruction;
   }

   /**
    * Returns the last error message
    * @return String
    */
   public String getLastSyntaxError()
   {
      return last_syntax_error;
   }

   /**
    * Sets the last syntax error.supplying a value for a substitution variable
    * @param last_syntax_error_id String
    * @param subst String
    */
   protected void setLastSyntaxError(String last_syntax_error_id, String subst)
   {
      // A message lookup returning null is stored as "".
      last_syntax_error = LpexResources.message(last_syntax_error_id, subst);
      if (last_syntax_error == null)
         last_syntax_error = "";
   }

   /**
    * Sets the last syntax error.
    * @param last_syntax_error_id String
    */
   void setLastSyntaxError(String last_syntax_error_id)
   {
      if (last_syntax_error_id == null || last_syntax_error_id.length() == 0)
         last_syntax_error = "";
      else
      {
         last_syntax_error = LpexResources.message(last_syntax_error_id);
         if (last_syntax_error == null)
            last_syntax_error = "";
      }
   }

   /**
    * When special colors are off, always returns default_style.
    */
   public char getOpFont(boolean use_special_colors)
   {
      if (use_special_colors)
         return opFont;
      else
         return default_style;
   }

   /**
    * ' ' means no custom color and maps back to default_style.
    */
   public void setOpFont(char o_font)
   {
      if (o_font == ' ')
         opFont = default_style;
      else
         opFont = o_font;
   }
}
