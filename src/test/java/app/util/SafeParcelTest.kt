/*
 * Writes parcels by hand in the SafeParcel layout and reads them back with AppUtils. Each field
 * starts with a header int that holds the id in its low 16 bits and the size in its high 16 bits.
 * When the high bits are all set, the size follows as an int instead. Every read helper takes the
 * header int the caller has just read and must leave the parcel at the next field, so reads must
 * follow the write order exactly. Fields whose header says size zero must read as null without
 * moving the parcel.
 */
package app.util

import android.graphics.Point
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Fields laid out the way a SafeParcel writer does, read back through AppUtils. */
@RunWith(RobolectricTestRunner::class)
class SafeParcelTest {
    private val parcel = Parcel.obtain()

    @After
    fun recycle() = parcel.recycle()

    /** A field with the extended header: all high bits set, then the payload's size as an int. */
    private fun field(id: Int, write: Parcel.() -> Unit) {
        parcel.writeInt(-0x10000 or id)
        // The size slot is written as 0 first and patched once the payload's end is known.
        val sizeAt = parcel.dataPosition()
        parcel.writeInt(0)
        parcel.write()
        val end = parcel.dataPosition()
        parcel.setDataPosition(sizeAt)
        // The size counts payload bytes only, from after the size int to the end; for field 9, a
        // single writeLong gives 8.
        parcel.writeInt(end - sizeAt - 4)
        // Seeking back to the end makes the next write follow the payload instead of overwriting
        // it.
        parcel.setDataPosition(end)
    }

    @Test
    fun readsEachFieldOfAnObject() {
        val binder = Binder()
        // 0x4f45 is the id that readObjectHeader accepts as an object header. All later fields,
        // some with their own extended headers, sit inside its payload.
        field(0x4f45) {
            // Fields 1 to 3 use the short header, which keeps the size in the high 16 bits: 4 for
            // each int and 8 for the long.
            writeInt((4 shl 16) or 1); writeInt(2)
            writeInt((4 shl 16) or 2); writeInt(7)
            writeInt((8 shl 16) or 3); writeLong(1L shl 40)
            field(4) { writeString("text") }
            field(5) { writeBundle(Bundle().apply { putInt("n", 5) }) }
            field(6) { writeStrongBinder(binder) }
            field(7) { Point(1, 2).writeToParcel(this, 0) }
            field(8) { writeTypedArray(arrayOf(Point(3, 4)), 0) }
            field(9) { writeLong(0) }
        }
        parcel.setDataPosition(0)
        // The returned end is where the object's payload stops, and checkNoOverread compares
        // against it after the last field.
        val end = AppUtils.readObjectHeader(parcel)
        // The int 2 reads as true, so readBoolean does not require exactly 1.
        assertTrue(AppUtils.readBoolean(parcel, parcel.readInt()))
        assertEquals(7, AppUtils.readIntField(parcel, parcel.readInt()))
        assertEquals(1L shl 40, AppUtils.readLongField(parcel, parcel.readInt()))
        assertEquals("text", AppUtils.readStringField(parcel, parcel.readInt()))
        assertEquals(5, AppUtils.readBundle(parcel, parcel.readInt())!!.getInt("n"))
        assertSame(binder, AppUtils.readIBinder(parcel, parcel.readInt()))
        assertEquals(Point(1, 2), AppUtils.readParcelable(parcel, parcel.readInt(), Point.CREATOR))
        assertArrayEquals(arrayOf(Point(3, 4)), AppUtils.readTypedArray(parcel, parcel.readInt(), Point.CREATOR))
        // skipField moves past field 9's 8-byte payload without reading it, which brings the
        // parcel to the object's end.
        AppUtils.skipField(parcel, parcel.readInt())
        AppUtils.checkNoOverread(parcel, end)
    }

    @Test
    fun badHeadersAndSizesThrow() {
        // An object of four bytes whose id is not 0x4f45 is rejected.
        parcel.writeInt((4 shl 16) or 0x1234)
        parcel.writeInt(0)
        parcel.setDataPosition(0)
        assertThrows(ParseException::class.java) { AppUtils.readObjectHeader(parcel) }
        parcel.setDataPosition(0)
        // The right id with a size of 64, far more than the eight bytes the parcel holds, is
        // rejected too.
        parcel.writeInt((64 shl 16) or 0x4f45)
        parcel.setDataPosition(0)
        assertThrows(ParseException::class.java) { AppUtils.readObjectHeader(parcel) }
        parcel.setDataPosition(0)
        // readIntField insists on a four-byte field, so a header that claims 8 throws.
        assertThrows(ParseException::class.java) { AppUtils.readIntField(parcel, (8 shl 16) or 2) }
        // enforceSize and checkNoOverread report their failures as the same ParseException.
        assertThrows(ParseException::class.java) { AppUtils.enforceSize(parcel, 4, 8) }
        assertThrows(ParseException::class.java) { AppUtils.checkNoOverread(parcel, 4) }
    }

    @Test
    fun zeroSizeFieldsReadAsNull() {
        // Header 4 means id 4 with size 0 in the high half, so each reader returns null and
        // consumes nothing, as the final position check shows.
        assertNull(AppUtils.readStringField(parcel, 4))
        assertNull(AppUtils.readBundle(parcel, 5))
        assertNull(AppUtils.readIBinder(parcel, 6))
        assertNull(AppUtils.readParcelable(parcel, 7, Point.CREATOR))
        assertNull(AppUtils.readTypedArray(parcel, 8, Point.CREATOR))
        assertEquals(0, parcel.dataPosition())
    }
}
