/*
 * Lets the user pick a canned problem report from a spinner and submit it. The placeholder entry
 * blocks submission with a toast, and "Other - Specify" hands off to a feedback email through
 * Mailer. Any other entry is sent as JSON to the feedback API on a background thread while the
 * screen finishes at once. The spinner listener keeps selectedResponse and the button label in
 * step with the chosen position, and the click handler reads that field.
 */
package com.mimevan.patch.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import org.json.JSONObject;

import callback.Callbacks;
import config.Constants;
import config.ResourceIds;
import device.DeviceInfo;
import link.LinkBuilder;
import util.AppUtils;
import util.Mailer;

public class Report extends AppCompatActivity implements Callbacks.ResultListener {
	SharedPreferences preferences;
	Button submitButton;
	AppUtils helper;
	File cacheDir;
	/**
	 * Written by the spinner listener and compared by text, not by position, in the click handler.
	 */
	String selectedResponse = "";
	
	private void setupBackButton(){
		findViewById(ResourceIds.BACK_BUTTON).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Builds {"Item":{...},"TableName":"Feedback"}; Id is the current time in milliseconds as a
	 * string, and sdkVersion is sent as text, for example 33 becomes "33".
	 */
	private void submitFeedback(String desc, String flag){
		DeviceInfo deviceInfo = new DeviceInfo().collect();
		String manufacturer = deviceInfo.getManufacturer();
		String model = deviceInfo.getModel();
		int sdkVersion = deviceInfo.getSdkVersion();
		String androidVersion = deviceInfo.getAndroidVersion();
		// Starts as the app name and gains ":" plus versionName, so name "X" and version "1.2"
		// give "X:1.2"; if the lookup throws, only the name is sent.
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
			.put("appUrl", LinkBuilder.getInstance().buildLink(Constants.APP_LINK_ID))
			.put("likeStatus", flag))
			.put("TableName", "Feedback");
			
			// Any exception from building or sending is only printed, so the user still sees the
			// success toast shown by the click handler.
			AppUtils.sendRequest(Constants.API_URL, requestObject.toString(), Constants.API_KEY, 0);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Position 2 is the free-text entry, labelled Specify because it leads to email instead of a
	 * direct send; every other position shows Send.
	 */
	private void updateSubmitLabel(int response){
		if(response == 2){
			submitButton.setText("Specify");
		}else{
			submitButton.setText("Send");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LAYOUT_REPORT);
		preferences = getSharedPreferences("AppPreferences", MODE_PRIVATE);
		cacheDir = getCacheDir();
		helper = new AppUtils();
		submitButton = findViewById(ResourceIds.SUBMIT_BUTTON);
		Spinner spin = findViewById(ResourceIds.RESPONSE_SPINNER);
		// Order matters: updateSubmitLabel keys on index 2, and the click handler matches these
		// exact strings.
		String[] values = {"--Select response--",
                "No Light",
                "Other - Specify"};
		ArrayAdapter<String> responseAdapter = new ArrayAdapter<String>(this, ResourceIds.SPINNER_ITEM, values);        
        responseAdapter.setDropDownViewResource(ResourceIds.SPINNER_DROPDOWN_ITEM);
        spin.setAdapter(responseAdapter);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

    	         public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
    	             selectedResponse = parent.getItemAtPosition(position).toString();
    	             if(position == 2){
    	            	 updateSubmitLabel(2);	            	 
    	             }else{
    	            	 updateSubmitLabel(0);
    	             }
    	         }
    	     public void onNothingSelected(AdapterView<?> parent) {         
    	 }
    	});
               
        final Mailer mailer = new Mailer();
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("--Select response--".equalsIgnoreCase(selectedResponse)){
					Toast.makeText(getApplicationContext(), "Click on Select", Toast.LENGTH_SHORT).show();
					return;
				}
				if("Other - Specify".equalsIgnoreCase(selectedResponse)){
					try{
						mailer.composeFeedbackEmail(Report.this, "REPORT-Other");
					}catch(Exception ex){
						ex.printStackTrace();
					}
					return;
				}
				
				// The thread keeps the network call off the UI thread; putting submitFeedback in
				// finally makes it run even when the short sleep is interrupted.
				new Thread() {
				    public void run() {
				      try {
				        Thread.sleep(1);
				      } catch (InterruptedException ex) {
				        ex.printStackTrace();
				      } finally{
				    	  // selectedResponse is read when the thread runs, which may be after
				    	  // finish() below.
				    	  submitFeedback(selectedResponse, "REPORT");
				      }
				    }				    
				}.start();
				// The screen closes before the request completes; the toast uses the application
				// context so it still appears after the activity is gone.
				finish();
				Toast.makeText(getApplicationContext(), "Your report has been submitted", Toast.LENGTH_SHORT).show();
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
