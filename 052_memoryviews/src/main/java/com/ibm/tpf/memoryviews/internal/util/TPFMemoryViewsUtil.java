/*
 * Static helpers for the memory renderings. They hit-test SWT table rows and columns, convert
 * between memory bytes, hex strings and text, and validate hex input. They also parse and rebuild
 * comma-separated name=value lines returned by hidden debugger console commands, and resolve the
 * current debug context to a thread or stack frame. refreshTPFMemoryVariableManager chains several
 * helpers: it sends a hidden command, parses the reply with extractVariable and loads the
 * resulting elements into the manager. No method keeps state between calls.
 */
package com.ibm.tpf.memoryviews.internal.util;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.core.TPFMemoryVariableManager;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.parser.VariableElement;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseRendering;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.ITerminate;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.views.memory.renderings.RenderingsUtil;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TPFMemoryViewsUtil
{
  private static final String variableDelimiter = ",";
  private static final String equalSign = "=";
  private static final String _bracketStart = "(";
  private static final String _bracketEnd = ")";
  public static final String prefix = "0x";
  
  /**
   * Assumes rows run top to bottom and picks the row just before the first row whose top is at or
   * below the point. With row tops at 0, 20 and 40 and a point at y=25, it returns the row at 20.
   * A point at or below the last row's top finds no later row and yields null.
   */
  public static TableItem getItem(Point point, Table table)
  {
    TableItem item = null;
    if (table.getItemCount() < 1) {
      return item;
    }
    int y = table.getItem(0).getBounds().y;
    if (y > point.y) {
      return item;
    }
    TableItem[] items = table.getItems();
    for (int i = 1; i < items.length; i++) {
      if (items[i].getBounds().y >= point.y)
      {
        item = items[(i - 1)];
        
        break;
      }
    }
    return item;
  }
  
  /**
   * Adds column widths to the first row's left edge until the running right edge reaches point.x.
   * With the edge at 0, widths of 50 and 80 and x=60, it returns column 1. A point past every
   * column yields -1.
   */
  public static int getColumn(Point point, Table table)
  {
    int columnNum = -1;
    if (table.getItemCount() < 1) {
      return columnNum;
    }
    int x = table.getItem(0).getBounds().x;
    if (point.x < x) {
      return columnNum;
    }
    for (int i = 0; i < table.getColumnCount(); i++)
    {
      TableColumn column = table.getColumn(i);
      x += column.getWidth();
      if (x >= point.x)
      {
        columnNum = i;
        break;
      }
    }
    return columnNum;
  }
  
  /**
   * Each readable byte becomes two upper-case hex digits. Each unreadable byte becomes the padded
   * string from the Debug UI preferences, so the output length depends on that setting.
   */
  public static String convertMemoryBytesToHexString(MemoryByte[] memoryBytes)
  {
    String byteChar = "";
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < memoryBytes.length; i++)
    {
      if (memoryBytes[i].isReadable()) {
        byteChar = RenderingsUtil.convertByteArrayToHexString(new byte[] { memoryBytes[i].getValue() }).toUpperCase();
      } else {
        byteChar = DebugUIPlugin.getDefault().getPreferenceStore().getString("org.eclipse.debug.ui.memory.paddedStr");
      }
      buffer.append(byteChar);
    }
    return buffer.toString();
  }
  
  public static byte[] convertHexStringToByteArray(String hexString)
    throws NumberFormatException
  {
    // An empty string gives null rather than an empty array.
    if (hexString.length() == 0) {
      return null;
    }
    // Odd-length input gets a leading zero, so "ABC" is read as "0ABC" and gives the bytes 0x0A
    // and 0xBC.
    if (hexString.length() % 2 == 1) {
      hexString = new StringBuilder("0").append(hexString).toString();
    }
    int numBytes = hexString.length() / 2;
    
    byte[] bytes = new byte[numBytes];
    for (int i = 0; i < bytes.length; i++)
    {
      String oneByte = hexString.substring(i * 2, i * 2 + 2);			
      int number = Integer.valueOf(oneByte, 16).intValue();
      // Values from 128 to 255 are shifted into the signed byte range before parsing: "BC" is 188
      // and becomes -68. Smaller values parse directly, and a pair that is not hex throws
      // NumberFormatException.
      if (number > 127) {       
        number -= 256;

        Byte myByte = Byte.valueOf(Integer.toString(number));
        bytes[i] = myByte.byteValue();
      } else {        
    	Byte myByte = Byte.valueOf(oneByte, 16).byteValue();
        bytes[i] = myByte.byteValue();
      }
    }
    return bytes;
  }
  
  public static VariableElement[] extractVariable(String[] input)
  {
    ArrayList<VariableElement> variableList = new ArrayList<VariableElement>();
    if ((input == null) || (input.length == 0)) {
      return variableList.toArray(new VariableElement[0]);
    }
    for (int i = 0; i < input.length; i++)
    {
      StringTokenizer lines = new StringTokenizer(input[i], "\n");
      int num = 0;
      while (lines.hasMoreTokens())
      {
        String aline = lines.nextToken();
        if ((aline.indexOf(",") < 0) && (aline.indexOf("=") < 0)) {
          continue;
        }
        StringTokenizer line = new StringTokenizer(aline, ",");
        while (line.hasMoreTokens())
        {
          String variableString = line.nextToken();
          int index = variableString.indexOf("=");
          if ((index >= 0) && (index != variableString.length()))
          {
            String variableName = variableString.substring(0, index);
            String variablValue = variableString.substring(index + 1);
            variableList.add(new VariableElement(variableName, variablValue, num));
          }
        }
        num++;
      }
    }
    return variableList.toArray(new VariableElement[0]);
  }
  
  /**
   * Only a debug element can be queried; any other current context yields null.
   */
  public static String[] getHiddenCommandLog(String commandString)
  {
    Object context = DebugUITools.getDebugContext();
    if ((context != null) && ((context instanceof IDebugElement))) {
      return getHiddenCommandLog((IDebugElement)context, commandString);
    }
    return null;
  }
  
  /**
   * Sends the command as console input to a live target that has threads and returns the reply
   * lines. It returns null for a terminated target or one without threads, and also when a
   * DebugException is logged.
   */
  public static String[] getHiddenCommandLog(IDebugElement context, String commandString)
  {
    String[] hostMessage = null;
    IDebugTarget target = context.getDebugTarget();
    if ((target != null) && (!target.isTerminated())) {
      try
      {
        if ((target.getThreads() == null) || (target.getThreads().length == 0)) {
          return hostMessage;
        }
        hostMessage = PDTDebugUtils.processConsoleInput(target, 2, commandString, true);
      }
      catch (DebugException e)
      {
        e.printStackTrace();
        DebugPlugin.log(e);
      }
      // The command and reply are recorded for every live target with threads, even when the call
      // failed and the reply is null.
      TPFMemoryViewsDebugRecordUtil.writeHiddenCommand(commandString, hostMessage, target);
    }
    return hostMessage;
  }
  
  /**
   * Builds a map of name to value from one line; a repeated name keeps its last value. For
   * "A=f(1,2),B=3" the tokens are "A=f(1", "2)" and "B=3". The second token has no '=', so it
   * joins A's value, giving A="f(1,2)" and B="3". Other tokens without '=' are ignored.
   */
  public static Map<String, String> parseVariableLine(String textLine)
  {
    HashMap<String, String> variableList = new HashMap<String, String>();
    StringTokenizer line = new StringTokenizer(textLine, ",");
    String variableName = "";
    String variablValue = "";
    while (line.hasMoreTokens())
    {
      String variableString = line.nextToken();
      int index = variableString.indexOf("=");
      if ((index >= 0) && (index != variableString.length()))
      {
        variableName = variableString.substring(0, index);
        variablValue = variableString.substring(index + 1);
        variableList.put(variableName, variablValue);
      }
      else if ((variablValue.indexOf("(") > -1) && (variablValue.indexOf(")") < 0))
      {
        // a comma inside an open bracket belongs to the previous value
        variablValue = new StringBuilder(String.valueOf(variablValue)).append(",").append(variableString).toString();
        variableList.put(variableName, variablValue);
      }
    }
    return variableList;
  }
  
  /**
   * Only a stored value of exactly "true" or "false" overrides defaultStatus; any other stored
   * value keeps the default.
   */
  public static boolean getViewPaneVisibility(String persistentID, boolean defaultStatus)
  {
    boolean status = defaultStatus;
    IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
    
    String statusString = store.getString(persistentID);
    if ("true".equals(statusString)) {
      status = true;
    } else if ("false".equals(statusString)) {
      status = false;
    }
    return status;
  }
  
  /**
   * Yields null for a terminated element and for a context that is not a debug element, so callers
   * get only live elements.
   */
  public static IDebugElement getCurrentDebugContext()
  {
    IAdaptable context = DebugUITools.getDebugContext();
    if ((context != null) && ((context instanceof IDebugElement)))
    {
      if (((context instanceof ITerminate)) && (((ITerminate)context).isTerminated())) {
        return null;
      }
      return (IDebugElement)context;
    }
    return null;
  }
  
  /**
   * Only the first map's keys decide the columns. Visible keys missing from that map are dropped,
   * and the remaining keys follow in the map's own iteration order. With visible keys B,A and map
   * keys A,B,C the result is B, A, C.
   */
  public static String[] getAllAttributes(Vector<Map<String, String>> attributesList, String[] visibleKeys)
  {
    if ((attributesList == null) || (attributesList.isEmpty())) {
      return visibleKeys;
    }
    Map<String, String> itemAttributes = (Map)attributesList.firstElement();
    Set<String> keys = itemAttributes.keySet();
    
    // visible keys first, in their given order, then the remaining keys
    Vector<String> sortedKeys = new Vector<String>();
    for (int j = 0; j < visibleKeys.length; j++) {
      if (keys.contains(visibleKeys[j])) {
        sortedKeys.add(visibleKeys[j]);
      }
    }
    String[] allKeys = keys.toArray(new String[0]);
    for (int j = 0; j < allKeys.length; j++) {
      if (!sortedKeys.contains(allKeys[j])) {
        sortedKeys.add(allKeys[j]);
      }
    }
    return sortedKeys.toArray(new String[0]);
  }
  
  /**
   * Resolves to a top frame: the frame itself, a thread's top frame, or the top frame of the
   * target's first thread. The result is null when there are no threads or frames.
   */
  public static IStackFrame getStackFrame(IDebugElement target)
    throws DebugException
  {
    IStackFrame stackFrame = null;
    if ((target instanceof IStackFrame)) {
      stackFrame = (IStackFrame)target;
    } else if ((target instanceof IThread)) {
      stackFrame = getThreadStackFrame((IThread)target);
    } else {
      stackFrame = getDebugTargetStackFrame(target.getDebugTarget());
    }
    return stackFrame;
  }
  
  private static IStackFrame getDebugTargetStackFrame(IDebugTarget target)
    throws DebugException
  {
    if (target == null) {
      return null;
    }
    IThread[] threads = target.getThreads();
    if ((threads != null) && (threads.length > 0)) {
      return getThreadStackFrame(threads[0]);
    }
    return null;
  }
  
  private static IStackFrame getThreadStackFrame(IThread thread)
    throws DebugException
  {
    IStackFrame stackFrame = null;
    IStackFrame[] stackFrames = thread.getStackFrames();
    if ((stackFrames != null) && (stackFrames.length > 0)) {
      stackFrame = stackFrames[0];
    }
    return stackFrame;
  }
  
  /**
   * Joins entries as name=value separated by commas and strips the trailing comma. Null or empty
   * values are skipped, the order follows the map's iteration, and an empty map gives "".
   */
  public static String createVariableLine(Map<String, String> attributes)
  {
    String[] keys = attributes.keySet().toArray(new String[0]);
    String textLine = "";
    for (int i = 0; i < keys.length; i++)
    {
      String value = attributes.get(keys[i]);
      if ((value != null) && (value.length() > 0)) {
        textLine = new StringBuilder(String.valueOf(textLine)).append(keys[i]).append("=").append(value).append(",").toString();
      }
    }
    if (textLine.length() > 0) {
      textLine = textLine.substring(0, textLine.length() - 1);
    }
    return textLine;
  }
  
  /**
   * After rejecting odd lengths it validates in 10-character chunks, because getHexNumber parses
   * at most 10 digits. A 24-character string is checked as 10, 10, then the last 4 after the loop.
   * The result is null when every chunk is valid, otherwise the first error message.
   */
  public static String isValidHexTextString(String part)
  {
    int length = part.length() / 2;
    if (length * 2 != part.length()) {
      return MemoryViewsResource.errorMsgHexTextIsEvenNumber;
    }
    for (; part.length() > 10; part = part.substring(10))
    {
      String msg = isValidHexString(part);
      if (msg != null) {
        return msg;
      }
    }
    return isValidHexString(part);
  }
  
  public static String isValidHexString(String text)
  {
    if (getHexNumber(text) == null) {
      return NLS.bind(MemoryViewsResource.errorMSG_invaldHEXinput, text);
    }
    return null;
  }
  
  /**
   * Reads at most the first 10 hex digits, which always fits in a long, and ignores anything
   * beyond them. Any parse failure, including an empty string, gives null.
   */
  public static Long getHexNumber(String text)
  {
    Long num = null;
    try
    {
      if (text.length() > 10) {
        num = Long.valueOf(Long.parseLong(text.substring(0, 10), 16));
      } else {
        num = Long.valueOf(Long.parseLong(text, 16));
      }
    }
    catch (Exception e) {}
    return num;
  }
  
  /**
   * The length of the first child memory map under the rendering's map root wins over the memory
   * block's own length.
   */
  public static long getMemoryBlockLength(TPFMemoryBaseRendering memoryRendering)
  {
    long length = memoryRendering.getMemoryBlock().getLength();
    List list = memoryRendering.getMemoryMapRoot().getChildrenAsList();
    if ((list.get(0) instanceof MemoryMap)) {
      length = ((MemoryMap)list.get(0)).getLength();
    }
    return length;
  }
  
  public static TPFMemoryVariableManager refreshTPFMemoryVariableManager(TPFMemoryVariableManager variableMgr, IDebugElement element, String cmd)
  {
    // The manager is reset first, so when the command gets no reply or no variables the manager is
    // left empty.
    variableMgr.reset();
    String[] hostMessage = getHiddenCommandLog(element, cmd);
    if ((hostMessage == null) || (hostMessage.length < 1)) {
      return variableMgr;
    }
    VariableElement[] variables = extractVariable(hostMessage);
    if ((variables == null) || (variables.length == 0)) {
      return variableMgr;
    }
    variableMgr.addVariables(variables);
    
    return variableMgr;
  }
  
  /**
   * The lower-case "0x" prefix selects hex and anything else is parsed as decimal: "0x1A" gives
   * 26, while "0X1A" fails decimal parsing. A parse failure or null input gives null instead of
   * throwing.
   */
  public static Integer convertTextToNumber(String offset)
  {
    int num = 0;
    try
    {
      if (offset.startsWith("0x")) {
        num = Integer.parseInt(offset.substring("0x".length()), 16);
      } else {
        num = Integer.parseInt(offset);
      }
    }
    catch (Exception e)
    {
      return null;
    }
    return Integer.valueOf(num);
  }
  
  /**
   * A thread is returned as is, a stack frame yields its owning thread, and any other context
   * gives null.
   */
  public static IThread getDebugThread(Object context)
  {
    if ((context != null) && ((context instanceof IDebugElement)))
    {
      if ((context instanceof IThread)) {
        return (IThread)context;
      }
      if ((context instanceof IStackFrame)) {
        return ((IStackFrame)context).getThread();
      }
      return null;
    }
    return null;
  }
  
  public static String convertMemoryBytesToText(MemoryByte[] memBytes, String enc)
  {
    byte[] rawData = new byte[memBytes.length];
    for (int i = 0; i < memBytes.length; i++) {
      // zero bytes are replaced so they do not end up as NUL characters
      if (memBytes[i].getValue() == 0) {
        rawData[i] = 1;
      } else {
        rawData[i] = memBytes[i].getValue();
      }
    }
    try
    {
      // Decodes with the named charset; an unsupported charset name returns the memory map error
      // label instead of throwing.
      return new String(rawData, enc);
    }
    catch (UnsupportedEncodingException e) {}
    return MemoryMapLabels.MemoryMapRenderer_Error;
  }
}
