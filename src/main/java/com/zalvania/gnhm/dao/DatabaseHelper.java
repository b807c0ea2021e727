/*
 * Stores saved nail designs and their decorations in a local SQLite database through a single
 * shared helper. A design is one row in `Nails`, with its colour and title bitmaps kept as PNG
 * bytes. Its decorations are rows in `Decorations` linked by the design's name, not by its numeric
 * id. Each save writes the design row first, then rewrites the decoration rows. Each load rebuilds
 * the `Nails` object and fetches its decorations by name. Each public method opens the database
 * itself and closes it before returning.
 */
package com.zalvania.gnhm.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvania.gnhm.models.Decoration;
import com.zalvania.gnhm.models.Nails;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * A single shared helper, created on the first `getInstance` call and holding the context
	 * passed then.
	 */
	private static DatabaseHelper instance = null;
	Context context;
	private static final String DATABASE_NAME = "GlowNails";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAILS = "Nails";
	private static final String DECORATION_TABLE = "Decorations";

	/**
	 * `id` is an integer primary key. Inserts leave it out, so SQLite assigns it.
	 */
	private static final String NAILS_TABLE_CREATE = "CREATE TABLE " + TABLE_NAILS
			+ " ("
			+ DBConstants.ID + " INTEGER PRIMARY KEY, "
			+ DBConstants.DRYED + " BOOLEAN,"
			+ DBConstants.NAIL_COLOR + " BLOB,"
			+ DBConstants.NAIL_LENGTH + " INTEGER,"
			+ DBConstants.NAIL_SHINE + " FLOAT,"
			+ DBConstants.NAIL_NAME + " VARCHAR(100),"
			+ DBConstants.NAIL_ORDER + " DOUBLE,"
			+ DBConstants.SKIN_COLOR + " INTEGER,"
			+ DBConstants.TIME_STAMP + " VARCHAR(100),"
			+ DBConstants.TITLE_IMAGE + " BLOB" + " )";

	/**
	 * There is no key column. A design's decorations are found only by matching the `Name` column.
	 */
	private static final String DECORATIONS_TABLE_CREATE = "CREATE TABLE " + DECORATION_TABLE
			+ " ("
			+ DBConstants.DECORATION_ID + " INTEGER,"
			+ DBConstants.CENTER_X + " FLOAT,"
			+ DBConstants.CENTER_Y + " FLOAT,"
			+ DBConstants.IMAGE_NAME + " VARCHAR(100)," 
			+ DBConstants.IMAGE_ID + " INTEGER,"
			+ DBConstants.NAIL_NAME + " VARCHAR(100) REFERENCES " + DBConstants.NAIL_NAME + "(" + TABLE_NAILS + ")" + ")";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(NAILS_TABLE_CREATE);
		db.execSQL(DECORATIONS_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables, so every saved design is lost before the tables
		// are recreated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAILS);
		db.execSQL("DROP TABLE IF EXISTS " + DECORATION_TABLE);
		db.execSQL(NAILS_TABLE_CREATE);
		db.execSQL(DECORATIONS_TABLE_CREATE);
	}

	public void addNails(Nails nails) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The boolean is stored as 1 or 0, and readers turn it back with `== 1`.
		values.put(DBConstants.DRYED, nails.getDryed());
		values.put(DBConstants.NAIL_COLOR, getBitmapAsByteArray(nails.getNailColor()));
		values.put(DBConstants.NAIL_LENGTH, nails.getNailLength());
		values.put(DBConstants.NAIL_SHINE, nails.getNailShine());
		values.put(DBConstants.NAIL_NAME, nails.getNailName());
		values.put(DBConstants.NAIL_ORDER, nails.getNailOrder());
		values.put(DBConstants.SKIN_COLOR, nails.getSkinColor());
		// The save time is always stamped now and ignores any time stamp on the object.
		// `ListAdapter` splits this "HH:mm" layout into two lines.
		SimpleDateFormat formatter = new SimpleDateFormat("MMMMMMMMM dd, yyyy HH:mm");
		Date date = new Date();
		String creationTime = formatter.format(date);
		values.put(DBConstants.TIME_STAMP, creationTime);
		values.put(DBConstants.TITLE_IMAGE, getBitmapAsByteArray(nails.getTitleImage()));

		db.insert(TABLE_NAILS, null, values);
		// The database is closed before `addDecorations`, which opens it again for its own writes.
		db.close();
		addDecorations(nails);
	}

	public void updateNails(Nails nails) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DBConstants.DRYED, nails.getDryed());
		values.put(DBConstants.NAIL_COLOR, getBitmapAsByteArray(nails.getNailColor()));
		values.put(DBConstants.NAIL_LENGTH, nails.getNailLength());
		values.put(DBConstants.NAIL_SHINE, nails.getNailShine());
		values.put(DBConstants.NAIL_NAME, nails.getNailName());
		values.put(DBConstants.NAIL_ORDER, nails.getNailOrder());
		values.put(DBConstants.SKIN_COLOR, nails.getSkinColor());
		SimpleDateFormat formatter = new SimpleDateFormat("MMMMMMMMM dd, yyyy HH:mm");
		Date date = new Date();
		String creationTime = formatter.format(date);
		values.put(DBConstants.TIME_STAMP, creationTime);
		values.put(DBConstants.TITLE_IMAGE, getBitmapAsByteArray(nails.getTitleImage()));

		// Rows are matched by name, not by id. Every row with this name is overwritten, including
		// its time stamp, which becomes the time of this save.
		db.update(TABLE_NAILS, values, DBConstants.NAIL_NAME + "=?", new String[] { String.valueOf(nails.getNailName()) });
		db.close();
		updateDecorations(nails);
	}
	
	private void updateDecorations(Nails nails){
			SQLiteDatabase db = this.getWritableDatabase();	
			// Decorations are replaced, not merged: all rows for the name are deleted, then the
			// current ones are inserted.
			db.delete(DECORATION_TABLE, DBConstants.NAIL_NAME + "=?", new String[] { String.valueOf(nails.getNailName()) });
			
			List<Decoration> decorations = nails.getDecorations();
			for (Decoration decoration : decorations) {
				// Decorations flagged as disappeared are skipped, so after a save they are gone
				// from the database.
				if(!decoration.isDisappered()){
					ContentValues values = new ContentValues();
					values.put(DBConstants.NAIL_NAME, nails.getNailName());
					values.put(DBConstants.DECORATION_ID, decoration.getId());
					values.put(DBConstants.CENTER_X, decoration.getCenterX());
					values.put(DBConstants.CENTER_Y, decoration.getCenterY());
					values.put(DBConstants.IMAGE_NAME, decoration.getImageName());
					values.put(DBConstants.IMAGE_ID, decoration.getImageId());
					db.insert(DECORATION_TABLE, null, values);
				}
			}
			
			db.close();
	}
	
	public void removeNailsAndDecorations(String nailName){
		SQLiteDatabase db = this.getWritableDatabase();
		// Both tables are cleared by name, so every design and decoration sharing that name is
		// removed.
		db.delete(TABLE_NAILS, DBConstants.NAIL_NAME + "=?", new String[] { String.valueOf(nailName) });		
		db.delete(DECORATION_TABLE, DBConstants.NAIL_NAME + "=?", new String[] { String.valueOf(nailName) });
		db.close();
	}
	private void addDecorations(Nails nails){
			SQLiteDatabase db = this.getWritableDatabase();	
			List<Decoration> decorations = nails.getDecorations();
			for (Decoration decoration : decorations) {
				if(!decoration.isDisappered()){
					ContentValues values = new ContentValues();
					values.put(DBConstants.NAIL_NAME, nails.getNailName());
					values.put(DBConstants.DECORATION_ID, decoration.getId());
					values.put(DBConstants.CENTER_X, decoration.getCenterX());
					values.put(DBConstants.CENTER_Y, decoration.getCenterY());
					values.put(DBConstants.IMAGE_NAME, decoration.getImageName());
					values.put(DBConstants.IMAGE_ID, decoration.getImageId());
					db.insert(DECORATION_TABLE, null, values);
				}
			}
			
			db.close();
	}

	private List<Decoration> getDecorationsByNailname(String nailName){
		List<Decoration> decorations = new ArrayList<Decoration>();
		SQLiteDatabase db = getReadableDatabase();
		// No sort order is given, so decorations come back in whatever order SQLite returns.
		Cursor cursor = db.query(DECORATION_TABLE, null, DBConstants.NAIL_NAME + "=?", new String[] { String.valueOf(nailName) }, null, null, null);
		if (cursor.moveToFirst()) {
		    do {
		    	Decoration decoration = new Decoration();
		    	decoration.setCenterX(cursor.getFloat(cursor.getColumnIndex(DBConstants.CENTER_X)));
		    	decoration.setCenterY(cursor.getFloat(cursor.getColumnIndex(DBConstants.CENTER_Y)));
		    	decoration.setImageName(cursor.getString(cursor.getColumnIndex(DBConstants.IMAGE_NAME)));
		    	decoration.setId(cursor.getInt(cursor.getColumnIndex(DBConstants.DECORATION_ID)));
		    	decoration.setImageId(cursor.getInt(cursor.getColumnIndex(DBConstants.IMAGE_ID)));
		    	decorations.add(decoration);
		    } while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}		
		return decorations;
	}
	
	public Nails getNails(int id) {
		Nails nails = null;
		SQLiteDatabase db = this.getReadableDatabase();
		// Looks the design up by numeric id but loads its decorations by name.
		Cursor cursor = db.query(TABLE_NAILS, null, DBConstants.ID + "=?", new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			nails = new Nails();
			nails.setNailsId(cursor.getInt(cursor.getColumnIndex(DBConstants.ID)));
			// Turns the stored 1/0 back into a boolean.
			nails.setDryed(cursor.getInt(cursor.getColumnIndex(DBConstants.DRYED)) == 1);
			nails.setNailColor(getImage(cursor, cursor.getColumnIndex(DBConstants.NAIL_COLOR)));
			nails.setNailLength(cursor.getInt(cursor.getColumnIndex(DBConstants.NAIL_LENGTH)));
			nails.setNailShine(cursor.getFloat(cursor.getColumnIndex(DBConstants.NAIL_SHINE)));
			nails.setNailName(cursor.getString(cursor.getColumnIndex(DBConstants.NAIL_NAME)));
			nails.setNailOrder(cursor.getInt(cursor.getColumnIndex(DBConstants.NAIL_ORDER)));
			nails.setSkinColor(cursor.getInt(cursor.getColumnIndex(DBConstants.SKIN_COLOR)));
			nails.setTimeStamp(cursor.getString(cursor.getColumnIndex(DBConstants.TIME_STAMP)));
			nails.setTitleImage(getImage(cursor, cursor.getColumnIndex(DBConstants.TITLE_IMAGE)));
			nails.setDecorations(getDecorationsByNailname(nails.getNailName()));
			cursor.close();
		}
		
		return nails;
	}

	public List<Nails> getAllNails() {
		List<Nails> nails = new ArrayList<Nails>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Reads every design with no filter or sort order. An empty table gives an empty list.
		Cursor cursor = db.query(TABLE_NAILS, null, null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
		    do {
		    	Nails nailsItem = new Nails();
		    	nailsItem.setNailsId(cursor.getInt(cursor.getColumnIndex(DBConstants.ID)));
		    	nailsItem.setDryed(cursor.getInt(cursor.getColumnIndex(DBConstants.DRYED)) == 1);
		    	nailsItem.setNailColor(getImage(cursor, cursor.getColumnIndex(DBConstants.NAIL_COLOR)));
		    	nailsItem.setNailLength(cursor.getInt(cursor.getColumnIndex(DBConstants.NAIL_LENGTH)));
		    	nailsItem.setNailShine(cursor.getFloat(cursor.getColumnIndex(DBConstants.NAIL_SHINE)));
		    	nailsItem.setNailName(cursor.getString(cursor.getColumnIndex(DBConstants.NAIL_NAME)));
		    	nailsItem.setNailOrder(cursor.getInt(cursor.getColumnIndex(DBConstants.NAIL_ORDER)));
		    	nailsItem.setSkinColor(cursor.getInt(cursor.getColumnIndex(DBConstants.SKIN_COLOR)));
		    	nailsItem.setTimeStamp(cursor.getString(cursor.getColumnIndex(DBConstants.TIME_STAMP)));
		    	nailsItem.setTitleImage(getImage(cursor, cursor.getColumnIndex(DBConstants.TITLE_IMAGE)));
		    	// Each design runs a separate decoration query, so the number of queries grows
		    	// with the number of saved designs.
		    	nailsItem.setDecorations(getDecorationsByNailname(cursor.getString(cursor.getColumnIndex(DBConstants.NAIL_NAME))));
		    	nails.add(nailsItem);
		    } while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		
		
		return nails;
	}

	private static byte[] getBitmapAsByteArray(Bitmap bitmap) {
		byte[] byteArray = null;
		// A null bitmap gives a null array, which is stored as SQL NULL.
		if (bitmap != null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 0 does not reduce image quality.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
			byteArray = outputStream.toByteArray();
		}
		return byteArray;
	}

	public Bitmap getImage(Cursor cursor, int col) {
		// A bitmap saved as null stored NULL, which reads back as no image.
		if (cursor.isNull(col)) {
			return null;
		}
		// `decodeStream` returns null when the bytes do not form a readable image.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(cursor.getBlob(col));
		return BitmapFactory.decodeStream(inputStream);
	}

}
