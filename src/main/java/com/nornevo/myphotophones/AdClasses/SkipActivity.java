/*
 * Serves as the screen shown after the splash when promotion entries exist. It plays a ripple
 * header that slides up on open and a fading grid of hotlinks. Its swipe button leads home with
 * adShow set to true, while back leads home with adShow set to false, and both finish this screen.
 * Scrolling the grid slides the ripple header down or back up, and isScrolledDown keeps each slide
 * from restarting on every scroll event.
 */
package com.nornevo.myphotophones.AdClasses;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.HomeBannerActivity;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.skyfishjy.library.RippleBackground;

import unnamed.HotlinkAdapter;
import unnamed.HotlinkUtils;

public class SkipActivity extends AppCompatActivity {

    public RecyclerView listsView;
    public RecyclerView listView;
    public Animation fadeAnimation;
    public Animation slideUpAnimation;
    public Animation slideDownAnimation;

    /**
     * Becomes true once a downward scroll has played slideDownAnimation. It starts false to match
     * the slide-up played in onCreate.
     */
    public boolean isScrolledDown = false;

    public HotlinkAdapter adapter;

    @Override
    public void onBackPressed() {
        // Calling finish after the start removes this screen from the stack, so back from home
        // does not return here.
        startActivity(new Intent(SkipActivity.this, HomeBannerActivity.class).putExtra("adShow", false));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip);

        AllAdsKeyPlace.LoadInterstitialAds(SkipActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(SkipActivity.this);

        listView = (RecyclerView) findViewById(R.id.list);
        listsView = (RecyclerView) findViewById(R.id.lists);

        // Declared final because the anonymous scroll listener below reads it.
        final RippleBackground rippleBackground=(RippleBackground)findViewById(R.id.content);
        rippleBackground.startRippleAnimation();

        slideUpAnimation = AnimationUtils.loadAnimation(SkipActivity.this, R.anim.up_anim);
        slideDownAnimation = AnimationUtils.loadAnimation(SkipActivity.this, R.anim.down_anim);

        rippleBackground.startAnimation(slideUpAnimation);

        fadeAnimation = AnimationUtils.loadAnimation(SkipActivity.this, R.anim.fadeing);
        listsView.startAnimation(fadeAnimation);

        // The adapter is given the static hotlinks list directly, so this grid shows whatever the
        // splash fetch put there.
        adapter = new HotlinkAdapter(this, HotlinkUtils.hotlinks, true);
        listsView.setLayoutManager(new GridLayoutManager(this, 3));
        listsView.setAdapter(adapter);

        findViewById(R.id.swipe_btn).setOnClickListener(view -> {
            startActivity(new Intent(SkipActivity.this, HomeBannerActivity.class).putExtra("adShow", true));
            finish();
        });
        // Tells RecyclerView that adapter changes will not alter its own size, which skips
        // re-measuring the view on those changes.
        listsView.setHasFixedSize(true);
        listsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive dy means the user is scrolling down. For example, dy = 12 with the
                // flag false plays the slide-down and sets the flag, and a following dy = 8
                // returns early, so the animation is not restarted mid-run. A dy of 0 changes
                // nothing.
                if (dy > 0) {
                    Log.i("RecyclerView scrolled: ", "scroll down!");
                    if (isScrolledDown) return;

                    isScrolledDown = true;
                    rippleBackground.startAnimation(slideDownAnimation);
                } else if (dy < 0) {
                    Log.i("RecyclerView scrolled: ", "scroll up!");
                    if (!isScrolledDown) return;

                    isScrolledDown = false;
                    rippleBackground.startAnimation(slideUpAnimation);
                }
            }
        });
    }
}
