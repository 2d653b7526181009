/*
 * One node of the mapping tree: a JSON key, the prefixed XBRL element it maps to, how its value is
 * treated, and nested items for groups and tuples. XbrlObjectCreator walks these nodes against the
 * JSON data.
 */
package com.caltemex.cz.pl.xbrl.config.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 
  * @ClassName: JsonConfigItem
  * @Description: json字段与xbrl元素的映射配置项
 */
public class JsonConfigItem
{
	/**
	 * Key looked up in the current JSON object.
	 */
	private String					fieldName;
	private String					elementNsName;
	private String					elementName;
	/**
	 * Compared with the tuple and number constants; any other value makes a non-numeric fact.
	 */
	private String					elementValueType;
	/**
	 * Blank means the instant context.
	 */
	private String					contextType;
	private List<JsonConfigItem>	childList	= new ArrayList<JsonConfigItem>();

	public String getFieldName()
	{
		return fieldName;
	}

	public void setFieldName(String fieldName)
	{
		this.fieldName = fieldName;
	}

	public String getElementNsName()
	{
		return elementNsName;
	}

	public void setElementNsName(String elementNsName)
	{
		this.elementNsName = elementNsName;
	}

	public String getElementName()
	{
		return elementName;
	}

	public void setElementName(String elementName)
	{
		this.elementName = elementName;
	}

	public String getElementValueType()
	{
		return elementValueType;
	}

	public void setElementValueType(String elementValueType)
	{
		this.elementValueType = elementValueType;
	}

	public String getContextType()
	{
		return contextType;
	}

	public void setContextType(String contextType)
	{
		this.contextType = contextType;
	}

	public List<JsonConfigItem> getChildList()
	{
		return childList;
	}
}
