/*
 * Keeps CNP notification subscriptions and the user's profile account in step with a remote web
 * API, storing the account state in one CnpAccountData record held by the CNP repository. Two sync
 * tracks run side by side: an anonymous one that uses a UUP token obtained with the UUP id from
 * user settings, and a profile one that uses the signed-in account's token. A publish reads the
 * stored rules and turns them into rule-activation parameters that carry the current notification
 * token. It then either activates them or deletes all products when none remain, and the result
 * callbacks clear the in-flight flags, record errors and re-run any publish requested meanwhile.
 * An expired token is renewed first, and the publish is retried from the renewal callback.
 * Repository read-modify-write steps are guarded by mLock, while many entry points also
 * synchronize on the manager itself.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.AuthenticateAccountParam;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.AuthenticateAccountResult;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpAccountData;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpLocationParam;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpLocationsProductsRulesModel;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpProductRulesByLocationModel;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpRulesByProductModel;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.ManageAccountParam;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.ManageAccountProfileParam;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.ManageAccountResult;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.ProductRequestResult;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.ProfileAccountType;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.RuleActivationParam;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.RuleActivationResult;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.RuleLocationParam;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.UserInfoResult;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.connection.ConnectionManager;
import com.rensavel.WeatherEyeAndroid.core.connection.ConnectionResult;
import com.rensavel.WeatherEyeAndroid.core.connection.IConnectionCallback;
import com.rensavel.WeatherEyeAndroid.core.connection.JavaNetConnectionManager;
import com.rensavel.WeatherEyeAndroid.core.manager.GcmTokenManager;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductType;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.repository.ILocationRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.core.utilities.AsyncRequestToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CnpManager {
    protected RensavelApplication mContext;
    protected IConfiguration mConfiguration;
    /**
     * Appended directly to the configured base URL to form the address of every request this class
     * sends.
     */
    protected String mApplicationKey;

    protected ILocationRepository mLocationRepository;
    protected IUserSettingRepository mUserSettingRepository;
    protected ICnpRepository mCnpRepository;

    /**
     * Guards each read, change and write of the CnpAccountData record and the publish flags, so
     * two callbacks arriving together cannot overwrite each other's fields.
     */
    protected final Object mLock = new Object();
    /**
     * True while an anonymous activate or delete-all request is in flight; mReSync records that
     * another anonymous publish was asked for meanwhile, and onSyncSuccessful runs it.
     */
    protected boolean mIsPublishing;
    protected boolean mReSync;
    /**
     * Set from the token manager at the start of each publish and copied into every
     * rule-activation parameter, so getRuleActivationParamsFromRepository depends on a publish
     * method having set it just before.
     */
    protected String mNotificationToken;
    /**
     * True while an anonymous token renewal is in flight, so repeated publishCnpData calls start
     * at most one renewal; cleared when the renewal stores a response or a sync ends.
     */
    protected boolean mIsSyncingToken;

    /**
     * Profile-track counterparts of mIsPublishing, mIsSyncingToken and mReSync, used the same way
     * by publishProfileCnpData and the sync callbacks.
     */
    protected boolean mIsPublishingProfile;
    protected boolean mIsSyncingTokenProfile;
    protected boolean mReSyncProfile;

    /**
     * Set when a social account already existed on the server; the next profile publish with a
     * valid token sends mUpdateUserInfoParams once and then clears both fields.
     */
    protected boolean mUpdateUserInfo;
    protected Map<String,String> mUpdateUserInfoParams;

    private static final String LOG_TAG = "CnpManager";

    /**
     * Pulls the configuration and the location and user-setting repositories from the application
     * and creates a new CnpRepository; the second constructor takes all of them directly.
     */
    public CnpManager(RensavelApplication context) {
        this(context, context.getConfigurationManager().getConfiguration(),
                new CnpRepository(context), context.getLocationRepository(), context.getUserSettingRepository());
    }

    public CnpManager(RensavelApplication context,
                      IConfiguration configuration,
                      ICnpRepository cnpRepository,
                      ILocationRepository locationRepository,
                      IUserSettingRepository userSettingRepository) {
        mContext = context;
        mConfiguration = configuration;
        mCnpRepository = cnpRepository;
        mLocationRepository = locationRepository;
        mUserSettingRepository = userSettingRepository;
    }



    /**
     * set the applicationKey
     * Must be set before any requests are made
     */
    public void setApplicationKey(String applicationKey) {
        mApplicationKey = applicationKey;
    }

    public ProfileAccountType getCurrentProfileAccountType() {
        synchronized (mLock) {
            CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
            return cnpAccountData.getProfileAccountType();
        }
    }

    public CnpAccountData getCurrentProfile() {
         synchronized (mLock) {
            return mCnpRepository.getCnpAccountData();
        }
    }

    /**
     * True only for a profile signed out with logOut(false), which sets the LoggedOut type but
     * keeps the user name; after logOut(true) the name is null and this returns false.
     */
    public boolean hasActiveLoggedOutUser() {
        synchronized (mLock) {
            CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
            String profileUserName = cnpAccountData.getProfileUserName();
            return  cnpAccountData.getProfileAccountType() == ProfileAccountType.LoggedOut &&
                    profileUserName != null && !profileUserName.isEmpty();
        }
    }

    public void sendResetPassword(String userName, final ResetPasswordRequest.IResetPasswordCallback callback) {
        // The reset request takes the upper-case region form, such as fr-CA, from
        // getCultureForResetPassword, unlike the lower-case culture sent with rule activations.
        final ResetPasswordRequest request = new ResetPasswordRequest(mConfiguration.getUupWebApiConfig().getBaseUrl() + mApplicationKey, userName, getCultureForResetPassword());

        // Each outcome is passed straight to the caller's callback; no stored state is touched.
        request.execute(mContext, new ResetPasswordRequest.IResetPasswordCallback() {
            @Override
            public void onResetPasswordSuccess() { callback.onResetPasswordSuccess(); }

            @Override
            public void onResetPasswordTooManyRequest() {
                callback.onResetPasswordTooManyRequest();
            }

            @Override
            public void onResetPasswordDoesntExist() {
                callback.onResetPasswordDoesntExist();
            }

            @Override
            public void onResetPasswordFailed() {
                callback.onResetPasswordFailed();
            }
        });

    }

    public void getCnpProductList(final GetProductRequest.IGetProductCallback callback) {
        // Requests the product list from the web API; nothing is stored, and the result goes
        // straight to the caller.
        final GetProductRequest request = new GetProductRequest(mConfiguration.getUupWebApiConfig().getBaseUrl() + mApplicationKey);
        request.execute(mContext, new GetProductRequest.IGetProductCallback() {
            @Override
            public void onProductRequestSuccess(ProductRequestResult productRequestResult) {
                callback.onProductRequestSuccess(productRequestResult);
            }

            @Override
            public void onProductRequestFailed() {
                callback.onProductRequestFailed();
            }
        });
    }

    public void logOut(boolean deleteUser) {
        synchronized (mLock) {
            CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
            // deleteUser false keeps the user name, picture and picture URL, so
            // hasActiveLoggedOutUser can still report the remembered account; true clears them as
            // well.
            if (deleteUser) {
                cnpAccountData.setProfileUserName(null);
                cnpAccountData.setProfilePicture(null);
                cnpAccountData.setProfilePictureUrl(null);
            }
            // These fields are cleared in both cases; a token timestamp of 0 makes any later
            // expiry test treat the token as expired.
            cnpAccountData.setProfileToken(null);
            cnpAccountData.setProfileFirstName(null);
            cnpAccountData.setProfileLastName(null);
            cnpAccountData.setProfileTokenTimestamp(0);
            cnpAccountData.setProfileAccountType(ProfileAccountType.LoggedOut);
            mCnpRepository.setCnpAccountData(cnpAccountData);
        }
    }

    public void unsubscribe() {
        synchronized (mLock) {
            // Drops the stored anonymous and profile rules under the lock, then asks the server to
            // clear account subscriptions; that request's success path republishes the now-empty
            // anonymous rules, which sends a delete-all.
            mCnpRepository.removeAllCnpData();
            mCnpRepository.removeAllProfileCnpData();
        }
        clearAllAccountSubscriptions();
    }

    /**
     * A Rensavel account has to prove its password again before deletion, and signIn is used for
     * that. signIn calls checkForNewAccount with the same user name, so no local data is wiped
     * before the delete request. Social accounts skip this step and delete with the stored token.
     */
    public synchronized void deleteUserProfile(String password, final DeleteAccountRequest.IDeleteAccountResult callback) {

        CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();

        ProfileAccountType currentAccountType = cnpAccountData.getProfileAccountType();
        // Only the Rensavel type checks the password again; the LoggedOut type and social types go
        // straight to the delete request with whatever profile token is stored.
        if(currentAccountType == ProfileAccountType.Rensavel) {

            signIn(cnpAccountData.getProfileUserName(), password, new AuthenticateAccountRequest.IAuthenticateAccountResult() {


                @Override
                public void onAuthenticationSuccess(AuthenticateAccountResult authenticateAccountParam) {
                    launchDeleteAccountRequest(callback);
                }

                @Override
                public void onAuthenticationNotExisting() {
                    // Both non-success outcomes map to the single delete-failure callback, so the
                    // caller cannot tell a wrong password from a missing account.
                    callback.onDeleteAccountFailure();
                }

                @Override
                public void onAuthenticationFailure() {
                    callback.onDeleteAccountFailure();
                }
            });

        }
        else {
            launchDeleteAccountRequest(callback);
        }

    }

    /**
     * Sends the profile token as stored. The caller is expected to have made it current; signIn
     * does this for Rensavel accounts.
     */
    private synchronized void launchDeleteAccountRequest(final DeleteAccountRequest.IDeleteAccountResult callback) {
        CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();

        DeleteAccountRequest request = new DeleteAccountRequest(mConfiguration.getUupWebApiConfig().getBaseUrl() + mApplicationKey, cnpAccountData.getProfileToken());

        request.execute(mContext, new DeleteAccountRequest.IDeleteAccountResult() {
            @Override
            public void onDeleteAccountSuccess() {
                //Delete all references.
                logOut(true);
                // After the profile fields are wiped, the stored profile rules are dropped and the
                // account subscriptions cleared, the same teardown checkForNewAccount performs
                // when a different user signs in.
                synchronized (mLock) {
                    mCnpRepository.removeAllProfileCnpData();
                }
                clearAllAccountSubscriptions();
                callback.onDeleteAccountSuccess();
            }

            @Override
            public void onDeleteAccountTimeout() {
                // A timeout is reported to the caller as an ordinary failure.
                callback.onDeleteAccountFailure();
            }

            @Override
            public void onDeleteAccountFailure() {
                callback.onDeleteAccountFailure();
            }
        });
    }

    /**
     * Signs in a Rensavel account. It first wipes local profile data if a different user was
     * stored, then authenticates. On success it stores the access token, the renew token and both
     * expiries with the Rensavel type before fetching the user's names.
     */
    public synchronized void signIn(final String userName, final String password, final AuthenticateAccountRequest.IAuthenticateAccountResult callback) {
        checkForNewAccount(userName);
        // The third argument marks a password login; socialSignIn and the social renewal use the
        // two-argument form with social instead.
        AuthenticateAccountParam authenticateAccountParam = new AuthenticateAccountParam(userName, password, "rensavel");
        AuthenticateAccountRequest request = new AuthenticateAccountRequest(mConfiguration.getUupWebApiConfig().getBaseUrl()  + mApplicationKey, authenticateAccountParam);

        request.execute(mContext, new AuthenticateAccountRequest.IAuthenticateAccountResult() {
            @Override
            public void onAuthenticationSuccess(AuthenticateAccountResult authenticateAccountParam) {
                // A success callback with a null result is treated as a failure, and nothing is
                // stored.
                if (authenticateAccountParam != null) {
                    synchronized (mLock) {
                        CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                        cnpAccountData.setProfileUserName(userName);
                        cnpAccountData.setProfileToken(authenticateAccountParam.getAccessUserToken());
                        cnpAccountData.setProfileTokenStringTimestamp(authenticateAccountParam.getExpDateTime());
                        cnpAccountData.setProfileRenewToken(authenticateAccountParam.getRefreshToken());
                        cnpAccountData.setProfileTokenRenewStringTimestamp(authenticateAccountParam.getRefreshDateTime());
                        cnpAccountData.setProfileAccountType(ProfileAccountType.Rensavel);
                        mCnpRepository.setCnpAccountData(cnpAccountData);
                    }
                    // The caller hears of success only after the user-info fetch returns, whether
                    // or not it succeeded, so a failed name lookup does not fail the sign-in.
                    syncUserInfo(authenticateAccountParam.getAccessUserToken(), new GetUserInfoRequest.IGetUserInfoResult() {
                        @Override
                        public void onGetUserInfoSuccess(UserInfoResult userInfoResult) {
                            callback.onAuthenticationSuccess(authenticateAccountParam);
                        }

                        @Override
                        public void onGetUserInfoFail() {
                            callback.onAuthenticationSuccess(authenticateAccountParam);
                        }
                    });
                } else {
                    callback.onAuthenticationFailure();
                }
            }

            @Override
            public void onAuthenticationNotExisting() {
                callback.onAuthenticationNotExisting();
            }

            @Override
            public void onAuthenticationFailure() {
                callback.onAuthenticationFailure();
            }
        });
    }

    /**
     * Signs in with the user name alone. Unlike signIn, it stores no renew token or renew expiry,
     * because refreshProfileUupToken renews social accounts by authenticating again with the
     * stored name.
     */
    public synchronized void socialSignIn(final String userName, final ProfileAccountType  socialType, final AuthenticateAccountRequest.IAuthenticateAccountResult callback) {
        checkForNewAccount(userName);
        AuthenticateAccountParam authenticateAccountParam = new AuthenticateAccountParam(userName, "social");
        AuthenticateAccountRequest request = new AuthenticateAccountRequest(mConfiguration.getUupWebApiConfig().getBaseUrl()  + mApplicationKey, authenticateAccountParam);

        request.execute(mContext, new AuthenticateAccountRequest.IAuthenticateAccountResult() {
            @Override
            public void onAuthenticationSuccess(AuthenticateAccountResult authenticateAccountParam) {
                if (authenticateAccountParam != null) {
                    synchronized (mLock) {
                        CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                        cnpAccountData.setProfileUserName(userName);
                        cnpAccountData.setProfileToken(authenticateAccountParam.getAccessUserToken());
                        cnpAccountData.setProfileTokenStringTimestamp(authenticateAccountParam.getExpDateTime());
                        // The stored type is the social type passed in, which later steers
                        // refreshProfileUupToken into its social branch.
                        cnpAccountData.setProfileAccountType(socialType);
                        mCnpRepository.setCnpAccountData(cnpAccountData);
                    }
                    // Unlike signIn, no user-info fetch follows, so the stored names are left as
                    // they were.
                    callback.onAuthenticationSuccess(authenticateAccountParam);
                } else {
                    callback.onAuthenticationFailure();
                }
            }

            @Override
            public void onAuthenticationNotExisting() {
                callback.onAuthenticationNotExisting();
            }

            @Override
            public void onAuthenticationFailure() {
                callback.onAuthenticationFailure();
            }
        });
    }

    /**
     * Sends the given fields with the given token and passes the result through; it reads and
     * writes no stored state.
     */
    public synchronized  void updateUserInfo(String userToken, Map<String,String> userInfo, final UpdateUserInfoRequest.IUpdateUserInfoResult callback) {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest(mConfiguration.getUupWebApiConfig().getBaseUrl()  + mApplicationKey, userToken, userInfo);

        request.execute(mContext, new UpdateUserInfoRequest.IUpdateUserInfoResult() {
            @Override
            public void onUpdateSuccess() {
                callback.onUpdateSuccess();
            }

            @Override
            public void onUpdateFail() {
                callback.onUpdateFail();
            }
        });
    }

    /**
     * Updates the remote profile. An expired profile token is renewed first, and the method then
     * calls itself again with the same arguments.
     */
    public synchronized void manageUserAccount(final String newUsername, final String firstName,
                                               final String lastName, final String password,
                                               final String newPassword, final Boolean isSendInfoTWN,
                                               final Boolean isSendInfoSponsors, final ManageAccountRequest.IManageAccountRequestResult callback) {

        if (isProfileTokenExpired()) {
            // doPublish is false because the renewal only prepares the token for this call. The
            // retry finds an unexpired token, because refreshProfileUupToken reports success only
            // after its own expiry test passes.
            refreshProfileUupToken(false, new AuthenticateAccountRequest.IAuthenticateAccountResult() {
                @Override
                public void onAuthenticationSuccess(AuthenticateAccountResult authenticateAccountParam) {
                    manageUserAccount(newUsername, firstName, lastName, password, newPassword,isSendInfoTWN, isSendInfoSponsors,callback);
                }

                @Override
                public void onAuthenticationNotExisting() {
                    callback.onManageAccountFailure();
                }

                @Override
                public void onAuthenticationFailure() {
                    callback.onManageAccountFailure();
                }
            });

        }
        else {
            String userToken;
            String userName;

            // Token and name are read together under the lock, so both belong to the same stored
            // account.
            synchronized (mLock) {
                CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();

                userToken = cnpAccountData.getProfileToken();
                userName = cnpAccountData.getProfileUserName();
            }

            ManageAccountParam param = new ManageAccountParam();
            ManageAccountProfileParam profileParam = new ManageAccountProfileParam();

            param.setProfile(profileParam);

            // An empty or null first or last name is not sent as a value but listed for deletion,
            // so the server clears it; for example, firstName "" puts firstName in the delete
            // list.
            if(firstName != null && !firstName.isEmpty()) {
                profileParam.setFirstname(firstName);
            }
            else {
                param.addFieldToBeDeleted("firstName");
            }

            if(lastName != null && !lastName.isEmpty()) {
                profileParam.setLastname(lastName);
            }
            else {
                param.addFieldToBeDeleted("lastName");
            }

            // The new user name is sent only when it differs ignoring case, so changing "A@x" to
            // "a@X" sends no new name.
            if(newUsername != null && !newUsername.equalsIgnoreCase(userName)) {
                param.setNewUsername(newUsername);
            }

            // A non-null current password is sent even when empty, while a new password is sent
            // only when non-empty.
            if(password != null) {
                param.setCurrentPassword(password);
            }

            if(newPassword != null && !newPassword.isEmpty()) {
                param.setNewPassword(newPassword);
            }

            // Null preference flags are sent as false.
            profileParam.setSendinfotwnFromBoolean(isSendInfoTWN != null ? isSendInfoTWN : false);
            profileParam.setSendinsponsorsFromBoolean(isSendInfoSponsors != null ? isSendInfoSponsors : false);


            ManageAccountRequest request = new ManageAccountRequest(mConfiguration.getUupWebApiConfig().getBaseUrl()  + mApplicationKey, userToken, param);

            request.execute(mContext, new ManageAccountRequest.IManageAccountRequestResult() {
                @Override
                public void onManageAccountSuccess(ManageAccountResult result) {

                    // A null result counts as a failure and leaves stored state unchanged.
                    if(result != null) {
                        synchronized (mLock) {
                            CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();

                            // The local name is taken from newUsername whenever it is non-null,
                            // including a case-only change that was not sent to the server.
                            if(newUsername != null) {
                                cnpAccountData.setProfileUserName(newUsername);
                            }

                            // Local names mirror what was sent: an empty or null name is stored as
                            // null, matching the server-side deletion.
                            if(firstName != null && !firstName.isEmpty())
                                cnpAccountData.setProfileFirstName(firstName);
                            else
                                cnpAccountData.setProfileFirstName(null);

                            if(lastName != null && !lastName.isEmpty()) {
                                cnpAccountData.setProfileLastName(lastName);
                            }
                            else {
                                cnpAccountData.setProfileLastName(null);
                            }

                            cnpAccountData.setSendInfoTwn(isSendInfoTWN != null ? isSendInfoTWN : false);
                            cnpAccountData.setSendInfoSponsors(isSendInfoSponsors != null ? isSendInfoSponsors : false);

                            // A result that carries new authentication data replaces the stored
                            // tokens and expiries; without it the current token stays in place.
                            AuthenticateAccountResult authenticateAccountParam = result.getAuthenticateAccountParam();
                            if (authenticateAccountParam != null) {
                                cnpAccountData.setProfileToken(authenticateAccountParam.getAccessUserToken());
                                cnpAccountData.setProfileTokenStringTimestamp(authenticateAccountParam.getExpDateTime());
                                cnpAccountData.setProfileRenewToken(authenticateAccountParam.getRefreshToken());
                                cnpAccountData.setProfileTokenRenewStringTimestamp(authenticateAccountParam.getRefreshDateTime());
                            }

                            mCnpRepository.setCnpAccountData(cnpAccountData);
                        }
                        callback.onManageAccountSuccess(result);
                    }
                    else {
                        callback.onManageAccountFailure();
                    }

                }

                @Override
                public void onManageAccountFailure() {
                    callback.onManageAccountFailure();
                }
            });
        }
    }

    /**
     * Fetches the account's names with the given token and stores each one only when the server
     * returns it non-empty, so an empty value never erases a stored name.
     */
    protected synchronized void syncUserInfo(String userToken, final GetUserInfoRequest.IGetUserInfoResult callback) {
        GetUserInfoRequest request = new GetUserInfoRequest(mConfiguration.getUupWebApiConfig().getBaseUrl()  + mApplicationKey, userToken);

        request.execute(mContext, new GetUserInfoRequest.IGetUserInfoResult() {
            @Override
            public void onGetUserInfoSuccess(UserInfoResult userInfoResult) {
                if (userInfoResult != null) {
                    synchronized (mLock) {
                        CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                        String firstName = userInfoResult.getFirstname();
                        String lastName = userInfoResult.getLastname();

                        if (firstName != null && !firstName.isEmpty())
                            cnpAccountData.setProfileFirstName(firstName);
                        if (lastName != null && !lastName.isEmpty())
                            cnpAccountData.setProfileLastName(lastName);

                        mCnpRepository.setCnpAccountData(cnpAccountData);
                    }
                    callback.onGetUserInfoSuccess(userInfoResult);
                } else {
                    // A null result is reported as a failure, with nothing stored.
                    callback.onGetUserInfoFail();
                }
            }

            @Override
            public void onGetUserInfoFail() {
                callback.onGetUserInfoFail();
            }
        });
    }

    protected void checkForNewAccount(String newUserName) {
        if (newUserName != null) {
            String currentUserName;
            synchronized (mLock) {
                CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                currentUserName = cnpAccountData.getProfileUserName();
            }
            if (currentUserName != null && !newUserName.equalsIgnoreCase(currentUserName)) {
                logOut(true);
                synchronized (mLock) {
                    mCnpRepository.removeAllProfileCnpData();
                }
                clearAllAccountSubscriptions();
            }
        }
    }

    /**
     * Creates a password account; the server parameters are built from the non-empty fields only.
     */
    public synchronized void createRensavelAccount(final String email, final String firstName, final String lastName, final String password, final String birthYear, final String gender, final boolean isSendInfoTWN, final boolean isSendInfoSponsors, final CreateAccountRequest.ICreateAccountResult callback) {
        checkForNewAccount(email);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Username", email);
        params.put("Password", password);

        if(firstName != null && !firstName.isEmpty()){
            params.put("firstname", firstName);
        }

        if(lastName != null && !lastName.isEmpty()) {
            params.put("lastname", lastName);
        }

        // Birth year and gender are left out when empty or equal to unspecified in any case;
        // gender is sent lower-cased but saved locally as given.
        if(birthYear != null && !birthYear.isEmpty() && !birthYear.equalsIgnoreCase("unspecified")){
            params.put("yrofbirth", birthYear);
        }

        if(gender != null && !gender.isEmpty() && !gender.equalsIgnoreCase("unspecified")){
            params.put("sex", gender.toLowerCase());
        }

        // Both preference flags are sent in every case, as the strings true or false.
        params.put("sendinfotwn", String.valueOf(isSendInfoTWN));
        params.put("sendinfosponsors", String.valueOf(isSendInfoSponsors));

        CreateAccountRequest request = new CreateAccountRequest(mConfiguration.getUupWebApiConfig().getBaseUrl() + mApplicationKey, params);

        request.execute(mContext, new CreateAccountRequest.ICreateAccountResult() {
            @Override
            public void onCreateAccountSuccess() {
                // The new account is stored with no token and zero expiries, so
                // isProfileTokenExpired reports it expired until a sign-in or renewal stores a
                // token.
                synchronized (mLock) {
                    CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                    cnpAccountData.setProfileUserName(email);
                    cnpAccountData.setProfileToken(null);
                    cnpAccountData.setProfileTokenTimestamp(0);
                    cnpAccountData.setProfileRenewToken(null);
                    cnpAccountData.setProfileTokenRenewTimestamp(0);
                    cnpAccountData.setProfileFirstName(firstName);
                    cnpAccountData.setProfileLastName(lastName);
                    cnpAccountData.setSendInfoTwn(isSendInfoTWN);
                    cnpAccountData.setSendInfoSponsors(isSendInfoSponsors);
                    cnpAccountData.setProfileAccountType(ProfileAccountType.Rensavel);
                    mCnpRepository.setCnpAccountData(cnpAccountData);

                    // User settings are written only when birth year or gender actually changed
                    // them.
                    UserSettingModel userSettingModel = mUserSettingRepository.getUserSetting();
                    boolean userSettingModified = false;

                    if (birthYear != null && !birthYear.isEmpty() && !birthYear.equalsIgnoreCase("unspecified")) {
                        userSettingModel.setUserBirthYear(birthYear);
                        userSettingModified = true;
                    }
                    if (gender != null && !gender.isEmpty() && !gender.equalsIgnoreCase("unspecified")) {
                        userSettingModel.setUserGender(gender);
                        userSettingModified = true;
                    }
                    if (userSettingModified) {
                        mUserSettingRepository.updateUserSetting(userSettingModel);
                    }
                }

                // The sign-in result is ignored, and the caller is told of success at once, before
                // sign-in has finished. The stored account type is already Rensavel, so a later
                // checkCnpStatus retries through the token refresh path.
                signIn(email, password, new AuthenticateAccountRequest.IAuthenticateAccountResult() {
                    @Override
                    public void onAuthenticationSuccess(AuthenticateAccountResult authenticateAccountParam) {

                    }

                    @Override
                    public void onAuthenticationNotExisting() {

                    }

                    @Override
                    public void onAuthenticationFailure() {

                    }
                });
                callback.onCreateAccountSuccess();
            }

            @Override
            public void onAccountAlreadyExist() {
                callback.onAccountAlreadyExist();
            }

            @Override
            public void onCreateAccountFailure() {
                callback.onCreateAccountFailure();
            }
        });
    }

    /**
     * Creates an account for a social sign-in. The caller's fields are merged over the Username
     * entry, so a Username key in userInfo replaces the one set here.
     */
    public synchronized void createSocialAccount(final String userName, final ProfileAccountType socialType, final String profileUrl, Map<String, String> userInfo, final CreateAccountRequest.ICreateAccountResult callback) {
        checkForNewAccount(userName);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Username", userName);
        params.putAll(userInfo);

        // Names are read from the merged map under the keys firstName and lastName, and stay null
        // when the caller gave none.
        final String firstName =  params.get("firstName");
        final String lastName =  params.get("lastName");

        // When no email is given, one is built from the user name and a fixed domain suffix.
        if (params.get("email") == null)
            params.put("email",userName + "@social-user.example");

        CreateAccountRequest request = new CreateAccountRequest(mConfiguration.getUupWebApiConfig().getBaseUrl() +  mApplicationKey, params);

        request.execute(mContext, new CreateAccountRequest.ICreateAccountResult() {
            @Override
            public void onCreateAccountSuccess() {
                // As with a new Rensavel account, the social account is stored without a token, so
                // the first profile publish or status check renews it.
                synchronized (mLock) {
                    CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                    cnpAccountData.setProfileUserName(userName);
                    if (firstName != null)
                        cnpAccountData.setProfileFirstName(firstName);
                    if (lastName != null)
                        cnpAccountData.setProfileLastName(lastName);

                    cnpAccountData.setProfileToken(null);
                    cnpAccountData.setProfileTokenTimestamp(0);
                    cnpAccountData.setProfileRenewToken(null);
                    cnpAccountData.setProfileTokenRenewTimestamp(0);
                    cnpAccountData.setProfilePictureUrl(profileUrl);
                    cnpAccountData.setProfileAccountType(socialType);
                    mCnpRepository.setCnpAccountData(cnpAccountData);
                }
                // The picture download runs asynchronously, and the caller is told of success
                // without waiting for it.
                downloadProfilePicture();
                callback.onCreateAccountSuccess();

            }

            @Override
            public void onAccountAlreadyExist() {
                // An existing account is treated as success. Local state is set as for a new
                // account, the merged fields are queued for an update, and a renewal with publish
                // is started; publishProfileCnpData sends the queued update once that renewal
                // stores a valid token.
                synchronized (mLock) {
                    CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                    cnpAccountData.setProfileUserName(userName);
                    if (firstName != null)
                        cnpAccountData.setProfileFirstName(firstName);
                    if (lastName != null)
                        cnpAccountData.setProfileLastName(lastName);
                    cnpAccountData.setProfileToken(null);
                    cnpAccountData.setProfileTokenTimestamp(0);
                    cnpAccountData.setProfileRenewToken(null);
                    cnpAccountData.setProfileTokenRenewTimestamp(0);
                    cnpAccountData.setProfilePictureUrl(profileUrl);
                    cnpAccountData.setProfileAccountType(socialType);
                    mCnpRepository.setCnpAccountData(cnpAccountData);
                }
                downloadProfilePicture();
                mUpdateUserInfo = true;
                mUpdateUserInfoParams = params;
                refreshProfileUupToken(true, null);

                callback.onCreateAccountSuccess();
            }

            @Override
            public void onCreateAccountFailure() {
                callback.onCreateAccountFailure();
            }
        });
    }

    /**
     * Retries whatever failed earlier. The anonymous track runs again when its last sync failed or
     * the culture changed. The profile track runs again when its sync failed, its token expired or
     * the culture changed.
     */
    public synchronized void checkCnpStatus() {
        LogManager.getInstance().logDebug(LOG_TAG, "checkCnpStatus");

        String lastLocale;
        String newLocale;
        boolean refresh;
        boolean profileRefresh;
        boolean renewProfile;
        boolean localeChange = false;
        synchronized (mLock) {
            CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
            lastLocale = cnpAccountData.getLastSuccessLocale();
            newLocale = getCulture();
            refresh = cnpAccountData.isSyncError();
            profileRefresh = cnpAccountData.isProfileSyncError();

            // A null last locale, as before any successful anonymous sync, never counts as a
            // change. For example, a stored "en-ca" with the device now in French gives "fr-ca",
            // so both tracks run again and the rules are re-sent with the new culture.
            if(lastLocale != null && !lastLocale.equalsIgnoreCase(newLocale)) {
                localeChange = true;
            }
        }

        // For a LoggedOut or unset account this is false, so only a sync error or a culture change
        // can start the profile renewal, whose LoggedOut branch then fails at once.
        renewProfile = isProfileTokenExpired();

        if(refresh || localeChange){
            LogManager.getInstance().logDebug(LOG_TAG, "checkCnpStatus-refreshing");
            publishCnpData();
        }
        else {
            LogManager.getInstance().logDebug(LOG_TAG, "checkCnpStatus-not required");
        }

        if(profileRefresh || renewProfile || localeChange){
            LogManager.getInstance().logDebug(LOG_TAG, "checkCnpStatus-refreshing profile token");
            // A renewal with publish true ends in publishProfileCnpData when the new token is
            // valid.
            refreshProfileUupToken(true, null);
        }
        else {
            LogManager.getInstance().logDebug(LOG_TAG, "checkCnpStatus- refreshing profile token not required");
        }
    }

    /**
     * Publishes the signed-in account's rules with the profile token, renewing the token first
     * when needed.
     */
    public synchronized void publishProfileCnpData() {
        LogManager.getInstance().logDebug(LOG_TAG, "publishProfileCnpData");

        CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();

        // Without a notification token nothing is published, because every rule activation carries
        // it.
        mNotificationToken = mContext.getGcmTokenManager().getToken();
        if(mNotificationToken == null) {
            LogManager.getInstance().logDebug(LOG_TAG, "No notification token");
            return;
        }

        String profileToken = cnpAccountData.getProfileToken();

        // Aborts only when both the user name and the token are missing.
        if(cnpAccountData.getProfileUserName() == null && profileToken == null) {
            LogManager.getInstance().logDebug(LOG_TAG, "No account profile set aborting");
            return;
        }

        long tokenTimestamp = cnpAccountData.getProfileTokenTimestamp();
        // A timestamp of 0, as stored after logout or account creation, makes the token count as
        // expired. The syncing flag lets only one renewal start, and that renewal publishes again
        // when it succeeds.
        if(profileToken == null || profileToken.isEmpty() || java.lang.System.currentTimeMillis() > tokenTimestamp) {
            LogManager.getInstance().logDebug(LOG_TAG, "profile token expired or invalid");
            if(!mIsSyncingTokenProfile) {
                mIsSyncingTokenProfile = true;
                refreshProfileUupToken(true, null);
            }
        }
        else {


            // A queued user-info update is sent first and the queue is cleared at once, without
            // waiting for the result, so a failed update is not sent again.
            if(mUpdateUserInfo){
                LogManager.getInstance().logDebug(LOG_TAG, "Updating profile user information");
                updateUserInfo(profileToken, mUpdateUserInfoParams, new UpdateUserInfoRequest.IUpdateUserInfoResult() {
                    @Override
                    public void onUpdateSuccess() {
                        LogManager.getInstance().logDebug(LOG_TAG, "profile user information updated");
                    }

                    @Override
                    public void onUpdateFail() {

                        LogManager.getInstance().logDebug(LOG_TAG, "profile user information failed");
                    }
                });

                mUpdateUserInfo = false;
                mUpdateUserInfoParams = null;
            }

            // If a profile publish is already in flight, this call only marks a resync, which
            // onSyncSuccessful runs after the current request completes.
            synchronized (mLock) {
                if (mIsPublishingProfile) {
                    mReSyncProfile = true;
                    return;
                } else {
                    mIsPublishingProfile = true;
                }
            }

            LogManager.getInstance().logDebug(LOG_TAG, "Creating profile rule list");
            // An empty rule list still has to reach the server, as a delete-all, so that removed
            // subscriptions are dropped there too.
            List<RuleActivationParam> ruleActivationParamList = getRuleActivationParamsFromRepository(mCnpRepository.getAllProfileCnpData());

            if (ruleActivationParamList.isEmpty()) {
                deleteAllProducts(profileToken, SyncType.Profile);
            } else {
                activateProducts(profileToken, ruleActivationParamList, SyncType.Profile);
            }
        }
    }

    /**
     * Publishes the anonymous rules with the UUP token, following the same steps as the profile
     * track but without the account and user-info checks.
     */
    public synchronized void publishCnpData() {

        LogManager.getInstance().logDebug(LOG_TAG, "publishCnpData");

        CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
        mNotificationToken = mContext.getGcmTokenManager().getToken();
        if(mNotificationToken == null) {
            LogManager.getInstance().logDebug(LOG_TAG, "No notification token");
            return;
        }

        String webApiToken = cnpAccountData.getUupToken();
        long uupTimestamp = cnpAccountData.getUupTokenTimestamp();
        // An expired or missing UUP token starts refreshUupToken, which publishes again once a
        // valid token is stored; further calls while it runs return without starting another
        // renewal.
        if(webApiToken == null || webApiToken.isEmpty() || java.lang.System.currentTimeMillis() > uupTimestamp) {
            LogManager.getInstance().logDebug(LOG_TAG, "UUPWebAPI token expired or invalid");
            if(!mIsSyncingToken) {
                mIsSyncingToken = true;
                refreshUupToken();
            }
        } else {
            synchronized (mLock) {
                if (mIsPublishing) {
                    mReSync = true;
                    return;
                } else {
                    mIsPublishing = true;
                }
            }

            LogManager.getInstance().logDebug(LOG_TAG, "Creating rule list");
            List<RuleActivationParam> ruleActivationParamList = getRuleActivationParamsFromRepository(mCnpRepository.getAllCnpData());

            if (ruleActivationParamList.isEmpty()) {
                deleteAllProducts(webApiToken, SyncType.Anonymous);
            } else {
                activateProducts(webApiToken, ruleActivationParamList, SyncType.Anonymous);
            }
        }
    }

    /**
     * Only social accounts have a picture to download. Rensavel and logged-out profiles, or a null
     * URL, return at once.
     */
    protected void downloadProfilePicture(){
        LogManager.getInstance().logDebug(LOG_TAG, "downloadProfilePicture");

        final String profileUrl;
        final ProfileAccountType profileAccountType;

        synchronized (mLock) {
            CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
            profileUrl = cnpAccountData.getProfilePictureUrl();
            profileAccountType = cnpAccountData.getProfileAccountType();
        }

        if(profileUrl == null || profileAccountType == ProfileAccountType.LoggedOut || profileAccountType ==ProfileAccountType.Rensavel){
            LogManager.getInstance().logDebug(LOG_TAG, "no profile picture to download");
            return;
        }

        LogManager.getInstance().logDebug(LOG_TAG, "profilePicture:" + profileUrl);
        // A new connection manager is created for each download, and the result arrives on its
        // callback after this method has returned.
        ConnectionManager connectionManager = new JavaNetConnectionManager(mContext);
        connectionManager.performConnectionAsync(profileUrl, new IConnectionCallback() {
            @Override
            public void connectionReceived(ConnectionResult connectionResult, AsyncRequestToken asyncRequestToken) {
                // Only a valid result with data is saved; a failure is logged and leaves any
                // stored picture in place.
                if (connectionResult.connectionResultType.isValidResult() && connectionResult.data != null) {
                    LogManager.getInstance().logDebug(LOG_TAG, "saving picture");
                    synchronized (mLock){
                        CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();

                        //Now check that our account is still the same.  Since this is a async
                        //load we want to make sure nothing changed.
                        ProfileAccountType currentType = cnpAccountData.getProfileAccountType();
                        if(currentType == profileAccountType) {
                            cnpAccountData.setProfilePicture(connectionResult.data);
                            mCnpRepository.setCnpAccountData(cnpAccountData);
                        }
                    }
                }
                else {
                    LogManager.getInstance().logDebug(LOG_TAG, "fail to download picture");
                }

            }
        });

    }

    /**
     * Ends a publish on one track: it clears that track's in-flight, renewal and resync flags,
     * clears its error flag and records the culture used. It then runs one more publish if another
     * was requested while the request was in flight. For example, two publishCnpData calls close
     * together send one request, and the second call is served by the publish started here.
     */
    protected void onSyncSuccessful(SyncType type){
        LogManager.getInstance().logDebug(LOG_TAG, type + "-OnSyncSuccessful");

        boolean needToReSync;
        synchronized (mLock) {
            if(type == SyncType.Anonymous) {
                needToReSync = mReSync;
                mIsPublishing = false;
                mIsSyncingToken = false;
                mReSync = false;

                CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                cnpAccountData.setSyncError(false);
                // checkCnpStatus compares the device culture against this stored value to detect a
                // language change.
                cnpAccountData.setLastSuccessLocale(getCulture());
                mCnpRepository.setCnpAccountData(cnpAccountData);
            }
            else {
                needToReSync = mReSyncProfile;
                mIsPublishingProfile = false;
                mIsSyncingTokenProfile = false;
                mReSyncProfile = false;

                CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                cnpAccountData.setProfileSyncError(false);
                cnpAccountData.setLastProfileSuccessLocale(getCulture());
                mCnpRepository.setCnpAccountData(cnpAccountData);
            }
        }

        // The resync runs outside mLock, and the flags were cleared first so that this publish is
        // allowed to proceed.
        if(needToReSync)
        {
            if(type == SyncType.Anonymous)
                publishCnpData();
            else
                publishProfileCnpData();
        }
    }

    /**
     * Ends a publish or renewal on one track with an error. The in-flight and renewal flags are
     * cleared so a later call can start again, and the stored error flag makes the next
     * checkCnpStatus retry that track.
     */
    protected void onSyncFailed(String message, SyncType type){
        LogManager.getInstance().logDebug(LOG_TAG, type + "-onSyncFailed: " + message);

        synchronized (mLock) {

            if(type == SyncType.Anonymous){
                mIsPublishing = false;
                mIsSyncingToken = false;
                CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                cnpAccountData.setSyncError(true);
                mCnpRepository.setCnpAccountData(cnpAccountData);
            }
            else{
                mIsPublishingProfile = false;
                mIsSyncingTokenProfile = false;
                CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                cnpAccountData.setProfileSyncError(true);
                mCnpRepository.setCnpAccountData(cnpAccountData);
            }
        }
    }

    /**
     * Drops the token of the given track after the server rejects it, so the next publish on that
     * track finds no token and renews it; on the profile track the renew token is dropped too.
     */
    protected void clearUserToken(SyncType type) {
        synchronized (mLock) {
            CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
            if(type == SyncType.Anonymous) {
                cnpAccountData.setUupToken(null);
                cnpAccountData.setStringUupTokenTimestamp(null);
            }
            else {
                cnpAccountData.setProfileToken(null);
                cnpAccountData.setProfileTokenTimestamp(0);

                cnpAccountData.setProfileRenewToken(null);
                cnpAccountData.setProfileTokenRenewTimestamp(0);
            }

            mCnpRepository.setCnpAccountData(cnpAccountData);
        }
    }

    /**
     * Sends the whole rule list in one request. Success ends the sync, an unauthorized answer
     * clears that track's token before recording the failure, and any other error only records it.
     */
    protected void activateProducts(final String userToken, final List<RuleActivationParam> ruleActivationParamList, final SyncType type){

        LogManager.getInstance().logDebug(LOG_TAG, "Sync Request:" + JsonUtils.classToString(ruleActivationParamList));
        ActivateMultipleProductRequest request = new ActivateMultipleProductRequest(mConfiguration.getUupWebApiConfig().getBaseUrl()  + mApplicationKey, userToken, ruleActivationParamList);

        request.execute(mContext, new ActivateMultipleProductRequest.IActivateMultipleProductRequestResult() {
            @Override
            public void onActivateMultipleProductSuccess(RuleActivationResult ruleActivationResult) {
                onSyncSuccessful(type);
            }

            @Override
            public void onActivateMultipleProductUnauthorized() {
                clearUserToken(type);
                onSyncFailed("activateProducts-onActivateMultipleProductUnauthorized-" + type.toString(), type);
            }

            @Override
            public void onActivateMultipleProductError() {
                onSyncFailed("activateProducts-onActivateMultipleProductError-" + type.toString(), type);
            }
        });
    }

    /**
     * Removes every product subscription for the token, for when no rules remain; the outcomes are
     * handled as in activateProducts.
     */
    protected void deleteAllProducts(final String userToken, final SyncType type){
        LogManager.getInstance().logDebug(LOG_TAG, "Delete Request");

        DeleteAllProductRequest request = new DeleteAllProductRequest(mConfiguration.getUupWebApiConfig().getBaseUrl()  + mApplicationKey, userToken);

        request.execute(mContext, new DeleteAllProductRequest.IDeleteAllProductRequest() {
            @Override
            public void onDeleteAllProductSuccess() {
                onSyncSuccessful(type);
            }

            @Override
            public void onDeleteAllProductUnauthorized() {
                clearUserToken(type);
                onSyncFailed("deleteAllProducts-onDeleteAllProductUnauthorized-" + type.toString(), type);
            }

            @Override
            public void onDeleteAllProductFailure() {
                onSyncFailed("deleteAllProducts-onDeleteAllProductFailure-" + type.toString(), type);
            }
        });
    }

    /**
     * True only for a signed-in account type whose token is missing, empty or past its stored
     * expiry in milliseconds; a null or LoggedOut type gives false. For example, a new account
     * stored with token null and timestamp 0 gives true.
     */
    protected boolean isProfileTokenExpired() {

        synchronized (mLock) {
            CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();

            ProfileAccountType profileAccountType = cnpAccountData.getProfileAccountType();
            String profileToken = cnpAccountData.getProfileToken();
            long profileTokenTimestamp = cnpAccountData.getProfileTokenTimestamp();

            LogManager.getInstance().logDebug(LOG_TAG, "profileTokenTimestamp:" + String.valueOf(profileTokenTimestamp) + " Now:" + String.valueOf(java.lang.System.currentTimeMillis()));

            return profileAccountType != null && profileAccountType != ProfileAccountType.LoggedOut && (profileToken == null || profileToken.isEmpty() || java.lang.System.currentTimeMillis() > profileTokenTimestamp);
        }
    }

    /**
     * Renews the profile token by account type. LoggedOut fails at once. Rensavel uses the renew
     * token. Any other type counts as social and authenticates again with the stored user name.
     * When doPublish is true, a profile publish follows a valid new token. callback may be null.
     */
    protected void refreshProfileUupToken(final boolean doPublish, final AuthenticateAccountRequest.IAuthenticateAccountResult callback) {

        LogManager.getInstance().logDebug(LOG_TAG, "refreshProfileUupToken");
        CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();

        if(cnpAccountData.getProfileAccountType() == ProfileAccountType.LoggedOut){
            LogManager.getInstance().logDebug(LOG_TAG, "refreshProfileUupToken-LoggedOut");
            if(callback != null)
                callback.onAuthenticationFailure();
        }
        else if (cnpAccountData.getProfileAccountType() == ProfileAccountType.Rensavel) {

            String renewToken = cnpAccountData.getProfileRenewToken();
            long renewTokenTimeStamp = cnpAccountData.getProfileTokenRenewTimestamp();


            // Without a usable renew token the user must sign in again; logOut(false) keeps the
            // name for hasActiveLoggedOutUser, and no sync error is recorded.
            if(renewToken == null || renewToken.isEmpty() || java.lang.System.currentTimeMillis() > renewTokenTimeStamp){
                //Renew token missing or expired
                LogManager.getInstance().logDebug(LOG_TAG, "refreshProfileUupToken-RefreshTokenRequest-Expired");
                logOut(false);

                if(callback != null)
                    callback.onAuthenticationFailure();
                return;
            }

            RefreshTokenRequest request = new RefreshTokenRequest(mConfiguration.getUupWebApiConfig().getBaseUrl()  + mApplicationKey, renewToken);
            request.execute(mContext, new RefreshTokenRequest.IRefreshTokenCallback() {
                @Override
                public void onRefreshTokenSuccess(AuthenticateAccountResult authenticateAccountParam) {

                    boolean tokenError;

                    if(authenticateAccountParam != null){
                        synchronized (mLock) {
                            CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                            cnpAccountData.setProfileToken(authenticateAccountParam.getAccessUserToken());
                            cnpAccountData.setProfileTokenStringTimestamp(authenticateAccountParam.getExpDateTime());
                            cnpAccountData.setProfileRenewToken(authenticateAccountParam.getRefreshToken());
                            cnpAccountData.setProfileTokenRenewStringTimestamp(authenticateAccountParam.getRefreshDateTime());

                            mCnpRepository.setCnpAccountData(cnpAccountData);

                            // The record is read back and its long expiry tested, so a token
                            // stored with an expiry already in the past is reported as an error
                            // rather than as a success.
                            cnpAccountData = mCnpRepository.getCnpAccountData();
                            String newToken = cnpAccountData.getProfileToken();
                            long newTimestamp = cnpAccountData.getProfileTokenTimestamp();

                            tokenError = false;
                            if (newToken == null || newToken.isEmpty() || java.lang.System.currentTimeMillis() > newTimestamp) {
                                tokenError = true;
                            }
                        }
                            if(tokenError){
                                onSyncFailed("refreshProfileUupToken-onRefreshTokenSuccess-Invalid", SyncType.Profile);
                                if(callback != null)
                                    callback.onAuthenticationFailure();
                            }
                            else {
                                if (callback != null)
                                    callback.onAuthenticationSuccess(authenticateAccountParam);

                                // The caller is told first and the publish follows; with doPublish
                                // false, as from manageUserAccount, only the callback runs.
                                if (doPublish)
                                    publishProfileCnpData();
                            }
                    }
                    else {
                        onSyncFailed("refreshProfileUupToken-onRefreshTokenSuccess-Empty", SyncType.Profile);

                        if(callback != null)
                            callback.onAuthenticationFailure();
                    }
                }

                @Override
                public void onRefreshTokenUnauthorized() {
                    LogManager.getInstance().logDebug(LOG_TAG, "refreshProfileUupToken-onRefreshTokenUnauthorized");
                    // A rejected renew token signs the profile out with its name kept and reports
                    // failure to the caller.
                    logOut(false);
                    if(callback != null)
                        callback.onAuthenticationFailure();
                }

                @Override
                public void onRefreshTokenFailed() {
                    // A failed request records a profile sync error, so checkCnpStatus retries
                    // later, and the account stays signed in.
                    onSyncFailed("refreshProfileUupToken-onRefreshTokenFailed", SyncType.Profile);
                    if(callback != null)
                        callback.onAuthenticationFailure();
                }
            });
        }
        else {
            //Social account.
            String profileUsername = cnpAccountData.getProfileUserName();

            // Social accounts have no password, so renewal is a new authentication with the stored
            // user name; a renew token in the response is stored, but this branch does not use
            // one.
            AuthenticateAccountParam authenticateAccountParam = new AuthenticateAccountParam(profileUsername, "social");
            AuthenticateAccountRequest request = new AuthenticateAccountRequest(mConfiguration.getUupWebApiConfig().getBaseUrl()  + mApplicationKey, authenticateAccountParam);

            request.execute(mContext, new AuthenticateAccountRequest.IAuthenticateAccountResult() {
                @Override
                public void onAuthenticationSuccess(AuthenticateAccountResult authenticateAccountParam) {
                    if(authenticateAccountParam != null) {
                        LogManager.getInstance().logDebug(LOG_TAG, "refreshProfileUupToken-onAuthenticationSuccess");


                        boolean tokenError;

                        synchronized (mLock) {
                            CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                            cnpAccountData.setProfileToken(authenticateAccountParam.getAccessUserToken());
                            cnpAccountData.setProfileTokenStringTimestamp(authenticateAccountParam.getExpDateTime());

                            cnpAccountData.setProfileRenewToken(authenticateAccountParam.getRefreshToken());
                            cnpAccountData.setProfileTokenRenewStringTimestamp(authenticateAccountParam.getRefreshDateTime());
                            mCnpRepository.setCnpAccountData(cnpAccountData);

                            // Same read-back check as the Rensavel branch: the token counts as
                            // valid only if its parsed expiry lies in the future.
                            cnpAccountData = mCnpRepository.getCnpAccountData();
                            String newToken = cnpAccountData.getProfileToken();
                            long newTimestamp = cnpAccountData.getProfileTokenTimestamp();

                            tokenError = false;
                            if (newToken == null || newToken.isEmpty() || java.lang.System.currentTimeMillis() > newTimestamp) {
                                tokenError = true;
                            }
                        }

                        if(tokenError){
                            onSyncFailed("refreshProfileUupToken-onAuthenticationSuccess-Invalid", SyncType.Profile);
                            if(callback != null)
                                callback.onAuthenticationFailure();
                        }
                        else {
                            if (callback != null)
                                callback.onAuthenticationSuccess(authenticateAccountParam);

                            if (doPublish)
                                publishProfileCnpData();
                        }
                    }
                    else {
                        onSyncFailed("refreshProfileUupToken-onAuthenticationSuccess-EmptyResponse", SyncType.Profile);
                        if(callback != null)
                            callback.onAuthenticationFailure();
                    }
                }

                @Override
                public void onAuthenticationNotExisting() {
                    // Not-existing reaches the caller as its own outcome here; the Rensavel branch
                    // has no such case.
                    onSyncFailed("refreshProfileUupToken-onAuthenticationNotExisting", SyncType.Profile);
                    if(callback != null)
                        callback.onAuthenticationNotExisting();
                }

                @Override
                public void onAuthenticationFailure() {
                    onSyncFailed("refreshProfileUupToken-onAuthenticationFailure", SyncType.Profile);
                    if(callback != null)
                        callback.onAuthenticationFailure();
                }
            });
        }
    }

    /**
     * Obtains the anonymous-track token by authenticating with the UUP id from user settings; a
     * valid token leads to another anonymous publish, which is how publishCnpData resumes after a
     * renewal.
     */
    protected void refreshUupToken(){
        LogManager.getInstance().logDebug(LOG_TAG, "refreshUupToken");

        AuthenticateAccountParam authenticateAccountParam = new AuthenticateAccountParam(mUserSettingRepository.getUserSetting().getUupId());
        AuthenticateAccountRequest request = new AuthenticateAccountRequest(mConfiguration.getUupWebApiConfig().getBaseUrl()  + mApplicationKey, authenticateAccountParam);

        request.execute(mContext, new AuthenticateAccountRequest.IAuthenticateAccountResult() {
            @Override
            public void onAuthenticationSuccess(AuthenticateAccountResult authenticateAccountParam) {

                boolean tokenError = false;

                if(authenticateAccountParam != null) {
                    LogManager.getInstance().logDebug(LOG_TAG, "refreshUupToken-onResponse");
                    synchronized (mLock) {

                        CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                        cnpAccountData.setUupToken(authenticateAccountParam.getAccessUserToken());
                        cnpAccountData.setStringUupTokenTimestamp(authenticateAccountParam.getExpDateTime());
                        mCnpRepository.setCnpAccountData(cnpAccountData);
                        // The renewal flag is cleared inside the lock once a response is stored,
                        // so a later expiry can start a new renewal.
                        mIsSyncingToken = false;


                        cnpAccountData = mCnpRepository.getCnpAccountData();
                        String webApiToken = cnpAccountData.getUupToken();
                        long uupTimestamp = cnpAccountData.getUupTokenTimestamp();

                        if(webApiToken == null || webApiToken.isEmpty() || java.lang.System.currentTimeMillis() > uupTimestamp) {
                            tokenError = true;
                        }

                    }

                    if(tokenError){
                        onSyncFailed("refreshUupToken-Invalid", SyncType.Anonymous);
                    }
                    else {
                        publishCnpData();
                    }
                }
                else {
                    onSyncFailed("refreshUupToken-Empty", SyncType.Anonymous);
                }
            }

            @Override
            public void onAuthenticationNotExisting() {
                onSyncFailed("refreshUupToken-onAuthenticationNotExisting", SyncType.Anonymous);
            }

            @Override
            public void onAuthenticationFailure() {
                onSyncFailed("refreshUupToken-onAuthenticationFailure", SyncType.Anonymous);
            }
        });
    }

    /**
     * Asks for the notification token asynchronously and then clears every account subscription
     * tied to it on the server. Success clears the stored error flag and republishes the anonymous
     * rules; failure only sets the flag, which getIsClearAccountSubscriptionError reads. A null
     * token skips the request and leaves the flag unchanged.
     */
    public synchronized void clearAllAccountSubscriptions() {
        LogManager.getInstance().logDebug(LOG_TAG, "clearAllAccountSubscriptions");

        mContext.getGcmTokenManager().getToken(new GcmTokenManager.IGCMTokenManagerUpdate() {
            @Override
            public void onNewTokenAcquired(String token) {
                if(token != null) {
                    String baseUrl = mConfiguration.getUupWebApiConfig().getBaseUrl() + mApplicationKey;
                    ClearAccountSubscriptionsRequest request = new ClearAccountSubscriptionsRequest(baseUrl, token);

                    request.execute(mContext, new ClearAccountSubscriptionsRequest.IClearAccountSubscriptionResult() {
                        @Override
                        public void onSuccess() {
                            LogManager.getInstance().logDebug(LOG_TAG, "clearAccountSubscriptionsRequest success");
                            synchronized (mLock) {
                                CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                                cnpAccountData.setClearAccountSubscriptionsError(false);
                                mCnpRepository.setCnpAccountData(cnpAccountData);
                            }
                            publishCnpData();
                        }

                        @Override
                        public void onError() {
                            LogManager.getInstance().logDebug(LOG_TAG, "clearAccountSubscriptionsRequest error");

                            synchronized (mLock) {
                                CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
                                cnpAccountData.setClearAccountSubscriptionsError(true);
                                mCnpRepository.setCnpAccountData(cnpAccountData);
                            }

                        }
                    });
                }
                else {
                    LogManager.getInstance().logDebug(LOG_TAG, "clearAllAccountSubscriptions-GCMTokenNull");
                }
            }

        });
    }

    public synchronized boolean getIsClearAccountSubscriptionError() {
        CnpAccountData cnpAccountData = mCnpRepository.getCnpAccountData();
        return cnpAccountData.isClearAccountSubscriptionsError();
    }

    /**
     * Rule activations carry the notification token, so a new token means the anonymous rules must
     * be sent again; the profile track is not republished here.
     */
    public void newUserTokenReceived() {
        publishCnpData();
    }

    /**
     * Counts only the anonymous rules; profile rules are not consulted.
     */
    public boolean hasActiveSubscription()
    {
        CnpLocationsProductsRulesModel repositoryModel = mCnpRepository.getAllCnpData();
        HashSet<CnpProductType> productList = getProductList(repositoryModel);
        return (productList != null && productList.size() > 0);
    }

    /**
     * Collects each product that has a rule entry at any location, with duplicates merged by the
     * set: Rain at two locations and Snow at one give two products. A null model gives an empty
     * set.
     */
    protected HashSet<CnpProductType> getProductList(CnpLocationsProductsRulesModel repositoryModel) {
        HashSet<CnpProductType> productList = new HashSet<CnpProductType>();

        if(repositoryModel != null) {
            List<CnpProductRulesByLocationModel> cnpProductRulesByLocationModel = repositoryModel.getProductRulesByLocations();

            for(CnpProductRulesByLocationModel productRulesByLocationModel : cnpProductRulesByLocationModel) {

                List<CnpRulesByProductModel> cnpRulesByProductModels = productRulesByLocationModel.getRulesByProducts();

                if(cnpRulesByProductModels != null) {
                    for(CnpRulesByProductModel cnpRulesByProductModel : cnpRulesByProductModels) {
                        productList.add(cnpRulesByProductModel.getProduct());
                    }
                }
            }
        }

        return productList;
    }

    /**
     * Maps each rule location's search code to a place code through the location list. A search
     * code with no matching location adds null, which later matches no place code and so adds no
     * rule.
     */
    protected HashSet<String> getPlaceCodeList(CnpLocationsProductsRulesModel repositoryModel, List<LocationModel> locationList) {
        HashSet<String> placeCodeList = new HashSet<String>();

        if(repositoryModel != null) {
            List<CnpProductRulesByLocationModel> cnpProductRulesByLocationModel = repositoryModel.getProductRulesByLocations();

            for(CnpProductRulesByLocationModel productRulesByLocationModel : cnpProductRulesByLocationModel) {

                placeCodeList.add(getPlaceCodeFromSearchCode(locationList, productRulesByLocationModel.getSearchCode()));

            }
        }

        return placeCodeList;
    }

    /**
     * Maps each product type to the product code the server expects; any other type, or null,
     * gives null and is skipped when the rules are built.
     */
    protected String getServerProduct(CnpProductType internalProduct)
    {
        if(internalProduct != null) {
            if(internalProduct == CnpProductType.PublicSafetyAlerts)
                return "P0001";
            else if(internalProduct == CnpProductType.Humidex)
                return "P0003";
            else if(internalProduct == CnpProductType.Lightning)
                return "P0002";
            else if(internalProduct == CnpProductType.Rain)
                return "P0004";
            else if(internalProduct == CnpProductType.Snow)
                return "P0005";
            else if(internalProduct == CnpProductType.TemperatureSwing)
                return "P0007";
            else if(internalProduct == CnpProductType.Windchill)
                return "P0006";
        }

        return null;
    }

    /**
     * Builds one activation parameter per mapped product, each holding one location entry per
     * place code that has rules for that product. Example: search code S1 at place P1 with Rain
     * [r1], and S2 at place P2 with Rain [r2] and Snow []; the result is one Rain parameter with
     * locations P1 and P2, while Snow is dropped because its rule list is empty.
     */
    protected List<RuleActivationParam> getRuleActivationParamsFromRepository(CnpLocationsProductsRulesModel repositoryModel) {
        // Create the rule activation from what the repository holds.

        List<LocationModel> locationList = mLocationRepository.getLocations();
        HashSet<CnpProductType> productList = getProductList(repositoryModel);
        HashSet<String> placeCodeList = getPlaceCodeList(repositoryModel, locationList);
        List<RuleActivationParam> ruleList = new ArrayList<RuleActivationParam>();

        if(repositoryModel != null) {
            for(CnpProductType currentProduct : productList)
            {
                String serverProduct = getServerProduct(currentProduct);

                if(serverProduct == null || serverProduct.length() <= 0) continue;

                RuleActivationParam currentRuleActivationParam = new RuleActivationParam();
                currentRuleActivationParam.setProduct(serverProduct);
                // Uses the token the calling publish method has just read; every parameter carries
                // the same token, format and current culture.
                currentRuleActivationParam.setNotificationToken(mNotificationToken);
                currentRuleActivationParam.setFormat("TEXT");
                currentRuleActivationParam.setCulture(getCulture());

                for(String currentPlaceCode : placeCodeList)
                {
                    RuleLocationParam ruleLocationParam = getRulesForProductForPlaceCode(repositoryModel, locationList, currentPlaceCode, currentProduct);
                    if(ruleLocationParam != null)
                    {
                        currentRuleActivationParam.addRuleLocationParam(ruleLocationParam);
                    }

                }

                List<RuleLocationParam> ruleLocationParamList = currentRuleActivationParam.getRulesLocations();

                // A product whose rules map to no known location is left out rather than sent with
                // no locations.
                if(ruleLocationParamList != null && !ruleLocationParamList.isEmpty()){
                    ruleList.add(currentRuleActivationParam);
                }
            }
        }

        return ruleList;
    }


    /**
     * Gathers every rule location whose search code resolves to the given place code into one
     * parameter, adding a location entry for each, even when that location has no rules for the
     * product. If several match, the rules of the last matching location are kept. The result is
     * null when no location or no non-empty rule list was found.
     */
    protected RuleLocationParam getRulesForProductForPlaceCode(CnpLocationsProductsRulesModel repositoryModel, List<LocationModel> locationList, String placeCode, CnpProductType product)
    {
        RuleLocationParam ruleLocationParam = new RuleLocationParam();

        if(repositoryModel != null) {
            List<CnpProductRulesByLocationModel> cnpProductRulesByLocationModel = repositoryModel.getProductRulesByLocations();

            for(CnpProductRulesByLocationModel productRulesByLocationModel : cnpProductRulesByLocationModel) {
                String currentPlaceCode = getPlaceCodeFromSearchCode(locationList, productRulesByLocationModel.getSearchCode());

                // A null placeCode never matches, since equalsIgnoreCase returns false for a null
                // argument.
                if(currentPlaceCode != null && currentPlaceCode.equalsIgnoreCase(placeCode)) {
                    CnpLocationParam currentCnpLocationParam = new CnpLocationParam(currentPlaceCode);
                    ruleLocationParam.addCnpLocationParam(currentCnpLocationParam);

                    List<CnpRulesByProductModel> cnpRulesByProductModels = productRulesByLocationModel.getRulesByProducts();
                    if(cnpRulesByProductModels != null) {

                        for(CnpRulesByProductModel cnpRulesByProductModel : cnpRulesByProductModels) {

                            if(cnpRulesByProductModel.getProduct() == product) {
                                List<String> ruleList = cnpRulesByProductModel.getRules();
                                if(ruleList != null) {
                                    ruleLocationParam.setRuleList(ruleList);
                                }
                            }
                        }
                    }
                }
            }
        }

        if((ruleLocationParam.getLocationList() == null || ruleLocationParam.getLocationList().isEmpty()) ||
                (ruleLocationParam.getRuleList() == null || ruleLocationParam.getRuleList().isEmpty())) {
            ruleLocationParam = null;
        }

        return ruleLocationParam;
    }

    /**
     * Returns the place code of the first location whose search code equals the given one ignoring
     * case, or null when none matches or either argument is null.
     */
    protected String getPlaceCodeFromSearchCode(List<LocationModel> locationList, String searchCode)
    {
        if (locationList == null || searchCode == null) return null;

        for(LocationModel locationModel : locationList)
        {
            if(locationModel != null)
            {
                if(locationModel.getSearchcode().equalsIgnoreCase(searchCode))
                {
                    return locationModel.getPlaceCode();
                }
            }
        }

        return null;
    }

    /**
     * French is detected from the three-letter ISO 639-2 language code, fra or fre, and every
     * other language maps to English. For example, a Canadian French default locale gives fr-ca,
     * and a German one gives en-ca.
     */
    protected String getCulture() {
        Locale appLocale = Locale.getDefault();

        return appLocale.getISO3Language().matches("fr[ae]") ? "fr-ca" : "en-ca";
    }

    /**
     * Uses the same language test as getCulture, but returns the upper-case region form that the
     * reset-password request takes.
     */
    protected String getCultureForResetPassword() {
        Locale appLocale = Locale.getDefault();

        return appLocale.getISO3Language().matches("fr[ae]") ? "fr-CA" : "en-CA";
    }

    /**
     * True when the location has a stored rule entry for the product, whatever that entry's rule
     * list holds.
     */
    public boolean hasCnpProductRule(LocationModel locationModel, CnpProductType cnpProductType){
        CnpRulesByProductModel cnpRulesByProductModel = getCnpProductRules(locationModel, cnpProductType);
        return cnpRulesByProductModel != null;
    }

    /**
     * Looks up the anonymous rules by the location's search code, passing null to the repository
     * when the location is null, and returns the first entry for the product.
     */
    public CnpRulesByProductModel getCnpProductRules(LocationModel locationModel, CnpProductType cnpProductType) {
        final CnpProductRulesByLocationModel cnpProductRulesByLocationModel;
        String searchCode = null;

        if(locationModel != null) {
            searchCode = locationModel.getSearchcode();
        }

        cnpProductRulesByLocationModel = mCnpRepository.getCnpData(searchCode);

        if(cnpProductRulesByLocationModel != null) {
            List<CnpRulesByProductModel> cnpRulesByProductModelList = cnpProductRulesByLocationModel.getRulesByProducts();

            for(CnpRulesByProductModel cnpRulesByProductModel : cnpRulesByProductModelList) {
                if(cnpRulesByProductModel.getProduct() == cnpProductType){
                    return cnpRulesByProductModel;
                }
            }
        }

        return null;
    }

    /**
     * Replaces the stored rules wholesale, then republishes both tracks; each publish returns
     * early when its notification token or account is not ready.
     */
    public void syncAllCnpProductRules(List<CnpProductRulesByLocationModel> cnpProductRulesByLocationModels){
        mCnpRepository.syncAllCnpProductRules(cnpProductRulesByLocationModels);
        publishCnpData();
        publishProfileCnpData();
    }

   public List<CnpProductRulesByLocationModel> getAllCnpProductRules(){
        CnpLocationsProductsRulesModel model = mCnpRepository.getAllCnpProductRules();
        return model.getProductRulesByLocations();
   }

    /**
     * Sets the rules of one product at one location. An existing entry for the product is removed,
     * and a new one is added only when rules is non-empty, so null or an empty array removes the
     * subscription. For example, Rain [a] followed by a call with Rain [b] leaves Rain [b], and a
     * call with [] removes Rain. Only the anonymous track is republished.
     */
    public void addCnpProductRules(LocationModel locationModel, CnpProductType cnpProductType, String[] rules) {
        CnpProductRulesByLocationModel cnpProductRulesByLocationModel;
        String searchCode = null;

        if(locationModel != null) {
            searchCode = locationModel.getSearchcode();
        }

        // Nothing changes when the location has no search code or the product is null.
        if(searchCode != null && cnpProductType != null) {
            cnpProductRulesByLocationModel = mCnpRepository.getCnpData(searchCode);

            if(cnpProductRulesByLocationModel == null) {
                cnpProductRulesByLocationModel = new CnpProductRulesByLocationModel();
                cnpProductRulesByLocationModel.setSearchCode(searchCode);
            }

            List<CnpRulesByProductModel> cnpRulesByProductModelList = cnpProductRulesByLocationModel.getRulesByProducts();
            int productCount = cnpRulesByProductModelList.size();
            // Only the first entry for the product is removed, and the loop stops right after
            // editing the list, so the count taken before the loop stays valid.
            for(int i = 0; i < productCount;i++) {
                CnpRulesByProductModel cnpRulesByProductModel = cnpRulesByProductModelList.get(i);
                if(cnpRulesByProductModel.getProduct() == cnpProductType) {
                    cnpRulesByProductModelList.remove(i);
                    break;
                }
            }

            if(rules != null && rules.length > 0) {
                CnpRulesByProductModel cnpRulesByProductModel = new CnpRulesByProductModel();
                cnpRulesByProductModel.setProduct(cnpProductType);
                // Arrays.asList gives a fixed-size list backed by the array, so elements cannot
                // later be added to or removed from this rule list.
                cnpRulesByProductModel.setRules(Arrays.asList(rules));
                cnpRulesByProductModelList.add(cnpRulesByProductModel);
            }
            cnpProductRulesByLocationModel.setRulesByProducts(cnpRulesByProductModelList);

            mCnpRepository.addCnpData(cnpProductRulesByLocationModel);

            publishCnpData();
        }
    }

    /**
     * Chooses which track a sync callback updates: Anonymous works on the UUP token and the
     * anonymous error, locale and flag fields, and Profile on those of the signed-in account.
     */
    private enum SyncType
    {
            Anonymous,
            Profile

    }

}
