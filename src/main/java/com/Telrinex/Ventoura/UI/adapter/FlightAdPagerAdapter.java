/*
 * Feeds a ViewPager one card per flight ad. instantiateItem inflates a card, fills it from the ad
 * and the ad's first itinerary, adds it to the container and returns the view itself as the page
 * key. isViewFromObject and destroyItem both rely on that key being the view. A click on a card
 * opens the itinerary's lead booking link when there is one.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telrinex.Ventoura.JSONEntity.JSONFlightAd;
import com.Telrinex.Ventoura.JSONEntity.JSONFlightItinerary;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.BitmapUtils;
import com.Telrinex.Ventoura.Util.CityImageLoader;
import com.Telrinex.Ventoura.Util.EmailUtils;

import java.util.List;

public class FlightAdPagerAdapter extends PagerAdapter {
    List<JSONFlightAd> ads;
    Context context;
    LayoutInflater inflater;
    public FlightAdPagerAdapter(Context context, List<JSONFlightAd> ads){
        this.ads = ads;
        this.context = context;
        this.inflater = (LayoutInflater)this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key from instantiateItem is the page view itself, so an identity check matches a
        // page to its view.
        return view == ((RelativeLayout) object);
    }
    @Override
    public int getCount() {
        return ads.size();
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Takes off the same view that instantiateItem added.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Not attached here because addView below does that; adding a view that already has a
        // parent throws.
        View itemView = inflater.inflate(R.layout.adapter_mytrip_flight_ads_pager, container, false);

        // The holder only groups the lookups for this call; it is not stored on the view.
        CardViewHolder holder = new CardViewHolder();
        holder.imageView = (RoundedImageView)itemView.findViewById(R.id.iv_mytrip_flight_ads_pager_city_image);
        holder.typeView = (TextView)itemView.findViewById(R.id.tv_adapter_mytrip_flight_ads_pager_route);
        holder.titleView = (TextView)itemView.findViewById(R.id.tv_adapter_mytrip_flight_ads_pager_title);
        holder.detailView = (TextView)itemView.findViewById(R.id.tv_adapter_mytrip_flight_ads_pager_price);
        final JSONFlightAd ad = ads.get(position);
        // Each ad needs at least one itinerary; only the first gives the booking link and the
        // price.
        final JSONFlightItinerary itinerary = (JSONFlightItinerary) ad.getFlightItineraties().get(0) ;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itinerary.getLeadBookingUrl()!=null){
                    EmailUtils.openHyperLink(context,itinerary.getLeadBookingUrl());
                }
            }
        });
        // The arrival city name controls the title, the route text and the image together.
        if(ad.getArrivalCityName() != null) {
            holder.titleView.setText("Explore " + ad.getArrivalCityName());
            holder.typeView.setText(ad.getDepartCityName() + " to " + ad.getArrivalCityName());
            Bitmap bitmap = CityImageLoader.getCityImage(context,(int)ad.getArrivalCityId());
            if(bitmap!=null) {
                holder.imageView.setImageBitmap(bitmap);
                // The image is blurred with radius 30, and a 300 by 150 band starting 150 pixels
                // down is cut from it as the card background, so the blurred bitmap must be at
                // least 300 by 300.
                Bitmap back = BitmapUtils.fastblur(bitmap,30);
                itemView.setBackgroundDrawable(new BitmapDrawable(context.getResources(),Bitmap.createBitmap(back, 0, 150, 300, 150)));
            }
        }
        else{
            // Without an arrival city name both texts are set to empty strings.
            holder.titleView.setText("");
            holder.typeView.setText("");
        }
        if(itinerary.getCurrencyCode()!=null) {
            // The price is rounded to a whole number and the converted currency code is added
            // after it: a price of 249.6 shows as 250 followed by that code.
            holder.detailView.setText(String.valueOf(Math.round(itinerary.getPrice())) + CityImageLoader.getCurrencyCode(itinerary.getCurrencyCode()));
        }
        else{
            holder.detailView.setText("");
        }
        container.addView(itemView);

        return itemView;
    }
}
