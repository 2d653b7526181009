/*
 * Data object passed from XbrlObjectCreator to BaseXbrlOutputer: the config, the entity identifier
 * and period dates, the top-level facts, and the set of context types those facts refer to.
 */
package com.caltemex.cz.pl.xbrl.model;

import com.caltemex.cz.pl.xbrl.config.model.XbrlJsonConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 
 * @ClassName: Xbrl
 * @Description: xbrl实例数据对象
 */
public class Xbrl
{
	private XbrlJsonConfig	config;
	private String			identifier;
	private String			startDate;
	private String			endDate;
	// 事实用到的上下文类型
	private Set<String>		contextTypes	= new TreeSet<String>();
	/**
	 * Top-level facts in insertion order; tuple facts hold their own children.
	 */
	private List<XbrlFact>	factList		= new ArrayList<XbrlFact>();

	public XbrlJsonConfig getConfig()
	{
		return config;
	}

	public void setConfig(XbrlJsonConfig config)
	{
		this.config = config;
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public void setIdentifier(String identifier)
	{
		this.identifier = identifier;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	/**
	 * TreeSet keeps the types sorted and unique, so contexts are written in alphabetical order,
	 * duration before instant in the tests.
	 */
	public Set<String> getContextTypes()
	{
		return contextTypes;
	}

	public List<XbrlFact> getFactList()
	{
		return factList;
	}
}
