// Stand-in for u4.a_2 of the app's build: Gson's TypeToken factory for parameterized types.
package u4

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object a_2 {
    fun getParameterized(rawType: Type, vararg typeArguments: Type): TypeToken<*> =
        TypeToken.getParameterized(rawType, *typeArguments)
}
