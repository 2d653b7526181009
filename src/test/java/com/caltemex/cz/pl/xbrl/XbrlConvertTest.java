/*
 * Checks the JSON-to-XBRL round trip, file export and config lookup against the classpath config
 * sample. DATA puts the identifier and period keys in front of FACTS, so matching the read-back
 * JSON with FACTS shows those header keys are not returned as fields.
 */
package com.caltemex.cz.pl.xbrl;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.caltemex.cz.pl.xbrl.config.XbrlJsonConfigMgr;
import com.caltemex.cz.pl.xbrl.convert.JsonToXbrl;
import com.caltemex.cz.pl.xbrl.convert.XbrlToJson;
import com.caltemex.cz.pl.xbrl.model.Xbrl;
import com.caltemex.cz.pl.xbrl.outputer.impl.BaseXbrlOutputer;
import com.caltemex.cz.pl.xbrl.reader.impl.BaseXbrlReader;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XbrlConvertTest
{
	private static final String	FACTS	= "\"orgName\":\"Demo\",\"balance\":{\"cash\":100.5,\"reportDate\":\"2026-01-15\"},"
	        + "\"holders\":[{\"name\":\"A\",\"share\":60},{\"name\":\"B\",\"share\":40}]}";
	private static final String	DATA	= "{\"orgCode\":\"ORG001\",\"startDate\":\"2025-01-01\",\"endDate\":\"2025-12-31\","
	        + FACTS;

	@Rule
	public TemporaryFolder		folder	= new TemporaryFolder();

	@Test
	public void jsonToXbrlAndBack() throws Exception
	{
		String xml = new JsonToXbrl().convertXbrlXml(DATA, "sample");
		// Removing whitespace between tags undoes the pretty-print indenting so fragments can be
		// matched.
		String compact = xml.replaceAll(">\\s+<", "><");
		assertTrue(compact.contains("<xbrli:context id=\"duration\"><xbrli:entity><xbrli:identifier scheme=\"http://www.example.com/org\">ORG001</xbrli:identifier></xbrli:entity>"
		        + "<xbrli:period><xbrli:startDate>2025-01-01</xbrli:startDate><xbrli:endDate>2025-12-31</xbrli:endDate>"));
		assertTrue(compact.contains("<xbrli:instant>2025-12-31</xbrli:instant>"));
		// Each holders array item becomes an rpt:Holder tuple; share is numeric, so it carries
		// unitRef and decimals.
		assertTrue(compact.contains("<rpt:Holder><rpt:HolderName contextRef=\"instant\">A</rpt:HolderName>"
		        + "<rpt:HolderShare contextRef=\"instant\" unitRef=\"unit\" decimals=\"INF\">60</rpt:HolderShare></rpt:Holder>"));

		JSONObject json = new XbrlToJson().convertXbrlJsonData(xml, "sample");
		// Exact string equality also checks key order and that 100.5 and 60 come back as numbers.
		assertEquals("{" + FACTS, json.toJSONString());
	}

	@Test
	public void exportAndReadFile() throws Exception
	{
		Xbrl xbrl = new JsonToXbrl().createXbrlData(JSONObject.parseObject(DATA), "sample");
		BaseXbrlOutputer outputer = new BaseXbrlOutputer();
		// The out folder does not exist yet, so exportXbrl must create it.
		String fileFolder = folder.getRoot() + "/out";
		File file = new File(fileFolder, "a.xbrl");
		assertTrue(outputer.exportXbrl(xbrl, fileFolder, "a.xbrl", false));

		JSONObject raw = new BaseXbrlReader().readXbrlDataWithPath(file.getPath());
		// cash sits inside the balance group, yet rpt:Cash appears at the top level because groups
		// add no element.
		assertEquals(new BigDecimal("100.5"), raw.get("rpt:Cash"));
		assertEquals("B", raw.getJSONArray("rpt:Holder").getJSONObject(1).get("rpt:HolderName"));

		// Replacing the file proves the next non-overwriting export leaves it alone, while
		// overwrite true restores the same data.
		Files.write(file.toPath(), "old".getBytes());
		assertFalse(outputer.exportXbrl(xbrl, fileFolder, "a.xbrl", false));
		assertEquals("old", new String(Files.readAllBytes(file.toPath())));
		assertTrue(outputer.exportXbrl(xbrl, fileFolder, "a.xbrl", true));
		assertEquals(raw, new BaseXbrlReader().readXbrlDataWithPath(file.getPath()));
	}

	@Test
	public void configIds() throws Exception
	{
		assertEquals(3, XbrlJsonConfigMgr.getInstance().getConfigObject("sample").getJsonConfig().getChildList().size());
		assertNull(XbrlJsonConfigMgr.getInstance().getConfigObject("unknown"));
		// A blank config id also yields null instead of an exception.
		assertNull(new JsonToXbrl().createXbrlData(JSONObject.parseObject(DATA), " "));
		assertNull(new XbrlToJson().convertXbrlJsonData(new JSONObject(), "unknown"));
		try
		{
			new JsonToXbrl().convertXbrlXml(DATA, "unknown");
			fail();
		} catch (Exception e)
		{
			assertEquals("生成xbrl数据对象为空，无法生成文件", e.getMessage());
		}
	}
}
