/*
 * Holds one gallery image of the profile being edited: its id, bitmap and file path. equals and
 * hashCode compare those three values and skip the owning activity. canEqual lets a subclass
 * refuse equality, which keeps the comparison symmetric. A new instance starts with id -1, no
 * bitmap and an empty path.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.graphics.Bitmap;

public class GuideProfileGalleryImage {
	long galleryId;
	Bitmap imageContent;
	String imagePath;
	/**
	 * This field is left out of equals, hashCode and toString.
	 */
	final GuideProfileEditActivity activity;
	
	public GuideProfileGalleryImage(GuideProfileEditActivity maActivity) {
		activity = maActivity;
		this.galleryId = -1;
		this.imageContent = null;
		this.imagePath = "";
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof GuideProfileGalleryImage)) return false;
		GuideProfileGalleryImage other = (GuideProfileGalleryImage) o;
		if (!other.canEqual((Object) this)) return false;
		if (this.getGalleryId() != other.getGalleryId()) return false;
		Bitmap this$imageContent = this.getImageContent();
		Bitmap other$imageContent = other.getImageContent();
		if (this$imageContent == null ? other$imageContent != null : !this$imageContent.equals(other$imageContent)) return false;
		String this$imagePath = this.getImagePath();
		String other$imagePath = other.getImagePath();
		if (this$imagePath == null ? other$imagePath != null : !this$imagePath.equals(other$imagePath)) return false;
		return true;
	}

	public boolean canEqual(Object other) {
		return other instanceof GuideProfileGalleryImage;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final long $galleryId = this.getGalleryId();
		// The long id is folded to an int by xoring its high and low halves; for the default id -1
		// this gives 0.
		result = result * PRIME + (int) ($galleryId >>> 32 ^ $galleryId);
		Bitmap $imageContent = this.getImageContent();
		result = result * PRIME + ($imageContent == null ? 0 : $imageContent.hashCode());
		String $imagePath = this.getImagePath();
		// A default instance hashes to 205379: 1*59+0 = 59, then 59*59+0 = 3481 for the null
		// bitmap, then 3481*59+0 for the empty path.
		result = result * PRIME + ($imagePath == null ? 0 : $imagePath.hashCode());
		return result;
	}

	public long getGalleryId() {
		return this.galleryId;
	}

	public Bitmap getImageContent() {
		return this.imageContent;
	}

	public String getImagePath() {
		return this.imagePath;
	}

	public void setGalleryId(long galleryId) {
		this.galleryId = galleryId;
	}

	public void setImageContent(Bitmap imageContent) {
		this.imageContent = imageContent;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public String toString() {
		return "GuideProfileEditActivity.GalleryImage(galleryId=" + this.getGalleryId() + ", imageContent=" + this.getImageContent() + ", imagePath=" + this.getImagePath() + ")";
	}
}
