/*
 * Builds the view for a product native ad in one of three layouts: a horizontal list with a
 * header, title and random star rating; a headerless horizontal list; or an auto-scrolling pager
 * with page dots. Each public method inflates its own binding, turns up to five numbered image and
 * redirect slots of the ProductAd into a list of ProductAdapterAd items, and hands that list to a
 * list or slider adapter. Failures are caught and printed, and the inflated root is returned even
 * if the setup stopped partway. The slider version also runs a Timer that posts page changes to a
 * Handler until the view is detached from its window.
 */
package com.sdk.ads.ads;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.nornevo.myphotophone.R;
import com.sdk.ads.ads.adapters.Product5ListAdapter;
import com.sdk.ads.ads.adapters.ProductListAdapter;
import com.sdk.ads.ads.adapters.ProductListSliderAdapter;
import com.sdk.ads.sdkmodels.ProductAd;
import com.sdk.ads.sdkmodels.ProductAdapterAd;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.SdkProductNativeAdViewBinding;
import unnamed.SdkProductNativeSliderViewBinding;
import com.squareup.picasso.Picasso;

/**
 * Holds no fields, so every call builds an independent view and one instance can serve any number
 * of ads.
 */
public class AllNewProductAdsDesign {
    public View ProductNativeAdsDesigns(Context context, ProductAd ad) {
        // The layout is inflated with a null parent and not attached, so the caller must add the
        // returned root to a container, and the root's own layout_ attributes from the XML are not
        // applied.
        SdkProductNativeAdViewBinding binding = DataBindingUtil.inflate(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)),
                R.layout.sdk_product_native_ad_view, null, false);
        try {
            // The same layout is shared with ProductNativeAdsDesigns1, which hides this header
            // instead.
            binding.headerLayout.setVisibility(View.VISIBLE);

            binding.ratingBar.setVisibility(View.VISIBLE);
            // An empty title keeps the layout's default text; a null title throws here, and the
            // outer catch then skips every later step, so the view comes back with no rating, icon
            // or products.
            if (!ad.getTitle().equalsIgnoreCase("")) {
                binding.titleText.setText(ad.getTitle());
            }
            // Random rating of 4 or 5 stars
            int min = 4;
            int max = 6;
            // max - min is 2, so nextInt returns 0 or 1, and adding 4 gives a rating of 4.0 or
            // 5.0.
            float rating = new Random().nextInt(max - min) + min;
            binding.ratingBar.setRating(rating);
            // Picasso loads the icon asynchronously, so the image appears after this method has
            // returned.
            Picasso.get().load(ad.getIconLink()).into(binding.iconImage);
            // Items are added in slot order 1 to 5, so the list holds between zero and five
            // entries.
            ArrayList<ProductAdapterAd> productAdapterAdList = new ArrayList<>();
            try {
                if (ad.getProductImage1Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    // Every item gets the same ad id, group id, form name and title; only the
                    // image link and redirect type and URL vary by slot, and each slot's values go
                    // into the item's "1" fields.
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage1Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType1());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl1());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
                // A missing slot is skipped rather than left as a gap: if only images 1 and 3 are
                // set, the list holds two items, slot 1 then slot 3.
                if (ad.getProductImage2Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage2Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType2());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl2());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
                if (ad.getProductImage3Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage3Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType3());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl3());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
                if (ad.getProductImage4Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage4Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType4());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl4());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
                if (ad.getProductImage5Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage5Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType5());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl5());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
            } catch (Exception e) {
                // Items added before an exception stay in the list, so if slot 3 fails, slots 1
                // and 2 are still shown.
                e.printStackTrace();
            }
            // Horizontal and not reversed, so slot 1 is at the start edge.
            final LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            binding.productList.setLayoutManager(horizontalLayoutManagaer);
            // The adapter gets the list after it is fully built; an empty list gives an empty
            // strip.
            ProductListAdapter productListAdapter = new ProductListAdapter(context, productAdapterAdList);
            binding.productList.setAdapter(productListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned whether or not the steps above succeeded, so a failure yields a partly filled
        // view, never null.
        return binding.getRoot();
    }

    /**
     * Same slot-to-item mapping as ProductNativeAdsDesigns, but with the header hidden, each slot
     * able to use its product link as the image, and a different adapter.
     */
    public View ProductNativeAdsDesigns1(Context context, ProductAd ad) {
        SdkProductNativeAdViewBinding binding = DataBindingUtil.inflate(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)),
                R.layout.sdk_product_native_ad_view, null, false);
        try {
            // With the header gone, no title, rating or icon is set here.
            binding.headerLayout.setVisibility(View.GONE);
            ArrayList<ProductAdapterAd> productAdapterAdList = new ArrayList<>();
            try {
                // Each slot falls back to the product link when no product image link is set
                if (ad.getProductImage1Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage1Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType1());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl1());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                } else if (ad.getProduct1Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProduct1Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType1());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl1());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
                if (ad.getProductImage2Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage2Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType2());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl2());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                } else if (ad.getProduct2Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProduct2Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType2());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl2());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
                if (ad.getProductImage3Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage3Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType3());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl3());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                } else if (ad.getProduct3Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProduct3Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType3());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl3());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
                if (ad.getProductImage4Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage4Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType4());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl4());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                } else if (ad.getProduct4Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProduct4Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType4());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl4());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
                if (ad.getProductImage5Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage5Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType5());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl5());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                } else if (ad.getProduct5Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProduct5Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType5());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl5());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            final LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            binding.productList.setLayoutManager(horizontalLayoutManagaer);
            // Product5ListAdapter renders these items instead of the ProductListAdapter used in
            // the header layout.
            Product5ListAdapter productListAdapter = new Product5ListAdapter(context, productAdapterAdList);
            binding.productList.setAdapter(productListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return binding.getRoot();
    }

    /**
     * Builds the slider layout: one pager page per product slot, one dot per page, and a timer
     * that advances the pager every four seconds while the view stays in a window.
     */
    public View ProductNativeAdsSliderDesigns(Context context, ProductAd ad) {
        SdkProductNativeSliderViewBinding binding = DataBindingUtil.inflate(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)),
                R.layout.sdk_product_native_slider_view, null, false);
        try {

            // Final because the page-change lambda and callback read its size later, after this
            // method has returned.
            final ArrayList<ProductAdapterAd> productAdapterAdList = new ArrayList<>();
            try {
                if (ad.getProductImage1Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage1Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType1());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl1());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
                if (ad.getProductImage2Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage2Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType2());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl2());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
                if (ad.getProductImage3Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage3Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType3());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl3());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
                if (ad.getProductImage4Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage4Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType4());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl4());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
                if (ad.getProductImage5Link() != null) {
                    ProductAdapterAd productAdapterAd = new ProductAdapterAd();
                    productAdapterAd.setAdID(ad.getAFMID());
                    productAdapterAd.setAdGId(ad.getAdGId());
                    productAdapterAd.setFormName(ad.getFormName());
                    productAdapterAd.setProductImage1Link(ad.getProductImage5Link());
                    productAdapterAd.setRedirectType1(ad.getRedirectType5());
                    productAdapterAd.setRedirectURL1(ad.getRedirectUrl5());
                    productAdapterAd.setProductTitle(ad.getTitle());
                    productAdapterAdList.add(productAdapterAd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                binding.productPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
                // The pager shows one product per page in the list's slot order.
                ProductListSliderAdapter newAdapter = new ProductListSliderAdapter(context, productAdapterAdList);
                binding.productPager.setAdapter(newAdapter);
                // One dot per page, allocated to the list size; with no items the array is empty.
                final ImageView dots[] = new ImageView[productAdapterAdList.size()];
                for (int i = 0; i < productAdapterAdList.size(); i++) {
                    dots[i] = new ImageView(context);
                    dots[i].setBackgroundResource(R.drawable.sdk_toolbar_icon_bg);
                    dots[i].setImageResource(R.drawable.sdk_dot_default_black);
                    // These sizes and margins are raw pixels, so the dots look smaller on denser
                    // screens.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
                    params.setMargins(5, 0, 5, 0);
                    binding.dotsLayout.addView(dots[i], params);
                    // Keeps the dots row above its siblings, so the pager cannot cover it.
                    binding.dotsLayout.bringToFront();
                }
                // With an empty list this index is out of range; the inner catch then skips the
                // offscreen limit, the timer and the page callback, leaving an empty pager.
                dots[0].setImageResource(R.drawable.sdk_dot_default_black);
                // Keeps every page built on both sides of the current one, so pages are not
                // rebuilt as the timer cycles through them.
                binding.productPager.setOffscreenPageLimit(productAdapterAdList.size());
                // The no-argument Handler binds to the calling thread's Looper, so this method has
                // to run on a thread that has one, normally the UI thread; otherwise it throws and
                // the auto-scroll is never set up.
                final Handler handler = new Handler();
                // Advances to the next page, wrapping back to the first after the last one
                final Runnable Update = () -> {
                    // With a single item the last index is 0, so each tick sets page 0 again and
                    // the slider stays put.
                    if (binding.productPager.getCurrentItem() == (productAdapterAdList.size() - 1)) {
                        binding.productPager.setCurrentItem(0);
                    } else {
                        binding.productPager.setCurrentItem(binding.productPager.getCurrentItem() + 1, true);
                    }
                };
                // Auto-scrolls the slider every 4 seconds, on a daemon thread so it never keeps the process alive
                Timer swipeTimer = new Timer(true);
                // The first tick has no delay, so the pager moves to page 1 as soon as the posted
                // task runs, and again every 4000 ms after that.
                swipeTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the page change is posted
                        // to the Handler to touch the pager on the Looper's thread.
                        handler.post(Update);
                    }
                }, 0, 4000);
                // The timer ends when the slider leaves its window, e.g. when its screen is
                // destroyed or another ad takes its place.
                binding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        // A cancelled Timer cannot be rescheduled, and the attach callback is
                        // empty, so if this same view is attached again it no longer scrolls on
                        // its own.
                        swipeTimer.cancel();
                    }
                });
                binding.productPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // All dots are reset first, so only the one set next differs from the
                        // rest.
                        for (int i = 0; i < productAdapterAdList.size(); i++) {
                            dots[i].setImageResource(R.drawable.sdk_dot_default_black);
                        }
                        // The modulo keeps the index within the dots array, and position already
                        // lies between 0 and size - 1.
                        dots[position % dots.length].setImageResource(R.drawable.sdk_dot_default_black);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }
                });
            } catch (Exception e) {
                // An exception here leaves the adapter already attached, so the pages can still be
                // swiped by hand, but the dots, timer or callback may be missing.
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return binding.getRoot();
    }
}
