package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.database.Cursor;

import com.Telrinex.Ventoura.Enum.UserRole;

/**
 * The traveller's match lists: MessageListAdapter2's rows, owned by a traveller.
 */
public class MessageListAdapter extends MessageListAdapter2 {

	public MessageListAdapter(Context context, Cursor c, long currentUserId) {
		super(context, c, currentUserId);
		ownerRole = UserRole.TRAVELLER;
	}
}
