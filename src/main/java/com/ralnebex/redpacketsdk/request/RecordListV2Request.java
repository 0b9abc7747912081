package com.ralnebex.redpacketsdk.request;

/**
 * GET /api/hongbao/sent: the packets the user sent, in the same shape as the received ones.
 */
public class RecordListV2Request extends RecordListRequest {
}
