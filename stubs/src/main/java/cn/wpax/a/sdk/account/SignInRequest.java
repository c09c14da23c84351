// Stand-in for the wpax account SDK's sign-in request.
package cn.wpax.a.sdk.account;

public class SignInRequest {
    final String appId, appKey, appName;

    public SignInRequest(String appId, String appKey, String appName) {
        this.appId = appId == null ? "" : appId;
        this.appKey = appKey == null ? "" : appKey;
        this.appName = appName;
    }
}
