/*
 * Opens the app's SQLite file through a single SQLiteOpenHelper and declares its tables, and
 * offers static helpers for copying the file to or from storage and for building SQL placeholder
 * lists. onCreate does not create any tables; callers run createDataBase(), which opens the
 * writable database, keeps it in the static db field and issues CREATE TABLE IF NOT EXISTS for
 * each table. When DATABASE_VERSION is above the version stored in the file, onUpgrade drops the
 * listed tables and rebuilds them through createDataBase(SQLiteDatabase). The static db field is
 * shared by createDataBase, clearTable and close.
 */
package com.sysavan.afgeprijsd.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.sysavan.afgeprijsd.utils.OverstockSP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class DataBase extends SQLiteOpenHelper {
	/**
	 * Raising this number makes the helper call onUpgrade on the next open of a file with a lower
	 * stored version, which empties and recreates the dropped tables.
	 */
	private static final int DATABASE_VERSION = 32;

	public static final String DATABASE_NAME 		= "afgeprijsd.sqlite";
	public static final String DATABASE_FOLDER 		= "Afgeprijsd_db";
	public static final String DATABASE_EXTENSION 	= ".sqlite";
	public static final String PACKAGE 				= "com.gemoromodero.afgeprijsd";
	/**
	 * This is the same path suffix that backupDB, restoreDB and copyDBfromAssets build again
	 * inline, relative to Environment.getDataDirectory().
	 */
	public static final String DBInternalPath 		= "/data/" + PACKAGE + "/databases/" + DATABASE_NAME;

	private static DataBase mInstance = null;
	/**
	 * Static, so one handle is shared across the process. It is replaced each time
	 * createDataBase(), clearTable or onCreate assigns it.
	 */
	private static SQLiteDatabase db;
	/**
	 * Column-type suffixes for building CREATE statements by concatenation. The comma forms go
	 * between columns and the ");" forms close the last column; for example, "date" + TEXT2 gives
	 * "date TEXT);".
	 */
	public static final String INTEGER 	= " INTEGER, ";
	public static final String INTEGER2 = " INTEGER);";
	public static final String REAL 	= " REAL, ";
	public static final String REAL2 	= " REAL);";
	public static final String TEXT 	= " TEXT, ";
	public static final String TEXT2 	= " TEXT);";
	/**
	 * Holds the application context passed to the constructor. onUpgrade uses it to reach shared
	 * preferences.
	 */
	private Context context = null;

	public static synchronized DataBase getInstance(Context context) {
		// Use the application context, which will help keep you safe from objects which can result to memory leaks.
		if (mInstance == null) {
			// The method is synchronized, so two threads calling it at once cannot build two
			// helpers.
			mInstance = new DataBase(context.getApplicationContext());
		}
		return mInstance;
	}     
	//----------------------------------------------------------------------------------------
	private DataBase(Context context) {
		// A null cursor factory selects the default cursors. The version given here is compared
		// with the file's stored version when the database is first opened.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}
	//----------------------------------------------------------------------------------------
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only remembers the handle. A fresh file gets its tables later from createDataBase(), or
		// from createDataBase(db) during an upgrade.
		DataBase.db = db;
	}
	//----------------------------------------------------------------------------------------
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {

		// This check repeats the condition under which SQLiteOpenHelper calls onUpgrade, so equal
		// versions change nothing.
		if (newVer > oldVer) {
			// All rows in these tables are lost. Beacons is not in this list, so it keeps its rows
			// and its existing column layout across upgrades.
			db.execSQL("DROP TABLE IF EXISTS UserOverstock");
			db.execSQL("DROP TABLE IF EXISTS Supermarket");
			db.execSQL("DROP TABLE IF EXISTS UnpubbedSupermarket");
			db.execSQL("DROP TABLE IF EXISTS Product");
			db.execSQL("DROP TABLE IF EXISTS PushHours");
            db.execSQL("DROP TABLE IF EXISTS Discount");
            db.execSQL("DROP TABLE IF EXISTS SupermarketChain");
            db.execSQL("DROP TABLE IF EXISTS CacheOfflineSupermarket");
            db.execSQL("DROP TABLE IF EXISTS CacheOfflineBooking");
            db.execSQL("DROP TABLE IF EXISTS DiscountHits");
            db.execSQL("DROP TABLE IF EXISTS announcements");

            // createDataBase(db) works on the connection being upgraded. The no-argument form
            // would call getWritableDatabase again from inside the open that is still in progress.
            onCreate(db);
            createDataBase(db);

			// Tables were rebuilt, so the stored last discount marker is no longer valid
			if (context != null) {
				SharedPreferences sharedPrefs = OverstockSP.retrieveSharedPreferences(context);
				sharedPrefs.edit().remove("lastdiscount").apply();
			}
		}
	}
    //----------------------------------------------------------------------------------------

    /**
     * Opens db if not opened already and creates all tables if they dont exist
     */
    public void createDataBase() {
		// Opens or reuses the writable database, which may run onUpgrade first, and stores the
		// handle in the static field for clearTable and close.
		db = getWritableDatabase();
		// IF NOT EXISTS makes each statement do nothing for a table that is already present, so
		// this method can run on every start. It also means an existing table keeps its old
		// columns even if the statement here changes.
		db.execSQL("CREATE TABLE IF NOT EXISTS UserOverstock" + " (_id integer primary key,"
				+ " objectId TEXT," 
				+ " userId TEXT," 
				+ " name TEXT,"
				+ " email TEXT,"
				+ " facebookId TEXT,"
				+ " facebookGender TEXT,"
				+ " twitterId TEXT,"
				+ " phone TEXT,"
				+ " supermarkets TEXT);"
		);

		// lat and longit are declared TEXT, while distance_from_user is the one REAL column in
		// this table.
		db.execSQL("CREATE TABLE IF NOT EXISTS Supermarket" + "(_id integer primary key,"
				+ " objectId TEXT,"
				+ " name TEXT,"
				+ " address TEXT,"
				+ " city TEXT,"
				+ " schedule TEXT,"
				+ " lat TEXT,"
				+ " longit TEXT,"
				+ " logo TEXT,"
				+ " phoneNo TEXT,"
				+ " email TEXT,"
				+ " websiteUrl TEXT,"
				+ " zipcode TEXT,"
				+ " supermarketChainId TEXT,"
				+ " defaultPrecentage TEXT,"
				+ " distance_from_user REAL,"
				+ " storemessage TEXT,"
				+ " has_beacons TEXT,"
				+ " type TEXT,"
				+ " disc_on_location TEXT,"
				+ " has_vouchers TEXT,"
				+ " followers TEXT,"
				+ " allows_wallet TEXT,"
				+ " discount_visibility_radius TEXT,"

				+ " store_details_image TEXT,"
				+ " current_discounts TEXT,"
				+ " tags TEXT);"
		);

		// This table has the same layout as Supermarket without has_beacons, type,
		// disc_on_location, has_vouchers, allows_wallet, discount_visibility_radius and
		// current_discounts, so rows cannot be copied between the two tables column for column.
		db.execSQL("CREATE TABLE IF NOT EXISTS UnpubbedSupermarket" + "(_id integer primary key,"
				+ " objectId TEXT,"
				+ " name TEXT,"
				+ " address TEXT,"
				+ " city TEXT,"
				+ " schedule TEXT,"
				+ " lat TEXT,"
				+ " longit TEXT,"
				+ " logo TEXT,"
				+ " phoneNo TEXT,"
				+ " email TEXT,"
				+ " websiteUrl TEXT,"
				+ " zipcode TEXT,"
				+ " supermarketChainId TEXT,"
				+ " defaultPrecentage TEXT,"
				+ " distance_from_user REAL,"
				+ " storemessage TEXT,"
				+ " followers TEXT,"

				+ " store_details_image TEXT,"
				+ " tags TEXT);"
		);

		// beacon_id and scenario_id are INTEGER, while the minor and major values are stored as
		// TEXT.
		db.execSQL("CREATE TABLE IF NOT EXISTS Beacons" + "(_id integer primary key,"
				+ " beacon_id INTEGER,"
				+ " beacon_UUID TEXT,"
				+ " beacon_minor TEXT,"
				+ " beacon_major TEXT,"
				+ " scenario_id INTEGER,"
				+ " scenario_name TEXT,"
				+ " scenario_message_near TEXT,"
				+ " scenario_message_far TEXT,"
				+ " mac_address TEXT,"
				+ " start_time TEXT,"
				+ " end_time TEXT,"
				+ " last_seen_near REAL,"	// Last time we noticed a beacon in foreground
				+ " last_seen_far REAL,"	// Last time we noticed a beacon in background
				+ " freq_number TEXT,"
				+ " freq_type TEXT);"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS Product "
				+ "(_id integer primary key,"
				+ " objectId TEXT,"
				+ " eanCode TEXT,"
				+ " category TEXT,"
				+ " name	TEXT,"
				+ " description TEXT,"
				+ " images TEXT,"
				+ " supermarketChainId TEXT);"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS PushHours (_id integer primary key,"
				+ " objectId TEXT,"
				+ " hoursDict TEXT,"
				+ " supermarketId TEXT,"
				+ " userId TEXT);"
		);

        // Prices and percentage are REAL, and dates and quantities are INTEGER. remainingQuantity
        // is the column that DataBaseUtils.doUpdateQuantityNoInternet rewrites.
        db.execSQL("CREATE TABLE IF NOT EXISTS Discount" + "(_id integer primary key,"
				+ " objectId TEXT,"
                + " name TEXT,"
                + " oldPrice REAL,"
                + " newPrice REAL,"
                + " currency TEXT,"
                + " startDate INTEGER,"
                + " endDate INTEGER,"
                + " locations TEXT,"
                + " percentage REAL,"
                + " remainingQuantity INTEGER,"
				+ " startQuantity INTEGER,"
                + " views INTEGER,"
                + " product TEXT,"
                + " tht TEXT,"
                + " image_url TEXT,"
                + " beacon_check TEXT,"
                + " description TEXT,"
				+ " fresh_freeze TEXT);"
		);

        db.execSQL("CREATE TABLE IF NOT EXISTS SupermarketChain" + "(_id integer primary key,"
				+ " objectId TEXT,"
                + " name TEXT,"
                + " websiteUrl TEXT,"
                + " imagePoi text);"
		);

        db.execSQL("CREATE TABLE IF NOT EXISTS CacheOfflineSupermarket" + "(_id integer primary key,"
				+ " user_unique_id TEXT,"
                + " supermarket_unique_id TEXT,"
                + " push_hours TEXT,"
                + " push_hour_unique_id TEXT,"
                + " push_hour_row_id TEXT,"
				+ " fav_or_unfav TEXT);"
		);

        // to_save_or_del is an INTEGER flag, unlike the TEXT fav_or_unfav flag of
        // CacheOfflineSupermarket.
        db.execSQL("CREATE TABLE IF NOT EXISTS CacheOfflineBooking" + "(_id integer primary key,"
				+ " userId TEXT,"
                + " userEmail TEXT,"
                + " discountId TEXT,"
                + " productName TEXT,"
                + " to_save_or_del INTEGER);"
		);

        // The columns userId and discount_id match the selection used by
        // DataBaseUtils.isDiscountViewed.
        db.execSQL("CREATE TABLE IF NOT EXISTS DiscountHits" + "(_id integer primary key,"
				+ " userId TEXT,"
				+ " discount_id TEXT);"
		);

		// Built from the type constants, the column list reads (_id integer primary key, id
		// INTEGER, title TEXT, message TEXT, date TEXT); DataBaseUtils.insertAnnouncements fills
		// id, title, message and date.
		db.execSQL("CREATE TABLE IF NOT EXISTS announcements (_id integer primary key, "
				+ "id" + INTEGER
				+ "title" + TEXT
				+ "message" + TEXT
				+ "date" + TEXT2
		);
	}
    //----------------------------------------------------------------------------------------

    public void createDataBase(SQLiteDatabase db) {
        // This copy must stay in step with createDataBase() statement for statement. The two lists
        // are separate, so a column added to only one reaches only files created or upgraded
        // through that path.
        db.execSQL("CREATE TABLE IF NOT EXISTS UserOverstock" + " (_id integer primary key,"
                + " objectId TEXT,"
                + " userId TEXT,"
                + " name TEXT,"
                + " email TEXT,"
                + " facebookId TEXT,"
                + " facebookGender TEXT,"
                + " twitterId TEXT,"
                + " phone TEXT,"
                + " supermarkets TEXT);"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS Supermarket" + "(_id integer primary key,"
                + " objectId TEXT,"
                + " name TEXT,"
                + " address TEXT,"
                + " city TEXT,"
                + " schedule TEXT,"
                + " lat TEXT,"
                + " longit TEXT,"
                + " logo TEXT,"
                + " phoneNo TEXT,"
                + " email TEXT,"
                + " websiteUrl TEXT,"
                + " zipcode TEXT,"
                + " supermarketChainId TEXT,"
                + " defaultPrecentage TEXT,"
                + " distance_from_user REAL,"
                + " storemessage TEXT,"
                + " has_beacons TEXT,"
                + " type TEXT,"
                + " disc_on_location TEXT,"
                + " has_vouchers TEXT,"
                + " followers TEXT,"
                + " allows_wallet TEXT,"
                + " discount_visibility_radius TEXT,"

                + " store_details_image TEXT,"
                + " current_discounts TEXT,"
                + " tags TEXT);"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS UnpubbedSupermarket" + "(_id integer primary key,"
                + " objectId TEXT,"
                + " name TEXT,"
                + " address TEXT,"
                + " city TEXT,"
                + " schedule TEXT,"
                + " lat TEXT,"
                + " longit TEXT,"
                + " logo TEXT,"
                + " phoneNo TEXT,"
                + " email TEXT,"
                + " websiteUrl TEXT,"
                + " zipcode TEXT,"
                + " supermarketChainId TEXT,"
                + " defaultPrecentage TEXT,"
                + " distance_from_user REAL,"
                + " storemessage TEXT,"
                + " followers TEXT,"

                + " store_details_image TEXT,"
                + " tags TEXT);"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS Beacons" + "(_id integer primary key,"
                + " beacon_id INTEGER,"
                + " beacon_UUID TEXT,"
                + " beacon_minor TEXT,"
                + " beacon_major TEXT,"
                + " scenario_id INTEGER,"
                + " scenario_name TEXT,"
                + " scenario_message_near TEXT,"
                + " scenario_message_far TEXT,"
                + " mac_address TEXT,"
                + " start_time TEXT,"
                + " end_time TEXT,"
                + " last_seen_near REAL,"	// Last time we noticed a beacon in foreground
                + " last_seen_far REAL,"	// Last time we noticed a beacon in background
                + " freq_number TEXT,"
                + " freq_type TEXT);"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS Product "
                + "(_id integer primary key,"
                + " objectId TEXT,"
                + " eanCode TEXT,"
                + " category TEXT,"
                + " name	TEXT,"
                + " description TEXT,"
                + " images TEXT,"
                + " supermarketChainId TEXT);"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS PushHours (_id integer primary key,"
                + " objectId TEXT,"
                + " hoursDict TEXT,"
                + " supermarketId TEXT,"
                + " userId TEXT);"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS Discount" + "(_id integer primary key,"
                + " objectId TEXT,"
                + " name TEXT,"
                + " oldPrice REAL,"
                + " newPrice REAL,"
                + " currency TEXT,"
                + " startDate INTEGER,"
                + " endDate INTEGER,"
                + " locations TEXT,"
                + " percentage REAL,"
                + " remainingQuantity INTEGER,"
                + " startQuantity INTEGER,"
                + " views INTEGER,"
                + " product TEXT,"
                + " tht TEXT,"
                + " image_url TEXT,"
                + " beacon_check TEXT,"
                + " description TEXT,"
                + " fresh_freeze TEXT);"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS SupermarketChain" + "(_id integer primary key,"
                + " objectId TEXT,"
                + " name TEXT,"
                + " websiteUrl TEXT,"
                + " imagePoi text);"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS CacheOfflineSupermarket" + "(_id integer primary key,"
                + " user_unique_id TEXT,"
                + " supermarket_unique_id TEXT,"
                + " push_hours TEXT,"
                + " push_hour_unique_id TEXT,"
                + " push_hour_row_id TEXT,"
                + " fav_or_unfav TEXT);"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS CacheOfflineBooking" + "(_id integer primary key,"
                + " userId TEXT,"
                + " userEmail TEXT,"
                + " discountId TEXT,"
                + " productName TEXT,"
                + " to_save_or_del INTEGER);"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS DiscountHits" + "(_id integer primary key,"
                + " userId TEXT,"
                + " discount_id TEXT);"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS announcements (_id integer primary key, "
                + "id" + INTEGER
                + "title" + TEXT
                + "message" + TEXT
                + "date" + TEXT2
        );
    }
    //----------------------------------------------------------------------------------------
	public void clearTable(String tableName) {
		// Reopens the writable handle first, so this works even when createDataBase() has not run.
		// A null where clause deletes every row of the named table.
		db = getWritableDatabase();
		db.delete(tableName, null, null);
	}

	@Override
	public void close() 
	{
		// The helper closes its own database first, then the static handle set by createDataBase,
		// clearTable or onCreate. That field stays non-null afterwards, and later calls to
		// createDataBase or clearTable reopen it through getWritableDatabase.
		super.close();
		if(db != null)
		{
			db.close();
		}
	}
	//==================================================================================================
    @SuppressWarnings("unused")
	public static void backupDB() {
    	
	    // Copies only when external storage is mounted read-write. Otherwise nothing happens and
	    // nothing is reported.
	    if(true == isExternalStoragePresent()) {
	
	    	File backupDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + DATABASE_FOLDER);
	    	// mkdirs returns false when the folder already exists, and that result is ignored.
	    	backupDir.mkdirs();
	    	
	    	File backupDB = null, currentDB = null;
	    	FileChannel src = null;
	    	FileChannel dst = null;
	
	        try {
	
	        	currentDB = new File(Environment.getDataDirectory(), "/data/" + PACKAGE + "/databases/" + DATABASE_NAME);
	            backupDB = new File(backupDir.toString(), DATABASE_NAME);
	
	            src = new FileInputStream(currentDB).getChannel();
	            dst = new FileOutputStream(backupDB).getChannel();
	            // Copies the whole file in one call, from position 0 for src.size() bytes. Opening
	            // the FileOutputStream truncates any earlier backup with the same name.
	            dst.transferFrom(src, 0, src.size());
	            src.close();
	            dst.close();
	
	        }
	        catch(Exception e)
	        {
	        	// Any failure, such as a missing database file, is only printed, and the caller
	        	// gets no result.
	        	e.printStackTrace();
	        }
	    }
	    
	}
	//----------------------------------------------------------------------------------------
    @SuppressWarnings("unused")
	public static void restoreDB(String inFileName) {
	
		try
		{
			File sdcard = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
	
			// Only checks that external storage is readable. inFileName is used exactly as given.
			if (sdcard.canRead())
	        {
	            // Despite the names, currentDB is the source file chosen by the caller, and
	            // backupDB is the app's live database file, which gets overwritten.
	            File currentDB = new File(inFileName);
	           	File backupDB = new File(data, "/data/" + PACKAGE + "/databases/" + DATABASE_NAME);
	
	            FileChannel src = new FileInputStream(currentDB).getChannel();
	            FileChannel dst = new FileOutputStream(backupDB).getChannel();
	            dst.transferFrom(src, 0, src.size());
	            src.close();
	            dst.close();
	        }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//----------------------------------------------------------------------------------------
    @SuppressWarnings("unused")
	public static boolean copyDBfromAssets(InputStream in) {
    	try
        {
			// Creates the databases folder first, because FileOutputStream does not create missing
			// parent directories.
			File p = new File(Environment.getDataDirectory().toString() + "/data/" + PACKAGE + "/databases/");
			if(p.exists() == false)
			{
				p.mkdirs();
			}
			
            File out = new File(Environment.getDataDirectory(), "/data/" + PACKAGE + "/databases/" + DATABASE_NAME);
            OutputStream ot = new FileOutputStream(out);

			// transfer bytes from the inputfile to the out stream
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at the end of the stream, which ends the loop. Each pass writes only
			// the len bytes actually read, so a short final chunk adds no leftover buffer bytes.
			while ((len = in.read(buf)) > 0) {
				ot.write(buf, 0, len);
			}
			in.close();
			ot.close();

            // Returns true only after every byte is written and both streams are closed. Any
            // exception leads to false.
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
	}
	//----------------------------------------------------------------------------------------
	/*
     * Checks if external storage is available for read and write
     */
    private static boolean isExternalStoragePresent()
    {
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        // MEDIA_MOUNTED is the only state that makes the result true. Read-only media sets just
        // the first flag, which the final AND then rejects.
        if(Environment.MEDIA_MOUNTED.equals(state))
        {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        }
        else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        return (mExternalStorageAvailable && mExternalStorageWriteable);
    }
    //----------------------------------------------------------------------------------------
    public static boolean doesDatabaseExist(Context context, String dbName) {
        try {
            // getDatabasePath resolves dbName inside the app's database folder without opening or
            // creating the file.
            File dbFile = context.getDatabasePath(dbName);
            return dbFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    //----------------------------------------------------------------------------------------
    public static String makePlaceholders(String name, boolean b, int len) {
    	// A len below 1 returns null, not an empty string.
    	if (len < 1) {
			return null;
		} else {
			// With b true each copy is wrapped in single quotes, so name "a" with len 3 gives
			// 'a','a','a'. With b false, "?" and len 3 give ?,?,? for an IN list.
			if(true == b) name = "'" + name + "'";
		}

        // The capacity is only a starting size, fitted to one-character names; longer names make
        // the builder grow.
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append(name);
        for(int i = 1; i < len; i++) {
        	sb.append("," + name);
        } 
        return sb.toString();
    }	
    //----------------------------------------------------------------------------------------
}
