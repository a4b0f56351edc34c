/*
 * Carries a handler's outcome. setData marks success and clears any error, setErrorMsg marks
 * failure, and both return the same object, so a handler can return the call directly.
 */
package io.yuedu.app.api

/** A handler's result: whether it succeeded, the error message when not, and the data when so. */
class ReturnData {
    var isSuccess = false
        private set
    var errorMsg: String? = null
        private set
    var data: Any? = null
        private set

    fun setErrorMsg(errorMsg: String): ReturnData {
        isSuccess = false
        this.errorMsg = errorMsg
        return this
    }

    fun setData(data: Any): ReturnData {
        isSuccess = true
        errorMsg = null
        this.data = data
        return this
    }
}
