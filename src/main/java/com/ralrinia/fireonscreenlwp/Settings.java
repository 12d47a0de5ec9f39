/*
 * Settings screen with two toggles that mirror the touch-mode and vibrate flags, writing each
 * change straight back through Preferences. It also loads a banner ad from the layout and an
 * interstitial ad that shows itself as soon as it finishes loading. onCreate first sets the
 * content view so the lookups can succeed, then binds the views, fills them from Preferences and
 * only after that attaches the listeners.
 */
package com.ralrinia.fireonscreenlwp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Settings extends Activity implements CompoundButton.OnCheckedChangeListener{
	ToggleButton tgbTouchMode,tgbVibrate;
	private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		loadAd();
		bindComponent();
		// init runs before addListener, so setting the initial checked states does not fire
		// onCheckedChanged and rewrite the stored values.
		init();
		addListener();
	}
	
	
	/**
	 * The banner ad comes from the layout. The interstitial shows as soon as it has loaded, unless
	 * onPause has already cleared the field, which the null check in onAdLoaded guards.
	 */
	public void loadAd() {
		AdView ad = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest1 = new AdRequest.Builder().build();
        
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest1);
		// Set Ad Listener to use the callbacks below
		interstitial.setAdListener(new AdListener() {
			
			@Override
		    public void onAdLoaded() {
				if (interstitial != null && interstitial.isLoaded()) {
				  interstitial.show();
				}
		    }
			@Override
		    public void onAdFailedToLoad(int errorCode){
			
		  }
		});
	}
       
	private void bindComponent(){
		tgbTouchMode=findViewById(R.id.tgTouchMode);
		tgbVibrate=findViewById(R.id.tgVibrate);
	}
	private void init(){
		tgbTouchMode.setChecked(Preferences.getTouchMode(this));
		tgbVibrate.setChecked(Preferences.getVibrate(this));
	}
	private void addListener(){
		tgbTouchMode.setOnCheckedChangeListener(this);
		tgbVibrate.setOnCheckedChangeListener(this);
	}

	
	@Override
	protected void onPause() {
		// Clearing the field makes a later onAdLoaded skip showing once the screen is left.
		interstitial=null;
		super.onPause();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The view id routes each toggle to its own flag; any other id is ignored.
		switch (buttonView.getId()) {
			case R.id.tgTouchMode:
				Preferences.setTouchMode(this,isChecked);
				break;
			case R.id.tgVibrate:
				Preferences.setVibrate(this,isChecked);
				break;
		}
	}
	
	
}
