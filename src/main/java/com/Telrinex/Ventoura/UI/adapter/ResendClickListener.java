/*
 * Confirms and performs a resend of one of the user's own messages that failed to deliver. A tap
 * shows a dialog. OK removes the stored record, sends the content again over the shared IM
 * connection and stores the record again, then broadcasts the record and its old position within
 * the app so a receiver can update the list. Cancel only closes the dialog. The position is fixed
 * when the row is built and indexes the adapter's list.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ChattingHistory;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Activity.R;

import java.util.Date;

import org.jivesoftware.smack.SmackException.NotConnectedException;

class ResendClickListener implements View.OnClickListener {
	final ChattingAdapter adapter;
	/**
	 * Captured when the row is built and read only when OK is pressed, so it assumes the list has
	 * not been reordered in between.
	 */
	int position;
	
	public ResendClickListener(ChattingAdapter adapter, int position){
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		final Dialog dialog = new Dialog(adapter.context,R.style.custom_dialog);
		dialog.setContentView(R.layout.dialog_content_confirm_cancel);
		dialog.setTitle("Are you sure?");

		TextView textView = (TextView)dialog.findViewById(R.id.dialog_content);
		textView.setText("Resend this message ?");
		
		Button deleteBtn = (Button)dialog.findViewById(R.id.ok_btn);
		// The OK button resends; its field name does not match that action.
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChattingHistory chattingHistory=adapter.chattingHistories.get(position);
				// The stored record is deleted first and saved again with the new message id and
				// current time. If the send throws NotConnectedException, it is saved again as it
				// was, still failed, so it can be resent later.
				ServiceProvider.getChattingHistoryService(adapter.context).deleteChattingHistoryById(chattingHistory.getId());
				try {
					// The recipient is the peer id with a "g_" prefix for a guide and "t_"
					// otherwise, so guide 42 becomes "g_42" before the host part.
					String messageId= ServiceProvider.getImService(adapter.context).sendMessage(ServiceProvider.connection, (adapter.peerRole==UserRole.GUIDE?"g_":"t_") + adapter.peerId+"@"+"im.example", chattingHistory.getMessageContent(),null,null);
					chattingHistory.setMessageId(messageId);
					chattingHistory.setDateTime(new Date());
					ServiceProvider.getChattingHistoryService(adapter.context).saveChattingHistory(chattingHistory);
				} catch (NotConnectedException e) {
					e.printStackTrace();
					// The record is stored with its old message id and time, so it still appears
					// undelivered and can be resent again.
					ServiceProvider.getChattingHistoryService(adapter.context).saveChattingHistory(chattingHistory);
				}
				// The record and its original position travel in the broadcast whether or not the
				// send succeeded, so the receiver must handle both.
				Intent intent=new Intent("INCOMING_MESSAGE_NOTICE_CONVERSATION_RESEND_MESSAGE");
				intent.putExtra("INCOMING_MESSAGE_NOTICE_CONVERSATION_RESEND_MESSAGE_PAYLOAD", chattingHistory);
				intent.putExtra("INCOMING_MESSAGE_NOTICE_CONVERSATION_RESEND_MESSAGE_ORIGIN_POSITION", position);
				LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
				dialog.dismiss();
			}
		});
		Button noBtn = (Button)dialog.findViewById(R.id.cancel_btn);
		noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Guards against calling show on a dialog already on screen.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		
	}
};
