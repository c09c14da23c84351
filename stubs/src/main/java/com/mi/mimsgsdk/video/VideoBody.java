// Stand-in for the MiXun message service's video body.
package com.mi.mimsgsdk.video;

public class VideoBody {
    public String mUrl;
}
