// Stand-in for the Tencent COS v4 regions.
package com.tencent.cos.common;

/**
 * Only one region here, while the COS v4 SDK has several.
 */
public enum COSEndPoint {
    COS_GZ
}
