/*
 * Stores and reads gallery images for one table and one owner column, both fixed by the
 * constructor, so TravellerGalleryDao reuses all of it. Rows map to ImageProfile with portalPhoto
 * stored as 0 or 1. setImageAsPortal keeps a single portal image per owner.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Ghost.database.BaseDao;

import java.util.List;

/**
 * A guide's photo gallery in TABLE_GUIDE_PROFILE_GALLERY. userId maps to the owner column and
 * isPortal to portalPhoto; imageContent is the local file path.
 */
public class GalleryDao extends BaseDao<ImageProfile> {
    /**
     * The same handle given to BaseDao, kept here because BaseDao's field is private.
     */
    private SQLiteDatabase database;
    private String table;
    private String ownerColumn;

    /**
     * The public constructor always targets the guide gallery, with guideId as the owner column.
     */
    public GalleryDao(SQLiteDatabase db) {
        this(db, "TABLE_GUIDE_PROFILE_GALLERY", "guideId");
    }

    protected GalleryDao(SQLiteDatabase db, String table, String ownerColumn) {
        super(db);
        this.database = db;
        this.table = table;
        this.ownerColumn = ownerColumn;
    }

    /**
     * A null where clause deletes every row of this table, for all owners.
     */
    public void deleteMany(String where, Object... values) {
        delete(where, table, values);
    }

    public List<ImageProfile> findMany(String where, Object... values) {
        Cursor cursor = getQueryCursor(where, table, values);
        List<ImageProfile> list = loadListEntityFromCursor(cursor);
        cursor.close();
        return list;
    }

    /**
     * Returns null when nothing matches; otherwise the first row.
     */
    public ImageProfile findOne(String where, Object... values) {
        return findFirst(where, table, values);
    }

    // only one image of an owner is its portal (head) image
    public void setImageAsPortal(long userId, long imageId) {
        // Clearing all of the owner's flags before setting one leaves exactly one portal image. It
        // leaves none if imageId matches no row.
        database.execSQL("update " + table + " set portalPhoto=0 where " + ownerColumn + "=?", new Object[] {userId});
        database.execSQL("update " + table + " set portalPhoto=1 where id=?", new Object[] {imageId});
    }

    @Override
    public void save(ImageProfile image) {
        // Values are positional, so the table's columns must run id, owner, portalPhoto,
        // orderIndex, imageContent. INSERT OR REPLACE overwrites any existing row that has the
        // same id.
        database.execSQL("INSERT OR REPLACE INTO " + table + " VALUES(?, ?, ?, ?, ?)", new Object[] {image.getId(), image.getUserId(),
                image.isPortal() ? 1 : 0, image.getOrderIndex(), image.getImageContent()});
    }

    @Override
    public ImageProfile loadSingleEntityFromCursor(Cursor cursor) {
        ImageProfile image = new ImageProfile();
        image.setId(cursor.getLong(cursor.getColumnIndex("id")));
        // Reads the owner id from whichever column the constructor named, so one mapper serves
        // both galleries.
        image.setUserId(cursor.getLong(cursor.getColumnIndex(ownerColumn)));
        image.setPortal(cursor.getInt(cursor.getColumnIndex("portalPhoto")) == 1);
        image.setOrderIndex(cursor.getInt(cursor.getColumnIndex("orderIndex")));
        image.setImageContent(cursor.getString(cursor.getColumnIndex("imageContent")));
        return image;
    }
}
