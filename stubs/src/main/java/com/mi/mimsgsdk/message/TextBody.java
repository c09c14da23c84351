// Stand-in for the MiXun message service's text body.
package com.mi.mimsgsdk.message;

public class TextBody {
    public String text;
}
