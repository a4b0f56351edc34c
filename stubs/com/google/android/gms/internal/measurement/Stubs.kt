// Stand-in for two Play services measurement names that AppUtils only touches: m0_2, whose class
// it locks on, and l0_2.a, which it reads.
package com.google.android.gms.internal.measurement

class m0_2

object l0_2 {
    @JvmField
    val a = Any()
}
