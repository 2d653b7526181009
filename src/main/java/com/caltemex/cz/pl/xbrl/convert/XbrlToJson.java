/*
 * Turns an XBRL document back into JSON shaped by a configuration. The held XbrlReader first
 * parses the XML into a JSON object. The configuration's JSON item tree is then walked
 * recursively, and values are looked up by "namespace:element" keys. Leaf values are copied under
 * each item's field name, plain groups are nested as objects and tuples as arrays of objects, and
 * every object created keeps insertion order.
 */
package com.caltemex.cz.pl.xbrl.convert;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltemex.cz.pl.xbrl.config.XbrlJsonConfigMgr;
import com.caltemex.cz.pl.xbrl.config.model.JsonConfigItem;
import com.caltemex.cz.pl.xbrl.config.model.XbrlJsonConfig;
import com.caltemex.cz.pl.xbrl.constant.XbrlConfigConstant;
import com.caltemex.cz.pl.xbrl.reader.XbrlReader;
import com.caltemex.cz.pl.xbrl.reader.impl.BaseXbrlReader;
import com.caltemex.cz.pl.xbrl.util.StringUtil;

import java.util.List;
import java.util.logging.Logger;

/**
 * 
  * @ClassName: XbrlToJson
  * @Description: xbrl数据转json数据管理类
 */
public class XbrlToJson
{
	private static Logger	log	= Logger.getLogger(XbrlToJson.class.toString());
	
	// xbrl数据读取默认为base类下
	private XbrlReader		xbrlReader;

	public XbrlToJson()
	{
		// 读取器初始化
		xbrlReader = new BaseXbrlReader();
	}

	/**
	 * 
	 * <p>函数名称：convertXbrlJsonData</p>
	 * <p>功能说明：根据xbrlXml和配置文件编号，生成json数据</p>
	 * <p>参数说明：</p>
	 * @param  xbrlXml
	 * @param  configId 配置文件编号
	 * @return JSONObject
	 */
	public JSONObject convertXbrlJsonData(String xbrlXml, String configId)
	{
		// Reader and conversion errors are caught and only logged, so a malformed document yields
		// null, the same as a missing configuration.
		try
		{
			// 根据xbrl数据，获取json数据
			JSONObject jsonObject = xbrlReader.readXbrlDataWithXml(xbrlXml);

			// 根据json格式配置文件，将获取的json数据根据配置文件转化
			return convertXbrlJsonData(jsonObject, configId);
		} catch (Exception e)
		{
			log.info(e.toString());
		}

		return null;
	}

	/**
	 * 
	 * <p>函数名称：convertXbrlJsonData</p>
	 * <p>功能说明：根据xbrlJsonData和配置文件编号，生成json数据</p>
	 * <p>参数说明：</p>
	 * @param  xbrlJsonData
	 * @param  configId 配置文件编号
	 * @return JSONObject
	 */
	public JSONObject convertXbrlJsonData(JSONObject xbrlJsonData,
	        String configId)
	{
		if (xbrlJsonData == null)
		{
			return null;
		}

		if (StringUtil.isBlank(configId))
		{
			return null;
		}

		XbrlJsonConfig configObject = XbrlJsonConfigMgr.getInstance()
		        .getConfigObject(configId);
		if (configObject == null)
		{
			log.info("没有找到配置文件信息，配置编号[" + configId + "]");
			return null;
		}

		JsonConfigItem jsonConfigItem = configObject.getJsonConfig();
		if (jsonConfigItem == null)
		{
			return null;
		}

		// Passing true keeps insertion order, so output fields follow the order of the
		// configuration's child list.
		JSONObject jsonObject = new JSONObject(true);

		buildJsonObject(jsonConfigItem, xbrlJsonData, jsonObject);

		return jsonObject;
	}

	/**
	 * Fills parentJsonObject from the children of jsonConfigItem, reading values from
	 * xbrlJsonData; a null or empty child list ends the recursion.
	 */
	private void buildJsonObject(JsonConfigItem jsonConfigItem,
	        JSONObject xbrlJsonData, JSONObject parentJsonObject)
	{
		if (jsonConfigItem == null || xbrlJsonData == null)
		{
			return;
		}

		List<JsonConfigItem> childList = jsonConfigItem.getChildList();
		if (childList == null || childList.size() == 0)
		{
			return;
		}

		for (JsonConfigItem child : childList)
		{
			String fieldName = child.getFieldName();
			// For example, namespace ns and element Amount give the lookup key "ns:Amount".
			String elementName = child.getElementNsName() + ":"
			        + child.getElementName();
			String elementType = child.getElementValueType();
			List<JsonConfigItem> nextChildList = child.getChildList();

			if (XbrlConfigConstant.elementValueType_Tuple
			        .equals(elementType))
			{
				Object obj = xbrlJsonData.get(elementName);
				// A tuple is written only when its key holds a JSON array; each entry must be a
				// JSON object and becomes a new ordered object, so nested items read from that
				// entry rather than the outer data. A missing key or a non-array value leaves the
				// field out.
				if (obj != null && obj instanceof JSONArray)
				{
					JSONArray objList = (JSONArray) obj;

					JSONArray tupleList = new JSONArray();
					parentJsonObject.put(fieldName, tupleList);

					for (Object tupleItem : objList)
					{
						JSONObject parentNode = new JSONObject(true);
						tupleList.add(parentNode);

						buildJsonObject(child, (JSONObject) tupleItem,
						        parentNode);
					}
				}

			} else
			{
				// A non-tuple item with children is only a grouping: it gets its own object but
				// keeps reading from the same source data.
				if (nextChildList != null && nextChildList.size() > 0)
				{
					JSONObject parentNode = new JSONObject(true);
					parentJsonObject.put(fieldName, parentNode);

					buildJsonObject(child, xbrlJsonData, parentNode);
				} else
				{
					Object obj = xbrlJsonData.get(elementName);
					// Absent or null values are skipped, so the field is omitted rather than
					// written as null.
					if (obj != null)
					{
						parentJsonObject.put(fieldName, obj);
					}
				}
			}
		}
	}
}
