package fenbeVik.open.org.kh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ships a prebuilt SQLite file split across assets and copies it to DB_PATH. onCreate and
 * onUpgrade only set mInvalidDatabaseFile or start a recopy; no schema SQL runs.
 */
public class DBHelper extends SQLiteOpenHelper 
{
	 private final static String TAG = "DBHelper";
	 private static final int DB_VERSION = 2;
	 //The Android's default system path of your application database.
     public static String DB_PATH = "/data/data/fenbeVik.open.org.kh/databases/";  
     public static String DB_NAME = "dictdb";
     private SQLiteDatabase myDataBase = null;   
     private final Context myContext;
     private boolean mInvalidDatabaseFile = false;
            
    //Constructor
    //Takes and keeps a reference of the passed context in order to access to the application assets and resources.
    public DBHelper(Context context) 
    {
            super(context, DB_NAME, null, DB_VERSION);
            this.myContext = context;            
    }	
    String myPath = DB_PATH + DB_NAME;

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException
    {
    	boolean dbExist = checkDataBase(); //true if the database file exists
	    if(dbExist){
	    	try{
	    		this.openDataBase();
		    	// The file is opened read-only only to read its version. The handle is closed
		    	// before onUpgrade deletes and recopies the file; onUpgrade never uses it.
		    	int currentVersion = myDataBase.getVersion();
				if(DB_VERSION > currentVersion){
					myDataBase.close();
					this.onUpgrade(myDataBase, currentVersion, DB_VERSION);
		    	}
    		} catch (SQLException e){
   				throw new Error("Error replacing database " + e.getMessage());
   			} finally {
   				if(myDataBase!=null && myDataBase.isOpen())
   					myDataBase.close();
   				 
   			}       	
	    } else {
	    	// By calling this method an empty database will be created into the default system path of your application so we are going to be able to overwrite that database with our database.
	    	File db = new File(DB_PATH + DB_NAME);
	    	if(db.canWrite()){
	    		db.delete();
	    	}
	    	File folder = new File(DB_PATH);
	    	if(folder.canWrite()){
	    		folder.delete();
	    	}	    	
	    	try { 
	    		// getReadableDatabase creates an empty file and calls onCreate, which sets
	    		// mInvalidDatabaseFile. The copy below then overwrites that file.
	    		myDataBase = this.getReadableDatabase(); // initialize db to onCreate(see below)
	    		if(myDataBase != null){
	    			myDataBase.close();
	    		}
	    		if(mInvalidDatabaseFile)
	    			copyDataBase();	    	   	
	        } catch (IOException e) {
	        	throw new Error("Error copying database " + e.getMessage());
	        } finally {
				if(myDataBase!=null && myDataBase.isOpen())
					myDataBase.close();
	        }
    	}
    }
	    
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase()
    {
    	File db = new File(DB_PATH + DB_NAME);
        return db.exists(); 
    }

    private void copybig(String assetname,OutputStream myOutput) throws IOException 
    {
		InputStream myInput = myContext.getAssets().open(assetname);
		try {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
		} finally {
			myInput.close();
		}
		mInvalidDatabaseFile = false;
	}

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring the byte stream.
     * */
    public void copyDataBase() throws IOException
    {
       	//Open the empty db as the output stream
    	String outFileName = DB_PATH + DB_NAME;    	
    	OutputStream myOutput = new FileOutputStream(outFileName);
		
		// the database is stored in the assets as parts "dictdbaa" to "dictdbal"
		char c;
		try {
			// c < 'm' stops after 'l', giving twelve parts. They are appended in this order into one
			// file, so renamed or reordered assets produce a corrupt database.
			for (c = 'a'; c < 'm'; ++c) { 
				copybig(DB_NAME+"a"+c, myOutput);
			}					
		} finally {
			//Close the streams
			myOutput.close();
		}

		// The copied bytes carry whatever user_version the asset had. Writing DB_VERSION here
		// makes the next createDataBase skip the upgrade.
		setDatabaseVersion();

		mInvalidDatabaseFile = false;
   }

    private void setDatabaseVersion() {
        SQLiteDatabase myDataBase = null;
        try {
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            myDataBase.execSQL("PRAGMA user_version = " + DB_VERSION);
        } catch (SQLiteException e) {
            throw new Error("Error setting database version " + e.getMessage());
        } finally {
            if(myDataBase!=null && myDataBase.isOpen())
                myDataBase.close();
        }
    }
    
    public void openDataBase() throws SQLException
    {
        //Open the database
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);     
    }

	@Override
    public synchronized void close()
    {
	    	// super.close() runs only when myDataBase has been set.
	    	if(myDataBase != null) {
	    		myDataBase.close();
	    		super.close();
	    	}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {		
		//mark the database to be copied from the assets
		mInvalidDatabaseFile = true;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		mInvalidDatabaseFile = true;
		Log.i(TAG, "onUpgrade_ oldversion = "+ oldversion + " new version = "+newversion);
		if(newversion > oldversion){
			// onUpgrade re-enters createDataBase after the delete, so the inner call takes the
			// copy branch. The logged result comes from a second delete, which reports false once
			// the file is already gone.
			myContext.deleteDatabase(myPath);
			Log.i(TAG, "delete= "+myContext.deleteDatabase(myPath));
			try {
				createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(myDataBase!=null && myDataBase.isOpen())
					myDataBase.close();
			}
		}
	}	
}
