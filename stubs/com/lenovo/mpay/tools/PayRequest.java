// Stand-in for the Lenovo pay SDK's PayRequest: the same signed pairs as the iapppay stand-in's.
package com.lenovo.mpay.tools;

public class PayRequest extends com.iapppay.mpay.tools.PayRequest {
}
