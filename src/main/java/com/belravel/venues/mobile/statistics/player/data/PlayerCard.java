/*
 * Holds the biographical fields of one player, each copied as text from the like-named child
 * element of the card node when the object is built. The constructor fills only the string fields
 * and leaves image null, so the bitmap for image_url has to be set on the object after
 * construction.
 */
package com.belravel.venues.mobile.statistics.player.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

public class PlayerCard {
	public String name;
	public String shortName;
	public String position;
	public String image_url;
    public String team;
    public String number;
    public String birth;
    public String college;
    public String height;
    public String weight;
    public String age;
    public String exp;
    public String acquired;
    public String notes;
    public String bio;
    public String long_bio;
    public String hometown;
	/**
	 * Not set by the constructor, so any reader must handle null until a bitmap has been assigned.
	 */
	public Bitmap image;
	
	/**
	 * These are the child element names the constructor reads. Note that NODE_BIO maps to ShortBio
	 * rather than Bio, and NODE_EXP maps to Experience.
	 */
	private static final String NODE_NAME = "Name";
	private static final String NODE_IMAGE_URL = "ImageUrl";
	private static final String NODE_POS = "Position";
    private static final String NODE_TEAM = "Team";
    private static final String NODE_NUMBER = "Number";
    private static final String NODE_BIRTH = "Birth";
    private static final String NODE_COLLEGE = "College";
    private static final String NODE_HEIGHT = "Height";
    private static final String NODE_WEIGHT = "Weight";
    private static final String NODE_AGE = "Age";
    private static final String NODE_EXP = "Experience";
    private static final String NODE_ACQUIRED = "Acquired";
    private static final String NODE_NOTES = "Notes";
    private static final String NODE_BIO = "ShortBio";
    private static final String NODE_LONG_BIO = "LongBio";
	
	public PlayerCard(Node node) {
		this.name = node.getTextForChild(NODE_NAME);
		this.image_url = node.getTextForChild(NODE_IMAGE_URL);
		this.team = node.getTextForChild(NODE_TEAM);
		this.number = node.getTextForChild(NODE_NUMBER);
		this.position = node.getTextForChild(NODE_POS);
		this.birth = node.getTextForChild(NODE_BIRTH);
		this.college = node.getTextForChild(NODE_COLLEGE);
		this.height = node.getTextForChild(NODE_HEIGHT);
		this.weight = node.getTextForChild(NODE_WEIGHT);
		this.age = node.getTextForChild(NODE_AGE);
		this.exp = node.getTextForChild(NODE_EXP);
		this.acquired = node.getTextForChild(NODE_ACQUIRED);
		this.notes = node.getTextForChild(NODE_NOTES);
		this.bio = node.getTextForChild(NODE_BIO);
		this.long_bio = node.getTextForChild(NODE_LONG_BIO);
        // ShortName and Hometown are read with literal element names instead of constants, so
        // renaming either element means editing these lines.
        this.shortName = node.getTextForChild("ShortName");
        this.hometown = node.getTextForChild("Hometown");
	}

}
