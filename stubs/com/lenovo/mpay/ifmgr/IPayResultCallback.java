// Stand-in for the Lenovo pay SDK's pay result listener: the iapppay stand-in's.
package com.lenovo.mpay.ifmgr;

public interface IPayResultCallback extends com.iapppay.mpay.ifmgr.IPayResultCallback {
}
