/*
 * Bundles an add flag, a rounded image view and a bitmap, with Lombok getters and setters.
 */
package com.Telrinex.Ventoura.Entity;

import android.graphics.Bitmap;

import com.Telrinex.Ventoura.UI.View.RoundedImageView;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AvatarItem {
    private boolean add;
    private RoundedImageView view;
    private Bitmap headImage;
}
