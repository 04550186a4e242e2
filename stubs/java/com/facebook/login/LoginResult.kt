// Stand-in for the Facebook Login SDK (com.facebook.android:facebook-login): a finished login.
package com.facebook.login

import com.facebook.AccessToken

class LoginResult(val accessToken: AccessToken, val recentlyGrantedPermissions: Set<String>)
