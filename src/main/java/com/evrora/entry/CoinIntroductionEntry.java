/*
 * Holds descriptive data about one coin as a plain bean with a full constructor and getters and
 * setters, without any logic or validation. Apart from LoadTime and Id, every field is text,
 * including the publish price, publish number and total circulation.
 */
package com.evrora.entry;

public class CoinIntroductionEntry {

	private static final long serialVersionUID = 20L;
    /**
     * Nullable Long, unlike Id, which defaults to 0.
     */
    private Long LoadTime;//ID
    private int Id;
    private String Name;
    private String Currency;
    private String Website_slug;
    private String Publishtime;
    /**
     * Stored as a String, so no number parsing or formatting happens here; callers must convert it
     * themselves.
     */
    private String Publishprice;
    private String Publishnumber;
    /**
     * Also text, so ordering or arithmetic on it needs conversion first.
     */
    private String Totalcirculation;
    private String Introduction;
    private String Officiawebsite;
    private String Twitter_screen_name;
    private String Facebook_username;
	/**
	 * Parameter order is LoadTime, Id, then the text fields in declaration order; the constructor
	 * copies each value without checks, and nulls are kept.
	 */
	public CoinIntroductionEntry(Long loadTime, int id, String name,
			String currency, String website_slug, String publishtime,
			String publishprice, String publishnumber, String totalcirculation,
			String introduction, String officiawebsite,
			String twitter_screen_name, String facebook_username) {
		super();
		LoadTime = loadTime;
		Id = id;
		Name = name;
		Currency = currency;
		Website_slug = website_slug;
		Publishtime = publishtime;
		Publishprice = publishprice;
		Publishnumber = publishnumber;
		Totalcirculation = totalcirculation;
		Introduction = introduction;
		Officiawebsite = officiawebsite;
		Twitter_screen_name = twitter_screen_name;
		Facebook_username = facebook_username;
	}
	/**
	 * Leaves every reference field null and Id at 0, for filling through the setters.
	 */
	public CoinIntroductionEntry() {
		super();
	}
	public Long getLoadTime() {
		return LoadTime;
	}
	/**
	 * The setters store their argument as given, null included.
	 */
	public void setLoadTime(Long loadTime) {
		LoadTime = loadTime;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getCurrency() {
		return Currency;
	}
	public void setCurrency(String currency) {
		Currency = currency;
	}
	public String getWebsite_slug() {
		return Website_slug;
	}
	public void setWebsite_slug(String website_slug) {
		Website_slug = website_slug;
	}
	public String getPublishtime() {
		return Publishtime;
	}
	public void setPublishtime(String publishtime) {
		Publishtime = publishtime;
	}
	public String getPublishprice() {
		return Publishprice;
	}
	public void setPublishprice(String publishprice) {
		Publishprice = publishprice;
	}
	public String getPublishnumber() {
		return Publishnumber;
	}
	public void setPublishnumber(String publishnumber) {
		Publishnumber = publishnumber;
	}
	public String getTotalcirculation() {
		return Totalcirculation;
	}
	public void setTotalcirculation(String totalcirculation) {
		Totalcirculation = totalcirculation;
	}
	public String getIntroduction() {
		return Introduction;
	}
	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}
	public String getOfficiawebsite() {
		return Officiawebsite;
	}
	public void setOfficiawebsite(String officiawebsite) {
		Officiawebsite = officiawebsite;
	}
	public String getTwitter_screen_name() {
		return Twitter_screen_name;
	}
	public void setTwitter_screen_name(String twitter_screen_name) {
		Twitter_screen_name = twitter_screen_name;
	}
	public String getFacebook_username() {
		return Facebook_username;
	}
	public void setFacebook_username(String facebook_username) {
		Facebook_username = facebook_username;
	}
    

}
