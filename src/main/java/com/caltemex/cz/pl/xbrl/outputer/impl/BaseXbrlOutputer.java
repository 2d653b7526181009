/*
 * Turns an Xbrl data object into XBRL instance XML with dom4j. getXbrlXml writes the root
 * namespaces, the schemaRef, one context per recorded context type, a single unit and then the
 * fact tree; exportXbrl writes that text to a file in UTF-8 unless the file exists and overwriting
 * is off.
 */
package com.caltemex.cz.pl.xbrl.outputer.impl;

import com.caltemex.cz.pl.xbrl.config.model.XbrlJsonConfig;
import com.caltemex.cz.pl.xbrl.constant.XbrlConfigConstant;
import com.caltemex.cz.pl.xbrl.model.Xbrl;
import com.caltemex.cz.pl.xbrl.model.XbrlFact;
import com.caltemex.cz.pl.xbrl.outputer.XbrlOutputer;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * 
  * @ClassName: BaseXbrlOutputer
  * @Description: 基础xbrl生成器，输出UTF-8缩进格式的xbrl实例
 */
public class BaseXbrlOutputer implements XbrlOutputer
{
	private static Logger log = Logger.getLogger(BaseXbrlOutputer.class
	        .toString());

	public String getXbrlXml(Xbrl paraXbrl) throws Exception
	{
		XbrlJsonConfig config = paraXbrl.getConfig();
		Element root = DocumentHelper.createDocument().addElement(
		        "xbrli:xbrl", XbrlConfigConstant.namespace_Xbrli);
		// Fixed prefixes are declared first, then the config's own prefixes in the config's order.
		root.addNamespace("link", XbrlConfigConstant.namespace_Link);
		root.addNamespace("xlink", XbrlConfigConstant.namespace_Xlink);
		root.addNamespace("iso4217", XbrlConfigConstant.namespace_Iso4217);
		for (Map.Entry<String, String> namespace : config.getNamespaces()
		        .entrySet())
		{
			root.addNamespace(namespace.getKey(), namespace.getValue());
		}

		root.addElement("link:schemaRef").addAttribute("xlink:type", "simple")
		        .addAttribute("xlink:href", config.getSchemaRef());

		// Each context id equals its type name, which is also what facts carry as contextRef, so
		// the two match without a lookup.
		for (String contextType : paraXbrl.getContextTypes())
		{
			Element context = root.addElement("xbrli:context").addAttribute(
			        "id", contextType);
			context.addElement("xbrli:entity").addElement("xbrli:identifier")
			        .addAttribute("scheme", config.getIdentifierScheme())
			        .setText(paraXbrl.getIdentifier());
			Element period = context.addElement("xbrli:period");
			// A duration context spans startDate to endDate; every other type is written as an
			// instant at the end date.
			if (XbrlConfigConstant.contextType_Duration.equals(contextType))
			{
				period.addElement("xbrli:startDate").setText(
				        paraXbrl.getStartDate());
				period.addElement("xbrli:endDate").setText(
				        paraXbrl.getEndDate());
			} else
			{
				period.addElement("xbrli:instant").setText(
				        paraXbrl.getEndDate());
			}
		}

		// All numeric facts share this one unit, referenced by the fixed id unit.
		root.addElement("xbrli:unit").addAttribute("id", "unit")
		        .addElement("xbrli:measure").setText(config.getMeasure());

		addFacts(root, paraXbrl.getFactList());

		StringWriter writer = new StringWriter();
		// Pretty-print output indents nested elements, which the tests strip before comparing.
		XMLWriter xmlWriter = new XMLWriter(writer,
		        OutputFormat.createPrettyPrint());
		xmlWriter.write(root.getDocument());
		xmlWriter.close();
		return writer.toString();
	}

	private void addFacts(Element parent, List<XbrlFact> factList)
	{
		for (XbrlFact fact : factList)
		{
			Element element = parent.addElement(fact.getName());
			// A null contextRef marks a tuple: it gets no attributes or text, only its children.
			if (fact.getContextRef() == null)
			{
				addFacts(element, fact.getChildList());
				continue;
			}

			element.addAttribute("contextRef", fact.getContextRef());
			if (fact.isNumber())
			{
				// INF decimals states that the value is exact as written.
				element.addAttribute("unitRef", "unit").addAttribute(
				        "decimals", "INF");
			}
			element.setText(fact.getValue());
		}
	}

	public boolean exportXbrl(Xbrl paraXbrl, String fileFolder,
	        String fileName, boolean overwrite) throws Exception
	{
		File file = new File(fileFolder, fileName);
		// An existing file with overwrite off is left untouched and false returned.
		if (file.exists() && !overwrite)
		{
			log.info("文件已存在，不覆盖：" + file.getPath());
			return false;
		}

		// Creates missing folders such as a new output subfolder; the XML is built only after the
		// existence check.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(),
		        getXbrlXml(paraXbrl).getBytes(StandardCharsets.UTF_8));
		return true;
	}
}
