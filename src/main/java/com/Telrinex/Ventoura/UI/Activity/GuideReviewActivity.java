/*
 * Shows the reviews of the guide whose id arrives in the "guideId" intent extra. onCreate first
 * fills the list from reviews stored in the local repository. It then sends a
 * GuideLoadReviewsRequest through the spice manager with a GuideReviewRequestListener, and shows
 * the full-screen progress bar only when no reviews were stored.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.GuideLoadReviewsRequest;
import com.Telrinex.Ventoura.Ghost.guide.GuideReviewRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideReview;
import com.Telrinex.Ventoura.UI.adapter.GuideReviewAdapter;

import java.util.List;

public class GuideReviewActivity extends BaseActivity {
	/* Properties */
	// data
	private GuideReviewRepository reviewService;
	private long guideId;
	private List<JSONGuideReview> reviews = null;
	private GuideReviewAdapter reviewAdapter;

	/* Views */
	private ListView reviewList;
	View progressBar;

	/* Load all review for current guide */
	final void loadReviews() {
		
		// Each call builds a new adapter; when the repository returns a null list, the previous
		// adapter stays in place.
		reviews = reviewService.getGuideReviewsFromDB(guideId).getGuideReviewList();
		if (reviews != null) {
			reviewAdapter = new GuideReviewAdapter(this, reviews);
			reviewList.setAdapter(reviewAdapter);
		}
		Log.i("GuideReviewActivity", "Load Guide Reviews");
	}
	
	/* Make a request to load reviews from server */
	private void requestReviews() {
		// Stored reviews stay visible while the request runs, so the progress bar is needed only
		// when the list is empty.
		if (reviews == null || reviews.size() == 0) {
			progressBar.setVisibility(View.VISIBLE);
		}
		GuideLoadReviewsRequest req = new GuideLoadReviewsRequest(this, guideId);
		getSpiceManager().execute(req, new GuideReviewRequestListener(this));
	}

	/* Click listener for back button */
	public void btnBackOnClick(View v) {
		onBackPressed();
	}

	/* Lifecycle */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide_review);

		// View
		reviewList = (ListView) findViewById(R.id.lv_activity_guide_reviews);
		progressBar = findViewById(R.id.fragment_progress_bar_whole_screen);

		// Get parameter and data from intent
		guideId = getIntent().getLongExtra("guideId", -1);
		reviewService = ServiceProvider.getGuideReviewService(this);
		
		if (guideId == -1) return;
		
		// Load data and request
		loadReviews();
		requestReviews();
	}
}
