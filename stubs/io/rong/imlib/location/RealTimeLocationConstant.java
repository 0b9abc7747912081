// Stands in for the RongCloud SDK: states and answers of real-time location sharing.
package io.rong.imlib.location;

public class RealTimeLocationConstant
{
    public enum RealTimeLocationStatus
    {
        RC_REAL_TIME_LOCATION_STATUS_IDLE,
        RC_REAL_TIME_LOCATION_STATUS_INCOMING,
        RC_REAL_TIME_LOCATION_STATUS_OUTGOING,
        RC_REAL_TIME_LOCATION_STATUS_CONNECTED
    }

    public enum RealTimeLocationErrorCode
    {
        RC_REAL_TIME_LOCATION_SUCCESS,
        RC_REAL_TIME_LOCATION_NOT_INIT
    }
}
