/*
 * Loads the XML mapping config for a config id from the classpath resource xbrlconfig/<id>.xml and
 * caches the parsed result in a shared singleton. Root attributes fill the header values, each
 * namespace child adds a prefix-to-URI pair in document order, and readConfigItem turns the root
 * and its nested item elements into a JsonConfigItem tree. A missing resource or any parse error
 * gives null.
 */
package com.caltemex.cz.pl.xbrl.config;

import com.caltemex.cz.pl.xbrl.config.model.JsonConfigItem;
import com.caltemex.cz.pl.xbrl.config.model.XbrlJsonConfig;
import com.caltemex.cz.pl.xbrl.constant.XbrlConfigConstant;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 
  * @ClassName: XbrlJsonConfigMgr
  * @Description: 配置文件管理类，读取类路径下xbrlconfig/配置编号.xml并缓存
 */
public class XbrlJsonConfigMgr
{
	private static Logger					log			= Logger
	        .getLogger(XbrlJsonConfigMgr.class.toString());

	/**
	 * Single shared instance, so its cache lasts as long as the class is loaded.
	 */
	private static final XbrlJsonConfigMgr	instance	= new XbrlJsonConfigMgr();

	private Map<String, XbrlJsonConfig>		configMap	= new ConcurrentHashMap<String, XbrlJsonConfig>();

	public static XbrlJsonConfigMgr getInstance()
	{
		return instance;
	}

	/* 根据配置编号获取配置对象，没有时返回null */
	public XbrlJsonConfig getConfigObject(String configId)
	{
		// computeIfAbsent loads an uncached id once per call and stores only non-null results, so
		// an id whose file is missing or broken is read again on every call; a null id makes
		// ConcurrentHashMap throw NullPointerException.
		return configMap.computeIfAbsent(configId, this::loadConfig);
	}

	private XbrlJsonConfig loadConfig(String configId)
	{
		try (InputStream in = XbrlJsonConfigMgr.class.getClassLoader()
		        .getResourceAsStream("xbrlconfig/" + configId + ".xml"))
		{
			if (in == null)
			{
				return null;
			}

			// Attributes absent from the root leave the matching fields null.
			Element root = new SAXReader().read(in).getRootElement();
			XbrlJsonConfig config = new XbrlJsonConfig();
			config.setSchemaRef(root.attributeValue("schemaRef"));
			config.setMeasure(root.attributeValue("measure"));
			config.setIdentifierScheme(root.attributeValue("identifierScheme"));
			config.setIdentifierField(root.attributeValue("identifierField"));
			config.setStartDateField(root.attributeValue("startDateField"));
			config.setEndDateField(root.attributeValue("endDateField"));
			for (Element namespace : root.elements("namespace"))
			{
				config.getNamespaces().put(namespace.attributeValue("prefix"),
				        namespace.attributeValue("uri"));
			}
			// The root element itself becomes the top item; its children are the mapped JSON
			// fields.
			config.setJsonConfig(readConfigItem(root));
			return config;
		} catch (Exception e)
		{
			log.warning("配置文件读取失败，配置编号[" + configId + "]：" + e);
			return null;
		}
	}

	private JsonConfigItem readConfigItem(Element element)
	{
		JsonConfigItem item = new JsonConfigItem();
		item.setFieldName(element.attributeValue("fieldName"));
		item.setElementNsName(element.attributeValue("elementNsName"));
		item.setElementName(element.attributeValue("elementName"));
		item.setElementValueType(element.attributeValue("elementValueType"));
		item.setContextType(element.attributeValue("contextType"));
		// Recursion follows only children with the configured item node name, so any other element
		// is ignored.
		for (Element child : element
		        .elements(XbrlConfigConstant.jsonObjectNodeName))
		{
			item.getChildList().add(readConfigItem(child));
		}
		return item;
	}
}
