/*
 * Models one call or return line of a trace report as a tree node, parsing the line text once in
 * the constructor into a call/return kind, a function name and a from-module. The start location
 * comes from the element and column passed in, and the end location covers exactly the text's
 * length until setEndElement replaces it. The tree is linked through addChild, removeChild and
 * setParent. Display properties are built on the first getProperties call from the stored fields
 * and the text inside the parentheses, then cached, so the timestamp, offset and from-object must
 * be set before that call.
 */
package com.ibm.tpf.lpex.editor.report.model;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.rse.ui.SystemBasePlugin;

public class ReportFunctionItem implements IReportItem
   {
	/**
	 * Children in insertion order; the indexed addChild lets the builder place an item among
	 * existing siblings.
	 */
	private List<IReportItem> _children = new ArrayList<IReportItem>();
	private LpexDocumentLocation _end;
	private String _fromModule;
	private String _fromObject;
	private String _functionName;
	private String _loadset;
	private String _module;
	private String _name;
	private String _object = "";
	private IReportItem _parent;
	private LpexDocumentLocation _start;
	private String _traceGroup;
	private String _psw;
	private String _is;
	private String _objDsp;
	private String _offset;
	private String _timestamp;
	private List<ReportProperty> _properties;	
    /**
     * True when the line text begins with "call "; every other line, including unparseable ones,
     * counts as a return.
     */
    private boolean _call;
    /**
     * The comparison flag, parameter-equality flag and differing-parameter indices are only stored
     * and returned here; nothing in this class reads them.
     */
    private int flag = 0;
    private boolean parmEqualFlag = true;
    private List<Integer> _parmDiff = new ArrayList<Integer>();
    private int _position;
    private int _siblingPosition;
    private boolean selected = false;
	
	public int getFlag()
	{		
		return this.flag;
	}
	
	public void setFlag(int flag)
	{		
		this.flag = flag;
	}
	
	public boolean getParmEqualFlag(){
		return this.parmEqualFlag;
	}
	
	public void setParmEqualFlag(boolean flag){
		this.parmEqualFlag = flag;
	}
	
	public void addParmDiffs(int index)
	{		
		this._parmDiff.add(index);
	}
	
	public List<Integer> getParmDiffs()
	{
		return this._parmDiff;
	}

	public ReportFunctionItem(String name, int element, int position,
			IReportItem parent, String group, String module, String loadset, String obj, String psw, 
			String is, String objDsp)
	{
		_name = name;
		_start = new LpexDocumentLocation(element, position);
		_end = new LpexDocumentLocation(element, position + name.length());
		_parent = parent;
		_traceGroup = group;
		_loadset = loadset;
		_module = module;
		_psw = psw;
		_is = is;
		_objDsp = objDsp;
		// Must be set before parseFunctionName runs, because that method picks its parsing branch
		// from it.
		_call = _name.startsWith("call ");
        _functionName = parseFunctionName();
        
		if (obj != null)
		{
			_object = obj;
		}
		// Uses the last " from ", so for "call foo(a=1) from bar" the module is "bar"; without the
		// marker the from-module stays null.
		int fromModuleIdx = _name.lastIndexOf(" from ");
		if (fromModuleIdx > -1)
		{
			_fromModule = _name.substring(fromModuleIdx+6);
		}
	}

	/**
	 * Function items are single lines, so continuation text is ignored.
	 */
	public void appendName(String name) {}
	public List<IReportItem> getChildren() {return _children;}
	public LpexDocumentLocation getEndLocation() {return _end;}
	public String getFromModule() {return _fromModule;}
	public String getFromObject() {return _fromObject;}
	public String getFunction() {return _functionName;}
	public String getIcon()
	{
		if (isReturn())
		{
			return "return.gif";
		}
		else
		{
			return "function_obj.gif";
		}
	}
	public String getLoadset() {return _loadset;}
	public String getModule() {return _module;}
	public String getName() {return _name;}
	public String getObject() {return _object;}
	public IReportItem getParent() {return _parent;}
	public String getShortName()
	{
		if (isReturn())
		{
			return "return from " + getFunction();
		}
		else
		{
			return getFunction();
		}
	}

	public LpexDocumentLocation getStartLocation() {return _start;}
	public String getTraceGroup() {return _traceGroup;}

	/**
	 * True only for call lines after setFromObject has been called, even with null, since null is
	 * stored as an empty string.
	 */
	public boolean isFromObjectSet()
	{
		if (_fromObject != null)
		{
			if (_call)
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean isReturn()
	{
		return !_call;
	}
	
	/**
	 * For a call the name starts after "call " and ends at the first "(" or else the next blank:
	 * "call foo(a=1) from bar" gives "foo". For a return it starts after the first " from " and
	 * ends at the next blank or the end: "return(0) from foo" gives "foo". A return ending in "
	 * from" yields an empty name; one with no marker takes its first word.
	 */
	private String parseFunctionName()
	{
		int start = 0;
		int end = -1;
		if (_call)
		{
			start = Math.min(5, _name.length());
			end = _name.indexOf("(", start);
		}
		else
		{
			start = _name.indexOf(" from ");
			if (start == -1)
			{
				if (_name.endsWith(" from"))
				{
					//unknown function
					start = _name.length();
				}
				else
				{
					//no " from " marker: take the name from the start
					start = 0;
				}
			}
			else
			{
				start += 6;
			}
		}
		if (end == -1)
		{
			end = _name.indexOf(" ", start);
			if (end == -1)
			{
				end = _name.length();
			}
		}
		return _name.substring(start, end);
	}
	
	public void setEndElement(LpexDocumentLocation end) {_end = end;}

	public void setFromObject(String object)
	{
		if (object != null)
		{
			_fromObject = object;
		}
		else
		{
			_fromObject = "";
		}
	}

	public void addChild(IReportItem child)
	{
		_children.add(child);
	}

	public void addChild(int index, IReportItem child)
	{
		_children.add(index, child);	
	}

	public String getPSW() {return _psw;}
	public String getIS() {return _is;}
	public String getObjDisp() {return _objDsp;}
	public String getTimeStamp() {return _timestamp;}
	public void setTimeStamp(String ts) {_timestamp = ts;}
	
	/**
	 * Built once and cached, so later changes to the timestamp, offset or from-object are not
	 * reflected; every call returns the same list.
	 */
	public List<ReportProperty> getProperties()
    {
        if(_properties == null)
        {
        	_properties = new ArrayList<ReportProperty>();

        	if(_call)
        		addCallProperties(_properties);
        	else
        		addReturnProperties(_properties);
        }
        return _properties;
    }
	
	/**
	 * Adds the fixed call properties in display order, then a parameters group from the text
	 * between the first "(" and the first ")". A call without "(" gets an empty group if its text
	 * has "from " and otherwise only logs an error; an unclosed "(" is logged the same way and
	 * adds no group.
	 */
	private void addCallProperties(List<ReportProperty> properties)
	{
        properties.add(new ReportProperty(ReportResources.function,getFunction()));
        properties.add(new ReportProperty(ReportResources.TRACE_GROUP,getTraceGroup()));
        properties.add(new ReportProperty(ReportResources.LOAD_MOD,getModule()));
        properties.add(new ReportProperty(ReportResources.OBJECT_NAME,getObject()));
        properties.add(new ReportProperty(ReportResources.PSW,getPSW()));
        properties.add(new ReportProperty(ReportResources.IS,getIS()));
        properties.add(new ReportProperty(ReportResources.OBJ_DSP,getObjDisp()));
        properties.add(new ReportProperty(ReportResources.TIMESTAMP,getTimeStamp()));
        properties.add(new ReportProperty(ReportResources.FROM_MODULE,getFromModule()));
        properties.add(new ReportProperty(ReportResources.FROM_OBJECT,getFromObject()));
        properties.add(new ReportProperty(ReportResources.OFFSET,_offset));
        properties.add(new ReportProperty(ReportResources. START_LINE,_start.element + ""));
        
        int index = _name.indexOf('(');
        if (index > -1)
        {
	        int endIndex = _name.indexOf(')');
	        if (endIndex > -1)
	        {
		        String parms = _name.substring(index+1, endIndex);
		        properties.add(getParameters(parms));
	        }
	        else
	        {
            	SystemBasePlugin.logError("Unexpected error parsing report:" + _name, new Exception());
	        }
        }
        else
        {
        	if (_name.indexOf("from ") == -1)
        	{
            	SystemBasePlugin.logError("Unexpected error parsing report:" + _name, new Exception());
        	}
        	else
	        {
	        	properties.add(getParameters(""));
        	}
        }
	}

	/**
	 * Returns the raw text between the first "(" and first ")", such as "a=1, b" for "call
	 * foo(a=1, b)"; null for returns and for calls missing either bracket.
	 */
	public String getParameters()
	{
		if (isReturn())
		{
			return null;
		}
		int index = _name.indexOf('(');
	    if (index > -1)
	    {
	        int endIndex = _name.indexOf(')');
	        if (endIndex > -1)
	        {
		        return _name.substring(index+1, endIndex);
	        }
	    }
	    return null;
	}
	
	/**
	 * Splits at commas: "name=value" becomes a child with both sides trimmed, a piece without "="
	 * becomes a name-only child, and a bare "..." is dropped, so "a=1, b, ..." gives a=1 and b.
	 * Null or empty text gives a group with no children.
	 */
	public ReportProperty getParameters(String parms)
	{
		ReportProperty parmProperties = new ReportProperty(ReportResources.PARAMETERS,null);
        if(parms != null)
        {
	        StringTokenizer parmTokenizer = new StringTokenizer(parms,",");
	        while(parmTokenizer.hasMoreTokens())
	        {
	        	String parm = parmTokenizer.nextToken();
	        	int index = parm.indexOf('=');
	        	if (index > -1)
	        	{
	        		parmProperties.addChild(new ReportProperty(parm.substring(0, index).trim(), parm.substring(index + 1).trim()));
	        	}
	        	else
	        	{
	         		if (!parm.trim().equals("..."))
	         		{
	         			parmProperties.addChild(new ReportProperty(parm.trim(), null));
	         		}
	        	}
	         }
	         return parmProperties;
       }
       return parmProperties;
	}
	
	/**
	 * For "return(0) from foo" the closing bracket is at index 8, giving return value "0";
	 * "return()" has it at 7 and adds no value. For "return ..." the function and return value are
	 * empty strings. An errno= value runs to the next blank or the end.
	 */
	private void addReturnProperties(List<ReportProperty> properties)
	{
		if (_name.startsWith("return("))
		{
	        properties.add(new ReportProperty(ReportResources.function,getFunction()));
	        properties.add(new ReportProperty(ReportResources.TRACE_GROUP,getTraceGroup()));
	        properties.add(new ReportProperty(ReportResources.LOAD_MOD,getModule()));
	        properties.add(new ReportProperty(ReportResources.OBJECT_NAME,getObject()));
	        properties.add(new ReportProperty(ReportResources.PSW,getPSW()));
	        properties.add(new ReportProperty(ReportResources.IS,getIS()));
	        properties.add(new ReportProperty(ReportResources.OBJ_DSP,getObjDisp()));
	        properties.add(new ReportProperty(ReportResources.TIMESTAMP,getTimeStamp()));
	        int bracket = _name.indexOf(")");
	        if (bracket > 7)
	        {
	        	properties.add(new ReportProperty(ReportResources.RETURN_VALUE,_name.substring(7, bracket)));
	        }
	        
	        int errno = _name.indexOf("errno=");
	        if (errno > -1)
	        {
	        	int errnoEnd =_name.indexOf(' ',errno);
	        	if (errnoEnd > -1)
	        	{
	        		properties.add(new ReportProperty("errno",_name.substring(errno+6, errnoEnd)));
	        	}
	        	else
	        	{
	        		properties.add(new ReportProperty("errno",_name.substring(errno+6)));
	        	}
	        }
		}
		else
		if (_name.startsWith("return "))
		{
	        properties.add(new ReportProperty(ReportResources.function,""));
	        properties.add(new ReportProperty(ReportResources.TRACE_GROUP,getTraceGroup()));
	        properties.add(new ReportProperty(ReportResources.LOAD_MOD,getModule()));
	        properties.add(new ReportProperty(ReportResources.OBJECT_NAME,getObject()));
	        properties.add(new ReportProperty(ReportResources.PSW,getPSW()));
	        properties.add(new ReportProperty(ReportResources.IS,getIS()));
	        properties.add(new ReportProperty(ReportResources.OBJ_DSP,getObjDisp()));
	        properties.add(new ReportProperty(ReportResources.TIMESTAMP,getTimeStamp()));
	        properties.add(new ReportProperty(ReportResources.RETURN_VALUE,""));
	        
	        int errno = _name.indexOf("errno=");
	        if (errno > -1)
	        {
	        	int errnoEnd =_name.indexOf(' ',errno);
	        	if (errnoEnd > -1)
	        	{
	        		properties.add(new ReportProperty("errno",_name.substring(errno+6, errnoEnd)));
	        	}
	        	else
	        	{
	        		properties.add(new ReportProperty("errno",_name.substring(errno+6)));
	        	}
	        }
		}
		else
		{                                                                                                                     
			if( !(getName().contains("The ECB Trace buffer has overflowed since last step. Information may be missing.")) &&
			!(getName().contains("Program execution action occurred.")))
			{
	        	// Other text is logged as a parse error unless it is one of the two known trace
	        	// notices.
	        	ReportPlugin.logError("Unexpected error parsing report:" + _name);  				
			}
		}
        // Writes through the _properties field, which works only because getProperties assigns
        // that field before calling this method; the start line is added for every shape, known or
        // not.
        _properties.add(new ReportProperty(ReportResources. START_LINE,_start.element + ""));

	}
	
	public void setOffset(String offset)
	{
		_offset = offset;
	}
	
	public String toString()
	{
		return getName();
	}
	
	/**
	 * Empties the child list in place, creating one if none exists.
	 */
	public void removeChildren() 
	{
		if (_children == null)
		{
			_children = new ArrayList<IReportItem>();
		}
		else
		{
			_children.clear();
		}
	}
	
	public void removeChild(IReportItem item)
	{
		_children.remove(item);
	}

	public void setParent(IReportItem parent)
	{
		_parent = parent;		
	}
	
	public void setPosition(int position){ this._position = position; }
	public int getPosition(){return this._position;}
	 
	public void setSiblingPosition(int siblingPosition){ this._siblingPosition = siblingPosition; }
	public int getSiblingPosition(){return this._siblingPosition;}        
	 
	public boolean isSelected() { return selected; }
	public void setSelected(boolean sel) {this.selected = sel;}
}
