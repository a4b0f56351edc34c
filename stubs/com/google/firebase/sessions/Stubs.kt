// Stand-in for s_2 of Firebase sessions: the details of one of the app's processes.
package com.google.firebase.sessions

data class s_2(val pid: Int, val importance: Int, val processName: String, val isDefaultProcess: Boolean)
