/*
 * Converts JSON data into an XBRL document. A configuration is looked up by id through
 * XbrlJsonConfigMgr, XbrlObjectCreator builds an Xbrl model from that configuration and the JSON,
 * and the held XbrlOutputer renders the model as an XML string. A null or blank input, or an
 * unknown configuration id, makes createXbrlData return null, and the XML path turns that into an
 * exception.
 */
package com.caltemex.cz.pl.xbrl.convert;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.caltemex.cz.pl.xbrl.config.XbrlJsonConfigMgr;
import com.caltemex.cz.pl.xbrl.config.model.XbrlJsonConfig;
import com.caltemex.cz.pl.xbrl.model.Xbrl;
import com.caltemex.cz.pl.xbrl.outputer.XbrlOutputer;
import com.caltemex.cz.pl.xbrl.outputer.impl.BaseXbrlOutputer;
import com.caltemex.cz.pl.xbrl.util.StringUtil;

import java.util.logging.Logger;

/**
 * 
  * @ClassName: JsonToXbrl
  * @Description: json数据转xbrl数据管理类
 */
public class JsonToXbrl
{
	private static Logger	log	= Logger.getLogger(JsonToXbrl.class.toString());

	// xbrl数据输出默认为base类下
	private XbrlOutputer	xbrlOutputer;

	public JsonToXbrl()
	{
		// The outputer is set only here, to BaseXbrlOutputer; nothing in this class replaces it.
		xbrlOutputer = new BaseXbrlOutputer();
	}

	/**
	 * 
	 * <p>函数名称：createXbrlData</p>
	 * <p>功能说明：生成xbrl数据对象</p>
	 * <p>参数说明：</p>
	 * @param  jsonData
	 * @param  configId 配置文件编号
	 * @return Xbrl
	 */
	public Xbrl createXbrlData(JSONObject jsonData, String configId)
    {
		// A null JSON object, a blank id or an id with no configuration returns null instead of
		// throwing, so callers must check the result.
		if (jsonData == null)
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

		return XbrlObjectCreator.getInstance().createXbrlData(configObject,
		        jsonData);
    }

	/**
	 * 
	 * <p>函数名称：convertXbrlXml</p>
	 * <p>功能说明：根据json和配置文件编号，生成xbrl报文</p>
	 * <p>参数说明：</p>
	 * @param  jsonValue
	 * @param  configId 配置文件编号
	 * @return String
	 */
	public String convertXbrlXml(String jsonValue, String configId)
	        throws Exception
	{
		if (StringUtil.isBlank(jsonValue))
		{
			return null;
		}

		// 将字符串转为json对象，以保持json数据的顺序不发生改变
		JSONObject jsonObject = JSONObject.parseObject(jsonValue,
		        Feature.OrderedField);

		// A blank string has already returned null; a non-blank string that is not valid JSON lets
		// the fastjson parse exception propagate.
		return convertXbrlXml(jsonObject, configId);
	}

	/**
	 * 
	 * <p>函数名称：convertXbrlXml</p>
	 * <p>功能说明：根据json和配置文件编号，生成xbrl报文</p>
	 * <p>参数说明：</p>
	 * @param  jsonData
	 * @param  configId 配置文件编号
	 * @return String
	 */
	public String convertXbrlXml(JSONObject jsonData, String configId)
	        throws Exception
	{
		Xbrl xbrlData = createXbrlData(jsonData, configId);

		if (xbrlData == null)
		{
			// Every null from createXbrlData, whatever its cause, surfaces as this one exception.
			throw new Exception("生成xbrl数据对象为空，无法生成文件");
		}

		if (xbrlOutputer != null)
		{
			return xbrlOutputer.getXbrlXml(xbrlData);
		}

		return null;
	}
}
