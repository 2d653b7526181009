/*
 * Dimension member whose constructor sets its dimension type to "explicitMember".
 */
package com.caltemex.cz.pl.xbrl.model;

/**
 * 
 * @ClassName: ExplicitMember
 * @Description: 维度成员类
 */
public class ExplicitMember extends ContextDim
{
	private static final long serialVersionUID = -6862350428756022786L;

	public ExplicitMember()
	{
		setDimensionType("explicitMember");
	}
}
