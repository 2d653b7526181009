package com.caltemex.cz.pl.xbrl.outputer;

import com.caltemex.cz.pl.xbrl.model.Xbrl;

/**
 * xbrl生成器接口
 * 
 * @ClassName: XbrlOutputer
 */
public interface XbrlOutputer
{
	// 导出获取xbrl报文字符串
	public String getXbrlXml(Xbrl paraXbrl) throws Exception;

	// 导出xbrl到指定路径下指定文件
	public boolean exportXbrl(Xbrl paraXbrl, String fileFolder, String fileName,
	        boolean overwrite) throws Exception;
}
