// Stand-in for Tencent YSDK's relation query result.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
    @Override
    public String toString() {
        return "UserRelationRet";
    }
}
