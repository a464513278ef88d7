/*
 * Offers three outgoing actions: an email through Mailer, a plain-text share chooser with the app
 * name and link, and a report screen started through a custom intent action. The report intent is
 * pinned to the package that AppUtils.resolveIntent finds for it. When nothing is resolved, the
 * intent is started as an implicit intent. Back finishes the screen, and AppUtils.checkPrompt runs
 * after every resume.
 */
package com.mimevan.patch.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callback.Callbacks;
import config.ResourceIds;
import util.AppUtils;
import util.Mailer;

public class AppLinks extends AppCompatActivity implements Callbacks.ResultListener {
	TextView infoText;
	Button contactButton, shareButton, reportButton;	
	SharedPreferences preferences;
	/**
	 * Used only by the report listener to look up which package handles the custom action.
	 */
	AppUtils intentResolver;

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
		setContentView(ResourceIds.LAYOUT_APP_LINKS);
		// Captured as final so the report listener can pass the application context to
		// resolveIntent.
		final Context context = getApplicationContext();
		preferences = getSharedPreferences("AppPreferences", MODE_PRIVATE);
		intentResolver = new AppUtils();
		contactButton = findViewById(ResourceIds.CONTACT_BUTTON);
		final Mailer mailer = new Mailer();
		
		contactButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mailer.sendEmail(AppLinks.this);
			}
		});
		
		shareButton = findViewById(ResourceIds.SHARE_BUTTON);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {				
				Intent shareIntent    = new Intent(Intent.ACTION_SEND);			
				shareIntent.setType("text/plain");			
				// Share text and link are joined with no separator, so any spacing must come from
				// the SHARE_TEXT string itself.
				String extraText = getString(ResourceIds.SHARE_TEXT) + getString(ResourceIds.APP_LINK);			
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(ResourceIds.APP_NAME));
				shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);			
				// createChooser forces the app picker each time, even if the user has set a
				// default share target.
				startActivity(Intent.createChooser(shareIntent, "Share via"));				
			}
		});

		infoText = findViewById(ResourceIds.INFO_TEXT);		
				
		reportButton = findViewById(ResourceIds.REPORT_BUTTON);

		reportButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {				
				// Resolving first lets setPackage make the intent explicit to the matching app; if
				// resolveInfo is null the intent stays implicit, and startActivityForResult throws
				// ActivityNotFoundException when no activity handles the action.
				Intent reportIntent = new Intent("com.mimevan.patch.activity.REPORT");
				ResolveInfo resolveInfo = intentResolver.resolveIntent(context, reportIntent);				
				if(resolveInfo != null){
					reportIntent.setPackage(resolveInfo.activityInfo.packageName);
				}
				startActivityForResult(reportIntent, ResourceIds.REQUEST_CODE);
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
