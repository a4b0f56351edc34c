// Stand-in for two names that the app's build of Guava (com.google.common.base) carried:
// y_2 is Guava's Predicate, and a0_2 is the predicate that holds when all of its components hold.
package com.google.common.base

typealias y_2 = Predicate<Any?>

@Suppress("UNUSED_PARAMETER")
fun a0_2(components: List<y_2>, unused: Any?): y_2 = Predicates.and(components)
