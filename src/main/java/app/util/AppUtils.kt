/*
 * Collects helpers in the companion of an abstract class: Parcel field readers, collection
 * equality and hashing, SQLite table setup, book-source import and deletion through the app
 * database, templated chapter and book resources, and argument checks. The Parcel readers share
 * one protocol: readObjectHeader returns an end position, each field header goes through
 * readFieldSize, a reader consumes its field and jumps to its start plus its size, and
 * checkNoOverread finally compares the position with that end. ensureTable calls queryColumnNames
 * and removes names from the returned set as it checks them. The only mutable state is the
 * instant-app cache that isInstantApp2 reads and writes.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException
import com.google.android.gms.internal.measurement.l0_2
import com.google.android.gms.internal.measurement.m0_2
import com.google.android.gms.measurement.internal.l4_2
import com.google.common.base.Preconditions
import com.google.common.base.Predicate
import com.google.common.base.Predicates
import com.google.common.collect.Multiset
import com.google.common.collect.Multisets
import com.google.common.collect.Sets
import com.google.common.collect.v6_2
import com.google.common.collect.w6_2
import com.google.firebase.sessions.s_2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import io.yuedu.app.api.ReturnData
import io.yuedu.app.api.controller.BookSourceTypeToken
import io.yuedu.app.data.appDb
import io.yuedu.app.data.entities.BookSource
import io.yuedu.app.help.config.SourceConfig
import io.yuedu.app.utils.GsonProvider

import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.SortedSet
import java.util.regex.Pattern

import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.ParserConfigurationException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.util.Check

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlinx.coroutines.internal.d
import kotlinx.coroutines.internal.x_2
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.g_2

import me.ag2s.epublib.domain.o_2

import org.w3c.dom.Document
import org.xml.sax.InputSource
import org.xml.sax.SAXException

/**
 * Only describe is abstract; every helper sits in the companion, so callers use them without an
 * instance.
 */
abstract class AppUtils {
    abstract fun describe(): String

    companion object{
        fun nextOrDefault(iterator: Iterator<*>, defaultValue: String?): Any? {
            // Consumes one element when one is left; the default is returned only when the
            // iterator is exhausted, so a null element and an exhausted iterator with a null
            // default give the same result.
            return if (iterator.hasNext()) iterator.next() else defaultValue
        }
        /** Builds the Performance Console app-detail URL. */
        fun buildPerformanceConsoleUrl(projectId: String, appId: String): String =
            "https://console.firebase.google.com/project/" +
                "$projectId/performance/app/android:$appId"

        fun asSegment(segmentValue: Any?): x_2 {
            // Fails with IllegalStateException when the value is the same object as d.a, the
            // identity isRemovedMarker tests; any other value is cast and throws
            // ClassCastException if it is not an x_2.
            check(segmentValue !== d.a) { "Does not contain segment" }
            return segmentValue as x_2
        }

        /**
         * Example: a set of 1 and 2 hashes to 3, and a set holding only null hashes to 0, like an
         * empty set.
         */
        fun setHashCode(set: Set<*>): Int {
            var h = 0
            // Each element's hash is summed, with null counting as 0 and Int overflow wrapping.
            // The sum does not depend on order, so equal sets hash equally.
            for (e in set) h += e?.hashCode() ?: 0
            return h
        }

         /**
          * The parameters come in the opposite order to Multisets.immutableEntry, which takes the
          * element first and the count second.
          */
         fun immutableEntry(count: Int, element: Any?): Multiset.Entry<Any?> =
           Multisets.immutableEntry(element, count)

        fun union(set1:Set<*>, set2:Set<*>): Sets.SetView<Any?> {
            Preconditions.checkNotNull(set1, "set1")
            Preconditions.checkNotNull(set2, "set2")
            // Guava's union is an unmodifiable live view, so later changes to either input set
            // show up in the result.
            return Sets.union(set1, set2)
        }



        fun descriptionOf(
            check: Check,
             fnDescriptor:FunctionDescriptor
        ): String? {
            // A passing check gives null and a failing check gives its description, so a non-null
            // result means the descriptor was rejected.
            return if (!check.check(fnDescriptor)) check.getDescription() else null
        }

        /** Returns true if the value is the closed marker.  */
        fun isRemovedMarker(segmentValue: Any?): Boolean = segmentValue === d.a

        fun inRange(
            lower: Int,
            upperExclusive: Int,
            value: Double
        ): Boolean =
            value >= lower && value < upperExclusive

        /**
         * Return whether the app is running as an Instant App/Feature.
         */
        @Synchronized
        fun isInstantApp2(context: Context): Boolean {
            // The cache is keyed by identity of the application context, so any context from the
            // same application reuses the stored answer.
            val appContext = context.applicationContext
            if (cachedContext != null && cachedInstantApp != null && cachedContext === appContext) {
                return cachedInstantApp!!
            }

            // Clearing the cached answer before recomputing keeps a stale value from pairing with
            // a new context if a later step throws.
            cachedInstantApp = null
            // From API level O the package manager answers directly; older releases are checked by
            // whether a class with that name can be loaded, and a load success means true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) cachedInstantApp = appContext.packageManager.isInstantApp
            else try {
                context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                cachedInstantApp = true
            } catch (e: ClassNotFoundException) {
                cachedInstantApp = false
            }

            // The context is stored only after an answer is set, so a cache hit always has both
            // fields filled.
            cachedContext = appContext
            return cachedInstantApp!!
        }

        /**
         * Shared with isInstantApp2 and written only inside that synchronized method; both fields
         * are public, so writes from elsewhere skip that lock.
         */
        var cachedContext: Context? = null
        var cachedInstantApp: Boolean? = null


        fun logIfLoggable(tag: String, format: String, vararg args: Any?) {
            if (Log.isLoggable(tag, Log.DEBUG)) {
                var message = format
                // The check is (args not empty and the last is not a Throwable) or more than one
                // arg. Example: ("x=%d", 3) is formatted, while ("failed", ex) keeps the format
                // text as is and only attaches ex.
                if (args.isNotEmpty() && args[args.size - 1] !is Throwable || args.size > 1) {
                    message = String.format(Locale.US, format, *args)
                }
                // A trailing Throwable is always passed as the log's throwable, even when it was
                // also given to String.format.
                Log.d(tag, message, args.lastOrNull() as? Throwable)
            }
        }
        fun  readBoolean(parcel: Parcel, header:Int):Boolean{
            // Any non-zero int reads as true; a field size other than four bytes throws
            // ParseException before anything is read.
            enforceFieldSize(parcel, header, Int.SIZE_BYTES)
            return parcel.readInt() != 0
        }
        fun readIBinder(parcel: Parcel, header:Int): IBinder?{
            // Reading the size may consume an extra int, so the start position is taken only after
            // it.
            val fieldSize = readFieldSize(parcel, header)
            val dataPosition = parcel.dataPosition()
            // A zero-size field means null and leaves the position right after the size.
            if (fieldSize == 0) {
                return null
            }
            val binder = parcel.readStrongBinder()
            // Jumping to start plus size, not trusting how much readStrongBinder consumed, keeps
            // the next field aligned.
            parcel.setDataPosition(dataPosition + fieldSize)
            return binder
        }
        fun readIntField(parcel: Parcel, header:Int):Int{
            enforceFieldSize(parcel, header, Int.SIZE_BYTES)
            return parcel.readInt()
        }
        fun readLongField(parcel: Parcel, header:Int):Long{
            enforceFieldSize(parcel, header, Long.SIZE_BYTES)
            return parcel.readLong()
        }
        // The size sits in the high 16 bits of the header unless they are all set; then it follows as an int.
        fun readFieldSize(parcel: Parcel, header: Int):Int{
            // Infix and binds tighter than !=, so this masks the header first. Example: header
            // 0x00040002 has size 4 in its high half; header 0xFFFF0002 has all high bits set, so
            // the size is read as the next int.
            if (header and 0xFFFF.inv() != -0x10000) {
                return header shr 16 and 0xFFFF
            }
            return parcel.readInt()
        }

         fun importBookSource(data: String?): ReturnData {
            val returnData = ReturnData()
            // A null payload is rejected before parsing; the error text goes back to the caller in
            // the ReturnData.
            if (data == null) return returnData.setErrorMsg("数据不能为空")
            val gson: Gson = GsonProvider.gson()
            // Any parse or cast failure turns into null here, so malformed JSON and a JSON value
            // of the wrong shape both end with the same conversion error.
            val source = runCatching {
                gson.fromJson<Any>(
                    data,
                    BookSourceTypeToken().type
                ) as BookSource
            }.getOrNull()
            if (source != null) {
                // The source is stored only when both its name and its URL are non-empty; success
                // returns an empty string as data.
                if (!TextUtils.isEmpty(source.bookSourceName) && !TextUtils.isEmpty(source.bookSourceUrl)) {
                    appDb.bookSourceDao.insert(source)
                    returnData.setData("")
                } else {
                    returnData.setErrorMsg("源名称和URL不能为空")
                }
            } else {
                returnData.setErrorMsg("转换源失败")
            }
            return returnData
        }

         fun importBookSources(data: String?): ReturnData {

            if (data == null) return ReturnData().setErrorMsg("数据为空")
            val sources = mutableListOf<BookSource>()
            val gson: Gson = GsonProvider.gson()

            // The JSON must be an array; a failed parse, a cast failure or an empty array all give
            // the conversion error at the next check.
            val bookSources = runCatching {
                gson.fromJson<Any>(
                    data,
                    TypeToken.getParameterized(MutableList::class.java, BookSource::class.java)
                        .getType()
                ) as List<BookSource>
            }.getOrNull()
            if (bookSources.isNullOrEmpty()) {
                return ReturnData().setErrorMsg("转换源失败")
            }
            // Entries with a blank name or URL are skipped without an error; only the stored
            // entries are returned, so the caller can compare counts.
            bookSources.forEach {
                if (it.bookSourceName.isNotBlank() && it.bookSourceUrl.isNotBlank()) {
                    appDb.bookSourceDao.insert(it)
                    sources.add(it)
                }
            }
            return ReturnData().setData(sources)

        }

        fun skipField(parcel: Parcel, header:Int) {
            val fieldSize = readFieldSize(parcel, header)
            // Moves past the whole field without reading it, using the same size rule as the other
            // readers.
            parcel.setDataPosition(parcel.dataPosition() + fieldSize)
        }
        fun unlockMutex(mutex: Mutex){
            // Throws ClassCastException if the mutex is not a g_2.
            return (mutex as g_2).f(null)
        }

        fun computeCenterOffset(
            startOffset: Float,
            itemSize: Float,
            index: Int
        ): Float = if (index > 0) startOffset + itemSize / 2 else startOffset

        fun computeItemOffset(
            startOffset: Float,
            decorationSize: Float,
            itemSize: Float,
            index: Int
        ): Float = if (index > 0) decorationSize + itemSize / 2 else startOffset

        fun totalExtent(
            startOffset: Float,
            decorationSize: Float,
            itemCount: Int
        ): Float = startOffset + decorationSize * (itemCount - 1).coerceAtLeast(0)

        fun  readObjectHeader(parcel: Parcel):Int{
            val header = parcel.readInt()
            val fieldSize = readFieldSize(parcel, header)
            val startPosition = parcel.dataPosition()
            // toChar keeps only the low 16 bits of the header, and those must match the given
            // constant or parsing stops.
            if (header.toChar() != '\u4f45') {
                throw ParseException(
                    "Expected object header. Got 0x${Integer.toHexString(header)}",
                    parcel
                )
            }
            val endPosition: Int = startPosition + fieldSize
            // end below start catches an Int overflow of start plus size; end past dataSize
            // catches a size larger than what the parcel holds.
            if (endPosition < startPosition || endPosition > parcel.dataSize()) {
                throw ParseException(
                    "Size read is invalid start=${startPosition} end=$endPosition",
                    parcel
                )
            }
            // Callers keep this end and hand it to checkNoOverread after reading the object's
            // fields.
            return endPosition
        }

        fun queryColumnNames(db: SQLiteDatabase, tableName: String): HashSet<String> {
            // LIMIT 0 returns no rows but the cursor still reports every column; the table name is
            // put into the SQL text unescaped.
            val cr = db.rawQuery("SELECT * FROM $tableName LIMIT 0", null)
            return try {
                val columnNames = HashSet<String>()
                java.util.Collections.addAll(columnNames, *cr.columnNames)
                columnNames
            } finally {
                // The cursor is closed even when copying names fails.
                cr.close()
            }
        }

        /**
         * Same rule as enforceFieldSize, for a size the caller has already read.
         */
        fun enforceSize(parcel: Parcel, fieldSize: Int, size: Int) {
            if (fieldSize != size) {
                throw ParseException(
                    "Expected size $size got $fieldSize (0x${Integer.toHexString(fieldSize)})",
                    parcel
                )
            }
        }

        /** Limits the database file to read/write by its owner only. */
        fun restrictDatabaseFilePermissions(monitor: l4_2, database: SQLiteDatabase) {
            synchronized(m0_2::class.java) {}
            // Permissions are changed on the file at the database's path, not through SQLite.
            val path = database.path
            l0_2.a
            val file = File(path)
            val logger = monitor.i
            // Read and write are first removed for everyone, then granted to the owner only; doing
            // it in the other order would strip the owner's rights too. Each failure is logged and
            // the next step still runs.
            if (!file.setReadable(false, false)) {
                logger.c("Failed to turn off database read permission")
            }
            if (!file.setWritable(false, false)) {
                logger.c("Failed to turn off database write permission")
            }
            if (!file.setReadable(true, true)) {
                logger.c("Failed to turn on database read permission for owner")
            }
            if (!file.setWritable(true, true)) {
                logger.c("Failed to turn on database write permission for owner")
            }
        }

        /**
         * Creates the table if it does not exist, then checks the required columns and adds
         * missing optional ones ([addColumnSqls] holds column name / ALTER SQL pairs).
         */
        fun ensureTable(
            monitor: l4_2,
            database: SQLiteDatabase,
            table: String,
            createSql: String,
            requiredColumns: String,
            addColumnSqls: Array<String>?
        ) {
            val logger = monitor.i
            var cursor: Cursor? = null
            var exists = false
            try {
                // The table's presence is checked by name in SQLITE_MASTER; a query error is
                // logged and leaves exists false, so the create SQL still runs.
                cursor = database.query("SQLITE_MASTER", arrayOf("name"), "name=?", arrayOf(table), null, null, null)
                exists = cursor.moveToFirst()
            } catch (e: SQLiteException) {
                logger.a(table, e, "Error querying for table")
            } finally {
                cursor?.close()
            }
            if (!exists) {
                database.execSQL(createSql)
            }
            try {
                val columnNames = queryColumnNames(database, table)
                // dropLastWhile removes trailing empty strings from the split, so "a,b," checks a
                // and b only. Each required name is removed from the set, so only unchecked
                // columns remain.
                for (column in requiredColumns.split(",").dropLastWhile { it.isEmpty() }) {
                    if (!columnNames.remove(column)) {
                        throw SQLiteException("Table $table is missing required column: $column")
                    }
                }
                if (addColumnSqls != null) {
                    var index = 0
                    // addColumnSqls must hold pairs: even slots are column names, odd slots the
                    // SQL that adds them; an odd length reads past the end on the last name.
                    while (index < addColumnSqls.size) {
                        if (!columnNames.remove(addColumnSqls[index])) {
                            // The add SQL runs only when the column is absent; a present column is
                            // removed from the set instead.
                            database.execSQL(addColumnSqls[index + 1])
                        }
                        index += 2
                    }
                }
                // Columns left after the required and optional names are removed are extra; they
                // are logged, not dropped.
                if (columnNames.isNotEmpty()) {
                    logger.a(table, TextUtils.join(", ", columnNames), "Table has extra columns. table, columns")
                }
            } catch (e: SQLiteException) {
                // Any SQLiteException from column checks or additions is logged and then rethrown,
                // so a missing required column stops the caller.
                monitor.f.b(table, "Failed to verify columns on table that was just created")
                throw e
            }
        }

        fun enforceFieldSize(parcel: Parcel, header: Int, size: Int) {
            // Reads the size through readFieldSize, which may consume an extra int, before
            // comparing with the expected size.
            val fieldSize = readFieldSize(parcel, header)
            if (fieldSize != size) {
                throw ParseException(
                    "Expected size $size got $fieldSize (0x${Integer.toHexString(fieldSize)})",
                    parcel
                )
            }
        }

        fun addAllFromIterator(collection: MutableCollection<Any?>, iterator: Iterator<Any?>): Boolean {
            var modified = false
            while (iterator.hasNext())
                // or does not short-circuit and add runs first anyway, so every element is added;
                // the result is true if any add changed the collection.
                modified = collection.add(iterator.next()) or modified
            return modified
        }

        fun checkNonNullEntry(nonNullKey: Any?, nonNullValue: Any?) {
            // Both parts are checked in order, so an entry with a null key reports the key even
            // when the value is also null.
            if (nonNullKey == null) throw NullPointerException("null key in entry: null=${nonNullValue}")
            if (nonNullValue == null) throw NullPointerException("null value in entry: ${nonNullKey}=null")
        }

        fun buildChapterResource(
            chapterName: String,
            chapterContent: String,
            resourceContent: String,
            href: String,
        ): o_2 {
            val whitespace: Pattern = Pattern.compile("\\s+")
            // Only the first run of whitespace becomes a line break, e.g. "Chapter 1 Title" gives
            // "Chapter</span><br />1 Title"; a name with no whitespace stays as is.
            val title = whitespace.matcher(chapterName).replaceFirst("</span><br />")
            val content = resourceContent.replace(
                "{title}",
                if (title.contains("</span>")) "<span class=\"chapter-sequence-number\">$title"
                else title
            ).replace("{ori_title}", chapterName)
                .replace(
                    "{content}",
                    n1.f_2.H(chapterContent)
                )
            // Kotlin's toByteArray encodes in UTF-8.
            return o_2(content.toByteArray(), href)
        }

        fun checkCanRemove(
            canRemove: Boolean
        ) {
            // A false flag throws IllegalStateException with this message.
            Preconditions.checkState(
                canRemove,
                "no calls to next() since the last call to remove()"
            )

        }

        fun checkNonNegative(value: Int, name: String) {
            // Zero is allowed; only values below zero throw, naming the argument.
            if (value < 0) {
                throw IllegalArgumentException("$name cannot be negative but was: $value")
            }
        }

        fun checkNonNegativeLong(value: Long, message: String) {
            // The caller's message is used as the whole exception text.
            if (value < 0) {
                throw IllegalArgumentException(message)
            }
        }

        fun <T : Parcelable> readParcelable(
            parcel: Parcel,
            fieldIndex: Int,
            creator: Parcelable.Creator<T>
        ): T? {
            // The fieldIndex argument is a field header like the one other readers take, and its
            // size is decoded by readFieldSize.
            val fieldSize = readFieldSize(parcel, fieldIndex)
            val start = parcel.dataPosition()
            if (fieldSize == 0) return null
            val obj = creator.createFromParcel(parcel)
            // The creator may consume less than the field size; jumping to start plus size keeps
            // the next field aligned.
            parcel.setDataPosition(start + fieldSize)
            return obj
        }
        fun readBundle(parcel: Parcel, fieldIndex: Int): Bundle? {
            val fieldSize = readFieldSize(parcel, fieldIndex)
            val start = parcel.dataPosition()
            // A zero size gives null, so an empty field and a missing bundle read the same.
            if (fieldSize == 0) return null
            val obj = parcel.readBundle()
            parcel.setDataPosition(start + fieldSize)
            return obj
        }
        fun <T> readTypedArray(
            parcel: Parcel,
            fieldIndex: Int,
            creator: Parcelable.Creator<T>
        ): Array<T>? {
            val fieldSize = readFieldSize(parcel, fieldIndex)
            val start = parcel.dataPosition()
            if (fieldSize == 0) return null
            // createTypedArray reads its own length prefix; the jump afterwards still uses the
            // declared field size.
            val array = parcel.createTypedArray(creator)
            parcel.setDataPosition(start + fieldSize)
            return array
        }

        fun buildBookResource(
            bookName: String,
            bookAuthor: String,
            bookDesc: String?,
            kind: String?,
            wordCount:String?,
            template:String,
            bookResourceHref:String,
        ): o_2 {
            // Each placeholder is replaced once per pass in this order; null kind, word count or
            // description become empty strings, and only the description goes through n1.f_2.H.
            val content = template.replace("{name}", bookName)
                .replace("{author}", bookAuthor)
                .replace("{kind}", kind ?: "")
                .replace("{wordCount}", wordCount ?: "")
                .replace("{intro}", n1.f_2.H(bookDesc ?: ""))

            return  o_2(content.toByteArray(), bookResourceHref)

        }

        fun readStringField(parcel:Parcel, header:Int):String?{
            val fieldSize = readFieldSize(parcel, header)
            // The position after the size is the base for the final jump, as in the other readers.
            val dataPosition = parcel.dataPosition()
            if (fieldSize == 0) {
                return null
            }
            val string = parcel.readString()
            parcel.setDataPosition(dataPosition + fieldSize)
            return string
        }


        fun deleteBookSources(data: String?): ReturnData {
            // The outer runCatching catches parse errors rethrown by getOrThrow and errors from
            // the deletes, so any failure returns an error message.
            runCatching {
                val gson: Gson = GsonProvider.gson()
                val bookSources = runCatching {
                    gson.fromJson<Any>(
                        data ?: throw JsonSyntaxException("解析字符串为空"),
                        TypeToken.getParameterized(MutableList::class.java, BookSource::class.java).type
                    ) as List<BookSource>
                }.getOrThrow()

                // Each source is deleted from the database and then removed from SourceConfig by
                // its URL; a failure part way leaves earlier sources already deleted.
                bookSources.forEach {
                    appDb.bookSourceDao.delete(it)
                    SourceConfig.removeSource(it.bookSourceUrl)
                }
            }.onFailure {
                return ReturnData().setErrorMsg(it.localizedMessage ?: "数据格式错误")
            }
            // Success returns a fixed text as data, not the list of deleted sources.
            return ReturnData().setData("已执行")
        }

        fun checkUncheckedException(t: Throwable?) {
            // Passes only for a non-null Throwable that is neither an Error nor a
            // RuntimeException; anything else throws IllegalArgumentException.
            require(t != null && t !is Error && t !is RuntimeException) { "Not a checked exception: $t" }
        }

        fun checkNoOverread(parcel: Parcel, end:Int) {
            // The position must equal the end exactly, so stopping short of the end also throws,
            // even though the message says overread.
            if (parcel.dataPosition() != end) {
                throw ParseException("Overread allowed size end=$end", parcel)
            }
        }
        /** `==` first (cheap, also handles `null == null`), then [equals].  */
        fun equalsNullable(a: Any?, b: Any?): Boolean = a === b || a != null && a == b


        /**
         * Consumes the iterator up to and including the first match, or fully when nothing
         * matches.
         */
        fun iteratorContains(iterator: Iterator<*>, element: Any?): Boolean {
            if (element == null) {
                // A null element is compared by ==, and a non-null one calls its own equals, so
                // the searched element's equals decides.
                while (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        return true
                    }
                }
            } else {
                while (iterator.hasNext()) {
                    if (element.equals(iterator.next())) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Equality for [Multiset]: the same size, the same number of entries and,
         * for each element, the same count.
         */
         fun multisetEquals(multiset:Multiset<*>, other:Any?): Boolean {
            if (other === multiset) {
                return true
            }
            if (other is Multiset<*>) {
                // Total size and number of distinct entries must match before counts are compared.
                // Example: {a,a,b} and {a,b,b} match both, then fail on the count of a.
                if (multiset.size == other.size && multiset.entrySet().size == other.entrySet().size) {
                    // With equal distinct counts, checking each of other's entries against this
                    // multiset covers every element of both.
                    for (entry in other.entrySet()) {
                        if (multiset.count(entry.element) != entry.count) {
                            return false
                        }
                    }
                    return true
                }
                return false
            }
            return false
        }

        fun setEquals(thisSet: Set<Any?>, other: Any?): Boolean {
            if (thisSet === other) {
                return true
            }
            return if (other is Set<*>) {
                try {
                    // Equal sizes plus containsAll proves equality; a NullPointerException or
                    // ClassCastException from containsAll means the sets are unequal.
                    thisSet.size == other.size && thisSet.containsAll(other)
                } catch (e: NullPointerException) {
                    false
                } catch (e: ClassCastException) {
                    false
                }
            } else {
                false
            }

        }

        /** Returns a filtered view of the set; filtering an already filtered set combines both predicates.  */
        fun filterSet(
            unfiltered: Set<*>,
            predicate: Predicate<Any?>
        ): v6_2 {
            // A SortedSet input gives a w6_2 and any other set gives a v6_2.
            if (unfiltered is SortedSet<*>) {
                if (unfiltered is v6_2) {
                    // When the input is already a v6_2, its predicate b is joined with the new one
                    // and the result wraps its a, not the given set.
                    val combinedPredicate =
                        Predicates.and(Arrays.asList<Predicate<Any?>>(unfiltered.b, predicate))
                    return w6_2(
                        unfiltered.a as SortedSet<*>, combinedPredicate
                    )
                }
                return w6_2(
                    Objects.requireNonNull(unfiltered),
                    predicate
                )
            }
            if (unfiltered is v6_2) {
                val combinedPredicate =
                    Predicates.and(Arrays.asList<Predicate<Any?>>(unfiltered.b, predicate))
                return v6_2(
                    unfiltered.a, combinedPredicate
                )
            }
            // requireNonNull throws NullPointerException if the set is null at run time.
            return v6_2(
                Objects.requireNonNull(unfiltered),
                predicate
            )
        }

        fun bufferWithDefaults(
            flow:FusibleFlow<Any?>,
            context: CoroutineContext = EmptyCoroutineContext,
            capacity: Int = -3,
            onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
        ): Flow<Any?> = flow.fuse(context, capacity, onBufferOverflow)

         fun listProcessesOfApp(context: Context): ArrayList<s_2> {

            val uid = context.applicationInfo.uid
            val processName = context.applicationInfo.processName
            // A missing ActivityManager or a null process list gives an empty result instead of
            // failing.
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val infos: List<ActivityManager.RunningAppProcessInfo> =
                (manager?.runningAppProcesses ?: emptyList()).filterNotNull()
            return ArrayList(
                infos
                    .filter { it.uid == uid }
                    .map { info ->
                        s_2(
                            info.pid,
                            info.importance,
                            info.processName,
                            info.processName == processName
                        )
                    }
            )
        }

        @Throws(IOException::class, SAXException::class)
        fun parseDocument(resource: o_2?): Document? {
            // A ParserConfigurationException leaves the builder null rather than propagating.
            val builder: DocumentBuilder? = try {
                val factory = m9.b_2.a
                val builder = factory.newDocumentBuilder()
                builder.setEntityResolver(m9.a_2())
                builder
            } catch (e: ParserConfigurationException) {
                null
            }
            // A null resource or reader gives a null input source, and then the method returns
            // null without parsing.
            val inputSource = resource?.reader?.let { InputSource(it) }
            return if (inputSource != null) builder!!.parse(inputSource) else null
        }

    }
}
