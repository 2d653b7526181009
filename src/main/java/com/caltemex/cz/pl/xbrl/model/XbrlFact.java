/*
 * One fact of the XBRL output or a tuple container; BaseXbrlOutputer writes a fact as an element
 * with contextRef and a tuple as an element wrapping its children.
 */
package com.caltemex.cz.pl.xbrl.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: XbrlFact
 * @Description: xbrl事实；contextRef为空时为元组，其子事实在childList中
 */
public class XbrlFact
{
	private String			name;
	private String			contextRef;
	/**
	 * True only for numeric facts, which get unitRef and decimals attributes when written.
	 */
	private boolean			number;
	private String			value;
	private List<XbrlFact>	childList	= new ArrayList<XbrlFact>();

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getContextRef()
	{
		return contextRef;
	}

	public void setContextRef(String contextRef)
	{
		this.contextRef = contextRef;
	}

	public boolean isNumber()
	{
		return number;
	}

	public void setNumber(boolean number)
	{
		this.number = number;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public List<XbrlFact> getChildList()
	{
		return childList;
	}
}
