/*
 * Hosts the app's content: a bundled HTML page in a JavaScript-enabled WebView, below a button
 * that opens a store search, plus Airpush ads when online. Touch handling pins each gesture's
 * horizontal position, so the page scrolls only vertically. The back key walks the WebView history
 * first and asks before exiting once none remains.
 */
package com.vallavel.sixpack.abs.sixweeks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.LtmzaGLAB.MeSNDjHan111823.Airpush;

public class WebActivity extends Activity 
{
    final Activity activity = this;
    final Handler mHandling=new Handler();
    private WebView webs;
    private Button ads;
    /**
     * X of the latest ACTION_DOWN, reused to pin the later events of the same gesture.
     */
    private float m_downX;
    private static final int DIALOG_YES_NO_MESSAGE= 1;
	Airpush airpush;
	ProgressBar loadingProgressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity2);

		ads=findViewById(R.id.ad_layout);
		// Opens the search URL with ACTION_VIEW, so any app that handles that link can show it.
		ads.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				
				String url = "https://market.android.com/search?q=com.vallavel";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				
			}
		});
		webs=findViewById(R.id.webView1);
		WebSettings webSettings = webs.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
        webs.setOnTouchListener(new View.OnTouchListener()
       {

                       //Handles touch event in the web view
           public boolean onTouch(View v, MotionEvent event) 
           {
        	   webs.setVerticalScrollBarEnabled(true);
               return false;
           }
           

        });  
        // The scrollbar stays hidden until the first touch; the touch listener turns it back on.
        webs.setVerticalScrollBarEnabled(false); 
        // Pins the horizontal touch position to where the gesture started
        webs.setOnTouchListener(new View.OnTouchListener()
        {

              public boolean onTouch(View v, MotionEvent event)
              {       
            	  webs.setVerticalScrollBarEnabled(true);
            	  // Move, cancel and up events get their X reset to m_downX, so the WebView sees
            	  // no sideways motion. For example, a drag from x=100 to x=260 reaches it as
            	  // x=100 throughout. Returning false still lets the WebView handle each event.
            	  switch(event.getAction())
            	  {
            	      case MotionEvent.ACTION_DOWN:{ m_downX = event.getX(); } break;
            	      case MotionEvent.ACTION_MOVE:        
            	      case MotionEvent.ACTION_CANCEL: 
            	      case MotionEvent.ACTION_UP:       
            			   {
            			    event.setLocation(m_downX, event.getY());
            			   }
            			   break;
            	      }
            	  	return false;
          		}

        });
		// Loads the page from the app's assets/www folder, so content shows even offline.
		webs.loadUrl("file:///android_asset/www/index.html");
		webs.requestFocus(View.FOCUS_DOWN);
    
        
  
		  // When offline, airpush stays null, which exitByBackKey checks before using it.
		  if(Splash.isInternetConnected(WebActivity.this))	  	{
	      airpush=new Airpush(getApplicationContext());
			airpush.startPushNotification(false);

					airpush.startSmartWallAd();

	    		airpush.startIconAd();
	       }
	    
	      
	      

	}
	
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back is consumed in both branches, and goBackOrForward(-1) steps one page back in
	        // history.
	        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	            if (webs.canGoBack()) {
	                webs.goBackOrForward(-1);
	            } else {
	                exitByBackKey();
	            }
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	  protected void exitByBackKey() {

		    // Yes shows the icon ad again if possible and then closes the activity; No only
		    // dismisses the dialog and leaves the page open.
		    new AlertDialog.Builder(this)
		    .setMessage("Do you want to exit application?")
		    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

		        public void onClick(DialogInterface dialog, int which) {
					   
					    
		        	
		        	 if(airpush != null && Splash.isInternetConnected(WebActivity.this))
		        		 airpush.startIconAd();
		            finish();

		        }
		    })

		    .setNegativeButton("No", new DialogInterface.OnClickListener() {

		        public void onClick(DialogInterface dialog, int which) {
		        }
		    })
		        .show();

		}
}
