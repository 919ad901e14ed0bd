/*
 * Debug screen that shows the GCM token, the UUP id and the signed-in profile user name, each
 * pulled from the RensavelApplication managers. onCreate wires the three text views so a tap
 * copies their current text to the clipboard. refresh runs on every resume, so the values are
 * re-read each time the screen comes back.
 */
package com.rensavel.WeatherEyeAndroid.core.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.R;
import com.rensavel.WeatherEyeAndroid.core.cnp.CnpManager;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpAccountData;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.ProfileAccountType;
import com.rensavel.WeatherEyeAndroid.core.manager.GcmTokenManager;

public class UserInfoActivity extends Activity {

	/**
	 * These views are assigned in onCreate and read by refresh and the click listeners, so refresh
	 * must not run before onCreate.
	 */
	private TextView mToken;
	private TextView mUpp;
	private TextView mProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.user_info_layout);
		
		mToken = (TextView)findViewById(R.id.txtToken);
		mToken.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies whatever is displayed, which may be the fallback message when no token
				// was available.
				copyToClipboard("GCM Token", mToken.getText().toString());
			}
		});

		mUpp = (TextView)findViewById(R.id.txtUupId);
		mUpp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				copyToClipboard("UUP Token", mUpp.getText().toString());
			}
		});

		mProfile = (TextView)findViewById(R.id.txtProfileId);
		mProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				copyToClipboard("Profile ID", mProfile.getText().toString());
			}
		});
	}

	@Override
	protected void onResume() {
		// Values are reloaded before super.onResume, so the screen shows current data each time it
		// returns to the foreground.
		refresh();
		super.onResume();
	}

	@SuppressWarnings("ConstantConditions")
	public void refresh() {

		RensavelApplication mContext = ((RensavelApplication) getApplicationContext());
		GcmTokenManager tokenManager = mContext.getGcmTokenManager();
		String gcmToken = tokenManager.getToken();
		// A null token is shown as a fallback message instead of an empty field.
		mToken.setText(gcmToken == null ? "Unable to getToken" : gcmToken);

		String uupID = mContext.getUserSettingRepository().getUserSetting().getUupId();
		mUpp.setText(uupID == null ? "Unable to get UUP Token" : uupID);

		CnpManager cnpManager = mContext.getCnpManager();
		CnpAccountData profile = cnpManager.getCurrentProfile();
		// The user name is shown for any account type other than LoggedOut; a LoggedOut profile
		// shows a fixed message instead.
		mProfile.setText(profile.getProfileAccountType() != ProfileAccountType.LoggedOut ? profile.getProfileUserName() : "User is not log in");
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void copyToClipboard(String title, String text) {
		 // API levels below 11 only have the text-only android.text.ClipboardManager. Newer ones
		 // use ClipData, where title becomes the clip label. For example, tapping the token view
		 // on a newer device stores a clip labelled "GCM Token".
		 if (Build.VERSION.SDK_INT < 11) {
			 ClipboardManager clipboard = (ClipboardManager)
			 getSystemService(Context.CLIPBOARD_SERVICE);
			 clipboard.setText(text);
		 } else {
			 android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			 ClipData clip = android.content.ClipData.newPlainText(title, text);
			 clipboard.setPrimaryClip(clip);
		 }

		// The toast is shown after either clipboard path.
		Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
	}

}
