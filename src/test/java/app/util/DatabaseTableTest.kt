package app.util

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.google.android.gms.measurement.internal.l4_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermission.OWNER_READ
import java.nio.file.attribute.PosixFilePermission.OWNER_WRITE

/** A table kept in shape in a database file, and that file's permissions. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTableTest {
    /**
     * Uses a real database file under the app's filesDir and an l4_2 monitor that logs under this
     * test's tag, so ShadowLog can show what AppUtils.ensureTable reports. The first test lets
     * ensureTable create a missing table and then narrows the file to owner-only access. The
     * second test gives it an existing table with one extra column and one missing column, and
     * then a column list that cannot be met.
     */
    private val file = File(RuntimeEnvironment.getApplication().filesDir, "measurement.db")
    private val database = SQLiteDatabase.openOrCreateDatabase(file, null)
    private val monitor = l4_2("DatabaseTableTest")

    /**
     * JUnit builds a new instance for each test, which opens the file again, so each test must
     * close its handle.
     */
    @After
    fun close() = database.close()

    private fun logged(text: String) = ShadowLog.getLogsForTag("DatabaseTableTest").any { text in it.msg }

    @Test
    fun createsTableAndRestrictsTheFile() {
        // The column list is comma-separated; its trailing comma adds no empty name to check. With
        // no column to add, a fresh table only needs the CREATE statement.
        AppUtils.ensureTable(monitor, database, "events", "CREATE TABLE events (id INTEGER, name TEXT)", "id,name,", null)
        assertEquals(setOf("id", "name"), AppUtils.queryColumnNames(database, "events"))

        AppUtils.restrictDatabaseFilePermissions(monitor, database)
        // The file ends up with exactly owner read and owner write, which is mode 0600.
        assertEquals(setOf(OWNER_READ, OWNER_WRITE), Files.getPosixFilePermissions(file.toPath()))
    }

    @Test
    fun checksColumnsOfAnExistingTable() {
        database.execSQL("CREATE TABLE events (id INTEGER, stray TEXT)")
        // This pair names a column and the ALTER statement that adds it. The table exists without
        // name, so ensureTable runs the statement instead of the CREATE.
        val addName = arrayOf("name", "ALTER TABLE events ADD COLUMN name TEXT")
        AppUtils.ensureTable(monitor, database, "events", "CREATE TABLE events (id INTEGER)", "id", addName)
        // A new query text: the cached statement of queryColumnNames still has the columns it was prepared with.
        assertEquals(listOf("id", "stray", "name"), database.rawQuery("SELECT * FROM events", null).use { it.columnNames.toList() })
        // The extra column stray is only reported at WARN; the table keeps it.
        assertTrue(logged("Table has extra columns. table, columns: events, stray"))

        // Here the CREATE text is empty and the column missing is never supplied, so ensureTable
        // logs the failed check and then throws SQLiteException.
        assertThrows(SQLiteException::class.java) {
            AppUtils.ensureTable(monitor, database, "events", "", "id,missing", null)
        }
        assertTrue(logged("Failed to verify columns on table that was just created: events"))
    }
}
