package com.ixmerix.calltekky.model;

import java.io.Serializable;

/**
 * The "result" of CargoDetailResponse. Nothing reads its members.
 */
public class CargoDetailResult implements Serializable {
}
