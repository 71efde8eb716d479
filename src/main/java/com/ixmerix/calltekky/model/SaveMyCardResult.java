package com.ixmerix.calltekky.model;

import java.io.Serializable;

/**
 * Has no fields, so Gson turns any JSON object into an empty instance.
 */
public class SaveMyCardResult implements Serializable {

}
