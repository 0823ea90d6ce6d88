/*
 * Checks the upgrade rule of DBHelper.createDataBase: an installed database marked version 1 is
 * overwritten from assets, while one at version 2 keeps its edits. Each test first installs a copy
 * in setUp, then reopenAfterMarking edits that copy directly and runs createDataBase again.
 */
package fenbeVik.open.org.kh;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// DBHelper reads this static path, so it is set before any DBHelper is built; the trailing
		// slash is needed because DB_NAME is appended directly.
		DBHelper.DB_PATH = app.getDatabasePath(DBHelper.DB_NAME).getParent() + "/";
		new DBHelper(app).createDataBase();
	}

	/** Marks the installed copy with the given version and one changed word; returns the copy's version and that word after createDataBase. */
	private String reopenAfterMarking(int version) throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DBHelper.DB_PATH + DBHelper.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE dict SET word = ? WHERE _id = 5", new Object[] {"old"});
		db.setVersion(version);
		db.close();

		new DBHelper(app).createDataBase();

		db = SQLiteDatabase.openDatabase(DBHelper.DB_PATH + DBHelper.DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT word FROM dict WHERE _id = 5", null);
		c.moveToFirst();
		String result = db.getVersion() + ":" + c.getString(0);
		c.close();
		db.close();
		return result;
	}

	@Test
	public void olderCopyIsReplacedFromAssetsAndCurrentCopyKept() throws Exception {
		// Marked 1: replaced, so it reads version 2 and row 5 is back to ដី. Marked 2: kept, so
		// row 5 still reads old.
		assertEquals("2:ដី", reopenAfterMarking(1));
		assertEquals("2:old", reopenAfterMarking(2));
	}
}
