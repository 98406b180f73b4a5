/*
 * Holds one analytics request: its major and minor type, major and minor resource, team id,
 * in-venue flag and three timestamps. The constructor stamps the request time; setLoaded and
 * setErrorType stamp the response time and setInvisible stamps when it went invisible. The batch
 * sequence number is set separately by the caller. Null type and resource strings are stored as
 * "", while the team id is kept as given.
 */
package com.belravel.common.android.analytics;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.GregorianCalendar;

public class AnalyticsAction 
{
	private ActionType typeMajor;
	private String typeMinor;
	
	private String resourceMinor;
	private String resourceMajor;
	private GregorianCalendar timeRequest;
	private GregorianCalendar timeResponse;
	private GregorianCalendar timeInvisible;
	private int rank;
	private int sequence_num;        //the sequence number of this request in its associated batch of requests

	private String teamId;
	
	public boolean inVenue;
	

	/**
	 * toString returns single-letter codes for the core types, for example ERROR gives "N", and
	 * the full name for the ad types.
	 */
	public enum ActionType
	{
		PAGE_VIEW, PAGE_LOAD, EVENT, REQUEST, ERROR,
		
		INLINE_IMP, INLINE_CLICK,
        AD_SPO_MED_IMP, AD_BAN_IMP, AD_BAN_CLICK, AD_SPO_BAR_IMP;
		
		public String toString()
		{
			String c = "";
			switch(this)
			{
				case PAGE_VIEW:       c = "V";                  break;
				case PAGE_LOAD:       c = "L";                  break;
				case ERROR:           c = "N";                  break;
				case EVENT:           c = "I";                  break;
				case REQUEST:         c = "R";                  break;


                case INLINE_IMP:      c = "AD_INLINE_IMP";       break;
                case INLINE_CLICK:    c = "AD_INLINE_CLICK";     break;
                case AD_SPO_MED_IMP:        c = "AD_SPO_MED_IMP";       break;
                case AD_BAN_IMP:      c = "AD_BAN_IMP";     break;
                case AD_BAN_CLICK:    c = "AD_BAN_CLICK";   break;
                case AD_SPO_BAR_IMP:     c = "AD_SPO_BAR_IMP";      break;
			}
			
			return c;
		}
	}
	
	/**
	 * previousTimeDelta is stored as the rank. inVenue is computed once here, and the response and
	 * invisible times stay null until their setters run.
	 */
	public AnalyticsAction(ActionType typeMajor, int previousTimeDelta, String resourceMajor, String resourceMinor, String typeMinor, String teamID)
	{
		this.typeMajor = typeMajor;

        this.resourceMajor = (resourceMajor == null) ? "" : resourceMajor;
        this.resourceMinor = (resourceMinor == null) ? "" : resourceMinor;
		this.typeMinor = (typeMinor == null) ? "" : typeMinor;
		this.rank = previousTimeDelta;
		// venue check version 0 uses the configured flag, later versions use geofencing
		inVenue = BaseConfig.VENUE_CHECK_VERSION == 0 ? BaseConfig.inVenue() : GeoFencedVenueActivity.userIsInVenue();

		DLog.v("GeoFencedVenueActivity.userIsInVenue() = " + GeoFencedVenueActivity.userIsInVenue());

		timeRequest = (GregorianCalendar) GregorianCalendar.getInstance();
		timeResponse = null;
		timeInvisible = null;
		teamId = teamID;
	}
	
	/**
	 * Changing to ERROR also records the response time, so an error action always has one.
	 */
	public void setErrorType(String minorType)
	{
		this.typeMinor = (minorType == null) ? "" : minorType;
		this.typeMajor = ActionType.ERROR;
		this.setLoaded();
	}
	
	public void setLoaded()
	{
		this.timeResponse = (GregorianCalendar) GregorianCalendar.getInstance();
	}
	
	/**
	 * Replaces the in-venue value that was computed at construction.
	 */
	public void setLoaded(boolean in_venue)
	{
		this.timeResponse = (GregorianCalendar) GregorianCalendar.getInstance();
		inVenue = in_venue;
	}
	
	public void setInvisible()
	{
		this.timeInvisible = (GregorianCalendar) GregorianCalendar.getInstance();
	}
	
	public void setSequenceNum(int n)
	{
		this.sequence_num = n;
	}
	
	public GregorianCalendar getTimeRequest()
	{
		return this.timeRequest;
	}

	public GregorianCalendar getTimeResponse()
	{
		return this.timeResponse;
	}
	
	public GregorianCalendar getTimeInvisible()
	{
		return this.timeInvisible;
	}
	
	public int getRank()
	{
		return rank;
	}
	
	public int getSequenceNum()
	{
		return sequence_num;
	}
	
	public ActionType getMajorType()
	{
		return typeMajor;
	}
	
	public String getMinorType()
	{
		return typeMinor;
	}
	
	public String getMajorResource()
	{
		return resourceMajor;
	}
	
	public String getMinorResource()
	{
		return resourceMinor;
	}



	public String getTeamId(){
		return teamId;
	}
}
