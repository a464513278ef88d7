/*
 * Main menu that opens the app-info and share screens through custom intent actions, offers an
 * upgrade entry that opens the ad prompt, and can exit. Activation read from the shared
 * preferences in onCreate decides whether the upgrade entry is live or hidden. It also decides
 * whether AppUtils.checkPrompt runs on create and on each resume. onPostCreate re-reads activation
 * and calls AdManager.getPrompt without keeping the result. A "ggl" result passed to onResult
 * triggers checkPrompt.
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

import java.io.File;

import ads.AdManager;
import callback.Callbacks;
import config.ResourceIds;
import prompt.AdPrompt;
import util.AppUtils;

public class Menu extends AppCompatActivity implements Callbacks.ResultListener {
	public static final int DEFAULT_STATE = 0x00;
	SharedPreferences preferences;
	TextView appInfoButton, shareButton, upgradeText;
	Button exitButton;
	/**
	 * Built at declaration, so it exists before onCreate attaches the listeners that use it.
	 */
	AppUtils intentResolver = new AppUtils();
	boolean isActivated = false;
	File cacheDir;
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
	public void onResult(String result) {		
		// The literal is the receiver, so a null result simply fails the match, and any letter
		// case of the same text also triggers the check.
		if("ggl".equalsIgnoreCase(result)){
			AppUtils.checkPrompt(this);
		}
	}		

	@Override
	protected void onCreate(Bundle savedInstanceState) {				
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LAYOUT_MENU);
		final Context context = getApplicationContext();
		cacheDir = context.getCacheDir();		
		preferences = getSharedPreferences("AppPreferences", MODE_PRIVATE);
		isActivated = AppUtils.checkActivated(preferences);
		appInfoButton = findViewById(ResourceIds.APP_INFO_ITEM);
		appInfoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Resolved and pinned to a package the same way as the share entry below, falling
				// back to an implicit start when nothing resolves.
				Intent appInfoIntent = new Intent("com.mimevan.patch.activity.APPINFO");
				ResolveInfo resolveInfo = intentResolver.resolveIntent(context, appInfoIntent);				
				if(resolveInfo != null){
					appInfoIntent.setPackage(resolveInfo.activityInfo.packageName);
				}
				startActivityForResult(appInfoIntent, ResourceIds.REQUEST_CODE);
				
			}
		});

		shareButton = findViewById(ResourceIds.SHARE_ITEM);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {				
				Intent shareIntent = new Intent("com.mimevan.patch.activity.SHARE");
				ResolveInfo resolveInfo = intentResolver.resolveIntent(context, shareIntent);				
				if(resolveInfo != null){
					shareIntent.setPackage(resolveInfo.activityInfo.packageName);
				}
				startActivityForResult(shareIntent, ResourceIds.REQUEST_CODE);
			}
		});

		upgradeText = findViewById(ResourceIds.UPGRADE_ITEM);
		// The listener is attached only for non-activated users; activated users get an invisible
		// entry with no click handler.
		if(!isActivated){
			upgradeText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {				
					promptHandler = AdManager.getPrompt();
					AdManager.prepare();
			        if (promptHandler != null ) {
			        	promptHandler.show(Menu.this);
			        }
				}
			});
		}else{
			upgradeText.setVisibility(View.INVISIBLE);
		}
			
		exitButton = findViewById(ResourceIds.EXIT_BUTTON);
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppUtils.logEvent(Menu.this, "EXIT_APP");
				// Both child screens were started with REQUEST_CODE, so this closes whichever of
				// them is still open before the menu itself finishes.
				finishActivity(ResourceIds.REQUEST_CODE);
				finish();								
			}			
		});		
		setupBackButton();		
		// The container check lets layouts that lack that view skip the prompt on create.
		if(!isActivated && findViewById(ResourceIds.CONTAINER) != null){
			// Skip when restoring from a saved state
			if (savedInstanceState != null) {
		        return;
		    }
			AppUtils.checkPrompt(this);		
		}		
		
	}
	

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {		
		super.onPostCreate(savedInstanceState);		
		// Reads preferences again instead of the field; the returned prompt is discarded, so only
		// the call's own effect matters here.
		if (!AppUtils.checkActivated(preferences)){
			AdManager.getPrompt();
		}
	}

	@Override
	protected void onPostResume() {		
		super.onPostResume();
		// Uses the value captured in onCreate, so activation recorded later is not seen until the
		// activity is created again.
		if(!isActivated){
			AppUtils.checkPrompt(this);
		}
	}

}
