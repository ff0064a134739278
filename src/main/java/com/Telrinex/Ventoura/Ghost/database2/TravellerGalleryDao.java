/*
 * Reuses GalleryDao unchanged on the traveller gallery table, with travellerId as the owner
 * column.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.database.sqlite.SQLiteDatabase;

/**
 * A traveller's photo gallery in TABLE_TRAVELLER_PROFILE_GALLERY.
 */
public class TravellerGalleryDao extends GalleryDao {

    public TravellerGalleryDao(SQLiteDatabase db) {
        super(db, "TABLE_TRAVELLER_PROFILE_GALLERY", "travellerId");
    }
}
