/*
 * Shows one profile picture in a slide pager page. If the image path stored in the entity points
 * to an existing file, the file is decoded scaled to 520 by 520 and shown. If not, a local
 * broadcast asks for the file to be fetched again from a remote store by its file name and saved
 * to the same path. Until then, the image view stays empty.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.Util.BitmapUtils;

import java.io.File;

public class ProfileImageFragment extends Fragment {

    /**
     * Instantiates a new profile image fragment.
     */
    public ProfileImageFragment() {

    }

    /**
     * Return the instance.
     */
    public static ProfileImageFragment newInstance(ImageProfile e) {
        // The entity also goes into the fragment arguments, which a recreated fragment gets back.
        ProfileImageFragment fragment = new ProfileImageFragment();
        fragment.setImageEntity(e);
        Bundle arguments = new Bundle();
        arguments.putSerializable("imageEntity", e);
        fragment.setArguments(arguments);
        return fragment;
    }

    private ImageProfile imageEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are the source read here, so the fragment has to be made through
        // newInstance.
        imageEntity = (ImageProfile) getArguments().getSerializable("imageEntity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adapter_fragment_profile_slide_viewpager_item, container, false);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_profile_slide_image);
        // A missing entity or a null path leaves the page blank and sends no request.
        if (imageEntity != null && imageEntity.getImageContent() != null) {
            File imageFile = new File(imageEntity.getImageContent());
            if (imageFile.exists()) {
                Bitmap bitmap = BitmapUtils.decodeScaledBitmapFromSdCard(imageEntity.getImageContent(), 520, 520);
                iv.setImageBitmap(bitmap);
            } else {
                Intent intent = new Intent();
                // The remote address uses only the file name, not its folders; destFilePath tells
                // the receiver where to write the file.
                intent.putExtra("awsFileUrl", "http://cdn.photostore.example/profileImage/" + imageFile.getName());
                intent.putExtra("destFilePath", imageEntity.getImageContent());
                intent.setAction("com.Telrinex.Ventoura.BroadcastConstant.USER_AWS_REFETCH_FILE_ACTION");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        }
        return view;
    }

    public void setImageEntity(ImageProfile imageEntity) {
        this.imageEntity = imageEntity;
    }

}
