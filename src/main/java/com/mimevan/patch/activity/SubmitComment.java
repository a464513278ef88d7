/*
 * Collects free-text feedback and posts it to the feedback API with device details and the like
 * status passed in by the launching intent. The submit handler rejects empty text. It then starts
 * a background thread that builds and sends the JSON request, while the screen finishes and shows
 * a confirmation toast. The request has the same shape as the report screen's, without the appUrl
 * field.
 */
package com.mimevan.patch.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import org.json.JSONObject;

import callback.Callbacks;
import config.Constants;
import config.ResourceIds;
import device.DeviceInfo;
import util.AppUtils;

public class SubmitComment extends AppCompatActivity implements Callbacks.ResultListener {
	SharedPreferences preferences;
	TextView titleText;
	EditText feedbackInput;
	Button submitButton;
	AppUtils helper;
	File cacheDir;
	
	private void setupBackButton(){
		findViewById(ResourceIds.BACK_BUTTON).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Gathers device fields into {"Item":{...},"TableName":"Feedback"}, with Id set to the current
	 * time in milliseconds as a string and sdkVersion as text.
	 */
	private void submitFeedback(String desc, String flag){
		DeviceInfo deviceInfo = new DeviceInfo().collect();
		String manufacturer = deviceInfo.getManufacturer();
		String model = deviceInfo.getModel();
		int sdkVersion = deviceInfo.getSdkVersion();
		String androidVersion = deviceInfo.getAndroidVersion();
		// Becomes name plus ":" plus versionName, for example "X:1.2"; only the name remains if
		// the package lookup throws.
		String appVersion = getString(ResourceIds.APP_NAME);
		
		try{
			appVersion = appVersion + ":"+getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}catch(Exception ex){
			ex.printStackTrace();
		}		
		try{			
			JSONObject requestObject = new JSONObject()
			.put("Item", new JSONObject()
			.put("Id", ""+System.currentTimeMillis())
			.put("Desc", desc)
			.put("manufacturer", manufacturer)
			.put("model", model)
			.put("sdkVersion", Integer.toString(sdkVersion))
			.put("androidVersion", androidVersion)
			.put("appDetails", appVersion)
			.put("likeStatus", flag))
			.put("TableName", "Feedback");
			
			// Failures are only printed, and nothing is retried or reported to the user.
			AppUtils.sendRequest(Constants.API_URL, requestObject.toString(), Constants.API_KEY, 0);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LAYOUT_SUBMIT_COMMENT);
		preferences = getSharedPreferences("AppPreferences", MODE_PRIVATE);
		cacheDir = getCacheDir();
		helper = new AppUtils();
		titleText = findViewById(ResourceIds.TITLE_TEXT);
		titleText.setText(getString(ResourceIds.FEEDBACK_TITLE));
		feedbackInput = findViewById(ResourceIds.FEEDBACK_INPUT);
		feedbackInput.requestFocus();		
		submitButton = findViewById(ResourceIds.SUBMIT_BUTTON);
        // Read once at creation; if the launcher omitted LIKE_STATUS this is null, and
        // JSONObject.put with a null value drops likeStatus from the item.
        final String likeStatus = getIntent().getStringExtra("LIKE_STATUS");
        
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Only a fully empty field is rejected; text made of spaces alone passes and is
				// sent.
				if("".equalsIgnoreCase(feedbackInput.getText().toString())){
					Toast.makeText(getApplicationContext(), "Type your feedback", Toast.LENGTH_SHORT).show();
					return;
				}				
				new Thread() {
				    public void run() {
				      try {
				        Thread.sleep(1);
				      } catch (InterruptedException ex) {
				        ex.printStackTrace();
				      } finally{
				    	  // The EditText is read on the worker thread when it runs, not at click
				    	  // time, and by then finish() has already been called.
				    	  submitFeedback(feedbackInput.getText().toString(), likeStatus);
				      }
				    }				    
				}.start();
				finish();
				// Application context lets the toast outlive the activity that has just been
				// finished.
				Toast.makeText(getApplicationContext(), "Your feedback has been submitted", Toast.LENGTH_SHORT).show();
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
