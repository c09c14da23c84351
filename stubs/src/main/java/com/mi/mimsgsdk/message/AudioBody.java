// Stand-in for the MiXun message service's voice body: where the recording is and how long it runs.
package com.mi.mimsgsdk.message;

public class AudioBody {
    public String mUrl;
    public long mLength;
}
