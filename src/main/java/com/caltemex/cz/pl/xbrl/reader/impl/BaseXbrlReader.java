/*
 * Reads XBRL instance XML into a JSON object keyed by prefixed element names, leaving the mapping
 * back to JSON fields to the caller. Contexts, units and schemaRef are skipped by namespace,
 * elements with children become entries of an array, numeric facts become BigDecimal and other
 * leaves trimmed strings.
 */
package com.caltemex.cz.pl.xbrl.reader.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltemex.cz.pl.xbrl.constant.XbrlConfigConstant;
import com.caltemex.cz.pl.xbrl.reader.XbrlReader;

import java.io.File;
import java.math.BigDecimal;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 
  * @ClassName: BaseXbrlReader
  * @Description: 基础xbrl解析器，以带前缀的元素名为键返回json数据
 */
public class BaseXbrlReader implements XbrlReader
{
	public JSONObject readXbrlDataWithXml(String xbrlXml) throws Exception
	{
		return readElement(DocumentHelper.parseText(xbrlXml).getRootElement());
	}

	public JSONObject readXbrlDataWithPath(String filePath)
	        throws DocumentException
	{
		return readElement(new SAXReader().read(new File(filePath))
		        .getRootElement());
	}

	private JSONObject readElement(Element parent)
	{
		// true keeps keys in document order.
		JSONObject jsonObject = new JSONObject(true);
		for (Element element : parent.elements())
		{
			String namespace = element.getNamespaceURI();
			if (XbrlConfigConstant.namespace_Xbrli.equals(namespace)
			        || XbrlConfigConstant.namespace_Link.equals(namespace))
			{
				continue;
			}

			String name = element.getQualifiedName();
			// Repeated tuple elements of one name collect into one array in document order; a
			// tuple written with no children is read as an empty string.
			if (element.elements().size() > 0)
			{
				// 元组：追加到同名数组
				JSONArray tupleList = jsonObject.getJSONArray(name);
				if (tupleList == null)
				{
					tupleList = new JSONArray();
					jsonObject.put(name, tupleList);
				}
				tupleList.add(readElement(element));
			} else if (element.attribute("unitRef") != null)
			{
				// Non-numeric text under unitRef makes BigDecimal throw NumberFormatException; a
				// repeated leaf name keeps the last value.
				jsonObject.put(name, new BigDecimal(element.getTextTrim()));
			} else
			{
				jsonObject.put(name, element.getTextTrim());
			}
		}
		return jsonObject;
	}
}
