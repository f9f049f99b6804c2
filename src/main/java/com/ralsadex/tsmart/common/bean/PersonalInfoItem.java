/*
 * Plain mutable holder for a user profile: user id, nickname, avatar URL and source, region names
 * and codes, gender, birthday and phone. It has no behavior beyond getters and setters, and the
 * constructor gives every object field a non-null default.
 */
package com.ralsadex.tsmart.common.bean;

public class PersonalInfoItem {
	/**
	 * The constructor does not set this field, so it starts at the long default 0; setDId writes
	 * it and getDbId reads it.
	 */
	private long m_dbId;
	private String m_userId;
	private String m_nickName;
	private String m_headUrl;
	private Integer m_headSrc;
	private String m_country;
	/**
	 * Unlike the province, city and county codes, which are Integer, the country code is kept as a
	 * String and defaults to "".
	 */
	private String m_countrycode;
	private String m_province;
	private String m_city;
	private String m_county;
	private Integer m_countycode;
	private Integer m_citycode;
	private Integer m_provincecode;
	private Integer m_gender;
	private String m_birthday;
	private String m_tel;
	
	public PersonalInfoItem(){
		// Strings start as "" and the Integer fields as 0, so getters return non-null values until
		// a setter is given null; on a new item getGender() returns 0 and getTel() returns "".
		m_userId = "";
		m_nickName = "";
		m_headUrl = "";
		m_headSrc = 0;
		m_country = "";
		m_countrycode = "";
		m_province = "";
		m_city = "";
		m_county = "";
		m_countycode = 0;
		m_citycode = 0;
		m_provincecode = 0;
		m_gender = 0;
		m_birthday = "";
		m_tel = "";
	}

	public String getUserId() {
		return m_userId;
	}

	public void setUserId(String m_userId) {
		this.m_userId = m_userId;
	}

	public String getNickName() {
		return m_nickName;
	}

	public void setNickName(String m_nickName) {
		this.m_nickName = m_nickName;
	}

	public String getHeadUrl() {
		return m_headUrl;
	}

	public void setHeadUrl(String m_headUrl) {
		this.m_headUrl = m_headUrl;
	}

	public String getCountry() {
		return m_country;
	}

	public void setCountry(String m_country) {
		this.m_country = m_country;
	}

	public String getProvince() {
		return m_province;
	}

	public void setProvince(String m_province) {
		this.m_province = m_province;
	}

	public String getCity() {
		return m_city;
	}

	public void setCity(String m_city) {
		this.m_city = m_city;
	}

	public String getCounty() {
		return m_county;
	}

	public void setCounty(String m_county) {
		this.m_county = m_county;
	}

	public Integer getGender() {
		return m_gender;
	}

	public void setGender(Integer m_gender) {
		this.m_gender = m_gender;
	}

	public String getBirthday() {
		return m_birthday;
	}

	public void setBirthday(String m_birthday) {
		this.m_birthday = m_birthday;
	}

	public String getTel() {
		return m_tel;
	}

	public void setTel(String m_tel) {
		this.m_tel = m_tel;
	}

	public Integer getCountycode() {
		return m_countycode;
	}

	public void setCountycode(Integer m_countycode) {
		this.m_countycode = m_countycode;
	}

	public Integer getCitycode() {
		return m_citycode;
	}

	public void setCitycode(Integer m_citycode) {
		this.m_citycode = m_citycode;
	}

	public Integer getProvincecode() {
		return m_provincecode;
	}

	public void setProvincecode(Integer m_provincecode) {
		this.m_provincecode = m_provincecode;
	}

	public String getCountrycode() {
		return m_countrycode;
	}

	public void setCountrycode(String m_countrycode) {
		this.m_countrycode = m_countrycode;
	}

	public long getDbId() {
		return m_dbId;
	}

	/**
	 * Writes m_dbId, the value that getDbId returns.
	 */
	public void setDId(long m_dbId) {
		this.m_dbId = m_dbId;
	}

	public Integer getHeadSrc() {
		return m_headSrc;
	}

	/**
	 * Writes m_headSrc, the value that getHeadSrc returns.
	 */
	public void setHeadSrc(Integer m_picSrc) {
		this.m_headSrc = m_picSrc;
	}

}
