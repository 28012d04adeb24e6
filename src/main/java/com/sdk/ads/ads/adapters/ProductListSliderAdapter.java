/*
 * Fills a horizontal-or-any RecyclerView with product ad images using the slider binding layout,
 * one row per item in the supplied list. Binding loads the item's first image through Picasso and
 * sets a click listener on it. A click chooses the redirect target, logs a "Click" tracking event
 * with the device id, and hands the target to AdsHelper to open an app or a URL.
 */
package com.sdk.ads.ads.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import com.sdk.ads.sdkmodels.ProductAdapterAd;
import com.sdk.ads.sdkmodels.RedirectUrlDatum;

import java.util.ArrayList;

import unnamed.AdsHelper;
import unnamed.DeviceInfo;
import com.squareup.picasso.Picasso;
import unnamed.ProductSliderBinding;

public class ProductListSliderAdapter extends RecyclerView.Adapter<ProductListSliderAdapter.MyViewHolder> {
    public Context mContext;
    public ArrayList<ProductAdapterAd> arrayList;
    public DeviceInfo shared;


    public ProductListSliderAdapter(Context context, ArrayList<ProductAdapterAd> arrayList) {
        mContext = context;
        this.arrayList = arrayList;
        shared = new DeviceInfo(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false so RecyclerView controls when the row joins the parent. The
        // layout's generated class must be ProductSliderBinding.
        ViewDataBinding dataBinding = DataBindingUtil.inflate(layoutInflater, R.layout.sdk_product_native_slider_view_adapter, viewGroup, false);

        return new MyViewHolder((ProductSliderBinding) dataBinding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        try {
            ProductSliderBinding binding = myViewHolder.binding;

            Picasso.get().load(arrayList.get(i).getProductImage1Link()).into(binding.productImage);

            // The lambda keeps the bound index i and fetches the item from arrayList anew on every
            // tap.
            binding.productImage.setOnClickListener(v -> {
                String adsType = arrayList.get(i).getRedirectType1();
                String siteUrl = arrayList.get(i).getRedirectURL1();

                // Only an exactly empty redirect URL triggers the fallback. Both adsType and
                // siteUrl then come from the lookup keyed by getAdGId.
                if (siteUrl.equals("")) {
                    RedirectUrlDatum urlData = AdsHelper.getRedirect(mContext, arrayList.get(i).getAdGId());
                    adsType = urlData.getAdsType();
                    siteUrl = urlData.getRedirectUrl();
                }

                String mAdId = arrayList.get(i).getAdID();
                String formName = arrayList.get(i).getFormName();

                // A fresh DeviceInfo supplies the device id for each click event.
                AdsHelper.trackEvent(mAdId, new DeviceInfo(mContext).getDeviceId(), formName, siteUrl, "Click", "0");

                // "App" matched without regard to case launches an app. Any other type opens
                // siteUrl as a page, passing the product title.
                if (adsType.equalsIgnoreCase("App")) {
                    AdsHelper.openApp(mContext, siteUrl);
                } else {
                    AdsHelper.openUrl(siteUrl, arrayList.get(i).getProductTitle(), mContext);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ProductSliderBinding binding;

        public MyViewHolder(ProductSliderBinding binding) {
            // The binding's root becomes the ViewHolder's itemView.
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
