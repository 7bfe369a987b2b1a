/*
 * Holds one object definition read from an object definition XML file: its names, size and comment
 * as attribute strings, the connection path of its file, and its list of members.
 * BrowseObjectDefinitionComposite fills one of these for each table row.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.Vector;

public class BEWODMObjectDefinition
{
	private String cName = null;

	private String javaName = null;

	private String asmName = null;

	/**
	 * Kept as the raw attribute text; nothing here checks that it is numeric, and it stays null
	 * when the attribute is absent.
	 */
	private String totalSize = null;

	private String comment = null;

	private ConnectionPath objDefLocationCP = null;

	public String getcName()
	{
		return cName;
	}

	public void setcName(String cName)
	{
		this.cName = cName;
	}

	public String getJavaName()
	{
		return javaName;
	}

	public void setJavaName(String javaName)
	{
		this.javaName = javaName;
	}

	public String getAsmName()
	{
		return asmName;
	}

	public void setAsmName(String asmName)
	{
		this.asmName = asmName;
	}

	public String getTotalSize()
	{
		return totalSize;
	}

	public void setTotalSize(String totalSize)
	{
		this.totalSize = totalSize;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public ConnectionPath getObjDefLocationCP()
	{
		return objDefLocationCP;
	}

	public void setObjDefLocationCP(ConnectionPath objDefLocationCP)
	{
		this.objDefLocationCP = objDefLocationCP;
	}

	public Vector<BEWODMObjectMembers> getMembers()
	{
		return members;
	}

	public void setMembers(Vector<BEWODMObjectMembers> members)
	{
		this.members = members;
	}

	/**
	 * Null until setMembers is called; the given vector is stored as it is, so later changes to it
	 * show here.
	 */
	private Vector<BEWODMObjectMembers> members;
}
