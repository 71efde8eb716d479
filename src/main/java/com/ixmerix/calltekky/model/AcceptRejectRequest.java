package com.ixmerix.calltekky.model;

import java.io.Serializable;

/**
 * Body of JsonApiService.onAcceptReject. Nothing builds one or reads its members.
 */
public class AcceptRejectRequest implements Serializable {
}
