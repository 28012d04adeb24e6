/*
 * Builds Android views for four kinds of ad from ad model objects: a plain image banner, a native
 * card (title, description or rating, icon, and an image or video), a native banner image, and a
 * full-screen dialog ad. Each builder inflates a data-binding layout, loads images with Picasso,
 * and resolves the redirect target once through AdsHelper.getRedirect using the ad's getAdGId
 * value. It then attaches click listeners that send an event through AdsHelper.trackEvent and open
 * either an app or a URL through AdsHelper. Video ads play from a URL returned by the proxy server
 * that VideoCacheFactory supplies, and fade to a thumbnail when playback ends or fails. The class
 * has no fields; beyond its own views, the only state it touches is the static
 * AdsHelper.skipEnabled flag, which the dialog sets when its close button appears.
 */
package com.sdk.ads.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.nornevo.myphotophone.R;
import com.sdk.ads.sdkmodels.BannerAd;
import com.sdk.ads.sdkmodels.DialogueAd;
import com.sdk.ads.sdkmodels.NativeAd;
import com.sdk.ads.sdkmodels.NativeBannerAd;
import com.sdk.ads.sdkmodels.RedirectUrlDatum;

import java.io.File;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import unnamed.AdsHelper;
import unnamed.BannerAdBinding;
import unnamed.CacheListener;
import unnamed.DeviceInfo;
import unnamed.HttpProxyCacheServer;
import unnamed.NativeAdBinding;
import unnamed.NativeBannerAdBinding;
import unnamed.NativeDialogAdBinding;
import com.squareup.picasso.Picasso;
import unnamed.VideoCacheFactory;

/**
 * Holds no state, so one instance can serve any number of calls in any order, and each call
 * produces independent views.
 */
public class AllNewAdsDesign {

    /**
     * Returns only the seconds within the current minute, zero-padded to two digits: total seconds
     * minus whole minutes converted back to seconds. For 4350 ms that is 4 - 0 = 4, giving "04";
     * for 65000 ms it is 65 - 60 = 5, giving "05". Minutes and hours are not shown.
     */
    private String hmsTimeFormatter(long milliSeconds) {
        return String.format("%02d",
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
    }

    /**
     * Builds the plain banner from getImage. A tap anywhere on clickView reports a "Click" with
     * action value "0" under the fixed form name "Banner Ads", then opens the target. Picasso is
     * given no placeholder or error image here.
     */
    public View BannerAdsDesigns(final Context mContext, final BannerAd bannerAd) {
        // Inflated with a null parent and attachToParent false, so the caller receives a detached
        // root and must add it to a container itself.
        BannerAdBinding bt = (BannerAdBinding) DataBindingUtil.inflate((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.sdk_banner_ad_view, null, false);
        try {
            Picasso.get().load(bannerAd.getImage()).into(bt.bannerImage);
            // The redirect target is resolved once, when the view is built, and the click handler
            // captures the two strings read here.
            RedirectUrlDatum redirectUrlDatum = AdsHelper.getRedirect(mContext, bannerAd.getAdGId());
            String AdType = redirectUrlDatum.getAdsType();
            String redirectUrl = redirectUrlDatum.getRedirectUrl();
            // If any earlier step in the try throws, this listener is never attached and the
            // returned banner does nothing on tap.
            bt.clickView.setOnClickListener(v -> {
                String AFMID = bannerAd.getBMID();
                String formName = "Banner Ads";
                String actionType = "Click";
                String actionValue = "0";
                // A new DeviceInfo is created on every tap to read the device id that goes with
                // the event.
                String deviceID = new DeviceInfo(mContext).getDeviceId();
                AdsHelper.trackEvent(AFMID, deviceID, formName, redirectUrl, actionType, actionValue);
                // Only an ads type equal to "App", ignoring case, opens an app. Any other value,
                // including an empty one, goes to openUrl with an empty title.
                if (AdType.equalsIgnoreCase("App"))
                    AdsHelper.openApp(mContext, redirectUrl);
                else
                    AdsHelper.openUrl(redirectUrl, "", mContext);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even when setup inside the try failed, so once inflation succeeds the caller
        // always gets a view.
        return bt.getRoot();
    }

    /**
     * Builds and immediately shows a full-screen dialog ad. Nothing is returned, so the caller has
     * no handle to the dialog. PlaceHolder is a resource id that Picasso uses as both the
     * placeholder and the error image. For video ads mContext must be an Activity because of the
     * cast below.
     */
    public void DialogNativeAds(final Context mContext, int PlaceHolder, DialogueAd dialogueAd) {
        Dialog dialog = new Dialog(mContext, R.style.fulldialog);
        NativeDialogAdBinding binding = (NativeDialogAdBinding) DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.sdk_native_dialog_ad_view, null, false);
        dialog.setContentView(binding.getRoot());
        // Unless setup fails, back and outside touches cannot dismiss the dialog. The only ways
        // out are then the close button, shown once the skip delay ends, or a click on the ad.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The window animation is set through the window attributes before show is called at the
        // end.
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        // only the first click or close is reported
        final boolean[] isClicked = {false};


        try {
            // A blank skip delay, after trimming, takes the else branch and shows the close button
            // at once. A non-numeric value makes parseInt throw, which lands in the catch and
            // makes the dialog cancelable instead.
            if (!dialogueAd.getSkipAfter().trim().equalsIgnoreCase("")) {
                // One extra second is added, so the countdown text runs from the delay down to
                // "00". For a skip delay of "5", (5 + 1) * 1000 = 6000 ms with a tick every 100
                // ms; early ticks read just under 6000 ms and show "05", and the last ticks show
                // "00".
                int time = (Integer.parseInt(dialogueAd.getSkipAfter()) + 1) * 1000;
                new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long l) {
                        binding.timerText.setText(hmsTimeFormatter(l));
                        // Progress is the remaining time in 100 ms steps, so for 6000 ms it starts
                        // near 60 and falls toward 0. The bar's maximum is not set here.
                        binding.progressBar.setProgress((int) (l / 100));
                    }

                    @Override
                    public void onFinish() {
                        // Sets the static flag in AdsHelper, which is shared beyond this dialog,
                        // at the moment the close button appears. The else branch sets the same
                        // flag for ads with no delay.
                        AdsHelper.skipEnabled = true;
                        binding.progressBar.setVisibility(View.GONE);
                        binding.timerText.setVisibility(View.GONE);
                        // Clearing the background to transparent, hiding the timer and progress
                        // bar, and showing the close button together end the forced viewing
                        // period. The else branch repeats the same four steps.
                        binding.background.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                        binding.closeButton.setVisibility(View.VISIBLE);
                    }
                }.start();
            } else {
                AdsHelper.skipEnabled = true;
                binding.progressBar.setVisibility(View.GONE);
                binding.timerText.setVisibility(View.GONE);
                binding.background.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                binding.closeButton.setVisibility(View.VISIBLE);
            }
            // Content type "Video", ignoring case, plays a video. Any other value, including an
            // empty one, shows the dialog image instead.
            if (dialogueAd.getAdContentType().equalsIgnoreCase("Video")) {
                // Spaces in the video link are replaced by %20 both when registering the listener
                // and when asking for the proxy URL, so both calls receive the same string. The
                // registered cache listener does nothing.
                HttpProxyCacheServer proxy = VideoCacheFactory.getProxyServer(mContext);
                proxy.registerCacheListener(new CacheListener() {
                    @Override
                    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

                    }
                }, dialogueAd.getVideoLink().replaceAll(" ", "%20"));
                // Here mContext must be an Activity. With any other Context the cast throws, the
                // catch makes the dialog cancelable, and none of the click listeners below is
                // attached. The horizontal margins are 5% of the screen width on each side: a 1080
                // px wide display gives (1080 * 5) / 100 = 54 px.
                int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins((width * 5) / 100, 0, (width * 5) / 100, 0);
                binding.container.setLayoutParams(params);

                // Playback uses the URL returned by the proxy, not the original link. Start is
                // requested here, before the dialog is shown at the end of the method.
                String proxyUrl = proxy.getProxyUrl(dialogueAd.getVideoLink().replaceAll(" ", "%20"));
                binding.videoView.setVisibility(View.VISIBLE);
                binding.imageView.setVisibility(View.GONE);
                binding.videoView.setVideoPath(proxyUrl);
                binding.videoView.start();
                // The thumbnail is loaded only when the image link is not empty. The completion
                // and error handlers below make it visible.
                if (!dialogueAd.getDialogImageLink().equals("")) {
                    Picasso.get().load(dialogueAd.getDialogImageLink()).placeholder(PlaceHolder).error(PlaceHolder).into(binding.thumbnail);
                }

                // When the video ends, the thumbnail is shown and faded in. The video view is
                // hidden only after the fade finishes, so it stays underneath while the thumbnail
                // appears.
                binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        binding.thumbnail.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                        binding.thumbnail.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                binding.thumbnail.setVisibility(View.VISIBLE);
                                binding.videoView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                });

                // Runs the same fallback as completion: the thumbnail fades in over the video,
                // then the video view is hidden. Returning false reports the error as not handled,
                // so VideoView's own error handling still follows.
                binding.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        binding.thumbnail.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                        binding.thumbnail.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                binding.thumbnail.setVisibility(View.VISIBLE);
                                binding.videoView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });


                        return false;
                    }
                });
            } else {
                // For image ads the whole video container is hidden and the image view shown. No
                // margins are changed and no video listeners are set in this branch.
                binding.container.setVisibility(View.GONE);
                binding.imageView.setVisibility(View.VISIBLE);
                Picasso.get().load(dialogueAd.getDialogImageLink()).placeholder(PlaceHolder).error(PlaceHolder).into(binding.imageView);
            }


            // Looked up once at setup and captured by the three listeners below. If this lookup
            // throws, none of them is attached; the dialog becomes cancelable and is still shown.
            RedirectUrlDatum redirectUrlDatum = AdsHelper.getRedirect(mContext, dialogueAd.getAdGId());
            String AdType = redirectUrlDatum.getAdsType();
            String redirectUrl = redirectUrlDatum.getRedirectUrl();


            // Tapping the image reports a "Click", dismisses the dialog, then opens the target.
            // For video ads the action value is the percent of the video played, using integer
            // arithmetic: at 7500 ms of a 30000 ms video, (7500 * 100) / 30000 = 25, sent as "25".
            binding.imageView.setOnClickListener(v -> {
                String AFMID = dialogueAd.getAFMID();
                String formName = dialogueAd.getFormName();
                String actionType = "Click";
                String actionValue = "0";
                if (dialogueAd.getAdContentType().equalsIgnoreCase("Video"))
                    actionValue = "" + (binding.videoView.getCurrentPosition() * 100) / binding.videoView.getDuration();


                String deviceID = new DeviceInfo(mContext).getDeviceId();
                // The event is tracked only if no earlier click or close on this dialog has been
                // tracked. Dismissing and opening the target still happen on every tap.
                if (!isClicked[0]) {
                    isClicked[0] = true;
                    AdsHelper.trackEvent(AFMID, deviceID, formName, redirectUrl, actionType, actionValue);
                }
                // The dialog is dismissed before the app or URL is opened, whether or not the
                // event was tracked on this tap.
                dialog.dismiss();
                if (AdType.equalsIgnoreCase("App"))
                    AdsHelper.openApp(mContext, redirectUrl);
                else
                    AdsHelper.openUrl(redirectUrl, "", mContext);
            });
            // Tapping the video container does the same as tapping the image. It also pauses the
            // video if it is still playing after the dialog is dismissed.
            binding.container.setOnClickListener(v -> {
                String AFMID = dialogueAd.getAFMID();
                String formName = dialogueAd.getFormName();
                String actionType = "Click";
                String actionValue = "0";
                if (dialogueAd.getAdContentType().equalsIgnoreCase("Video"))
                    actionValue = "" + (binding.videoView.getCurrentPosition() * 100) / binding.videoView.getDuration();


                String deviceID = new DeviceInfo(mContext).getDeviceId();
                if (!isClicked[0]) {
                    isClicked[0] = true;
                    AdsHelper.trackEvent(AFMID, deviceID, formName, redirectUrl, actionType, actionValue);
                }
                dialog.dismiss();
                if (binding.videoView.isPlaying()) {
                    binding.videoView.pause();
                }
                if (AdType.equalsIgnoreCase("App"))
                    AdsHelper.openApp(mContext, redirectUrl);
                else
                    AdsHelper.openUrl(redirectUrl, "", mContext);
            });


            // The close button is made visible when the skip delay ends. It reports "Close", with
            // the same percent-played value for videos, under the shared once-only flag, and then
            // only dismisses the dialog; no redirect is opened.
            binding.closeButton.setOnClickListener(v -> {
                String AFMID = dialogueAd.getAFMID();
                String formName = dialogueAd.getFormName();
                String actionType = "Close";
                String actionValue = "0";
                if (dialogueAd.getAdContentType().equalsIgnoreCase("Video"))
                    actionValue = "" + (binding.videoView.getCurrentPosition() * 100) / binding.videoView.getDuration();

                String deviceID = new DeviceInfo(mContext).getDeviceId();
                if (!isClicked[0]) {
                    isClicked[0] = true;
                    AdsHelper.trackEvent(AFMID, deviceID, formName, redirectUrl, actionType, actionValue);
                }
                dialog.dismiss();
            });


        } catch (Exception e) {
            e.printStackTrace();
            // After any setup failure the back key can cancel the dialog. This matters when the
            // close button or its listener was never set up.
            dialog.setCancelable(true);
        }
        // Reached whether setup succeeded or not, so a dialog is shown either way once its content
        // view is set.
        dialog.show();
    }


    /**
     * Builds a native ad card with a title, either a description or a generated rating, an icon,
     * and either an autoplaying video or an image. Tapping clickView opens the target. PlaceHolder
     * is used for the main image and the thumbnail, but not for the icon.
     */
    public View NativeAdsDesigns(final Context mContext, int PlaceHolder, NativeAd nativeAd) {
        NativeAdBinding binding = (NativeAdBinding) DataBindingUtil.inflate((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.sdk_native_ad_view, null, false);
        try {
            // The rating bar is made visible first and hidden again only when a description
            // exists, so it appears only when the description is empty.
            binding.ratingBar.setVisibility(View.VISIBLE);
            // An empty title leaves titleText as the layout defines it.
            if (!nativeAd.getTitle().equalsIgnoreCase("")) {
                binding.titleText.setText(nativeAd.getTitle());
            }
            if (!nativeAd.getShortDescription().equalsIgnoreCase("")) {
                binding.ratingBar.setVisibility(View.GONE);
                binding.descriptionText.setText(nativeAd.getShortDescription());

            } else {
                // no description: show a rating of 4 or 5 instead
                float randomrating = new Random().nextInt(2) + 4;
                binding.ratingBar.setRating(randomrating);
                // The rating is a float, so the text reads "(4.0)" or "(5.0)", matching the stars
                // set above.
                binding.descriptionText.setText("(" + randomrating + ")");
            }
            Picasso.get().load(nativeAd.getIconLink()).into(binding.iconView);
            // Mirrors the dialog's video setup: a proxy URL for the link with spaces encoded as
            // %20, a no-op cache listener, the video shown and started, and the image view hidden.
            // Unlike the dialog, no margins are changed, and mContext need not be an Activity
            // here.
            if (nativeAd.getAdContentType().equalsIgnoreCase("Video")) {
                HttpProxyCacheServer proxy = VideoCacheFactory.getProxyServer(mContext);
                proxy.registerCacheListener(new CacheListener() {
                    @Override
                    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

                    }
                }, nativeAd.getVideoLink().replaceAll(" ", "%20"));

                String proxyUrl = proxy.getProxyUrl(nativeAd.getVideoLink().replaceAll(" ", "%20"));
                binding.videoView.setVisibility(View.VISIBLE);
                binding.imageView.setVisibility(View.GONE);
                binding.videoView.setVideoPath(proxyUrl);
                binding.videoView.start();
                if (!nativeAd.getImageLink().equals("")) {
                    Picasso.get().load(nativeAd.getImageLink()).placeholder(PlaceHolder).error(PlaceHolder).into(binding.thumbnail);
                }

                // On a playback error this logs the error, fades the thumbnail in over the video,
                // and hides the video view once the fade ends. Returning false leaves VideoView's
                // default error handling in place.
                binding.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.e("Error", "Video Error");
                        binding.thumbnail.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                        binding.thumbnail.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                binding.videoView.setVisibility(View.GONE);
                                binding.thumbnail.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });


                        return false;
                    }
                });
                // On completion the same fade to the thumbnail runs, so after playback the card
                // shows the thumbnail instead of the video view.
                binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        binding.thumbnail.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                        binding.thumbnail.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                binding.videoView.setVisibility(View.GONE);
                                binding.thumbnail.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });


                    }
                });


            } else {
                binding.videoView.setVisibility(View.GONE);
                binding.imageView.setVisibility(View.VISIBLE);
                Picasso.get().load(nativeAd.getImageLink()).placeholder(PlaceHolder).error(PlaceHolder).into(binding.imageView);
            }


            // Looked up once while building. If it throws, the card is still returned, but
            // clickView has no listener.
            RedirectUrlDatum redirectUrlDatum = AdsHelper.getRedirect(mContext, nativeAd.getAdGId());
            String AdType = redirectUrlDatum.getAdsType();
            String redirectUrl = redirectUrlDatum.getRedirectUrl();


            // For video ads, a tap first swaps the video for the thumbnail with the same fade. It
            // then reports a "Click" with action value "0", without the dialog's percent-played
            // figure, and opens the target. Non-app targets receive the ad title as the second
            // openUrl argument, where the banner builders pass an empty string.
            binding.clickView.setOnClickListener(v -> {
                if (nativeAd.getAdContentType().equalsIgnoreCase("Video")) {
                    binding.thumbnail.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                    binding.thumbnail.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            binding.videoView.setVisibility(View.GONE);
                            binding.thumbnail.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                String AFMID = nativeAd.getAFMID();
                String formName = nativeAd.getFormName();
                String actionType = "Click";
                String actionValue = "0";
                String deviceID = new DeviceInfo(mContext).getDeviceId();
                AdsHelper.trackEvent(AFMID, deviceID, formName, redirectUrl, actionType, actionValue);
                if (AdType.equalsIgnoreCase("App"))
                    AdsHelper.openApp(mContext, redirectUrl);
                else
                    AdsHelper.openUrl(redirectUrl, nativeAd.getTitle(), mContext);
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return binding.getRoot();
    }


    /**
     * Follows the same flow as the overload above. The differences are that Picasso gets no
     * placeholder or error image for the thumbnail or the main image, and that the image branch
     * logs the image link.
     */
    public View NativeAdsDesigns(final Context mContext, NativeAd nativeAd) {
        NativeAdBinding binding = (NativeAdBinding) DataBindingUtil.inflate((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.sdk_native_ad_view, null, false);

        try {
            binding.ratingBar.setVisibility(View.VISIBLE);
            if (!nativeAd.getTitle().equalsIgnoreCase("")) {
                binding.titleText.setText(nativeAd.getTitle());
            }
            if (!nativeAd.getShortDescription().equalsIgnoreCase("")) {
                binding.ratingBar.setVisibility(View.GONE);
                binding.descriptionText.setText(nativeAd.getShortDescription());

            } else {
                // no description: show a rating of 4 or 5 instead
                float randomrating = new Random().nextInt(2) + 4;
                binding.ratingBar.setRating(randomrating);
                binding.descriptionText.setText("(" + randomrating + ")");
            }
            Picasso.get().load(nativeAd.getIconLink()).into(binding.iconView);
            if (nativeAd.getAdContentType().equalsIgnoreCase("Video")) {
                HttpProxyCacheServer proxy = VideoCacheFactory.getProxyServer(mContext);
                // Registers an empty lambda, which does the same as the anonymous no-op listener
                // in the other overload.
                proxy.registerCacheListener((cacheFile, url, percentsAvailable) -> {
                }, nativeAd.getVideoLink().replaceAll(" ", "%20"));

                String proxyUrl = proxy.getProxyUrl(nativeAd.getVideoLink().replaceAll(" ", "%20"));
                binding.videoView.setVisibility(View.VISIBLE);
                binding.imageView.setVisibility(View.GONE);
                binding.videoView.setVideoPath(proxyUrl);
                binding.videoView.start();
                if (!nativeAd.getImageLink().equals("")) {
                    Picasso.get().load(nativeAd.getImageLink()).into(binding.thumbnail);
                }

                binding.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.e("Error", "Video Error");
                        binding.thumbnail.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                        binding.thumbnail.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                binding.videoView.setVisibility(View.GONE);
                                binding.thumbnail.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });


                        return false;
                    }
                });
                binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        binding.thumbnail.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                        binding.thumbnail.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                binding.videoView.setVisibility(View.GONE);
                                binding.thumbnail.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });


                    }
                });


            } else {
                // Logs the image link at error level under the tag "Image" before loading it.
                Log.e("Image", nativeAd.getImageLink());
                binding.videoView.setVisibility(View.GONE);
                binding.imageView.setVisibility(View.VISIBLE);
                Picasso.get().load(nativeAd.getImageLink()).into(binding.imageView);
            }


            RedirectUrlDatum redirectUrlDatum = AdsHelper.getRedirect(mContext, nativeAd.getAdGId());
            String AdType = redirectUrlDatum.getAdsType();
            String redirectUrl = redirectUrlDatum.getRedirectUrl();
            // The tap behaviour matches the other overload: fade to the thumbnail for videos,
            // track a "Click" with value "0", then open the app or URL with the ad title.
            binding.clickView.setOnClickListener(v -> {
                if (nativeAd.getAdContentType().equalsIgnoreCase("Video")) {
                    binding.thumbnail.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                    binding.thumbnail.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            binding.videoView.setVisibility(View.GONE);
                            binding.thumbnail.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                String AFMID = nativeAd.getAFMID();
                String formName = nativeAd.getFormName();
                String actionType = "Click";
                String actionValue = "0";
                String deviceID = new DeviceInfo(mContext).getDeviceId();
                AdsHelper.trackEvent(AFMID, deviceID, formName, redirectUrl, actionType, actionValue);
                if (AdType.equalsIgnoreCase("App"))
                    AdsHelper.openApp(mContext, redirectUrl);
                else
                    AdsHelper.openUrl(redirectUrl, nativeAd.getTitle(), mContext);
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return binding.getRoot();
    }


    /**
     * Builds the native banner: a single image from getImageBannerLink, with PlaceHolder as both
     * the placeholder and the error image. Tapping clickView reports a "Click" with the ad's form
     * name and action value "0".
     */
    public View NativeBannerAdsDesigns(final Context mContext, int PlaceHolder, NativeBannerAd nativeBannerAd) {
        NativeBannerAdBinding bt = (NativeBannerAdBinding) DataBindingUtil.inflate((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.sdk_native_banner_ad_view, null, false);
        try {
            Picasso.get().load(nativeBannerAd.getImageBannerLink()).placeholder(PlaceHolder).error(PlaceHolder).into(bt.bannerImage);


            RedirectUrlDatum redirectUrlDatum = AdsHelper.getRedirect(mContext, nativeBannerAd.getAdGId());
            String AdType = redirectUrlDatum.getAdsType();
            String redirectUrl = redirectUrlDatum.getRedirectUrl();
            // Any ads type other than "App", ignoring case, opens a URL with an empty title. If
            // the redirect lookup above throws, this listener is never attached.
            bt.clickView.setOnClickListener(v -> {
                String AFMID = nativeBannerAd.getAFMID();
                String formName = nativeBannerAd.getFormName();
                String actionType = "Click";
                String actionValue = "0";
                String deviceID = new DeviceInfo(mContext).getDeviceId();
                AdsHelper.trackEvent(AFMID, deviceID, formName, redirectUrl, actionType, actionValue);
                if (AdType.equalsIgnoreCase("App"))
                    AdsHelper.openApp(mContext, redirectUrl);
                else
                    AdsHelper.openUrl(redirectUrl, "", mContext);
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return bt.getRoot();
    }

    /**
     * Identical to the overload above, except that Picasso receives no placeholder or error image
     * for the banner.
     */
    public View NativeBannerAdsDesigns(final Context mContext, NativeBannerAd nativeBannerAd) {
        NativeBannerAdBinding bt = (NativeBannerAdBinding) DataBindingUtil.inflate((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.sdk_native_banner_ad_view, null, false);
        try {
            Picasso.get().load(nativeBannerAd.getImageBannerLink()).into(bt.bannerImage);


            RedirectUrlDatum redirectUrlDatum = AdsHelper.getRedirect(mContext, nativeBannerAd.getAdGId());
            String AdType = redirectUrlDatum.getAdsType();
            String redirectUrl = redirectUrlDatum.getRedirectUrl();
            bt.clickView.setOnClickListener(v -> {
                String AFMID = nativeBannerAd.getAFMID();
                String formName = nativeBannerAd.getFormName();
                String actionType = "Click";
                String actionValue = "0";
                String deviceID = new DeviceInfo(mContext).getDeviceId();
                AdsHelper.trackEvent(AFMID, deviceID, formName, redirectUrl, actionType, actionValue);
                if (AdType.equalsIgnoreCase("App"))
                    AdsHelper.openApp(mContext, redirectUrl);
                else
                    AdsHelper.openUrl(redirectUrl, "", mContext);
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return bt.getRoot();
    }
}
