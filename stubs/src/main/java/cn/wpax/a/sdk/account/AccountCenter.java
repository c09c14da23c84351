// Stand-in for the wpax account SDK: builds the sign-in screen's intent (null for an incomplete request) and
// reads the screen's result (RESULT_OK with user_id, username, access_token; RESULT_CANCELED: rejected).
package cn.wpax.a.sdk.account;

import android.app.Activity;
import android.content.Intent;

public class AccountCenter {
    public static Intent buildSignInIntent(SignInRequest request, Activity activity) {
        if (request.appId.isEmpty() || request.appKey.isEmpty()) return null;
        return new Intent("cn.wpax.a.sdk.SIGN_IN").putExtra("app_id", request.appId).putExtra("app_name", request.appName);
    }

    public static SignInResponse buildSignInResponse(int resultCode, Intent data) {
        SignInResponse response = new SignInResponse();
        if (resultCode == Activity.RESULT_CANCELED) {
            response.reject = true;
        } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("user_id") == null) {
            response.error = true;
        } else {
            response.userId = data.getStringExtra("user_id");
            response.username = data.getStringExtra("username");
            response.accessToken = data.getStringExtra("access_token");
        }
        return response;
    }
}
