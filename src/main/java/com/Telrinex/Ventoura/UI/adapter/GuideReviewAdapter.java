/*
 * Shows guide reviews in a list, one row per review with the traveller's first name, message, date
 * and star rating. Each new row stores a GuideReviewViewHolder in its tag, and reused rows read
 * the holder back, so child views are looked up once per row. On every bind the holder's views are
 * filled from the review at that position.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Telrinex.Ventoura.JSONEntity.JSONGuideReview;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.util.List;
import java.util.TimeZone;

public class GuideReviewAdapter extends BaseAdapter {
	
	private Context context;
	private List<JSONGuideReview> reviews;
	public GuideReviewAdapter(Context context, List<JSONGuideReview> reviews) {
		this.context = context;
		this.reviews = reviews;
	}

	@Override
	public int getCount() {
		return this.reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return this.reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	
        GuideReviewViewHolder holder = null;
        // A null view means no row to reuse, so the layout is inflated and the holder is built and
        // tagged; otherwise the tag must already hold a holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_guide_review_item, null);
            holder = new GuideReviewViewHolder();
            holder.travellerNameView = (TextView) view.findViewById(R.id.guide_review_item_traveller_firstname);
            holder.messageView = (TextView) view.findViewById(R.id.guide_review_item_message);
            holder.dateView = (TextView) view.findViewById(R.id.guide_review_item_review_date);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.guide_review_rating_bar);
            view.setTag(holder);
        } else {
            holder = (GuideReviewViewHolder) view.getTag();
        }
        
        JSONGuideReview review = this.reviews.get(position);
        holder.travellerNameView.setText(review.getTravellerFirstname());
        holder.messageView.setText(review.getReviewMessage());
        // The stored date string is parsed as UTC and then formatted as day, month and year before
        // display.
        holder.dateView.setText(DateUtil.fromDateToString_DD_MMM_YYYY(DateUtil.fromStringToDate(review.getReviewDate(), TimeZone.getTimeZone("UTC")), null));
        // The cast comes before the division, so the score is halved as a float; a score of 7
        // shows as 3.5 stars.
        holder.ratingBar.setRating((float) review.getReviewScore()/ 2);
        return view;

    }

}
