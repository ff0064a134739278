/*
 * Builds one chat row per stored message: the user's own messages use a right-hand bubble and the
 * peer's use a left-hand one, each with an optional time tip, text with emoticons rendered in, and
 * a head image. Own messages still marked SUBMITTED show a progress indicator while young. Once
 * past the delivery timeout they show an error icon, and the row gets a ResendClickListener. Head
 * images get a ProfileClickListener. Both listeners read this adapter's package-visible context,
 * list, roles and peer id.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telrinex.Ventoura.Entity.ChattingHistory;
import com.Telrinex.Ventoura.Enum.ImMessageDeliverStatus;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.ExpressionHelper;
import com.Telrinex.Ventoura.config.AppConfig;

import java.util.ArrayList;
import java.util.Date;

public class ChattingAdapter extends BaseAdapter {
	
	
	/**
	 * The caller's list is kept by reference, so later changes to it show through getCount and
	 * getView; ResendClickListener indexes into it with the same row positions.
	 */
	ArrayList<ChattingHistory> chattingHistories;
	Context context;
	/**
	 * Either image may be null, in which case the layout's own head image is left in place.
	 */
	private Bitmap mineHeadBitmap,peerHeadBitmap;
	/**
	 * Read by ProfileClickListener to pick the profile screen, and by ResendClickListener to build
	 * the peer's address prefix.
	 */
	UserRole myRole,peerRole;
	long myId,peerId;

	public ChattingAdapter(Context context,ArrayList<ChattingHistory> objects,Bitmap myHeadBitmap,Bitmap peerHeadBitmap,UserRole myRole,long myId,UserRole peerRole,long peerId) {
		this.context = context;
		this.chattingHistories=objects;
		this.mineHeadBitmap = myHeadBitmap;
		this.peerHeadBitmap = peerHeadBitmap;
		this.peerRole = peerRole;
		this.peerId = peerId;
		this.myRole = myRole;
		this.myId = myId;
	}
	
	/**
	 * Uses the shared ExpressionHelper instance to turn expression codes in the message into image
	 * spans of the given pixel size.
	 */
	private SpannableString buildExpressionText(String message,int size){
		
		ExpressionHelper expressionHelper = ExpressionHelper.getInstance();
		return expressionHelper.getExpressionString(context, message, size);
	}

	@Override
	public int getCount() {
		return this.chattingHistories.size();
	}

	@Override
	public Object getItem(int position) {
		return this.chattingHistories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever records are inserted or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChattingHistory chattingHistory=(ChattingHistory)getItem(position);
		// A fresh holder and view are made on every call, and the holder is attached as the view's
		// tag.
		ChattingViewHolder holder = new ChattingViewHolder();
		View view=null;
		
		// show the time tip for the first message and after a gap of more than five minutes
		boolean canShowTimeTips=false;
		// The first row always shows its time. A later row compares with the record before it:
		// messages at 10:00 and 10:06 are 360000 ms apart, above the 300000 ms limit, so the tip
		// shows; 10:04 would not.
		if(position==0){
			canShowTimeTips=true;
		}else if(chattingHistory.getDateTime().getTime()-((ChattingHistory)getItem(position-1)).getDateTime().getTime()>1000*30*10){
			canShowTimeTips=true;
		}
		// Status messages take the right-hand layout, but no field is filled, no listener is set
		// and no tag is attached.
		if(chattingHistory.isStatusMessage()){
			view = LayoutInflater.from(context).inflate(R.layout.adapter_chatting_single_right_message,parent,false);
		}else if(chattingHistory.isMine()){
			view = LayoutInflater.from(context).inflate(R.layout.adapter_chatting_single_right_message,parent,false);
			// The timeout is checked only when the row is built. A message sent 2 s ago with a
			// larger timeout shows the progress indicator, and it switches to the error icon only
			// when the row is drawn again after the timeout has passed.
			if(chattingHistory.getDeliverStatus()==ImMessageDeliverStatus.SUBMITTED){
				if(new Date().getTime()-chattingHistory.getDateTime().getTime()>AppConfig.MESSAGE_DELIVER_TIMEOUT){
					view.findViewById(R.id.chatting_single_right_message_deliver_error_iv).setVisibility(View.VISIBLE);
					// The whole row, not just the icon, opens the resend dialog for this position.
					view.setOnClickListener(new ResendClickListener(this, position));
				}else{
					view.findViewById(R.id.chatting_single_right_message_deliver_status_pr).setVisibility(View.VISIBLE);
				}
			}
			
			holder.timeTips = (TextView)view.findViewById(R.id.message_time_tips_tv);
			if(canShowTimeTips){
				holder.timeTips.setVisibility(View.VISIBLE);
				holder.timeTips.setText(DateUtil.dateToHumanBlurSenceTime(chattingHistory.getDateTime(),null));
			}else{
				holder.timeTips.setVisibility(View.GONE);
			}

			holder.messageText = (TextView)view.findViewById(R.id.message_text);
			// Emoticons are drawn at 5/4 of the text size in pixels, truncated to int: 32 px text
			// gives 40 px images.
			int emojiconSize=(int)(holder.messageText.getTextSize()*5/4);
			SpannableString spannableString = buildExpressionText(chattingHistory.getMessageContent(),emojiconSize);
			holder.messageText.setText(spannableString);

			holder.headImage = (ImageView)view.findViewById(R.id.message_sender_head_img);
			if(mineHeadBitmap!=null){
				holder.headImage.setImageBitmap(mineHeadBitmap);
			}
			// Side 0 tells the listener this is the user's own head image.
			holder.headImage.setOnClickListener(new ProfileClickListener(this, 0));
			view.setTag(holder);
		} else {
			// Peer messages carry no delivery status, so only the time tip, text and head image
			// are set.
			view = LayoutInflater.from(context).inflate(R.layout.adapter_chatting_single_left_message,parent,false);

			holder.timeTips = (TextView)view.findViewById(R.id.message_time_tips_tv);
			if(canShowTimeTips){
				holder.timeTips.setVisibility(View.VISIBLE);
				holder.timeTips.setText(DateUtil.dateToHumanBlurSenceTime(chattingHistory.getDateTime(),null));
			}else{
				holder.timeTips.setVisibility(View.GONE);
			}
			holder.messageText = (TextView)view.findViewById(R.id.message_text);
			int emojiconSize=(int)(holder.messageText.getTextSize()*5/4);
			SpannableString spannableString = buildExpressionText(chattingHistory.getMessageContent(),emojiconSize);
			holder.messageText.setText(spannableString);

			holder.headImage = (ImageView)view.findViewById(R.id.message_sender_head_img);
			if(peerHeadBitmap!=null){
				holder.headImage.setImageBitmap(peerHeadBitmap);
			}
			// Side 1 makes a tap open the peer's profile.
			holder.headImage.setOnClickListener(new ProfileClickListener(this, 1));
			view.setTag(holder);
		}

		return view;
	}

}
