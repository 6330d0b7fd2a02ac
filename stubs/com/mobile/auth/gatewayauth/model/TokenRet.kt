// Stand-in for the one-click phone login SDK (not served): a result as its JSON reads.
package com.mobile.auth.gatewayauth.model

class TokenRet {
    var code: String? = null
    var token: String? = null
}
