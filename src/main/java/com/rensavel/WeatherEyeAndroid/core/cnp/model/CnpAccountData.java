package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.rensavel.WeatherEyeAndroid.core.utilities.TimeUtil;

/**
 * Holds tokens, timestamps and profile state. Fields are protected, so subclasses can read and
 * write them directly.
 */
public class CnpAccountData {
	
	/**
	 * Timestamps are longs and default to zero until set.
	 */
	protected String uupToken;
	protected long uupTokenTimestamp;
	protected String profileToken;
	protected long profileTokenTimestamp;
	protected long profileTokenRenewTimestamp;
	protected String profileRenewToken;
	
	protected String lastSuccessLocale;
	protected String lastProfileSuccessLocale;
	
	protected String profileUserName;
	protected String profilePictureUrl;
	protected byte[] profilePicture;
	protected String profileFirstName;
	protected String profileLastName;
	
	protected boolean sendInfoTwn; 
	protected boolean sendInfoSponsors; 
	protected ProfileAccountType profileAccountType; 
	
	protected boolean syncError;
	protected boolean profileSyncError;
	
	protected boolean clearAccountSubscriptionsError;
	
	public long getUupTokenTimestamp() {
		return uupTokenTimestamp;
	}
	
	/**
	 * Converts the web API timestamp string with TimeUtil.webApiTimeStampToLong. The result
	 * depends entirely on that conversion, including for null or malformed input.
	 */
	public void setStringUupTokenTimestamp(String uupTokenTimestamp) {
		this.uupTokenTimestamp = TimeUtil.webApiTimeStampToLong(uupTokenTimestamp);
	}
	
	/**
	 * Stores the long unchanged. Use this when the value is already converted, and the String
	 * variant for raw web API text.
	 */
	public void setUupTokenTimestamp(long uupTokenTimestamp) {
		this.uupTokenTimestamp = uupTokenTimestamp;
	}

	public String getUupToken() {
		return uupToken;
	}
	
	public void setUupToken(String uupToken) {
		this.uupToken = uupToken;
	}

	public String getProfileToken() {
		return profileToken;
	}
	
	public void setProfileToken(String profileToken) {
		this.profileToken = profileToken;
	}
	
	public long getProfileTokenTimestamp() {
		return profileTokenTimestamp;
	}

	/**
	 * Same conversion as setStringUupTokenTimestamp, applied to the profile token timestamp.
	 */
	public void setProfileTokenStringTimestamp(String profileTokenTimestamp) {
		this.profileTokenTimestamp = TimeUtil.webApiTimeStampToLong(profileTokenTimestamp);
	}	

	public void setProfileTokenTimestamp(long profileTImestamp) {
		this.profileTokenTimestamp = profileTImestamp;
	}

	public long getProfileTokenRenewTimestamp() {
		return profileTokenRenewTimestamp;
	}
	
	public void setProfileTokenRenewTimestamp(long profileTokenRenewTimestamp) {
		this.profileTokenRenewTimestamp = profileTokenRenewTimestamp;
	}
	
	/**
	 * Same conversion, applied to the renew timestamp.
	 */
	public void setProfileTokenRenewStringTimestamp(String profileTokenRenewTimestamp) {
		this.profileTokenRenewTimestamp = TimeUtil.webApiTimeStampToLong(profileTokenRenewTimestamp);
	}	

	public String getProfileRenewToken() {
		return profileRenewToken;
	}
	
	public void setProfileRenewToken(String profileRenewToken) {
		this.profileRenewToken = profileRenewToken;
	}

	/**
	 * @return the lastSuccessLocale
	 */
	public String getLastSuccessLocale() {
		return lastSuccessLocale;
	}

	/**
	 * @param lastSuccessLocale the lastSuccessLocale to set
	 */
	public void setLastSuccessLocale(String lastSuccessLocale) {
		this.lastSuccessLocale = lastSuccessLocale;
	}

	/**
	 * @return the lastProfileSuccessLocale
	 */
	public String getLastProfileSuccessLocale() {
		return lastProfileSuccessLocale;
	}

	/**
	 * @param lastProfileSuccessLocale the lastProfileSuccessLocale to set
	 */
	public void setLastProfileSuccessLocale(String lastProfileSuccessLocale) {
		this.lastProfileSuccessLocale = lastProfileSuccessLocale;
	}	
	
	public String getProfileUserName() {
		return profileUserName;
	}

	public void setProfileUserName(String profileUserName) {
		this.profileUserName = profileUserName;
	}

	public String getProfilePictureUrl() {
		return profilePictureUrl;
	}
	
	public void setProfilePictureUrl(String profilePictureUrl) {
		this.profilePictureUrl = profilePictureUrl;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller are visible here.
	 */
	public byte[] getProfilePicture() {
		return profilePicture;
	}

	/**
	 * Keeps the passed array reference without copying it.
	 */
	public void setProfilePicture(byte[] profilePicture) {
		this.profilePicture = profilePicture;
	}
	
	public String getProfileFirstName() {
		return profileFirstName;
	}

	public void setProfileFirstName(String profileFirstName) {
		this.profileFirstName = profileFirstName;
	}

	public String getProfileLastName() {
		return profileLastName;
	}

	public void setProfileLastName(String profileLastName) {
		this.profileLastName = profileLastName;
	}

	/**
	 * 
	 * @return whether to send twn info to cnp
	 */
	public boolean isSendInfoTwn() {
		return sendInfoTwn;
	}

	/**
	 * 
	 * @param sendInfoTwn whether to send twn info to cnp
	 */
	public void setSendInfoTwn(boolean sendInfoTwn) {
		this.sendInfoTwn = sendInfoTwn;
	}

	/**
	 * 
	 * @return whether to send sponsors info cnp
	 */
	public boolean isSendInfoSponsors() {
		return sendInfoSponsors;
	}
	
	/**
	 * 
	 * @param sendInfoSponsors whether to send sponsors info
	 */
	public void setSendInfoSponsors(boolean sendInfoSponsors) {
		this.sendInfoSponsors = sendInfoSponsors;
	}

	/**
	 * 
	 * @return the type of account
	 */
	public ProfileAccountType getProfileAccountType() {
		// Null until set, so callers cannot assume LoggedOut as the default.
		return profileAccountType;
	}

	/**
	 * Sets the type of account
	 * @param profileAccountType
	 */
	public void setProfileAccountType(ProfileAccountType profileAccountType) {
		this.profileAccountType = profileAccountType;
	}
	
	/**
	 * 
	 * @return true if there was a sync error with cnp
	 */
	public boolean isSyncError() {
		return syncError;
	}

	/**
	 * sets whether or not there was a sync error since last syncing
	 * @param syncError sync error
	 */
	public void setSyncError(boolean syncError) {
		this.syncError = syncError;
	}

	/**
	 * @return whether or not here was a profile sync error with cnp
	 */
	public boolean isProfileSyncError() {
		return profileSyncError;
	}

	/**
	 * set whether or not there was a profile sync error with cnp
	 * @param profileSyncError whether or not here was a profile sync error with cnp
	 */
	public void setProfileSyncError(boolean profileSyncError) {
		this.profileSyncError = profileSyncError;
	}	
	
	/**
	 * @return true if the last ClearAccountSubscriptions failed
	 */
	public boolean isClearAccountSubscriptionsError() {
		return clearAccountSubscriptionsError;
	}

	/**
	 * Sets whether or not the last ClearAccountSubscriptions failed
	 * @param clearAccountSubscriptionsError error status
	 */
	public void setClearAccountSubscriptionsError(
			boolean clearAccountSubscriptionsError) {
		this.clearAccountSubscriptionsError = clearAccountSubscriptionsError;
	}	
		
}
