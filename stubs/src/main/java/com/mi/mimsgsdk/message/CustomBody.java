// Stand-in for the MiXun message service's custom body.
package com.mi.mimsgsdk.message;

public class CustomBody {
    public byte[] data;
}
