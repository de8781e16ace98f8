/*
 * Shows a full-screen splash image while an AsyncTask starts Airpush push notifications and icon
 * ads, then opens WebActivity. onCreate builds the intent and the dialog before launching the
 * task, because onPreExecute shows that dialog and onPostExecute starts that intent. The dialog
 * cannot be cancelled. It is dismissed only after the next activity has been started, and this
 * activity then finishes so that the back key does not return to the splash.
 */
package com.vallavel.sixpack.abs.sixweeks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LtmzaGLAB.MeSNDjHan111823.Airpush;

public class AdsInitialization extends Activity
{

	Intent intent;
	Airpush airpush;
	Dialog progress;
	ProgressBar progressBar;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);
	// Built up front so that onPostExecute can launch it once ad setup ends.
	intent = new Intent(this, WebActivity.class);
	// Window features must be requested before setContentView, or Android throws.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	final ImageView imgView = new ImageView(this);
	imgView.setImageResource(R.drawable.splash);
	imgView.setScaleType(ScaleType.FIT_XY);
	setContentView(imgView);
	progressBar=findViewById(R.id.progress);
	 // Created here because AdsSetupTask.onPreExecute shows it straight after execute on the next
	 // line.
	 progress = new Dialog(this,R.style.Dialog);
	 new AdsSetupTask().execute((Void[]) null);
	  
    Log.v("viewing splash activyity now","");}
	
	/**
	 * Fills the shared dialog with progress_layout, and a null or empty msg falls back to the
	 * default text. ctx must be an Activity, since it is cast to one to become the owner.
	 */
	public void showProgressDialog(Context ctx, String msg) {
	    
	      progress.setContentView(R.layout.progress_layout);
	       
	      TextView message = progress.findViewById(R.id.text_msg);

	      if (msg != null && !msg.equals("")) {
	       message.setText(msg);
	      }else{
	       message.setText("Loading....");
	      }        
	      progress.show();
	      progress.setCancelable(false);
	      progress.setOwnerActivity((Activity)ctx);
	     }
	
	 public void callAds(){

			// Ads start only when connected; otherwise the task finishes at once and the web
			// screen opens without them.
			if(Splash.isInternetConnected(AdsInitialization.this))
			{
				airpush=new Airpush(getApplicationContext());
				airpush.startPushNotification(false);
				airpush.startIconAd();
			}
	 }
	 public class AdsSetupTask extends AsyncTask<Void, Void, Void>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog(AdsInitialization.this, "   Initializing...   ");
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Runs on a worker thread, so the splash and dialog stay responsive while the ad
				// SDK starts.
				callAds();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				startActivity(intent);
				progress.dismiss();
				AdsInitialization.this.finish();
			}
		}
}
