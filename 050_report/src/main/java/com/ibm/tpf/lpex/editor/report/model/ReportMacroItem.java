/*
 * Models one macro line of a trace report as a tree node, splitting its text at blanks into the
 * calling program, the macro name and any parameter text. Continuation lines are folded in through
 * appendName, which extends both the full name and the parameter text. The property list is built
 * and cached on the first getProperties call, so every appendName and setTimeStamp must come
 * before it. Parameters appear as a group whose children come from blank-separated name-value
 * tokens.
 */
package com.ibm.tpf.lpex.editor.report.model;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.tpf.lpex.editor.report.ReportResources;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ReportMacroItem implements IReportItem
{
	private LpexDocumentLocation _start;
	private LpexDocumentLocation _end;
	private String _name;
	private String _short;
	private IReportItem _parent;
	private String _traceGroup;
	private String _module;
	private String _macroCaller;
	private String _macro;
	private String _parameters = null;
	private String _loadset;
	private String _object = "";
	private String _psw;
	private String _is;
	private String _objDsp;
	private String _timestamp;
	private List<IReportItem> _children = new ArrayList<IReportItem>();
	private List<ReportProperty> _properties = null;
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
	
	public void setFlag(int compFlag)
	{		
		this.flag = compFlag;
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
	
	public ReportMacroItem(String name, int element, int position,
			IReportItem parent, String traceGroup, String module, String loadset, String obj, String psw, 
			String is, String objDsp)
	{
		_name = name;
		_start = new LpexDocumentLocation(element, position);
		_end = new LpexDocumentLocation(element, position + name.length());
		_parent = parent;
		_traceGroup = traceGroup;
		_module = module;
		_loadset = loadset;
		_psw = psw;
		_is = is;
		_objDsp = objDsp;
		if (obj != null)
		{
			_object = obj;
		}
		// The first blank ends the caller and the next blank ends the macro name; the rest is kept
		// trimmed as parameter text. "ABC1 MAC1 P1-5 P2" gives caller "ABC1", macro "MAC1" and
		// parameters "P1-5 P2". Text with no blank, or starting with one, leaves the caller empty
		// and marks the macro as unreadable.
		int blankIdx = name.indexOf(" ");
		if (blankIdx > 0)
		{
			_macroCaller = name.substring(0, blankIdx);
			if (blankIdx < name.length())
			{
				String macro = name.substring(blankIdx+ 1);
				_short = _name.substring(0,blankIdx);
				blankIdx = macro.indexOf(" ");
				// A macro with no further blank has no parameters, leaving _parameters null.
				if (blankIdx > 0)
				{
					if (macro.length() > blankIdx)
					{
						_parameters = macro.substring(blankIdx +1).trim();	
					}
					macro = macro.substring(0, blankIdx);
				}
				_macro = macro;
				_short += " " + macro;
			}
		}
		else
		{
			_macroCaller = "";
			_macro = "Unreadable Character";
			_short += "";
		}
	}

	public String getMacroCaller()
	{
		return _macroCaller;
	}

	public String getMacro()
	{
		return _macro;
	}

	public List<IReportItem> getChildren() {return _children;}
	public String getIcon() {return "macroDef_obj.gif";}
	public String getName() {return _name;}
	public IReportItem getParent() {return _parent;}
	public LpexDocumentLocation getEndLocation() {return _end;}
	
	/**
	 * The short name is the macro name alone, without the caller.
	 */
	public String getShortName()
	{
		return getMacro();
	}

	public LpexDocumentLocation getStartLocation() {return _start;}
	public void setEndElement(LpexDocumentLocation end) {_end = end;}
	
	/**
	 * Appends the trimmed continuation text to the name after a blank, and to the parameters after
	 * a blank; when there were no parameters, the untrimmed text becomes them.
	 */
	public void appendName(String name)
	{
		_name += " " + name.trim();
		if (_parameters != null)
		{
			_parameters +=  " " + name.trim();
		}
		else
		{
			_parameters = name;
		}
	}

	public String getTraceGroup(){return _traceGroup;}
	public String getModule(){return _module;}
	public String getLoadset() {return _loadset;}

	/**
	 * Never returns null: a macro without parameter text gives an empty string.
	 */
	public String getParameters()
	{
		if (_parameters == null)
		{
			return "";
		}
		else
		{
			return _parameters;
		}
	}

	public void addChild(IReportItem child)
	{
		_children.add(child);
	}

	public String getObject(){return _object;}
	public String getPSW() {return _psw;}
	public String getIS() {return _is;}
	public String getObjDisp() {return _objDsp;}
	public String getTimeStamp() {return _timestamp;}
	public void setTimeStamp(String timestamp) {_timestamp = timestamp;}
	
	public String toString()
	{
		return _name;
	}

	/**
	 * Built once and cached, so lines appended or timestamps set afterwards are not shown; the
	 * parameters group is left out when generateParameters returns null.
	 */
	public List<ReportProperty> getProperties()
    {
        if(_properties == null)
        {
        	_properties = new ArrayList<ReportProperty>();
	        _properties.add(new ReportProperty(ReportResources.macro,getMacro()));
	        _properties.add(new ReportProperty(ReportResources.TRACE_GROUP,getTraceGroup()));
	        _properties.add(new ReportProperty(ReportResources.LOAD_MOD,getModule()));
	        _properties.add(new ReportProperty(ReportResources.OBJECT_NAME,getObject()));
	        _properties.add(new ReportProperty(ReportResources.PSW,getPSW()));
	        _properties.add(new ReportProperty(ReportResources.IS,getIS()));
	        _properties.add(new ReportProperty(ReportResources.OBJ_DSP,getObjDisp()));
	        _properties.add(new ReportProperty(ReportResources.TIMESTAMP,getTimeStamp()));
	        _properties.add(new ReportProperty(ReportResources.MACRO_CALLER,_macroCaller));
	        ReportProperty parameters = generateParameters();
	        
	        if(parameters != null)
	        	_properties.add(parameters);
       }
        return _properties;
    }
	
	/**
	 * Splits the parameter text at whitespace and each token at its first "-": "P1-5 P2" gives
	 * child P1 with value 5 and child P2 with no value. Returns null when the text is null or
	 * blank, so callers must check before adding it.
	 */
	public  ReportProperty generateParameters()
	{
	    ReportProperty result = null;

        if(_parameters != null && _parameters.trim().length() > 0)
        {
			result = new ReportProperty(ReportResources.PARAMETERS,null);
			StringTokenizer parmTokenizer = new StringTokenizer(_parameters);
	        while(parmTokenizer.hasMoreTokens())
	        {
	        	 String parm = parmTokenizer.nextToken().trim();
				 int index = parm.indexOf('-');
				 ReportProperty parameter = null;

	        	 if(index > -1)
	        	 {
	        		 String parmName = parm.substring(0, index);
	        		 String parmValue = parm.substring(index+1);
	        		 parameter = new ReportProperty(parmName,parmValue);
	        	 }
	        	 else
	        		 parameter = new ReportProperty(parm,null);
			        	 
			     result.addChild(parameter);
	         }
	         return result;
       }
       return result;
	}
	
	public void setParent(IReportItem parent)
	{
		_parent = parent;		
	}
	
	/**
	 * Clears the children in place, or creates a list if none exists.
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
	
	public void addChild(int index, IReportItem child)
	{
		_children.add(index, child);	
	}
	
	public void removeChild(IReportItem item)
	{
		_children.remove(item);
	}
	
	public void setPosition(int position){ this._position = position; }
	public int getPosition(){return this._position;}
	public void setSiblingPosition(int siblingPosition){ this._siblingPosition = siblingPosition; }
	public int getSiblingPosition(){return this._siblingPosition;}                
	public boolean isSelected() { return selected; }
	public void setSelected(boolean sel) {this.selected = sel;}
}
