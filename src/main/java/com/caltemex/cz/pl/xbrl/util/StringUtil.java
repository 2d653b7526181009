package com.caltemex.cz.pl.xbrl.util;

/**
 * 
  * @ClassName: StringUtil
  * @Description: 字符串工具类
 */
public class StringUtil
{
	/* 字符串为null或仅含空白时返回true */
	public static boolean isBlank(String str)
	{
		// trim only strips characters up to U+0020, so a string made only of other spaces, such as
		// a non-breaking space, is not blank.
		return str == null || str.trim().isEmpty();
	}
}
