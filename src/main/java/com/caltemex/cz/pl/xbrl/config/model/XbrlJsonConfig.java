/*
 * Parsed mapping config: header values for the XBRL document plus the namespace list and the root
 * of the field mapping tree. BaseXbrlOutputer reads the header and namespaces, XbrlObjectCreator
 * the field keys and the tree.
 */
package com.caltemex.cz.pl.xbrl.config.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
  * @ClassName: XbrlJsonConfig
  * @Description: xbrl与json映射配置文件对象
 */
public class XbrlJsonConfig
{
	/**
	 * Written as the xlink:href of link:schemaRef.
	 */
	private String				schemaRef;
	/**
	 * Text of the single xbrli:measure in the only unit.
	 */
	private String				measure;
	/**
	 * scheme attribute of each context's entity identifier.
	 */
	private String				identifierScheme;
	/**
	 * JSON key at the top level of the input whose value becomes the entity identifier.
	 */
	private String				identifierField;
	/**
	 * JSON keys for the period dates; the end date also serves every instant context.
	 */
	private String				startDateField;
	private String				endDateField;
	// 命名空间：前缀 -> uri
	private Map<String, String>	namespaces	= new LinkedHashMap<String, String>();
	// 根节点，子节点为各jsonObject
	private JsonConfigItem		jsonConfig;

	public String getSchemaRef()
	{
		return schemaRef;
	}

	public void setSchemaRef(String schemaRef)
	{
		this.schemaRef = schemaRef;
	}

	public String getMeasure()
	{
		return measure;
	}

	public void setMeasure(String measure)
	{
		this.measure = measure;
	}

	public String getIdentifierScheme()
	{
		return identifierScheme;
	}

	public void setIdentifierScheme(String identifierScheme)
	{
		this.identifierScheme = identifierScheme;
	}

	public String getIdentifierField()
	{
		return identifierField;
	}

	public void setIdentifierField(String identifierField)
	{
		this.identifierField = identifierField;
	}

	public String getStartDateField()
	{
		return startDateField;
	}

	public void setStartDateField(String startDateField)
	{
		this.startDateField = startDateField;
	}

	public String getEndDateField()
	{
		return endDateField;
	}

	public void setEndDateField(String endDateField)
	{
		this.endDateField = endDateField;
	}

	public Map<String, String> getNamespaces()
	{
		return namespaces;
	}

	public JsonConfigItem getJsonConfig()
	{
		return jsonConfig;
	}

	public void setJsonConfig(JsonConfigItem jsonConfig)
	{
		this.jsonConfig = jsonConfig;
	}
}
