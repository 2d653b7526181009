/*
 * Builds the Xbrl data object from parsed JSON by walking the config tree alongside the JSON.
 * Header fields come from the configured top-level keys, then buildFactList recurses: tuples
 * become container facts holding child facts, groups are flattened into the current list, and
 * leaves become facts whose context types are gathered on the Xbrl for the outputer.
 */
package com.caltemex.cz.pl.xbrl.convert;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltemex.cz.pl.xbrl.config.model.JsonConfigItem;
import com.caltemex.cz.pl.xbrl.config.model.XbrlJsonConfig;
import com.caltemex.cz.pl.xbrl.constant.XbrlConfigConstant;
import com.caltemex.cz.pl.xbrl.model.Xbrl;
import com.caltemex.cz.pl.xbrl.model.XbrlFact;
import com.caltemex.cz.pl.xbrl.util.StringUtil;

import java.util.List;

/**
 * 
  * @ClassName: XbrlObjectCreator
  * @Description: 根据配置文件和json数据生成xbrl数据对象
 */
public class XbrlObjectCreator
{
	private static final XbrlObjectCreator instance = new XbrlObjectCreator();

	public static XbrlObjectCreator getInstance()
	{
		return instance;
	}

	public Xbrl createXbrlData(XbrlJsonConfig configObject, JSONObject jsonData)
	{
		Xbrl xbrl = new Xbrl();
		xbrl.setConfig(configObject);
		// A missing key gives null here rather than an error.
		xbrl.setIdentifier(jsonData.getString(configObject.getIdentifierField()));
		xbrl.setStartDate(jsonData.getString(configObject.getStartDateField()));
		xbrl.setEndDate(jsonData.getString(configObject.getEndDateField()));

		buildFactList(configObject.getJsonConfig(), jsonData, xbrl.getFactList(),
		        xbrl);

		return xbrl;
	}

	private void buildFactList(JsonConfigItem jsonConfigItem,
	        JSONObject jsonData, List<XbrlFact> factList, Xbrl xbrl)
	{
		for (JsonConfigItem child : jsonConfigItem.getChildList())
		{
			Object value = jsonData.get(child.getFieldName());
			// Keys absent from the JSON or set to null produce no fact.
			if (value == null)
			{
				continue;
			}

			String elementType = child.getElementValueType();
			String elementName = child.getElementNsName() + ":"
			        + child.getElementName();

			if (XbrlConfigConstant.elementValueType_Tuple.equals(elementType))
			{
				// 元组：数组中每项生成一个元组元素
				for (Object tupleItem : (JSONArray) value)
				{
					XbrlFact tuple = new XbrlFact();
					tuple.setName(elementName);
					factList.add(tuple);

					buildFactList(child, (JSONObject) tupleItem,
					        tuple.getChildList(), xbrl);
				}
			} else if (child.getChildList().size() > 0)
			{
				// 分组：json中的嵌套对象，xbrl中无对应元素
				buildFactList(child, (JSONObject) value, factList, xbrl);
			} else
			{
				// Each leaf's context type is recorded in a set that drops duplicates, so the
				// outputer writes one context per type used.
				String contextType = StringUtil.isBlank(child.getContextType())
				        ? XbrlConfigConstant.contextType_Instant
				        : child.getContextType();
				xbrl.getContextTypes().add(contextType);

				XbrlFact fact = new XbrlFact();
				fact.setName(elementName);
				fact.setContextRef(contextType);
				fact.setNumber(XbrlConfigConstant.elementValueType_Number
				        .equals(elementType));
				// toString keeps the JSON value as written, for example 100.5 becomes "100.5".
				fact.setValue(value.toString());
				factList.add(fact);
			}
		}
	}
}
