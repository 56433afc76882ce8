// Stand-in for the bokecc live SDK's DWLiveException: a failure reported to the live listeners.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends java.lang.Exception {
}
