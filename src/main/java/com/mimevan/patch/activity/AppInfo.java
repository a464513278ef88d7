/*
 * Shows an about screen with the app name, installed version and description, plus buttons for
 * feedback email, the ad prompt and going back. Activation state is read once from the shared
 * preferences in onCreate. When the app is activated, the message text is cleared and the action
 * button is hidden. The prompt is fetched from AdManager only when the action button is tapped,
 * and AppUtils.checkPrompt runs after every resume.
 */
package com.mimevan.patch.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;
import callback.Callbacks;
import config.ResourceIds;
import prompt.AdPrompt;
import util.AppUtils;
import util.Mailer;

public class AppInfo extends AppCompatActivity implements Callbacks.ResultListener {
	SharedPreferences preferences;
	TextView versionText, messageText;
	Button actionButton, feedbackButton;
	/**
	 * Stays false unless checkActivated returns normally, so a failure there makes the screen
	 * behave as not activated.
	 */
	boolean isActivated = false;
	private AdPrompt promptHandler;

	private void setupBackButton(){
		findViewById(ResourceIds.BACK_BUTTON).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LAYOUT_APP_INFO);				
		preferences = getSharedPreferences("AppPreferences", MODE_PRIVATE);		
		// Activation check, version lookup and label share one try block, so a throw in any step
		// skips the later steps while the rest of onCreate still runs.
		try{
			isActivated = AppUtils.checkActivated(preferences);
			String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionText = findViewById(ResourceIds.VERSION_TEXT);
			versionText.setText(getString(ResourceIds.APP_NAME)+" Version : "+appVersion+ "\n\n" + getString(ResourceIds.APP_DESCRIPTION));			
		}catch(Exception ex){}		
		actionButton = findViewById(ResourceIds.ACTION_BUTTON);		
		messageText = findViewById(ResourceIds.MESSAGE_TEXT);		
		if(isActivated){			
			messageText.setText("");
			// INVISIBLE rather than GONE, so the button keeps its space in the layout.
			actionButton.setVisibility(View.INVISIBLE);
		}				
		feedbackButton = findViewById(ResourceIds.FEEDBACK_BUTTON);
		// Created once and captured by the listener, so every tap reuses the same Mailer.
		final Mailer mailer = new Mailer();
		feedbackButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try{
					mailer.composeFeedbackEmail(AppInfo.this, "-");
				}catch(Exception ex){
					ex.printStackTrace();
				}				
			}
		});
		actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {				
				// The prompt is stored before prepare() is called; a null prompt means the tap
				// shows nothing.
				promptHandler = AdManager.getPrompt();
				AdManager.prepare();
				if (promptHandler != null ) {
					promptHandler.show(AppInfo.this);
				}
			}			
		});		
		setupBackButton();
	}
	
	@Override
	public void onResult(String result) {		
		
	}	

	@Override
	protected void onPostResume() {		
		super.onPostResume();
		AppUtils.checkPrompt(this);
	}
}
