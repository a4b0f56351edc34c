// Stand-in for the Play services SafeParcelReader: only its ParseException, thrown when a parcel
// does not hold what its header says.
package com.google.android.gms.common.internal.safeparcel

import android.os.Parcel

object SafeParcelReader {
    class ParseException(message: String, parcel: Parcel) :
        RuntimeException("$message Parcel: pos=${parcel.dataPosition()} size=${parcel.dataSize()}")
}
