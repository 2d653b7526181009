/*
 * Dimension member whose constructor sets its dimension type to "typedMember". It adds a string
 * member value, which is null until it is set.
 */
package com.caltemex.cz.pl.xbrl.model;

/**
 *
 * @ClassName: TypedMember
 * @Description: 维度成员类
 */
public class TypedMember extends ContextDim
{
	private static final long	serialVersionUID	= 7040979903366277397L;
	private String				memberValue			= null;
	
	public TypedMember()
	{
		setDimensionType("typedMember");
	}
	
	public String getMemberValue()
	{
		return memberValue;
	}
	
	public void setMemberValue(String memberValue)
	{
		this.memberValue = memberValue;
	}
}
