/*
 * Holds one game's check-in details as serializable data, filled either from an XML node or from
 * plain values. The XML constructor reads attributes and child texts, builds both teams, then
 * joins their names into the event title; the value constructors leave the teams unset and chain
 * through the five-argument form.
 */
package com.belravel.venues.mobile.checkin.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class CheckinGame implements Serializable {

	private static final long serialVersionUID = -8179181573891569634L;
	public String id;
	public boolean available;
	public String opp_tricode;
	public CheckinTeam home_team;
	public CheckinTeam away_team;
	public String event;
	public String location;
	public String count;
	public String date;
	public String result;
	public Bitmap logo;
	public String service;
	
	public CheckinGame(Node xml) {
		id = xml.getAttributeWithName("Id");
		// Compares without regard to case, so "True" or "true" give true and any other text gives
		// false.
		available = xml.getAttributeWithName("Available").toUpperCase().equals("TRUE") ? true : false;
		opp_tricode = xml.getAttributeWithName("OpponentTriCode");
		result = xml.getTextForChild("Result");
		home_team = new CheckinTeam(xml.getChildWithName("HomeTeam"));
		away_team = new CheckinTeam(xml.getChildWithName("AwayTeam"));
		// Must run after both teams are built; an away name "A" and a home name "B" give "A vs.
		// B".
		event = away_team.name + " vs. " + home_team.name;
		count = xml.getTextForChild("Fans");
		date = xml.getTextForChild("Date");
	}
	
	//service: the name of the service
	public CheckinGame(String event, String loc, String date, String service, String opp_tri) {
		this.event = event;
		this.location = loc;
		this.date = date;
		this.service = service;
		// Result starts empty; the longer overloads replace it after this constructor runs.
		this.result = "";
		this.opp_tricode = opp_tri;
	}
	
	public CheckinGame(String event, String loc, String date, String service, String opp_tri, String result) {
		this(event, loc, date, service, opp_tri);
		this.result = result;
	}
	
	public CheckinGame(String event, String loc, String date, String service, String opp_tri, String result, Bitmap logo) {
		this(event, loc, date, service, opp_tri);
		this.result = result;
		this.logo = logo;
	}
	
	public CheckinGame(String event, String count, String date) {
		this.event = event;
		this.count = count;
		this.date = date;
		this.opp_tricode = "ATL";
	}
	
}
