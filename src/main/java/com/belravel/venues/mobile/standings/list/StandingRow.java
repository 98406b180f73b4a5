package com.belravel.venues.mobile.standings.list;

import com.belravel.venues.mobile.standings.data.Conference;
import com.belravel.venues.mobile.standings.data.Division;
import com.belravel.venues.mobile.standings.data.Standing;

/**
 * One row of StandingAdapter: a conference or division header, a team, or a divider.
 */
public class StandingRow
{
	public enum Type
	{
		HEADER_CONF,
		HEADER_DIV,
		STANDING,
		DIVIDER
	}
	
	public Type type;
	public Conference conf;
	public Division div;
	public Standing standing;
	
	/** A DIVIDER row. */
	public StandingRow()
	{
		this.type = Type.DIVIDER;
	}
	
	public StandingRow(Conference conf)
	{
		this.type = Type.HEADER_CONF;
		this.conf = conf;
	}
	
	public StandingRow(Division div)
	{
		this.type = Type.HEADER_DIV;
		this.div = div;
	}
	
	public StandingRow(Standing standing)
	{
		this.type = Type.STANDING;
		this.standing = standing;
	}
}
