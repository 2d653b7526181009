/*
 * Serializable base holding only a dimension type string, which stays null until set.
 */
package com.caltemex.cz.pl.xbrl.model;

import java.io.Serializable;

/**
 * 
 * @ClassName: ContextDim
 * @Description: 上下文维度基类
 */
public class ContextDim implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	private String				dimensionType		= null;

	public String getDimensionType()
	{
		return dimensionType;
	}

	public void setDimensionType(String dimensionType)
	{
		this.dimensionType = dimensionType;
	}
}
