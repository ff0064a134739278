/*
 * Binds a list of matches read from a cursor. For each row it loads the match, then asks the
 * match, chat history and city repositories for that partner's avatar record, unread count and
 * latest message. It shows either the message with its age or, when there is none, a note on how
 * new the match is and the partner's city or role. Every lookup is keyed on the current user's id
 * and the owner role together with the partner's id and role, so a subclass changes whose list it
 * is by setting ownerRole. The cursor is only read; refreshing the list means supplying a new
 * cursor.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ChattingHistory;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Enum.ImMessageDeliverStatus;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.guide.ChattingHistoryRepository;
import com.Telrinex.Ventoura.Ghost.guide.CityRepository;
import com.Telrinex.Ventoura.Ghost.guide.MatchRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONMatch;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.BitmapUtils;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.io.File;
import java.util.TimeZone;

/**
 * Binds one match per cursor row: the name, the avatar, the unread badge, and either the latest
 * message or a match-status note.
 */
public class MatchListAdapter extends CursorAdapter {
	/**
	 * Kept from the constructor for the emoticon helper; bindView uses the context it is given for
	 * resources and the broadcast.
	 */
	private Context context;
    private ChattingHistoryRepository chattingHistoryService;
    private MatchRepository matchService;
    private CityRepository cityService;
	/**
	 * Id of the signed-in user whose matches these are; it is paired with ownerRole in every
	 * repository query.
	 */
	private long currentUserId;
	/** Role of the list's owner; the guide portal's list by default. */
	protected UserRole ownerRole = UserRole.GUIDE;

	/**
	 * The three repositories come from ServiceProvider once here and are reused for every row.
	 */
	public MatchListAdapter(Context context, Cursor c, long currentUserId) {
		// Flags 0 turn off auto-requery and the content observer, so the caller must supply a new
		// cursor to refresh the list.
		super(context, c, 0);
		this.context = context;
		this.chattingHistoryService = ServiceProvider.getChattingHistoryService(context);
		this.matchService = ServiceProvider.getMatchService(context);
		this.cityService = ServiceProvider.getCityService(context);
		this.currentUserId = currentUserId;
	}

    /**
     * 把文字转换为SpannableString 主要作用是处理表情
     */
    private SpannableString toExpressionString(String content, int fontHeight) {
        // Each call goes through ExpressionHelper.getFileText, which reads the emoticons asset
        // again but builds the face table only the first time.
        return com.Telrinex.Ventoura.Util.ExpressionHelper.getInstance().getExpressionString(context, content, fontHeight);
    }

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Resources res = context.getResources();
		// Pink marks unread or new items and gray is the default; both are read from resources on
		// each bind.
		int pink = res.getColor(R.color.ventoura_color);
		int gray = res.getColor(R.color.gray);
		// The holder is built afresh and never stored as the tag, so the five views are looked up
		// on every bind.
		MessageViewHolder holder = new MessageViewHolder();
		holder.nameView = (TextView) view.findViewById(R.id.tv_message_list_name);
		holder.timeView = (TextView) view.findViewById(R.id.tv_message_list_time);
		holder.headImageView = (RoundedImageView) view.findViewById(R.id.iv_message_list_head_image);
		holder.unreadView = (TextView) view.findViewById(R.id.tv_message_list_unread);
		holder.unreadCountView = (TextView) view.findViewById(R.id.tv_message_unread_number_tips);
		// Turns the cursor's current row into a JSONMatch; the rest of the bind reads only this
		// object and the repositories.
		JSONMatch matchFromCursor = this.matchService.getMatchFromCursor(cursor);
		
        // A recycled row that showed a sticky match gets the row's own background back.
        if (matchFromCursor.getStickTop() == 1) {
        	view.setBackgroundResource(R.drawable.selector_bg_message_sticktop_light_ventoura);
        } else {
        	view.setBackgroundResource(R.color.background);
        }
		
		holder.nameView.setText(matchFromCursor
				.getUserFirstname());
		// The preview line is set gray on every bind; further down only the time view changes
		// colour.
		holder.unreadView.setTextColor(gray);
		
		//处理头像显示
		ImageMatch matchImageEntity = matchService.getSingleMatchImageFromDB(this.currentUserId, ownerRole.getNumVal(), matchFromCursor.getUserId(), matchFromCursor.getUserRole().getNumVal());

        if (matchImageEntity != null)
        {
			File file = new File(matchImageEntity.getImageContent());
        	// A record can outlive its file, so the file's existence is checked before decoding.
        	if (file.exists()){
    			// The image is decoded scaled to about 72x72 for the small round avatar.
    			Bitmap bm = BitmapUtils.decodeScaledBitmapFromSdCard(matchImageEntity.getImageContent(), 72, 72);
    			if (bm != null) {
	    			holder.headImageView.setImageBitmap(bm);
    			}
			} else {
				//ask for the missing image file to be fetched again
				Intent intent = new Intent();
				// When the file is gone, a local broadcast asks for it to be fetched again by file
				// name into the same path. The placeholder shows in the meantime.
				intent.putExtra("awsFileUrl", 
						"http://s3.example/profileImage/" + file.getName());
				// The destination is the record's own path, so once the fetch completes the next
				// bind finds the file.
				intent.putExtra("destFilePath", matchImageEntity.getImageContent());
                intent.setAction("com.Telrinex.Ventoura.BroadcastConstant.USER_AWS_REFETCH_FILE_ACTION");
                // LocalBroadcastManager delivers only within this app, to receivers whose filter
                // has this action; a request goes out on every bind while the file is missing.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

	        	// Until the file arrives the row shows the placeholder rather than a recycled
	        	// avatar.
	        	holder.headImageView.setImageResource(R.drawable.no_image_available);
			}
        } else {
        	// With no record at all, no fetch is requested and only the placeholder shows.
        	holder.headImageView.setImageResource(R.drawable.no_image_available);
        }
        
 		// Counts unread messages from this one partner, keyed the same way as the avatar lookup.
 		int numberOfUnreadChattingHistory = this.chattingHistoryService.getNumberOfUnreadChattingHistoryParticularPartner(
				currentUserId, matchFromCursor.getUserId(), ownerRole.getNumVal(), matchFromCursor.getUserRole().getNumVal());
		// A count of zero hides the badge with INVISIBLE, so the badge still takes its space in
		// the row.
		if (numberOfUnreadChattingHistory == 0) {
			holder.unreadCountView.setText("");
			holder.unreadCountView.setVisibility(View.INVISIBLE);
		} else {
			// For example, 3 unread messages show "3"; no upper limit is applied to the number
			// shown.
			holder.unreadCountView.setText(numberOfUnreadChattingHistory + "");
			holder.unreadCountView.setVisibility(View.VISIBLE);
		}
		
		// Null means the two have never exchanged a message, which selects the match-status branch
		// below.
		ChattingHistory chattingHistory = this.chattingHistoryService
				.getLastMessageWithASpecificChatter(currentUserId,
						matchFromCursor.getUserId(), 
						ownerRole.getNumVal(), matchFromCursor.getUserRole().getNumVal());
		if (chattingHistory != null) {			
			// Emoji images are drawn a quarter larger than the text, so 32px text gives 40px
			// emoji.
			int size = (int) (holder.unreadView.getTextSize() * 5 / 4);
            // Face descriptions such as "[smile]" in the text become images of that size; all
            // other text is kept as is.
            SpannableString spannableString = toExpressionString(chattingHistory.getMessageContent(), size);
            holder.unreadView.setText(spannableString);
			// Bold text and a pink time mark only a received message still in the DELIVERED state.
			if (chattingHistory.isMine() == false  &&
					(chattingHistory.getDeliverStatus() == ImMessageDeliverStatus.DELIVERED)
				) {
				holder.unreadView.setTypeface(null, Typeface.BOLD);
				holder.timeView.setTextColor(pink);
			} else {
				holder.unreadView.setTypeface(null, Typeface.NORMAL);
				holder.timeView.setTextColor(gray);
			}
			
			// Ages under two days come out in words; older messages fall back to "dd MMM yyyy" in
			// UTC, because the zone passed is null.
			String lastSeenStr = DateUtil.dateToHumanBlurSenceTime(
					chattingHistory.getDateTime(), null);
			// Strings longer than 12 characters lose their last 6, so 15 characters become 9.
			if (lastSeenStr.length() > 12) {
				lastSeenStr = lastSeenStr.substring(0,
					lastSeenStr.length() - 6);
			}
			holder.timeView.setText(lastSeenStr);
		} else {
			// With no messages yet, a match less than 3 days old, counted in UTC, is labelled new
			// in pink.
			if (DateUtil.daysBetween(
					DateUtil.fromStringToDate(matchFromCursor.getTimeMatched(), TimeZone.getTimeZone("UTC")), 
					DateUtil.getUTCTime()) < 3) {
				// The match time is parsed as UTC text and compared with now in whole days, so 2
				// days 23 hours counts as 2 and is still new, while exactly 72 hours counts as 3.
				holder.timeView.setTextColor(pink);
				holder.timeView.setText(context.getResources().getString(R.string.GuideMessageFragment_match_item_notes_new_match));
			}
			else
				holder.timeView.setText(context.getResources()
						.getString(
								R.string.GuideMessageFragment_match_item_notes_earlier_match));
			
			// Guides show their city, or a not-set note when the city id finds nothing. Any other
			// role shows the traveller note.
			if (matchFromCursor.getUserRole() == UserRole.GUIDE) {
		        // getCity holds the partner's city id, resolved through the local city table.
		        City city = cityService.getCityById(matchFromCursor.getCity());
		        if (city == null) {
		        	holder.unreadView.setText(context.getResources()
							.getString(
									R.string.GuideMessageFragment_match_item_notes_not_set));
		        } else {
		        	holder.unreadView.setText(city.getCityName());
		        }
			} else {
				holder.unreadView.setText(context.getResources()
						.getString(
								R.string.GuideMessageFragment_match_item_notes_Traveller));
			}
		}
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// Only builds the empty row without attaching it; CursorAdapter calls bindView on it next,
		// so all content is set there.
		View v = LayoutInflater.from(context).inflate(
				R.layout.adapter_message_item, null, false);

		return v;
	}

}
