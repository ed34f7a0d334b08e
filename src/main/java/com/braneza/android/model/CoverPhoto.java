/*
 * Serializable type with no fields, so deserializing into it keeps none of the JSON content.
 */
package com.braneza.android.model;

import java.io.Serializable;

public class CoverPhoto implements Serializable {

}
