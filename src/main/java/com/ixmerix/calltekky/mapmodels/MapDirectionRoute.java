package com.ixmerix.calltekky.mapmodels;

import java.io.Serializable;

/**
 * One entry of "routes" in the directions reply. Nothing reads its members.
 */
public class MapDirectionRoute implements Serializable {
}
