/*
 * Builds the content of one card from a card model's profile data. getCardView reuses the previous
 * content when it is given one. It then sets the profile image or a placeholder, a role line with
 * a star rating for guides, and a flag loaded from the app's assets by country.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;
import com.Telrinex.Ventoura.Model.CardModel;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.Util.BitmapUtils;
import com.Telrinex.Ventoura.Util.EmailUtils;
import com.Telrinex.Ventoura.constant.RatingResources;

import java.io.File;

public final class VentouraCardAdapter extends CardStackAdapter{
	
	/**
	 * The same context the parent keeps; it is used for the tour type text and for opening assets.
	 */
	private Context context3;
	
	public VentouraCardAdapter(Context context) {
		
		super(context);
		this.context3=context;
		
	}

	@Override
	public View getCardView(int position, CardModel model, View convertView,
			ViewGroup parent) {
		
		JSONVentoura   ventoura=model.getVentoura();
		
		// Only the first call inflates the layout; later calls refill the view the parent passes
		// back.
		if(convertView==null)
		{			
			 convertView= LayoutInflater.from(getContext()).inflate(R.layout.adapter_ventoura_card_stack, parent, false);
			 assert convertView !=null;
			
		}

        // The profile image must be a path to an existing file; a null path or a missing file both
        // give the placeholder. Images that are found are decoded at up to 320 by 320.
        if(model.getVentoura().getProfileImage()!=null)
        {
        	if(new File(model.getVentoura().getProfileImage()).exists())
        		((ImageView) convertView.findViewById(R.id.ventouring_rounded_image)).setImageBitmap(BitmapUtils.decodeScaledBitmapFromSdCard(model.getVentoura().getProfileImage(), 320, 320));
        	else
        		((ImageView) convertView.findViewById(R.id.ventouring_rounded_image)).setImageResource(R.drawable.no_image_available);
        }
        else{
        	
        	((ImageView) convertView.findViewById(R.id.ventouring_rounded_image)).setImageResource(R.drawable.no_image_available);
        }
        
        
        TextView number=(TextView)convertView.findViewById(R.id.ventoura_type_tv);
        ImageView   stars=(ImageView)convertView.findViewById(R.id.ventoura_stars_iv);
        
        if(ventoura.getUserRole()==UserRole.GUIDE)
        {
	        // A tour type of -1 shows the fixed text Random Tour instead of a looked-up name.
	        if(ventoura.getTourType()!=-1)
	        	number.setText(EmailUtils.getTourType(context3, ventoura.getTourType()));
	        else
	        	number.setText("Random Tour");
		
	        // Turns the average score into a zero-based index into the star images. For example,
	        // 3.6 rounds to 4 and gives index 3. A score that rounds to 0 gives -1, and then the
	        // stars show no image. A traveller's card before may have hidden them.
	        int rating=Math.round(ventoura.getAvgReviewScore())-1;
	        
	        stars.setVisibility(View.VISIBLE);
			if(rating!=-1)
				stars.setImageResource(RatingResources.STAR_IMAGES[rating]);
			else
				stars.setImageDrawable(null);
	
        }
        else
        {
        	// Travellers show only a role label, and the stars are hidden.
        	number.setText("Traveller");
        	stars.setVisibility(View.GONE);
        }
		
		
		try {
            // The flag file is named after the country value, as countryFlag/<country>.png. If
            // opening or decoding throws, the trace is printed and the flag view keeps what it
            // showed before, which on a reused card is the previous card's flag.
            Drawable  drawable = Drawable.createFromStream(context3.getAssets().open("countryFlag/" + ventoura.getCountry() + ".png"), null);
            ((ImageView) convertView.findViewById(R.id.ventoura_nationality)).setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		
		return convertView;

}
}
