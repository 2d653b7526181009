package com.caltemex.cz.pl.xbrl.reader;

import com.alibaba.fastjson.JSONObject;

import org.dom4j.DocumentException;

/**
 *
 * @ClassName: XbrlReader
 * @Description: xbrl文件解析接口
 */
public interface XbrlReader
{
	/* 根据xbrl节点元素，解析返回Json数据 */
	public JSONObject readXbrlDataWithXml(String xbrlXml) throws Exception;

	/* 根据xbrl文件路径，解析返回Json数据 */
	public JSONObject readXbrlDataWithPath(String filePath)
	        throws DocumentException;
}
