// Stand-in for the MiXun voice engine's speaker report (field names as the engine spells them).
package com.mi.mimsgsdk.voip;

public class Speaker {
    public String speakerGuid;
    public long speaderVolume;
}
