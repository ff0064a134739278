/*
 * Supplies the emoticon cells from a list of faces, reusing each cell's inflated layout through an
 * ImageViewHolder kept in its tag. Each cell shows one of three things: the delete icon, an empty
 * cell when the face has no description, or the face's image.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Telrinex.Ventoura.Entity.EmoticonFace;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.holder.ImageViewHolder;

import java.util.List;

public class EmoticonAdapter extends BaseAdapter {
    /**
     * The list is kept as given, and getCount and getView read it directly.
     */
    private List<EmoticonFace> items;
    private LayoutInflater inflater;

    public EmoticonAdapter(Context context, List<EmoticonFace> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so an ID changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EmoticonFace item = items.get(position);
        ImageViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent. The holder is stored as the view's tag so that a reused
            // view skips the lookups.
            convertView = inflater.inflate(R.layout.adapter_conversation_emoticon_face_item, null);
            holder = new ImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        int imageResId = item.getFaceImageResId();
        // The delete icon is recognised by its drawable resource ID and is shown without a
        // background.
        if (imageResId == R.drawable.conversation_emoticon_delete_icon) {
            holder.faceImage.setImageResource(item.getFaceImageResId());
            convertView.setBackgroundDrawable(null);
        }else{
            // A face with no description becomes a blank cell. Both the image and the background
            // are cleared so a reused cell shows nothing.
            if(TextUtils.isEmpty(item.getFaceImageDescription())){
                convertView.setBackgroundDrawable(null);
                holder.faceImage.setImageDrawable(null);
            }else{
                // The face is kept as the image view's tag, so code holding only the view can get
                // the face back.
                holder.faceImage.setTag(item);
                holder.faceImage.setImageResource(item.getFaceImageResId());
            }
        }
        return convertView;
    }

}
