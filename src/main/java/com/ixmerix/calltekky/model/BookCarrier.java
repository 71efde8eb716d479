/*
 * Declares no fields or methods, so instances carry no data of their own.
 */
package com.ixmerix.calltekky.model;

import java.io.Serializable;

public class BookCarrier implements Serializable {

}
