// Stand-in for androidx.media3.datasource.d of the app's build: a Guava predicate.
package androidx.media3.datasource

typealias d = com.google.common.base.y_2
