/*
 * Mutable holder of display and team settings for the AMGR library, set and read through plain
 * accessors with no checks. Header link and header text colours are accepted and then discarded.
 * Unset fields keep Java defaults: false, 0 or null.
 */
package com.dranotix.amgr.sdk.app;

/**
 * The config for the AMGR library
 *
 */
public class AmgrConfig {

  /**
   * Each field is read back unchanged by its getter.
   */
  private boolean showNavigation;
  private boolean showAccountLink;
  private int primaryColor;
  private String ticketMasterId;
  private String teamName;
  private String teamNumber;

  public int getPrimaryColor() {
    return primaryColor;
  }

  public void setPrimaryColor(int primaryColor) {
    this.primaryColor = primaryColor;
  }

  public boolean getShowAccountLink() {
    return showAccountLink;
  }

  public void setShowAccountLink(boolean showAccountLink) {
    this.showAccountLink = showAccountLink;
  }

  public boolean getShowNavigation() {
    return showNavigation;
  }

  public void setShowNavigation(boolean showNavigation) {
    this.showNavigation = showNavigation;
  }

  public String getTeamName() {
    return teamName;
  }

  public void setTeamName(String teamName) {
    this.teamName = teamName;

  }

  public String getTeamNumber() {
    return teamNumber;
  }

  public void setTeamNumber(String teamNumber) {
    this.teamNumber = teamNumber;

  }

  // Header link color is not stored; always 0
  public int getHeaderLinkColor() {
    return 0;
  }

  public void setHeaderLinkColor(int color) {
  }

  public String getTicketMasterId() {
    return ticketMasterId;
  }

  public void setTicketMasterId(String ticketMasterId) {
    this.ticketMasterId = ticketMasterId;

  }

  /**
   * The colour passed in is ignored, and no getter exists for it.
   */
  public void setHeaderTextColor(int color) {
  }

}
