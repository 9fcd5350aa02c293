/*
 * Drives interstitial ads for an activity in a fixed order. The constructor applies age-based
 * request limits and starts a consent update, and consent results gate a one-time SDK
 * initialization. Initialization then starts loading through up to eight ad unit IDs in turn.
 * LoadCallback stores a loaded ad in pendingAd or, on failure, advances attemptIndex to the next
 * unit; FullScreenCallback clears pendingAd once the ad is shown and restarts from the first unit
 * on dismissal. Loads, shows and the consent form run on the activity's UI thread.
 */
package app.ads;

import adsdk.AdRequestSpec;
import adsdk.AudienceSettings;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import consent.ConsentError;
import consent.ConsentForms;
import consent.ConsentInfo;
import consent.ConsentParams;

import app.game.GameContext;

import interstitial.Interstitial;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import tk.aleksdev.shift.android.AndroidLauncher;
import tk.aleksdev.shift.android.MyApplication;
import tk.aleksdev.shift.android.R;

public class AdManager implements AdController {

   @Override
   public void updateVolume()
   {
      // Before initialization this does nothing; initializeAds applies the low volume itself.
      if(!initialized.get()) return;
      if(GameContext.getInstance().getSettings().isEnabled())
      {
         MobileAds.setAppVolume(1);
      } else {
         // Disabled settings use a near-silent 0.01 rather than 0.
         MobileAds.setAppVolume(0.01f);
      }
   }

   @Override
   public void loadAd() {
      // Shows the consent options form, not an ad, and does it on the UI thread.
      activity.runOnUiThread(this::showConsentForm);
   }

   public final void initializeAds() {
      // getAndSet makes this run only once, even when both the constructor and the consent
      // callback find that ads are allowed.
      if(initialized.getAndSet(true)) return;
      MobileAds.initialize(activity);
      if(!GameContext.getInstance().getSettings().isEnabled()) {
         MobileAds.setAppVolume(0.01f);
      }
      loadIfNeeded();
   }

   public boolean isConsentRequired() {
      return consentInformation.getRequirementStatus() == ConsentInfo.RequirementStatus.REQUIRED;
   }

   public final void requestConsentInfo(AndroidLauncher activity) {
      ConsentForms.loadFormIfRequired(activity, this::onConsentInfoUpdated);
   }

   public final void loadAdUnit(int index) {
      try {
         AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
         // An exception here is swallowed without advancing attemptIndex, so only failures
         // reported to LoadCallback move on to the next unit.
         Interstitial.load(activity, labels[index], adRequest, new LoadCallback(this));
      } catch (Exception ignored) {}
   }

   public void loadFromFirstUnit()
   {
      loadAtIndex(0);
   }

   public final void loadIfNeeded() {
      if(!GameContext.getInstance().isAdFree()) loadFromFirstUnit();
   }

   public final void loadAtIndex(int index)
   {
      // Out-of-range indexes end the fallback chain: after unit 7 fails, LoadCallback asks for
      // index 8 and nothing more is loaded.
      if(index < 0 || index >= labels.length) return;
      attemptIndex.set(index);
      activity.runOnUiThread(() -> loadAdUnit(index));
   }

   public final void onConsentInfoUpdated(ConsentError e) {
      if(e != null) logConsentStatus(e);
      // The game is told consent is required whether or not an error was logged.
      if(isConsentRequired()) GameContext.getInstance().onConsentRequired();
      if(consentInformation.canRequestAds()) {
         initializeAds();
      }
   }

   public final void onConsentFormFailed(ConsentError e) {
      if(e != null) Toast.makeText(activity, R.string.error_consent_flow, Toast.LENGTH_LONG).show();
   }

   public static void logConsentStatus(ConsentError e)
   {
      Log.w("ColorShift", String.format("%s: %s", e.getCode(), e.getMessage()));
   }

   public final ConsentInfo consentInformation;
   public final Activity activity;
   public final AtomicBoolean initialized = new AtomicBoolean(false);
   public final boolean shown = false;
   public final String labels[] = new String[8];
   public final AtomicInteger attemptIndex = new AtomicInteger(0);

   public AdManager(AndroidLauncher launcher) {
      activity = launcher;

      // labels must be filled before initializeAds below can trigger a load of labels[0].
      labels[0] = activity.getString(R.string.ad_id_one);
      labels[1] = activity.getString(R.string.ad_id_two);
      labels[2] = activity.getString(R.string.ad_id_three);
      labels[3] = activity.getString(R.string.ad_id_four);
      labels[4] = activity.getString(R.string.ad_id_five);
      labels[5] = activity.getString(R.string.ad_id_six);
      labels[6] = activity.getString(R.string.ad_id_seven);
      labels[7] = activity.getString(R.string.ad_id_eight);

      // Example: age 10 sets the child-directed tag and caps ratings at PG; age 12 still sets the
      // tag but allows T; age 18 or more gets MA with no tag.
      int age = ((MyApplication) launcher.getApplication()).getPrefs().getAge();

      AudienceSettings.Builder builder = new AudienceSettings.Builder();
      if(age < 13)
      {
         builder.setChildDirectedTag(1);
      }
      if(age < 7)
      {
         builder.setMaxContentRating("G");
      } else if (age < 12) {
         builder.setMaxContentRating("PG");
      } else if (age < 18) {
         builder.setMaxContentRating("T");
      } else
      {
         builder.setMaxContentRating("MA");
      }
      MobileAds.setRequestConfiguration(builder.build());

      ConsentParams consentParams = new ConsentParams.Builder()
              .setUnderAge(age < 13)
              .build();

      // consentInformation is assigned before requestUpdate because onConsentInfoUpdated reads it
      // through the callback chain.
      consentInformation = ConsentForms.getConsentInfo(activity);
      consentInformation.requestUpdate(
              activity, consentParams,
              () -> requestConsentInfo(launcher),
              AdManager::logConsentStatus
      );

      // If ads are already allowed, initialization starts now instead of waiting for the consent
      // callbacks.
      if(consentInformation.canRequestAds()) {
         initializeAds();
      }
   }

   public final void showConsentForm()
   {
      ConsentForms.showOptionsForm(activity, this::onConsentFormFailed);
   }

   @Override
   public void showInterstitial() {
      activity.runOnUiThread(this::showPendingAd);
   }

   public final void showPendingAd()
   {
      try
      {
         if (pendingAd != null)
         {
            pendingAd.setFullScreenListener(new FullScreenCallback(this));
            pendingAd.show(activity);
         }
      } catch (Exception ignore) {}
   }

   public Interstitial pendingAd;

}
