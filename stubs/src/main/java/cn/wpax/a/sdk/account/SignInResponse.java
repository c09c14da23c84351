// Stand-in for the wpax account SDK's sign-in result.
package cn.wpax.a.sdk.account;

public class SignInResponse {
    public boolean error, reject;
    public String userId, username, accessToken;
}
