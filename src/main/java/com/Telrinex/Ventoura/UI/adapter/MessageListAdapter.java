/*
 * Shows the same match rows from a traveller's side, so every repository query pairs the current
 * user with the traveller role.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.database.Cursor;

import com.Telrinex.Ventoura.Enum.UserRole;

/**
 * The traveller's match lists: MatchListAdapter's rows, owned by a traveller.
 */
public class MessageListAdapter extends MatchListAdapter {

	public MessageListAdapter(Context context, Cursor c, long currentUserId) {
		super(context, c, currentUserId);
		ownerRole = UserRole.TRAVELLER;
	}
}
