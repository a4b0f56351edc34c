/*
 * Gives Gson a TypeToken that captures BookSource as the type to deserialize into.
 */
package io.yuedu.app.api.controller

import com.google.gson.reflect.TypeToken
import io.yuedu.app.data.entities.BookSource

class BookSourceTypeToken : TypeToken<BookSource>()
