/*
 * Models one operand of an assembler instruction, either keyword (NAME=value) or positional,
 * together with the values it accepts, how often it may appear and whether it is a bracket list.
 * An instance can be built from an XML node, from one or two Operand descriptions, from a Symbol
 * or from explicit arguments, and addToXML writes back the form the Node constructor reads.
 * Accepted values live in an IParameterValue: text with an upper-case letter or a number becomes
 * specific values, lower-case placeholder text becomes any value, and an empty format becomes
 * only-null. While an instruction is checked, callers match text with isKeywordMatch, isValueMatch
 * or isPositionalValueMatch, count hits with increaseUsed against the occurrence limit, and call
 * resetUsed before the next pass.
 */
package com.ibm.lpex.hlasm.instructions;

import com.ibm.lpex.hlasm.Operand;
import com.ibm.lpex.hlasm.model.Symbol;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InstructionParameter implements IParameter {

   // xml info
   private static final String REPEAT_XML = "repeatNumber"; //$NON-NLS-1$

   private static final String BRACKET_LIST_XML = "isBracketList"; //$NON-NLS-1$

   /**
    * Tag for keyword parameters; the Node constructor marks a parameter keyed only when its
    * element has exactly this name, and any other element name gives a positional parameter.
    */
   public static final String KEYED_PARM_XML = "keywordParameter"; //$NON-NLS-1$

   private static final String VALUES_XML = "keywordValues"; //$NON-NLS-1$

   private static final String NULL_XML = "onlyNullParameterValue"; //$NON-NLS-1$

   public static final String POSITIONAL_XML = "positionalParameter"; //$NON-NLS-1$

   private String _description;

   // bulk
   private String _name = ""; //$NON-NLS-1$

   private boolean _required = true;

   private boolean _isBracketList = false;

   private int _numOccurances = 1;

   /**
    * Kept as AnyValue whenever XML or a constructor supplies nothing more specific.
    */
   protected IParameterValue _values = new AnyValue();

   /**
    * Starts as the identity hash of this instance; the Node constructor overwrites it from an "ID"
    * child, and the copy constructor does not copy it, so a copy gets its own value.
    */
   private int _ID = hashCode();

   private boolean _keyed;

   private boolean _onlyNull = false;

   /**
    * Stays -1 until setPosition or an "order" XML child sets it; compareTo relies on it for
    * positional parameters.
    */
   private int _position = -1;

   // keeping state
   private int _used = 0;

   /**
    * Text from the latest isValueMatch or isPositionalValueMatch call, stored whether or not it
    * matched.
    */
   private String _savedValue;

   // -------------------------------------
   // constructors
   // -------------------------------------
   protected InstructionParameter(String name, boolean keyed, String description, boolean required, boolean isBracketList, int numOccurrances,
         IParameterValue values) {
      _name = name;
      _description = description;
      _required = required;
      _isBracketList = isBracketList;
      _numOccurances = numOccurrances;
      _values = values;
      _keyed = keyed;

      // Keyed names are always held in upper case; update and the Symbol constructor follow the
      // same rule.
      if (_keyed) {
         _name = _name.toUpperCase();
      }
   }

   public InstructionParameter(InstructionParameter parameter) {
      _name = parameter._name;
      _description = parameter._description;
      _required = parameter._required;
      _isBracketList = parameter._isBracketList;
      _numOccurances = parameter._numOccurances;
      // The value set is copied so that later updateValue or setValues calls on the copy do not
      // change the source; the matching state is carried over as it stands.
      _values = parameter._values.copy();
      _keyed = parameter._keyed;
      _onlyNull = parameter._onlyNull;
      _position = parameter._position;

      _used = parameter._used;
      _savedValue = parameter._savedValue;
   }

   public InstructionParameter(Node node) {
      NodeList children = node.getChildNodes();

      // _keyed must be known before the loop, because handleParameterNode reads different children
      // for keyed and positional parameters.
      if (node.getNodeName().equals(KEYED_PARM_XML)) {
         _keyed = true;
      }

      for (int i = 0; i < children.getLength(); i++) {
         Node child = children.item(i);
         String name = child.getNodeName();
         if (name.equals("name")) { //$NON-NLS-1$
            _name = child.getTextContent();
         } else if (name.equals("description")) { //$NON-NLS-1$
            _description = child.getTextContent();
         } else if (name.equals("required")) { //$NON-NLS-1$
            _required = Boolean.parseBoolean(child.getTextContent());
         } else if (name.equals(REPEAT_XML)) {
            // Integer.parseInt throws NumberFormatException if the text is not a whole number, as
            // it does for "ID" and "order".
            _numOccurances = Integer.parseInt(child.getTextContent());
         } else if (name.equals(BRACKET_LIST_XML)) {
            _isBracketList = Boolean.parseBoolean(child.getTextContent());
         } else if (name.equals("ID")) { //$NON-NLS-1$
            _ID = Integer.parseInt(child.getTextContent());
         } else if (name.equals("order")) {
            _position = Integer.parseInt(child.getTextContent());
         } else {
            // Any child not named above goes to handleParameterNode, including whitespace text
            // nodes, which it simply ignores.
            handleParameterNode(child);
         }
      }
   }

   public InstructionParameter(String name, String description, boolean required, boolean isBracketList, int numOccurrances, boolean onlyNull) {
      // Values come from the name: "NOGEN" gives SpecificValues(true, ["NOGEN"]), "reg" gives
      // AnyValue, and onlyNull gives OnlyNullValue whatever the name.
      this(name, false, description, required, isBracketList, numOccurrances, getPositionalValue(onlyNull, name));
      _onlyNull = onlyNull;
   }

   public InstructionParameter(String name, String description, boolean required, boolean isBracketList, int numOccurrances,
         IParameterValue value) {
      this(name, true, description, required, isBracketList, numOccurrances, value);
   }

   public InstructionParameter(Operand op) {
      // A zero or negative getNumUsesAllowed becomes 1, so every parameter may occur at least
      // once.
      this(clean(op.getCleanFormat()), op.getIsKeyword(), "", op.getIsRequired(), determineBracketList(op), Math.max(1, op.getNumUsesAllowed()), getParameterValues(op)); //$NON-NLS-1$
      _onlyNull = op.getCleanFormat().length() == 0;
   }

   /**
    * Name, keyed flag and required flag come from op, while bracket list, occurrence limit and
    * values come from op2.
    */
   public InstructionParameter(Operand op, Operand op2) {
      this(clean(op.getCleanFormat()), op.getIsKeyword(), "", op.getIsRequired(), determineBracketList(op2), Math.max(1, op2.getNumUsesAllowed()), //$NON-NLS-1$
            getParameterValues(op2));
      _onlyNull = op.getCleanFormat().length() == 0;
   }


   public InstructionParameter(Operand op, String format, boolean hasEquals) {
      // The parameter is keyed only when op is a keyword and the caller says the format had an
      // equals sign.
      this(clean(format), op.getIsKeyword() && hasEquals, "", op.getIsRequired(), determineBracketList(op), //$NON-NLS-1$
            Math.max(1, op.getNumUsesAllowed()), getParameterValues(format));
      _onlyNull = format.length() == 0;
   }

   public InstructionParameter(Symbol symbol) {
      this(
            symbol.isKeyedParameter() ? symbol.getName().substring(1).toUpperCase() : symbol.getName().substring(1).toLowerCase(),
            symbol.isKeyedParameter(),

            "", false, false, 1, new AnyValue()); //$NON-NLS-1$
   }

   /**
    * Reduces a format to a parameter name, for example "KEY=val" to "KEY", "{ABC}" to "ABC", and
    * "[]" or an empty format to "nullParm". A format that starts with '=' reduces to an empty
    * name, because the nullParm branch is checked only when no '=' is found.
    */
   private static String clean(String format) {
      if (format.equals("[]")) { //$NON-NLS-1$
         format = ""; //$NON-NLS-1$
      }
      // this is a keyed parm -- strip off the stuff after '='
      int index = format.indexOf("="); //$NON-NLS-1$
      if (index > -1) {
         format = format.substring(0, index);
      } else if (format.length() == 0) {
         return "nullParm"; //$NON-NLS-1$
      }

      if (format.startsWith("{") && format.endsWith("}")) { //$NON-NLS-1$ //$NON-NLS-2$
         format = format.substring(1, format.length() - 1);
      }

      return format;
   }

   /**
    * Examples: "KEY=NO" gives SpecificValues(false, ["NO"]), "KEY=val" gives AnyValue, "GEN" gives
    * SpecificValues(true, ["GEN"]), "reg" gives AnyValue and "" gives OnlyNullValue.
    */
   private static IParameterValue getParameterValues(String format) {
      int index = format.indexOf("="); //$NON-NLS-1$
      if (index > -1) {
         format = format.substring(index + 1);
      }
      // Braces are stripped after the text before '=' has been removed, so "K={A}" yields the
      // value "A".
      if (format.startsWith("{") && format.endsWith("}")) { //$NON-NLS-1$ //$NON-NLS-2$
         format = format.substring(1, format.length() - 1);
      }

      // The flag passed to SpecificValues is false for keyed values and true for positional ones.
      if (index > -1) {
         if (!isLowerCase(format)) {
            List<String> values = new ArrayList<String>();
            values.add(format);
            return new SpecificValues(false, values);
         } else {
            return new AnyValue();
         }
      } else {
         if (format.length() == 0) {
            return new OnlyNullValue();
         } else {
            if (!isLowerCase(format)) {
               List<String> values = new ArrayList<String>();
               values.add(format);
               return new SpecificValues(true, values);
            } else {
               return new AnyValue();
            }
         }
      }
   }

   /**
    * Returns false for any text that parses as an int, so "12" is treated as a literal value.
    * Otherwise only letters are checked: "r1" returns true, while "R1" and "rEg" return false.
    */
   public static boolean isLowerCase(String format) {
      try {
         if (format != null && format.length() > 0) {
            Integer.parseInt(format);
            return false;
         }
      } catch (NumberFormatException e) {
         // not a number; check the letters below
      }
      for (int i = 0; i < format.length(); i++) {
         char c = format.charAt(i);
         if (!Character.isLowerCase(c) && Character.isLetter(c)) {
            return false;
         }
      }
      return true;
   }

   /**
    * Works on getFormat rather than getCleanFormat. Unlike the String overload, a keyword value
    * list is specific even when it is lower case, and a '|' separates alternatives.
    */
   private static IParameterValue getParameterValues(Operand op) {
      String format = op.getFormat();

      if (format.equals("[]")) { //$NON-NLS-1$
         format = ""; //$NON-NLS-1$
      } else if (format.startsWith("{") && format.endsWith("}")) { //$NON-NLS-1$ //$NON-NLS-2$
         format = format.substring(1, format.length() - 1);
      }

      if (op.getIsKeyword()) {
         // this is a keyed parm -- take the stuff after '='
         String values = format.substring(format.indexOf('=') + 1);
         if (values.length() == 0) {
            return new AnyValue();
         } else if (values.indexOf("|") == -1) { //$NON-NLS-1$
            List<String> v = new ArrayList<String>();
            v.add(values);
            return new SpecificValues(false, v);
         }
         else {
            List<String> v = new ArrayList<String>();
            // StringTokenizer skips empty tokens, so "A||B" gives ["A", "B"].
            StringTokenizer st = new StringTokenizer(values, "|"); //$NON-NLS-1$
            while (st.hasMoreTokens()) {
               v.add(st.nextToken());
            }
            return new SpecificValues(false, v);
         }
      } else {
         if (format.indexOf("|") == -1) { //$NON-NLS-1$
            if (format.length() == 0) {
               return new OnlyNullValue();
            }
            else {
               if (!isLowerCase(format)) {
                  List<String> values = new ArrayList<String>();
                  values.add(format);
                  return new SpecificValues(true, values);
               } else {
                  return new AnyValue();
               }
            }
         }

         List<String> values = new ArrayList<String>();
         StringTokenizer st = new StringTokenizer(format, "|"); //$NON-NLS-1$
         while (st.hasMoreTokens()) {
            values.add(st.nextToken());
         }
         // Alternatives in a positional list always allow a null value, for example "GEN|NOGEN"
         // gives SpecificValues(true, ["GEN", "NOGEN"]).
         return new SpecificValues(true, values);
      }


   }

   /**
    * True as soon as one dependent operand has a bracket level above zero; with no dependents the
    * result is false.
    */
   public static boolean determineBracketList(Operand op) {
      List<Operand> dep = op.getDependentOperands();
      if (dep.size() > 0) {
         for (Operand o: dep) {
            if (o.getBracketLevel() > 0) {
               return true;
            }
         }
      }
      return false;
   }

   // -------------------------------------
   // helper methods specific to this class
   // -------------------------------------
   protected void handleParameterNode(Node node) {
      String name = node.getNodeName();
      if (_keyed) {
         if (name.equals(VALUES_XML)) {

            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
               Node child = children.item(i);
               name = child.getNodeName();
               // The first child that settles the value type ends the scan; anyValue and onlyNull
               // children count only when their text is "true", and with no such child _values
               // keeps its default AnyValue.
               if (name.equals(AnyValue.ANY_VALUE_XML)) {
                  if (child.getTextContent().equals(Boolean.toString(true))) {
                     _values = new AnyValue();
                     break;
                  }
               } else if (name.equals(OnlyNullValue.ONLY_NULL_XML)) {
                  if (child.getTextContent().equals(Boolean.toString(true))) {
                     _values = new OnlyNullValue();
                     break;
                  }
               } else if (name.equals("specificValues")) { //$NON-NLS-1$
                  _values = new SpecificValues(child);
                  break;
               }
            }
         }
      } else {
         if (name.equals(NULL_XML)) {
            _onlyNull = Boolean.parseBoolean(node.getTextContent());
            // getName() must already be set, so the "name" child has to come before this one in
            // the XML; addToXML writes them in that order.
            setValues(getPositionalValue(_onlyNull, getName()));
         }
      }
   }

   // -------------------------------------
   // accessors
   // -------------------------------------
   @Override
   public String getDescription() {
      return _description;
   }

   @Override
   public String getName() {
      return _name;
   }

   @Override
   public boolean isRequired() {
      return _required;
   }

   /**
    * Two positional InstructionParameters are ordered by position, for example 2 against 5 gives
    * -3. Equal positions and any pair involving a keyed parameter fall back to name order.
    */
   @Override
   public int compareTo(IParameter o) {
      // if positional, then we use the position info.
      if (!isKeyed() && o instanceof InstructionParameter
            && !((InstructionParameter) o).isKeyed()) {
         int result = getPosition() - ((InstructionParameter) o).getPosition();
         if (result != 0) {
            return result;
         }
      }
      return getName().compareTo(o.getName());
   }

   @Override
   public IParameterValue getValue() {
      return _values;
   }

   /**
    * Gives, for example, the bracket-list label, a ';' and then the occurrences label with "=3";
    * without a bracket list only the occurrences part appears.
    */
   @Override
   public String getOptionsString() {
      StringBuilder sb = new StringBuilder();

      if (_isBracketList) {
         sb.append(InstructionResources.bracketlist);
      }

      if (sb.length() > 0) {
         sb.append(';');
      }

      sb.append(InstructionResources.numOccurrences + "=" + _numOccurances); //$NON-NLS-1$

      return sb.toString();
   }

   public boolean isBracketList() {
      return _isBracketList;
   }

   /**
    * Takes over the other parameter's fields but keeps this one's _ID, _position and matching
    * state. The other parameter's value object is shared rather than copied, except that
    * positional parameters then rebuild their values from the new name.
    */
   @Override
   public void update(IParameter parameter) {
      _name = parameter.getName();
      _description = parameter.getDescription();
      _required = parameter.isRequired();
      if (parameter instanceof InstructionParameter) {
         InstructionParameter parm = (InstructionParameter) parameter;
         _numOccurances = parm._numOccurances;
         _keyed = parm._keyed;
         _isBracketList = parm._isBracketList;
         _values = parm._values;
         _onlyNull = parm._onlyNull;
         if (!_keyed) {
            setValues(getPositionalValue(_onlyNull, getName()));
         } else {
            _name = _name.toUpperCase();
         }
      }
   }

   protected void setValues(IParameterValue value) {
      _values = value;
   }

   /**
    * Children are written as name, optional description, required, ID, repeat count and bracket
    * flag, followed by either the keyword values or the order and only-null flags.
    */
   @Override
   public void addToXML(Element parent, Document doc) {
      Element parmNode = doc.createElement(getParameterXMLTag());
      parent.appendChild(parmNode);

      Element node1 = doc.createElement("name"); //$NON-NLS-1$
      node1.setTextContent(_name);
      parmNode.appendChild(node1);

      if (_description != null && _description.length() > 0) {
         node1 = doc.createElement("description"); //$NON-NLS-1$
         node1.setTextContent(_description);
         parmNode.appendChild(node1);
      }

      node1 = doc.createElement("required"); //$NON-NLS-1$
      node1.setTextContent(Boolean.toString(_required));
      parmNode.appendChild(node1);

      node1 = doc.createElement("ID"); //$NON-NLS-1$
      node1.setTextContent(Integer.toString(_ID));
      parmNode.appendChild(node1);

      node1 = doc.createElement(REPEAT_XML);
      node1.setTextContent(Integer.toString(_numOccurances));
      parmNode.appendChild(node1);

      node1 = doc.createElement(BRACKET_LIST_XML);
      node1.setTextContent(Boolean.toString(_isBracketList));
      parmNode.appendChild(node1);

      addXMLChildren(parmNode, doc);
   }

   private void addXMLChildren(Element parmNode, Document doc) {
      if (_keyed) {
         Element node = doc.createElement(VALUES_XML);
         parmNode.appendChild(node);
         // The call below still runs when _values is null, after the message is printed.
         if (_values == null) {
            System.out.println("whoa!"); //$NON-NLS-1$
         }
         _values.addToXML(node, doc);
      } else {
         Element node2 = doc.createElement("order"); //$NON-NLS-1$
         node2.setTextContent(Integer.toString(_position));
         parmNode.appendChild(node2);

         node2 = doc.createElement(NULL_XML);
         node2.setTextContent(Boolean.toString(_onlyNull));
         parmNode.appendChild(node2);
      }

   }

   private String getParameterXMLTag() {
      if (_keyed) {
         return KEYED_PARM_XML;
      } else {
         return POSITIONAL_XML;
      }
   }

   @Override
   public int getID() {
      return _ID;
   }

   public int getNumOccurances() {
      return _numOccurances;
   }

   /**
    * isLowerCase sees the name untrimmed, but the stored specific value is trimmed, so " GEN " is
    * stored as "GEN".
    */
   private static IParameterValue getPositionalValue(boolean onlyNull, String name) {
      if (onlyNull) {
         return new OnlyNullValue();
      }

      if (isLowerCase(name)) {
         return new AnyValue();
      }

      List<String> values = new ArrayList<String>();
      values.add(name.trim());
      return new SpecificValues(true, values);
   }

   @Override
   public IParameter copy() {
      return new InstructionParameter(this);
   }

   public boolean isKeyed() {
      return _keyed;
   }

   public boolean isOnlyNull() {
      return _onlyNull;
   }

   public static boolean isPositional(Object parm) {
      if (parm instanceof InstructionParameter
            && !((InstructionParameter) parm).isKeyed()) {
         return true;
      }
      return false;
   }

   public static boolean isKeyed(Object parm) {
      if (parm instanceof InstructionParameter
            && ((InstructionParameter) parm).isKeyed()) {
         return true;
      }
      return false;
   }

   @Override
   public void setPosition(int i) {
      _position = i;
   }

   @Override
   public int getPosition() {
      return _position;
   }

   /**
    * Returns false, with nothing changed, when the format's kind does not match: a positional
    * parameter given "K=V", or a keyed one given text without '='. A keyed parameter with specific
    * values gains the text after '='. A positional one joins the format to its name, so "GEN" then
    * "NOGEN" becomes "GEN|NOGEN", and this joined name becomes the single allowed value with null
    * disallowed.
    */
   public boolean updateValue(String format) {
      int index = format.indexOf("="); //$NON-NLS-1$
      if (index > -1) {
         if (!isKeyed()) {
            return false;
         }
         if (!(_values instanceof AnyValue)) {
            SpecificValues v = (SpecificValues) _values;
            v.getValues().add(format.substring(index + 1));
         }
      } else {
         if (isKeyed()) {
            return false;
         }
         String s = _name;
         _name = s + "|" + format; //$NON-NLS-1$
         List<String> list = new ArrayList<String>();
         list.add(_name);
         _values = new SpecificValues(false, list);
      }
      return true;
   }

   /**
    * Call before each new matching pass so that the occurrence counts start from zero.
    */
   public void resetUsed() {
      _used = 0;
      _savedValue = null;
   }

   public boolean isUsed() {      
      // True only when the count equals the limit exactly; if increaseUsed pushes it past the
      // limit, both isUsed and isNotUsed return false.
      if (_used == _numOccurances) {
         return true;
      }
      return false;
   }

   public boolean isNotUsed() {
      if (_used < _numOccurances) {
         return true;
      }
      return false;
   }

   public void increaseUsed() {
      _used++;
   }

   /**
    * Compares this parameter's name with the text before '=', using the exact-case or the
    * ignore-case check from AssemblerInstruction depending on the flag.
    */
   public boolean isKeywordMatch(String before_equal,
         boolean keyword_before_equal_are_cs) {
      boolean match = false;
      if (keyword_before_equal_are_cs) {
         match = com.ibm.lpex.hlasm.AssemblerInstruction
               .charactersValid(getName(), before_equal);
      } else {
         match = com.ibm.lpex.hlasm.AssemblerInstruction
               .charactersValidIgnoreCase(getName(), before_equal);
      }
      return match;
   }

   public boolean isValueMatch(String after_equal,
         boolean keyword_after_equal_are_cs) {
      if (!keyword_after_equal_are_cs) {
         // When case does not matter, the user text is upper-cased and the pattern for the
         // case-insensitive form is requested from the values.
         after_equal = after_equal.toUpperCase();
      }
      _savedValue = after_equal;
      // The pattern is compiled again on every call; DOTALL lets '.' match line breaks, and
      // matches() requires the whole text to match.
      Pattern pattern = Pattern.compile(_values.getPattern(keyword_after_equal_are_cs),
            Pattern.DOTALL);
      Matcher matcher = pattern.matcher(after_equal);
      return matcher.matches();
   }

   public boolean isPositionalValueMatch(String next_user_op,
         boolean positional_are_cs) {
      if (!positional_are_cs) {
         next_user_op = next_user_op.toUpperCase();
      }
      _savedValue = next_user_op;
      Pattern pattern = Pattern.compile(_values.getPattern(positional_are_cs),
            Pattern.DOTALL);
      Matcher matcher = pattern.matcher(next_user_op);
      return matcher.matches();
   }

   public String getLastValue() {
      return _savedValue;
   }

   /**
    * Keyed parameters show "NAME=", positional only-null parameters show nothing, and other
    * positional parameters show their name.
    */
   @Override
   public String toString() {
      if (isKeyed()) {
         return getName() + "="; //$NON-NLS-1$
      } else {
         if (_onlyNull) {
            return "";//$NON-NLS-1$
         } else {
            return getName();
         }
      }
   }

   /**
    * Compares every descriptive field except _ID and the matching state. Anything that is not an
    * InstructionParameter falls back to Object.equals, that is, identity.
    */
   @Override
   public boolean equalsIgnoreID(IParameter obj) {
      if (obj instanceof InstructionParameter) {
         InstructionParameter i = (InstructionParameter) obj;
         if ((((i._name != null && i._name.equals(_name)) || i._name == _name)
               && (i._description == _description || (i._description != null && i._description
                     .equals(_description)))
               && i._isBracketList == _isBracketList
               && i._keyed == _keyed
               && i._onlyNull == _onlyNull
               && i._required == _required
               && i._numOccurances == _numOccurances
               && i._position == _position && (_values == i._values || (_values != null && _values
               .equals(i._values))))) {
            return true;
         }

         return false;
      }
      return super.equals(obj);
   }

   /**
    * Merges the operand's values into the current set. AnyValue from the operand replaces the set,
    * and a current AnyValue is left unchanged. Otherwise both lists are joined, new values first,
    * with each OnlyNullValue contributing an empty entry; for example, current ["GEN"] with null
    * allowed, plus positional "NOGEN", gives ["NOGEN", "GEN"] with null allowed.
    */
   public void setValues(Operand op) {
      IParameterValue value = getParameterValues(op);
      if (value instanceof AnyValue) {
         _values = value;
      } else if (!(_values instanceof AnyValue)) {
         List<String> values = new ArrayList<String>();
         boolean allowNull = false;
         if (value instanceof OnlyNullValue) {
            values.add(""); //$NON-NLS-1$
         } else {
            values.addAll(((SpecificValues) value).getValues());
            allowNull |= ((SpecificValues) value).isNullAllowed();
         }
         if (_values instanceof OnlyNullValue) {
            values.add(""); //$NON-NLS-1$
         } else {
            values.addAll(((SpecificValues) _values).getValues());
            allowNull |= ((SpecificValues) _values).isNullAllowed();
         }

         _values = new SpecificValues(allowNull, values);
      }
   }

   /**
    * Identity comparison, kept apart from equalsIgnoreID.
    */
   public boolean equalsTo(Object obj) {
      return super.equals(obj);
   }

   /**
    * Has no effect unless the values are SpecificValues.
    */
   public void disallowNullValue() {
      if (_values instanceof SpecificValues) {
         ((SpecificValues) _values).disallowNull();
      }
   }

   /**
    * True after at least one increaseUsed since the last resetUsed.
    */
   public boolean isUsedAtLeastOnce() {
      if (_used > 0) {
         return true;
      }
      return false;
   }
}
