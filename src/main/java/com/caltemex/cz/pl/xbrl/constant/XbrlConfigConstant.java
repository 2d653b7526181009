/*
 * Shared string constants for XBRL conversion: the element value types that configuration items
 * are matched against, the two context period kinds, a JSON node name, and the instance, linkbase,
 * XLink and ISO 4217 namespace URIs.
 */
package com.caltemex.cz.pl.xbrl.constant;

/**
 * 
  * @ClassName: XbrlConfigConstant
  * @Description: xbrl配置文件常量类
 */
public class XbrlConfigConstant
{
	/* xbrl数据对象类型 */
	public static final String elementValueType_String = "String";
	/**
	 * Value types are compared with equals, so case matters; in the shown converters only tuple is
	 * checked.
	 */
	public static final String elementValueType_Number = "number";
	public static final String elementValueType_Date = "date";
	public static final String elementValueType_Tuple = "tuple";

	public static final String contextType_Instant = "instant";
	public static final String contextType_Duration = "duration";

	/* 节点名称常数 */
	public static final String jsonObjectNodeName = "jsonObject";

	/* xbrl实例命名空间 */
	public static final String namespace_Xbrli = "http://www.xbrl.org/2003/instance";
	public static final String namespace_Link = "http://www.xbrl.org/2003/linkbase";
	public static final String namespace_Xlink = "http://www.w3.org/1999/xlink";
	public static final String namespace_Iso4217 = "http://www.xbrl.org/2003/iso4217";
}
